/*
 * Looks up eight text views of a constraint-layout screen and passes them to TextFieldsBinding,
 * keeping the root in its own rootLayout field. mapBindings fills a nine-slot array from
 * sViewsWithIds. Slots 5, 2 and 1 go to the extraText parameters, and slots 3, 4, 6, 7 and 8
 * become tvSubHeading1 to tvSubHeading5. mDirtyFlags, under this object's lock, marks a pending
 * bind, which only clears it as there are no variables or observable fields.
 */
package com.brasalio.tatacliq.binding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import com.brasalio.tatacliq.R;

@SuppressLint("RestrictedApi")
public class TextFieldsBindingImpl extends TextFieldsBinding {
    
    /**
     * Null because the layout has no included layouts.
     */
    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // The extraText ids take slots 1, 2 and 5 in reverse order, and the constructor passes
        // slot 5 to extraText1 and slot 1 to extraText3, so each id still reaches the parameter of
        // the same name.
        sViewsWithIds.put(R.id.extraText3, 1);
        sViewsWithIds.put(R.id.extraText2, 2);
        sViewsWithIds.put(R.id.guidelines_titleText, 3);
        // guidelines_titleText in slot 3 becomes tvSubHeading1 and guidelines_subtitleText in slot
        // 4 becomes tvSubHeading2; bodyText, captionText and footerText in slots 6 to 8 become
        // tvSubHeading3 to tvSubHeading5.
        sViewsWithIds.put(R.id.guidelines_subtitleText, 4);
        sViewsWithIds.put(R.id.extraText1, 5);
        sViewsWithIds.put(R.id.bodyText, 6);
        sViewsWithIds.put(R.id.captionText, 7);
        sViewsWithIds.put(R.id.footerText, 8);
    }
    
    /**
     * Nonzero while a bind pass is pending.
     */
    private long mDirtyFlags;

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public TextFieldsBindingImpl(@androidx.annotation.Nullable
                                 final androidx.databinding.DataBindingComponent bindingComponent,
                                 @androidx.annotation.NonNull
                                 final View root) {
        // 9 covers the root slot and eight id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    @SuppressLint("RestrictedApi")
    private TextFieldsBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root,
                                  final Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
        );
        // -1 sets every bit until invalidateAll narrows it to 1.
        this.mDirtyFlags = -1;
        // Slot 0 is the root; it is not passed to the base constructor, so this field is the only
        // reference to it here.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view after its old tag is cleared.
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions exist, so a pass only zeroes the flags.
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
