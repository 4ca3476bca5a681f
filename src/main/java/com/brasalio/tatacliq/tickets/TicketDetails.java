/*
 * Shows one support ticket on a detail screen. onCreate reads the TICKET, TICKET_LIST and
 * NON_ORDER_IMAGE_RESOURCE extras and only then calls initViews, which looks up the views and,
 * when a ticket arrived, fills them in one pass. Date strings in dd-MM-yyyy HH:mm:ss form are
 * parsed and rebuilt into short labels. The resolution label is kept in resolutionTime so the
 * later agent-reply block can fall back to it. Each comment container is shown only when its text
 * is non-empty, and the communication card is hidden when both end up hidden.
 */
package com.brasalio.tatacliq.tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.selfServe.Ticket;
import com.brasalio.tatacliq.model.selfServe.TicketHistoryModel;

import java.util.Date;

/**
 * Showing Ticket Details
 */
public class TicketDetails extends BaseActivity {

    private TicketHistoryModel ticketHistory;
    /**
     * Ticket whose fields fill the screen; stays null when there is no intent or no TICKET extra,
     * and then initViews only binds views and leaves them unfilled.
     */
    private Ticket ticket;

    private TextView tvTicketID, tvCreatedDate, tvItemDetails;
    private TextView tvStatus, tvDate, tvCustomerComment, tvCliqCareComment, tvCliqCareTime;
    private ImageView imgTicketItem;
    private ImageView imageCheck;
    private View llMarkNoteContainer, llMarkContainer, rlCustomerInfoContainer, rlCliqCareInfoContainer, layoutEscalatedNoteContainer, layoutIssueIndicatorContainer;
    private TextView tvIssueIndicator, tvTime, tvNote;
    /**
     * Holds 0 when the NON_ORDER_IMAGE_RESOURCE extra is absent.
     */
    private int nonOrderImageResource = 0;
    /**
     * Empty until the resolution date parses; initViews writes it before the agent-reply block
     * reads it as a fallback time, so those two steps must keep their order.
     */
    private String resolutionTime = "";

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    private CardView communicationCard;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so it already holds true for anything done inside
        // super.onCreate.
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        // Kept as the Context passed to the Glide image load in initViews.
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            ticketHistory = intent.getParcelableExtra("TICKET_LIST");
            ticket = intent.getParcelableExtra("TICKET");
            nonOrderImageResource = intent.getIntExtra("NON_ORDER_IMAGE_RESOURCE", 0);
        }

        // Must follow the extras read above, because initViews fills the views from ticket.
        initViews();
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.text_self_serve_title);
    }

    @Override
    protected String getTagName() {
        return getLocalClassName();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ticket_details;
    }

    private void initViews() {
        tvTicketID = (TextView) findViewById(R.id.tvTicketID);
        tvCreatedDate = (TextView) findViewById(R.id.tvCreatedDate);
        tvItemDetails = (TextView) findViewById(R.id.tvItemDetails);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvDate = (TextView) findViewById(R.id.tvDate);
        imgTicketItem = (ImageView) findViewById(R.id.imgTicketItem);
        imageCheck = (ImageView) findViewById(R.id.imageCheck);
        tvCustomerComment = (TextView) findViewById(R.id.tvCustomerComment);
        tvCliqCareComment = (TextView) findViewById(R.id.tvCliqCareComment);
        llMarkNoteContainer = findViewById(R.id.llMarkNoteContainer);
        llMarkContainer = findViewById(R.id.llMarkContainer);
        rlCustomerInfoContainer = findViewById(R.id.rlCustomerInfoContainer);
        rlCliqCareInfoContainer = findViewById(R.id.rlCliqCareInfoContainer);
        communicationCard = (CardView) findViewById(R.id.cardCommunicationDetails);
        layoutEscalatedNoteContainer = findViewById(R.id.layoutEscalatedNoteContainer);
        layoutIssueIndicatorContainer = findViewById(R.id.layoutIssueIndicatorContainer);
        tvIssueIndicator = (TextView) findViewById(R.id.tvIssueIndicator);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvCliqCareTime = (TextView) findViewById(R.id.tvCliqCareTime);
        tvNote = (TextView) findViewById(R.id.tvNote);

        // Made visible whether or not a ticket was passed.
        llMarkNoteContainer.setVisibility(View.VISIBLE);

        if (ticket != null) {
            tvTicketID.setText(ticket.getTicketId());
            // A null creation date becomes an empty string, so replace and split below never see
            // null.
            String creationDate = ticket.getCreationDate()!=null?ticket.getCreationDate():"";
            // Dashes become spaces only for parsing. The dashed original is still needed for
            // split("-") and for the "dd-MM-yyyy HH:mm:ss" pattern passed to convertDateFormat.
            Date createdDate = GeneralUtils.parseDate(creationDate.replace("-", " "));
            if (createdDate != null) {
                String month_name = (String) DateFormat.format("MMM", createdDate);
                String dateArray[] = creationDate.split("-");
                // With the parts split on dashes as [dd, MM, "yyyy HH:mm:ss"], the regex strips
                // everything from the first space of the third part, giving "dd Mar, yyyy | HH:mm
                // a" when the month is March.
                tvCreatedDate.setText(dateArray[0] + " " + month_name + ", "
                        + dateArray[2].replaceAll(" .+$", "") + " | " + GeneralUtils.convertDateFormat(creationDate, "dd-MM-yyyy HH:mm:ss", "HH:mm a"));
                // parseInt drops a leading zero ("05" becomes 5) before the day goes to getOrdinalSuffix. The
                // day text needs no check here because the full date already parsed.
                tvTime.setText(GeneralUtils.getOrdinalSuffix(Integer.parseInt(dateArray[0])) + " " + month_name + ", " + GeneralUtils.convertDateFormat(creationDate, "dd-MM-yyyy HH:mm:ss", "HH:mm a"));
            }
            tvItemDetails.setText(ticket.getIssueType());
            tvStatus.setText(ticket.getStatus());
            String resolutionDate = ticket.getResolutionDate()!=null?ticket.getResolutionDate():"";
            // Same parse as the creation date, but the label built from it has no year: "dd Mar,
            // HH:mm a".
            Date dateObject = GeneralUtils.parseDate(resolutionDate.replace("-", " "));
            if (dateObject != null) {
                String month_name = (String) DateFormat.format("MMM", dateObject);
                String dateArray[] = resolutionDate.split("-");

                resolutionTime = dateArray[0] + " " + month_name + ", "
                         + GeneralUtils.convertDateFormat(resolutionDate, "dd-MM-yyyy HH:mm:ss", "HH:mm a");
                tvDate.setText(resolutionTime);
            }
            // The bucket icon is set first; a non-empty product image URL then goes through Glide
            // into the same view, so the product image is meant to replace the icon.
            if (!TextUtils.isEmpty(ticket.getIssueBucket())) {
                imgTicketItem.setImageResource(GeneralUtils.getIssueBucketImage(ticket.getIssueBucket()));
            }
            if(!TextUtils.isEmpty(ticket.getProductImage())){
                GlideImageLoader.loadIntoView(context,imgTicketItem,ticket.getProductImage(),true,0);
            }
            // The check icon shows only for status "Resolved", in any letter case.
            if (ticket.getStatus().equalsIgnoreCase("Resolved")) {
                imageCheck.setVisibility(View.VISIBLE);
            } else {
                imageCheck.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(ticket.getCustomerComment())) {
                tvCustomerComment.setText(ticket.getCustomerComment());
                rlCustomerInfoContainer.setVisibility(View.VISIBLE);
            } else {
                rlCustomerInfoContainer.setVisibility(View.GONE);
            }
            // The agent reply block shows the reply text, then picks its time: the resolved date
            // when present, otherwise the earlier resolutionTime label.
            if (!TextUtils.isEmpty(ticket.getAgentResolution())) {
                tvCliqCareComment.setText(ticket.getAgentResolution());
                rlCliqCareInfoContainer.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(ticket.getResolvedDate())){
                    String resolutionDateTime = ticket.getResolvedDate()!=null?ticket.getResolvedDate():"";
                    Date resolutionDateObject = GeneralUtils.parseDate(resolutionDateTime.replace("-", " "));
                    // When the resolved date is non-empty but does not parse, neither it nor the
                    // fallback is used and tvCliqCareTime keeps its layout text.
                    if (resolutionDateObject != null) {
                        String month_name = (String) DateFormat.format("MMM", resolutionDateObject);
                        String dateArray[] = resolutionDateTime.split("-");
                        String dateTime = dateArray[0] + " " + month_name + ", " + GeneralUtils.convertDateFormat(resolutionDateTime, "dd-MM-yyyy HH:mm:ss", "HH:mm a");
                        tvCliqCareTime.setText(dateTime);
                    }
                }else if(!TextUtils.isEmpty(resolutionTime)){
                    tvCliqCareTime.setText(resolutionTime);
                }
            } else {
                rlCliqCareInfoContainer.setVisibility(View.GONE);
            }
            // Escalation wins over a plain status message: the escalated note shows with a bold
            // "Note: " prefix and the issue indicator is hidden. With no escalation and an empty
            // message, llMarkContainer keeps its layout visibility. The status message is rendered
            // as HTML in both branches.
            if (ticket.getEscalationFlag().equalsIgnoreCase("true")) {
                llMarkContainer.setVisibility(View.VISIBLE);
                layoutEscalatedNoteContainer.setVisibility(View.VISIBLE);
                layoutIssueIndicatorContainer.setVisibility(View.GONE);
                tvNote.setText(Html.fromHtml("<b>Note: </b>" + ticket.getStatusMessage()));
            } else if(!TextUtils.isEmpty(ticket.getStatusMessage())) {
                llMarkContainer.setVisibility(View.VISIBLE);
                layoutEscalatedNoteContainer.setVisibility(View.GONE);
                layoutIssueIndicatorContainer.setVisibility(View.VISIBLE);
                tvIssueIndicator.setText(Html.fromHtml(ticket.getStatusMessage()));
            }

            // Reads the visibilities set just above, so this check must stay after the customer
            // and agent blocks; one visible container keeps the card shown.
            if(rlCliqCareInfoContainer.getVisibility()==View.GONE && rlCustomerInfoContainer.getVisibility()==View.GONE){
                communicationCard.setVisibility(View.GONE);
            }

        }
    }

}
