/*
 * WebView subclass that lets callers override the IME options and input type that the keyboard
 * receives, and that forwards scroll changes to one optional listener. Each override uses -1 to
 * mean "not set", and a new value only takes effect on the next input connection the view creates.
 */
package com.brasalio.tatacliq.partnerchat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

public class BaseWebView extends WebView {
    private ScrollListener scrollListener = null;
    private int imeOptionsOverride = -1;
    private int inputTypeOverride = -1;

    public BaseWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The superclass fills editorInfo first. Only the fields whose override is set are then
     * overwritten, and -1 keeps the WebView's own value.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection inputConnection = super.onCreateInputConnection(editorInfo);
        if (this.imeOptionsOverride != -1) {
            editorInfo.imeOptions = this.imeOptionsOverride;
        }
        if (this.inputTypeOverride != -1) {
            editorInfo.inputType = this.inputTypeOverride;
        }
        return inputConnection;
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // With no listener set, scroll changes are dropped here.
        if (this.scrollListener != null) {
            this.scrollListener.onScroll(scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    /**
     * Applied on the next onCreateInputConnection call, and passing -1 clears the override.
     */
    public void setImeOptions(int imeOptions) {
        this.imeOptionsOverride = imeOptions;
    }

    public void setInputType(int inputType) {
        this.inputTypeOverride = inputType;
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
