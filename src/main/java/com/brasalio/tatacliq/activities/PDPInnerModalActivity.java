/*
 * Shows product information in a modal with three vertical tabs, Details, Ingredients and From The
 * Brand, and swaps one fragment into the content container for each tab. onCreate reads the
 * ProductDetail and the tab to open first from the intent. setupViews then shows a tab's container
 * only when the product has data for it, opens the requested tab and wires the click handlers.
 * Each show method checks that its data exists, restyles the tabs through highlightTab and
 * replaces the current fragment without adding a back-stack entry.
 */
package com.brasalio.tatacliq.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.fragments.APlusContentFragment;
import com.brasalio.tatacliq.fragments.IngredientsFragment;
import com.brasalio.tatacliq.fragments.ProductDetailModalFragment;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.VerticalTextView;
import com.brasalio.tatacliq.views.SafeClickListener;

public class PDPInnerModalActivity extends BaseActivity {

    private VerticalTextView brandTab;
    private VerticalTextView ingredientsTab;
    private VerticalTextView detailsTab;

    private LinearLayout styleNoteLayout;
    private LinearLayout aPlusLayout;
    private LinearLayout ingredientsLayout;

    /**
     * Comes from the intent; when it is null, every show method does nothing and no fragment is
     * ever attached.
     */
    private ProductDetail productDetail;
    /**
     * Must be one of the three tab labels used by the switch in setupViews for a fragment to open
     * on launch.
     */
    private String highlightedTab;
    private APlusContentFragment brandFragment = null;
    private ProductDetailModalFragment detailsFragment = null;
    private IngredientsFragment ingredientsFragment = null;

    /**
     * The selected tab gets the medium font and the red underline drawable, while the other two
     * get the light font and a black background. Labels must match exactly the strings passed by
     * the show methods; any other label leaves all three tabs unchanged.
     */
    private void highlightTab(String tab) {
        switch (tab) {
            case "From The Brand":
                brandTab.setTypeface(ResourcesCompat.getFont(this, R.font.medium));
                detailsTab.setTypeface(ResourcesCompat.getFont(this, R.font.light));
                ingredientsTab.setTypeface(ResourcesCompat.getFont(this, R.font.light));

                brandTab.setBackgroundDrawable(ContextCompat.getDrawable(this,
                        R.drawable.shape_underline_color_red));
                detailsTab.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                ingredientsTab.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                break;
            case "Ingredients":
                brandTab.setTypeface(ResourcesCompat.getFont(this, R.font.light));
                detailsTab.setTypeface(ResourcesCompat.getFont(this, R.font.light));
                ingredientsTab.setTypeface(ResourcesCompat.getFont(this, R.font.medium));

                ingredientsTab.setBackgroundDrawable(ContextCompat.getDrawable(this,
                        R.drawable.shape_underline_color_red));
                detailsTab.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                brandTab.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                break;
            case "Details":
                brandTab.setTypeface(ResourcesCompat.getFont(this, R.font.light));
                detailsTab.setTypeface(ResourcesCompat.getFont(this, R.font.medium));
                ingredientsTab.setTypeface(ResourcesCompat.getFont(this, R.font.light));

                detailsTab.setBackgroundDrawable(ContextCompat.getDrawable(this,
                        R.drawable.shape_underline_color_red));
                ingredientsTab.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                brandTab.setBackgroundColor(ContextCompat.getColor(this, R.color.black));

                break;
        }
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        brandTab = findViewById(R.id.vtv_from_brand_tab);
        ingredientsTab = findViewById(R.id.vtv_ingredients_tab);
        detailsTab = findViewById(R.id.vtv_details_tab);

        styleNoteLayout = findViewById(R.id.ll_style_note_container);
        ingredientsLayout = findViewById(R.id.ll_ingredients_container);
        aPlusLayout = findViewById(R.id.ll_a_plus_deatils_container);
        LinearLayout webviewLayout = (LinearLayout)findViewById(R.id.wv_describe_style_b4);

        // Containers are only ever made visible here and never hidden, so each one otherwise keeps
        // the visibility set in the layout.
        if (productDetail != null) {
            // The brand container appears whenever A+ content exists, which is the same condition
            // showFromBrand checks before opening that tab.
            if (productDetail.getAPlusContent() != null) {
                aPlusLayout.setVisibility(View.VISIBLE);
            }
            // The style note container appears only when the note text is non-empty.
            if (!TextUtils.isEmpty(productDetail.getStyleNote())) {
                styleNoteLayout.setVisibility(View.VISIBLE);
            }

            // show the ingredients tab only when there is some ingredient data
            if ((!GeneralUtils.isNullOrEmpty(productDetail.getIngredientDetails()) && GeneralUtils.isLessThan(0, productDetail.getIngredientDetails().size()))
                    || (!GeneralUtils.isNullOrEmpty(productDetail.getIngredientDetails()) && GeneralUtils.isLessThan(1, productDetail.getIngredientDetails().size()))
                    || (!GeneralUtils.isNullOrEmpty(productDetail.getIngredientsNotContained()) && GeneralUtils.isLessThan(0, productDetail.getIngredientsNotContained().size()))
                    || (!GeneralUtils.isNullOrEmpty(productDetail.getOtherIngredients()) && GeneralUtils.isLessThan(0, productDetail.getOtherIngredients().size()))
            ) {
                ingredientsLayout.setVisibility(View.VISIBLE);
            }
        }

        // The intent's label picks the first fragment. A label that matches none of the three
        // cases opens nothing until a tab is clicked.
        switch (highlightedTab) {
            case "Details":
                showDetails();
                break;
            case "Ingredients":
                showIngredients();
                break;
            case "From The Brand":
                showFromBrand();
                break;
        }

        // Every click rebuilds that tab's fragment from productDetail, even when the tab is
        // already showing.
        detailsTab.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showDetails();
            }
        });

        brandTab.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showFromBrand();
            }
        });

        ingredientsTab.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showIngredients();
            }
        });
    }

    /**
     * Details needs only productDetail; a new ProductDetailModalFragment replaces whatever the
     * container held before.
     */
    private void showDetails() {
        if (productDetail != null) {
            highlightTab("Details");
            detailsFragment = ProductDetailModalFragment.newInstance(productDetail);
            showFragment(detailsFragment, false);
        }
    }

    private void showFromBrand() {
        // Without A+ content, this returns early, so neither the highlight nor the fragment
        // changes.
        if (productDetail != null && productDetail.getAPlusContent() != null) {
            highlightTab("From The Brand");
            brandFragment = APlusContentFragment.newInstance(productDetail.getAPlusContent());
            showFragment(brandFragment, false);
        }
    }

    /**
     * Opens regardless of whether ingredient lists exist; only the container's visibility in
     * setupViews depends on that data.
     */
    private void showIngredients() {
        if (productDetail != null) {
            highlightTab("Ingredients");
            ingredientsFragment = IngredientsFragment.newInstance(productDetail);
            showFragment(ingredientsFragment, false);
        }
    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_pdp_inner_modal;
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    public int getMenuResource() {
        return R.menu.menu_nav_bar_action_product_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isPdpMenu = true;
        setupAsChild = true;
        showToolbarIcon = false;
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            productDetail = (ProductDetail) getIntent().getSerializableExtra("INTENT_PARAM_PRODUCT_DETAILS");
            // Both extras are read before setupViews, which uses them to decide container
            // visibility and the first tab.
            highlightedTab = getIntent().getStringExtra("INTENT_HIGHLIGHTED_TAB");
        }

        toolbarTitle.setTextColor(ContextCompat.getColor(this, R.color.white));

        setupViews();
    }

    /**
     * Replaces whatever fragment is currently in R.id.content. With addToBackStack false, the
     * previous fragment is discarded rather than kept for back navigation. Exceptions from the
     * transaction, such as committing after the state has been saved, are logged instead of
     * thrown.
     */
    public void showFragment(Fragment targetFragment, boolean addToBackStack) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content, targetFragment);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commit();
        } catch (Exception e) {
            GeneralUtils.logError(this, e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics are reset while paused and set up again in onResume, bracketing the time the
        // modal is visible.
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralUtils.setupAnalytics();
    }
}
