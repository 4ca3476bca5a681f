/*
 * Shows one tappable label for each rating string in ratingLabels, each on a copy of the same
 * background drawable tinted by the score's band. A tap opens NPSFeedbackFormActivity, passing the
 * order and return details given to the constructor together with the chosen rating. The item
 * count and the labels both come from ratingLabels.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.NPSFeedbackFormActivity;
import com.brasalio.tatacliq.adapter.holder.SingleTextViewHolder;
import com.brasalio.tatacliq.model.npsmodels.Rating;

import java.util.ArrayList;
import java.util.List;

public class NpsRatingAdapter extends RecyclerView.Adapter<SingleTextViewHolder> {
    private Context context;
    /**
     * Drives the row count, the label text, the tint and the rating extra; each entry is matched
     * against exact strings such as "9" when choosing a tint.
     */
    ArrayList<String> ratingLabels;
    private List<Rating> ratings;
    private String transactionId, deliveryMode, originalUid, returnType;
    private Drawable activeBackground,tintedBackground;
    private boolean isNpsFeedback = true;

    public NpsRatingAdapter(Context context, List<Rating> ratings, ArrayList<String> ratingLabels, String orderCode, String originalUid, String orderDate, String deliveryMode, String  returnType, boolean flag) {
        this.context = context;
        this.ratings = ratings;
        this.ratingLabels = ratingLabels;
        this.transactionId = orderCode;
        this.originalUid = originalUid;
        this.deliveryMode = deliveryMode;
        this.returnType = returnType;
        this.isNpsFeedback = flag;
        // Only used to build the initial wrapped drawable; each bind loads a fresh drawable from
        // the resource instead.
        activeBackground = AppCompatResources.getDrawable(context, R.drawable.pre_selected_nps);
        // Each bind replaces this with its own wrapped copy, tinted for that row.
        tintedBackground = DrawableCompat.wrap(activeBackground);
    }

    public SingleTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_rating_item, parent, false);
        return new SingleTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleTextViewHolder holder, final int position) {
        String hexValue = colorForRating(ratingLabels.get(position));
        // mutate() gives this drawable its own state; without it the drawables loaded from the
        // same resource share their state, so tinting one row could recolour the others.
        tintedBackground = DrawableCompat.wrap(AppCompatResources.getDrawable(context, R.drawable.pre_selected_nps).mutate());
        // parseColor needs a "#RRGGBB" form, which every string returned by colorForRating has.
        DrawableCompat.setTint(tintedBackground, Color.parseColor(hexValue));
        holder.label.setBackground(tintedBackground);
        holder.label.setText(ratingLabels.get(position));

        // The position is captured at bind time, so the rating sent is the label bound to this
        // row.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NPSFeedbackFormActivity.class);
                intent.putExtra("INTENT_PARAM_TRANSACTION_ID", transactionId);
                intent.putExtra("INTENT_PARAM_ORIGINAL_UID", originalUid);
                // The rating extra is trimmed, but the tint lookup uses the untrimmed label, so "
                // 9" would get the default tint yet send "9".
                intent.putExtra("INTENT_PARAM_RATING", ratingLabels.get(position).trim());
                intent.putExtra("INTENT_PARAM_DELIVERY_MODE", deliveryMode);
                intent.putExtra("INTENT_IS_NPSFEEDBACK", isNpsFeedback);
                intent.putExtra("INTENT_RETURN_TYPE", returnType);
                context.startActivity(intent);
            }
        });
    }


    /**
     * Maps rating labels to one of three tints: "9" and "10" share one, "7" and "8" share another,
     * and every other label, such as "0" to "6" or any unexpected text, gets the default.
     */
    private String colorForRating(String rating) {
        String color;
        switch (rating) {
            case "9":
            case "10":
                color = "#55BE9F";
                break;
            case "7":
            case "8":
                color = "#F7A535";
                break;

            default:
                color = "#E96A65";
                break;

        }
        return color;
    }

    @Override
    public int getItemCount() {
        return ratingLabels.size();
    }

}
