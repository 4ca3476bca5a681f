/*
 * Shows up to three price chips, starting from three fixed amounts that setPrices can replace.
 * Each chip's text is built by formatPrice, which shrinks the first character and any part after a
 * decimal point. Tapping a chip passes its ProductPrice to the registered listener, if any.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.ProductPrice;

import java.util.ArrayList;
import java.util.List;

public class ProductPriceAdapter2 extends RecyclerView.Adapter<ProductPriceAdapter2.ProductPriceViewHolder> {

    List<ProductPrice> prices;
    private PriceClickListener listener;

    /**
     * Seeds the three default prices shown until setPrices is called.
     */
    public ProductPriceAdapter2(Context context) {
        prices = new ArrayList<>();
        prices.add(new ProductPrice("\u20B9500"));
        prices.add(new ProductPrice("\u20B91,000"));
        prices.add(new ProductPrice("\u20B92,000"));
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void onPriceClicked(ProductPrice selectedPrice, View view) {
        if(listener != null) {
            listener.onPriceSelected(selectedPrice);
        }
    }

    // shrinks the currency symbol and any decimal part
    SpannableStringBuilder formatPrice(String value) {
        // The first character is assumed to be the currency symbol and is shown at 80% size. Text
        // after a '.' is also shrunk: "₹1,000.50" has its '.' at index 6, so characters 7 to 8
        // ("50") shrink. The value must be non-empty, because the span over 0 to 1 needs at least
        // one character.
        SpannableStringBuilder price = new SpannableStringBuilder(value);
        int lastIndex = value.indexOf(".");
        if(lastIndex != -1) {
            price.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            price.setSpan(new RelativeSizeSpan(0.8f), lastIndex + 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else price.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return price;
    }

    @Override
    public ProductPriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_product_chip, parent, false);
        return new ProductPriceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ProductPriceViewHolder holder, final int position) {
        final ProductPrice price = prices.get(position);
        holder.priceView.setText(formatPrice(price.getFormattedValueNoDecimal()));
        holder.priceView.setOnClickListener(view -> onPriceClicked(price, view));
    }

    @Override
    public int getItemCount() {
        // At most three chips show, even if setPrices supplies more.
        return Math.min(prices.size(), 3);
    }

    /**
     * Copies into the list the adapter already holds, then rebinds every chip. The argument must
     * be non-null.
     */
    public void setPrices(List<ProductPrice> prices) {
        this.prices.clear();
        this.prices.addAll(prices);
        notifyDataSetChanged();
    }

    public void setListener(PriceClickListener listener) {
        this.listener = listener;
    }

    public interface PriceClickListener {
        void onPriceSelected(ProductPrice selectedPrice);
    }

    public class ProductPriceViewHolder extends RecyclerView.ViewHolder {

        TextView priceView;

        ProductPriceViewHolder(View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.tv_price);
        }
    }
}
