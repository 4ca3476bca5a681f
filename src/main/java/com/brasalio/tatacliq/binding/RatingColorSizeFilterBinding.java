package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract holder for the colour/size filter sheet (layout rating_color_size_filter).
 * SectionsBindingImpl hands the views in this order: the barrier, the two tab columns, the two
 * lists, the text views in the order of their ids, the divider.
 */
public abstract class RatingColorSizeFilterBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final Barrier barrier;

    @androidx.annotation.NonNull
    public final LinearLayout llColor;

    @androidx.annotation.NonNull
    public final LinearLayout llSize;

    @androidx.annotation.NonNull
    public final RecyclerView rvColor;

    @androidx.annotation.NonNull
    public final RecyclerView rvSize;

    @androidx.annotation.NonNull
    public final TextView tvApply;

    @androidx.annotation.NonNull
    public final TextView btnClear;

    @androidx.annotation.NonNull
    public final TextView btnClose;

    @androidx.annotation.NonNull
    public final TextView tvColorCount;

    @androidx.annotation.NonNull
    public final TextView tvColorTab;

    @androidx.annotation.NonNull
    public final TextView tvHeading;

    @androidx.annotation.NonNull
    public final TextView tvSizeCount;

    @androidx.annotation.NonNull
    public final TextView tvSizeTab;

    @androidx.annotation.NonNull
    public final View vDivider;

    protected RatingColorSizeFilterBinding(final Object _bindingComponent, final View _root,
                                           final int _localFieldCount, final Barrier barrier,
                                           final LinearLayout llColor, final LinearLayout llSize,
                                           final RecyclerView rvColor, final RecyclerView rvSize,
                                           final TextView tvApply, final TextView btnClear,
                                           final TextView btnClose, final TextView tvColorCount,
                                           final TextView tvColorTab, final TextView tvHeading,
                                           final TextView tvSizeCount, final TextView tvSizeTab,
                                           final View vDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.llColor = llColor;
        this.llSize = llSize;
        this.rvColor = rvColor;
        this.rvSize = rvSize;
        this.tvApply = tvApply;
        this.btnClear = btnClear;
        this.btnClose = btnClose;
        this.tvColorCount = tvColorCount;
        this.tvColorTab = tvColorTab;
        this.tvHeading = tvHeading;
        this.tvSizeCount = tvSizeCount;
        this.tvSizeTab = tvSizeTab;
        this.vDivider = vDivider;
    }
}
