/*
 * Shows a row of brand logo tiles followed by one extra "view all" tile, or only that tile when
 * showViewAllOnly is set. The adapter hands each position to the view holder's bindPosition, which
 * picks the tile type by comparing the position with the list size. A brand tile loads its logo
 * through GlideImageLoader into a per-holder CustomTarget, and a click records an analytics event
 * and opens the item's web URL through GeneralUtils.showNotificationSimple. The view-all tile
 * tells the context, as an IndexListener, to select index 2 and then swaps a BrandFragment into
 * frame_container, so the context is expected to be a BaseActivity.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.fragments.BrandFragment;
import com.brasalio.tatacliq.listeners.IndexListener;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.msd.MsdData;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class MsdBrandAdapter extends RecyclerView.Adapter<MsdBrandAdapter.MsdBrandViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, which is stored as given;
     * getItemCount reads its size whenever showViewAllOnly is false, so it must be non-null then.
     */
    private List<MsdData> msdItems = new ArrayList<>(0);
    private Context context;
    /**
     * When true, the list is ignored and the adapter has exactly one position, the view-all tile.
     */
    private boolean showViewAllOnly;
    private final String pageTitle;
    /**
     * Supplies the component id and name sent with a brand click; each becomes "" when empty, but
     * the object itself is dereferenced on every brand click.
     */
    private Item component;

    public MsdBrandAdapter(Context context, List<MsdData> msdItems, String pageTitle, boolean showViewAllOnly, Item component) {
        this.context = context;
        this.msdItems = msdItems;
        this.pageTitle = pageTitle;
        this.showViewAllOnly = showViewAllOnly;
        this.component = component;
    }

    // The last position is the "view all" tile
    @Override
    public int getItemCount() {
        // With 3 brands this returns 4: positions 0 to 2 are brand tiles and position 3 is the
        // view-all tile; in view-all-only mode it is always 1.
        return showViewAllOnly ? 1 : msdItems.size() + 1;
    }

    @Override
    public void onBindViewHolder(MsdBrandViewHolder msdBrandViewHolder, int position) {
        msdBrandViewHolder.bindPosition(position);
    }

    @Override
    public MsdBrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Inflating against the parent without attaching keeps the layout params defined in the
       // item XML.
       View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_brand_item, parent, false);
        return new MsdBrandViewHolder(v);
    }

    public class MsdBrandViewHolder extends RecyclerView.ViewHolder {
        private ImageView brandImage;
        private ImageView viewAllButton;
        /**
         * Latest target started for this holder; callbacks from older targets compare against it
         * and are dropped.
         */
        private CustomTarget<Bitmap> imageTarget;

        MsdBrandViewHolder(View v) {
            super(v);
            brandImage = v.findViewById(R.id.brand_image);
            viewAllButton = v.findViewById(R.id.view_all_button);
        }

        public void bindPosition(final int position) {
            // In this mode the position is not consulted, since the only position is 0.
            if(showViewAllOnly){
                viewAllButton.setVisibility(View.VISIBLE);
                brandImage.setVisibility(View.GONE);

                viewAllButton.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // A context that is not an IndexListener throws ClassCastException here;
                        // it is printed and the fragment swap below still runs.
                        try {
                            ((IndexListener) context).onIndexSelected(2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        BrandFragment fragment = BrandFragment.newInstance(pageTitle);
                        // Passing false replaces the current fragment without a back stack entry,
                        // so Back does not return to the previous screen.
                        replaceFragment(fragment, false);
                    }
                });
            }else {
                // Only the extra position added by getItemCount equals the list size.
                if(position == msdItems.size()) {
                    viewAllButton.setVisibility(View.VISIBLE);
                    brandImage.setVisibility(View.GONE);

                    viewAllButton.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            try {
                                ((IndexListener) context).onIndexSelected(2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            BrandFragment fragment = BrandFragment.newInstance(pageTitle);
                            replaceFragment(fragment, false);
                        }
                    });
                }else {
                    viewAllButton.setVisibility(View.GONE);
                    brandImage.setVisibility(View.VISIBLE);
                    // The placeholder is set first so a recycled holder does not show the previous
                    // brand's logo while the new one loads.
                    brandImage.setImageResource(R.drawable.home_product_image_placeholder);
                    // Each bind stores a new target; when a slow load for an earlier bind
                    // finishes, its target no longer equals imageTarget and the bitmap is ignored.
                    imageTarget = new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (imageTarget == this) {
                                brandImage.setImageDrawable(new BitmapDrawable(context.getResources(), resource));
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    };
                    GlideImageLoader.loadBitmapWithoutAnimation(context, msdItems.get(position).getImageURL(), true, imageTarget);

                    brandImage.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            // The pin code comes from preferences under "saved_pin_code", with a
                            // fixed default when none is saved.
                            AnalyticsTracker.trackBrandOptionClick(context, pageTitle, "Brand Search Page",
                                    AppPreferences.getInstance(context).getString("saved_pin_code","110001"),false,msdItems.get(position).getBrandName(),"");
                            // Reads the item at the position captured when this tile was bound, at
                            // click time.
                            String deepLink = msdItems.get(position).getWebURL();
                            // The position is sent as text, and the component id and name fall
                            // back to "" when empty.
                            GeneralUtils.showNotificationSimple(context, deepLink, "", pageTitle, false, String.valueOf(position),!TextUtils.isEmpty(component.getComponentId())?component.getComponentId():"",!TextUtils.isEmpty(component.getComponentName())?component.getComponentName():"");
                        }
                    });
                }
            }
        }
        private void replaceFragment(Fragment fragment, boolean addToBackStack) {
            // Unlike the IndexListener cast above, this cast is not guarded, so a context that is
            // not a BaseActivity throws here.
            FragmentTransaction fragmentTransaction = ((BaseActivity)context).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragment);
            if (addToBackStack) {
                fragmentTransaction.addToBackStack(null);
            }
            // commit schedules the replacement; it runs on a later pass of the main thread, not
            // immediately.
            fragmentTransaction.commit();
        }
    }
}
