/*
 * Feeds a ViewPager with banner pages built from a list of SubItems. Each page is inflated from
 * one layout, shows the sub-item's title when it has one, and loads two images asynchronously
 * through GlideImageLoader: the banner image becomes the page background and the brand logo fills
 * an icon. A tap passes the sub-item's web URL, title, this adapter's section name and the parent
 * Item's component data to GeneralUtils.showNotificationSimple. instantiateItem returns the
 * inflated page itself as the pager's key object, so isViewFromObject compares it with the view
 * and destroyItem casts it back to a View.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {


    /**
     * Used for the image loads, the resources that wrap loaded bitmaps, and the tap handler; pages
     * are inflated with the ViewGroup's context instead.
     */
    Context context;

    /**
     * The page count follows this list, and a null or empty list gives zero pages.
     */
    private List<SubItems> items;
    private String sectionName;

    /**
     * Parent component whose id and name go with every tap; an empty id or name is sent as an
     * empty string.
     */
    private Item item;

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object object) {
        // The object is the page view that instantiateItem returned, so removing it from the pager
        // detaches that page.
        viewGroup.removeView((View) object);
    }

    @Override
    public int getCount() {

            return GeneralUtils.isNullOrEmpty(items) ? 0 : items.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * With POSITION_NONE, after notifyDataSetChanged every page is destroyed and
     * rebuilt rather than kept.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public BannerPagerAdapter(Context context, List<SubItems> items, String subtitle,Item item) {
        this.context = context;
        this.items = items;
        this.sectionName = subtitle;
        this.item = item;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int position) {
        // Inflated with attachToRoot false so the layout params come from the pager, and the page
        // is attached only later by addView.
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_banner_pager, viewGroup, false);
        try {
            LinearLayout linearLayout = inflate.findViewById(R.id.linearLayoutBanner);


            TextView itemTitle = null;

                // Without a list only the plain banner image is shown; with one, the container
                // that takes the background bitmap is shown and the title view is looked up.
                if (items == null) {
                    ImageView bannerImg = inflate.findViewById(R.id.bannerImg);
                    bannerImg.setVisibility(View.VISIBLE);

                } else {
                    RelativeLayout relativeLayout = inflate.findViewById(R.id.rl_bg);
                    itemTitle = inflate.findViewById(R.id.text_title);
                    relativeLayout.setVisibility(View.VISIBLE);
                }


            // The page's position is kept as a tag on its root linear layout.
            linearLayout.setTag(Integer.valueOf(position));
            final SubItems subItems;
            if (items != null) {
                subItems = items.get(position);

                    if (itemTitle != null) {

                        // The title is shown only when it is non-empty; otherwise it is GONE so it
                        // takes no space.
                        if (!TextUtils.isEmpty(subItems.getTitle())) {
                            itemTitle.setVisibility(View.VISIBLE);
                            itemTitle.setText(subItems.getTitle());
                        }else
                            itemTitle.setVisibility(View.GONE);

                    }

                // The bitmap arrives later on a callback, so the target finds the background
                // container from the page root and wraps the bitmap in a BitmapDrawable with the
                // context's resources; the empty onLoadCleared leaves whatever was set in place.
                GlideImageLoader.loadBitmapWithoutAnimation(context, subItems.getImageURL(), false, new CustomTarget<Bitmap>() {

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        inflate.findViewById(R.id.rl_bg).setBackground(new BitmapDrawable(BannerPagerAdapter.this.context.getResources(), bitmap));
                    }
                });
                // The brand logo is loaded the same way and set straight on the icon view.
                GlideImageLoader.loadBitmapWithoutAnimation(context, subItems.getBrandLogo(), false, new CustomTarget<Bitmap>() {

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        ((ImageView) inflate.findViewById(R.id.img)).setImageBitmap(bitmap);
                    }
                });


                // The listener captures this sub-item and position, and the position is sent as
                // its decimal string, so page 2 sends "2".
                inflate.setOnClickListener(new SafeClickListener() {

                    @Override
                    public void onSafeClick(View view) {
                        GeneralUtils.showNotificationSimple(BannerPagerAdapter.this.context, subItems.getWebURL(), subItems.getTitle(), BannerPagerAdapter.this.sectionName, false, String.valueOf(position),

                                !TextUtils.isEmpty(item.getComponentId())?item.getComponentId():"",
                                !TextUtils.isEmpty(item.getComponentName())?item.getComponentName():"");
                    }
                });
            }

            // The page is attached only after both image requests and the tap handler are set up.
            viewGroup.addView(inflate);
        } catch (Exception e) {
            // On any exception the error is logged and printed, and the inflated view is still
            // returned as the page object.
            Logger.logVerbose(BannerPagerAdapter.class.getSimpleName(), " Exception: " + e);
            e.printStackTrace();
        }
        return inflate;
    }
}
