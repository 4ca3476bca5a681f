package app.callback;

import org.jetbrains.annotations.Nullable;

/**
 * status callback
 */
public interface StatusCallback {
    /**
     * set text if any label is required
     */
    void setLabel(int code, @Nullable CharSequence text);

    /**
     * set subtitle text
     */
    void setSubtitle(int code, @Nullable CharSequence text);

    void onResume();

    void onPause();

    void onShow();

    void onHide();

    void onDisable();

    void onEnable();

    void onReset();
}
