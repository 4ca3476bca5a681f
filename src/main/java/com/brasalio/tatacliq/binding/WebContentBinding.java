/*
 * Abstract binding for a layout containing a WebView; of the views passed in, the constructor
 * keeps only the WebView, in a public final field.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class WebContentBinding extends ViewDataBinding {

    public final WebView webView;

    /**
     * The implementation passes slot 1, the view with id webView, as the last argument.
     */
    protected WebContentBinding(Object component,
                                View rootView,
                                int index,
                                AppCompatTextView title,
                                LinearLayout linearLayout,
                                TextView createdAgoText,
                                TextView recentReviewText,
                                WebView webView) {
        super(component, rootView, index);
        // Assign the WebView
        this.webView = webView;
    }
}
