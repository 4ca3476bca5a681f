/*
 * Stand-in for the store SDK's server (proto.inventa, interfaces/RetrofitAPIService), under
 * /inventa/api/: anonymous and customer-id login, the profile update, the stores and the store
 * subscriptions of a profile. Apps are checked against data/store/config.json, stores come from
 * data/store/stores.json; profiles, tokens and subscriptions are kept in the backend's state.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StoreArea implements Backend.Area {

    private static final String API = "/inventa/api/";

    /** A profile of the SDK: its id, name, customer id (empty when anonymous) and tokens. */
    private static final class Profile {
        final String pId;
        final String customerId;
        final String accessToken = UUID.randomUUID().toString();
        final String refreshToken = UUID.randomUUID().toString();

        Profile(String pId, String customerId) {
            this.pId = pId;
            this.customerId = customerId;
        }
    }

    @Override
    public void register(Backend backend) {
        new Server(backend);
    }

    /** The routes and state of one running backend. */
    private static final class Server {
        private final Backend backend;
        private final Map<String, Profile> profilesByToken = new LinkedHashMap<>();
        private final Map<String, Profile> profilesByCustomer = new LinkedHashMap<>();
        /** p_id -> the st_ids subscribed to, in order. */
        private final Map<String, List<String>> subscriptions = new LinkedHashMap<>();
        private int anonymousCount;

        Server(Backend backend) {
            this.backend = backend;
            backend.route("POST", API + "v1/anonymous-user/login-register", this::loginAnonymous);
            backend.route("POST", API + "v1/customer-id/login", this::loginCustomer);
            backend.route("POST", API + "v1/all-store", this::allStores);
            backend.route("POST", API + "v1/store/subscribe-for-notification", this::subscribe);
            backend.route("POST", API + "v1/store/unsubscribe-for-notification", this::unsubscribe);
            backend.route("POST", API + "v1/notification/subscribed-stores", this::subscribedStores);
            backend.route("POST", API + "v2/profile/update", this::updateProfile);
            backend.route("POST", API + "v2/store/noauth/getActiveZones", this::activeZones);
            backend.route("POST", API + "v2/store/getActiveZones", this::activeZones);
            backend.route("POST", API + "v2/get-all-geo-zone-by-location", this::geoZonesByLocation);
        }

        private synchronized Backend.Response loginAnonymous(Backend.Request request) {
            JsonObject body = request.json().getAsJsonObject();
            if (!knownApp(body)) {
                return failure("Invalid app_id");
            }
            anonymousCount++;
            return login(new Profile("anon-" + anonymousCount, ""), body);
        }

        private synchronized Backend.Response loginCustomer(Backend.Request request) {
            JsonObject body = request.json().getAsJsonObject();
            if (!knownApp(body)) {
                return failure("Invalid app_id");
            }
            String customerId = string(body, "customer_id");
            if (customerId.isEmpty()) {
                return failure("CustomerId is invalid");
            }
            Profile known = profilesByCustomer.get(customerId);
            // A customer's first login takes over the anonymous profile it came from, with its subscriptions.
            String pId = known != null ? known.pId : string(body, "anonymousUser_p_id");
            Profile profile = new Profile(pId.isEmpty() ? "cust-" + customerId : pId, customerId);
            profilesByCustomer.put(customerId, profile);
            return login(profile, body);
        }

        private Backend.Response login(Profile profile, JsonObject body) {
            profilesByToken.put(profile.accessToken, profile);
            JsonObject token = new JsonObject();
            token.addProperty("p_id", profile.pId);
            token.addProperty("username", profile.customerId.isEmpty() ? profile.pId : profile.customerId);
            token.addProperty("x-access-token", profile.accessToken);
            token.addProperty("x-refresh-token", profile.refreshToken);
            token.addProperty("app_id", string(body, "app_id"));
            token.addProperty("customer_id", profile.customerId);
            return success(token);
        }

        private synchronized Backend.Response allStores(Backend.Request request) {
            Profile profile = profilesByToken.get(request.headers.get("x-access-token"));
            if (profile == null) {
                return Backend.Response.error(401, "invalid x-access-token");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", true);
            answer.addProperty("auth", true);
            answer.add("data", backend.data("store/stores.json"));
            return Backend.Response.json(answer.toString());
        }

        private synchronized Backend.Response subscribe(Backend.Request request) {
            Profile profile = profilesByToken.get(request.headers.get("x-access-token"));
            if (profile == null) {
                return Backend.Response.error(401, "invalid x-access-token");
            }
            String stId = string(request.json().getAsJsonObject(), "st_id");
            if (store(stId) == null) {
                return failure("Unknown store " + stId);
            }
            List<String> stores = subscriptions.computeIfAbsent(profile.pId, k -> new ArrayList<>());
            if (!stores.contains(stId)) {
                stores.add(stId);
            }
            JsonObject item = new JsonObject();
            item.add("subscription", subscription(profile.pId, stId));
            item.add("offline_preferred_brands", new JsonArray());
            item.add("online_preferred_brands", new JsonArray());
            return success(item);
        }

        private synchronized Backend.Response unsubscribe(Backend.Request request) {
            Profile profile = profilesByToken.get(request.headers.get("x-access-token"));
            if (profile == null) {
                return Backend.Response.error(401, "invalid x-access-token");
            }
            String stId = string(request.json().getAsJsonObject(), "st_id");
            List<String> stores = subscriptions.get(profile.pId);
            if (stores == null || !stores.remove(stId)) {
                return failure("Not subscribed to " + stId);
            }
            // The answer holds the subscription that was ended.
            return success(subscription(profile.pId, stId));
        }

        private synchronized Backend.Response subscribedStores(Backend.Request request) {
            Profile profile = profilesByToken.get(request.headers.get("x-access-token"));
            if (profile == null) {
                return Backend.Response.error(401, "invalid x-access-token");
            }
            return subscriptionList(profile.pId);
        }

        /** Stores the profile's properties and role, and answers with the profile as stored. */
        private synchronized Backend.Response updateProfile(Backend.Request request) {
            Profile profile = profilesByToken.get(request.headers.get("x-access-token"));
            if (profile == null) {
                return Backend.Response.error(401, "invalid x-access-token");
            }
            JsonObject body = request.json().getAsJsonObject();
            if (!profile.pId.equals(string(body, "p_id"))) {
                return failure("p_id does not match the token");
            }
            JsonArray attributes = new JsonArray();
            JsonObject properties = body.has("properties") ? body.getAsJsonObject("properties") : new JsonObject();
            for (Map.Entry<String, JsonElement> property : properties.entrySet()) {
                JsonObject attribute = new JsonObject();
                attribute.addProperty("key", property.getKey());
                attribute.addProperty("value", property.getValue().getAsString());
                attributes.add(attribute);
            }
            JsonArray roles = new JsonArray();
            if (body.has("role")) {
                JsonObject role = new JsonObject();
                role.addProperty("name", string(body.getAsJsonObject("role"), "name"));
                role.addProperty("uuid", string(body.getAsJsonObject("role"), "r_id"));
                roles.add(role);
            }
            JsonObject base = new JsonObject();
            base.addProperty("uuid", profile.pId);
            base.addProperty("username", profile.customerId.isEmpty() ? profile.pId : profile.customerId);
            JsonObject data = new JsonObject();
            data.addProperty("p_id", profile.pId);
            data.add("profile", base);
            data.add("profile_attributes", attributes);
            data.add("roles", roles);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", true);
            answer.add("data", data);
            return Backend.Response.json(answer.toString());
        }

        /**
         * Whether the app is active where the device is: a known app at a point inside an active
         * zone (any active zone when no point is sent). The signed-in variant also checks the token.
         */
        private synchronized Backend.Response activeZones(Backend.Request request) {
            if (!request.path.contains("/noauth/") && profilesByToken.get(request.headers.get("x-access-token")) == null) {
                return Backend.Response.error(401, "invalid x-access-token");
            }
            JsonObject body = request.json().getAsJsonObject();
            if (!knownApp(body)) {
                return failure("Invalid app_id");
            }
            boolean active = false;
            for (JsonElement zone : backend.data("store/zones.json").getAsJsonArray()) {
                JsonObject z = zone.getAsJsonObject();
                active |= "Active".equals(string(z, "zone_type")) && (!body.has("latitude") || distance(z, body) <= z.get("radius").getAsDouble());
            }
            JsonObject item = new JsonObject();
            item.addProperty("activate", active);
            return success(item);
        }

        /** The zones nearest the sent point first, paged by skip and limit, with their total. */
        private synchronized Backend.Response geoZonesByLocation(Backend.Request request) {
            if (profilesByToken.get(request.headers.get("x-access-token")) == null) {
                return Backend.Response.error(401, "invalid x-access-token");
            }
            JsonObject body = request.json().getAsJsonObject();
            List<JsonObject> zones = new ArrayList<>();
            for (JsonElement zone : backend.data("store/zones.json").getAsJsonArray()) {
                zones.add(zone.getAsJsonObject());
            }
            if (body.has("latitude")) {
                zones.sort(java.util.Comparator.comparingDouble(z -> distance(z, body)));
            }
            int skip = body.has("skip") ? body.get("skip").getAsInt() : 0;
            int limit = body.has("limit") ? body.get("limit").getAsInt() : zones.size();
            JsonArray data = new JsonArray();
            for (int i = skip; i < Math.min(zones.size(), skip + limit); i++) {
                data.add(zones.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", true);
            answer.addProperty("totalCount", String.valueOf(zones.size()));
            answer.add("data", data);
            return Backend.Response.json(answer.toString());
        }

        /** Metres between a zone's centre ("latitude,longitude") and the body's point. */
        private static double distance(JsonObject zone, JsonObject body) {
            String[] centre = string(zone, "location").split(",");
            double lat1 = Math.toRadians(Double.parseDouble(centre[0]));
            double lat2 = Math.toRadians(Double.parseDouble(string(body, "latitude")));
            double dLat = lat2 - lat1;
            double dLng = Math.toRadians(Double.parseDouble(string(body, "longitude")) - Double.parseDouble(centre[1]));
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        }

        private Backend.Response subscriptionList(String pId) {
            JsonArray data = new JsonArray();
            for (String stId : subscriptions.getOrDefault(pId, new ArrayList<>())) {
                data.add(subscription(pId, stId));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", true);
            answer.add("data", data);
            return Backend.Response.json(answer.toString());
        }

        private static JsonObject subscription(String pId, String stId) {
            JsonObject subscription = new JsonObject();
            subscription.addProperty("st_id", stId);
            subscription.addProperty("p_id", pId);
            return subscription;
        }

        private JsonObject store(String stId) {
            for (JsonElement store : backend.data("store/stores.json").getAsJsonArray()) {
                if (stId.equals(string(store.getAsJsonObject(), "st_id"))) {
                    return store.getAsJsonObject();
                }
            }
            return null;
        }

        private boolean knownApp(JsonObject body) {
            for (JsonElement id : backend.data("store/config.json").getAsJsonObject().getAsJsonArray("app_ids")) {
                if (id.getAsString().equals(string(body, "app_id"))) {
                    return true;
                }
            }
            return false;
        }

        private static String string(JsonObject object, String key) {
            JsonElement value = object.get(key);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }

        private static Backend.Response success(JsonObject item) {
            JsonArray data = new JsonArray();
            data.add(item);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", true);
            answer.add("data", data);
            return Backend.Response.json(answer.toString());
        }

        private static Backend.Response failure(String validation) {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", false);
            answer.addProperty("validation", validation);
            return Backend.Response.json(answer.toString());
        }
    }
}
