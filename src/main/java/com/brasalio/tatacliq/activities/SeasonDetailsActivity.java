/*
 * Shows the season and collection details of one product, received as a serialized ProductDetail
 * in the launching intent. onCreate reads the extra, bindViews looks up every view and wires the
 * back button, and showSeasonDetails fills them in; bindViews has to run first because
 * showSeasonDetails uses the fields it sets. Season details arrive as key/value pairs matched by
 * key ignoring case, and each recognised key with a value reveals its own section, with images
 * loaded through GlideImageLoader as view backgrounds. The product details list becomes one titled
 * section in the RecyclerView, and the banner's tap target is stored in a field by the loop and
 * read when the banner is tapped.
 */
package com.brasalio.tatacliq.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.ProductClassificationAdapter;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.Classification2;
import com.brasalio.tatacliq.model.ClassificationList;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class SeasonDetailsActivity extends BaseActivity {
    private AppCompatImageView seasonIconView;
    private AppCompatImageView bannerView;
    private AppCompatTextView collectionInfoView;
    private AppCompatTextView collectionInfoLabel;
    private AppCompatTextView styleNoteView;
    private AppCompatTextView styleNoteLabel;
    private AppCompatTextView collectionDateView;
    private RecyclerView detailsRecyclerView;
    private AppCompatTextView collectionView;
    /**
     * Starts empty and is filled only from a non-empty bannerDestinationUrl entry; the banner
     * click handler reads it at tap time, so a tap does nothing while it is empty.
     */
    private String bannerDestinationUrl = "";

    private void showSeasonDetails(ProductDetail productDetail) {
        // A null ProductDetail, for example when the intent carries no such extra, leaves every
        // view as the layout defines it and attaches no banner listener.
        if(productDetail != null){
            if(!TextUtils.isEmpty(productDetail.getStyleNote())){
                styleNoteView.setVisibility(View.VISIBLE);
                styleNoteLabel.setVisibility(View.VISIBLE);
                styleNoteView.setText(productDetail.getStyleNote());
            }

            // getSeasonDetails must not be null, since the for-each would throw. If a key appears
            // twice, the later entry overwrites the text and the banner target, while both images
            // are requested.
            for (Classification2 classification2 : productDetail.getSeasonDetails()) {
                if("seasonIconURL".equalsIgnoreCase(classification2.getKey()) && !TextUtils.isEmpty(classification2.getValue())){
                    // The container is revealed at once; the icon appears only when the drawable
                    // reaches onResourceReady, and onLoadCleared leaves the current background
                    // unchanged.
                    findViewById(R.id.seasonIconContainer).setVisibility(View.VISIBLE);
                    GlideImageLoader.loadDrawable(this, classification2.getValue(), false, 0, new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            seasonIconView.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                }else if("bannerUrl".equalsIgnoreCase(classification2.getKey()) && !TextUtils.isEmpty(classification2.getValue())){
                    findViewById(R.id.bannerContainer).setVisibility(View.VISIBLE);
                    GlideImageLoader.loadDrawable(this, classification2.getValue(), false, 0, new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            bannerView.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                }else if("Collection Info".equalsIgnoreCase(classification2.getKey()) && !TextUtils.isEmpty(classification2.getValue())){
                    collectionInfoView.setVisibility(View.VISIBLE);
                    collectionInfoLabel.setVisibility(View.VISIBLE);
                    collectionInfoView.setText(classification2.getValue());
                }else if("Collection Date".equalsIgnoreCase(classification2.getKey()) && !TextUtils.isEmpty(classification2.getValue())){
                    collectionDateView.setVisibility(View.VISIBLE);
                    // The value is inserted into the collection_date string resource as its format
                    // argument.
                    collectionDateView.setText(getResources().getString(R.string.collection_date, classification2.getValue()));
                }else if("bannerDestinationUrl".equalsIgnoreCase(classification2.getKey()) && !TextUtils.isEmpty(classification2.getValue())){
                    bannerDestinationUrl = classification2.getValue();
                }else if("Collection".equalsIgnoreCase(classification2.getKey())){
                    if(!TextUtils.isEmpty(classification2.getValue())){
                        collectionView.setText(classification2.getValue());
                    }else {
                        collectionView.setText(getResources().getString(R.string.collection));
                    }
                }
            }

            // The section is built only when getDetails has entries, but its rows come from
            // getPrdDetails whenever that list has any; with three details and two prdDetails, for
            // example, two rows are shown.
            if(productDetail.getDetails() != null && !productDetail.getDetails().isEmpty()){
                List<ClassificationList> list = new ArrayList<>();
                ClassificationList classificationList = new ClassificationList();
                classificationList.setTitle(getString(R.string.product_details));
                List<Classification2> classification2s = new ArrayList<>();

                List<Classification2> productDetailsList;

                if(GeneralUtils.isNullOrEmpty(productDetail.getPrdDetails())) {
                    productDetailsList = productDetail.getDetails();
                }else {
                    productDetailsList = productDetail.getPrdDetails();
                }

                // Each entry is changed in place on the ProductDetail object. Sleeve, Neck/Collar
                // and Wash values are kept as they are, and every other value is cut at its first
                // '|'. Keys and values must not be null here.
                for (Classification2 classification2 : productDetailsList) {
                    if(classification2.getKey().equalsIgnoreCase("Sleeve") ||
                            classification2.getKey().equalsIgnoreCase("Neck/Collar")){
                        classification2.setValue(classification2.getValue());
                        classification2s.add(classification2);
                    }else if(classification2.getKey().equalsIgnoreCase("Wash")){
                        classification2.setValue(classification2.getValue());
                        classification2s.add(classification2);
                    }else {
                        String washCare;
                        // Keep only the part before the first '|'
                        if (classification2.getValue().contains("|")) {
                            // split takes a regular expression, so the pipe is escaped;
                            // "Cotton|Machine wash" becomes "Cotton".
                            washCare = classification2.getValue().split("\\|")[0];
                            classification2.setValue(washCare);
                        } else {
                            washCare = classification2.getValue();
                            classification2.setValue(washCare);
                        }
                        classification2s.add(classification2);
                    }
                }
                classificationList.setClassifications(classification2s);
                list.add(classificationList);
                // The adapter receives a list holding this one titled section.
                ProductClassificationAdapter adapter = new ProductClassificationAdapter(this, list, true, true, false);
                detailsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                detailsRecyclerView.setAdapter(adapter);
                if(!GeneralUtils.isNullOrEmpty(list)){
                    detailsRecyclerView.setVisibility(View.VISIBLE);
                }
            }
            // The listener is set whether or not a destination was found, because the field is
            // checked on each tap rather than here.
            bannerView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if(!TextUtils.isEmpty(bannerDestinationUrl)){
                        // The stored destination goes to GeneralUtils.showNotificationSimple with
                        // the remaining arguments blank or false.
                        GeneralUtils.showNotificationSimple(SeasonDetailsActivity.this, bannerDestinationUrl,"","",false,"","","");
                    }
                }
            });
        }
    }

    private void bindViews() {
        seasonIconView = (AppCompatImageView)findViewById(R.id.seasonIcon);
        bannerView = (AppCompatImageView)findViewById(R.id.banner);
        collectionInfoView = (AppCompatTextView)findViewById(R.id.collectionInfo);
        collectionInfoLabel = (AppCompatTextView)findViewById(R.id.collectionInfoLabel);
        styleNoteView = (AppCompatTextView)findViewById(R.id.styleNote);
        styleNoteLabel = (AppCompatTextView)findViewById(R.id.styleNoteLabel);
        collectionDateView = (AppCompatTextView)findViewById(R.id.collectionDate);
        detailsRecyclerView = (RecyclerView)findViewById(R.id.details);
        collectionView = (AppCompatTextView)findViewById(R.id.collection);

        findViewById(R.id.back).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.collection);
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_season_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setupAsChild = true;
        super.onCreate(savedInstanceState);
        // getSerializableExtra returns null when the extra is missing, which showSeasonDetails
        // treats as nothing to show.
        ProductDetail productDetail = (ProductDetail) getIntent().getSerializableExtra("INTENT_PARAM_SEASON_DETAILS_PRODUCT_DETAIL");
        bindViews();
        showSeasonDetails(productDetail);
    }


}
