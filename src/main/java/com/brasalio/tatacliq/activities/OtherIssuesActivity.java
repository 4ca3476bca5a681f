/*
 * Lists self-serve help topics that are not tied to an order. The first list is a vertical list of
 * main issues built from the topic passed in the intent, and the second is a three-column grid of
 * parent issues loaded from the network. onCreate stores the topic and calls initViews, which
 * configures both RecyclerViews, binds the main list, starts loadIssues and logs the page load.
 * loadIssues fetches the non-order questions on an IO thread and binds them to the grid on the
 * main thread. Its subscription is kept so that onDestroy can dispose it.
 */
package com.brasalio.tatacliq.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.CliqCareAdapter;
import com.brasalio.tatacliq.adapters.ParentIssueAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.homepage.HomePageMBoxComponents;
import com.brasalio.tatacliq.model.selfServe.NonOrderRelatedQuestions;
import com.brasalio.tatacliq.model.selfServe.ParentIssueList;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OtherIssuesActivity  extends BaseActivity {

    private RecyclerView mainIssuesRecycler ;
    private Context context;
    private HomePageMBoxComponents topic;
    private CliqCareAdapter mainIssuesAdapter;
    private RecyclerView parentIssuesRecycler;
    private ParentIssueAdapter parentIssuesAdapter;
    private List<ParentIssueList> parentIssues;
    private Disposable parentIssuesDisposable;

    @Override
    protected String getTagName() {
        return getLocalClassName();
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.text_self_serve_title);
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_other_issues;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setupAsChild = true;
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent =getIntent();
        if(intent != null) {
            // The topic extra may be absent, which leaves topic null.
            topic = (HomePageMBoxComponents) intent.getSerializableExtra("ALLHELP_TOPIC");

        }

        initViews();

    }


    private void initViews(){
        context = this;
        parentIssuesRecycler = findViewById(R.id.rv_care_parent_recycler);
        mainIssuesRecycler = findViewById(R.id.rv_care_main_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mainIssuesRecycler.setLayoutManager(linearLayoutManager);
        mainIssuesRecycler.setItemAnimator(new DefaultItemAnimator());
        // A fixed size tells RecyclerView that adapter changes never alter the list's own
        // dimensions, so those changes do not trigger a relayout of the parent.
        mainIssuesRecycler.setHasFixedSize(true);
        mainIssuesRecycler.setNestedScrollingEnabled(true);

        // When no topic was passed, mainIssuesAdapter stays null, and the main list is attached
        // with no adapter and shows nothing.
        if (topic != null) {
            mainIssuesAdapter = new CliqCareAdapter( context, topic,  "Care_Other_MainIssues");
        }
        mainIssuesRecycler.setAdapter(mainIssuesAdapter);

        // Parent issues are laid out three per row; the grid gets its adapter only once loadIssues
        // succeeds.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),3);
        parentIssuesRecycler.setLayoutManager(gridLayoutManager);

        loadIssues();
        // The page load is tracked with the saved pin code, falling back to "110001".
        AnalyticsTracker.trackSelfservePageLoad( this,  "1",
                "Care_Other_MainIssues", "Cliq Care", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true);

    }


    private void loadIssues() {
        // The HUD is shown before subscribing and hidden by onNext or onError.
        showProgressHUD(true);
        HttpService.getInstance().getNonOrderRelatedQuestions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NonOrderRelatedQuestions>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle is kept so that onDestroy can stop a fetch that is still in
                        // flight.
                        parentIssuesDisposable = d;
                    }

                    @Override
                    public void onNext(NonOrderRelatedQuestions nonOrderRelatedQuestions) {
                        hideProgressHUD();
                        // A null response or an empty parent list leaves the grid without an
                        // adapter, and no error message is shown.
                        if (nonOrderRelatedQuestions != null && !GeneralUtils.isNullOrEmpty(nonOrderRelatedQuestions.getParentIssueList())) {
                            parentIssues = nonOrderRelatedQuestions.getParentIssueList();
                            parentIssuesAdapter = new ParentIssueAdapter(context ,parentIssues);
                            parentIssuesRecycler.setAdapter(parentIssuesAdapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        // Network failures are passed to the base class handler, with the customer
                        // care screen names used for tracking.
                        handleRetrofitError(e,  "my account: customer care" ,  "my account: customer care");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The handle is null if the subscription never started; in that case there is nothing to
        // dispose.
        if (parentIssuesDisposable != null) {
            parentIssuesDisposable.dispose();
        }
        super.onDestroy();
    }
}
