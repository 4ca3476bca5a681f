/*
 * Stand-in for the Facebook SDK's Graph API requests (see FacebookSdk): no request leaves the
 * machine. The profile request ("me") answers the account of its access token, with the fields
 * asked for that the account has: its id, its name (as the account has none here, the part of its
 * e-mail before the "@"), and its e-mail when the log-in was allowed to read it. The answer comes on
 * the main thread, as the SDK's callbacks do.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public final class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject me = profile();
        final GraphResponse response = new GraphResponse(me, null);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, response));
        }
    }

    /** The token's account, with the fields asked for ("fields": names separated by commas; the id alone when none). */
    private JSONObject profile() {
        String asked = parameters.getString("fields", "id");
        List<String> fields = Arrays.asList(asked.split("\\s*,\\s*"));
        JSONObject me = new JSONObject();
        try {
            me.put("id", accessToken.getUserId());
            String email = accessToken.getEmail();
            if (email != null && fields.contains("email")) {
                me.put("email", email);
            }
            if (email != null && fields.contains("name")) {
                int at = email.indexOf('@');
                me.put("name", at < 0 ? email : email.substring(0, at));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }
}
