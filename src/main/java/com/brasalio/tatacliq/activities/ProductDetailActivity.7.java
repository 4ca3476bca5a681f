package com.brasalio.tatacliq.activities;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Target;
import com.adobe.marketing.mobile.TargetParameters;
import com.adobe.marketing.mobile.TargetRequest;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.google.android.material.appbar.AppBarLayout;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.ProductImageAdapter;
import com.brasalio.tatacliq.productdetail.ProductDetailAdapter;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.fragments.ProductDetailFragment;
import com.brasalio.tatacliq.fragments.ProductDetailFragment2;
import com.brasalio.tatacliq.checkout.ExchangeInfoSheet;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.model.productdetailscategory.PdpTemplateItems;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.listeners.CartCountListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product detail screen. It puts either ProductDetailFragment or ProductDetailFragment2 into
 * fl_product_details, and it applies Adobe Target responses that turn page sections and "view all"
 * links on or off.
 */
public class ProductDetailActivity extends LocationActivity implements AppBarLayout.OnOffsetChangedListener , CartCountListener, DisplayUnitListener {
    public ExchangeInfoSheet actionListener;

    PdpTemplateItems templateItems;

    AppCompatTextView addToCartLabel;

    private RecyclerView componentRecyclerView;

    private ProductDetailAdapter componentAdapter;
    private FrameLayout contentFrame;
    private AppCompatImageView backButton;
    private AppCompatImageView shareIcon;
    private String pinCode;
    public ProductDetail product;
    private boolean isBundleValid;

    private ProductImageAdapter bundleAdapter;
    public int selectedIndex;
    public ArrayList<Sizelink> sizeLinks = null;
    public HashMap<String, Sizelink> sizeLinkMap = null;

    public String eyewearType;

    private int defaultItemCount;

    private ProductDetailFragment pdpFragment;
    private ProductDetailFragment2 bundleFragment;

    private int maxPageScrolled;

    /**
     * Add-to-bag Target response. A null or empty response is ignored, and every key is optional.
     * A key with an empty value leaves the current state as it is. Malformed JSON is caught and
     * printed, so one bad response changes nothing else on the page.
     */
    private void applyAddToBagContent(String response){
        if (response!=null) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // layoutType must be read before ViewAllVisible. The ViewAllVisible branch
                    // reads getSimilarProductsMode(), so when a response carries both keys, the
                    // mode is set first and then decides which view-all link to show.
                    if (jsonObject.has("layoutType")) {
                        if (!TextUtils.isEmpty(jsonObject.get("layoutType").toString())) {
                            // Only "new", in any case, turns similar-products mode on. Any other
                            // non-empty value turns it off.
                            setSimilarProductsMode(jsonObject.get("layoutType").toString().equalsIgnoreCase("new") ? true : false);
                            // The adapter may not exist yet when this response arrives. In that
                            // case the mode reaches it when renderProductDetail builds the
                            // adapter.
                            if (componentAdapter != null) {
                                componentAdapter.setSimilarProductsMode(getSimilarProductsMode());
                            }
                        }
                    }

                    if (jsonObject.has("ViewAllVisible")) {
                        if (!TextUtils.isEmpty(jsonObject.get("ViewAllVisible").toString())) {
                            // With "true", only the view-all link for the current mode is shown,
                            // and the other is left unchanged. Any other value hides both.
                            if (jsonObject.get("ViewAllVisible").toString().equalsIgnoreCase("true")) {
                                if (getSimilarProductsMode()) {
                                    setAddToBagViewAllVisible(true);
                                } else {
                                    findViewById(R.id.similar_products_all).setVisibility(View.VISIBLE);
                                }
                            } else {
                                setAddToBagViewAllVisible(false);
                                findViewById(R.id.similar_products_all).setVisibility(View.GONE);
                            }
                        }
                    }

                    if (jsonObject.has("layoutVisibility")) {
                        if (!TextUtils.isEmpty(jsonObject.get("layoutVisibility").toString())) {
                            setAddToBagLayoutVisible(jsonObject.get("layoutVisibility").toString().equalsIgnoreCase("true") ? true : false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Renders the page in one of two ways. In notify mode, the bottom views are hidden and a new
     * component adapter is built on every call. Otherwise the pinCodeData codes pick the fragment
     * type, and the rest of the page is set up after that.
     */
    final void renderProductDetail(List<String> pinCodeData, boolean onServiceAvailability, boolean isAllReviewsShow, boolean isAddToCart, boolean showPopup, boolean checkShowredirectMsg, boolean isReviewLoad) {
        if (isNotifyEnabled()) {
            setNotifyMode(true);
            setNotifyViewVisible(true);
            findViewById(com.visa.R.id.scrollView).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_offer).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_bottom_views).setVisibility(View.GONE);
            findViewById(R.id.ll_key_specs).setVisibility(View.GONE);
            addToCartLabel.setVisibility(View.GONE);
            ProductDetail prdDetals = product;
            updateWishlistIcon();


            // The adapter takes the flags as they are now. Later Target responses reach it only
            // through its setters in the apply* methods.
            componentAdapter = new ProductDetailAdapter(this,
                    templateItems.getComponentList(), isApplianceExchangeAvailable(), getSimilarProductsMode(), getNotifyFlag(), prdDetals);
            componentRecyclerView.setAdapter(componentAdapter);

        } else {
            setNotifyViewVisible(false);

            findViewById(R.id.ll_bottom_views).setVisibility(View.VISIBLE);
            addToCartLabel.setVisibility(View.VISIBLE);
            // MSH24 marks an eyewear product. MSH24 is also one of the codes checked below, so
            // eyewear always uses ProductDetailFragment.
            if (!GeneralUtils.isNullOrEmpty(pinCodeData) && pinCodeData.contains("MSH24")){
                setEyewearProduct(true);
                // This is an empty string when the level-3 category is in no eyewear template
                // group.
                eyewearType = getEyewearType(product);
            }

            // MSH10, MSH11 or MSH24 select ProductDetailFragment. Any other list, including a null
            // or empty one, selects ProductDetailFragment2 and clears the eyewear flag.
            if (!GeneralUtils.isNullOrEmpty(pinCodeData) && (pinCodeData.contains("MSH10") || pinCodeData.contains("MSH11") || pinCodeData.contains("MSH24"))) {
                Fragment fragment = getVisibleFragment();
                // The existing fragment is reused only when it is the visible one. Otherwise a new
                // instance takes its place in fl_product_details.
                if ((pdpFragment != null) && (fragment instanceof ProductDetailFragment)) {
                    product = product;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_PRODUCT_DETAILS", product);
                    bundle.putString("PIN_CODE", pinCode);
                    bundle.putBoolean("updateView", false);
                    bundle.putBoolean("loadWithinPDP", onServiceAvailability);
                    pdpFragment.loadProduct(bundle);
                } else if (!((CliqApplication) getApplicationContext()).isAppInBackground() && !isFinishing()) {
                    pdpFragment = ProductDetailFragment.newInstance(product, pinCode, onServiceAvailability);
                    final androidx.fragment.app.u fragmentTransaction;
                    try {
                        fragmentTransaction = getSupportFragmentManager().m();
                        fragmentTransaction.r(R.id.fl_product_details, pdpFragment);

                        // When N0() returns true, nothing is committed. The activity finishes and
                        // relaunches with its own intent, so the page loads again from the start.
                        if (!getSupportFragmentManager().N0()) {
                            fragmentTransaction.i();
                        } else {
                            Logger.logInfo("activity state saved", "pdp reload");
                            finish();
                            startActivity(getIntent());
                        }
                    }catch (Exception e) {
                        GeneralUtils.logError(ProductDetailActivity.this, e);
                    }
                }
            } else {
                setEyewearProduct(false);
                Fragment fragment = getVisibleFragment();
                // The same reuse rule as above applies, this time for the ProductDetailFragment2
                // path.
                if ((bundleFragment != null) && (fragment instanceof ProductDetailFragment2)) {
                    product = product;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_PRODUCT_DETAILS", product);
                    bundle.putString("PIN_CODE", pinCode);
                    bundle.putBoolean("updateView", false);
                    bundle.putBoolean("loadWithinPDP", onServiceAvailability);
                    bundleFragment.loadProduct(bundle);

                } else if (!((CliqApplication) getApplicationContext()).isAppInBackground() && !isFinishing()) {
                    bundleFragment = ProductDetailFragment2.newInstance(product, pinCode, onServiceAvailability);
                    final androidx.fragment.app.u fragmentTransaction;
                    try {
                        fragmentTransaction = getSupportFragmentManager().m();
                        fragmentTransaction.r(R.id.fl_product_details, bundleFragment);

                        if (!getSupportFragmentManager().N0()) {
                            fragmentTransaction.i();
                        } else {
                            Logger.logInfo("activity state saved", "pdp reload");
                            finish();
                            startActivity(getIntent());
                        }
                    } catch (Exception e) {
                        GeneralUtils.logError(ProductDetailActivity.this, e);
                    }
                }

            }
            // Image aspect ratio and background are set only when isAllReviewsShow is true.
            // Category matching ignores case. A null root category falls to the last branch,
            // because equalsIgnoreCase(null) is false.
            if (isAllReviewsShow) {
                // pass the root category to the image adapter
                bundleAdapter.setCategory(product.getRootCategory());

                if ("Electronics".equalsIgnoreCase(product.getRootCategory())) {
                    setImageAspectRatio(0.89444);
                    contentFrame.setBackgroundColor(ContextCompat.getColor(ProductDetailActivity.this, R.color.accessoriesBackground));
                } else if ("FineJewellery".equalsIgnoreCase(product.getRootCategory()) ||
                        "FashionJewellery".equalsIgnoreCase(product.getRootCategory()) ||
                        "Watches".equalsIgnoreCase(product.getRootCategory())) {
                    setImageAspectRatio(1.13888);
                    contentFrame.setBackgroundColor(ContextCompat.getColor(ProductDetailActivity.this, in.dortarix.hypersdk.R.color.white));
                } else {
                    setImageAspectRatio(1.3);
                    contentFrame.setBackgroundColor(ContextCompat.getColor(ProductDetailActivity.this, in.dortarix.hypersdk.R.color.white));
                }
            }

            // With showPopup, only the fragment that is both added and visible shows the redirect
            // message. If neither matches, nothing is shown, and addToBag is not called either.
            if (isAddToCart) {
                if (showPopup) {
                    Fragment fragment = getVisibleFragment();
                    if ((pdpFragment != null) && (pdpFragment.isAdded()) && (fragment instanceof ProductDetailFragment)) {
                        pdpFragment.showRedirectMessage();
                    } else if ((bundleFragment != null) && (bundleFragment.isAdded()) && (fragment instanceof ProductDetailFragment2)) {
                        bundleFragment.showRedirectMessage();
                    }
                } else {
                    addToBag(checkShowredirectMsg, false);
                }
            }
            updateWishlistIcon();
            backButton.setVisibility(View.VISIBLE);
            shareIcon.setVisibility(View.VISIBLE);
            // This runs last, after the fragment and add-to-bag steps, and receives the same
            // flags.
            showProductDetail(product,onServiceAvailability,isReviewLoad,showPopup,checkShowredirectMsg);

        }
    }

    /**
     * Recently-viewed Target response. It follows the same null, empty and malformed-JSON rules as
     * the add-to-bag response. The view-all link is hidden with INVISIBLE, so it keeps its layout
     * space.
     */
    private void applyRecentlyViewedContent(String response) {
        if (response != null) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("ViewAllVisible")) {
                        if (!TextUtils.isEmpty(jsonObject.get("ViewAllVisible").toString())) {
                            if (jsonObject.get("ViewAllVisible").toString().equalsIgnoreCase("true")) {
                                findViewById(R.id.similar_products_all1).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.similar_products_all1).setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    if (jsonObject.has("layoutVisibility")) {
                        if (!TextUtils.isEmpty(jsonObject.get("layoutVisibility").toString())) {
                            setRecentlyViewedLayoutVisible(jsonObject.get("layoutVisibility").toString().equalsIgnoreCase("true") ? true : false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Return-policy Target response. Boolean.parseBoolean treats only "true", in any case, as
     * true. The value is kept in isBundleValid, and it is pushed only to a fragment that is both
     * added and visible.
     */
    private void applyReturnPolicyContent(String response) {
        if (response != null) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // If ReturnPolicyExp is not a JSON object, getJSONObject throws. The exception
                    // is caught below, and isBundleValid keeps its earlier value.
                    if (jsonObject.has("ReturnPolicyExp") && jsonObject.getJSONObject("ReturnPolicyExp") != null
                            && jsonObject.getJSONObject("ReturnPolicyExp").has("visible")) {
                        isBundleValid = Boolean.parseBoolean(jsonObject.getJSONObject("ReturnPolicyExp").get("visible").toString());
                        if ((pdpFragment != null) && (pdpFragment.isAdded()) && (getVisibleFragment() instanceof ProductDetailFragment)) {
                            pdpFragment.setReturnPolicyVisible(isBundleValid);
                        } else if (bundleFragment != null && (bundleFragment.isAdded()) && (getVisibleFragment() instanceof ProductDetailFragment2)) {
                            bundleFragment.setReturnPolicyVisible(isBundleValid);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Seller Target response. layoutType must come before ViewAllVisible, because the view-all
     * branch reads isApplianceExchangeAvailable() to choose between seller_view and seller_view2.
     */
    private void applySellerContent(String response) {
        if (response != null) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("layoutType")) {
                        if (!TextUtils.isEmpty(jsonObject.get("layoutType").toString())) {
                            setApplianceExchangeAvailable(jsonObject.get("layoutType").toString().equalsIgnoreCase("new") ? true : false);
                            if (componentAdapter != null) {
                                componentAdapter.setApplianceExchangeAvailable(isApplianceExchangeAvailable());
                            }
                        }
                    }

                    if (jsonObject.has("ViewAllVisible")) {
                        if (!TextUtils.isEmpty(jsonObject.get("ViewAllVisible").toString())) {
                            if (jsonObject.get("ViewAllVisible").toString().equalsIgnoreCase("true")) {
                                // ViewAllVisible also sets the notify flag. That flag is passed on
                                // to the adapter when one exists.
                                setNotifyFlag(true);
                                if (isApplianceExchangeAvailable()) {
                                    findViewById(R.id.seller_view).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.seller_view2).setVisibility(View.VISIBLE);
                                }

                            } else {
                                setNotifyFlag(false);
                                // seller_view is hidden with GONE and seller_view2 with INVISIBLE,
                                // so only seller_view2 keeps its space.
                                findViewById(R.id.seller_view).setVisibility(View.GONE);
                                findViewById(R.id.seller_view2).setVisibility(View.INVISIBLE);
                            }
                            if (componentAdapter != null) {
                                componentAdapter.setNotifyFlag(getNotifyFlag());
                            }
                        }
                    }

                    if (jsonObject.has("layoutVisibility")) {
                        if (!TextUtils.isEmpty(jsonObject.get("layoutVisibility").toString())) {
                            setSellerLayoutVisible(jsonObject.get("layoutVisibility").toString().equalsIgnoreCase("true") ? true : false);
                        }
                    }

                    if (jsonObject.has("itemList")) {
                        if (!TextUtils.isEmpty(jsonObject.get("itemList").toString())) {
                            if (!TextUtils.isEmpty(jsonObject.get("itemList").toString())) {

                                int itemList;
                                try {
                                    // The value must parse as a whole int. For example, "5" gives
                                    // 5, while "5.0" or "five" give defaultItemCount. Negative
                                    // numbers are passed through unchanged.
                                    itemList = Integer.parseInt(jsonObject.get("itemList").toString());
                                } catch (Exception e) {
                                    itemList = defaultItemCount;
                                }
                                setSellerItemCount(itemList);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests the "pdpmbox" location with pagetype PDP. Any failure while building or sending the
     * request is caught and printed.
     */
    private void loadPdpTarget() {
        try {
            Map<String, String> customerProfile = new HashMap<>();
            customerProfile.put("pagetype", "PDP");

            TargetParameters targetParameters = new TargetParameters.Builder()
                    .g(customerProfile).build();

            TargetRequest targetRequest = new TargetRequest("pdpmbox", targetParameters, "defaultContent", new AdobeCallback<String>() {
                @Override
                public void call(String value) {
                    // Target returns the default-content string given above when no offer applies.
                    // Those responses are dropped, so only real offers reach applyProductJson.
                    if (value.equalsIgnoreCase("defaultContent")) {
                        return;
                    }

                    applyProductJson(value);

                }
            });

            List<TargetRequest> requestsList = new ArrayList<>();
            requestsList.add(targetRequest);

            Target.retrieveLocationContent(requestsList,
                    new TargetParameters.Builder()
                            .i(new HashMap<>())
                            .build());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests "MboxPDPL3", keyed by the product's category name. It returns without a request
     * when there is no product or no category name.
     */
    private void loadPdpL3Target() {
        try {
            if (product == null) {
                return;
            }

            if (TextUtils.isEmpty(product.getProductCategoryName())) {
                return;
            }

            Map<String, String> customerProfile = new HashMap<>();
            customerProfile.put("subCategory3", product.getProductCategoryName());

            TargetParameters targetParameters = new TargetParameters.Builder()
                    .i(customerProfile).build();

            TargetRequest targetRequest = new TargetRequest("MboxPDPL3", targetParameters, "defaultContent", new AdobeCallback<String>() {
                @Override
                public void call(String value) {
                    if (value.equalsIgnoreCase("defaultContent")) {
                        return;
                    }
                }
            });

            List<TargetRequest> requestsList = new ArrayList<>();
            requestsList.add(targetRequest);

            Target.retrieveLocationContent(requestsList,
                    new TargetParameters.Builder()
                            .i(new HashMap<>())
                            .build());
        } catch (Exception e){
              e.printStackTrace();
        }
    }

    // Returns the eyewear template group ("frame", "lense" or "solution") that lists the
    // product's level-3 category, or an empty string when none does.
    private String getEyewearType(ProductDetail product) {
        String frameType = "";
        // Groups are checked in the order frame, lense, solution, and the first match wins. A
        // product with an empty level-3 category always gets an empty string.
        if(!TextUtils.isEmpty(product.getCategoryHierarchy3())) {
            JSONArray templateJsonArray = null;
            // The stored templates replace the bundled asset only when they are non-empty.
            String eyeWearTemplates = AppPreferences.getInstance(getApplicationContext()).getString("MP_EYEWEAR_TEMPLATES", "");
            if (TextUtils.isEmpty(eyeWearTemplates)) {
                eyeWearTemplates = GeneralUtils.readAssetAsString(getApplicationContext(), "files/eyeWearTemplate.json");
            }
            try {
                templateJsonArray = new JSONObject(eyeWearTemplates).getJSONArray("frame");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (templateJsonArray != null) {
                try {
                    for (int i = 0; i < templateJsonArray.length(); i++) {
                        // Matching is exact and case-sensitive.
                        if (product.getCategoryHierarchy3().equals(templateJsonArray.getString(i))) {
                            frameType = "frame";
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(frameType.isEmpty()){
                try {
                    templateJsonArray = new JSONObject(eyeWearTemplates).getJSONArray("lense");
                } catch (JSONException e) {
                    e.printStackTrace();
                }if (templateJsonArray != null) {
                    try {
                        for (int i = 0; i < templateJsonArray.length(); i++) {
                            if (product.getCategoryHierarchy3().equals(templateJsonArray.getString(i))) {
                                frameType = "lense";
                                break;
                            }
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if(frameType.isEmpty()){
                try {
                    templateJsonArray = new JSONObject(eyeWearTemplates).getJSONArray("solution");
                } catch (JSONException e) {
                    e.printStackTrace();
                }if (templateJsonArray != null) {
                    try{
                        for (int i = 0; i < templateJsonArray.length(); i++) {
                            if (product.getCategoryHierarchy3().equals(templateJsonArray.getString(i))) {
                                frameType = "solution";
                            break;
                             }
                     }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return frameType;
    }

    /**
     * Requests "extendedProtectionmBox" for this listing id. There is no product check here, so a
     * null product throws inside the try and is caught, and no request is sent.
     */
    final void loadExtendedProtectionTarget(){
        try {
            Map<String, String> customerProfile = new HashMap<>();
            customerProfile.put("ProductId", product.getProductListingId());

            TargetParameters targetParameters = new TargetParameters.Builder()
                    .g(customerProfile).build();

            TargetRequest targetRequest = new TargetRequest("extendedProtectionmBox", targetParameters, "defaultContent", new AdobeCallback<String>() {
                @Override
                public void call(String value) {
                    if (value.equalsIgnoreCase("defaultContent")) {
                        return;
                    }
                    applyExtendedProtection(value);
                }
            });

            List<TargetRequest> requestsList = new ArrayList<>();
            requestsList.add(targetRequest);

            Target.retrieveLocationContent(requestsList,
                    new TargetParameters.Builder()
                            .i(new HashMap<>())
                            .build());
        }catch (Exception e){
              e.printStackTrace();
        }
    }

    /**
     * Requests "FBTMbox" with brand, category and listing id. It requires a product and a category
     * name. Brand and listing id may be null and are still sent.
     */
    final void loadFbtTarget() {
        try {
            if (product == null) {
                return;
            }

            if (TextUtils.isEmpty(product.getProductCategoryName())) {
                return;
            }

            Map<String, String> customerProfile = new HashMap<>();
            customerProfile.put("brandName", product.getBrandName());
            customerProfile.put("categoryName", product.getProductCategoryName());
            customerProfile.put("listingId", product.getProductListingId());

            TargetParameters targetParameters = new TargetParameters.Builder()
                    .g(customerProfile).build();

            TargetRequest targetRequest = new TargetRequest("FBTMbox", targetParameters, "defaultContent", new AdobeCallback<String>() {
                @Override
                public void call(String value) {
                    Logger.logWarning("HELPME", ">>>>>>>>>>>> value: " + value);
                    if (value.equalsIgnoreCase("defaultContent")) {
                        return;
                    }
                    // Only non-default offers are applied to the layout.
                    applyLayoutConfig(value);
                }
            });

            List<TargetRequest> requestsList = new ArrayList<>();
            requestsList.add(targetRequest);

            Target.retrieveLocationContent(requestsList,
                    new TargetParameters.Builder()
                            .i(new HashMap<>())
                            .build());
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Requests "ATBMbox", with the same guards and profile keys as the FBT request. Offers go to
     * applyAddToBagContent.
     */
    final void loadAddToBagTarget() {
        try {
            if (product == null) {
                return;
            }

            if (TextUtils.isEmpty(product.getProductCategoryName())) {
                return;
            }

            Map<String, String> customerProfile = new HashMap<>();
            customerProfile.put("brandName", product.getBrandName());
            customerProfile.put("categoryName", product.getProductCategoryName());
            customerProfile.put("listingId", product.getProductListingId());
            TargetParameters targetParameters = new TargetParameters.Builder()
                    .g(customerProfile).build();

            TargetRequest targetRequest = new TargetRequest("ATBMbox", targetParameters, "defaultContent", new AdobeCallback<String>() {
                @Override
                public void call(String value) {
                    Logger.logWarning("HELPME", ">>>>>>>>>>>> value: " + value);
                    if (value.equalsIgnoreCase("defaultContent")) {
                        return;
                    }
                    applyAddToBagContent(value);
                }
            });

            List<TargetRequest> requestsList = new ArrayList<>();
            requestsList.add(targetRequest);

            Target.retrieveLocationContent(requestsList,
                    new TargetParameters.Builder()
                            .i(new HashMap<>())
                            .build());
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Tracks the furthest page index the pager has reported while scrolling. The value only grows
     * and is never reset here. For example, swiping from page 0 to page 2 and back leaves it at 2.
     */
    private void attachPageChangeListener(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position > maxPageScrolled) {
                    maxPageScrolled = position;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Requests "RVMbox", with the same guards and profile keys as the FBT request. Offers go to
     * applyRecentlyViewedContent.
     */
    final void loadRecentlyViewedTarget() {
        try {
            if (product == null) {
                return;
            }

            if (TextUtils.isEmpty(product.getProductCategoryName())) {
                return;
            }

            Map<String, String> customerProfile = new HashMap<>();
            customerProfile.put("brandName", product.getBrandName());
            customerProfile.put("categoryName", product.getProductCategoryName());
            customerProfile.put("listingId", product.getProductListingId());
            TargetParameters targetParameters = new TargetParameters.Builder()
                    .g(customerProfile).build();

            TargetRequest targetRequest = new TargetRequest("RVMbox", targetParameters, "defaultContent", new AdobeCallback<String>() {
                @Override
                public void call(String value) {
                    Logger.logWarning("HELPME", ">>>>>>>>>>>> value: " + value);
                    if (value.equalsIgnoreCase("defaultContent")) {
                        return;
                    }
                    applyRecentlyViewedContent(value);
                }
            });

            List<TargetRequest> requestsList = new ArrayList<>();
            requestsList.add(targetRequest);

            Target.retrieveLocationContent(requestsList,
                    new TargetParameters.Builder()
                            .i(new HashMap<>())
                            .build());

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Requests "SPMbox", with the same guards and profile keys as the FBT request. Offers go to
     * applySellerContent.
     */
    final void loadSellerTarget() {
        try {
            if (product == null) {
                return;
            }

            if (TextUtils.isEmpty(product.getProductCategoryName())) {
                return;
            }

            Map<String, String> customerProfile = new HashMap<>();
            customerProfile.put("brandName", product.getBrandName());
            customerProfile.put("categoryName", product.getProductCategoryName());
            customerProfile.put("listingId", product.getProductListingId());
            TargetParameters targetParameters = new TargetParameters.Builder()
                    .g(customerProfile).build();

            TargetRequest targetRequest = new TargetRequest("SPMbox", targetParameters, "defaultContent", new AdobeCallback<String>() {
                @Override
                public void call(String value) {
                    Logger.logWarning("HELPME", ">>>>>>>>>>>> value: " + value);
                    if (value.equalsIgnoreCase("defaultContent")) {
                        return;
                    }
                    applySellerContent(value);
                }
            });

            List<TargetRequest> requestsList = new ArrayList<>();
            requestsList.add(targetRequest);

            Target.retrieveLocationContent(requestsList,
                    new TargetParameters.Builder()
                            .i(new HashMap<>())
                            .build());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
