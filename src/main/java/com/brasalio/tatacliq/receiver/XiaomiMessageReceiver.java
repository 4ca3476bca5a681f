/*
 * The command callbacks split out the command arguments and branch on whether the result code is
 * negative, zero or positive. The click, arrival and pass-through callbacks read the content and
 * then check topic, alias and user account in that order. On the pass-through path the content
 * string must be JSON, because it is turned into a Bundle with CleverTap's Utils.stringToBundle
 * before createNotification builds from it.
 */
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
 * Receives push SDK callbacks. Only onReceivePassThroughMessage produces output: it hands the message data to CleverTap
 * to build a notification.
 */
public class XiaomiMessageReceiver extends PushMessageReceiver {

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String cmd = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The argument list may be null or shorter than two, and missing entries come out as null.
        // A one-element list, for example, sets cmdArg1 and leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        // Each comparison calls equals on the constant, so a null command matches no branch
        // instead of throwing.
        if ("register".equals(cmd)) {
            long resultCode = message.getResultCode();
            // A result code of exactly 0 takes its own branch, apart from negative and positive
            // codes.
            if ((resultCode < 0)) {

            } else if (resultCode == 0) {

            } else {

            }

        } else if ("set-alias".equals(cmd)) {
            long resultCode = message.getResultCode();
            if ((resultCode < 0)) {

            } else if (resultCode == 0) {

            } else {

            }

        } else if ("unset-alias".equals(cmd)) {
            long resultCode = message.getResultCode();
            if ((resultCode < 0)) {

            } else if (resultCode == 0) {

            } else {

            }

        } else if ("subscribe-topic".equals(cmd)) {
            long resultCode = message.getResultCode();
            if ((resultCode < 0)) {

            } else if (resultCode == 0) {

            } else {

            }

        } else if ("unsubscibe-topic".equals(cmd)) {
            long resultCode = message.getResultCode();
            if ((resultCode < 0)) {

            } else if (resultCode == 0) {

            } else {

            }

        } else if ("accept-time".equals(cmd)) {
            long resultCode = message.getResultCode();
            if ((resultCode < 0)) {

            } else if (resultCode == 0) {

            } else {

            }

        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        String data = message.getContent();
        // The checks run in the order topic, alias, user account, and the first non-empty one
        // wins. A message with both a topic and an alias takes the topic branch.
        if (!TextUtils.isEmpty(message.getTopic())) {
            message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            message.getUserAccount();
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        String data = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            message.getUserAccount();
        }
        try {
            // Content that is not valid JSON throws JSONException; that is printed and no
            // notification is created.
            CleverTapAPI.createNotification(context, Utils.stringToBundle(message.getContent()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        String data = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            message.getUserAccount();
        }
    }
    
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Uses the same argument extraction as onCommandResult, but only the "register" command is
        // handled here.
        String cmd = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        if ("register".equals(cmd)) {
            long resultCode = message.getResultCode();
            if ((resultCode < 0)) {

            } else if (resultCode == 0) {

            } else {

            }

        }
    }
}
