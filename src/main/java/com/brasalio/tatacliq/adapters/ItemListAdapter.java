/*
 * Feeds a horizontal RecyclerView carousel whose cells show either a list of SubItems or a list of
 * MsdData, or three placeholder cells while loading. onCreateViewHolder picks a layout and, for
 * the "List" and "SearchList" types, works out a cell width from the screen that bind later
 * applies to each cell. bind fills the text, loads images through GlideImageLoader and sets a
 * click that logs analytics and opens the item's web URL. The loading flag and msdItems are read
 * by the count, bind and click code, and updateData replaces both. Each holder keeps a bind
 * counter so that an image arriving late for an earlier binding is dropped.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics3.AnalyticsEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.model.msd.MsdData;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.RoundedCornerImageView;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder>  {

    private final String pageName;
    private final String listType;
    private final Context context;
    private final boolean useRoundedImages;
    /**
     * Starts as an empty list, which the first constructor replaces with the caller's list; the
     * second constructor keeps the empty default, so bind skips the SubItems branch and msdItems
     * drives the cells.
     */
    private List<SubItems> subItems = new ArrayList<>();
    private boolean loading;
    private List<MsdData> msdItems;
    private int sectionIndex=0;
    /**
     * Cell width in pixels, set by onCreateViewHolder for the two list types and read by bind; for
     * other types it stays 0 and bind doesn't use it.
     */
    private float itemWidth;
    /**
     * Carousel-show analytics flag: 0 until the first MsdData cell binds, then 1, so the event
     * fires once per adapter instance however many cells or rebinds follow.
     */
    private int impressionLogged=0;
    private final Item component;

    /**
     * Builds a SubItems-backed carousel: msdItems starts null so getItemCount counts subItems, and
     * rounded images are always off. The section position is kept as sectionIndex.
     */
    ItemListAdapter(Context context, List<SubItems> subItems, String listType, String pageName, boolean isImageCarouselLoading, Item component, int position){
        this.context = context;
        this.subItems = subItems;
        this.listType = listType;
        this.msdItems = null;
        this.pageName = pageName;
        this.loading = isImageCarouselLoading;
        this.component = component;
        this.useRoundedImages = false;
        "home".equals(pageName);
        sectionIndex = position;
    }

    /**
     * Builds an MsdData-backed carousel; subItems keeps its empty default so bind falls through to
     * the MsdData branch. The listItem argument isn't stored.
     */
    public ItemListAdapter(Context context, List<MsdData> msdItems, String listType, String pageName, String listItem, boolean isImageCarouselLoading, Item component, int position, boolean useRoundedImages){
        this.context = context;
        this.msdItems = msdItems;
        this.listType = listType;
        this.pageName = pageName;
        this.loading = isImageCarouselLoading;
        this.component = component;
        "home".equals(pageName);
        sectionIndex = position;
        this.useRoundedImages = useRoundedImages;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        LayoutInflater vi = LayoutInflater.from(parent.getContext());

        // Both list types share the text-bearing item_list layout; any other type, including null,
        // gets the image-only item_image layout.
        if ("List".equalsIgnoreCase(listType)) {
            v = vi.inflate(R.layout.item_list, parent, false);
        } else if ("SearchList".equalsIgnoreCase(listType)) {
            v = vi.inflate(R.layout.item_list, parent, false);
        } else {
            v = vi.inflate(R.layout.item_image, parent, false);
        }

        // List items take a fixed fraction of the screen width
        if("List".equalsIgnoreCase(listType)){
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) parent.getContext().getSystemService(Context.WINDOW_SERVICE);
            if(windowManager!=null)
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // Example: on a 1080-pixel-wide screen the cell is 1080 / 10 * 4.5 = 486 px, so about
            // two and a quarter cells fit. Without a window manager the metrics stay zero and the
            // width is 0.
            itemWidth = (displayMetrics.widthPixels/10.0f)*4.5f;
        }
        if("SearchList".equalsIgnoreCase(listType)){
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) parent.getContext().getSystemService(Context.WINDOW_SERVICE);
            if(windowManager!=null)
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // A narrower cell: 1080 / 10 * 3.2 = 345.6 px, which bind truncates to 345 when it
            // casts to int.
            itemWidth = (displayMetrics.widthPixels/10.0f)*3.2f;
        }

        return new ItemViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // While loading, three placeholder cells show regardless of the data. Otherwise a non-null
        // msdItems decides the count even when subItems also holds data.
        if(loading)
            return 3;
        else
            return msdItems != null ? msdItems.size() : subItems.size();

    }

    /**
     * Swaps in new MsdData and the loading flag; the listType argument isn't kept. No change
     * notification is raised here, so RecyclerView redraws only after one is sent.
     */
    public void updateData(List<MsdData> msdItems, String listType, final boolean loading) {
        this.msdItems = msdItems;
        this.loading = loading;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        RoundedCornerImageView roundedImageView;
        TextView titleView;
        TextView descriptionView;
        ImageView brandLogoView;
        LinearLayout textContainer;
        /**
         * Counts binds of this holder. Each image request captures the value at bind time and
         * draws only if it still matches, so a recycled holder doesn't show a bitmap that arrives
         * late for its previous position.
         */
        private int bindGeneration;


        ItemViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            descriptionView = itemView.findViewById(R.id.item_description);
            roundedImageView = itemView.findViewById(R.id.item_image_rounded);
            imageView = itemView.findViewById(R.id.item_image);
            brandLogoView = itemView.findViewById(R.id.brandLogo);
            textContainer = itemView.findViewById(R.id.textContainer);
            // Only one of the two image views is visible, chosen once per holder from the
            // adapter-wide flag. The rounded view may be absent from the inflated layout, hence
            // its null checks; imageView is used without one.
            if (useRoundedImages) {
                if (roundedImageView != null) {
                    roundedImageView.setVisibility(View.VISIBLE);
                }
                imageView.setVisibility(View.GONE);
            } else {
                if (roundedImageView != null) {
                    roundedImageView.setVisibility(View.GONE);
                }
                imageView.setVisibility(View.VISIBLE);
            }
        }

        public void bind(final int position) {
            final int generation = ++bindGeneration;

            if("List".equalsIgnoreCase(listType) || "SearchList".equalsIgnoreCase(listType)){
                // -2 is WRAP_CONTENT, so the cell takes the width computed in onCreateViewHolder
                // and the height of its content.
                itemView.setLayoutParams(new LinearLayout.LayoutParams((int) itemWidth, -2));
            }


            // SubItems take precedence here: when they are present, msdItems is ignored. The text
            // container is shown and the title hidden.
            if(!loading && !GeneralUtils.isNullOrEmpty(subItems)){
                textContainer.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                if (useRoundedImages) {
                    GlideImageLoader.loadBitmapWithoutAnimation(context, subItems.get(position).getImageURL(), false,
                            new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    if (generation == bindGeneration && roundedImageView != null) {
                                        roundedImageView.setImageBitmap(bitmap);
                                    }
                                }
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });
                } else {
                    GlideImageLoader.loadBitmap(context, subItems.get(position).getImageURL(), false,
                            new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    if (generation == bindGeneration)
                                        imageView.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });
                }
                GlideImageLoader.loadDrawable(context, subItems.get(position).getBrandLogo(),
                        false, 0, new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable bitmap, @Nullable Transition<? super Drawable> transition) {
                                brandLogoView.setImageDrawable(bitmap);
                            }
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }else if(!loading && !GeneralUtils.isNullOrEmpty(msdItems)){
                // Log the carousel impression only once per adapter
                if(impressionLogged<=0){
                    AnalyticsEvents.logCarouselShow("", "", pageName,AnalyticsKeys.valueOneOneZero);
                    impressionLogged=1;
                }
                // The text treatment depends on listType: "List" puts the title in titleView,
                // while "SearchList" and the image type put it in descriptionView; only the two
                // list types hide the text container.
                if("List".equalsIgnoreCase(listType)){
                    textContainer.setVisibility(View.GONE);
                    descriptionView.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(msdItems.get(position).getTitle());
                } else if ("SearchList".equalsIgnoreCase(listType)) {
                    textContainer.setVisibility(View.GONE);
                    descriptionView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.GONE);
                    descriptionView.setText(msdItems.get(position).getTitle());
                } else {
                    titleView.setVisibility(View.GONE);
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(msdItems.get(position).getTitle());
                }
                // Every MsdData cell gets the border colour behind its description, whether or not
                // the description is visible.
                descriptionView.setBackgroundColor(ContextCompat.getColor(context, R.color.new_list_border));
                if (useRoundedImages) {
                    GlideImageLoader.loadBitmapWithoutAnimation(context, msdItems.get(position).getImageURL(), false,
                            new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    if (generation == bindGeneration && roundedImageView != null) {
                                        roundedImageView.setImageBitmap(bitmap);
                                    }
                                }
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });
                } else {
                    GlideImageLoader.loadBitmap(context, msdItems.get(position).getImageURL(), false,
                            new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    if (generation == bindGeneration)
                                        imageView.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });

                }
            }else if(loading && "SearchList".equalsIgnoreCase(listType)){
                // Placeholder for search lists while loading: the empty description strip is
                // painted in the divider colour. Other types show the layout as inflated.
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setBackgroundColor(ContextCompat.getColor(context, R.color.divider));
            }

            // The listener captures position at bind time but reads loading, subItems and msdItems
            // when tapped, so a tap during a reload does nothing and otherwise uses the lists
            // current at that moment.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if(!loading) {
                        if(!GeneralUtils.isNullOrEmpty(subItems)){
                            // Falls back to an empty id when the item has none, so the analytics
                            // call always gets a string.
                            String productListingId = "";
                            if(!TextUtils.isEmpty(subItems.get(position).getProductListingId()))
                                productListingId = subItems.get(position).getProductListingId();
                            AnalyticsEvents.logCarouselClick(productListingId, "", "", "", "", String.valueOf(position), pageName,AnalyticsKeys.valueOneOneZero);
                            // Component id and name fall back to empty strings when the component
                            // is null or the value is empty.
                            GeneralUtils.showNotificationSimple(context, subItems.get(position).getWebURL(),subItems.get(position).getTitle(),
                                    pageName, false, String.valueOf(position), (component != null && !TextUtils.isEmpty(component.getComponentId())
                                            ? component.getComponentId() : ""), (component != null && !TextUtils.isEmpty(component.getComponentName())
                                            ? component.getComponentName(): ""));

                        } else if(!GeneralUtils.isNullOrEmpty(msdItems)){
                            String productListingIds= TextUtils.join(",", msdItems.get(position).getItemIds());
                            // Empty ids leave runs of commas after the join, and these are
                            // squeezed to one: ids [a, "", b] join to "a,,b" and become "a,b". A
                            // leading or trailing comma left by an empty first or last id stays.
                            productListingIds = productListingIds.replaceAll(",+",",");
                            AnalyticsEvents.logCarouselClick("", "", productListingIds, "", "", String.valueOf(position), pageName,AnalyticsKeys.valueOneOneZero);
                            String sectionPositionKey = AnalyticsKeys.pageTypePdp+":"+context.getString(R.string.home)+":"+sectionIndex+":"+position+": : ::";
                            // MsdData clicks go through the deep-link opener rather than the
                            // notification helper, with the same empty-string fallbacks for
                            // component id and name.
                            GeneralUtils.openDeepLink(context , msdItems.get(position).getWebURL(), msdItems.get(position).getTitle(), pageName, AnalyticsKeys.valueOneOneZero, false, String.valueOf(position), (component != null && !TextUtils.isEmpty(component.getComponentId())
                                            ? component.getComponentId() : ""), (component != null && !TextUtils.isEmpty(component.getComponentName())
                                            ? component.getComponentName(): ""));
                        }
                    }
                }
            });
        }
    }
}
