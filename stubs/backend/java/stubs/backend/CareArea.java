/*
 * Stand-in backend area for customer care's help pages and call-backs, from the data in
 * stubs/backend/data/care: the care home's FAQ topics (CMS page ss-faq, or SS_FAQ as a guest's asks) and each topic's questions
 * (CMS page faq-TOPIC), from faq.json; the call-back settings (CMS page cliq2call-config-file-v1,
 * from callback.json, naming this backend's call-back service); and that service's queue of
 * call-back requests (Lead). Asked without a mobile number, Lead answers the customer's open
 * request, the wait a new request would have and how many requests the customer made today and
 * holds for tomorrow; asked with one, it queues a call-back, now or at the preferred slot. The delivery
 * feedback (NPS) form of a delivered item, the questions asked after its score, both from nps.json,
 * and the answers given (kept once an item). The
 * pages are served by StartArea's page route, which asks page() first.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CareArea implements Backend.Area {
    static final String CALLBACK_SETTINGS = "cliq2call-config-file-v1";

    /** The call-back requests queued, oldest first. */
    static final class CallBacks {
        final List<JsonObject> requests = new ArrayList<>();
    }

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("POST", "genesys/Lead", this::lead);
        backend.route("POST", "v2/mpl/getFwdNPSData", this::npsForm);
        backend.route("GET", "v2/mpl/getQuestionsForNPS", this::npsQuestions);
        backend.route("POST", "v2/mpl/getFeedbackCapturedData", this::npsFeedback);
    }

    /** The care CMS page of that id, or null when care has none of that id. */
    static JsonObject page(Backend backend, String pageId) {
        JsonArray items = new JsonArray();
        if (pageId.equals(CALLBACK_SETTINGS)) {
            JsonObject settings = backend.data("care/callback.json").getAsJsonObject();
            settings.addProperty("genesysApiUrl", backend.baseUrl() + "/genesys");
            items.add(item("cmsParagraphComponent", settings.toString()));
        }
        for (JsonElement e : backend.data("care/faq.json").getAsJsonObject().getAsJsonArray("topics")) {
            JsonObject topic = e.getAsJsonObject();
            if (pageId.equals("ss-faq") || pageId.equals("SS_FAQ")) { // the care home asks SS_FAQ for a guest
                // icon|title|subtitle|the topic's page, as the care home's topic cards read it
                items.add(item("cmsParagraphComponent", String.join("|", topic.get("icon").getAsString(),
                        topic.get("title").getAsString(), topic.get("subtitle").getAsString(), "faq-" + topic.get("id").getAsString())));
            } else if (pageId.equals("faq-" + topic.get("id").getAsString())) {
                items.add(item("cmsTextComponent", topic.get("questions").toString()));
            }
        }
        if (items.size() == 0) {
            return null;
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageName", pageId);
        page.add("items", items);
        return page;
    }

    private static JsonObject item(String component, String content) {
        JsonObject text = new JsonObject();
        text.addProperty("content", content);
        JsonObject item = new JsonObject();
        item.addProperty("componentName", component);
        item.add(component, text);
        return item;
    }

    private CallBacks callBacks() {
        synchronized (backend.state) {
            return (CallBacks) backend.state.computeIfAbsent("care.callBacks", k -> new CallBacks());
        }
    }

    /** The call-back service: the customer's requests and the wait, or a new request queued. */
    private Backend.Response lead(Backend.Request r) {
        JsonObject body = r.json().getAsJsonObject();
        String customerId = string(body, "CustomerId");
        String mobileNumber = string(body, "MobileNo");
        JsonObject answer = new JsonObject();
        CallBacks callBacks = callBacks();
        synchronized (callBacks) {
            if (!mobileNumber.isEmpty()) {
                if (customerId.isEmpty() || !mobileNumber.matches("[6-9][0-9]{9}")) {
                    answer.addProperty("Status", "Failure");
                    answer.addProperty("ErrorMessage", "Give a 10-digit mobile number");
                    return Backend.Response.json(answer);
                }
                JsonObject request = new JsonObject();
                for (String key : new String[]{"CustomerId", "MobileNo", "Language", "IssueType", "OrderId", "CallbackType", "PreferredSlot"}) {
                    request.addProperty(key, string(body, key));
                }
                request.addProperty("RequestedOn", LocalDate.now().toString());
                callBacks.requests.add(request);
                answer.addProperty("PrefferedSlot", string(body, "PreferredSlot"));
            }
            String open = "";
            int today = 0;
            int tomorrow = 0;
            int callsAhead = 0;
            for (JsonObject request : callBacks.requests) {
                boolean now = "Now".equalsIgnoreCase(string(request, "CallbackType"));
                callsAhead += now ? 1 : 0;
                if (request.get("CustomerId").getAsString().equals(customerId)) {
                    open = now ? "NOW" : string(request, "PreferredSlot");
                    today += LocalDate.now().toString().equals(string(request, "RequestedOn")) ? 1 : 0;
                    tomorrow += !now && LocalDate.now().plusDays(1).equals(slotDay(string(request, "PreferredSlot"))) ? 1 : 0;
                }
            }
            // a queued request waits for the calls before it; a new one would wait for all of them
            if (!mobileNumber.isEmpty() && "Now".equalsIgnoreCase(string(body, "CallbackType"))) {
                callsAhead--;
            }
            int minutesPerCall = backend.data("care/callback.json").getAsJsonObject().get("minutesPerCall").getAsInt();
            answer.addProperty("Status", "Success");
            answer.addProperty("CustomerId", customerId);
            answer.addProperty("OpenRequest", open);
            answer.addProperty("WaitTime", minutesPerCall * (callsAhead + 1));
            answer.addProperty("TotalRequestsToday", today);
            answer.addProperty("TotalRequestsNextDay", tomorrow);
            return Backend.Response.json(answer);
        }
    }

    /** The delivered item of the orders (OrdersArea) with that transaction id, or null. */
    private static JsonObject delivered(String transactionId) {
        OrdersArea.Orders orders = Backend.area(OrdersArea.class).orders();
        synchronized (orders) {
            for (JsonObject order : orders.byId.values()) {
                for (JsonElement e : order.getAsJsonArray("products")) {
                    JsonObject item = e.getAsJsonObject();
                    if (transactionId.equals(string(item, "transactionId")) && item.has("deliveryDate")) {
                        return item.deepCopy();
                    }
                }
            }
        }
        return null;
    }

    private static Backend.Response notDelivered(String transactionId) {
        JsonObject none = new JsonObject();
        none.addProperty("status", "Failure");
        none.addProperty("message", "No delivered item " + transactionId);
        return Backend.Response.json(none);
    }

    /** The delivery feedback form (nps.json) of a delivered item of the orders (OrdersArea), with the item. */
    private Backend.Response npsForm(Backend.Request r) {
        String transactionId = string(r.json().getAsJsonObject(), "transactionId");
        JsonObject product = delivered(transactionId);
        if (product == null) {
            return notDelivered(transactionId);
        }
        product.addProperty("statusDisplay", "Delivered");
        product.addProperty("deliveryDate", LocalDate.parse(string(product, "deliveryDate"))
                .format(DateTimeFormatter.ofPattern("MMM dd yyyy", Locale.ENGLISH)));
        JsonObject data = backend.data("care/nps.json").getAsJsonObject().deepCopy();
        data.add("product", product);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "Success");
        answer.addProperty("transactionId", transactionId);
        answer.add("data", data);
        return Backend.Response.json(answer);
    }

    /** The questions (nps.json) asked after a score from 0 to 10 given to a delivered item. */
    private Backend.Response npsQuestions(Backend.Request r) {
        String transactionId = r.param("transactionId", "");
        if (delivered(transactionId) == null) {
            return notDelivered(transactionId);
        }
        if (!r.param("rating", "").matches("[0-9]|10")) {
            JsonObject refused = new JsonObject();
            refused.addProperty("status", "Failure");
            refused.addProperty("message", "Give a score from 0 to 10");
            return Backend.Response.json(refused);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "Success");
        answer.addProperty("transactionId", transactionId);
        answer.addProperty("rating", r.param("rating", ""));
        answer.add("items", backend.data("care/nps.json").getAsJsonObject().get("questions"));
        return Backend.Response.json(answer);
    }

    /**
     * The answers to a delivered item's questions (each a question of nps.json rated 1 to 5) and
     * any other feedback, kept once an item; a second one is refused.
     */
    private Backend.Response npsFeedback(Backend.Request r) {
        JsonObject body = r.json().getAsJsonObject();
        String transactionId = string(body, "transactionId");
        if (delivered(transactionId) == null) {
            return notDelivered(transactionId);
        }
        JsonArray questions = backend.data("care/nps.json").getAsJsonObject().getAsJsonArray("questions");
        JsonObject answer = new JsonObject();
        for (JsonElement e : body.has("items") ? body.getAsJsonArray("items") : new JsonArray()) {
            String code = string(e.getAsJsonObject(), "questionCode");
            boolean asked = false;
            for (JsonElement q : questions) {
                asked |= code.equals(string(q.getAsJsonObject(), "questionCode"));
            }
            if (!asked || !string(e.getAsJsonObject(), "rating").matches("[1-5]")) {
                answer.addProperty("status", "Failure");
                answer.addProperty("message", "Rate each question from 1 to 5");
                return Backend.Response.json(answer);
            }
        }
        synchronized (backend.state) {
            @SuppressWarnings("unchecked")
            Map<String, JsonObject> given = (Map<String, JsonObject>)
                    backend.state.computeIfAbsent("care.npsFeedback", k -> new LinkedHashMap<String, JsonObject>());
            if (given.containsKey(transactionId)) {
                answer.addProperty("status", "Failure");
                answer.addProperty("message", "Your feedback on this delivery is already recorded");
                return Backend.Response.json(answer);
            }
            given.put(transactionId, body.deepCopy());
        }
        answer.addProperty("status", "Success");
        answer.addProperty("message", "Thanks! Your feedback has been recorded");
        return Backend.Response.json(answer);
    }

    /** The day of a preferred slot ("FROM-TO", epoch seconds), or null. */
    private static LocalDate slotDay(String slot) {
        try {
            return Instant.ofEpochSecond(Long.parseLong(slot.split("-")[0].trim())).atZone(ZoneId.systemDefault()).toLocalDate();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
