/*
 * Binds a list of coupons to RecyclerView rows, filling five text fields per row from each
 * coupon's getters. setCoupons swaps in the backing list, getItemCount sizes the list from it, and
 * onBindViewHolder reads the entry at each position. A long press on a filled row copies that
 * coupon's code to the system clipboard and shows a short toast confirming it.
 */
package com.brasalio.tatacliq.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.mycoupons.Coupons;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @class : CouponAdapter2
 * @description : Coupon List Adapter
 */
public class CouponAdapter2 extends RecyclerView.Adapter<CouponAdapter2.CouponViewHolder> {

    /**
     * Starts as an empty list rather than null, so the adapter reports zero rows until setCoupons
     * is called.
     */
    private List<Coupons> coupons = new ArrayList<>();
    private Context context;

    public CouponAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Copies the code of the coupon at position as plain text under the fixed label "label", then
     * toasts it; returning true tells the framework the long press was consumed, so it is not also
     * handled as a click.
     */
    private boolean copyCoupon(final int position, final View v) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", coupons.get(position).getCouponCode());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context.getApplicationContext(), "Coupon copied: " + coupons.get(position).getCouponCode(), Toast.LENGTH_SHORT).show();

        return true;
    }


    @Override
    public void onBindViewHolder(CouponViewHolder holder, final int position) {

        // Null entries are shown blank, with no long-press action.
        if (!GeneralUtils.isNullOrEmpty(coupons) && coupons.get(position) != null) {

            holder.description.setText(coupons.get(position).getDescription());
            holder.couponCode.setText(coupons.get(position).getCouponCode());
            holder.redemptionLimit.setText(coupons.get(position).getRedemptionQtyLimitPerUser());
            holder.creationDate.setText(coupons.get(position).getCouponCreationDate());
            holder.expiryDate.setText(coupons.get(position).getCouponExpiryDate());


            // The lambda captures the bind-time position, so a press reads whatever coupon
            // occupies that index in the list at press time.
            holder.itemView.setOnLongClickListener(v -> copyCoupon(position, v));
        } else {
            // Rows are recycled, so every field and the listener are cleared here; otherwise a
            // blank row would keep the previous coupon's text and still copy its code.
            holder.description.setText(null);
            holder.couponCode.setText(null);
            holder.redemptionLimit.setText(null);
            holder.creationDate.setText(null);
            holder.expiryDate.setText(null);
            holder.itemView.setOnLongClickListener(null);
        }
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_coupon_adapter2, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return !GeneralUtils.isNullOrEmpty(coupons)
                ? coupons.size()
                : 0;
    }

    /**
     * Only swaps the list reference; rows change once the adapter is notified or rebinds.
     */
    public void setCoupons(List<Coupons> coupons) {
        this.coupons = coupons;
    }


    /**
     * Looks up the row's text views once per inflated row so every later bind reuses them.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {

        private TextView description;
        private TextView couponCode;
        private TextView redemptionLimit;
        private TextView creationDate;
        private TextView expiryDate;


        CouponViewHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.description);
            couponCode = itemView.findViewById(R.id.coupon_code);
            TextView couponCopy = itemView.findViewById(R.id.coupon_copy);
            redemptionLimit = itemView.findViewById(R.id.redemption_qty_limit_per_user);
            creationDate = itemView.findViewById(R.id.coupon_creation_date);
            expiryDate = itemView.findViewById(R.id.coupon_expiry_date);

        }
    }
}
