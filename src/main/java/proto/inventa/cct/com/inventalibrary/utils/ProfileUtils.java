/*
 * Keeps a static in-memory map from keys to ids for the life of the process; adding an existing
 * key replaces its id, and clearProfileMapping empties the map.
 */
package proto.inventa.cct.com.inventalibrary.utils;

import java.util.HashMap;

public class ProfileUtils {

    private static HashMap<String, String> inventaProfileIdMap = new HashMap<>();

    public static void addProfileId(String key, String inventaId){
        inventaProfileIdMap.put(key, inventaId);
    }


    public static boolean isProfileExisting(String key){
        return inventaProfileIdMap.containsKey(key);
    }

    public static void clearProfileMapping(){
        inventaProfileIdMap.clear();
    }



}
