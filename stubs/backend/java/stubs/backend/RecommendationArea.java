/*
 * Stand-in backend, recommendations part: the MSD widgets that the home feed's carousels ask for
 * (POST <MSD host>widgets, multipart form) and the products info that a carousel's item ids are
 * fetched with (v2/mpl/cms/page/getProductInfo?productCodes=a,b), computed from the catalogue in
 * stubs/backend/data/product/products.json and the brands of stubs/backend/data/browse/brands.json.
 *
 * Widgets (widget_list, e.g. "[113]"; one list of entries per widget asked for, in that order):
 * 0 is the similar products of a product (product_id): the other styles of its category, those in
 * the size of a size filter (filters), at most num_results; 1 the styles bought together with it:
 * those of its root category in its other categories, at most num_results; 4 the same, all of them,
 * as the items of one entry (not a list); 3 the product's brand as one entry (not a list), its items
 * the brand's other styles (at most num_results), 114 all those styles; 110 the categories of the level asked
 * (discover_more_level, "L3"), each with its styles' codes as itemIds and its listing as webURL;
 * 113 is each brand of the catalogue that has styles (its styles' product codes as itemIds, or, with
 * details=true, the styles themselves), 112 the brands that the visitor (mad_uuid) follows; any
 * other widget is answered with an empty list. A style's product code is its first size's; a
 * recommended product carries product_id, title, image_link, price (its MRP) and mop (its price);
 * asked with details=true (a row's "view all"), a list of one product is its code, which the page
 * fetches through getProductInfo.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
            if (widget.equals("0")) {
                // similar products: the styles of the product's category
                entries.addAll(similar(form.get("product_id"), form.get("filters"), limit(form.get("num_results"))));
            } else if (widget.equals("1")) {
                // bought together: the styles of the product's other categories
                entries.addAll(boughtTogether(form.get("product_id"), limit(form.get("num_results"))));
            } else if (widget.equals("4")) {
                // the bought-together row's view all: one entry holding them all as its items
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("itemIds", boughtTogether(form.get("product_id"), Integer.MAX_VALUE));
                data.add(entry);
                continue;
            } else if (widget.equals("3")) {
                // the product's brand: one entry (not a list) holding its other styles as its items
                Map<String, Object> entry = brandOf(form.get("product_id"), followed, limit(form.get("num_results")));
                if (entry != null) {
                    data.add(entry);
                }
                continue;
            } else if (widget.equals("114")) {
                // the brand row's view all: all the brand's other styles
                Map<String, Object> entry = brandOf(form.get("product_id"), followed, Integer.MAX_VALUE);
                if (entry != null) {
                    entries.addAll((List<?>) entry.get("itemIds"));
                }
            } else if (widget.equals("110")) {
                entries.addAll(categories(form.get("discover_more_level"), limit(form.get("num_results"))));
            } else if (widget.equals("113") || widget.equals("112")) {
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
            if (details && entries.size() == 1 && ((Map<?, ?>) entries.get(0)).containsKey("product_id")) {
                // a lone product, asked with details (a row's "view all"), is answered by its code
                entries.set(0, ((Map<?, ?>) entries.get(0)).get("product_id"));
            }
            data.add(entries);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", "Success");
        body.put("data", data);
        return Backend.Response.json(body);
    }

    /** The number of entries asked for ("[20]"), or all when none is. */
    private static int limit(String numResults) {
        String n = numResults == null ? "" : numResults.replaceAll("[^0-9,]", "").split(",")[0];
        return n.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(n);
    }

    /** The style of the product code (any of its sizes'), or null. */
    private JsonObject style(String productCode) {
        for (JsonObject style : styles) {
            for (JsonElement size : style.getAsJsonArray("sizes")) {
                if (size.getAsJsonObject().get("productCode").getAsString().equalsIgnoreCase(productCode == null ? "" : productCode.trim())) {
                    return style;
                }
            }
        }
        return null;
    }

    private static String leafCategory(JsonObject style) {
        JsonArray hierarchy = style.getAsJsonArray("categoryHierarchy");
        return hierarchy.get(hierarchy.size() - 1).getAsJsonObject().get("categoryId").getAsString();
    }

    /** A style as a recommended product, with the keys the recommendation rows read. */
    private static Map<String, Object> product(JsonObject style) {
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("product_id", code(style));
        product.put("title", style.get("productName").getAsString());
        product.put("image_link", style.get("image").getAsString());
        product.put("price", String.valueOf(Math.round(style.get("mrp").getAsDouble())));
        product.put("mop", String.valueOf(Math.round(style.get("price").getAsDouble())));
        return product;
    }

    /**
     * The product's similar styles: the other styles of its category (with a size filter,
     * "[{field: size, value: M}]", those that come in that size), at most the limit; none for a
     * product the catalogue lacks.
     */
    List<Object> similar(String productCode, String filters, int limit) {
        JsonObject of = style(productCode);
        List<Object> out = new ArrayList<>();
        if (of == null) {
            return out;
        }
        String size = null;
        if (filters != null && !filters.isEmpty()) {
            for (JsonElement f : JsonParser.parseString(filters).getAsJsonArray()) {
                if ("size".equals(f.getAsJsonObject().get("field").getAsString())) {
                    size = f.getAsJsonObject().get("value").getAsString();
                }
            }
        }
        for (JsonObject style : styles) {
            if (style == of || !leafCategory(style).equals(leafCategory(of)) || out.size() >= limit) {
                continue;
            }
            boolean inSize = size == null;
            for (JsonElement s : style.getAsJsonArray("sizes")) {
                inSize |= s.getAsJsonObject().get("size").getAsString().equalsIgnoreCase(size);
            }
            if (inSize) {
                out.add(product(style));
            }
        }
        return out;
    }

    /**
     * The styles bought together with the product: those of its root category (e.g. Men) that
     * are in another category than its own, at most the limit; none for a product the catalogue
     * lacks.
     */
    List<Object> boughtTogether(String productCode, int limit) {
        JsonObject of = style(productCode);
        List<Object> out = new ArrayList<>();
        for (JsonObject style : styles) {
            if (of != null && out.size() < limit && !leafCategory(style).equals(leafCategory(of))
                    && rootCategory(style).equals(rootCategory(of))) {
                out.add(product(style));
            }
        }
        return out;
    }

    /**
     * The brand of the product as a widget entry, its items the brand's other styles (the product
     * left out), at most the limit; null for a product the catalogue or its brands lack.
     */
    Map<String, Object> brandOf(String productCode, Set<String> followed, int limit) {
        JsonObject of = style(productCode);
        for (JsonElement e : backend.data("browse/brands.json").getAsJsonObject().getAsJsonArray("brands")) {
            String brandCode = e.getAsJsonObject().get("code").getAsString();
            String name = e.getAsJsonObject().get("name").getAsString();
            if (of != null && name.equals(of.get("brandName").getAsString())) {
                Map<String, Object> entry = brand(brandCode, name, followed.contains(brandCode), true);
                List<?> items = (List<?>) entry.get("itemIds");
                items.remove(product(of));
                while (items.size() > limit) {
                    items.remove(items.size() - 1);
                }
                return entry;
            }
        }
        return null;
    }

    private static String rootCategory(JsonObject style) {
        return style.getAsJsonArray("categoryHierarchy").get(0).getAsJsonObject().get("categoryId").getAsString();
    }

    /**
     * The catalogue's categories of a level ("L3": the third of the styles' category paths), each as
     * a widget entry: its name, its first style's image, its listing link and its styles' codes; at
 * most the limit.
     */
    private List<Object> categories(String level, int limit) {
        int depth = level == null || !level.matches("L\\d+") ? 3 : Integer.parseInt(level.substring(1));
        Map<String, Map<String, Object>> entries = new LinkedHashMap<>();
        for (JsonObject style : styles) {
            JsonArray hierarchy = style.getAsJsonArray("categoryHierarchy");
            if (hierarchy.size() < depth) {
                continue;
            }
            JsonObject category = hierarchy.get(depth - 1).getAsJsonObject();
            String categoryCode = category.get("categoryId").getAsString();
            String name = category.get("categoryName").getAsString();
            if (!entries.containsKey(categoryCode) && entries.size() >= limit) {
                continue;
            }
            Map<String, Object> entry = entries.computeIfAbsent(categoryCode, c -> {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("id", c);
                e.put("type", "category");
                e.put("title", name);
                e.put("imageURL", style.get("image").getAsString());
                e.put("webURL", "/" + name.toLowerCase(Locale.ROOT).replace(' ', '-') + "/c-" + c.toLowerCase(Locale.ROOT));
                e.put("itemIds", new ArrayList<>());
                return e;
            });
            @SuppressWarnings("unchecked")
            List<Object> items = (List<Object>) entry.get("itemIds");
            items.add(code(style));
        }
        return new ArrayList<>(entries.values());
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
                items.add(product(style));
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
