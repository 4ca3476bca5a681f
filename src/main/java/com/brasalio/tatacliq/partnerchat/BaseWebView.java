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
    protected void onScrollChanged(int i, int i2, int i3, int i4) {
        if (this.scrollListener != null) {
            this.scrollListener.onScroll(i, i2, i3, i4);
        }
    }

    public void setImeOptions(int i) {
        this.imeOptionsOverride = i;
    }

    public void setInputType(int i) {
        this.inputTypeOverride = i;
    }

    public void setOnScrollListener(ScrollListener scrollListener2) {
        this.scrollListener = scrollListener2;
    }

    public interface ScrollListener {
        void onScroll(int i, int i2, int i3, int i4);
    }
}
