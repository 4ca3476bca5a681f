/*
 * Shows a brand or category landing page as a vertical list of home-page components. newInstance
 * packs the components, toolbar flag, screen name and screen type into arguments, and onCreate
 * unpacks them. onCreateView inflates the layout and calls setupViews, which configures the
 * RecyclerView and then starts LandingItemsTask through loadComponents. The task holds the
 * fragment only weakly and, on the main thread, builds a HomePageAdapter whose listener writes
 * into the activity's toolbar text. The call order matters: onAttach must set activity and
 * onCreate must set components before onCreateView, because loading depends on both.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.BrandOrCategoryLandingActivity;
import com.brasalio.tatacliq.adapters.HomePageAdapter;
import com.brasalio.tatacliq.base.ToolbarFragment;
import com.brasalio.tatacliq.model.homepage.HomePageMBoxComponents;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

public class CategoryLandingFragment extends ToolbarFragment {

    /**
     * Read from arguments in onCreate; when false, onCreateView hides the dynamic toolbar. It also
     * defaults to false, and so hides the toolbar, when there are no arguments.
     */
    boolean showToolbar;
    private RecyclerView recyclerView;
    private HomePageAdapter adapter;
    private View rootView = null;
    /**
     * Set in onAttach and used as the context for the layout manager, the HUD, the adapter and the
     * toolbar text lookup.
     */
    private BrandOrCategoryLandingActivity activity;
    private String screenName;
    /**
     * Stays null when arguments are missing, and then loadComponents starts no task and the list
     * stays empty.
     */
    private HomePageMBoxComponents components;
    private String screenType;

    /**
     * Requires rootView to be inflated already; onCreateView calls this before it applies toolbar
     * visibility.
     */
    private void setupViews() {
        recyclerView = rootView.findViewById(R.id.category_list_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        rootView.findViewById(R.id.btnBottomNavTob).setEnabled(false);

        loadComponents();
    }

    /**
     * The keys written here must match the ones read in onCreate; putSerializable requires
     * components to be Serializable.
     */
    public static CategoryLandingFragment newInstance(String brandId, HomePageMBoxComponents components, boolean showToolbar, String screenName, String screenType) {
        CategoryLandingFragment fragment = new CategoryLandingFragment();
        Bundle args = new Bundle();
        args.putString("id", brandId);
        args.putSerializable("homePageMBoxComponents", components);
        args.putBoolean("showToolbar", showToolbar);
        args.putString("INTENT_PARAM_SCREEN_NAME", screenName);
        args.putString("INTENT_PARAM_SCREEN_TYPE", screenType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The progress HUD is hidden whether or not there are components to show. Any exception here
     * is passed to GeneralUtils.logError instead of propagating into the view lifecycle.
     */
    private void loadComponents() {
        try {
            Logger.logVerbose(getClass().getSimpleName(), "*** category landing fragment : " + components);
            if(activity != null) {
                activity.hideProgressHUD();

                // The item list is passed as the single varargs element, which doInBackground
                // reads back as objects[0].
                if (components != null)
                    new LandingItemsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, components.getItems());
            }
        } catch (Exception e) {
            GeneralUtils.logError(activity, e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a BrandOrCategoryLandingActivity.
        activity = (BrandOrCategoryLandingActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Without arguments every field keeps its default, so no list is shown.
        if (getArguments() == null)
            return;

        if (getArguments().getString("id") != null)
            getArguments().getString("id");

        showToolbar = getArguments().getBoolean("showToolbar");
        screenName = getArguments().getString("INTENT_PARAM_SCREEN_NAME");
        screenType = getArguments().getString("INTENT_PARAM_SCREEN_TYPE");
        components = (HomePageMBoxComponents) getArguments().getSerializable("homePageMBoxComponents");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be assigned before setupViews, since every view lookup there goes through
        // it.
        rootView = inflater.inflate(R.layout.activity_ors_category_landing, container, false);
        setupViews();
        if (!showToolbar) {
            rootView.findViewById(R.id.dynamic_toolbar).setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * A WeakReference stops a pending task from keeping a destroyed fragment reachable.
     * doInBackground returns the list it was given unchanged.
     */
    private static class LandingItemsTask extends AsyncTask<List<Item>, Void, List<Item>> {
        private WeakReference<CategoryLandingFragment> fragmentRef;

        LandingItemsTask(CategoryLandingFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        @SafeVarargs
        protected final List<Item> doInBackground(List<Item>... objects) {
            List<Item> items = objects[0];
            CategoryLandingFragment fragment = fragmentRef.get();

            if (fragment != null && fragment.activity != null && !fragment.activity.isFinishing() && !GeneralUtils.isNullOrEmpty(items)) {
                items.get(0).getLandingPageTitleComponent();
            }

            return items;
        }

        @Override
        protected void onPostExecute(List<Item> items) {
            super.onPostExecute(items);

            CategoryLandingFragment fragment = fragmentRef.get();
            // Nothing happens if the fragment has been collected, the activity is gone or
            // finishing, or the list is null or empty. recyclerView was set in setupViews before
            // the task started.
            if (fragment != null && fragment.activity != null && !fragment.activity.isFinishing() && !GeneralUtils.isNullOrEmpty(items)) {
                fragment.adapter = new HomePageAdapter(fragment.activity, items, fragment.screenName, fragment.screenType);
                fragment.recyclerView.setAdapter(fragment.adapter);
                // The listener can fire long after setup, so it checks isFinishing again before it
                // writes the text into the activity's toolbarText view.
                fragment.adapter.setListener(toolBartext -> {
                    if(!fragment.activity.isFinishing()) {
                        TextView toolbarText = fragment.activity.findViewById(R.id.toolbarText);
                        toolbarText.setText(toolBartext);
                    }
                });
            }
        }
    }
}
