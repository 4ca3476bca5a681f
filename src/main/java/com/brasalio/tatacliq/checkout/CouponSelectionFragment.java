/*
 * Presents the checkout coupon picker: a code entry box with an apply/remove button, tabs for bank
 * and regular coupons, and a collapsible section of coupons the cart does not qualify for.
 * initViews binds the views, reads the applied coupon and the buy-now flag from the arguments,
 * wires the click handlers, installs an empty placeholder list and then starts fetchCoupons. If
 * the response has active eligible or non-eligible coupons, it goes to renderCouponResponse.
 * Otherwise its closed and open coupons are merged into one flat list by showCouponList. Every
 * list uses a CouponAdapter built with the host MyBagActivity and its cart, and the apply button
 * drives eligibleAdapter to apply or release a code.
 */
package com.brasalio.tatacliq.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.LoginActivity;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.adapters.CouponAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.model.mycoupons.CouponResponse;
import com.brasalio.tatacliq.model.mycoupons.Coupons;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import it.sephiroth.android.library.xtooltip.ClosePolicy;
import it.sephiroth.android.library.xtooltip.Tooltip;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CouponSelectionFragment extends BaseDialogFragment {
    private TextView emptyText;
    private TextView subtitleText;
    private TextView nonEligibleToggle;
    private View nonEligibleContainer;
    private TextView bankTab;
    private TextView couponsTab;
    private View restrictedNoteView;
    private TextView appliedCouponText;
    private EditText couponCodeInput;
    private TextView applyButton;
    private RelativeLayout emptyStateLayout;
    private RecyclerView eligibleCouponsList;
    private RecyclerView nonEligibleCouponsList;
    private RecyclerView bankCouponsList;
    private RecyclerView allCouponsList;
    private View rootView;
    private AppCompatImageView ineligibleInfoIcon;
    private AppCompatImageView cartInfoIcon;
    /**
     * The coupon already applied to the cart, taken from the arguments or set through
     * setSelectedCoupon. A non-empty code makes the input read-only and turns the apply button
     * into a remove button.
     */
    private Coupons selectedCoupon = null;
    /**
     * Passed both to the coupon request and to every adapter, and read from the arguments under
     * "is_buy_now_checkout".
     */
    private boolean buyNowCheckout = false;
    /**
     * The adapter behind the apply button. The placeholder showCouponList call in initViews
     * creates it first, so it is non-null before any click; it is replaced when a response is
     * rendered.
     */
    private CouponAdapter eligibleAdapter;
    private CouponAdapter nonEligibleAdapter;
    private CouponAdapter bankAdapter;
    /**
     * Each flag is set at most once per fragment instance and never cleared. It records whether
     * any eligible bank or regular coupon is restricted for this user, and the matching tab
     * handler uses it to show or hide the restricted note.
     */
    private boolean hasRestrictedBank = false;
    private boolean hasRestrictedCoupon = false;
    /**
     * The first user-restricted coupon found in each list; its code fills the restricted note
     * text.
     */
    private Coupons restrictedCoupon;
    private Coupons restrictedBankCoupon;
    /**
     * Handle for the coupon request, disposed in onDestroyView.
     */
    private Disposable couponsDisposable;

    /**
     * Shows the single flat list. It is used when the response has no active eligible or
     * non-eligible coupons, and as the empty placeholder at startup.
     */
    private void showCouponList(List<Coupons> coupons) {
        emptyStateLayout.setVisibility(View.GONE);
        nonEligibleContainer.setVisibility(View.GONE);
        allCouponsList.setVisibility(View.VISIBLE);
        // Marks listed coupons whose code matches the applied one, ignoring case: an applied
        // "save10" flags a listed "SAVE10".
        if (!GeneralUtils.isNullOrEmpty(coupons) && selectedCoupon != null && !TextUtils.isEmpty(selectedCoupon.getCouponCode())) {
            for (Coupons coupon : coupons) {
                if (selectedCoupon.getCouponCode().equalsIgnoreCase(coupon.getCouponCode())) {
                    coupon.setSelected(true);
                }
            }
        }
        // The context cast requires the host activity to be a MyBagActivity.
        eligibleAdapter = new CouponAdapter(context, coupons, (MyBagActivity) context, this, "checkout: my bag", buyNowCheckout, true, ((MyBagActivity) context).getCart());
        if (selectedCoupon != null) {
            eligibleAdapter.setAppliedCoupon(selectedCoupon);
        }
        allCouponsList.setAdapter(eligibleAdapter);
        allCouponsList.setLayoutManager(new LinearLayoutManager(context));
        // The count check stops repeat calls, such as the placeholder followed by the real list,
        // from stacking dividers.
        if (allCouponsList.getItemDecorationCount() == 0) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
            allCouponsList.addItemDecoration(dividerItemDecoration);
        }
    }

    /**
     * Splits an active response into the bank tab, the regular tab and the non-eligible section.
     * In both eligible lists it flags coupons that match the applied code and records the first
     * restricted one.
     */
    private void renderCouponResponse(CouponResponse couponResponse) {
        allCouponsList.setVisibility(View.GONE);

        // Each bank coupon matching the applied code is flagged as selected, and the first
        // user-restricted one is remembered for the restricted note.
        if (!GeneralUtils.isNullOrEmpty(couponResponse.getActiveEligibleBankCouponList())) {
            for (Coupons coupon : couponResponse.getActiveEligibleBankCouponList()) {
                if (selectedCoupon != null && !TextUtils.isEmpty(selectedCoupon.getCouponCode()) && selectedCoupon.getCouponCode().equalsIgnoreCase(coupon.getCouponCode())) {
                    coupon.setSelected(true);
                }
                if (!hasRestrictedBank && coupon.isUserRestricted()) {
                    hasRestrictedBank = true;
                    restrictedBankCoupon = coupon;
                }
            }
        }
        if (!GeneralUtils.isNullOrEmpty(couponResponse.getActiveEligibleCouponList())) {
            for (Coupons coupon : couponResponse.getActiveEligibleCouponList()) {
                if (selectedCoupon != null && !TextUtils.isEmpty(selectedCoupon.getCouponCode()) && selectedCoupon.getCouponCode().equalsIgnoreCase(coupon.getCouponCode())) {
                    coupon.setSelected(true);
                }
                if (!hasRestrictedCoupon && coupon.isUserRestricted()) {
                    hasRestrictedCoupon = true;
                    restrictedCoupon = coupon;
                }
            }
        }

        // Reached only when the non-eligible list has items, because fetchCoupons checks
        // hasAnyCoupons first. Both tabs are hidden and the empty text is shown.
        if (GeneralUtils.isNullOrEmpty(couponResponse.getActiveEligibleCouponList()) && GeneralUtils.isNullOrEmpty(couponResponse.getActiveEligibleBankCouponList())) {
            bankTab.setVisibility(View.GONE);
            couponsTab.setVisibility(View.GONE);
            emptyStateLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            eligibleCouponsList.setVisibility(View.GONE);
        } else {
            emptyStateLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // The bank tab starts selected, which is why the regular list is hidden further down
            // even when it has coupons.
            bankTab.setSelected(true);
            if (!GeneralUtils.isNullOrEmpty(couponResponse.getActiveEligibleBankCouponList())) {
                restrictedNoteView.setVisibility(hasRestrictedBank ? View.VISIBLE : View.GONE);
                if (restrictedBankCoupon != null) {
                    appliedCouponText.setText(buildAppliedCouponText(appliedCouponText.getContext(), restrictedBankCoupon.getCouponCode()));
                }
                bankCouponsList.setVisibility(View.VISIBLE);
                bankAdapter = new CouponAdapter(context, couponResponse.getActiveEligibleBankCouponList(), (MyBagActivity) context, this, "checkout: my bag", buyNowCheckout, true, ((MyBagActivity) context).getCart());
                if (selectedCoupon != null) {
                    bankAdapter.setAppliedCoupon(selectedCoupon);
                }
                bankCouponsList.setAdapter(bankAdapter);
                bankCouponsList.setLayoutManager(new LinearLayoutManager(context));
                DividerItemDecoration bankDivider = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
                bankCouponsList.addItemDecoration(bankDivider);
            } else {
                // An empty bank list still leaves the bank tab selected, so the empty text shows
                // while the regular coupons wait behind the coupons tab.
                emptyStateLayout.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                bankCouponsList.setVisibility(View.GONE);
            }
            eligibleCouponsList.setVisibility(View.GONE);
            // Regular coupons are bound here but stay hidden until the coupons tab is tapped.
            if (!GeneralUtils.isNullOrEmpty(couponResponse.getActiveEligibleCouponList())) {
                eligibleAdapter = new CouponAdapter(context, couponResponse.getActiveEligibleCouponList(), (MyBagActivity) context, this, "checkout: my bag", buyNowCheckout, true, ((MyBagActivity) context).getCart());
                if (selectedCoupon != null) {
                    eligibleAdapter.setAppliedCoupon(selectedCoupon);
                }
                eligibleCouponsList.setAdapter(eligibleAdapter);
                eligibleCouponsList.setLayoutManager(new LinearLayoutManager(context));
                DividerItemDecoration eligibleDivider = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
                eligibleCouponsList.addItemDecoration(eligibleDivider);
            }
        }

        // The non-eligible section is shown whenever it has items, regardless of the tab state;
        // showing or hiding its list is left to the toggle.
        if (!GeneralUtils.isNullOrEmpty(couponResponse.getActiveNonEligibleCouponList())) {
            nonEligibleContainer.setVisibility(View.VISIBLE);
            nonEligibleAdapter = new CouponAdapter(context, couponResponse.getActiveNonEligibleCouponList(), (MyBagActivity) context, this, "checkout: my bag", buyNowCheckout, false, ((MyBagActivity) context).getCart());
            nonEligibleCouponsList.setAdapter(nonEligibleAdapter);
            nonEligibleCouponsList.setLayoutManager(new LinearLayoutManager(context));
            nonEligibleCouponsList.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        }

        // A null bank list, unlike an empty one, drops the tab UI. The tabs are hidden, the
        // discount info and cart icon are shown, and the regular list is displayed directly. For
        // example, with two eligible coupons and a null bank list, those two show without tabs;
        // with an empty bank list instead, the bank tab is selected and the empty text shows.
        if (couponResponse.getActiveEligibleBankCouponList() == null) {
            bankTab.setVisibility(View.GONE);
            couponsTab.setVisibility(View.GONE);
            rootView.findViewById(R.id.disount_info).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.img_cart_info_icon).setVisibility(View.VISIBLE);
            if (!GeneralUtils.isNullOrEmpty(couponResponse.getActiveEligibleCouponList())) {
                eligibleCouponsList.setVisibility(View.VISIBLE);
                bankCouponsList.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
                eligibleCouponsList.setVisibility(View.GONE);
                bankCouponsList.setVisibility(View.GONE);
            }
        }
    }

    private void showTooltip(View anchorView, String message) {
        // Uses the dialog's context, so getDialog must be non-null, as it is while the dialog is
        // showing. The tooltip sits above the anchor and closes on any touch.
        Tooltip.Builder builder = new Tooltip.Builder(getDialog().getContext());
        builder.anchor(anchorView, 0, 0, false);
        builder.closePolicy(ClosePolicy.Companion.getTOUCH_ANYWHERE_CONSUME());
        builder.showDuration(0L);
        builder.text(message);
        builder.styleId(R.style.CheckoutToolTipStyle);
        builder.overlay(false);
        builder.maxWidth(600);
        builder.create().show(anchorView, Tooltip.Gravity.TOP, false);
    }

    private void fetchCoupons() {
        // Loading state: this layout and the progress layout stay visible until either callback
        // hides them, and the list is hidden meanwhile.
        rootView.findViewById(R.id.error_default_layout).setVisibility(View.VISIBLE);
        allCouponsList.setVisibility(View.GONE);
        HttpService.getInstance()
                .getCouponsBasedOnGuid(buyNowCheckout)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CouponResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        couponsDisposable = d;
                    }

                    @Override
                    public void onNext(CouponResponse couponResponse) {
                        rootView.findViewById(R.id.error_default_layout).setVisibility(View.GONE);
                        rootView.findViewById(R.id.progress_layout).setVisibility(View.GONE);
                        // A null or unsuccessful response only clears the loading layouts and
                        // leaves no coupon list visible.
                        if (couponResponse != null && couponResponse.isSuccess()) {
                            if (hasAnyCoupons(couponResponse)) {
                                renderCouponResponse(couponResponse);
                            } else {
                                List<Coupons> couponsList = new ArrayList<>();
                                allCouponsList.setVisibility(View.VISIBLE);
                                // Closed coupons are included only for a complete customer, and
                                // they come before the open coupons in the merged list.
                                if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer()) && !GeneralUtils.isNullOrEmpty(couponResponse.getClosedcouponsList())) {
                                    couponsList.addAll(couponResponse.getClosedcouponsList());
                                }
                                if (!GeneralUtils.isNullOrEmpty(couponResponse.getOpencouponsList())) {
                                    couponsList.addAll(couponResponse.getOpencouponsList());
                                }
                                showCouponList(couponsList);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        rootView.findViewById(R.id.error_default_layout).setVisibility(View.GONE);
                        rootView.findViewById(R.id.progress_layout).setVisibility(View.GONE);
                        // On failure the empty state replaces the loading layouts before the
                        // activity reports the error.
                        emptyStateLayout.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                        ((BaseActivity) context).hideProgressHUD();
                        ((BaseActivity) context).handleRetrofitError(e, "checkout: my bag", "Coupons");
                    }

                    @Override
                    public void onComplete() {
                        ((BaseActivity) context).hideProgressHUD();
                    }
                });
    }

    /**
     * Builds "USE CODE " followed by the code. Both color spans cover indices 0 to 9, which is
     * exactly the nine-character prefix including its trailing space, so the code itself keeps the
     * view's default color.
     */
    private Spannable buildAppliedCouponText(Context context, String couponCode) {
        String text = "USE CODE " + couponCode;
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.link_text_color)),
                0,
                9,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannable.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.coupon_code_text_color)),
                0,
                9,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannable;
    }

    private void initViews() {
        emptyText = rootView.findViewById(R.id.txt_empty_list);
        ineligibleInfoIcon = rootView.findViewById(R.id.img_info_icon);
        cartInfoIcon = rootView.findViewById(R.id.img_cart_info_icon);
        nonEligibleContainer = rootView.findViewById(R.id.container_bottom_coupons);
        emptyStateLayout = rootView.findViewById(R.id.eligible_empty_view);
        eligibleCouponsList = rootView.findViewById(R.id.eligible_coupons_list);
        nonEligibleCouponsList = rootView.findViewById(R.id.bottom_coupons_list);
        bankCouponsList = rootView.findViewById(R.id.bank_coupons_list);
        bankTab = rootView.findViewById(R.id.tv_save_with_bank);
        couponsTab = rootView.findViewById(R.id.tv_coupons);
        restrictedNoteView = rootView.findViewById(R.id.container_restricted_note);
        appliedCouponText = rootView.findViewById(R.id.tv_applied_coupon);
        nonEligibleToggle = rootView.findViewById(R.id.tv_your_coupons);
        applyButton = rootView.findViewById(R.id.btn_apply);
        couponCodeInput = rootView.findViewById(R.id.et_coupon_code);
        // Append an all-caps filter to the input's existing filters
        InputFilter[] inputFilters = couponCodeInput.getFilters();
        InputFilter[] updatedFilters = new InputFilter[inputFilters.length + 1];
        System.arraycopy(inputFilters, 0, updatedFilters, 0, inputFilters.length);
        updatedFilters[inputFilters.length] = new InputFilter.AllCaps();
        couponCodeInput.setFilters(updatedFilters);
        allCouponsList = rootView.findViewById(R.id.coupons_list);
        subtitleText = rootView.findViewById(R.id.text_subtitle);
        TextView joinButton = rootView.findViewById(R.id.btn_join_colon);
        // The progress layout stays visible until the first response or error.
        rootView.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
        // A complete customer does not see the join button.
        if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer()))
            joinButton.setVisibility(View.GONE);
        // The arguments are read before the input setup below, which depends on selectedCoupon.
        Bundle arguments = getArguments();
        if (arguments != null) {
            selectedCoupon = (Coupons) arguments.getSerializable("INTENT_PARAM_COUPON_MODEL");
            buyNowCheckout = arguments.getBoolean("is_buy_now_checkout", false);
        }
        couponCodeInput.setEnabled(true);
        // With an applied code, the input shows that code read-only and the button reads Remove;
        // the apply handler treats this state as a release request.
        if (selectedCoupon != null && !TextUtils.isEmpty(selectedCoupon.getCouponCode())) {
            couponCodeInput.setText(selectedCoupon.getCouponCode());
            couponCodeInput.setEnabled(false);
            applyButton.setText(context.getString(R.string.remove));
        }
        joinButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                Intent loginIntent;
                // If the preference is missing, the mobile login screen is chosen. Both paths use
                // request code 315 with the same extras and action, and the dialog is dismissed
                // afterwards.
                if (AppPreferences.getInstance(context).getBoolean("is_MPL_Android_MNL_Login_True_V1", true)) {
                    loginIntent = new Intent(context, ActivityMobileLogin.class);
                    loginIntent.putExtra("INTENT_PARAM_SCREEN_NAME", "coupons");
                    loginIntent.putExtra("INTENT_PARAM_SECTION_NAME", "checkout");
                    loginIntent.setAction("INTENT_REQUEST_CODE_LOGIN_FOR_APPLY_COUPON");
                    GeneralUtils.showJoinScreen(context, null, true, 315, loginIntent);
                } else {
                    loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.putExtra("INTENT_PARAM_SCREEN_NAME", "coupons");
                    loginIntent.putExtra("INTENT_PARAM_SECTION_NAME", "checkout");
                    loginIntent.setAction("INTENT_REQUEST_CODE_LOGIN_FOR_APPLY_COUPON");
                    startActivityForResult(loginIntent, 315);
                }
                dismiss();
            }
        });
        applyButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // An applied coupon with a code plus non-empty input means the button is showing
                // Remove, so the click asks eligibleAdapter to release that coupon.
                if (selectedCoupon != null &&
                        !TextUtils.isEmpty(selectedCoupon.getCouponCode()) &&
                        !TextUtils.isEmpty(couponCodeInput.getText().toString())) {
                    eligibleAdapter.confirmRelease(selectedCoupon);
                } else if (!TextUtils.isEmpty(couponCodeInput.getText().toString())) {
                    if (selectedCoupon != null && selectedCoupon.isSelected()) {
                        if (!TextUtils.isEmpty(selectedCoupon.getCouponCode()) && couponCodeInput.getText().toString().equalsIgnoreCase(selectedCoupon.getCouponCode())) {
                            ((BaseActivity) context)
                                    .displayToastWithTrackError(
                                            context.getString(R.string.coupon_already_applied),
                                            1,
                                            "checkout: my bag",
                                            false,
                                            true,
                                            "checkout");
                            return;
                        }
                    }
                    // The new coupon carries only the typed code, which the input filter has
                    // already upper-cased. The currently applied coupon, if there is one, is
                    // passed to the adapter before the new coupon is toggled on.
                    Coupons newCoupon = new Coupons();
                    newCoupon.setCouponCode(couponCodeInput.getText().toString());
                    if (selectedCoupon != null) {
                        eligibleAdapter.setAppliedCoupon(selectedCoupon);
                    }
                    eligibleAdapter.toggleCoupon(newCoupon, false);
                } else {
                    ((BaseActivity) context)
                            .displayToastWithTrackError(
                                    context.getString(R.string.coupon_cant_be_empty),
                                    1,
                                    "checkout: my bag",
                                    false,
                                    true,
                                    "checkout");
                }
            }
        });
        cartInfoIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                showTooltip(cartInfoIcon, "Coupons shown are based on products added in your cart.");
            }
        });
        ineligibleInfoIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                showTooltip(ineligibleInfoIcon, "To use these coupons, you might have to add or modify products in your cart");
            }
        });
        nonEligibleToggle.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Collapses or expands the non-eligible list. When expanding, it scrolls so the
                // section's top comes into view and flips the arrow icon to match.
                if (nonEligibleCouponsList.getVisibility() == View.VISIBLE) {
                    nonEligibleCouponsList.setVisibility(View.GONE);
                    nonEligibleToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                } else {
                    nonEligibleCouponsList.setVisibility(View.VISIBLE);
                    NestedScrollView scrollView = rootView.findViewById(R.id.container);
                    scrollView.smoothScrollTo(0, nonEligibleContainer.getTop());
                    nonEligibleToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                }
            }
        });
        bankTab.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Shows the empty text when the bank list has no adapter or its adapter has zero
                // items; the restricted note follows the bank flag.
                bankTab.setSelected(true);
                emptyText.setVisibility(bankCouponsList.getAdapter() != null && bankCouponsList.getAdapter().getItemCount() > 0 ? View.GONE : View.VISIBLE);
                couponsTab.setSelected(false);
                bankTab.setTypeface(ResourcesCompat.getFont(context, R.font.medium));
                couponsTab.setTypeface(ResourcesCompat.getFont(context, R.font.regular));
                eligibleCouponsList.setVisibility(View.GONE);
                bankCouponsList.setVisibility(View.VISIBLE);
                restrictedNoteView.setVisibility(hasRestrictedBank ? View.VISIBLE : View.GONE);
                if (restrictedBankCoupon != null) {
                    appliedCouponText.setText(buildAppliedCouponText(view.getContext(), restrictedBankCoupon.getCouponCode()));
                }
            }
        });
        couponsTab.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Mirrors the bank tab handler for regular coupons, using the regular restricted
                // flag and coupon.
                bankTab.setSelected(false);
                emptyText.setVisibility(eligibleCouponsList.getAdapter() != null && eligibleCouponsList.getAdapter().getItemCount() > 0 ? View.GONE : View.VISIBLE);
                couponsTab.setSelected(true);
                bankTab.setTypeface(ResourcesCompat.getFont(context, R.font.regular));
                couponsTab.setTypeface(ResourcesCompat.getFont(context, R.font.medium));
                eligibleCouponsList.setVisibility(View.VISIBLE);
                bankCouponsList.setVisibility(View.GONE);
                restrictedNoteView.setVisibility(hasRestrictedCoupon ? View.VISIBLE : View.GONE);
                if (restrictedCoupon != null) {
                    appliedCouponText.setText(buildAppliedCouponText(view.getContext(), restrictedCoupon.getCouponCode()));
                }
            }
        });
        GeneralUtils.setHtmlText(subtitleText, context.getString(R.string.apply_coupon_note));
        // The empty placeholder list creates eligibleAdapter before the request returns, so the
        // apply button can use it from the first tap.
        showCouponList(new ArrayList<>());
        fetchCoupons();

        AnalyticsTracker.trackCampaignLink(context, "checkout: coupons", "checkout", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false, "");
    }

    /**
     * Bank coupons are not counted here, so a response that has only bank coupons takes the
     * flat-list path.
     */
    private boolean hasAnyCoupons(CouponResponse couponResponse) {
        return !GeneralUtils.isNullOrEmpty(couponResponse.getActiveEligibleCouponList()) ||
                !GeneralUtils.isNullOrEmpty(couponResponse.getActiveNonEligibleCouponList());
    }

    /**
     * These setters use views assigned in initViews, so they must be called only after
     * onCreateView.
     */
    public void setCouponCodeText(String codeText) {
        couponCodeInput.setText(codeText);
    }

    /**
     * Only the field changes; the input, button and any lists already shown are not updated.
     */
    public void setSelectedCoupon(Coupons coupon) {
        selectedCoupon = coupon;
    }

    public void setApplyButtonText(String buttonText) {
        applyButton.setText(buttonText);
    }

    @Override
    public int getThemeId() {
        return R.style.CheckoutBottomSheetTheme;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews finds every view through rootView, so it must run after rootView is assigned.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Disposing a live request stops its callbacks from reaching this fragment's views after
        // they are torn down.
        if (couponsDisposable != null) {
            couponsDisposable.dispose();
            couponsDisposable = null;
        }
        super.onDestroyView();
    }

    /**
     * Returns null before onCreateView has run.
     */
    public EditText getCouponCodeInput() {
        return couponCodeInput;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon_selection;
    }
}
