/*
 * Shows a list of coupons and lets the user apply or remove one through HttpService, keeping the
 * list, the owning dialog and a listener in step with the result. Each row is drawn from the
 * shared coupons list by position. In checkout mode, tapping a coupon whose type is not BANKCOUPON
 * calls toggleCoupon directly, or calls confirmRelease first when that coupon is already selected.
 * toggleCoupon sends a release or apply request, and on success it rewrites the selected flags,
 * the appliedCoupon field and the dialog's input, then redraws every row. appliedCoupon is shared
 * between binding and the network callbacks. The context is cast to BaseActivity for progress,
 * toasts and lifecycle checks, so it must be one.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.checkout.BaseDialogFragment;
import com.brasalio.tatacliq.checkout.CouponSelectionFragment;
import com.brasalio.tatacliq.model.ApplyCouponsResponse;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.mycoupons.Coupons;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String pageName;
    /**
     * Rows are bound from this list by position; toggleCoupon changes the selected flag of its
     * items in place.
     */
    private List<Coupons> coupons;
    /**
     * Cast to BaseActivity wherever progress, toasts or isFinishing are needed.
     */
    private Context context;
    /**
     * Owning dialog. When it is a CouponSelectionFragment, its code input and apply button are
     * updated after each response. It is dismissed after a successful request if it is resumed.
     */
    private BaseDialogFragment dialog;
    private OnCouponAppliedListener couponListener;
    /**
     * Passed to every apply and release request.
     */
    private boolean isGuest;
    /**
     * Chooses the row styling and whether rows react to clicks at all; outside checkout the rows
     * only display.
     */
    private boolean isCheckout;
    /**
     * Coupon last known to be applied. It is set by setAppliedCoupon, by bind whenever a selected
     * row is drawn, and by toggleCoupon after a success. After a release it still points at the
     * released coupon, but that coupon's selected flag is false.
     */
    private Coupons appliedCoupon;
    /**
     * Used only as an analytics argument.
     */
    private Cart cart;

    public CouponAdapter(Context context, List<Coupons> coupons, OnCouponAppliedListener listener, BaseDialogFragment dialog,
                         String pageName, boolean isGuest, boolean isCheckout, Cart cart) {
        this.context = context;
        this.dialog = dialog;
        this.couponListener = listener;
        this.coupons = coupons;
        this.pageName = pageName;
        this.isGuest = isGuest;
        this.isCheckout = isCheckout;
        this.cart = cart;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_coupon, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CouponViewHolder instances.
        CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
        couponViewHolder.bind(position);
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        private TextView actionText;
        private AppCompatCheckBox checkBox;
        private TextView nameText;
        private TextView descriptionText;
        private TextView amountText;
        private TextView expiryText;
        private TextView statusText;
        private TextView maxDiscountText;
        private Group expiryGroup;
        private Group discountGroup;

        public CouponViewHolder(View itemView) {
            super(itemView);
            actionText = itemView.findViewById(R.id.actionText);
            checkBox = itemView.findViewById(R.id.checkBox);
            nameText = itemView.findViewById(R.id.nameText);
            descriptionText = itemView.findViewById(R.id.descriptionText);
            amountText = itemView.findViewById(R.id.amountText);
            expiryText = itemView.findViewById(R.id.expiryText);
            statusText = itemView.findViewById(R.id.statusText);
            maxDiscountText = itemView.findViewById(R.id.maxDiscountText);
            expiryGroup = itemView.findViewById(R.id.exp_group);
            discountGroup = itemView.findViewById(R.id.discount_group);
        }

        public void bind(int position) {
            if (GeneralUtils.isNullOrEmpty(coupons)) {
                return;
            }
            final Coupons coupon = coupons.get(position);

            // Copies the applied state onto the row whose code matches ignoring case, so a coupon
            // seeded through setAppliedCoupon shows with the right state even if the list item's
            // own flag differs.
            if (appliedCoupon != null && appliedCoupon.getCouponCode().equalsIgnoreCase(coupon.getCouponCode())) {
                coupon.setSelected(appliedCoupon.isSelected());
            }

            if (coupon != null) {
                // Checkout rows get the primary background with black text; all others get a white
                // background.
                nameText.setBackground(ContextCompat.getDrawable(context, (isCheckout) ? R.drawable.bg_coupon_code_primary : R.drawable.bg_coupon_code_white));
                nameText.setTextColor(ContextCompat.getColor(context, (isCheckout) ? R.color.black : R.color.threepart_black));

                // Outside checkout the texts are dimmed: the description to 0.7 and the rest to
                // 0.55.
                descriptionText.setAlpha(isCheckout ? 1 : 0.7f);
                expiryText.setAlpha(isCheckout ? 1 : 0.55f);
                maxDiscountText.setAlpha(isCheckout ? 1 : 0.55f);
                amountText.setAlpha(isCheckout ? 1 : 0.55f);
                statusText.setAlpha(isCheckout ? 1 : 0.55f);

                // The action text appears only in checkout and only for coupons with an empty or
                // non-BANKCOUPON type. The checkbox is GONE in both branches.
                if (isCheckout && (TextUtils.isEmpty(coupon.getCouponType()) || !"BANKCOUPON".equalsIgnoreCase(coupon.getCouponType()))) {
                    checkBox.setVisibility(View.GONE);
                    actionText.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                    actionText.setVisibility(View.GONE);
                }

                // A selected row shows the applied label in a red outline. Drawing it also records
                // the coupon as appliedCoupon, so if several items were flagged, the last one
                // bound wins.
                if (coupon.isSelected()) {
                    actionText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_outline_red_flag));
                    actionText.setTextColor(ContextCompat.getColor(context, R.color.red_flag));
                    actionText.setText(R.string.applied);
                    actionText.setGravity(Gravity.CENTER_VERTICAL);
                    checkBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_green));
                    appliedCoupon = coupon;
                } else {
                    // An unselected row shows a plain, right-aligned green apply label.
                    actionText.setBackground(null);
                    actionText.setText(R.string.apply);
                    actionText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    actionText.setTextColor(ContextCompat.getColor(context, R.color.green));
                    checkBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox));
                }

                nameText.setText(coupon.getCouponName());
                bindDescription(coupon, descriptionText);

                // A max discount of zero hides its group, but the price text is still written into
                // the hidden view.
                if(coupon.getMaxDiscount() == 0)
                    discountGroup.setVisibility(View.GONE);
                else
                    discountGroup.setVisibility(View.VISIBLE);
                GeneralUtils.setPriceText(context, maxDiscountText, String.valueOf(coupon.getMaxDiscount()));
                if(!TextUtils.isEmpty(coupon.getCouponExpiryDate())){
                    this.expiryGroup.setVisibility(View.VISIBLE);

                    // A six-part date is shortened to "day month, yy"
                    String expiry = coupon.getCouponExpiryDate();
                    // Only a string of exactly six space-separated parts is reordered: part 2,
                    // then part 1, then a comma, then part 5. Part 5 keeps only its last two
                    // characters when it is four characters long. Any other shape is shown
                    // unchanged.
                    String[] expSplit = expiry.split(" ");
                    if (expSplit != null && expSplit.length == 6) {
                        expiry = expSplit[2] + " " + expSplit[1] + ", " + (expSplit[5] != null &&expSplit[5].length() == 4? expSplit[5].substring(2):expSplit[5]);
                    }

                    expiryText.setText(expiry);
                }
                else{
                    this.expiryGroup.setVisibility(View.GONE);
                }
                // Listeners are attached only in checkout; since isCheckout is fixed per adapter,
                // recycled holders never mix the two modes.
                if (isCheckout) {
                    actionText.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            // Bank coupons ignore taps. For other coupons, a selected one goes
                            // through the confirmation dialog before release. An unselected one
                            // calls toggleCoupon with release false, because isSelected() is false
                            // at that point.
                            if (TextUtils.isEmpty(coupon.getCouponType()) || !"BANKCOUPON".equalsIgnoreCase(coupon.getCouponType())) {
                                if (coupon.isSelected()) {
                                    confirmRelease(coupon);
                                } else {
                                    toggleCoupon(coupon, coupon.isSelected());
                                }
                            }
                        }
                    });
                    // Same handling for the checkbox, although bind keeps the checkbox hidden.
                    checkBox.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            if (TextUtils.isEmpty(coupon.getCouponType()) || !"BANKCOUPON".equalsIgnoreCase(coupon.getCouponType())) {
                                if (coupon.isSelected()) {
                                    confirmRelease(coupon);
                                } else {
                                    toggleCoupon(coupon, coupon.isSelected());
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the row's description from the trimmed description followed by a terms label. The
     * label is added only when the coupon has a non-empty terms URL, and only that label is made
     * clickable to open the URL. When both parts are empty, the view is hidden instead.
     */
    private void bindDescription(final Coupons coupon, TextView descriptionText) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (coupon.getDescription() != null && !coupon.getDescription().equalsIgnoreCase("")) {
            stringBuilder.append(coupon.getDescription().trim());
            // The colour span is set before the terms label is appended, so outside checkout it
            // covers only the description text.
            if(!isCheckout)
                stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#884a4a4a")), 0,  stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        if (coupon.getTnc() != null && !coupon.getTnc().equalsIgnoreCase("")) {
            // The two-space gap is added only when a description comes before the label.
            if (stringBuilder.length() > 0) {
                stringBuilder.append("  ");
            }
            stringBuilder.append(context.getString(R.string.tc_apply));
        }
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                GeneralUtils.openPageWithDefaults(context, coupon.getTnc(), "T&C's", false, null, null, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Turns off the default link underline; the link colour is supplied through
                // highlightText instead.
                ds.setUnderlineText(false);
            }
        };

        if (stringBuilder.length() > 0) {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(stringBuilder);
            // highlightText is given the label string and the clickable span, so the span is
            // attached to the label, which was appended after the description.
            if (coupon.getTnc() != null && !coupon.getTnc().equalsIgnoreCase("")) {
                GeneralUtils.highlightText(context, descriptionText, context.getResources().getString(R.string.tc_apply), clickableSpan, ContextCompat.getColor(context, R.color.rueben_matisse));
            }
        } else {
            descriptionText.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return coupons != null ? coupons.size() : 0;
    }

    /**
     * With release true, the method releases coupon. With release false, it applies coupon
     * directly, unless appliedCoupon is still selected; in that case it first releases
     * appliedCoupon and, on success, calls itself again to apply coupon. Example: with A applied
     * and B tapped, the first call releases A. Its success clears A's flag and calls
     * toggleCoupon(B, false), which now sees A unselected and sends the apply for B.
     */
    public void toggleCoupon(final Coupons coupon, final boolean release) {
        ((BaseActivity) context).showProgressHUD(false);
        Observable<ApplyCouponsResponse> observable;
        if (!release) {
            // A coupon that is already applied is released first; the new one is applied afterwards
            if (appliedCoupon != null && appliedCoupon.isSelected()) {
                observable = HttpService.getInstance().releaseCoupon(appliedCoupon.getCouponCode(),
                        false, null, null, isGuest);
            } else {
                observable = HttpService.getInstance().applyCoupon(coupon.getCouponCode(), false, isGuest);
            }
        } else {
            observable = HttpService.getInstance().releaseCoupon(coupon.getCouponCode(),
                    false, null, null, isGuest);
        }
        // The request runs on the IO scheduler, and every callback below runs on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApplyCouponsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ApplyCouponsResponse response) {
                        // Responses that arrive after the activity has begun finishing are
                        // dropped, including the call that hides the progress HUD.
                        if (context != null && !((BaseActivity) context).isFinishing()) {
                            if (response != null && response.isSuccess()) {
                                // This is the chained case, where the previous coupon was just
                                // released before applying the new one. The listener is called
                                // here with the release response, and again by the nested call
                                // with the apply response. The return skips hideProgressHUD
                                // because the nested call shows and hides its own HUD.
                                if (!release && appliedCoupon != null && appliedCoupon.isSelected()) {
                                    appliedCoupon.setSelected(false);
                                    toggleCoupon(coupon, release);
                                    notifyDataSetChanged();
                                    if (dialog instanceof CouponSelectionFragment) {
                                        ((CouponSelectionFragment) dialog).setCouponCodeText("");
                                        ((CouponSelectionFragment) dialog).setApplyButtonText(context.getString(R.string.apply));
                                    }
                                    if (couponListener != null) {
                                        couponListener.onCouponApplied(coupon, response);
                                    }
                                    return;
                                }

                                // Before an apply is recorded, every item is cleared so that only
                                // the newly applied coupon stays selected.
                                if (!release) {
                                    for (Coupons item : coupons) {
                                        item.setSelected(false);
                                    }
                                }

                                // Apply leaves the coupon selected and release leaves it
                                // unselected.
                                coupon.setSelected(!release);

                                // Success analytics are sent only for an apply. The pin code falls
                                // back to a fixed default when none is saved.
                                if (!release) {
                                    CleverTapEvents.trackPromotionApplied(coupon.getCouponCode(), "Yes");
                                    AnalyticsEvents.logPromotionApplied(context, coupon.getCouponCode(), "Yes");
                                    AnalyticsTracker.trackCouponApplied(context, pageName, "Coupons", AppPreferences.getInstance(context)
                                            .getString2("saved_pin_code", "110001"), true, cart, true, coupon.getCouponCode());
                                }

                                // After an apply, the dialog shows the code with a remove button
                                // and an enabled input. After a release, it shows an empty input,
                                // the apply label, and a disabled input.
                                if (dialog instanceof CouponSelectionFragment) {
                                    ((CouponSelectionFragment) dialog).setCouponCodeText(release ? "" : coupon.getCouponCode());
                                    ((CouponSelectionFragment) dialog).setApplyButtonText(release ? context.getString(R.string.apply) : context.getString(R.string.remove));
                                    ((CouponSelectionFragment) dialog).getCouponCodeInput().setEnabled(!release);
                                }
                                // appliedCoupon is set on release too; because its flag is now
                                // false, the next toggle applies directly without a chained
                                // release.
                                appliedCoupon = coupon;
                                notifyDataSetChanged();
                                if (couponListener != null) {
                                    couponListener.onCouponApplied(coupon, response);
                                }
                                // Dismissing only a resumed dialog avoids dismissing one that is
                                // no longer in the foreground.
                                if (dialog != null && dialog.isResumed()) {
                                    dialog.dismiss();
                                }
                            } else if (response != null && !TextUtils.isEmpty(response.getError())) {
                                ((BaseActivity) context)
                                        .displayToastWithTrackError(response.getError(),
                                                Toast.LENGTH_LONG, pageName,
                                                false, true, "Coupons");
                                // On an error response the message has already been toasted above.
                                // The dialog's code is then cleared and its selected coupon is
                                // reset to null, and unlike the success path, the list is not
                                // redrawn.
                                if (dialog instanceof CouponSelectionFragment) {
                                    ((CouponSelectionFragment) dialog).setCouponCodeText("");
                                    ((CouponSelectionFragment) dialog).getCouponCodeInput().setEnabled(!release);
                                    ((CouponSelectionFragment) dialog).setSelectedCoupon(null);
                                }
                                // A failed apply is reported against the previous coupon if it is
                                // still selected, meaning the chained release failed. Otherwise it
                                // is reported against the coupon being applied.
                                if (!release) {
                                    if (appliedCoupon != null && appliedCoupon.isSelected()) {
                                        AnalyticsTracker.trackCouponApplied(context, pageName, "Coupons", AppPreferences.getInstance(context)
                                                .getString2("saved_pin_code", "110001"), true, cart, false, appliedCoupon.getCouponCode());
                                    } else {
                                        CleverTapEvents.trackPromotionApplied(coupon.getCouponCode(), "Yes");
                                        AnalyticsEvents.logPromotionApplied(context, coupon.getCouponCode(), "Yes");
                                        AnalyticsTracker.trackCouponApplied(context, pageName, "Coupons", AppPreferences.getInstance(context)
                                                .getString2("saved_pin_code", "110001"), true, cart, false, coupon.getCouponCode());
                                    }
                                }
                            }
                            ((BaseActivity) context).hideProgressHUD();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context != null && !((BaseActivity) context).isFinishing()) {
                            // Redraws rows from their unchanged flags and hides the HUD. A toast
                            // is shown only when handleRetrofitError returns true.
                            notifyDataSetChanged();
                            ((BaseActivity) context).hideProgressHUD();
                            if (((BaseActivity) context).handleRetrofitError(e, pageName, "Coupons")) {
                                ((BaseActivity) context)
                                        .displayToastWithTrackErrorWithAPIName(context.getString(R.string.general_error),
                                                Toast.LENGTH_SHORT, pageName,
                                                false, true, "Coupons","applyVouchers",e.getMessage());
                            }
                            // A failed apply is again reported against the still-selected previous
                            // coupon when there is one. In that branch the first flag passed to
                            // trackCouponApplied is false, while the other branch passes true.
                            if (!release) {
                                if (appliedCoupon != null && appliedCoupon.isSelected()) {
                                    AnalyticsTracker.trackCouponApplied(context, pageName, "Coupons", AppPreferences.getInstance(context)
                                            .getString2("saved_pin_code", "110001"), false, cart, false, appliedCoupon.getCouponCode());
                                } else {
                                    CleverTapEvents.trackPromotionApplied(coupon.getCouponCode(), "Yes");
                                    AnalyticsEvents.logPromotionApplied(context, coupon.getCouponCode(), "Yes");
                                    AnalyticsTracker.trackCouponApplied(context, pageName, "Coupons", AppPreferences.getInstance(context)
                                            .getString2("saved_pin_code", "110001"), true, cart, false, coupon.getCouponCode());
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Asks the user to confirm before releasing. Remove calls toggleCoupon with release true, and
     * cancel only closes the alert. Because it is not cancelable, back and outside taps do
     * nothing. It is shown only while the activity is not finishing.
     */
    public void confirmRelease(final Coupons coupon) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.remove_coupon))
                .setMessage(R.string.are_you_sure_you_want_to_remove_this_coupon)
                .setCancelable(false)
                .setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toggleCoupon(coupon, true);
                        dialog.dismiss();
                    }
                }).setNegativeButton(in.dortarix.hypersdk.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        if (context != null && !((BaseActivity) context).isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * Called after each successful apply or release; in the chained case it is called twice, first
     * with the release response and then with the apply response.
     */
    public interface OnCouponAppliedListener {
        void onCouponApplied(Coupons coupons, ApplyCouponsResponse response);
    }

    /**
     * Seeds the applied coupon without redrawing; the next bind copies its selected flag onto the
     * matching row.
     */
    public void setAppliedCoupon(Coupons coupon) {
        appliedCoupon = coupon;
    }
}
