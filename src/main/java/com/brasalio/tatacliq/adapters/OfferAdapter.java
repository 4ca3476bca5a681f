/*
 * Lists a product's offer callouts, showing each name as HTML and, when the offer has both an end
 * date and a timer start, a countdown driven by the activity. A tap on the row or on its count
 * label does one of two things. An offer whose display text contains "bundledProduct=true" is
 * parsed for its query parameters and loaded as a bundle through the activity; any other offer
 * opens OfferCalloutFragment over the whole list, starting at the tapped offer. The adapter keeps
 * no selection state of its own: the open callout sheet lives in the activity's dataListener
 * field, which each such tap replaces.
 */
package com.brasalio.tatacliq.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.checkout.OfferCalloutFragment;
import com.brasalio.tatacliq.model.OfferCalloutList;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class OfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<OfferCalloutList> offers;
    /**
     * Typed as ProductDetailActivity because taps use its dataListener and product fields as well
     * as its bottom-sheet, timer and bundle-loading methods.
     */
    private ProductDetailActivity activity;

    public OfferAdapter(ProductDetailActivity activity, List<OfferCalloutList> offers, String listingId) {
        this.activity = activity;
        this.offers = offers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_display_offer_buybox, parent, false);
        return new OfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _viewHolder, final int position) {
        final OfferCalloutList offer = offers.get(position);
        OfferViewHolder holder = (OfferViewHolder) _viewHolder;
        // The count label is hidden for bundle offers and shown for all others; both branches are
        // needed because holders are recycled between offer kinds.
        if (offer.getPromotionDisplayText()!=null && offer.getPromotionDisplayText().contains("bundledProduct=true")) {
            holder.countText.setVisibility(View.GONE);

        } else {
            holder.countText.setVisibility(View.VISIBLE);
        }
        holder.container.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if(offer.getPromotionDisplayText()!=null && offer.getPromotionDisplayText().contains("bundledProduct=true"))
                applyBundleOffer(offer);
                else if(!activity.isFinishing() && !activity.getSupportFragmentManager().isStateSaved())
                {
                    // Any sheet already added is dismissed first, so at most one callout sheet
                    // from this adapter is open at a time.
                    if (activity.dataListener != null && activity.dataListener.isAdded()) {
                        activity.dataListener.dismiss();
                    }
                    activity.dismissBottomSheet();
                    activity.setHasPendingOffers(true);
                // The sheet receives the full offer list and the tapped position rather than the
                // single offer.
                activity.dataListener = OfferCalloutFragment.newInstance(offers, position);
                if(!activity.isFinishing())
                    activity.dataListener.show(activity.getSupportFragmentManager().beginTransaction(),
                        activity.dataListener.getTag());
                }
            }
        });
        // Mirrors the container's handler, so a tap on the count label has the same effect as a
        // tap on the row.
        holder.countText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if(offer.getPromotionDisplayText()!=null && offer.getPromotionDisplayText().contains("bundledProduct=true"))
                    applyBundleOffer(offer);
                else if(!activity.isFinishing() && !activity.getSupportFragmentManager().isStateSaved())
                {
                    if (activity.dataListener != null && activity.dataListener.isAdded()) {
                        activity.dataListener.dismiss();
                    }
                    activity.dismissBottomSheet();
                    activity.setHasPendingOffers(true);

                    activity.dataListener = OfferCalloutFragment.newInstance(offers, position);
                    if(!activity.isFinishing())
                    activity.dataListener.show(activity.getSupportFragmentManager().beginTransaction(),
                            activity.dataListener.getTag());
                }
            }
        });
        GeneralUtils.setHtmlText(holder.titleText, offer.getName());
        // The timer starts only when both values are non-empty, and the end date is read with the
        // pattern "yyyy-MM-dd HH:mm:ss".
        if(!TextUtils.isEmpty(offer.getEndDate()) && !TextUtils.isEmpty(offer.getTimerStartTime())) {
            activity.showCutoffTimer(offer.getEndDate(), offer.getTimerStartTime(), holder.timerText, "yyyy-MM-dd HH:mm:ss");
        }
    }

    /**
     * Everything after the first "?" is HTML-decoded, so an escaped "&amp;" becomes "&", then
     * split on "&"; parameters two to five give the product id, promo id, seller id and brand
     * name, each read after its "=". For example "x?a=1&p=P1&q=X&s=S&b=Big$Shop" yields "P1", "X",
     * "S" and "Big Shop".
     */
    private void applyBundleOffer(OfferCalloutList offer) {
        String html = offer.getPromotionDisplayText();
        String after = html.split("\\?")[1];
        String query = String.valueOf(HtmlCompat.fromHtml(after, HtmlCompat.FROM_HTML_MODE_LEGACY));
        String[] items = query.split("&");
        String eligibleProductId = items[1].split("=")[1];
        // Every "$" becomes a space, so "A$B" reads as "A B".
        eligibleProductId= eligibleProductId.replace("$", " ");
        String promoId;
        if(items[2]!=null) {
            promoId = items[2].split("=")[1];
        }else {
            promoId = "";
        }
        String sellerId;
        if(items[3]!=null) {
            sellerId = items[3].split("=")[1];
        }else {
            sellerId = "";
        }
        String brandName;
        if(items[4]!=null) {
            brandName = items[4].split("=")[1];
            brandName= brandName.replace("$", " ");
        }else {
            brandName = "";
        }
        // The last analytics argument is true only when the activity holds a product that is not
        // entirely out of stock.
        AnalyticsTracker.trackProductBundleOfferClick(activity,activity.getScreenName(),"PDP Offers", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"),(activity.product!=null && !activity.product.isAllOOStock()));
                activity.loadElectronicsProduct(promoId, eligibleProductId,  sellerId, brandName,"discount",false);

    }

    @Override
    public int getItemCount() {
        // A null offer list counts as empty.
        return (offers!=null)?offers.size():0;
    }

    public class OfferViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView timerText;
        TextView countText;
        LinearLayout container;


        OfferViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.offer_name);
            timerText = view.findViewById(R.id.offer_time);
            countText = view.findViewById(R.id.offer_count);
            container = view.findViewById(R.id.offer_container);
        }
    }
}
