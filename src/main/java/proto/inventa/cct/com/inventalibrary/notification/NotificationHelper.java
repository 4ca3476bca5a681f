/*
 * Static facade over the SDK's notification API helper and shared preferences. Each query method
 * looks up InventaSdk.getNotificationApiHelper() and forwards its arguments to it. Some return a
 * string right away; others pass along a listener that gets the result later. The class also holds
 * the keys, identifiers and intent action names the notification code shares. It stores the user's
 * notification switch, an inventory URL and an icon resource id in InventaSharedPreferences. The
 * SDK must have its API helper set before any query does anything.
 */
package proto.inventa.cct.com.inventalibrary.notification;

import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.models.NotificationModel;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;

public class NotificationHelper {

	/**
	 * Preference key under which setNotificationIcon stores the icon resource id.
	 */
	public  static final String ICON_RESOURCE_IDENTIFIER ="ICON_RESOURCE_IDENTIFIER";
	/**
	 * Preference key under which setNotificationInventoryUrl stores the URL.
	 */
	public static final String INVENTORY_URL = "INVENTORY_URL";

	/**
	 * NotificationPushReciever drops any FCM message whose sender does not equal this value,
	 * ignoring case.
	 */
	public static final String NOTIFICATION_INVENTA_SENDER_ID = "YOUR_FCM_SENDER_ID";
	public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
	public static final String NOTIFICATION_IDENTIFIER = "NOTIFICATION_IDENTIFIER";
	public static final String NOTIFICATION_IDENTIFIER_EZONE = "ezone";
	public static final String NOTIFICATION_IDENTIFIER_GEOZONE = "geozone";
	public static final String NOTIFICATION_IDENTIFIER_INSTORE = "instore";
	public static final String NOTIFICATION_ACTION_TYPE = "NOTIFICATION_ACTION_TYPE";
	/**
	 * Built from the client app name when this class is first initialised, like the other
	 * ACTION_NOTIFICATION_CLICK_ fields. These fields are not final, so each keeps that first
	 * value unless it is reassigned, even if the app name changes later.
	 */
	public static String  ACTION_NOTIFICATION_CLICK_GZONE =  InventaSdk.getClient_app_name() + ".inventa.intent.action.notification.ACTION_NOTIFICATION_CLICK_GZONE";

    public static String ACTION_NOTIFICATION_CLICK_EZONE =  InventaSdk.getClient_app_name() + ".inventa.intent.action.notification.ACTION_NOTIFICATION_CLICK_EZONE";
	public static String  ACTION_NOTIFICATION_CLICK_INSTORE =  InventaSdk.getClient_app_name() + ".inventa.intent.action.notification.ACTION_NOTIFICATION_CLICK_INSTORE";
	public static final String KEY_NOTIF_TYPE = "notif_type";

	public static final String NOTIFICATION_TYPE_INVENTORY = "Inventory";
	public static final String NOTIFICATION_TYPE_LOYALTY = "Loyalty";

	public static final String NOTIFICATION_IS_INSTORE_VISITED ="NOTIFICATION_IS_INSTORE_VISITED";
	public static final String NOTIFICATION_IS_INSTORE_VISITED_LIST ="NOTIFICATION_IS_INSTORE_VISITED_LIST";


	/**
	 * Callback for queries whose result arrives later as a raw string. onError gets a message,
	 * including "Null pointer Error" from the two forwarding methods here that report a missing
	 * API helper.
	 */
	public interface onNotificationsListFound {
		void onNotificationsFound(String model);
		void onError(String message);
	}
	/**
	 * Callback that delivers already parsed NotificationModel objects rather than a string.
	 */
	public interface onMatchingNotificationsFound{
		void onNotificationsError(String message);

		void onNotificationsFound(List<NotificationModel> notifications);
	}

	public static final String NOTIFICATION_ACTION_EXIT = "Exit";
	public static final String NOTIFICATION_ACTION_IN_STORE = "In Store";
	public static final String NOTIFICATION_ACTION_ENTER= "Entry";


	public static final String HISTORY_TYPE_MINS = "HISTORY_TYPE_MINS";
	public static final String HISTORY_TYPE_HOURS = "HISTORY_TYPE_HOURS";
	public static final String HISTORY_TYPE_DAYS = "HISTORY_TYPE_DAYS";
	public static final String NOTIFICATION_ACTION_URL = "NOTIFICATION_ACTION_URL";

	public static final String NOTIFICATION_STORE_ID="NOTIFICATION_STORE_ID";
	public static final String NOTIFICATION_GEOZONE_ID="NOTIFICATION_GEOZONE_ID";
	public static final  String NOTIFICATION_NOTIF_KEY = "NOTIFICATION_NOTIF_KEY";
	public static final String NOTIFICATION_EZONE_ID = "NOTIFICATION_EZONE_ID";

	public static final String NOTIFICATION_IDENTIFIER_EZONE_BROADCAST = "NOTIFICATION_IDENTIFIER_EZONE_BROADCAST";
	public static final String NOTIFICATION_IDENTIFIER_GEOZONE_BROADCAST = "NOTIFICATION_IDENTIFIER_GEOZONE_BROADCAST";
    public static String ACTION_NOTIFICATION_CLICK_BROADCAST_GZONE=  InventaSdk.getClient_app_name() + ".inventa.intent.action.notification.ACTION_NOTIFICATION_CLICK_BROADCAST_GZONE";
    public static String ACTION_NOTIFICATION_CLICK_BROADCAST_EZONE=  InventaSdk.getClient_app_name() + ".inventa.intent.action.notification.ACTION_NOTIFICATION_CLICK_BROADCAST_EZONE";



	/*
	returns true if user has enabled notifications within the app
 */
	static public boolean getInventaNotificationStatus()
	{
		// Stays false if the preference read throws NotificationHelperException; a missing key
		// also reads as false through the default argument.
		boolean isEnabled=false;
		try {
			isEnabled = InventaSharedPreferences.getInstance().getPrefBoolVal(Constants.notificationStatus, false);
		} catch (NotificationHelperException runTimeException)
		{

		}

		return isEnabled;
	}
	/*
	stores whether the user has enabled notifications within the app
 */
	static public void setInventaNotificationStatus(boolean isEnabled)
	{
		try {
			// Writes to Constants.notificationStatus, the same key getInventaNotificationStatus
			// reads. A NotificationHelperException during the write is swallowed, so the caller
			// gets no sign of failure.
			InventaSharedPreferences.getInstance().addPrefBoolVal(Constants.notificationStatus, isEnabled);
		} catch (NotificationHelperException runTimeException)
		{

		}

	}

	/**
	 * Method to get all notifications within a time period
     */
	public  static void getNotificationsDetailsByTimePeriod(int numTime,String historyType ,final onNotificationsListFound listFound )
	{
		try{
			// Unlike most forwarding methods here, a missing API helper is reported to the
			// listener instead of being ignored.
			if(InventaSdk.getNotificationApiHelper()!=null) {
				InventaSdk.getNotificationApiHelper().getNotificationsDetailsByTimePeriod(numTime,historyType,listFound);
			}
			else
			{
				listFound.onError("Null pointer Error");

			}

		}catch(NotificationHelperException exception){
			// A NotificationHelperException thrown while forwarding also reaches onError, carrying
			// its message.
			listFound.onError(exception.getMessage());
		}

	}


	/**
	 * Method to get details of a notification by its Id
	 * Returns the details as a string, or an empty string when no API helper is available
	 */
	public static String getNotificationsDetailsByNotificationId(String notificationId) {


		try {
            String notificationResult = "";
           if(InventaSdk.getNotificationApiHelper()!=null)
            notificationResult = InventaSdk.getNotificationApiHelper().getNotificationsDetailsByNotificationId(notificationId);
			return notificationResult;
		} catch (NotificationHelperException exception) {

		}
		// Reached only when the helper call threw NotificationHelperException. So callers see one
		// of three results: the helper's string, "" when no helper is set, or null here.
		return null;

	}
	/**
	 * Method to get notification details for an ezone
	 * Returns the details as a string, or an empty string when no API helper is available
	 */
	public static String getNotificationsDetailsByEzoneId(String ezoneId)
	{


		try {
            String notificationResult="";
            if(InventaSdk.getNotificationApiHelper()!=null)
             notificationResult = InventaSdk.getNotificationApiHelper().getNotificationsDetailsByEzoneId(ezoneId);
			return notificationResult;
		} catch (NotificationHelperException exception)
		{

		}
		// Null only after a NotificationHelperException, giving the same three results as
		// getNotificationsDetailsByNotificationId.
		return null;

	}

	/**
	 * Method to get notification details for a Gzone
	 * Returns the details as a string, or an empty string when no API helper is available
	 */
	public static String getNotificationsDetailsByGzoneId(String gzoneId)
	{
		try {
            String notificationResult = "";
            if(InventaSdk.getNotificationApiHelper()!=null)
			    notificationResult = InventaSdk.getNotificationApiHelper().getNotificationsDetailsByGzoneId(gzoneId);

			return notificationResult;
		} catch (NotificationHelperException exception)
		{

		}
		// Null only after a NotificationHelperException, as in the other string-returning lookups.
		return null;

	}
	/**
	 * Method to get notification details for a given store id
	 * Returns the details as a string, or an empty string when no API helper is available
	 */
	public static String getNotificationsDetailsByStoreId(String storeId)
	{
		try {
            String notificationResult = "";
            if(InventaSdk.getNotificationApiHelper()!=null)
			    notificationResult = InventaSdk.getNotificationApiHelper().getNotificationsDetailsByStoreId(storeId);
			return notificationResult;
		} catch (NotificationHelperException exception)
		{

		}
		// Null only after a NotificationHelperException, as in the other string-returning lookups.
		return null;
	}

    /**
     * Forwards only when an API helper exists. Otherwise it returns without ever calling the
     * listener, so a caller waiting on it gets no reply. This holds for every listener-taking
     * method below except getLastGeoZoneNotification.
     */
    public static void getAllNotifications(final onNotificationsListFound listFound)
    {
        if(InventaSdk.getNotificationApiHelper()!=null)
            InventaSdk.getNotificationApiHelper().getAllNotifications(listFound);
    }

	public static void getNotificationsListByGzoneId(String gzoneId,onNotificationsListFound listFound)
	{
		if(InventaSdk.getNotificationApiHelper()!=null)
			InventaSdk.getNotificationApiHelper().getNotificationsListByGzoneId(gzoneId,listFound);
	}

	/**
	 * Reports a missing helper through onError, as getNotificationsDetailsByTimePeriod does.
	 */
	public static void getLastGeoZoneNotification(onNotificationsListFound listFound)
	{
		if(InventaSdk.getNotificationApiHelper()!=null)
			InventaSdk.getNotificationApiHelper().getLastGeoZoneNotification(listFound);
		else
			listFound.onError("Null pointer Error");

	}

	public static void getNotificationsListByEzoneId(String ezoneId,onNotificationsListFound listFound)
	{
		if(InventaSdk.getNotificationApiHelper()!=null)
			InventaSdk.getNotificationApiHelper().getNotificationsListByEzoneId(ezoneId,listFound);
	}

	public static void getNotificationsListByStoreId(String storeId,onNotificationsListFound listFound) {
		if (InventaSdk.getNotificationApiHelper() != null)
			InventaSdk.getNotificationApiHelper().getNotificationsListByStoreId(storeId, listFound);
	}
    /**
     * actionType is passed through unchanged; NOTIFICATION_ACTION_EXIT,
     * NOTIFICATION_ACTION_IN_STORE and NOTIFICATION_ACTION_ENTER are the action names this class
     * defines.
     */
    public static void getNotificationsDetailsByGeozoneIdFilteredByActionType(String geozoneId,String actionType,onNotificationsListFound listFound)
    {
        if (InventaSdk.getNotificationApiHelper() != null)
            InventaSdk.getNotificationApiHelper().getNotificationsDetailsByGeozoneIdFilteredByActionType(geozoneId,actionType, listFound);

    }
	public static void getNotificationsDetailsByEzoneIdFilteredByActionType(String ezoneId,String actionType, onNotificationsListFound listFound)
	{
		if (InventaSdk.getNotificationApiHelper() != null)
			InventaSdk.getNotificationApiHelper().getNotificationsDetailsByEzoneIdFilteredByActionType(ezoneId,actionType, listFound);

	}

	/**
	 * Listener overload of the string-returning getNotificationsDetailsByEzoneId above; the result
	 * goes to listFound instead of being returned.
	 */
	public static void getNotificationsDetailsByEzoneId(String ezoneId,onNotificationsListFound listFound)
	{
		if(InventaSdk.getNotificationApiHelper()!=null)
			InventaSdk.getNotificationApiHelper().getNotificationsDetailsByEzoneId(ezoneId,listFound);
	}

	public static void getNotificationsDetailsByStoreIdFilteredByActionType(String storeId,String actionType,onNotificationsListFound listFound)
	{
		if (InventaSdk.getNotificationApiHelper() != null)
            InventaSdk.getNotificationApiHelper().getNotificationsDetailsByStoreIdFilteredByActionType(storeId,actionType, listFound);
	}
	/**
	 * Listener overload of the string-returning getNotificationsDetailsByGzoneId above; the result
	 * goes to listFound instead of being returned.
	 */
	public static void getNotificationsDetailsByGzoneId(String gzoneId,onNotificationsListFound listFound) {
		if (InventaSdk.getNotificationApiHelper() != null)
			InventaSdk.getNotificationApiHelper().getNotificationsDetailsByGzoneId(gzoneId,listFound);
	}

	/**
	 * Hands a received FCM message to the API helper for display, and drops it silently when no
	 * helper is set. NotificationPushReciever calls this after its sender and login checks.
	 */
	public static void getFireBaseNotificationDisplay(RemoteMessage remoteMessage) {
		if(InventaSdk.getNotificationApiHelper()!=null)
			InventaSdk.getNotificationApiHelper().getFireBaseNotificationDisplay(remoteMessage);
	}
    public static void setNotificationInventoryUrl(String inventoryUrl)
    {
        // TextUtils.isEmpty is true for both null and "", so neither one overwrites a stored URL.
        // A non-empty value goes through the persistent string setter under INVENTORY_URL.
        if(!TextUtils.isEmpty(inventoryUrl)) {
            if (InventaSharedPreferences.getInstance() != null) {
                InventaSharedPreferences.getInstance().addPrefPersistentStringVal(INVENTORY_URL, inventoryUrl);
            }
        }
    }


    public static void setNotificationIcon(int iconResId)
    {
        // Nothing is written if getInstance() returns null; otherwise the id goes through the
        // persistent int setter.
        if(InventaSharedPreferences.getInstance()!=null)
        InventaSharedPreferences.getInstance().addPrefPersistentIntVal(ICON_RESOURCE_IDENTIFIER,iconResId);
    }
}
