package com.brasalio.tatacliq.activities;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.RecommendationAdapter3;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.fragments.ProductDetailFragment;
import com.brasalio.tatacliq.fragments.ProductDetailFragment2;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.listeners.CartCountListener;
import com.brasalio.tatacliq.model.ApplianceExchangePayload;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.ProductDetailEventsTrack;
import com.brasalio.tatacliq.model.RecentApplianceExchangeItemDetails;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.model.msd.MsdDataNew;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product detail screen. It hosts one of two detail fragment variants, applies remote texts and
 * visibility settings to the page, and fills the brand and recommendation sections.
 */
public class ProductDetailActivity extends LocationActivity implements AppBarLayout.OnOffsetChangedListener, CartCountListener, DisplayUnitListener {
    public String categoryId = "";
    public ArrayList<Sizelink> sizeLinks = null;
    public HashMap<String, Sizelink> sizeLinkMap = null;
    String pageSource;
    AppCompatTextView addToCartLabel;
    View footerView;
    private CollapsingToolbarLayout collapsingToolbar;
    private RecyclerView recyclerrecommendation, recycler2, recyclerSimilar, recyclerFeatured, recyclerBundle, recyclerLooksGood, recycleralsobought;
    private RecommendationAdapter3 mAdapter;
    private FrameLayout contentFrame;
    private ImageView wishListIcon;
    private CoordinatorLayout coordinatorLayout;

    private int defaultItemCount2;
    private ProductDetailFragment plpfragment;
    private ProductDetailFragment2 plpfragment2;

    private AppCompatImageView backButton, shareIcon;
    public AppCompatTextView addToBagButton;
    private AppCompatTextView addToBagText;
    private View overlayView;
    public ProductDetail product;
    public ProductDetailEventsTrack eventsTrack;
    public int selectedIndex;

    // Applies the remotely configured texts, colours and backgrounds to the buy-now and bag buttons.
    private void applyThemeConfig() {
        // Until remote config has been fetched, the buttons keep the texts and colours from the
        // layout.
        if (!AnalyticsEvents.remoteConfigFetched) {
            return;
        }

        addToBagText.setText(AnalyticsEvents.buyNowPdpText());
        // The configured colour must be in a format Color.parseColor accepts, such as "#RRGGBB";
        // any other value throws here, and this method does not catch it.
        addToBagText.setTextColor(Color.parseColor(AnalyticsEvents.buyNowPdpTextColor()));

        if (!AnalyticsEvents.buyNowPdpBackgroundColor().isEmpty()) {
            if (AnalyticsEvents.buyNowPdpBackgroundColor().startsWith("#")) {
                addToBagText.setBackgroundColor(Color.parseColor(AnalyticsEvents.buyNowPdpBackgroundColor()));
            } else {
                // getIdentifier returns 0 when no drawable has this name, and
                // setBackgroundResource(0) then clears the background.
                int resourceId = getResources().getIdentifier("drawable/" + AnalyticsEvents.buyNowPdpBackgroundColor(), null, getPackageName());
                addToBagText.setBackgroundResource(resourceId);
            }
        }

        // The button's current label decides its state: a label equal, ignoring case, to the
        // go-to-bag text keeps the go-to-bag text and colour; any other label switches it to the
        // add-to-cart text and colour.
        boolean goToBag = addToBagButton.getText().toString().equalsIgnoreCase(AnalyticsEvents.remoteConfigFetched ? AnalyticsEvents.goToBagPdpText() : getString(R.string.goto_cart));
        addToBagButton.setText(goToBag ? AnalyticsEvents.goToBagPdpText() : AnalyticsEvents.addToCartPdpText());
        // The content description follows the label so that accessibility services read the
        // current button state.
        addToBagButton.setContentDescription(addToBagButton.getText());

        addToBagButton.setTextColor(goToBag ? Color.parseColor(AnalyticsEvents.goToBagPdpTextColor()) : Color.parseColor(AnalyticsEvents.addToCartPdpTextColor()));

        if (!AnalyticsEvents.goToBagPdpBackgroundColor().isEmpty() || !AnalyticsEvents.addToCartPdpBackgroundColor().isEmpty()) {
            // A value starting with "#" is parsed as a colour; any other value is looked up as a
            // drawable resource name in this package.
            if (AnalyticsEvents.goToBagPdpBackgroundColor().startsWith("#")) {
                addToBagButton.setBackgroundColor(Color.parseColor(AnalyticsEvents.goToBagPdpBackgroundColor()));
            } else {
                if (AnalyticsEvents.addToCartPdpBackgroundColor().startsWith("#")) {
                    addToBagButton.setBackgroundColor(Color.parseColor(AnalyticsEvents.addToCartPdpBackgroundColor()));
                } else {
                    int resourceId = getResources().getIdentifier("drawable/" + (goToBag ? AnalyticsEvents.goToBagPdpBackgroundColor() : AnalyticsEvents.addToCartPdpBackgroundColor()), null, getPackageName());
                    addToBagButton.setBackgroundResource(resourceId);
                }
            }
        }
    }

    /**
     * Applies a JSON config of visibility rules and view properties to the product page; null or
     * empty input does nothing.
     */
    private void applyProductJson(String json) {
        if (json == null || TextUtils.isEmpty(json))
            return;

        // Any parse or type error jumps to the catch below and skips the remaining sections;
        // sections styled before the error keep their changes.
        try {
            JSONObject jsonobject = new JSONObject(json);

            if (jsonobject.has("JRVP") && jsonobject.getJSONObject("JRVP") != null) {
                updateVisibilityFromJson(jsonobject.getJSONObject("JRVP"));
            }

            applyVisibilityConfig(jsonobject);

            if (jsonobject.has("productTitle") && jsonobject.getJSONObject("productTitle") != null) {
                // Only the fragment variant that is attached and currently visible is styled, and
                // each variant has its own view ids, for example product_name_label against
                // product_name_label2.
                if (plpfragment != null && plpfragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment)
                    applyJsonViewProps(jsonobject.getJSONObject("productTitle"), findViewById(R.id.product_name_label), false, 1);
                else if (plpfragment2 != null && plpfragment2.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2)
                    applyJsonViewProps(jsonobject.getJSONObject("productTitle"), findViewById(R.id.product_name_label2), false, 1);
            }

            if (jsonobject.has("productDetailsTitle") && jsonobject.getJSONObject("productDetailsTitle") != null) {
                if (plpfragment != null && plpfragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment) {
                    // Styling is applied only to sections that are already visible, so a hidden
                    // section keeps its default look.
                    if (findViewById(R.id.product_details_layout) != null
                            && findViewById(R.id.product_details_layout).getVisibility() == View.VISIBLE) {
                        applyJsonViewProps(jsonobject.getJSONObject("productDetailsTitle"), findViewById(R.id.product_details_layout), false, 2);
                    }
                } else if (plpfragment2 != null && plpfragment2.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                    if (findViewById(R.id.product_details_layout) != null
                            && findViewById(R.id.product_details_layout).getVisibility() == View.VISIBLE) {
                        applyJsonViewProps(jsonobject.getJSONObject("productDetailsTitle"), findViewById(R.id.product_details_layout), false, 2);
                    }
                }
            }

            if (jsonobject.has("discount") && jsonobject.getJSONObject("discount") != null) {
                if (plpfragment != null && plpfragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment) {
                    if (findViewById(R.id.coupon_amount).getVisibility() == View.VISIBLE) {
                        applyJsonViewProps(jsonobject.getJSONObject("discount"), findViewById(R.id.coupon_amount), false, 3);
                    }
                } else if (plpfragment2 != null && plpfragment2.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                    if (findViewById(R.id.coupon_amount2).getVisibility() == View.VISIBLE) {
                        applyJsonViewProps(jsonobject.getJSONObject("discount"), findViewById(R.id.coupon_amount2), false, 3);
                    }
                }
            }

            if (jsonobject.has("shareIcon") && jsonobject.getJSONObject("shareIcon") != null) {
                if (shareIcon.getVisibility() == View.VISIBLE) {
                    applyJsonViewProps(jsonobject.getJSONObject("shareIcon"), shareIcon, true, 4);
                }
            }

            if (jsonobject.has("similarProdIcon") && jsonobject.getJSONObject("similarProdIcon") != null) {
                if (backButton.getVisibility() == View.VISIBLE) {
                    applyJsonViewProps(jsonobject.getJSONObject("similarProdIcon"), backButton, true, 5);
                }
            }


            if (jsonobject.has("offerComponent") && jsonobject.getJSONObject("offerComponent") != null) {
                if (plpfragment != null && plpfragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment) {
                    if (findViewById(R.id.offers_component).getVisibility() == View.VISIBLE) {
                        applyJsonViewProps(jsonobject.getJSONObject("offerComponent"), findViewById(R.id.offers_component), false, 6);
                    }
                } else if (plpfragment2 != null && plpfragment2.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                    if (findViewById(R.id.offers_component2).getVisibility() == View.VISIBLE) {
                        applyJsonViewProps(jsonobject.getJSONObject("offerComponent"), findViewById(R.id.offers_component2), false, 6);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the brand store section for the given brand and passes its items on to the product
     * lists.
     */
    private void bindBrandStoreSection(final MsdDataNew brandInfo, final ProductDetail details, final int position) {
        // With no brand, no items, or a finishing activity, the fragment is told loading is false
        // and nothing else changes.
        if (brandInfo == null || GeneralUtils.isNullOrEmpty(brandInfo.getItemIds()) || isFinishing()) {
            setFragmentLoading(false);
            return;
        } else {
            setFragmentLoading(true);
            // The brand store section and the more-from-brand section are mutually exclusive;
            // bindMoreFromBrandSection sets the opposite visibilities.
            findViewById(R.id.brand_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.more_from_brand_layout).setVisibility(View.GONE);
        }

        GlideImageLoader.loadDrawable(this, brandInfo.getBrandLogo(), false, 0, new com.bumptech.glide.request.h.c<Drawable>() {
            @Override
            public void d(Drawable resource, com.bumptech.glide.request.i.b<? super Drawable> transition) {
                ((ImageView) findViewById(R.id.brand_logo)).setImageDrawable(resource);
            }

            @Override
            public void c(Drawable placeholder) {
            }
        });
        if (brandInfo.getDescription() != null) {
            findViewById(R.id.brand_description_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.brand_description_layout)).setText(brandInfo.getDescription());
        } else {
            findViewById(R.id.brand_description_layout).setVisibility(View.GONE);
        }
        try {
            // The item ids are turned into JSON by Gson and parsed back, so that each element can
            // be passed on as a JSONObject. An element that is not an object throws, and the list
            // is then not updated, but the follow and store buttons below are still bound.
            String json = new Gson().toJson(brandInfo.getItemIds(), new TypeToken<ArrayList<Object>>() {
            }.getType());
            JSONArray jsobjArray = new JSONArray(json);

            List<JSONObject> jsonList = new ArrayList<>();
            for (int i = 0; i < jsobjArray.length(); i++) {
                jsonList.add(jsobjArray.getJSONObject(i));
            }
            updateProductLists(jsonList, -1, null, false, footerView, details, position);
        } catch (JSONException e) {
        }

        final Button followButton = (Button) findViewById(R.id.brand_follow_button);
        followButton.setText(getString(brandInfo.getIsFollowing() ? R.string.unfollow : R.string.follow));

        ((TextView) findViewById(R.id.back_button_brand)).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The link opens only when product details are present; without them the tap does
                // nothing.
                if (details != null)
                    openMsdPlp(details.getProductListingId(), "", "114");
            }
        });

        followButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                toggleBrandFollow(brandInfo, followButton);
                // The flag is read from the label after toggleBrandFollow has run, so these two
                // calls must stay in this order; it is true whenever the label is anything other
                // than the unfollow string.
                GeneralUtils.saveFollowedBrands(getBaseContext(), !getString(R.string.unfollow).equals(followButton.getText().toString()), brandInfo.getId());
            }
        });
        Button goToStore = (Button) findViewById(R.id.brand_store_button);
        goToStore.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (eventsTrack != null) {
                    // The brand store visit is recorded on the events tracker before the store
                    // page opens, if a tracker is set.
                    eventsTrack.setVisitBrandStore(true);
                }
                GeneralUtils.showNotificationSimple(ProductDetailActivity.this, brandInfo.getWebURL(), "", pageSource, false, "", "", "");
            }
        });
    }

    // Stores the selected exchange appliance for this product's winning USSID, or removes it when exchange is unavailable.
    private void updateApplianceExchangePayload() {
        if (product != null
                && product.isApplianceExchangeAvailable()
                && isInSpecialCategory()) {
            // Gson returns null for the empty default, so a missing preference behaves like no
            // selected item and no stored payload.
            RecentApplianceExchangeItemDetails exchangeItemDetails = new Gson().fromJson(AppPreferences.getInstance(this).getString2("APPLIANCE_EXCHANGE_ITEM_SELECTED", ""), RecentApplianceExchangeItemDetails.class);
            ApplianceExchangePayload applianceExchangePayload = new Gson().fromJson(AppPreferences.getInstance(this).getString2("APPLIANCE_EXCHANGE_PAYLOAD", ""), ApplianceExchangePayload.class);
            if (applianceExchangePayload == null) {
                applianceExchangePayload = new ApplianceExchangePayload();
            }
            boolean isExchangeCodeMatched = false;
            if (exchangeItemDetails != null) {
                if (applianceExchangePayload.getExchangeDetails() != null && applianceExchangePayload.getExchangeDetails().size() > 0) {
                    for (int i = 0; i < applianceExchangePayload.getExchangeDetails().size(); i++) {
                        // Entries are matched by the product's winning USSID; every matching entry
                        // is overwritten with the selected item's values, because the loop does
                        // not stop at the first match.
                        if (applianceExchangePayload.getExchangeDetails().get(i).getUssid().equals(product.getWinningUssID())) {
                            applianceExchangePayload.getExchangeDetails().get(i).setBrandName(exchangeItemDetails.getBrandName());
                            applianceExchangePayload.getExchangeDetails().get(i).setExchangeAmount(exchangeItemDetails.getExchangeAmount());
                            applianceExchangePayload.getExchangeDetails().get(i).setModelType(exchangeItemDetails.getApplianceType());
                            applianceExchangePayload.getExchangeDetails().get(i).setModelCapacity(exchangeItemDetails.getModelCapacity());
                            applianceExchangePayload.getExchangeDetails().get(i).setState(exchangeItemDetails.getState());
                            applianceExchangePayload.getExchangeDetails().get(i).setTotalExchangeAmount(exchangeItemDetails.getTotalExchangeAmount());
                            applianceExchangePayload.getExchangeDetails().get(i).setBonusExchangeAmount(exchangeItemDetails.getBonusExchangeAmount());
                            isExchangeCodeMatched = true;
                        }
                    }
                }
                // With no match, a new entry keyed by the winning USSID is appended, so later
                // visits update it in place instead of adding another.
                if (!isExchangeCodeMatched) {
                    ApplianceExchangePayload.Companion.ExchangeDetails iRemoveTypeDetail = new ApplianceExchangePayload.Companion.ExchangeDetails();
                    iRemoveTypeDetail.setBrandName(exchangeItemDetails.getBrandName());
                    iRemoveTypeDetail.setExchangeAmount(exchangeItemDetails.getExchangeAmount());
                    iRemoveTypeDetail.setModelType(exchangeItemDetails.getApplianceType());
                    iRemoveTypeDetail.setModelCapacity(exchangeItemDetails.getModelCapacity());
                    iRemoveTypeDetail.setState(exchangeItemDetails.getState());
                    iRemoveTypeDetail.setUssid(product.getWinningUssID());
                    iRemoveTypeDetail.setTotalExchangeAmount(exchangeItemDetails.getTotalExchangeAmount());
                    iRemoveTypeDetail.setBonusExchangeAmount(exchangeItemDetails.getBonusExchangeAmount());
                    applianceExchangePayload.getExchangeDetails().add(iRemoveTypeDetail);

                }
            }
            // The payload is written back even when no item was selected, so an empty payload can
            // be stored on the first visit.
            AppPreferences.getInstance(this).putString2("APPLIANCE_EXCHANGE_PAYLOAD", new Gson().toJson(applianceExchangePayload));
        } else if (product != null
                && !product.isApplianceExchangeAvailable()
                && isInSpecialCategory()) {
            ApplianceExchangePayload applianceExchangePayload = new Gson().fromJson(AppPreferences.getInstance(this).getString2("APPLIANCE_EXCHANGE_PAYLOAD", ""), ApplianceExchangePayload.class);
            if (applianceExchangePayload == null) {
                return;
            }
            // Only the last entry with a matching USSID is removed; earlier duplicates stay in the
            // payload.
            int removeIndex = -1;
            if (applianceExchangePayload.getExchangeDetails() != null && applianceExchangePayload.getExchangeDetails().size() > 0) {
                for (int i = 0; i < applianceExchangePayload.getExchangeDetails().size(); i++) {
                    if (applianceExchangePayload.getExchangeDetails().get(i).getUssid().equals(product.getWinningUssID())) {
                        removeIndex = i;
                    }
                }
            }
            if (removeIndex != -1) {
                applianceExchangePayload.getExchangeDetails().remove(removeIndex);
            }
            // The payload is saved again even when nothing was removed.
            AppPreferences.getInstance(this).putString2("APPLIANCE_EXCHANGE_PAYLOAD", new Gson().toJson(applianceExchangePayload));
        }
    }

    /**
     * Sets the extended protection label text from a JSON config; null or empty input does
     * nothing.
     */
    private void applyExtendedProtection(String str) {

        if (str == null || TextUtils.isEmpty(str))
            return;
        try {

            JSONObject jsonobject = new JSONObject(str);

            if (jsonobject.has("ExtendedProtectionExp") && jsonobject.getJSONObject("ExtendedProtectionExp") != null
                    && jsonobject.getJSONObject("ExtendedProtectionExp").has("visible") &&
                    Boolean.parseBoolean(jsonobject.getJSONObject("ExtendedProtectionExp").get("visible").toString())) {

                if (jsonobject.getJSONObject("ExtendedProtectionExp").has("updatedText")) {

                    final String extendedProtectionAppLabelText = jsonobject.getJSONObject("ExtendedProtectionExp").get("updatedText").toString();

                    // The updated text is applied only to ProductDetailFragment2, and only while
                    // it is attached and visible.
                    if (plpfragment2 != null && plpfragment2.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                        plpfragment2.setExtendedProtectionText(extendedProtectionAppLabelText);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the more-from-brand section, including its images, description, follow button and
     * recommendations.
     */
    private void bindMoreFromBrandSection(final MsdDataNew brandInfo, final ProductDetail details, final int position) {
        if (brandInfo == null || GeneralUtils.isNullOrEmpty(brandInfo.getItemIds()) || isFinishing()) {
            setFragmentLoading(false);
            return;
        } else {
            setFragmentLoading(true);
            findViewById(R.id.brand_layout).setVisibility(View.GONE);
            findViewById(R.id.more_from_brand_layout).setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.brand_name)).setText("More From " + brandInfo.getBrandName());

        GlideImageLoader.loadDrawable(this, brandInfo.getImageURL(), false, 0, new com.bumptech.glide.request.h.c<Drawable>() {
            @Override
            public void d(Drawable resource, com.bumptech.glide.request.i.b<? super Drawable> transition) {
                ((ImageView) findViewById(R.id.brand_image)).setImageDrawable(resource);
            }

            @Override
            public void c(Drawable placeholder) {
            }


        });
        GlideImageLoader.loadDrawable(this, brandInfo.getBrandLogo(), false, 0, new com.bumptech.glide.request.h.c<Drawable>() {
            @Override
            public void d(Drawable resource, com.bumptech.glide.request.i.b<? super Drawable> transition) {
                ((ImageView) findViewById(R.id.brand_logo_1)).setImageDrawable(resource);
            }

            @Override
            public void c(Drawable placeholder) {
            }
        });
        if (brandInfo.getDescription() != null) {
            findViewById(R.id.brand_description_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.brand_details_label_1)).setText(brandInfo.getDescription());
        } else {
            findViewById(R.id.brand_description_layout).setVisibility(View.GONE);
        }

        final Button followButton = (Button) findViewById(R.id.brand_follow_button_1);
        followButton.setText(getString(brandInfo.getIsFollowing() ? R.string.unfollow : R.string.follow));
        followButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                toggleBrandFollow(brandInfo, followButton);
                GeneralUtils.saveFollowedBrands(getBaseContext(), !getString(R.string.unfollow).equals(followButton.getText().toString()), brandInfo.getId());
            }
        });

        try {
            // Same round trip as in bindBrandStoreSection. A non-object element skips
            // renderRecommendations only; the rest of the section is already bound.
            String json = new Gson().toJson(brandInfo.getItemIds(), new TypeToken<ArrayList<Object>>() {
            }.getType());
            JSONArray jsobjArray = new JSONArray(json);

            List<JSONObject> jsonList = new ArrayList<>();
            for (int i = 0; i < jsobjArray.length(); i++) {
                jsonList.add(jsobjArray.getJSONObject(i));
            }
            renderRecommendations(jsonList, -1, null, false, footerView, details, brandInfo, position);
        } catch (JSONException e) {
        }

    }

    private void setFragmentLoading(boolean loading) {
        // The loading state goes to whichever fragment variant is visible; if neither is visible,
        // nothing happens.
        Fragment fragment = getVisibleFragment();
        if (fragment instanceof ProductDetailFragment) {
            ((ProductDetailFragment) fragment).refreshBrandInfo(loading);
        } else if (fragment instanceof ProductDetailFragment2) {
            ((ProductDetailFragment2) fragment).refreshBrandInfo(loading);
        }
    }

    /**
     * Reads layout type, view-all visibility, the refresh flag and the item list size from a JSON
     * config; a key that is missing or empty leaves that setting unchanged.
     */
    private void applyLayoutConfig(String json) {
        if (json == null || TextUtils.isEmpty(json))
            return;

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("layoutType") && !TextUtils.isEmpty(jsonObject.get("layoutType").toString())) {
                // Only "new", ignoring case, selects the new layout; any other non-empty value
                // selects the old one.
                setLayoutTypeNew(jsonObject.get("layoutType").toString().equalsIgnoreCase("new"));
            }

            if (jsonObject.has("ViewAllVisible") && !TextUtils.isEmpty(jsonObject.get("ViewAllVisible").toString())) {
                // Only the string "true", ignoring case, shows a view-all entry, picked by pincode
                // verification. The other entry is not hidden in this branch, so it keeps whatever
                // visibility it had.
                if (jsonObject.get("ViewAllVisible").toString().equalsIgnoreCase("true")) {
                    if (getPinCodeVerified()) {
                        findViewById(R.id.layouts_clickable).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.non_pincode_view_all).setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any other value hides both entries; non_pincode_view_all is made INVISIBLE
                    // rather than GONE, so it keeps its space in the layout.
                    findViewById(R.id.layouts_clickable).setVisibility(View.GONE);
                    findViewById(R.id.non_pincode_view_all).setVisibility(View.INVISIBLE);
                }
            }

            if (jsonObject.has("layoutVisibility") && !TextUtils.isEmpty(jsonObject.get("layoutVisibility").toString())) {
                setRefreshFlag(jsonObject.get("layoutVisibility").toString().equalsIgnoreCase("true"));
            }

            if (jsonObject.has("itemList") && !TextUtils.isEmpty(jsonObject.get("itemList").toString())) {
                if (!TextUtils.isEmpty(jsonObject.get("itemList").toString())) {
                    // A value that does not parse as an integer falls back to defaultItemCount2.
                    int size = defaultItemCount2;
                    try {
                        size = Integer.parseInt(jsonObject.get("itemList").toString());
                    } catch (Exception e) {
                    }
                    setItemListSize(size);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initViews() {
        coordinatorLayout = findViewById(R.id.main_content);

        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        contentFrame = findViewById(R.id.content_layout);
        wishListIcon = findViewById(R.id.wishlist_view);
        findViewById(R.id.go_to_cart).setVisibility(View.VISIBLE);
        addToBagButton = findViewById(R.id.add_to_bag_button);
        addToBagText = findViewById(R.id.add_to_bag_text);
        addToCartLabel = findViewById(R.id.recommendation_header_label);
        AppCompatTextView headerTextView = findViewById(2131365756);
        recyclerSimilar = findViewById(R.id.more_from_brand_recycler);
        recyclerSimilar.setHasFixedSize(false);
        // The brand, featured, recommendation, bundle and looks-good lists scroll horizontally;
        // the two lists below use two-column grids.
        recyclerSimilar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerFeatured = findViewById(R.id.featured_products_list);
        recyclerFeatured.setHasFixedSize(false);
        recyclerFeatured.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerrecommendation = findViewById(R.id.recycler2);
        recyclerrecommendation.setHasFixedSize(false);
        recyclerrecommendation.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerBundle = findViewById(R.id.similar_products_list);
        recyclerBundle.setHasFixedSize(false);
        recyclerBundle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerLooksGood = findViewById(R.id.looks_good_recycler);
        recyclerLooksGood.setHasFixedSize(false);
        recyclerLooksGood.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler2 = findViewById(R.id.special_deals_list);
        recycler2.setHasFixedSize(false);
        recycler2.setLayoutManager(new GridLayoutManager(this, 2));
        recycleralsobought = findViewById(2131362791);
        recycleralsobought.setHasFixedSize(false);
        recycleralsobought.setLayoutManager(new GridLayoutManager(this, 2));
        backButton = findViewById(R.id.pdp_back_button);
        shareIcon = findViewById(R.id.pdp_share_icon);
        LinearLayout linearLayout = findViewById(R.id.add_to_cart_label_layout);
        overlayView = findViewById(R.id.overlay_view_special_category);
        // This must run after addToBagButton and addToBagText are looked up above, because
        // applyThemeConfig uses both.
        applyThemeConfig();
    }

}
