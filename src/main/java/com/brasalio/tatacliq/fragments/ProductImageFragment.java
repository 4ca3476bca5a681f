/*
 * Shows one entry of a product image gallery. newInstance packs the image URL, first-image URL,
 * name and listing id into the argument bundle, onCreate copies them into fields, and onCreateView
 * renders them. An entry whose URL begins with "Video" is shown as a still image with a play
 * button that opens VideoViewActivity. Any other URL is loaded as a zoomable image.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.VideoViewActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import com.github.chrisbanes.photoview.PhotoViewAttacher;

public class ProductImageFragment extends Fragment {

    private String imageUrl;
    private String firstImageUrl;
    private String listingId;
    private String productName;

    /**
     * Values go into the argument bundle rather than straight into fields so they survive when the
     * framework recreates the fragment; onCreate keeps only the image, first image, name and
     * listing id in fields.
     */
    public static Fragment newInstance(String firstImage, String image, String isProductnew,
                                       String productName, boolean isLuxuryProduct, String productListingId) {
        Fragment imageFragment = new ProductImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("image", image);
        bundle.putString("firstImage", firstImage);
        bundle.putString("name", productName);
        bundle.putString("isProductNew", isProductnew);
        bundle.putString("productListingId", productListingId);
        bundle.putBoolean("isLuxuryProduct", isLuxuryProduct);
        imageFragment.setArguments(bundle);
        return imageFragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance; the fields then
        // stay null and onCreateView skips the video branch.
        Bundle args = getArguments();
        if (args != null) {
            imageUrl = args.getString("image");
            firstImageUrl = args.getString("firstImage");
            String type = args.getString("isProductNew");
            boolean isLuxuryProduct = args.getBoolean("isLuxuryProduct");
            listingId = args.getString("productListingId");
            productName = args.getString("name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View imageLayout = inflater.inflate(R.layout.product_detail_image, container, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.product_detail_image);
        ImageView playButton = (ImageView) imageLayout.findViewById(R.id.product_detail_image_play);

        if (imageUrl != null && imageUrl.startsWith("Video")) {
            playButton.setVisibility(View.VISIBLE);
            imageLayout.findViewById(R.id.login_progress).setVisibility(View.GONE);
            if (imageUrl.contains("//www.youtube.com")) {
                // YouTube links get a thumbnail derived from the rebuilt video URL; other videos
                // reuse the first product image as their still.
                GlideImageLoader.loadIntoViewWithFade(container.getContext(), imageView,
                        GeneralUtils.getYoutubeThumbnail("https:" + imageUrl.substring(5)), true, 0);
            } else {
                GlideImageLoader.loadIntoViewWithFade(container.getContext(), imageView, firstImageUrl, true, 0);
            }
            playButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // The URL is checked again at click time, then the player is started and the
                    // play is recorded with the saved pin code, or a fixed default when none is
                    // saved.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        Intent intent = new Intent(container.getContext(), VideoViewActivity.class);
                        intent.putExtra("videoUrl", "https:" + imageUrl.substring(5));
                        intent.putExtra("videoTitle", productName);
                        container.getContext().startActivity(intent);
                        AnalyticsTracker.trackProductVideoPlay(listingId, productName,
                                getContext(), "Gallery Zoom Fragment", "PDP_Image_View_Screen",
                                AppPreferences.getInstance(getActivity()).getString(
                                        "saved_pin_code", "110001"), false);
                    }

                }
            });
        } else {
            imageLayout.findViewById(R.id.login_progress).setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            GlideImageLoader.loadIntoViewWithFade(container.getContext(), imageView, imageUrl, true, 0);
            // Only still images get pinch zoom, capped at four times the original size; video
            // stills stay fixed.
            PhotoViewAttacher photoAttacher = new PhotoViewAttacher(imageView, true);
            photoAttacher.setMaximumScale(4);
        }


        return imageLayout;
    }
}
