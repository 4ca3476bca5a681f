package com.brasalio.tatacliq.activities;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.ExchangeInfoSheet;
import com.brasalio.tatacliq.checkout.OfferCalloutFragment;
import com.brasalio.tatacliq.listeners.CartCountListener;
import com.brasalio.tatacliq.model.CategoryHierarchy;
import com.brasalio.tatacliq.model.OtherSellers;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailActivity extends LocationActivity implements AppBarLayout.OnOffsetChangedListener, CartCountListener, DisplayUnitListener {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected String getToolbarTitle() {

        return "";
    }

    @Override
    public int getMenuResource() {
        return R.menu.menu_product_detail;
    }


    public String eyewearType;
    public OfferCalloutFragment dataListener;
    String pageSource;
    private String externalGclid, campaignCamId, buyNowHighlight;
    public ExchangeInfoSheet actionListener;
    public ArrayList<Sizelink> sizeLinks = null;
    public HashMap<String, Sizelink> sizeLinkMap = null;
    public int selectedIndex;
    private boolean isHiddenSectionFetched;

    /**
     * Builds the product-view analytics context data in the background.
     * Expects the product finding method and the {@link ProductDetail} as parameters.
     */
    public static class PdpTrackingTask extends AsyncTask<Object, Void, Void> {
        /**
         * Held weakly so a task that outlives the screen does not keep it in memory.
         */
        private final WeakReference<ProductDetailActivity> activityRef;

        public PdpTrackingTask(ProductDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Void doInBackground(Object... params) {
            ProductDetailActivity activity = activityRef.get();
            // Skips all work once the screen is gone or closing, since the fields written below
            // belong to it.
            if (activity == null || activity.isFinishing()) return null;

            try {
                // Parameter order is fixed: the finding method string first, then the
                // ProductDetail. A wrong type throws and is swallowed by the outer catch.
                String productFindingMethod = (String) params[0];
                ProductDetail tmpProductDetail = (ProductDetail) params[1];

                if (tmpProductDetail != null) {
                    Map<String, Object> contextData = new HashMap<>();
                    try {
                        contextData.put("tul.user.mcvid", GeneralUtils.getExperienceCloudId());

                        List<CategoryHierarchy> categoryHierarchyList = tmpProductDetail.getCategoryHierarchy();

                        if (!GeneralUtils.isNullOrEmpty(categoryHierarchyList)) {
                            String subSecInOrder = "";
                            String subSecIdInOrder = "";
                            // Walks the hierarchy backwards and prepends, so names end up in list
                            // order with a trailing colon, e.g. Men, Clothing, Shirts gives
                            // "Men:Clothing:Shirts:". Ids are built the same way, so both strings
                            // line up by position.
                            for (int index = categoryHierarchyList.size() - 1; index >= 0; index--) {
                                subSecInOrder = categoryHierarchyList.get(index).getCategoryName() + ":" + subSecInOrder;
                                subSecIdInOrder = categoryHierarchyList.get(index).getCategoryId() + ":" + subSecIdInOrder;
                            }
                            if (!TextUtils.isEmpty(subSecInOrder)) {
                                // split drops the trailing empty piece left by the final colon, so
                                // "Men:Clothing:Shirts:" yields three entries.
                                String[] sectionArray = subSecInOrder.split(":");
                                String sectionIdArr[];
                                sectionIdArr = subSecIdInOrder.split(":");

                                contextData.put("tul.page.siteSubSectionLevel1", sectionArray[0].toLowerCase());

                                if (sectionArray.length > 1)
                                    contextData.put("tul.page.siteSubSectionLevel2", sectionArray[1].toLowerCase());

                                if (sectionArray.length > 2)
                                    contextData.put("tul.page.siteSubSectionLevel3", sectionArray[2].toLowerCase());

                                if (sectionArray.length > 3)
                                    contextData.put("tul.page.siteSubSectionLevel4", sectionArray[3].toLowerCase());

                                // Reset first so a value from an earlier product does not carry
                                // over.
                                activity.buyNowHighlight = "";
                                try {
                                    // The preference holds a JSON map keyed by the lowercased
                                    // top-level category id. Any failure here, including an absent
                                    // preference, leaves the empty string set above; a present map
                                    // without the key sets null.
                                    Map map = new Gson().fromJson(AppPreferences.getInstance(activity.getApplicationContext()).getString("PDP_BUY_NOW_HIGHLIGHTED", ""), Map.class);
                                    activity.buyNowHighlight = (String) map.get(sectionIdArr[0].toLowerCase());
                                } catch (Exception e) {
                                }
                            }
                            // subSecInOrder already ends in a colon, so this gives e.g. "product
                            // details: men:clothing:shirts:blue shirt".
                            activity.pageSource = ("product details: " + subSecInOrder + tmpProductDetail.getProductName()).toLowerCase();
                        } else
                            activity.pageSource = ("product details: " + tmpProductDetail.getProductName()).toLowerCase();

                        // The leading semicolon leaves an empty first field before the listing id.
                        contextData.put("&&products", ";" + tmpProductDetail.getProductListingId().toLowerCase());

                        if (!TextUtils.isEmpty(productFindingMethod)) {
                            contextData.put("tul.page.pdp.productFindingMethod", productFindingMethod.toLowerCase());
                        }
                        contextData.put("tul.event.pdp.prodView", "1");
                        List<String> list = new ArrayList<>(1);

                        if (!GeneralUtils.isNullOrEmpty(tmpProductDetail.getOtherSellers())) {
                            for (OtherSellers otherSellers : tmpProductDetail.getOtherSellers())
                                list.add(otherSellers.getSellerId().toLowerCase());

                            if (!TextUtils.isEmpty(tmpProductDetail.getWinningSellerID())) {
                                list.add(tmpProductDetail.getWinningSellerID().toLowerCase());
                                contextData.put("tul.page.pdp.prodBBSellerID", tmpProductDetail.getWinningSellerID().toLowerCase());
                            }
                            if (list.size() > 0)
                                contextData.put("tul.page.pdp.prodSellerIDs", (TextUtils.join("|", list)).replaceAll("\\|+", "|").toLowerCase());
                        } else {
                            if (!TextUtils.isEmpty(tmpProductDetail.getWinningSellerID())) {
                                contextData.put("tul.page.pdp.prodSellerIDs", tmpProductDetail.getWinningSellerID().toLowerCase());
                                contextData.put("tul.page.pdp.prodBBSellerID", tmpProductDetail.getWinningSellerID().toLowerCase());
                            }
                        }

                        if (!TextUtils.isEmpty(activity.getSellerName())) {
                            contextData.put("tul.component.offer.promoID", activity.getSellerName());
                        }
                        // Marks out of stock when the winning seller has no stock left or every
                        // seller is out of stock.
                        if (tmpProductDetail.getWinningSellerAvailableStock() <= 0 || tmpProductDetail.isAllOOStock()) {
                            contextData.put("tul.event.pdp.prodOOS", "1");
                        }

                        String token = AppPreferences.getInstance(activity).getString("PREF_GCM_TOKEN", "");
                        if (!TextUtils.isEmpty(token)) {
                            contextData.put("tul.component.regToken", token.toLowerCase());
                        }
                        // Falls back to a fixed pin code when none has been saved.
                        contextData.put("tul.variable.pinCode", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"));
                        contextData.put("tul.page.pageName", activity.pageSource);
                        contextData.put("tul.variable.siteSection", "product");
                        if (activity.getIntent().getBooleanExtra("INTENT_PARAM_IS_SEARCH_REDIRECT", false))
                            contextData.put("tul.event.search.searchRedirect", "1");

                        if (!TextUtils.isEmpty(activity.campaignCamId)) {
                            try {
                                // Decodes in place, so the stored id is replaced by its decoded
                                // form before being tracked.
                                activity.campaignCamId = URLDecoder.decode(activity.campaignCamId, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            contextData.put("tul.extCampaign.camID", activity.campaignCamId.toLowerCase());
                            AnalyticsTracker.trackCampaignLink(activity.getBaseContext(), "PDP screen", "PDP", AppPreferences.getInstance(activity.getBaseContext()).getString("saved_pin_code", "110001"), false, activity.campaignCamId.toLowerCase());
                            contextData.put("tul.event.extCampaign.click", "1");
                        }

                        if (!TextUtils.isEmpty(activity.externalGclid))
                            contextData.put("tul.extCampaign.gclid", activity.externalGclid.toLowerCase());

                        // Campaign values are cleared only after a run that reaches here, so a
                        // later run does not report the same campaign click again. An exception
                        // earlier in the block leaves them set.
                        activity.campaignCamId = "";
                        activity.externalGclid = "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
