/*
 * Handles the product-detail response for ProductDetailActivity. A successful response with a
 * listing id is copied into its "2" fields and into activity fields. It also starts the activity's
 * seller, FBT, add-to-bag, recently-viewed, return-policy and protection loads, and collects the
 * category ids. If those ids include "MSH25", it fetches PDP templates and TemplateCallback
 * renders the page; otherwise this class renders it directly. A null or unsuccessful response, one
 * without a listing id, or a stream error hides the scroll view and buy-now button and shows the
 * not-available view.
 */
package com.brasalio.tatacliq.activities;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.CategoryHierarchy;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

class ProductDetailObserver implements Observer<ProductDetail> {
    final ProductDetailActivity activity;
    /**
     * flag1 to flag6 hold the constructor arguments in order and are passed unchanged to
     * renderProductDetail, either here or by TemplateCallback.
     */
    final boolean flag1;
    final boolean flag2;
    final boolean flag3;
    final boolean flag4;
    final boolean flag5;
    final boolean flag6;

    ProductDetailObserver(ProductDetailActivity activity, boolean fromProductListing, boolean isOnCreate, boolean fromBundle, boolean fromCart, boolean fromWishList, boolean isFromDeepLink) {
        this.activity = activity;
        this.flag1 = fromProductListing;
        this.flag2 = isOnCreate;
        this.flag3 = fromBundle;
        this.flag4 = fromCart;
        this.flag5 = fromWishList;
        this.flag6 = isFromDeepLink;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ProductDetail productDetail) {
        if (activity.isFinishing()) return;
        // The background colour is set before the success check, so it applies to failed responses
        // too.
        activity.findViewById(R.id.scrollView).setBackgroundColor(ContextCompat.getColor(activity, R.color.pdp_backgroundColor));
        activity.product = productDetail;
        // The instance field and the statics currentProduct and productDetail are set, even for a null or failed
        // response.
        ProductDetailActivity.currentProduct = ProductDetailActivity.productDetail = productDetail;
        // Reset to empty and set to the listing id only on success.
        activity.customerId = "";
        List categoryIds;

        if (productDetail != null && productDetail.isSuccess() && productDetail.getProductListingId() != null) {
            // Each value is copied into its "2" counterpart before any rendering reads the
            // product.
            productDetail.setIsCOD2(productDetail.getIsCOD());
            productDetail.setIsEMIEligible2(productDetail.getIsEMIEligible());
            productDetail.setMrpPrice2(productDetail.getMrpPrice());
            productDetail.setWinningSellerPrice2(productDetail.getWinningSellerPrice());
            productDetail.setWinningSellerID2(productDetail.getWinningSellerID());
            productDetail.setWinningUssID2(productDetail.getWinningUssID());
            productDetail.setWinningSellerAvailableStock2(productDetail.getWinningSellerAvailableStock());
            productDetail.setWinningSellerName2(productDetail.getWinningSellerName());
            activity.addToCartLabel.setText(activity.getResources().getString(R.string.ussid_template, productDetail.getProductListingId()));
            productDetail.parseClassificationDetails();
            activity.customerId = productDetail.getProductListingId();
            activity.listingSource = productDetail.getProductCategoryId();
            activity.productUrl = productDetail.getProductCategoryName();
            // The capacity of 4 is only a starting size; the list grows to match the length of the
            // category hierarchy.
            categoryIds = new ArrayList<>(4);
            activity.loadSellerTarget();
            activity.loadFbtTarget();
            activity.loadAddToBagTarget();
            activity.loadRecentlyViewedTarget();
            activity.loadReturnPolicyContent();
            activity.loadExtendedProtectionTarget();
            // Ids are collected in hierarchy order.
            for (CategoryHierarchy ch :productDetail.getCategoryHierarchy()) {
                categoryIds.add(ch.getCategoryId());
            }
            if (activity.isInSpecialCategory()) {
                // Exchange details are requested only when isInSpecialCategory is true.
                activity.fetchApplianceExchangeDetails();
            }
            // Needs an exact "MSH25" entry. For example, ids ["MSH12", "MSH25"] trigger the
            // template request, with the product category id in upper case. Rendering then waits
            // for TemplateCallback.
            if (!GeneralUtils.isNullOrEmpty(categoryIds) && categoryIds.contains("MSH25")) {

                String categoryId = productDetail.getProductCategoryId().toUpperCase();
                HttpService.getInstance()
                        .getTemplatesForPdp(categoryId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new TemplateCallback(this, categoryIds));

            } else {
                activity.renderProductDetail(categoryIds, flag1, flag2, flag3, flag4, flag5, flag6);
            }
        } else {
            // Failure path: the HUD is hidden, the toolbar is collapsed, the image aspect ratio is
            // zeroed, and the not-available view replaces the page.
            activity.hideProgressHUD();
            activity.collapsedToolbar = true;
            activity.setImageAspectRatio(0.0);
            activity.findViewById(R.id.scrollView).setVisibility(View.GONE);
            activity.findViewById(R.id.btn_buy_now).setVisibility(View.GONE);
            activity.findViewById(R.id.product_page_not_available).setVisibility(View.VISIBLE);
        }
        // Shimmer turns off on both branches, even while a template request is still pending.
        activity.toggleShimmer(false);
    }

    @Override
    public void onError(Throwable e) {
        if (activity.isFinishing()) return;
        activity.toggleShimmer(false);
        activity.hideProgressHUD();
        // Errors are labelled "PDP" with the activity's page source. The not-available state below
        // matches the failure branch of onNext.
        activity.handleRetrofitError(e, activity.pageSource, "PDP");
        activity.collapsedToolbar = true;
        activity.setImageAspectRatio(0.0);
        activity.findViewById(R.id.scrollView).setVisibility(View.GONE);
        activity.findViewById(R.id.btn_buy_now).setVisibility(View.GONE);
        activity.findViewById(R.id.product_page_not_available).setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        if (activity.isFinishing()) return;
        activity.toggleShimmer(false);
    }
}
