/*
 * Shows a list of EventLogModel records in a RecyclerView, one log_cell_layout row per record with
 * five text lines: event type, zone name or notification id, notification text, formatted time and
 * location. The adapter keeps the list it was given rather than a copy. setDataList replaces that
 * list's contents in place and then asks for every row to be redrawn. ToastHelper.makeText is
 * called with the list size on construction and again on each refresh.
 */
package proto.inventa.cct.com.inventalibrary.eventlog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import proto.inventa.cct.com.inventalibrary.R;
import proto.inventa.cct.com.inventalibrary.chat.util.DateUtil;
import proto.inventa.cct.com.inventalibrary.eventlog.model.EventLogModel;
import proto.inventa.cct.com.inventalibrary.utils.ToastHelper;

/**
 * Adapter class for you logs panel.
 */

public class EventLogAdapter extends RecyclerView.Adapter<EventLogAdapter.ViewHolder> {

    /**
     * This is the caller's own list. The constructor and setDataList both work on this one
     * instance, so the caller also sees any replaced contents.
     */
    private final List<EventLogModel> mDataSet;
    private Context mContext;

    public EventLogAdapter(Context pContext, List<EventLogModel> pList) {
        mDataSet = pList;
        mContext = pContext;
        // Requires a non-null pList, because its size is read here.
        ToastHelper.makeText(mContext, "Size: " + pList.size(), Toast.LENGTH_SHORT);
    }

    @Override
    public EventLogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.log_cell_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final EventLogAdapter.ViewHolder holder, final int position) {
        if (mDataSet != null) {

            // String concatenation turns a null event type into the text "null", and the model's
            // constructor does not set eventType.
            String eventType = " Event Type : " + mDataSet.get(position).getEventType();
            holder.mtvEventType.setText(eventType);

            // TextUtils.isEmpty treats null and "" alike. A default-constructed model has
            // zone_name "", so it falls through to the id: nid "42" shows " NotifId : 42".
            if (!TextUtils.isEmpty(mDataSet.get(position).getZone_name())) {
                holder.mtvActionDone.setText(" Zone name : " + mDataSet.get(position).getZone_name());
            } else {
                holder.mtvActionDone.setText(" NotifId : " + mDataSet.get(position).getNid());
            }

            String notifText = " NotifText  : " + mDataSet.get(position).getNotif_text();
            holder.mtvNotifText.setText(notifText);

            // client_timestamp is a Long that stays null until one of its setters runs, and it is
            // passed to DateUtil as is.
            String time = DateUtil.getDateTimeMinSeconds(mDataSet.get(position).getClient_timestamp());
            holder.tvtime.setText(" Time  : " + time);

            // When latitude is null the location view is cleared. Models from the default
            // constructor hold 0.0, so they show "0.0 , 0.0".
            if (mDataSet.get(position).getLatitude() != null) {
                String location = " Location  : " + mDataSet.get(position).getLatitude() + " , " + mDataSet.get(position).getLongitude();
                holder.tvLocation.setText(location);
            } else {
                holder.tvLocation.setText("");
            }

        }
    }

    /**
     * Looks up the five TextViews once per inflated row, so onBindViewHolder only has to set their
     * text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View layout;
        private final TextView mtvEventType;
        private final TextView mtvActionDone;
        private final TextView mtvNotifText;
        private final TextView tvtime;
        private final TextView tvLocation;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            layout = itemView;
            mtvEventType = itemView.findViewById(R.id.tvEventType);
            mtvActionDone = itemView.findViewById(R.id.tvActionDone);
            mtvNotifText = itemView.findViewById(R.id.tvNotifText);
            tvtime = itemView.findViewById(R.id.tvtime);

            tvLocation = itemView.findViewById(R.id.tvLocation);
        }

        @Override
        public void onClick(View view) {

        }

    }

    @Override
    public int getItemCount() {
        // Reports zero rows when no list is held.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public void setDataList(List<EventLogModel> list) {
        // Clearing first means no row from the old contents remains. notifyDataSetChanged then
        // rebinds every visible row.
        mDataSet.clear();
        mDataSet.addAll(list);
        notifyDataSetChanged();
        ToastHelper.makeText(mContext, " Log Refreshed", Toast.LENGTH_SHORT);

    }

}
