/*
 * Stand-in backend, start area: what the app asks for while it starts and shows its tabs —
 * application properties (with the tab bar configuration), CMS pages (home page components, the
 * brands page, custom tab pages), a category listing's banners, the category hierarchy and the
 * listing filter map. Answers come from the data files in stubs/backend/data/start/.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

public final class StartArea implements Backend.Area {

    /**
     * Key of Backend.state holding a Map<String, String> of application properties that replace
     * the data file's values (an operator switching the system down, a new forced-update range).
     */
    public static final String PROPERTY_OVERRIDES = "start.applicationProperties";

    private static final String[] PREFIXES = {"", "marketplacewebservices/"};

    @Override
    public void register(Backend backend) {
        for (String prefix : PREFIXES) {
            backend.route("GET", prefix + "otatacliq/getApplicationProperties.json", r -> applicationProperties(backend, r));
            backend.route("GET", prefix + "v2/mpl/cms/defaultpage", r -> page(backend, r.param("pageId", "")));
            backend.route("GET", prefix + "v2/mpl/cms/plpBanners", r -> plpBanners(backend, r.param("categoryCode", "")));
            backend.route("GET", prefix + "v2/mpl/catalogs/getAllCategorieshierarchy", r -> Backend.Response.json(backend.data("start/categories.json")));
            backend.route("GET", prefix + "adminstatic/js/plp_filters.json", r -> Backend.Response.json(backend.data("start/plp_filters.json")));
            backend.route("GET", prefix + "adminstatic/js/dortavel_products.json", r -> Backend.Response.json(backend.data("start/dortavel_products.json")));
            backend.route("GET", prefix + "adminstatic/js/mkt_android_chat_v1.json", r -> Backend.Response.json(backend.data("start/mkt_android_chat_v1.json")));
            backend.route("GET", prefix + "adminstatic/js/appliance_exchange_v1.json", r -> Backend.Response.json(backend.data("start/appliance_exchange_v1.json")));
        }
    }

    /**
     * The requested properties (propertyNames, comma separated) that are set, in the order asked.
     * APP_TABBAR_CONFIGURATION is the tab bar file as a JSON string.
     */
    @SuppressWarnings("unchecked")
    private static Backend.Response applicationProperties(Backend backend, Backend.Request request) {
        JsonObject values = backend.data("start/application-properties.json").getAsJsonObject();
        values.addProperty("APP_TABBAR_CONFIGURATION", backend.data("start/tabbar.json").toString());
        Object overrides = backend.state.get(PROPERTY_OVERRIDES);
        if (overrides instanceof Map) {
            for (Map.Entry<String, String> e : ((Map<String, String>) overrides).entrySet()) {
                values.addProperty(e.getKey(), e.getValue());
            }
        }
        JsonArray properties = new JsonArray();
        for (String name : request.param("propertyNames", "").split(",")) {
            JsonElement value = values.get(name.trim());
            if (value != null && !value.isJsonNull()) {
                JsonObject property = new JsonObject();
                property.addProperty("name", name.trim());
                property.addProperty("value", value.getAsString());
                properties.add(property);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", "Success");
        body.add("applicationProperties", properties);
        return Backend.Response.json(body);
    }

    /** The CMS page with that id (care's help pages from CareArea; data/start/pages/ID.json; care web forms, care-*, in data/orders/forms/), or a failure when there is none. */
    private static Backend.Response page(Backend backend, String pageId) {
        JsonObject page = CareArea.page(backend, pageId);
        try {
            page = page != null ? page : pageId.matches("[A-Za-z0-9_-]+") ? backend.data((pageId.startsWith("care-") ? "orders/forms/" : "start/pages/") + pageId + ".json").getAsJsonObject() : null;
        } catch (IllegalStateException noFile) {
            page = null;
        }
        if (page == null) {
            return Backend.Response.error(404, "no page " + pageId);
        }
        page.addProperty("status", "Success");
        return Backend.Response.json(page);
    }

    /** The banners that a category's listing places among its products (data/start/plp_banners.json, by category code): none for a category it does not name. */
    private static Backend.Response plpBanners(Backend backend, String categoryCode) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "Success");
        JsonElement banners = backend.data("start/plp_banners.json").getAsJsonObject().get(categoryCode.toUpperCase(Locale.ROOT));
        if (banners != null) {
            body.add("heroBanners", banners);
        }
        return Backend.Response.json(body);
    }
}
