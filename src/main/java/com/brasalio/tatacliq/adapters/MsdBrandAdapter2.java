/*
 * Shows a carousel of brand cards, each as wide as three quarters of the screen, with an image, a
 * logo, a title and a follow button. In placeholder mode it shows three grey cards, reads no data
 * and ignores taps. A follow tap goes to toggleFollow. It saves the intended state locally, sends
 * a follow or unfollow feedback request, and on success flips both the button label and the
 * MsdData flag; on failure it saves the state the label still shows. A card tap joins the brand's
 * item ids, fetches product info and starts BrandStoryActivity with the brand and the products.
 * The context must be a BaseActivity, because the progress HUD is reached through a cast.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.BrandStoryActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics3.AnalyticsEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.ProductInfo;
import com.brasalio.tatacliq.model.msd.FeedData;
import com.brasalio.tatacliq.model.msd.MsdData;
import com.brasalio.tatacliq.model.msd.MsdFeedBackRequest;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MsdBrandAdapter2 extends RecyclerView.Adapter<MsdBrandAdapter2.MsdBrandViewHolder> {

    /**
     * In normal mode this may be null, in which case the count is 0. The list is held by
     * reference, as passed in.
     */
    private List<MsdData> items;
    private Context context;
    /**
     * Computed in onCreateViewHolder and shared by every holder. It is recomputed each time a
     * holder is created.
     */
    private float cardWidth;
    /**
     * Keeps the carousel-show event to one per adapter instance. It is set on the first bind
     * outside placeholder mode.
     */
    private int impressionCount = 0;
    private boolean isPlaceholder;

    MsdBrandAdapter2(Context context, List<MsdData> items, String screen, boolean placeholder) {
        this.context = context;
        this.items = items;
        this.isPlaceholder = placeholder;
        "home".equals(screen);
    }

    @Override
    public MsdBrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_shop_by_brand_msd_item, parent, false);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wn = (WindowManager) parent.getContext().getSystemService(Context.WINDOW_SERVICE);
        if(wn != null) {
            wn.getDefaultDisplay().getMetrics(metrics);
        }
        // Three quarters of the screen width: a 1080 px wide screen gives 108 × 7.5 = 810 px. If
        // no WindowManager is found, the metrics stay at zero and the card width is 0.
        cardWidth = (metrics.widthPixels / 10f) * 7.5f;
        return new MsdBrandViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MsdBrandViewHolder holder, final int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Placeholder mode always shows exactly three cards, whatever the list holds.
        return isPlaceholder ? 3 : (items != null ? items.size() : 0);
    }


    public class MsdBrandViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView, logoView;
        TextView titleView;
        Button followButton;

        MsdBrandViewHolder(View itemView) {
            super(itemView);
            followButton = itemView.findViewById(R.id.follow_button);
            titleView = itemView.findViewById(R.id.tv_title);
            logoView = itemView.findViewById(R.id.iv_brand_logo);
            RelativeLayout rlBrands = itemView.findViewById(R.id.rl_brands);
            imageView = itemView.findViewById(R.id.iv_brand_image);
        }

        public void bind(int position) {
            // Width is forced to cardWidth on every bind, and height wraps the content.
            itemView.setLayoutParams(new LinearLayout.LayoutParams((int) cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            if(!isPlaceholder) {
                // Logs the carousel-show event only on the first real bind, then sets the counter
                // so later binds skip it.
                if(impressionCount <= 0) {
                    AnalyticsEvents.logCarouselShow("", "", AnalyticsKeys.pageTypeHome, AnalyticsKeys.valueOneOneThree);
                    impressionCount = 1;
                }

                // The image is loaded as a bitmap into a CustomTarget and set on the view only
                // when ready.
                GlideImageLoader.loadBitmapWithoutAnimation(context, items.get(position).getImageURL(), true, new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
                GlideImageLoader.loadBitmapWithoutAnimation(context, items.get(position).getBrandLogo(), true, new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Wrapping the bitmap with the app's resources lets the drawable use the
                        // display density.
                        logoView.setImageDrawable(new BitmapDrawable(context.getResources(), resource));
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });

                titleView.setText(items.get(position).getTitle());
                // The label matters beyond display, because toggleFollow reads it to decide
                // between follow and unfollow.
                followButton.setText(items.get(position).getIsFollowing() ? context.getString(R.string.btn_following) : context.getString(R.string.nc_placeholder_follow));
            }
            if(isPlaceholder) {
                CardView cardView = itemView.findViewById(R.id.card);
                // Only placeholder cards get the view_bg colour.
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.view_bg));
            }
            followButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if(!isPlaceholder) {
                        // Uses the position captured at bind time. Placeholder cards never call
                        // toggleFollow.
                        toggleFollow(items.get(position), followButton);
                    }
                }
            });
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if(!isPlaceholder && !GeneralUtils.isNullOrEmpty(items.get(position).getItemIds())) {
                        // The ids are joined with commas, and any run of commas is cut to one. For
                        // example, ["a", "", "b"] gives "a,,b", which becomes "a,b".
                        AnalyticsEvents.logCarouselClick("", "", TextUtils.join(",", items.get(position).getItemIds()).replaceAll(",+", ","), "", "", String.valueOf(position), AnalyticsKeys.pageTypeHome, AnalyticsKeys.valueOneOneThree);
                        String newtexttemp = TextUtils.join(",",items.get(position).getItemIds()).replaceAll(",+", ",");
                        // All spaces are removed. If the result is empty, no story is opened.
                        final String newtext = newtexttemp.replaceAll(" ","");
                        if (!TextUtils.isEmpty(newtext))
                            openBrandStory(newtext.trim(),items.get(position));
                    }
                }
            });
        }
    }

    /**
     * The direction comes from the button's current label, not from msdData's isFollowing flag.
     */
    private void toggleFollow(final MsdData msdData, final Button button) {
        List<FeedData> data = new ArrayList<>(1);
        List<String> idList = new ArrayList<>(1);
        idList.add(msdData.getId());
        AnalyticsTracker.trackFollowBrands(context, "Fresh From Brands List", "Home", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false, "", "", "", TextUtils.isEmpty(msdData.getBrandName()) ? "" : msdData.getBrandName());
        // Writes the intended new state locally before the server answers. The failure branches
        // below restore the previous state.
        GeneralUtils.saveFollowedBrands(context, !context.getString(R.string.btn_following).equals(button.getText().toString()), msdData.getId());
        // With the label showing "following" the action is "unfollow", and otherwise "follow". For
        // example, a "Follow" label saves true above and sends "follow" here.
        data.add(new FeedData("brand", context.getString(R.string.btn_following).equals(button.getText().toString()) ? "unfollow" : "follow", idList));
        MsdFeedBackRequest request = new MsdFeedBackRequest("YOUR_MSD_API_KEY", GeneralUtils.getExperienceCloudId(), data);
        // The request runs on the IO scheduler and results come back on the main thread, so the
        // button can be updated in the callbacks.
        HttpService.getInstance().msdFeedBack(request).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // On success the my-brands-modified flag is set, then the label and model flag are
                // flipped. The check against the follow text ignores case.
                if (baseResponse != null && baseResponse.isSuccess()) {
                    AppPreferences.getInstance(context).putBoolean("IS_MY_BRANDS_MODIFY", true);
                    if (context.getString(R.string.nc_placeholder_follow).equalsIgnoreCase(button.getText().toString())) {
                        button.setText(context.getString(R.string.btn_following));
                        msdData.setIsFollowing(true);
                    } else {
                        button.setText(context.getString(R.string.nc_placeholder_follow));
                        msdData.setIsFollowing(false);
                    }
                } else {
                    // request failed: keep the state the button already shows
                    GeneralUtils.saveFollowedBrands(context, context.getString(R.string.btn_following).equals(button.getText().toString()), msdData.getId());
                    // Both branches rewrite the label already shown and set isFollowing to match
                    // it, so the model agrees with the button.
                    if (context.getString(R.string.nc_placeholder_follow).equalsIgnoreCase(button.getText().toString())) {
                        button.setText(context.getString(R.string.nc_placeholder_follow));
                        msdData.setIsFollowing(false);
                    } else {
                        button.setText(context.getString(R.string.btn_following));
                        msdData.setIsFollowing(true);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport error is handled like an unsuccessful response: the shown state is
                // saved again and the model matches the label.
                GeneralUtils.saveFollowedBrands(context, context.getString(R.string.btn_following).equals(button.getText().toString()), msdData.getId());
                if (context.getString(R.string.nc_placeholder_follow).equalsIgnoreCase(button.getText().toString())) {
                    button.setText(context.getString(R.string.nc_placeholder_follow));
                    msdData.setIsFollowing(false);
                } else {
                    button.setText(context.getString(R.string.btn_following));
                    msdData.setIsFollowing(true);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Shows the progress HUD, fetches product info for the comma-separated ids, and hides the HUD
     * on a result or an error. The story screen opens only when the response and its results are
     * non-null.
     */
    private void openBrandStory(String joinedIds, final MsdData data) {
        if (!TextUtils.isEmpty(joinedIds)) {
            ((BaseActivity) context).showProgressHUD(true);
            HttpService.getInstance().getProductsInfo(joinedIds)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ProductInfo>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ProductInfo productInfo) {
                            ((BaseActivity) context).hideProgressHUD();
                            if (productInfo != null && productInfo.getResults() != null) {
                                Intent intent = new Intent(context, BrandStoryActivity.class);
                                // The activity gets the brand data and the fetched products as the
                                // "MsdData" and "productInfo" extras.
                                intent.putExtra("MsdData",data);
                                intent.putExtra("productInfo", productInfo);
                                context.startActivity(intent);

                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            ((BaseActivity) context).hideProgressHUD();

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
