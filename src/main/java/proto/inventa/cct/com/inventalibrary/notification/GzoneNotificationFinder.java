/*
 * Selects at most one gzone notification for a consumer and fills in its resolved texts.
 * findMatchingGzoneNotifsResolved is the entry point: with a non-empty consumer id and
 * notification list it runs collectMatchingNotifications, which reads the consumer's preferred
 * brand ids from InventaSdk, then resolveNotificationTexts, which rewrites notification attributes
 * in place. Every path that returns a notification goes through pickGeneralNotification, which
 * scans notificationList for the first valid entry of actionTypeName. The store list is consulted
 * for the empty-brands check and the brand match.
 */
package proto.inventa.cct.com.inventalibrary.notification;

import android.text.TextUtils;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.models.NotificationAttributes;
import proto.inventa.cct.com.inventalibrary.models.NotificationModel;
import proto.inventa.cct.com.inventalibrary.models.StoreBrands;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

public class GzoneNotificationFinder {

    private final String logTag = "inventa " + GzoneNotificationFinder.class.getSimpleName();
    /**
     * Compared case-insensitively with the first action type name of each notification.
     */
    private final String actionTypeName;
    /**
     * Must be non-empty for any lookup to run; also written into the not-matched event log.
     */
    private final String consumerId;
    /**
     * Held by reference, so resolveNotificationTexts changes the attributes of the caller's own
     * notification objects.
     */
    private List<NotificationModel> notificationList;
    /**
     * Must be non-null once a lookup runs, since its size is read unconditionally in
     * collectMatchingNotifications.
     */
    private List<StoreDataModel> allStoreList;

    public GzoneNotificationFinder(final String consumerId, final String actionTypeName,
                                   List<NotificationModel> notificationList,
                                   List<StoreDataModel> allStoreList) {
        this.actionTypeName = actionTypeName;
        this.consumerId = consumerId;
        this.notificationList = notificationList;
        this.allStoreList = allStoreList;
    }

    /**
     * The result has zero or one entry: it is empty when no brands are preferred and no stores are
     * loaded, or when pickGeneralNotification finds nothing.
     */
    private List<NotificationModel> collectMatchingNotifications() {
        List<NotificationModel> notifListMatching = new ArrayList<>();
        // Must be non-null, since toString and size are called on it.
        ArrayList<String> myPreferredBrands = InventaSdk.getProfileApiHelper().findSelfConsumer_preferred_brands_ids();
        LogHelper.d(logTag, " myPreferredBrands= " + myPreferredBrands.toString());

        LogHelper.d(logTag, " gzoneAllStoreList size = " + this.allStoreList.size());

        LogHelper.d(logTag, " gzoneNotificationList size = " + this.notificationList.size());


        //if no brands set SHOW GENERAL NOTIFICATION FOR that g_id
        if (myPreferredBrands.size() < 1) {
            LogHelper.d(logTag, " SHOW GENERAL myPreferredBrands is empty  ");
            //if the store list is not loaded, show nothing
            if (this.allStoreList.size() == 0) {
                LogHelper.d(logTag, " gzoneAllStoreList.size() == 0, Show nothing  ");
                return notifListMatching;
            }


            notifListMatching = pickGeneralNotification(notifListMatching);
            return notifListMatching;

        }

        //filter store list which contain any one item in myPreferredBrands
        List<StoreDataModel> matchingStoresList = findMatchingStoresWithMyPreferredBrands(myPreferredBrands);
        LogHelper.d(logTag, " No matching brands  : show top brands. matchingStoresList size =  " + matchingStoresList.size());

        // No store carries a preferred brand, so the general pick is used.
        if (matchingStoresList.size() == 0) {
            LogHelper.d(logTag, " SHOW GENERAL FOR top brands NOTIF. matchingStoresList is empty ");
            notifListMatching = pickGeneralNotification(notifListMatching);
            return notifListMatching;
        }


        // Stores matched, yet the same general pick applies; the list passed in is fresh, so it
        // comes back with at most one entry.
        notifListMatching = pickGeneralNotification(notifListMatching);

        LogHelper.d(logTag, " notifListMatching . Gzone  notifListMatching =  " + notifListMatching.size());

        //take the first general notif for that g_id

        if (notifListMatching.size() > 1) {
            LogHelper.d(logTag, " MORE THAN ONE GENERAL NOTIF FOUND : PICK THE FIRST ONE GENERAL . Gzone  notifListMatching =  " + notifListMatching.size());

            List<NotificationModel> selectedNotif = new ArrayList<>();
            selectedNotif.add(notifListMatching.get(0));
            notifListMatching = selectedNotif;
        }

        LogHelper.d(logTag, " TOTAL GZONE NOTIFS FOUND :  " + notifListMatching.size());

        return notifListMatching;
    }

    /**
     * Appends the first notification whose first action type name equals actionTypeName ignoring
     * case and which NotificationMatcher.checkForValidity accepts, then stops scanning. Each
     * notification needs at least one action type, because index 0 is read without a size check.
     * Example: three promo entries where only the second and third are valid, with actionTypeName
     * "PROMO", yield only the second.
     */
    private List<NotificationModel> pickGeneralNotification(List<NotificationModel> notifListMatching) {
        for (NotificationModel n : notificationList) {


            //add the first valid notif whose action type matches

            String actionType = n.getNotification_action_type().get(0).getName();

            if (actionTypeName.equalsIgnoreCase(actionType)) {
                boolean validNotif = NotificationMatcher.checkForValidity(n);
                if (validNotif) {
                    notifListMatching.add(n);
                    break;
                }
            }


        }


        // An empty list here records a NOTIF_GZONE_NOT_MATCHED event carrying the consumer id and
        // action type.
        if (notifListMatching.size() < 1) {

            //set log for tracking
            EventLogHelper.createGzoneEzoneMatchingEvent(String.valueOf(EventLogHelper.EventType.NOTIF_GZONE_NOT_MATCHED), "", "Null pointer Error" + consumerId, consumerId, "", consumerId, "", actionTypeName, "Notification_time_invalid");


        }


        LogHelper.d(logTag, " findGeneralNotif SIZE:  " + notifListMatching.size());
        return notifListMatching;
    }

    /**
     * The first attribute alone decides: only when it exists and its resolved text is empty are
     * all of that notification's attributes resolved. Example: with three attributes and the first
     * unresolved, all three go through NotificationResolver; if the first is already resolved,
     * none are touched. Each notification needs at least one attribute, since index 0 is read
     * directly, and the same list object is returned.
     */
    private List<NotificationModel> resolveNotificationTexts(List<NotificationModel> notifListMatching) {
        for (NotificationModel n : notifListMatching) {
            if (n.getNotification().get(0) != null) {
                if (TextUtils.isEmpty(n.getNotification().get(0).getText_resolved())) {
                    RealmList<NotificationAttributes> notifications = n.getNotification();
                    NotificationAttributes attribute = null;
                    // Every attribute is resolved in turn and stored back at its own position.
                    for (int i = 0; i < notifications.size(); i++) {
                        attribute = NotificationResolver.getInstance().resolveText(notifications.get(i), n.getNt_id(), n.getG_id(), "", "", n.getNotification_zone_level());
                        // A null result leaves the original attribute in place.
                        if (attribute != null)
                            notifications.set(i, attribute);
                    }

                }
            }
        }
        return notifListMatching;
    }


    /**
     * Returns an empty list when the consumer id is empty or the notification list is null or
     * empty, without reading the store list or the profile helper.
     */
    public List<NotificationModel> findMatchingGzoneNotifsResolved() {
        List<NotificationModel> notifListMatchingGzone = new ArrayList<>();

        if (!TextUtils.isEmpty(consumerId)) {
            //load gzone notification first
            if (notificationList != null && notificationList.size() != 0) {
                List<NotificationModel> notifListMatching = collectMatchingNotifications();
                notifListMatchingGzone = resolveNotificationTexts(notifListMatching);
            }

        }
        return notifListMatchingGzone;
    }


    /**
     * A store is added when any of its non-null associated brand ids appears in myPreferredBrands,
     * compared exactly through contains. tempStoreMap is created per store, so it only stops one
     * store being added again for each further matching brand; a store listed twice in
     * allStoreList is checked twice. Example: preferred [b1, b2] and a store with brands [b1, b3,
     * b2] adds that store once, on b1.
     */
    public List<StoreDataModel> findMatchingStoresWithMyPreferredBrands(ArrayList<String> myPreferredBrands) {
        LogHelper.d(logTag, " myPreferredBrands = " + myPreferredBrands.toString() + "  gzone matching storelist = " + allStoreList.size());
        List<StoreDataModel> matchingStoresList = new ArrayList<StoreDataModel>();
        for (StoreDataModel s : allStoreList) {
            HashMap<String, String> tempStoreMap = new HashMap<>();
            RealmList<StoreBrands> associated_brands = s.getAssociated_brands();

            ArrayList<String> storeAssociatedBrandsIds = new ArrayList<String>();

            for (int i = 0; i < associated_brands.size(); i++) {
                if (associated_brands.get(i) != null) {
                    String brandId = associated_brands.get(i).getBrand_id();
                    if (myPreferredBrands.contains(brandId)) {
                        String storeId = s.getSt_id();
                        if (tempStoreMap.get(storeId) == null) {
                            //not added yet add to matching store list
                            tempStoreMap.put(storeId, storeId);
                            matchingStoresList.add(s);

                            LogHelper.d(logTag, " MATCHING brand FOUND in store :  " + brandId);
                        }
                    }
                }
            }
            //for all matching brand , that store is valid store
        }
        LogHelper.d(logTag, " Total Gzone matchedStoreList =  " + matchingStoresList.size());

        return matchingStoresList;
    }


}
