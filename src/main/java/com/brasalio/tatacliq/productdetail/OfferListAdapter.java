/*
 * Binds offer callouts into compact row_offer_list rows that show only an icon and the offer name,
 * and reports row taps to an OfferCalloutListener supplied through setClickListener. Icon loading
 * records the requested URL in boundImageUrl and ignores Glide callbacks whose URL no longer
 * matches, so recycled rows don't pick up stale images; the nav_yellow icon is used when there is
 * no URL or the load fails. The listener field is read at tap time, so it can be set after rows
 * are bound, and taps do nothing while it is null.
 */
package com.brasalio.tatacliq.productdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.listeners.OfferCalloutListener;
import com.brasalio.tatacliq.model.OfferCalloutList;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.VerticalTextView;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class OfferListAdapter extends RecyclerView.Adapter<OfferListAdapter.OfferListViewHolder> {

    private List<OfferCalloutList> offers;
    private Context context;
    /**
     * Optional receiver of row taps; may remain null.
     */
    private OfferCalloutListener clickListener;

    public OfferListAdapter(Context context, List<OfferCalloutList> offers) {
        this.context = context;
        this.offers = offers;
    }

    @Override
    public void onBindViewHolder(OfferListViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return !GeneralUtils.isNullOrEmpty(offers) ? offers.size() : 0;
    }

    @Override
    public OfferListViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_offer_list, parent, false);
        return new OfferListViewHolder(v);
    }

    public void setClickListener(OfferCalloutListener clickListener) {
        this.clickListener = clickListener;
    }

    public class OfferListViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView nameText;
        /**
         * URL of the latest image request for this holder, or null when the offer has none; stale
         * load results are compared against it and dropped.
         */
        String boundImageUrl;

        public OfferListViewHolder(View itemView) {
            super(itemView);
            LinearLayout promotionLayout = itemView.findViewById(R.id.promotion_layout);
            nameText = itemView.findViewById(R.id.offer_name_text);
            VerticalTextView imageText = itemView.findViewById(R.id.image_text);
        }

        public void bind(int position) {
            if (!GeneralUtils.isNullOrEmpty(offers)) {
                OfferCalloutList offerCallout = offers.get(position);
                if (offerCallout != null) {
                    if (!TextUtils.isEmpty(offerCallout.getImageUrl())) {
                        String imageUrl = !TextUtils.isEmpty(offerCallout.getImageUrl()) ? offerCallout.getImageUrl() : "http";
                        boundImageUrl = imageUrl;
                        GlideImageLoader.loadDrawable(context, imageUrl, false, 0, new CustomTarget<Drawable>() {
                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // Returns early when the holder has since been rebound to a
                                // different URL or to no image.
                                if (!imageUrl.equals(boundImageUrl)) {
                                    return;
                                }
                                nameText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable
                                        (getOuterAdapter().context, R.drawable.nav_yellow), null, null, null);
                            }

                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (!imageUrl.equals(boundImageUrl)) {
                                    return;
                                }
                                nameText.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                            }
                        });
                    } else {
                        // Clearing the URL makes any load still pending from the previous bind be
                        // ignored.
                        boundImageUrl = null;
                        nameText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable
                                (getOuterAdapter().context, R.drawable.nav_yellow), null, null, null);
                    }
                    if (!TextUtils.isEmpty(offerCallout.getName())) {
                        GeneralUtils.setHtmlText(nameText, offerCallout.getName());
                    } else {
                        // Clears the name so a recycled row doesn't show the previous offer's
                        // name.
                        nameText.setText(null);
                    }

                    // A new listener replaces the old one on every bind, so the position it
                    // captures is the one from this bind rather than from an earlier use of the
                    // holder.
                    itemView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            if (clickListener != null) {
                                // Hands over the row view, the bound position and the adapter's
                                // whole offers list, so the receiver can look up the tapped offer
                                // itself.
                                clickListener.onOfferCalloutClick(itemView, position, getOuterAdapter().offers);
                            }
                        }
                    });

                }
            }
        }

        final OfferListAdapter getOuterAdapter() {
            return OfferListAdapter.this;
        }
    }
}
