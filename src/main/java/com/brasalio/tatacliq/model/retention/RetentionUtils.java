/*
 * Static helpers that decide which retention coupons are shown, where they appear and for which
 * users. Most checks read the coupon property lists held by RetentionCouponsRepository.INSTANCE.
 * They use the AB-test list when z.M2 is false for it, and the main list otherwise. They then
 * match component names, screen names and positions case-insensitively. The filter methods build
 * lists that skip items whose component name is already present. Gson-based helpers turn JSON
 * strings into config, coupon and target-property objects. The static visibility flags are shared
 * state that AutoScrollHelper reads to stop auto-scrolling.
 */
package com.brasalio.tatacliq.model.retention;

import android.content.Context;
import android.text.TextUtils;
import android.util.Range;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.clarity.fo.h0;
import com.microsoft.clarity.fo.z;
import com.microsoft.clarity.ik.d;
import com.microsoft.clarity.rl.a;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.homepage.RetentionCouponModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetentionUtils {


    /**
     * Process-wide mutable flags, each true by default except this one. They are changed only
     * through the setters below or by direct assignment.
     */
    public static boolean isNewUserEmailORPhone = false;
    public static boolean isPLPVisible = true;
    public static boolean isSearchVisible = true;
    public static boolean isRPLPVisible = true;
    public static boolean isHomeVisible = true;

    public static boolean checkCouponAvailabilityForScreen(String componentName, String screenName) {
        ArrayList<RetentionPropertiesDataPojo> list = new ArrayList<>();
        // The AB-test entries are copied into a new list, while the main list is used by
        // reference. This method only reads the list.
        if (!z.M2(RetentionCouponsRepository.INSTANCE.getAbTestcouponPropertiesList())) {
            //AB test coupon is running
            list.addAll(RetentionCouponsRepository.INSTANCE.getAbTestcouponPropertiesList());
        } else {
            // Add main coupons
            list = RetentionCouponsRepository.INSTANCE.getCouponPropertiesList();
        }
        boolean showCoupon = false;
        if (!TextUtils.isEmpty(componentName) && !z.M2(list)) {
            // showCoupon is overwritten on each name match, not combined. If two entries share a
            // component name, the result comes from the last one whose screen list passes the z.M2
            // check.
            for (RetentionPropertiesDataPojo retentionPropertiesDataPojo :
                    list) {
                if(retentionPropertiesDataPojo != null) {
                    if (!TextUtils.isEmpty(retentionPropertiesDataPojo.getComponentName())) {
                        if (componentName.equalsIgnoreCase(retentionPropertiesDataPojo.getComponentName())) {
                            ArrayList<Screen> screensList = retentionPropertiesDataPojo.getScreenName();
                            if (!z.M2(screensList)) {
                                showCoupon = checkCouponIsPrentOnScreen(screensList, screenName);
                            }
                        }
                    }
                }
            }
        }
        return showCoupon;
    }

    /**
     * The range includes both ends. For example, start "1" and end "3" accept order counts 1, 2
     * and 3. A non-numeric bound throws NumberFormatException, and start greater than end makes
     * Range.create throw. Neither is caught here.
     */
    public static boolean checkCouponAvailabilityForUser(Context context, String componentName, String startRange, String endRange) {
        int userOrderCount = a.d(context).e("RETENTION__USER_ORDER_COUNT", 0);
        Range<Integer> range;
        boolean showCoupon;

        if (TextUtils.isEmpty(startRange) || TextUtils.isEmpty(endRange)) {
            showCoupon = false;
        } else {
            range = Range.create(Integer.parseInt(startRange), Integer.parseInt(endRange));
            showCoupon = range.contains(userOrderCount);
        }
        return showCoupon;
    }

    /**
     * Returns true at the first non-null screen whose name equals screenName ignoring case. An
     * empty screenName always gives false.
     */
    public static boolean checkCouponIsPrentOnScreen(ArrayList<Screen> screens, String screenName) {
        boolean isScreenAvailable = false;
        if (!z.M2(screens)) {
            if (!TextUtils.isEmpty(screenName)) {
                for (Screen screen :
                        screens) {
                    if (screen != null) {
                        if (!TextUtils.isEmpty(screen.getScreenName())) {
                            if (screen.getScreenName().equalsIgnoreCase(screenName)) {
                                isScreenAvailable = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return isScreenAvailable;
    }

    public static boolean checkCouponPriorityForCallout(String componentName, Context context) {

        boolean show = false;

        RetentionCouponsRepository.INSTANCE.getCouponPropertiesList();
        int userOrderCount = a.d(context).e("RETENTION__USER_ORDER_COUNT", 0);

        // RetentionFirstCLiQcomponent is shown only when the stored order count is 0, and
        // RetentionLoveCLiQcomponent only when it is at least 1. Any other name gives false.
        if(!TextUtils.isEmpty(componentName) && (componentName.equalsIgnoreCase("RetentionFirstCLiQcomponent") && userOrderCount == 0)){
            show = true;
        }
        else if(!TextUtils.isEmpty(componentName) && (componentName.equalsIgnoreCase("RetentionLoveCLiQcomponent") && userOrderCount > 0)){
            show = true;
        }

        return show;
    }

    /**
     * Duplicates are judged by component name ignoring case. An item with an empty name is never
     * treated as already added.
     */
    public static boolean checkIsItemAlreadyAdded(Item item, List<Item> finalList) {
        boolean isItemAdded = false;
        if(!z.M2(finalList)){
            for (Item items: finalList) {
                if(!TextUtils.isEmpty(items.getComponentName()) && !TextUtils.isEmpty(item.getComponentName())) {
                    if (items.getComponentName().equalsIgnoreCase(item.getComponentName())) {
                        isItemAdded = true;
                        break;
                    }
                }
            }
        }
        return isItemAdded;
    }

    /**
     * data must not be null. An empty string, or text that JSONObject rejects, gives null. Valid
     * text is serialised again and then mapped by Gson.
     */
    public static RetentionConfigPojo convertStringToJsonData(String data){
        RetentionConfigPojo dataList = null;
        if(!data.isEmpty()){
            try {
                //create a JSONObject from the data string
                JSONObject yourResponse = new JSONObject(data);
                //create an object of Gson
                Gson gson = new Gson();
                dataList = gson.fromJson(String.valueOf(yourResponse), RetentionConfigPojo.class);
            } catch (JSONException err) {
                err.printStackTrace();
            }
        }
        return dataList;
    }

    /**
     * Never returns null: empty input, JSON that JSONArray rejects, or a null or empty Gson result
     * all give a new empty list.
     */
    public static ArrayList<Item> convertStringToRetentionCouponObjet(String jsonString){
        ArrayList<Item> dataList = new ArrayList<>();
        if(!jsonString.isEmpty()){
            try {
                //create a JSONArray from the jsonString
                JSONArray yourResponses = new JSONArray(jsonString);
                //create an object of Gson
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<Item>>() {
                }.getType();
                dataList = gson.fromJson(String.valueOf(yourResponses), type);
                if(dataList != null){
                    if(dataList.size() > 0) return dataList;
                    else return new ArrayList<>();
                }
                else return new ArrayList<>();
            } catch (JSONException err) {
                err.printStackTrace();
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Returns null for empty input or for any exception thrown while Gson maps the text.
     */
    public static TargetPropertiesRetentionPojo convertStringToRetentionPropertiesObjet(String jsonString){
        TargetPropertiesRetentionPojo yourResponse = null;
        if(!jsonString.isEmpty()){
            try {
                //create an object of Gson
                Gson gson = new Gson();
                yourResponse = gson.fromJson(jsonString, TargetPropertiesRetentionPojo.class);
                return yourResponse;
            } catch (Exception err) {
                err.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The view is shown only when referAndEarnVisibility equals "true" ignoring case, and hidden
     * when the value is missing, different or res is empty. If the text fails to parse, the
     * exception is caught and the view's visibility is left as it was.
     */
    public static void fetchReferAndEarnTargetData(View mView) {
        String res = d.y("ReferralMBoxAndroidQA");
        if(!TextUtils.isEmpty(res)) {
            try {
                JSONObject jsonObject = null;
                h0.a("REFERMBOX","res = "+res);
                jsonObject = new JSONObject(res);
                if (jsonObject.has("referAndEarnVisibility")
                        && !jsonObject.optString("referAndEarnVisibility").isEmpty()
                        && jsonObject.optString("referAndEarnVisibility").equalsIgnoreCase("true")) {
                    mView.setVisibility(View.VISIBLE);
                }
                else{
                    mView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            mView.setVisibility(View.GONE);
        }
    }

    public static List<Item> filterRetentionCouponAsOrderCount(Context context, List<Item> retentionCoupons, String prevScreenClass) {
        List<Item> finalList = new ArrayList<>();
        if(!z.M2(retentionCoupons)) {
            for (Item item : retentionCoupons) {

                // An item is kept only if its z.G4 list has exactly three entries. Entries 1 and 2
                // are the inclusive order-count range, so ["x", "0", "0"] admits only users with
                // no orders.
                ArrayList<String> arrayButtonText = z.G4(item.getBtnText());

                if(!z.M2(arrayButtonText)) {
                    String screenName = arrayButtonText.get(0);
                    if (arrayButtonText != null && arrayButtonText.size() == 3) {
                        if(RetentionUtils.checkCouponAvailabilityForUser(context, item.getComponentName(), arrayButtonText.get(1), arrayButtonText.get(2))) {
                            if(!RetentionUtils.checkIsItemAlreadyAdded(item,finalList)){
                                finalList.add(item);
                            }
                        }
                    }
                }
            }  
        }
        return finalList;
    }

    public static List<Item> filterRetentionCouponAsPerPosition( List<Item> retentionCoupons, int position, String prevScreenClass) {
        List<Item> finalList = new ArrayList<>();
        if(!z.M2(retentionCoupons)) {
            for (Item item : retentionCoupons) {
                if(item != null) {
                    if (!TextUtils.isEmpty(item.getHexCode())) {
                        // The item's hexCode is used as the component name when looking up its
                        // configured position on prevScreenClass.
                        if (RetentionUtils.getCouponPositionOnScreen(item.getHexCode(), position, prevScreenClass)) {
                            if(!RetentionUtils.checkIsItemAlreadyAdded(item,finalList)){
                                finalList.add(item);
                            }
                        }
                    }
                }
            } 
        }
        return finalList;
    }

    public static List<Item> filterRetentionCouponAsPerScreen( List<Item> retentionCoupons, String prevScreenClass) {
        List<Item> finalList = new ArrayList<>();
        if(!z.M2(retentionCoupons)) {
            for (Item item : retentionCoupons) {

                ArrayList<String> arrayButtonText = z.G4(item.getBtnText());

                if(!z.M2(arrayButtonText)) {
                    String screenName = arrayButtonText.get(0);
                    if (arrayButtonText != null && arrayButtonText.size() == 3) {
                        // The hexCode is matched as the component name against the screen lists,
                        // using the same three-entry requirement as the order-count filter.
                        if (RetentionUtils.checkCouponAvailabilityForScreen(item.getHexCode(), prevScreenClass)) {
                            if(!RetentionUtils.checkIsItemAlreadyAdded(item,finalList)){
                                finalList.add(item);
                            }
                        }
                    }
                }
            } 
        }
        return finalList;
    }

    /**
     * Finds the first homepage item whose hexCode matches. With isCouponName true it returns entry
     * 0 of that item's z.G4 list when that entry is non-empty. Otherwise it returns entry 1 when
     * the list has more than one entry. If no item yields a value, couponName's initial value is
     * returned.
     */
    public static String getCouponNameorCallout(String hexCode, boolean isCouponName){
        RetentionCouponModel retentionCouponModel = RetentionCouponsRepository.INSTANCE.getRetentionCouponModel();
        String couponName = "";
        if(retentionCouponModel != null) {
            if(!z.M2(retentionCouponModel.getHompageItems())){
                for (Item item: retentionCouponModel.getHompageItems()) {
                    String componentId = item.getComponentId();
                    String hexcode = item.getHexCode();
                    if (!TextUtils.isEmpty(componentId) && !TextUtils.isEmpty(hexcode)) {
                        if(hexcode.equalsIgnoreCase(hexCode)){
                            ArrayList<String> arrayComponentId = z.G4(componentId);
                            if(!z.M2(arrayComponentId)) {
                                if(isCouponName){
                                    String name = arrayComponentId.get(0);
                                    if(!TextUtils.isEmpty(name)){
                                        return name;
                                    }
                                }
                                else{
                                    if(arrayComponentId.size() > 1) {
                                        return arrayComponentId.get(1);
                                    }
                                }
                            }
                        }
                    }
                }
            } 
        }
        return couponName;
    }
    /**
     * Returns true at the first screen whose name matches PREV_SCREEN and whose position equals
     * position, under an entry with the given component name.
     */
    public static boolean getCouponPositionOnScreen(String COMPONENT_NAME, int position, String PREV_SCREEN) {
        boolean isCouponAvailableAtPos = false;

        ArrayList<RetentionPropertiesDataPojo> list = new ArrayList<>();
        ArrayList<RetentionPropertiesDataPojo> abTestCouponPropList = RetentionCouponsRepository.INSTANCE.getAbTestcouponPropertiesList();
        // This reads abTestCouponPropList.size() before any z.M2 check, so a null list throws
        // here.
        h0.a("RETEN_COMPONENT_MBOX", " data in utils-------> " + abTestCouponPropList.size());
        if (!z.M2(abTestCouponPropList)) {
            //AB test coupon is running
            list.addAll(abTestCouponPropList);
        } else {
            // Add main coupons
            list = RetentionCouponsRepository.INSTANCE.getCouponPropertiesList();
        }

        if (!z.M2(list)) {
            for (RetentionPropertiesDataPojo retentionPropertiesDataPojo :
                    list) {
                if(retentionPropertiesDataPojo != null) {
                    if (!TextUtils.isEmpty(retentionPropertiesDataPojo.getComponentName())) {
                        if (retentionPropertiesDataPojo.getComponentName().equalsIgnoreCase(COMPONENT_NAME)) {
                            ArrayList<Screen> screensList = retentionPropertiesDataPojo.getScreenName();
                            if (!z.M2(screensList)) {
                                for (Screen screen : screensList) {
                                    if (screen != null) {
                                        if (!TextUtils.isEmpty(screen.getScreenName())) {
                                            if (screen.getScreenName().equalsIgnoreCase(PREV_SCREEN)) {
                                                if(screen.getPosition() == position){
                                                    return true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }

            }
        }
        return isCouponAvailableAtPos;
    }


    /**
     * Matches any entry whose own position equals pos, whatever its component or screen.
     */
    public static boolean getCouponPositionToRender(int pos) {
        boolean isCouponAvailableAtPos = false;
        ArrayList<RetentionPropertiesDataPojo> list = new ArrayList<>();
        if (!z.M2(RetentionCouponsRepository.INSTANCE.getAbTestcouponPropertiesList())) {
            //AB test coupon is running
            list.addAll(RetentionCouponsRepository.INSTANCE.getAbTestcouponPropertiesList());
        } else {
            // Add main coupons
            list = RetentionCouponsRepository.INSTANCE.getCouponPropertiesList();
        }

        if (!z.M2(list)) {
            for (RetentionPropertiesDataPojo retentionPropertiesDataPojo :
                    list) {
                if(retentionPropertiesDataPojo != null) {

                    if (pos == retentionPropertiesDataPojo.getPosition()) {
                        return true;
                    }

                }

            }
        }
        return isCouponAvailableAtPos;
    }

    /**
     * True only when the stored config's platforms include "android" ignoring case. A missing
     * config or platform list gives false.
     */
    public static boolean isAvailableForAndroid(){
        RetentionConfigPojo couponConfing = RetentionCouponsRepository.INSTANCE.getCouponConfing();
        if(couponConfing != null ) {
            if(!z.M2(couponConfing.getPlatforms())) {
                for (String s :
                        couponConfing.getPlatforms()) {
                    if (s.equalsIgnoreCase("android")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Capitalises the first character after each Unicode space separator and leaves every other
     * character as it is. For example, "big sale" becomes "Big Sale" and "bIG" becomes "BIG". Tabs
     * do not count as spaces, and a null str throws.
     */
    public static String toTitleCase(String str) {
        StringBuilder ret = new StringBuilder(str.length());
        boolean needsCapitalization = true;

        for (char c : str.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                needsCapitalization = true;
                ret.append(c);
            } else if (needsCapitalization) {
                ret.append(Character.toTitleCase(c));
                needsCapitalization = false;
            } else {
                ret.append(c);
            }
        }
        return ret.toString();
    }

    public static boolean isAvailableforRendering(String name){
        TargetPropertiesRetentionPojo targetPropertiesRetentionPojo = RetentionCouponsRepository.INSTANCE.getTargetPropertiesRetentionPojo();
        if(targetPropertiesRetentionPojo != null) {
            if (!TextUtils.isEmpty(name)) {
                ArrayList<Components> couponsList = targetPropertiesRetentionPojo.getCoupons_available();
                if (!z.M2(couponsList)) {
                    for (Components c : couponsList) {
                        if (c != null) {
                            if (!TextUtils.isEmpty(c.getComponentName())) {
                                if (c.getComponentName().equalsIgnoreCase(name)) {
                                    // isAvailable() returns a Boolean, so a null value counts as
                                    // unavailable instead of failing on unboxing.
                                    if (c.isAvailable() != null && c.isAvailable()) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same visibility rule as the single-argument overload, but it takes the JSON text from the
     * caller instead of looking it up under ReferralMBoxAndroidQA.
     */
    public static void fetchReferAndEarnTargetData(String res, View mView) {
        if(!TextUtils.isEmpty(res)) {
            try {
                JSONObject jsonObject = null;
                h0.a("REFERMBOX","res = "+res);
                jsonObject = new JSONObject(res);
                if (jsonObject.has("referAndEarnVisibility")
                        && !jsonObject.optString("referAndEarnVisibility").isEmpty()
                        && jsonObject.optString("referAndEarnVisibility").equalsIgnoreCase("true")) {
                    mView.setVisibility(View.VISIBLE);
                }
                else{
                    mView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            mView.setVisibility(View.GONE);
        }
    }

    public static boolean isIsNewUserEmailORPhone() {
        return isNewUserEmailORPhone;
    }

    public static boolean isIsPLPVisible() {
        return isPLPVisible;
    }

    public static boolean isIsSearchVisible() {
        return isSearchVisible;
    }

    public static boolean isIsRPLPVisible() {
        return isRPLPVisible;
    }

    public static boolean isIsHomeVisible() {
        return isHomeVisible;
    }

    public static void setIsHomeVisible(boolean isHomeVisible) {
        RetentionUtils.isHomeVisible = isHomeVisible;
    }

    public static void setIsRPLPVisible(boolean isRPLPVisible) {
        RetentionUtils.isRPLPVisible = isRPLPVisible;
    }

    public static void setIsSearchVisible(boolean isSearchVisible) {
        RetentionUtils.isSearchVisible = isSearchVisible;
    }

    public static void setIsPLPVisible(boolean isPLPVisible) {
        RetentionUtils.isPLPVisible = isPLPVisible;
    }

    public static void setIsNewUserEmailORPhone(boolean isNewUserEmailORPhone) {
        RetentionUtils.isNewUserEmailORPhone = isNewUserEmailORPhone;
    }
}
