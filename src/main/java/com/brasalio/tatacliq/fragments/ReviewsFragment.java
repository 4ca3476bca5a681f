/*
 * Shows the user's reviews in two tabs, pending and published, each loaded from HttpService into
 * one ReviewAdapter. contentLayout and footerLayout act as the tab headers: a tap restyles both,
 * records publishedSelected and loads that tab. Becoming visible loads the pending tab, deferred
 * through loadWhenViewCreated until onViewCreated if the view does not yet exist. Each response
 * either fills the list or shows the empty view, and a failure turns the empty view's button into
 * a retry for the selected tab. Requests are held in a CompositeDisposable that onDestroyView
 * clears.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.adapters.ReviewAdapter;
import com.brasalio.tatacliq.binding.ScrollListLayoutBinding;
import com.brasalio.tatacliq.model.AllReviews;
import com.brasalio.tatacliq.model.Review;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import com.brasalio.tatacliq.R;

public class ReviewsFragment extends Fragment {

    /**
     * Null until onCreateView; setUserVisibleHint checks this to decide whether it can load right
     * away.
     */
    private ScrollListLayoutBinding binding;
    private MainActivity activity;
    private ReviewAdapter adapter;
    /**
     * Only the initial list handed to the adapter; responses reach the adapter through
     * updateReviews.
     */
    private List<Review> reviews = new ArrayList<>();
    /**
     * page starts at 0 and is sent with pageSize on every request; updatePage recomputes it from
     * the adapter's size.
     */
    private int pageSize = 10, page = 0;
    /**
     * Holds every request subscription so onDestroyView can dispose them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * false selects the pending tab, matching the initial styling in setupViews; the retry button
     * reads it to choose which list to reload.
     */
    private boolean publishedSelected;
    /**
     * Set when the fragment is made visible before its view exists, and consumed once in
     * onViewCreated.
     */
    private boolean loadWhenViewCreated;

    /**
     * Loads the pending review items
     */
    private void loadPendingReviews() {
        // The HUD is shown here and hidden in both onNext and onError; onComplete does nothing.
        activity.showProgressHUD(true);
        // The request runs on the io scheduler and results are delivered on the main thread,
        // because every callback changes views.
        HttpService.getInstance()
                .getPendingReviews(page, pageSize, 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllReviews>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(AllReviews reviews) {
                        // The list is shown only when the response is non-null, its review list is
                        // non-empty and its total count is positive; any other response shows the
                        // empty view.
                        if (reviews != null && !GeneralUtils.isNullOrEmpty(reviews.getReviews()) && reviews.getTotalNoOfReviews() > 0) {
                            Logger.logDebug("check", "on Next called ");
                            // The list goes to the adapter with the "pending" tag, matching the
                            // "published" tag used in loadPublishedReviews.
                            adapter.updateReviews((ArrayList<Review>) reviews.getReviews(), "pending");
                            adapter.notifyDataSetChanged();
                            binding.listView.setVisibility(View.VISIBLE);
                            binding.scrollView.setVisibility(View.GONE);
                            binding.emptyView.emptyLayout.setVisibility(View.GONE);
                        } else {
                            binding.listView.setVisibility(View.GONE);
                            binding.scrollView.setVisibility(View.VISIBLE);
                            binding.emptyView.emptyLayout.setVisibility(View.VISIBLE);
                        }
                        activity.hideProgressHUD();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logDebug("check", "error ");
                        binding.listView.setVisibility(View.GONE);
                        binding.scrollView.setVisibility(View.VISIBLE);
                        binding.emptyView.emptyLayout.setVisibility(View.VISIBLE);
                        // Setting the retry text is what makes the empty view's button reload the
                        // selected tab instead of going home.
                        binding.emptyView.actionButton.setText(activity.getString(R.string.text_retry));
                        binding.emptyView.messageText.setVisibility(View.INVISIBLE);
                        activity.hideProgressHUD();
                        // The failure is passed to the activity's shared error handler with this
                        // screen's name.
                        activity.handleRetrofitError(e, null, "My Reviews");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the published review items
     */
    private void loadPublishedReviews() {
        // Same flow as loadPendingReviews, but with the published endpoint, which takes only page
        // and size, and the "published" tag.
        activity.showProgressHUD(true);
        HttpService.getInstance()
                .getPublishedReviews(page, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllReviews>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(AllReviews reviews) {
                        if (reviews != null && !GeneralUtils.isNullOrEmpty(reviews.getReviews()) && reviews.getTotalNoOfReviews() > 0) {
                            Logger.logDebug("check", "on Next called ");
                            adapter.updateReviews((ArrayList<Review>) reviews.getReviews(), "published");
                            adapter.notifyDataSetChanged();
                            binding.listView.setVisibility(View.VISIBLE);
                            binding.scrollView.setVisibility(View.GONE);
                            binding.emptyView.emptyLayout.setVisibility(View.GONE);
                        } else {
                            binding.listView.setVisibility(View.GONE);
                            binding.scrollView.setVisibility(View.VISIBLE);
                            binding.emptyView.emptyLayout.setVisibility(View.VISIBLE);
                        }
                        activity.hideProgressHUD();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logDebug("check", "error ");
                        binding.listView.setVisibility(View.GONE);
                        binding.scrollView.setVisibility(View.VISIBLE);
                        binding.emptyView.emptyLayout.setVisibility(View.VISIBLE);
                        binding.emptyView.actionButton.setText(activity.getString(R.string.text_retry));
                        binding.emptyView.messageText.setVisibility(View.INVISIBLE);
                        activity.hideProgressHUD();
                        activity.handleRetrofitError(e, null, "My Reviews");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * update the page values
     */
    private void updatePage() {
        // Integer division of loaded reviews by the page size, e.g. 10 loaded gives page 1,
        // 25 loaded gives page 2.
        // Both load methods read page, and only this method changes it.
        page = adapter.getReviews().size() / pageSize;
    }

    /**
     * Returns a new fragment instance
     */
    public static ReviewsFragment newInstance() {
        return new ReviewsFragment();
    }

    /**
     * Setup the views
     */
    public void setupViews() {
        // The default empty message is set here; onError hides it.
        binding.emptyView.messageText.setText("No review available");
        adapter = new ReviewAdapter(activity, reviews);
        binding.listView.setLayoutManager(new LinearLayoutManager(activity));
        binding.listView.setAdapter(adapter);
        binding.emptyView.actionButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent myIntent = new Intent(activity, MainActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.setAction("showHome");
                startActivity(myIntent);
            }
        });

        // Whenever the adapter fires its load listener, page is recomputed from the number of
        // reviews it holds.
        adapter.setLoadListener(this::updatePage);
        binding.emptyView.actionButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // onError sets this same retry string on the button, so after a failed load this
                // branch reloads the list of the selected tab. Any text other than the two strings
                // compared here makes the tap do nothing.
                if (binding.emptyView.actionButton.getText().equals(activity.getString(R.string.text_retry))) {
                    if (publishedSelected) {
                        loadPublishedReviews();
                    } else {
                        loadPendingReviews();
                    }
                } else if (binding.emptyView.actionButton.getText().equals(activity.getString(R.string.continue_shopping))) {
                    Intent myIntent = new Intent(activity, MainActivity.class);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    myIntent.setAction("showHome");
                    startActivity(myIntent);
                }
            }
        });
        // The initial styling marks the pending tab as selected: bold medium title on a white
        // content area, light subtitle on a grey footer.
        binding.titleText.setTypeface(ResourcesCompat.getFont(context, R.font.medium), Typeface.BOLD);
        binding.subtitleText.setTypeface(ResourcesCompat.getFont(context, R.font.light), Typeface.NORMAL);
        binding.footerLayout.setBackground(getResources().getDrawable(R.drawable.grey_filled));
        binding.contentLayout.setBackground(getResources().getDrawable(R.drawable.white_filled));
    }

    /**
     * Stored separately from activity, so the fonts still load when the host is not a
     * MainActivity.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // If the host is not a MainActivity the exception is printed and activity stays null.
        try {
            activity = (MainActivity) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.scroll_list_layout, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews creates the adapter before the deferred load, because the load callbacks use
        // it.
        setupViews();
        if (loadWhenViewCreated) {
            // The flag is cleared first so each deferred request loads only once.
            loadWhenViewCreated = false;
            loadPendingReviews();
        }

        // Pending tab: bold title on white and light subtitle on grey, then a fresh pending load
        // on every tap.
        binding.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.titleText.setTypeface(ResourcesCompat.getFont(context, R.font.medium), Typeface.BOLD);
                binding.subtitleText.setTypeface(ResourcesCompat.getFont(context, R.font.light), Typeface.NORMAL);
                binding.footerLayout.setBackground(getResources().getDrawable(R.drawable.grey_filled));
                binding.contentLayout.setBackground(getResources().getDrawable(R.drawable.white_filled));
                publishedSelected = false;
                loadPendingReviews();
            }
        });

        // Published tab: the mirror styling, then a fresh published load on every tap.
        binding.footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.subtitleText.setTypeface(ResourcesCompat.getFont(context, R.font.medium), Typeface.BOLD);
                binding.titleText.setTypeface(ResourcesCompat.getFont(context, R.font.light), Typeface.NORMAL);
                binding.contentLayout.setBackground(getResources().getDrawable(R.drawable.grey_filled));
                binding.footerLayout.setBackground(getResources().getDrawable(R.drawable.white_filled));
                publishedSelected = true;
                loadPublishedReviews();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Disposing the open requests keeps their callbacks from touching the old binding, and the
        // HUD is hidden here because onNext or onError may now never run.
        disposables.clear();
        if (activity != null) {
            activity.hideProgressHUD();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists the load waits for onViewCreated, because loadPendingReviews
        // uses activity and binding.
        if (binding == null) {
            // Called with false before the view exists, this cancels an earlier deferred load.
            loadWhenViewCreated = isVisibleToUser;
        } else if (isVisibleToUser) {
            loadPendingReviews();
        }
    }
}
