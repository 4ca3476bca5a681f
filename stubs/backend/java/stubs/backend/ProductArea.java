/*
 * Stand-in backend, product area: the product page's calls (product details, pincode
 * serviceability, bundle price, the page template of a category, a product's A+ content), computed
 * from stubs/backend/data/product/*.json. Each size of a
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
    /** The brands' codes by name (browse/brands.json), their manufacturers (product/manufacturers.json), and the size charts by category (product/sizecharts.json). */
    private final Map<String, String> brandCodes = new LinkedHashMap<>();
    private JsonObject manufacturers;
    private JsonObject sizeCharts;
    private Backend backend;
    private JsonArray templates;
    /** The session's bag, as the cart area keeps it. */
    private final CartArea cart = new CartArea();
    /** The product's reviews, as the reviews area keeps them. */
    private final ReviewsArea reviews = new ReviewsArea();

    @Override
    public void register(Backend backend) {
        styles = backend.data("product/products.json").getAsJsonObject().getAsJsonArray("styles");
        serviceability = backend.data("product/serviceability.json").getAsJsonObject();
        this.backend = backend;
        for (JsonElement e : backend.data("browse/brands.json").getAsJsonObject().getAsJsonArray("brands")) {
            brandCodes.put(e.getAsJsonObject().get("name").getAsString(), e.getAsJsonObject().get("code").getAsString());
        }
        manufacturers = backend.data("product/manufacturers.json").getAsJsonObject();
        sizeCharts = backend.data("product/sizecharts.json").getAsJsonObject();
        backend.route("GET", "v2/mpl/products/{productId}/sizeGuideChart", this::sizeGuideChart);
        backend.route("GET", "v2/mpl/products/manufacturingdetails", this::manufacturingDetails);
        backend.route("GET", "v2/mpl/products/productDetails/{productId}", this::productDetails);
        backend.route("POST", "v2/mpl/users/{email}/checkPincode", this::checkPincode);
        backend.route("POST", "v2/mpl/products/bundledPrices", this::bundledPrices);
        backend.route("GET", "v2/mpl/products/{productId}/voucherSequence", this::offers);
        backend.route("GET", "v2/mpl/getEMIDetails", this::emiDetails);
        backend.route("GET", "getSuggestions", this::bundle);
        backend.route("POST", "v2/mpl/users/{email}/appliancePincodeCheck", this::appliancePincodeCheck);
        // the page template of a category's products, and the lookup of a product's A+ content, on the API host
        templates = backend.data("product/templates.json").getAsJsonObject().getAsJsonArray("templates");
        backend.route("GET", "otatacliq/mobile/template/{categoryId}", this::template);
        backend.route("GET", "delivery/webcall/match/{distributorId}/{language}/mpn/{mpn}", this::aPlusMatch);
        backend.route("GET", "delivery/webcall/fetch/{distributorId}/{language}/{aPlusId}", this::aPlusContent);
        cart.backend = backend;
        reviews.backend = backend;
        backend.route("GET", "v2/mpl/users/{email}/bagCount_V2", r -> Backend.Response.json(cart.customerCart(cart.bag(r))));
        backend.route("POST", "v2/mpl/users/{email}/carts/{cartId}/productAdditionToCart_V1", r -> addToBag(r, false));
        backend.route("POST", "v2/mpl/users/{email}/carts/{cartId}/productBundlingAdditionToCart", r -> addBundleToBag(r, false));
        // buy now: the product (with its chosen bundled items) alone in a buy-now cart, apart from the bag
        backend.route("GET", "v2/mpl/users/{email}/buyNow/expressBuy", r -> addToBag(r, true));
        backend.route("POST", "v2/mpl/users/{email}/buyNow/bundlingexpressBuy", r -> addBundleToBag(r, true));
    }

    /** The style holding a product code, or null. */
    JsonObject styleOf(String productCode) {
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

    /** The colour of a size: its own where the style comes in more colours, else the style's. */
    static JsonObject colourOf(JsonObject style, JsonObject size) {
        return size.has("colour") ? size.getAsJsonObject("colour") : style.getAsJsonObject("colour");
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
        p.put("commaFormattedValueNoDecimal", text);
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
        // a brand of browse/brands.json: its code, and its listing's page
        String brandCode = brandCodes.get(style.get("brandName").getAsString());
        if (brandCode != null) {
            p.put("brandID", brandCode);
            p.put("brandURL", "/c-" + brandCode.toLowerCase(Locale.ROOT));
        }
        p.put("sharedText", style.get("productName").getAsString() + " by " + style.get("brandName").getAsString() + " at "
                + price(style.get("price").getAsDouble()).get("formattedValueNoDecimal") + ": " + backend.baseUrl() + "/p-" + code.toLowerCase(Locale.ROOT));
        if (style.has("details")) {
            p.put("details", style.get("details"));
        }
        if (style.has("styleNote")) {
            p.put("styleNote", style.get("styleNote").getAsString());
        }
        if (style.has("priceBreakup")) {
            p.put("showPriceBrkUpPDP", "Yes");
            p.put("priceBreakUpDetailsMap", priceBreakup(style.getAsJsonArray("priceBreakup")));
        }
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
            JsonObject colour = colourOf(style, size);
            Map<String, Object> colorlink = new LinkedHashMap<>();
            colorlink.put("color", colour.get("color").getAsString());
            colorlink.put("colorHexCode", colour.get("colorHexCode").getAsString());
            colorlink.put("colorurl", "/p-" + sizeCode.toLowerCase(Locale.ROOT));
            colorlink.put("productCode", sizeCode);
            colorlink.put("selected", colour.equals(colourOf(style, selected)));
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
        // other sellers of the style, each under its own USSID, at its own price and stock
        List<Object> others = new ArrayList<>();
        for (JsonElement e : style.has("otherSellers") ? style.getAsJsonArray("otherSellers") : new JsonArray()) {
            JsonObject seller = e.getAsJsonObject();
            Map<String, Object> other = new LinkedHashMap<>();
            other.put("USSID", seller.get("sellerId").getAsString() + code);
            other.put("sellerId", seller.get("sellerId").getAsString());
            other.put("sellerName", seller.get("sellerName").getAsString());
            other.put("availableStock", seller.get("stock").getAsString());
            other.put("mrpSeller", price(mrp));
            other.put("specialPriceSeller", price(seller.get("price").getAsDouble()));
            other.put("isCOD", "Y");
            others.add(other);
        }
        p.put("otherSellers", others);
        if (style.has("emi")) {
            p.put("isEMIEligible", "Y");
            p.put("seStartingPrice", String.valueOf(Math.round(lowestInstallment(style.getAsJsonObject("emi"), price))));
        }
        if (style.has("exchange")) {
            // a phone that takes an old phone in exchange, up to its maximum amount
            p.put("exchangeAvailable", true);
            p.put("maxExchangeAmount", price(style.getAsJsonObject("exchange").get("maxExchangeAmount").getAsDouble()));
        }
        p.put("bundlingSuggestionAvailable", style.has("bundle"));
        p.put("isProductNew", style.has("isProductNew") ? style.get("isProductNew").getAsString() : "N");
        // a beauty product's style note, details and ingredients, and the model number that its A+ content is looked up by
        for (String key : List.of("styleNote", "detailsSection", "primaryIngredients", "ingredientDetails", "ingredientsNotContained", "otherIngredients", "modelNumber")) {
            if (style.has(key)) {
                p.put(key, style.get(key));
            }
        }
        // the page and its zoom take protocol-relative image urls: the product image and its zoom image
        String url = style.get("image").getAsString().replaceFirst("^https?:", "");
        Map<String, Object> gallery = new LinkedHashMap<>();
        gallery.put("mediaType", "Image");
        gallery.put("galleryImages", List.of(Map.of("key", "product", "value", url), Map.of("key", "zoom", "value", url)));
        if (style.has("video")) {
            // the product's video, after its images: its url as the gallery's thumbnail key carries it
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("mediaType", "Video");
            video.put("galleryImages", List.of(Map.of("key", "thumbnail", "value", style.get("video").getAsString().replaceFirst("^https?:", ""))));
            p.put("galleryImagesList", List.of(gallery, video));
        } else {
            p.put("galleryImagesList", List.of(gallery));
        }
        return Backend.Response.json(p);
    }

    /**
     * The product page template of a category (templates.json): the one of the category or of its nearest parent
     * (a category's code extends its parent's), with its components; 404 when no template covers it.
     */
    private Backend.Response template(Backend.Request request) {
        String category = request.var("categoryId");
        JsonObject chosen = null;
        for (JsonElement e : templates) {
            String of = e.getAsJsonObject().get("categoryId").getAsString();
            if (category.startsWith(of) && (chosen == null || of.length() > chosen.get("categoryId").getAsString().length())) {
                chosen = e.getAsJsonObject();
            }
        }
        if (chosen == null) {
            return Backend.Response.error(404, "No template for " + category);
        }
        JsonObject response = chosen.deepCopy();
        response.remove("categoryId");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "Success");
        answer.put("response", response);
        return Backend.Response.json(answer);
    }

    /** The A+ content of the style whose A+ data (flix) the distributor serves and that matches, or null. */
    private JsonObject aPlusOf(String distributorId, java.util.function.Predicate<JsonObject> matches) {
        for (JsonElement e : styles) {
            JsonObject style = e.getAsJsonObject();
            if (style.has("flix") && style.getAsJsonObject("flix").get("distributorId").getAsString().equals(distributorId) && matches.test(style)) {
                return style.getAsJsonObject("flix");
            }
        }
        return null;
    }

    /** The id of the A+ content of a model number (the style's modelNumber); no id when the distributor has none. */
    private Backend.Response aPlusMatch(Backend.Request request) {
        String mpn = request.var("mpn");
        JsonObject flix = aPlusOf(request.var("distributorId"), s -> s.has("modelNumber") && s.get("modelNumber").getAsString().equalsIgnoreCase(mpn));
        JsonObject answer = new JsonObject();
        if (flix != null) {
            answer.add("product_id", flix.get("productId"));
        }
        return Backend.Response.json(answer);
    }

    /** The A+ content of an id, as the page shows it (html); 404 when the distributor has no such content. */
    private Backend.Response aPlusContent(Backend.Request request) {
        String id = request.var("aPlusId");
        JsonObject flix = aPlusOf(request.var("distributorId"), s -> s.getAsJsonObject("flix").get("productId").getAsString().equals(id));
        if (flix == null) {
            return Backend.Response.error(404, "No A+ content " + id);
        }
        JsonObject answer = new JsonObject();
        answer.add("html", flix.get("html"));
        return Backend.Response.json(answer);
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
                for (JsonElement m : Backend.area(ShopStoresArea.class).modes(area, pin)) {
                    Calendar date = Calendar.getInstance();
                    date.add(Calendar.DAY_OF_YEAR, m.getAsJsonObject().get("days").getAsInt());
                    Map<String, Object> mode = new LinkedHashMap<>();
                    mode.put("type", m.getAsJsonObject().get("type").getAsString());
                    mode.put("deliveryDate", format.format(date.getTime()));
                    mode.put("inventory", String.valueOf(stock));
                    if ("CNC".equals(mode.get("type"))) { // store pickup: the stores at the pincode that hold the size
                        mode.put("CNCServiceableSlavesData", Backend.area(ShopStoresArea.class).pickupStores(pin, stock));
                    }
                    modes.add(mode);
                }
            }
            response.put("validDeliveryModes", modes);
            List<Object> responses = new ArrayList<>(List.of(response));
            for (JsonElement e : style.has("otherSellers") ? style.getAsJsonArray("otherSellers") : new JsonArray()) {
                JsonObject seller = e.getAsJsonObject();
                boolean sellerServed = area != null && seller.get("stock").getAsInt() > 0;
                Map<String, Object> other = new LinkedHashMap<>(response);
                other.put("ussid", seller.get("sellerId").getAsString() + code.trim());
                other.put("isServicable", sellerServed ? "Y" : "N");
                other.put("stockCount", seller.get("stock").getAsInt());
                other.put("isPrepaidEligible", sellerServed ? "Y" : "N");
                other.put("validDeliveryModes", sellerServed ? response.get("validDeliveryModes") : List.of());
                responses.add(other);
            }
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("pincodeListResponse", responses);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("key", code.trim());
            entry.put("value", value);
            list.add(entry);
        }
        answer.put("listOfDataList", list);
        // the old phone is picked up where a product that takes exchange is delivered
        for (String code : request.param("productCode", "").split(",")) {
            JsonObject style = styleOf(code.trim());
            if (anyServed && style != null && style.has("exchange")) {
                answer.put("isPickupAvailableForExchange", true);
                answer.put("pickupCharge", price(style.getAsJsonObject("exchange").get("pickupCharge").getAsDouble()));
            }
        }
        if (!anyServed) {
            answer.put(anyInStock || list.isEmpty() ? "productNotServiceabilityMessage" : "productOutOfStockMessage",
                    serviceability.get(anyInStock || list.isEmpty() ? "notServiceableMessage" : "outOfStockMessage").getAsString());
        }
        return Backend.Response.json(answer);
    }

    /** The total of a base item and its associated items (the app sends the chosen ones), at their sellers' prices. */
    private Backend.Response bundledPrices(Backend.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        List<JsonObject> items = new ArrayList<>();
        if (body.has("baseItem")) {
            items.add(body.getAsJsonObject("baseItem"));
        }
        if (body.has("associatedItems")) {
            for (JsonElement e : body.getAsJsonArray("associatedItems")) {
                items.add(e.getAsJsonObject());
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

    /** The product's offers, in their sequence, as the page's offer callouts; none for a product without offers. */
    private Backend.Response offers(Backend.Request request) {
        JsonObject style = styleOf(request.var("productId"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "Success");
        answer.put("offerCalloutList", style != null && style.has("offers") ? style.getAsJsonArray("offers") : new JsonArray());
        return Backend.Response.json(answer);
    }

    /** Whether an old appliance is picked up where a product that takes appliance exchange is delivered, and by whom. */
    private Backend.Response appliancePincodeCheck(Backend.Request request) {
        String pin = request.param("pin", "");
        boolean served = serviceability.getAsJsonObject("pincodes").has(pin);
        List<Object> list = new ArrayList<>();
        for (String code : request.param("productCode", "").split(",")) {
            JsonObject style = styleOf(code.trim());
            if (style == null || !style.has("applianceExchange")) {
                continue;
            }
            JsonObject exchange = style.getAsJsonObject("applianceExchange");
            Map<String, Object> vendor = new LinkedHashMap<>();
            vendor.put("vendorName", exchange.get("vendorName").getAsString());
            vendor.put("isPickupAvailableForAppliance", served);
            vendor.put("pickUpChargeApplience", price(exchange.get("pickupCharge").getAsDouble()));
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("isPickupAvailableForAppliance", served);
            value.put("vendorDetails", List.of(vendor));
            list.add(Map.of("key", code.trim(), "value", value));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "Success");
        answer.put("pin", pin);
        answer.put("isPickupAvailableForAppliance", served && !list.isEmpty());
        answer.put("listOfDataList", list);
        return Backend.Response.json(answer);
    }

    /** The products suggested with a product, one slot each, as the catalogue and the reviews have them now. */
    private Backend.Response bundle(Backend.Request request) {
        JsonObject base = styleOf(request.param("productCode", ""));
        List<Object> slots = new ArrayList<>();
        for (JsonElement e : base != null && base.has("bundle") ? base.getAsJsonArray("bundle") : new JsonArray()) {
            String code = e.getAsString();
            JsonObject style = styleOf(code);
            double mrp = style.get("mrp").getAsDouble();
            double price = style.get("price").getAsDouble();
            List<JsonObject> rated = reviews.reviews(code);
            double sum = 0;
            synchronized (rated) {
                for (JsonObject each : rated) {
                    sum += each.get("rating").getAsInt();
                }
            }
            Map<String, Object> slot = new LinkedHashMap<>();
            slot.put("slot", slots.size() + 1);
            slot.put("productListingId", code);
            slot.put("productName", style.get("productName").getAsString());
            slot.put("rootCategory", style.get("rootCategory").getAsString());
            slot.put("imageURL", style.get("image").getAsString());
            slot.put("winningSellerID", style.get("sellerId").getAsString());
            slot.put("winningSellerName", style.get("sellerName").getAsString());
            slot.put("winningUssID", ussid(style, code));
            slot.put("winningSellerAvailableStock", sizeOf(style, code).get("stock").getAsInt());
            slot.put("mrpPrice", price(mrp));
            slot.put("winningSellerPrice", price(price));
            slot.put("discount", mrp > 0 ? Math.round((mrp - price) * 100 / mrp) : 0);
            slot.put("bundlingDiscount", "0");
            slot.put("averageRating", String.valueOf(rated.isEmpty() ? 0 : sum / rated.size()));
            slot.put("ratingCount", String.valueOf(rated.size()));
            slot.put("clickable", true);
            slots.add(slot);
        }
        return Backend.Response.json(Map.of("status", "Success", "slots", slots));
    }

    /**
     * A jewellery price breakup: each part priced at its weight (grams) times its rate a gram, with
     * both in its lines, or at its fixed amount.
     */
    static List<Object> priceBreakup(JsonArray parts) {
        NumberFormat format = NumberFormat.getIntegerInstance(new Locale("en", "IN"));
        List<Object> lines = new ArrayList<>();
        for (JsonElement e : parts) {
            JsonObject part = e.getAsJsonObject();
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("name", part.get("name").getAsString());
            if (part.has("weight")) {
                double weight = part.get("weight").getAsDouble();
                double rate = part.get("rate").getAsDouble();
                line.put("price", price(weight * rate));
                line.put("weightRateList", List.of(weight + " g", "\u20b9" + format.format(Math.round(rate)) + "/g"));
            } else {
                line.put("price", price(part.get("amount").getAsDouble()));
            }
            lines.add(line);
        }
        return lines;
    }

    /**
     * The size guide of a product: its sizes' measurements from its category's chart
     * (product/sizecharts.json, in centimetres), one table in centimetres and one in inches
     * (centimetres / 2.54, to one decimal); 404 for a product whose category has no chart.
     */
    private Backend.Response sizeGuideChart(Backend.Request request) {
        JsonObject style = styleOf(request.var("productId"));
        JsonArray hierarchy = style == null ? new JsonArray() : style.getAsJsonArray("categoryHierarchy");
        String category = hierarchy.isEmpty() ? "" : hierarchy.get(hierarchy.size() - 1).getAsJsonObject().get("categoryId").getAsString();
        if (!sizeCharts.has(category)) {
            return Backend.Response.error(404, "No size guide for " + request.var("productId"));
        }
        JsonObject chart = sizeCharts.getAsJsonObject(category);
        List<Object> units = new ArrayList<>();
        for (String unit : List.of("Inches", "Cm")) {
            List<Object> rows = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonElement e : style.getAsJsonArray("sizes")) {
                String size = e.getAsJsonObject().get("size").getAsString();
                if (seen.contains(size) || !chart.getAsJsonObject("sizes").has(size)) {
                    continue;
                }
                seen.add(size);
                List<Object> cells = new ArrayList<>();
                int column = 1;
                for (Map.Entry<String, JsonElement> m : chart.getAsJsonObject("sizes").getAsJsonObject(size).entrySet()) {
                    double cm = m.getValue().getAsDouble();
                    double value = unit.equals("Cm") ? cm : Math.round(cm / 2.54 * 10) / 10.0;
                    Map<String, Object> cell = new LinkedHashMap<>();
                    cell.put("dimension", m.getKey());
                    cell.put("dimensionValue", value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value));
                    cell.put("columnPosition", String.valueOf(column++));
                    cells.add(cell);
                }
                rows.add(Map.of("dimensionSize", size, "dimensionList", cells));
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("unit", unit);
            entry.put("displaytext", unit.equals("Cm") ? "Centimetres" : "Inches");
            entry.put("sizeGuideList", rows);
            units.add(entry);
        }
        Map<String, Object> tabular = new LinkedHashMap<>();
        if (chart.has("tip")) {
            tabular.put("tip2", chart.get("tip").getAsString());
        }
        tabular.put("unitList", units);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "Success");
        answer.put("type", "Tabular");
        answer.put("sizeGuideTabularWsData", tabular);
        return Backend.Response.json(answer);
    }

    /**
     * A brand's manufacturing details for a category (product/manufacturers.json, by brand code):
     * the brand's and the category's names from the catalogue, the category as the product type;
     * an error code for a brand without details.
     */
    private Backend.Response manufacturingDetails(Backend.Request request) {
        String brand = request.param("brand", "").toUpperCase(Locale.ROOT);
        String category = request.param("category", "").toUpperCase(Locale.ROOT);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (!manufacturers.has(brand)) {
            answer.put("status", "Failure");
            answer.put("errorCode", "MFD404");
            answer.put("error", "No manufacturing details for " + brand);
            return Backend.Response.json(answer);
        }
        String categoryName = "";
        for (JsonElement e : styles) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("categoryHierarchy")) {
                if (c.getAsJsonObject().get("categoryId").getAsString().equalsIgnoreCase(category)) {
                    categoryName = c.getAsJsonObject().get("categoryName").getAsString();
                }
            }
        }
        JsonObject details = manufacturers.getAsJsonObject(brand);
        answer.put("status", "Success");
        answer.put("brand", brandCodes.entrySet().stream().filter(b -> b.getValue().equals(brand)).map(Map.Entry::getKey).findFirst().orElse(brand));
        answer.put("category", categoryName);
        answer.put("productType", categoryName);
        answer.put("countryOfOrigin", details.get("countryOfOrigin").getAsString());
        for (String role : List.of("manufacturer", "packer", "importer")) {
            List<Object> values = new ArrayList<>();
            for (JsonElement v : details.has(role) ? details.getAsJsonArray(role) : new JsonArray()) {
                values.add(Map.of("value", v.getAsString()));
            }
            answer.put(role, values);
        }
        return Backend.Response.json(answer);
    }

    /** Monthly installment of an amount at a yearly rate (percent) over a number of months. */
    static double installment(double amount, double rate, int months) {
        double r = rate / 1200;
        return amount * r * Math.pow(1 + r, months) / (Math.pow(1 + r, months) - 1);
    }

    private static double lowestInstallment(JsonObject emi, double amount) {
        double lowest = Double.MAX_VALUE;
        for (JsonElement bank : emi.getAsJsonArray("banks")) {
            for (JsonElement months : emi.getAsJsonArray("tenures")) {
                lowest = Math.min(lowest, installment(amount, bank.getAsJsonObject().get("rate").getAsDouble(), months.getAsInt()));
            }
        }
        return lowest;
    }

    /** Standard EMI plans of the product at its price: each bank's installment, interest and total for each tenure. */
    private Backend.Response emiDetails(Backend.Request request) {
        JsonObject style = styleOf(request.param("productCode", ""));
        if (style == null || !style.has("emi")) {
            return Backend.Response.json(Map.of("status", "Success", "emiList", List.of()));
        }
        double amount = Double.parseDouble(request.param("productValue", style.get("price").getAsString()));
        JsonObject emi = style.getAsJsonObject("emi");
        NumberFormat format = NumberFormat.getIntegerInstance(new Locale("en", "IN"));
        List<Object> banks = new ArrayList<>();
        for (JsonElement e : emi.getAsJsonArray("banks")) {
            JsonObject bank = e.getAsJsonObject();
            double rate = bank.get("rate").getAsDouble();
            List<Object> terms = new ArrayList<>();
            for (JsonElement months : emi.getAsJsonArray("tenures")) {
                double monthly = installment(amount, rate, months.getAsInt());
                Map<String, Object> term = new LinkedHashMap<>();
                term.put("term", months.getAsString());
                term.put("interestRate", bank.get("rate").getAsString());
                term.put("monthlyInstallment", format.format(Math.round(monthly)));
                term.put("interestPayable", format.format(Math.round(monthly * months.getAsInt() - amount)));
                term.put("overallCost", format.format(Math.round(monthly * months.getAsInt())));
                terms.add(term);
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("code", bank.get("code").getAsString());
            entry.put("emiBank", bank.get("name").getAsString());
            entry.put("emitermsrate", terms);
            banks.add(entry);
        }
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("heading", "Standard EMI");
        plan.put("title", "Standard EMI plans");
        plan.put("bankList", banks);
        if (emi.has("terms")) {
            plan.put("termsAndConditions", emi.get("terms"));
        }
        return Backend.Response.json(Map.of("status", "Success", "emiList", List.of(plan)));
    }

    /** Adds a size that is in stock to the bag (or a new buy-now cart), by its seller's USSID, with the exchange sent along; the answer holds the cart's new count. */
    private Backend.Response addToBag(Backend.Request request, boolean buyNow) {
        String code = request.param("productCode", "");
        JsonObject style = styleOf(code);
        if (style == null || sizeOf(style, code).get("stock").getAsInt() <= 0) {
            return Backend.Response.json(Map.of("status", "Failure", "error", "Product is out of stock"));
        }
        CartArea.Bag bag = buyNow ? cart.buyNowBag(request.var("email")) : cart.bag(request);
        synchronized (bag) {
            bag.quantities.merge(ussid(style, code), Integer.parseInt(request.param("quantity", "1")), Integer::sum);
            if (request.json() != null && style.has("exchange")) {
                // added with an old phone in exchange (the exchange page's ExchangeDetailsCart)
                cart.keepExchange(bag, ussid(style, code), request.json().getAsJsonObject(), style.getAsJsonObject("exchange"));
            }
        }
        return Backend.Response.json(cartOf(bag, buyNow));
    }

    /** The bundle sheet's add to bag: the product (baseItem) and the suggested products chosen with it (associatedItems). */
    private Backend.Response addBundleToBag(Backend.Request request, boolean buyNow) {
        JsonObject body = request.json().getAsJsonObject();
        List<JsonObject> items = new ArrayList<>(List.of(body.getAsJsonObject("baseItem")));
        if (body.has("associatedItems")) {
            for (JsonElement e : body.getAsJsonArray("associatedItems")) {
                items.add(e.getAsJsonObject());
            }
        }
        for (JsonObject item : items) {
            JsonObject style = styleOf(item.get("productCode").getAsString());
            if (style == null || sizeOf(style, item.get("productCode").getAsString()).get("stock").getAsInt() <= 0) {
                return Backend.Response.json(Map.of("status", "Failure", "error", "Product is out of stock"));
            }
        }
        CartArea.Bag bag = buyNow ? cart.buyNowBag(request.var("email")) : cart.bag(request);
        synchronized (bag) {
            for (JsonObject item : items) {
                String code = item.get("productCode").getAsString();
                bag.quantities.merge(ussid(styleOf(code), code), Integer.parseInt(item.get("quantity").getAsString()), Integer::sum);
            }
        }
        return Backend.Response.json(cartOf(bag, buyNow));
    }

    /** The cart that an addition answers: a buy-now cart says it is one, so that the app keeps it apart from the bag. */
    private JsonObject cartOf(CartArea.Bag bag, boolean buyNow) {
        JsonObject answer = cart.customerCart(bag);
        answer.addProperty("isBuyNowCart", buyNow);
        return answer;
    }

    /** The phone exchange of the catalogue style that this USSID sells. */
    static JsonObject exchangeOf(Backend backend, String ussid) {
        for (JsonElement e : backend.data("product/products.json").getAsJsonObject().getAsJsonArray("styles")) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("sizes")) {
                if (ussid(e.getAsJsonObject(), s.getAsJsonObject().get("productCode").getAsString()).equals(ussid)) {
                    return e.getAsJsonObject().getAsJsonObject("exchange");
                }
            }
        }
        return null;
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
                    p.addProperty("color", colourOf(style, size).get("color").getAsString());
                    p.addProperty("mrp", style.get("mrp").getAsDouble());
                    p.addProperty("price", style.get("price").getAsDouble());
                    p.addProperty("maxQuantityAllowed", size.get("stock").getAsInt());
                    // as the bag's own offers: the image's path on the image base url
                    p.addProperty("imageURL", style.get("image").getAsString().replaceFirst(".*/", "/images/"));
                    p.addProperty("sellerId", style.get("sellerId").getAsString());
                    p.addProperty("sellerName", style.get("sellerName").getAsString());
                    return p;
                }
            }
        }
        return null;
    }
}
