/*
 * Chooses at most one notification to show for a store-related event by matching the given
 * notifications against the user's loyalty label or preferred brands and the subscribed stores.
 * findAllMatchingStoreNotifs copies its arguments into fields of a shared singleton. Depending on
 * Config, it then takes either the loyalty path or selectNotifications, which filters by action
 * type and validity and falls back from inventory and brand through multi-brand and multi-store to
 * general notifications. Both paths end in resolveNotificationTexts, which fills in text on the
 * chosen notification. The private helpers read those fields instead of parameters, so they rely
 * on that entry call having run first.
 */
package proto.inventa.cct.com.inventalibrary.notification;

import android.text.TextUtils;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.config.Config;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.models.NotificationActionType;
import proto.inventa.cct.com.inventalibrary.models.NotificationAttributes;
import proto.inventa.cct.com.inventalibrary.models.NotificationBrands;
import proto.inventa.cct.com.inventalibrary.models.NotificationModel;
import proto.inventa.cct.com.inventalibrary.models.StoreBrands;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.NetworkUtil;

/**
 * Its a final decision making class , where eligible notification for an event related to a store is found by analysing
 * matching notifications vs user preference
 * <p>
 * USER PREFERENCE :
 * 1. brand settings in my profile
 * 2. loyalty label in my profile
 * <p>
 * Steps and logic:
 * 1. Get valid notification based on action type from Inventa Notifications.
 * 2. Use the user preferred brands, or the top store brands if none are set.
 * 3. Find the subscribed stores carrying any of those brands. If there is no matching store, return an empty list.
 * 4. if matching store size = 1 and single brand affinity match, find an INVENTORY or MATCHING BRAND notification,
 *    else return first valid GENERAL notification.
 * 5. if matching store size = 1 and several brand affinity matches, find a MULTI_MATCH_BRAND or MATCHING BRAND
 *    notification, else return first valid GENERAL notification.
 * 6. if matching store size > 1, find a MULTI_MATCH_STORE notification, else return first valid GENERAL notification.
 * 7. Resolve the texts of the selected notifications and return them to the calling class for final display.
 */

public class StoreNotificationFinder {
    private final String logTag = "inventa " + StoreNotificationFinder.class.getSimpleName();
    /**
     * Notifications of the current call; selectNotifications replaces this with the action-type
     * and validity filtered list, so the brand, multi-match and general helpers only ever search
     * valid notifications.
     */
    private List<NotificationModel> notifications;
    /**
     * Lazily created shared instance handed out by getInstance.
     */
    private static StoreNotificationFinder instance;
    /**
     * Stores searched for subscribed entries that carry a preferred brand.
     */
    private List<StoreDataModel> stores;
    private String actionType;
    private String entityId;
    /**
     * Separate store list, read only to derive top store brands when the user has no preferred
     * brands.
     */
    private  List<StoreDataModel> storeDataList;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * the fields above are shared by all callers.
     */
    public static StoreNotificationFinder getInstance() {
        if (instance == null) {
            instance = new StoreNotificationFinder();
        }
        return instance;
    }

    /**
     * Entry point. The fields are assigned before the input check, so even an empty result leaves
     * them holding this call's arguments. Returns an empty list when entityId is empty or there
     * are no notifications or stores; otherwise it returns the selected notifications, at most
     * one, after text resolution.
     */
    public List<NotificationModel> findAllMatchingStoreNotifs(String entityId, String actionType,
                                                              List<NotificationModel> notifications,
                                                              List<StoreDataModel> stores,
                                                              List<StoreDataModel> storeDataList) {
        this.actionType = actionType;
        this.notifications = notifications;
        this.stores = stores;
        this.storeDataList  = storeDataList;
        this.entityId = entityId;
        List<NotificationModel> invalidList = new ArrayList<>();
        // storeDataList is not checked here; it is only read when the user has no preferred
        // brands.
        if (TextUtils.isEmpty(entityId) || notifications == null || notifications.size() == 0 || stores == null || stores.size() == 0) {
            return invalidList;
        }

        final List<NotificationModel> notificationList;
        // The loyalty path ignores stores and brands entirely; only the action type, validity and
        // the user's loyalty label decide.
        if(Config.getInstance().showLoyaltyNotifications()) {
            notificationList =  getLoyaltyNotifications();
        }else{
            //otherwise select by brand and store match
            notificationList =  selectNotifications();
        }
        //resolve all notification
        return resolveNotificationTexts(notificationList);
    }

    /**
     * Keeps, in input order, each notification whose first action type name equals actionType
     * ignoring case and which NotificationMatcher.checkForValidity accepts. Every notification
     * must have at least one action type and one attribute entry, since index 0 of both lists is
     * read; null or empty input yields an empty list.
     */
    private List<NotificationModel> filterByActionTypeAndValidity(String actionType,
                                                                  List<NotificationModel> notificationModels) {
        List<NotificationModel> validNotifications = new ArrayList<>();
        if (notificationModels != null && notificationModels.size() > 0) {
            LogHelper.d(logTag, " filterForValidity   : actionType = " + actionType);
            for (NotificationModel notificationModel : notificationModels) {
                RealmList<NotificationActionType> actionTypes = notificationModel.getNotification_action_type();
                // fails early when the notification has no attributes
                notificationModel.getNotification().get(0).getNotification_match_type();
                // Only the first action type is compared, so a notification listing this action
                // type at a later index is not kept.
                if (actionType.equalsIgnoreCase(actionTypes.get(0).getName())
                        && NotificationMatcher.checkForValidity(notificationModel)) {
                    validNotifications.add(notificationModel);
                }
            }
        }
        LogHelper.d(logTag, " Total ezoneNotification ListMatching for actionType = " + actionType);
        return validNotifications;
    }

    /**
     * Fills in resolved text for each notification whose first attribute has empty text_resolved,
     * replacing entries in the list returned by getNotification, and returns the same list object
     * it was given.
     */
    private List<NotificationModel> resolveNotificationTexts(List<NotificationModel> notificationList) {
        NotificationResolver resolver = new NotificationResolver();
        for (NotificationModel notificationModel : notificationList) {
            // Only the first attribute's text_resolved decides; if it is already filled, none of
            // that notification's attributes are resolved again.
            if (TextUtils.isEmpty(notificationModel.getNotification().get(0).getText_resolved())) {
                RealmList<NotificationAttributes> attributesList = notificationModel.getNotification();
                NotificationAttributes resolvedAttributes = null;
                // Every attribute is passed to the resolver and its result stored back at its own
                // position.
                for (int i = 0; i < attributesList.size(); i++) {
                    LogHelper.d(logTag,
                            " StoreNotificationFinder Resolve notif : eid = " + notificationModel.getE_id() + " gid= "
                            + notificationModel.getG_id());
                    // The notification's ids, store id and zone level go to the resolver with
                    // every attribute, so all attributes of one notification are resolved against
                    // the same context.
                    resolvedAttributes = resolver.resolveText(attributesList.get(i), notificationModel.getNt_id(),
                            notificationModel.getG_id(), notificationModel.getE_id(), notificationModel.getSt_id(),
                            notificationModel.getNotification_zone_level());
                    // A null result keeps the unresolved attribute at position i.
                    if (resolvedAttributes != null) {
                        attributesList.set(i, resolvedAttributes);
                    }
                }
            }
        }
        return notificationList;
    }

    /**
     * Loyalty path: filters the notifications field by action type and validity, keeps those of
     * type Loyalty whose first label equals the user's loyalty label ignoring case, and returns
     * only the first of them. Unlike selectNotifications it does not store the filtered list back.
     * Example: three valid notifications, two of them Loyalty with labels Gold and Silver, and a
     * user label of silver, yield a list holding just the Silver one.
     */
    private List<NotificationModel> getLoyaltyNotifications() {
        final List<NotificationModel> ezoneNotificationList = new ArrayList<>();

        List<NotificationModel> loyaltyNotifications = filterByActionTypeAndValidity(actionType, notifications);
        LogHelper.d(logTag, " VALID NOTIfS LIST FOR EzONE LOYALTY = ezoneNotificationList ="
                + loyaltyNotifications.size());

        if (loyaltyNotifications.size() <= 0) {
            return ezoneNotificationList;
        }

        String userLoyaltyLabel = ProfileHelper.getSelfLoyaltyLabel();

        LogHelper.d(logTag, " Login user loyalty level = " + userLoyaltyLabel);
        // The user's label is logged as an analytics event whenever valid notifications exist,
        // even if the label turns out empty.
        EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.USER_LOYALTY_LEVEL),
                "USER_LOYALTY_LEVEL " + userLoyaltyLabel);

        // A null or empty label means no loyalty notification can match, so an empty list is
        // returned.
        if (!TextUtils.isEmpty(userLoyaltyLabel) && !userLoyaltyLabel.isEmpty()) {
            for (NotificationModel notificationModel : loyaltyNotifications) {

                // Type and label are compared only at index 0; the type list must be non-empty,
                // while a null or empty label list just skips the notification.
                if ("Loyalty".equalsIgnoreCase(notificationModel.getNotification_type().get(0).getName())
                        && notificationModel.getNotificationLabels() != null
                        && notificationModel.getNotificationLabels().size() > 0
                        && userLoyaltyLabel.equalsIgnoreCase(
                        notificationModel.getNotificationLabels().get(0).getLabel())){
                    ezoneNotificationList.add(notificationModel);
                    LogHelper.d(logTag, " loyalty found RETURN LOYALTY NOTIF ");
                }
            }


            List<NotificationModel> list = new ArrayList<>();
            LogHelper.d(logTag, " loyalty found total LOYALTY NOTIF " + ezoneNotificationList.size());

            // The first match in filtered order wins; any later matches are dropped.
            if (ezoneNotificationList.size() >= 1) {
                LogHelper.d(logTag, " Pick first one loyalty " + ezoneNotificationList.size());
                list.add(ezoneNotificationList.get(0));
                return list;
            } else {
                return ezoneNotificationList;
            }
        } else {
            return ezoneNotificationList;
        }
    }

    /**
     * Brand and store path; every branch returns at most one notification. The steps run in order
     * and each may return early: no valid notification, no brands to match, no matching subscribed
     * store, then the single-store and multi-store rules.
     */
    private List<NotificationModel> selectNotifications() {
        final List<NotificationModel> ezoneNotificationList = new ArrayList<>();

        //Step 1. Get valid notification based on action type from Inventa Notifications.
        notifications = filterByActionTypeAndValidity(actionType, notifications);
        // Because the field was just reassigned, getBrandNotifications, getMultiMatchNotifications
        // and getGeneralNotifications all search only notifications of this action type that
        // passed validity.
        LogHelper.d(logTag, " VALID NOTIfS LIST FOR EzONE  = ezoneNotificationList =" + notifications.size());

        // No valid notification: a not-matched event with reason Notification_time_invalid is
        // logged and the empty filtered list is returned.
        if (notifications.size() < 1) {
            EventLogHelper.createGzoneEzoneMatchingEvent(String.valueOf(EventLogHelper.EventType.NOTIF_EZONE_NOT_MATCHED),
                    "", "NOTIF_EZONE_NOT_MATCHED : eid ",
                    entityId, "", "", entityId,
                    actionType, "Notification_time_invalid");
            return notifications;
        }
        //############## Step 2
        //fetch users preferred brand ids
        //if user pref not set, then use the top store brands as user match

        ArrayList<String> myPreferredBrands = InventaSdk.getProfileApiHelper().findSelfConsumer_preferred_brands_ids();

        LogHelper.d(logTag, " myPreferredBrands= " + myPreferredBrands.toString());

        // With no preferred brands, the brand ids of the top brands from storeDataList are written
        // into the same list, which every later step uses. If that yields no brands, an empty list
        // is returned without logging an event.
        if (myPreferredBrands.size() < 1) {
            LogHelper.d(logTag, " SHOW NO NOTIF myPreferredBrands is empty  ");
            List<StoreBrands> topBrands = null;
            // Top brands come from storeDataList, while step 3 searches the stores field.
            topBrands = NotificationResolver.getInstance().getTopStoreBrandsList(storeDataList);
            myPreferredBrands.clear();
            if(topBrands.size() == 0){
                // fallback , no point going ahead
                return ezoneNotificationList;
            }
            for (StoreBrands brands : topBrands) {
                myPreferredBrands.add(brands.getBrand_id());
            }

            LogHelper.d(logTag,  " myPreferredBrands is empty , hence topbrands =  "+  topBrands);
        }

        //############## Step 3
        List<StoreDataModel> matchingStoresList = findMatchingAndSubscribedStoresWithMyPreferredBrands(myPreferredBrands);

        LogHelper.d(logTag, " ********************** Matching and Subscribed StoresList size =  "
                + matchingStoresList.size());
        LogHelper.d(logTag, "  Store notification finder "
                + matchingStoresList.size() + " PREF BRANDS SIZE = " + myPreferredBrands.size());
        // Logs a not-matched event with reason No_store_subscribed before returning empty.
        if (matchingStoresList.size() == 0) {
            LogHelper.d(logTag, " SHOW NO NOTIF. matchingStoresList  = NULL ");
            EventLogHelper.createGzoneEzoneMatchingEvent(String.valueOf(EventLogHelper.EventType.NOTIF_EZONE_NOT_MATCHED),
                    "", "NOTIF_EZONE_NOT_MATCHED : eid ",
                    entityId, "", "", entityId,
                    actionType, "No_store_subscribed");
            return ezoneNotificationList;
        }

        /**
         * Location & beacon SUBSCRIBED store SIZE == 1
         * single brand affinity : find inventory or matching BRAND notification, else first matching GENERAL NOTIF
         * several brand affinities : find MULTI_MATCH_BRAND or BRAND notification, else first matching GENERAL NOTIF
         */

        if (matchingStoresList.size() == 1) {
            //############## Step 4
            String[] storeSpecificbrands = findCommonBrands(getBrandIds(matchingStoresList.get(0)), myPreferredBrands);
            // The brand affinity count is the number of distinct preferred brands the one store
            // carries. Example: store brands A, B, C with preferences C, X give a count of 1,
            // while preferences A, C give 2.
            LogHelper.d(logTag, "Single Store Total brand affinity = "+ storeSpecificbrands.length);
            List<NotificationModel> inventoryNotifs = new ArrayList<>();
            if(storeSpecificbrands.length == 1){ // single store and single affinty match - Check for brand and inventory notifs
                LogHelper.d(logTag, " FIND BRAND NOTIF ");
                // appendInventory is true only in this call, so inventory notifications can be
                // returned only for a single store with a single brand affinity.
                List<NotificationModel> matchedNotificationList = getBrandNotifications(myPreferredBrands,
                        matchingStoresList, true);
                LogHelper.d(logTag, " total brand notif size =  " + matchedNotificationList.size());
                //add inventory only when brand count = 1
                if(matchedNotificationList.size() > 0){
                    //pick first inventory
                    for(NotificationModel notif : matchedNotificationList){
                        // The first Inventory notification in result order wins over plain brand
                        // notifications.
                        if("Inventory".equalsIgnoreCase(
                                notif.getNotification_type().get(0).getName())){
                            inventoryNotifs.add(notif);

                            LogHelper.d(logTag, " inventory found RETURN INVENTORY NOTIF  ");
                            return inventoryNotifs;
                        }
                    }
                }
                // Without an inventory notification, a brand notification is returned only if it
                // is the only one; two or more brand notifications fall back to a general
                // notification.
                if(matchedNotificationList.size() == 1){
                    // single brand notif
                    LogHelper.d(logTag, "SHOW normal BRAND NOTIF  " + matchedNotificationList.get(0).getNotification().get(0).getText());
                    return matchedNotificationList;
                }
                return getGeneralNotifications(matchingStoresList);
            }else  if(storeSpecificbrands.length > 1){
                // find multi brand notif
                LogHelper.d(logTag, " More than one matching brand : FIND MULTI BRAND NOTIF ");
                // Looks for MULTI_MATCH_BRAND notifications of the single store; exactly one is
                // returned directly.
                List<NotificationModel> multiBrandNotif = getMultiBrandNotifications(matchingStoresList);
                LogHelper.d(logTag, " total multiBrandNotif notif size =  " + multiBrandNotif.size());

                if (multiBrandNotif.size() == 1) {
                    LogHelper.d(logTag, "SHOW multiBrandNotif NOTIF  " + multiBrandNotif.get(0).getNotification().get(0).getText());
                    return multiBrandNotif;
                }else{
                    LogHelper.d(logTag, " More than MULTI BRAND NOTIF or no multi brand . check for brand notif");
                    // Zero or several multi-brand notifications lead to the brand search without
                    // inventory; its first result is taken, or with none a general notification.
                    List<NotificationModel> matchingBrandNotifications = getBrandNotifications(myPreferredBrands, matchingStoresList, false);

                    LogHelper.d(logTag,  "brandNotifs " + matchingBrandNotifications.size());

                  if (matchingBrandNotifications.size() == 0) {
                        return getGeneralNotifications(matchingStoresList);
                    }else{
                      final List<NotificationModel> oneNotif = new ArrayList<>();
                      // Only the first brand notification is kept, in the store, brand and
                      // notification order built by getBrandNotifications.
                      oneNotif.add(matchingBrandNotifications.get(0));
                      return oneNotif;
                  }
                }
            }
        }

        //************************check if MULTI brand affinity or mulit store match************************************
        getMultiBrandNotifications(matchingStoresList);
        // The brand ids of all matching stores are pooled, duplicates included, and then reduced
        // to the distinct preferred brands among them.
        List<String> allMatchingBrandIds = getAllStoreBrandIds(matchingStoresList);
        String[] allCommonBrands = findCommonBrands(allMatchingBrandIds, myPreferredBrands);

        // Several matching stores: MULTI_MATCH_STORE notifications are tried first and the first
        // found in notification list order is returned; with none, a general notification.
        if (matchingStoresList.size() > 1) {
            //more than one multi store
            List<NotificationModel> multiMatchStoreNotif = getMultiStoreNotifications(matchingStoresList);
            LogHelper.d(logTag, " total  MULTI MATCH STORE NOTIF SIZE = " + multiMatchStoreNotif.size());
            if (multiMatchStoreNotif.size() == 1) {

                return multiMatchStoreNotif;
            } else if (multiMatchStoreNotif.size() >= 1) {// pick the first one
                List<NotificationModel> list = new ArrayList<>();
                list.add(multiMatchStoreNotif.get(0));
                LogHelper.d(logTag, " total  MULTI MATCH STORE NOTIF SIZE > 1. Pick any one random ");
                return list;
            } else {
                return getGeneralNotifications(matchingStoresList);
            }

        } else if (allCommonBrands.length == 1) {
            LogHelper.d(logTag, " myMatchingBrandWithStore = 1 , find brand notif ");

            //get brand notifications
            List<NotificationModel> selectedNotifications = getBrandNotifications(myPreferredBrands, matchingStoresList, false);
            if (selectedNotifications.size() == 1) {
                LogHelper.d(logTag, "SHOW BRAND NOTIF  " + selectedNotifications.get(0).getNotification().get(0).getText());
                return selectedNotifications;
            } else {
                LogHelper.d(logTag, " no brand notif found , show general ");
                return getGeneralNotifications(matchingStoresList);
            }

        } else {
            LogHelper.d(logTag, " NOT MATCHES. DEFAULT TO show general ");
            return getGeneralNotifications(matchingStoresList);
        }
    }


    /**
     * Collects BRAND match-type notifications of the given stores that name a preferred brand the
     * store also carries, each nt_id at most once. Results are ordered by store, then common
     * brand, then notification list order. An Inventory notification is added only when
     * appendInventory is true, the network is available and its inventory model has status 1;
     * otherwise it is skipped.
     */
    private List<NotificationModel> getBrandNotifications(final ArrayList<String> myPreferredBrands,
                                                          final List<StoreDataModel> matchingStoresList,
                                                          final boolean appendInventory) {
        List<NotificationModel> matchingStoreBrandNotifications = new ArrayList<>();
        HashMap<String, String> insertedNtIds = new HashMap<>();

        for (StoreDataModel storeDataModel : matchingStoresList) {

            String[] matchingBrands = findCommonBrands(getBrandIds(storeDataModel), myPreferredBrands);
            /**
             * check from all valid notification matching brand
             */
            if (matchingBrands.length > 0) {

                for(String singlebrandId:  matchingBrands) {


                    for (NotificationModel notificationModel : notifications) {

                        // check for store match first
                        if (storeDataModel.getSt_id().equalsIgnoreCase(notificationModel.getSt_id())) {

                            //matching store found

                            String notification_match_type = notificationModel.getNotification().get(0).getNotification_match_type();

                            // Only the first attribute entry's match type is read.
                            if (MatchType.BRAND.toString().equalsIgnoreCase(notification_match_type)) {
                                //brand match
                                LogHelper.d(logTag, " MATCHING BRAND NOTIF : match type =" + notification_match_type);

                                List<NotificationBrands> notificationBrand = notificationModel.getNotification_brands();

                                // insertedNtIds keeps a notification from being added again when
                                // it names the same brand twice or matches through several brands
                                // or stores.
                                for (int index = 0; index < notificationBrand.size(); index++) {

                                    String nBrandId = notificationBrand.get(index).getBrand_id();
                                    if (singlebrandId.equalsIgnoreCase(nBrandId)) {
                                        //brand matching found

                                        if (insertedNtIds.get(notificationModel.getNt_id()) == null) {
                                            //add only unique notification
                                            LogHelper.d(logTag, " found notificationModel brand  =" + nBrandId);

                                            if ("Inventory".equalsIgnoreCase(
                                                    notificationModel.getNotification_type().get(0).getName())) {
                                                // inventory needs network availability
                                                if(appendInventory) {
                                                    // The network is checked per inventory notification,
                                                    // only after store, type and brand have all matched.
                                                    if(NetworkUtil.isInternetAvailable(InventaSdk.getContext(), false)) {
                                                        if (notificationModel.getInventoryModel() != null) {

                                                            // Only an inventory model whose status string equals
                                                            // 1 qualifies.
                                                            if (notificationModel.getInventoryModel().getStatus().
                                                                    equalsIgnoreCase("1")) {
                                                                // Inventory and non-inventory notifications both
                                                                // record their nt_id once added, so neither can be
                                                                // added twice.
                                                                matchingStoreBrandNotifications.add(notificationModel);
                                                                insertedNtIds.put(notificationModel.getNt_id(), notificationModel.getNt_id());
                                                                LogHelper.d(logTag, "  notif type inventory added for ");
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                matchingStoreBrandNotifications.add(notificationModel);
                                                insertedNtIds.put(notificationModel.getNt_id(), notificationModel.getNt_id());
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

        return matchingStoreBrandNotifications;
    }


    /**
     * Returns the MULTI_MATCH_STORE notifications of the given stores from the filtered
     * notifications field.
     */
    private List<NotificationModel> getMultiStoreNotifications(List<StoreDataModel> matchingStoresList) {
        List<NotificationModel> multiStoreNotifs = getMultiMatchNotifications(MatchType.MULTI_MATCH_STORE.toString(),
                matchingStoresList, notifications);
        return multiStoreNotifs;
    }

    /**
     * Returns the MULTI_MATCH_BRAND notifications of the given stores from the filtered
     * notifications field.
     */
    private List<NotificationModel> getMultiBrandNotifications(List<StoreDataModel> matchingStoresList) {
       List<NotificationModel>  multiBrandNotifs = null;
        multiBrandNotifs = getMultiMatchNotifications(MatchType.MULTI_MATCH_BRAND.toString(),
                matchingStoresList, notifications);
        return  multiBrandNotifs;
    }

    /**
     * Returns, in notification list order, each notification whose store id equals one of the
     * given store ids ignoring case and whose first attribute's match type equals multitype, each
     * nt_id only once. Only MULTI_MATCH_BRAND and MULTI_MATCH_STORE are added by the branches
     * below, so any other multitype yields an empty list. Stores with an empty id never match.
     */
    private List<NotificationModel> getMultiMatchNotifications(String multitype, List<StoreDataModel> matchingStoresList, List<NotificationModel> notificationModels) {

        List<NotificationModel> multiStoreNotifs = new ArrayList<>();
        HashMap<String, String> insertedNtIds = new HashMap<>();
        for (NotificationModel notificationModel : notificationModels) {

            for (StoreDataModel storeDataModel : matchingStoresList){

                String stid = storeDataModel.getSt_id();
                if(!TextUtils.isEmpty(stid) && stid.equalsIgnoreCase(notificationModel.getSt_id())){

                    String notification_match_type = notificationModel.getNotification().get(0).getNotification_match_type();
                    if (multitype.equalsIgnoreCase(notification_match_type)) {

                        LogHelper.d(logTag, " MATCH FOUND :  = " + notification_match_type);

                        if (notification_match_type.equalsIgnoreCase(
                                MatchType.MULTI_MATCH_BRAND.toString())) {
                            // insertedNtIds stops a notification being added again when several
                            // store entries share its store id or the list holds the same nt_id
                            // twice.
                            if (insertedNtIds.get(notificationModel.getNt_id()) == null) {
                                //add only unique notification
                                multiStoreNotifs.add(notificationModel);
                                insertedNtIds.put(notificationModel.getNt_id(), notificationModel.getNt_id());
                                LogHelper.d(logTag, "  Found " + MatchType.MULTI_MATCH_BRAND + " ntid " + notificationModel
                                        .getNt_id());
                            }

                        } else if (notification_match_type.equalsIgnoreCase(
                                MatchType.MULTI_MATCH_STORE.toString())) {
                            if (insertedNtIds.get(notificationModel.getNt_id()) == null) {
                                //add only unique notification
                                multiStoreNotifs.add(notificationModel);
                                insertedNtIds.put(notificationModel.getNt_id(), notificationModel.getNt_id());
                                LogHelper.d(logTag, "  Found " + MatchType.MULTI_MATCH_STORE + " ntid " + notificationModel
                                        .getNt_id());
                            }
                        }
                    }

                }
            }
        }
        return multiStoreNotifs;
    }


    /**
     * Collects the GENERAL notifications of the matching stores that pass the action type and validity filter,
     * and returns the first one. Logs a not matched event if none is found.
     */
    private List<NotificationModel> getGeneralNotifications(List<StoreDataModel> matchingStoreList) {

        String notification_match_type = MatchType.GENERAL.toString();

        List<NotificationModel> generalNotifications = new ArrayList<>();
        // Loops go store by store, then through the notifications, so the returned notification is
        // the first GENERAL one of the earliest store in matchingStoreList.
        for (StoreDataModel storeDataModel : matchingStoreList) {

            // The notification's store id is the receiver of equalsIgnoreCase below, so every
            // notification must carry a non-null store id.
            for (NotificationModel notificationModel : notifications) {

                // check for store match first
                if (notificationModel.getSt_id().equalsIgnoreCase(storeDataModel.getSt_id())) {

                    //storeid found
                    if (notificationModel.getNotification().get(0) != null &&
                            notificationModel.getNotification().get(0).getNotification_match_type()
                                    .equalsIgnoreCase(notification_match_type)) {

                        List<NotificationModel> notification = new ArrayList<>();
                        notification.add(notificationModel);
                        // Each candidate passes through the action type and validity filter as a
                        // one-element list and is kept only if it survives.
                        List<NotificationModel> finalList = filterByActionTypeAndValidity(actionType, notification);
                        if (finalList != null && finalList.size() > 0) {
                            generalNotifications.add(finalList.get(0));
                        }
                    }

                }
            }
        }
        LogHelper.d(logTag, "   show GENERAL notif  size " + generalNotifications.size());
        //clear all and add in  one notification as fallback.
        if (generalNotifications.size() >= 1) {
            // Only the first general notification found is returned, even when several stores have
            // one.
            List<NotificationModel> list = new ArrayList<>();
            list.add(generalNotifications.get(0));
            generalNotifications = list;
        }else{
            // Reason Notification_not_found tells this empty result apart from the earlier
            // not-matched events.
            EventLogHelper.createGzoneEzoneMatchingEvent(String.valueOf(EventLogHelper.EventType.NOTIF_EZONE_NOT_MATCHED),
                    "", "NOTIF_EZONE_NOT_MATCHED : eid ",
                    entityId, "", "", entityId,
                    actionType, "Notification_not_found");
        }

        LogHelper.d(logTag, " Total GZONE GENERAL NOTIFS FOUND =  " + generalNotifications.size());
        return generalNotifications;
    }

    /**
     * Lists the store's associated brand ids in their stored order, duplicates kept.
     */
    private List<String> getBrandIds(StoreDataModel storeDataModel) {
        List<String> brandIds = new ArrayList<>();

        for (StoreBrands storeBrands : storeDataModel.getAssociated_brands()) {
            brandIds.add(storeBrands.getBrand_id());
        }
        return brandIds;
    }

    /**
     * Returns the preferred brands that also appear among the store brands, compared ignoring
     * case, in preferred-brand order and in the preferred spelling. Example: store brands A, B, C
     * and preferences C, X, A, A give C, A. Empty input on either side gives an empty array.
     */
    private String[] findCommonBrands(List<String> storeBrands, ArrayList<String> myPreferredBrands) {
        List<String> commonBrands = new ArrayList<>();
        HashMap<String, String> insertedBrands = new HashMap<>();
        for (String preferredBrand : myPreferredBrands) {
            for (String storeBrand : storeBrands) {
                if (storeBrand.equalsIgnoreCase(preferredBrand)) {
                    //add each common brand only once
                    if (!insertedBrands.containsKey(preferredBrand)) {
                        commonBrands.add(preferredBrand);
                    }
                    insertedBrands.put(preferredBrand, preferredBrand);
                }
            }
        }
        LogHelper.d(logTag,
                " findCommonBrands : storeBrands " + storeBrands.size() + " myPreferredBrands : "
                + myPreferredBrands.size() + " commonBrands " + commonBrands.size());
        // The array keeps the found order; callers use its length or iterate over it.
        return commonBrands.toArray(new String[0]);
    }

    /**
     * Pools the associated brand ids of all given stores in store order without removing
     * duplicates; findCommonBrands removes them afterwards.
     */
    private List<String> getAllStoreBrandIds(List<StoreDataModel> storeDataModels) {
        List<String> brandIds = new ArrayList<>();
        for (StoreDataModel storeDataModel : storeDataModels) {
            for (StoreBrands storeBrands : storeDataModel.getAssociated_brands()) {
                brandIds.add(storeBrands.getBrand_id());
            }
        }
        LogHelper.d(logTag, " All StoreData Brands matching " + brandIds.toString());
        return brandIds;
    }

    /**
     * Returns the subscribed stores from the stores field that carry at least one preferred brand,
     * each store once, in stores order. Brand ids are matched exactly via List.contains, not
     * ignoring case as in findCommonBrands. Depends on the stores field set by
     * findAllMatchingStoreNotifs.
     */
    public List<StoreDataModel> findMatchingAndSubscribedStoresWithMyPreferredBrands(ArrayList<String> myPreferredBrands) {
        LogHelper.d(logTag, "  findMatchingAndSubscribedStoresWithMyPreferredBrands = " + myPreferredBrands.toString());
        List<StoreDataModel> matchedStoreList = new ArrayList<>();
        for (StoreDataModel storeDataModel : stores) {
            if (storeDataModel.getSubscribed()) {
                // The map is created per store, so it only stops a store being added once for each
                // of its matching brands.
                HashMap<String, String> insertedStIds = new HashMap<>();
                RealmList<StoreBrands> associatedBrands = storeDataModel.getAssociated_brands();
                for (int index = 0; index < associatedBrands.size(); index++) {
                    String brandId = associatedBrands.get(index).getBrand_id();
                    //add each store only once
                    if (myPreferredBrands.contains(brandId) && insertedStIds.get(storeDataModel.getSt_id()) == null) {
                        insertedStIds.put(storeDataModel.getSt_id(), storeDataModel.getSt_id());
                        matchedStoreList.add(storeDataModel);
                        LogHelper.d(logTag, " MATCHING brand FOUND in store :  " + brandId);
                    }
                }
            }
        }
        LogHelper.d(logTag, " Total matchedStoreList =  " + matchedStoreList.size());
        return matchedStoreList;
    }

    /**
     * Match types of a notification's first attribute; each label equals its constant name and is
     * compared with stored match type strings ignoring case.
     */
    public enum MatchType {
        GENERAL("GENERAL"),
        BRAND("BRAND"),
        MULTI_MATCH_STORE("MULTI_MATCH_STORE"),
        MULTI_MATCH_BRAND("MULTI_MATCH_BRAND");
        private final String label;

        MatchType(String label) {
            this.label = label;
        }

        /**
         * Returns the label, which the finder compares with equalsIgnoreCase against
         * notification_match_type.
         */
        @Override
        public String toString() {
            return label;
        }

    }
}
