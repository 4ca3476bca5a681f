/*
 * Lists support tickets followed by one footer row, which shows a load-more text when the caller's
 * total ticket count is larger than the number of tickets held. View type 1 is a ticket row and
 * type 2 is the footer at position tickets.size(), and onCreateViewHolder inflates the layout for
 * that type. Ticket rows show the issue, a coloured status badge, a formatted resolution date and
 * an icon, and a tap opens TicketDetails with the ticket in the intent. A tap on the footer goes
 * to the listener given to setFooterListener.
 */
package com.brasalio.tatacliq.tickets;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.TicketDetails;
import com.brasalio.tatacliq.listeners.ActionListener;
import com.brasalio.tatacliq.model.selfServe.Ticket;
import com.brasalio.tatacliq.model.selfServe.TicketHistoryModel;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.Date;
import java.util.List;

public class TicketHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Ticket> tickets = null;
    private Context context;
    /**
     * One field shared by all rows. It is set while binding a row that has an issue bucket and
     * read when a row is tapped, so it holds the value from the latest such bind.
     */
    private int defaultImageResource = 0;
    private ActionListener footerListener;
    /**
     * Total count from setTicketCount. It stays 0 until set, which keeps the footer hidden.
     */
    private int ticketCount;

    public TicketHistoryAdapter(Context context, TicketHistoryModel ticketHistoryModel, List<Ticket> tickets) {
        this.context = context;
        this.tickets = tickets;

    }

    @Override
    public int getItemCount() {
        // Tickets plus one footer row. A null or empty list shows nothing, not even the footer.
        // Example: 5 tickets give 6 items, with the footer at position 5.
        return GeneralUtils.isNullOrEmpty(tickets) ? 0 : tickets.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last ticket is the footer.
        if (position == tickets.size()) {
            return 2;
        }
        return 1;
    }

    public void setFooterListener(ActionListener listener) {
        footerListener = listener;
    }

    public void setTicketCount(int count) {
        this.ticketCount = count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder.getItemViewType() == 1) {
            // Acts only when the position falls inside the ticket list.
            if (!GeneralUtils.isNullOrEmpty(tickets) && GeneralUtils.isLessThan(position, tickets.size())) {
                TicketViewHolder holder = (TicketViewHolder) viewHolder;
                holder.issueTypeText.setText(tickets.get(position).getIssueType());
                // The status text is padded with a space on each side inside the badge.
                holder.statusText.setText(" " + tickets.get(position).getStatus() + " ");
                String createdDate = (tickets.get(position).getResolutionDate() != null) ? tickets.get(position).getResolutionDate() : "";
                // Dashes become spaces before parsing. A null resolution date becomes the empty
                // string, and when parsing gives null the date text is left as it was.
                Date date = GeneralUtils.parseDate(createdDate.replace("-", " "));
                if (date != null) {
                    String month = (String) DateFormat.format("MMM", date); // Jun
                    String[] res = createdDate.split("-");
                    // Shows a bold separator, then the first dash-separated part, the short month
                    // name of the parsed date, a comma, and the third part with everything from
                    // its first space removed. This needs at least three dash-separated parts.
                    holder.dateText.setText(Html.fromHtml("<b> | </b>" + res[0] + " " + month + ", " + res[2].replaceAll(" .+$","")));
                }
                // In Process is orange and Resolved is green. Other statuses use the badge's
                // background from the layout.
                holder.statusBadge.setBackground(holder.defaultBadgeBackground);
                if (tickets.get(position).getStatus().equalsIgnoreCase("In Process")) {
                    holder.statusBadge.setBackground(context.getResources().getDrawable(R.drawable.bg_curved_orange));
                }
                if (tickets.get(position).getStatus().equalsIgnoreCase("Resolved")) {
                    holder.statusBadge.setBackground(context.getResources().getDrawable(R.drawable.bg_curved_green));
                    // The resolved icon appears only for Resolved tickets and is hidden for every
                    // other status.
                    holder.resolvedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.resolvedIcon.setVisibility(View.GONE);
                }
                // An issue bucket's category icon takes priority over the product image. With
                // neither, the image view is not changed here.
                if (!TextUtils.isEmpty(tickets.get(position).getIssueBucket())) {
                    defaultImageResource = GeneralUtils.getCategoryIconRes(tickets.get(position).getIssueBucket());
                    holder.issueImage.setImageResource(defaultImageResource);
                } else if (!TextUtils.isEmpty(tickets.get(position).getProductImage()))
                    GlideImageLoader.loadIntoView(context, holder.issueImage, tickets.get(position).getProductImage(), true, 0);
                // The flag is compared as the text "true". Because this runs last, its red
                // background replaces any status colour set above.
                if (tickets.get(position).getEscalationFlag().equalsIgnoreCase("true")) {
                    holder.escalationBadge.setVisibility(View.VISIBLE);
                    holder.statusBadge.setBackground(context.getResources().getDrawable(R.drawable.bg_rectangle_round_red));
                } else {
                    holder.escalationBadge.setVisibility(View.GONE);
                }
                holder.ticketLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent detailIntent = new Intent(context, TicketDetails.class);
                        // The ticket is cast to Parcelable, so Ticket objects must implement it to
                        // be put into the intent.
                        detailIntent.putExtra("TICKET", (Parcelable) tickets.get(position));
                        detailIntent.putExtra("NON_ORDER_IMAGE_RESOURCE", defaultImageResource);
                        context.startActivity(detailIntent);
                    }
                });
            }
        } else {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            // The footer is shown only while more tickets exist than are loaded.
            if(ticketCount > tickets.size()){
                holder.footerText.setVisibility(View.VISIBLE);
            }else{
                holder.footerText.setVisibility(View.GONE);
            }
            holder.footerText.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if (footerListener != null)
                        footerListener.onAction();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        if (position == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_item, parent, false);
            // Rows fill the list's width and wrap their content's height.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new TicketViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_footer, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(view);
        }

    }

    /*Inner class of view holder for ticket item */
    class TicketViewHolder extends RecyclerView.ViewHolder {
        public ImageView issueImage;
        public TextView issueTypeText;
        public TextView statusText;
        public TextView dateText;
        public ConstraintLayout ticketLayout;
        public TextView statusBadge;
        /**
         * The badge background from the layout, captured once and restored at the start of each
         * bind before the status colours are applied.
         */
        private Drawable defaultBadgeBackground;
        public ImageView resolvedIcon;
        public View escalationBadge;

        public TicketViewHolder(View itemView) {
            super(itemView);
            issueImage = (ImageView) itemView.findViewById(R.id.product_image);
            issueTypeText = itemView.findViewById(R.id.ticket_issue);
            statusText = itemView.findViewById(R.id.ticket_status_text);
            dateText = itemView.findViewById(R.id.ticket_date);
            ticketLayout = itemView.findViewById(R.id.ticket_layout);
            statusBadge = itemView.findViewById(R.id.status_badge);
            defaultBadgeBackground = statusBadge.getBackground();
            escalationBadge = itemView.findViewById(R.id.espv2_layout);
            resolvedIcon = itemView.findViewById(R.id.resolved_icon);
        }
    }

    /*Inner class of view holder for Footer */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView footerText;

        FooterViewHolder(View itemView) {
            super(itemView);
            footerText = itemView.findViewById(R.id.load_more);
        }
    }
}
