/*
 * Shows the EMI options passed in the fragment's arguments: an optional heading, a title, a bank
 * list drawn by an adapter, one expandable row per bank-specific term, and a general terms block
 * already in the layout. newInstance packs the arguments. onAttach keeps the host activity, and
 * onViewCreated then runs the single binding method. The adapter, the row inflater and the colour
 * lookups all use that stored activity. Each expandable block switches between a collapsed title
 * and an expanded title with an HTML body when tapped.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.activities.EMIDetailsActivity;
import com.brasalio.tatacliq.adapters.EmiBankAdapter;
import com.brasalio.tatacliq.model.EmiData;
import com.brasalio.tatacliq.model.GeneralDetails;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.ListTagHandler;
import com.brasalio.tatacliq.views.SafeClickListener;
import com.brasalio.tatacliq.R;

public class EmiDetailsFragment extends Fragment {
    /**
     * Host activity set in onAttach; it stays null when the host is another type, because the
     * ClassCastException there is only printed.
     */
    private EMIDetailsActivity activity;

    /**
     * Reads the three arguments written by newInstance and fills the layout; when no EmiData was
     * passed nothing is bound and the layout stays as inflated. getArguments() is expected
     * non-null, which holds for fragments built through newInstance.
     */
    private void bindEmiDetails(View rootView) {
        // A missing key gives false, so by default the heading is shown.
        boolean fromDetails = getArguments().getBoolean("tabsVisible");
        EmiData emiData = (EmiData) getArguments().getSerializable("emiData");
        ProductDetail productDetail = (ProductDetail) getArguments().getSerializable("productDetail");

        if (emiData != null) {
            TextView heading = rootView.findViewById(R.id.heading);
            TextView title = rootView.findViewById(R.id.title);
            RecyclerView bankList = rootView.findViewById(R.id.list_view);
            // Nested scrolling is turned off so the list does not take part in nested scroll
            // dispatch with an enclosing scrolling parent.
            bankList.setNestedScrollingEnabled(false);

            // The heading is shown only when tabs are not visible; for example tabsVisible=true
            // gives GONE.
            if (!fromDetails) {
                heading.setVisibility(View.VISIBLE);
                heading.setText(emiData.getHeading());
            } else {
                heading.setVisibility(View.GONE);
            }

            title.setText(emiData.getTitle());

            // The adapter is attached only for a non-empty bank list; otherwise the RecyclerView
            // has no adapter and draws nothing.
            if (!GeneralUtils.isNullOrEmpty(emiData.getBankList())) {
                bankList.setLayoutManager(new LinearLayoutManager(activity));
                // The third argument is true when the heading text contains "No" (case-sensitive);
                // the heading must be non-null here.
                EmiBankAdapter emiBankAdapter = new EmiBankAdapter(activity,
                        emiData.getBankList(), emiData.getHeading().contains("No"), productDetail);
                bankList.setAdapter(emiBankAdapter);
            }

            if (!GeneralUtils.isNullOrEmpty(emiData.getBankSpecificTnC())) {
                LinearLayout termList = rootView.findViewById(R.id.term_list);
                // Each term gets its own inflated row, appended to term_list in list order; the
                // views captured below belong to that row, so its listeners only toggle that row.
                for (GeneralDetails terms : emiData.getBankSpecificTnC()) {
                    // attachToRoot is false so the row can be filled before the explicit addView
                    // at the end of the loop.
                    View tncView = LayoutInflater.from(activity).inflate(R.layout.item_tnc_view, termList, false);
                    LinearLayout unSelectedLayout = tncView.findViewById(R.id.layout_tnc_unselected);
                    TextView termUnSelected = tncView.findViewById(R.id.term_tnc_unselected);
                    TextView termSelected = tncView.findViewById(R.id.term_tnc_selected);
                    TextView termDetailSelected = tncView.findViewById(R.id.value_tnc_selected);
                    LinearLayout selectedLayout = tncView.findViewById(R.id.layout_tnc_selected);

                    termUnSelected.setText(terms.getTitle());
                    // The same title goes into both the collapsed and expanded states, so it stays
                    // visible in either state.
                    termSelected.setText(terms.getTitle());
                    // Both branches parse the description as legacy-mode HTML; below Android N a
                    // ListTagHandler is also passed as the tag handler for tags the parser does
                    // not handle itself.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        termDetailSelected.setText(HtmlCompat.fromHtml(terms.getDescription(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    } else {
                        termDetailSelected.setText(HtmlCompat.fromHtml(terms.getDescription(), HtmlCompat.FROM_HTML_MODE_LEGACY, null, new ListTagHandler()));
                    }

                    // Tapping the collapsed title expands the row: it shows the detail block,
                    // hides the collapsed title and tints the outer layout with the expand colour.
                    termUnSelected.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            selectedLayout.setVisibility(View.VISIBLE);
                            termUnSelected.setVisibility(View.GONE);
                            unSelectedLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.tnc_expand));
                        }
                    });

                    // Tapping the expanded block reverses the expand step and restores the white
                    // background, so these two listeners together toggle the row.
                    selectedLayout.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            selectedLayout.setVisibility(View.GONE);
                            termUnSelected.setVisibility(View.VISIBLE);
                            unSelectedLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                        }
                    });

                    termList.addView(tncView);
                }
            }

            // Looked up on rootView to reach the general terms block of the fragment layout.
            LinearLayout unSelectedLayout = rootView.findViewById(R.id.layout_tnc_unselected);
            TextView termUnSelected = rootView.findViewById(R.id.term_tnc_unselected);
            TextView termSelected = rootView.findViewById(R.id.term_tnc_selected);
            TextView termDetailSelected = rootView.findViewById(R.id.value_tnc_selected);
            LinearLayout selectedLayout = rootView.findViewById(R.id.layout_tnc_selected);

            // Texts are set only when general terms exist; the listeners below are attached in
            // either case, so the block still toggles with whatever text the layout holds.
            if (emiData.getTermAndConditions() != null) {
                termUnSelected.setText(emiData.getTermAndConditions().getTitle());
                termSelected.setText(emiData.getTermAndConditions().getTitle());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    termDetailSelected.setText(HtmlCompat.fromHtml(emiData.getTermAndConditions().getDescription(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                } else {
                    termDetailSelected.setText(HtmlCompat.fromHtml(emiData.getTermAndConditions().getDescription(),
                            HtmlCompat.FROM_HTML_MODE_LEGACY, null, new ListTagHandler()));
                }
            }

            termUnSelected.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    selectedLayout.setVisibility(View.VISIBLE);
                    termUnSelected.setVisibility(View.GONE);
                    unSelectedLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.tnc_expand));
                }
            });

            selectedLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    selectedLayout.setVisibility(View.GONE);
                    termUnSelected.setVisibility(View.VISIBLE);
                    unSelectedLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                }
            });
        }
    }

    /**
     * Stores the inputs in a Bundle so they are kept when the framework recreates the fragment;
     * the keys must match those read in bindEmiDetails.
     */
    public static EmiDetailsFragment newInstance(boolean tabsVisible, EmiData emiData, ProductDetail productDetail) {
        EmiDetailsFragment fragment = new EmiDetailsFragment();
        Bundle args = new Bundle();
        args.putBoolean("tabsVisible", tabsVisible);
        args.putSerializable("emiData", emiData);
        args.putSerializable("productDetail", productDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the host is of another type, the exception is printed and activity stays null for the
        // later binding calls that use it.
        try {
            activity = (EMIDetailsActivity) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without attaching; the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.fragment_emi_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding runs once the view exists and after onAttach, so the view lookups and the
        // activity field are both ready.
        bindEmiDetails(view);
    }
}
