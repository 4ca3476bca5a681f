/*
 * Feeds a RecyclerView for a product listing screen from one mixed list of objects, picking a row
 * layout from each object's runtime type to draw products, filter chips, text and hero banners,
 * sponsored banners, chatbot banner slots and a trailing loading row. The owning
 * ProductListingActivity supplies the list through getItems and display options through the
 * setters, and the adapter calls it back for the progress HUD, error handling, bottom sheets, bag
 * counts and navigation. getItemViewType, onCreateViewHolder and onBindViewHolder must agree on
 * the integer type codes, and the current grid mode doubles as the product type code. Wishlist
 * taps go through a pending flag on the row holder and a saved wishlist preference, then an
 * HttpService call made on an IO thread whose result arrives on the main thread. Static fields
 * hold the grid mode, a style override and a display unit, so every instance of the adapter shares
 * them.
 */
package com.brasalio.tatacliq.adapters;

import ai.welraro.commerce_iva.ChatLauncher;
import ai.welraro.commerce_iva.enums.Category;
import ai.welraro.commerce_iva.enums.WelraroConfig;
import ai.welraro.commerce_iva.enums.WelraroEvent;
import ai.welraro.commerce_iva.interfaces.JsonEventListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Target;
import com.adobe.marketing.mobile.TargetParameters;
import com.adobe.marketing.mobile.TargetRequest;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.LoginActivity;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.ProductListingActivity;
import com.brasalio.tatacliq.activities.WishListActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics3.AnalyticsEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.listeners.ActionListener;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.model.Classification2;
import com.brasalio.tatacliq.model.CustomerWishLists;
import com.brasalio.tatacliq.model.GalleryImagesList;
import com.brasalio.tatacliq.model.WelraroChatbotJson;
import com.brasalio.tatacliq.model.WelraroChatbotJsonList;
import com.brasalio.tatacliq.model.HeroBanners;
import com.brasalio.tatacliq.model.PLPFilterData;
import com.brasalio.tatacliq.model.PlpSLBannerResponse;
import com.brasalio.tatacliq.model.SLSingleBannerComponent;
import com.brasalio.tatacliq.model.msd.MsdRecommendationResponse;
import com.brasalio.tatacliq.model.searchProduct.CategoryProducts;
import com.brasalio.tatacliq.model.searchProduct.Filter;
import com.brasalio.tatacliq.model.searchProduct.FilterValue;
import com.brasalio.tatacliq.model.searchProduct.FiltersCategory;
import com.brasalio.tatacliq.model.searchProduct.Product;
import com.brasalio.tatacliq.model.searchProduct.VoucherList;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.views.FlowLayout;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are addressed by their index in items, with one loading row after them; the activity
 * reference is kept for the adapter's whole life and used from bind code and network callbacks.
 */
public class ProductListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public flag that onBindViewHolder sets when it asks for the next page and clears when the
     * row at scrollPosition binds; the loading row shows its spinner while it is true and the
     * end-of-list text while it is false.
     */
    public boolean loadMoreTriggered;
    /**
     * Static, so every adapter instance shares one mode. It doubles as the product view type, and
     * onCreateViewHolder has product layouts only for 1, a list row, and 2, a grid row; it also
     * decides where the chatbot slots fall.
     */
    private static int gridMode;
    /**
     * These bottom-sheet views are reassigned on each showSimilarProductsSheet call, and the
     * loadSimilarProducts callbacks update whichever sheet they point to when the response
     * arrives.
     */
    private ProgressBar bottomSheetLoader;
    private RelativeLayout bottomSheetEmpty;
    private RelativeLayout bottomSheetContent;
    private TextView bottomSheetMessage;
    private TextView bottomSheetRetry;
    private RecyclerView bottomSheetList;
    /**
     * Adapter position whose bind clears loadMoreTriggered; the value 0 turns that reset off.
     */
    private int scrollPosition;
    /**
     * Set by applyWelraroBanner and never cleared in this class, so once a listing matches, the
     * banner slots stay for the life of this adapter.
     */
    boolean hasWelraroBanner=false;
    /**
     * Preferences handle obtained in the constructor to read the stored chatbot config.
     */
    AppPreferences prefs=null;
    /**
     * PLP chatbot banners kept by the constructor, in config order; applyWelraroBanner compares
     * the listing's category codes against them.
     */
    ArrayList<WelraroChatbotJson> chatbotBanners=new ArrayList<>();
    /**
     * Category handed to ChatLauncher; it stays null until applyWelraroBanner matches one of its
     * mapped codes, and while it is null a tap on the banner does not launch the chat.
     */
    Category welraroCategory=null;

    /**
     * Banner whose two image URLs fill the chatbot slots; it starts as a fresh empty object, so
     * the null check in onBindViewHolder passes even before any match.
     */
    WelraroChatbotJson chatbotBanner=new WelraroChatbotJson();

    /**
     * Called from onBindViewHolder when the row five from the end binds; with no listener set, no
     * next page is requested from here.
     */
    private ActionListener paginationListener;
    private String screenName;
    private String searchText;
    /**
     * Rows in adapter order, holding Filter, String, HeroBanners, SLSingleBannerComponent and
     * Product objects. getItems returns this same list, so changes made through it change the rows
     * directly.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Track how far a filter row's bind has gone through the category levels: onBindViewHolder
     * clears them before each filter bind, and bindFilter sets each as it takes that level, which
     * lets a re-entry from bindNestedFilter move on to the next level.
     */
    private boolean filterExpanded;
    private boolean childFilterExpanded;
    private boolean grandchildFilterExpanded;
    private ProductListingActivity activity;
    private boolean searchResults;
    /**
     * Set when bindFilter shows the deepest category level, so a later re-entry during the same
     * bind does not show it again.
     */
    private boolean deepFilterApplied;
    private List<PLPFilterData> filterData;
    /**
     * Static style override shared by every instance; setOverride sets all three, and from then on
     * bindProduct applies overrideJson to the rating or product-name view, per overrideKey, on
     * every product bind.
     */
    private static JSONObject overrideJson;
    private static String overrideKey = "";
    private static boolean overrideActive;
    private int totalCount;
    /**
     * Static display unit checked for each product that is not out of stock; a custom_kv BrandName
     * equal to the product's brand swaps in a special badge.
     */
    private static CleverTapDisplayUnit displayUnit;
    /**
     * Reused list that each non-empty recommendation list clears and refills; the bottom-sheet
     * adapter receives this same list.
     */
    private List<JSONObject> recommendedItems = new ArrayList<>();
    /**
     * Chooses the new grid layout when grid holders are inflated and, together with grid mode 2,
     * the new rating block in bindProduct.
     */
    private boolean newLayout;
    /**
     * When set, its banner count is added to getItemCount, so getPlpSLBanners must then be
     * non-null.
     */
    PlpSLBannerResponse slBannerResponse;

    /**
     * Reads the chatbot configuration from preferences only here, so config stored later is not
     * seen by an adapter that already exists.
     */
    public ProductListingAdapter(ProductListingActivity activity, boolean showAddToCompare, boolean isEtb) {
        this.activity = activity;
        // The showAddToCompare argument becomes the search-results flag, which gates attributes,
        // offers, Welraro slots and the search position extra.
        this.searchResults = showAddToCompare;
        prefs = AppPreferences.getInstance(activity);
        // Gson maps the stored config onto WelraroChatbotJsonList; the null checks cover a result
        // with no object or no banner list, which leaves chatbotBanners empty.
        String chatJson = prefs.getString("CHATBOT_WELRARO", "");
        WelraroChatbotJsonList welraroChatbotJsonList = new Gson().fromJson(chatJson, WelraroChatbotJsonList.class);
        if (welraroChatbotJsonList != null) {
            if (welraroChatbotJsonList.getList() != null) {
                for (WelraroChatbotJson bannerItem : welraroChatbotJsonList.getList()) {
                    // A banner is kept only if chat is enabled for the whole config, its own show
                    // flag is on and its page type equals PLP ignoring case; getPageType must be
                    // non-null for shown banners.
                    if (welraroChatbotJsonList.getChatEnabled() && bannerItem.getShowBanner()) {
                        if (bannerItem.getPageType().equalsIgnoreCase("PLP")) {
                            chatbotBanners.add(bannerItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks the facet tree, keeping the last level-3 code and the last level-4 code seen, and
     * compares them with each PLP banner's code. The codes carry over between level-2 entries, so
     * an entry with no children is compared using codes from an earlier one. The last matching
     * banner wins. welraroCategory changes only for codes in the mapping below and otherwise keeps
     * its previous value. Requires facet category data whose level-2 entries all have non-null
     * child lists.
     */
    public void applyWelraroBanner(CategoryProducts categoryProducts) {
        if (chatbotBanners != null) {
            String subcategoryCode = "";
            String grandsubcategoryCode = "";
            for (FiltersCategory level_2 : categoryProducts.getFacetDataCategory().getFilters()) {
                // Example: a level-2 entry whose children are X, with children P and Q, then Y,
                // with none, leaves subcategoryCode at Y's code and grandsubcategoryCode at Q's
                // code; both are then compared with every banner before the next level-2 entry is
                // read.
                for (FiltersCategory level_3 : level_2.getChildFilters()) {
                    String subCat = level_3.getCategoryCode();
                    subcategoryCode = subCat;
                    if (level_3.getChildFilters() != null && level_3.getChildFilters().size() != 0) {
                        for (FiltersCategory level_4 : level_3.getChildFilters()) {
                            String subsubCategoryCode = level_4.getCategoryCode();
                            grandsubcategoryCode = subsubCategoryCode;
                        }
                    }
                }
                // This loop sits inside the level-2 loop, so the banners are checked once per
                // level-2 entry and one banner can match several times; each match just sets the
                // same fields again.
                for (WelraroChatbotJson banner : chatbotBanners) {
                    if (grandsubcategoryCode.equalsIgnoreCase(banner.getCategoryCode()) || subcategoryCode.equalsIgnoreCase(banner.getCategoryCode())) {
                        hasWelraroBanner = true;
                        chatbotBanner = banner;
                        // Each listed banner code maps to one Welraro category; the checks are
                        // independent, so only the code decides the result.
                        if (banner.getCategoryCode().equalsIgnoreCase("MSH1230")) {
                            welraroCategory = Category.AIR_CONDITIONER;
                        }
                        if (banner.getCategoryCode().equalsIgnoreCase("MSH1214103")) {
                            welraroCategory = Category.WASHING_MACHINE;
                        }
                        if (banner.getCategoryCode().equalsIgnoreCase("MSH1214100")) {
                            welraroCategory = Category.REFRIGERATOR;
                        }
                        if (banner.getCategoryCode().equalsIgnoreCase("MSH1216")) {
                            welraroCategory = Category.TELEVISION;
                        }

                        if (banner.getCategoryCode().equalsIgnoreCase("MSH1229100")) {
                            welraroCategory = Category.MICROWAVE;
                        }
                        if (banner.getCategoryCode().equalsIgnoreCase("MSH1210")) {
                            welraroCategory = Category.MOBILE;
                        }
                        if (banner.getCategoryCode().equalsIgnoreCase("MSH1223")) {
                            welraroCategory = Category.LAPTOP;
                        }
                        if (banner.getCategoryCode().equalsIgnoreCase("MSH1234") || banner.getCategoryCode().equalsIgnoreCase("MSH1234100")) {
                            welraroCategory = Category.HEADPHONE;
                        }
                    }
                }
            }
        }
    }

    /**
     * Without a listener, binding near the end of the list requests no further pages.
     */
    public void setPaginationListener(ActionListener paginationListener) {
        this.paginationListener = paginationListener;
    }

    public void setFilterData(List<PLPFilterData> filterData) {
        this.filterData = filterData;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Shown in bold as the term whose results are listed, in the zero-result text row.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Binding the row at this position clears loadMoreTriggered, unless that same bind also
     * triggers pagination.
     */
    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    /**
     * Writes the static field, so every adapter instance switches; rows already bound keep their
     * old view type until the adapter is told they changed.
     */
    public void setGridMode(int mode) {
        gridMode = mode;
    }

    @Override
    public int getItemCount() {
        // One row more than items for the trailing loading row, plus one per sponsored banner when
        // slBannerResponse is set. Example: 30 items and 2 sponsored banners give 33 rows, and
        // positions 30 to 32 lie past items and get type 0.
        int count = items.size() + 1;
        count += slBannerResponse == null ? 0 : slBannerResponse.getPlpSLBanners().size();
        return count;
    }

    /**
     * Types are checked in order, so a Filter, String or HeroBanners item keeps its own type even
     * at a Welraro slot index. Welraro slots are positions 10 and 20 in grid mode 2 and positions 5
     * and 10 in grid mode 1, only outside search results and only after applyWelraroBanner found a
     * match. Whatever item sits at that index is drawn as the banner, not as a product. A
     * sponsored banner of any other type, a null item, and every position past the end of items
     * all give 0, the loading row.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.size() > position) {
            Object object = items.get(position);

            // Type codes shared with onCreateViewHolder and onBindViewHolder: 7 filter, 4 text
            // message, 5 hero banner, 6 chatbot slot, 8 and 9 the two sponsored banner kinds,
            // gridMode for products, 0 loading.
            if (object instanceof Filter)
                return 7;
            if (object instanceof String)
                return 4;
            if (object instanceof HeroBanners)
                return 5;

            // Welraro chatbot banner slots on non-search listings
            if ((!searchResults && gridMode == 2 && hasWelraroBanner && position == 10) || (!searchResults && gridMode == 2 && hasWelraroBanner && position == 20) ||
                    (!searchResults && gridMode == 1 && hasWelraroBanner && position == 5) || (!searchResults && gridMode == 1 && hasWelraroBanner && position == 10))
                return 6;


            if (object instanceof SLSingleBannerComponent) {
                SLSingleBannerComponent bannerComponent = (SLSingleBannerComponent) object;

                // The component type string picks the layout and is compared ignoring case, so
                // getType must not be null.
                if (bannerComponent.getType().equalsIgnoreCase("plpBannerComponent")) {

                    return 8;
                }
                if (bannerComponent.getType().equalsIgnoreCase("plpShortBannerComponent")) {

                    return 9;
                }

                return 0;
            }


            // Any other non-null object is taken to be a Product, because the gridMode branch of
            // onBindViewHolder casts it to one.
            if (object != null) {
                return gridMode;
            }
        }

        return 0;
    }


    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Pagination fires when the row five from the end binds; getItemCount includes the loading
        // row, so 40 items and no sponsored banners put it at position 36. It fires again on every
        // later bind of that position.
        if (paginationListener != null && position == getItemCount() - 5) {
            loadMoreTriggered = true;
            paginationListener.onAction();
        } else if (scrollPosition != 0 && position == scrollPosition) {
            loadMoreTriggered = false;

        }

        // Dispatch uses the type the holder was created with and casts both the holder and
        // items.get(position) to match, so items must still hold, at this position, the object
        // getItemViewType saw.
        if (holder.getItemViewType() == 8) {
            final SLBannerViewHolder slBannerViewHolder = (SLBannerViewHolder) holder;
            final SLSingleBannerComponent bannerComponent = (SLSingleBannerComponent) items.get(position);
            if (bannerComponent != null) {
                // Only the first banner item supplies both the image URL and the web URL; with no
                // items or an empty image URL, this bind sets neither the image nor a click
                // listener.
                if (!GeneralUtils.isNullOrEmpty(bannerComponent.getItems())) {
                    if (!TextUtils.isEmpty(bannerComponent.getItems().get(0).getImageURL())) {
                        String imageURL = bannerComponent.getItems().get(0).getImageURL();

                        // Glide hands the bitmap to a CustomTarget, which sets it straight on this
                        // holder's image view when it is ready; onLoadCleared takes no action.
                        GlideImageLoader.loadBitmapWithoutAnimation(activity, imageURL, true, new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                                slBannerViewHolder.bannerImage.setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
                        holder.itemView.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                // The web URL is read again at tap time, and an empty URL makes
                                // the tap do nothing; the component id (or an empty string) and
                                // the banner type are passed along.
                                if (bannerComponent != null) {
                                    if (!GeneralUtils.isNullOrEmpty(bannerComponent.getItems())) {
                                        if (!TextUtils.isEmpty(bannerComponent.getItems().get(0).getWebURL())) {
                                            String bannerURL = bannerComponent.getItems().get(0).getWebURL();
                                            String slBannerType = bannerComponent.getType();

                                            GeneralUtils.showNotificationSimple(activity, bannerURL, "", screenName, false, "", !TextUtils.isEmpty(bannerComponent.getComponentId()) ? bannerComponent.getComponentId() : "", slBannerType);
                                        }
                                    }
                                }
                            }
                        });


                    }
                }

            }
            String tag = "display sl banner" + position;

        } else if (holder.getItemViewType() == 9) {
            // Same flow as type 8, drawn into the short banner holder from its own layout.
            final SLShortBannerViewHolder slShortBannerViewHolder = (SLShortBannerViewHolder) holder;
            final SLSingleBannerComponent bannerComponent = (SLSingleBannerComponent) items.get(position);
            if (bannerComponent != null) {
                if (!GeneralUtils.isNullOrEmpty(bannerComponent.getItems())) {
                    if (!TextUtils.isEmpty(bannerComponent.getItems().get(0).getImageURL())) {
                        String imageURL = bannerComponent.getItems().get(0).getImageURL();

                        GlideImageLoader.loadBitmapWithoutAnimation(activity, imageURL, true, new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                                slShortBannerViewHolder.bannerImage.setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
                        holder.itemView.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                if (bannerComponent != null) {
                                    if (!GeneralUtils.isNullOrEmpty(bannerComponent.getItems())) {
                                        if (!TextUtils.isEmpty(bannerComponent.getItems().get(0).getWebURL())) {
                                            String bannerURL = bannerComponent.getItems().get(0).getWebURL();
                                            String slBannerType = bannerComponent.getType();

                                            GeneralUtils.showNotificationSimple(activity, bannerURL, "", screenName, false, "", !TextUtils.isEmpty(bannerComponent.getComponentId()) ? bannerComponent.getComponentId() : "", slBannerType);
                                        }
                                    }
                                }
                            }
                        });

                    }
                }

            }
            String tag = "display sl banner" + position;

        } else if (holder.getItemViewType() == gridMode) {
            // bindProduct fills the row, then updateWishlistIcon draws the wishlist state from
            // preferences and, if a wishlist tap is pending on this holder, sends that request.
            final ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            Product product = (Product) items.get(position);
            bindProduct(product, productViewHolder, position);
            updateWishlistIcon(product, productViewHolder);
        } else if (holder.getItemViewType() == 7) {
            // Resetting all four level flags makes each bind start from the top category level;
            // bindFilter sets them as it descends within this one call.
            filterExpanded = false;
            grandchildFilterExpanded = false;
            childFilterExpanded = false;
            deepFilterApplied = false;
            FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
            bindFilter(filterViewHolder, position, true);
        } else if (holder.getItemViewType() == 0) {
            // The loading row is also the end-of-list row: spinner while a page load is triggered,
            // otherwise the container with the no-more-products text; loadingLayout is hidden on
            // every bind.
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.loadingText.setText(activity.getString(R.string.no_more_products));
            loadingViewHolder.loader.setVisibility(loadMoreTriggered ? View.VISIBLE : View.GONE);
            loadingViewHolder.loadingContainer.setVisibility(loadMoreTriggered ? View.GONE : View.VISIBLE);
            loadingViewHolder.loadingLayout.setVisibility(View.GONE);
        } else if (holder.getItemViewType() == 4) {
            TextBannerViewHolder textBannerViewHolder = (TextBannerViewHolder) holder;
            textBannerViewHolder.bannerImage.setVisibility(View.GONE);
            // The String is the query that found nothing, or "0" to hide the message. Example:
            // "shooes" with searchText "shoes" reads '0' result found for "shooes". Showing
            // results for "shoes"", with both terms in bold.
            String msgStr = (String) items.get(position);
            if ("0".equalsIgnoreCase(msgStr))
                textBannerViewHolder.messageText.setVisibility(View.GONE);
            else {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append("'0' result found for \"");
                // Spans split at the prefix length, normal up to it and bold from it to the end;
                // ssb2 repeats the split and keeps its spans when appended to ssb.
                int afterNoOfResultFound1 = ssb.length();
                ssb.append(msgStr);

                ssb.setSpan(new StyleSpan(Typeface.NORMAL), 0, afterNoOfResultFound1,
                        0);
                ssb.setSpan(new StyleSpan(Typeface.BOLD), afterNoOfResultFound1,
                        ssb.length(),
                        0);
                SpannableStringBuilder ssb2 = new SpannableStringBuilder();
                ssb2.append("\". Showing results for \"");
                int afterNoOfResultFound2 = ssb2.length();
                ssb2.append(searchText);
                ssb2.append("\"");
                ssb2.setSpan(new StyleSpan(Typeface.NORMAL), 0, afterNoOfResultFound2,
                        0);
                ssb2.setSpan(new StyleSpan(Typeface.BOLD), afterNoOfResultFound2,
                        ssb2.length(),
                        0);
                ssb.append(ssb2);
                textBannerViewHolder.messageText.setText(ssb, TextView.BufferType.SPANNABLE);
                textBannerViewHolder.messageText.setVisibility(View.VISIBLE);
            }
        } else if (holder.getItemViewType() == 5) {
            final TextBannerViewHolder bannerViewHolder = (TextBannerViewHolder) holder;
            // Hero banner rows reuse the text banner holder: the text is hidden, the PLP banner
            // image is loaded, and a tap opens the redirection URL with the banner title. A null
            // item only hides the image.
            final HeroBanners heroBanners = (HeroBanners) items.get(position);
            bannerViewHolder.messageText.setVisibility(View.GONE);
            if (heroBanners != null) {
                bannerViewHolder.bannerImage.setVisibility(View.VISIBLE);

                GlideImageLoader.loadBitmapWithoutAnimation(activity, heroBanners.getPlpBannerImage(), false, new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        bannerViewHolder.bannerImage.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });


                // Ten pixels of bottom padding separate the banner from the next row; the chatbot
                // slot uses the same padding.
                holder.itemView.setPadding(0, 0, 0, 10);
                holder.itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        GeneralUtils.showNotificationSimple(activity, heroBanners.getRedirectionURL(), heroBanners.getPlpBannerTitle(), screenName, false, "", "", "");
                    }
                });
            } else
                bannerViewHolder.bannerImage.setVisibility(View.GONE);
        } else if (holder.getItemViewType() == 6) {
            // Any exception while binding the Welraro slot is swallowed, and the slot stays as
            // inflated.
            try {
                if (chatbotBanner != null) {
                    {
                        final WelraroBannerViewHolder welraroBannerViewHolder = (WelraroBannerViewHolder) holder;
                        welraroBannerViewHolder.bannerText.setVisibility(View.GONE);
                        welraroBannerViewHolder.bannerImage.setVisibility(View.VISIBLE);
                        // The first slot, index 10 in grid or 5 in list, shows image URL 1; the
                        // second, index 20 in grid or 10 in list, shows image URL 2.
                        if ((gridMode == 2 && position == 10) || (gridMode == 1 && position == 5)) {
                            GlideImageLoader.loadBitmapWithoutAnimation(activity, chatbotBanner.getBannerImageUrl1(), false, new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                                    welraroBannerViewHolder.bannerImage.setImageBitmap(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                        }

                        if ((gridMode == 2 && position == 20) || (gridMode == 1 && position == 10)) {
                            GlideImageLoader.loadBitmapWithoutAnimation(activity, chatbotBanner.getBannerImageUrl2(), false, new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                                    welraroBannerViewHolder.bannerImage.setImageBitmap(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                        }
                        holder.itemView.setPadding(0, 0, 0, 10);
                        // Each tap tracks the click with the saved pin code or a fixed default,
                        // builds a launcher for the matched category, launches only when a
                        // category is mapped, and registers the event listener below whether or
                        // not it launched.
                        holder.itemView.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                AnalyticsTracker.trackWelraroBotClick(activity, activity.getScreenName(), "PLP", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"), false);
                                final Product product = (Product) items.get(position);
                                final ChatLauncher launcher = new ChatLauncher(activity, "WELRARO_CLIENT_ID", welraroCategory);
                                launcher.setPageType("PLP");
                                if (welraroCategory != null) {
                                    // The search criteria are the activity's search title built
                                    // from the category name.
                                    launcher.setSearchCriteria(activity.buildSearchTitle(welraroCategory.toString()));

                                    launcher.launch();
                                }
                                WelraroConfig.setListener(new JsonEventListener() {

                                    @Override
                                    public void onStart(JSONObject s) {
                                        try {
                                            // Add-to-bag event: the upper-cased product id, with
                                            // ussid and icid2 from the extras object, goes to
                                            // fetchBagCount. A missing key throws JSONException,
                                            // which is only printed, so no bag fetch happens.
                                            String eventName = s.getString(WelraroEvent.Key.EVENT_NAME.getValue());
                                            String pid = s.getString(WelraroEvent.Key.PRODUCT_ID.getValue());
                                            String welraroId = s.getString(WelraroEvent.Key.WELRARO_USER_ID.getValue());
                                            JSONObject extras = (JSONObject) s.get("extras");
                                            String icid2 = extras.getString("icid2");
                                            String ussid = extras.getString("ussid");
                                            activity.fetchBagCount(true, pid.toUpperCase(), ussid, icid2);


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onComplete(JSONObject s) {
                                        try {
                                            // Completion event: once the three keys are read, this
                                            // listing finishes and the bag screen opens; a missing
                                            // key skips both.
                                            String eventName = s.getString(WelraroEvent.Key.EVENT_NAME.getValue());
                                            String welraroId = s.getString(WelraroEvent.Key.WELRARO_USER_ID.getValue());
                                            String eventExtras = s.getString(WelraroEvent.Key.EXTRAS.getValue());
                                            activity.finish();
                                            activity.startActivity(new Intent(activity, MyBagActivity.class));


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                    }

                                    @Override
                                    public void onUpdate(JSONObject s) {
                                        try {
                                            // Update event: opens product detail for the event's
                                            // product id and passes the extras key icid as ICID2,
                                            // whereas onStart reads icid2.
                                            String eventName = s.getString(WelraroEvent.Key.EVENT_NAME.getValue());
                                            String pid = s.getString(WelraroEvent.Key.PRODUCT_ID.getValue());

                                            String eventExtras = s.getString(WelraroEvent.Key.EXTRAS.getValue());

                                            Intent intent = new Intent(activity, ProductDetailActivity.class);
                                            JSONObject extras = (JSONObject) s.get("extras");
                                            intent.putExtra("ICID2", extras.getString("icid"));
                                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", pid);
                                            activity.startActivity(intent);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });





                            }
                        });
                    }
                }
            } catch (Exception exce) {

            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Maps each type code to a layout: 1 list product, 2 grid product in the new or old layout
        // per newLayout, 4 and 5 the text banner holder, 6 the same layout with the chatbot
        // holder, 8 and 9 sponsored banners, 7 filter chips, anything else the loading row.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plp_product_list, parent, false);
            holder = new ProductViewHolder(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(newLayout ? R.layout.item_plp_product_grid_new : R.layout.item_plp_product_grid, parent, false);
            holder = new ProductViewHolder(v);
        } else if (viewType == 4) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plp_text_banner, parent, false);
            holder = new TextBannerViewHolder(v);
        } else if (viewType == 5) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plp_text_banner, parent, false);
            holder = new TextBannerViewHolder(v);
        } else if (viewType == 6) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plp_text_banner, parent, false);
            holder = new WelraroBannerViewHolder(v);
        } else if (viewType == 8) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plp_sl_banner, parent, false);
            holder = new SLBannerViewHolder(v);

        } else if (viewType == 9) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plp_sl_short_banner, parent, false);
            holder = new SLShortBannerViewHolder(v);

        } else if (viewType == 7) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plp_filter, parent, false);
            holder = new FilterViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plp_loading, parent, false);
            holder = new LoadingViewHolder(v);
        }

        return holder;
    }

    /**
     * Removes by ussid. On success it shows the not-wishlisted icon and a snackbar and tracks the
     * removal; any answer clears wishlistPending. PREF_USER_WISHLIST is kept by the service call. The progress HUD
     * is hidden in onComplete or onError, not in onNext.
     */
    private void removeFromWishlist(final Product product, final ProductViewHolder holder) {
        activity.showProgressHUD(true);
        HttpService.getInstance().removeProductFromWishList(product.getUssid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomerWishLists>() {
                    @Override
                    public void onNext(@NonNull CustomerWishLists response) {
                        // A response that arrives while the activity is gone or finishing is
                        // dropped here, leaving wishlistPending set on the holder.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if (response.isSuccess()) {
                            // Grid and list layouts carry different wishlist views, and
                            // findViewById leaves the missing one null, so whichever one exists is
                            // updated.
                            if (holder.wishlistIcon != null) {
                                holder.wishlistIcon.setImageResource(R.drawable.ic_wishlist_unfilled);
                            } else {
                                holder.wishlistIconAlt.setImageResource(R.drawable.ic_wishlist_unfilled);
                            }
                            Snackbar.make(holder.itemView, activity.getString(R.string.snackbar_item_removed_from_wishlist), Snackbar.LENGTH_LONG).show();
                            AnalyticsTracker.trackPlpDeleteFromWishlist(activity, screenName, "PLP", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"), false);
                        }
                        // The pending flag is cleared whether or not the removal succeeded, so the
                        // next wishlist tap starts a fresh request.
                        holder.wishlistPending = false;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        activity.hideProgressHUD();
                        activity.handleRetrofitError(e, screenName, "PLP");
                        holder.wishlistPending = false;
                    }

                    @Override
                    public void onComplete() {
                        activity.hideProgressHUD();
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }
                });
    }

    private void addToWishlist(final Product product, final ProductViewHolder holder) {
        // A null product or an empty ussid returns before any request, the empty-ussid case with a
        // not-available toast; neither path clears wishlistPending.
        if (product == null) {
            return;
        }
        if (TextUtils.isEmpty(product.getUssid())) {
            activity.displayToastWithTrackError(activity.getString(R.string.snackbar_item_not_available), Toast.LENGTH_SHORT, screenName, false, true, activity.getScreenName());
        } else {
            activity.showProgressHUD(true);
            // The call runs on an IO thread and its callbacks on the main thread, so the view
            // updates inside them happen on the UI thread.
            HttpService.getInstance().addProductToWishList(product.getProductId(), product.getUssid(), "", "", false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CustomerWishLists>() {
                        @Override
                        public void onNext(@NonNull CustomerWishLists response) {
                            if (activity == null || activity.isFinishing() || response == null) {
                                return;
                            }
                            if (response.isSuccess()) {
                                if (holder.wishlistIcon != null) {
                                    holder.wishlistIcon.setImageResource(R.drawable.ic_wishlist_filled);
                                } else {
                                    holder.wishlistIconAlt.setImageResource(R.drawable.ic_wishlist_filled);
                                }
                                // On success the filled icon is drawn and the snackbar action
                                // opens the saved list; the logged add-to-wishlist event carries
                                // holder.lastTag, the price text bindProduct last set on this
                                // holder.
                                Snackbar.make(holder.itemView, activity.getString(R.string.snackbar_item_added_to_wishlist), Snackbar.LENGTH_LONG)
                                        .setAction(activity.getString(R.string.view_saved_list), v -> {
                                            openWishlist(v);
                                        }).show();
                                GeneralUtils.logFacebookEvent(activity, holder.lastTag, product.getProductId(), "fb_mobile_add_to_wishlist", null, !TextUtils.isEmpty(product.getBrandname()) ? product.getBrandname() : "", !TextUtils.isEmpty(product.getProductCategoryType()) ? product.getProductCategoryType() : "");
                                AnalyticsTracker.trackPlpAddToWishlist(activity, screenName, "PLP", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"), false);
                            } else {
                                // Only a Failure status paired with error code B9207 gives
                                // feedback: a tracked server-side error and the item-exists
                                // snackbar with the same saved-list action. Any other unsuccessful
                                // response just clears the pending flag.
                                if ("Failure".equalsIgnoreCase(response.getStatus())
                                        && "B9207".equalsIgnoreCase(response.getErrorCode())) {
                                    AnalyticsTracker.trackError(activity, screenName, "PLP", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"), false, "server side", activity.getString(R.string.snackbar_wishlist_item_exist));
                                    Snackbar.make(holder.itemView, activity.getString(R.string.snackbar_wishlist_item_exist), Snackbar.LENGTH_LONG)
                                            .setAction(activity.getString(R.string.view_saved_list), v -> {
                                                openWishlistRetry(v);
                                            }).show();
                                }
                            }
                            holder.wishlistPending = false;
                        }

                        // openWishlist and openWishlistRetry do the same thing: start
                        // WishListActivity.
                        private void openWishlist(View v) {
                            final Intent intent = new Intent(activity, WishListActivity.class);
                            activity.startActivity(intent);
                        }

                        private void openWishlistRetry(View v2) {
                            final Intent intent = new Intent(activity, WishListActivity.class);
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            activity.hideProgressHUD();
                            activity.handleRetrofitError(e, screenName, "PLP");
                            holder.wishlistPending = false;
                        }

                        @Override
                        public void onComplete() {
                            activity.hideProgressHUD();
                        }

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }
                    });
        }
    }

    private void bindFilter(FilterViewHolder holder, int position, boolean initialLoad) {
        // Picks which level of the category tree to show as chips, trying branches in order: the
        // top entries while the filter is unselected, then the first entry's children, then the
        // children of that entry's first child, then plain filter values, then one level further
        // down the same first-entry path. Each level flag is set as its branch is taken, so when
        // bindNestedFilter calls back with initialLoad false, the earlier branches are skipped and
        // the next level is tried.
        List<FilterValue> valueList = new ArrayList<>();
        Filter filter = (Filter) items.get(position);

        // Example: an unselected filter whose tree is A > B > {C, D}. Branch one sees a single top
        // entry and calls bindNestedFilter, which walks from A to B and, since B has two children,
        // calls back with initialLoad false; branch two takes A's children [B] and nests again,
        // and branch three then shows C and D titled with B's name.
        if (!filterExpanded && !filter.isSelected() && !GeneralUtils.isNullOrEmpty(filter.getFilters())) {
            List<FiltersCategory> filters = filter.getFilters();
            filterExpanded = true;
            if (filters.size() == 1)
                bindNestedFilter(holder, filters, position, null, null);
            else {
                holder.filterTitle.setText(!TextUtils.isEmpty(filter.getName()) ? activity.getResources().getString(R.string.browse_by_title, filter.getName()) : "Filter");
                bindFilterCategories(holder, filters, position);
            }
        } else if (!childFilterExpanded && !GeneralUtils.isNullOrEmpty(filter.getFilters())) {
            // On the first pass this branch needs the filter itself to be selected; when
            // re-entered with initialLoad false, the inner test comes down to whether the first
            // entry has children, because its initialLoad term is then false.
            if ((initialLoad ? filter.isSelected() : (GeneralUtils.isLessThan(0, filter.getFilters().size()) && initialLoad) ? filter.getFilters().get(0).isSelected() : !GeneralUtils.isNullOrEmpty(filter.getFilters().get(0).getChildFilters()))) {
                List<FiltersCategory> filters = filter.getFilters().get(0).getChildFilters();
                childFilterExpanded = true;
                if (filters.size() == 1)
                    bindNestedFilter(holder, filters, position, null, null);
                else {
                    holder.filterTitle.setText(!TextUtils.isEmpty(filter.getFilters().get(0).getCategoryName()) ? activity.getResources().getString(R.string.browse_by_title, filter.getFilters().get(0).getCategoryName()) : "Filter");
                    bindFilterCategories(holder, filters, position);
                }
            }
        } else if (!grandchildFilterExpanded && !GeneralUtils.isNullOrEmpty(filter.getFilters())) {
            // With initialLoad true and a first child present, that child's selected flag decides;
            // otherwise the test is whether the first entry's first child has children of its own.
            if ((GeneralUtils.isLessThan(0, filter.getFilters().size()) && !GeneralUtils.isNullOrEmpty(filter.getFilters().get(0).getChildFilters()) && GeneralUtils.isLessThan(0, filter.getFilters().get(0).getChildFilters().size()) && initialLoad) ? filter.getFilters().get(0).getChildFilters().get(0).isSelected() : !GeneralUtils.isNullOrEmpty(filter.getFilters().get(0).getChildFilters().get(0).getChildFilters())) {
                List<FiltersCategory> filters = filter.getFilters().get(0).getChildFilters().get(0).getChildFilters();
                grandchildFilterExpanded = true;
                if (filters.size() == 1)
                    bindNestedFilter(holder, filters, position, null, null);
                else {
                    holder.filterTitle.setText(!TextUtils.isEmpty(filter.getFilters().get(0).getChildFilters().get(0).getCategoryName()) ? activity.getResources().getString(R.string.browse_by_title, filter.getFilters().get(0).getChildFilters().get(0).getCategoryName()) : "Filter");
                    bindFilterCategories(holder, filters, position);
                }
            }
        } else if (filter.getSelectedFilterCount() == 0 && !GeneralUtils.isNullOrEmpty(filter.getValues()) && filter.getValues().size() > 1) {

            valueList = filter.getValues();
            holder.filterTitle.setText(!TextUtils.isEmpty(filter.getName()) ? activity.getResources().getString(R.string.browse_by_title, filter.getName()) : "Filter");

            if (!GeneralUtils.isNullOrEmpty(valueList) && activity.getCategoryProducts() != null && activity.getCategoryProducts().getFacetDataCategory() != null && !GeneralUtils.isNullOrEmpty(activity.getCategoryProducts().getFacetDataCategory().getFilters()))
                bindFilterValues(holder, valueList, position, activity.getCategoryProducts().getFacetDataCategory().getFilters());
        } else if (!deepFilterApplied && !GeneralUtils.isNullOrEmpty(filter.getFilters()) && GeneralUtils.isLessThan(0, filter.getFilters().size()) && !GeneralUtils.isNullOrEmpty(filter.getFilters().get(0).getChildFilters()) && GeneralUtils.isLessThan(0, filter.getFilters().get(0).getChildFilters().size()) && !GeneralUtils.isNullOrEmpty(filter.getFilters().get(0).getChildFilters().get(0).getChildFilters())) {
            if (!GeneralUtils.isNullOrEmpty(filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().get(0).getChildFilters()) && filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().get(0).getChildFilters().size() > 1) {
                List<FiltersCategory> filters = filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().get(0).getChildFilters();
                deepFilterApplied = true;
                holder.filterTitle.setText(!TextUtils.isEmpty(filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().get(0).getCategoryName()) ? activity.getResources().getString(R.string.browse_by_title, filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().get(0).getCategoryName()) : "Filter");
                bindFilterCategories(holder, filters, position);
            }
        }
    }

    private void bindFilterValues(FilterViewHolder holder, List<FilterValue> valueList, int position, List<FiltersCategory> filters) {
        // Returns early only when both lists are null or empty. Fewer than five values use one
        // horizontal row, and five or more are dealt alternately into two rows; every chip adapter
        // gets the full category list alongside its values.
        if (GeneralUtils.isNullOrEmpty(valueList) && GeneralUtils.isNullOrEmpty(filters))
            return;

        if (valueList.size() < 5) {
            holder.filterListFirst.setVisibility(View.VISIBLE);
            holder.filterListSecond.setVisibility(View.GONE);
            holder.filterListFirst.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            holder.filterListFirst.setLayoutManager(layoutManager);

            final FilterAdapter2 adapter = new FilterAdapter2(activity, filters, valueList);
            holder.filterListFirst.setAdapter(adapter);
        } else if (valueList.size() > 4) {
            // Even indexes go to the top row and odd ones to the bottom, so seven values become 0,
            // 2, 4, 6 on top and 1, 3, 5 below.
            List<FilterValue> even = new ArrayList<>();
            List<FilterValue> odd = new ArrayList<>();
            for (int i = 0; i < valueList.size(); i++) {
                if ((i == 0 || (i % 2) == 0))
                    even.add(valueList.get(i));
                else
                    odd.add(valueList.get(i));
            }
            holder.filterListFirst.setVisibility(View.VISIBLE);
            holder.filterListSecond.setVisibility(View.VISIBLE);
            holder.filterListFirst.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            holder.filterListFirst.setLayoutManager(layoutManager);

            final FilterAdapter2 adapter = new FilterAdapter2(activity, filters, even);
            holder.filterListFirst.setAdapter(adapter);

            holder.filterListSecond.setHasFixedSize(true);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            holder.filterListSecond.setLayoutManager(layoutManager2);

            final FilterAdapter2 adapter2 = new FilterAdapter2(activity, filters, odd);
            holder.filterListSecond.setAdapter(adapter2);
        }

    }

    private void bindFilterCategories(FilterViewHolder holder, List<FiltersCategory> filters, int position) {
        // Same one-row or two-row split as bindFilterValues, over categories with no values; for
        // example, five categories put indexes 0, 2 and 4 on top and 1 and 3 below.
        if (GeneralUtils.isNullOrEmpty(filters))
            return;
        if (filters.size() < 5) {
            holder.filterListFirst.setVisibility(View.VISIBLE);
            holder.filterListSecond.setVisibility(View.GONE);
            holder.filterListFirst.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            holder.filterListFirst.setLayoutManager(layoutManager);

            final FilterAdapter2 adapter = new FilterAdapter2(activity, filters, null);
            holder.filterListFirst.setAdapter(adapter);
        } else if (filters.size() > 4) {
            List<FiltersCategory> even = new ArrayList<>();
            List<FiltersCategory> odd = new ArrayList<>();
            for (int i = 0; i < filters.size(); i++) {
                if ((i == 0 || (i % 2) == 0))
                    even.add(filters.get(i));
                else
                    odd.add(filters.get(i));
            }
            holder.filterListFirst.setVisibility(View.VISIBLE);
            holder.filterListSecond.setVisibility(View.VISIBLE);
            holder.filterListFirst.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            holder.filterListFirst.setLayoutManager(layoutManager);

            final FilterAdapter2 adapter = new FilterAdapter2(activity, even, null);
            holder.filterListFirst.setAdapter(adapter);

            holder.filterListSecond.setHasFixedSize(true);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            holder.filterListSecond.setLayoutManager(layoutManager2);

            final FilterAdapter2 adapter2 = new FilterAdapter2(activity, odd, null);
            holder.filterListSecond.setAdapter(adapter2);
        }
    }

    private void bindProduct(final Product product, final ProductViewHolder holder, final int position) {
        //SET ATTRIBUTES
        if (searchResults && gridMode == 2) {
            if (!GeneralUtils.isNullOrEmpty(product.getPlpAttrMap())) {
                // The container is cleared first because holders are recycled and would otherwise
                // keep the previous product's chips.
                holder.attributeContainer.removeAllViews();
                holder.attributeWrapper.setVisibility(View.VISIBLE);
                for (Classification2 entry : product.getPlpAttrMap()) {
                    TextView attribTextView = new TextView(activity);
                    attribTextView.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_white_box_grey_border));
                    FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, activity.getResources().getDimensionPixelSize(R.dimen.plp_attribute_side), activity.getResources().getDimensionPixelSize(R.dimen.plp_attribute_bottom));
                    attribTextView.setLayoutParams(params);
                    attribTextView.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.plp_attribute_side), activity.getResources().getDimensionPixelSize(R.dimen.plp_attribute_vertical), activity.getResources().getDimensionPixelSize(R.dimen.plp_attribute_side), activity.getResources().getDimensionPixelSize(R.dimen.plp_attribute_vertical));
                    attribTextView.setElevation(0.0F);
                    attribTextView.setMaxLines(1);
                    attribTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                    attribTextView.setTypeface(TypefaceProvider.getTertiaryTypeface(activity));
                    attribTextView.setTextColor(ContextCompat.getColor(activity, R.color.plp_attribute_text));
                    attribTextView.setGravity(Gravity.CENTER);
                    // Values over 25 characters are cut to 25 plus an ellipsis, so a 30-character
                    // value shows as 28 characters.
                    attribTextView.setText(!TextUtils.isEmpty(entry.getValue()) ? (entry.getValue().length() > 25 ? entry.getValue().substring(0, 25) + "..." : entry.getValue()) : "");

                    holder.attributeContainer.addView(attribTextView);
                }
            } else {
                holder.attributeContainer.removeAllViews();
                holder.attributeWrapper.setVisibility(View.GONE);
            }

            // SET OFFER ATTRIBUTES
            if (product.getOfferData() != null && (product.getOfferData().getNcEmi() != null || product.getOfferData().getSdEmi() != null || !GeneralUtils.isNullOrEmpty(product.getOfferData().getVoucherList()))) {
                StringBuilder offerTextBuilder = new StringBuilder();
                StringBuilder voucherTextBuilder = new StringBuilder();

                // Names are joined with " | " and the trailing three characters are removed:
                // vouchers A and B give "A | B | " and then "A | B".
                if (!GeneralUtils.isNullOrEmpty(product.getOfferData().getVoucherList())) {
                    for (VoucherList voucher : product.getOfferData().getVoucherList()) {
                        voucherTextBuilder.append(voucher.getName()).append(" | ");
                    }
                    voucherTextBuilder.delete(voucherTextBuilder.length() - 3, voucherTextBuilder.length());
                }
                // The branches below cover each mix of EMI objects present and voucher text empty
                // or not, and with both EMI objects no-cost EMI wins over standard EMI. Example:
                // no-cost true with vouchers "A | B" gives "No Cost EMI | A | B", and with no
                // vouchers just "No Cost EMI".
                if (product.getOfferData().getNcEmi() != null && product.getOfferData().getSdEmi() != null && !TextUtils.isEmpty(voucherTextBuilder)) {
                    if (product.getOfferData().getNcEmi().getIsNoCostEmi()) {
                        offerTextBuilder.append("No Cost EMI | ");
                    } else if (product.getOfferData().getSdEmi().getIsSdEmi()) {
                        offerTextBuilder.append("Standard EMI | ");
                    }
                    offerTextBuilder.append(voucherTextBuilder);
                } else if (product.getOfferData().getNcEmi() != null && product.getOfferData().getSdEmi() != null && TextUtils.isEmpty(voucherTextBuilder)) {
                    if (product.getOfferData().getNcEmi().getIsNoCostEmi()) {
                        offerTextBuilder.append("No Cost EMI");
                    } else if (product.getOfferData().getSdEmi().getIsSdEmi()) {
                        offerTextBuilder.append("Standard EMI");
                    } else {
                        offerTextBuilder.append("");
                    }
                } else if (product.getOfferData().getNcEmi() != null && product.getOfferData().getSdEmi() == null && !TextUtils.isEmpty(voucherTextBuilder)) {
                    if (product.getOfferData().getNcEmi().getIsNoCostEmi()) {
                        offerTextBuilder.append("No Cost EMI | ");
                    }
                    offerTextBuilder.append(voucherTextBuilder);
                } else if (product.getOfferData().getNcEmi() != null && product.getOfferData().getSdEmi() == null && TextUtils.isEmpty(voucherTextBuilder)) {
                    if (product.getOfferData().getNcEmi().getIsNoCostEmi()) {
                        offerTextBuilder.append("No Cost EMI");
                    } else {
                        offerTextBuilder.append("");
                    }
                } else if (product.getOfferData().getNcEmi() == null && product.getOfferData().getSdEmi() != null && !TextUtils.isEmpty(voucherTextBuilder)) {
                    if (product.getOfferData().getSdEmi().getIsSdEmi()) {
                        offerTextBuilder.append("Standard EMI | ");
                    }
                    offerTextBuilder.append(voucherTextBuilder);
                } else if (product.getOfferData().getNcEmi() == null && product.getOfferData().getSdEmi() != null && TextUtils.isEmpty(voucherTextBuilder)) {
                    if (product.getOfferData().getSdEmi().getIsSdEmi()) {
                        offerTextBuilder.append("Standard EMI");
                    } else {
                        offerTextBuilder.append("");
                    }
                } else if (product.getOfferData().getNcEmi() == null && product.getOfferData().getSdEmi() == null && !TextUtils.isEmpty(voucherTextBuilder)) {
                    offerTextBuilder.append(voucherTextBuilder);
                } else {
                    offerTextBuilder.append("");
                }

                // An empty result, for example both EMI flags false and no vouchers, hides the
                // offer row.
                if (!TextUtils.isEmpty(offerTextBuilder)) {
                    holder.exchangeContainer.setVisibility(View.VISIBLE);
                    holder.offerText.setText(offerTextBuilder);
                } else {
                    holder.exchangeContainer.setVisibility(View.GONE);
                }
            } else {
                holder.exchangeContainer.setVisibility(View.GONE);
            }

            // EXCHANGE BADGE
            if (product.isExchangeAvailable()) {
                holder.exchangeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.translate_left_to_right));
                if (product.getMaxExchangeAmount() != null && product.getMaxExchangeAmount().getDoubleValue() != 0d) {
                    holder.exchangeBadgeContainer.setVisibility(View.VISIBLE);
                    holder.exchangeText.setText("Upto " + (!TextUtils.isEmpty(product.getMaxExchangeAmount().getCommaFormattedValueNoDecimal()) ? product.getMaxExchangeAmount().getCommaFormattedValueNoDecimal() : product.getMaxExchangeAmount().getFormattedValueNoDecimal()) + " Exchange Cashback");
                } else {
                    holder.exchangeBadgeContainer.setVisibility(View.GONE);
                }
            } else {
                holder.exchangeBadgeContainer.setVisibility(View.GONE);
            }

            holder.footerDivider.setVisibility(View.VISIBLE);
        } else {
            holder.exchangeContainer.setVisibility(View.GONE);
            holder.attributeWrapper.setVisibility(View.GONE);
        }

        holder.brandName.setText(product.getBrandname());
        holder.productName.setText(product.getProductName());
        // Image priority: the swatch URL when the activity has swatches on and the product has
        // one, then the gallery product image, then imageURL; each is prefixed with https:.
        String url = "https:" + product.getImageURL();
        String swatchUrl = getProductImageUrl(product);
        String imageUrl = "";
        if (activity.swatchEnabled && !TextUtils.isEmpty(product.getSwatchURL())) {
            imageUrl = "https:" + product.getSwatchURL();
        }
        GlideImageLoader.loadIntoView(activity, holder.productImage, !TextUtils.isEmpty(imageUrl) ? imageUrl : swatchUrl != null ? swatchUrl : url, true, 0);

        // Range pricing applies only when the range flag is set, both bounds have formatted text
        // and the two differ; it hides the MRP and keeps the max price in lastTag. Otherwise the
        // single selling-price path below runs.
        if (product.getPrice() != null) {
            holder.priceContainer.setVisibility(View.VISIBLE);
            boolean isSetPrice = false;
            if (product.getPrice().isRange() && product.getPrice().getMaxPrice() != null && product.getPrice().getMinPrice() != null && !TextUtils.isEmpty(product.getPrice().getMinPrice().getFormattedValueNoDecimal()) && !TextUtils.isEmpty(product.getPrice().getMaxPrice().getFormattedValueNoDecimal())) {
                if (!product.getPrice().getMinPrice().getFormattedValueNoDecimal().equalsIgnoreCase(product.getPrice().getMaxPrice().getFormattedValueNoDecimal())) {
                    holder.sellingPrice.setText(String.format("%s - %s", !TextUtils.isEmpty(product.getPrice().getMinPrice().getCommaFormattedValueNoDecimal()) ? product.getPrice().getMinPrice().getCommaFormattedValueNoDecimal() : product.getPrice().getMinPrice().getFormattedValueNoDecimal(), !TextUtils.isEmpty(product.getPrice().getMaxPrice().getCommaFormattedValueNoDecimal()) ? product.getPrice().getMaxPrice().getCommaFormattedValueNoDecimal() : product.getPrice().getMaxPrice().getFormattedValueNoDecimal()));
                    holder.sellingPrice.setVisibility(View.VISIBLE);
                    holder.mrpPrice.setVisibility(View.GONE);
                    isSetPrice = true;
                    holder.lastTag = !TextUtils.isEmpty(product.getPrice().getMaxPrice().getCommaFormattedValueNoDecimal()) ? product.getPrice().getMaxPrice().getCommaFormattedValueNoDecimal() : product.getPrice().getMaxPrice().getFormattedValueNoDecimal();
                }
            }
            if (!isSetPrice) {
                if (product.getPrice().getSellingPrice() != null) {
                    // A rupee sign is added only when the formatted text lacks one, and the
                    // comma-formatted text is preferred: formatted "1299" with comma form "1,299"
                    // shows "₹1,299".
                    holder.sellingPrice.setText(product.getPrice().getSellingPrice().getFormattedValueNoDecimal().contains("\u20B9") ? (!TextUtils.isEmpty(product.getPrice().getSellingPrice().getCommaFormattedValueNoDecimal()) ? product.getPrice().getSellingPrice().getCommaFormattedValueNoDecimal() : product.getPrice().getSellingPrice().getFormattedValueNoDecimal()) : "\u20B9" + (!TextUtils.isEmpty(product.getPrice().getSellingPrice().getCommaFormattedValueNoDecimal()) ? product.getPrice().getSellingPrice().getCommaFormattedValueNoDecimal() : product.getPrice().getSellingPrice().getFormattedValueNoDecimal()));
                    holder.sellingPrice.setVisibility(View.VISIBLE);
                    // The MRP is hidden when its double value equals the selling price and
                    // otherwise shown struck through; getMrpPrice must be non-null on this path.
                    if (product.getPrice().getMrpPrice().getDoubleValue().equals(product.getPrice().getSellingPrice().getDoubleValue())) {
                        holder.mrpPrice.setVisibility(View.GONE);
                    } else {
                        holder.mrpPrice.setVisibility(View.VISIBLE);
                        holder.mrpPrice.setText(product.getPrice().getMrpPrice().getFormattedValueNoDecimal().contains("\u20B9") ? (!TextUtils.isEmpty(product.getPrice().getMrpPrice().getCommaFormattedValueNoDecimal()) ? product.getPrice().getMrpPrice().getCommaFormattedValueNoDecimal() : product.getPrice().getMrpPrice().getFormattedValueNoDecimal()) : "\u20B9" + (!TextUtils.isEmpty(product.getPrice().getMrpPrice().getCommaFormattedValueNoDecimal()) ? product.getPrice().getMrpPrice().getCommaFormattedValueNoDecimal() : product.getPrice().getMrpPrice().getFormattedValueNoDecimal()));
                        holder.mrpPrice.setPaintFlags(holder.mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    // lastTag keeps the shown selling price for addToWishlist's event logging.
                    holder.lastTag = holder.sellingPrice.getText().toString();
                } else {
                    holder.sellingPrice.setVisibility(View.GONE);
                    holder.mrpPrice.setVisibility(View.GONE);
                }
            }
        } else {
            holder.priceContainer.setVisibility(View.GONE);
        }

        //RATINGS CODE
        if (product.getRatingCount() > 0 || product.getAverageRating() > 0) {
            if (product.getAverageRating() > 0) {
                DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                try {
                    product.setAverageRating(Float.parseFloat(df.format(product.getAverageRating())));
                } catch (Exception e) {
                    GeneralUtils.logCrash(activity, e, product.getProductId(), "Product Id:");
                    product.setAverageRating(0);
                }
            } else {
                product.setAverageRating(0);
            }
            // The new grid layout uses ratingLayoutNew and ratingValue, and every other layout
            // uses the legacy block and ratingBadge; averages below 3 get the low tint, 3 and up
            // the good tint.
            if (newLayout && gridMode == 2) {
                holder.ratingLayoutNew.setVisibility(View.VISIBLE);
                if (product.getRatingCount() > 0) {
                    holder.ratingCount.setVisibility(View.VISIBLE);
                    holder.ratingCount.setText(MessageFormat.format("({0})", product.getRatingCount()));
                } else {
                    holder.ratingCount.setVisibility(View.GONE);
                }
                if (product.getAverageRating() > 0) {
                    holder.ratingValue.setVisibility(View.VISIBLE);
                    if (product.getAverageRating() < 3) {
                        holder.ratingValue.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.plp_rating_low));
                    } else {
                        holder.ratingValue.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.plp_rating_good));
                    }
                    holder.ratingValue.setText(MessageFormat.format("{0}", product.getAverageRating()));
                } else {
                    holder.ratingValue.setVisibility(View.GONE);
                }

            } else {
                holder.ratingLayoutLegacy.setVisibility(View.VISIBLE);
                if (product.getRatingCount() > 0) {
                    holder.ratingCount.setVisibility(View.VISIBLE);
                    holder.ratingCount.setText(MessageFormat.format("({0})", product.getRatingCount()));
                } else {
                    holder.ratingCount.setVisibility(View.GONE);
                }
                // ratingLayout is emptied on every bind, and nothing is added to it here.
                holder.ratingLayout.removeAllViews();
                if (product.getAverageRating() > 0) {
                    if (holder.ratingBadge != null) {
                        if (product.getAverageRating() < 3) {
                            holder.ratingBadge.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.plp_rating_low));
                        } else {
                            holder.ratingBadge.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.plp_rating_good));
                        }
                        holder.ratingBadge.setText("" + product.getAverageRating());
                        holder.ratingLabel.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.ratingLabel.setVisibility(View.GONE);
                }
            }
        } else {
            // With no ratings, only the rating views of the active layout are hidden.
            if (!(newLayout && gridMode == 2)) {
                holder.ratingLabel.setVisibility(View.GONE);
                holder.ratingLayoutLegacy.setVisibility(View.GONE);
            } else {
                holder.ratingLayoutNew.setVisibility(View.GONE);
            }
        }

        //SET DISCOUNT PERCENT
        if (!TextUtils.isEmpty(product.getDiscountPercent())) {
            if (product.getDiscountPercent().equalsIgnoreCase("0")) {
                holder.discountPercent.setVisibility(View.GONE);
            } else {
                String temp[] = product.getDiscountPercent().split("\\.");
                holder.discountPercent.setVisibility(View.VISIBLE);
                holder.discountPercent.setText(String.format("(%s%% OFF)", temp[0]));
            }
        } else {
            holder.discountPercent.setVisibility(View.GONE);
        }

        // SET VARIANT COUNT
        if (holder.variantText != null) {
            if (!TextUtils.isEmpty(product.getVariantCount())) {
                holder.variantText.setVisibility(View.VISIBLE);
                String tempVar = formatVariantCount(product.getVariantCount());

                if (!TextUtils.isEmpty(tempVar)) {
                    holder.variantText.setText(tempVar.trim());
                } else {
                    holder.variantText.setVisibility(View.GONE);
                }
            } else {
                holder.variantText.setVisibility(View.GONE);
            }
        } else if (holder.variantContainer != null) {
            if (!TextUtils.isEmpty(product.getVariantCount())) {
                holder.variantContainer.setVisibility(View.VISIBLE);
                String tempVar = formatVariantCount(product.getVariantCount());

                if (!TextUtils.isEmpty(tempVar)) {
                    if (tempVar.contains("\n")) {
                        // Example: "3 Colours | 4 Sizes" formats to two lines, shown as "3
                        // Colours" and "4 Sizes"; "1 Colour | 4 Sizes" formats to "4 Sizes" alone
                        // and uses the single-line path.
                        String[] containsVariant = tempVar.split("\n");

                        holder.variantLabel.setVisibility(View.VISIBLE);
                        holder.variantFirstLine.setVisibility(View.VISIBLE);
                        holder.variantSecondLine.setVisibility(View.VISIBLE);
                        holder.variantFirstLine.setText(containsVariant[0].trim());
                        holder.variantSecondLine.setText(containsVariant[1].trim());
                    } else {
                        holder.variantFirstLine.setVisibility(View.VISIBLE);
                        holder.variantSecondLine.setVisibility(View.GONE);
                        holder.variantLabel.setVisibility(View.GONE);

                        holder.variantFirstLine.setText(tempVar);
                    }

                } else {
                    holder.variantContainer.setVisibility(View.GONE);
                }
            } else {
                holder.variantContainer.setVisibility(View.GONE);
            }
        }

        //SET ITEM CLICK LISTENER
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                boolean isSouthPlp = searchResults;
                if (!TextUtils.isEmpty(activity.msdWidgetId)) {
                    AnalyticsEvents.logCarouselClick("", "", product.getProductId(), "", "", String.valueOf(position), AnalyticsKeys.pageTypePlp, activity.msdWidgetId);
                }
                if (holder.badgeText.getVisibility() == View.VISIBLE) {
                    AnalyticsTracker.trackProductBadge(product.getProductId(), holder.badgeText.getText().toString(), product.getProductCategoryType(), activity, screenName, "PLP", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"), false);
                }
                final Intent intent = new Intent(activity, ProductDetailActivity.class);
                intent.putExtra("INTENT_PARAM_PRODUCT_ID", product.getProductId());
                if (searchResults) {
                    intent.putExtra("SEARCH_RESULT_CLICKED", true);
                    // The position sent is one lower than the adapter position, so the row at
                    // position 3 is reported as 2.
                    intent.putExtra("INTENT_PARAM_SEARCH_RESULT_POSITION", position - 1);
                }

                intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", screenName);
                activity.startActivity(intent);

                try {
                    java.util.Map<String, String> mbox = new HashMap<>();
                    mbox.put("pagetype", "plp");
                    TargetParameters.Builder parametersBuilder = new TargetParameters.Builder();
                    parametersBuilder.parameters(mbox);
                    TargetParameters targetParameters = parametersBuilder.build();

                    AdobeCallback<String> callback = new AdobeCallback<String>() {
                        @Override
                        public void call(String s) {

                        }

                    };
                    TargetRequest targetRequest = new TargetRequest("plpclick", targetParameters, "defaultContent", callback);
                    List<TargetRequest> targetRequests = new ArrayList<TargetRequest>();
                    targetRequests.add(targetRequest);
                    HashMap<String, String> profile = new HashMap<String, String>();
                    TargetParameters.Builder parametersBuilder2 = new TargetParameters.Builder();
                    parametersBuilder2.profileParameters(profile);
                    TargetParameters targetParameters2 = parametersBuilder2.build();
                    Target.retrieveLocationContent(targetRequests, targetParameters2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Quick view opens the similar-products sheet; the alternate icon is wired only outside
        // the new layout.
        if (holder.quickViewIcon != null) {
            holder.quickViewIcon.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    showSimilarProductsSheet(holder, product.getProductId(), position);
                }
            });
        } else if (!newLayout && holder.quickViewIconAlt != null) {
            holder.quickViewIconAlt.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    showSimilarProductsSheet(holder, product.getProductId(), position);
                }
            });
        }
        // Whichever wishlist view the layout has gets the same handler.
        if (holder.wishlistIcon != null) {
            holder.wishlistIcon.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    onWishlistClicked(holder, position, product);
                }
            });
        } else {
            holder.wishlistIconAlt.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    onWishlistClicked(holder, position, product);
                }
            });
        }

        // CUM STOCK LOGIC
        if (!product.isCumulativeStockLevel()) {
            holder.badgeText.setVisibility(View.VISIBLE);
            holder.badgeText.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_badge_oos));
            holder.badgeText.setText(activity.getString(R.string.text_activity_product_details_not_in_stock));
            holder.stockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.stockIcon.setVisibility(View.GONE);
            if (product.isShowExchangeTag() && product.isExchangeOfferAvailable()) {
                holder.badgeText.setBackground(AppCompatResources.getDrawable(activity, R.drawable.ic_exchange_tag_new));
                if (product.getMaxExchangeBumpUp() != null) {
                    holder.badgeText.setVisibility(View.VISIBLE);
                    holder.badgeText.setText("Extra " + (!TextUtils.isEmpty(product.getMaxExchangeBumpUp().getCommaFormattedValueNoDecimal()) ? product.getMaxExchangeBumpUp().getCommaFormattedValueNoDecimal() : product.getMaxExchangeBumpUp().getFormattedValueNoDecimal()) + " on Exchange");
                } else {
                    holder.badgeText.setVisibility(View.GONE);
                }
            } else if (product.isNewProduct()) {
                holder.badgeText.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_badge_new));
                holder.badgeText.setVisibility(View.VISIBLE);
                holder.badgeText.setText(activity.getString(R.string.text_activity_product_new));
            } else if (!TextUtils.isEmpty(product.getSeasonTag())) {
                holder.badgeText.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_badge_ss));
                holder.badgeText.setVisibility(View.VISIBLE);
                holder.badgeText.setText(product.getSeasonTag());
            } else if (product.isOnlineExclusive()) {
                holder.badgeText.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_badge_exclusive));
                holder.badgeText.setVisibility(View.VISIBLE);
                holder.badgeText.setText(activity.getString(R.string.text_activity_product_exclusive));
            } else if (!TextUtils.isEmpty(product.getDiscountPercent()) && !"0".equalsIgnoreCase(product.getDiscountPercent())) {
                holder.badgeText.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_badge_offer));
                holder.badgeText.setVisibility(View.VISIBLE);
                String temp2[] = product.getDiscountPercent().split("\\.");
                // Minus signs are removed from the integer part, so "-15.5" shows "15% Off".
                holder.badgeText.setText(temp2[0].replace("-", "") + "% Off");
            } else if (product.isOfferExisting()) {
                holder.badgeText.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_badge_offer));
                holder.badgeText.setVisibility(View.VISIBLE);
                holder.badgeText.setText(activity.getString(R.string.text_activity_product_offer));
            } else {
                holder.badgeText.setVisibility(View.GONE);
            }
        }


        // While an override is active, every product row restyles its rating view or product name
        // from the JSON; any other key changes nothing.
        if (overrideActive) {
            if (overrideKey.equalsIgnoreCase("rating")) {
                applyJsonStyle(overrideJson, holder.ratingValue);
            } else if (overrideKey.equalsIgnoreCase("prodname")) {
                applyJsonStyle(overrideJson, holder.productName);
            }
        }
        // For products that are not out of stock, a brand equal to custom_kv BrandName, ignoring
        // case, replaces any badge chosen above with an empty-text image badge and writes that
        // brand into ProductDetailActivity's static brandFilter; any exception here is ignored.
        if (displayUnit != null && displayUnit.getContents() != null && displayUnit.getContents().size() > 0) {
            if (product.isCumulativeStockLevel()) {
                try {
                    if (displayUnit.getJsonObject() != null && displayUnit.getJsonObject().has("custom_kv") && displayUnit.getJsonObject().getJSONObject("custom_kv").has("BrandName") && !TextUtils.isEmpty(product.getBrandname()) && product.getBrandname().equalsIgnoreCase(displayUnit.getJsonObject().getJSONObject("custom_kv").get("BrandName").toString())) {
                        holder.badgeText.setBackground(ContextCompat.getDrawable(activity, R.drawable.newoncliq_plp));
                        holder.badgeText.setVisibility(View.VISIBLE);
                        holder.badgeText.setPadding(10, 15, 10, 15);
                        ProductDetailActivity.brandFilter = displayUnit.getJsonObject().getJSONObject("custom_kv").get("BrandName").toString();
                        holder.badgeText.setText("");
                    }
                } catch (Exception e) {

                }
            }

        }

    }

    /** The number of products the whole listing holds, as the last page said. */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Static, so it reaches every adapter instance, affecting rows as they are next bound.
     */
    public static void setDisplayUnit(CleverTapDisplayUnit displayUnits) {
        displayUnit = displayUnits;
    }

    /**
     * Arms the override for every instance; nothing in this class sets overrideActive back to
     * false.
     */
    public static void setOverride(JSONObject jsonObject, String key) {
        overrideJson = jsonObject;
        overrideKey = key;
        overrideActive = true;
    }

    private void updateWishlistIcon(final Product product, ProductViewHolder holder) {
        // The PREF_USER_WISHLIST preference is read as a JSON list and checked for the product's
        // ussid. With wishlistPending set, membership picks the request, removing an item already
        // listed and adding any other; without it, membership only picks the filled or unfilled
        // icon. An empty preference or a null product changes nothing, and malformed JSON is only
        // printed.
        final String wishItemsStr = AppPreferences.getInstance(activity).getString("PREF_USER_WISHLIST", "");
        if (!TextUtils.isEmpty(wishItemsStr) && product != null) {
            try {
                List<String> wishItems = new Gson().fromJson(wishItemsStr, List.class);
                if (wishItems != null) {
                    if (wishItems.contains(product.getUssid())) {
                        if (holder.wishlistPending)
                            removeFromWishlist(product, holder);
                        else {
                            if (holder.wishlistIcon != null) {
                                holder.wishlistIcon.setImageResource(R.drawable.ic_wishlist_filled);
                            } else {
                                holder.wishlistIconAlt.setImageResource(R.drawable.ic_wishlist_filled);
                            }
                        }
                    } else {
                        if (holder.wishlistPending)
                            addToWishlist(product, holder);
                        else {
                            if (holder.wishlistIcon != null) {
                                holder.wishlistIcon.setImageResource(R.drawable.ic_wishlist_unfilled);
                            } else {
                                holder.wishlistIconAlt.setImageResource(R.drawable.ic_wishlist_unfilled);
                            }
                        }
                    }
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Walks down single-child category levels; falls back to the regular filter binding otherwise.
     */
    private void bindNestedFilter(FilterViewHolder holder, List<FiltersCategory> filters, int position, List<FiltersCategory> categories, List<FilterValue> values) {
        // Example: [A] where A's only child is B recurses with [B]; if B has two children, the
        // last branch re-enters bindFilter with initialLoad false. Every call in this class passes
        // null values and categories, so the L3 branch binds nothing when reached from here.
        if (!GeneralUtils.isNullOrEmpty(filters.get(0).getChildFilters()) && filters.get(0).getChildFilters().size() == 1) {
            bindNestedFilter(holder, filters.get(0).getChildFilters(), position, null, null);
        } else if (GeneralUtils.isNullOrEmpty(filters.get(0).getChildFilters()) && filters.get(0).getLevel().equalsIgnoreCase("L3")) {
            if (!GeneralUtils.isNullOrEmpty(values) && !GeneralUtils.isNullOrEmpty(categories)) {
                bindFilterValues(holder, values, position, categories);
            }
        } else {
            bindFilter(holder, position, false);
        }
    }

    /**
     * Serves both list and grid product layouts; views a layout lacks come back null from
     * findViewById, which is why bindProduct checks wishlistIcon against wishlistIconAlt,
     * quickViewIcon against quickViewIconAlt and variantText against variantContainer.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView productImage;
        protected TextView productName;
        protected TextView brandName;
        TextView badgeText;
        TextView mrpPrice;
        protected TextView sellingPrice;
        TextView discountPercent;
        AppCompatImageView stockIcon;
        FlowLayout attributeContainer;
        LinearLayout attributeWrapper;
        AppCompatImageView quickViewIcon;
        AppCompatImageView quickViewIconAlt;
        AppCompatImageView wishlistIcon;
        AppCompatImageView wishlistIconAlt;
        TextView ratingCount;
        TextView ratingLabel;
        TextView ratingBadge;
        LinearLayout ratingLayout;
        LinearLayout ratingLayoutLegacy;
        LinearLayout ratingLayoutNew;
        LinearLayout priceContainer;
        private RelativeLayout exchangeContainer;
        private RelativeLayout exchangeBadgeContainer;
        AppCompatImageView exchangeIcon;
        TextView ratingValue;
        TextView offerText;
        TextView exchangeText;
        private View footerDivider;
        private LinearLayout variantContainer;
        private AppCompatTextView variantLabel;
        private AppCompatTextView variantFirstLine;
        private AppCompatTextView variantSecondLine;

        /**
         * Set by a wishlist tap and cleared when the add or remove response arrives; while it is
         * set, updateWishlistIcon sends a request instead of only drawing the icon.
         */
        private boolean wishlistPending;
        /**
         * Last price text bindProduct showed on this row, passed on by addToWishlist when logging.
         */
        private String lastTag;

        private AppCompatTextView variantText;

        ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.product_image_view);
            productName = itemView.findViewById(R.id.product_name);
            brandName = itemView.findViewById(R.id.brand_name);
            badgeText = itemView.findViewById(R.id.badge_text);
            mrpPrice = itemView.findViewById(R.id.mrp_price);
            sellingPrice = itemView.findViewById(R.id.selling_price);
            discountPercent = itemView.findViewById(R.id.discount_percent);
            stockIcon = itemView.findViewById(R.id.stock_icon);
            attributeContainer = itemView.findViewById(R.id.attribute_container);
            attributeWrapper = itemView.findViewById(R.id.attribute_wrapper);
            quickViewIcon = itemView.findViewById(R.id.quickview_icon);
            quickViewIconAlt = itemView.findViewById(R.id.quickview_icon_alt);
            wishlistIcon = itemView.findViewById(R.id.wishlist_icon);
            wishlistIconAlt = itemView.findViewById(R.id.wishlist_icon_alt);
            ratingCount = itemView.findViewById(R.id.rating_count);
            ratingLabel = itemView.findViewById(R.id.rating_label);
            ratingBadge = itemView.findViewById(R.id.card_badge);
            ratingLayout = itemView.findViewById(R.id.rating_layout);
            ratingLayoutLegacy = itemView.findViewById(R.id.rating_layout_legacy);
            ratingLayoutNew = itemView.findViewById(R.id.rating_layout_new);
            priceContainer = itemView.findViewById(R.id.price_container);
            ratingValue = itemView.findViewById(R.id.rating_view);
            exchangeContainer = itemView.findViewById(R.id.exchange_container);
            exchangeBadgeContainer = itemView.findViewById(R.id.exchange_badge_container);
            exchangeIcon = itemView.findViewById(R.id.exchange_icon);
            offerText = itemView.findViewById(R.id.offer_text);
            exchangeText = itemView.findViewById(R.id.exchange_text);
            variantText = itemView.findViewById(R.id.variant_count);
            variantFirstLine = itemView.findViewById(R.id.first_variant_count);
            variantSecondLine = itemView.findViewById(R.id.second_variant_count);
            variantLabel = itemView.findViewById(R.id.variant_label);
            variantContainer = itemView.findViewById(R.id.variant_container);
            footerDivider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Trailing-row views: onBindViewHolder shows the progress bar and the end-of-list container
     * one at a time.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar loader;
        TextView loadingText;
        LinearLayout loadingContainer;
        RelativeLayout loadingLayout;

        LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            loader = itemView.findViewById(R.id.progress_bar);
            loadingText = itemView.findViewById(R.id.loading_text);
            loadingContainer = itemView.findViewById(R.id.loading_container);
            loadingLayout = itemView.findViewById(R.id.loading_layout);
        }
    }

    /**
     * Shared by the text message and hero banner rows; each bind hides whichever of the two views
     * that row does not use.
     */
    private class TextBannerViewHolder extends RecyclerView.ViewHolder {
        TextView messageText;
        AppCompatImageView bannerImage;

        TextBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.navigation_text);
            bannerImage = (itemView.findViewById(R.id.pop_icon));
        }
    }

    /**
     * Same layout and view ids as TextBannerViewHolder; the bind hides the text and shows only the
     * image.
     */
    private class WelraroBannerViewHolder extends RecyclerView.ViewHolder {
        TextView bannerText;
        AppCompatImageView bannerImage;

        WelraroBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerText = itemView.findViewById(R.id.navigation_text);
            bannerImage = (itemView.findViewById(R.id.pop_icon));
        }
    }

    /**
     * Holds only the image view; the tap handler goes on the whole row during bind.
     */
    private class SLBannerViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView bannerImage;

        public SLBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.img_banner);

            int height = itemView.getWidth();

        }
    }

    private class SLShortBannerViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView bannerImage;

        public SLShortBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.img_banner);

            int height = itemView.getWidth();
        }
    }

    /**
     * Two horizontal lists, so larger chip sets can be split over two rows.
     */
    private class FilterViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView filterTitle;
        RecyclerView filterListFirst;
        RecyclerView filterListSecond;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            LinearLayout container = itemView.findViewById(R.id.filter_container);
            filterTitle = itemView.findViewById(R.id.filter_title);
            filterListFirst = itemView.findViewById(R.id.filters_list);
            filterListSecond = itemView.findViewById(R.id.filters_list2);
        }
    }

    /**
     * Returns the backing list itself, the same reference the adapter reads from.
     */
    public List<Object> getItems() {
        return items;
    }

    /**
     * Returns the static mode shared by every instance.
     */
    public int getGridMode() {
        return gridMode;
    }

    /**
     * Applies to grid holders inflated afterwards, and to rating views from their next bind.
     */
    public void setNewLayout(boolean newLayout) {
        this.newLayout = newLayout;
    }

    // Only the first "Image" gallery entry is searched for a "product" image.
    private String getProductImageUrl(Product product) {
        // Returns null when there is no gallery, no Image entry, or no product key in the first
        // Image entry, and bindProduct then falls back to imageURL; the key match is
        // case-sensitive while the media type match is not.
        String imageUrl = null;
        boolean isGalleryMapEmpty = GeneralUtils.isNullOrEmpty(product.getGalleryImagesList());
        if (!isGalleryMapEmpty) {
            for (GalleryImagesList mediaListItem : product.getGalleryImagesList()) {
                if ("Image".equalsIgnoreCase(mediaListItem.getMediaType())) {
                    for (Classification2 galleryImageItem2 : mediaListItem.getGalleryImages()) {
                        if (galleryImageItem2.getKey().equals("product")) {
                            imageUrl = "https:" + galleryImageItem2.getValue();
                            break;
                        }
                    }
                    break;
                }
            }
        }

        return imageUrl;

    }

    /**
     * Styles a text view from a JSON spec.
     */
    private void applyJsonStyle(JSONObject json, View tv) {

      /*  {"text": "abc",
                "font": "arial",
                "size": "15.0f",
                "color": "#F0F0F0",
                "style": "normal/bold/italic",
                "visible":"yes/no"
    }*/

        if (tv == null)
            return;
        // Each key is read with JSONObject.get, which throws for a missing key, so a spec lacking
        // text, font, size, style, color or visible stops at that key and keeps the changes
        // already made; the catch only prints the error.
        try {
            if (!TextUtils.isEmpty(json.get("text").toString())) {
                ((TextView) tv).setText(json.get("text").toString());
            }
            if (!TextUtils.isEmpty(json.get("font").toString())) {
                ((TextView) tv).setTypeface(Typeface.create(json.get("font").toString(), Typeface.NORMAL));
            }
            // The size goes to setTextSize(float), which uses sp units, and a value such as
            // "15.0f" parses because Float.parseFloat accepts a trailing f.
            if (!TextUtils.isEmpty(json.get("size").toString())) {
                ((TextView) tv).setTextSize(Float.parseFloat(json.get("size").toString()));
            }
            // The style is applied on top of the typeface chosen by font, so font plus bold gives
            // a bold variant of that family.
            if (!TextUtils.isEmpty(json.get("style").toString())) {
                if (json.get("style").toString().equalsIgnoreCase("bold")) {
                    ((TextView) tv).setTypeface(((TextView) tv).getTypeface(), Typeface.BOLD);
                } else if (json.get("style").toString().equalsIgnoreCase("italic")) {
                    ((TextView) tv).setTypeface(((TextView) tv).getTypeface(), Typeface.ITALIC);
                } else
                    ((TextView) tv).setTypeface(((TextView) tv).getTypeface(), Typeface.NORMAL);
            }
            if (!TextUtils.isEmpty(json.get("color").toString())) {
                ((TextView) tv).setTextColor(Color.parseColor(json.get("color").toString()));
            }
            // Any visible value other than yes, ignoring case, hides the view.
            if (!TextUtils.isEmpty(json.get("visible").toString())) {
                if (json.get("visible").toString().equalsIgnoreCase("yes")) {
                    ((View) tv).setVisibility(View.VISIBLE);
                } else
                    ((View) tv).setVisibility(View.GONE);
            }

            // Redraws the styled view.
            tv.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadSimilarProducts(final String productId, final ProductViewHolder holder, final View bottomSheetLayout, final int position) {
        // Sends three multipart form bodies: the text [20], AnalyticsKeys.valueZero in brackets,
        // and the raw product id; the request runs on an IO thread and reports on the main thread.
        RequestBody pageNumber = RequestBody.create(MediaType.parse("multipart/form-data"), "[20]");
        RequestBody scrollNumber = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + AnalyticsKeys.valueZero + "]");
        RequestBody pid = RequestBody.create(MediaType.parse("multipart/form-data"), productId);
        HttpService.getInstance().getMSDBrandInfoAndSimilarData(pid, pageNumber, scrollNumber, null, false, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MsdRecommendationResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull MsdRecommendationResponse response) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        try {
                            if (!GeneralUtils.isNullOrEmpty(response.getData())) {
                                // Each non-empty list entry in the response data is turned into
                                // JSON text by Gson and back into org.json objects, replacing
                                // recommendedItems and setting a new sheet adapter, so if several
                                // entries are lists the last non-empty one is what stays shown.
                                for (Object object : response.getData()) {
                                    if (object instanceof List) {
                                        if (!GeneralUtils.isNullOrEmpty((List) object)) {
                                            String json = new Gson().toJson(object, new TypeToken<ArrayList<Object>>() {
                                            }.getType());
                                            JSONArray yourArray = new JSONArray(json);
                                            recommendedItems.clear();
                                            for (int i = 0; i < yourArray.length(); i++) {
                                                recommendedItems.add(yourArray.getJSONObject(i));
                                            }
                                            if (!GeneralUtils.isNullOrEmpty(recommendedItems)) {
                                                if (bottomSheetLayout != null) {
                                                    // These are the adapter's sheet fields, which belong
                                                    // to the most recently opened sheet;
                                                    // bottomSheetLayout itself is only null-checked.
                                                    bottomSheetContent.setVisibility(View.VISIBLE);
                                                    bottomSheetEmpty.setVisibility(View.GONE);
                                                    bottomSheetLoader.setVisibility(View.GONE);
                                                    final RecommendationAdapter3 adapter = new RecommendationAdapter3(activity, recommendedItems, null, 1, screenName, AnalyticsKeys.valueZero, "", null, "PLP", false, true, null, "NA", productId);
                                                    bottomSheetList.setAdapter(adapter);
                                                }
                                            } else {
                                                if (bottomSheetLayout != null) {
                                                    bottomSheetContent.setVisibility(View.GONE);
                                                    bottomSheetEmpty.setVisibility(View.VISIBLE);
                                                    bottomSheetMessage.setText(activity.getResources().getString(R.string.no_similar_products));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while converting, such as an entry that is not a JSON
                            // object, shows the no-similar-products message and logs the error.
                            if (bottomSheetLayout != null) {
                                bottomSheetContent.setVisibility(View.GONE);
                                bottomSheetEmpty.setVisibility(View.VISIBLE);
                                bottomSheetMessage.setText(activity.getResources().getString(R.string.no_similar_products));
                            }
                            GeneralUtils.logError(activity, e);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // A failed request swaps the content for the empty view with the error
                        // wording of the message.
                        if (bottomSheetLayout != null) {
                            bottomSheetContent.setVisibility(View.GONE);
                            bottomSheetEmpty.setVisibility(View.VISIBLE);
                            bottomSheetMessage.setText(activity.getString(R.string.no_similar_products_found_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    // Keeps only the variant parts whose leading count is above one; two parts go on separate lines.
    private String formatVariantCount(String variantCount) {
        String formattedVariants = "";
        // Only the first two pipe-separated parts are read, and a part whose first token is not a
        // number is skipped after printing the error; the first part is kept as written and the
        // second is trimmed.
        if (variantCount.contains("|")) {
            StringBuilder variant = new StringBuilder("");
            boolean showVariantOnNextLine = false;
            String[] containsVariant = variantCount.split("\\|");

            try {
                if (!TextUtils.isEmpty(containsVariant[0])) {
                    String[] eachVariant = containsVariant[0].trim().split("\\s+");
                    if (Integer.parseInt(eachVariant[0]) > 1) {
                        variant.append(containsVariant[0]);
                        showVariantOnNextLine = true;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }


            try {
                if (!TextUtils.isEmpty(containsVariant[1])) {
                    String[] eachVariant = containsVariant[1].trim().split("\\s+");
                    if (Integer.parseInt(eachVariant[0]) > 1) {
                        if (showVariantOnNextLine) {
                            variant.append("\n");
                        }
                        variant.append(containsVariant[1].trim());
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            formattedVariants = variant.toString();
        } else {
            // Without a pipe the whole text is kept when its first token is above one: "2 Colours"
            // stays, while "1 Colour" gives an empty string, which hides the variant view.
            String[] eachVariant = variantCount.split("\\s+");
            try {
                if (Integer.parseInt(eachVariant[0]) > 1) {
                    formattedVariants = variantCount;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return formattedVariants;
    }

    private void onWishlistClicked(ProductViewHolder holder, int position, final Product product) {
        // A complete customer gets the pending flag and an immediate updateWishlistIcon call,
        // which sends the add or remove. Otherwise a login toast appears and, by the
        // is_MPL_Android_MNL_Login_True_V1 flag (default true), either the mobile login join
        // screen or LoginActivity opens, tagged search or product by the activity's search view
        // state.
        if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
            holder.wishlistPending = true;
            updateWishlistIcon(product, holder);
        } else {
            activity.displayToastWithTrackError(activity.getString(R.string.snackbar_login_to_add_to_wishlist), Toast.LENGTH_SHORT, screenName, false, false, "PLP");
            if (AppPreferences.getInstance(activity).getBoolean("is_MPL_Android_MNL_Login_True_V1", true)) {
                Intent intent = new Intent(activity, ActivityMobileLogin.class);
                intent.putExtra("INTENT_PARAM_SCREEN_NAME", screenName);
                intent.putExtra("INTENT_PARAM_SECTION_NAME", activity.isSearchView() ? "search" : "product");
                GeneralUtils.showJoinScreenForActivity(activity, null, false, 0, intent);
            } else {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("INTENT_PARAM_SCREEN_NAME", screenName);
                intent.putExtra("INTENT_PARAM_SECTION_NAME", activity.isSearchView() ? "search" : "product");
                activity.startActivity(intent);
            }

        }
    }

    private void showSimilarProductsSheet(final ProductViewHolder holder, final String productId, final int position) {
        // Inflates the sheet against the activity's content view for layout params without
        // attaching it, starts the request, then binds the sheet views into the adapter fields.
        // The request callbacks are posted to the main thread, so they run after this method has
        // assigned those fields.
        View bottomSheetLayout = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_similar_products, activity.findViewById(android.R.id.content), false /* attachToRoot */);
        loadSimilarProducts(productId, holder, bottomSheetLayout, position);
        bottomSheetList = bottomSheetLayout.findViewById(R.id.bottom_sheet_list);
        bottomSheetLoader = bottomSheetLayout.findViewById(R.id.bottom_sheet_loader);
        bottomSheetContent = bottomSheetLayout.findViewById(R.id.bottom_sheet_content);
        bottomSheetEmpty = bottomSheetLayout.findViewById(R.id.bottom_sheet_empty);
        bottomSheetMessage = bottomSheetLayout.findViewById(R.id.empty_message);
        bottomSheetRetry = bottomSheetLayout.findViewById(R.id.retry);
        bottomSheetContent.setVisibility(View.VISIBLE);
        bottomSheetEmpty.setVisibility(View.GONE);
        bottomSheetLoader.setVisibility(View.VISIBLE);
        // Retry puts the sheet back into its loading state and repeats the same request for this
        // product.
        bottomSheetRetry.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                bottomSheetContent.setVisibility(View.VISIBLE);
                bottomSheetEmpty.setVisibility(View.GONE);
                bottomSheetLoader.setVisibility(View.VISIBLE);
                loadSimilarProducts(productId, holder, bottomSheetLayout, position);
            }
        });
        bottomSheetList.setHasFixedSize(false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        bottomSheetList.setLayoutManager(layoutManager);
        activity.showBottomSheet(bottomSheetLayout);
    }
}
