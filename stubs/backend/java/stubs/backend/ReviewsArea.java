/*
 * Stand-in backend area for ratings and reviews: a customer rates and reviews a product (the
 * product page's post/edit form and the rating journey's star rating and review text), and the
 * product's reviews are listed back (or those of the variants that its colour and size filter
 * names, with its style's variants), sorted and paged, with the count of each star rating and
 * the average; the ratings of a product's qualities (parameters.json names them) and the review
 * titles suggested for a star rating (titles.json). Reviews start
 * from stubs/backend/data/reviews/reviews.json; the ones written in the session are kept in the
 * backend's state. A write needs a customer's access token; a star rating of 0 (the rating journey
 * sends it when no star was tapped) keeps the customer's star. The product page asks for the rating
 * summary, its own reviews (pdpReviews, newest first) and whether its customer may write a review; the rating journey's end lists the customer's
 * delivered products not rated yet (OrdersArea's orders); the account's Reviews tab lists the reviews
 * the customer wrote (published reviews).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ReviewsArea implements Backend.Area {
    private static final String REVIEWS = "reviews.byProduct";

    Backend backend;
    private final AtomicInteger ids = new AtomicInteger(1000);

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("POST", "v2/mpl/products/{productCode}/reviews", r -> write(r, "access_token", true));
        backend.route("POST", "v2/mpl/reviews/{productCode}/reviews_V1", r -> write(r, "access_token", false));
        backend.route("GET", "v2/mpl/reviews/{productCode}/reviews_V2", this::list);
        backend.route("GET", "v2/mpl/products/{productCode}/users/{userId}/reviews", this::list);
        backend.route("GET", "v2/mpl/reviews/{productCode}/users/{userId}/getUserProductReview", this::userReview);
        backend.route("GET", "v2/mpl/reviews/{productCode}/ratingSummary", this::list);
        backend.route("GET", "v2/mpl/reviews/{productCode}/pdpReviews", this::list);
        backend.route("GET", "v2/mpl/reviews/{productCode}/users/{userId}/getReviewsOnProductPage", this::canWrite);
        backend.route("GET", "v2/mpl/users/{username}/customerPendingReviews", this::pending);
        backend.route("GET", "v2/mpl/users/{username}/viewApprovedUserReview", this::published);
        backend.route("GET", "v2/mpl/reviews/{productCode}/getTitleSuggestions", this::titleSuggestions);
        backend.route("GET", "v2/mpl/reviews/{productCode}/getParametersEligibleToRate", this::parameters);
        backend.route("POST", "v2/mpl/reviews/{productCode}/parameter_rating_V1", this::rateParameters);
    }

    /** The reviews of a product, first those of the data file, then the ones written here. */
    @SuppressWarnings("unchecked")
    List<JsonObject> reviews(String productCode) {
        Map<String, List<JsonObject>> all = (Map<String, List<JsonObject>>)
                backend.state.computeIfAbsent(REVIEWS, k -> new ConcurrentHashMap<String, List<JsonObject>>());
        return all.computeIfAbsent(productCode, code -> {
            List<JsonObject> list = new ArrayList<>();
            JsonElement given = backend.data("reviews/reviews.json").getAsJsonObject().get(code);
            if (given != null) {
                for (JsonElement e : given.getAsJsonArray()) {
                    list.add(e.getAsJsonObject().deepCopy());
                }
            }
            return list;
        });
    }

    /**
     * Rates or reviews a product for the customer of the token: the review named by id when it is
     * the customer's own, else the customer's review of the product, else a new one. A full form
     * (text) sets comment and headline; a star rating sets only the rating. A rating of 0 (the rating
     * journey's when no star was tapped) keeps the customer's star, and is refused when there is none.
     */
    private Backend.Response write(Backend.Request r, String tokenName, boolean full) {
        String user = AuthArea.tokenUser(backend, r.param(tokenName, null));
        if (user == null || user.isEmpty()) {
            return Backend.Response.error(401, "Customer login required");
        }
        int rating = Integer.parseInt(r.param("rating", "0"));
        if (rating < 0 || rating > 5) {
            return Backend.Response.json(failure("Rating must be between 1 and 5"));
        }
        List<JsonObject> list = reviews(r.var("productCode"));
        JsonObject review = null;
        synchronized (list) {
            for (JsonObject each : list) {
                if (user.equals(each.get("userName").getAsString())) {
                    review = each;
                }
            }
            if (review == null && rating == 0) {
                return Backend.Response.json(failure("Rating must be between 1 and 5"));
            }
            if (review == null) {
                review = new JsonObject();
                review.addProperty("id", String.valueOf(ids.incrementAndGet()));
                review.addProperty("userName", user);
                review.addProperty("alias", user.contains("@") ? user.substring(0, user.indexOf('@')) : user);
                JsonObject principal = new JsonObject();
                principal.addProperty("name", review.get("alias").getAsString());
                principal.addProperty("uid", user);
                review.add("principal", principal);
                list.add(review);
            }
            if (rating != 0) {
                review.addProperty("rating", rating);
            }
            review.addProperty("isRated", true);
            review.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
            String comment = r.param("comment", null);
            String headline = r.param("headline", null);
            if (full || comment != null || headline != null) {
                review.addProperty("comment", comment == null ? "" : comment);
                review.addProperty("headline", headline == null ? "" : headline);
                review.addProperty("isReviewed", comment != null && !comment.isEmpty());
            }
        }
        JsonObject answer = review.deepCopy();
        answer.addProperty("status", "SUCCESS");
        return Backend.Response.json(answer);
    }

    /**
     * The reviews with text, sorted byDate or byRating (orderBy asc/desc), one page of them: those
     * of the variants that productCodes names (the colour and size filter), else of the product.
     */
    private Backend.Response list(Backend.Request r) {
        int page = Integer.parseInt(r.param("page", "0"));
        int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "25")));
        boolean asc = "asc".equalsIgnoreCase(r.param("orderBy", "desc"));
        String sort = r.param("sort", "byDate");
        String codes = r.param("productCodes", "");
        List<JsonObject> all = new ArrayList<>();
        for (String code : (codes.isEmpty() ? r.var("productCode") : codes).split(",")) {
            List<JsonObject> of = reviews(code.trim());
            synchronized (of) {
                all.addAll(of);
            }
        }
        List<JsonObject> rated = new ArrayList<>();
        int[] stars = new int[6];
        double sum = 0;
        synchronized (all) {
            for (JsonObject each : all) {
                int rating = each.get("rating").getAsInt();
                stars[rating]++;
                sum += rating;
                if (each.has("comment") && !each.get("comment").getAsString().isEmpty()) {
                    rated.add(each.deepCopy());
                }
            }
        }
        Comparator<JsonObject> order = "byRating".equals(sort)
                ? Comparator.comparingInt(o -> o.get("rating").getAsInt())
                : Comparator.comparing(o -> o.get("date").getAsString());
        rated.sort(asc ? order : order.reversed());
        JsonArray pageOf = new JsonArray();
        for (int i = page * pageSize; i < Math.min(rated.size(), (page + 1) * pageSize); i++) {
            pageOf.add(rated.get(i));
        }
        JsonArray counts = new JsonArray();
        for (int s = 5; s >= 1; s--) {
            JsonObject count = new JsonObject();
            count.addProperty("starRating", s);
            count.addProperty("totalRatingCount", stars[s]);
            counts.add(count);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "SUCCESS");
        answer.addProperty("pageNumber", page);
        answer.addProperty("pageSize", pageSize);
        answer.addProperty("sortingMethod", sort);
        answer.add("reviews", pageOf);
        answer.add("totalCountOfEachStarRating", counts);
        answer.addProperty("totalNoOfReviews", rated.size());
        answer.addProperty("totalNoOfPages", (rated.size() + pageSize - 1) / pageSize);
        answer.addProperty("userRating", all.isEmpty() ? 0 : Math.round(sum / all.size() * 10) / 10.0);
        answer.add("parameterizedRating", new JsonArray());
        answer.add("variantOptions", variantOptions(r.var("productCode")));
        return Backend.Response.json(answer);
    }

    /** The colour and size of each size of the product's style (products.json), with the count of its written reviews. */
    private JsonArray variantOptions(String productCode) {
        JsonArray options = new JsonArray();
        for (JsonElement style : backend.data("product/products.json").getAsJsonObject().getAsJsonArray("styles")) {
            JsonArray sizes = style.getAsJsonObject().getAsJsonArray("sizes");
            boolean ofStyle = false;
            for (JsonElement size : sizes) {
                ofStyle |= size.getAsJsonObject().get("productCode").getAsString().equalsIgnoreCase(productCode);
            }
            for (int i = 0; ofStyle && i < sizes.size(); i++) {
                JsonObject size = sizes.get(i).getAsJsonObject();
                String code = size.get("productCode").getAsString();
                int written = 0;
                List<JsonObject> of = reviews(code);
                synchronized (of) {
                    for (JsonObject each : of) {
                        written += each.has("comment") && !each.get("comment").getAsString().isEmpty() ? 1 : 0;
                    }
                }
                JsonObject colorlink = style.getAsJsonObject().getAsJsonObject("colour").deepCopy();
                colorlink.addProperty("reviewCount", written);
                JsonObject sizelink = new JsonObject();
                sizelink.add("size", size.get("size"));
                sizelink.addProperty("productCode", code);
                sizelink.addProperty("isAvailable", size.get("stock").getAsInt() > 0);
                sizelink.addProperty("reviewCount", written);
                JsonObject option = new JsonObject();
                option.add("colorlink", colorlink);
                option.add("sizelink", sizelink);
                options.add(option);
            }
        }
        return options;
    }

    /** Whether the customer of the token may write a review of the product: one who has not reviewed it yet. */
    private Backend.Response canWrite(Backend.Request r) {
        String user = AuthArea.tokenUser(backend, r.param("access_token", null));
        boolean reviewed = false;
        List<JsonObject> list = reviews(r.var("productCode"));
        synchronized (list) {
            for (JsonObject each : list) {
                reviewed |= each.get("userName").getAsString().equals(user) && each.has("comment") && !each.get("comment").getAsString().isEmpty();
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("type", "reviewsOnProductPage");
        answer.addProperty("status", "Success");
        answer.addProperty("writeReviewEnabled", user != null && !user.isEmpty() && !reviewed);
        return Backend.Response.json(answer);
    }

    /** The products the customer of the token has had delivered and not rated yet, one page of them. */
    private Backend.Response pending(Backend.Request r) {
        String user = AuthArea.tokenUser(backend, r.param("access_token", null));
        if (user == null || user.isEmpty()) {
            return Backend.Response.error(401, "Customer login required");
        }
        List<JsonObject> unrated = new ArrayList<>();
        OrdersArea.Orders orders = Backend.area(OrdersArea.class).orders();
        synchronized (orders) {
            for (JsonObject order : orders.byId.values()) {
                if (order.has("customer") && !user.equalsIgnoreCase(order.get("customer").getAsString())) {
                    continue;
                }
                for (JsonElement e : order.getAsJsonArray("products")) {
                    JsonObject item = e.getAsJsonObject();
                    String code = item.get("productcode").getAsString();
                    boolean rated = unrated.stream().anyMatch(p -> p.get("listingId").getAsString().equals(code));
                    for (JsonObject each : reviews(code)) {
                        rated |= user.equals(each.get("userName").getAsString());
                    }
                    if (item.has("deliveryDate") && !rated) {
                        JsonObject product = new JsonObject();
                        product.addProperty("listingId", code);
                        product.add("productTitle", item.get("productName"));
                        product.add("brandName", item.get("productBrand"));
                        product.add("productImageUrl", item.get("imageURL"));
                        unrated.add(product);
                    }
                }
            }
        }
        return Backend.Response.json(pageOf(r, unrated));
    }

    /** One page (page, pageSize: 10 by default) of a customer's reviews or products, as an AllReviews answer. */
    private static JsonObject pageOf(Backend.Request r, List<JsonObject> all) {
        int page = Integer.parseInt(r.param("page", "0"));
        int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "10")));
        JsonArray pageOf = new JsonArray();
        for (int i = page * pageSize; i < Math.min(all.size(), (page + 1) * pageSize); i++) {
            pageOf.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "Success");
        answer.addProperty("pageNumber", page);
        answer.addProperty("pageSize", pageSize);
        answer.addProperty("totalNoOfReviews", all.size());
        answer.addProperty("totalNoOfPages", (all.size() + pageSize - 1) / pageSize);
        answer.add("reviews", pageOf);
        return answer;
    }

    /**
     * The reviews the customer of the token wrote (those with text), newest first, one page of them,
     * each with its product's title, brand and image (the catalogue's style, else the item of an order).
     */
    @SuppressWarnings("unchecked")
    private Backend.Response published(Backend.Request r) {
        String user = AuthArea.tokenUser(backend, r.param("access_token", null));
        if (user == null || user.isEmpty()) {
            return Backend.Response.error(401, "Customer login required");
        }
        java.util.Set<String> codes = new java.util.LinkedHashSet<>(backend.data("reviews/reviews.json").getAsJsonObject().keySet());
        codes.addAll(((Map<String, List<JsonObject>>) backend.state.computeIfAbsent(REVIEWS, k -> new ConcurrentHashMap<String, List<JsonObject>>())).keySet());
        List<JsonObject> written = new ArrayList<>();
        for (String code : codes) {
            List<JsonObject> list = reviews(code);
            synchronized (list) {
                for (JsonObject each : list) {
                    if (user.equals(each.get("userName").getAsString()) && each.has("comment") && !each.get("comment").getAsString().isEmpty()) {
                        JsonObject review = own(code, user);
                        review.addProperty("listingId", code);
                        describe(review, code);
                        written.add(review);
                    }
                }
            }
        }
        written.sort(Comparator.comparing((JsonObject o) -> o.get("date").getAsString()).reversed());
        return Backend.Response.json(pageOf(r, written));
    }

    /** Puts the product's title, brand and image on a review: its style of the catalogue, else its item in an order. */
    private void describe(JsonObject review, String code) {
        for (JsonElement style : backend.data("product/products.json").getAsJsonObject().getAsJsonArray("styles")) {
            for (JsonElement size : style.getAsJsonObject().getAsJsonArray("sizes")) {
                if (size.getAsJsonObject().get("productCode").getAsString().equalsIgnoreCase(code)) {
                    review.add("productTitle", style.getAsJsonObject().get("productName"));
                    review.add("brandName", style.getAsJsonObject().get("brandName"));
                    review.add("productImageUrl", style.getAsJsonObject().get("image"));
                    return;
                }
            }
        }
        OrdersArea.Orders orders = Backend.area(OrdersArea.class).orders();
        synchronized (orders) {
            for (JsonObject order : orders.byId.values()) {
                for (JsonElement e : order.getAsJsonArray("products")) {
                    JsonObject item = e.getAsJsonObject();
                    if (item.get("productcode").getAsString().equals(code)) {
                        review.add("productTitle", item.get("productName"));
                        review.add("brandName", item.get("productBrand"));
                        review.add("productImageUrl", item.get("imageURL"));
                        return;
                    }
                }
            }
        }
    }

    /** The customer's own review of the product (see own). */
    private Backend.Response userReview(Backend.Request r) {
        String user = AuthArea.tokenUser(backend, r.param("access_token", null));
        if (user == null || user.isEmpty()) {
            return Backend.Response.error(401, "Customer login required");
        }
        JsonObject answer = own(r.var("productCode"), user);
        answer.addProperty("status", "SUCCESS");
        return Backend.Response.json(answer);
    }

    /**
     * The customer's own review of the product (not rated yet: nothing of the customer's), whether
     * it is rated and reviewed, and whether the product has qualities to rate and the customer rated them.
     */
    JsonObject own(String productCode, String user) {
        JsonObject answer = new JsonObject();
        List<JsonObject> list = reviews(productCode);
        synchronized (list) {
            for (JsonObject each : list) {
                if (each.get("userName").getAsString().equals(user)) {
                    answer = each.deepCopy();
                }
            }
        }
        answer.addProperty("isRated", answer.has("rating"));
        answer.addProperty("isReviewed", answer.has("comment") && !answer.get("comment").getAsString().isEmpty());
        answer.addProperty("isParamConfigured", parameterNames(productCode).size() > 0);
        answer.addProperty("isParamRatingPresent", answer.has("eligibleParamCaptured"));
        return answer;
    }

    /** The qualities a product's buyers rate (data/reviews/parameters.json); none for most products. */
    private JsonArray parameterNames(String productCode) {
        JsonObject all = backend.data("reviews/parameters.json").getAsJsonObject();
        return all.has(productCode) ? all.getAsJsonArray(productCode) : new JsonArray();
    }

    /** The qualities of the product that the customer may rate. */
    private Backend.Response parameters(Backend.Request r) {
        String user = AuthArea.tokenUser(backend, r.param("access_token", null));
        if (user == null || user.isEmpty()) {
            return Backend.Response.error(401, "Customer login required");
        }
        JsonArray eligible = new JsonArray();
        for (JsonElement name : parameterNames(r.var("productCode"))) {
            JsonObject parameter = new JsonObject();
            parameter.addProperty("parameterCapture", true);
            parameter.add("parameterName", name);
            eligible.add(parameter);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", eligible.size() > 0 ? "SUCCESS" : "FAILURE");
        answer.addProperty("type", "parameterRating");
        answer.addProperty("variantListingId", r.var("productCode"));
        answer.add("eligibleParamToCaptureRating", eligible);
        return Backend.Response.json(answer);
    }

    /**
     * The customer's ratings of the product's qualities (1 to 5 each), kept with the star rating given
     * with them; a star rating of 0 (none tapped) keeps the customer's star. Refused when the customer
     * has no star yet.
     */
    private Backend.Response rateParameters(Backend.Request r) {
        String user = AuthArea.tokenUser(backend, r.param("access_token", null));
        if (user == null || user.isEmpty()) {
            return Backend.Response.error(401, "Customer login required");
        }
        JsonObject body = r.json().getAsJsonObject();
        JsonArray names = parameterNames(r.var("productCode"));
        JsonArray rated = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("parameterRating")) {
            JsonObject given = e.getAsJsonObject();
            int value = given.get("parameterRating").getAsInt();
            if (!names.contains(given.get("parameterName")) || value < 1 || value > 5) {
                return Backend.Response.json(failure("Rate each quality of the product from 1 to 5"));
            }
            JsonObject parameter = given.deepCopy();
            parameter.addProperty("paramVisibility", true);
            rated.add(parameter);
        }
        int rating = body.get("userRating").getAsInt();
        List<JsonObject> list = reviews(r.var("productCode"));
        synchronized (list) {
            for (JsonObject each : list) {
                if (user.equals(each.get("userName").getAsString())) {
                    if (rating != 0) {
                        each.addProperty("rating", rating);
                    }
                    each.add("eligibleParamCaptured", rated);
                    JsonObject answer = each.deepCopy();
                    answer.addProperty("status", "SUCCESS");
                    return Backend.Response.json(answer);
                }
            }
        }
        return Backend.Response.json(failure("Rate the product before its qualities"));
    }

    /** The review titles suggested for a star rating (data/reviews/titles.json). */
    private Backend.Response titleSuggestions(Backend.Request r) {
        String user = AuthArea.tokenUser(backend, r.param("access_token", null));
        if (user == null || user.isEmpty()) {
            return Backend.Response.error(401, "Customer login required");
        }
        String rating = r.param("userRating", "");
        JsonObject titles = backend.data("reviews/titles.json").getAsJsonObject();
        if (!titles.has(rating)) {
            return Backend.Response.json(failure("Rating must be between 1 and 5"));
        }
        JsonArray suggestions = new JsonArray();
        for (JsonElement title : titles.getAsJsonArray(rating)) {
            JsonObject suggestion = new JsonObject();
            suggestion.add("titleSuggestion", title);
            suggestions.add(suggestion);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "SUCCESS");
        answer.addProperty("type", "titleSuggestion");
        answer.addProperty("variantListingId", r.var("productCode"));
        answer.addProperty("userRating", rating);
        answer.add("suggestions", suggestions);
        return Backend.Response.json(answer);
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "FAILURE");
        answer.addProperty("errorMessage", message);
        return answer;
    }
}
