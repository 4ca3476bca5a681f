/*
 * Stand-in for the store SDK's server (proto.inventa, interfaces/RetrofitAPIService), under
 * /inventa/api/: anonymous and customer-id login, the profile and its update, whether the app is
 * active where the device is, the zones and engagement zones near it, brands, notifications, the
 * stores and the store subscriptions of a profile, the device's location and push token, the least
 * zone visit time that the SDK reports, the device's profile; the SDK's batched events under
 * /inventa/analytics/; whether the item of a store's in-stock alert is in stock, under /inventa/inventory/
 * (from data/cart/products.json and data/product/products.json); and the store chat's Socket.IO server
 * at /socket.io/ (Chat). Apps are checked against data/store/config.json, which holds the zone visit
 * time too; zones, engagement zones, notifications and stores come from data/store/zones.json,
 * ezones.json, notifications.json and stores.json; profiles, tokens, subscriptions, device tokens,
 * device profiles, chat messages and events are kept in the backend's state.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class StoreArea implements Backend.Area {

    private static final String API = "/inventa/api/";

    /** A profile of the SDK: its id, name, customer id (empty when anonymous) and tokens. */
    private static final class Profile {
        final String pId;
        final String customerId;
        final String accessToken = UUID.randomUUID().toString();
        final String refreshToken = UUID.randomUUID().toString();
        /** Its roles ("Consumer" until an update names another) and attributes, as updated. */
        JsonArray roles = Server.consumerRole();
        JsonArray attributes = new JsonArray();
        /** The last location it sent ("latitude,longitude"), empty before. */
        String location = "";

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
            backend.route("POST", API + "v2/get-all-engagement-zone-by-location", this::engagementZonesByLocation);
            backend.route("POST", API + "v2/profile/get", this::profile);
            backend.route("POST", API + "v1/brand", this::brands);
            backend.route("POST", API + "v1/profile/consumer/get-online-and-offline-preferred-brand", this::preferredBrands);
            backend.route("POST", API + "v2/app/notification", this::notifications);
            backend.route("POST", API + "v1/consumer/update-location", this::updateLocation);
            backend.route("POST", API + "v2/sns/registerDevice", this::registerDevice);
            backend.route("POST", API + "v3/configure/get-configure-time", this::zoneVisitTime);
            backend.route("POST", API + "v1/device-profile/save", this::saveDeviceProfile);
            backend.route("POST", "/inventa/analytics/v1/batchEvents", this::batchEvents);
            backend.route("POST", "/inventa/inventory/PartnerConnect/PC_GEOFENCE/AP_INVENTORY/AV_1/OG_TATACLIQ", this::inventory);
            backend.context("/socket.io/", new Chat());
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
            // "reg_none" is the SDK's mark for no anonymous profile.
            String pId = known != null ? known.pId : string(body, "anonymousUser_p_id").replace("reg_none", "");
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
                profile.roles = roles;
            }
            profile.attributes = attributes;
            JsonObject answer = new JsonObject();
            answer.addProperty("status", true);
            answer.add("data", profileData(profile, roles));
            return Backend.Response.json(answer.toString());
        }

        private static JsonObject profileData(Profile profile, JsonArray roles) {
            JsonObject base = new JsonObject();
            base.addProperty("uuid", profile.pId);
            base.addProperty("username", profile.customerId.isEmpty() ? profile.pId : profile.customerId);
            JsonObject data = new JsonObject();
            data.addProperty("p_id", profile.pId);
            data.add("profile", base);
            data.add("profile_attributes", profile.attributes);
            data.add("roles", roles);
            return data;
        }

        private static JsonArray consumerRole() {
            JsonObject role = new JsonObject();
            role.addProperty("name", "Consumer");
            JsonArray roles = new JsonArray();
            roles.add(role);
            return roles;
        }

        /** A profile of a signed-in SDK user, by its p_id, with its roles and attributes. */
        private synchronized Backend.Response profile(Backend.Request request) {
            if (profilesByToken.get(request.headers.get("x-access-token")) == null) {
                return Backend.Response.error(401, "invalid x-access-token");
            }
            String pId = string(request.json().getAsJsonObject(), "p_id");
            for (Profile profile : profilesByToken.values()) {
                if (profile.pId.equals(pId)) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("status", true);
                    JsonArray data = new JsonArray();
                    data.add(profileData(profile, profile.roles));
                    answer.add("data", data);
                    return Backend.Response.json(answer.toString());
                }
            }
            return failure("Unknown profile " + pId);
        }

        /** The brands of the stores, each once, paged by skip and limit. */
        private synchronized Backend.Response brands(Backend.Request request) {
            if (profilesByToken.get(request.headers.get("x-access-token")) == null) {
                return Backend.Response.error(401, "invalid x-access-token");
            }
            Map<String, JsonObject> brands = new LinkedHashMap<>();
            for (JsonElement store : backend.data("store/stores.json").getAsJsonArray()) {
                for (JsonElement brand : store.getAsJsonObject().getAsJsonArray("associated_brands")) {
                    JsonObject b = brand.getAsJsonObject();
                    JsonObject model = new JsonObject();
                    model.addProperty("br_id", string(b, "uuid"));
                    model.addProperty("name", string(b, "name"));
                    model.addProperty("weight", b.get("weight").getAsInt());
                    brands.putIfAbsent(string(b, "uuid"), model);
                }
            }
            return page(new ArrayList<>(brands.values()), request.json().getAsJsonObject());
        }

        /** The brands a profile prefers: none are kept here, so the list is empty. */
        private synchronized Backend.Response preferredBrands(Backend.Request request) {
            if (profilesByToken.get(request.headers.get("x-access-token")) == null) {
                return Backend.Response.error(401, "invalid x-access-token");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", true);
            answer.add("data", new JsonArray());
            return Backend.Response.json(answer.toString());
        }

        /** The notifications of one level (search_for GEOZONE or STORE), paged by skip and limit. */
        private synchronized Backend.Response notifications(Backend.Request request) {
            if (profilesByToken.get(request.headers.get("x-access-token")) == null) {
                return Backend.Response.error(401, "invalid x-access-token");
            }
            JsonObject body = request.json().getAsJsonObject();
            String level = "GEOZONE".equals(string(body, "search_for")) ? "gzone" : "store";
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement notification : backend.data("store/notifications.json").getAsJsonArray()) {
                if (level.equals(string(notification.getAsJsonObject(), "notification_zone_level"))) {
                    found.add(notification.getAsJsonObject());
                }
            }
            return page(found, body);
        }

        /** The engagement zones (the stores' own zones, data/store/ezones.json), nearest first. */
        private synchronized Backend.Response engagementZonesByLocation(Backend.Request request) {
            return zonesByLocation(request, "store/ezones.json");
        }

        /** Keeps the location a profile sends. */
        private synchronized Backend.Response updateLocation(Backend.Request request) {
            Profile profile = profilesByToken.get(request.headers.get("x-access-token"));
            if (profile == null) {
                return Backend.Response.error(401, "invalid x-access-token");
            }
            JsonObject body = request.json().getAsJsonObject();
            profile.location = string(body, "latitude") + "," + string(body, "longitude");
            JsonObject answer = new JsonObject();
            answer.addProperty("status", true);
            return Backend.Response.json(answer.toString());
        }

        /** Keeps the push token a profile's device registers, in the state's "store.deviceTokens" (p_id -> token). */
        @SuppressWarnings("unchecked")
        private synchronized Backend.Response registerDevice(Backend.Request request) {
            Profile profile = profilesByToken.get(request.headers.get("x-access-token"));
            if (profile == null) {
                return Backend.Response.error(401, "invalid x-access-token");
            }
            Map<String, String> tokens = (Map<String, String>) backend.state.computeIfAbsent("store.deviceTokens", k -> new java.util.concurrent.ConcurrentHashMap<String, String>());
            tokens.put(profile.pId, string(request.json().getAsJsonObject(), "token"));
            JsonObject answer = new JsonObject();
            answer.addProperty("status", true);
            answer.addProperty("message", "Device registered");
            return Backend.Response.json(answer.toString());
        }

        /** Keeps the device profile (its make, model and capabilities) a profile's device sends, in the state's "store.deviceProfiles" (p_id -> profile). */
        @SuppressWarnings("unchecked")
        private synchronized Backend.Response saveDeviceProfile(Backend.Request request) {
            Profile profile = profilesByToken.get(request.headers.get("x-access-token"));
            if (profile == null) {
                return Backend.Response.error(401, "invalid x-access-token");
            }
            Map<String, JsonElement> profiles = (Map<String, JsonElement>) backend.state.computeIfAbsent("store.deviceProfiles", k -> new java.util.concurrent.ConcurrentHashMap<String, JsonElement>());
            profiles.put(profile.pId, request.json());
            JsonObject answer = new JsonObject();
            answer.addProperty("status", true);
            return Backend.Response.json(answer.toString());
        }

        /** The least time of a zone visit that the SDK reports, in ms, for a known app (data/store/config.json). */
        private synchronized Backend.Response zoneVisitTime(Backend.Request request) {
            if (profilesByToken.get(request.headers.get("x-access-token")) == null) {
                return Backend.Response.error(401, "invalid x-access-token");
            }
            if (!knownApp(request.json().getAsJsonObject())) {
                return failure("Invalid app_id");
            }
            JsonObject config = new JsonObject();
            config.addProperty("config_id", "zone_visit_time");
            config.add("time", backend.data("store/config.json").getAsJsonObject().get("zone_visit_time"));
            return success(config);
        }

        /**
         * Whether an item is in stock (Status "1") for the Count asked, by its USSID: the stock of the
         * cart's offer of it (data/cart/products.json), else of its size in the catalogue
         * (data/product/products.json); NoofUnits is that stock.
         */
        private synchronized Backend.Response inventory(Backend.Request request) {
            JsonObject body = request.json().getAsJsonObject();
            String ussid = string(body, "USSID");
            JsonObject item = ProductArea.bagEntry(backend, ussid);
            for (JsonElement offer : backend.data("cart/products.json").getAsJsonArray()) {
                item = ussid.equals(string(offer.getAsJsonObject(), "USSID")) ? offer.getAsJsonObject() : item;
            }
            int stock = item == null ? 0 : item.get("maxQuantityAllowed").getAsInt();
            int count = body.has("Count") ? Integer.parseInt(string(body, "Count")) : 1;
            JsonObject answer = new JsonObject();
            answer.addProperty("Status", stock >= count ? "1" : "0");
            answer.addProperty("NoofUnits", stock);
            if (item == null) {
                answer.addProperty("ErrorMessage", "Unknown USSID " + ussid);
            }
            return Backend.Response.json(answer.toString());
        }

        /** Keeps each event of a batch the SDK uploads, in the state's "store.events" list. */
        @SuppressWarnings("unchecked")
        private synchronized Backend.Response batchEvents(Backend.Request request) {
            List<JsonElement> events = (List<JsonElement>) backend.state.computeIfAbsent("store.events", k -> new java.util.concurrent.CopyOnWriteArrayList<JsonElement>());
            for (JsonElement event : request.json().getAsJsonArray()) {
                events.add(event);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", true);
            return Backend.Response.json(answer.toString());
        }

        /** The items from skip on, at most limit of them, with their total. */
        private static Backend.Response page(List<JsonObject> items, JsonObject body) {
            int skip = body.has("skip") ? body.get("skip").getAsInt() : 0;
            int limit = body.has("limit") ? body.get("limit").getAsInt() : items.size();
            JsonArray data = new JsonArray();
            for (int i = skip; i < Math.min(items.size(), skip + limit); i++) {
                data.add(items.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", true);
            answer.addProperty("totalCount", String.valueOf(items.size()));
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
            return zonesByLocation(request, "store/zones.json");
        }

        private Backend.Response zonesByLocation(Backend.Request request, String file) {
            if (profilesByToken.get(request.headers.get("x-access-token")) == null) {
                return Backend.Response.error(401, "invalid x-access-token");
            }
            JsonObject body = request.json().getAsJsonObject();
            List<JsonObject> zones = new ArrayList<>();
            for (JsonElement zone : backend.data(file).getAsJsonArray()) {
                zones.add(zone.getAsJsonObject());
            }
            if (body.has("latitude")) {
                zones.sort(java.util.Comparator.comparingDouble(z -> distance(z, body)));
            }
            return page(zones, body);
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

        /**
         * The store chat: Socket.IO 2 over Engine.IO 3 long polling at /socket.io/ (the namespace is the
         * path of the SDK's chat URL). A consumer joins the room of a store ("adduser", with its token),
         * asks for the room's messages ("GET_INITIAL_MESSAGES", answered by "loadinitialchat": the
         * store's greeting of data/store/chat.json, then the messages sent) and sends ("SEND_MESSAGE"):
         * each message is kept with its id and server time and goes to the room as "updatechat".
         */
        private final class Chat implements HttpHandler {
            /** One client connection: the packets waiting for its next poll, the poll held open, its room. */
            private final class Session {
                final List<String> out = new ArrayList<>();
                HttpExchange poll;
                String room;
            }

            private final Map<String, Session> sessions = new LinkedHashMap<>();
            /** store id + "/" + consumer uuid -> the room's messages, oldest first. */
            private final Map<String, JsonArray> rooms = new LinkedHashMap<>();
            private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "chat-polls");
                thread.setDaemon(true);
                return thread;
            });

            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = in.readAllBytes();
                }
                Map<String, String> query = new LinkedHashMap<>();
                for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
                synchronized (Server.this) {
                    String sid = query.get("sid");
                    if (sid == null) {
                        // The handshake: no upgrade, the client pings every 25 s.
                        sid = UUID.randomUUID().toString();
                        sessions.put(sid, new Session());
                        reply(exchange, 200, payload(Collections.singletonList("0{\"sid\":\"" + sid + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}")));
                        return;
                    }
                    Session session = sessions.get(sid);
                    if (session == null) {
                        reply(exchange, 400, "{\"code\":1,\"message\":\"Session ID unknown\"}");
                    } else if ("POST".equals(exchange.getRequestMethod())) {
                        for (String packet : packets(body, String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")))) {
                            receive(sid, session, packet);
                        }
                        reply(exchange, 200, "ok");
                    } else {
                        // A poll is answered when the session has packets, else held until some come (or for 20 s).
                        session.poll = exchange;
                        flush(session);
                        timer.schedule(() -> {
                            synchronized (Server.this) {
                                if (session.poll == exchange) {
                                    session.out.add("6");
                                    flush(session);
                                }
                            }
                        }, 20, TimeUnit.SECONDS);
                    }
                }
            }

            /** The packets of a posted payload: "length:packet"... as text, or the binary form (0, digits, 255, packet). */
            private List<String> packets(byte[] body, String type) {
                List<String> packets = new ArrayList<>();
                int i = 0;
                if (type.startsWith("application/octet-stream")) {
                    while (i < body.length) {
                        int length = 0;
                        for (i++; (body[i] & 0xff) != 255; i++) {
                            length = length * 10 + body[i];
                        }
                        packets.add(new String(body, i + 1, length, StandardCharsets.UTF_8));
                        i += 1 + length;
                    }
                } else {
                    String text = new String(body, StandardCharsets.UTF_8);
                    while (i < text.length()) {
                        int colon = text.indexOf(':', i);
                        int length = Integer.parseInt(text.substring(i, colon));
                        packets.add(text.substring(colon + 1, colon + 1 + length));
                        i = colon + 1 + length;
                    }
                }
                return packets;
            }

            /** An Engine.IO packet from the client: a ping, a close, or a Socket.IO packet ("4"). */
            private void receive(String sid, Session session, String packet) {
                if (packet.startsWith("2")) {
                    session.out.add("3" + packet.substring(1));
                    flush(session);
                } else if (packet.startsWith("1")) {
                    sessions.remove(sid);
                    session.out.add("6");
                    flush(session);
                } else if (packet.startsWith("40")) {
                    // Joining the namespace: confirmed with the same packet.
                    session.out.add(packet);
                    flush(session);
                } else if (packet.startsWith("42")) {
                    int start = packet.indexOf('[');
                    String namespace = packet.substring(2, start).replaceAll(",?\\d*$", "");
                    JsonArray event = JsonParser.parseString(packet.substring(start)).getAsJsonArray();
                    JsonObject data = event.size() > 1 && event.get(1).isJsonObject() ? event.get(1).getAsJsonObject() : new JsonObject();
                    Profile profile = profilesByToken.get(string(data, "token"));
                    String room = string(data, "storeId") + "/" + string(data, "consumerUUID");
                    // Only a signed-in consumer, for a store of the data, as itself.
                    if (profile == null || store(string(data, "storeId")) == null || !profile.pId.equals(string(data, "consumerUUID"))) {
                        return;
                    }
                    switch (event.get(0).getAsString()) {
                        case "adduser":
                            session.room = room;
                            break;
                        case "GET_INITIAL_MESSAGES":
                            emit(session, namespace, "loadinitialchat", messages(room, string(data, "storeId")));
                            break;
                        case "SEND_MESSAGE": {
                            JsonObject message = new JsonObject();
                            message.addProperty("_id", UUID.randomUUID().toString());
                            for (String key : new String[]{"user", "userUUID", "userType", "storeId", "message", "type"}) {
                                message.addProperty(key, string(data, key));
                            }
                            message.addProperty("createdTimestampServer", System.currentTimeMillis());
                            messages(room, string(data, "storeId")).add(message);
                            for (Session member : sessions.values()) {
                                if (room.equals(member.room)) {
                                    emit(member, namespace, "updatechat", message);
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }

            /** The room's messages, starting with the store's greeting (data/store/chat.json), sent when the room opened. */
            private JsonArray messages(String room, String stId) {
                return rooms.computeIfAbsent(room, k -> {
                    JsonArray messages = new JsonArray();
                    JsonElement greeting = backend.data("store/chat.json").getAsJsonObject().get(stId);
                    if (greeting != null) {
                        JsonObject message = greeting.getAsJsonObject().deepCopy();
                        message.addProperty("_id", UUID.randomUUID().toString());
                        message.addProperty("storeId", stId);
                        message.addProperty("createdTimestampServer", System.currentTimeMillis());
                        messages.add(message);
                    }
                    backend.state.put("store.chat", rooms);
                    return messages;
                });
            }

            private void emit(Session session, String namespace, String event, JsonElement data) {
                JsonArray packet = new JsonArray();
                packet.add(event);
                packet.add(data);
                session.out.add("42" + (namespace.isEmpty() ? "" : namespace + ",") + packet);
                flush(session);
            }

            /** Answers the session's held poll with its waiting packets. */
            private void flush(Session session) {
                if (session.poll != null && !session.out.isEmpty()) {
                    HttpExchange poll = session.poll;
                    session.poll = null;
                    String body = payload(session.out);
                    session.out.clear();
                    try {
                        reply(poll, 200, body);
                    } catch (IOException e) {
                        // the client went away
                    }
                }
            }

            private String payload(List<String> packets) {
                StringBuilder payload = new StringBuilder();
                for (String packet : packets) {
                    payload.append(packet.length()).append(':').append(packet);
                }
                return payload.toString();
            }

            private void reply(HttpExchange exchange, int status, String text) throws IOException {
                byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }
    }
}
