/*
 * Lists the issue types from an OrderRelatedQuestions object for one ordered product. A tap logs
 * an analytics event and fills the shared TicketInfo singleton with that issue's categorisation
 * and the product's order identifiers. It then opens QuestionDetailActivity with the questions,
 * product and positions as extras. The TicketInfo fields are set before startActivity, so the next
 * screen can read them from the singleton.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.QuestionDetailActivity;
import com.brasalio.tatacliq.adapter.holder.SubtitleLinearViewHolder;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.selfServe.OrderRelatedQuestions;
import com.brasalio.tatacliq.model.selfServe.TicketInfo;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;

public class IssueListAdapter extends RecyclerView.Adapter<SubtitleLinearViewHolder> {

    private Context context;
    OrderRelatedQuestions questions;
    private OrderProduct product;
    /**
     * Shared singleton fetched once at construction, so values written to it here are seen by any
     * later reader of TicketInfo.
     */
    private TicketInfo ticketInfo = TicketInfo.getInstance();
    /**
     * Index of the order in the caller's list, passed through unchanged as an extra.
     */
    private int orderPosition;

    public IssueListAdapter(Context context, OrderRelatedQuestions questions, OrderProduct product, int orderPosition) {
        this.context = context;
        this.questions = questions;
        this.product = product;
        this.orderPosition = orderPosition;
    }

    @Override
    public int getItemCount() {
        // questions must not be null. A null or empty issue list gives zero rows.
        return !GeneralUtils.isNullOrEmpty(questions.getListofIssues()) ? questions.getListofIssues().size() : 0;
    }

    @Override
    public void onBindViewHolder(SubtitleLinearViewHolder holder, final int position) {
        holder.title.setText(questions.getListofIssues().get(position).getIssueType());
        // The position is captured at bind time, so the bounds check below guards against the list
        // having shrunk since then.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (questions != null && !GeneralUtils.isNullOrEmpty(questions.getListofIssues()) && GeneralUtils.isLessThan(position, questions.getListofIssues().size())) {
                    Intent intent = new Intent(context, QuestionDetailActivity.class);
                    // The pin code is read from saved preferences and falls back to a fixed
                    // default when none is stored.
                    AnalyticsTracker.trackSelfServeIssueSelection(context, "1", questions.getListofIssues().get(position).getIssueType(), "Care_Order_Questions", "Cliq Care", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), true);
                    intent.putExtra("QUESTION_DETAILS", questions);
                    intent.putExtra("SELECTED_PRODUCT", product);
                    intent.putExtra("SELECTEDPOS", position);
                    intent.putExtra("SELECTED_ORDER_POS", orderPosition);
                    // Each null string from the issue is stored as "", so these ticket fields
                    // never hold null. The tat value is passed through as is.
                    ticketInfo.setSubIssueType(questions.getListofIssues().get(position).getSubIssueType() == null ? "" : questions.getListofIssues().get(position).getSubIssueType());
                    ticketInfo.setL0(questions.getListofIssues().get(position).getL0() == null ? "" : questions.getListofIssues().get(position).getL0());
                    ticketInfo.setL1(questions.getListofIssues().get(position).getL1() == null ? "" : questions.getListofIssues().get(position).getL1());
                    ticketInfo.setL2(questions.getListofIssues().get(position).getL2() == null ? "" : questions.getListofIssues().get(position).getL2());
                    ticketInfo.setL3(questions.getListofIssues().get(position).getL3() == null ? "" : questions.getListofIssues().get(position).getL3());
                    ticketInfo.setL4(questions.getListofIssues().get(position).getL4() == null ? "" : questions.getListofIssues().get(position).getL4());
                    ticketInfo.setTicketType(questions.getListofIssues().get(position).getTicketType() == null ? "" : questions.getListofIssues().get(position).getTicketType());
                    // This transaction id is overwritten two lines later by the product's, so the
                    // product's value is the one that remains.
                    ticketInfo.setTransactionId(questions.getListofIssues().get(position).getTransactionId() == null ? "" : questions.getListofIssues().get(position).getTransactionId());
                    ticketInfo.setOrderCode(product.getOrderId());
                    ticketInfo.setTransactionId(product.getTransactionId());
                    ticketInfo.setSubOrderCode(product.getSellerOrderNo());
                    ticketInfo.setTat(questions.getListofIssues().get(position).getTat());
                    // The issue bucket is always set to empty on this path.
                    ticketInfo.setIssueBucket("");
                    ticketInfo.setIssueType(questions.getListofIssues().get(position).getIssueType());
                    context.startActivity(intent);
                }
            }
        });
    }


    @Override
    public SubtitleLinearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_subissue_list, parent, false);
        return new SubtitleLinearViewHolder(view);
    }
}
