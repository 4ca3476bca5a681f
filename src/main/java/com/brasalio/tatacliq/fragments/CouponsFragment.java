/*
 * Shows the customer's unused coupons in a vertical list, or an empty-state panel with a
 * start-shopping button when there are none or the response is not a success. Each time the
 * fragment becomes the visible page, setMenuVisibility calls loadCoupons. loadCoupons fetches the
 * coupons on the io scheduler and handles the results on the main thread through an anonymous
 * Observer. The observer's Disposable is kept in couponsDisposable so that onDestroyView can
 * cancel a request still in flight and hide the progress HUD it raised. onCreate reads the options
 * from the newInstance arguments, and initViews sets the view fields from onViewCreated.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.adapters.CouponAdapter2;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.mycoupons.CouponResponse;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CouponsFragment extends Fragment {

    private RecyclerView recyclerView;
    private BaseActivity activity;
    private CouponAdapter2 adapter;
    private LinearLayout emptyStateLayout;
    private String screenName;
    private NestedScrollView scrollView;
    /**
     * Decides which of the two empty-state layouts is used and whether the scroll view is shown
     * with it. It is read from the arguments in onCreate and stays false when there are no
     * arguments.
     */
    private boolean showEmptyInCenter = false;
    /**
     * Holds a value only between subscription and onComplete or onError, so onDestroyView disposes
     * only a request that has not finished.
     */
    private Disposable couponsDisposable;

    private void loadCoupons() {

        // activity stays null when the cast in onAttach failed, so every use of it in this method
        // and its callbacks is guarded.
        if (activity != null)
            activity.showProgressHUD(true);

        HttpService.getInstance().getCoupons(0, "N")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CouponResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Captured so that onDestroyView can cancel this request if the view goes
                        // away before the request finishes.
                        couponsDisposable = d;
                    }

                    @Override
                    public void onNext(CouponResponse couponResponse) {
                        if (activity != null) {
                            // A null response, or one whose isSuccess is false, shows the same
                            // empty state as a successful response with no coupons.
                            if (couponResponse != null && couponResponse.isSuccess()) {
                                showCoupons(couponResponse);
                            } else {
                                // When showEmptyInCenter is true the scroll view is hidden, and
                                // the centred empty layout chosen in initViews is shown in its
                                // place.
                                scrollView.setVisibility(showEmptyInCenter ? View.GONE : View.VISIBLE);
                                emptyStateLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                TextView emptyView = emptyStateLayout.findViewById(R.id.txtEmptyMsg);
                                emptyView.setText(activity.getString(R.string.no_coupons));
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared so that onDestroyView neither disposes a finished request nor
                        // hides the HUD a second time.
                        couponsDisposable = null;
                        if (activity != null) {
                            activity.hideProgressHUD();
                            // Passes the screen name from the arguments and a fixed section label
                            // to the activity's shared error handling.
                            activity.handleRetrofitError(e, screenName, "My Account - Coupons & Alerts");
                        }
                    }

                    @Override
                    public void onComplete() {
                        couponsDisposable = null;
                        if (activity != null)
                            activity.hideProgressHUD();
                    }
                });
    }

    private void showCoupons(CouponResponse couponResponse) {
        // Only a non-empty unused-coupon list switches to the list view; a null or empty list
        // falls through to the empty-state panel.
        if (!GeneralUtils.isNullOrEmpty(couponResponse.getUnusedCouponsList())) {
            recyclerView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            emptyStateLayout.setVisibility(View.GONE);
            adapter.setCoupons(couponResponse.getUnusedCouponsList());
            // The whole list is redrawn because setCoupons hands the adapter a complete new list.
            adapter.notifyDataSetChanged();
        } else {
            scrollView.setVisibility(showEmptyInCenter ? View.GONE : View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyStateLayout.setVisibility(View.VISIBLE);
            TextView emptyView = emptyStateLayout.findViewById(R.id.txtEmptyMsg);
            emptyView.setText(activity.getString(R.string.no_coupons));
        }
    }

    private void initViews(View view) {

        // This flag picks the id looked up here and also sets the scroll view's visibility in the
        // callbacks, so both follow the same choice.
        emptyStateLayout = view.findViewById(showEmptyInCenter ? R.id.emptyStateLayoutCenter : R.id.emptyStateLayout);
        scrollView = view.findViewById(R.id.scrollView);

        recyclerView = view.findViewById(R.id.recyclerView);
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // a full relayout when the data changes.
        recyclerView.setHasFixedSize(true);
        adapter = new CouponAdapter2(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        View startShoppingButton = emptyStateLayout.findViewById(R.id.startShoppingButton);

        startShoppingButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // CLEAR_TOP brings an existing MainActivity to the top and finishes the activities
                // above it. The intent carries the showHome action and asks for no transition
                // animation.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("showHome");
                startActivity(intent);
            }
        });
    }

    /**
     * Stores the options in the arguments Bundle so they survive the system recreating the
     * fragment. onCreate reads them back under the same keys.
     */
    public static CouponsFragment newInstance(String screenName, boolean showEmptyInCenter)
    {
        CouponsFragment fragment = new CouponsFragment();
        Bundle args = new Bundle();
        args.putString("INTENT_PARAM_SCREEN_NAME", screenName);
        args.putBoolean("showEmptyInCenter", showEmptyInCenter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // If the host is not a BaseActivity, the exception is only printed and activity stays
            // null.
            activity = (BaseActivity) context;
        } catch (ClassCastException exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null)
        {
            screenName = getArguments().getString("INTENT_PARAM_SCREEN_NAME");
            showEmptyInCenter = getArguments().getBoolean("showEmptyInCenter");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the order-notifications layout, in which initViews finds the list, the scroll view
        // and both empty-state layouts.
        return inflater.inflate(R.layout.fragment_order_notifications, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onDestroyView() {
        // Cancels only a request that is still running. The HUD is hidden here because onComplete
        // and onError will no longer run to hide it.
        if (couponsDisposable != null) {
            couponsDisposable.dispose();
            couponsDisposable = null;
            if (activity != null)
                activity.hideProgressHUD();
        }
        super.onDestroyView();
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Loading is tied to page visibility, so every return to this page fetches the coupons
        // again; hiding the page starts nothing.
        if (menuVisible) {
            loadCoupons();
        }
    }

}
