/* Stand-in for the Xiaomi MiPush SDK (see PushMessageReceiver): a push message. */
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

public class MiPushMessage {
    private final Bundle extras;

    public MiPushMessage(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    public String getContent() {
        return extras.getString("content");
    }

    public String getTopic() {
        return extras.getString("topic");
    }

    public String getAlias() {
        return extras.getString("alias");
    }

    public String getUserAccount() {
        return extras.getString("userAccount");
    }

    public boolean isNotified() {
        return extras.getBoolean("notified", false);
    }
}
