/*
 * Stand-in backend, recommendations part: the MSD widgets that the home feed's carousels ask for
 * (POST <MSD host>widgets, multipart form) and the products info that a carousel's item ids are
 * fetched with (v2/mpl/cms/page/getProductInfo?productCodes=a,b), computed from the catalogue in
 * stubs/backend/data/product/products.json and the brands of stubs/backend/data/browse/brands.json.
 *
 * Widgets (widget_list, e.g. "[113]"; one list of entries per widget asked for, in that order):
 * 113 is each brand of the catalogue that has styles (its styles' product codes as itemIds, or, with
 * details=true, the styles themselves), 112 the brands that the visitor (mad_uuid) follows; any
 * other widget is answered with an empty list. A style's product code is its first size's.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RecommendationArea implements Backend.Area {

    private static final Pattern PART = Pattern.compile("name=\"([^\"]+)\"[^\\n]*\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n(.*?)\\r?\\n--", Pattern.DOTALL);

    private Backend backend;
    private List<JsonObject> styles;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        styles = new ArrayList<>();
        for (JsonElement e : backend.data("product/products.json").getAsJsonObject().getAsJsonArray("styles")) {
            styles.add(e.getAsJsonObject());
        }
        backend.route("POST", "widgets", this::widgets);
        backend.route("GET", "v2/mpl/cms/page/getProductInfo", this::productsInfo);
    }

    /** The parts of a multipart form body, by name. */
    static Map<String, String> parts(String body) {
        Map<String, String> parts = new LinkedHashMap<>();
        Matcher m = PART.matcher(body);
        while (m.find()) {
            parts.put(m.group(1), m.group(2));
        }
        return parts;
    }

    private static String code(JsonObject style) {
        return style.getAsJsonArray("sizes").get(0).getAsJsonObject().get("productCode").getAsString();
    }

    private static String rupees(double value) {
        return "\u20b9" + Math.round(value);
    }

    private Backend.Response widgets(Backend.Request request) {
        Map<String, String> form = parts(request.body);
        boolean details = "true".equals(form.get("details"));
        Set<String> followed = AccountArea.followedBrands(backend, form.get("mad_uuid"));
        List<Object> data = new ArrayList<>();
        for (String widget : form.getOrDefault("widget_list", "").replaceAll("[\\[\\]\\s]", "").split(",")) {
            List<Object> entries = new ArrayList<>();
            if (widget.equals("113") || widget.equals("112")) {
                for (JsonElement e : backend.data("browse/brands.json").getAsJsonObject().getAsJsonArray("brands")) {
                    String brandCode = e.getAsJsonObject().get("code").getAsString();
                    String name = e.getAsJsonObject().get("name").getAsString();
                    Map<String, Object> entry = brand(brandCode, name, followed.contains(brandCode), details);
                    // 113: the brands with styles; 112: the brands followed, with styles or not yet
                    if (widget.equals("113") ? !((List<?>) entry.get("itemIds")).isEmpty() : followed.contains(brandCode)) {
                        entries.add(entry);
                    }
                }
            }
            data.add(entries);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", "Success");
        body.put("data", data);
        return Backend.Response.json(body);
    }

    /** A brand as a widget entry: its styles (their codes, or with details the styles), image and listing link. */
    private Map<String, Object> brand(String brandCode, String name, boolean following, boolean details) {
        List<Object> items = new ArrayList<>();
        String image = "";
        for (JsonObject style : styles) {
            if (!style.get("brandName").getAsString().equals(name)) {
                continue;
            }
            if (image.isEmpty()) {
                image = style.get("image").getAsString();
            }
            if (details) {
                Map<String, Object> product = new LinkedHashMap<>();
                product.put("product_id", code(style));
                product.put("title", style.get("productName").getAsString());
                product.put("image_link", style.get("image").getAsString());
                product.put("price", String.valueOf(Math.round(style.get("mrp").getAsDouble())));
                product.put("mop", String.valueOf(Math.round(style.get("price").getAsDouble())));
                items.add(product);
            } else {
                items.add(code(style));
            }
        }
        if (image.isEmpty()) {
            // a brand with no styles in the catalogue shows its own image
            image = AccountArea.brandImage(backend, brandCode);
        }
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", brandCode);
        entry.put("type", "brand");
        entry.put("brandName", name);
        entry.put("title", "New from " + name);
        entry.put("description", items.size() + (items.size() == 1 ? " style" : " styles") + " by " + name);
        entry.put("imageURL", image);
        entry.put("brandLogo", image);
        entry.put("webURL", "/" + name.toLowerCase(Locale.ROOT).replace(' ', '-') + "/c-" + brandCode.toLowerCase(Locale.ROOT));
        entry.put("isFollowing", following);
        entry.put("itemIds", items);
        return entry;
    }

    /** The catalogue's styles of the codes asked for (any of a style's sizes), in the order asked. */
    private Backend.Response productsInfo(Backend.Request request) {
        List<Object> results = new ArrayList<>();
        for (String asked : request.param("productCodes", "").split(",")) {
            for (JsonObject style : styles) {
                boolean holds = false;
                for (JsonElement size : style.getAsJsonArray("sizes")) {
                    holds |= size.getAsJsonObject().get("productCode").getAsString().equalsIgnoreCase(asked.trim());
                }
                if (holds) {
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("productListingId", code(style));
                    p.put("productName", style.get("productName").getAsString());
                    p.put("imageURL", style.get("image").getAsString());
                    p.put("mrp", rupees(style.get("mrp").getAsDouble()));
                    p.put("winningSellerMOP", rupees(style.get("price").getAsDouble()));
                    p.put("winningUssID", style.get("sellerId").getAsString() + code(style));
                    results.add(p);
                }
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", "Success");
        body.put("results", results);
        return Backend.Response.json(body);
    }
}
