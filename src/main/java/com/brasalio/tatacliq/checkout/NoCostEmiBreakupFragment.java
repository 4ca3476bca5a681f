/*
 * Shows a no-cost EMI breakup dialog at checkout, with summary lines for tenure, discount, card
 * blocking amount and monthly payment above a per-product list drawn by an inner adapter. Callers
 * pass the breakup and payment holder through showBreakUp, which may run before the view exists.
 * initViews reads the bank name and eligible count from arguments, then replays showBreakUp once
 * the views are found. Tapping an ineligible item's notice moves that item to the wishlist through
 * HttpService, sets cartChanged and asks the payment holder to reapply the coupon. On dismiss, a
 * changed cart makes the hosting CheckoutActivity redisplay its order summary.
 */
package com.brasalio.tatacliq.checkout;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.adapter.paymentmethodholder.EMIPaymentMethodHolder;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.NoCostEMIItemBreakUp;
import com.brasalio.tatacliq.model.NoCostEMIItemBreakupDetail;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NoCostEmiBreakupFragment extends BaseDialogFragment {

    private View rootView;
    private RecyclerView breakupList;
    private TextView tenureText, discountText, blockingText, monthlyText;

    /**
     * Last breakup passed in with a non-empty detail list; kept so initViews can render it once
     * views exist, and read by moveToWishList by row position.
     */
    private NoCostEMIItemBreakUp breakUp;
    /**
     * Same list as breakUp's details; it backs the adapter's item count and row binding.
     */
    private List<NoCostEMIItemBreakupDetail> breakupDetails;
    private EMIPaymentMethodHolder paymentHolder;
    /**
     * Read from arguments in initViews; compared against the cart's non-giveaway count and shown
     * in the discount line.
     */
    private int eligibleProductCount = 0;
    /**
     * Set only after a successful wishlist move; read in onDismiss to decide whether the order
     * summary must be refreshed.
     */
    private boolean cartChanged;
    private String bankName;

    /**
     * Stores the payment holder on every call, but keeps the breakup only when its detail list is
     * non-empty, so a null or empty breakup leaves earlier state and views as they were. Before
     * onCreateView the views are null, so nothing is drawn until initViews calls back in.
     */
    public void showBreakUp(NoCostEMIItemBreakUp breakUp, EMIPaymentMethodHolder paymentHolder) {
        this.paymentHolder = paymentHolder;
        if (breakUp != null && !GeneralUtils.isNullOrEmpty(breakUp.getItemBreakUpDetailList())) {
            this.breakUp = breakUp;
            if (breakupList != null) {

                // Hidden first so a repeat call clears a notice left by an earlier call.
                rootView.findViewById(R.id.text_no_cost_eligible_products).setVisibility(View.GONE);
                // Assumes the host is a CheckoutActivity; any other context fails this cast.
                Cart cart = ((CheckoutActivity) context).getCart();
                if (cart != null && !GeneralUtils.isNullOrEmpty(cart.getProducts())) {
                    int productCount = 0;
                    // Counts cart products not flagged "Y" as giveaways; e.g. three products with
                    // one giveaway gives 2, and with eligibleProductCount 1 the notice appears
                    // naming 1 eligible product.
                    for (CartProduct cartProduct : cart.getProducts()) {
                        if (!"Y".equalsIgnoreCase(cartProduct.getIsGiveAway()))
                            ++productCount;
                    }
                    if (productCount > eligibleProductCount) {
                        rootView.findViewById(R.id.text_no_cost_eligible_products).setVisibility(View.VISIBLE);
                        ((TextView) rootView.findViewById(R.id.text_no_cost_eligible_products)).setText(context.getString(R.string.text_no_cost_eligible_products, eligibleProductCount));
                    }
                }
                // Without a bank name the tenure line keeps whatever text it already had.
                if (!TextUtils.isEmpty(bankName))
                    tenureText.setText(context.getString(R.string.text_emi_tenure, bankName, breakUp.getTenure()));
                // Each amount is converted from its double value to a string and formatted as a
                // price; the discount line also carries the eligible product count.
                discountText.setText(context.getString(R.string.text_emi_discount, GeneralUtils.formatPrice(context, String.valueOf(breakUp.getNoCostEMIDiscountValue().getDoubleValue())), eligibleProductCount));
                blockingText.setText(context.getString(R.string.text_emi_blocking_amount, GeneralUtils.formatPrice(context, String.valueOf(breakUp.getCardBlockingAmount().getDoubleValue()))));
                monthlyText.setText(context.getString(R.string.text_emi_payable, GeneralUtils.formatPrice(context, String.valueOf(breakUp.getNoCostEMIPerMonthPayable().getDoubleValue())), breakUp.getTenure()));
                // The info block shows the server's EMI info text when present and is hidden
                // otherwise.
                if (!TextUtils.isEmpty(breakUp.getEmiInfo())) {
                    rootView.findViewById(R.id.no_cost_emi_info).setVisibility(View.VISIBLE);
                    ((TextView)rootView.findViewById(R.id.text_no_cost_no_additional_emi)).setText(breakUp.getEmiInfo());
                } else
                    rootView.findViewById(R.id.no_cost_emi_info).setVisibility(View.GONE);
                breakupDetails = breakUp.getItemBreakUpDetailList();
                bindBreakupList(breakupDetails);
            }
        }
    }

    /**
     * Builds a fresh adapter and layout manager on each call; an empty list leaves any existing
     * adapter in place.
     */
    private void bindBreakupList(List<NoCostEMIItemBreakupDetail> breakupDetails) {
        if (!GeneralUtils.isNullOrEmpty(breakupDetails)) {
            BreakupAdapter breakupAdapter = new BreakupAdapter();
            breakupList.setAdapter(breakupAdapter);
            breakupList.setLayoutManager(new LinearLayoutManager(context));
        }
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

    /**
     * When a wishlist move changed the cart, shows a progress HUD and has the activity redisplay
     * its order summary before the base dismiss runs.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (cartChanged) {
            ((BaseActivity) context).showProgressHUD(false);
            ((CheckoutActivity)context).displayOrderSummary(false, false);
        }
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates getLayoutId(); views must be looked up before initViews replays
        // showBreakUp.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        return rootView;
    }

    @Override
    public int getThemeId() {
        return R.style.AlertDialogStyle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.auto_apply_bottom_sheet;
    }

    private void initViews() {
        tenureText = rootView.findViewById(R.id.text_no_cost_tenure);
        discountText = rootView.findViewById(R.id.text_emi_discount_amount);
        blockingText = rootView.findViewById(R.id.text_no_cost_blocking_amount);
        monthlyText = rootView.findViewById(R.id.text_no_cost_monthly_payable);
        breakupList = rootView.findViewById(R.id.recyclerViewBreakUp);
        // getArguments() is used without a null check, so the fragment must be created with
        // arguments set; a missing count key reads as 0.
        bankName = getArguments().getString("INTENT_PARAM_NO_COST_EMI_BANK_NAME");
        eligibleProductCount = getArguments().getInt("INTENT_PARAM_NO_COST_ELIGIBLE_PRODUCT_COUNT");
        // Replays the breakup stored by an earlier showBreakUp call now that the views exist.
        showBreakUp(breakUp, paymentHolder);
        // Records a tracking event for this screen with the saved pin code, or a default when none
        // is saved.
        AnalyticsTracker.trackCampaignLink(context, "checkout: no cost emi product wise breakup", "checkout", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false, "");

    }

    /**
     * Renders one row per entry of breakupDetails; getItemCount reads the field directly, so it
     * must be non-null while this adapter is attached, which bindBreakupList ensures.
     */
    private class BreakupAdapter extends RecyclerView.Adapter<BreakupAdapter.BreakupViewHolder> {

        @NonNull
        @Override
        public NoCostEmiBreakupFragment.BreakupAdapter.BreakupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NoCostEmiBreakupFragment.BreakupAdapter.BreakupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_no_cost_breakup, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BreakupViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return breakupDetails.size();
        }

        public class BreakupViewHolder extends RecyclerView.ViewHolder {

            private TextView titleText, noticeText, eligibilityText, lineValueText, bankInterestText, discountText, totalText, perMonthText,quantityText;

            public BreakupViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.text_product_name);
                noticeText = itemView.findViewById(R.id.text_no_cost_notice);
                eligibilityText = itemView.findViewById(R.id.text_no_cost_eligibility);
                lineValueText = itemView.findViewById(R.id.text_line_value);
                bankInterestText = itemView.findViewById(R.id.text_single_bank_interest);
                discountText = itemView.findViewById(R.id.text_no_cost_discount);
                totalText = itemView.findViewById(R.id.text_no_cost_item_total);
                perMonthText = itemView.findViewById(R.id.text_per_month_payable);
                quantityText = itemView.findViewById(R.id.text_no_cost_item_quantity);
            }

            /**
             * Takes the row's item by position from breakUp's list, the same list breakupDetails
             * points to, and sends its product code, USSID and entry number; the entry number must
             * parse as an integer or parseInt throws before any request is made.
             */
            private void moveToWishList(final int position) {
                ((BaseActivity) context).showProgressHUD(false);
                ((CheckoutActivity)context).getCart();
                NoCostEMIItemBreakupDetail itemBreakupDetail = breakUp.getItemBreakUpDetailList().get(position);
                // The request runs on the io scheduler and results are delivered on the main
                // thread, so the HUD and views can be touched in the callbacks.
                HttpService.getInstance().moveProductToWishList(itemBreakupDetail.getProductCode(), itemBreakupDetail.getUSSID(), Integer.parseInt(itemBreakupDetail.getEntryNumber()), "", "", false)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Cart>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Cart cart) {
                                ((BaseActivity) context).hideProgressHUD();
                                // A null or unsuccessful cart only hides the HUD; success marks
                                // the cart changed and has the payment holder reapply the no-cost
                                // coupon.
                                if (cart != null && cart.isSuccess()) {
                                    cartChanged = true;
                                    paymentHolder.reapplyNoCostCoupon(3);
                                }
                            }

                            // Hides the HUD and lets the activity report the failure with this
                            // screen's tracking labels.
                            @Override
                            public void onError(Throwable e) {
                                ((BaseActivity) context).hideProgressHUD();
                                ((BaseActivity) context).handleRetrofitError(e, "checkout: no cost emi product wise breakup", "No Cost EMi");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            public void bind(final int position) {
                // A null entry leaves the recycled row showing its previous content.
                NoCostEMIItemBreakupDetail itemBreakupDetail = breakupDetails.get(position);
                if (itemBreakupDetail != null) {
                    titleText.setText(itemBreakupDetail.getProductTitle());
                    eligibilityText.setText(itemBreakupDetail.isNoCostEMIEligible() ? context.getString(R.string.text_no_cost_eligible) : context.getString(R.string.text_no_cost_not_eligible));
                    // The cart id comes from the buy-now preference during a buy-now checkout and
                    // from the regular cart id otherwise; an empty value means no cart is known.
                    String cartId = ((CheckoutActivity) context).isBuyNowCheckout() ? AppPreferences.getInstance(context).getString("PREF_BUY_NOW_CART_OBJECT_WITH_GUID", "") : AppPreferences.getInstance(context).getString("pref_cart_id", "");
                    // The move-to-wishlist notice is offered only for ineligible items of a known cart
                    noticeText.setVisibility(TextUtils.isEmpty(cartId) || itemBreakupDetail.isNoCostEMIEligible() || ((CheckoutActivity) context).isLoyaltyApplicable() || ((CheckoutActivity) context).isFailedCheckout() ? View.GONE : View.VISIBLE);
                    GeneralUtils.setPriceText(context, lineValueText, String.valueOf(itemBreakupDetail.getLineValue().getDoubleValue()));
                    GeneralUtils.setPriceText(context, bankInterestText, String.valueOf(itemBreakupDetail.getLineBankInterst().getDoubleValue()));
                    // The line discount is negated so it displays as a deduction, e.g. 250.0
                    // becomes "-250.0" before price formatting.
                    GeneralUtils.setPriceText(context, discountText, String.valueOf(-itemBreakupDetail.getNoCostEMILineDiscount().getDoubleValue()));
                    GeneralUtils.setPriceText(context, totalText, String.valueOf(itemBreakupDetail.getLineTotalValue().getDoubleValue()));
                    GeneralUtils.setPriceText(context, perMonthText, String.valueOf(itemBreakupDetail.getPerMonthEMILineValue().getDoubleValue()));
                    quantityText.setText(context.getString(R.string.text_item_quantity_no_cost, String.valueOf(itemBreakupDetail.getQuantity())));

                    noticeText.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            // Re-reads the cart id at click time, so a cart cleared after binding
                            // gets the login toast instead of a wishlist request.
                            String cartId = ((CheckoutActivity) context).isBuyNowCheckout() ? AppPreferences.getInstance(context).getString("PREF_BUY_NOW_CART_OBJECT_WITH_GUID", "") : AppPreferences.getInstance(context).getString("pref_cart_id", "");
                            if (!TextUtils.isEmpty(cartId))
                                moveToWishList(position);
                            else
                                ((BaseActivity) context).displayToastWithTrackError(context.getString(R.string.text_no_cost_login), Toast.LENGTH_LONG, "checkout: no cost emi product wise breakup", true, true, "No cost Emi");
                        }
                    });
                }
            }
        }
    }
}
