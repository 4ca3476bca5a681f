/*
 * Lists products with a name, an image and up to two prices: an offer price and a struck-through
 * list price. Each holder finds its price views and sets the strike-through flag once, when it is
 * created. bind then resets the visibilities and, from whichever of mop and mrp are present, picks
 * which prices to show and in which slot.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.NonEmiProduct;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;

import java.util.List;

public class NonEmiProductAdapter extends RecyclerView.Adapter<NonEmiProductAdapter.NonEmiProductViewHolder> {

    /**
     * Held by reference, not copied. A null list gives zero rows.
     */
    private List<NonEmiProduct> products;
    private Context context;

    public NonEmiProductAdapter(Context context, List<NonEmiProduct> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public void onBindViewHolder(final NonEmiProductAdapter.NonEmiProductViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public NonEmiProductAdapter.NonEmiProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NonEmiProductAdapter.NonEmiProductViewHolder(LayoutInflater.from(context).inflate(R.layout.item_nonemi_productlist, parent, false));
    }

    @Override
    public int getItemCount() {
        if (products == null) return 0;
        return products.size();
    }

    class NonEmiProductViewHolder extends RecyclerView.ViewHolder {
        private TextView mopView;
        private TextView mrpView;
        private ImageView imageView;

        public NonEmiProductViewHolder(View itemView) {
            super(itemView);
            mopView = itemView.findViewById(R.id.offerPrice);
            mrpView = itemView.findViewById(R.id.price);
            // Set only here, once per holder. bind never clears it, so the list-price view stays
            // struck through across reuse.
            mrpView.setPaintFlags(mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            imageView = itemView.findViewById(R.id.product);
        }

        public void bind(int position) {
            final NonEmiProduct product = products.get(position);
            // A null entry binds nothing, so the holder keeps whatever the previous product left
            // on screen.
            if (product != null) {
                TextView productNameView = itemView.findViewById(R.id.productTitle);
                productNameView.setText(product.getProductName());
                GlideImageLoader.loadIntoView(context, imageView, product.getImageURL(), true, 0);
                // Reset on every bind because a recycled holder may have hidden the price views
                // earlier. Both are made visible again before the cases below hide the ones that
                // don't apply.
                itemView.findViewById(R.id.discountLayout).setVisibility(View.GONE);
                itemView.findViewById(R.id.discountInPercentage).setVisibility(View.GONE);
                itemView.findViewById(R.id.price).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.offerPrice).setVisibility(View.VISIBLE);
                if (null != product.getMop()) {
                    // Prices are compared as formatted text, ignoring case. For mop 499 and mrp
                    // 999 both prices show, with 999 struck through. Equal text, or a missing mrp,
                    // shows only the offer price.
                    if (null == product.getMrp() || product.getMop().getFormattedValue().equalsIgnoreCase(product.getMrp().getFormattedValue())) {
                        GeneralUtils.setPriceText(context, mopView, product.getMop().getFormattedValue());
                        mrpView.setVisibility(View.GONE);
                    } else {
                        GeneralUtils.setPriceText(context, mopView, product.getMop().getFormattedValue());
                        GeneralUtils.setPriceText(context, mrpView, product.getMrp().getFormattedValue());
                    }
                } else {
                    // Without mop, mrp moves into the offer-price slot and the list-price view is
                    // hidden. With neither price, both views are hidden.
                    if (null != product.getMrp()) {
                        GeneralUtils.setPriceText(context, mopView, product.getMrp().getFormattedValue());
                    } else {
                        mopView.setVisibility(View.GONE);
                    }
                    mrpView.setVisibility(View.GONE);
                }
            }
        }
    }
}
