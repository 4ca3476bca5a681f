package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Target;
import com.adobe.marketing.mobile.TargetParameters;
import com.adobe.marketing.mobile.TargetRequest;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.ProductImageAdapter;
import com.brasalio.tatacliq.adapters.RatingReviewAdapter;
import com.brasalio.tatacliq.productdetail.ProductDetailAdapter;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.ExchangeInfoSheet;
import com.brasalio.tatacliq.checkout.OfferCalloutFragment;
import com.brasalio.tatacliq.listeners.CartCountListener;
import com.brasalio.tatacliq.model.BundleProducts;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.RatingReviewResponse;
import com.brasalio.tatacliq.model.RequestBundleAmount;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.views.CustomDisplayParameterRatingView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductDetailActivity extends LocationActivity implements AppBarLayout.OnOffsetChangedListener, CartCountListener, DisplayUnitListener {

    /**
     * Static, so every instance of this activity shares it, and an assignment from any instance
     * changes it for all.
     */
    public static ProductDetail productDetail = new ProductDetail();
    public ProductDetail product;
    public AppCompatTextView addToBagButton;
    private ProductDetailAdapter componentAdapter;
    private int currentImagePosition;
    private String pinCode;
    public String currentCurrency;
    public String categoryId = "";
    public boolean isLoadingA;
    public boolean buyNowMode;
    private boolean refreshFlag;
    private boolean detailLoaded;
    ShimmerFrameLayout bottomShimmer;
    private ProductImageAdapter bundleAdapter;
    public OfferCalloutFragment dataListener;
    public ExchangeInfoSheet actionListener;
    BottomSheetDialog sizeSheet;
    public CartCount cartCount;
    public int selectedIndex;
    public ArrayList<Sizelink> sizeLinks = null;
    public HashMap<String, Sizelink> sizeLinkMap = null;
    public int bundleCount2 = 0;
    public String category = "";
    /**
     * Static and shared across instances. addToCart reads its selected entries when it builds the
     * widget bundle.
     */
    public static ArrayList<BundleProducts> bundleProducts = new ArrayList<>();
    public String referrer = "";
    String pageSource;
    public boolean isClickAndCollect = false;

    TextView bagCountText;

    /**
     * Binds the gallery pager and rebuilds its indicator dots. Any failure is logged, and the rest
     * of the setup is skipped.
     */
    private void populateImages(ProductDetail product) {
        try {
            int selectedPosition = 0;
            ArrayList<String> images = getGalleryImageUrls(product);
            // The imagePosition extra is read only while detailLoaded is false. Once it is set,
            // the gallery opens at the first page.
            if (!detailLoaded) {
                Bundle extras = getIntent().getExtras();
                selectedPosition = extras.getInt("imagePosition");
            }

            // Empty when the first entry is a video placeholder. An empty list throws here, and
            // the outer catch logs it, leaving the gallery unbound.
            String firstImageUrl = images != null && !images.get(0).startsWith("Video") ? images.get(0) : "";
            ProductImageAdapter adapter = bundleAdapter;
            adapter.setImagesAndProduct(images, product);
            ProductImageAdapter adapter2 = bundleAdapter;
            adapter2.setCategory(product.getRootCategory());
            bundleAdapter.notifyDataSetChanged();
            ViewPager gallery = (ViewPager) findViewById(R.id.gallery_img);
            gallery.setAdapter(bundleAdapter);
            gallery.setCurrentItem(selectedPosition);
            attachPageChangeListener(gallery);

            final int colorsInactive = ContextCompat.getColor(this, R.color.app_gray);
            final int colorsActive = ContextCompat.getColor(getBaseContext(), R.color.colorPrimary);
            final LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
            // Cleared first so that a repeated call does not stack a second row of dots.
            dotsLayout.removeAllViews();

            // One indicator dot per gallery page
            int count = bundleAdapter.getCount();
            final TextView[] dots = new TextView[count];
            for (int i = 0; i < count; i++) {
                dots[i] = new TextView(getBaseContext());
                dots[i].setTextSize(36);
                dots[i].setTypeface(TypefaceProvider.getTertiaryTypeface(this));
                dots[i].setText("•");
                dots[i].setTextColor(colorsInactive);
                dotsLayout.addView(dots[i]);
            }

            // Guards the intent position against a gallery that has fewer pages than the position
            // it names.
            if (count > selectedPosition) dots[selectedPosition].setTextColor(colorsActive);

            gallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        for (int i = 0; i < count; i++) {
                            dots[i].setTextColor(colorsInactive);
                        }
                        dots[position].setTextColor(colorsActive);

                        // Together with the assignment, this always leaves currentImagePosition
                        // equal to position. Selecting page 0 while already at 0 needs no write.
                        if (position > 0 || currentImagePosition != 0)
                            currentImagePosition = position;
                    } catch (Exception ignored) {
                        // A position with no dot, for instance one past the pages counted above,
                        // puts the tracked position back on the first image.
                        currentImagePosition = 0;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the returnPolicymBox location from Adobe Target with CatName set to L3, using the
     * literal defaultContent as the fallback. Failures are logged only.
     */
    final void loadReturnPolicyContent() {
        try {
            Map<String, String> mbox3HashMap = new HashMap<String, String>();
            mbox3HashMap.put("CatName", "L3");

            final TargetParameters.Builder targetParametersBuilder = new TargetParameters.Builder();
            targetParametersBuilder.g(mbox3HashMap);
            final TargetParameters targetParameters = targetParametersBuilder.build();

            final TargetRequest targetRequest =
                    new TargetRequest("returnPolicymBox", targetParameters, "defaultContent", new AdobeCallback<String>() {
                        @Override
                        public void call(String actualContent) {
                            // Target returns the default string when no offer applies. The
                            // comparison ignores case, and a match leaves the current
                            // return-policy content as it is.
                            if (actualContent.equalsIgnoreCase("defaultContent")) return;
                            applyReturnPolicyContent(actualContent);
                        }
                    });

            final List<TargetRequest> requestList = new ArrayList<TargetRequest>();
            requestList.add(targetRequest);

            HashMap<String, String> m = new HashMap<String, String>();
            final TargetParameters.Builder targetParametersBuilderGlobal = new TargetParameters.Builder();
            targetParametersBuilderGlobal.i(m);

            Target.retrieveLocationContent(requestList, targetParametersBuilderGlobal.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showProductDetail(ProductDetail data, boolean loading, boolean isRecentlyViewed, boolean isMightAlsoLike, boolean isNumBuy) {
        // Set before populateImages, so a gallery shown through this path opens at position 0
        // instead of the imagePosition extra.
        detailLoaded = true;
        populateImages(data);
    }

    private void addBundleToCart(boolean isBuyNow, boolean isRetry, RequestBundleAmount requestBundleAmount, boolean addFromPlpWidget, String source) {
        HttpService.getInstance().addBundledItemToCart(isRetry, requestBundleAmount, false, source).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CartCount>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(CartCount cartCount) {
                // Results that arrive after the activity starts finishing are dropped.
                if (cartCount != null && !isFinishing()) {
                    if (cartCount.isSuccess()) {
                        if (sizeSheet != null) {
                            sizeSheet.dismiss();
                        }
                        // From the widget path the user goes straight to the bag. Otherwise the
                        // button switches to its go-to-bag state in place.
                        if (addFromPlpWidget) {
                            Toast.makeText(getApplicationContext(), getString(R.string.text_product_added_to_cart), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(ProductDetailActivity.this, MyBagActivity.class));
                        } else {
                            setButtonsEnabled(true);
                            updateCartBadge(cartCount, pageSource, "PDP");
                            updateCartState(true);
                            styleCartButton(addToBagButton);
                            // The remotely configured label is used only after remote config has
                            // been fetched. The content description then mirrors the visible text.
                            addToBagButton.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.goToBagPdpText() : getString(R.string.go_to_bag));
                            addToBagButton.setContentDescription(addToBagButton.getText());

                            Toast.makeText(getApplicationContext(), getString(R.string.text_product_added_to_cart), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showSnackBarWithTrackErrorWithAPIName(mToolbar, (TextUtils.isEmpty(cartCount.getError()) ? getString(R.string.errormsg_updatefailed) : cartCount.getError()), 0, pageSource, false, true, "PDP", "productBundlingAdditionToCart", "failure");
                    }
                }
            }

            public void onError(Throwable e) {
                if (!isFinishing()) {
                    if (!handleRetrofitError(e, pageSource, "PDP") || isRetry) {
                        hideProgressHUD();
                        updateCartState(true);
                    } else {
                        // The retry passes isRetry through unchanged and switches the source to
                        // PDP_MODAL. Attempts stop only when handleRetrofitError returns false or
                        // isRetry is already true.
                        addBundleToCart(isBuyNow, isRetry, requestBundleAmount, addFromPlpWidget, "PDP_MODAL");
                    }
                }
            }

            public void onComplete() {
                if (!isFinishing()) {
                    hideProgressHUD();
                }
            }
        });

    }


    private String[] getCategoryPath() {
        StringBuilder categoryId = new StringBuilder();
        StringBuilder categoryname = new StringBuilder();
        if (!(product == null || GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()))) {
            for (int i = product.getCategoryHierarchy().size() - 1; i >= 0; i--) {
                // Walking backwards while inserting at the front keeps the hierarchy order and
                // leaves a trailing colon, so ids [A, B] become "A:B:". A null product or an empty
                // hierarchy gives two empty strings.
                categoryId.insert(0, product.getCategoryHierarchy().get(i).getCategoryId() + ":");
                categoryname.insert(0, product.getCategoryHierarchy().get(i).getCategoryName() + ":");
            }
        }
        return new String[]{categoryId.toString(), categoryname.toString()};
    }

    private void bindRatings(RatingReviewResponse response, ProductDetail productDetail) {
        if (response == null || productDetail == null) {
            return;
        }
        ArrayList<RatingReviewResponse.Companion.ParameterizedRating> parameterizedRatingForRating;
        try {
            // The section and its shimmer become visible before any data is bound. An exception
            // partway through leaves whatever was set so far.
            findViewById(R.id.reviewsLL).setVisibility(View.VISIBLE);
            bottomShimmer.setVisibility(View.VISIBLE);
            bottomShimmer.startShimmer();
            View ratingView = findViewById(R.id.include_rating);
            TextView avg_ratng = (TextView) ratingView.findViewById(R.id.avg_ratng);

            try {
                // Whole averages drop the decimal, so 4.0 shows as "4" and 4.5 as "4.5".
                if (productDetail.getAverageRating() == (int) productDetail.getAverageRating()) {
                    avg_ratng.setText(String.valueOf((int) productDetail.getAverageRating()));
                } else {
                    avg_ratng.setText(String.valueOf(productDetail.getAverageRating()));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response.getTotalCountOfEachStarRating() != null && response.getTotalCountOfEachStarRating().size() > 0) {

                // Sum over all star buckets, used as the denominator for every bar, so each bar
                // shows that bucket's share of all ratings.
                int total_ratng = 0;

                for (RatingReviewResponse.Companion.TotalCountOfEachStarRating starRating : response.getTotalCountOfEachStarRating()) {
                    total_ratng += starRating.getTotalRatingCount();
                }

                for (RatingReviewResponse.Companion.TotalCountOfEachStarRating starRating : response.getTotalCountOfEachStarRating()) {

                    ProgressBar progressStarScore;
                    TextView star_count;

                    int totalStarRating = starRating.getStarRating();

                    if (totalStarRating == 5) {
                        progressStarScore = ratingView.findViewById(R.id.progressStarScore_5);
                        star_count = ratingView.findViewById(R.id.txt_star_count_5);

                    } else if (totalStarRating == 4) {
                        progressStarScore = ratingView.findViewById(R.id.progressStarScore_4);
                        star_count = ratingView.findViewById(R.id.txt_star_count_4);

                    } else if (totalStarRating == 3) {
                        progressStarScore = ratingView.findViewById(R.id.progressStarScore_3);
                        star_count = ratingView.findViewById(R.id.txt_star_count_3);

                    } else if (totalStarRating == 2) {
                        progressStarScore = ratingView.findViewById(R.id.progressStarScore_2);
                        star_count = ratingView.findViewById(R.id.txt_star_count_2);

                    } else if (totalStarRating == 1) {
                        progressStarScore = ratingView.findViewById(R.id.progressStarScore_1);
                        star_count = ratingView.findViewById(R.id.txt_star_count_1);

                    } else {
                        // Star values outside 1 to 5 reuse the 5-star row and overwrite whatever
                        // it already showed.
                        progressStarScore = ratingView.findViewById(R.id.progressStarScore_5);
                        star_count = ratingView.findViewById(R.id.txt_star_count_5);
                    }
                    star_count.setText(String.valueOf(starRating.getTotalRatingCount()));
                    progressStarScore.setProgress(ratioPercent(starRating.getTotalRatingCount(), total_ratng));
                }

            } else {
                ratingView.findViewById(R.id.starLayout).setVisibility(View.GONE);
                ratingView.findViewById(R.id.ratings).setVisibility(View.GONE);
            }

            TextView no_of_ratingNreview = (TextView) ratingView.findViewById(R.id.txt_no_ratingNreview);
            no_of_ratingNreview.setText(productDetail.getRatingCount() + " Ratings & " + productDetail.getNumberOfReviews() + " Reviews");

            // bindReviews sets the same button from the size of the review list, so whichever of
            // the two runs last decides its visibility.
            if (productDetail.getNumberOfReviews() > 1)
                findViewById(R.id.ratingAllBtnL).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.ratingAllBtnL).setVisibility(View.GONE);

            // Scaled by ten so the cut-off reads as 30. An average of 2.9 gives 29 and the
            // bad-rating badge, while 3.0 gives the regular one.
            if (productDetail.getAverageRating() * 10 < 30) {
                avg_ratng.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bad_rating_view, 0);
            } else {
                avg_ratng.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_rating_view, 0);
            }

            parameterizedRatingForRating = new ArrayList<RatingReviewResponse.Companion.ParameterizedRating>();

            if (response.getParameterizedRating() != null && response.getParameterizedRating().size() > 0) {

                for (int i = 0; i < response.getParameterizedRating().size(); i++) {

                    if (response.getParameterizedRating().get(i).getParamVisibility()) {
                        parameterizedRatingForRating.add(response.getParameterizedRating().get(i));
                    }
                }

                // Parameter ratings are shown only when at least four are visible
                if (parameterizedRatingForRating.size() < 4)
                    return;

                // Views are filled in a fixed, non-sequential order: items 0 to 4 go to
                // parameterrating1, 3, 2, 5 and 4. A sixth or later item has no view and is
                // skipped.
                for (int i = 0; i < parameterizedRatingForRating.size(); i++) {

                    CustomDisplayParameterRatingView parameterRatingView = null;
                    if (i == 0) {
                        parameterRatingView = (CustomDisplayParameterRatingView) ratingView.findViewById(R.id.parameterrating1);
                    } else if (i == 1) {
                        parameterRatingView = (CustomDisplayParameterRatingView) ratingView.findViewById(R.id.parameterrating3);
                    } else if (i == 2) {
                        parameterRatingView = (CustomDisplayParameterRatingView) ratingView.findViewById(R.id.parameterrating2);
                    } else if (i == 3) {
                        parameterRatingView = (CustomDisplayParameterRatingView) ratingView.findViewById(R.id.parameterrating5);
                    } else if (i == 4) {
                        parameterRatingView = (CustomDisplayParameterRatingView) ratingView.findViewById(R.id.parameterrating4);
                    }

                    if (parameterRatingView != null) {
                        parameterRatingView.setVisibility(View.VISIBLE);
                        parameterRatingView.setParameterName(parameterizedRatingForRating.get(i).getParameterName());
                        parameterRatingView.setParameterRating(parameterizedRatingForRating.get(i).getParameterAvgRating());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindReviews(RatingReviewResponse response, ProductDetail productDetail) {

        if (response == null || productDetail == null) {
            return;
        }
        try {
            // A null or empty review list leaves the list view untouched, and the check below
            // hides the see-all button.
            if (response.getReviews() != null && response.getReviews().size() > 0) {
                RecyclerView review_rv = (RecyclerView) findViewById(R.id.review_rv);
                RatingReviewAdapter ratingReviewAdapter = new RatingReviewAdapter(this, 2, null, response.getReviews());
                review_rv.setHasFixedSize(true);
                review_rv.setLayoutManager(new LinearLayoutManager(this));
                review_rv.setAdapter(ratingReviewAdapter);
                review_rv.setVisibility(View.VISIBLE);
                ratingReviewAdapter.notifyDataSetChanged();
            }

            if (response.getReviews() != null && response.getReviews().size() > 1)
                findViewById(R.id.ratingAllBtnL).setVisibility(View.VISIBLE);
            else findViewById(R.id.ratingAllBtnL).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addToCart(final int quantity, String pincode, final boolean isBuyNow, final boolean isRetry, final boolean isAddByClick, final boolean addFromPlpWidget) {
        // Product and seller ids come from the static productDetail, while the bundle base item
        // below uses the instance field product.
        HttpService.getInstance().addItemToCart(productDetail.getProductListingId(), productDetail.getWinningUssID(), quantity, null, null, null, pincode, false)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CartCount>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(CartCount cartCount) {
                if (cartCount != null && !isFinishing()) {
                    if (cartCount.isSuccess()) {
                        // Stores the latest successful cart response on the activity field, which
                        // the callback parameter shadows here.
                        ProductDetailActivity.this.cartCount = cartCount;
                        setButtonsEnabled(true);

                        updateCartState(true);
                        trackAddToCart(isBuyNow);
                        updateApplianceExchangePayload();

                        if (isAddByClick) {
                            styleCartButton(addToBagButton);
                            addToBagButton.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.goToBagPdpText() : getString(R.string.go_to_bag));
                            addToBagButton.setContentDescription(addToBagButton.getText());
                            if (componentAdapter != null && componentAdapter.getBagButton() != null) {
                                componentAdapter.getBagButton().setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.goToBagPdpText() : getString(R.string.go_to_bag));
                                componentAdapter.getBagButton().setContentDescription(addToBagButton.getText());
                            }

                            if (addFromPlpWidget) {
                                RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
                                RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                                baseItem.setQuantity("1");
                                baseItem.setProductCode(product.getProductListingId());
                                baseItem.setUssID(product.getWinningUssID());
                                ArrayList<RequestBundleAmount.BaseItem> associatedItems = new ArrayList<>();
                                Iterator<CartProduct> it = cartCount.getProducts().iterator();
                                while (it.hasNext()) {
                                    CartProduct cartProduct2 = it.next();
                                    Iterator<BundleProducts> it2 = bundleProducts.iterator();
                                    while (it2.hasNext()) {
                                        BundleProducts bundleProduct = it2.next();
                                        if (bundleProduct.getSelected()) {
                                            // A selected bundle item is appended once for every
                                            // cart line whose USSID differs from its own. With two
                                            // cart lines and one selected item matching neither,
                                            // the item is appended twice. If it matches one of the
                                            // two lines, it is appended once.
                                            if (!cartProduct2.getUssid().equalsIgnoreCase(bundleProduct.getWinningUssID())) {
                                                RequestBundleAmount.BaseItem builder = new RequestBundleAmount.BaseItem();
                                                builder.setQuantity("1");
                                                builder.setProductCode(bundleProduct.getProductListingId());
                                                builder.setUssID(bundleProduct.getWinningUssID());
                                                builder.setRecommendationType(bundleProduct.getRecommendationType());
                                                associatedItems.add(builder);
                                                // Set only when at least one item is appended. If
                                                // none is appended, the request is sent without an
                                                // associated items list.
                                                requestBundleAmount.setAssociatedItems(associatedItems);
                                            }

                                        }

                                    }

                                }
                                requestBundleAmount.setBaseItem(baseItem);
                                // Sent with addFromPlpWidget false, so a successful bundle add
                                // updates the button in place rather than opening the bag.
                                addBundleToCart(false, false, requestBundleAmount, false, "PDP_WIDGET");
                            } else {
                                showBundleSheet(false);
                            }

                        } else {
                            if (!isBuyNow) {
                                styleCartButton(addToBagButton);
                                addToBagButton.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.goToBagPdpText() : getString(R.string.go_to_bag));
                                addToBagButton.setContentDescription(addToBagButton.getText());
                                if (componentAdapter != null && componentAdapter.getBagButton() != null) {
                                    componentAdapter.getBagButton().setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.goToBagPdpText() : getString(R.string.go_to_bag));
                                    componentAdapter.getBagButton().setContentDescription(addToBagButton.getText());
                                }

                                Toast.makeText(getApplicationContext(), getString(R.string.text_product_added_to_cart), Toast.LENGTH_SHORT).show();

                                trackProductView("add_to_cart", quantity, referrer, categoryId, product);

                            } else {
                                // The same preference is checked in addToCartOrBuyNow before any
                                // request. When it is on there, a buy-now never reaches this call.
                                if (AppPreferences.getInstance(ProductDetailActivity.this).getBoolean("PREFERENCE_IS_BUY_NOW_EXPRESS_CHECKOUT_ENABLE", false)) {
                                    goToExpressCheckout();
                                } else {
                                    startActivity(new Intent(ProductDetailActivity.this, MyBagActivity.class));
                                }
                            }
                        }

                        // The badge is refreshed on every successful add, whichever branch ran
                        // above.
                        updateCartBadge(cartCount, pageSource, "PDP");

                    } else {
                        updateCartState(true);
                        showSnackBarWithTrackErrorWithAPIName(mToolbar, (!TextUtils.isEmpty(cartCount.getError()) ? cartCount.getError() : getString(R.string.errormsg_updatefailed)), 0, pageSource, false, true, "PDP", "productAdditionToCart_V1", "Failure");
                    }
                }
            }

            public void onError(Throwable e) {
                if (!isFinishing()) {
                    if (handleRetrofitError(e, pageSource, "PDP") && !isRetry) {
                        // The single retry sends isRetry true and both click flags false. A
                        // retried add therefore never builds the widget bundle or opens the bundle
                        // sheet, and takes the isBuyNow branch instead.
                        addToCart(quantity, pincode, isBuyNow, true, false, false);
                        return;
                    }
                    hideProgressHUD();
                    updateCartState(true);
                }
            }

            public void onComplete() {
                if (!isFinishing()) {
                    hideProgressHUD();
                }
            }
        });
    }

    /**
     * Target content is reloaded only while the activity is not finishing.
     */
    private void reloadIfActive() {
        if (!isFinishing()) {
            loadPdpTarget();
            loadPdpL3Target();
        }
    }

    /**
     * The null check is on the static productDetail, but stock is read from the instance field
     * product. A stock of zero or less shows the no-stock message and sends nothing.
     */
    private void addToCartOrBuyNow(boolean isBuyNow) {
        if (productDetail == null || productDetail.getWinningUssID() == null) {
            showSnackBarWithTrackError(mToolbar, getString(R.string.text_invaliddataerror), 0, pageSource, false, true, "PDP");
        } else if (product.getWinningSellerAvailableStock() > 0) {
            boolean directExpressCheckout = AppPreferences.getInstance(ProductDetailActivity.this).getBoolean("PREFERENCE_IS_BUY_NOW_EXPRESS_CHECKOUT_ENABLE", false);

            if (isBuyNow && directExpressCheckout) {
                goToExpressCheckout();
            } else {
                // Cart actions are disabled here. Every success, failure and error path in
                // addToCart turns them back on with updateCartState(true).
                updateCartState(false);
                showProgressHUD(true);
                int quantity = 1;
                // Home-furnishing products with a selection past index 0 order bundleCount2 units.
                // Everything else orders exactly one.
                if ("HomeFurnishing".equalsIgnoreCase(productDetail.getRootCategory()) && selectedIndex > 0) {
                    quantity = bundleCount2;
                }
                addToCart(quantity, pinCode, isBuyNow, false, false, false);
            }
        } else {
            showSnackBarWithTrackError(mToolbar, getString(R.string.text_nostockerror), 0, pageSource, false, true, "PDP");
        }
    }


    /**
     * Recently viewed items are reloaded only while the activity is not finishing.
     */
    private void refreshIfActive() {
        if (!isFinishing()) {
            loadRecentlyViewed();
        }
    }

    public boolean isSizeLoaded() {
        return refreshFlag;
    }
}
