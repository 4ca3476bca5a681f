/*
 * Runs one background pass each time Android's sync framework calls onPerformSync, which hands
 * control to runSyncCycle. The cycle first logs an analytics event, then runs InventaSync's sync
 * actions only when the cached SDK activation status is true. After that, whether or not the SDK
 * is active, a user whose profile has the store manager role gets an advertising health-check
 * event. The cycle also stores health-check flags in shared preferences, tears down P2P and
 * enables the store manager health check. Failures of type InventaFault332 are caught and counted
 * as I/O errors in the SyncResult.
 */
package proto.inventa.cct.com.inventalibrary;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.sync.InventaSync;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

public class InventaSyncAdapter extends AbstractThreadedSyncAdapter {

    private final String logTag = "inventa " + InventaSyncAdapter.class.getSimpleName();

    public InventaSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        // Only InventaFault332 is caught; it is logged and recorded as a soft error so the sync is
        // retried. Any other runtime exception still leaves onPerformSync.
        try {
            LogHelper.d(logTag, "onPerformSync ");
            runSyncCycle();
        } catch (InventaFault332 e) {
            LogHelper.i(logTag, "onPerformSync failed: " + e);
            syncResult.stats.numIoExceptions++;
        }
    }

    private void runSyncCycle() {
        LogHelper.d(logTag, "performSyncActions ");
        EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.SYNC_SERVICE), "SYNC_SERVICE ");

        // When deactivated, only an analytics event is logged and sync actions are skipped; the
        // store manager block below still runs either way.
        if(InventaSdk.getActionvationStatus()) {
            EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.GET_CACHED_SDK_ACTIVATION_STATUS), "ACTIVATE");
            InventaSync.getInstance().performSyncActions();
        }else{
            EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.GET_CACHED_SDK_ACTIVATION_STATUS), "DEACTIVATE");
        }

        if (ProfileHelper.isStoreManagerRoleProfile(ProfileHelper.getUserId())) {

            // storeDataModel may be null; then neither health-check event is logged, but the
            // preference writes, P2P teardown and health-check enabling below still happen.
            StoreDataModel storeDataModel = InventaSdk.getRealmDataHelper()
                    .getStoreDataModelByProfileId(ProfileHelper.getUserId());
            // Defaults to false when no "advertising" value was ever stored, which selects the
            // "false" health-check branch.
            boolean advertisingActionvationStatus = InventaSharedPreferences.getInstance()
                    .getPrefBoolVal("advertising",false);

            // Both branches pass identical arguments except the status string, which always
            // mirrors advertisingActionvationStatus.
            if (advertisingActionvationStatus) {
                if (storeDataModel != null) {
                    EventLogHelper.createHealthCheckEvent(String.valueOf(EventLogHelper.EventType.HEALTHCHECK), "true","","","SOFTMODULESTATUS",storeDataModel.getSt_id(),"","healthcheck_start");
                }
            } else {
                if (storeDataModel != null) {
                    EventLogHelper.createHealthCheckEvent(String.valueOf(EventLogHelper.EventType.HEALTHCHECK), "false","","","SOFTMODULESTATUS",storeDataModel.getSt_id(),"","healthcheck_start");
                }
            }

            // The scanning status is overwritten with false on every store manager cycle, whatever
            // value it held before.
            InventaSharedPreferences.getInstance().addPrefBoolVal("health_check_advertising_status",advertisingActionvationStatus);
            InventaSharedPreferences.getInstance().addPrefBoolVal("health_check_scanning_status",false);

            // P2P is destroyed before the store manager health check is enabled, each time this
            // branch runs.
            InventaSdk.destroyP2P();
            InventaSdk.getInstance().enableStoreManagerHealthCheck();
        }

    }

    @Override
    public void onSecurityException(Account account, Bundle extras, String authority,
                                    SyncResult syncResult) {
        // Base handling runs first; the extras bundle is only logged afterward.
        super.onSecurityException(account, extras, authority, syncResult);

        LogHelper.i(logTag, "onSecurityException Extras: " + extras);
    }

    @Override
    public void onSyncCanceled() {
        // Only InventaFault332 is swallowed here.
        try {
            // If the superclass call throws InventaFault332, the log line below is skipped and the
            // method returns without any trace.
            super.onSyncCanceled();

            LogHelper.i(logTag, "onSyncCanceled");
        } catch (InventaFault332 e) {
        }
    }

}
