/*
 * Shows a row of price chips, lets the user pick one, and reports the pick to a listener.
 * selectedIndex is the single highlighted position. It is set either by a tap or by
 * findPriceIndex, which compares price strings after removing commas and the rupee sign. Every
 * change calls notifyDataSetChanged, so all chips rebind and only the chip at selectedIndex gets
 * the selected background and white text.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.ProductPrice;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.PriceViewHolder> {
    /**
     * Each PriceAdapter instance keeps its own selection. A value of -1 means no chip
     * is selected.
     */
    private int selectedIndex = -1;
    /**
     * Holds either the three defaults or the list passed in, so updatePrices clears and refills
     * whichever list that is.
     */
    private List<ProductPrice> prices = new ArrayList<>();
    private Context context;
    private OnPriceClickListener listener;

    public interface OnPriceClickListener {
        void onPriceSelected(ProductPrice price);
    }

    public PriceAdapter(Context context, List<ProductPrice> initialPrices, String selectedPrice) {
        this.context = context;
        // A null or empty list is replaced by three default rupee amounts.
        if (GeneralUtils.isNullOrEmpty(initialPrices)) {
            // Default amounts when no prices are supplied
            this.prices = new ArrayList<>();
            prices.add(new ProductPrice("\u20b9500"));
            prices.add(new ProductPrice("\u20b91,000"));
            prices.add(new ProductPrice("\u20b92,000"));
        } else {
            this.prices = initialPrices;
        }
        // Example: "1000" and the default "₹1,000" both reduce to "1000", so the selection becomes
        // index 1. A price that matches nothing gives -1, meaning no chip is highlighted.
        selectedIndex = findPriceIndex(selectedPrice);
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_price_item, parent, false);
        return new PriceViewHolder(v);
    }

    public class PriceViewHolder extends RecyclerView.ViewHolder {
        TextView priceText;

        PriceViewHolder(View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.txtPrice);
            priceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 while the holder is not bound to a position,
                    // so such taps are ignored.
                    int position = getAdapterPosition();
                    if (position != -1) {
                        selectedIndex = position;
                        if (listener != null)
                            listener.onPriceSelected(prices.get(selectedIndex));
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position) {
        holder.priceText.setText(formatPrice(prices.get(position).getFormattedValueNoDecimal()));
        if (selectedIndex == position) {
            holder.priceText.setBackgroundResource(R.drawable.bg_price_selected);
            holder.priceText.setTextColor(ContextCompat.getColor(context, in.dortarix.hypersdk.R.color.white));
        } else {
            holder.priceText.setBackgroundResource(R.drawable.bg_price_unselected);
            holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.rueben_matisse));
        }
    }

    @Override
    public int getItemCount() {
        return prices.size();
    }

    public void setSelectedPrice(String price) {
        int index = findPriceIndex(price);
        selectedIndex = index;
        notifyDataSetChanged();
    }

    // Shrinks the currency symbol and any decimal part of the price
    SpannableStringBuilder formatPrice(String price) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(price);
        int startRsSymbol = 0;
        int endRsSymbol = 1;
        // The currency symbol is assumed to be the first character. When there is a dot,
        // everything after it is also shrunk. For "₹499.50", the spans cover index 0 and indexes 5
        // up to 7, that is "50".
        int startPeSymbol = price.indexOf(".");

        if (startPeSymbol != -1) {
            ssb.setSpan(new RelativeSizeSpan(0.8f), startRsSymbol, endRsSymbol, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new RelativeSizeSpan(0.8f), startPeSymbol + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssb.setSpan(new RelativeSizeSpan(0.8f), startRsSymbol, endRsSymbol, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }

    public int findPriceIndex(String price) {
        // Null or empty input selects nothing.
        if (price == null || price.equals("")) {
            return -1;
        }
        price = price.replace(",", "");
        price = price.replace("\u20b9", "");

        if (prices != null && prices.size() > 0) {
            for (int i = 0; i < prices.size(); i++) {
                if (prices.get(i).getFormattedValueNoDecimal().replace(",", "").replace("\u20b9", "")
                        .equalsIgnoreCase(price)) {
                    // Besides returning the index, a match also stores it in selectedIndex; a miss
                    // leaves selectedIndex to the caller's assignment. The comparison ignores case
                    // and uses each entry's formatted value with no decimals.
                    selectedIndex = i;
                    return i;
                }
            }
        }

        return -1;
    }

    public void setOnPriceClickListener(OnPriceClickListener listener) {
        this.listener = listener;
    }

    public void updatePrices(List<ProductPrice> newPrices, String price) {
        // The list is refilled in place and the selection is recomputed against the new contents
        // before redrawing.
        prices.clear();
        prices.addAll(newPrices);
        selectedIndex = findPriceIndex(price);
        notifyDataSetChanged();
    }
}
