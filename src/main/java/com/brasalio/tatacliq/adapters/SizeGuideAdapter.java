/*
 * Renders a size guide as a list of collapsible rows, one per SizeGuideList. Each row has a header
 * with the dimension size and an arrow, and beneath it a container holding one inflated row per
 * dimension entry. bind fills the container, sorted by dimension name, and leaves rows that have
 * entries expanded; a one-shot layout listener then measures the container's full height into
 * measuredHeight. Tapping the header flips the holder's expanded flag and either collapses the
 * container or fades it back in to that stored height, swapping the arrow, typeface and header
 * colour to match.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.sizeguide.DimensionList2;
import com.brasalio.tatacliq.model.sizeguide.SizeGuideList;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.Collections;
import java.util.List;

public class SizeGuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   private Context context;
    private List<SizeGuideList> sizeGuides;

    public SizeGuideAdapter(List<SizeGuideList> sizeGuides, Context context) {
        this.sizeGuides = sizeGuides;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_size_guide,parent,false);
        return new SizeGuideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SizeGuideViewHolder)holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return sizeGuides.size();
    }

    public  class SizeGuideViewHolder extends RecyclerView.ViewHolder {
        /**
         * Whether this holder's container is open. bind sets it from the data and each header tap
         * toggles it, so the first tap on a row with entries collapses it.
         */
        boolean expanded;
        TextView titleView;
        LinearLayout headerContainer,dimensionContainer;
        ImageView arrowView;
        RelativeLayout row;
        /**
         * Full height of the dimension container. The layout listener in bind captures it and
         * fadeIn receives it on expand; it stays 0 until that listener has run.
         */
        private int measuredHeight;


        SizeGuideViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.dimension_size);
            headerContainer = itemView.findViewById(R.id.header_container);
            dimensionContainer = itemView.findViewById(R.id.dimension_container);
            arrowView = itemView.findViewById(R.id.arrow);
            row = itemView.findViewById(R.id.row);
        }

        public void bind(final int position) {

            SizeGuideList sizeGuide = sizeGuides.get(position);
            // Collapsed header colour is a white resource and colorSelected marks the open state;
            // both are captured by the click and layout listeners below.
            int color = ContextCompat.getColor(context, in.dortarix.hypersdk.R.color.white);
            int colorSelected = ContextCompat.getColor(context, R.color.select_account);

            row.setVisibility(View.VISIBLE);

            titleView.setText(sizeGuide.getDimensionSize());
            // Each bind sets a new listener that replaces the earlier one. It reads expanded and
            // measuredHeight at tap time, so it uses the height measured for the current data.
            row.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (expanded) {
                        expanded = false;
                        GeneralUtils.collapseView(dimensionContainer);
                        arrowView.setImageResource(R.drawable.right_arrow);
                        titleView.setTypeface(TypefaceProvider.getPrimaryTypeface(context));
                        headerContainer.setBackgroundColor(color);
                    } else {
                        expanded = true;
                        GeneralUtils.fadeIn(dimensionContainer,measuredHeight);
                        arrowView.setImageResource(R.drawable.down_arrow);
                        titleView.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
                        headerContainer.setBackgroundColor(colorSelected);
                    }
                }
            });

            if (!GeneralUtils.isNullOrEmpty(sizeGuide.getDimensionList())) {
                // Holders are recycled, so clearing first keeps rows from the previous binding
                // from staying in front of the new ones.
                dimensionContainer.removeAllViews();
                dimensionContainer.setVisibility(View.VISIBLE);
                // Sorts the returned list in place by dimension name with String.compareTo, so
                // "Chest" comes before "Waist" and uppercase sorts before lowercase. A pair where
                // either side is null or has no name compares as equal.
                Collections.sort(sizeGuide.getDimensionList(), (lhs, rhs) -> {
                    if (lhs != null && rhs != null && !TextUtils.isEmpty(lhs.getDimension()) && !TextUtils.isEmpty(rhs.getDimension())) {
                        return lhs.getDimension().compareTo(rhs.getDimension());
                    }
                    return 0;
                });
                for (DimensionList2 item : sizeGuide.getDimensionList()) {
                    // Inflated without a parent, so the entry's layout params come from the
                    // container when addView attaches it.
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_dimension, null);
                    TextView dimensionView = (AppCompatTextView) layout.findViewById(R.id.dimension);
                    TextView dimensionValueView = (AppCompatTextView) layout.findViewById(R.id.dimension_value);
                    dimensionView.setText(item.getDimension());
                    // Value and unit are joined with no space, each replaced by an empty string
                    // when missing: value "38" with unit "in" shows "38in".
                    dimensionValueView.setText((!TextUtils.isEmpty(item.getDimensionValue()) ? item.getDimensionValue() : "") + (!TextUtils.isEmpty(item.getDimensionUnit()) ? item.getDimensionUnit() : ""));
                    dimensionContainer.addView(layout);
                    // Set inside the loop, so a row counts as open as soon as it has at least one
                    // entry.
                    expanded = true;
                }
                // Remember the expanded height once laid out so the expand animation can reuse it
                dimensionContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        LinearLayout.LayoutParams layoutParams =
                                new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Re-measures at the laid-out width with an unbounded height. It then
                        // pins that size so the expand animation has a
                        // fixed target.
                        dimensionContainer.measure(View.MeasureSpec.makeMeasureSpec(
                                dimensionContainer.getWidth(),
                                View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(
                                        0,
                                        View.MeasureSpec.UNSPECIFIED));
                        // The height is stored for fadeIn and also pinned in the container's
                        // layout params, so later layout passes keep that size.
                        int width = dimensionContainer.getMeasuredWidth();
                        int height = (int) dimensionContainer.getMeasuredHeight();

                        layoutParams.width =width;
                        layoutParams.height=height;
                        measuredHeight =layoutParams.height;
                        dimensionContainer.setLayoutParams(layoutParams);
                        // Removing itself makes the listener run once per bind; left attached,
                        // every layout pass would re-measure and reapply the header styling.
                        dimensionContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Header styling switches to the open state here, after layout, to match
                        // expanded being true.
                        arrowView.setImageResource(R.drawable.down_arrow);
                        titleView.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
                        headerContainer.setBackgroundColor(colorSelected);
                    }
                });
            } else {
                // No entries: the container is hidden and the row shows the closed arrow, regular
                // typeface and white header.
                dimensionContainer.setVisibility(View.GONE);
                expanded = false;
                arrowView.setImageResource(R.drawable.right_arrow);
                titleView.setTypeface(TypefaceProvider.getPrimaryTypeface(context));
                headerContainer.setBackgroundColor(color);
            }
        }
    }
}
