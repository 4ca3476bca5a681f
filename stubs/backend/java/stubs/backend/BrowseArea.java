/*
 * Stand-in backend, browse area: search suggestions, trending keywords and the product search that
 * search results and category/brand listings ask for, with sorts, facets (category, ideal for,
 * brand, colour, size, price, in stock) and paging, all computed over the catalogue in
 * stubs/backend/data/product/products.json (one listing entry per style) and the brand codes,
 * sorts, price ranges and trending keywords in stubs/backend/data/browse/.
 *
 * A search text is "words:sort:facet:value:facet:value..." (words and sort may be empty). Values
 * of one facet widen the result (any of them), different facets narrow it (all of them). Each
 * facet's counts are taken over the products that match the words and every other facet. A text
 * search (isTextSearch=true) lists only the styles in stock. The ideal-for facet (gender, named
 * "IDEAL FOR") is whom a style is for, from its root category ("Women's Fashion": Women). The search A/B test's version of a
 * session comes from stubs/backend/data/browse/searchab.json.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class BrowseArea implements Backend.Area {

    private static final String[] PREFIXES = {"", "marketplacewebservices/"};
    private static final String[] FACETS = {"gender", "brand", "colour", "size", "price", "inStockFlag"};
    private static final Map<String, String> FACET_NAMES = Map.of("gender", "IDEAL FOR",
            "brand", "Brand", "colour", "Colour", "size", "Size", "price", "Price", "inStockFlag", "Availability");

    private Backend backend;
    private List<JsonObject> styles;
    private final Map<String, String> brandNames = new LinkedHashMap<>();

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        styles = new ArrayList<>();
        for (JsonElement e : backend.data("product/products.json").getAsJsonObject().getAsJsonArray("styles")) {
            styles.add(e.getAsJsonObject());
        }
        for (JsonElement e : backend.data("browse/brands.json").getAsJsonObject().getAsJsonArray("brands")) {
            brandNames.put(e.getAsJsonObject().get("code").getAsString().toUpperCase(Locale.ROOT), e.getAsJsonObject().get("name").getAsString());
        }
        for (String prefix : PREFIXES) {
            backend.route("GET", prefix + "v2/mpl/products/searchProducts", this::search);
            backend.route("GET", prefix + "v2/mpl/searchAndSuggest", this::suggest);
            backend.route("GET", prefix + "otatacliq/getTrendingKeywords.json", r -> trending());
            backend.route("GET", prefix + "v2/mpl/products/searchab", this::searchAb);
        }
    }

    /** A parsed search text. */
    static final class Query {
        String text = "";
        String sort = "relevance";
        final Map<String, Set<String>> facets = new LinkedHashMap<>();

        static Query parse(String searchText) {
            Query q = new Query();
            String[] parts = searchText == null ? new String[0] : searchText.split(":", -1);
            if (parts.length > 0) {
                q.text = parts[0].trim();
            }
            if (parts.length > 1 && !parts[1].isEmpty()) {
                q.sort = parts[1];
            }
            for (int i = 2; i + 1 < parts.length; i += 2) {
                if (!parts[i].isEmpty() && !parts[i + 1].isEmpty()) {
                    q.facets.computeIfAbsent(parts[i], k -> new LinkedHashSet<>()).add(parts[i + 1]);
                }
            }
            return q;
        }

        String value() {
            StringBuilder b = new StringBuilder(text).append(':').append(sort);
            facets.forEach((k, vs) -> vs.forEach(v -> b.append(':').append(k).append(':').append(v)));
            return b.toString();
        }
    }

    private Backend.Response search(Backend.Request request) {
        Query query = Query.parse(request.param("searchText", ""));
        if ("true".equals(request.param("isTextSearch", "false"))) {
            // a text search lists what is in stock (the listing asks for its first page so)
            query.facets.computeIfAbsent("inStockFlag", k -> new LinkedHashSet<>()).add("true");
        }
        int page = Math.max(0, Integer.parseInt(request.param("page", "0")));
        int pageSize = Math.max(1, Integer.parseInt(request.param("pageSize", "20")));

        List<JsonObject> matched = filter(query, null);
        matched.sort(order(query.sort, query.text));
        int total = matched.size();
        int totalPages = (total + pageSize - 1) / pageSize;
        List<Object> results = new ArrayList<>();
        for (int i = page * pageSize; i < Math.min(total, (page + 1) * pageSize); i++) {
            results.add(listed(matched.get(i)));
        }

        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", "Success");
        body.put("currentQuery", Map.of("query", Map.of("value", query.value())));
        body.put("facetdatacategory", categoryFacet(query));
        List<Object> facetdata = new ArrayList<>();
        for (String facet : FACETS) {
            Map<String, Object> f = facet(facet, query);
            if (f != null) {
                facetdata.add(f);
            }
        }
        body.put("facetdata", facetdata);
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("currentPage", page);
        pagination.put("pageSize", pageSize);
        pagination.put("totalPages", totalPages);
        pagination.put("totalResults", total);
        body.put("pagination", pagination);
        body.put("searchresult", results);
        List<Object> sorts = new ArrayList<>();
        for (JsonElement e : backend.data("browse/sorts.json").getAsJsonObject().getAsJsonArray("sorts")) {
            JsonObject s = e.getAsJsonObject();
            s.addProperty("selected", s.get("code").getAsString().equals(query.sort));
            sorts.add(s);
        }
        body.put("sorts", sorts);
        return Backend.Response.json(body);
    }

    /** The styles matching the words and every facet except the one left out (null: none). */
    private List<JsonObject> filter(Query query, String leaveOut) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject style : styles) {
            if (!matchesText(style, query.text)) {
                continue;
            }
            boolean ok = true;
            for (Map.Entry<String, Set<String>> f : query.facets.entrySet()) {
                if (f.getKey().equals(leaveOut)) {
                    continue;
                }
                boolean any = false;
                for (String value : f.getValue()) {
                    any |= facetTest(f.getKey(), value).test(style);
                }
                ok &= any;
            }
            if (ok) {
                out.add(style);
            }
        }
        return out;
    }

    /** Each word of the text (a plural "s" dropped when the word alone does not match) is in the style's words. */
    static boolean matchesText(JsonObject style, String text) {
        String haystack = words(style);
        for (String word : text.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (!haystack.contains(word) && !(word.length() > 3 && word.endsWith("s") && haystack.contains(word.substring(0, word.length() - 1)))) {
                return false;
            }
        }
        return true;
    }

    private static String words(JsonObject style) {
        StringBuilder b = new StringBuilder();
        b.append(style.get("productName").getAsString()).append(' ').append(style.get("brandName").getAsString()).append(' ')
                .append(style.getAsJsonObject("colour").get("color").getAsString());
        for (JsonElement c : style.getAsJsonArray("categoryHierarchy")) {
            b.append(' ').append(c.getAsJsonObject().get("categoryName").getAsString());
        }
        return b.toString().toLowerCase(Locale.ROOT);
    }

    private Predicate<JsonObject> facetTest(String facet, String value) {
        switch (facet) {
            case "category":
                // A brand page is a category too: its code is the brand's (MBH...).
                if (brandNames.containsKey(value.toUpperCase(Locale.ROOT))) {
                    return facetTest("brand", value);
                }
                return s -> categoryCodes(s).contains(value.toUpperCase(Locale.ROOT));
            case "brand":
                return s -> s.get("brandName").getAsString().equalsIgnoreCase(brandNames.getOrDefault(value.toUpperCase(Locale.ROOT), value));
            case "colour":
                return s -> s.getAsJsonObject("colour").get("color").getAsString().equalsIgnoreCase(value);
            case "size":
                return s -> sizes(s, false).contains(value);
            case "price": {
                String[] range = value.split("-");
                double min = Double.parseDouble(range[0]);
                double max = range.length > 1 ? Double.parseDouble(range[1]) : Double.MAX_VALUE;
                return s -> s.get("price").getAsDouble() >= min && s.get("price").getAsDouble() <= max;
            }
            case "inStockFlag":
                return s -> !"true".equalsIgnoreCase(value) || !sizes(s, true).isEmpty();
            case "gender":
                return s -> value.equalsIgnoreCase(idealFor(s));
            default:
                return s -> false;
        }
    }

    /** Whom the style is for, from its root category ("Women's Fashion": Women), or null. */
    static String idealFor(JsonObject style) {
        String root = style.getAsJsonArray("categoryHierarchy").get(0).getAsJsonObject().get("categoryName").getAsString();
        return root.endsWith("'s Fashion") ? root.substring(0, root.length() - "'s Fashion".length()) : null;
    }

    private static Set<String> categoryCodes(JsonObject style) {
        Set<String> codes = new LinkedHashSet<>();
        for (JsonElement c : style.getAsJsonArray("categoryHierarchy")) {
            codes.add(c.getAsJsonObject().get("categoryId").getAsString().toUpperCase(Locale.ROOT));
        }
        return codes;
    }

    private static List<String> sizes(JsonObject style, boolean inStockOnly) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : style.getAsJsonArray("sizes")) {
            JsonObject size = e.getAsJsonObject();
            if (!inStockOnly || size.get("stock").getAsInt() > 0) {
                out.add(size.get("size").getAsString());
            }
        }
        return out;
    }

    private static double discount(JsonObject style) {
        double mrp = style.get("mrp").getAsDouble();
        return mrp > 0 ? (mrp - style.get("price").getAsDouble()) * 100 / mrp : 0;
    }

    /** Relevance puts styles whose name holds the words first, then keeps the catalogue's order. */
    static Comparator<JsonObject> order(String sort, String text) {
        switch (sort) {
            case "price-asc":
                return Comparator.comparingDouble(s -> s.get("price").getAsDouble());
            case "price-desc":
                return Comparator.comparingDouble((JsonObject s) -> s.get("price").getAsDouble()).reversed();
            case "discount-desc":
                return Comparator.comparingDouble((JsonObject s) -> discount(s)).reversed();
            default: {
                String lower = text.toLowerCase(Locale.ROOT);
                return Comparator.comparingInt(s -> s.get("productName").getAsString().toLowerCase(Locale.ROOT).contains(lower) ? 0 : 1);
            }
        }
    }

    /** A style as a listing entry: its first size in stock (else its first size) stands for it. */
    private static Map<String, Object> listed(JsonObject style) {
        JsonArray sizes = style.getAsJsonArray("sizes");
        JsonObject shown = sizes.get(0).getAsJsonObject();
        for (JsonElement e : sizes) {
            if (e.getAsJsonObject().get("stock").getAsInt() > 0) {
                shown = e.getAsJsonObject();
                break;
            }
        }
        double mrp = style.get("mrp").getAsDouble();
        double price = style.get("price").getAsDouble();
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("productId", shown.get("productCode").getAsString());
        p.put("productname", style.get("productName").getAsString());
        p.put("brandname", style.get("brandName").getAsString());
        p.put("imageURL", style.get("image").getAsString().replaceFirst("^https?:", ""));
        p.put("ussid", style.get("sellerId").getAsString() + shown.get("productCode").getAsString());
        p.put("productCategoryType", style.get("rootCategory").getAsString());
        Map<String, Object> prices = new LinkedHashMap<>();
        prices.put("mrpPrice", listedPrice(mrp));
        prices.put("sellingPrice", listedPrice(price));
        prices.put("isRange", false);
        p.put("price", prices);
        p.put("discountPercent", String.valueOf(Math.round(discount(style))));
        p.put("cumulativeStockLevel", !sizes(style, true).isEmpty());
        p.put("prodColor", style.getAsJsonObject("colour").get("color").getAsString());
        return p;
    }

    private static Map<String, Object> listedPrice(double value) {
        Map<String, Object> p = ProductArea.price(value);
        p.put("commaFormattedValueNoDecimal", p.get("formattedValueNoDecimal"));
        return p;
    }

    /**
     * The category facet: the tree of the categories of the styles matching everything but the
     * category, each with its count; the asked-for categories are selected.
     */
    private Map<String, Object> categoryFacet(Query query) {
        Set<String> chosen = new LinkedHashSet<>();
        for (String code : query.facets.getOrDefault("category", Set.of())) {
            chosen.add(code.toUpperCase(Locale.ROOT));
        }
        Map<String, Map<String, Object>> nodes = new LinkedHashMap<>();
        List<Object> roots = new ArrayList<>();
        for (JsonObject style : filter(query, "category")) {
            List<Object> level = roots;
            int depth = 1;
            for (JsonElement c : style.getAsJsonArray("categoryHierarchy")) {
                String code = c.getAsJsonObject().get("categoryId").getAsString().toUpperCase(Locale.ROOT);
                Map<String, Object> node = nodes.get(code);
                if (node == null) {
                    node = new LinkedHashMap<>();
                    node.put("categoryCode", code);
                    node.put("categoryName", c.getAsJsonObject().get("categoryName").getAsString());
                    node.put("level", "L" + depth);
                    node.put("quantity", 0);
                    node.put("selected", chosen.contains(code));
                    node.put("childFilters", new ArrayList<>());
                    nodes.put(code, node);
                    level.add(node);
                }
                node.put("quantity", (Integer) node.get("quantity") + 1);
                @SuppressWarnings("unchecked")
                List<Object> children = (List<Object>) node.get("childFilters");
                level = children;
                depth++;
            }
        }
        Map<String, Object> facet = new LinkedHashMap<>();
        facet.put("key", "category");
        facet.put("name", "Department");
        facet.put("selected", !chosen.isEmpty());
        facet.put("filters", roots);
        return facet;
    }

    /** A facet's values over the styles matching everything but that facet, or null when it has none. */
    private Map<String, Object> facet(String facet, Query query) {
        Set<String> chosen = query.facets.getOrDefault(facet, Set.of());
        List<JsonObject> pool = filter(query, facet);
        Map<String, Map<String, Object>> values = new LinkedHashMap<>();
        if (facet.equals("price")) {
            for (JsonElement e : backend.data("browse/sorts.json").getAsJsonObject().getAsJsonArray("priceRanges")) {
                JsonObject r = e.getAsJsonObject();
                String value = r.get("min").getAsLong() + "-" + r.get("max").getAsLong();
                addValue(values, r.get("name").getAsString(), value, null, chosen, count(pool, facetTest(facet, value)));
            }
        } else if (facet.equals("inStockFlag")) {
            addValue(values, "Exclude out of stock", "true", null, chosen, count(pool, facetTest(facet, "true")));
        } else {
            for (JsonObject style : pool) {
                List<String> names = new ArrayList<>();
                String hex = null;
                if (facet.equals("brand")) {
                    names.add(style.get("brandName").getAsString());
                } else if (facet.equals("gender")) {
                    if (idealFor(style) != null) {
                        names.add(idealFor(style));
                    }
                } else if (facet.equals("colour")) {
                    names.add(style.getAsJsonObject("colour").get("color").getAsString());
                    hex = style.getAsJsonObject("colour").get("colorHexCode").getAsString();
                } else {
                    names.addAll(new LinkedHashSet<>(sizes(style, false)));
                }
                for (String name : names) {
                    String value = facet.equals("brand") ? brandCode(name) : name;
                    Map<String, Object> v = values.get(value);
                    if (v == null) {
                        addValue(values, name, value, hex, chosen, 1);
                    } else {
                        v.put("count", (Integer) v.get("count") + 1);
                    }
                }
            }
        }
        values.values().removeIf(v -> (Integer) v.get("count") == 0 && !(Boolean) v.get("selected"));
        if (values.isEmpty()) {
            return null;
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("key", facet);
        f.put("name", FACET_NAMES.get(facet));
        f.put("selected", !chosen.isEmpty());
        f.put("values", new ArrayList<>(values.values()));
        return f;
    }

    private static void addValue(Map<String, Map<String, Object>> values, String name, String value, String hex, Set<String> chosen, int count) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("name", name);
        v.put("value", value);
        v.put("count", count);
        if (hex != null) {
            v.put("hexColor", hex);
        }
        boolean selected = false;
        for (String c : chosen) {
            selected |= c.equalsIgnoreCase(value);
        }
        v.put("selected", selected);
        values.put(value, v);
    }

    private static int count(List<JsonObject> pool, Predicate<JsonObject> test) {
        int n = 0;
        for (JsonObject s : pool) {
            if (test.test(s)) {
                n++;
            }
        }
        return n;
    }

    /** The brand's code in the brand table, or its name when it has none. */
    private String brandCode(String name) {
        for (Map.Entry<String, String> e : brandNames.entrySet()) {
            if (e.getValue().equalsIgnoreCase(name)) {
                return e.getKey();
            }
        }
        return name;
    }

    /**
     * Suggestions for typed text: the first is the text completed to the first catalogue word
     * starting with its last word; then the other product names holding the text; then the
     * categories and brands of the matching styles.
     */
    private Backend.Response suggest(Backend.Request request) {
        String typed = request.param("searchString", "").trim();
        String lower = typed.toLowerCase(Locale.ROOT);
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject style : styles) {
            if (!lower.isEmpty() && (matchesText(style, typed) || words(style).contains(lower))) {
                matched.add(style);
            }
        }
        Set<String> texts = new LinkedHashSet<>();
        String last = lower.contains(" ") ? lower.substring(lower.lastIndexOf(' ') + 1) : lower;
        String head = lower.contains(" ") ? lower.substring(0, lower.lastIndexOf(' ') + 1) : "";
        for (JsonObject style : matched) {
            for (String word : words(style).split("[^a-z0-9]+")) {
                if (!last.isEmpty() && word.startsWith(last) && texts.isEmpty()) {
                    texts.add(head + word);
                }
            }
        }
        for (JsonObject style : matched) {
            texts.add(style.get("productName").getAsString().toLowerCase(Locale.ROOT));
        }
        Map<String, Map<String, Object>> categories = new LinkedHashMap<>();
        Map<String, Map<String, Object>> brands = new LinkedHashMap<>();
        for (JsonObject style : matched) {
            JsonArray hierarchy = style.getAsJsonArray("categoryHierarchy");
            JsonObject leaf = hierarchy.get(hierarchy.size() - 1).getAsJsonObject();
            categories.computeIfAbsent(leaf.get("categoryId").getAsString(), code -> suggestion(typed, code, leaf.get("categoryName").getAsString()));
            String brand = style.get("brandName").getAsString();
            brands.computeIfAbsent(brandCode(brand), code -> suggestion(typed, code, brand));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", "Success");
        body.put("suggestionText", new ArrayList<>(texts));
        body.put("topCategories", new ArrayList<>(categories.values()));
        body.put("topBrands", new ArrayList<>(brands.values()));
        return Backend.Response.json(body);
    }

    private static Map<String, Object> suggestion(String typed, String code, String name) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("categoryCode", code);
        s.put("categoryName", name);
        s.put("suggestedWord", typed);
        s.put("solrKeyword", typed);
        return s;
    }

    /**
     * The search A/B test's version for a device's session (sessionUID): the test's versions in
     * browse/searchab.json split the sessions by their id, so a session keeps its version.
     */
    private Backend.Response searchAb(Backend.Request request) {
        JsonArray versions = backend.data("browse/searchab.json").getAsJsonObject().getAsJsonArray("versions");
        String session = request.param("sessionUID", "");
        JsonObject body = new JsonObject();
        body.addProperty("testVersion", versions.get(Math.floorMod(session.hashCode(), versions.size())).getAsString());
        return Backend.Response.json(body);
    }

    private Backend.Response trending() {
        JsonObject body = backend.data("browse/trending.json").getAsJsonObject();
        body.addProperty("status", "Success");
        return Backend.Response.json(body);
    }
}
