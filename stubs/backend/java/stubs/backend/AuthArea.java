/*
 * Stand-in backend, auth area: the OAuth token endpoint of the shop API. It issues app tokens
 * (client credentials), customer tokens (password, against AccountArea's customers, registered
 * ones included; or a Google or Facebook sign-in's token for a customer of its e-mail) and new
 * customer tokens for a refresh token; a token it has replaced or never issued is unknown to it
 * (tokenUser gives null).
 */
package stubs.backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AuthArea implements Backend.Area {

    /** Key of Backend.state holding the live access tokens: token -> user ("" for an app token). */
    public static final String TOKENS = "auth.accessTokens";
    /** Key of Backend.state holding the refresh tokens: refresh token -> user. */
    public static final String REFRESH_TOKENS = "auth.refreshTokens";
    /** Seconds a token lives. */
    public static final int EXPIRES_IN = 3600;

    private static final String[] PREFIXES = {"", "marketplacewebservices/"};
    private final AtomicInteger issued = new AtomicInteger();

    @Override
    public void register(Backend backend) {
        for (String prefix : PREFIXES) {
            backend.route("POST", prefix + "oauth/token", r -> token(backend, r));
        }
    }

    /** The user a live access token was issued to ("" for an app token), or null. */
    public static String tokenUser(Backend backend, String accessToken) {
        return accessToken == null ? null : stored(backend, TOKENS).get(accessToken);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> stored(Backend backend, String key) {
        return (Map<String, String>) backend.state.computeIfAbsent(key, k -> new ConcurrentHashMap<String, String>());
    }

    private Backend.Response token(Backend backend, Backend.Request request) {
        Map<String, String> tokens = stored(backend, TOKENS);
        Map<String, String> refreshTokens = stored(backend, REFRESH_TOKENS);
        if (request.param("client_id", "").isEmpty()) {
            return Backend.Response.error(401, "invalid_client");
        }
        switch (request.param("grant_type", "")) {
            case "client_credentials":
                return issue(tokens, "", null);
            case "password":
                String username = AccountArea.key(backend, request.param("username", "")); // one customer, by e-mail or number
                // or a customer signed in through Google or Facebook (isSocialMedia), with the token of that sign-in
                boolean social = "Y".equals(request.param("isSocialMedia", "")) && AccountArea.socialSignIn(backend, username, request.param("social_token", ""));
                if (social || AccountArea.passwordMatches(backend, username, request.param("password", ""))) {
                    String refresh = "refresh-" + issued.incrementAndGet();
                    refreshTokens.put(refresh, username);
                    return issue(tokens, username, refresh);
                }
                return Backend.Response.error(400, "invalid_grant");
            case "refresh_token":
                String refresh = request.param("refresh_token", "");
                String user = refreshTokens.get(refresh);
                if (user == null) {
                    return Backend.Response.error(400, "invalid_grant");
                }
                tokens.values().removeIf(user::equals);
                return issue(tokens, user, refresh);
            default:
                return Backend.Response.error(400, "unsupported_grant_type");
        }
    }

    private Backend.Response issue(Map<String, String> tokens, String user, String refresh) {
        String token = (user.isEmpty() ? "app-" : "customer-") + issued.incrementAndGet();
        tokens.put(token, user);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("access_token", token);
        body.put("token_type", "bearer");
        body.put("expires_in", EXPIRES_IN);
        body.put("scope", user.isEmpty() ? "basic" : "basic openid");
        if (refresh != null) {
            body.put("refresh_token", refresh);
        }
        return Backend.Response.json(body);
    }
}
