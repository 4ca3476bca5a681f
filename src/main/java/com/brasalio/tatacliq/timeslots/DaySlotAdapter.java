/*
 * Lists days for a time-slot choice, and each day row holds a nested two-column grid of that day's
 * slots run by its own TimeSlotAdapter. The paragraph content and both listeners are passed
 * through to every nested adapter, which uses them for slot colouring and taps. When the last day
 * is bound, this adapter reports its nested adapter's selected flag to the FlagListener.
 */
package com.brasalio.tatacliq.timeslots;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.listeners.FlagListener;
import com.brasalio.tatacliq.listeners.ToggleListener;
import com.brasalio.tatacliq.model.selfServe.CMSParagraphComponentContent;
import com.brasalio.tatacliq.model.selfServe.DaySlot;
import com.brasalio.tatacliq.model.selfServe.TimeSlot;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.List;

public class DaySlotAdapter extends RecyclerView.Adapter<DaySlotAdapter.DayViewHolder> {
    /**
     * Last value sent to the FlagListener.
     */
    private boolean hasSelection = false;
    private List<DaySlot> daySlots;
    private FlagListener listener;
    private ToggleListener callback;
    private Context context;
    CMSParagraphComponentContent paragraphContent;

    public DaySlotAdapter(CMSParagraphComponentContent paragraphComponent, Context context,
                          List<DaySlot> daySlotList, FlagListener listener, ToggleListener callback){
        paragraphContent=paragraphComponent;
        this.context=context;
        daySlots=daySlotList;
        this.listener=listener;
        this.callback=callback;
    }

    class DayViewHolder extends RecyclerView.ViewHolder{
        RecyclerView timeSlotList;
        TextView dayText;
        private View divider;
        public DayViewHolder(View itemView) {
            super(itemView);
            dayText=(TextView)itemView.findViewById(R.id.day_text);
            timeSlotList=(RecyclerView)itemView.findViewById(R.id.self_serve_list);
            divider = itemView.findViewById(R.id.divider_res_2);
        }
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        // -1 is the RecyclerView value for no position, so nothing is bound for it.
        if (position != -1) {
            DaySlot currentDay = daySlots.get(position);
            String date = currentDay.getDisplayText();
            List<TimeSlot> slotsPerDay = currentDay.getTimeSlots();
            holder.dayText.setText(date);
            // Every bind builds a new adapter and grid manager, so rebinding a day rebuilds its
            // slot grid from the day's current list.
            TimeSlotAdapter timeSlotAdapter = new TimeSlotAdapter(context,slotsPerDay, paragraphContent,listener,callback);
            RecyclerView.LayoutManager lm=new GridLayoutManager(context, 2);
            holder.timeSlotList.setLayoutManager(lm);
            holder.timeSlotList.setAdapter(timeSlotAdapter);
            // The divider is hidden only under the last day.
            if(position == daySlots.size()-1){
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            //Check for slot selection and set flag
            if(daySlots.size()-1 <= position) {
                // Takes the flag from the nested adapter at the moment of this bind and forwards
                // it.
                hasSelection = timeSlotAdapter.isSelected();
                listener.onFlagChanged(hasSelection);
            }
        }
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.self_serve_day_item,parent,false);
         return new DayViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return !GeneralUtils.isNullOrEmpty(daySlots)?daySlots.size():0;
    }
}
