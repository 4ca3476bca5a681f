/* Stand-in for the CleverTap Android SDK (see CleverTapAPI): whose push payload this is. */
package com.clevertap.android.sdk.pushnotification;

public class NotificationInfo {
    public final boolean fromCleverTap;
    public final boolean shouldRender;

    public NotificationInfo(boolean fromCleverTap, boolean shouldRender) {
        this.fromCleverTap = fromCleverTap;
        this.shouldRender = shouldRender;
    }
}
