/*
 * Shows one product card inside a BrandStoryActivity. newInstance puts a ProductInfoData into the
 * arguments, and onCreateView reads it back to load the image, fill in the name, price, MRP and
 * discount, and wire up the card tap. A tap logs a carousel click, opens ProductDetailActivity for
 * the product's listing id and finishes the brand story activity. The host reference taken in
 * onAttach serves as both the image-loading context and the activity that tap finishes.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.BrandStoryActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.analytics3.AnalyticsEvents;
import com.brasalio.tatacliq.model.ProductInfoData;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

public class BrandStoryProductFragment extends Fragment{

    private BrandStoryActivity brandStoryActivity;

    /**
     * Stores the product under "productInfoData", the key onCreateView reads. Keeping it in the
     * fragment arguments means it is still there when the fragment is recreated.
     */
    public static BrandStoryProductFragment newInstance(int position, ProductInfoData productInfoData){
        Bundle args = new Bundle();
        args.putSerializable("productInfoData", productInfoData);
        BrandStoryProductFragment fragment = new BrandStoryProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to BrandStoryActivity; any other host throws
        // ClassCastException on attach.
        brandStoryActivity = (BrandStoryActivity)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.brand_story_product, container, false);
        final ProductInfoData productInfoData = (ProductInfoData) getArguments().getSerializable("productInfoData");
        // Loads the bitmap asynchronously into a CustomTarget instead of directly into the
        // ImageView. The view is looked up from rootView only once the bitmap is ready, and
        // nothing happens when the load is cleared.
        GlideImageLoader.loadBitmapWithoutAnimation(brandStoryActivity, productInfoData.getImageURL(), false, new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable drawable) {
            }

            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> bVar) {
                ((ImageView) rootView.findViewById(R.id.ivProduct)).setImageBitmap(bitmap);
            }
        });

        TextView tvProductName = rootView.findViewById(R.id.tvProductName);
        TextView tvDiscount = rootView.findViewById(R.id.tvDiscount);
        TextView tvPrice = rootView.findViewById(R.id.tvPrice);
        TextView tvMrp = rootView.findViewById(R.id.tvMRP);

        tvProductName.setText(productInfoData.getProductName());

        // The struck-through MRP appears only when a selling price exists and differs from the
        // MRP. For example, selling "899" with MRP "1299" shows 899 and strikes out 1299, while an
        // empty or equal selling price shows the MRP alone as the price. The comparison is exact
        // string equality.
        if(!TextUtils.isEmpty(productInfoData.getSellingPrice()) && !productInfoData.getSellingPrice().equals(productInfoData.getMrp())) {
            tvPrice.setText(productInfoData.getSellingPrice());
            tvMrp.setText(productInfoData.getMrp());
            tvMrp.setVisibility(View.VISIBLE);
            // ORs in the flag so any paint flags already set on the view are kept.
            tvMrp.setPaintFlags(tvMrp.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG );
        } else {
            tvPrice.setText(productInfoData.getMrp());
            tvMrp.setVisibility(View.GONE);
        }

        // A discount of 3 renders as "3% Off"; a discount of zero or below hides the label.
        if(productInfoData.getDiscount()> 0) {
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(productInfoData.getDiscount()+"% Off");

        } else {
            tvDiscount.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.rdContainer).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Logs the click with the listing id and the selling price, or an empty string
                // when the price is null. The other arguments are fixed values for the brand story
                // page.
                AnalyticsEvents.logCarouselClick("",
                        "",
                        productInfoData.getProductListingId(),
                        "",
                        (productInfoData.getSellingPrice() != null) ? productInfoData.getSellingPrice() : "",
                        String.valueOf(0),
                        AnalyticsKeys.pageTypeBrandStory,
                        AnalyticsKeys.valueOneOneOne);
                // Opens the product page tagged with "brand story" as its discovery source, then
                // finishes the brand story activity so it is not left underneath.
                Intent intent = new Intent(view.getContext(), ProductDetailActivity.class);
                intent.putExtra("INTENT_PARAM_PRODUCT_ID", productInfoData.getProductListingId());
                intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", "brand story");
                view.getContext().startActivity(intent);
                brandStoryActivity.finish();
            }
        });

        return rootView;
    }
}
