/*
 * Finds the review form's views and hands them to FormBinding. mapBindings fills a 14-slot array
 * using sViewsWithIds. The private constructor casts the slots by position into the base fields,
 * tags the root with this binding and requests a bind. mDirtyFlags, held under this object's lock,
 * records whether that bind is still pending; with no variables or observable fields, a bind pass
 * only clears it.
 */
package com.brasalio.tatacliq.binding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.brasalio.tatacliq.R;

@SuppressLint("RestrictedApi")
public class FormBindingImpl extends FormBinding {
    
    /**
     * Null because the form includes no other layouts.
     */
    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 to 13 and the root takes slot 0, giving the 14 passed to mapBindings.
        sViewsWithIds.put(R.id.tv_heading, 1);
        sViewsWithIds.put(R.id.tv_choose_title, 2);
        sViewsWithIds.put(R.id.tv_title1, 3);
        sViewsWithIds.put(R.id.tv_title2, 4);
        sViewsWithIds.put(R.id.tv_title3, 5);
        sViewsWithIds.put(R.id.tv_title4, 6);
        sViewsWithIds.put(R.id.et_title, 7);
        sViewsWithIds.put(R.id.tv_write_a_review, 8);
        sViewsWithIds.put(R.id.et_review, 9);
        sViewsWithIds.put(R.id.tv_review_guideline, 10);
        sViewsWithIds.put(R.id.info_card_layout_titleText, 11);
        sViewsWithIds.put(R.id.tv_skip, 12);
        sViewsWithIds.put(R.id.tv_submit, 13);
    }
    
    /**
     * Nonzero while a bind pass is pending.
     */
    private long mDirtyFlags;

    public FormBindingImpl(@androidx.annotation.Nullable
                           final androidx.databinding.DataBindingComponent bindingComponent,
                           @androidx.annotation.NonNull
                           final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    
    @SuppressLint("RestrictedApi")
    private FormBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root,
                            final Object[] bindings) {
        // Slot 9 (et_review) becomes etReview and slot 7 (et_title) becomes etTitle. Slot 11
        // (info_card_layout_titleText) lands in tvReviewCount, slot 10 (tv_review_guideline) in
        // guidelineButton, and slots 3 to 6 in tvTitle1 to tvTitle4.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (android.widget.EditText) bindings[9]
                , (android.widget.EditText) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[8]
        );
        // -1 sets every bit; invalidateAll then sets it to 1, which still reads as pending until
        // executeBindings runs.
        this.mDirtyFlags = -1;
        // constraintReview is slot 0, the root, so its tag is cleared before setRootTag stores
        // this binding on it.
        this.constraintReview.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    protected void executeBindings() {
        // No expressions exist, so a bind pass only zeroes the flags under the lock shared with
        // hasPendingBindings and invalidateAll.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Runs after the flag is set and outside the lock, so the scheduled pass finds the binding
        // dirty.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }
}
