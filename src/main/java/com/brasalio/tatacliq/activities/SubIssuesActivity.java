/*
 * Shows the sub-issues of one parent issue chosen on the previous screen. initViews reads the
 * serialized parent-issue list and the selected index from the launching intent, and loadSubIssues
 * turns the chosen parent into a list of sub-issue objects and a parallel list of their type
 * strings. When the index passes the range check, the activity logs a page-load event, hides the
 * header, footer and main layout, fills the title and description, and builds the list adapter
 * from both lists.
 */
package com.brasalio.tatacliq.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.IssueSubIssueAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.selfServe.ListOfIssue;
import com.brasalio.tatacliq.model.selfServe.ParentIssueList;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

public class SubIssuesActivity extends BaseActivity {
    private List<ParentIssueList> parentIssues;
    private List<ListOfIssue> subIssues;
    private List<String> subIssueTypes;
    private IssueSubIssueAdapter issuesAdapter;
    private TextView headerText, descriptionText;
    private TextView parentIssueTitle, footerText;
    private RecyclerView issuesList;
    private LinearLayout contentLayout;
    /**
     * Defaults to 0 when the intent has no "index" extra.
     */
    private int selectedIndex;
    private Context context;

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.title_activity_self_serve);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_sub_issues;
    }


    @Override
    protected String getTagName() {
        return this.getLocalClassName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        initViews();
    }


    private void initViews() {
        context = this;
        headerText = (TextView) findViewById(R.id.txt_sub_issues_description);
        footerText = (TextView) findViewById(R.id.txt_footer_term);
        issuesList = (RecyclerView) findViewById(R.id.list_sub_issues);
        CardView placeholderCard = (CardView) findViewById(R.id.cv_footer_sub_issues);
        parentIssueTitle = (TextView) findViewById(R.id.txt_order_parent_issue);
        descriptionText = (TextView) findViewById(R.id.txt_order_parent_issue_description);
        contentLayout = (LinearLayout) findViewById(R.id.ll_main_sub_issues);
        Intent subIssueIntent = getIntent();
        if (subIssueIntent != null) {
            // The "list" extra is cast without a check and is expected to hold ParentIssueList
            // items.
            parentIssues = (List<ParentIssueList>) getIntent().getExtras().getSerializable("list");
            selectedIndex = subIssueIntent.getIntExtra("index", 0);
            if (!GeneralUtils.isNullOrEmpty(parentIssues)) {
                loadSubIssues();
                // The adapter is created only when the index passes this check; otherwise the list
                // below is given a null adapter.
                if (GeneralUtils.isLessThan(selectedIndex, parentIssues.size())) {
                    AnalyticsTracker.trackSelfServeArPageLoad(context, "1", "", parentIssues.get(selectedIndex).getParentIssueType(), "Care_Other_Questions", "Support Desk", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), true);
                    // The word "related" is removed and the result trimmed, so "Payment related"
                    // becomes "Payment", which replaces "non order" in the description template.
                    String parentIssue = (parentIssues.get(selectedIndex).getParentIssueType().replace("related", "")).trim();
                    issuesAdapter = new IssueSubIssueAdapter(context, subIssues, subIssueTypes, parentIssues, selectedIndex);
                    headerText.setVisibility(View.GONE);
                    footerText.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                    parentIssueTitle.setText(parentIssues.get(selectedIndex).getParentIssueType());
                    descriptionText.setText(context.getString(R.string.message_sub_issues).replace("non order", parentIssue));
                }

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                issuesList.setLayoutManager(linearLayoutManager);
                issuesList.setItemAnimator(new DefaultItemAnimator());
                issuesList.setHasFixedSize(true);
                issuesList.setNestedScrollingEnabled(true);
                issuesList.setAdapter(issuesAdapter);
            }

        }
    }

    private void loadSubIssues() {
        // The bounds check guards get() against an index beyond the received list.
        if (!GeneralUtils.isNullOrEmpty(parentIssues) && parentIssues.size() > selectedIndex) {
            subIssues = extractSubIssues(parentIssues.get(selectedIndex));
            if (!GeneralUtils.isNullOrEmpty(subIssues)) {
                // subIssueTypes stays null when the parent has no sub-issues, and subIssues is
                // then an empty list.
                subIssueTypes = new ArrayList<>();
                for (int i = 0; i < subIssues.size(); i++) {
                    // The types are kept in the same order as subIssues, so index i in one list
                    // matches index i in the other.
                    subIssueTypes.add(subIssues.get(i).getSubIssueType());
                }
            }
        }
    }

    private List<ListOfIssue> extractSubIssues(ParentIssueList parentIssueList) {
        // The result is a new list, empty when the parent has no sub-issues, so the caller never
        // receives null from here.
        List<ListOfIssue> subIssues = new ArrayList<ListOfIssue>(0);
        if (!GeneralUtils.isNullOrEmpty(parentIssueList.getListofSubIssues()))
            for (ListOfIssue issue : parentIssueList.getListofSubIssues())
                subIssues.add(issue);
        return subIssues;
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }
}
