/*
 * Shows each OrderInfo entry of one CliqCashTransactionItem as a single-line row in a
 * RecyclerView. The row count and the binding both read the transaction's order-info list, so a
 * null transaction or a null or empty list gives no rows at all. Each row is one TextView: the
 * product name plus a " | " separator in the bold font, followed by "Qty n" in the regular font
 * when the quantity is positive. Entries with no product name stay in the list but collapse to
 * hidden, empty rows.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.cliqcash.CliqCashTransactionItem;
import com.brasalio.tatacliq.model.cliqcash.OrderInfo;
import com.brasalio.tatacliq.util.CustomTypefaceSpan;
import com.brasalio.tatacliq.util.GeneralUtils;

/**
 * The context is used for inflating rows and for loading the two fonts on every bind, so it must
 * stay valid while the list is shown.
 */
public class CliqCashOrderAdapter extends RecyclerView.Adapter<CliqCashOrderAdapter.OrderInfoViewHolder> {
    private Context context;
    private CliqCashTransactionItem transaction;

    class OrderInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView productNameView;

        public OrderInfoViewHolder(View itemView) {
            super(itemView);
            productNameView = itemView.findViewById(R.id.order_info_tv);
        }

        /**
         * Rows with null info or an empty product name are cleared and hidden.
         */
        public void bind(OrderInfo orderInfo) {
            String productName;
            String quantity;
            if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getProductName())) {
                // The separator is added even when there is no quantity, so an entry with quantity
                // 0 reads "Name | ".
                productName = orderInfo.getProductName() + " | ";
                // Only a positive quantity is shown; zero or a negative value leaves the quantity
                // part empty.
                if (orderInfo.getQuantity() > 0) {
                    quantity = "Qty " + orderInfo.getQuantity();
                } else {
                    quantity = "";
                }
                String productDescription = productName + quantity;
                // Both fonts are looked up through the outer adapter's context on every bind;
                // nothing is cached in the holder.
                Typeface primaryBoldTypeFace = ResourcesCompat.getFont(CliqCashOrderAdapter.this.context, R.font.primary_bold);
                Typeface secondaryTypeface = ResourcesCompat.getFont(CliqCashOrderAdapter.this.context, R.font.primary);
                SpannableStringBuilder sb = new SpannableStringBuilder(productDescription);
                // Example: name "Shirt", quantity 2 gives "Shirt | Qty 2" (13 chars); the bold
                // span covers 0..8 ("Shirt | ") and the regular span below covers 8..13 ("Qty 2").
                sb.setSpan(new CustomTypefaceSpan("", primaryBoldTypeFace), 0, productName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // With no quantity the second range would be empty, so that span is skipped.
                if (!TextUtils.isEmpty(quantity)) {
                    sb.setSpan(new CustomTypefaceSpan("", secondaryTypeface), productName.length(), productDescription.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                productNameView.setText(sb);
                productNameView.setVisibility(View.VISIBLE);
            } else {
                // Text is cleared as well as hidden because the holder is recycled and would
                // otherwise keep the previous entry's label.
                productNameView.setText("");
                productNameView.setVisibility(View.GONE);
            }
        }
    }

    public CliqCashOrderAdapter(Context context, CliqCashTransactionItem transaction) {
        this.context = context;
        this.transaction = transaction;
    }

    @NonNull
    @Override
    public OrderInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cliq_order_info_item, parent, false);
        return new OrderInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderInfoViewHolder holder, int position) {
        // This guard is the same one getItemCount uses, so whenever a row exists the list is
        // non-null and the position is in range.
        if (transaction != null && !GeneralUtils.isNullOrEmpty(transaction.getOrderInfo())) {
            holder.bind((OrderInfo) transaction.getOrderInfo().get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null transaction or a null or empty list counts as zero rows.
        if (transaction != null && !GeneralUtils.isNullOrEmpty(transaction.getOrderInfo())) {
            return transaction.getOrderInfo().size();
        }
        return 0;
    }
}
