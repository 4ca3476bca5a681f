/*
 * Feeds a RecyclerView inside MSDDrivenPLPActivity from one mixed list: String entries become a
 * query header, HeroBanners entries become banner rows, other non-null entries are bound as
 * ProductInfoData products, and one extra trailing position is a loading footer. Binding a product
 * wires its row click to ProductDetailActivity with analytics extras, its similar or compare
 * button to a bottom sheet, and its wishlist button to a pending-toggle flag on the holder. The
 * wishlist path runs toggleWishlist, then updateWishlistIcon, which checks the wishlist stored in
 * AppPreferences and calls addToWishlist or removeFromWishlist. The similar-products path runs
 * showSimilarProductsSheet, then loadSimilarProducts for product ids, then fetchProductsInfo for
 * details shown in a horizontal ProductListAdapter2. Network calls run on the io scheduler and
 * deliver on the main thread, and the sheet's status views live in adapter fields that each new
 * sheet rebinds.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.LoginActivity;
import com.brasalio.tatacliq.activities.MSDDrivenPLPActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.WishListActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics3.AnalyticsEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.listeners.ActionListener;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.model.CustomerWishLists;
import com.brasalio.tatacliq.model.HeroBanners;
import com.brasalio.tatacliq.model.ProductInfo;
import com.brasalio.tatacliq.model.ProductInfoData;
import com.brasalio.tatacliq.model.msd.MsdRecommendationResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.FlowLayout;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Product rows use whichever type setProductViewType last stored, but onCreateViewHolder builds a
 * ProductViewHolder only for VIEW_TYPE_ITEM or VIEW_TYPE_GRID, so the stored value should be one
 * of those two before any rows are bound.
 */
public class RecommendationAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * VIEW_TYPE_LOADING is also the fallback for null entries and for the footer position past the
     * list, and onCreateViewHolder maps any type without its own case to the loading layout.
     */
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_GRID = 2;
    private static final int VIEW_TYPE_TRENDING = 4;
    private static final int VIEW_TYPE_BANNER = 5;
    // View type used for product rows, shared by all instances
    private static int productViewType;
    /**
     * Being public, other code can also read or change it. When the footer binds, true shows the
     * progress bar and hides the loading container, and false does the reverse.
     */
    public boolean showLoadMore;

    /**
     * getItems returns this same list object, so changes made through it change what the adapter
     * shows once the adapter is notified.
     */
    private List<Object> items = new ArrayList<>();
    private MSDDrivenPLPActivity activity;
    /**
     * Position at which binding switches the footer's load-more state off. A value of 0 turns that
     * check off.
     */
    private int nextPageIndex;
    private String screenName;
    private String searchQuery;
    /**
     * These views belong to the similar-products sheet opened last. showSimilarProductsSheet
     * assigns them, and network callbacks touch them only while their own sheet view is still
     * similarSheetView.
     */
    private RecyclerView resultsList;
    private ProgressBar resultsLoader;
    private RelativeLayout resultsContainer;
    private RelativeLayout emptyStateContainer;
    private TextView errorMessage;
    private TextView retryButton;
    /**
     * Identity of the sheet opened last. Each callback compares its own view with it before
     * touching the shared status views.
     */
    private View similarSheetView;
    private ActionListener loadMoreListener;
    /**
     * Gates the search-result click tracking call in the product click handler.
     */
    private boolean isRecommendationTracking;
    /**
     * Picks main_list_grid over main_list_gy for grid rows, and decides which footer and offer
     * views bindProductItem hides.
     */
    private boolean gridMode;

    public RecommendationAdapter2(MSDDrivenPLPActivity activity) {
        this.activity = activity;
    }

    public void setScreenName(String value) {
        this.screenName = value;
    }

    public void setNextPageIndex(int nextPageIndex) {
        this.nextPageIndex = nextPageIndex;
    }

    /**
     * Writes the static field, so the value holds for every instance of this adapter, not only
     * this one.
     */
    public void setProductViewType(int value) {
        RecommendationAdapter2.productViewType = value;
    }

    /**
     * One more than the list, so the last position is always the loading footer. With 20 items,
     * positions 0 to 19 are entries and position 20 is the footer.
     */
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    /**
     * Entries are checked in order. A String gives the header type, a HeroBanners gives the banner
     * type, and any other non-null object gives productViewType. A null entry or the footer
     * position gives VIEW_TYPE_LOADING.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.size() > position) {
            Object object = items.get(position);
            if (object instanceof String) {
                return VIEW_TYPE_TRENDING;
            } else if (object instanceof HeroBanners) {
                return VIEW_TYPE_BANNER;
            } else if (object != null) {
                return productViewType;
            }
        }
        return VIEW_TYPE_LOADING;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Decides showLoadMore, which the loading footer reads when it binds. With 20 items the
        // count is 21, so binding position 18 sets the flag and calls the load-more listener,
        // which may clear it. If nextPageIndex is 21, position 18 also equals 21 - 3, so the flag
        // is cleared at once. The flag is shared state, so its value depends on the order rows
        // are bound.
        if (this.loadMoreListener != null && position == this.getItemCount() - 3) {
            this.showLoadMore = true;
            this.loadMoreListener.onAction();
            if (position == nextPageIndex - 3) {
                this.showLoadMore = false;
            }
        } else if (nextPageIndex != 0 && position == nextPageIndex) {
            // Rows bound past the trigger clear the flag when they reach nextPageIndex. An index
            // of 0 skips this check.
            this.showLoadMore = false;
        }

        // Comparing with productViewType rather than a fixed constant lets both the list and the
        // grid product types reach this branch. The entry is cast to ProductInfoData, so product
        // entries must be of that type.
        if (holder.getItemViewType() == productViewType) {
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            ProductInfoData product = (ProductInfoData) items.get(position);
            bindProductItem(product, productViewHolder, position);
            // Runs after bindProductItem on every bind. While the holder's pending flag is clear,
            // it only sets the icon from the stored wishlist.
            updateWishlistIcon(product, productViewHolder);

        } else if (holder.getItemViewType() == VIEW_TYPE_LOADING) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.contentOverlay.setVisibility(View.VISIBLE);
            loadingViewHolder.loadingLabel.setText(this.activity.getString(R.string.msg_loading));
            loadingViewHolder.progressBar.setVisibility(this.showLoadMore ? View.VISIBLE : View.GONE);
            loadingViewHolder.loadingContainer.setVisibility(this.showLoadMore ? View.GONE : View.VISIBLE);
            loadingViewHolder.bottomBar.setVisibility(View.GONE);

        } else if (holder.getItemViewType() == VIEW_TYPE_TRENDING) {
            MessageViewHolder messageHolder = (MessageViewHolder) holder;
            messageHolder.bannerImage.setVisibility(View.GONE);

            String resultCount = (String) items.get(position);

            // A header entry of "0" hides the message text. The banner image is hidden either way.
            if ("0".equalsIgnoreCase(resultCount)) {
                messageHolder.messageText.setVisibility(View.GONE);
            } else {
                SpannableStringBuilder messageBuilder = new SpannableStringBuilder();

                // Query without results
                final String part1 = "'0' result found for \"";
                messageBuilder.append(part1);

                // The leading text gets a NORMAL span and the entry text a BOLD one. For entry
                // "shoez" and searchQuery "shoes" the text reads '0' result found for "shoez".
                // Showing results for "shoes", with shoez and shoes in bold.
                int styleStart = messageBuilder.length();
                messageBuilder.append(resultCount);
                messageBuilder.setSpan(new StyleSpan(Typeface.NORMAL), 0, styleStart, 0);
                messageBuilder.setSpan(new StyleSpan(Typeface.BOLD), styleStart, messageBuilder.length(), 0);

                // Query the results are shown for
                SpannableStringBuilder freshRecommendationBuilder = new SpannableStringBuilder();

                final String part2 = "\". Showing results for \"";
                freshRecommendationBuilder.append(part2);

                styleStart = freshRecommendationBuilder.length();
                // A null searchQuery leaves empty quotes rather than the text null.
                freshRecommendationBuilder.append(searchQuery != null ? searchQuery : "");
                freshRecommendationBuilder.append("\"");
                freshRecommendationBuilder.setSpan(new StyleSpan(Typeface.NORMAL), 0,
                        styleStart, 0);
                freshRecommendationBuilder.setSpan(new StyleSpan(Typeface.BOLD), styleStart,
                        freshRecommendationBuilder.length(), 0);

                // Appending a SpannableStringBuilder carries its spans over, so the second part
                // keeps its NORMAL and BOLD ranges, shifted to their new offsets.
                messageBuilder.append(freshRecommendationBuilder);

                messageHolder.messageText.setText(messageBuilder, TextView.BufferType.SPANNABLE);
                messageHolder.messageText.setVisibility(View.VISIBLE);
            }
        } else if (holder.getItemViewType() == VIEW_TYPE_BANNER) {
            MessageViewHolder messageHolder = (MessageViewHolder) holder;
            HeroBanners heroBanners = (HeroBanners) items.get(position);
            messageHolder.messageText.setVisibility(View.GONE);
            if (heroBanners != null) {
                messageHolder.bannerImage.setVisibility(View.VISIBLE);

                // Show banner image
                GlideImageLoader.loadBitmapWithoutAnimation(activity, heroBanners.getPlpBannerImage(), false,
                        new CustomTarget<Bitmap>() {
                            // The loaded bitmap goes straight into the holder's banner image.
                            // onLoadCleared below leaves that image as it is.
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap>
                                    glideAnimation) {
                                messageHolder.bannerImage.setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });

                // setPadding takes pixels, so the 10 is a raw pixel gap below the banner.
                messageHolder.itemView.setPadding(0, 0, 0, 10);
                // The redirection URL, title and screenName go to
                // GeneralUtils.showNotificationSimple. The flag and the empty strings after them
                // are fixed values.
                messageHolder.itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        GeneralUtils.showNotificationSimple(activity, heroBanners.getRedirectionURL(),
                                heroBanners.getPlpBannerTitle(), screenName, false, "", "", "");
                    }
                });
            } else {
                messageHolder.bannerImage.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_list_item, parent, false);
            return new ProductViewHolder(view);
        } else if (viewType == VIEW_TYPE_GRID) {
            // The grid type has two layouts. gridMode picks between them, and bindProductItem
            // later hides views according to the same flag.
            int layoutRes = this.gridMode ? R.layout.main_list_grid : R.layout.main_list_gy;

            View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            return new ProductViewHolder(view);
        } else if (viewType == VIEW_TYPE_TRENDING) {
            // Header and banner rows share header_banner and MessageViewHolder. Binding decides
            // whether the text or the image is visible.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_banner, parent, false);
            return new MessageViewHolder(view);
        } else if (viewType == VIEW_TYPE_BANNER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_banner, parent, false);
            return new MessageViewHolder(view);
        } else {
            // Every other type, including VIEW_TYPE_LOADING and any value with no case here, gets
            // the loading layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Object> getItems() {
        return items;
    }

    public int getProductViewType() {
        return productViewType;
    }

    public void setGridMode(boolean value) {
        this.gridMode = value;
    }

    public void setLoadMoreListener(ActionListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Resets a recycled ProductViewHolder for a new product in order: optional sections, text and
     * image, price and discount, then listeners for the row, the similar or compare button and the
     * wishlist. position is captured by the listeners, so a click reports the index the row had
     * when it was last bound.
     */
    private void bindProductItem(final ProductInfoData product, final ProductViewHolder holder, final int position) {

        // Grid rows in grid mode clear tags added by earlier binds, and other rows hide the
        // loading overlay instead. Variants are hidden in both cases.
        if (this.gridMode && productViewType == VIEW_TYPE_GRID) {
            holder.tagsLayout.removeAllViews();
            holder.variantsLayout.setVisibility(View.GONE);
        } else {
            holder.loadingOverlay.setVisibility(View.GONE);
            holder.variantsLayout.setVisibility(View.GONE);
        }

        holder.productName.setText(product.getProductName());
        // Kept on the holder for the Facebook event logged after a successful wishlist add.
        holder.productId = product.getProductListingId();
        // the products info's image url is whole, as the carousels that fetch it take it
        String[] imgUrl = new String[]{product.getImageURL()};
        GlideImageLoader.loadIntoView(activity, holder.productImage, imgUrl[0], true, 0);
        // Prices show only when an MRP exists. With MRP "999" and selling price "799", 799 is
        // shown and 999 is struck through. An empty selling price, or one equal to the MRP string,
        // shows the MRP alone. The comparison is on strings, so "999" and "999.0" count as
        // different.
        if (product.getMrp() != null) {
            holder.badgeLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(product.getSellingPrice()) && !product.getSellingPrice().equals(product.getMrp())) {
                holder.sellingPrice.setText(product.getSellingPrice());
                holder.mrpPrice.setText(product.getMrp());
                holder.mrpPrice.setVisibility(View.VISIBLE);
                // The strike-through flag is OR-ed into the existing paint flags, so other flags
                // are kept.
                holder.mrpPrice.setPaintFlags(holder.mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.sellingPrice.setText(product.getMrp());
                holder.mrpPrice.setVisibility(View.GONE);
            }

            // Only a positive discount shows the label. A discount of 25 gives "(25% OFF)", while
            // 0 or a negative value hides it.
            if (!TextUtils.isEmpty(String.valueOf(product.getDiscount())) && product.getDiscount() > 0) {
                holder.discountLabel.setVisibility(View.VISIBLE);
                holder.discountLabel.setText("(" + product.getDiscount() + "% OFF)");
            } else {
                holder.discountLabel.setVisibility(View.GONE);
            }

        } else {
            holder.badgeLayout.setVisibility(View.GONE);
        }

        // List rows hide the offer text and the list footer. Grid rows hide only the grid footer.
        if (!this.gridMode) {
            holder.offerText.setVisibility(View.GONE);
            holder.listFooter.setVisibility(View.GONE);
        } else {
            holder.gridFooter.setVisibility(View.GONE);
        }

        // Handle NavigatePDP
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Map<String, String> valueMap = new HashMap<>();
                String referenceId = "";
                try {
                    // With position 3 and listing id P123 the id reads RPLP:Recommendation PLP::3:
                    // : ::P123. The concatenation always gives a non-empty string, so the map
                    // below is always filled.
                    referenceId = "RPLP:Recommendation PLP::" + position + ": : ::" + product.getProductListingId();
                } catch (Exception e) {
                    referenceId = "";
                }
                String referrerPageType = "RPLP";

                // The pin code comes from preferences with a fixed fallback. The last argument is
                // the listing id and the name joined by a colon, or empty when either is missing.
                if (isRecommendationTracking) {
                    AnalyticsTracker.trackSearchResultClick(activity, activity.getTrackingPageId(),
                            "RPLP", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"),
                            false, product != null && !TextUtils.isEmpty(product.getProductListingId()) && !TextUtils.isEmpty(product.getProductName()) ? product.getProductListingId() + ":" + product.getProductName() : "");
                }

                // The carousel click is logged only when activity.msdWidgetId is non-empty, with
                // the row index as the position.
                if (!TextUtils.isEmpty(activity.msdWidgetId)) {
                    AnalyticsEvents.logCarouselClick("",
                            "",
                            product.getProductListingId(),
                            "",
                            "",
                            String.valueOf(position),
                            "RPLP",
                            activity.msdWidgetId);
                }

                // The badge event depends on productIdLabel being visible at click time and sends
                // the label's text as the badge.
                if (holder.productIdLabel.getVisibility() == View.VISIBLE)
                    AnalyticsTracker.trackProductBadge(product.getProductListingId(), holder.productIdLabel.getText().toString(), "", activity, screenName, "PLP",
                            AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false);


                if (!referenceId.isEmpty()) {

                    valueMap.put("tul.variable.previousScreenName", screenName);
                    valueMap.put("previouspageType", referrerPageType);
                    valueMap.put("tul.cta.ctaICID2", referenceId);
                    valueMap.put("tul.cta.ctaClicks", "1");
                    valueMap.put("tul.cta.ctaFrameID", "");
                    valueMap.put("tul.cta.ctaName", "");

                }

                // Gson turns the map into a JSON object string, which is never empty, so the CTA
                // extra is always added.
                String strcta = new Gson().toJsonTree(valueMap).getAsJsonObject().toString();


                Intent intent = new Intent(activity, ProductDetailActivity.class);

                if (!TextUtils.isEmpty(strcta)) {
                    intent.putExtra("ADDITIONAL_CTA_MAP_JSON", strcta);
                }

                // ProductDetailActivity receives the listing id, and screenName under the
                // discover-orient key.
                intent.putExtra("INTENT_PARAM_PRODUCT_ID", product.getProductListingId());
                intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", screenName);
                activity.startActivity(intent);
            }
        });

        // A layout with a similar button uses it. Otherwise list rows fall back to the compare
        // button, and both open the same sheet. Grid rows without a similar button get neither
        // listener.
        if (holder.similarButton != null) {
            holder.similarButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    showSimilarProductsSheet(holder, product.getProductListingId());
                }
            });
        } else if (!this.gridMode) {
            if (holder.compareButton != null) {
                holder.compareButton.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        showSimilarProductsSheet(holder, product.getProductListingId());
                    }
                });
            }
        }


        // Layouts provide one of two wishlist views. The fallback is used whenever wishlistButton
        // is absent, and both call toggleWishlist.
        if (holder.wishlistButton != null) {
            holder.wishlistButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    toggleWishlist(holder, position, product);
                }
            });
        } else {
            holder.wishlistFallbackButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    toggleWishlist(holder, position, product);
                }
            });
        }

        // The badge icon and id label are hidden on every bind, so recycled rows do not keep them.
        holder.badgeIcon.setVisibility(View.GONE);

        holder.productIdLabel.setVisibility(View.GONE);

        holder.productIdLabel.setVisibility(View.GONE);
    }

    /**
     * holder.isWishlisted acts as a pending-toggle flag. When it is set, membership of the winning
     * USS id in the stored list decides whether a remove or an add request is sent. When it is
     * clear, only the icon is refreshed. Empty stored data sends an add request when the flag is
     * set. A null product does nothing, not even a pending toggle.
     */
    private void updateWishlistIcon(ProductInfoData product, ProductViewHolder holder) {
        // The stored wishlist is a JSON string in preferences, and an empty value means nothing is
        // stored.
        String wishListData = AppPreferences.getInstance(activity).getString2("PREF_USER_WISHLIST", "");
        if (TextUtils.isEmpty(wishListData) && product != null && holder.isWishlisted) {
            addToWishlist(product, holder);
        } else if (!TextUtils.isEmpty(wishListData) && product != null) {
            try {
                Gson gson = new Gson();
                // Parsed into a raw List, where JSON string entries come back as Strings. contains
                // therefore matches when a stored id's text equals the winning USS id.
                List<String> list = gson.fromJson(wishListData, List.class);
                if (list != null) {
                    if (list.contains(product.getWinningUssID())) {
                        if (holder.isWishlisted) {
                            removeFromWishlist(product, holder);
                        } else {
                            if (holder.wishlistButton != null) {
                                holder.wishlistButton.setImageResource(R.drawable.ic_wishlist_empty);
                            } else {
                                holder.wishlistFallbackButton.setImageResource(R.drawable.ic_wishlist_empty);
                            }
                        }
                    } else {
                        if (holder.isWishlisted) {
                            addToWishlist(product, holder);
                        } else {
                            if (holder.wishlistButton != null) {
                                holder.wishlistButton.setImageResource(R.drawable.ic_wishlist_full);
                            } else {
                                holder.wishlistFallbackButton.setImageResource(R.drawable.ic_wishlist_full);
                            }
                        }
                    }
                }
            } catch (JsonSyntaxException exception) {
                // Malformed stored JSON is only logged. The icon stays as it was and no request is
                // sent.
                exception.printStackTrace();
            }
        }
    }

    /**
     * Requests similar products for productId, then passes the returned ids to fetchProductsInfo.
     * holder is passed along, and view ties the result to the sheet that asked for it.
     */
    private void loadSimilarProducts(String productId, ProductViewHolder holder,
                                     View view) {
        AnalyticsTracker.trackPlpSimilarProducts(activity, screenName, "PLP",
                AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false);

        // Each value is sent as a multipart/form-data part. The count and column values are
        // wrapped as one-element JSON arrays, such as [20], while the product id is sent bare.
        String jsonMapNumberOfProducts = "[" + 20 + "]";
        String jsonMapRequiredDataColumns = "[" + AnalyticsKeys.valueZero + "]";
        String extraData = productId;

        RequestBody mapNumbrOfProducts = RequestBody.create(MediaType.parse("multipart/form-data"), jsonMapNumberOfProducts);
        RequestBody mapRequiredDataColumns = RequestBody.create(MediaType.parse("multipart/form-data"), jsonMapRequiredDataColumns);
        RequestBody extra_data = RequestBody.create(MediaType.parse("multipart/form-data"), extraData);

        HttpService.getInstance().getMSDBrandInfoAndSimilarData(extra_data,
                mapNumbrOfProducts, mapRequiredDataColumns, null, false, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MsdRecommendationResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MsdRecommendationResponse response) {
                        // A missing or finishing activity drops the response without touching any
                        // views.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        } else {
                            try {
                                // Empty data, or entries that are all blank once joined and
                                // stripped of spaces, shows the empty state. Otherwise entries are
                                // joined with commas, runs of commas collapse and spaces are
                                // removed. For example, ["P1", "", " P2"] becomes P1,, P2, then
                                // P1, P2, then P1,P2.
                                if (!GeneralUtils.isNullOrEmpty(response.getData())
                                        && !TextUtils.join("", response.getData()).replaceAll(" ", "").isEmpty()){
                                    String products =
                                            TextUtils.join(",", response.getData()).replaceAll(",+", ",").replaceAll(" ", "");
                                    fetchProductsInfo(products, holder, view);
                                } else if (view != null && view == similarSheetView) {
                                    resultsContainer.setVisibility(View.GONE);
                                    emptyStateContainer.setVisibility(View.VISIBLE);
                                    errorMessage.setText(activity.getResources().getString(R.string.text_plp_no_products_found_for));
                                }
                            } catch (Exception exp) {
                                // The status views are adapter fields rebound by each
                                // showSimilarProductsSheet call. A late callback from an earlier
                                // request leaves them to the sheet opened last.
                                if (view != null && view == similarSheetView) {
                                    resultsContainer.setVisibility(View.GONE);
                                    emptyStateContainer.setVisibility(View.VISIBLE);
                                    errorMessage.setText(activity.getResources().getString(R.string.text_plp_no_products_found_for));
                                }
                                GeneralUtils.logError(activity, exp);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // Network errors show the bottom-sheet error text rather than the
                        // no-products text. The sheet's retry button can then repeat the request.
                        if (view != null && view == similarSheetView) {
                            resultsContainer.setVisibility(View.GONE);
                            emptyStateContainer.setVisibility(View.VISIBLE);
                            errorMessage.setText(activity.getString(R.string.text_express_bottomsheet_error));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fetches details for a comma-separated id list and shows them in the sheet. An empty list
     * returns with no request and no view change.
     */
    private void fetchProductsInfo(String products, ProductViewHolder holder, View view){
        if(TextUtils.isEmpty(products))
            return;
        // Load Similar Products
        HttpService.getInstance().getProductsInfo(products)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ProductInfo result) {
                        // Only a non-null result with results fills the list. The loader is hidden
                        // and a new ProductListAdapter2 replaces any adapter the list had.
                        if ((result != null && !GeneralUtils.isNullOrEmpty(result.getResults()))) {

                            if (GeneralUtils.isNullOrEmpty(result.getResults())) {
                                if (view != null && view == similarSheetView) {
                                    resultsContainer.setVisibility(View.GONE);
                                    emptyStateContainer.setVisibility(View.VISIBLE);
                                    errorMessage.setText(activity.getResources().getString(R.string.text_plp_no_products_found_for));
                                }
                            } else {
                                if (view != null && view == similarSheetView) {
                                    resultsContainer.setVisibility(View.VISIBLE);
                                    emptyStateContainer.setVisibility(View.GONE);
                                    resultsLoader.setVisibility(View.GONE);

                                    // The new adapter receives the results, screenName and the
                                    // RPLP page tag. The other arguments are fixed values.
                                    ProductListAdapter2 adapter = new ProductListAdapter2(activity, result.getResults(), null, 1, screenName,
                                            AnalyticsKeys.valueZero, "",
                                            null, "RPLP");
                                    resultsList.setAdapter(adapter);
                                }
                            }
                        } else {
                            if (view != null && view == similarSheetView) {
                                resultsContainer.setVisibility(View.GONE);
                                emptyStateContainer.setVisibility(View.VISIBLE);
                                errorMessage.setText(activity.getResources().getString(R.string.text_plp_no_products_found_for));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // With no current sheet view, or a finishing activity, the error goes
                        // through the overload that takes no message view.
                        if (view != null && view == similarSheetView && !activity.isFinishing()) {
                            resultsContainer.setVisibility(View.GONE);
                            emptyStateContainer.setVisibility(View.VISIBLE);
                            activity.handleRetrofitError(t, screenName, errorMessage, "RLP");
                        } else {
                            activity.handleRetrofitError(t, screenName, "RLP");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A complete customer gets the pending flag set, and updateWishlistIcon then sends the add or
     * remove request. Anyone else gets a login toast and a login screen, with no change to the
     * wishlist.
     */
    private void toggleWishlist(ProductViewHolder holder, int position, ProductInfoData product) {
        if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
            holder.isWishlisted = true;
            updateWishlistIcon(product, holder);
        } else {
            activity.displayToastWithTrackError(activity.getString(R.string.please_login_error), Toast.LENGTH_SHORT,
                    this.screenName, false, false, "RLP");
            // The preference defaults to true, so when nothing is stored the mobile login screen
            // is shown through GeneralUtils.showJoinScreenForActivity. A false value opens
            // LoginActivity directly. Both screens get the screen name and a section of search or
            // product.
            boolean isMNLMPOld =
                    AppPreferences.getInstance(activity).getBoolean("is_MPL_Android_MNL_Login_True_V1", true);
            if (isMNLMPOld) {
                Intent intent;
                intent = new Intent(activity, ActivityMobileLogin.class);
                intent.putExtra("INTENT_PARAM_SCREEN_NAME", screenName);
                intent.putExtra("INTENT_PARAM_SECTION_NAME", activity.isFromSearch() ? "search" : "product");
                GeneralUtils.showJoinScreenForActivity(activity, null, false, 0, intent);
            } else {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("INTENT_PARAM_SCREEN_NAME", screenName);
                intent.putExtra("INTENT_PARAM_SECTION_NAME", activity.isFromSearch() ? "search" : "product");
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Builds a fresh sheet on each call and makes it the current one, so pending callbacks from
     * any earlier sheet stop updating views.
     */
    private void showSimilarProductsSheet(ProductViewHolder holder, String productId) {
        // Inflated against the content view for its layout parameters but not attached.
        // showBottomSheet displays it.
        View view = activity.getLayoutInflater().inflate(R.layout.layout_similarproduct,
                (ViewGroup) activity.findViewById(android.R.id.content), false);

        similarSheetView = view;
        // The request starts before the view fields below are set. Its callbacks come through the
        // main-thread scheduler, so they run only after this method has assigned those fields.
        loadSimilarProducts(productId, holder, view);

        resultsList = view.findViewById(R.id.similarResultsList);
        resultsLoader = view.findViewById(R.id.similarLoader);
        resultsContainer = view.findViewById(R.id.similarResultsContainer);
        emptyStateContainer = view.findViewById(R.id.similarEmptyStateContainer);
        errorMessage = view.findViewById(R.id.similarErrorMessage);
        retryButton = view.findViewById(R.id.similarRetryBtn);
        {
            resultsContainer.setVisibility(View.VISIBLE);
            emptyStateContainer.setVisibility(View.GONE);
            resultsLoader.setVisibility(View.VISIBLE);
            // Retry restores the loading state and repeats the request with the same view. That
            // view still counts as current unless a newer sheet has been opened.
            retryButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    resultsContainer.setVisibility(View.VISIBLE);
                    emptyStateContainer.setVisibility(View.GONE);
                    resultsLoader.setVisibility(View.VISIBLE);
                    loadSimilarProducts(productId, holder, view);
                }
            });

            resultsList.setHasFixedSize(false);
            // Similar products scroll horizontally in a single row.
            LinearLayoutManager gridLayout = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            resultsList.setLayoutManager(gridLayout);

            activity.showBottomSheet(view);
        }
    }

    /**
     * The HUD is hidden on error or completion. The pending flag is cleared on any response or
     * error.
     */
    private void removeFromWishlist(final ProductInfoData product, final ProductViewHolder holder) {

        // Shown before the request. onError and onComplete hide it.
        activity.showProgressHUD(true);

        HttpService.getInstance().removeProductFromWishList(product.getWinningUssID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomerWishLists>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CustomerWishLists mCustomerWishLists) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        } else {
                            // On success the icon changes, a removal snackbar appears and the
                            // delete is tracked.
                            if (mCustomerWishLists.isSuccess()) {
                                if (holder.wishlistButton != null) {
                                    holder.wishlistButton.setImageResource(R.drawable.ic_wishlist_full);
                                } else {
                                    holder.wishlistFallbackButton.setImageResource(R.drawable.ic_wishlist_full);
                                }

                                Snackbar.make(holder.itemView, activity.getString(R.string.msg_product_removed), Snackbar.LENGTH_LONG)
                                        .show();

                                AnalyticsTracker.trackPlpDeleteFromWishlist(activity, screenName, "PLP",
                                        AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false);
                                holder.isWishlisted = false;
                            }
                            holder.isWishlisted = false;
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        } else {
                            activity.hideProgressHUD();
                            activity.handleRetrofitError(t, screenName, "RLP");
                            holder.isWishlisted = false;
                        }
                    }

                    @Override
                    public void onComplete() {
                        activity.hideProgressHUD();
                    }
                });
    }

    /**
     * Sends the add request with the product's listing id and winning USS id. The HUD is shown
     * before the request and hidden on error or completion.
     */
    private void addToWishlist(final ProductInfoData product, final ProductViewHolder holder) {
        if (product == null)
            return;

        // With no winning USS id, only a failure toast is shown. No request is sent and the
        // pending flag is cleared.
        if (TextUtils.isEmpty(product.getWinningUssID())) {
            activity.displayToastWithTrackError(activity.getString(R.string.msg_product_added_wishlist_failed),
                    Toast.LENGTH_SHORT, screenName, false, true, activity.getTrackingPageId());
            holder.isWishlisted = false;

        } else {
            activity.showProgressHUD(true);
            HttpService.getInstance()
                    .addProductToWishList(product.getProductListingId(), product.getWinningUssID(), null, null, false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CustomerWishLists>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CustomerWishLists mCustomerWishLists) {
                            // A null response returns early, so the pending flag stays set.
                            if (activity == null || activity.isFinishing() || mCustomerWishLists == null) {
                                return;
                            } else {
                                // Success shows a snackbar whose action opens WishListActivity,
                                // logs a Facebook add-to-wishlist event and tracks the add.
                                if (mCustomerWishLists.isSuccess()) {
                                    if (holder.wishlistButton != null) {
                                        holder.wishlistButton.setImageResource(R.drawable.ic_wishlist_empty);
                                    } else {
                                        holder.wishlistFallbackButton.setImageResource(R.drawable.ic_wishlist_empty);
                                    }

                                    Snackbar.make(holder.itemView, activity.getString(R.string.msg_product_added_wishlist),
                                            Snackbar.LENGTH_LONG)
                                            .setAction(activity.getString(R.string.action_view_wishlist), view -> {
                                                Intent intent = new Intent(activity, WishListActivity.class);
                                                activity.startActivity(intent);
                                            }).show();

                                    GeneralUtils.logFacebookEvent(activity, holder.productId, product.getProductListingId(),
                                            "fb_mobile_add_to_wishlist", null, "", "");

                                    AnalyticsTracker.trackPlpAddToWishlist(activity, screenName, "PLP",
                                            AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false);

                                } else if ("Failure".equalsIgnoreCase(mCustomerWishLists.getStatus())
                                        && "B9207".equalsIgnoreCase(mCustomerWishLists.getErrorCode())) {

                                    // Reached for a Failure status with error code B9207. It is
                                    // tracked as a server-side error and then shown with the
                                    // limit-reached snackbar. Any other failure shows nothing.
                                    AnalyticsTracker.trackError(activity, screenName, "PLP",
                                            AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"),
                                            false, "server side", activity.getString(R.string.error_wishlist_limit_reached));

                                    Snackbar.make(holder.itemView, activity.getString(R.string.error_wishlist_limit_reached),
                                            Snackbar.LENGTH_LONG)
                                            .setAction(activity.getString(R.string.action_view_wishlist), view -> {
                                                Intent intent = new Intent(activity, WishListActivity.class);
                                                activity.startActivity(intent);
                                            })
                                            .show();
                                }
                                // Cleared after any non-null response while the activity is alive,
                                // whether the add succeeded or not.
                                holder.isWishlisted = false;
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            if (activity == null || activity.isFinishing()) {
                                return;
                            } else {
                                activity.hideProgressHUD();
                                activity.handleRetrofitError(t, screenName, "RLP");
                                holder.isWishlisted = false;
                            }
                        }

                        @Override
                        public void onComplete() {
                            activity.hideProgressHUD();
                        }
                    });
        }
    }

    /**
     * Holder for the footer. onBindViewHolder uses showLoadMore to switch between its progress bar
     * and its loading container.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadingLabel;
        LinearLayout loadingContainer;
        RelativeLayout bottomBar;
        RelativeLayout contentOverlay;

        /**
         * Looks up views once, when the holder is created. Binding only changes their visibility
         * and text.
         */
        LoadingViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progress_bar);
            loadingLabel = v.findViewById(R.id.tv_loading_label);
            loadingContainer = v.findViewById(R.id.ll_loading_container);
            bottomBar = v.findViewById(R.id.rl_bottom_bar);
            contentOverlay = v.findViewById(R.id.content_overlay);
        }
    }

    /**
     * Shared by the list and grid layouts, so a view absent from a layout comes back null.
     * bindProductItem null-checks the similar, compare and wishlist buttons and uses the fallback
     * wishlist view when the main one is absent.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView productImage;
        protected TextView productName;
        TextView productIdLabel;

        TextView mrpPrice;
        protected TextView sellingPrice;

        TextView discountLabel;
        AppCompatImageView badgeIcon;
        FlowLayout tagsLayout;
        LinearLayout variantsLayout;
        AppCompatImageView similarButton;
        AppCompatImageView compareButton;
        AppCompatImageView wishlistButton;
        AppCompatImageView wishlistFallbackButton;

        TextView offerText;
        LinearLayout listFooter;
        LinearLayout gridFooter;

        /**
         * Pending wishlist toggle. toggleWishlist sets it, updateWishlistIcon reads it, and it is
         * cleared after an add or remove request gets a response or an error.
         */
        private boolean isWishlisted;
        private RelativeLayout loadingOverlay;
        private String productId;
        LinearLayout badgeLayout;

        ProductViewHolder(View view) {
            super(view);
            productImage = view.findViewById(R.id.productImage);
            productName = view.findViewById(R.id.productName);

            TextView productBrand = view.findViewById(R.id.productBrand);
            productIdLabel = view.findViewById(R.id.productIdLabel);

            mrpPrice = view.findViewById(R.id.mrpPrice);
            sellingPrice = view.findViewById(R.id.sellingPrice);

            discountLabel = view.findViewById(R.id.discountLabel);
            badgeIcon = view.findViewById(R.id.badgeIcon);
            tagsLayout = view.findViewById(R.id.tagsLayout);
            variantsLayout = view.findViewById(R.id.variantsLayout);
            similarButton = view.findViewById(R.id.similarButton);
            compareButton = view.findViewById(R.id.compareButton);
            wishlistButton = view.findViewById(R.id.wishlistButton);
            wishlistFallbackButton = view.findViewById(R.id.wishlistIconFallback);

            TextView productCoupons = view.findViewById(R.id.productCoupons);
            offerText = view.findViewById(R.id.offerText);

            TextView productAvailabilityDisclaimer = view.findViewById(R.id.productAvailabilityDisclaimer);
            LinearLayout sizes = view.findViewById(R.id.sizes);
            listFooter = view.findViewById(R.id.listFooter);
            gridFooter = view.findViewById(R.id.gridFooter);
            badgeLayout = view.findViewById(R.id.badgeLayout);

            TextView deliveryDate = view.findViewById(R.id.deliveryDate);
            loadingOverlay = view.findViewById(R.id.loadingOverlay);
            TextView dealText = view.findViewById(R.id.dealText);
        }
    }

    /**
     * Used for both the header and banner types. Each bind shows either messageText or
     * bannerImage.
     */
    private class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView messageText;
        AppCompatImageView bannerImage;

        MessageViewHolder(View v) {
            super(v);
            messageText = v.findViewById(R.id.banerMessage);
            bannerImage = v.findViewById(R.id.bannerImage);
        }
    }

}
