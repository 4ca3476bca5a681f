/*
 * Exposes fireEvent to WebView JavaScript and forwards the string it receives to an
 * ObjectEventListener.
 */
package ai.welraro.commerce_iva.interfaces;

import android.webkit.JavascriptInterface;

public class JsBridge {
    ObjectEventListener listener;

    public JsBridge(ObjectEventListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void fireEvent(String value) {
        listener.onEvent(value);
    }
}
