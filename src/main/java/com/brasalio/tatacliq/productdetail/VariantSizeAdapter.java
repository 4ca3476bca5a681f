/*
 * Shows one row per VariantTheme with its size label and a nested grid of colour swatches drawn by
 * ColorSwatchAdapter. The adapter-wide flag hasWideColorGrid is set by any bind that finds a theme
 * with more than 15 colour options; once set, it switches every grid bound after that to 4 columns
 * and is passed on to ColorSwatchAdapter. Each bind builds a fresh GridLayoutManager and
 * ColorSwatchAdapter for the inner RecyclerView, and it keeps only colour options that have a
 * product code.
 */
package com.brasalio.tatacliq.productdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.Colorlink;
import com.brasalio.tatacliq.model.VariantTheme;
import com.brasalio.tatacliq.util.GridSpacingDecoration;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

public class VariantSizeAdapter extends RecyclerView.Adapter<VariantSizeAdapter.VariantSizeViewHolder> {

    private Context context;
    /**
     * Holds the most recently inflated row; it is overwritten by every onCreateViewHolder call.
     */
    private View currentView;
    private List<VariantTheme> variantThemes;
    /**
     * Once set to true it is never reset, so the 4-column layout persists for the rest of the
     * adapter's life.
     */
    private boolean hasWideColorGrid = false;

    public VariantSizeAdapter(Context context, List<VariantTheme> variantThemes) {
        this.context = context;
        this.variantThemes = variantThemes;
    }

    @Override
    public int getItemCount() {
        return !GeneralUtils.isNullOrEmpty(variantThemes) ? variantThemes.size() : 0;
    }


    @Override
    public void onBindViewHolder(VariantSizeViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public VariantSizeViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        currentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_variant_size_layout, parent, false);
        return new VariantSizeViewHolder(currentView);
    }

    public class VariantSizeViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView colorRecycler;
        private AppCompatTextView sizeText;

        public VariantSizeViewHolder(View itemView) {
            super(itemView);
            colorRecycler = itemView.findViewById(R.id.color_recycler);
            sizeText = itemView.findViewById(R.id.size_text);
        }

        public void bind(int position) {
            // The scan over all themes runs on every bind. For example, themes with 10, 16 and 4
            // colour options set the flag on reaching the second one, so every row uses 4 columns;
            // a theme with exactly 15 keeps 3.
            if (!GeneralUtils.isNullOrEmpty(variantThemes)) {
                // Any theme with more than 15 colours switches every grid to 4 columns
                for (VariantTheme variantTheme : variantThemes) {
                    if (!GeneralUtils.isNullOrEmpty(variantTheme.getColorOptions()) && variantTheme.getColorOptions().size() > 15) {
                        hasWideColorGrid = true;
                        break;
                    }
                }
                // Size text is written only when a non-empty size exists; otherwise the view's
                // text is cleared.
                if (variantThemes.get(position).getSizelink() != null && !TextUtils.isEmpty(variantThemes.get(position).getSizelink().getSize())) {
                    sizeText.setText(variantThemes.get(position).getSizelink().getSize());
                } else {
                    sizeText.setText("");
                }
                if (variantThemes.get(position) != null) {
                    if (!GeneralUtils.isNullOrEmpty(variantThemes.get(position).getColorOptions())) {
                        // Options with an empty product code are dropped; for example, 5 options
                        // with 2 lacking codes give 3 swatches. If every option is dropped, the
                        // grid remains visible with an empty adapter.
                        List<Colorlink> updatedColorOptions = new ArrayList<>();
                        for(Colorlink colorlink : variantThemes.get(position).getColorOptions()){
                            if (!TextUtils.isEmpty(colorlink.getProductCode())){
                                updatedColorOptions.add(colorlink);
                            }
                        }
                        colorRecycler.setVisibility(View.VISIBLE);
                        colorRecycler.setHasFixedSize(true);
                        final GridLayoutManager layoutManager = new GridLayoutManager(context,
                                hasWideColorGrid ? 4 : 3);
                        ColorSwatchAdapter colorSwatchAdapter = new ColorSwatchAdapter(context, updatedColorOptions, hasWideColorGrid);

                        GridSpacingDecoration itemDecorator = new GridSpacingDecoration(5, 5, 5, 5);
                        // Adding the decoration only when none exists keeps spacing from stacking
                        // up each time a recycled holder is bound again.
                        if (colorRecycler.getItemDecorationCount() == 0) {
                            colorRecycler.addItemDecoration(itemDecorator);
                        }
                        // A new adapter and layout manager are attached on every bind, so the
                        // column count follows the current value of the flag.
                        colorRecycler.setAdapter(colorSwatchAdapter);
                        colorRecycler.setLayoutManager(layoutManager);
                    } else {
                        // Themes without colour options hide the grid entirely.
                        colorRecycler.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
