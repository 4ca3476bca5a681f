/*
 * Shows brand tiles from one of two sources: the followed-brand list when it is non-null,
 * otherwise the MSD brand list, and every method checks them in that order. Without a selection
 * listener, a long press opens a popup whose Open item navigates to the brand and whose Unfollow
 * item sends an unfollow feedback request, removing the tile once the server reports success.
 * After setBrands supplies a listener, a tap instead toggles a check mark and adds or removes a
 * follow entry in pendingFeeds, reporting each change to the listener. pendingFeeds is the state
 * both paths share: binding reads it to restore check marks, and unfollowing replaces it with a
 * one-entry list.
 */
package com.brasalio.tatacliq.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.google.android.material.snackbar.Snackbar;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.listeners.FeedDataListener;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.followedbrandsbasedongender.FollowedBrandList;
import com.brasalio.tatacliq.model.msd.FeedData;
import com.brasalio.tatacliq.model.msd.MsdData;
import com.brasalio.tatacliq.model.msd.MsdFeedBackRequest;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FollowedBrandsAdapter extends RecyclerView.Adapter<FollowedBrandsAdapter.FollowedBrandViewHolder> {
    private Activity activity;
    private List<FollowedBrandList> followedBrands;
    /**
     * Null means long-press popup mode and non-null means tap-to-select mode; the mode is chosen
     * again on every bind.
     */
    private FeedDataListener selectionListener;

    private final String sourcePage;
    /**
     * Feedback entries built by the user's actions; each entry's values hold brand codes, which is
     * how a row finds its own entry.
     */
    private List<FeedData> pendingFeeds = new ArrayList<>();

    private List<MsdData> msdBrands = null;

    public FollowedBrandsAdapter(Activity activity, List<FollowedBrandList> followedBrands, List<MsdData> msdBrands, String sourcePage) {
        this.activity = activity;
        // A null argument leaves the field null, so item count, binding and both popup actions
        // fall through to msdBrands.
        if (followedBrands != null)
            this.followedBrands = followedBrands;
        this.msdBrands = msdBrands;
        this.sourcePage = sourcePage;
    }

    /**
     * Posts the feedback list on an IO thread and handles the reply on the main thread; position
     * is the row to drop once the server accepts the change.
     */
    private void sendFeedback(List<FeedData> brands, int position) {
        ((BaseActivity) activity).showProgressHUD(false);
        // The request carries a fixed key and the Experience Cloud id from GeneralUtils alongside
        // the feedback entries.
        MsdFeedBackRequest request = new MsdFeedBackRequest("MSD_API_KEY_PLACEHOLDER", GeneralUtils.getExperienceCloudId(), brands);
        HttpService.getInstance()
                .msdFeedBack(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                // The flag is stored before the list edit, so it is set even when
                                // the position is out of range and nothing is removed.
                                AppPreferences.getInstance(activity).putBoolean2("IS_MY_BRANDS_MODIFY", true);
                                if (followedBrands != null) {
                                    // The size check skips removal when the list is already too
                                    // short, e.g. position 4 with only 4 items left.
                                    if (followedBrands.size() > position) {
                                        followedBrands.remove(position);
                                        FollowedBrandsAdapter.this.notifyItemRemoved(position);
                                        // Later rows are rebound because their click handlers
                                        // captured their old positions; without this, a tap after
                                        // a removal would act on the brand that used to sit there.
                                        notifyItemRangeChanged(position, followedBrands.size());
                                    }
                                } else if (msdBrands != null) {
                                    if (msdBrands.size() > position) {
                                        msdBrands.remove(position);
                                        FollowedBrandsAdapter.this.notifyItemRemoved(position);
                                        notifyItemRangeChanged(position, msdBrands.size());
                                    }
                                }
                                    // The confirmation snackbar is anchored to the activity
                                    // toolbar and shown whichever list was edited.
                                    Snackbar.make(((BaseActivity)activity).mToolbar,activity.getString(R.string.update_followedbrands), Snackbar.LENGTH_LONG).show();
                            } else {
                                ((BaseActivity) activity).showSnackBarWithTrackErrorWithAPIName(((BaseActivity) activity).mToolbar, response.getMessage(), 0, sourcePage, false, true, "Brands", "msdFeedBack", "response failure");
                            }
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ((BaseActivity) activity).hideProgressHUD();
                        ((BaseActivity) activity).handleRetrofitError(e, sourcePage, "Brands");
                    }

                    @Override
                    public void onComplete() {
                        ((BaseActivity) activity).hideProgressHUD();
                    }
                });
    }

    @Override
    public FollowedBrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_followed_brands, parent, false);
        return new FollowedBrandViewHolder(view);
    }

    //Popup with open and unfollow options for the brand at the given position ..
    private void showPopupMenu(int x, int y, int position) {
        PopupWindow popupWindow = new PopupWindow(activity);
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        View layout = LayoutInflater.from(activity).inflate(R.layout.popup_followed_brands, viewGroup, false);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView open = layout.findViewById(R.id.open_text);
        TextView unfollow = layout.findViewById(R.id.unfollow_text);

        open.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Open reads the shown list: a followed brand opens its listing by its code.
                String redirectionUrl = followedBrands != null ? "/c-" + followedBrands.get(position).getCode() : msdBrands.get(position).getWebURL();
                // For a followed brand with code "ABC" the target is "/c-ABC"; an MSD brand uses
                // its stored web URL, and the title argument is left empty.
                GeneralUtils.showNotificationSimple(activity, redirectionUrl, "", sourcePage
                        , false, "", "", "");
                popupWindow.dismiss();
            }
        });

        unfollow.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Unfollow starts a fresh pendingFeeds holding only this entry, dropping any
                // earlier selections.
                pendingFeeds = new ArrayList<>();
                List<String> brandId = new ArrayList<>(1);
                if (followedBrands != null) {
                    brandId.add(followedBrands.get(position).getCode());
                } else if (msdBrands != null) {
                    // MSD brands are identified by their id rather than a code.
                    brandId.add(msdBrands.get(position).getId());
                }
                FeedData data = new FeedData("brand", "unfollow", brandId);
                pendingFeeds.add(data);
                // The request is asynchronous, so the local followed-brands store below is updated
                // before the reply arrives, whatever the reply turns out to be.
                sendFeedback(pendingFeeds, position);
                GeneralUtils.saveFollowedBrands(activity, false, (!GeneralUtils.isNullOrEmpty(followedBrands)) ? followedBrands.get(position).getCode() : msdBrands.get(position).getId());
                popupWindow.dismiss();
            }
        });

        // Some offset to align the popup a bit to the right, and a bit down, relative to the view's position.
        int OFFSET_X = 90;
        // Both offsets are raw pixels, not density-independent units, so the visible shift gets
        // smaller on denser screens.
        int OFFSET_Y = 90;

        popupWindow.setOutsideTouchable(true);
        // Focusable together with outside-touchable lets a tap outside the popup or the back key
        // dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Set content view
        popupWindow.setContentView(layout);
        // With NO_GRAVITY, x and y are absolute screen coordinates for the popup's top-left
        // corner, e.g. a tile at (100, 400) puts the popup at (190, 490).
        popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, x + OFFSET_X, y + OFFSET_Y);
    }

    @Override
    public void onBindViewHolder(FollowedBrandViewHolder holder, int position) {
        // Images load through Glide into a CustomTarget, so the bitmap is wrapped into a drawable
        // by hand when it arrives; nothing is done when the load is cleared.
        if (followedBrands != null)
            GlideImageLoader.loadBitmapWithoutAnimation(activity, followedBrands.get(position).getBrandMediaUrl(), true, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    holder.brandImage.setImageDrawable(new BitmapDrawable(activity.getResources(), resource));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        else if (msdBrands != null)
            GlideImageLoader.loadBitmapWithoutAnimation(activity, msdBrands.get(position).getImageURL(), true, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    holder.brandImage.setImageDrawable(new BitmapDrawable(activity.getResources(), resource));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });

        // Reset first because holders are recycled and a check mark left from another brand would
        // otherwise show on this row.
        holder.checkIcon.setVisibility(View.GONE);
        // Check marks are restored only for followed brands, by looking for a pending entry whose
        // values contain this brand's code.
        if (!GeneralUtils.isNullOrEmpty(followedBrands)) {
            for (FeedData data : pendingFeeds) {
                if (!GeneralUtils.isNullOrEmpty(data.getValues()) && data.getValues().contains(followedBrands.get(position).getCode())) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        if (selectionListener == null) {
            holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The tile's on-screen position is read at press time so the popup opens next
                    // to it; returning true consumes the press so no click follows.
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    showPopupMenu(x, y, position);
                    return true;
                }
            });
        } else {
            // Clearing the long-press listener stops a recycled row from still opening the popup
            // once selection mode is on.
            holder.container.setOnLongClickListener(null);
            holder.container.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    toggleBrandSelection(holder, position);
                }
            });
        }
    }

    /**
     * The check icon's visibility is the row's selection state; this flips it and keeps
     * pendingFeeds and the listener in step with it.
     */
    private void toggleBrandSelection(FollowedBrandViewHolder holder, int position) {
        List<String> brandId = new ArrayList<>(1);
        if (holder.checkIcon.getVisibility() == View.VISIBLE) {
            holder.checkIcon.setVisibility(View.GONE);
            FeedData data = null;
            // Takes the first entry holding this brand's code; if none matches, data stays null
            // and the listener still receives null.
            for (FeedData feedData : pendingFeeds) {
                if (!GeneralUtils.isNullOrEmpty(feedData.getValues()) && feedData.getValues().contains(followedBrands.get(position).getCode())) {
                    data = feedData;
                    break;
                }
            }
            if (data != null)
                pendingFeeds.remove(data);
            if (selectionListener != null) {
                selectionListener.onFeedUpdated(data);
            }
            Logger.logVerbose(FollowedBrandsAdapter.class.getSimpleName(), " LIST DE-SELECTED BRANDS--> " + pendingFeeds.toString());
        } else {
            holder.checkIcon.setVisibility(View.VISIBLE);
            brandId.add(followedBrands.get(position).getCode());
            // The new entry is also stored on the holder; this is the only place that field is
            // written.
            holder.pendingFeed = new FeedData("brand", "follow", brandId);
            pendingFeeds.add(holder.pendingFeed);
            if (selectionListener != null) {
                selectionListener.onFeedLoaded(holder.pendingFeed);
            }
            Logger.logVerbose(FollowedBrandsAdapter.class.getSimpleName(), " LIST SELECTED BRANDS--> " + pendingFeeds.toString());
        }
    }

    @Override
    public int getItemCount() {
        // An empty but non-null followed list yields 0 even when MSD brands exist, because only
        // null falls through.
        return followedBrands != null ? followedBrands.size() : (msdBrands != null ? msdBrands.size() : 0);
    }

    public class FollowedBrandViewHolder extends RecyclerView.ViewHolder {
        public ImageView brandImage;
        public ImageView checkIcon;
        public LinearLayout container;
        private FeedData pendingFeed = null;

        FollowedBrandViewHolder(View view) {
            super(view);
            brandImage = view.findViewById(R.id.imv_item_followed_brands);
            checkIcon = view.findViewById(R.id.checked_icon);
            container = view.findViewById(R.id.foreground_layout);
        }
    }

    /**
     * A non-null listener switches rows to selection mode and a null list falls back to msdBrands;
     * nothing here calls a notify method, so existing rows change only at their next bind.
     */
    public void setBrands(List<FollowedBrandList> followedBrands, FeedDataListener listener) {
        this.followedBrands = followedBrands;
        selectionListener = listener;
    }


}
