/*
 * Shows the products of a promotion, each with brand, name, first gallery image, selling price,
 * struck-through MRP and discount percent. The first row gets a marker, and for discount
 * promotions also a discount badge. Bundle promotions add a checkbox per product. Checked products
 * are kept in checkedProducts, which survives view recycling. Every check or uncheck sends a local
 * "custom-message" broadcast carrying the price, an item change of +1 or -1 and the product
 * itself.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.ProductPrice;
import com.brasalio.tatacliq.util.GlideImageLoader;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashSet;

public class ProductAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<ProductDetail> products;
    private final Context context;
    /**
     * "discount" in any letter case badges the first row, and any value containing "bundle" shows
     * the checkboxes.
     */
    private String promoType;
    /**
     * Selection is held here rather than in the recycled checkboxes; membership relies on
     * ProductDetail's equals and hashCode.
     */
    private final HashSet<ProductDetail> checkedProducts = new HashSet<>();
     public ProductAdapter2(Context context, ArrayList<ProductDetail> products, String promoType) {
         this.context = context;
         this.products = products;
         this.promoType = promoType;
     }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _viewHolder, int position) {
        ProductViewHolder holder = (ProductViewHolder) _viewHolder;
        ProductDetail productDetail = products.get(position);
        //mark the first product when the promo type is discount..
        if (position==0 && promoType.equalsIgnoreCase("discount")) {
            holder.discountBadge.setVisibility(View.VISIBLE);
        } else {
            holder.discountBadge.setVisibility(View.GONE);
        }
        if(promoType.contains("bundle")) {
        //show checkbox visible..
            holder.selectCheckBox.setVisibility(View.VISIBLE);
        }
                holder.brandText.setText(productDetail.getBrandName());
        holder.nameText.setText(productDetail.getProductName());

        // The listener is detached before setChecked so restoring a recycled checkbox does not
        // fire the previous row's listener and send an extra broadcast.
        holder.selectCheckBox.setOnCheckedChangeListener(null);
        holder.selectCheckBox.setChecked(checkedProducts.contains(productDetail));
        // The lambda captures this row's productDetail, so the set update and the broadcast refer
        // to the product bound now.
        holder.selectCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                checkedProducts.add(productDetail);
            } else {
                checkedProducts.remove(productDetail);
            }
            sendPriceBroadcast(productDetail, compoundButton, isChecked);
        });

        if (productDetail.getDiscount() != 0) {
            holder.discountText.setVisibility(View.VISIBLE);
                // A discount of 25 shows as "(25%)".
                holder.discountText.setText("(" + productDetail.getDiscount() + "%)");
        } else {
            holder.discountText.setVisibility(View.GONE);
        }
        // Takes the first image of the first gallery group, so both lists need at least one entry.
        GlideImageLoader.loadBitmapWithoutAnimation(context, productDetail.getGalleryImagesList().get(0).
                getGalleryImages().get(0).getValue(), true, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                holder.productImage.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
            if (position == 0) {
                holder.firstItemMark.setVisibility(View.VISIBLE);
            } else {
                holder.firstItemMark.setVisibility(View.GONE);
            }
            ProductPrice sellingPrice = productDetail.getWinningSellerPrice();
            String winningSellerPrice = sellingPrice.getValue()+"";
            if (!TextUtils.isEmpty(winningSellerPrice)) {
                holder.sellingPriceText.setText(sellingPrice.getFormattedValueNoDecimal());
                holder.mrpText.setText(productDetail.getMrpPrice().getFormattedValueNoDecimal());
                // The strike-through flag is already set when the holder is created; OR-ing it in
                // again leaves the flags unchanged.
                holder.mrpText.setPaintFlags(holder.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.mrpText.setVisibility(View.VISIBLE);
            }

    }

    /**
     * The price comes from the winning seller price, else the MRP; unchecking negates it, so 499.0
     * gives price "499.0" with items "1" when checked and "-499.0" with "-1" when unchecked. Both
     * values travel as strings.
     */
    private void sendPriceBroadcast(ProductDetail productDetail, CompoundButton compoundButton, boolean isChecked) {
        String priceString = null;
        if (productDetail.getWinningSellerPrice() != null) {
            priceString = String.valueOf(productDetail.getWinningSellerPrice().getDoubleValue());
        } else if (productDetail.getMrpPrice()!=null){
            priceString = String.valueOf(productDetail.getMrpPrice().getDoubleValue());
        }
        int items = 1;
        if (!isChecked) {
            priceString = '-'+priceString;
            items = -1;
        }
        Intent in = new Intent("custom-message");
        in.putExtra("price", priceString);
        in.putExtra("items", String.valueOf(items));
        in.putExtra("product", productDetail);
        // LocalBroadcastManager delivers only to receivers registered inside this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(in);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
          View view = LayoutInflater.from(parent.getContext())
                  .inflate(R.layout.item_product_with_price2, parent, false);
          return new ProductViewHolder(view);
    }


    public class ProductViewHolder extends RecyclerView.ViewHolder {
         private ImageView productImage;
         private TextView brandText;
         private TextView nameText;
         private TextView sellingPriceText;
         private TextView mrpText;
         private TextView discountBadge;
         private TextView discountText;
         View firstItemMark;
         CheckBox selectCheckBox;

         ProductViewHolder(View view) {
            super(view);
            productImage = view.findViewById(R.id.product_image);
            brandText = view.findViewById(R.id.product_brand_name);
            nameText = view.findViewById(R.id.product_name);
            sellingPriceText = view.findViewById(R.id.product_sp);
            mrpText = view.findViewById(R.id.product_mrp);
            discountBadge = view.findViewById(R.id.discount_badge);
            discountText = view.findViewById(R.id.tv_percentage);
            firstItemMark = view.findViewById(R.id.item_mark);
            selectCheckBox = view.findViewById(R.id.cb_add_product);
            // Set once at creation so every recycled holder keeps the MRP crossed out.
            mrpText.setPaintFlags(mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
