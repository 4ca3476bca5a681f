package com.brasalio.tatacliq.model;

import android.text.format.DateUtils;

/**
 * One received push message as kept in the local notification history: when it arrived, what it
 * said, where it leads (deep link "dld" or web URL "wurl"), its picture, and whether it was read.
 */
public class PushNotification {
    private long time;
    private String title;
    private String msg;
    private String dld;
    private String wurl;
    private String imageUrl;
    private boolean read;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** How long ago it arrived, e.g. "5 minutes ago". */
    public String getLapsedTime() {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDld() {
        return dld;
    }

    public void setDld(String dld) {
        this.dld = dld;
    }

    public String getWurl() {
        return wurl;
    }

    public void setWurl(String wurl) {
        this.wurl = wurl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
