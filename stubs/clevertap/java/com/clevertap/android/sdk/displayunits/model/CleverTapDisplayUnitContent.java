/* Stand-in for the CleverTap Android SDK (see CleverTapAPI): the content of a display unit. */
package com.clevertap.android.sdk.displayunits.model;

public class CleverTapDisplayUnitContent {
    private final String title;
    private final String titleColor;
    private final String message;
    private final String messageColor;
    private final String icon;
    private final String media;
    private final String actionUrl;

    public CleverTapDisplayUnitContent(String title, String titleColor, String message, String messageColor, String icon, String media, String actionUrl) {
        this.title = title;
        this.titleColor = titleColor;
        this.message = message;
        this.messageColor = messageColor;
        this.icon = icon;
        this.media = media;
        this.actionUrl = actionUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageColor() {
        return messageColor;
    }

    public String getIcon() {
        return icon;
    }

    public String getMedia() {
        return media;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
