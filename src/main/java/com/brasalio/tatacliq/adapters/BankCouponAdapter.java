/*
 * Binds a list of bank coupons into checkout rows and lets the user apply or remove each coupon.
 * Each row shows the title, description, maximum discount and minimum cart value, and hides the
 * parts that have no value. Tapping an unapplied coupon applies it through the hosting
 * CheckoutActivity and closes the surrounding dialog fragment. Tapping an applied coupon first
 * asks for confirmation in an AlertDialog, and removes it only on the positive answer. The
 * adapter's context is cast to CheckoutActivity on these paths, so it must be that activity.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.checkout.BaseDialogFragment;
import com.brasalio.tatacliq.model.BankCoupon;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class BankCouponAdapter extends RecyclerView.Adapter<BankCouponAdapter.CouponViewHolder> {

    /**
     * Used for resources, for the AlertDialog builder, and as the CheckoutActivity that receives
     * apply and remove calls.
     */
    private Context context;
    private List<BankCoupon> coupons;
    /**
     * Fragment that hosts the list; it is dismissed once a coupon is applied or removed.
     */
    private BaseDialogFragment dialogFragment;

    public BankCouponAdapter(Context context, List<BankCoupon> coupons, CouponActionListener listener, BaseDialogFragment dialogFragment) {
        this.context = context;
        // The list is kept as given and is read by index on every bind, so later changes to it
        // reach the screen only after the adapter is notified.
        this.coupons = coupons;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_offers_coupon_item_v2, parent, false));
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView descriptionView;
        private TextView maxDiscountView;
        private TextView minCartView;
        private TextView applyView;
        private TextView maxDiscountLabel;

        CouponViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.coupon_title);
            descriptionView = itemView.findViewById(R.id.coupon_description);
            maxDiscountView = itemView.findViewById(R.id.offer_max_discount_value);
            minCartView = itemView.findViewById(R.id.offer_min_cart_value);
            AppCompatCheckBox checkBox = itemView.findViewById(R.id.coupon_checkbox);
            applyView = itemView.findViewById(R.id.apply);
            maxDiscountLabel = itemView.findViewById(R.id.offer_max_discount_label);
        }

        /**
         * Removal runs only from the positive button: applyBankCoupon(false, coupon) is called,
         * then the alert closes, then the host fragment closes. The dialog cannot be cancelled by
         * tapping outside or pressing back, so the user must pick Remove or Cancel.
         */
        public void showConfirmDialog(final BankCoupon coupon) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BankCouponAdapter.this.context).setTitle(BankCouponAdapter.this.context.getString(R.string.offers_remove_coupon_title)).setMessage(BankCouponAdapter.this.context.getString(R.string.remove_coupon_warning)).setCancelable(false).setPositiveButton(BankCouponAdapter.this.context.getString(R.string.remove), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    ((CheckoutActivity) BankCouponAdapter.this.context).applyBankCoupon(false, coupon);
                    dialog.dismiss();
                    // The host fragment is dismissed only while it is resumed. A fragment that has
                    // already stopped or detached is left alone.
                    if (BankCouponAdapter.this.dialogFragment != null && BankCouponAdapter.this.dialogFragment.isResumed()) {
                        BankCouponAdapter.this.dialogFragment.dismiss();
                    }
                }
            }).setNegativeButton(BankCouponAdapter.this.context.getString(in.dortarix.hypersdk.R.string.cancel), new DialogInterface.OnClickListener() {
                // Cancel only closes the alert, and the coupon stays applied.
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            // The alert is built in any case but shown only when a context exists and the activity
            // is not finishing, because showing a window on a finishing activity can fail.
            if (!(BankCouponAdapter.this.context == null || ((CheckoutActivity) BankCouponAdapter.this.context).isFinishing())) {
                builder.create().show();
            }
        }

        public void bind(int position) {
            // The position comes from onBindViewHolder, so it indexes straight into the current
            // coupon list.
            final BankCoupon coupon = (BankCoupon) BankCouponAdapter.this.coupons.get(position);
            if (coupon != null) {

                // The selected flag on the model decides the button. A selected coupon shows
                // "remove" in the remove colour, and any other coupon shows "apply" in the accent
                // colour. Both branches set text and colour, so a recycled row never keeps the
                // previous coupon's look.
                if (coupon.isSelected()) {
                    this.applyView.setTextColor(ContextCompat.getColor(BankCouponAdapter.this.context, R.color.coupon_remove_color));
                    this.applyView.setText(R.string.remove);
                } else {
                    this.applyView.setTextColor(ContextCompat.getColor(BankCouponAdapter.this.context, R.color.colorAccent));
                    this.applyView.setText(R.string.apply);
                }

                // When the offer title is empty, the offer code is shown in its place.
                this.titleView.setText(!TextUtils.isEmpty(coupon.getOfferTitle()) ? coupon.getOfferTitle() : coupon.getOfferCode());
                if (!TextUtils.isEmpty(coupon.getOfferDescription())) {
                    this.descriptionView.setText(coupon.getOfferDescription());
                } else {
                    // The text is cleared explicitly so a recycled row does not keep another
                    // coupon's description.
                    this.descriptionView.setText("");
                }
                // The max-discount container is shown only when there is a value, and the price is
                // formatted by GeneralUtils.setPriceText. With no value the whole container is set
                // GONE, so its stale text never shows.
                if (!TextUtils.isEmpty(coupon.getOfferMaxDiscount())) {
                    this.itemView.findViewById(R.id.offer_max_discount_container).setVisibility(View.VISIBLE);
                    this.maxDiscountLabel.setText(BankCouponAdapter.this.context.getString(R.string.bank_offer_max_discount_label));
                    GeneralUtils.setPriceText(BankCouponAdapter.this.context, this.maxDiscountView, coupon.getOfferMaxDiscount());
                } else {
                    this.itemView.findViewById(R.id.offer_max_discount_container).setVisibility(View.GONE);
                }
                // The minimum cart value follows the same rule, with its own container.
                if (!TextUtils.isEmpty(coupon.getOfferMinCartValue())) {
                    this.itemView.findViewById(R.id.offer_min_cart_container).setVisibility(View.VISIBLE);
                    GeneralUtils.setPriceText(BankCouponAdapter.this.context, this.minCartView, coupon.getOfferMinCartValue());
                } else {
                    this.itemView.findViewById(R.id.offer_min_cart_container).setVisibility(View.GONE);
                }
            }
            // The click reads the coupon's selected flag at click time, not at bind time. An
            // applied coupon goes to the confirmation dialog. Any other coupon is applied at once,
            // and the fragment is dismissed without the resumed check used on the remove path.
            this.applyView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if (coupon.isSelected()) {
                        CouponViewHolder.this.showConfirmDialog(coupon);
                    } else {
                        ((CheckoutActivity) BankCouponAdapter.this.context).applyBankCoupon(true, coupon);
                        BankCouponAdapter.this.dialogFragment.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Declares no methods. It is only the type of the constructor's listener parameter.
     */
    public interface CouponActionListener {
    }
}
