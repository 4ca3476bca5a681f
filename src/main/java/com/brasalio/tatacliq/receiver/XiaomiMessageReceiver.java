package com.brasalio.tatacliq.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.Utils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;

/**
 * Receives push SDK callbacks. Only e(...) produces output: it hands the message data to CleverTap
 * to build a notification.
 */
public class XiaomiMessageReceiver extends PushMessageReceiver {

    @Override
    public void a(Context context, MiPushCommandMessage message) {
        String cmd = message.b();
        List<String> arguments = message.c();
        // A null or short argument list gives null for each missing argument.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        if ("register".equals(cmd)) {
            // The branches separate negative, zero and positive result codes.
            long resultCode = message.f();
            if ((resultCode < 0)) {

            } else if (resultCode == 0) {

            } else {

            }

        } else if ("set-alias".equals(cmd)) {
            long resultCode = message.f();
            if ((resultCode < 0)) {

            } else if (resultCode == 0) {

            } else {

            }

        } else if ("unset-alias".equals(cmd)) {
            long resultCode = message.f();
            if ((resultCode < 0)) {

            } else if (resultCode == 0) {

            } else {

            }

        } else if ("subscribe-topic".equals(cmd)) {
            long resultCode = message.f();
            if ((resultCode < 0)) {

            } else if (resultCode == 0) {

            } else {

            }

        } else if ("unsubscibe-topic".equals(cmd)) {
            long resultCode = message.f();
            if ((resultCode < 0)) {

            } else if (resultCode == 0) {

            } else {

            }

        } else if ("accept-time".equals(cmd)) {
            long resultCode = message.f();
            if ((resultCode < 0)) {

            } else if (resultCode == 0) {

            } else {

            }

        }
    }

    @Override
    public void b(Context context, MiPushMessage message) {
        String data = message.c();
        if (!TextUtils.isEmpty(message.h())) {
            message.h();
        } else if (!TextUtils.isEmpty(message.a())) {
            message.a();
        } else if (!TextUtils.isEmpty(message.i())) {
            message.i();
        }
    }

    @Override
    public void e(Context context, MiPushMessage message) {
        String data = message.c();
        if (!TextUtils.isEmpty(message.h())) {
            message.h();
        } else if (!TextUtils.isEmpty(message.a())) {
            message.a();
        } else if (!TextUtils.isEmpty(message.i())) {
            message.i();
        }
        try {
            // If Utils.stringToBundle throws JSONException, the trace is printed and no
            // notification is created.
            CleverTapAPI.createNotification(context, Utils.stringToBundle(message.c()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c(Context context, MiPushMessage message) {
        String data = message.c();
        if (!TextUtils.isEmpty(message.h())) {
            message.h();
        } else if (!TextUtils.isEmpty(message.a())) {
            message.a();
        } else if (!TextUtils.isEmpty(message.i())) {
            message.i();
        }
    }
    
    /**
     * Of all the commands, only "register" is checked here.
     */
    @Override
    public void f(Context context, MiPushCommandMessage message) {
        String cmd = message.b();
        List<String> arguments = message.c();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        if ("register".equals(cmd)) {
            long resultCode = message.f();
            if ((resultCode < 0)) {

            } else if (resultCode == 0) {

            } else {

            }

        }
    }
}
