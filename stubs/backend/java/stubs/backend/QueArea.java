/*
 * Stand-in backend area for the Que magazine: its categories (with their post counts), a page of
 * a category's or a tag's posts, tag search by name, each post's page, and a customer's
 * favourite posts. Categories, tags and posts come from stubs/backend/data/que/magazine.json;
 * the favourites that customers add and remove are kept in the backend's state by e-mail id,
 * and each post's count of favourites is its given count plus the customers who hold it. Each
 * post's image is a catalogue image, stubs/backend/data/img/que-ID.jpg.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class QueArea implements Backend.Area {
    /** Map of e-mail id to the ids of the posts that the customer holds as favourites. */
    public static final String FAVOURITES = "que.favourites";

    private Backend backend;
    private JsonObject magazine;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        magazine = backend.data("que/magazine.json").getAsJsonObject();
        backend.route("GET", "qmagazine/categories.json", r -> Backend.Response.json(categories()));
        backend.route("GET", "qmagazine/posts.json", this::posts);
        backend.route("GET", "qmagazine/tagsByName.json", this::tagsByName);
        backend.route("GET", "qmagazine/post/{postId}", this::page);
        backend.route("POST", "qmagazine/addFavPost.json", r -> favourite(r, true));
        backend.route("POST", "qmagazine/removeUserFavPost.json", r -> favourite(r, false));
    }

    /** The post ids that the customer of this e-mail id holds as favourites. */
    @SuppressWarnings("unchecked")
    public static Set<String> favourites(Backend backend, String emailId) {
        Map<String, Set<String>> all = (Map<String, Set<String>>)
                backend.state.computeIfAbsent(FAVOURITES, k -> new ConcurrentHashMap<String, Set<String>>());
        return all.computeIfAbsent(emailId.toLowerCase(Locale.ROOT), k -> ConcurrentHashMap.newKeySet());
    }

    private List<JsonObject> all(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : magazine.getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static boolean lists(JsonObject post, String field, String id) {
        for (JsonElement e : post.getAsJsonArray(field)) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> postsWith(String field, String id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject post : all("posts")) {
            if (lists(post, field, id)) {
                list.add(post);
            }
        }
        return list;
    }

    private JsonArray categories() {
        JsonArray answer = new JsonArray();
        for (JsonObject category : all("categories")) {
            JsonObject c = category.deepCopy();
            c.addProperty("postCount", String.valueOf(postsWith("categories", c.get("id").getAsString()).size()));
            answer.add(c);
        }
        return answer;
    }

    /** A post as the app reads it, with its favourites as they stand for this customer. */
    private JsonObject post(JsonObject given, String emailId) {
        String id = given.get("postId").getAsString();
        int holders = 0;
        @SuppressWarnings("unchecked")
        Map<String, Set<String>> all = (Map<String, Set<String>>) backend.state.get(FAVOURITES);
        if (all != null) {
            for (Set<String> held : all.values()) {
                holders += held.contains(id) ? 1 : 0;
            }
        }
        JsonObject post = new JsonObject();
        for (String field : new String[]{"postId", "title", "description", "autherName", "videoUrl"}) {
            if (given.has(field)) {
                post.add(field, given.get(field));
            }
        }
        post.addProperty("imgUrl", backend.imagesUrl() + "/que-" + id + ".jpg");
        post.addProperty("postDetailUrl", backend.baseUrl() + "/qmagazine/post/" + id);
        post.addProperty("shareUrl", backend.baseUrl() + "/qmagazine/post/" + id);
        post.addProperty("totalFavs", given.get("favs").getAsInt() + holders);
        post.addProperty("userFav", emailId != null && favourites(backend, emailId).contains(id));
        return post;
    }

    /**
     * The posts of a category (catIds) or of a tag (tagIds), from the fromCount-th to the
     * toCount-th (both counted from 1).
     */
    private Backend.Response posts(Backend.Request r) {
        String tag = r.param("tagIds", null);
        List<JsonObject> found = tag != null ? postsWith("tags", tag) : postsWith("categories", r.param("catIds", ""));
        int from = Math.max(1, Integer.parseInt(r.param("fromCount", "1")));
        int to = Math.min(found.size(), Integer.parseInt(r.param("toCount", String.valueOf(found.size()))));
        JsonArray answer = new JsonArray();
        for (int i = from; i <= to; i++) {
            answer.add(post(found.get(i - 1), r.param("emailId", null)));
        }
        return Backend.Response.json(answer);
    }

    /** The tags whose name holds the text, each with its number of posts (and its post when it has one). */
    private Backend.Response tagsByName(Backend.Request r) {
        String text = r.param("tagName", "").toLowerCase(Locale.ROOT);
        JsonArray answer = new JsonArray();
        for (JsonObject tag : all("tags")) {
            if (!text.isEmpty() && tag.get("name").getAsString().toLowerCase(Locale.ROOT).contains(text)) {
                List<JsonObject> posts = postsWith("tags", tag.get("id").getAsString());
                JsonObject t = tag.deepCopy();
                t.addProperty("type", "Tag");
                t.addProperty("postCount", posts.size());
                if (posts.size() == 1) {
                    t.add("post", post(posts.get(0), r.param("emailId", null)));
                }
                answer.add(t);
            }
        }
        return Backend.Response.json(answer);
    }

    /** The page of a post that the post screen shows below its header. */
    private Backend.Response page(Backend.Request r) {
        for (JsonObject post : all("posts")) {
            if (post.get("postId").getAsString().equals(r.var("postId"))) {
                return new Backend.Response(200, "<html><body><h1>" + post.get("title").getAsString() + "</h1><p>"
                        + post.get("description").getAsString() + "</p></body></html>", "text/html");
            }
        }
        return Backend.Response.error(404, "no post " + r.var("postId"));
    }

    /** Adds the post to, or removes it from, the favourites of the customer of the e-mail id. */
    private Backend.Response favourite(Backend.Request r, boolean add) {
        JsonObject body = r.json() == null ? new JsonObject() : r.json().getAsJsonObject();
        String emailId = body.has("emailId") ? body.get("emailId").getAsString() : "";
        String postId = body.has("postId") ? body.get("postId").getAsString() : "";
        if (emailId.isEmpty()) {
            return Backend.Response.error(401, "Customer login required");
        }
        boolean known = false;
        for (JsonObject post : all("posts")) {
            known |= post.get("postId").getAsString().equals(postId);
        }
        if (!known) {
            return Backend.Response.error(404, "no post " + postId);
        }
        Set<String> held = favourites(backend, emailId);
        if (add ? !held.add(postId) : !held.remove(postId)) {
            return Backend.Response.error(400, add ? "Post is already a favourite" : "Post is not a favourite");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "Success");
        return Backend.Response.json(answer);
    }
}
