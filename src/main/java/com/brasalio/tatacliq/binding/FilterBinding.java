package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for the rating sort sheet (layout filter). ReviewSummaryBindingImpl hands the
 * eight text views in the order of their ids: apply, clear, close, the four sort options, reset.
 */
public abstract class FilterBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final TextView btnApply;

    @androidx.annotation.NonNull
    public final TextView tvClear;

    @androidx.annotation.NonNull
    public final TextView btnClose;

    @androidx.annotation.NonNull
    public final TextView tvMostRecent;

    @androidx.annotation.NonNull
    public final TextView tvNegativeFirst;

    @androidx.annotation.NonNull
    public final TextView tvOldestFirst;

    @androidx.annotation.NonNull
    public final TextView tvPositiveFirst;

    @androidx.annotation.NonNull
    public final TextView btnReset;

    protected FilterBinding(final Object _bindingComponent, final View _root, final int _localFieldCount,
                            final TextView btnApply, final TextView tvClear, final TextView btnClose,
                            final TextView tvMostRecent, final TextView tvNegativeFirst,
                            final TextView tvOldestFirst, final TextView tvPositiveFirst,
                            final TextView btnReset) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnApply = btnApply;
        this.tvClear = tvClear;
        this.btnClose = btnClose;
        this.tvMostRecent = tvMostRecent;
        this.tvNegativeFirst = tvNegativeFirst;
        this.tvOldestFirst = tvOldestFirst;
        this.tvPositiveFirst = tvPositiveFirst;
        this.btnReset = btnReset;
    }
}
