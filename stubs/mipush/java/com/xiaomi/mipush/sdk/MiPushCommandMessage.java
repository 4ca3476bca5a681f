/* Stand-in for the Xiaomi MiPush SDK (see PushMessageReceiver): the result of a command. */
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

import java.util.List;

public class MiPushCommandMessage {
    private final Bundle extras;

    public MiPushCommandMessage(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    public String getCommand() {
        return extras.getString("command");
    }

    public List<String> getCommandArguments() {
        return extras.getStringArrayList("arguments");
    }

    public long getResultCode() {
        return extras.getLong("resultCode");
    }
}
