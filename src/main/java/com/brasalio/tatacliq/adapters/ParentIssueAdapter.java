/*
 * Shows the top-level help categories as rows, each with a title and a background image chosen by
 * the category name. A tap logs an analytics event and opens SubIssuesActivity with the whole list
 * and the tapped index, so that screen can show that category's sub-issues.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.SubIssuesActivity;
import com.brasalio.tatacliq.adapter.holder.RelativeTextViewHolder;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.selfServe.ParentIssueList;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ParentIssueAdapter extends RecyclerView.Adapter<RelativeTextViewHolder> {

    private Context context;
    private List<ParentIssueList> parentIssues;
    /**
     * Maps exact category names, case and spacing included, to drawable resources. A name missing
     * from the map gets no image.
     */
    private HashMap<String, Integer> issueIconMap = new HashMap<>();

    public ParentIssueAdapter(Context context, List<ParentIssueList> parentIssues) {
        this.context = context;
        this.parentIssues = parentIssues;
        issueIconMap.put("EGV / CLiQ Point", R.drawable.payment_issue);
        issueIconMap.put("Product related", R.drawable.product_issue);
        issueIconMap.put("Buying", R.drawable.buying_issue);
        issueIconMap.put("Selling", R.drawable.selling_issue);
        issueIconMap.put("Website related", R.drawable.website_issue);
        issueIconMap.put("Promotions & Offers", R.drawable.offer_issue);
    }

    private int getIconResource(String parentIssueType) {
        // Returns 0 for an unknown name. setBackgroundResource with 0 removes the background, so a
        // recycled row does not keep the previous row's image.
        return issueIconMap.get(parentIssueType) != null ? issueIconMap.get(parentIssueType) : 0;
    }

    @Override
    public void onBindViewHolder(RelativeTextViewHolder holder, final int position) {
        holder.title.setText(parentIssues.get(position).getParentIssueType());
        holder.container.setBackgroundResource(getIconResource(parentIssues.get(position).getParentIssueType()));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is tracked with the tapped type before the intent is built. The pin
                // code falls back to a fixed default when none is saved.
                AnalyticsTracker.trackSelfServeTabClick(context, "1", parentIssues.get(position).getParentIssueType(), "Care_Other_MainIssues", "Cliq Care", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false);
                if (parentIssues != null) {
                    Intent intent = new Intent(context, SubIssuesActivity.class);
                    // The cast requires the List given to the constructor to be Serializable at
                    // runtime; otherwise it throws ClassCastException.
                    intent.putExtra("list", (Serializable) parentIssues);
                    intent.putExtra("index", position);
                    context.startActivity(intent);
                } else {
                    ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(context.getString(R.string.something_wrong), Toast.LENGTH_LONG, "Care_Other_MainIssues", false, true, "Cliq Care", "SelfServeIssueList", "null");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return !GeneralUtils.isNullOrEmpty(parentIssues) ? parentIssues.size() : 0;
    }

    @Override
    public RelativeTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_parent_issue, parent, false);
        return new RelativeTextViewHolder(view);
    }
}
