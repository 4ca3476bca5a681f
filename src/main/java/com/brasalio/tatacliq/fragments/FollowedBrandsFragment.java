/*
 * Shows the followed brands passed in through the fragment's arguments as a three-column grid, and
 * collects the feed data the adapter reports back. newInstance packs the brand list, an item count
 * and a screen name into the arguments. onViewCreated builds the grid and its adapter. onResume,
 * which setMenuVisibility also calls when the fragment becomes visible, reads the list back and
 * gives it to the adapter. Brands load only while the menu flag is true and the host attached as a
 * BaseActivity, and the listener adds or removes the entries in feedData that getFeedData returns.
 */
package com.brasalio.tatacliq.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.FollowedBrandsAdapter;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.base.ToolbarFragment;
import com.brasalio.tatacliq.listeners.FeedDataListener;
import com.brasalio.tatacliq.model.followedbrandsbasedongender.FollowedBrandList;
import com.brasalio.tatacliq.model.msd.FeedData;
import com.brasalio.tatacliq.util.Logger;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FollowedBrandsFragment extends ToolbarFragment {


    /**
     * Set by setMenuVisibility; onResume pushes brands to the adapter only while this is true.
     */
    private boolean isMenuVisible;
    private Activity activity;
    private FollowedBrandsAdapter adapter;
    private List<FollowedBrandList> followedBrands;
    private RecyclerView recyclerView;
    private int itemCount;
    /**
     * Never cleared here; entries are added by onFeedLoaded and stay until onFeedUpdated removes
     * an equal entry.
     */
    private List<FeedData> feedData = new ArrayList<>();

    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.followed_brands_list);
        recyclerView.setHasFixedSize(true);


        // The adapter starts with two null arguments and no brands; a recreated view reuses the
        // existing adapter, and brands arrive later through setBrands in onResume.
        if (adapter == null)
            adapter = new FollowedBrandsAdapter(activity, null, null, getArguments().getString("INTENT_PARAM_SCREEN_NAME"));
        final GridLayoutManager manager = new GridLayoutManager(activity, 3);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    public static FollowedBrandsFragment newInstance(List<FollowedBrandList> followed_brands, int itemCount,String screenName) {
        FollowedBrandsFragment fragment = new FollowedBrandsFragment();
        Bundle bundle = new Bundle();
        // The cast needs a list type that implements Serializable, such as ArrayList; any other
        // list type makes it throw ClassCastException.
        bundle.putSerializable("followed_brands", (Serializable) followed_brands);
        bundle.putInt("followed_brands_items", itemCount);
        bundle.putString("INTENT_PARAM_SCREEN_NAME",screenName);
        fragment.setArguments(bundle);
        return fragment;
    }

    public List<FeedData> getFeedData() {
        return feedData;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host is not a BaseActivity, the stack trace is printed and activity stays
            // null, so onResume never loads brands.
            activity = (BaseActivity) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_followed_brands, container, false);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isMenuVisible && activity != null) {


            // The arguments are read again on each visible resume, so the same list is handed to
            // the adapter every time.
            followedBrands = (List<FollowedBrandList>) getArguments().getSerializable("followed_brands");

            itemCount = getArguments().getInt("followed_brands_items");

            Logger.logVerbose(getClass().getSimpleName(), "ITEMS VALUE : " + itemCount);
            adapter.setBrands(followedBrands, new FeedDataListener() {
                @Override
                public void onFeedLoaded(FeedData fData) {
                    feedData.add(fData);
                }

                @Override
                public void onFeedUpdated(FeedData fData) {
                    if (null!= feedData) {
                        // remove matches by FeedData.equals and removes only the first equal
                        // entry.
                        feedData.remove(fData);
                    }
                }
            });

            // Forces a full rebind of the grid after the new list and listener are set.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView(view);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // onResume is called directly here, so becoming visible refreshes the grid even without a
        // lifecycle resume.
        isMenuVisible = menuVisible;
        if (menuVisible)
            onResume();
    }
}
