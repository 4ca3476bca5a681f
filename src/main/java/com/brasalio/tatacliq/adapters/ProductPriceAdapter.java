/*
 * Adapter for a row of selectable price chips with one highlighted choice. A tap stores the
 * position as the selection, reports it to the listener and redraws every chip. findPriceIndex
 * matches prices as text after removing commas and the rupee sign, and the constructor, setPrices
 * and setSelectedPrice use it to turn a price string into an index. The selected index is a static
 * field, so every instance shares it.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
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

public class ProductPriceAdapter extends RecyclerView.Adapter<ProductPriceAdapter.PriceViewHolder> {

    private Context context;
    private OnPriceSelectedListener listener;
    private List<ProductPrice> prices = new ArrayList<>();
    /**
     * Static: the most recent constructor, tap or setter call in any instance decides which
     * position every instance highlights. -1 means nothing is selected.
     */
    private static int selectedIndex = -1;

    public ProductPriceAdapter(Context context, List<ProductPrice> prices, String selectedPrice) {

        this.context = context;

        // A null or empty list is replaced by three default amounts. A non-empty list is kept by
        // reference.
        if (GeneralUtils.isNullOrEmpty(prices)) {
            this.prices = new ArrayList<>();

            this.prices.add(new ProductPrice("₹500"));
            this.prices.add(new ProductPrice("₹1,000"));
            this.prices.add(new ProductPrice("₹2,000"));
        } else {
            this.prices = prices;
        }

        selectedIndex = findPriceIndex(selectedPrice);
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_price, parent, false);
        return new PriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position) {
        holder.priceText.setText(prices.get(position).getFormattedValueNoDecimal());

        // The selected chip gets the primary button style with white text; the others get the
        // secondary style in the primary colour.
        if (selectedIndex == position) {
            holder.priceText.setBackgroundResource(R.drawable.background_primary_button);
            holder.priceText.setTextColor(ContextCompat.getColor(context, in.dortarix.hypersdk.R.color.white));
        } else {
            holder.priceText.setBackgroundResource(R.drawable.background_secondary_button);
            holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
        }
    }

    @Override
    public int getItemCount() {
        return prices.size();
    }

    public class PriceViewHolder extends RecyclerView.ViewHolder {
        TextView priceText;

        PriceViewHolder(View view) {
            super(view);
            priceText = view.findViewById(R.id.priceText);

            priceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives -1 when the holder is no longer bound. That -1
                    // still replaces the stored selection, but the listener call and the redraw
                    // are skipped.
                    selectedIndex = getAdapterPosition();
                    if (selectedIndex != -1) {
                        if (listener != null) {
                            listener.onPriceSelected(prices.get(selectedIndex));
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public void setSelectedPrice(String price) {
        selectedIndex = findPriceIndex(price);
        notifyDataSetChanged();
    }

    /**
     * Both sides are stripped of commas and "₹" and compared ignoring case, so "1000" and "₹1,000"
     * match an entry that formats as ₹1,000. The first match wins for duplicate prices and is also
     * written into selectedIndex. Null or empty input gives -1.
     */
    public int findPriceIndex(String price) {
        if (price == null || price.equals("")) {
            return -1;
        }
        price = price.replace(",", "").replace("₹", "");
        if (prices != null && prices.size() > 0) {
            for (int i = 0; i < prices.size(); i++) {
                if (prices.get(i).getFormattedValueNoDecimal().replace(",", "").replace("₹", "").equalsIgnoreCase(price)) {
                    selectedIndex = i;
                    return i;
                }
            }
        }
        return -1;
    }

    public void setOnPriceSelectedListener(OnPriceSelectedListener listener) {
        this.listener = listener;
    }

    public void setPrices(List<ProductPrice> prices, String selectedPrice) {
        // Copies the given list, unlike the constructor, so later changes to the caller's list
        // don't affect this adapter.
        this.prices = new ArrayList<>(prices);

        selectedIndex = findPriceIndex(selectedPrice);
        notifyDataSetChanged();
    }

    public interface OnPriceSelectedListener {
        void onPriceSelected(ProductPrice price);
    }
}
