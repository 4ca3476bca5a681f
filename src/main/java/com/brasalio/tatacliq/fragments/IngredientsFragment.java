/*
 * Shows a product's ingredient composition in a modal screen. newInstance stores the ProductDetail
 * as a Serializable argument, onCreate reads it back, and onViewCreated calls bindViews and then
 * logs a page view. bindViews sorts the ingredient groups by their order and fills four sections:
 * two image grids for the first two groups, a key/value line for ingredients not contained, and a
 * list for other ingredients. Each section is hidden first and made visible only when its data is
 * present. The page view carries up to four category-hierarchy names and the time from onCreate to
 * view creation.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.PDPInnerModalActivity;
import com.brasalio.tatacliq.productdetail.ClassificationAdapter;
import com.brasalio.tatacliq.productdetail.ClassificationImageAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.SetInformation;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GridSpacingDecoration;

import java.util.Collections;
import java.util.Comparator;

public class IngredientsFragment extends Fragment {
    /**
     * Read in onCreate from the INTENT_PARAM_PRODUCT_DETAILS argument; bindViews reads it without
     * a null check, so the fragment must be built with newInstance.
     */
    private ProductDetail productDetail;
    private LinearLayout firstSection;
    private LinearLayout secondSection;
    private LinearLayout notContainedSection;
    private LinearLayout otherIngredientsSection;
    private AppCompatTextView firstTitle;
    private AppCompatTextView secondTitle;
    private AppCompatTextView notContainedKey;
    private AppCompatTextView notContainedValue;
    private AppCompatTextView otherTitle;
    private RecyclerView firstGrid;
    private RecyclerView secondGrid;
    private RecyclerView otherList;
    private PDPInnerModalActivity activity;
    /**
     * Column count for both ingredient grids.
     */
    private int spanCount = 2;
    /**
     * Set in onCreate and subtracted in onViewCreated to report how long the view took to build.
     */
    private long loadTime = 0;

    private void bindViews(View view){
        firstSection = view.findViewById(R.id.ll_ing_1);
        secondSection = view.findViewById(R.id.ll_ing_2);
        notContainedSection = view.findViewById(R.id.ll_ing_not_contained);
        otherIngredientsSection = view.findViewById(R.id.ll_others);
        firstTitle = view.findViewById(R.id.tv_ing_key1);
        secondTitle = view.findViewById(R.id.tv_ing_key2);
        notContainedKey = view.findViewById(R.id.tv_ing_key3);
        notContainedValue = view.findViewById(R.id.tv_ing_value3);
        otherTitle = view.findViewById(R.id.tv_others);
        otherList = view.findViewById(R.id.rv_others);
        secondGrid = view.findViewById(R.id.rv_ingredients2);
        firstGrid = view.findViewById(R.id.rv_ingredients1);

        // Sorts the groups by ascending getOrder before the setup calls read indexes 0 and 1; for
        // example, orders 3, 1, 2 become 1, 2, 3, so the group with order 1 fills the first
        // section.
        if (!GeneralUtils.isNullOrEmpty(productDetail.getIngredientDetails())) {
            Collections.sort(productDetail.getIngredientDetails(), new Comparator<SetInformation>() {
                @Override
                public int compare(SetInformation lhs, SetInformation rhs) {
                    return lhs.getOrder() - rhs.getOrder();
                }
            });
        }

        // Each setup call hides its section first, so a section with no data stays GONE instead of
        // showing stale layout content.
        setupFirstIngredientGroup();
        setupSecondIngredientGroup();
        setupNotContained();
        setupOtherIngredients();
    }

    /**
     * Use this instead of the constructor so the ProductDetail survives fragment recreation
     * through the arguments Bundle under the same key onCreate reads.
     */
    public static IngredientsFragment newInstance(ProductDetail productDetail) {
        IngredientsFragment fragment = new IngredientsFragment();
        Bundle args = new Bundle();
        args.putSerializable("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the first entry's key as the section title and passes the whole other-ingredients list
     * to ClassificationAdapter, laid out as a vertical list.
     */
    private void setupOtherIngredients(){
        otherIngredientsSection.setVisibility(View.GONE);
        if(!GeneralUtils.isNullOrEmpty(productDetail.getOtherIngredients()) && GeneralUtils.isLessThan(0, productDetail.getOtherIngredients().size())){
            otherIngredientsSection.setVisibility(View.VISIBLE);
            otherTitle.setText(TextUtils.isEmpty(productDetail.getOtherIngredients().get(0).getKey())? "" : productDetail.getOtherIngredients().get(0).getKey());
            otherList.setHasFixedSize(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            otherList.setLayoutManager(layoutManager);
            ClassificationAdapter adapter = new ClassificationAdapter(activity, productDetail.getOtherIngredients(), true);
            otherList.setAdapter(adapter);
        }
    }

    /**
     * Runs only when GeneralUtils confirms the list is non-empty and passes the size check for
     * index 1. It then shows the second group's key as a title and its values in a two-column
     * image grid.
     */
    private void setupSecondIngredientGroup(){
        secondSection.setVisibility(View.GONE);
        if(!GeneralUtils.isNullOrEmpty(productDetail.getIngredientDetails()) && GeneralUtils.isLessThan(1, productDetail.getIngredientDetails().size())){
            secondSection.setVisibility(View.VISIBLE);
            secondTitle.setText(TextUtils.isEmpty(productDetail.getIngredientDetails().get(1).getKey())? "" : productDetail.getIngredientDetails().get(1).getKey());
            secondGrid.setHasFixedSize(true);
            GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount);
            GridSpacingDecoration decoration = new GridSpacingDecoration(5,5,5,5);
            // A new decoration is added on every call, so the spacing applies once per setup run.
            secondGrid.addItemDecoration(decoration);
            ClassificationImageAdapter adapter = new ClassificationImageAdapter(activity, productDetail.getIngredientDetails().get(1).getValues());
            secondGrid.setAdapter(adapter);
            secondGrid.setLayoutManager(layoutManager);
        }
    }

    /**
     * Shows only the first not-contained entry, as plain key and value text; any further entries
     * are not displayed.
     */
    private void setupNotContained(){
        notContainedSection.setVisibility(View.GONE);
        if(!GeneralUtils.isNullOrEmpty(productDetail.getIngredientsNotContained()) && GeneralUtils.isLessThan(0, productDetail.getIngredientsNotContained().size())){
            notContainedSection.setVisibility(View.VISIBLE);
            notContainedKey.setText(TextUtils.isEmpty(productDetail.getIngredientsNotContained().get(0).getKey())? "" : productDetail.getIngredientsNotContained().get(0).getKey());
            notContainedValue.setText(TextUtils.isEmpty(productDetail.getIngredientsNotContained().get(0).getValue())? "" : productDetail.getIngredientsNotContained().get(0).getValue());
        }
    }

    /**
     * Same as the second group but for index 0 of the sorted ingredient details, filling the first
     * grid.
     */
    private void setupFirstIngredientGroup(){
        firstSection.setVisibility(View.GONE);
        if(!GeneralUtils.isNullOrEmpty(productDetail.getIngredientDetails()) && GeneralUtils.isLessThan(0, productDetail.getIngredientDetails().size())){
            firstSection.setVisibility(View.VISIBLE);
            firstTitle.setText(TextUtils.isEmpty(productDetail.getIngredientDetails().get(0).getKey())? "" : productDetail.getIngredientDetails().get(0).getKey());
            firstGrid.setHasFixedSize(true);
            GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount);
            GridSpacingDecoration decoration = new GridSpacingDecoration(5,5,5,5);
            firstGrid.addItemDecoration(decoration);
            ClassificationImageAdapter adapter = new ClassificationImageAdapter(activity, productDetail.getIngredientDetails().get(0).getValues());
            firstGrid.setAdapter(adapter);
            firstGrid.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host is not a PDPInnerModalActivity, the exception is printed and activity stays
        // null, and it is later passed to the adapters and AppPreferences.
        try {
            activity = (PDPInnerModalActivity) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle b = this.getArguments();
        if(b != null){
            productDetail = (ProductDetail) b.getSerializable("INTENT_PARAM_PRODUCT_DETAILS");
        }
        loadTime = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ingredients_layout_top, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the sections before the elapsed time is taken, so the reported load time includes
        // binding.
        bindViews(view);
        long elapsedLoadTime = System.currentTimeMillis() - loadTime;
        if (productDetail != null) {
            String rootCategory = "";
            String subCategory = "";
            String leafCategory = "";
            String leafLeafCategory = "";

            // Indexes 0 to 3 of the category hierarchy become root, sub, leaf and leaf-leaf names;
            // a missing index or empty name leaves "" in that slot. For example, a hierarchy with
            // names A and B yields root A, sub B and two empty strings.
            if (!GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(0).getCategoryName())) {
                rootCategory = productDetail.getCategoryHierarchy().get(0).getCategoryName();
            }
            if (!GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(1).getCategoryName())) {
                subCategory = productDetail.getCategoryHierarchy().get(1).getCategoryName();
            }
            if (!GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(2).getCategoryName())) {
                leafCategory = productDetail.getCategoryHierarchy().get(2).getCategoryName();
            }
            if (!GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(3, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(3).getCategoryName())) {
                leafLeafCategory = productDetail.getCategoryHierarchy().get(3).getCategoryName();
            }
            // Logged as a PDP-origin composition modal page view with the saved pin code, or a
            // fixed fallback, and no additional parameters.
            AnalyticsTracker.trackPlpPageView(
                    activity, "ModalBeautyComposition",
                    "ModalBeautyComposition", "PDP",
                    rootCategory, subCategory,
                    leafCategory, leafLeafCategory,
                    String.valueOf(elapsedLoadTime),
                    AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"),
                    false, null, "", false);
        }
    }
}
