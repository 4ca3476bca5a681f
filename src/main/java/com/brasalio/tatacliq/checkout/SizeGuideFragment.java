/*
 * Shows a product size guide dialog inside the base dialog frame. newInstance packs the guide,
 * title and root category into the arguments; onCreate reads the guide back and onCreateView reads
 * the title and category. An optional chart image is loaded with Glide and made zoomable with
 * PhotoViewAttacher; whether the image loads, fails or is absent, updateVisibility then chooses
 * between the size table and the list. For "Footwear" and "Accessories" a table is built from the
 * first guide entry's dimension list; any other category feeds the whole list to a RecyclerView
 * adapter. An analytics event is logged on every view creation.
 */
package com.brasalio.tatacliq.checkout;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.SizeGuideAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.sizeguide.SizeGuide;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.github.chrisbanes.photoview.PhotoViewAttacher;

public class SizeGuideFragment extends com.brasalio.tatacliq.checkout.BaseDialogFragment {

    private RecyclerView recyclerView;
    private View rootView;
    /**
     * Filled in onCreate from the "sizeGuide" argument; stays null when there are no arguments.
     */
    private SizeGuide sizeGuide;
    private LinearLayout sizeTableContainer;
    /**
     * Compared case-insensitively with "Footwear" and "Accessories"; any other value, including
     * null, selects the list layout.
     */
    private String rootCategory;

    /**
     * Builds one row per dimension of the first size guide entry only, showing the accessory
     * header, body and row container and hiding the general header and body. The dimension list is
     * read without a null check, so callers confirm it is non-empty first, as onCreateView does.
     * For example, three dimensions append three rows.
     */
    private void populateAccessorySizes() {

        int sizeCount = sizeGuide.getSizeGuideList().get(0).getDimensionList().size();
        if (sizeCount > 0) {
            View header = rootView.findViewById(R.id.cliqa_size_guide_accessories_header);
            header.setVisibility(View.VISIBLE);
            View body = rootView.findViewById(R.id.cliqa_size_guide_accessories_body);
            body.setVisibility(View.VISIBLE);
            LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.cliqa_inches_size_inches);
            linearLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.cliqa_size_guide_general_header).setVisibility(View.GONE);
            rootView.findViewById(R.id.cliqa_size_guide_general_body).setVisibility(View.GONE);

            LayoutInflater inflater = LayoutInflater.from(context);

            for (int index = 0; index < sizeCount; index++) {
                // Inflated with a null parent and added below via addView, so the row's own XML
                // layout_ parameters are not applied.
                View view = inflater.inflate(R.layout.layout_size_guide_accessory_row, null);

                // Column mapping: dimension size to the interntl label, cms belt size to us,
                // inches belt size to eu, inches waist size to inches and inches belt length to
                // cm; an empty value keeps the row's default text.
                if (!TextUtils.isEmpty(sizeGuide.getSizeGuideList().get(0).getDimensionList().get(index).getDimensionSize()))
                    ((TextView) view.findViewById(R.id.cliqa_size_guide_accessory_label_interntl)).setText(sizeGuide.getSizeGuideList().get(0).getDimensionList().get(index).getDimensionSize());

                if (!TextUtils.isEmpty(sizeGuide.getSizeGuideList().get(0).getDimensionList().get(index).getCmsBeltSize()))
                    ((TextView) view.findViewById(R.id.cliqa_size_guide_accessory_label_us)).setText(sizeGuide.getSizeGuideList().get(0).getDimensionList().get(index).getCmsBeltSize());

                if (!TextUtils.isEmpty(sizeGuide.getSizeGuideList().get(0).getDimensionList().get(index).getInchesBeltSize()))
                    ((TextView) view.findViewById(R.id.cliqa_size_guide_accessory_label_eu)).setText(sizeGuide.getSizeGuideList().get(0).getDimensionList().get(index).getInchesBeltSize());

                if (!TextUtils.isEmpty(sizeGuide.getSizeGuideList().get(0).getDimensionList().get(index).getInchesWaistSize()))
                    ((TextView) view.findViewById(R.id.cliqa_size_guide_accessory_label_inches)).setText(sizeGuide.getSizeGuideList().get(0).getDimensionList().get(index).getInchesWaistSize());

                if (!TextUtils.isEmpty(sizeGuide.getSizeGuideList().get(0).getDimensionList().get(index).getInchesBeltLength()))
                    ((TextView) view.findViewById(R.id.cliqa_size_guide_accessory_label_cm)).setText(sizeGuide.getSizeGuideList().get(0).getDimensionList().get(index).getInchesBeltLength());

                linearLayout.addView(view);
            }
        }
    }

    private void populateFootwearSizes() {
        // Stays 0 for a null or empty dimension list, so then nothing is shown or added.
        int sizeCount = 0;

        if (!GeneralUtils.isNullOrEmpty(sizeGuide.getSizeGuideList().get(0).getDimensionList()))
            sizeCount = sizeGuide.getSizeGuideList().get(0).getDimensionList().size();

        if (sizeCount > 0) {
            View header = rootView.findViewById(R.id.cliqa_size_guide_footwear_header);
            header.setVisibility(View.VISIBLE);
            View body = rootView.findViewById(R.id.cliqa_size_guide_footwear_body);
            body.setVisibility(View.VISIBLE);
            LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.cliqa_footwear_size_footwear);
            linearLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.cliqa_size_guide_general_header).setVisibility(View.GONE);
            rootView.findViewById(R.id.cliqa_size_guide_general_body).setVisibility(View.GONE);

            LayoutInflater inflater = LayoutInflater.from(context);

            for (int index = 0; index < sizeCount; index++) {
                View view = inflater.inflate(R.layout.layout_size_guide_footwear_row, null);

                // The footwear row reuses the accessory label ids: dimension size, US size, Euro
                // size and foot length go to the interntl, us, eu and inches labels.
                if (!TextUtils.isEmpty(sizeGuide.getSizeGuideList().get(0).getDimensionList().get(index).getDimensionSize()))
                    ((TextView) view.findViewById(R.id.cliqa_size_guide_accessory_label_interntl)).setText(sizeGuide.getSizeGuideList().get(0).getDimensionList().get(index).getDimensionSize());

                if (!TextUtils.isEmpty(sizeGuide.getSizeGuideList().get(0).getDimensionList().get(index).getUsSize()))
                    ((TextView) view.findViewById(R.id.cliqa_size_guide_accessory_label_us)).setText(sizeGuide.getSizeGuideList().get(0).getDimensionList().get(index).getUsSize());

                if (!TextUtils.isEmpty(sizeGuide.getSizeGuideList().get(0).getDimensionList().get(index).getEuroSize()))
                    ((TextView) view.findViewById(R.id.cliqa_size_guide_accessory_label_eu)).setText(sizeGuide.getSizeGuideList().get(0).getDimensionList().get(index).getEuroSize());

                if (!TextUtils.isEmpty(sizeGuide.getSizeGuideList().get(0).getDimensionList().get(index).getFootlength()))
                    ((TextView) view.findViewById(R.id.cliqa_size_guide_accessory_label_inches)).setText(sizeGuide.getSizeGuideList().get(0).getDimensionList().get(index).getFootlength());

                linearLayout.addView(view);
            }
        }
    }

    /**
     * Values travel in the fragment arguments, which the framework restores when the fragment is
     * recreated; the guide must be Serializable to be stored this way.
     */
    public static SizeGuideFragment newInstance(SizeGuide sizeGuide, String pageTitle, String rootCategory) {
        Bundle args = new Bundle();
        args.putSerializable("sizeGuide", sizeGuide);
        args.putString("title", pageTitle);
        args.putString("rootCategory", rootCategory);
        SizeGuideFragment fragment = new SizeGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Footwear and accessories show the size table, every other category shows the list.
    private void updateVisibility() {
        // Runs again once the image request ends, so this repeats the table-or-list choice made in
        // onCreateView.
        if ("Footwear".equalsIgnoreCase(rootCategory)) {
            recyclerView.setVisibility(View.GONE);
            sizeTableContainer.setVisibility(View.VISIBLE);
        } else if ("Accessories".equalsIgnoreCase(rootCategory)) {
            recyclerView.setVisibility(View.GONE);
            sizeTableContainer.setVisibility(View.VISIBLE);
        } else {
            sizeTableContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sizeGuide = (SizeGuide) getArguments().getSerializable("sizeGuide");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Title and category are read here, while the guide itself was already read in onCreate.
        String pageTitle = null;
        if (getArguments() != null) {
            pageTitle = getArguments().getString("title");
            rootCategory = getArguments().getString("rootCategory");
        }

        if (rootView != null) {
            recyclerView = rootView.findViewById(R.id.cliq_dialog_size_guide_list);
            sizeTableContainer = rootView.findViewById(R.id.cliqa_size_guide_container);
            ImageView sizeGuideImage = rootView.findViewById(R.id.cliqa_size_guide_image);
            ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
            TextView titleTextView = rootView.findViewById(R.id.cliq_dialog_size_guide_title);
            // A null title shows as empty text.
            titleTextView.setText(pageTitle);

            // Any exception while starting the image load takes the same path as having no image
            // URL, and the error is also logged.
            try {
                if (!TextUtils.isEmpty(sizeGuide.getImageURL())) {
                    // Each callback returns false, which in Glide lets the target still handle the
                    // result as usual.
                    GlideImageLoader.loadIntoViewWithListener(context, sizeGuideImage, sizeGuide.getImageURL(), false, 0, new com.bumptech.glide.request.RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                                    // On failure the image and spinner are hidden and only the
                                    // size data remains.
                                    sizeGuideImage.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    updateVisibility();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    // The image container is shown only on success; FIT_XY
                                    // stretches the bitmap to the view, and the attacher allows
                                    // pinch zoom up to 4 times.
                                    rootView.findViewById(R.id.cliqa_size_guide_image_container).setVisibility(View.VISIBLE);
                                    sizeGuideImage.setImageBitmap(resource);
                                    sizeGuideImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                    PhotoViewAttacher attacher = new PhotoViewAttacher(sizeGuideImage, true);
                                    attacher.setMaximumScale(4.0f);
                                    progressBar.setVisibility(View.GONE);
                                    updateVisibility();
                                    return false;
                                }
                            });
                } else {
                    // No image URL: nothing is loaded, and the image and spinner are hidden at
                    // once.
                    updateVisibility();
                    sizeGuideImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                updateVisibility();
                sizeGuideImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                GeneralUtils.logError(context, e);
            }
        }

        // With a null or empty size guide list neither the table nor the list is filled.
        if (!GeneralUtils.isNullOrEmpty(sizeGuide.getSizeGuideList())) {
            if ("Footwear".equalsIgnoreCase(rootCategory)) {
                recyclerView.setVisibility(View.GONE);
                sizeTableContainer.setVisibility(View.VISIBLE);
                populateFootwearSizes();
            } else if ("Accessories".equalsIgnoreCase(rootCategory)) {
                recyclerView.setVisibility(View.GONE);
                sizeTableContainer.setVisibility(View.VISIBLE);
                // The dimension count is computed with a null check here so populateAccessorySizes
                // runs only when there is at least one dimension.
                int sizeCount = 0;
                if (!GeneralUtils.isNullOrEmpty(sizeGuide.getSizeGuideList().get(0).getDimensionList()))
                    sizeCount = sizeGuide.getSizeGuideList().get(0).getDimensionList().size();
                if (sizeCount > 0)
                    populateAccessorySizes();
            } else {
                sizeTableContainer.setVisibility(View.GONE);
                // Unlike the table branches, the list branch passes every size guide entry to the
                // adapter, not just the first.
                recyclerView.setAdapter(new SizeGuideAdapter(sizeGuide.getSizeGuideList(), context));
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            }
        }
        // Reports the size guide view with the saved pin code, or "110001" when none is stored.
        AnalyticsTracker.trackCampaignLink(context, "product details: size guide", "PDP Size Guide", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), false, "");
        return rootView;
    }

    @Override
    public int getLayoutId() {
        // Inflated by the base class into its shared frame.
        return R.layout.cliq_dialog_size_guide;
    }

    @Override
    public int getThemeId() {
        return R.style.fragmentDialogSlideAnimation;
    }
}
