/*
 * Renders a product detail page as a RecyclerView list in which each ComponentList entry becomes
 * one row. getItemViewType maps the entry's component id to a view type, onCreateViewHolder
 * inflates a layout and holder for it, and onBindViewHolder passes the holder to a bind method,
 * most of which also take the single product. Many rows fill themselves from HttpService
 * observables that subscribe on the io scheduler and observe on the main thread. A row with
 * nothing to show removes its own entry from the shared components list before notifying. Context
 * is cast to ProductDetailActivity throughout, and the adapter reads and writes that activity's
 * page state, such as the selected size, colour lists, delivery flags and seller badge. The
 * shipping row drives the delivery path: a pin code check leads to bindSellers,
 * bindDeliveryOptions and bindDeliveryInfo, which may promote another seller through
 * applySellerData and then refresh the cached price and offers holders.
 */
package com.brasalio.tatacliq.productdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.LoginActivity;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.activities.OtherSellerActivity;
import com.brasalio.tatacliq.activities.PDPInnerModalActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.VideoViewActivity;
import com.brasalio.tatacliq.activities.WriteReviewActivity;
import com.brasalio.tatacliq.adapters.AddressAdapter;
import com.brasalio.tatacliq.adapters.ProductAdapter;
import com.brasalio.tatacliq.adapters.ProductImageAdapter;
import com.brasalio.tatacliq.adapters.RecommendationAdapter3;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.listeners.OfferCalloutListener;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.AddressDetailsList;
import com.brasalio.tatacliq.model.CNCServiceableSlavesData;
import com.brasalio.tatacliq.model.Classification2;
import com.brasalio.tatacliq.model.Colorlink;
import com.brasalio.tatacliq.model.GalleryImagesList;
import com.brasalio.tatacliq.model.KnowMoreItem;
import com.brasalio.tatacliq.model.LargeStoryItem;
import com.brasalio.tatacliq.model.MaxExchangeAmount;
import com.brasalio.tatacliq.model.OfferCallout;
import com.brasalio.tatacliq.model.OfferCalloutList;
import com.brasalio.tatacliq.model.OtherSellers;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.PinCodeResponseListOfDataList;
import com.brasalio.tatacliq.model.ProductContent;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.ProductPrice;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.model.ValidDeliveryMode;
import com.brasalio.tatacliq.model.VariantTheme;
import com.brasalio.tatacliq.model.homepage.HomePageMBoxComponents;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.model.manufacturingdetails.Importer;
import com.brasalio.tatacliq.model.manufacturingdetails.Manufacturer;
import com.brasalio.tatacliq.model.manufacturingdetails.ManufacturingDetails;
import com.brasalio.tatacliq.model.manufacturingdetails.Packer;
import com.brasalio.tatacliq.model.msd.MsdDataNew;
import com.brasalio.tatacliq.model.msd.MsdRecommendationResponse;
import com.brasalio.tatacliq.model.productdetailscategory.ComponentList;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.CustomTypefaceSpan;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.GridSpacingDecoration;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.util.RoundedCornerImageView;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.util.VerticalTextView;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Implements OfferCalloutListener so the horizontal offer list built in bindOfferCallouts can send
 * item taps back here through onOfferCalloutClick, which opens the full offers sheet. Holders are
 * typed as the base RecyclerView.ViewHolder and cast per view type in onBindViewHolder. If
 * getItemViewType and onCreateViewHolder ever disagree, the mismatch shows up as a
 * ClassCastException at bind time.
 */
public class ProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OfferCalloutListener {

   /**
    * Nearly every method casts this to ProductDetailActivity to read and write shared page state
    * such as categoryId, sizeLinks, colorLinks and the delivery flags. The adapter therefore only
    * works when it is constructed with that activity; any other Context fails with a
    * ClassCastException at the first such cast.
    */
   final Context context;
   /**
    * Computed once in the constructor from the initial size of components, and 0 when the list is
    * null or empty. Entries removed from components later do not change this value, so
    * getItemCount, getItemViewType and onBindViewHolder read the live list instead.
    */
   private final int itemCount;
   /**
    * The single product that every row binds against. The reference never changes, but
    * refreshDeliveryState and applySellerData overwrite its seller, price and stock fields in
    * place, so rows bound later see the updated values.
    */
   private final ProductDetail product;
   /**
    * Backing list for the rows: RecyclerView position n is index n here. Binders that find nothing
    * to show remove their own entry and then notify, so the list shrinks while the page is on
    * screen and any index stored earlier can go stale.
    */
   final List<ComponentList> components;
   /**
    * Points at the bag button of the most recently inflated offers sheet. showOffersSheet replaces
    * it on each call, and getBagButton hands it out.
    */
   private AppCompatTextView bagButton;
   /**
    * Fallback delivery texts that refreshDeliveryState fills from the product's
    * getDeliveryModesATP entries keyed same-day-delivery, express-delivery and home-delivery. They
    * stay null until that method has run, and bindSellers passes them down to bindDeliveryInfo.
    */
   private String sameDayDelivery;
   private String expressDelivery;
   private String homeDelivery;
   /**
    * Tab name sent to PDPInnerModalActivity as INTENT_HIGHLIGHTED_TAB. Each click handler that
    * puts it into an intent assigns it first, so it matches the row that was tapped.
    */
   private String highlightedTab;
   /**
    * Cached saved addresses. ensureAddresses fetches only while this is null or empty, and
    * fetchAddresses keeps the previous list when a response has none. A customer who is not fully
    * signed in resets it to null, so the next signed-in request fetches again.
    */
   private List<Address> addresses = new ArrayList<>(0);
   /**
    * Holders cached on bind so that results arriving later can reach them. refreshDeliveryState
    * and checkPincode need the shipping holder, and applySellerData rebinds price and offers after
    * switching sellers. Each field holds the holder of that type bound last and stays null until
    * such a bind happens.
    */
   private ShippingViewHolder shippingViewHolder = null;
   private PriceViewHolder priceViewHolder = null;
   private OffersViewHolder offersViewHolder = null;
   private ColorViewHolder colorViewHolder = null;
   /**
    * Last successful manufacturing response, kept across rebinds so bindManufacturing can attach
    * its click listener at once when the row is bound again, before the new response arrives.
    */
   private ManufacturingDetails manufacturingDetails = null;
   /**
    * Most recent serviceability verdict. It is written just before each updatePincodeSheet call so
    * the pin code sheet matches what the shipping row shows.
    */
   private boolean serviceable;
   /**
    * Gate for trackProductView; while this is false, no page-load event is sent.
    */
   boolean analyticsEnabled;
   /**
    * Becomes true once applySellerData has promoted another seller to winner for the current pin
    * code, and refreshDeliveryState sets it back to false before a new check. bindSellers reads it
    * to decide whether to drop the first visible seller.
    */
   boolean sellerDataLoaded = false;
   /**
    * Recommendation items grouped by source. Key -1 collects more-from-brand items and key 1
    * collects similar products. loadMoreFromBrand appends without clearing, while
    * loadSimilarProducts clears the whole map, both keys included, before refilling it.
    */
   final Map<String, List<JSONObject>> similarItems = new HashMap<>();
   /**
    * Stays 0 until bindMoreFromBrand first runs, then becomes 1. The more-from-brand request is
    * therefore sent once per adapter, however often the row is rebound.
    */
   private int moreFromBrandState = 0;
   boolean initialized = false;
   /**
    * Set at construction. onCreateViewHolder reads these two to choose the holder class for the
    * similar-brands and more-from-brand rows, while onBindViewHolder dispatches on the holder's
    * actual class.
    */
   private boolean similarGridMode = false;
   private boolean brandGridMode = false;
   private boolean extraSectionsEnabled = false;
   /**
    * Serves two purposes in turn. bindOfferCallouts stores the click time in milliseconds when
    * View all is tapped, and showOffersSheet then replaces it with the elapsed time it reports to
    * analytics.
    */
   private long offerModalDuration = 0;

    /**
     * Stores the row descriptors and product as given and makes no request; every network call
     * starts from a bind. The grid modes and the extra-sections flag go through their public
     * setters, so the constructor and later callers share one path.
     */
    public ProductDetailAdapter(Context context, List<ComponentList> components, boolean isSimilarGridMode, boolean isBrandGridMode, boolean extraSectionsEnabled, ProductDetail product) {
        this.context = context;
        this.components = components;
        this.itemCount = !GeneralUtils.isNullOrEmpty(components) ? components.size() : 0;
        this.product = product;
        setSimilarGridMode(isSimilarGridMode);
        setBrandGridMode(isBrandGridMode);
        setExtraSectionsEnabled(extraSectionsEnabled);
    }

    /**
     * Binds the brand banner from the product's A+ content. It looks for the first entry whose key
     * is Section1A, ignoring case, loads that entry's first image as a bitmap, and makes the row
     * open PDPInnerModalActivity on the From The Brand tab. When the A+ content or its entry list
     * is missing, the row is removed. When content exists but no entry matches, nothing is set and
     * the row keeps its inflated state.
     */
    private void bindAPlusBanner(final ProductDetail product, final BrandBannerViewHolder holder) {

        if (product.getAPlusContent() != null && !GeneralUtils.isNullOrEmpty(product.getAPlusContent().getProductContent())) {
            for (ProductContent productContent : product.getAPlusContent().getProductContent()) {
                if (productContent.getKey().equalsIgnoreCase("Section1A")) {
                    // An entry without images shows the placeholder drawable instead of loading
                    // from the network, but it still gets the click handler below.
                    if (!GeneralUtils.isNullOrEmpty(productContent.getValue().getImageList())) {
                        try {
                            // The anonymous target writes straight into holder.bannerImage, so the
                            // loaded bitmap goes to the holder that started the load.
                            GlideImageLoader.loadBitmapWithoutAnimation(context, productContent.getValue().getImageList().get(0), true, new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    holder.bannerImage.setImageBitmap(resource);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                    // Glide calls this when it clears the target and releases the
                                    // bitmap. Swapping in the placeholder stops the view from
                                    // drawing a bitmap that may be reused.
                                    holder.bannerImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_banner_placeholder));
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        holder.bannerImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_banner_placeholder));
                    }

                    holder.itemView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            highlightedTab = "From The Brand";
                            Intent intent = new Intent(context, PDPInnerModalActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", product);
                            intent.putExtra("INTENT_HIGHLIGHTED_TAB", highlightedTab);
                            ((ProductDetailAdapter.this.context)).startActivity(intent);
                        }
                    });
                    // Stops at the first Section1A entry, so later entries with the same key are
                    // ignored.
                    break;
                }
            }
        } else {
            // Row-removal pattern repeated across the binders. getAdapterPosition returns -1 when
            // the holder no longer maps to a position, and the upper bound keeps the index inside
            // the live list. The entry is removed from components before notifying, so
            // getItemCount already matches. The second getAdapterPosition call returns the same
            // index because the adapter has not yet been told about the removal.
            if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                components.remove(holder.getAdapterPosition());
                notifyItemRemovedSafely(holder.getAdapterPosition());
            }
        }

    }

    /**
     * Fills a how-to-wear row from a content page item. The banner title becomes the caption, the
     * first sub item's thumbnail is loaded into the image, and a tap opens VideoViewActivity with
     * that sub item's web URL as videoUrl. Without sub items the row is removed.
     */
    private void bindVideoBanner(final HowToWearViewHolder holder, Item item) {
        // An empty or null title becomes an empty string, so a caption from an earlier bind is not
        // left behind.
        holder.howToWearText.setText(!TextUtils.isEmpty(item.getSingleBannerComponent().getTitle()) ? item.getSingleBannerComponent().getTitle() : "");

        // Needs a banner component with at least one sub item. Only the first sub item is used,
        // even when there are several.
        if (item.getSingleBannerComponent() != null && !GeneralUtils.isNullOrEmpty(item.getSingleBannerComponent().getItems()) && GeneralUtils.isLessThan(0, item.getSingleBannerComponent().getItems().size())) {
            final SubItems subItem = item.getSingleBannerComponent().getItems().get(0);
            GlideImageLoader.loadIntoView(context, holder.howToWearImage, GeneralUtils.getThumbnailUrl(subItem, ""), true, 0);
            holder.howToWearImage.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // A tap does nothing when the sub item has no web URL, so an image without a
                    // video stays inert.
                    if (!TextUtils.isEmpty(subItem.getWebURL())) {
                        Intent intent = new Intent(context, VideoViewActivity.class);
                        intent.putExtra("videoUrl", subItem.getWebURL());
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                components.remove(holder.getAdapterPosition());
                notifyItemRemovedSafely(holder.getAdapterPosition());
            }
        }
    }

    /**
     * Builds the content page key from the category id with an HTW- prefix, so category id ABC12
     * requests page HTW-ABC12. loadHowToWear handles the response.
     */
    private void bindHowToWear(HowToWearViewHolder holder, String productCategoryId) {
        loadHowToWear(holder, "HTW-" + productCategoryId);
    }

    /**
     * Binds the ingredients row using the shared details layout. Primary ingredients and
     * ingredients-not-contained each show their first key and value. Only when both lists are
     * empty does it fall back to the first other-ingredients entry, and when all three are empty
     * the row is removed. The click handler that opens the Ingredients tab is attached in every
     * case.
     */
    private void bindIngredients(final ProductDetail productDetail, DetailsViewHolder holder) {
        holder.verticalTitle.setText(context.getResources().getString(R.string.ingredients_text));

        if (!GeneralUtils.isNullOrEmpty(productDetail.getPrimaryIngredients()) || !GeneralUtils.isNullOrEmpty(productDetail.getIngredientsNotContained())) {
            holder.ingredientsContainer.setVisibility(View.VISIBLE);
            // Only the first entry of each list is displayed here; the rest can be seen in the
            // modal opened by the click handler.
            if (!GeneralUtils.isNullOrEmpty(productDetail.getPrimaryIngredients()) && GeneralUtils.isLessThan(0, productDetail.getPrimaryIngredients().size())) {
                holder.primaryLabel.setText(productDetail.getPrimaryIngredients().get(0).getKey());
                holder.primaryValue.setText(productDetail.getPrimaryIngredients().get(0).getValue());
            }

            if (!GeneralUtils.isNullOrEmpty(productDetail.getIngredientsNotContained()) && GeneralUtils.isLessThan(0, productDetail.getIngredientsNotContained().size())) {
                holder.notContainedLabel.setText(productDetail.getIngredientsNotContained().get(0).getKey());
                holder.notContainedValue.setText(productDetail.getIngredientsNotContained().get(0).getValue());
            }
        } else {
            if (!GeneralUtils.isNullOrEmpty(productDetail.getOtherIngredients()) && GeneralUtils.isLessThan(0, productDetail.getOtherIngredients().size())) {
                holder.ingredientsContainer.setVisibility(View.VISIBLE);
                holder.primaryLabel.setText(productDetail.getOtherIngredients().get(0).getKey());
                // Turns a comma-separated list into one ingredient per line, so Water, Glycerin,
                // Shea Butter becomes three lines. Only a comma followed by a space splits a line,
                // so Water,Glycerin stays on one line.
                String input = productDetail.getOtherIngredients().get(0).getValue().replace(", ", "\n");
                // Limits the text to four lines. The three lines of the example fit, while a fifth
                // ingredient would be cut off in the row.
                holder.primaryValue.setMaxLines(4);
                holder.primaryValue.setText(input);
            } else {
                if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                    components.remove(holder.getAdapterPosition());
                    notifyItemRemovedSafely(holder.getAdapterPosition());
                }
            }
        }

        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                highlightedTab = "Ingredients";
                Intent intent = new Intent(context, PDPInnerModalActivity.class);
                intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                intent.putExtra("INTENT_HIGHLIGHTED_TAB", highlightedTab);
                ((ProductDetailAdapter.this.context)).startActivity(intent);
            }
        });

    }

    /**
     * Fetches manufacturing details for the product's category and brand, both upper-cased. A
     * usable response turns the row into a manufacturing entry with an icon, a title, an optional
     * country-of-origin subtitle and a tap that opens the details sheet. The row is removed when
     * the brand or category id is missing, the response is null or carries an error code, or the
     * request fails. Every bind sends a new request.
     */
    private void bindManufacturing(final KnowMoreViewHolder holder, ProductDetail productDetail) {

        if (!TextUtils.isEmpty(productDetail.getBrandID()) && !TextUtils.isEmpty(productDetail.getProductCategoryId())) {
            String brandId = productDetail.getBrandID().toUpperCase();
            String categoryId = productDetail.getProductCategoryId().toUpperCase();

            HttpService.getInstance()
                    .getManufacturingDetails(categoryId, brandId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<ManufacturingDetails>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        }

                        @Override
                        public void onNext(ManufacturingDetails response) {
                            // A response is usable only when it exists and its error code is null.
                            // It is then stored in the manufacturingDetails field, which later
                            // binds share.
                            if (response != null && response.getErrorCode() == null) {
                                manufacturingDetails = response;
                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showManufacturingSheet(holder.itemView, manufacturingDetails);
                                    }
                                });
                                holder.knowMoreImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.manufacturer_details));
                                holder.knowMoreTitle.setText(context.getResources().getString(R.string.manufacture_details_text));

                                if (!TextUtils.isEmpty(response.getCountryOfOrigin())) {
                                    // The subtitle reads label, colon, space, value. With the
                                    // label Country of Origin and the value India, the text is
                                    // Country of Origin: India.
                                    String countryOfOriginText = context.getResources().getString(R.string.country_of_origin) + ": " + response.getCountryOfOrigin();
                                    // The piece before the first colon is the label. A colon
                                    // inside the value only affects later pieces, which are not
                                    // used.
                                    String[] split = countryOfOriginText.split(":");

                                    Typeface typefaceBold = ResourcesCompat.getFont(context, R.font.montserrat_medium);
                                    Typeface typefaceSemiBold = ResourcesCompat.getFont(context, R.font.montserrat_semibold);

                                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(countryOfOriginText);
                                    // The first span covers the label, indices 0 to 17 in the
                                    // example, in the medium font.
                                    spannableStringBuilder.setSpan(new CustomTypefaceSpan("", typefaceBold), 0, split[0].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                    // The +1 skips the colon, so the second span starts at the
                                    // space and runs to the end, indices 18 to 24 in the example,
                                    // in the semibold font.
                                    spannableStringBuilder.setSpan(new CustomTypefaceSpan("", typefaceSemiBold), split[0].length() + 1, countryOfOriginText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                    holder.knowMoreSubtitle.setText(spannableStringBuilder);
                                    holder.knowMoreSubtitle.setVisibility(View.VISIBLE);
                                } else {
                                    holder.knowMoreSubtitle.setVisibility(View.GONE);
                                }
                            } else {
                                if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                                    components.remove(holder.getAdapterPosition());
                                    notifyItemRemovedSafely(holder.getAdapterPosition());
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                                components.remove(holder.getAdapterPosition());
                                notifyItemRemovedSafely(holder.getAdapterPosition());
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

            // This check runs as soon as the request is issued, not after it completes, so it
            // covers an earlier stored response; onNext attaches the listener for a new one.
            if (manufacturingDetails != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showManufacturingSheet(holder.itemView, manufacturingDetails);
                    }
                });
            }

        } else {
            if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                components.remove(holder.getAdapterPosition());
                notifyItemRemovedSafely(holder.getAdapterPosition());
            }
        }
    }

    /**
     * Guards the request with moreFromBrandState. Rebinding the row, for example after it scrolls
     * off and back, therefore neither sends a second request nor appends the same items to
     * similarItems again.
     */
    private void bindMoreFromBrand(final ProductDetail product, final MoreFromBrandViewHolder holder) {
        if (moreFromBrandState != 1) {
            moreFromBrandState = 1;
            loadMoreFromBrand(product, holder);
        }
    }

    /**
     * Unlike bindMoreFromBrand this has no guard, so each bind of the grid holder sends a new
     * request. Its items go into a local list, not the shared map.
     */
    private void bindBrandGrid(final ProductDetail product, BrandGridViewHolder holder) {
        loadBrandGrid(product, holder);
    }

    /**
     * Binds the returns row from the product's getKnowMoreV2 items. When the activity reports
     * isExpanded, the row is removed, because bindShippingKnowMore shows the same lines inside the
     * shipping row in that state. Otherwise the joined items supply the title and subtitle. The
     * row is also removed when the list is missing or all its items are empty.
     */
    private void bindKnowMore(final KnowMoreViewHolder holder, final ProductDetail product) {
        if (((ProductDetailActivity) context).isExpanded()) {
            holder.knowMoreContainer.setVisibility(View.GONE);
            components.remove(holder.getAdapterPosition());
            notifyItemRemovedSafely(holder.getAdapterPosition());
        } else {
            holder.knowMoreContainer.setVisibility(View.VISIBLE);
            if (!GeneralUtils.isNullOrEmpty(product.getKnowMoreV2())) {
                // Joins the non-empty items, each followed by a newline, so items A, empty, B
                // become A\nB\n. Empty items never create blank title lines.
                StringBuilder knowMoreBuilder = new StringBuilder();
                for (int i = 0; i < product.getKnowMoreV2().size(); i++) {
                    KnowMoreItem knowMoreItem = product.getKnowMoreV2().get(i);
                    if (!TextUtils.isEmpty(knowMoreItem.getKnowMoreItem())) {
                        knowMoreBuilder.append(knowMoreItem.getKnowMoreItem()).append("\n");
                    }
                }

                // Items are joined one per line. The first becomes the title and the second the
                // subtitle, which stays empty when there is only one item. For example, ["0 Days
                // Easy Return", "Read more"] gives the title "Non-returnable" and the subtitle
                // "Read more".
                if (!TextUtils.isEmpty(knowMoreBuilder)) {
                    // String.split drops trailing empty strings, so A\nB\n gives exactly two parts
                    // and a single item gives one.
                    String[] split = knowMoreBuilder.toString().split("\\n");
                    if ("0 Days Easy Return".equalsIgnoreCase(split[0])) {
                        holder.knowMoreTitle.setText("Non-returnable");
                    } else {
                        holder.knowMoreTitle.setText(split[0]);
                    }
                    holder.knowMoreSubtitle.setText(split.length > 1 ? split[1] : "");
                } else {
                    if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                        components.remove(holder.getAdapterPosition());
                        notifyItemRemovedSafely(holder.getAdapterPosition());
                    }
                }

                // The sheet reads getKnowMore, a different list from the getKnowMoreV2 used for
                // the row text; when it is empty the row has no tap action. The current title text
                // is passed on as the sheet heading.
                if (!GeneralUtils.isNullOrEmpty(product.getKnowMore())) {
                    holder.itemView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            showKnowMoreSheet(holder.itemView, product, holder.knowMoreTitle.getText().toString());
                        }
                    });
                }

            } else {
                if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                    components.remove(holder.getAdapterPosition());
                    notifyItemRemovedSafely(holder.getAdapterPosition());
                }
            }
        }

    }

    /**
     * Counterpart of bindKnowMore for the expanded state. When the activity is expanded, the same
     * getKnowMoreV2 lines appear inside the shipping row's delivery layout. When it is not
     * expanded, the layout is hidden and bindKnowMore's own row carries the lines. Nothing is
     * removed here; an empty list only hides the layout.
     */
    private void bindShippingKnowMore(final ShippingViewHolder holder, final ProductDetail product) {
        if (!((ProductDetailActivity) context).isExpanded()) {
            holder.deliveryLayout.setVisibility(View.GONE);
        } else {
            holder.deliveryLayout.setVisibility(View.VISIBLE);
            if (!GeneralUtils.isNullOrEmpty(product.getKnowMoreV2())) {
                StringBuilder knowMoreBuilder = new StringBuilder();
                for (int i = 0; i < product.getKnowMoreV2().size(); i++) {
                    KnowMoreItem knowMoreItem = product.getKnowMoreV2().get(i);
                    if (!TextUtils.isEmpty(knowMoreItem.getKnowMoreItem())) {
                        knowMoreBuilder.append(knowMoreItem.getKnowMoreItem()).append("\n");
                    }
                }

                if (!TextUtils.isEmpty(knowMoreBuilder)) {
                    String[] split = knowMoreBuilder.toString().split("\\n");
                    if ("0 Days Easy Return".equalsIgnoreCase(split[0])) {
                        holder.nowDeliveryText.setText("Non-returnable");
                    } else {
                        holder.nowDeliveryText.setText(split[0]);
                    }
                    holder.nowDeliveryDetail.setText(split.length > 1 ? split[1] : "");
                } else {
                    holder.deliveryLayout.setVisibility(View.GONE);
                }

                if (!GeneralUtils.isNullOrEmpty(product.getKnowMore())) {
                    holder.itemView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            showKnowMoreSheet(holder.itemView, product, holder.nowDeliveryText.getText().toString());
                        }
                    });
                }

            } else {
                holder.deliveryLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Entry point for the offers row; the request and binding are done in loadOffers and
     * bindOfferCallouts.
     */
    private void bindOffers(final OffersViewHolder holder, final ProductDetail product) {
        loadOffers(holder, product);
    }

    /**
     * Promotes the first visible other seller to winning seller when the current winner cannot
     * deliver to the pin code. It copies that seller's prices, ids, stock and payment flags into
     * productDetail, gives the product to the activity, and re-renders price and offers. It then
     * rebuilds the seller and delivery views through bindSellers with the new winner.
     * bindDeliveryInfo calls it only when the winner still has stock, other sellers are visible
     * and the activity's max quantity is above zero.
     */
    private void applySellerData(ProductDetail productDetail, ArrayList<OtherSellers> allVisibleSeller,
            PinCodeResponseListOfDataList response) {

        // The caller passes a non-empty list that has already gone through the activity's
        // sortSellersByPrice in bindSellers.
        OtherSellers winningSeller = allVisibleSeller.get(0);
        productDetail.setMrpPrice(winningSeller.getMrpSeller());
        productDetail.setWinningSellerPrice(winningSeller.getSpecialPriceSeller());
        productDetail.setWinningSellerID(winningSeller.getSellerId());
        productDetail.setWinningUssID(winningSeller.getUSSID());
        // The seller's stock arrives as a string. A non-numeric value makes Integer.parseInt
        // throw, and nothing in this method catches it.
        productDetail.setWinningSellerAvailableStock(Integer.parseInt(winningSeller.getAvailableStock()));
        productDetail.setWinningSellerName(winningSeller.getSellerName());
        productDetail.setIsCOD(winningSeller.getIsCOD());
        productDetail.setIsEMIEligible(winningSeller.getIsEMIEligible());
        productDetail.setGstEligible(winningSeller.getGstEligible());
        if (winningSeller.getMaxExchangeAmount() != null) {
            // A new MaxExchangeAmount is filled field by field, so the product and the seller do
            // not share one object.
            final MaxExchangeAmount maxExchangeAmount = new MaxExchangeAmount();
            maxExchangeAmount.setCurrencyIso(winningSeller.getMaxExchangeAmount().getCurrencyIso());
            maxExchangeAmount.setDoubleValue(winningSeller.getMaxExchangeAmount().getDoubleValue());
            maxExchangeAmount.setFormattedValue(winningSeller.getMaxExchangeAmount().getFormattedValue());
            maxExchangeAmount.setFormattedValueNoDecimal(winningSeller.getMaxExchangeAmount().getFormattedValueNoDecimal());
            maxExchangeAmount.setPriceType(winningSeller.getMaxExchangeAmount().getPriceType());
            maxExchangeAmount.setValue(winningSeller.getMaxExchangeAmount().getValue());
            productDetail.setMaxExchangeAmount(maxExchangeAmount);
        }
        ((ProductDetailActivity) context).product = productDetail;
        // Price and offers depend on the winning seller, so their cached holders are refreshed. If
        // those rows were never bound, the holders are null and the refresh is skipped.
        if (priceViewHolder != null) {
            bindPrice(priceViewHolder, productDetail);
        }

        // Offers are requested with the winning seller id, so the new winner needs its own offer
        // list.
        if (offersViewHolder != null) {
            loadOffers(offersViewHolder, productDetail);
        }

        // Set before bindSellers is called below, so that call already treats seller data as
        // applied and drops the first visible seller from the other-sellers list. The flag stays
        // set until refreshDeliveryState restores the original seller for a new pin code.
        sellerDataLoaded = true;
        // When the response carries pin code entries, the entry that matches the new winning USSID
        // is tagged with the response's formatted error, and bindSellers runs with isRetry true.
        // That drops the first visible seller and shows the seller-not-available toast. Without
        // entries it runs with isRetry false.
        if (response != null && !GeneralUtils.isNullOrEmpty(response.getListOfDataList())) {
            if (GeneralUtils.isLessThan(0, response.getListOfDataList().size()) && response.getListOfDataList().get(0).getValue().getPincodeListResponse() != null) {
                for (PinCodeResponse pinCodeResponse : response.getListOfDataList().get(0).getValue().getPincodeListResponse()) {
                    // Uses equals, so this USSID comparison is case-sensitive, unlike the
                    // equalsIgnoreCase matches in bindSellers.
                    if (pinCodeResponse.getUssid().equals(productDetail.getWinningUssID())) {
                        // bindDeliveryInfo shows this string as the pin code error when the new
                        // winner has no recognised delivery mode.
                        pinCodeResponse.setCheckPinCodeErrorString(response.getFormattedError());
                    }
                }
                bindSellers(response, shippingViewHolder, true, productDetail);
            } else {
                bindSellers(response, shippingViewHolder, false, productDetail);
            }
        } else {
            bindSellers(response, shippingViewHolder, false, productDetail);
        }
        ((ProductDetailActivity) context).updateActionButtons(true);
        serviceable = true;
        if (!((ProductDetailActivity) context).isFinishing() && ((ProductDetailActivity) context).detailFragment != null && ((ProductDetailActivity) context).detailFragment.getView() != null) {
            ((ProductDetailActivity) context).updatePincodeSheet(serviceable);
        }
    }

    /**
     * Shows the progress HUD and checks whether the activity's product code and the listing id can
     * be delivered. The result handling is left to PinCodeObserver, which receives this adapter,
     * the holder, the product and both flags. This method shows the HUD but does not hide it.
     */
    private void requestPinCodeCheck(final ShippingViewHolder holder, final ProductDetail productDetail, final boolean isColor, final boolean isFromPincodeSheet) {
        ((ProductDetailActivity) context).showProgressHUD(true);
        HttpService.getInstance().checkPinCodeForProductAtPinCode(((ProductDetailActivity) context).getProductCode(), productDetail.getProductListingId(), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PinCodeObserver(this, holder, productDetail, isColor, isFromPincodeSheet));
    }

    /**
     * Requests a content page by key and binds the first item named ATBPDPCarouselComponent,
     * ignoring case, through bindAboutBrand. An unsuccessful or empty response, or one without
     * that item, leaves the row as it is. Only a failed request hides the container and removes
     * the row.
     */
    private void loadAboutBrand(final AboutBrandViewHolder holder, final String type) {
        HttpService.getInstance().getDefaultPage(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<HomePageMBoxComponents>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(HomePageMBoxComponents response) {
                        if (response != null && response.isSuccess() && !GeneralUtils.isNullOrEmpty(response.getItems())) {
                            for (Item item : response.getItems()) {
                                if (item.getComponentName().equalsIgnoreCase("ATBPDPCarouselComponent")) {
                                    bindAboutBrand(holder, item);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        holder.aboutContainer.setVisibility(View.GONE);
                        if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                            components.remove(holder.getAdapterPosition());
                            notifyItemRemovedSafely(holder.getAdapterPosition());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the winning seller's price, falling back to MRP, and stores that price's double value
     * on the activity's category field as a string; a price of 1299 is stored as 1299.0. The
     * struck-through MRP and the discount label appear only when both prices exist and differ.
     */
    private void bindPrice(PriceViewHolder holder, ProductDetail productDetail) {
        ProductPrice winningSellerPrice = productDetail.getWinningSellerPrice();
        ProductPrice mrpPrice = productDetail.getMrpPrice();
        // A price whose comma-formatted text is empty is treated as missing, so a seller price
        // without display text falls through to MRP.
        if (winningSellerPrice != null && !TextUtils.isEmpty(winningSellerPrice.getCommaFormattedValueNoDecimal())) {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(winningSellerPrice.getCommaFormattedValueNoDecimal());
            ((ProductDetailActivity) context).category = String.valueOf(winningSellerPrice.getDoubleValue());
        } else if (mrpPrice != null && !TextUtils.isEmpty(mrpPrice.getCommaFormattedValueNoDecimal())) {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(mrpPrice.getCommaFormattedValueNoDecimal());
            ((ProductDetailActivity) context).category = String.valueOf(mrpPrice.getDoubleValue());
        } else {
            holder.priceText.setVisibility(View.GONE);
        }

        // Prices are compared through their Double values with equals. 999.0 against 999.0 hides
        // the MRP line, while 1299.0 against 999.0 shows it.
        if (mrpPrice != null && winningSellerPrice != null && !mrpPrice.getDoubleValue().equals(winningSellerPrice.getDoubleValue())) {
            // Only a discount above 1 gets a label: 25 shows (25% OFF), while 1 or 0 hides the
            // label even though the struck-through MRP stays visible.
            if (productDetail.getDiscount() > 1) {
                holder.discountText.setVisibility(View.VISIBLE);
                holder.discountText.setText("(" + productDetail.getDiscount() + "% OFF)");
            } else {
                holder.discountText.setVisibility(View.GONE);
            }

            holder.mrpText.setText(mrpPrice.getCommaFormattedValueNoDecimal());
            // OR-ing in the strike-through flag keeps the view's existing paint flags.
            holder.mrpText.setPaintFlags(holder.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mrpText.setVisibility(View.VISIBLE);
        } else {
            holder.mrpText.setVisibility(View.GONE);
            holder.discountText.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the how-to-wear content page and binds the first item named HTWPDPCarouselComponent
     * through bindVideoBanner. An unsuccessful or empty response, or a failed request, removes the
     * row. A successful response without that item leaves the row unchanged.
     */
    private void loadHowToWear(final HowToWearViewHolder holder, final String type) {
        HttpService.getInstance().getDefaultPage(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<HomePageMBoxComponents>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(HomePageMBoxComponents response) {
                        if (response != null && response.isSuccess() && !GeneralUtils.isNullOrEmpty(response.getItems())) {
                            for (Item item : response.getItems()) {
                                if (item.getComponentName().equalsIgnoreCase("HTWPDPCarouselComponent")) {
                                    bindVideoBanner(holder, item);
                                    break;
                                }
                            }
                        } else {
                            if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                                components.remove(holder.getAdapterPosition());
                                notifyItemRemovedSafely(holder.getAdapterPosition());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                            components.remove(holder.getAdapterPosition());
                            notifyItemRemovedSafely(holder.getAdapterPosition());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the listing id through a formatted string resource, or removes the row when there is
     * none. In both cases it then calls trackProductView, so binding this row is what sends the
     * page-load analytics event.
     */
    private void bindListingId(final ListingIdViewHolder holder, ProductDetail productDetail) {
        if (!TextUtils.isEmpty(productDetail.getProductListingId())) {
            holder.listingIdText.setText(context.getResources().getString(R.string.store_listing_id_text, productDetail.getProductListingId()));
        } else {
            if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                components.remove(holder.getAdapterPosition());
                notifyItemRemovedSafely(holder.getAdapterPosition());
            }
        }
        trackProductView();
    }

    /**
     * Opens the activity's pin code sheet with the given addresses and the cached shipping holder,
     * which implements AddressAdapter.AddressSelectionListener. The addresses are null when the
     * customer is not signed in or the fetch failed. The first argument is passed on unchanged.
     */
    private void showAddresses(List<Address> addresses) {
        ((ProductDetailActivity) context).showPincodeSheet(
                1,
                addresses,
                shippingViewHolder
        );
    }

    /**
     * Shows the average rating rounded to one decimal, with a colour and star background chosen by
     * a 3.0 threshold, plus a ratings-and-reviews label. The rounded value is written back into
     * the product, so later binds and the analytics event see the same number. A product without a
     * positive average has its row removed; the tap that opens WriteReviewActivity is attached
     * either way.
     */
    private void bindRating(final RatingViewHolder holder, final ProductDetail productDetail) {
        if (productDetail.getAverageRating() > 0) {
            holder.ratingContainer.setVisibility(View.VISIBLE);

            // English symbols force a dot as the decimal separator. With a locale that uses a
            // comma, the formatted text would not parse back through Float.parseFloat.
            DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            try {
                // Rounds through text: 4.26 formats as 4.3 and parses back to 4.3f.
                float ratingValue = Float.parseFloat(decimalFormat.format(productDetail.getAverageRating()));
                productDetail.setAverageRating(ratingValue);
            } catch (Exception e) {
                // A parse failure is logged with the listing id and the rating is set to zero,
                // which hides the rating text below.
                GeneralUtils.logCrash(context, e, productDetail.getProductListingId(), "Product Id:");
                productDetail.setAverageRating(0.0f);
            }

            // Rounding can reach zero even when the raw value was positive; 0.04 formats as 0.0.
            // The container then stays visible but the number is hidden.
            if (productDetail.getAverageRating() == 0.0f) {
                holder.ratingText.setVisibility(View.GONE);
            } else {
                holder.ratingText.setVisibility(View.VISIBLE);
                // Values below 3.0 use the average colour and the first star mask, and 3.0 and
                // above use the other pair, so 2.9 and 3.0 fall on different sides.
                GeneralUtils.tintCompoundDrawables(holder.ratingText, productDetail.getAverageRating() < 3.0f ? R.color.plp_average_color : R.color.plp_awesome_color);
                holder.ratingText.setBackgroundDrawable(productDetail.getAverageRating() < 3.0f ? ContextCompat.getDrawable(context, R.drawable.ic_mask_star_1) : ContextCompat.getDrawable(context, R.drawable.ic_mask_star_2));
                holder.ratingText.setText(productDetail.getAverageRating() + "");
            }

            // The count label appears only when at least one rating exists; formatRatingText
            // builds its text.
            if (productDetail.getRatingCount() > 0) {
                holder.reviewCountText.setVisibility(View.VISIBLE);

                String label = formatRatingText(productDetail);
                holder.reviewCountText.setText(label);
            } else {
                holder.reviewCountText.setVisibility(View.GONE);
            }
        } else {
            holder.ratingContainer.setVisibility(View.GONE);
            if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                components.remove(holder.getAdapterPosition());
                notifyItemRemovedSafely(holder.getAdapterPosition());
            }
        }

        // The tap opens the review screen with this product, whichever branch ran above.
        holder.ratingContainer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(context, WriteReviewActivity.class);
                intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                ((ProductDetailActivity) context).startActivity(intent);
            }
        });
    }

    /**
     * Shares the product's prepared share text through GeneralUtils; the share icon wired up in
     * bindProductAndBrand calls this.
     */
    private void shareProduct() {
        GeneralUtils.shareContent(((ProductDetailActivity) context), product.getSharedText());
    }

    /**
     * Loads the customer's saved addresses and then opens the pin code sheet. Each callback hides
     * the HUD that ensureAddresses showed, and nothing is opened while the activity is finishing.
     * A failed request is reported through the activity and still opens the sheet, but without
     * addresses.
     */
    private void fetchAddresses() {
        HttpService.getInstance().getAllAddresses().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<AddressDetailsList>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(AddressDetailsList responsePojo) {
                ((ProductDetailActivity) context).hideProgressHUD();
                if (context != null &&((ProductDetailActivity) context).isFinishing()) {
                    return;
                }

                if (responsePojo != null && !GeneralUtils.isNullOrEmpty(responsePojo.getAddresses())) {
                    // An empty response keeps the previously cached list instead of clearing it.
                    addresses = responsePojo.getAddresses();
                }
                showAddresses(addresses);
            }

            @Override
            public void onError(Throwable e) {
                ((ProductDetailActivity) context).hideProgressHUD();
                if (context != null &&((ProductDetailActivity) context).isFinishing()) {
                    return;
                }
                ((ProductDetailActivity) context).handleRetrofitError(e, ((ProductDetailActivity) context).getScreenName(),"PDP");
                showAddresses(null);
            }

            @Override
            public void onComplete() {
                ((ProductDetailActivity) context).hideProgressHUD();
            }
        });
    }


    private void bindSimilarProducts(final ProductDetail product, final SimilarProductsViewHolder holder) {
        loadSimilarProducts(product, holder);
    }

    /**
     * Counts the stores that can hand over the product. When there is at least one, it shows the
     * store count and lets a tap open store selection; everything else is left to
     * bindDeliveryInfo. For example, click-and-collect entries with quantities 0, 2 and 1 give a
     * count of 2 for the plural text.
     */
    private void bindDeliveryOptions(final ShippingViewHolder holder, final ProductDetail productDetail, PinCodeResponse response, String homeDelivery,
            String expressDelivery, String sameDayDelivery, ArrayList<OtherSellers> allOtherSeller, PinCodeResponseListOfDataList pinCodeResponse) {
        int count = 0;

        if (response != null && !GeneralUtils.isNullOrEmpty(response.getValidDeliveryModes())) {
            for (ValidDeliveryMode deliveryMode : response.getValidDeliveryModes()) {
                if (!TextUtils.isEmpty(deliveryMode.getType()) && "CNC".equalsIgnoreCase(deliveryMode.getType())) {
                    // the count is taken from the last click-and-collect mode only
                    count = 0;
                    if (!GeneralUtils.isNullOrEmpty(deliveryMode.getCNCServiceableSlavesData())) {
                        for (CNCServiceableSlavesData data : deliveryMode.getCNCServiceableSlavesData()) {
                            // A store counts when it reports a quantity of at least 1; a store
                            // with 0 is skipped.
                            if (data.getQty() >= 1) {
                                count++;
                            }
                        }
                        Logger.logDebug("store count", String.valueOf(count));
                    }
                }
            }
        }

        if (count > 0) {
            // The count chooses the plural form and is also the format argument.
            holder.storesCountText.setText(context.getResources().getQuantityString(R.plurals.available_stores_text, count, count));
            holder.storesCountText.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    ((ProductDetailActivity) context).openSelectStore(response, productDetail);
                }
            });
        }

        // All other delivery rows come from the same pin code entry, the fallback texts and the
        // list of visible sellers.
        bindDeliveryInfo(
                holder,
                productDetail,
                response,
                homeDelivery,
                expressDelivery,
                sameDayDelivery,
                allOtherSeller,
                pinCodeResponse
        );
    }

    private void bindSimilarBrands(final ProductDetail productDetail, final SimilarBrandsViewHolder holder) {
        loadSimilarBrands(productDetail, holder);
    }

    /**
     * Works out which other sellers can serve the checked pin code, updates the seller line and
     * badge, and passes the winning seller's pin code entry on to bindDeliveryOptions. A seller is
     * visible when its stock parses above 0 and a pin code entry with the same USSID, ignoring
     * case, is marked Y for serviceable. Without pin code entries or seller information, the
     * seller block is hidden and the badge cleared, but delivery is still bound.
     */
    final void bindSellers(final PinCodeResponseListOfDataList response, final ShippingViewHolder holder, final boolean isRetry, final ProductDetail productDetail) {
        final ArrayList<OtherSellers> allVisibleSeller = new ArrayList<>(0);
        // Only the first entry of the data list is read. The pin code list stays null when
        // anything on the way is missing or empty.
        List<PinCodeResponse> pinCodeResponses = (response != null && !GeneralUtils.isNullOrEmpty(response.getListOfDataList()) &&
                GeneralUtils.isLessThan(0, response.getListOfDataList().size()) &&
                !GeneralUtils.isNullOrEmpty(response.getListOfDataList().get(0).getValue().getPincodeListResponse()))
                ? response.getListOfDataList().get(0).getValue().getPincodeListResponse() : null;
        if (productDetail != null && (!GeneralUtils.isNullOrEmpty(productDetail.getOtherSellers()) || !TextUtils.isEmpty(productDetail.getWinningSellerName())) &&
                !GeneralUtils.isNullOrEmpty(pinCodeResponses)) {
            holder.sellersLayout.setVisibility(View.VISIBLE);
            // The medium font is loaded from assets on every call and used to emphasise the
            // seller's name.
            Typeface robotoMedium = Typeface.createFromAsset(context.getAssets(),"medium.ttf");
            if (!GeneralUtils.isNullOrEmpty(productDetail.getOtherSellers())) {
                for (final OtherSellers otherSellers : productDetail.getOtherSellers()) {
                    for (PinCodeResponse pinCodeResponse1 : pinCodeResponses) {
                        // A parse or null error for one seller-entry pair is logged and skipped,
                        // so the remaining pairs are still checked.
                        try {
                            if (Integer.parseInt(otherSellers.getAvailableStock()) > 0 &&
                                    pinCodeResponse1.getIsServicable().equalsIgnoreCase("Y") &&
                                    pinCodeResponse1.getUssid().equalsIgnoreCase(otherSellers.getUSSID())) {
                                allVisibleSeller.add(otherSellers);
                            }
                        } catch (Exception e) {
                            GeneralUtils.logError(context, e);
                        }
                    }
                }
                // On a retry, or once applySellerData has promoted a seller, the first match is
                // dropped and a seller-not-available toast is shown. Sorting happens only
                // afterwards, so the dropped seller is the first match in getOtherSellers order.
                if (isRetry || (sellerDataLoaded && !GeneralUtils.isNullOrEmpty(allVisibleSeller))) {
                    allVisibleSeller.remove(0);
                    ((ProductDetailActivity) context).displayToastWithTrackError(context.getString(R.string.seller_not_available), Toast.LENGTH_LONG,((ProductDetailActivity) context).getScreenName(),false,false,"PDP");
                }

                ((ProductDetailActivity)context).sortSellersByPrice(allVisibleSeller);

                ((ProductDetailActivity) context).setBadgeCount(allVisibleSeller.size());
                // With visible sellers and a named winner, the line shows the sold-by text, the
                // winner's name in the medium font and an optional GST title. The count line gives
                // the activity's max quantity and the lowest visible price.
                if (!GeneralUtils.isNullOrEmpty(allVisibleSeller)) {
                    if (!TextUtils.isEmpty(productDetail.getWinningSellerName())) {
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        String sold = context.getString(R.string.sellers_text);
                        SpannableString soldText = new SpannableString(sold);
                        soldText.setSpan(new StyleSpan(Typeface.NORMAL), 0, sold.length(), 0);
                        builder.append(soldText);
                        String winningSeller = productDetail.getWinningSellerName();
                        SpannableString sellerText = new SpannableString(winningSeller);
                        sellerText.setSpan(new CustomTypefaceSpan("", robotoMedium), 0, winningSeller.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        builder.append(sellerText);
                        // The GST title is appended only for a Y flag, compared ignoring case.
                        if (!TextUtils.isEmpty(productDetail.getGstEligible()) && productDetail.getGstEligible().equalsIgnoreCase("Y"))
                            builder.append(((ProductDetailActivity) context).buildBoldTitle());
                        holder.sellerNameText.setText(builder);
                        holder.sellerCountText.setVisibility(View.VISIBLE);
                        String lowestPrice = ((ProductDetailActivity) context).getLowestSellerPrice(allVisibleSeller);
                        // getMaxQuantity chooses the plural form and is also the first format
                        // argument; the lowest price is the second.
                        String sellerMessage = context.getResources().getQuantityString(R.plurals.other_sellers_price_text, ((ProductDetailActivity) context).getMaxQuantity(), ((ProductDetailActivity) context).getMaxQuantity(), lowestPrice);
                        holder.sellerCountText.setText(sellerMessage);
                    } else {
                        // Without a winner's name, the line shows the sold-by text joined with the
                        // list text for the max quantity.
                        holder.sellerNameText.setText(context.getString(R.string.sellers_text) + context.getString(R.string.sellers_list_text, ((ProductDetailActivity) context).getMaxQuantity()));
                    }
                } else {
                    // With no visible sellers, the count line and the badge are cleared and only
                    // the winner, if named, is shown.
                    holder.sellerCountText.setVisibility(View.GONE);
                    ((ProductDetailActivity) context).setBadgeCount(0);
                    if (!TextUtils.isEmpty(productDetail.getWinningSellerName())) {
                        String sold = context.getString(R.string.sellers_text);
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(sold);
                        int start = builder.length();
                        builder.append(productDetail.getWinningSellerName());
                        builder.setSpan(new StyleSpan(Typeface.NORMAL), 0, start, 0);
                        builder.setSpan(new CustomTypefaceSpan("", robotoMedium), start, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        if (!TextUtils.isEmpty(productDetail.getGstEligible()) && productDetail.getGstEligible().equalsIgnoreCase("Y")) {
                            builder.append(((ProductDetailActivity) context).buildBoldTitle());
                        }
                        holder.sellerNameText.setText(builder);
                    }
                }
            } else {
                ((ProductDetailActivity) context).setBadgeCount(0);
                if (!TextUtils.isEmpty(productDetail.getWinningSellerName())) {
                    String sold = context.getString(R.string.sellers_text);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(sold);
                    int start = builder.length();
                    builder.append(productDetail.getWinningSellerName());
                    builder.setSpan(new StyleSpan(Typeface.NORMAL), 0, start, 0);
                    builder.setSpan(new CustomTypefaceSpan("", robotoMedium), start, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    if (!TextUtils.isEmpty(productDetail.getGstEligible()) && productDetail.getGstEligible().equalsIgnoreCase("Y")) {
                        builder.append(((ProductDetailActivity) context).buildBoldTitle());
                    }
                    holder.sellerNameText.setText(builder);
                }
            }
        } else {
            ((ProductDetailActivity) context).setBadgeCount(0);
            holder.sellersLayout.setVisibility(View.GONE);
        }

        // The click handler captures this call's response and visible list, so OtherSellerActivity
        // receives exactly what was displayed. It does nothing while the activity's max quantity
        // is 0.
        holder.sellersLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (((ProductDetailActivity) context).getMaxQuantity() > 0) {
                    final Intent intent = new Intent(((ProductDetailActivity) context), OtherSellerActivity.class);
                    intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                    intent.putExtra("INTENT_PARAM_PIN_CODE_RESPONSE", response);
                    intent.putExtra("INTENT_PARAM_OTHER_SELLER_LIST", allVisibleSeller);
                    ((ProductDetailActivity) context).startActivity(intent);
                }

            }
        });

        // Finds the pin code entry for the winning USSID, ignoring case. When none matches, null
        // is passed on and bindDeliveryInfo treats the winner as unable to deliver.
        PinCodeResponse winningSellerPinCode = null;
        if (response != null && !GeneralUtils.isNullOrEmpty(response.getListOfDataList())
                && !GeneralUtils.isNullOrEmpty(response.getListOfDataList().get(0).getValue().getPincodeListResponse())) {
            for (PinCodeResponse pinCodeResponse : response.getListOfDataList().get(0).getValue().getPincodeListResponse()) {
                if (pinCodeResponse.getUssid().equalsIgnoreCase(productDetail.getWinningUssID())) {
                    winningSellerPinCode = pinCodeResponse;
                    break;
                }
            }
        }
        bindDeliveryOptions(holder, productDetail, winningSellerPinCode, homeDelivery, expressDelivery, sameDayDelivery, allVisibleSeller, response);
    }

    /**
     * Builds the review count label. 1 rating and no reviews gives 1 Rating; 120 ratings and 1
     * review gives 120 Ratings & 1 followed by the singular review suffix; 120 ratings and 15
     * reviews gives 120 Ratings & 15 with the plural suffix. Only the suffixes come from
     * resources; Rating and Ratings are fixed English words.
     */
    private String formatRatingText(ProductDetail productDetail) {
        String label;
        label = String.valueOf(productDetail.getRatingCount());
        label = label + (productDetail.getRatingCount() > 1 ? " Ratings" : " Rating");
        if (productDetail.getNumberOfReviews() == 1) {
            label = label + " & " + productDetail.getNumberOfReviews() + " " + context.getResources().getString(R.string.review_suffix);
        } else if (productDetail.getNumberOfReviews() > 1) {
            label = label + " & " + productDetail.getNumberOfReviews() + " " + context.getResources().getString(R.string.reviews_suffix);
        }

        return label;
    }

    /**
     * Fills the short story row with up to two three-column grids, one for small and one for large
     * story items, each sorted in place by its order field. The row is removed when both lists are
     * missing or empty.
     */
    private void bindStory(final StoryViewHolder holder, final ProductDetail productDetail) {
        if (!GeneralUtils.isNullOrEmpty(productDetail.getShortStorySmall()) || !GeneralUtils.isNullOrEmpty(productDetail.getShortStoryLarge())) {

            if (!GeneralUtils.isNullOrEmpty(productDetail.getShortStorySmall())) {
                // Sorting changes the product's own list, ascending by getOrder. The subtraction
                // comparator assumes order values whose difference fits in an int.
                Collections.sort(productDetail.getShortStorySmall(), new Comparator<Classification2>() {
                    @Override
                    public int compare(Classification2 o1, Classification2 o2) {
                        return o1.getOrder() - o2.getOrder();
                    }
                });

                holder.storyTitle.setText(context.getString(R.string.short_story_text));
                holder.storySmallRecycler.setVisibility(View.VISIBLE);
                holder.storySmallRecycler.setHasFixedSize(true);

                GridLayoutManager gridManager = new GridLayoutManager(context, holder.storyColumns);
                ClassificationAdapter2 classificationAdapter2 = new ClassificationAdapter2(context, productDetail.getShortStorySmall());
                GridSpacingDecoration decoration = new GridSpacingDecoration(5, 5, 5, 5);
                // The spacing decoration is added only when the recycler has none, so rebinding
                // the same holder does not stack gaps.
                if (holder.storySmallRecycler.getItemDecorationCount() == 0) {
                    holder.storySmallRecycler.addItemDecoration(decoration);
                }
                // A new adapter and layout manager are created on each bind.
                holder.storySmallRecycler.setAdapter(classificationAdapter2);
                holder.storySmallRecycler.setLayoutManager(gridManager);

            }

            if (!GeneralUtils.isNullOrEmpty(productDetail.getShortStoryLarge())) {
                Collections.sort(productDetail.getShortStoryLarge(), new Comparator<LargeStoryItem>() {
                    @Override
                    public int compare(LargeStoryItem o1, LargeStoryItem o2) {
                        return o1.getOrder() - o2.getOrder();
                    }
                });

                // The divider between the two grids appears only when there are large stories.
                holder.storyDivider.setVisibility(View.VISIBLE);
                holder.storyLargeRecycler.setVisibility(View.VISIBLE);
                holder.storyLargeRecycler.setHasFixedSize(true);

                GridLayoutManager gridManager = new GridLayoutManager(context, holder.storyColumns);
                GridSpacingDecoration decoration = new GridSpacingDecoration(5, 5, 5, 5);
                if (holder.storyLargeRecycler.getItemDecorationCount() == 0) {
                    holder.storyLargeRecycler.addItemDecoration(decoration);
                }
                LargeStoryAdapter adapter = new LargeStoryAdapter(context, productDetail.getShortStoryLarge());
                holder.storyLargeRecycler.setAdapter(adapter);
                holder.storyLargeRecycler.setLayoutManager(gridManager);
            }
        } else {
            if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                components.remove(holder.getAdapterPosition());
                notifyItemRemovedSafely(holder.getAdapterPosition());
            }
        }
    }

    /**
     * Flattens the gallery into strings for the pager. A video entry adds one string per
     * thumbnail, made of the prefix Video plus the thumbnail value. Any other entry adds one image
     * URL, preferring the product key over luxuryProduct. bindGallery passes the list to
     * ProductImageAdapter.
     */
    private ArrayList<String> collectGalleryImages(ProductDetail productDetail) {
        ArrayList<String> images = new ArrayList<>(8);
        for (GalleryImagesList galleryImagesList : productDetail.getGalleryImagesList()) {
            if ("Video".equalsIgnoreCase(galleryImagesList.getMediaType())) {
                for (Classification2 thumbnail : galleryImagesList.getGalleryImages()) {
                    if ("thumbnail".equals(thumbnail.getKey())) {
                        // The Video prefix is how video entries are recognised later; bindGallery
                        // tests it with startsWith.
                        images.add("Video" + thumbnail.getValue());
                    }
                }
            } else {
                Map<String, String> imagesMap = new HashMap<>(10);
                for (Classification2 galleryImage : galleryImagesList.getGalleryImages()) {
                    if ((galleryImage.getKey() != null) && (galleryImage.getValue() != null)) {
                        imagesMap.put(galleryImage.getKey(), "https:" + galleryImage.getValue());
                    }
                }
                // An entry with neither a product nor a luxuryProduct key leaves image as an empty
                // string, which is still added to the list.
                String image = "";
                if (imagesMap.get("product") != null) {
                    image = imagesMap.get("product");
                } else if (imagesMap.get("luxuryProduct") != null) {
                    image = imagesMap.get("luxuryProduct");
                }
                if (image != null) {
                    images.add(image);
                }
            }
        }
        return images;
    }

    /**
     * Collects the size variants into shared activity state and shows them in a horizontal list.
     * Every variant with a size link and product code is appended to the activity's sizeLinks.
     * Each distinct size is added once to availableSizes and goes into sizeLinkMap with its first
     * link, and the selected link's size becomes the activity's categoryId. A product without
     * variant themes has its row removed.
     */
    private void bindSizes(final SizeViewHolder holder, final ProductDetail productDetail) {
        if (productDetail == null) return;
        if (!GeneralUtils.isNullOrEmpty(productDetail.getVariantTheme())) {
            ArrayList<String> availableSizes = new ArrayList<>();

            ((ProductDetailActivity) context).sizeLinkMap = new HashMap<>();
            // sizeLinkMap is replaced with a new map on every bind, while the sizeLinks list
            // object is created once and then cleared.
            if (((ProductDetailActivity) context).sizeLinks == null) {
                ((ProductDetailActivity) context).sizeLinks = new ArrayList<>();
            }
            ((ProductDetailActivity) context).sizeLinks.clear();
            // Example: variants with sizes S, M and S again give three sizeLinks entries,
            // availableSizes S and M, and a map whose S entry is the first S link.
            for (VariantTheme theme : productDetail.getVariantTheme()) {
                if (theme.getSizelink() != null && !TextUtils.isEmpty(theme.getSizelink().getProductCode())) {
                    ((ProductDetailActivity) context).sizeLinks.add(theme.getSizelink());
                    if (!TextUtils.isEmpty(theme.getSizelink().getSize()) && !availableSizes.contains(theme.getSizelink().getSize())) {
                        availableSizes.add(theme.getSizelink().getSize());
                    }

                    if (theme.getSizelink().isSelected()) {
                        ((ProductDetailActivity) context).categoryId = theme.getSizelink().getSize();
                    }

                    // Both branches put a size only when it is not already a key, so the first
                    // link for each size wins.
                    if (((ProductDetailActivity) context).sizeLinkMap.size() > 0) {
                        if (!((ProductDetailActivity) context).sizeLinkMap.containsKey(theme.getSizelink().getSize())) {
                            ((ProductDetailActivity) context).sizeLinkMap.put(theme.getSizelink().getSize(), theme.getSizelink());
                        }
                    } else {
                        ((ProductDetailActivity) context).sizeLinkMap.put(theme.getSizelink().getSize(), theme.getSizelink());
                    }
                }
            }

            // The adapter receives the full sizeLinks list, duplicates included, together with the
            // distinct sizes and the current selection from getSelectedSize.
            SizeAdapter sizeAdapter = new SizeAdapter(context, ((ProductDetailActivity) context).sizeLinks, getSelectedSize(), availableSizes, false);
            holder.sizeRecycler.setAdapter(sizeAdapter);
            holder.sizeRecycler.setHasFixedSize(false);
            // After this, the activity's selectedIndex receives the number of distinct sizes, 2 in
            // the example. bindDeliveryInfo and onAddToBagClicked treat a value above 0 as a
            // product that has sizes.
            holder.sizeRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            ((ProductDetailActivity) context).selectedIndex = availableSizes.size();

        } else {
            if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                components.remove(holder.getAdapterPosition());
                notifyItemRemovedSafely(holder.getAdapterPosition());
            }
        }
    }

    /**
     * Requests recommendations for the listing id as multipart text parts and fills the
     * more-from-brand row. Each data element's items are appended under key -1 of similarItems,
     * and the row is shown with a horizontal ProductAdapter over that list. A null response, a
     * parse failure or a failed request removes the row.
     */
    private void loadMoreFromBrand(final ProductDetail productDetail, final MoreFromBrandViewHolder holder) {
        // The type and the page type are sent as bracketed single values, and the listing id as
        // plain text, all as multipart/form-data parts.
        RequestBody types = RequestBody.create(MediaType.parse("multipart/form-data"), "[10]");

        RequestBody pageType = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + AnalyticsKeys.valueOneOneFour + "]");
        RequestBody main_item_idStr = RequestBody.create(MediaType.parse("multipart/form-data"), productDetail.getProductListingId());

        HttpService.getInstance().getMSDBrandInfoAndSimilarData(main_item_idStr, types, pageType, null, false, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<MsdRecommendationResponse>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(MsdRecommendationResponse response) {
                if (response != null) {
                    try {
                        // The outer loop only checks that getData has an element. Its body ends
                        // with break, so it runs at most once, and the inner loop then handles
                        // every element.
                        for (Object ms : response.getData()) {
                            try {
                                Gson gson = new Gson();
                                for (Object msgData : response.getData()) {
                                    // Gson parses untyped data into maps, so each element is
                                    // written back to JSON and read again as MsdDataNew to get
                                    // typed fields.
                                    MsdDataNew msdData = gson.fromJson(gson.toJson(msgData), MsdDataNew.class);

                                    // The item ids pass through JSON text into an org.json array
                                    // so ProductAdapter can take JSONObject items. An element that
                                    // is not an object makes getJSONObject throw, and the inner
                                    // catch turns that into a row removal.
                                    String suggestion = new Gson().toJson(msdData.getItemIds(), new TypeToken<ArrayList<Object>>() {
                                    }.getType());
                                    final JSONArray recoJSONArray = new JSONArray(suggestion);

                                    for (int ij = 0; ij < recoJSONArray.length(); ij++) {
                                        if (similarItems.containsKey(String.valueOf(-1))) {
                                            similarItems.get(String.valueOf(-1)).add(recoJSONArray.getJSONObject(ij));
                                        } else {
                                            List<JSONObject> itemIds = new ArrayList<>();
                                            itemIds.add(recoJSONArray.getJSONObject(ij));
                                            similarItems.put(String.valueOf(-1), itemIds);
                                        }
                                    }

                                    // The holder reuses the offers layout, so the title text and
                                    // its 14sp size are set here.
                                    holder.moreContainer.setVisibility(View.VISIBLE);
                                    holder.moreTitleText.setVisibility(View.VISIBLE);
                                    holder.moreTitleText.setText(context.getResources().getString(R.string.more_brand_text));
                                    holder.moreTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    if (productDetail != null && similarItems != null && similarItems.size() > 0) {
                                        holder.moreRecycler.setVisibility(View.VISIBLE);
                                        holder.moreRecycler.setHasFixedSize(true);
                                        holder.moreRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

                                        // A scroll listener is added on each pass. Only the first
                                        // sighting logs an impression, because of the activity's
                                        // isReviewLoaded flag.
                                        attachMoreFromBrandScrollTracker(holder);

                                        // The -1 passed here matches the map key the items were
                                        // stored under.
                                        ProductAdapter mAdapter = new ProductAdapter(context, similarItems.get(String.valueOf(-1)), -1, productDetail,
                                            ((ProductDetailActivity)ProductDetailAdapter.this.context).getScreenName(),
                                            AnalyticsKeys.valueOneOneFour,"PDP");
                                        holder.moreRecycler.setAdapter(mAdapter);
                                    } else {
                                        if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                                            components.remove(holder.getAdapterPosition());
                                            notifyItemRemovedSafely(holder.getAdapterPosition());
                                        }
                                    }

                                }
                            } catch (Exception e) {
                                GeneralUtils.logError(context, e);
                                if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                                    components.remove(holder.getAdapterPosition());
                                    notifyItemRemovedSafely(holder.getAdapterPosition());
                                }
                            }
                            break;

                        }
                    } catch (Exception e) {
                        GeneralUtils.logError(context, e);
                        if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                            components.remove(holder.getAdapterPosition());
                            notifyItemRemovedSafely(holder.getAdapterPosition());
                        }
                    }

                } else {
                    if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                        components.remove(holder.getAdapterPosition());
                        notifyItemRemovedSafely(holder.getAdapterPosition());
                    }
                }


            }

            @Override
            public void onError(Throwable e) {
                if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                    components.remove(holder.getAdapterPosition());
                    notifyItemRemovedSafely(holder.getAdapterPosition());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Gives the gallery pager a fixed aspect ratio once its width is known. The one-shot layout
     * listener waits for the first layout pass and then sets the height to width times ratio; 1080
     * px wide at 1.25 gives 1350 px.
     */
    private void setPagerHeight(final double ratio, final ViewPager pager) {
        ViewTreeObserver vto = pager.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // New RelativeLayout params replace the pager's previous ones, so any rules or
                // margins it had are not carried over.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int width = pager.getWidth();
                float calculatedHeight = (float) (width * ratio);
                params.width = width;
                params.height = (int) calculatedHeight;
                pager.setLayoutParams(params);
                // setLayoutParams triggers another layout, so without this removal the listener
                // would run again on every pass.
                pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Grid version of the more-from-brand row, using the same request. For each data element it
     * builds a local list of items and shows the brand as More From plus the brand name, two
     * images, an optional description and a follow button. It then sets a RecommendationAdapter3
     * over the items. An empty item list, a null response, an outer parse failure or a failed
     * request removes the row.
     */
    private void loadBrandGrid(final ProductDetail productDetail, final BrandGridViewHolder holder) {
        RequestBody types = RequestBody.create(MediaType.parse("multipart/form-data"), "[10]");
        RequestBody pageType = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + AnalyticsKeys.valueOneOneFour + "]");
        RequestBody main_item_idStr = RequestBody.create(MediaType.parse("multipart/form-data"), productDetail.getProductListingId());
        HttpService.getInstance().getMSDBrandInfoAndSimilarData(main_item_idStr, types, pageType, null, false, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<MsdRecommendationResponse>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(MsdRecommendationResponse response) {
                if (response != null) {
                    try {
                        for (Object ms : response.getData()) {
                            try {
                                Gson gson = new Gson();
                                for (Object msgData : response.getData()) {
                                    final MsdDataNew msdData = gson.fromJson(gson.toJson(msgData), MsdDataNew.class);
                                    String suggestion = new Gson().toJson(msdData.getItemIds(), new TypeToken<ArrayList<Object>>() {
                                    }.getType());
                                    final JSONArray recoJSONArray = new JSONArray(suggestion);

                                    final List<JSONObject> itemIds = new ArrayList<>();

                                    for (int ij = 0; ij < recoJSONArray.length(); ij++) {
                                        itemIds.add(recoJSONArray.getJSONObject(ij));
                                    }
                                    holder.brandContainer.setVisibility(View.VISIBLE);

                                    holder.brandNameText.setText("More From " + msdData.getBrandName());
                                    // Both image loads deliver drawables to targets that ignore
                                    // clearing, so a cleared load leaves the last drawable in
                                    // place.
                                    GlideImageLoader.loadDrawable(context, msdData.getImageURL(), false, 0, new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            holder.brandLogoImage.setImageDrawable(resource);
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable placeholder) {

                                        }
                                    });
                                    GlideImageLoader.loadDrawable(context, msdData.getBrandLogo(), false, 0, new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            holder.brandImage.setImageDrawable(resource);
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable placeholder) {

                                        }
                                    });
                                    if (msdData.getDescription() != null) {
                                        holder.productTitleText.setVisibility(View.VISIBLE);
                                        holder.productTitleText.setText(msdData.getDescription());
                                    } else {
                                        holder.productTitleText.setVisibility(View.GONE);
                                    }
                                    final Button followButton = holder.followButton;

                                    // The button text shows the follow state from the response.
                                    followButton.setText(msdData.getIsFollowing() ? context.getString(R.string.following) : context.getString(R.string.follow));
                                    followButton.setOnClickListener(new SafeClickListener() {
                                        @Override
                                        public void onSafeClick(View v) {
                                            ((ProductDetailActivity) context).toggleBrandFollow(msdData, followButton);

                                            // Stores the follow state locally after the activity
                                            // toggles it. The flag passed is true when, once
                                            // toggleBrandFollow returns, the button text is not
                                            // the following label.
                                            GeneralUtils.saveFollowedBrands(context, !(context.getString(R.string.following).equals(followButton.getText().toString())), msdData.getId());

                                        }
                                    });

                                    if (productDetail != null && itemIds.size() > 0) {
                                        holder.brandRecycler.setVisibility(View.VISIBLE);
                                        holder.brandRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                                        holder.brandRecycler.setHasFixedSize(false);

                                        attachBrandGridScrollTracker(holder);

                                        RecommendationAdapter3 mAdapter = new RecommendationAdapter3(context, itemIds, null,
                                                -1, ((ProductDetailActivity)context).getScreenName(), AnalyticsKeys.valueOneOneFour,
                                            productDetail.getBrandName(), productDetail,
                                            "PDP", true, false, msdData, "NA", productDetail.getProductListingId());
                                        holder.brandRecycler.setAdapter(mAdapter);

                                    } else {
                                        if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                                            components.remove(holder.getAdapterPosition());
                                            notifyItemRemovedSafely(holder.getAdapterPosition());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Errors while handling one element are only logged here, unlike
                                // in loadMoreFromBrand, so the row keeps whatever was already
                                // bound.
                                GeneralUtils.logError(context, e);
                            }
                        }
                    } catch (Exception e) {
                        GeneralUtils.logError(context, e);
                        if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                            components.remove(holder.getAdapterPosition());
                            notifyItemRemovedSafely(holder.getAdapterPosition());
                        }
                    }

                } else {
                    if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                        components.remove(holder.getAdapterPosition());
                        notifyItemRemovedSafely(holder.getAdapterPosition());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                    components.remove(holder.getAdapterPosition());
                    notifyItemRemovedSafely(holder.getAdapterPosition());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Starts a countdown to the order cutoff. It writes to the same-day detail text when the
     * activity's hasSameDayDelivery flag is set, and to the express detail text otherwise.
     * bindDeliveryInfo sets that flag when it reaches an SDD mode, so the target depends on which
     * modes were processed before this call.
     */
    private void bindCutoffTime(ShippingViewHolder holder, Long cutoffTime) {
        if (holder != null) {
            GeneralUtils.startCountdownTimer(((ProductDetailActivity) context).hasSameDayDelivery ? holder.sameDayDetailText : holder.expressDetailText,
                    cutoffTime);
        }
    }

    /**
     * Fills the similar products row from the first non-empty list in the response data. Its items
     * are stored under key 1 of similarItems and shown through a horizontal ProductAdapter, after
     * which the method returns. Elements that are not lists are skipped; a null response, a parse
     * failure or a failed request removes the row.
     */
    private void loadSimilarProducts(final ProductDetail productDetail, final SimilarProductsViewHolder holder) {
        RequestBody pageType = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + AnalyticsKeys.valueOneOneZero + "]");
        RequestBody types = RequestBody.create(MediaType.parse("multipart/form-data"), "[10]");

        RequestBody main_item_idStr = RequestBody.create(MediaType.parse("multipart/form-data"), productDetail.getProductListingId());

        HttpService.getInstance().getMSDBrandInfoAndSimilarData(main_item_idStr, types, pageType, null, false, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<MsdRecommendationResponse>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(MsdRecommendationResponse response) {
                if (response != null) {
                    try {
                        // Starts from an empty map on each response, so items are not duplicated
                        // across rebinds; this also clears key -1.
                        similarItems.clear();
                        for (Object item : response.getData()) {
                            // Only raw lists are taken. Gson gives a JSON array as a List, so
                            // elements that are not arrays are passed over.
                            if (item instanceof List) {
                                List<?> rawData = (List<?>) item;
                                if (!GeneralUtils.isNullOrEmpty(rawData)) {
                                    String suggestion = new Gson().toJson(item, new TypeToken<ArrayList<Object>>() {
                                    }.getType());
                                    final JSONArray recoJSONArray = new JSONArray(suggestion);

                                    for (int ij = 0; ij < recoJSONArray.length(); ij++) {
                                        if (similarItems.containsKey(String.valueOf(1))) {
                                            similarItems.get(String.valueOf(1)).add(recoJSONArray.getJSONObject(ij));
                                        } else {
                                            List<JSONObject> itemIds = new ArrayList<>();
                                            itemIds.add(recoJSONArray.getJSONObject(ij));
                                            similarItems.put(String.valueOf(1), itemIds);
                                        }
                                    }

                                    holder.similarTitleText.setVisibility(View.VISIBLE);
                                    holder.similarTitleText.setText(context.getResources().getString(R.string.similar_products_text));
                                    holder.similarTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    if (productDetail != null && similarItems != null && similarItems.size() > 0) {
                                        holder.similarRecycler.setVisibility(View.VISIBLE);

                                        attachSimilarProductsScrollTracker(holder);

                                        ProductAdapter mAdapter = new ProductAdapter(context, similarItems.get(String.valueOf(1)), 1, productDetail,
                                            ((ProductDetailActivity)ProductDetailAdapter.this.context).getScreenName(),
                                                AnalyticsKeys.valueOneOneZero,"PDP");
                                        holder.similarRecycler.setAdapter(mAdapter);
                                        holder.similarRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                                        holder.similarRecycler.setHasFixedSize(true);
                                        // Returning here means only the first usable list is
                                        // shown; later data elements are ignored.
                                        return;
                                    } else {
                                        if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                                            components.remove(holder.getAdapterPosition());
                                            notifyItemRemovedSafely(holder.getAdapterPosition());
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        GeneralUtils.logError(context, e);
                        if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                            components.remove(holder.getAdapterPosition());
                            notifyItemRemovedSafely(holder.getAdapterPosition());
                        }
                    }
                } else {
                    if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                        components.remove(holder.getAdapterPosition());
                        notifyItemRemovedSafely(holder.getAdapterPosition());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                    components.remove(holder.getAdapterPosition());
                    notifyItemRemovedSafely(holder.getAdapterPosition());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Logs a carousel impression the first time the similar-brands list becomes visible during
     * scrolling. getLocalVisibleRect returns true when any part of the recycler is on screen. The
     * activity's isPriceFetched flag, shared with the similar products tracker, lets the event
     * fire once. Each call registers one more listener on the view tree.
     */
    final void attachSimilarBrandsScrollTracker(final SimilarBrandsViewHolder holder){
        holder.similarBrandsContainer.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                Rect scrollBounds = new Rect();
                holder.similarBrandsContainer.getHitRect(scrollBounds);
                if (!((ProductDetailActivity)context).isPriceFetched && holder.similarBrandsRecycler.getLocalVisibleRect(scrollBounds)) {
                    ((ProductDetailActivity)context).isPriceFetched = true;
                    // Falls back to empty strings when there is no product.
                    final String code = product != null ? product.getProductListingId() : "";
                    final String categoryId = product != null ? product.getProductCategoryId() : "";
                    com.brasalio.tatacliq.analytics3.AnalyticsEvents.logCarouselShow(code, categoryId, AnalyticsKeys.pageTypePdp, AnalyticsKeys.valueOneOneZero);
                }
            }
        });
    }

    /**
     * Same request shape as loadSimilarProducts but with a different type value.
     * RecommendationObserver handles the whole response and receives this adapter, the holder and
     * the product.
     */
    private void loadSimilarBrands(final ProductDetail productDetail, final SimilarBrandsViewHolder holder) {
        RequestBody pageType = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + AnalyticsKeys.valueOneOneZero + "]");
        RequestBody types = RequestBody.create(MediaType.parse("multipart/form-data"), "[6]");

        RequestBody main_item_idStr = RequestBody.create(MediaType.parse("multipart/form-data"), productDetail.getProductListingId());

        HttpService.getInstance().getMSDBrandInfoAndSimilarData(main_item_idStr, types, pageType, null, false, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RecommendationObserver(this, holder, productDetail));
    }

    /**
     * Same impression logic as attachSimilarBrandsScrollTracker, watching the similar products
     * list and sharing its isPriceFetched flag.
     */
    private void attachSimilarProductsScrollTracker(final SimilarProductsViewHolder holder) {
        holder.similarContainer.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                Rect scrollBounds = new Rect();
                holder.similarContainer.getHitRect(scrollBounds);
                if (!((ProductDetailActivity)context).isPriceFetched && holder.similarRecycler.getLocalVisibleRect(scrollBounds)) {
                    ((ProductDetailActivity)context).isPriceFetched = true;
                    final String code = product != null ? product.getProductListingId() : "";
                    final String categoryId = product != null ? product.getProductCategoryId() : "";
                    com.brasalio.tatacliq.analytics3.AnalyticsEvents.logCarouselShow(code, categoryId, AnalyticsKeys.pageTypePdp, AnalyticsKeys.valueOneOneZero);
                }
            }
        });
    }

    /**
     * Requests the offer callouts for the listing, winning seller, category and brand. A
     * successful response that arrives while the activity is not finishing is bound through
     * bindOfferCallouts. Otherwise, and on failure, the row is removed; a failure is also reported
     * through handleRetrofitError.
     */
    private void loadOffers(final OffersViewHolder holder, final ProductDetail product) {
        HttpService.getInstance().getOfferCalloutList(product.getProductListingId(), product.getWinningSellerID(),
                product.getProductCategoryId(), product.getBrandID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<OfferCallout>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(OfferCallout response) {
                        if (!((ProductDetailActivity) context).isFinishing() && response != null && response.isSuccess()) {
                            bindOfferCallouts(response, holder, product);
                        } else {
                            if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                                components.remove(holder.getAdapterPosition());
                                notifyItemRemovedSafely(holder.getAdapterPosition());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                            components.remove(holder.getAdapterPosition());
                            notifyItemRemovedSafely(holder.getAdapterPosition());
                        }

                        ((ProductDetailActivity) context).handleRetrofitError(e,((ProductDetailActivity) context).getScreenName(),"PDP");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs the delivery check again after the pin code changes. It refreshes the three fallback
     * delivery texts and resets the winning seller, prices, stock and payment flags to the values
     * from the product's second set of getters. That undoes a seller promoted by applySellerData
     * for the previous pin code. It then clears sellerDataLoaded and sends a new pin code request
     * through the shipping holder. Of its flags, only isColor and isFromPincodeSheet are passed
     * on.
     */
    private void refreshDeliveryState(boolean isRetry, boolean isFresh, boolean isFromCuratedPdp, boolean isFromBottomSheet, boolean isColor, boolean isFromPincodeSheet) {
        // Without a product there is nothing to check, so the HUD shown by the caller is hidden
        // and the method stops.
        if (product == null) {
            ((ProductDetailActivity) context).hideProgressHUD();
            return;
        }
        if (!GeneralUtils.isNullOrEmpty(product.getDeliveryModesATP())) {
            // Keys match ignoring case, unrecognised keys are ignored, and a repeated key keeps
            // its last value.
            for (Classification2 delivery : product.getDeliveryModesATP()) {
                if ("same-day-delivery".equalsIgnoreCase(delivery.getKey())) {
                    sameDayDelivery = delivery.getValue();
                } else if ("express-delivery".equalsIgnoreCase(delivery.getKey())) {
                    expressDelivery = delivery.getValue();
                } else if ("home-delivery".equalsIgnoreCase(delivery.getKey())) {
                    homeDelivery = delivery.getValue();
                }
            }
        }
        product.setIsCOD(product.getIsCOD2());
        product.setIsEMIEligible(product.getIsEMIEligible2());
        product.setMrpPrice(product.getMrpPrice2());
        product.setWinningSellerPrice(product.getWinningSellerPrice2());
        product.setWinningSellerID(product.getWinningSellerID2());
        product.setWinningUssID(product.getWinningUssID2());
        product.setWinningSellerAvailableStock(product.getWinningSellerAvailableStock2());
        product.setWinningSellerName(product.getWinningSellerName2());
        // Cleared before the request so the next bindSellers does not drop a seller because of the
        // previous pin code.
        sellerDataLoaded = false;
        // No request is made when the shipping row has not been bound.
        if (shippingViewHolder != null) {
            requestPinCodeCheck(shippingViewHolder, product, isColor, isFromPincodeSheet);
        }
    }

    /**
     * Builds and shows the manufacturing details bottom sheet. The country of origin is shown or
     * hidden. The manufacturer, packer and importer sections each get one styled TextView per
     * entry showing its value, or are hidden when their list is empty. The activity shows the
     * sheet only while it is not finishing.
     */
    private void showManufacturingSheet(View view, ManufacturingDetails manufacturingDetails) {
        ViewGroup viewGroup = view.findViewById(android.R.id.content);
        // attachToRoot false leaves the inflated view unattached, so showBottomSheet can place it.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_manufacturing_details, viewGroup, false);
        AppCompatTextView header = dialogView.findViewById(R.id.layout_manufacturing_details_header);
        AppCompatTextView countryOfOriginLabel = dialogView.findViewById(R.id.layout_manufacturing_details_country_of_origin_label);
        AppCompatTextView countryOfOriginValue = dialogView.findViewById(R.id.layout_manufacturing_details_country_of_origin_value);
        AppCompatTextView manufacturerLabel = dialogView.findViewById(R.id.layout_manufacturing_details_manufacturer_label);
        AppCompatTextView packerLabel = dialogView.findViewById(R.id.layout_manufacturing_details_packer_label);
        AppCompatTextView importerLabel = dialogView.findViewById(R.id.layout_manufacturing_details_importer_label);

        LinearLayout importerLayout = dialogView.findViewById(R.id.layout_manufacturing_details_importer_layout);
        LinearLayout packerLayout = dialogView.findViewById(R.id.layout_manufacturing_details_packer_layout);
        LinearLayout manufacturerLayout = dialogView.findViewById(R.id.layout_manufacturing_details_manufacturer_layout);
        LinearLayout countryOfOriginLayout = dialogView.findViewById(R.id.layout_manufacturing_details_country_of_origin_layout);
        LinearLayout manufacturerContainer = dialogView.findViewById(R.id.layout_manufacturing_details_manufacturer_container);
        LinearLayout importerContainer = dialogView.findViewById(R.id.layout_manufacturing_details_importer_container);
        LinearLayout packerContainer = dialogView.findViewById(R.id.layout_manufacturing_details_packer_container);

        header.setText(context.getResources().getString(R.string.manufacture_details_text));

        if (!TextUtils.isEmpty(manufacturingDetails.getCountryOfOrigin())) {
            countryOfOriginLayout.setVisibility(View.VISIBLE);
            countryOfOriginValue.setText(manufacturingDetails.getCountryOfOrigin());
        } else {
            countryOfOriginLayout.setVisibility(View.GONE);
        }

        if(!GeneralUtils.isNullOrEmpty(manufacturingDetails.getManufacturer())) {
            List<Manufacturer> manufacturerData = manufacturingDetails.getManufacturer();
            manufacturerLayout.setVisibility(View.VISIBLE);
            // Entries are added in list order. Each TextView gets 14sp text, 5sp of extra line
            // spacing converted to pixels, and 10 px of top and bottom padding.
            for (int i = 0 ;  i < manufacturerData.size(); i++){
                TextView newTextView = new TextView(context);
                Typeface montserrat_regular = ResourcesCompat.getFont(context, R.font.montserrat_regular);
                // setLineSpacing takes an extra amount in pixels and a multiplier. The 5sp is
                // converted to pixels first, and a multiplier of 1 keeps the font's own spacing.
                newTextView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, context.getResources().getDisplayMetrics()), 1);
                newTextView.setTypeface(montserrat_regular);
                newTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                newTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                newTextView.setText(manufacturerData.get(i).getValue());
                newTextView.setTextColor(ContextCompat.getColor(context, R.color.manubadge_textcolor));
                newTextView.setPadding(0,10,0,10);
                manufacturerContainer.addView(newTextView);
            }
        } else {
            manufacturerLayout.setVisibility(View.GONE);
        }

        if(!GeneralUtils.isNullOrEmpty(manufacturingDetails.getPacker())) {
            List<Packer> packerData = manufacturingDetails.getPacker();
            packerLayout.setVisibility(View.VISIBLE);
            // Packer entries use the same styling as the manufacturer entries.
            for (int i = 0 ;  i < packerData.size(); i++){
                TextView newTextView = new TextView(context);
                Typeface montserrat_regular = ResourcesCompat.getFont(context, R.font.montserrat_regular);
                newTextView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, context.getResources().getDisplayMetrics()), 1);
                newTextView.setTypeface(montserrat_regular);
                newTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                newTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                newTextView.setText(packerData.get(i).getValue());
                newTextView.setTextColor(ContextCompat.getColor(context, R.color.manubadge_textcolor));
                newTextView.setPadding(0,10,0,10);
                packerContainer.addView(newTextView);
            }
        } else {
            packerLayout.setVisibility(View.GONE);
        }

        if(!GeneralUtils.isNullOrEmpty(manufacturingDetails.getImporter())) {
            List<Importer> importerData = manufacturingDetails.getImporter();
            importerLayout.setVisibility(View.VISIBLE);
            // Importer entries use the same styling as the other two sections.
            for (int i = 0 ;  i < importerData.size(); i++){
                TextView newTextView = new TextView(context);
                Typeface montserrat_regular = ResourcesCompat.getFont(context, R.font.montserrat_regular);
                newTextView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, context.getResources().getDisplayMetrics()), 1);
                newTextView.setTypeface(montserrat_regular);
                newTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                newTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                newTextView.setText(importerData.get(i).getValue());
                newTextView.setTextColor(ContextCompat.getColor(context, R.color.manubadge_textcolor));
                newTextView.setPadding(0,10,0,10);
                importerContainer.addView(newTextView);
            }
        } else {
            importerLayout.setVisibility(View.GONE);
        }

        if (!((ProductDetailActivity) context).isFinishing() && context instanceof ProductDetailActivity) {
            ((ProductDetailActivity) context).showBottomSheet(dialogView);
        }

    }

    /**
     * Shows a bottom sheet headed by the given title, which callers take from the row's current
     * title, with each non-empty getKnowMore item on its own line. When every item is empty, the
     * body keeps the layout's default text.
     */
    private void showKnowMoreSheet(View view, ProductDetail productDetail, String title) {
        ViewGroup viewGroup = view.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_know_more, viewGroup, false);
        AppCompatTextView header = dialogView.findViewById(R.id.layout_know_more_title);
        AppCompatTextView knowMoreText = dialogView.findViewById(R.id.layout_know_more_subtitle);

        header.setText(TextUtils.isEmpty(title) ? "" : title);

        StringBuilder knowMoreBuilder = new StringBuilder();
        // Needs getKnowMore to be non-null; both callers attach their listener only when that list
        // is non-empty.
        for (int i = 0; i < productDetail.getKnowMore().size(); i++) {
            KnowMoreItem knowMoreItem = productDetail.getKnowMore().get(i);
            if (!TextUtils.isEmpty(knowMoreItem.getKnowMoreItem())) {
                knowMoreBuilder.append(knowMoreItem.getKnowMoreItem()).append("\n");
            }
        }

        if (!TextUtils.isEmpty(knowMoreBuilder)) {
            knowMoreText.setText(knowMoreBuilder);
        }

        if (!((ProductDetailActivity) context).isFinishing() && context instanceof ProductDetailActivity) {
            ((ProductDetailActivity) context).showBottomSheet(dialogView);
        }

    }

    /**
     * Shows all offers in a vertical list inside a bottom sheet, with an offer count, a done
     * button that dismisses it, and a bag button that either opens the bag or adds the product. It
     * also reports the sheet as a page view, including how long it took to open.
     */
    private void showOffersSheet(View view, List<OfferCalloutList> offerCalloutList) {
        ViewGroup viewGroup = view.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_offers_product, viewGroup, false);
        AppCompatTextView done = dialogView.findViewById(R.id.layout_offers_product_done);
        // Kept in the field so getBagButton can return it to callers outside the adapter.
        bagButton = dialogView.findViewById(R.id.layout_offers_product_nav);
        AppCompatTextView offers = dialogView.findViewById(R.id.layout_offers_product_offers_count);
        RecyclerView offersRecycler = dialogView.findViewById(R.id.layout_offers_product_recycler);

        offers.setText(context.getResources().getQuantityString(R.plurals.offer_product_count, offerCalloutList.size(), offerCalloutList.size()));
        offersRecycler.setAdapter(new OfferCalloutAdapter(context, offerCalloutList));
        offersRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        offersRecycler.setHasFixedSize(true);

        done.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!((ProductDetailActivity) context).isFinishing() && context instanceof ProductDetailActivity) {
                    ((ProductDetailActivity) context).dismissBottomSheet();
                }
            }
        });

        bagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!((ProductDetailActivity) context).isFinishing() && context instanceof ProductDetailActivity) {
                    if (ProductDetailActivity.currentProduct != null) {
                        // The button's own text decides the action. When it equals the go-to-bag
                        // label, taken from remote config once that is fetched and from resources
                        // before, the bag opens with source PDP; any other text adds the product
                        // to the bag. Nothing happens while the activity has no current product.
                        if (bagButton.getText().toString().equalsIgnoreCase(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.goToBagPdpText()
                                : context.getResources().getString(R.string.go_to_bag_text))) {
                            Intent intent = new Intent(context, MyBagActivity.class);
                            intent.putExtra("INTENT_SOURCE_TO_MY_BAG", "PDP");
                            ((ProductDetailActivity) context).startActivity(intent);
                        } else {
                            ((ProductDetailActivity) context).addToBag(false, true);
                        }
                    }
                }
            }
        });

        // Turns the click time stored by bindOfferCallouts into elapsed milliseconds: a stored
        // 1,000,000 and a current 1,000,750 give 750.
        offerModalDuration = System.currentTimeMillis() - offerModalDuration;

        if (product != null) {
            // The category arguments are the first four hierarchy names, each empty when that
            // level is missing or blank; a two-level hierarchy fills the first two and passes
            // empty strings for the rest. The saved pin code is read with a fixed fallback value.
            AnalyticsTracker.trackPlpPageView(context,
                    "ModalBeautyOffer",
                    "ModalBeautyOffer",
                    "PDP",
                    !GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(0).getCategoryName()) ?
                            product.getCategoryHierarchy().get(0).getCategoryName() : "",
                    !GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(1).getCategoryName()) ?
                            product.getCategoryHierarchy().get(1).getCategoryName() : "",
                    !GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(2).getCategoryName()) ?
                            product.getCategoryHierarchy().get(2).getCategoryName() : "",
                    !GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(3, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(3).getCategoryName()) ?
                            product.getCategoryHierarchy().get(3).getCategoryName() : "",
                    String.valueOf(offerModalDuration),
                    AppPreferences.getInstance(context).getString("saved_pin_code", "110001"),
                    false,
                    null,
                    "",
                    Boolean.FALSE);
        }

        if (!((ProductDetailActivity) context).isFinishing() && context instanceof ProductDetailActivity) {
            ((ProductDetailActivity) context).showBottomSheet(dialogView);
        }

    }

    /**
     * Binds the image pager, its dots and their placement. It collects the gallery images, sizes
     * the pager, gives images and product to the holder's adapter and opens it at the activity's
     * selected size index. It then draws one dot per page and positions the dots as the component
     * specifies. One try wraps the whole body, so any exception stops the binding at that point
     * and is only printed.
     */
    private void bindGallery(final GalleryViewHolder holder, final ProductDetail productDetail, ComponentList component) {
        try {
            ArrayList<String> images = collectGalleryImages(productDetail);

            setPagerHeight(holder.pagerRatio, holder.galleryPager);

            // Falls back to page 0 while the activity is finishing.
            int selectedSizeIndex = (context != null && !((ProductDetailActivity) context).isFinishing()) ? ((ProductDetailActivity) context).getSelectedSizeIndex() : 0;

            if (images != null) {
                // An empty image list makes images.get(0) throw. The outer catch then skips
                // everything below, so the pager keeps its previous state.
                if (!images.get(0).startsWith("Video")) {
                    String productImage = images.get(0);
                }
            }

            holder.galleryAdapter.setImagesAndProduct(images, productDetail);
            holder.galleryAdapter.setCategory(productDetail.getRootCategory());
            holder.galleryAdapter.notifyDataSetChanged();

            // The holder owns the adapter and reuses it across binds; it is refreshed before being
            // set.
            holder.galleryPager.setAdapter(holder.galleryAdapter);
            holder.galleryPager.setCurrentItem(selectedSizeIndex);

            final int activeColor = ContextCompat.getColor(context, R.color.slider_active_color);
            final int inactiveColor = ContextCompat.getColor(context, R.color.slider_inactive_color);
            holder.galleryDots.removeAllViews();

            // The number of dots follows the adapter's page count, not the size of the images
            // list.
            final int pageCount = holder.galleryAdapter.getCount();
            final TextView[] dots = new TextView[pageCount];

            for (int i = 0; i < pageCount; i++) {
                dots[i] = new TextView(context);
                dots[i].setTextSize(36.0F);
                dots[i].setTypeface(TypefaceProvider.getTertiaryTypeface(context));
                // Each dot is a bullet character at 36sp that starts in slider_active_color.
                dots[i].setText("\u2022");
                dots[i].setTextColor(activeColor);

                holder.galleryDots.addView(dots[i]);
            }

            // The dot of the opening page gets slider_inactive_color, the same colour
            // onPageSelected gives the current page, so that colour marks the current page. The
            // bounds check avoids indexing past the dots array.
            if (pageCount > selectedSizeIndex) {
                dots[selectedSizeIndex].setTextColor(inactiveColor);
            }

            // check for dots position
            if (component.getComponentProperties() != null && !TextUtils.isEmpty(component.getComponentProperties().getComponentSliderDotsPosition())) {
                // Rules are added to the existing params. bottomCenter and bottomEnd place the
                // dots at the bottom centre or bottom end; any other value places them at the
                // bottom start.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.galleryDots.getLayoutParams();
                if (component.getComponentProperties().getComponentSliderDotsPosition().equalsIgnoreCase("bottomCenter")) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else if (component.getComponentProperties().getComponentSliderDotsPosition().equalsIgnoreCase("bottomEnd")) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_END);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_START);
                }
                holder.galleryDots.setLayoutParams(params);
            } else {
                // With no configured position, the dots sit at the bottom start.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.galleryDots.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                holder.galleryDots.setLayoutParams(params);
            }

            // Removes listeners from earlier binds, so each page change runs one handler over the
            // current dots array.
            holder.galleryPager.clearOnPageChangeListeners();
            holder.galleryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        //this will call when pager changes
                        ((ProductDetailActivity) context).setCarouselIndex(position);
                        // All dots go back to the active colour before the selected one is marked.
                        for (int i = 0; i < pageCount; i++) {
                            dots[i].setTextColor(activeColor);
                        }

                        dots[position].setTextColor(inactiveColor);
                        // currentPage is written when moving to a page above 0, or when it already
                        // held a non-zero page. So moving from 0 to 2 stores 2, and moving from 2
                        // back to 0 stores 0.
                        if (position > 0 || holder.currentPage != 0) {
                            holder.currentPage = position;
                        }

                    } catch (Exception e) {
                        // A position beyond the dots array ends up here and resets currentPage to
                        // 0.
                        holder.currentPage = 0;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens sign-in from the wishlist snackbar. When the stored preference flag is true, which is
     * its default, the mobile login screen is shown through GeneralUtils.showJoinScreen; otherwise
     * LoginActivity starts directly. Both intents carry product as the screen and section name.
     */
    private void openLogin(View view) {
        if (AppPreferences.getInstance(context).getBoolean("is_MPL_Android_MNL_Login_True_V1", true)) {

            Intent intent = new Intent(context, ActivityMobileLogin.class);
            intent.putExtra("INTENT_PARAM_SCREEN_NAME", "product");
            intent.putExtra("INTENT_PARAM_SECTION_NAME", "product");
            GeneralUtils.showJoinScreen(context, null, false, 0, intent);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("INTENT_PARAM_SCREEN_NAME", "product");
            intent.putExtra("INTENT_PARAM_SECTION_NAME", "product");
            context.startActivity(intent);
        }

    }

    /**
     * Impression tracker for the brand grid. It uses the activity's isReviewLoaded flag, shared
     * with the more-from-brand tracker, so the brand carousel impression is logged once, whichever
     * row is seen first.
     */
    private void attachBrandGridScrollTracker(final BrandGridViewHolder holder) {
        holder.brandContainer.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                Rect scrollBounds = new Rect();
                holder.brandContainer.getHitRect(scrollBounds);
                if (!((ProductDetailActivity)context).isReviewLoaded && holder.brandRecycler.getLocalVisibleRect(scrollBounds)) {
                    ((ProductDetailActivity)context).isReviewLoaded = true;
                    final String code = product != null ? product.getProductListingId() : "";
                    final String categoryId = product != null ? product.getProductCategoryId() : "";
                    com.brasalio.tatacliq.analytics3.AnalyticsEvents.logCarouselShow(code, categoryId, AnalyticsKeys.pageTypePdp, AnalyticsKeys.valueOneOneFour);
                }
            }
        });
    }

    /**
     * Impression tracker for more-from-brand, logging once through the same isReviewLoaded flag.
     */
    private void attachMoreFromBrandScrollTracker(final MoreFromBrandViewHolder holder) {
        holder.moreContainer.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                Rect scrollBounds = new Rect();
                holder.moreContainer.getHitRect(scrollBounds);
                if (!((ProductDetailActivity)context).isReviewLoaded && holder.moreRecycler.getLocalVisibleRect(scrollBounds)) {
                    ((ProductDetailActivity)context).isReviewLoaded = true;
                    final String code = product != null ? product.getProductListingId() : "";
                    final String categoryId = product != null ? product.getProductCategoryId() : "";
                    com.brasalio.tatacliq.analytics3.AnalyticsEvents.logCarouselShow(code, categoryId, AnalyticsKeys.pageTypePdp, AnalyticsKeys.valueOneOneFour);
                }
            }
        });
    }

    /**
     * Tells RecyclerView that a row left and that the rows after it moved. Many binders call this
     * synchronously from onBindViewHolder, where RecyclerView can throw an IllegalStateException
     * for change notifications while it is computing a layout. The catch logs that with the
     * listing id instead of crashing; the entry has already been removed from components by then.
     */
    final void notifyItemRemovedSafely(int adapterPosition) {
        try {
            notifyItemRemoved(adapterPosition);
            // Rebinds the rows from the removed position onward so their holders pick up their new
            // positions.
            notifyItemRangeChanged(adapterPosition, components.size());
        } catch (Exception e) {
            GeneralUtils.logCrash(context, e, "Beauty PDP Size component removed for " + product.getProductListingId(),
                    "");
        }
    }

     /**
      * Sends the page-load analytics event with product, seller, delivery, category and rating
      * dimensions. It runs only when analyticsEnabled is set, a product exists and the activity's
      * impression count is 0. Afterwards it sets the activity's selected quantity back to 1.
      */
     final void trackProductView(){
        if (analyticsEnabled && product != null) {
            if (((ProductDetailActivity)context).getImpressionCount() == 0) {
                boolean isDeepLink = ((ProductDetailActivity)context).isFromSearchResult();
                final int index = ((ProductDetailActivity)context).getDisplayIndex();
                String deepLinkedProduct = "";
                // When the activity reports isFromSearchResult, the event carries listingId:name,
                // for example P100:Lip Balm, or an empty string when either part is missing.
                if (isDeepLink) {
                    deepLinkedProduct = (product != null && !TextUtils.isEmpty(product.getProductListingId()) && !TextUtils.isEmpty(product.getProductName())) ?
                            product.getProductListingId() + ":" + product.getProductName() : "";
                }

                LinkedHashMap<String, String> additionalDimensions = new LinkedHashMap<>();
                String additionalCtaMapString = ((ProductDetailActivity)context).getAdditionalCtaMapJson();
                if (!TextUtils.isEmpty(additionalCtaMapString)) {
                    // The activity's extra dimensions arrive as a JSON object and are read into a
                    // LinkedHashMap so their key order survives. The stored JSON is then cleared,
                    // so they are sent only once.
                    additionalDimensions = new Gson().fromJson(additionalCtaMapString, new TypeToken<LinkedHashMap<String, String>>() {
                    }.getType());
                    ((ProductDetailActivity)context).setAdditionalCtaMapJson("");
                }
                // The exchange dropdown is reported only when some stock remains and the activity
                // is showing a bundle.
                boolean showExchangeDropdown = !product.isAllOOStock() && ((ProductDetailActivity)context).isShowingBundle();
                AnalyticsTracker.trackPdpLoad(context, ((ProductDetailActivity)context).getScreenName(), "PDP", ((ProductDetailActivity)context).getProductCode(),
                        showExchangeDropdown ,
                        ((ProductDetailActivity)context).getSelectedSellerId(),
                        product.getProductCategoryName(), product.getProductCategoryId(), product.getProductListingId(),
                        ((ProductDetailActivity)context).getDeliveryMessage(), ((ProductDetailActivity)context).getDeliveryMessage(),
                        !GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(0).getCategoryName()) ?
                                product.getCategoryHierarchy().get(0).getCategoryName() : "",
                        !GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(1).getCategoryName()) ?
                                product.getCategoryHierarchy().get(1).getCategoryName() : "",
                        !GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(2).getCategoryName()) ?
                                product.getCategoryHierarchy().get(2).getCategoryName() : "",
                        String.valueOf(((ProductDetailActivity)context).screenLoadTime), product.getBrandName(), ((ProductDetailActivity)context).getDiscountPercent(), ((ProductDetailActivity)context).getAppliedFilter(),
                        ((ProductDetailActivity)context).deliveryChecked, ProductDetailActivity.deliveryErrorMessage, ((ProductDetailActivity)context).campaignCamId,
                        "", product.isExchangeAvailable(), isDeepLink, deepLinkedProduct, String.valueOf(index), additionalDimensions,
                        product.getAverageRating(), product.getNumberOfReviews(), product.getRatingCount());

                ((ProductDetailActivity)context).setSelectedQuantity(1);
            }
        }
    }

    /**
     * Shows the offer count, a View all link and a horizontal list of offers sorted by sequence.
     * Tapping a list item or View all both lead to showOffersSheet. An empty or missing list hides
     * the link and removes the row.
     */
    private void bindOfferCallouts(final OfferCallout offerCallout, final OffersViewHolder holder, final ProductDetail product) {
        if (offerCallout != null && !GeneralUtils.isNullOrEmpty(offerCallout.getOfferCalloutList())) {
            holder.offersTitle.setText(context.getResources().getQuantityString(R.plurals.offer_product_count, offerCallout.getOfferCalloutList().size(), offerCallout.getOfferCalloutList().size()));
            holder.offersTitle.setVisibility(View.VISIBLE);
            holder.offersSubtitle.setVisibility(View.VISIBLE);
            holder.offersSubtitle.setText(context.getResources().getString(R.string.view_all_text));
            holder.offersRecycler.setVisibility(View.VISIBLE);

            // Sorts in place by ascending sequence with null entries first, so sequences 3, null,
            // 1 become null, 1, 3.
            Collections.sort(offerCallout.getOfferCalloutList(), (o1, o2) -> {
                if (o1 == null) {
                    return o2 == null ? 0 : -1;
                }
                if (o2 == null) {
                    return 1;
                }
                return o1.getSequence() - o2.getSequence();
            });

            OfferListAdapter adapter = new OfferListAdapter(context, offerCallout.getOfferCalloutList());
            // Sends item taps to this adapter's onOfferCalloutClick.
            adapter.setClickListener(this::onOfferCalloutClick);
            holder.offersRecycler.setAdapter(adapter);
            holder.offersRecycler.setHasFixedSize(true);
            holder.offersRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            holder.offersSubtitle.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Records when the sheet was requested; showOffersSheet turns this into a
                    // duration.
                    offerModalDuration = System.currentTimeMillis();
                    showOffersSheet(holder.itemView, offerCallout.getOfferCalloutList());
                }
            });
        } else {
            holder.offersSubtitle.setVisibility(View.GONE);
            if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                components.remove(holder.getAdapterPosition());
                notifyItemRemovedSafely(holder.getAdapterPosition());
            }
        }
    }

    /**
     * Content page key for the brand's about section: brand id ABC12 requests ATB-ABC12.
     * onBindViewHolder upper-cases the id first.
     */
    private void loadAboutBrandById(final AboutBrandViewHolder holder, String brandId) {
        loadAboutBrand(holder, "ATB-" + brandId);
    }

    /**
     * Shows the banner title and a horizontal list of its sub items; without sub items the row is
     * removed.
     */
    private void bindAboutBrand(final AboutBrandViewHolder holder, Item item) {
        holder.aboutTitleText.setVisibility(View.VISIBLE);
        holder.aboutTitleText.setText(!TextUtils.isEmpty(item.getSingleBannerComponent().getTitle()) ? item.getSingleBannerComponent().getTitle() : "");

        if (item.getSingleBannerComponent() != null && !GeneralUtils.isNullOrEmpty(item.getSingleBannerComponent().getItems())) {
            holder.aboutRecycler.setVisibility(View.VISIBLE);
            SubItemsAdapter adapter = new SubItemsAdapter(context, item.getSingleBannerComponent().getItems());
            holder.aboutRecycler.setAdapter(adapter);
            holder.aboutRecycler.setHasFixedSize(true);
            holder.aboutRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        } else {
            if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                components.remove(holder.getAdapterPosition());
                notifyItemRemovedSafely(holder.getAdapterPosition());
            }
        }
    }

    /**
     * Opens the pin code sheet with saved addresses. A fully registered customer gets the cached
     * list, which is fetched first, with the HUD shown, when the cache is empty. Anyone else gets
     * the sheet without addresses, and the cache is reset to null.
     */
    final void ensureAddresses(final ShippingViewHolder holder){
        if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
            if (GeneralUtils.isNullOrEmpty(addresses)) {
                ((ProductDetailActivity) context).showProgressHUD(true);
                fetchAddresses();
            } else {
                showAddresses(addresses);
            }
        } else {
            addresses = null;
            showAddresses(null);
        }
    }

    /**
     * Shows the brand and title, or empty text when they are missing. The brand name opens the
     * brand URL when there is one. The share icon is visible and active only when the component
     * enables it.
     */
    private void bindProductAndBrand(final ProductBrandViewHolder holder, final ProductDetail productDetail, ComponentList component) {
        holder.productBrandText.setText(!TextUtils.isEmpty(productDetail.getBrandName()) ? productDetail.getBrandName() : "");
        holder.productTitleText.setText(!TextUtils.isEmpty(productDetail.getProductTitle()) ? productDetail.getProductTitle() : "");
        // Without a brand URL, no handler is set on this bind.
        if (!TextUtils.isEmpty(productDetail.getBrandURL())) {
            holder.productBrandText.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    GeneralUtils.openPageWithDefaults(context, productDetail.getBrandURL(), "", ((ProductDetailActivity) context).getScreenName(), false, "", "", "");
                }
            });

        }

        if (component.getComponentProperties() != null && component.getComponentProperties().getShareButton()) {
            holder.shareImage.setVisibility(View.VISIBLE);
            holder.shareImage.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    shareProduct();
                }
            });
        } else {
            holder.shareImage.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the image named by the component's mobile URL into the certified row, or removes the
     * row when there is no URL. The component is looked up by the holder's adapter position, so
     * the holder must be bound to a valid position when this runs.
     */
    private void bindCertified(final CertifiedViewHolder holder) {
        if (components.get(holder.getAdapterPosition()).getComponentProperties() != null && !TextUtils.isEmpty(components.get(holder.getAdapterPosition()).getComponentProperties().getMobileURL())) {

            GlideImageLoader.loadBitmapWithoutAnimation(context, components.get(holder.getAdapterPosition()).getComponentProperties().getMobileURL(), true, new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    holder.certifiedImage.setImageBitmap(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });

        } else {
            if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                components.remove(holder.getAdapterPosition());
                notifyItemRemovedSafely(holder.getAdapterPosition());
            }
        }
    }

    /**
     * Builds the colour options for the current size and stores them in the activity's colorLinks.
     * The options come from the variant whose size link is selected, or else from a variant
     * without a size link. Only options with a product code are kept, provided at least one has
     * one. The selected option's colour names the row, is saved in the activity's label, and the
     * list scrolls to it. A product without variant themes has its row removed.
     */
    private void bindColors(final ColorViewHolder holder, final ProductDetail productDetail) {
        if (productDetail == null) return;
        int position = -1;
        if (((ProductDetailActivity) context).colorLinks != null) {
            ((ProductDetailActivity) context).colorLinks.clear();
        }
        if (!GeneralUtils.isNullOrEmpty(productDetail.getVariantTheme())) {
            // Select options based on selected size, otherwise pick from whatever options are available
            for (VariantTheme theme : productDetail.getVariantTheme()) {
                if (theme.getSizelink() != null && theme.getSizelink().isSelected()) {
                    if (((ProductDetailActivity) context).colorLinks == null) {
                        ((ProductDetailActivity) context).colorLinks = new ArrayList<>();
                    }
                    ((ProductDetailActivity) context).colorLinks.clear();
                    ((ProductDetailActivity) context).colorLinks.addAll(theme.getColorOptions());
                    break;
                }
            }

            if (GeneralUtils.isNullOrEmpty(((ProductDetailActivity) context).colorLinks)) {
                // Each qualifying variant clears and refills the list, so when several variants
                // have no size link, the last one wins.
                for (VariantTheme theme : productDetail.getVariantTheme()) {
                    if (theme.getSizelink() == null && !GeneralUtils.isNullOrEmpty(theme.getColorOptions())) {
                        if (((ProductDetailActivity) context).colorLinks == null) {
                            ((ProductDetailActivity) context).colorLinks = new ArrayList<>();
                        }
                        ((ProductDetailActivity) context).colorLinks.clear();
                        ((ProductDetailActivity) context).colorLinks.addAll(theme.getColorOptions());
                    }
                }
            }

            if (!GeneralUtils.isNullOrEmpty(((ProductDetailActivity) context).colorLinks)) {
                List<Colorlink> colors = new ArrayList<>();
                for (Colorlink colorlink : ((ProductDetailActivity) context).colorLinks) {
                    if (!TextUtils.isEmpty(colorlink.getProductCode())) {
                        colors.add(colorlink);
                    }
                }
                // If no option has a product code, colors stays empty and the unfiltered list is
                // kept.
                if (!GeneralUtils.isNullOrEmpty(colors)) {
                    if (((ProductDetailActivity) context).colorLinks == null) {
                        ((ProductDetailActivity) context).colorLinks = new ArrayList<>();
                    }
                    ((ProductDetailActivity) context).colorLinks.clear();
                    ((ProductDetailActivity) context).colorLinks.addAll(colors);
                    colors.clear();
                }

                // The count link appears from six options upward: five options hide it, six show
                // it.
                holder.colorCountText.setVisibility(((ProductDetailActivity) context).colorLinks.size() >= 6 ? View.VISIBLE : View.GONE);

                for (Colorlink colorlink : ((ProductDetailActivity) context).colorLinks) {
                    // The first selected option with a colour name wins. When none qualifies,
                    // position stays -1 and no scrolling happens.
                    if (colorlink.isSelected() && !TextUtils.isEmpty(colorlink.getColor())) {
                        holder.colorNameText.setText(colorlink.getColor());
                        ((ProductDetailActivity) context).label = colorlink.getColor();
                        position = ((ProductDetailActivity) context).colorLinks.indexOf(colorlink);
                        break;
                    }
                }

            } else {
                holder.colorCountText.setVisibility(View.GONE);
            }

            // Tapping the count opens the activity's pin code sheet through its no-argument
            // overload.
            holder.colorCountText.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (((ProductDetailActivity) context) != null && !((ProductDetailActivity) context).isFinishing()) {
                        ((ProductDetailActivity) context).showPincodeSheet();
                    }
                }
            });
            RecyclerView.Adapter<ColorSwatchAdapter2.ColorSwatchViewHolder> colorSwatchAdapter = new ColorSwatchAdapter2(context,
                     ((ProductDetailActivity) context).colorLinks , "");
            holder.colorRecycler.setAdapter(colorSwatchAdapter);
            holder.colorRecycler.setHasFixedSize(false);
            holder.colorRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // Scrolling is skipped when no option is selected, and any error while scrolling is
            // logged.
            if (position > -1) {
                try {
                    colorSwatchAdapter.notifyItemInserted(position);
                    holder.colorRecycler.smoothScrollToPosition(position);
                    colorSwatchAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    GeneralUtils.logError(context, e);
                }
            }
        } else {
            if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                components.remove(holder.getAdapterPosition());
                notifyItemRemovedSafely(holder.getAdapterPosition());
            }
        }
    }

    /**
     * Shows delivery availability for the winning seller's pin code entry and records the outcome
     * on the activity. When both the entry and the winner have stock, each recognised mode shows
     * its row and sets its flag, and the product is marked serviceable. Otherwise, if the winner
     * has stock, it either hands over to applySellerData or shows a not-serviceable message. If
     * the winner has no stock, it asks for a size or shows out of stock.
     */
    private void bindDeliveryInfo(final ShippingViewHolder holder, final ProductDetail productDetail, PinCodeResponse response, String homeDelivery,
            String expressDelivery, String sameDayDelivery, ArrayList<OtherSellers> allOtherSeller, PinCodeResponseListOfDataList pinCodeResponse) {
        // Every optional row starts hidden, so only the modes in this response show, whatever an
        // earlier bind displayed.
        holder.deliveryContainer.setVisibility(View.VISIBLE);
        holder.quickDeliveryText.setVisibility(response != null && response.isQuickDeliveryMode() ? View.VISIBLE : View.GONE);
        holder.pinCodeError.setVisibility(View.GONE);
        holder.sameDayLayout.setVisibility(View.GONE);
        holder.expressLayout.setVisibility(View.GONE);
        holder.cncLayout.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);
        // Cash on delivery follows the product's own COD flag, not the pin code entry.
        holder.codLayout.setVisibility("Y".equalsIgnoreCase(productDetail.getIsCOD()) ? View.VISIBLE : View.GONE);
        holder.homeDeliveryText.setVisibility(View.GONE);
        ((ProductDetailActivity) context).isAvailable = response != null && response.getIsServicable().equalsIgnoreCase("Y");
        // Example: a stock count of 3 at the entry, winner stock of 5 and modes HD and CNC show
        // the home delivery text and the click-and-collect row, and set isHomeDelivery and
        // isClickAndCollect.
        if (response != null && response.getStockCount() > 0 && productDetail.getWinningSellerAvailableStock() > 0) {
            ((ProductDetailActivity) context).hasSameDayDelivery = false;
            ((ProductDetailActivity) context).isExpressDelivery2 = false;
            ((ProductDetailActivity) context).isHomeDelivery = false;
            ((ProductDetailActivity) context).isClickAndCollect = false;
            // The four activity flags were reset just above, so they reflect only the modes in
            // this response.
            boolean hasDeliveryMode = false;
            for (ValidDeliveryMode deliveryMode : response.getValidDeliveryModes()) {
                if (TextUtils.isEmpty(deliveryMode.getType())) {
                    continue;
                }
                switch (deliveryMode.getType()) {
                    case "ED": {
                        ((ProductDetailActivity) context).isExpressDelivery2 = true;
                        // Express and same-day dates use the same pattern and flags; home delivery
                        // passes false as the first flag.
                        String deliveryDate = GeneralUtils.formatDeliveryDate(deliveryMode.getDeliveryDate(), "MM-dd-yyyy HH:mm:ss", true, false, false);
                        if (!TextUtils.isEmpty(deliveryDate)) {
                            GeneralUtils.setHtmlText(holder.expressText, context.getString(R.string.delivery_by_text, deliveryDate));
                        } else {
                            holder.expressText.setText(deliveryDate);
                        }
                        bindCutoffTime(holder, deliveryMode.getCutoffTime());
                        holder.expressLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                    case "HD": {
                        ((ProductDetailActivity) context).isHomeDelivery = true;
                        String deliveryDate = GeneralUtils.formatDeliveryDate(deliveryMode.getDeliveryDate(), "MM-dd-yyyy HH:mm:ss", false, false, false);
                        if (!TextUtils.isEmpty(deliveryDate)) {
                            GeneralUtils.setHtmlText(holder.homeDeliveryText, context.getString(R.string.home_delivery_by_text, deliveryDate));
                        } else {
                            // Without a formatted date, home delivery falls back to the text from
                            // refreshDeliveryState, which is null until that method has run.
                            holder.homeDeliveryText.setText(homeDelivery);
                        }
                        holder.homeDeliveryText.setVisibility(View.VISIBLE);
                        break;
                    }
                    case "CNC":
                        ((ProductDetailActivity) context).isClickAndCollect = true;
                        holder.cncLayout.setVisibility(View.VISIBLE);
                        break;
                    case "SDD": {
                        ((ProductDetailActivity) context).hasSameDayDelivery = true;
                        String deliveryDate = GeneralUtils.formatDeliveryDate(deliveryMode.getDeliveryDate(), "MM-dd-yyyy HH:mm:ss", true, false, false);
                        if (!TextUtils.isEmpty(deliveryDate)) {
                            GeneralUtils.setHtmlText(holder.sameDayText, context.getString(R.string.delivery_by_text, deliveryDate));
                        } else {
                            holder.sameDayText.setText(sameDayDelivery);
                        }
                        bindCutoffTime(holder, deliveryMode.getCutoffTime());
                        holder.sameDayLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                    // Unknown types skip the hasDeliveryMode assignment, so only ED, HD, CNC and
                    // SDD count as deliverable modes.
                    default:
                        continue;
                }
                hasDeliveryMode = true;
            }
            ((ProductDetailActivity) context).deliveryChecked = true;
            ((ProductDetailActivity) context).updateActionButtons(true);
            serviceable = true;
            if (!((ProductDetailActivity) context).isFinishing() && ((ProductDetailActivity) context).detailFragment != null && ((ProductDetailActivity) context).detailFragment.getView() != null) {
                ((ProductDetailActivity) context).updatePincodeSheet(serviceable);
            }
            // There is stock but no known mode. The entry's error string, which applySellerData
            // may have set, or the not-serviceable text is shown and copied to the activity's
            // static referrer. The product still stays marked serviceable.
            if (!hasDeliveryMode) {
                holder.pinCodeError.setVisibility(View.VISIBLE);
                holder.pinCodeError.setText(response != null && !TextUtils.isEmpty(response.getCheckPinCodeErrorString())
                        ? response.getCheckPinCodeErrorString() : context.getResources().getString(R.string.pincode_not_serviceable_text));
                ProductDetailActivity.referrer = response != null && !TextUtils.isEmpty(response.getCheckPinCodeErrorString())
                        ? response.getCheckPinCodeErrorString() : "";
            } else {
                holder.pinCodeError.setVisibility(View.GONE);
            }
        } else {
            ((ProductDetailActivity) context).deliveryChecked = false;
            // The winner has stock but the entry does not allow delivery. Another visible seller
            // takes over when the activity allows a quantity above 0. Otherwise the product is
            // marked not serviceable, with the server's message or the default text.
            if (productDetail.getWinningSellerAvailableStock() > 0 && !productDetail.isAllOOStock()) {
                holder.pinCodeError.setVisibility(View.GONE);
                if (!GeneralUtils.isNullOrEmpty(productDetail.getOtherSellers()) && !GeneralUtils.isNullOrEmpty(allOtherSeller) && ((ProductDetailActivity) context).getMaxQuantity() > 0) {
                    applySellerData(productDetail, allOtherSeller, pinCodeResponse);
                } else {
                    holder.pinCodeError.setText(pinCodeResponse != null && !TextUtils.isEmpty(pinCodeResponse.getProductNotServiceabilityMessage())
                            ? pinCodeResponse.getProductNotServiceabilityMessage() : context.getResources().getString(R.string.product_not_serviceable_text));
                    holder.pinCodeError.setVisibility(View.VISIBLE);
                    ((ProductDetailActivity) context).updateActionButtons(false);
                    serviceable = false;
                    if (!((ProductDetailActivity) context).isFinishing() && ((ProductDetailActivity) context).detailFragment != null && ((ProductDetailActivity) context).detailFragment.getView() != null) {
                        ((ProductDetailActivity) context).updatePincodeSheet(serviceable);
                    }
                    ProductDetailActivity.referrer = holder.pinCodeError.getText().toString();
                }
            } else {
                holder.pinCodeError.setVisibility(View.GONE);
                // The winner has no stock. When the product has sizes and none is selected, the
                // message asks for a size and the actions stay enabled. When everything is out of
                // stock, the out-of-stock message disables them. Any other combination only hides
                // the error.
                if (((ProductDetailActivity) context).isSizesAvailable && ((ProductDetailActivity) context).selectedIndex > 0 && TextUtils.isEmpty(getSelectedSize())
                        && !productDetail.isAllOOStock()) {
                    holder.pinCodeError.setText(response != null && !TextUtils.isEmpty(response.getCheckPinCodeErrorString())
                            ? response.getCheckPinCodeErrorString() : context.getResources().getString(R.string.select_size_text));
                    holder.pinCodeError.setVisibility(View.VISIBLE);
                    ProductDetailActivity.referrer = holder.pinCodeError.getText().toString();
                    ((ProductDetailActivity) context).updateActionButtons(true);
                    serviceable = true;
                    if (!((ProductDetailActivity) context).isFinishing() && ((ProductDetailActivity) context).detailFragment != null && ((ProductDetailActivity) context).detailFragment.getView() != null) {
                        ((ProductDetailActivity) context).updatePincodeSheet(serviceable);
                    }
                } else if (productDetail.isAllOOStock()) {
                    holder.pinCodeError.setText(response != null && !TextUtils.isEmpty(response.getCheckPinCodeErrorString())
                            ? response.getCheckPinCodeErrorString() : context.getResources().getString(R.string.out_of_stock_text));
                    holder.pinCodeError.setVisibility(View.VISIBLE);
                    ProductDetailActivity.referrer = holder.pinCodeError.getText().toString();
                    ((ProductDetailActivity) context).updateActionButtons(false);
                    serviceable = false;
                    if (!((ProductDetailActivity) context).isFinishing() && ((ProductDetailActivity) context).detailFragment != null && ((ProductDetailActivity) context).detailFragment.getView() != null) {
                        ((ProductDetailActivity) context).updatePincodeSheet(serviceable);
                    }
                }
            }
        }
    }

    /**
     * Shows the details row when there is a style note or a details section. The style note fills
     * the label and value, and a tap opens PDPInnerModalActivity on the Details tab. With neither,
     * the row is removed and its container hidden.
     */
    private void bindDetails(final ProductDetail productDetail, DetailsViewHolder holder) {
        if (!TextUtils.isEmpty(productDetail.getStyleNote()) || !GeneralUtils.isNullOrEmpty(productDetail.getDetailsSection())) {
            holder.detailsContainer.setVisibility(View.VISIBLE);
            holder.verticalTitle.setText(context.getResources().getString(R.string.details_text));
            if (!TextUtils.isEmpty(productDetail.getStyleNote())) {
                holder.detailsLabel.setText(context.getResources().getString(R.string.style_note_text));
                holder.detailsValue.setText(productDetail.getStyleNote());
            }

            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    highlightedTab = "Details";
                    Intent intent = new Intent(context, PDPInnerModalActivity.class);
                    intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                    intent.putExtra("INTENT_HIGHLIGHTED_TAB", highlightedTab);
                    context.startActivity(intent);
                }
            });
        } else {
            if (holder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(holder.getAdapterPosition(), components.size())) {
                components.remove(holder.getAdapterPosition());
                notifyItemRemovedSafely(holder.getAdapterPosition());
            }
            holder.detailsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds a row of size chips in the given layout for the sizes present in sizeOptionMap. It
     * marks the selected chip, disables unavailable ones and adds a stock note under each. Tapping
     * an available, unselected size reloads the page for that size's product code when the device
     * is online. The selection lives in the activity's categoryId, which this method clears when
     * it matches no map key or when no size is available.
     */
    public void bindSizeOptions(ArrayList<Sizelink> productSizeOptions, HashMap<String, Sizelink> sizeOptionMap,
                                ProductDetail productDetail, LinearLayout strings, boolean isFromBottomSheet, boolean isColorChange,
                                boolean isRetry) {

        if (sizeOptionMap != null && !sizeOptionMap.containsKey(getSelectedSize()) && !TextUtils.isEmpty(getSelectedSize())) {
            ((ProductDetailActivity) context).categoryId = "";
        }

        ((ProductDetailActivity) context).isLoading = true;

        // isLoading starts true and the first available size clears it, so it stays true only when
        // no size can be chosen.
        for (Sizelink link : productSizeOptions) {
            if (link.isAvailable()) {
                ((ProductDetailActivity) context).isLoading = false;
                break;
            }
        }

        if (((ProductDetailActivity) context).isLoading) {
            ((ProductDetailActivity) context).categoryId = "";
        }
        // Old chips are removed first, so repeated calls do not pile them up.
        strings.removeAllViews();

        Drawable normalDrawable = ContextCompat.getDrawable(context, R.drawable.pdp_option_rectangle);
        ArrayList<String> unavailableSize = new ArrayList<>(0);
        for (final Sizelink sizelink : productSizeOptions) {
            final String size = sizelink.getSize();
            boolean available = sizelink.isAvailable();
            final LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            final TextView sizeText = new TextView(context);
            final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(2, 15, 25, 10);
            sizeText.setLayoutParams(textParams);
            sizeText.setPadding(2, 2, 2, 2);
            // Chips are at least 36dp square; the margins and padding set here are raw pixels.
            sizeText.setMinimumWidth(context.getResources().getDimensionPixelSize(R.dimen.dimen_36dp));
            sizeText.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_36dp));
            sizeText.setText(sizelink.getSize());
            sizeText.setElevation(5.0F);
            sizeText.setSingleLine();
            sizeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            sizeText.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
            sizeText.setGravity(Gravity.CENTER);

            final TextView stockCountText = new TextView(context);
            final LinearLayout.LayoutParams stockParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            stockParams.gravity = Gravity.CENTER;
            stockParams.setMargins(2, 15, 15, 10);
            stockCountText.setLayoutParams(stockParams);
            // The stock note shows the raw value with left appended, so 2 becomes 2 left. It is
            // hidden when the value is empty.
            stockCountText.setText(sizelink.getOoStockCount() + " left");
            stockCountText.setElevation(2.0F);
            stockCountText.setSingleLine();
            stockCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            stockCountText.setTypeface(TypefaceProvider.getTertiaryTypeface(context));
            stockCountText.setGravity(Gravity.CENTER);

            final String outOfStockMessage = sizelink.getOoStockCount();
            stockCountText.setTextColor(ContextCompat.getColor(context, R.color.pdp_size_out_of_stock_color));
            if (!TextUtils.isEmpty(outOfStockMessage)) {
                stockCountText.setVisibility(View.VISIBLE);
            } else {
                stockCountText.setVisibility(View.GONE);
            }


            // Sizes missing from the map get no chip at all.
            if (sizeOptionMap.containsKey(size)) {
                if (available) {
                    sizeText.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            if (GeneralUtils.isNetworkConnected(context)) {
                                // A tap on the chip that is already selected does nothing.
                                if (!sizeText.isSelected()) {
                                    boolean isSizeChanged = false;
                                    // When called from the bottom sheet, the sheet is dismissed
                                    // first and the reload is flagged as a size change.
                                    if (isFromBottomSheet) {
                                        ((ProductDetailActivity) context).dismissBottomSheet();
                                        isSizeChanged = true;
                                    }
                                    ((ProductDetailActivity) context).showProgressHUD(true);
                                    ((ProductDetailActivity) context).categoryId = size;
                                    ((ProductDetailActivity) context).loadProductDetails(sizeOptionMap.get(size).getProductCode().toUpperCase(), false, true, isFromBottomSheet, isColorChange, isRetry, isSizeChanged);
                                }
                            } else {
                                ((ProductDetailActivity) context).showSnackBarWithTrackError(((ProductDetailActivity) context).mToolbar, context.getResources().getString(R.string.check_available_network), Snackbar.LENGTH_LONG,((ProductDetailActivity) context).getScreenName(),true,true,"PDP");
                            }

                        }
                    });

                    // Selection compares size strings with equals, so case must match the map
                    // keys.
                    if (( (ProductDetailActivity) context).categoryId.equals(size)) {
                        sizeText.setSelected(true);
                        sizeText.setBackground(ContextCompat.getDrawable(context, R.drawable.pdp_option_rectangle_selected));
                        sizeText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        sizeText.setSelected(false);
                        sizeText.setBackground(normalDrawable);
                        sizeText.setTextColor(ContextCompat.getColor(context, R.color.plp_price_color));
                    }

                } else {
                    // Unavailable sizes are disabled and styled as out of stock; they get no click
                    // handler, so they cannot be chosen.
                    unavailableSize.add(sizelink.getSize());
                    sizeText.setEnabled(false);
                    sizeText.setBackground(ContextCompat.getDrawable(context, R.drawable.pdp_option_rectangle_oos));
                    sizeText.setTextColor(ContextCompat.getColor(context, R.color.pdp_option_color));
                }

                linearLayout.addView(sizeText);
                linearLayout.addView(stockCountText);
                strings.addView(linearLayout);
            }
        }
    }

    /**
     * Returns null until the offers row has been bound and an offers sheet has been opened; after
     * that it returns the bag button of the latest sheet.
     */
    public AppCompatTextView getBagButton() {
        return offersViewHolder != null && bagButton != null ? bagButton : null;
    }

    /**
     * The activity's categoryId field is where this adapter keeps the selected size string;
     * bindSizes and bindSizeOptions write it.
     */
    public String getSelectedSize(){
        return ((ProductDetailActivity)context).categoryId;
    }

    /**
     * Treats the label as the new pin code through the shipping holder's onOptionSelected, which
     * saves it and runs the delivery check again. Does nothing when the shipping row was never
     * bound.
     */
    public void checkPincode(String label, boolean isCod){
        if (shippingViewHolder != null) {
            shippingViewHolder.onOptionSelected(label, isCod);
        }
    }

    /**
     * Adds the product to or removes it from the wishlist for a signed-in customer. When online,
     * if the product has sizes, none is selected and stock remains, it opens the size guide
     * instead. A product without a winning USSID gets an out-of-stock snackbar. A customer who is
     * not signed in gets a snackbar whose action opens login, and when offline a network snackbar
     * is shown.
     */
    public void onAddToBagClicked(){
        if (product == null) {
            return;
        }
        if (GeneralUtils.isNetworkConnected(context)) {
            if (!GeneralUtils.isNullOrEmpty(product.getVariantTheme()) && ((ProductDetailActivity) context).selectedIndex > 0 && !((ProductDetailActivity) context).isLoading) {
                if (!product.isAllOOStock() && TextUtils.isEmpty(getSelectedSize()) && GeneralUtils.isCustomerComplete(
                        HttpService.getInstance().getAppCustomer())) {
                    ((ProductDetailActivity) context).showSizeGuide(true, false);
                    return;
                }
            }
            if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
                if (product.getWinningUssID() != null) {
                    if (((ProductDetailActivity) context).isInWishList()) {
                        ((ProductDetailActivity) context).removeFromWishList(product);
                    } else {
                        ((ProductDetailActivity) context).addToWishList(product);
                    }
                } else {
                    ((ProductDetailActivity) context).showSnackBarWithTrackError(
                            ((ProductDetailActivity) context).detailFragment != null && ((ProductDetailActivity) context).detailFragment.getView() != null ?
                                    ((ProductDetailActivity) context).detailFragment.getView() : ((ProductDetailActivity) context).mToolbar,
                            context.getString(R.string.error_out_of_stock_product), Snackbar.LENGTH_LONG,((ProductDetailActivity) context).getScreenName(),false,true,"PDP");
                }
            } else {
                // Snackbars anchor to the detail fragment's view when it exists and to the toolbar
                // otherwise.
                Snackbar.make(((ProductDetailActivity) context).detailFragment != null && ((ProductDetailActivity) context).detailFragment.getView() != null ? ((ProductDetailActivity) context).detailFragment.getView() :
                                ((ProductDetailActivity) context).mToolbar, context.getResources().getString(R.string.please_login_for_wishlist),
                        Snackbar.LENGTH_LONG)
                        .setActionTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                        .setAction(context.getResources().getString(R.string.login_text), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLogin(v);
                            }
                        })
                        .show();
            }
        } else {
            ((ProductDetailActivity) context).showSnackBarWithTrackError(((ProductDetailActivity) context).detailFragment != null && ((ProductDetailActivity) context).detailFragment.getView() != null ?
                    ((ProductDetailActivity) context).detailFragment.getView() :
                    ((ProductDetailActivity) context).mToolbar, context.getResources().getString(R.string.check_available_network), Snackbar.LENGTH_LONG,
                    ((ProductDetailActivity) context).getScreenName(),true,true,"PDP" );
        }
    }

    /**
     * Ignores the position, so any tap opens the full sheet with the whole list. A null view or an
     * empty list is ignored.
     */
    @Override
    public void onOfferCalloutClick(View view, int position, List<OfferCalloutList> offerCalloutList) {
        if (GeneralUtils.isNullOrEmpty(offerCalloutList) || view == null) {
            return;
        }
        showOffersSheet(view, offerCalloutList);
    }

    /**
     * Reports the flag set at construction or through setExtraSectionsEnabled.
     */
    public boolean isExtraSectionsEnabled() {
        return extraSectionsEnabled;
    }

    @Override
    public int getItemCount() {
        // Read from the live list, so a row removed from components leaves the count with it.
        return !GeneralUtils.isNullOrEmpty(components) ? components.size() : 0;
    }

    /**
     * Maps each component id, ignoring case, to a number that onCreateViewHolder and
     * onBindViewHolder switch on; priceComponent and PRICECOMPONENT both give 4. A null entry, an
     * empty or unknown id, or an out-of-range position gives 0, which is created as a placeholder
     * and left unbound. The numbers do not follow the order of the branches: certifiedComponent is
     * 10.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (!GeneralUtils.isNullOrEmpty(components) && components.size() > position && components.get(position) != null && !TextUtils.isEmpty(components.get(position).getComponentId())) {

            String componentId = components.get(position).getComponentId();
            if (componentId.equalsIgnoreCase("imageGalleryComponent")) {
                viewType = 1;
            } else if (componentId.equalsIgnoreCase("productAndBrandComponent")) {
                viewType = 2;
            } else if (componentId.equalsIgnoreCase("ratingReviewComponent")) {
                viewType = 3;
            } else if (componentId.equalsIgnoreCase("priceComponent")) {
                viewType = 4;
            } else if (componentId.equalsIgnoreCase("sizeComponent")) {
                viewType = 5;
            } else if (componentId.equalsIgnoreCase("colorComponent")) {
                viewType = 6;
            } else if (componentId.equalsIgnoreCase("freebeeComponent")) {
                viewType = 7;
            } else if (componentId.equalsIgnoreCase("offersComponent")) {
                viewType = 8;
            } else if (componentId.equalsIgnoreCase("storyComponent")) {
                viewType = 9;
            } else if (componentId.equalsIgnoreCase("detailsComponent")) {
                viewType = 11;
            } else if (componentId.equalsIgnoreCase("fromTheBrandComponent")){
                viewType = 12;
            }else if (componentId.equalsIgnoreCase("ingredientsComponent")) {
                viewType = 13;
            } else if (componentId.equalsIgnoreCase("howToWearComponent")) {
                viewType = 14;
            } else if (componentId.equalsIgnoreCase("shippingDetailComponent")) {
                viewType = 15;
            } else if (componentId.equalsIgnoreCase("guaranteeComponent")) {
                viewType = 16;
            } else if (componentId.equalsIgnoreCase("ratingReviewDetailComponent")) {
                viewType = 17;
            } else if (componentId.equalsIgnoreCase("expertTalkComponent")) {
                viewType = 18;
            } else if (componentId.equalsIgnoreCase("returnsComponent")) {
                viewType = 19;
            } else if (componentId.equalsIgnoreCase("aboutTheBrandComponent")) {
                viewType = 20;
            } else if (componentId.equalsIgnoreCase("useItTogetherComponent")) {
                viewType = 21;
            } else if (componentId.equalsIgnoreCase("moreFromThisBrandComponent")) {
                viewType = 22;
            } else if (componentId.equalsIgnoreCase("similarBrandsComponent")) {
                viewType = 23;
            } else if (componentId.equalsIgnoreCase("manufacturingDetailComponent")) {
                viewType = 24;
            } else if (componentId.equalsIgnoreCase("certifiedComponent")) {
                viewType = 10;
            } else if (componentId.equalsIgnoreCase("listingIdComponent")) {
                viewType = 25;
            }
        }

        return viewType;
    }

    /**
     * Affects only holders created afterwards. Existing holders keep their class, and
     * onBindViewHolder binds them by class.
     */
    public void setSimilarGridMode(boolean grid) {
        this.similarGridMode = grid;
    }

    public void setBrandGridMode(boolean grid) {
        this.brandGridMode = grid;
    }

    public void setExtraSectionsEnabled(boolean extraSectionsEnabled) {
        this.extraSectionsEnabled = extraSectionsEnabled;
    }

    /**
     * Sends each row to its binder by view type, always passing the adapter's own product. It
     * returns early when the list is empty, the holder's adapter position is past its end, or
     * there is no product. The price, offers, colour and shipping rows store their holder for
     * later refreshes. Types without a branch here, such as the placeholders, stay as inflated.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if ((GeneralUtils.isNullOrEmpty(components) || components.size() <= holder.getAdapterPosition()) || product == null) {
            return;
        }
        if (holder.getItemViewType() == 1) {
            final GalleryViewHolder vHolder = (GalleryViewHolder) holder;
            // The component is read at the given position, while the early return checked the
            // holder's adapter position.
            bindGallery(vHolder, product, components.get(position));
            if (context instanceof ProductDetailActivity) {
                ((ProductDetailActivity) context).applyProductTag(null, product, vHolder.galleryCounter, true);
            }
        } else if (holder.getItemViewType() == 2) {
            bindProductAndBrand((ProductBrandViewHolder) holder, product, components.get(position));
        } else if (holder.getItemViewType() == 4) {
            priceViewHolder = (PriceViewHolder) holder;
            bindPrice(priceViewHolder, product);
        } else if (holder.getItemViewType() == 3) {
            bindRating((RatingViewHolder) holder, product);
        } else if (holder.getItemViewType() == 8) {
            offersViewHolder = (OffersViewHolder) holder;
            bindOffers(offersViewHolder, product);
        } else if (holder.getItemViewType() == 19) {
            bindKnowMore((KnowMoreViewHolder) holder, product);
        } else if (holder.getItemViewType() == 5) {
            bindSizes((SizeViewHolder) holder, product);
        } else if (holder.getItemViewType() == 6) {
            colorViewHolder = (ColorViewHolder) holder;
            bindColors(colorViewHolder, product);
        } else if (holder.getItemViewType() == 15) {
            shippingViewHolder = (ShippingViewHolder) holder;
            // Every bind of the shipping row sends a new pin code check.
            requestPinCodeCheck(shippingViewHolder, product, false, false);
            bindShippingKnowMore(shippingViewHolder, product);
        } else if (holder.getItemViewType() == 9) {
            bindStory((StoryViewHolder) holder, product);
        } else if(holder.getItemViewType() == 12){
            BrandBannerViewHolder aplusHolder = (BrandBannerViewHolder)holder;
            bindAPlusBanner(product, aplusHolder);
        }else if (holder.getItemViewType() == 11) {
            DetailsViewHolder detailsHolder = (DetailsViewHolder) holder;
            bindDetails(product, detailsHolder);
        } else if (holder.getItemViewType() == 13) {
            DetailsViewHolder detailsHolder = (DetailsViewHolder) holder;
            bindIngredients(product, detailsHolder);
        } else if (holder.getItemViewType() == 14) {
            HowToWearViewHolder howToWearVideoHolder = (HowToWearViewHolder) holder;
            // How-to-wear needs a category hierarchy and a category id; otherwise the row stays
            // without content.
            if (!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy())) {
                String productCategoryId = product.getProductCategoryId();
                if (!TextUtils.isEmpty(productCategoryId)) {
                    bindHowToWear(howToWearVideoHolder, productCategoryId);
                }
            }
        } else if (holder.getItemViewType() == 20) {
            final AboutBrandViewHolder aboutTheBrandVieHolder = (AboutBrandViewHolder) holder;
            // A default title is set before the request, so the row has a heading even if the
            // response has none.
            aboutTheBrandVieHolder.aboutTitleText.setVisibility(View.VISIBLE);
            aboutTheBrandVieHolder.aboutTitleText.setText(context.getResources().getString(R.string.about_brand_text));
            if (!TextUtils.isEmpty(product.getBrandID())) {
                loadAboutBrandById(aboutTheBrandVieHolder, product.getBrandID().toUpperCase());
            } else {
                if (aboutTheBrandVieHolder.getAdapterPosition() > -1 && GeneralUtils.isLessThan(aboutTheBrandVieHolder.getAdapterPosition(), components.size())) {
                    components.remove(aboutTheBrandVieHolder.getAdapterPosition());
                    notifyItemRemovedSafely(aboutTheBrandVieHolder.getAdapterPosition());
                }
            }
        } else if (holder.getItemViewType() == 23) {
            // Whichever grid mode is set, the holder's class decides: a SimilarBrandsViewHolder
            // binds brands and anything else binds similar products. The more-from-brand row below
            // works the same way.
            if (similarGridMode) {
                if (holder instanceof SimilarBrandsViewHolder) {
                    SimilarBrandsViewHolder brandsVieHolder = (SimilarBrandsViewHolder) holder;
                    bindSimilarBrands(product, brandsVieHolder);
                } else {
                    SimilarProductsViewHolder prodVieHolder = (SimilarProductsViewHolder) holder;
                    bindSimilarProducts(product, prodVieHolder);
                }
            } else {
                if (holder instanceof SimilarProductsViewHolder) {
                    SimilarProductsViewHolder prodVieHolder = (SimilarProductsViewHolder) holder;
                    bindSimilarProducts(product, prodVieHolder);
                } else {
                    SimilarBrandsViewHolder brandsVieHolder = (SimilarBrandsViewHolder) holder;
                    bindSimilarBrands(product, brandsVieHolder);

                }
            }
        } else if (holder.getItemViewType() == 22) {
            if (brandGridMode) {
                if (holder instanceof BrandGridViewHolder) {
                    BrandGridViewHolder gridViewHolder = (BrandGridViewHolder) holder;
                    bindBrandGrid(product, gridViewHolder);
                } else {
                    MoreFromBrandViewHolder moreFromBrandViewHolder = (MoreFromBrandViewHolder) holder;
                    bindMoreFromBrand(product, moreFromBrandViewHolder);
                }
            } else {
                if (holder instanceof MoreFromBrandViewHolder) {
                    MoreFromBrandViewHolder moreFromBrandViewHolder = (MoreFromBrandViewHolder) holder;
                    bindMoreFromBrand(product, moreFromBrandViewHolder);
                } else {
                    BrandGridViewHolder gridViewHolder = (BrandGridViewHolder) holder;
                    bindBrandGrid(product, gridViewHolder);
                }
            }
        } else if (holder.getItemViewType() == 24) {
            KnowMoreViewHolder knowMoreViewHolder = (KnowMoreViewHolder) holder;
            bindManufacturing(knowMoreViewHolder, product);
        } else if (holder.getItemViewType() == 10) {
            bindCertified((CertifiedViewHolder) holder);
        } else if (holder.getItemViewType() == 25) {
            bindListingId((ListingIdViewHolder)holder, product);
        }
    }

    /**
     * Inflates the layout for each view type without attaching it to the parent and wraps it in
     * its holder. Several types share layouts. The offers layout serves offers, about brand,
     * similar products and more from brand; details serves details and ingredients; know more
     * serves returns and manufacturing; certified serves certified and listing id. Types 7, 16,
     * 17, 18 and 21, and any unknown type, get an empty placeholder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gallery_component, parent, false);
            return new GalleryViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_brand_component, parent, false);
            return new ProductBrandViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_price_component, parent, false);
            return new PriceViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rating_component, parent, false);
            return new RatingViewHolder(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_placeholder_component, parent, false);
            return new PlaceholderViewHolder(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_offers_component, parent, false);
            return new OffersViewHolder(view);
        } else if (viewType == 19) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_know_more_component, parent, false);
            return new KnowMoreViewHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_size_component, parent, false);
            return new SizeViewHolder(view);
        } else if (viewType == 15) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shipping_component, parent, false);
            return new ShippingViewHolder(view);
        } else if (viewType == 9) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_story_component, parent, false);
            return new StoryViewHolder(view);
        } else if(viewType == 12){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_brand_banner_component, parent, false);
            return new BrandBannerViewHolder(view);
        }else if (viewType == 11) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_details_component, parent, false);
            return new DetailsViewHolder(view);
        } else if (viewType == 13) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_details_component, parent, false);
            return new DetailsViewHolder(view);
        } else if (viewType == 14) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_how_to_wear_component, parent, false);
            return new HowToWearViewHolder(view);
        } else if (viewType == 20) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_offers_component, parent, false);
            return new AboutBrandViewHolder(view);
        } else if (viewType == 23) {
            // The grid modes are read here, when the holder is created.
            if (!similarGridMode) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_offers_component, parent, false);
                return new SimilarProductsViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_similar_brands_component, parent, false);
                return new SimilarBrandsViewHolder(view);
            }
        } else if (viewType == 22) {
            if (!brandGridMode) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_offers_component, parent, false);
                return new MoreFromBrandViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_brand_grid_component, parent, false);
                return new BrandGridViewHolder(view);
            }
        } else if (viewType == 24) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_know_more_component, parent, false);
            return new KnowMoreViewHolder(view);
        } else if (viewType == 10) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_certified_component, parent, false);
            return new CertifiedViewHolder(view);
        } else if (viewType == 25) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_certified_component, parent, false);
            return new ListingIdViewHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_resolution_component, parent, false);
            return new ColorViewHolder(view);
        } else if (viewType == 16) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_placeholder_component, parent, false);
            return new PlaceholderViewHolder(view);
        } else if (viewType == 17) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_placeholder_component, parent, false);
            return new PlaceholderViewHolder(view);
        } else if (viewType == 18) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_placeholder_component, parent, false);
            return new PlaceholderViewHolder(view);
        } else if (viewType == 21) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_placeholder_component, parent, false);
            return new PlaceholderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_placeholder_component, parent, false);
            return new PlaceholderViewHolder(view);
        }

    }

    /**
     * Holds the image pager, its dot strip and counter, plus the adapter reused across binds.
     * pagerRatio is the height-to-width ratio used by setPagerHeight, and the page listener in
     * bindGallery updates currentPage.
     */
    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        ViewPager galleryPager;
        LinearLayout galleryDots;
        AppCompatTextView galleryCounter;
        int currentPage = 0;
        /**
         * 1.25 makes the pager a quarter taller than it is wide: 800 px wide gives 1000 px.
         */
        double pagerRatio = 1.25;
        ProductImageAdapter galleryAdapter;

        GalleryViewHolder(View itemView) {
            super(itemView);

            FrameLayout layoutGallery = itemView.findViewById(R.id.layout_gallery);
            galleryPager = itemView.findViewById(R.id.product_view_pager);
            galleryDots = itemView.findViewById(R.id.product_view_indicator);
            galleryCounter = itemView.findViewById(R.id.product_image_counter);
            galleryAdapter = new ProductImageAdapter();
        }
    }

    public class ProductBrandViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView productBrandText;
        AppCompatTextView productTitleText;
        AppCompatImageView shareImage;

        public ProductBrandViewHolder(View itemView) {
            super(itemView);

            productBrandText = itemView.findViewById(R.id.layout_product_brand_brand_name);
            productTitleText = itemView.findViewById(R.id.layout_product_brand_product_name);
            shareImage = itemView.findViewById(R.id.layout_product_brand_share_btn);
        }
    }

    public class PriceViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView priceText;
        AppCompatTextView mrpText;
        AppCompatTextView discountText;

        public PriceViewHolder(View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.layout_price_selling_price);
            mrpText = itemView.findViewById(R.id.layout_price_mrp);
            discountText = itemView.findViewById(R.id.layout_price_discount_percent);
        }
    }

    public class RatingViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView ratingText;
        AppCompatTextView reviewCountText;
        LinearLayout ratingContainer;

        public RatingViewHolder(View itemView) {
            super(itemView);

            ratingText = itemView.findViewById(R.id.layout_rating_text);
            reviewCountText = itemView.findViewById(R.id.layout_pdp_review_count);
            ratingContainer = itemView.findViewById(R.id.layout_rating_container);
        }
    }

    /**
     * The about brand, similar products and more-from-brand holders use this same layout and read
     * the same view ids.
     */
    public class OffersViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView offersTitle;
        AppCompatTextView offersSubtitle;
        RecyclerView offersRecycler;

        public OffersViewHolder(View itemView) {
            super(itemView);

            offersTitle = itemView.findViewById(R.id.layout_offers_title);
            offersSubtitle = itemView.findViewById(R.id.layout_offers_subtitle);
            LinearLayout offersContainer = itemView.findViewById(R.id.layout_offers_container);
            offersRecycler = itemView.findViewById(R.id.layout_offers_recycler);
        }
    }

    /**
     * Used by the returns row and the manufacturing row; bindManufacturing replaces the arrow
     * image and the title.
     */
    public class KnowMoreViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView knowMoreTitle;
        AppCompatTextView knowMoreSubtitle;
        AppCompatImageView knowMoreImage;
        LinearLayout knowMoreContainer;

        public KnowMoreViewHolder(View itemView) {
            super(itemView);

            knowMoreTitle = itemView.findViewById(R.id.layout_know_more_title);
            knowMoreSubtitle = itemView.findViewById(R.id.layout_know_more_subtitle);
            knowMoreImage = itemView.findViewById(R.id.layout_know_more_arrow_image);
            knowMoreContainer = itemView.findViewById(R.id.layout_know_more_container);
        }
    }

    public class SizeViewHolder extends RecyclerView.ViewHolder{
        final RecyclerView sizeRecycler;

        public SizeViewHolder(View itemView) {
            super(itemView);

            sizeRecycler = itemView.findViewById(R.id.layout_options_recycler);
        }
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        final RecyclerView colorRecycler;
        final AppCompatTextView colorCountText;
        final AppCompatTextView colorNameText;

        public ColorViewHolder(View itemView) {
            super(itemView);

            colorRecycler = itemView.findViewById(R.id.layout_color_options_recycler);
            RecyclerView swatchRecycler = itemView.findViewById(R.id.holder_recycler);
            LinearLayout header = itemView.findViewById(R.id.layout_options_header);
            LinearLayout colorSwatchHeader = itemView.findViewById(R.id.layout_options_swatch_header);
            colorCountText = itemView.findViewById(R.id.layout_resolution_color_count_text);
            colorNameText = itemView.findViewById(R.id.layout_options_current_color);
            LinearLayout containerMain = itemView.findViewById(R.id.list_color_item_container);
        }
    }

    public class StoryViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView storyTitle;
        RecyclerView storySmallRecycler;
        RecyclerView storyLargeRecycler;
        /**
         * Column count for both story grids.
         */
        int storyColumns = 3;
        View storyDivider;

        public StoryViewHolder(View itemView) {
            super(itemView);

            storyTitle = itemView.findViewById(R.id.layout_story_title);
            storySmallRecycler = itemView.findViewById(R.id.layout_story_small_recycler);
            storyLargeRecycler = itemView.findViewById(R.id.layout_story_large_recycler);
            storyDivider = itemView.findViewById(R.id.layout_story_divider);
        }
    }

    public class BrandBannerViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView bannerImage;

        public BrandBannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.layout_brand_banner_image);
            AppCompatTextView bannerText = itemView.findViewById(R.id.layout_brand_banner_title);
        }
    }

    public class HowToWearViewHolder extends RecyclerView.ViewHolder {

        final private AppCompatImageView howToWearImage;
        final private AppCompatTextView howToWearText;

        public HowToWearViewHolder(View itemView) {
            super(itemView);

            howToWearImage = itemView.findViewById(R.id.layout_how_to_wear_banner_image);
            howToWearText = itemView.findViewById(R.id.layout_how_to_wear_banner_text);
            LinearLayout howToWearContainer = itemView.findViewById(R.id.layout_how_to_wear_container);
        }
    }

    /**
     * Reuses the offers layout; the subtitle is hidden at creation because this row never uses it.
     */
    public class AboutBrandViewHolder extends RecyclerView.ViewHolder {

        final private AppCompatTextView aboutTitleText;
        final private AppCompatTextView aboutSubtitleText;
        final private LinearLayout aboutContainer;
        final private RecyclerView aboutRecycler;

        public AboutBrandViewHolder(View itemView) {
            super(itemView);

            aboutTitleText = itemView.findViewById(R.id.layout_offers_title);
            aboutSubtitleText = itemView.findViewById(R.id.layout_offers_subtitle);
            aboutSubtitleText.setVisibility(View.GONE);
            aboutContainer = itemView.findViewById(R.id.layout_offers_container);
            aboutRecycler = itemView.findViewById(R.id.layout_offers_recycler);
        }
    }

    public class SimilarBrandsViewHolder extends RecyclerView.ViewHolder {

        TextView similarBrandsTitle;
        RoundedCornerImageView similarBrandsLogo;
        LinearLayout similarBrandsContainer;
        LinearLayout similarBrandsHeader;
        RecyclerView similarBrandsRecycler;

        public SimilarBrandsViewHolder(View itemView) {
            super(itemView);

            similarBrandsTitle = itemView.findViewById(R.id.layout_similar_brands_title);
            similarBrandsLogo = itemView.findViewById(R.id.layout_similar_brands_logo);
            similarBrandsContainer = itemView.findViewById(R.id.layout_similar_brands_container);
            similarBrandsHeader = itemView.findViewById(R.id.layout_similar_brands_header);
            similarBrandsRecycler = itemView.findViewById(R.id.layout_similar_brands_recycler);
        }
    }


    /**
     * Holds the shipping row views that bindSellers and bindDeliveryInfo fill, and also serves as
     * the address selection listener for the pin code sheet. Both callbacks show the HUD, save the
     * new pin code on the activity and run the delivery check again through refreshDeliveryState.
     */
    public class ShippingViewHolder extends RecyclerView.ViewHolder implements AddressAdapter.AddressSelectionListener {

        AppCompatEditText pinCodeInput;
        AppCompatTextView pinCodeButton;
        AppCompatTextView pinCodeError;
        AppCompatTextView quickDeliveryText;
        AppCompatTextView sameDayText;
        AppCompatTextView sameDayDetailText;
        AppCompatTextView expressText;
        AppCompatTextView expressDetailText;
        AppCompatTextView nowDeliveryText;
        AppCompatTextView nowDeliveryDetail;
        AppCompatTextView storesCountText;
        AppCompatTextView homeDeliveryText;
        LinearLayout deliveryContainer;
        AppCompatTextView sellerNameText;
        AppCompatTextView sellerCountText;
        LinearLayout sameDayLayout;
        LinearLayout expressLayout;
        LinearLayout cncLayout;
        LinearLayout codLayout;
        LinearLayout sellersLayout;
        View divider;
        RelativeLayout deliveryLayout;

        public ShippingViewHolder(View itemView) {
            super(itemView);
            pinCodeInput = itemView.findViewById(R.id.layout_shipping_pincode_input);
            pinCodeButton = itemView.findViewById(R.id.layout_shipping_pincode_button);
            pinCodeError = itemView.findViewById(R.id.layout_shipping_pincode_error);
            AppCompatTextView quickDeliveryTitle = itemView.findViewById(R.id.layout_shipping_title);
            quickDeliveryText = itemView.findViewById(R.id.layout_shipping_quick_delivery_text);
            sameDayText = itemView.findViewById(R.id.layout_shipping_same_day_delivery_text);
            sameDayDetailText = itemView.findViewById(R.id.layout_shipping_same_day_detail_text);
            expressText = itemView.findViewById(R.id.layout_shipping_express_delivery_text);
            expressDetailText = itemView.findViewById(R.id.layout_shipping_express_detail_text);
            nowDeliveryText = itemView.findViewById(R.id.layout_shipping_now_delivery_text);
            nowDeliveryDetail = itemView.findViewById(R.id.layout_shipping_now_delivery_detail);
            storesCountText = itemView.findViewById(R.id.layout_shipping_stores_count_text);
            homeDeliveryText = itemView.findViewById(R.id.layout_shipping_home_delivery_text);
            AppCompatTextView homeDeliveryDetail = itemView.findViewById(R.id.layout_shipping_home_delivery_detail);
            deliveryContainer = itemView.findViewById(R.id.layout_shipping_delivery_container);
            sellerNameText = itemView.findViewById(R.id.layout_shipping_seller_name_text);
            sellerCountText = itemView.findViewById(R.id.layout_shipping_seller_count_text);
            sameDayLayout = itemView.findViewById(R.id.layout_shipping_same_day_delivery_layout);
            expressLayout = itemView.findViewById(R.id.layout_shipping_express_delivery_layout);
            cncLayout = itemView.findViewById(R.id.layout_shipping_now_delivery_layout);
            codLayout = itemView.findViewById(R.id.layout_shipping_home_delivery_layout);
            sellersLayout = itemView.findViewById(R.id.layout_shipping_sellers_layout);
            divider = itemView.findViewById(R.id.layout_shipping_divider);
            deliveryLayout = itemView.findViewById(R.id.layout_shipping_delivery_layout);
        }


        /**
         * A chosen saved address supplies its postal code as the new pin code.
         */
        @Override
        public void onAddressSelected(Address address) {
            ((ProductDetailActivity) context).showProgressHUD(true);
            ((ProductDetailActivity) context).savePinCode(address.getPostalCode());
            refreshDeliveryState(false, false, false, true, true, false);
        }

        /**
         * The action string is saved as the pin code unchanged; checkPincode also leads here.
         */
        @Override
        public void onOptionSelected(String action, boolean isCod) {
            ((ProductDetailActivity) context).showProgressHUD(true);
            ((ProductDetailActivity) context).savePinCode(action);
            refreshDeliveryState(false, false, false, true, true, isCod);
        }
    }

    /**
     * Empty holder for components that have no binder.
     */
    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class SimilarProductsViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView similarTitleText;
        AppCompatTextView similarSubtitleText;
        LinearLayout similarContainer;
        RecyclerView similarRecycler;

        public SimilarProductsViewHolder(View itemView) {
            super(itemView);

            similarTitleText = itemView.findViewById(R.id.layout_offers_title);
            similarSubtitleText = itemView.findViewById(R.id.layout_offers_subtitle);
            similarSubtitleText.setVisibility(View.GONE);
            similarContainer = itemView.findViewById(R.id.layout_offers_container);
            similarRecycler = itemView.findViewById(R.id.layout_offers_recycler);
        }
    }

    public class MoreFromBrandViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView moreTitleText;
        AppCompatTextView moreSubtitleText;
        LinearLayout moreContainer;
        RecyclerView moreRecycler;

        public MoreFromBrandViewHolder(View itemView) {
            super(itemView);

            moreTitleText = itemView.findViewById(R.id.layout_offers_title);
            moreSubtitleText = itemView.findViewById(R.id.layout_offers_subtitle);
            moreSubtitleText.setVisibility(View.GONE);
            moreContainer = itemView.findViewById(R.id.layout_offers_container);
            moreRecycler = itemView.findViewById(R.id.layout_offers_recycler);
        }
    }

    public class BrandGridViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView brandNameText;
        AppCompatTextView productTitleText;
        ImageView brandLogoImage;
        ImageView brandImage;
        Button followButton;
        LinearLayout brandContainer;
        RecyclerView brandRecycler;

        public BrandGridViewHolder(View itemView) {
            super(itemView);

            brandNameText = itemView.findViewById(R.id.layout_brand_name);
            productTitleText = itemView.findViewById(R.id.layout_product_title);
            brandLogoImage = itemView.findViewById(R.id.layout_brand_logo);
            brandImage = itemView.findViewById(R.id.layout_brand_image);
            followButton = itemView.findViewById(R.id.layout_follow_button);
            brandContainer = itemView.findViewById(R.id.layout_brand_container);
            brandRecycler = itemView.findViewById(R.id.layout_brand_recycler);
        }
    }

    /**
     * Shares its layout with ListingIdViewHolder; this holder shows the image and hides the text.
     */
    public class CertifiedViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView certifiedImage;
        AppCompatTextView certifiedText;

        public CertifiedViewHolder(View itemView) {
            super(itemView);

            certifiedImage = itemView.findViewById(R.id.layout_certified_image);
            certifiedText = itemView.findViewById(R.id.layout_certified_text);

            certifiedText.setVisibility(View.GONE);
            certifiedImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same layout as the certified row with the visibility reversed: the text is shown and the
     * icon hidden.
     */
    public class ListingIdViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView listingIdText;
        AppCompatImageView listingIdIcon;

        public ListingIdViewHolder(View itemView) {
            super(itemView);

            listingIdText = itemView.findViewById(R.id.layout_certified_text);
            listingIdIcon = itemView.findViewById(R.id.layout_certified_image);

            listingIdText.setVisibility(View.VISIBLE);
            listingIdIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the details and ingredients rows, each of which fills its own group of views; the
     * extra size text is hidden at creation.
     */
    public class DetailsViewHolder extends RecyclerView.ViewHolder {

        final private VerticalTextView verticalTitle;
        final private AppCompatTextView detailsLabel;
        final private AppCompatTextView detailsValue;
        final private AppCompatTextView detailsExtra;
        final private LinearLayout detailsContainer;
        final private LinearLayout ingredientsContainer;

        final private AppCompatTextView primaryLabel;
        final private AppCompatTextView primaryValue;
        final private AppCompatTextView notContainedLabel;
        final private AppCompatTextView notContainedValue;

        public DetailsViewHolder(View itemView) {
            super(itemView);

            verticalTitle = itemView.findViewById(R.id.layout_details_info_heading);
            VerticalTextView verticalSubtitle = itemView.findViewById(R.id.layout_details_info_extra);
            detailsLabel = itemView.findViewById(R.id.layout_details_info_text);
            detailsValue = itemView.findViewById(R.id.layout_details_info_text_active);
            detailsExtra = itemView.findViewById(R.id.layout_details_additional_size_text);
            detailsContainer = itemView.findViewById(R.id.layout_details_recycler_container);
            ingredientsContainer = itemView.findViewById(R.id.layout_details_ingredient_container);

            primaryLabel = itemView.findViewById(R.id.layout_details_primary_information);
            primaryValue = itemView.findViewById(R.id.layout_details_primary_information_active);
            notContainedLabel = itemView.findViewById(R.id.layout_details_contained_information);
            notContainedValue = itemView.findViewById(R.id.layout_details_contained_information_active);

            detailsExtra.setVisibility(View.GONE);
        }
    }

}
