/*
 * Holds the library's shared constants: the log tag prefix, array indexes for coordinates, event
 * and preference key names, remote API base addresses, limits and intervals, and notification ids.
 */
package proto.inventa.cct.com.inventalibrary.utils;

public class Constants {

    /**
     * The trailing space separates this prefix from the class name that each class appends to
     * build its own tag.
     */
    public static final String LOG_TAG = "inventa ";

    /**
     * Index of the latitude in a two-element coordinate array; the longitude sits at index 1.
     */
    public static final int ARRAY_LATITUDE_POS = 0;
    public static final int ARRAY_LONGITUDE_POS = 1;


    public static final String NP_ERROR_STRING = "Null pointer Error";


    public static final String GEOZONE_UPDATE = "GEOZONE_UPDATE";
    public static final String EZONE_UPDATE = "EZONE_UPDATE";
    public static final String GEOZONE_NOTIFICATION = "GZONE_NOTIFICATION";
    public static final String STORE_NOTIFICATION = "STORE_NOTIFICATION";
    public static final String LATLONG_SEPARATOR = ",";
    public static final String DEFAULT_NAME = "User";
    public static final String STORE_UPDATE = "STORE_UPDATE";
    public static final String REG_NONE = "reg_none";
    public static final String GEO_FENCES_REGISTERED = "GeoFenceRegistered";
    /**
     * A long value given as the Realm schema version.
     */
    public static final long REALM_SCHEMA_VERSION = 4;
    /**
     * Equals 300 minutes, which is 5 hours.
     */
    public static final long SYNC_FREQUENCY_IN_MINS= 5*60;


    public static final String SENDER_ID = "YOUR_FCM_SENDER_ID";
    public static final String APP_NAME_IN_SNS = "SNSPushApp";



    public static final String SOCKET_URL = "https://platform.example/chat/";
    public static final String BASE_API_URL = "https://platform.example/api/";
    public static final String BASE_API_URL_INVENTORY = "https://inventory.example/";
    public static final String BASE_API_URL_ANALYTICS = "https://analytics.example/v1/";

    public static final String BASE_API_URL_USER_PROFILE_ANALYTICS = "https://analytics.example/";



    public static final int API_LIMIT_VALUE = 100;
    public static final String ZONE_VISIT_TIME_CONFIG = "zone_visit_time";
    public static final int GEOFENCES_REGISTARTION_COUNT = 15;

    public static final long LOCATION_UPDATE_TIME_INTERVAL_MINS= 15;
    public static final long LOCATION_UPDATE_FATEST_TIME_INTERVAL_MINS= 25;

    public static final String LAST_UPDATE_LOCATION_TIME = "LAST_UPDATE_LOCATION_TIME";

    /////////////// Inventa shared Preferences KEYS
    public static final String PREF_NAME_PERSISTENT = "inventa_pref_persistent";
    /**
     * Name of a preferences file, kept apart from the persistent file named above.
     */
    public static final String PREF_NAME = "inventa_pref";

    public static final String MANAGER_UUIDS ="ManagerUuid";
    public static final String STOREMANAGER_UUIDS_FOR_SCAN = "UuidsForScan";


    public static final String COGNITO_POOL_ID = "YOUR_COGNITO_POOL_ID";
    public static final String BUCKET_NAME = "example-lib-logs";

    public static final String USER_DOES_NOT_EXIST = "USER_DOES_NOT_EXIST";


    public static final String FCM_TOKEN_KEY ="fcmDeviceToken";

    /**
     * Preference key for the advertising state; P2PDialogActivity stores false under it when the
     * beacon is stopped.
     */
    public static final String ADVERTISING = "advertising";

    public static final int GEOFENCE_FOREGROUND_NOTIFICATION_ID = 17;
    public static final int P2P_NOTIFICATION_FORGROUND_SERVICE = 18;
    public static final String START_ADVERTISING = "START_ADVERTISING";

    public static final String HEALTH_CHECK_SCANNING_STATUS = "health_check_scanning_status";
    public static final String HEALTH_CHECK_ADVERTISING_STATUS = "health_check_advertising_status";


    /**
     * Unlike the other entries these Strings are not final, so any code can reassign them at run
     * time and every later reader then sees the new value.
     */
    public static String userId = "p_id";
    public static String customerId = "customerId";
    public static String accessToken = "x-access-token";
    public static String refreshToken = "x-refresh-token";
    public static String tokenUpdateStatus = "tokenUpdateStatus";
    public static String username = "username";

    public static String bleState = "bleState";
    public static String bleAdapter = "bleAdapter";

    public static final String SYNC_ACCOUNT_STATUS ="sync_status";

    public static String mcvId = "inventa_mcv_id";
    public static String subscribedStores = "subscribed_stores";
    public static String notificationStatus = "inventa_notification_status";

    /**
     * Key name for the SDK's activation status.
     */
    public static final String ACTIVATE_STATUS = "inventa_sdk_activate_status";

}
