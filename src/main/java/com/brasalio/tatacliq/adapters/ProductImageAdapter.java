/*
 * A ViewPager adapter for a product gallery built from a list of strings. An entry starting with
 * "Video" is a video: it gets a play button, a thumbnail, and a tap that opens VideoViewActivity
 * and records a product-video-play analytics event. Every other entry is loaded as an image whose
 * scaling depends on the category. Tapping any page opens ProductZoomActivity at that page's index
 * with the ProductDetail. setImagesAndProduct must be called before pages are created.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ProductZoomActivity;
import com.brasalio.tatacliq.activities.VideoViewActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class ProductImageAdapter extends PagerAdapter {
    /**
     * Starts empty, which gives the crop scaling below until setCategory sets a matching category.
     */
    private String category = "";
    private List<String> imageUrls;
    private ProductDetail productDetail;

    public void setImagesAndProduct(List<String> imageUrls, ProductDetail productData) {
        this.imageUrls = imageUrls;
        this.productDetail = productData;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page view itself, because instantiateItem returns the inflated view as the
        // page key.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        List<String> list = this.imageUrls;
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        View inflatedView = LayoutInflater.from(container.getContext()).inflate(R.layout.product_zoom_imageview_layout, container, false);
        ((ViewPager) container).addView(inflatedView);
        ImageView productImg = inflatedView.findViewById(R.id.product_details_zoom_img);
        ImageView videoBtn = inflatedView.findViewById(R.id.video_play_btn);
        final String url = this.imageUrls.get(position);
        // A null entry is treated as an image and passed to the loader as is.
        if (url == null || !url.startsWith("Video")) {
            videoBtn.setVisibility(View.GONE);
            // Exactly these four categories (compared ignoring case) fit the whole image inside
            // the view; any other category crops it to fill.
            if ("Electronics".equalsIgnoreCase(this.category) || "Watches".equalsIgnoreCase(this.category) || "FineJewellery".equalsIgnoreCase(this.category) || "FashionJewellery".equalsIgnoreCase(this.category)) {
                productImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                productImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            GlideImageLoader.loadIntoView(container.getContext(), productImg, url, true, 0);
        } else {
            videoBtn.setVisibility(View.VISIBLE);
            if (url.contains("//www.youtube.com")) {
                GlideImageLoader.loadIntoView(container.getContext(), productImg, GeneralUtils.getYoutubeThumbnail("https:" + url.substring(5)), true, 0);
            } else {
                // A video that is not hosted on YouTube uses the gallery's first entry as its
                // thumbnail.
                GlideImageLoader.loadIntoView(container.getContext(), productImg, this.imageUrls.get(0), true, 0);
            }
            videoBtn.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(container.getContext(), VideoViewActivity.class);
                        // The same "Video" prefix stripping as above; productDetail must be set
                        // here, because its name and listing id are read.
                        intent.putExtra("videoUrl", "https:" + url.substring(5));
                        intent.putExtra("videoTitle", ProductImageAdapter.this.productDetail.getProductName());
                        container.getContext().startActivity(intent);
                        // The pin code comes from saved preferences, with the given default when
                        // none is stored.
                        AnalyticsTracker.trackProductVideoPlay(ProductImageAdapter.this.productDetail.getProductListingId(), ProductImageAdapter.this.productDetail.getProductName(), container.getContext(), "Gallery Zoom Fragment", "PDP", AppPreferences.getInstance(container.getContext()).getString2("saved_pin_code", "110001"), false);
                    }
                }
            });
        }
        productImg.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Without a product set, a tap on the image does nothing.
                if (ProductImageAdapter.this.productDetail != null) {
                    Intent intent = new Intent(v.getContext(), ProductZoomActivity.class);
                    intent.putExtra("INTENT_PARAM_IMAGE_NO", position);
                    intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", ProductImageAdapter.this.productDetail);
                    inflatedView.getContext().startActivity(intent);
                    if (url != null) {
                        url.startsWith("Video");
                    }
                }
            }
        });
        return inflatedView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is its own view, so identity is the match.
        return view == object;
    }
}
