/*
 * Shows the sub-issues of one parent issue as tappable titles. A tap records an analytics event,
 * copies the matching ListOfIssue fields into the shared TicketInfo singleton and opens
 * IssuesDetailActivity with the chosen sub-issue, the parent list and both indexes. The issues and
 * subIssues lists are read at the same position, so they must line up and issues must be at least
 * as long as subIssues.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.IssuesDetailActivity;
import com.brasalio.tatacliq.adapter.holder.TitleLinearViewHolder;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.selfServe.ListOfIssue;
import com.brasalio.tatacliq.model.selfServe.ParentIssueList;
import com.brasalio.tatacliq.model.selfServe.TicketInfo;
import com.brasalio.tatacliq.prefs.AppPreferences;

import java.io.Serializable;
import java.util.List;

public class IssueSubIssueAdapter extends RecyclerView.Adapter<TitleLinearViewHolder> {

    /**
     * Parallel to subIssues: entry i supplies the ticket fields for title i.
     */
    private List<ListOfIssue> issues;
    private List<String> subIssues;
    private List<ParentIssueList> parentIssues;
    /**
     * Index into parentIssues of the parent whose sub-issues are listed; it must be valid when a
     * row is tapped.
     */
    private int parentIndex;
    private Context context;
    /**
     * Singleton fetched once; each tap overwrites its fields, so the last tapped row wins.
     */
    private TicketInfo ticketInfo = TicketInfo.getInstance();


    public IssueSubIssueAdapter(Context context, List<ListOfIssue> issues, List<String> subIssues, List<ParentIssueList> parentIssues, int pos) {
        this.context = context;
        this.issues = issues;
        this.subIssues = subIssues;
        this.parentIssues = parentIssues;
        this.parentIndex = pos;
    }


    @Override
    public int getItemCount() {
        return subIssues.size();
    }


    @Override
    public void onBindViewHolder(TitleLinearViewHolder holder, final int position) {
        holder.title.setText(subIssues.get(position));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the tapped title and its parent's type; the pin code falls back to
                // "110001" when none is saved.
                AnalyticsTracker.trackSelfServeArTopicSelection(
                        context,
                        "1",
                        subIssues.get(position),
                        parentIssues.get(parentIndex).getParentIssueType(),
                        "Care_Other_Questions",
                        "Help Center",
                        AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"),
                        true);
                Intent intent = new Intent(context, IssuesDetailActivity.class);
                intent.putExtra("SELECTED_SUB_ISSUE", subIssues.get(position));
                // The cast requires the runtime list to be Serializable, such as an ArrayList; any
                // other list type throws ClassCastException here.
                intent.putExtra("list", (Serializable) parentIssues);
                intent.putExtra("index", parentIndex);
                intent.putExtra("SELECTED_ISSUE_POS", position);
                // Null string fields become empty strings so these TicketInfo fields never hold
                // null; order and sub-order codes are reset to empty on each tap, and TAT is
                // copied as is.
                ticketInfo.setSubIssueType(issues.get(position).getSubIssueType() == null ? "" : issues.get(position).getSubIssueType());
                ticketInfo.setL0(issues.get(position).getL0() == null ? "" : issues.get(position).getL0());
                ticketInfo.setL1(issues.get(position).getL1() == null ? "" : issues.get(position).getL1());
                ticketInfo.setL2(issues.get(position).getL2() == null ? "" : issues.get(position).getL2());
                ticketInfo.setL3(issues.get(position).getL3() == null ? "" : issues.get(position).getL3());
                ticketInfo.setL4(issues.get(position).getL4() == null ? "" : issues.get(position).getL4());
                ticketInfo.setTicketType(issues.get(position).getTicketType() == null ? "" : issues.get(position).getTicketType());
                ticketInfo.setTransactionId(issues.get(position).getTransactionId() == null ? "" : issues.get(position).getTransactionId());
                ticketInfo.setOrderCode("");
                ticketInfo.setSubOrderCode("");
                ticketInfo.setTat(issues.get(position).getTat());
                ticketInfo.setIssueBucket(parentIssues.get(parentIndex).getParentIssueType());
                // Issue type is the displayed title and the bucket is the parent type, both set
                // before the activity starts.
                ticketInfo.setIssueType(subIssues.get(position));
                context.startActivity(intent);
            }
        });

    }


    @Override
    public TitleLinearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.title_linear, parent, false);
        return new TitleLinearViewHolder(view);
    }
}
