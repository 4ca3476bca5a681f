package com.brasalio.tatacliq.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.brasalio.tatacliq.R;

/**
 * Binding with no includes: the root RelativeLayout takes slot 0 and five id-mapped views take
 * slots 1 to 5, so 6 slots are mapped.
 */
public class WebContentBindingImpl extends WebContentBinding {


    // No included layouts
    private static final ViewDataBinding.IncludedLayouts includedBindings = null;

    // Views with ids, mapped to their index in the bindings array
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Keys are view ids and values are slots. Each value must stay below the count of 6 passed
        // to mapBindings.
        viewIdMap.put(R.id.webView, 1);
        viewIdMap.put(R.id.errorlayout, 2);
        viewIdMap.put(R.id.recent_review_text, 3);
        viewIdMap.put(R.id.web_content_title, 4);
        viewIdMap.put(R.id.created_ago_text, 5);
    }

    // Dirty flags of pending bindings
    private long dirtyFlags = -1L;

    public WebContentBindingImpl(DataBindingComponent component, View rootView) {
        // 6 is the root plus five mapped views.
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 6, includedBindings, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        // Lock on the object to safely update the dirty flags
        synchronized (this) {
            // No variables are bound, so clearing the flags is all the rebind does.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value reports pending until executeBindings clears it.
            dirtyFlags = 0x1L;
        }
        requestRebind();  // Schedule a rebind
    }


    private WebContentBindingImpl(DataBindingComponent component, View rootView, Object[] bindings) {
        // Arguments follow WebContentBinding's parameter order, ending with the WebView from slot
        // 1.
        super(component,
                rootView,
                0,
                (androidx.appcompat.widget.AppCompatTextView) bindings[4],
                (android.widget.LinearLayout) bindings[2],
                (android.widget.TextView) bindings[5],
                (android.widget.TextView) bindings[3],
                (android.webkit.WebView) bindings[1]);

        // Root view of the layout
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's tag is cleared, and setRootTag then links the binding to its root view.
        this.rootLayout.setTag(null);

        setRootTag(rootView);

        // Mark everything dirty so the first rebind runs
        invalidateAll();
    }

    /**
     * Final, so it is assigned only in the private constructor.
     */
    private final RelativeLayout rootLayout;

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
