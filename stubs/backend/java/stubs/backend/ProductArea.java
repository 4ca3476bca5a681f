/*
 * Stand-in backend, product area: the product page's calls (product details, pincode
 * serviceability, bundle price), computed from stubs/backend/data/product/*.json. Each size of a
 * style is a product code of its own; its stock decides whether it can be bought.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ProductArea implements Backend.Area {

    private JsonArray styles;
    private JsonObject serviceability;
    /** The session's bag, as the cart area keeps it. */
    private final CartArea cart = new CartArea();
    /** The product's reviews, as the reviews area keeps them. */
    private final ReviewsArea reviews = new ReviewsArea();

    @Override
    public void register(Backend backend) {
        styles = backend.data("product/products.json").getAsJsonObject().getAsJsonArray("styles");
        serviceability = backend.data("product/serviceability.json").getAsJsonObject();
        backend.route("GET", "v2/mpl/products/productDetails/{productId}", this::productDetails);
        backend.route("POST", "v2/mpl/users/{email}/checkPincode", this::checkPincode);
        backend.route("POST", "v2/mpl/products/bundledPrices", this::bundledPrices);
        cart.backend = backend;
        reviews.backend = backend;
        backend.route("GET", "v2/mpl/users/{email}/bagCount_V2", r -> Backend.Response.json(cart.customerCart(cart.bag())));
        backend.route("POST", "v2/mpl/users/{email}/carts/{cartId}/productAdditionToCart_V1", this::addToBag);
    }

    /** The style holding a product code, or null. */
    private JsonObject styleOf(String productCode) {
        for (JsonElement e : styles) {
            for (JsonElement size : e.getAsJsonObject().getAsJsonArray("sizes")) {
                if (size.getAsJsonObject().get("productCode").getAsString().equalsIgnoreCase(productCode)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject sizeOf(JsonObject style, String productCode) {
        for (JsonElement size : style.getAsJsonArray("sizes")) {
            if (size.getAsJsonObject().get("productCode").getAsString().equalsIgnoreCase(productCode)) {
                return size.getAsJsonObject();
            }
        }
        return null;
    }

    private static String ussid(JsonObject style, String productCode) {
        return style.get("sellerId").getAsString() + productCode;
    }

    static Map<String, Object> price(double value) {
        String text = "\u20b9" + NumberFormat.getIntegerInstance(new Locale("en", "IN")).format(Math.round(value));
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("currencyIso", "INR");
        p.put("currencySymbol", "\u20b9");
        p.put("doubleValue", value);
        p.put("value", value);
        p.put("formattedValue", text);
        p.put("formattedValueNoDecimal", text);
        p.put("priceType", "BUY");
        return p;
    }

    private Backend.Response productDetails(Backend.Request request) {
        String code = request.var("productId");
        JsonObject style = styleOf(code);
        if (style == null) {
            return Backend.Response.error(404, "Product not found: " + code);
        }
        JsonObject selected = sizeOf(style, code);
        double mrp = style.get("mrp").getAsDouble();
        double price = style.get("price").getAsDouble();
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("status", "Success");
        p.put("productListingId", code);
        p.put("productName", style.get("productName").getAsString());
        p.put("productTitle", style.get("productName").getAsString());
        p.put("brandName", style.get("brandName").getAsString());
        p.put("productDescription", style.get("productDescription").getAsString());
        p.put("rootCategory", style.get("rootCategory").getAsString());
        p.put("categoryHierarchy", style.get("categoryHierarchy"));
        p.put("mrpPrice", price(mrp));
        p.put("winningSellerPrice", price(price));
        p.put("discount", String.valueOf(mrp > 0 ? Math.round((mrp - price) * 100 / mrp) : 0));
        p.put("winningSellerID", style.get("sellerId").getAsString());
        p.put("winningSellerName", style.get("sellerName").getAsString());
        p.put("winningUssID", ussid(style, code));
        p.put("winningSellerAvailableStock", selected.get("stock").getAsInt());
        p.put("showSizeGuide", style.get("showSizeGuide").getAsBoolean());
        boolean allOut = true;
        List<Object> variants = new ArrayList<>();
        for (JsonElement e : style.getAsJsonArray("sizes")) {
            JsonObject size = e.getAsJsonObject();
            String sizeCode = size.get("productCode").getAsString();
            int stock = size.get("stock").getAsInt();
            allOut &= stock <= 0;
            Map<String, Object> sizelink = new LinkedHashMap<>();
            sizelink.put("size", size.get("size").getAsString());
            sizelink.put("productCode", sizeCode);
            sizelink.put("isAvailable", stock > 0);
            sizelink.put("selected", sizeCode.equalsIgnoreCase(code));
            sizelink.put("url", "/p-" + sizeCode.toLowerCase(Locale.ROOT));
            JsonObject colour = style.getAsJsonObject("colour");
            Map<String, Object> colorlink = new LinkedHashMap<>();
            colorlink.put("color", colour.get("color").getAsString());
            colorlink.put("colorHexCode", colour.get("colorHexCode").getAsString());
            colorlink.put("colorurl", "/p-" + sizeCode.toLowerCase(Locale.ROOT));
            colorlink.put("productCode", sizeCode);
            colorlink.put("selected", true);
            colorlink.put("isAvailable", stock > 0);
            Map<String, Object> variant = new LinkedHashMap<>();
            variant.put("sizelink", sizelink);
            variant.put("colorlink", colorlink);
            variants.add(variant);
        }
        p.put("variantOptions", variants);
        // the ratings shown on the page: every rating of the product, and those with a written review
        List<JsonObject> rated = reviews.reviews(code);
        double sum = 0;
        int written = 0;
        synchronized (rated) {
            for (JsonObject each : rated) {
                sum += each.get("rating").getAsInt();
                written += each.has("comment") && !each.get("comment").getAsString().isEmpty() ? 1 : 0;
            }
        }
        p.put("displayRatingReview", true);
        p.put("averageRating", rated.isEmpty() ? 0 : sum / rated.size());
        p.put("ratingCount", rated.size());
        p.put("numberOfReviews", written);
        p.put("allOOStock", allOut);
        p.put("isProductNew", style.has("isProductNew") ? style.get("isProductNew").getAsString() : "N");
        // the page and its zoom take protocol-relative image urls: the product image and its zoom image
        String url = style.get("image").getAsString().replaceFirst("^https?:", "");
        Map<String, Object> gallery = new LinkedHashMap<>();
        gallery.put("mediaType", "Image");
        gallery.put("galleryImages", List.of(Map.of("key", "product", "value", url), Map.of("key", "zoom", "value", url)));
        p.put("galleryImagesList", List.of(gallery));
        return Backend.Response.json(p);
    }

    /**
     * Serviceability of each product code (comma separated) at a pincode: the pincode's delivery
     * modes, dated from today, for a code that is in stock; "N" when the pincode is not served or
     * the code is out of stock.
     */
    private Backend.Response checkPincode(Backend.Request request) {
        String pin = request.param("pin", "");
        JsonObject area = serviceability.getAsJsonObject("pincodes").getAsJsonObject(pin);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "Success");
        answer.put("city", area != null ? area.get("city").getAsString() : "");
        List<Object> list = new ArrayList<>();
        boolean anyServed = false;
        boolean anyInStock = false;
        for (String code : request.param("productCode", "").split(",")) {
            JsonObject style = styleOf(code.trim());
            if (style == null) {
                continue;
            }
            int stock = sizeOf(style, code.trim()).get("stock").getAsInt();
            anyInStock |= stock > 0;
            boolean served = area != null && stock > 0;
            anyServed |= served;
            Map<String, Object> response = new LinkedHashMap<>();
            response.put("ussid", ussid(style, code.trim()));
            response.put("isServicable", served ? "Y" : "N");
            response.put("stockCount", stock);
            response.put("cod", area != null ? area.get("cod").getAsString() : "N");
            response.put("isPrepaidEligible", served ? "Y" : "N");
            List<Object> modes = new ArrayList<>();
            if (served) {
                SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.ENGLISH);
                for (JsonElement m : area.getAsJsonArray("modes")) {
                    Calendar date = Calendar.getInstance();
                    date.add(Calendar.DAY_OF_YEAR, m.getAsJsonObject().get("days").getAsInt());
                    Map<String, Object> mode = new LinkedHashMap<>();
                    mode.put("type", m.getAsJsonObject().get("type").getAsString());
                    mode.put("deliveryDate", format.format(date.getTime()));
                    mode.put("inventory", String.valueOf(stock));
                    modes.add(mode);
                }
            }
            response.put("validDeliveryModes", modes);
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("pincodeListResponse", List.of(response));
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("key", code.trim());
            entry.put("value", value);
            list.add(entry);
        }
        answer.put("listOfDataList", list);
        if (!anyServed) {
            answer.put(anyInStock || list.isEmpty() ? "productNotServiceabilityMessage" : "productOutOfStockMessage",
                    serviceability.get(anyInStock || list.isEmpty() ? "notServiceableMessage" : "outOfStockMessage").getAsString());
        }
        return Backend.Response.json(answer);
    }

    /** The total of a base item and its selected associated items, at their sellers' prices. */
    private Backend.Response bundledPrices(Backend.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        List<JsonObject> items = new ArrayList<>();
        if (body.has("baseItem")) {
            items.add(body.getAsJsonObject("baseItem"));
        }
        if (body.has("associatedItems")) {
            for (JsonElement e : body.getAsJsonArray("associatedItems")) {
                JsonObject item = e.getAsJsonObject();
                if (!item.has("isSelected") || item.get("isSelected").getAsBoolean()) {
                    items.add(item);
                }
            }
        }
        double total = 0;
        int count = 0;
        for (JsonObject item : items) {
            JsonObject style = styleOf(item.get("productCode").getAsString());
            if (style == null) {
                return Backend.Response.error(400, "Unknown product " + item.get("productCode").getAsString());
            }
            int quantity = item.has("quantity") ? Integer.parseInt(item.get("quantity").getAsString()) : 1;
            total += style.get("price").getAsDouble() * quantity;
            count += quantity;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "Success");
        answer.put("bundlingItemcount", String.valueOf(count));
        answer.put("paybleAmount", price(total));
        return Backend.Response.json(answer);
    }

    /** Adds a size that is in stock to the bag, by its seller's USSID; the answer holds the bag's new count. */
    private Backend.Response addToBag(Backend.Request request) {
        String code = request.param("productCode", "");
        JsonObject style = styleOf(code);
        if (style == null || sizeOf(style, code).get("stock").getAsInt() <= 0) {
            return Backend.Response.json(Map.of("status", "Failure", "error", "Product is out of stock"));
        }
        CartArea.Bag bag = cart.bag();
        synchronized (bag) {
            bag.quantities.merge(ussid(style, code), Integer.parseInt(request.param("quantity", "1")), Integer::sum);
        }
        return Backend.Response.json(cart.customerCart(bag));
    }

    /**
     * A size of the product catalog as the cart area lists a product (by its seller's USSID), so
     * that a size added from the product page is priced in the bag; null for another USSID.
     */
    static JsonObject bagEntry(Backend backend, String ussid) {
        for (JsonElement e : backend.data("product/products.json").getAsJsonObject().getAsJsonArray("styles")) {
            JsonObject style = e.getAsJsonObject();
            for (JsonElement s : style.getAsJsonArray("sizes")) {
                JsonObject size = s.getAsJsonObject();
                String code = size.get("productCode").getAsString();
                if (ussid(style, code).equals(ussid)) {
                    JsonObject p = new JsonObject();
                    p.addProperty("productcode", code);
                    p.addProperty("USSID", ussid);
                    p.addProperty("productName", style.get("productName").getAsString());
                    p.addProperty("productBrand", style.get("brandName").getAsString());
                    p.addProperty("size", size.get("size").getAsString());
                    p.addProperty("color", style.getAsJsonObject("colour").get("color").getAsString());
                    p.addProperty("mrp", style.get("mrp").getAsDouble());
                    p.addProperty("price", style.get("price").getAsDouble());
                    p.addProperty("maxQuantityAllowed", size.get("stock").getAsInt());
                    p.addProperty("imageURL", style.get("image").getAsString());
                    p.addProperty("sellerId", style.get("sellerId").getAsString());
                    p.addProperty("sellerName", style.get("sellerName").getAsString());
                    return p;
                }
            }
        }
        return null;
    }
}
