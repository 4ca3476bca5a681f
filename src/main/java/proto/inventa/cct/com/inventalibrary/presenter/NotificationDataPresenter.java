/*
 * Relays notification queries to a NotificationDataListSource: matching notifications for an
 * engagement zone, geo zone or in-store visit, notification lists and detail strings by zone,
 * store, id or time period, bulk reloads, and display of a Firebase RemoteMessage. Most methods
 * call the source only when it is present and otherwise do nothing or return a default (null,
 * false or ""). The geo zone and in-store matching queries take the source's returned list and
 * choose here which callback method to invoke; the others hand the callback to the source and
 * leave reporting to it. Guards using TextUtils.isEmpty also skip the call when the id is null or
 * empty.
 */
package proto.inventa.cct.com.inventalibrary.presenter;

import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import proto.inventa.cct.com.inventalibrary.datasource.NotificationDataListSource;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.models.NotificationModel;
import proto.inventa.cct.com.inventalibrary.notification.NotificationHelper;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

/**
 * Presenter that delegates to a {@link NotificationDataListSource}.
 */

public class NotificationDataPresenter {
	
	private final String LOG_TAG = "inventa " + NotificationDataPresenter.class.getSimpleName();
	/**
	 * Set once in the constructor; when null, callback methods either report "Null pointer Error"
	 * or stay silent, depending on the method.
	 */
	private NotificationDataListSource notificationListSource;
	
	
	public NotificationDataPresenter(NotificationDataListSource notificationDataListSource, RxSchedulerConfiguration rxSchedulerConfiguration, InternetConnection internetConnection) {
		this.notificationListSource = notificationDataListSource;
	}
	
	/**
	 * Clears all the stored data from {@link NotificationDataListSource}.
	 */
	public void clearStoreDataModelsListFromRealm() {
		notificationListSource.clearRealmData();
	}
	
	/*
	 *  API to get the list of matching notifications for an ezone and action
	 */
	public void getMatchingNotificationForEid(String eZoneId, String action, NotificationHelper.onMatchingNotificationsFound callback) {
		if (notificationListSource != null) {
			// The callback goes to the source, so whether found or error fires is up to the
			// source; only the missing-source case is reported here.
			notificationListSource.getMatchingNotificationForEid(eZoneId, action, callback);
		} else {
			callback.onNotificationsError("Null pointer Error");
		}
	}
	
	/*
	 *  API to get the list of matching notifications for a geozone and action
	 */
	public void getMatchingNotificationForGid(String gZoneId, String action, NotificationHelper.onMatchingNotificationsFound callback) {
		if (notificationListSource != null) {
			// The matches come back as a return value, and the callback is also handed to the
			// source.
			List<NotificationModel> notificationModels = notificationListSource.getMatchingNotificationForGid(gZoneId, action, callback);
			// An empty result and a missing source both end in onNotificationsError with the same
			// message. Example: the source returns 2 models, onNotificationsFound receives both
			// and the method returns before the error line.
			if (notificationModels.size() > 0) {
				callback.onNotificationsFound(notificationModels);
				// Without this return the error callback below would also fire after a successful
				// match.
				return;
			}
		}
		callback.onNotificationsError("Null pointer Error");
	}
	
	public void getLastGeoZoneNotification(NotificationHelper.onNotificationsListFound callback) {
		if (notificationListSource != null) {
			notificationListSource.getLastGeoZoneNotification(callback);
		}
	}
	
	public void getInStoreNotificationByStoreId(String storeId, NotificationHelper.onMatchingNotificationsFound callback) {
		if (notificationListSource != null) {
			List<NotificationModel> notificationModels = notificationListSource.getMatchingNotificationForInStore(storeId, callback);
			LogHelper.d(LOG_TAG, " getInStoreNotificationByStoreId :  " +  storeId +   " Notifs FOUND = "  + notificationModels.size());
			// Unlike the geo zone query, an empty result here calls no callback at all; it only
			// records an event, and onNotificationsError is used solely when no source exists.
			if (notificationModels.size() > 0) {
				callback.onNotificationsFound(notificationModels);
			} else {
				// The event type is passed as the enum constant's string form, the storeId goes in
				// the fourth argument, and the remaining fields are left empty.
				EventLogHelper.createNotificationEvent(String.valueOf(EventLogHelper.EventType.NOTIF_INSTORE_NOT_MATCHED), "", "NOTIF_INSTORE_NOT_MATCHED", storeId, "", "", "");
			}
		} else {
			callback.onNotificationsError("Null pointer Error");
		}
	}
	
	public void getNotificationsListByEzoneId(String eZoneId, NotificationHelper.onNotificationsListFound callback) {
		if (notificationListSource != null) {
			notificationListSource.getNotificationsListByEzoneId(eZoneId, callback);
		}
	}
	
	public void getNotificationsListByGzoneId(String gZoneId, NotificationHelper.onNotificationsListFound callback) {
		if (notificationListSource != null) {
			notificationListSource.getNotificationsListByGzoneId(gZoneId, callback);
		}
	}
	
	public void getNotificationsListByStoreId(String storeId, NotificationHelper.onNotificationsListFound callback) {
		if (notificationListSource != null) {
			notificationListSource.getNotificationsListByStoreId(storeId, callback);
		}
	}
	
	public void getNotificationsModelsForGeoZones(boolean refreshRealm, boolean registeredOnly, boolean forceCallBack) {
		if(notificationListSource != null) {
			// The three caller flags pass through unchanged alongside the current time in
			// milliseconds, read at the moment of the call.
			notificationListSource.getAllNotificationModelsByGid(refreshRealm, registeredOnly, System.currentTimeMillis(), forceCallBack);
		}
	}
	
	public void getNotificationsModelsForStoreId(String storeId, boolean refreshRealm) {
		// TextUtils.isEmpty treats both null and "" as empty, so either skips the reload.
		if (!TextUtils.isEmpty(storeId) && notificationListSource != null) {
			notificationListSource.getAllNotificationModelsByStoreId(storeId, refreshRealm);
		}
	}
	
	public void getNotificationsModelsForStores(boolean refreshRealm, boolean registeredOnly, boolean forceCallBack) {
		if(notificationListSource != null) {
			notificationListSource.getAllNotificationModelsByStores(refreshRealm, registeredOnly, System.currentTimeMillis(), forceCallBack);
		}
	}
	
	public void getAllNotifications(NotificationHelper.onNotificationsListFound callback) {

		if(notificationListSource != null) {
			notificationListSource.getAllNotifications(callback);
		}

	}

	/* Find the Notifications for an Ezone, and filter it by specified actionType.
	*/
	public void getNotificationsDetailsByEzoneIdFilteredByActionType(String eZoneId, String actionType, NotificationHelper.onNotificationsListFound callback) {
		if (notificationListSource != null) {
			notificationListSource.getNotificationsDetailsByEzoneIdFilteredByActionType(eZoneId, actionType, callback);
		}
	}

	/* Find the Notifications for geoZone, and filter it by specified actionType.
	   */
	public void getNotificationsDetailsByGeozoneIdFilteredByActionType(String geoZoneId, String actionType, NotificationHelper.onNotificationsListFound callback) {
		if (notificationListSource != null) {
			notificationListSource.getNotificationsDetailsByGeozoneIdFilteredByActionType(geoZoneId, actionType,callback);
		}
	}
	
	
	public void getNotificationsDetailsByEzoneId(String eZoneId, NotificationHelper.onNotificationsListFound callback) {
		if (notificationListSource != null) {
			notificationListSource.getNotificationsDetailsByEzoneId(eZoneId, callback);
		}
	}
	
	public void getNotificationsDetailsByGzoneId(String gZoneId, NotificationHelper.onNotificationsListFound callback) {
		if (notificationListSource != null) {
			notificationListSource.getNotificationsDetailsByGzoneId(gZoneId, callback);
		}
	}
	
	public void getNotificationsDetailsByTimePeriod(int period, String type, NotificationHelper.onNotificationsListFound callback) {
		if (notificationListSource != null) {
			notificationListSource.getNotificationsDetailsByTimePeriod(period, type, callback);
		}
	}

	public void getFireBaseNotificationDisplay(RemoteMessage remoteMessage) {
		if(notificationListSource != null) {
			// With no source the message is dropped and nothing is displayed.
			notificationListSource.getFireBaseNotificationDisplay(remoteMessage);
		}
	}
	
	public String getNotificationsDetailsByEzoneId(String eZoneId) {
		// Defaults to null, unlike the "" default of getNotificationsDetailsByNotificationId, so
		// callers must null-check when no source is present.
		String EZoneDetails = null;
		if (notificationListSource != null) {
			EZoneDetails = notificationListSource.getNotificationsDetailsByEzoneId(eZoneId);
		}
		return EZoneDetails;
	}
	
	public String getNotificationsDetailsByGzoneId(String gZoneId) {
		String GZoneDetails = null;
		if (notificationListSource != null) {
			GZoneDetails = notificationListSource.getNotificationsDetailsByGzoneId(gZoneId);
		}
		return GZoneDetails;
	}
	
	public String getNotificationsDetailsByNotificationId(String notificationId) {
		// Returns "" when the id is null or empty or no source exists; otherwise the source's
		// string is returned unchanged.
		String ezoneNotificationDetails = "";
		if (!TextUtils.isEmpty(notificationId) && notificationListSource != null) {
			ezoneNotificationDetails = notificationListSource.getNotificationsDetailsByNotificationId(notificationId);
		}
		return ezoneNotificationDetails;
	}
	
	public String findStoreIdForInstoreProfileDiscovered(String gZoneId) {
		// Null when no source is present; the geo zone id is not checked for emptiness.
		String storeId = null;
		if (notificationListSource != null) {
			storeId = notificationListSource.findStoreIdForInstoreProfileDiscovered(gZoneId);
		}
		return storeId;
	}
	
	public String getNotificationsDetailsByStoreId(String storeId) {
		String storeDetails = null;
		if (notificationListSource != null) {
			storeDetails = notificationListSource.getNotificationsDetailsByStoreId(storeId);
		}
		return storeDetails;
	}

	public void getNotificationsDetailsByStoreIdFilteredByActionType(String storeId, String actionType, NotificationHelper.onNotificationsListFound callback) {
		if (!TextUtils.isEmpty(storeId) && notificationListSource != null) {
			notificationListSource.getNotificationsDetailsByStoreIdFilteredByActionType(storeId, actionType, callback);
		}
	}
	
	public boolean isInstoreVisitedBeforeEzoneExit(String ezone) {
		// False whenever the zone id is empty or the source is absent, so those cases read the
		// same as not visited.
		boolean visited = false;
		if (!TextUtils.isEmpty(ezone) && notificationListSource != null) {
			visited = notificationListSource.isInstoreVisitedBeforeEzoneExit(ezone);
		}
		return visited;
	}
	
	public String getInstoreVisitedListBeforeEzoneExit(String ezone) {
		// Null under the same conditions that make isInstoreVisitedBeforeEzoneExit return false.
		String inStoreIds = null;
		if (!TextUtils.isEmpty(ezone) && notificationListSource != null) {
			inStoreIds = notificationListSource.getInstoreVisitedListBeforeEzoneExit(ezone);
		}
		return inStoreIds;
	}
	
}
