/*
 * Keeps two pieces of in-store state in InventaSharedPreferences: a map of profile IDs stored as a
 * JSON string under "instoreMap", and a string set of store IDs under "StoresNotSubscribed". The
 * add methods read the stored value, add one entry and write the whole value back, while the
 * is-methods only read. onInStoreEvent clears both on an "entered" or "exited" event, so each
 * entry lasts only until the next such event.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

public class InStoreUtil {

    private static final String TAG = "inventa " + InStoreUtil.class.getSimpleName();

    /**
     * Preference keys for the two stored values; clearInStoreMap and clearStoresNotSubScribed
     * remove them.
     */
    private static final String INSTORE_MAP = "instoreMap";
    private static final String STORES_NOT_SUBSCRIBED = "StoresNotSubscribed";

    /**
     * Serialises the whole map as one JSON object and overwrites the stored string; a null map
     * writes nothing.
     */
    private static void saveInStoreMap(Map<String, String> map) {
        if (map != null) {
            JSONObject obj = new JSONObject(map);
            String jsonString = null;
            InventaSharedPreferences prefs = null;
            String constKey = null;
            // The parse always yields 0, so this block always runs and prefs is set before use.
            if (Integer.parseInt("0") == 0) {
                jsonString = obj.toString();
                prefs = InventaSharedPreferences.getInstance();
                constKey = INSTORE_MAP;
            }
            prefs.addPrefStringVal(constKey, jsonString);
            LogHelper.d(TAG, " new pref saved");
        }
    }

    /**
     * Rebuilds the map from the stored JSON string; the string "reg_none" is taken as no saved map
     * and gives an empty one. Values are cast to String, which holds for maps written by
     * saveInStoreMap. If parsing fails partway, the entries read so far are kept and that partial
     * map is returned.
     */
    private static Map<String, String> getInStoreMap() {
        InventaSharedPreferences prefs = InventaSharedPreferences.getInstance();
        String jsonString = null;
        Map<String, String> map = null;
        if (Integer.parseInt("0") != 0) {
            jsonString = null;
            map = null;
        } else {
            jsonString = prefs.getPrefVal(INSTORE_MAP);
            map = new HashMap<>();
        }
        if (!jsonString.equals("reg_none")) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(jsonString);
                Iterator<String> iter = obj.keys();
                while (iter.hasNext()) {
                    String key = null;
                    Object value = null;
                    if (Integer.parseInt("0") == 0) {
                        key = iter.next();
                        value = obj.get(key);
                    }
                    map.put(key, (String) value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return map;

    }

    /**
     * @param elementId
     * @return false if not present.
     */
    public static boolean isInstoreProfileIdAlreadyAdded(String elementId) {
        Map<String, String> map = getInStoreMap();
        if (map != null) {
            return map.containsKey(elementId);
        } else {
            return false;
        }
    }

    /**
     * Key and value are both the node ID, so adding the same ID twice leaves a single entry.
     */
    public static void addInstoreProfileId(String nodeId) {
        Map<String, String> map = getInStoreMap();
        if (map != null) {
            map.put(nodeId, nodeId);
            if (Integer.parseInt("0") == 0) {
                saveInStoreMap(map);
                LogHelper.d(TAG, " new pref added : " + nodeId);
            }

        }
    }

    public static void clearInStoreMap() {
        LogHelper.d(TAG, " instore pref cleared");
        InventaSharedPreferences.getInstance().remove(INSTORE_MAP);

    }

    public static void onInStoreEvent(String event) {
        if (Integer.parseInt("0") != 0) {
            event = null;
        } else {
            // Both cases fall through to the same clearing; any other event string leaves both
            // stored values untouched.
            switch (event) {
                case "entered":
                case "exited":
                    clearInStoreMap();
                    clearStoresNotSubScribed();
            }
        }
    }

    public static void clearStoresNotSubScribed() {
        InventaSharedPreferences.getInstance().remove(STORES_NOT_SUBSCRIBED);

    }

    /**
     * Starts from an empty set when none is saved, then writes the set back with the new ID; an ID
     * already present leaves the set unchanged.
     */
    public static void putStoreNotSubscribedEvent(String store_id) {
        Set<String> map_list = new HashSet<>();
        if (InventaSharedPreferences.getInstance().getPrefStringSet(STORES_NOT_SUBSCRIBED) != null) {
            map_list = InventaSharedPreferences.getInstance().getPrefStringSet(STORES_NOT_SUBSCRIBED);
        }
        map_list.add(store_id);
        InventaSharedPreferences.getInstance().addPrefStringSet(STORES_NOT_SUBSCRIBED, map_list);

    }

    /**
     * Returns false when no set is saved, as after clearStoresNotSubScribed.
     */
    public static boolean isStoreNotSubScribedEventLogged(String store_id) {
        if (InventaSharedPreferences.getInstance().getPrefStringSet(STORES_NOT_SUBSCRIBED) != null) {
            Set<String> logged_stores = InventaSharedPreferences.getInstance().getPrefStringSet(STORES_NOT_SUBSCRIBED);
            return logged_stores.contains(store_id);
        } else
            return false;
    }
}
