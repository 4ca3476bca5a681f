package com.brasalio.tatacliq.model;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * A push message kept on the device for the alerts screen: its text, image, web URL (wurl) or deep
 * link (dld), when it came (time, in ms) and whether the user has opened it.
 */
public class PushNotification implements Serializable {
    private long time;
    private String title;
    private String msg;
    private String imageUrl;
    private String wurl;
    private String dld;
    private boolean read;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWurl() {
        return wurl;
    }

    public void setWurl(String wurl) {
        this.wurl = wurl;
    }

    public String getDld() {
        return dld;
    }

    public void setDld(String dld) {
        this.dld = dld;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /** How long ago it came: "just now", "5 min ago", "3 hr ago", "2 days ago". */
    public String getLapsedTime() {
        long elapsed = Math.max(0, System.currentTimeMillis() - time);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsed);
        if (minutes < 1) {
            return "just now";
        } else if (minutes < 60) {
            return minutes + " min ago";
        } else if (minutes < TimeUnit.DAYS.toMinutes(1)) {
            return TimeUnit.MINUTES.toHours(minutes) + " hr ago";
        }
        long days = TimeUnit.MINUTES.toDays(minutes);
        return days + (days == 1 ? " day ago" : " days ago");
    }
}
