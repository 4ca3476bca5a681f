/*
 * Shows recommended products, held as JSON objects, in a RecyclerView, with one footer cell after
 * the last product that shows either a progress bar or a recommendation heading. Each product cell
 * shows a title, an image and a rupee price taken from the object's fields. Tapping a cell opens
 * the product detail screen, and its expand icon opens a bottom sheet of similar products. That
 * sheet is filled by two chained network calls: a recommendation request turns the product id into
 * product codes, then a product info request for those codes feeds a horizontal list. Grid mode,
 * the product view type, the previous screen name and the hero position are set through setters
 * and read while creating and binding cells; the product view type is static, so every instance
 * shares it.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MSDDrivenPLPActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics3.AnalyticsEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.listeners.ActionListener;
import com.brasalio.tatacliq.model.HeroBanners;
import com.brasalio.tatacliq.model.ProductInfo;
import com.brasalio.tatacliq.model.msd.MsdRecommendationResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.FlowLayout;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only when this is non-null does binding the third-to-last position switch the footer into
     * its loading state.
     */
    private ActionListener loadMoreListener;
    /**
     * Decides the footer's content: true shows its progress bar, false shows its heading container
     * instead; onBindViewHolder recomputes it as positions are bound.
     */
    public boolean hasMoreItems;
    /**
     * Product objects in display order; the footer takes the index just past the end, so the item
     * count is always one more than this size.
     */
    private List<JSONObject> products = new ArrayList<>();
    private MSDDrivenPLPActivity activity;
    private boolean gridMode;
    private String previousScreenName;
    /**
     * Position at which binding turns the footer's loading state off; zero disables both hero
     * checks in onBindViewHolder.
     */
    private int heroPosition;
    /**
     * These and the view fields below point at the most recently opened similar-products sheet and
     * are replaced each time showRecommendationSheet runs; the retry button reads them.
     */
    private RecyclerView recyclerView;
    /**
     * Static, so a value set through any instance applies to every RecommendationAdapter; it is
     * both the view type returned for product items and the type onBindViewHolder treats as a
     * product cell.
     */
    private static int productViewType;
    private ProgressBar progressBar;
    private RelativeLayout loadingLayout;
    private RelativeLayout errorLayout;
    private TextView errorText;
    private TextView retryButton;


    /**
     * The activity is used for inflation, resources, starting screens, showing the bottom sheet,
     * click analytics and handling request errors.
     */
    public RecommendationAdapter(MSDDrivenPLPActivity activity) {
        this.activity = activity;
    }

    /**
     * First step of filling a similar-products sheet: asks the recommendation service for product
     * codes related to productId and hands them to fetchProducts; view is the sheet's root, and
     * when it is null only the requests run.
     */
    private void fetchMsdRecommendations(String productId, ProductViewHolder holder, View view) {
        // The callbacks fill this sheet's own views, not those of a sheet opened after it.
        final RelativeLayout loadingLayout = view == null ? null : view.findViewById(R.id.layout_loading);
        final RelativeLayout errorLayout = view == null ? null : view.findViewById(R.id.layout_error);
        final TextView errorText = view == null ? null : view.findViewById(R.id.error_text);

        // Records the similar-products request for analytics, using the saved pin code or a fixed
        // default when none is stored.
        AnalyticsTracker.trackPlpSimilarProducts(activity, previousScreenName, "PLP", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"), false);

        // The request is multipart: a size of twenty, one slot taken from AnalyticsKeys.valueZero,
        // and the product id sent as the category code.
        RequestBody size = RequestBody.create(MediaType.parse("multipart/form-data"), "[20]");
        RequestBody slot = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + AnalyticsKeys.valueZero + "]");
        RequestBody categoryCode = RequestBody.create(MediaType.parse("multipart/form-data"), productId);

        // Network work runs on the io scheduler and results come back on the main thread because
        // the callbacks touch views; since delivery is asynchronous, they arrive after
        // showRecommendationSheet has set up the sheet.
        HttpService.getInstance().getMSDBrandInfoAndSimilarData(categoryCode, size, slot, null, false, false).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                .subscribe(new Observer<MsdRecommendationResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MsdRecommendationResponse response) {

                        // Dropping the result once the activity is gone or finishing keeps the
                        // callback from touching views and resources of a closing screen.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        try {

                            // When the response data is null or empty, no second request is made.
                            // The sheet then says that there are no similar products.
                            if (!GeneralUtils.isNullOrEmpty(response.getData())) {
                                // Joins the codes with commas, collapses runs of commas and
                                // removes spaces; for data A1, an empty entry and B 2, the join
                                // gives A1,,B 2 and the result is A1,B2. A comma at either end is
                                // kept, and data made only of spaces becomes an empty string,
                                // which fetchProducts ignores.
                                String productCodes = TextUtils.join(",", response.getData()).replaceAll(",+", ",").replaceAll(" ", "");
                                fetchProducts(productCodes, holder, view);
                            } else if (view != null) {
                                view.findViewById(R.id.layout_loading).setVisibility(View.GONE);
                                view.findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
                                ((TextView) view.findViewById(R.id.error_text)).setText(activity.getResources().getString(R.string.no_similar_products));
                            }

                        } catch (Exception e) {
                            // Any exception raised while handling the response shows the same
                            // message as empty data and is logged; the view check keeps the
                            // captured layouts from being used when they are null.
                            if (view != null) {
                                loadingLayout.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                                errorText.setText(activity.getResources().getString(R.string.no_similar_products));
                            }
                            GeneralUtils.logError(activity, e);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed recommendation request shows a separate error string and is not
                        // logged here; the retry button reruns both steps.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if (view != null) {
                            loadingLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            errorText.setText(activity.getString(R.string.no_similar_products_error));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Second step: loads full product info for the comma-separated codes and shows the results in
     * the sheet's horizontal list through a new ProductListAdapter2; with a null view the request
     * still runs, but nothing is shown.
     */
    private void fetchProducts(String productCodes, ProductViewHolder holder, View view) {
        // The callbacks fill this sheet's own views, not those of a sheet opened after it.
        final RelativeLayout loadingLayout = view == null ? null : view.findViewById(R.id.layout_loading);
        final RelativeLayout errorLayout = view == null ? null : view.findViewById(R.id.layout_error);
        final TextView errorText = view == null ? null : view.findViewById(R.id.error_text);

        // An empty code string makes no request, so the sheet keeps its current state, normally
        // still loading; this happens, for instance, when the recommendation data held only
        // spaces.
        if (TextUtils.isEmpty(productCodes)) {
            return;
        }

        // Same threading as the first step: the request runs on io, and the views are updated on
        // the main thread.
        HttpService.getInstance().getProductsInfo(productCodes).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                .subscribe(new Observer<ProductInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProductInfo productInfo) {
                        // Success needs a non-null response with a non-empty results list;
                        // anything else shows the no-similar-products message.
                        if (productInfo != null && !GeneralUtils.isNullOrEmpty(productInfo.getResults())) {
                            if (!GeneralUtils.isNullOrEmpty(productInfo.getResults())) {
                                if (view != null) {
                                    // The loading container stays visible and only its progress
                                    // bar is hidden, while the error layout is hidden in case a
                                    // retry follows an earlier error.
                                    view.findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
                                    view.findViewById(R.id.layout_error).setVisibility(View.GONE);
                                    view.findViewById(R.id.list_progressbar).setVisibility(View.GONE);
                                    // A fresh adapter is built for each response and replaces any
                                    // earlier one on the list; it is tagged with the previous
                                    // screen name and the RPLP page type.
                                    ProductListAdapter2 productListAdapter = new ProductListAdapter2(activity, productInfo.getResults(), null,
                                            1, previousScreenName, AnalyticsKeys.valueZero, "", null, "RPLP");
                                    ((RecyclerView) view.findViewById(R.id.similar_products_list)).setAdapter(productListAdapter);
                                }
                            } else {
                                if (view != null) {
                                    loadingLayout.setVisibility(View.GONE);
                                    errorLayout.setVisibility(View.VISIBLE);
                                    errorText.setText(activity.getResources().getString(R.string.no_similar_products));
                                }
                            }

                        } else {
                            if (view != null) {
                                loadingLayout.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                                errorText.setText(activity.getResources().getString(R.string.no_similar_products));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a live view, the error layout is shown and the activity writes the
                        // message into the sheet's error text; otherwise the activity gets the
                        // overload without a text view.
                        if (view != null && !activity.isFinishing()) {
                            loadingLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            activity.handleRetrofitError(e, previousScreenName, errorText, "RLP");
                        } else
                            activity.handleRetrofitError(e, previousScreenName, "RLP");
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Builds and shows the bottom sheet of products similar to productId: inflates its layout,
     * starts the two-step fetch, resets the sheet to its loading state, wires the retry button and
     * sets a horizontal layout manager before handing the view to the activity.
     */
    private void showRecommendationSheet(ProductViewHolder holder, String productId) {
        // Inflated with the activity's content view as the parent for layout parameters, but not
        // attached to it.
        final View view = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_plp_product_recommendation_list, (ViewGroup) activity.findViewById(android.R.id.content), false);

        // The fetch starts before the views are set up; its results are delivered later on the
        // main thread, so the loading state set below is in place first.
        fetchMsdRecommendations(productId, holder, view);

        // From here on these fields point at this sheet, replacing the views of any earlier one.
        recyclerView = view.findViewById(R.id.similar_products_list);
        progressBar = view.findViewById(R.id.list_progressbar);
        loadingLayout = view.findViewById(R.id.layout_loading);
        errorLayout = view.findViewById(R.id.layout_error);
        errorText = view.findViewById(R.id.error_text);
        retryButton = view.findViewById(R.id.retry_button);

        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        retryButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Retry returns the sheet to its loading state and reruns both requests with the
                // same sheet view and product id.
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                fetchMsdRecommendations(productId, holder, view);
            }
        });

        // The list scrolls horizontally, and its size may change with its content.
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        activity.showBottomSheet(view);
    }

    /**
     * Fills a product cell from a JSON item with the fields title, image_link, product_id, mop and
     * price; any missing field throws JSONException, which is handled at the end. A view looked up
     * by id is null when the inflated layout lacks it, hence the null checks that choose between
     * alternative views.
     */
    private void bindProductItem(JSONObject item, ProductViewHolder holder, final int position) {

        // Badge and expand icons are hidden first, so a recycled cell does not keep them from its
        // previous item.
        if (holder.topBadgeIcon != null)
            holder.topBadgeIcon.setVisibility(View.GONE);
        else
            holder.badgeIcon.setVisibility(View.GONE);

        if (holder.expandIcon != null)
            holder.expandIcon.setVisibility(View.GONE);
        else if (!gridMode) {
            if (holder.secondaryExpandIcon != null)
                holder.secondaryExpandIcon.setVisibility(View.GONE);
        }

        // Grid cells of view type 2 clear their tag views and hide their attributes; every other
        // cell hides the whole attribute container.
        if (gridMode && productViewType == 2) {
            holder.tagsLayout.removeAllViews();
            holder.attributesLayout.setVisibility(View.GONE);
        } else {
            holder.containerLayout.setVisibility(View.GONE);
            holder.attributesLayout.setVisibility(View.GONE);
        }

        try {
            holder.titleText.setText(item.getString("title"));

            // The image is requested before the remaining fields are read, so it still loads when
            // a later field is missing.
            GlideImageLoader.loadIntoView(activity, holder.productImage, item.getString("image_link"), true, 0);

            final String productId = item.getString("product_id");
            final String mop = item.getString("mop");
            final String price = item.getString("price");
            // Both prices are split on the decimal point so that only the whole-rupee part is
            // shown.
            String[] dotSeperator = item.getString("price").split("\\.");
            String[] mopSeperator = item.getString("mop").split("\\.");
            if (price != null) {
                holder.footerLayout.setVisibility(View.VISIBLE);
                // When mop is present and differs from price, mop is shown as the price and price
                // is struck through; for mop 1299.00 and price 1999.50 the cell shows 1299 and a
                // struck 1999, each after the rupees string. Otherwise only price is shown, and
                // the strike text is hidden.
                if (!TextUtils.isEmpty(mop) && !mop.equals(price)) {
                    holder.priceText.setText(activity.getResources().getString(R.string.rupees) + (item.getString("mop").contains(".") ? mopSeperator[0] : item.getString("mop")));
                    holder.strikePriceText.setText(activity.getResources().getString(R.string.rupees) + (item.getString("price").contains(".") ? dotSeperator[0] : item.getString("price")));
                    holder.strikePriceText.setVisibility(View.VISIBLE);
                    holder.strikePriceText.setPaintFlags(holder.strikePriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


                } else {
                    holder.priceText.setText(activity.getResources().getString(R.string.rupees) + (item.getString("price").contains(".") ? dotSeperator[0] : item.getString("price")));
                    holder.strikePriceText.setVisibility(View.GONE);

                }

                holder.discountText.setVisibility(View.GONE);

            } else {
                holder.footerLayout.setVisibility(View.GONE);

            }

            // List cells hide the review count and the best-price layout; grid cells hide the
            // old-price layout.
            if (!gridMode) {
                holder.reviewCountText.setVisibility(View.GONE);
                holder.priceLayout.setVisibility(View.GONE);

            } else {
                holder.oldPriceLayout.setVisibility(View.GONE);
            }

            // A tap opens the product detail screen; position is captured at bind time, so the
            // analytics record where the item was when it was bound.
            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    Map<String, String> additionalCtaParam = new HashMap<>();
                    String ctaICID = "";
                    try {
                        // For position 3 and product id MP1 this gives RPLP:Recommendation PLP::3:
                        // : ::MP1.
                        ctaICID = "RPLP:Recommendation PLP::" + position + ": : ::" + productId;
                    } catch (Exception e) {

                    }

                    // A carousel click is logged only when the activity has a widget id.
                    if (!TextUtils.isEmpty(activity.msdWidgetId)) {
                        AnalyticsEvents.logCarouselClick("", "", productId, "", "", String.valueOf(position), "RPLP", activity.msdWidgetId);
                    }

                    // Badge tracking runs only if the badge text is visible when the tap happens.
                    if (holder.badgeText.getVisibility() == View.VISIBLE)
                        AnalyticsTracker.trackProductBadge(productId, holder.badgeText.getText().toString(), "", activity, previousScreenName, "RPLP", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"), false);

                    // Once the ICID is built, the map holds the previous screen name, page type
                    // RPLP, the ICID, a click count of 1, and an empty frame id and name.
                    if (!ctaICID.isEmpty()) {
                        additionalCtaParam.put("tul.variable.previousScreenName", previousScreenName);
                        additionalCtaParam.put("previouspageType", "RPLP");
                        additionalCtaParam.put("tul.cta.ctaICID2", ctaICID);
                        additionalCtaParam.put("tul.cta.ctaClicks", "1");
                        additionalCtaParam.put("tul.cta.ctaFrameID", "");
                        additionalCtaParam.put("tul.cta.ctaName", "");
                    }

                    // Gson turns the map into a JSON object string; even an empty map gives {}, so
                    // the extra is always added.
                    String param = new Gson().toJsonTree(additionalCtaParam).getAsJsonObject().toString();
                    Intent intent = new Intent(activity, ProductDetailActivity.class);

                    if (!TextUtils.isEmpty(param)) {
                        intent.putExtra("ADDITIONAL_CTA_MAP_JSON", param);
                    }
                    // The detail screen receives the product id, and the previous screen name as
                    // its discover orient.
                    intent.putExtra("INTENT_PARAM_PRODUCT_ID", productId);
                    intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", previousScreenName);
                    activity.startActivity(intent);
                }
            });

            // The expand icon, or the secondary one in list mode, opens the similar-products sheet
            // for this item.
            if (holder.expandIcon != null) {
                holder.expandIcon.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        showRecommendationSheet(holder, productId);
                    }
                });
            } else if (!gridMode) {
                if (holder.secondaryExpandIcon != null) {
                    holder.secondaryExpandIcon.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            showRecommendationSheet(holder, productId);
                        }
                    });
                }
            }

            if (holder.topBadgeIcon != null) {
                holder.topBadgeIcon.setVisibility(View.GONE);
                holder.topBadgeIcon.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {

                    }
                });
            } else {
                holder.badgeIcon.setVisibility(View.GONE);
                holder.badgeIcon.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {

                    }
                });
            }

            // Badge text is hidden at the end of every successful bind.
            holder.badgeText.setVisibility(View.GONE);

        } catch (JSONException e) {
            // an item missing one of the expected fields shows no price and does not open a product
            holder.itemView.setOnClickListener(null);
            holder.footerLayout.setVisibility(View.GONE);
            GeneralUtils.logError(activity, e);
        }

    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer; an empty product list still shows the footer alone.
        return products.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the list return productViewType for a non-null item; the footer
        // position past the end, or a null item, returns 0, which onCreateViewHolder maps to the
        // loading cell.
        if (products.size() > position) {
            Object item = products.get(position);
            if (item instanceof String) {
                return 4;
            } else if (item instanceof HeroBanners) {
                return 5;
            } else if (item != null) {
                return productViewType;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Binding the third-to-last position while a load-more listener is set turns loading on,
        // unless that position is three before the hero; binding the hero position itself turns
        // loading off. With 10 products the count is 11, so binding position 8 sets hasMoreItems
        // to true, or to false when heroPosition is 11.
        if (loadMoreListener != null && position == getItemCount() - 3) {
            hasMoreItems = true;
            if (position == (heroPosition - 3)) {
                hasMoreItems = false;
            }
        } else if (heroPosition != 0 && position == heroPosition) {
            hasMoreItems = false;
        }

        // The product check comes first, so productViewType must be 1 or 2, the types for which
        // onCreateViewHolder builds a ProductViewHolder.
        if (holder.getItemViewType() == productViewType) {
            ProductViewHolder viewHolder = (ProductViewHolder) holder;
            bindProductItem(products.get(position), viewHolder, position);
        } else if (holder.getItemViewType() == 0) {
            LoadMoreViewHolder viewHolder = (LoadMoreViewHolder) holder;
            // Margins are reset for whichever layout params type the footer received;
            // GridLayoutManager.LayoutParams extends RecyclerView.LayoutParams, so grid lists take
            // the first branch.
            if (viewHolder.loadMoreLayout.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) viewHolder.loadMoreLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                viewHolder.loadMoreLayout.setLayoutParams(layoutParams);
            } else if (viewHolder.loadMoreLayout.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.loadMoreLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                viewHolder.loadMoreLayout.setLayoutParams(layoutParams);
            }
            viewHolder.loadMoreLayout.setVisibility(View.VISIBLE);
            viewHolder.loadText.setText(activity.getString(R.string.recomm_for_you_title));
            // Exactly one of the progress bar and the load container is visible, chosen by
            // hasMoreItems as last updated above.
            viewHolder.progressBar.setVisibility(hasMoreItems ? View.VISIBLE : View.GONE);
            viewHolder.loadContainer.setVisibility(hasMoreItems ? View.GONE : View.VISIBLE);
            viewHolder.centerLayout.setVisibility(View.GONE);

        } else if (holder.getItemViewType() == 4) {
            // Heading cells of type 4 only hide their badge image; type 5 also hides its text.
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            viewHolder.badgeImage.setVisibility(View.GONE);

        } else if (holder.getItemViewType() == 5) {
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            viewHolder.bannerText.setVisibility(View.GONE);
            viewHolder.badgeImage.setVisibility(View.GONE);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 1 always uses the recommendation cell; type 2 picks the grid or list cell from
        // gridMode at creation time; types 4 and 5 share the heading cell; any other type,
        // including 0 for the footer, gets the loading cell.
        if (viewType == 1) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_product_recommendation, parent, false);
            viewHolder = new ProductViewHolder(v1);
        } else if (viewType == 2) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(gridMode ? R.layout.cell_product_recommendation_grid : R.layout.cell_product_recommendation_list, parent, false);
            viewHolder = new ProductViewHolder(v1);
        } else if (viewType == 4) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_heading_list, parent, false);
            viewHolder = new BannerViewHolder(v1);
        } else if (viewType == 5) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_heading_list, parent, false);
            viewHolder = new BannerViewHolder(v1);
        } else {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_loading, parent, false);
            viewHolder = new LoadMoreViewHolder(v1);
        }
        return viewHolder;
    }

    /**
     * Returns the adapter's own list, so changes the caller makes change what is shown once the
     * adapter is notified.
     */
    public List<JSONObject> getProducts() {
        return products;
    }

    /**
     * Reads the static value that all instances share.
     */
    public int getProductViewType() {
        return RecommendationAdapter.productViewType;
    }


    /**
     * Footer cell holding the progress bar, the heading text and the load container that
     * hasMoreItems switches between.
     */
    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView loadText;
        LinearLayout loadContainer;
        RelativeLayout centerLayout;
        RelativeLayout loadMoreLayout;

        LoadMoreViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progress);
            loadText = v.findViewById(R.id.load_text);
            loadContainer = v.findViewById(R.id.load_container);
            centerLayout = v.findViewById(R.id.center_layout);
            loadMoreLayout = v.findViewById(R.id.load_more_layout);
        }
    }

    /**
     * Holds a product cell's views; the layouts differ, so a field is null when its id is missing
     * from the inflated layout, and bindProductItem checks the optional icons before using them.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        protected TextView titleText;
        protected TextView priceText;
        AppCompatImageView productImage;
        TextView badgeText;
        TextView strikePriceText;
        TextView discountText;
        FlowLayout tagsLayout;
        LinearLayout attributesLayout;
        AppCompatImageView expandIcon;
        AppCompatImageView secondaryExpandIcon;
        AppCompatImageView topBadgeIcon;
        AppCompatImageView badgeIcon;
        TextView reviewCountText;
        LinearLayout priceLayout;
        LinearLayout oldPriceLayout;
        LinearLayout footerLayout;
        private RelativeLayout containerLayout;

        ProductViewHolder(View v) {
            super(v);
            productImage = v.findViewById(R.id.cell_product_image);
            titleText = v.findViewById(R.id.product_title_text);
            TextView brandText = v.findViewById(R.id.product_brand_text);
            badgeText = v.findViewById(R.id.cell_product_badge_text);
            strikePriceText = v.findViewById(R.id.product_price_text);
            priceText = v.findViewById(R.id.product_offer_text);
            discountText = v.findViewById(R.id.cell_product_discount_text);
            AppCompatImageView flashOfferIcon = v.findViewById(R.id.cell_product_deal_icon);
            tagsLayout = v.findViewById(R.id.cell_product_list_tags);
            attributesLayout = v.findViewById(R.id.cell_product_attribute_layout);
            expandIcon = v.findViewById(R.id.expand_icon);
            secondaryExpandIcon = v.findViewById(R.id.secondary_expand_icon);
            topBadgeIcon = v.findViewById(R.id.top_text_badge);
            badgeIcon = v.findViewById(R.id.cell_product_text_badge);
            TextView seeMoreImagesText = v.findViewById(R.id.cell_see_more_images);
            reviewCountText = v.findViewById(R.id.product_review_count_text);
            TextView saleText = v.findViewById(R.id.cell_product_sale_text);
            LinearLayout actionLayout = v.findViewById(R.id.product_action_container);
            priceLayout = v.findViewById(R.id.product_best_price_layout);
            oldPriceLayout = v.findViewById(R.id.product_old_price_layout);
            footerLayout = v.findViewById(R.id.loyalty_points_layout);
            TextView saveText = v.findViewById(R.id.product_save_text);
            containerLayout = v.findViewById(R.id.attribute_outer_layout);
            TextView unitText = v.findViewById(R.id.cell_product_unit_text);

        }
    }

    /**
     * Heading cell used for view types 4 and 5.
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {

        TextView bannerText;
        AppCompatImageView badgeImage;

        BannerViewHolder(View v) {
            super(v);
            bannerText = v.findViewById(R.id.bannerText);
            badgeImage = v.findViewById(R.id.badgeImage);
        }
    }

    /**
     * Read when type 2 cells are inflated and on every bind, so cells already created keep the
     * layout they were inflated with.
     */
    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    /**
     * The name is passed to analytics, to the detail screen intent and to the similar-products
     * adapter.
     */
    public void setPreviousScreenName(String previousScreenName) {
        this.previousScreenName = previousScreenName;
    }

    /**
     * With zero, neither hero rule can apply, since no position equals zero minus three and the
     * direct check requires a non-zero value.
     */
    public void setHeroPosition(int heroPosition) {
        this.heroPosition = heroPosition;
    }

    /**
     * Writes the static field, so it changes the product view type for every instance, including
     * adapters already attached to a list.
     */
    public void setProductViewType(int productViewType) {
        RecommendationAdapter.productViewType = productViewType;
    }
}
