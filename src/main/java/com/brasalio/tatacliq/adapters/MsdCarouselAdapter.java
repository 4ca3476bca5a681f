/*
 * Carousel adapter that renders one card per MsdData entry: a banner image, a brand logo, a
 * description, an action button and a nested horizontal product list. onBindViewHolder records on
 * the holder which entry it shows and whether its products have arrived; the setup runs only until
 * loadProducts succeeds. loadProducts cancels the holder's earlier request, fetches products on an
 * IO thread and installs a ProductListAdapter2 on the main thread. The static banner fields,
 * written through setBannerData, are shared by every instance and let the last card's logo be
 * replaced by a banner image. Taps on the card, button or description log an analytics event and
 * open the entry's web URL.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics3.AnalyticsEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.model.ProductInfo;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.msd.MsdData;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.json.JSONObject;

public class MsdCarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<MsdData> msdDataList;
    private String title;
    private String sourceName;
    /**
     * Static, so setBannerData changes it for every instance of this adapter, including ones
     * already showing.
     */
    private static boolean showBrandBanner;
    private String pageName;
    private Item component;
    /**
     * Read by loadBannerImage for the "abcTitleDesc" object's "source" value. Shared across
     * instances, like showBrandBanner.
     */
    private static JSONObject bannerJson;

    MsdCarouselAdapter(Context context, List<MsdData> msdDataList,String title,
                       String pageName, Item component, final String sourceName) {

        this.context = context;
        this.msdDataList = msdDataList;
        this.title=title;
        this.pageName = pageName;
        this.component=component;
        this.sourceName = sourceName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msd_carousel, parent, false);
        return new MsdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        try {
            final MsdData msdData = msdDataList.get(position);
            final MsdViewHolder holder = (MsdViewHolder) viewHolder;
            // Compared by reference: when a recycled holder receives a different entry object, its
            // loaded flag is cleared so the full setup below runs again.
            if (holder.boundData != msdData) {
                holder.boundData = msdData;
                holder.productsLoaded = false;
            }

            // The setup below runs only while productsLoaded is false. loadProducts sets it true
            // once the product list arrives, and after that binding this holder to the same entry
            // changes nothing.
            if (!holder.productsLoaded) {
                // Clears what a recycled holder may still show from an earlier entry, namely old
                // products, image and logo, before the new data arrives.
                holder.recyclerView.setHasFixedSize(false);
                // Keeps no spare views of type 1 in the nested list's recycled pool.
                holder.recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0);
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                holder.recyclerView.setAdapter(null);
                holder.productImage.setImageResource(R.drawable.ic_banner_placeholder);
                holder.brandLogo.setImageDrawable(null);

                // Ids are joined with commas, then runs of commas collapse to one and spaces are
                // removed. For example, ids "12", "" and " 34" become "12,, 34", then "12, 34",
                // then "12,34". If this ends up empty, loadProducts sends no request and the flag
                // stays false.
                loadProducts(TextUtils.join(",", msdData.getItemIds()).replaceAll(",+", ",").replaceAll(" ", ""), viewHolder, msdData);

                holder.actionButton.setTextColor(ContextCompat.getColor(context, in.dortarix.hypersdk.R.color.colorPrimary));
                holder.actionButton.setBackgroundTintList(ContextCompat.getColorStateList(context, in.dortarix.hypersdk.R.color.colorPrimary));
                holder.actionButton.setText(title);

                if (!TextUtils.isEmpty(msdData.getImageURL())) {
                    // Loads into the holder captured at bind time. onLoadCleared does nothing, so
                    // the placeholder set above stays until a bitmap arrives.
                    GlideImageLoader.loadBitmapWithoutAnimation(context, msdData.getImageURL(), false, new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> b1) {
                            holder.productImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadCleared(Drawable drawable) {
                        }
                    });
                }

                // brand logo
                if (!TextUtils.isEmpty(msdData.getBrandLogo())) {
                    GlideImageLoader.loadDrawable(context, msdData.getBrandLogo(), false, 0,new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> b1) {
                            holder.brandLogo.setImageDrawable(drawable);
                        }

                        @Override
                        public void onLoadCleared(Drawable drawable) {
                        }
                    });
                }

                holder.descriptionText.setText(msdData.getDescription());

                // The listeners capture position as it was at bind time. Because setup is skipped
                // once products load, the value is not refreshed while the holder keeps the same
                // entry.
                holder.actionButton.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        AnalyticsEvents
                                .logCarouselShow(TextUtils.join(",", msdData.getItemIds()).replaceAll(",+", ","), "",
                                        pageName, AnalyticsKeys.valueOneOneThree);
                        // Empty strings are passed in place of a missing component id or name, so
                        // openDeepLink never receives a null for them.
                        GeneralUtils.openDeepLink(context, msdData.getWebURL(), "", pageName,
                                AnalyticsKeys.valueOneOneThree, false, String.valueOf(position),(!TextUtils.isEmpty(component.getComponentId()))?component.getComponentId():"",(!TextUtils.isEmpty(component.getComponentName()))?component.getComponentName():"");
                    }
                });

                holder.container.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        AnalyticsEvents.logCarouselClick("","",
                                 TextUtils.join(",", msdData.getItemIds()).replaceAll(",+", ","),"", "",
                                String.valueOf(position),pageName, AnalyticsKeys.valueOneOneThree);
                        GeneralUtils.openDeepLink(context, msdData.getWebURL(), "", pageName,
                                AnalyticsKeys.valueOneOneThree, false, String.valueOf(position),(!TextUtils.isEmpty(component.getComponentId()))?component.getComponentId():"",(!TextUtils.isEmpty(component.getComponentName()))?component.getComponentName():"");
                    }
                });

                holder.descriptionText.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        AnalyticsEvents
                                .logCarouselShow(TextUtils.join(",", msdData.getItemIds()).replaceAll(",+", ","), "",
                                        pageName, AnalyticsKeys.valueOneOneThree);
                        GeneralUtils.openDeepLink(context, msdData.getWebURL(), "", pageName,
                                AnalyticsKeys.valueOneOneThree, false, String.valueOf(position),(!TextUtils.isEmpty(component.getComponentId()))?component.getComponentId():"",(!TextUtils.isEmpty(component.getComponentName()))?component.getComponentName():"");
                    }
                });

                // set brand banner
                if (showBrandBanner && position == msdDataList.size() - 1) {
                    loadBannerImage(bannerJson,holder.brandLogo);
                }
            }
        } catch (Exception e) {

        }
    }

    private void loadProducts(String itemIds, final RecyclerView.ViewHolder holder, final MsdData msdData) {
        // The earlier request is disposed before the empty check, so a request made for a previous
        // entry can't later fill this holder's list, even when the new entry has no ids.
        if (((MsdViewHolder) holder).productsRequest != null) {
            ((MsdViewHolder) holder).productsRequest.dispose();
        }
        if (TextUtils.isEmpty(itemIds)) {
            return;
        }

        // The request runs on the IO scheduler and its results arrive on the main thread, where
        // the views can be changed.
        HttpService.getInstance().getProductsInfo(itemIds).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ProductInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                ((MsdViewHolder) holder).productsRequest = d;
            }

            @Override
            public void onNext(ProductInfo productInfo) {

                if (holder instanceof MsdViewHolder) {
                    // The list is hidden when the response or its results are null. productsLoaded
                    // is set only on success, so a failed or empty load repeats the setup on the
                    // next bind.
                    if (productInfo != null && productInfo.getResults() != null) {
                        ProductListAdapter2 productListAdapter = new ProductListAdapter2(context,
                                productInfo.getResults(), null, 10, pageName, AnalyticsKeys.valueOneOneThree, msdData.getBrandName(),null,sourceName);
                        ((MsdViewHolder) holder).recyclerView.setAdapter(productListAdapter);
                        ((MsdViewHolder) holder).recyclerView.setVisibility(View.VISIBLE);
                        ((MsdViewHolder) holder).productsLoaded = true;
                    } else {
                        ((MsdViewHolder) holder).recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                ((MsdViewHolder) holder).recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * view must be an ImageView, because the loaded drawable is set through a cast.
     */
    private void loadBannerImage(JSONObject jsonObject, final View view) {
        if (view == null) {
            return;
        }
        try {
            // A null json or a missing "abcTitleDesc" or "source" key throws; that is caught
            // below, the trace is printed and no image is loaded.
            if (!TextUtils.isEmpty(jsonObject.getJSONObject("abcTitleDesc").get("source").toString())) {
                GlideImageLoader.loadDrawable(context, jsonObject.getJSONObject("abcTitleDesc").get("source").toString(), false, 0,new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> b1) {
                        ((ImageView)view).setImageDrawable(drawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Reads the list without a null check, unlike the nested load paths.
        return msdDataList.size();
    }

    /**
     * Static setter: the values apply to every adapter instance from its next bind of the last
     * position.
     */
    public static void setBannerData(JSONObject bannerData, Boolean showBanner) {
        showBrandBanner = showBanner;
        bannerJson = bannerData;
    }

    /**
     * Besides the views, the holder carries per-card load state: the entry it is bound to, whether
     * products arrived, and the running product request.
     */
    public class MsdViewHolder extends RecyclerView.ViewHolder {
        Button actionButton;
        ImageView productImage;
        ImageView brandLogo;
        TextView descriptionText;
        RecyclerView recyclerView;
        RelativeLayout container;
        boolean productsLoaded;
        MsdData boundData;
        Disposable productsRequest;

        MsdViewHolder(View view) {
            super(view);

            LinearLayout mInfoLayout = view.findViewById(R.id.infoLayout);
            actionButton = view.findViewById(R.id.actionBtn);
            productImage = view.findViewById(R.id.productImage);
            brandLogo = view.findViewById(R.id.brandLogo);
            descriptionText = view.findViewById(R.id.description);
            recyclerView = view.findViewById(R.id.productRecyclerView);
            container = view.findViewById(R.id.msdContainer);
            RelativeLayout mRootLayout = view.findViewById(R.id.rootLayout);
        }
    }
}
