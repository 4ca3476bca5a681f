/*
 * Presents call-back time slots in a bottom sheet, with one tab and one page per available day.
 * onAttach reads the arguments and keeps the host activity as the listener for selection results.
 * onCreateView then runs setupViews. setupViews writes the caller's choices into the CMS content
 * and stamps every time slot with its relative day label. It then makes a DaySlotFragment for each
 * day and gives each tab a custom view. Pages call back onIndexChanged to change page and
 * onStateChanged to close the sheet and report to the host. The dialog opens with a peek height of
 * 80% of the screen, and any drag is forced back to expanded.
 */
package com.brasalio.tatacliq.fragments.schedule;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CliqCallLanguageActivity;
import com.brasalio.tatacliq.adapters.TabPagerAdapter2;
import com.brasalio.tatacliq.listeners.ProductActionListener;
import com.brasalio.tatacliq.listeners.ToggleListener;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.selfServe.CMSParagraphComponentContent;
import com.brasalio.tatacliq.model.selfServe.DaySlot;
import com.brasalio.tatacliq.model.selfServe.TimeSlot;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.lang.reflect.Field;
import java.util.List;

public class ReturnSlotSheet extends BottomSheetDialogFragment implements ToggleListener {
    private CMSParagraphComponentContent content;
    private TabPagerAdapter2 pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Context context;
    private ProductActionListener sheetHost;
    private BottomSheetDialog dialog;
    private String selectedIssue, genesysUrl;
    private OrderProduct product;
    private boolean orderRelated;

    private void setupViews(View v) {
        tabLayout = v.findViewById(R.id.tablayout);
        viewPager = v.findViewById(R.id.viewpager);
        // The pages are added through the child fragment manager, so for each DaySlotFragment,
        // getParentFragment returns this sheet, which acts as its ToggleListener.
        pagerAdapter = new TabPagerAdapter2(this.getChildFragmentManager(), context);
        // When content is null, or has no available slots, the pager gets no adapter and the sheet
        // shows no pages.
        if (content != null) {
            // These values are written onto the shared content object before it is given to the
            // pages, so every page sees them.
            content.setSelectedIssues(selectedIssue);
            content.setBaseURL(genesysUrl);
            content.setSelectedOrderProduct(product);
            content.setOrderRelated(orderRelated);

            if (!GeneralUtils.isNullOrEmpty(content.getAvailableSlots())) {
                for (int i = 0; i < content.getAvailableSlots().size(); i++) {
                    List<DaySlot> daySlots = content.getAvailableSlots().get(i).getDaySlots();
                    for (int j = 0; j < daySlots.size(); j++) {
                        List<TimeSlot> list = daySlots.get(j).getTimeSlots();
                        for (int k = 0; k < list.size(); k++) {
                            // Every time slot of day i gets the label for that day's dayCount.
                            // DaySlotFragment later reads it through getCurrentDate in its
                            // end-of-day check.
                            list.get(k).setCurrentDate(GeneralUtils.getRelativeDayLabel(content.getAvailableSlots().get(i).getDayCount()));
                        }
                    }
                    // The display text serves as both the tab title and the day label that
                    // DaySlotFragment compares with Today and Tomorrow.
                    pagerAdapter.addFragment(new DaySlotFragment(content, context, daySlots, this,
                            content.getAvailableSlots().get(i).getDisplayText()), content.getAvailableSlots().get(i).getDisplayText());

                }

                // setupWithViewPager builds the tabs from the adapter. That is why the adapter is
                // set first and the custom tab views are applied after.
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
                for (int i = 0; i < content.getAvailableSlots().size(); i++) {
                    String displayText = GeneralUtils.getRelativeDayLabel(content.getAvailableSlots().get(i).getDayCount());
                    setTabView(i, content.getAvailableSlots().get(i).getDisplayText(), displayText);
                }
            }
        }
    }

    public static ReturnSlotSheet newInstance(CMSParagraphComponentContent componentContent,
                                              String selectedIssue, String baseURL, OrderProduct product, boolean orderRelated) {
        ReturnSlotSheet f = new ReturnSlotSheet();
        Bundle args = new Bundle();

        args.putParcelable("BUNDALE_CMS_PARAGRAPH_COMPONENT_CONTENT", componentContent);
        args.putString("SELECTED_ISSUE", selectedIssue);
        args.putString("GENESYS_URL", baseURL);
        args.putSerializable("SELECTED_PRODUCT", product);
        args.putBoolean("IS_ORDER_RELATED", orderRelated);

        f.setArguments(args);
        return f;
    }

    private void setTabView(final int position, String title, String content) {
        try {
            String fontSize = "";
            // Only the part before the first "@" is used. "A@B" gives "A", and a string without
            // "@" is used whole.
            String[] s = content.split("@");
            if (GeneralUtils.isLessThan(0, s.length)) {
                fontSize = s[0];
            }
            // Any exception while building the tab is swallowed, and the tab keeps its default
            // view.
            TabLayout.Tab selectedTab = tabLayout.getTabAt(position);
            if (selectedTab != null) {
                selectedTab.setCustomView(pagerAdapter.createTabView(position, title, fontSize));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // Arguments are read in onAttach, which runs before onCreateView, where setupViews
                // uses them.
                content = bundle.getParcelable("BUNDALE_CMS_PARAGRAPH_COMPONENT_CONTENT");
                selectedIssue = bundle.getString("SELECTED_ISSUE");
                genesysUrl = bundle.getString("GENESYS_URL");
                product = (OrderProduct) bundle.getSerializable("SELECTED_PRODUCT");
                orderRelated = bundle.getBoolean("IS_ORDER_RELATED");
            }
            this.context = context;
            // context is set before this cast. If the host is not CliqCallLanguageActivity, the
            // ClassCastException is caught and sheetHost stays null.
            sheetHost = (CliqCallLanguageActivity) context;
        } catch (ClassCastException e) {

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                // design_bottom_sheet is the Material library's id for the sheet's container.
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);

                // Worked example: a screen 2000 px tall gives a peek height of 1600 px.
                int height = (int) (requireActivity().getResources().getDisplayMetrics().heightPixels * 0.8);
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(height);

            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onIndexChanged(int index) {
        if (viewPager != null) {
            // Pages pass 1 here to move to the second day. The null check covers calls made before
            // setupViews has found the pager.
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The field is replaced with the dialog passed in, which is the one that onStateChanged
        // later dismisses.
        this.dialog = (BottomSheetDialog) dialog;

        this.dialog.setContentView(R.layout.bottom_sheet);
        setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(true);

        try {
            // The dialog's behavior is only reachable through its private field
            Field mBehaviorField = this.dialog.getClass().getDeclaredField("behavior");
            mBehaviorField.setAccessible(true);
            final BottomSheetBehavior behavior = (BottomSheetBehavior) mBehaviorField.get(this.dialog);
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Any drag is answered by setting the state to expanded, so the sheet goes
                    // back to fully open instead of following the drag.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        } catch (NoSuchFieldException e) {
            // If the field cannot be read, no callback is installed and the sheet keeps the
            // library's normal drag behavior.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStateChanged(boolean isExpanded) {
        // The sheet is dismissed only if it is showing. The flag is then forwarded to the host
        // unchanged.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        sheetHost.onSelectionChanged(isExpanded);
    }


}
