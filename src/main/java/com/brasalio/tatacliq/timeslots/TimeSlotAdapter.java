/*
 * Shows one day's time slots as tappable tiles. For each slot, GeneralUtils.isWithinHours is
 * checked against the slot's end time, its date and the configured slot duration. When it returns
 * true the tile is drawn filled with white text and taps do nothing, otherwise it is outlined and
 * tappable. A slot whose random number matches the paragraph content's selected item gets the
 * selection background. Tapping an open slot sends the issue context, the slot label with its date
 * and a "from@to" span to the hosting ProductActionListener, then reports false to the
 * ToggleListener.
 */
package com.brasalio.tatacliq.timeslots;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.listeners.FlagListener;
import com.brasalio.tatacliq.listeners.ProductActionListener;
import com.brasalio.tatacliq.listeners.ToggleListener;
import com.brasalio.tatacliq.model.selfServe.CMSParagraphComponentContent;
import com.brasalio.tatacliq.model.selfServe.TimeSlot;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.List;
import java.util.Random;

public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.TimeSlotViewHolder> {
    private List<TimeSlot> timeSlots;
    private Context context;
    /**
     * Set on every bind, so it holds the result for the slot bound most recently, not for the list
     * as a whole.
     */
    private boolean selected;
    private ToggleListener callback;
    CMSParagraphComponentContent paragraphContent;
    public TimeSlotAdapter(Context context, List<TimeSlot> timeSlots, CMSParagraphComponentContent paragraphContent,
                           FlagListener flagListener, ToggleListener callback){
        new Random();
        this.timeSlots=timeSlots;
        this.context=context;
        this.paragraphContent=paragraphContent;
        this.callback=callback;
    }
    class TimeSlotViewHolder extends RecyclerView.ViewHolder{
        TextView label;
        LinearLayout slotContainer;
        public TimeSlotViewHolder(View itemView) {
            super(itemView);
            label=(TextView)itemView.findViewById(R.id.slotText);
            slotContainer=(LinearLayout) itemView.findViewById(R.id.slotContainer);
        }
    }
    public boolean isSelected() {
        return selected;
    }

    @Override
    public int getItemCount() {
        // Zero for a null or empty list, otherwise one tile per slot.
        return !GeneralUtils.isNullOrEmpty(timeSlots) ? timeSlots.size() : 0;
    }

    @Override
    public void onBindViewHolder(TimeSlotViewHolder holder, int position) {
        if (position != -1) {
            holder.label.setText(timeSlots.get(position).getLabel());

            // The end time is built without zero padding. Example: hour 9 and minute 0 give "9:0",
            // and hour 14 and minute 30 give "14:30".
            if((GeneralUtils.isWithinHours(timeSlots.get(position).getSpanTo().getHour()+":"+timeSlots.get(position).getSpanTo().getMin(),timeSlots.get(position).getCurrentDate(),paragraphContent.getSlotDuration()))) {
                holder.slotContainer.setBackgroundResource(R.drawable.btn_primary_no_padding);
                holder.label.setTextColor(context.getResources().getColor(R.color.white));
                selected = true;
            }else{
                holder.slotContainer.setBackgroundResource(R.drawable.shape_edittext_pancard);
                holder.label.setTextColor(context.getResources().getColor(in.dortarix.hypersdk.R.color.colorPrimary));
                selected=false;
            }

            // Runs after the colouring, so a matching slot's background is replaced while its text
            // colour stays as set above.
            if(!TextUtils.isEmpty(paragraphContent.getSelectedItem())&&paragraphContent.getSelectedItem().equalsIgnoreCase(timeSlots.get(position).getRandomeNo())){
                holder.slotContainer.setBackgroundResource(R.drawable.bg_sel_rect);
            }

            holder.slotContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks again at tap time, so a slot that became within hours after it was
                    // bound ignores the tap.
                    if (!(GeneralUtils.isWithinHours(timeSlots.get(position).getSpanTo().getHour() + ":" + timeSlots.get(position).getSpanTo().getMin(), timeSlots.get(position).getCurrentDate(), paragraphContent.getSlotDuration()))) {
                        if (paragraphContent != null) {
                            // The context is cast to ProductActionListener, so the host must
                            // implement it. The span is passed as from and to times joined by "@",
                            // for example 10:0 and 12:30 give "10:0@12:30".
                            holder.slotContainer.setBackgroundResource(R.drawable.bg_sel_rect);
                            ((ProductActionListener) context).onProductSelected(
                                    paragraphContent.getSelectedIssues(), false,paragraphContent.getBaseURL(),
                                    paragraphContent.getSelectedOrderProduct(),paragraphContent.isOrderRelated(),timeSlots.get(position).getLabel() + ", " + timeSlots.get(position).getCurrentDate(),paragraphContent,
                                    timeSlots.get(position).getSpanFrom().getHour() + ":" + timeSlots.get(position).getSpanFrom().getMin() + "@" + timeSlots.get(position).getSpanTo().getHour() + ":" + timeSlots.get(position).getSpanTo().getMin(),timeSlots.get(position).getRandomeNo());
                            // Called only after the selection has been sent to the host.
                            callback.onStateChanged(false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public TimeSlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.time_slot_item,parent,false);
        return new TimeSlotViewHolder(view);
    }
}
