/*
 * Shows a product's extra details in a modal. newInstance stores a ProductDetail as a serializable
 * argument, and onCreate reads it back and records a start time. onViewCreated binds the views and
 * fills four sections, then reports a page view that includes the elapsed time. The style note,
 * what-else, set-information and details sections are each shown only when their data is present
 * and hidden otherwise. The host, cast in onAttach, serves as the context for adapters, resources
 * and preferences, and an inner adapter lists set-information entries as two-line rows.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.PDPInnerModalActivity;
import com.brasalio.tatacliq.productdetail.ClassificationAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.Classification2;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProductDetailModalFragment extends Fragment {

    /**
     * Set by the cast in onAttach. It stays null when the host is another type, because the
     * ClassCastException is only printed, and every later use would then fail.
     */
    private PDPInnerModalActivity activity;
    private ProductDetail productDetail;

    private LinearLayout styleNoteLayout, whatElseLayout, setInformationLayout;
    private AppCompatTextView styleNoteTitle, styleNoteText, whatElseKeyText, whatElseValueText, setInformationKeyText;
    private RecyclerView setInformationRecyclerView, detailsRecyclerView;
    /**
     * Holds a start timestamp after onCreate, then is overwritten with elapsed milliseconds in
     * onViewCreated, so its meaning changes between those two calls.
     */
    private long loadTimeMs = 0L;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            activity = (PDPInnerModalActivity) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if (args != null) {
            // The key must match the one newInstance writes. Without arguments productDetail stays
            // null, no section is populated, and no page view is tracked.
            productDetail = (ProductDetail) args.getSerializable("INTENT_PARAM_PRODUCT_DETAILS");
        }

        loadTimeMs = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_detail_modal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Turns the stored start time into a duration. Example: onCreate at 1000 ms and
        // onViewCreated at 1250 ms leave 250, which is sent as the load-time string.
        loadTimeMs = System.currentTimeMillis() - loadTimeMs;

        /* Analytics Tracking */
        if (productDetail != null) {
            // The four category arguments are hierarchy levels 0 to 3. Each becomes an empty
            // string when the list is shorter than that level or the name at that level is empty.
            // The pin code falls back to "110001" when none is saved.
            AnalyticsTracker.trackPlpPageView(activity, "ModalBeautyDetails", "ModalBeautyDetails",
                    "PDP",
                    !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isValidIndex(0, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(0).getCategoryName())
                            ? productDetail.getCategoryHierarchy().get(0).getCategoryName() : "",
                    !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isValidIndex(1, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(1).getCategoryName())
                            ? productDetail.getCategoryHierarchy().get(1).getCategoryName() : "",
                    !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isValidIndex(2, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(2).getCategoryName())
                            ? productDetail.getCategoryHierarchy().get(2).getCategoryName() : "",
                    !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isValidIndex(3, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(3).getCategoryName())
                            ? productDetail.getCategoryHierarchy().get(3).getCategoryName() : "",
                    String.valueOf(loadTimeMs),
                    AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"),
                    false, null, "", false);
        }
    }

    private void bindViews(View view) {
        styleNoteLayout = view.findViewById(R.id.style_note_layout);
        whatElseLayout = view.findViewById(R.id.what_else_you_need_to_know_layout);
        setInformationLayout = view.findViewById(R.id.set_information_layout);
        styleNoteTitle = view.findViewById(R.id.style_note_title);
        styleNoteText = view.findViewById(R.id.style_note_text);
        whatElseKeyText = view.findViewById(R.id.what_else_key_text);
        whatElseValueText = view.findViewById(R.id.what_else_value_text);
        setInformationKeyText = view.findViewById(R.id.set_information_key_text);
        setInformationRecyclerView = view.findViewById(R.id.set_information_recycler_view);
        detailsRecyclerView = view.findViewById(R.id.details_recycler_view);

        // The views are looked up before this check, so the fields are assigned even without a
        // product. Every populate call below dereferences productDetail.
        if (productDetail == null) {
            return;
        }

        populateStyleNote(productDetail);
        populateWhatElseNeedToKnow(productDetail);
        populateSetInformation(productDetail);
        populateDetailsSection(productDetail);
    }

    private void populateDetailsSection(ProductDetail productDetail) {
        // With no details, the list is hidden rather than left showing an earlier adapter.
        if (!GeneralUtils.isNullOrEmpty(productDetail.getDetailsSection())) {
            detailsRecyclerView.setVisibility(View.VISIBLE);
            detailsRecyclerView.setHasFixedSize(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            detailsRecyclerView.setLayoutManager(layoutManager);
            ClassificationAdapter classificationAdapter = new ClassificationAdapter(activity, productDetail.getDetailsSection(), false);
            detailsRecyclerView.setAdapter(classificationAdapter);
        } else {
            detailsRecyclerView.setVisibility(View.GONE);
        }
    }

    private void populateSetInformation(ProductDetail productDetail) {
        // Needs both a set-information object and a non-empty values list. A missing key shows as
        // empty text rather than hiding the section.
        if (productDetail.getSetInformation() != null && !GeneralUtils.isNullOrEmpty(productDetail.getSetInformation().getValues())) {
            setInformationLayout.setVisibility(View.VISIBLE);
            setInformationKeyText.setText(!TextUtils.isEmpty(productDetail.getSetInformation().getKey()) ? productDetail.getSetInformation().getKey() : "");
            setInformationRecyclerView.setVisibility(View.VISIBLE);
            setInformationRecyclerView.setHasFixedSize(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            setInformationRecyclerView.setLayoutManager(layoutManager);
            // The adapter receives the same list instance that the view holders later sort, so
            // sorting reorders the adapter's items in place.
            SetInformationAdapter setInformationAdapter = new SetInformationAdapter(productDetail.getSetInformation().getValues());
            setInformationRecyclerView.setAdapter(setInformationAdapter);
        } else {
            setInformationLayout.setVisibility(View.GONE);
        }
    }

    private void populateStyleNote(ProductDetail productDetail) {
        if (!TextUtils.isEmpty(productDetail.getStyleNote())) {
            styleNoteLayout.setVisibility(View.VISIBLE);
            styleNoteTitle.setText(activity.getResources().getString(R.string.style_note_str));
            styleNoteText.setText(productDetail.getStyleNote());
        } else {
            styleNoteLayout.setVisibility(View.GONE);
        }
    }

    private void populateWhatElseNeedToKnow(ProductDetail productDetail) {
        // Only the first entry of the list is shown; any further entries are ignored.
        if (GeneralUtils.isNullOrEmpty(productDetail.getWhatElseYouNeedtoKnow()) || !GeneralUtils.isValidIndex(0, productDetail.getWhatElseYouNeedtoKnow().size())) {
            whatElseLayout.setVisibility(View.GONE);
        } else {
            whatElseLayout.setVisibility(View.VISIBLE);
            // An empty key or value is written as "" so a recycled view never keeps stale text.
            whatElseKeyText.setText(!TextUtils.isEmpty(productDetail.getWhatElseYouNeedtoKnow().get(0).getKey()) ? productDetail.getWhatElseYouNeedtoKnow().get(0).getKey() : "");
            whatElseValueText.setText(!TextUtils.isEmpty(productDetail.getWhatElseYouNeedtoKnow().get(0).getValue()) ? productDetail.getWhatElseYouNeedtoKnow().get(0).getValue() : "");
        }
    }

    /**
     * Declared as an inner, non-static class so its view holders can reach the fragment's
     * productDetail.
     */
    class SetInformationAdapter extends RecyclerView.Adapter<SetInformationAdapter.SetInformationViewHolder> {

        private List<Classification2> items;

        SetInformationAdapter(List<Classification2> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull SetInformationViewHolder holder, int position) {
            holder.bind(position);
        }

        @NonNull
        @Override
        public SetInformationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_information, parent, false);
            return new SetInformationViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null or empty list yields zero rows, so binding never indexes into an absent list.
            return !GeneralUtils.isNullOrEmpty(items) ? items.size() : 0;
        }

        public class SetInformationViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView valueText;

            public SetInformationViewHolder(View view) {
                super(view);
                valueText = view.findViewById(R.id.set_information_value_text);
            }

            public void bind(int pos) {

                // Every bind sorts the whole values list by ascending order field before reading
                // its row. Because items is that same list, the row at pos comes from the sorted
                // order. Example: orders 3, 1, 2 become 1, 2, 3, so pos 0 shows the entry whose
                // order is 1.
                Collections.sort(productDetail.getSetInformation().getValues(), new Comparator<Classification2>() {
                    @Override
                    public int compare(Classification2 o1, Classification2 o2) {
                        return o1.getOrder() - o2.getOrder();
                    }
                });

                // The row text shows the key and value on two lines when both are non-empty, and
                // is cleared otherwise.
                if (!TextUtils.isEmpty(items.get(pos).getKey()) && !TextUtils.isEmpty(items.get(pos).getValue()))
                    valueText.setText(items.get(pos).getKey() + "\n" + items.get(pos).getValue());
                else
                    valueText.setText("");
            }
        }
    }

    /**
     * Stores productDetail under the key that onCreate reads. ProductDetail must be Serializable
     * to go into the bundle, and arguments survive fragment recreation where a constructor field
     * would not.
     */
    public static ProductDetailModalFragment newInstance(ProductDetail productDetail) {
        ProductDetailModalFragment fragment = new ProductDetailModalFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

}
