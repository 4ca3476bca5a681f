/*
 * Stand-in backend area for the shop's own stores (stubs/backend/data/stores/stores.json), which
 * Stores near you and the store pickup screens read: the stores near a pincode, the stores at it
 * that hold a product for pickup there (a pincode's store-pickup mode), and the store and pickup
 * person chosen for a line of the bag, kept on the bag. Not the store SDK's server (StoreArea).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class ShopStoresArea implements Backend.Area {
    private static final String CART = "v2/mpl/users/{email}/carts/{cartId}/";

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("GET", "v2/mpl/allStores/{pinCode}", r -> Backend.Response.json(storesNear(r.var("pinCode"))));
        backend.route("POST", CART + "addStore", this::addStore);
        backend.route("POST", CART + "addPickupPerson", this::addPickupPerson);
    }

    /** The shop's stores, each as the app's StoreDetails reads it. */
    private static JsonArray stores(Backend backend) {
        return backend.data("stores/stores.json").getAsJsonObject().getAsJsonArray("stores");
    }

    /** Near a pincode: in its sorting district, the first three digits of the pincode. */
    private static boolean near(JsonObject store, String pincode) {
        String postalCode = store.getAsJsonObject("address").get("postalCode").getAsString();
        return pincode != null && pincode.length() == 6 && postalCode.startsWith(pincode.substring(0, 3));
    }

    /** A store where a line may be picked up: open ("active") and taking pickup orders ("clicknCollect"). */
    private static boolean takesPickup(JsonObject store) {
        return "Y".equals(store.get("active").getAsString()) && "Y".equals(store.get("clicknCollect").getAsString());
    }

    /** The stores near the pincode (each with whether it is open, which the app filters on); none for a pincode with none near. */
    private JsonObject storesNear(String pincode) {
        JsonArray near = new JsonArray();
        for (JsonElement e : stores(backend)) {
            if (near(e.getAsJsonObject(), pincode)) {
                near.add(e.deepCopy());
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "Success");
        answer.add("stores", near);
        return answer;
    }

    /**
     * The delivery modes of a served pincode (product/serviceability.json): its own, and store
     * pickup (after the file's pickupDays) where a store that takes pickup stands at it.
     */
    JsonArray modes(JsonObject area, String pincode) {
        JsonArray modes = area.getAsJsonArray("modes").deepCopy();
        if (!pickupStores(pincode, 0).isEmpty()) {
            JsonObject pickup = new JsonObject();
            pickup.addProperty("type", "CNC");
            pickup.add("days", backend.data("product/serviceability.json").getAsJsonObject().get("pickupDays"));
            modes.add(pickup);
        }
        return modes;
    }

    /**
     * The store-pickup mode's stores at a pincode ({storeId, qty}): the stores standing at it that
     * take pickup, each holding the stock of the product.
     */
    JsonArray pickupStores(String pincode, int stock) {
        JsonArray slaves = new JsonArray();
        for (JsonElement e : stores(backend)) {
            JsonObject store = e.getAsJsonObject();
            if (store.getAsJsonObject("address").get("postalCode").getAsString().equals(pincode) && takesPickup(store)) {
                JsonObject slave = new JsonObject();
                slave.addProperty("storeId", store.get("slaveId").getAsString());
                slave.addProperty("qty", stock);
                slaves.add(slave);
            }
        }
        return slaves;
    }

    /** The store that picks up a line of the bag (USSID) by its slaveId: one that takes pickup. */
    private Backend.Response addStore(Backend.Request r) {
        CartArea cart = Backend.area(CartArea.class);
        CartArea.Bag bag = cart.bag(r);
        synchronized (bag) {
            String ussid = r.param("USSID", "");
            if (!bag.quantities.containsKey(ussid)) {
                return Backend.Response.json(CartArea.failure("B9011", "No such item in the bag"));
            }
            for (JsonElement e : stores(backend)) {
                JsonObject store = e.getAsJsonObject();
                if (store.get("slaveId").getAsString().equals(r.param("slaveId", "")) && takesPickup(store)) {
                    bag.stores.put(ussid, store.deepCopy());
                    return Backend.Response.json(cart.cart(bag, r.var("email")));
                }
            }
            return Backend.Response.json(CartArea.failure("B9020", "This store does not take pickup orders"));
        }
    }

    /** Who picks up the bag's lines at their stores: a name and a 10-digit mobile number; the bag needs a line with its store. */
    private Backend.Response addPickupPerson(Backend.Request r) {
        CartArea cart = Backend.area(CartArea.class);
        CartArea.Bag bag = cart.bag(r);
        synchronized (bag) {
            String name = r.param("personName", "").trim();
            String mobile = r.param("personMobile", "");
            if (bag.stores.keySet().stream().noneMatch(bag.quantities::containsKey)) {
                return Backend.Response.json(CartArea.failure("B9021", "Select a store for pickup first"));
            }
            if (name.isEmpty() || !mobile.matches("[6-9][0-9]{9}")) {
                return Backend.Response.json(CartArea.failure("B9022", "Enter the name and 10-digit mobile number of who picks up"));
            }
            JsonObject person = new JsonObject();
            person.addProperty("pickupPersonName", name);
            person.addProperty("pickupPersonMobile", mobile);
            bag.pickupPerson = person;
            return Backend.Response.json(cart.cart(bag, r.var("email")));
        }
    }
}
