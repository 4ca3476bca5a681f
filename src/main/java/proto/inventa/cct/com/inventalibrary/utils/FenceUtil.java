/*
 * Decides when geofences should be unregistered and registered again, and schedules a limited
 * number of delayed retries. reRegisterFences reads the last registration time from preferences
 * and passes it to checkLastUpdatedTimeGreaterThanUpdateDuration; when that returns false, and
 * location permission is granted, it unregisters every fence and sets them up again.
 * updateFenceRegisteredTime and clearFenceRegisteredTime write and remove that stored time.
 * Retries are held in static state: a flag that allows only one pending retry at a time and a
 * counter that stops scheduling after MAX_RETRY_ATTEMPTS.
 */
package proto.inventa.cct.com.inventalibrary.utils;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.rest.HelperFactory;

public class FenceUtil
{


    private static FenceUtil instance = new FenceUtil();
    public static final String LOG_TAG = Constants.LOG_TAG + FenceUtil.class.getSimpleName();
    /**
     * True while a retry timer is pending; it blocks a second retry from being scheduled until the
     * first one fires.
     */
    private static boolean isFenceRetryScheduled = false;
    private static final int MAX_RETRY_ATTEMPTS = 3;
    /**
     * Counts retries scheduled since the class was loaded; nothing in this class lowers it.
     */
    private static int currentRetryAttempt = 0;

    private static final String LAST_REGISTERED_FENCES_TIME = "LAST_REGISTERED_FENCES_TIME";

    /**
     * This class provides methods and variables related to geofence logic
     */
    private FenceUtil() {

    }

    public static FenceUtil getInstance(){
        return instance;
    }

    /**
     *   Check time period between 4 and 10 am in morning and check difference of range is within 6 hrs , then skip registration
     *   else check if diff of time period is less than 24 hours
     *
     * @param mUpdatedTime last updated time
     * @return true if the last update is less than 24 hours old and no early re-registration is due
     */
    private boolean checkLastUpdatedTimeGreaterThanUpdateDuration(long mUpdatedTime){

        boolean result = false;

        // A time of 0 returns false without checking; reRegisterFences screens out 0 before
        // calling this method.
        if(mUpdatedTime!= 0) {
            LogHelper.d(LOG_TAG, "checkLastUpdatedTimeGreaterThanUpdateDuration ");


            long hourInMillis  = 60*60*1000;
            // The stored time is in the past, so diff is negative; integer division truncates
            // toward zero before abs, so 6.9 hours counts as 6.
            long diff = (mUpdatedTime  - System.currentTimeMillis());
            long diffhours = Math.abs(diff /hourInMillis);
            // The value TimeUtil.getCurrentTimeOfDay returns must parse as an int, or parseInt
            // throws NumberFormatException.
            int currenthour = Integer.parseInt(TimeUtil.getCurrentTimeOfDay(System.currentTimeMillis()));


            LogHelper.d(LOG_TAG, " currenthour = " + currenthour +  " difhour = " + diffhours);
            // The bounds are exclusive, so only the values 8 through 12 enter this branch.
            if(currenthour > 7 && currenthour < 13) // time period between 4 and 10 am in morning , update will be done in mute period
            {
                // Example: at value 9 with the last registration 7 hours ago, diffhours is 7 > 6,
                // so the method returns false and re-registration goes ahead.
                if(diffhours> 6) {
                    LogHelper.d(LOG_TAG, " Time period between 4 and 10 am in morning" + currenthour + " total time  diff hours " + diffhours);

                    return false;
                }
            }



            // Outside that window, for example 30 hours at value 15, 30 is not under 24, so the
            // method returns false and the fences are due again.
            if (diffhours < 24) {
                result = true;
                LogHelper.d(LOG_TAG, " return true checkLastUpdatedTimeGreaterThanUpdateDuration " + " mute_period24" +" total time diff =" + diff + " diff hours with mute : " + diffhours);
            }


        } else {
            LogHelper.d(LOG_TAG, " return false checkLastUpdatedTimeGreaterThanUpdateDuration" + " < expected period");
        }

        return result;
    }


    private void registerGeozonesAndEzones()
    {
        // Reset registration flag before setting up the fences again
        InventaSharedPreferences.getInstance().addPrefBoolVal(Constants.GEO_FENCES_REGISTERED, false);
        // Not guarded by a permission check here; reRegisterFences performs that check before its
        // own call, while the retry path calls this directly.
        HelperFactory.getGeoFencer().setupAllGeoFencesGeozone();

    }

    private void registerZones(){
        HelperFactory.getGeoFencer().setupAllGeoFencesGeozone();
    }

    private void retryFenceRegistrations() {

        LogHelper.d(LOG_TAG,  "*****  retryFenceRegistrations");
        EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.RETRY_FENCE_REGISTRATIONS),
                "RETRY_FENCE_REGISTRATIONS : RetryAttempt : "+currentRetryAttempt);
        // Cleared before registering, so a failure during this attempt can schedule the next
        // retry.
        isFenceRetryScheduled = false;
        registerGeozonesAndEzones();
    }

    public void clearAllFenceRegistrationStatus()
    {
       InventaSdk.getDiscoveryApiHelper().clearAllFenceRegistrationStatus();
    }

    public  void updateFenceRegisteredTime(){
        InventaSharedPreferences.getInstance().addPrefLongVal(LAST_REGISTERED_FENCES_TIME,System.currentTimeMillis());
        LogHelper.d(LOG_TAG, "  Registered Fence update time " + System.currentTimeMillis());
    }
    public void clearFenceRegisteredTime(){
        InventaSharedPreferences.getInstance().remove(LAST_REGISTERED_FENCES_TIME);
        LogHelper.d(LOG_TAG, " clearFenceRegisteredTime ");
    }


    public void reRegisterFences()
    {
        long updatedLastFenceRegisteredTime = InventaSharedPreferences.getInstance().getPrefLongVal(LAST_REGISTERED_FENCES_TIME,0L);
        LogHelper.d(LOG_TAG, "last fenced time =  " + updatedLastFenceRegisteredTime);

        // Runs only when a time is stored and the check reports it stale; with no stored time
        // nothing is re-registered here.
        if ((updatedLastFenceRegisteredTime!= 0)
                && (!checkLastUpdatedTimeGreaterThanUpdateDuration(updatedLastFenceRegisteredTime)))
        {
            LogHelper.d(LOG_TAG, "Last updated time greather than threshold ");

            // check location permission before re-registering GeoFence

            if (ContextCompat.checkSelfPermission(InventaSdk.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                LogHelper.d(LOG_TAG, "location permission not available ");

                EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.RE_REGISTER_FENCES_FAILED),
                        "RE_REGISTER_FENCES_FAILED"+ "Location Permission not available");

                return;
            }

            // Fences are set up again only after unregistering succeeds; if it fails, the old
            // fences stay and only a failure event is logged.
            if (HelperFactory.getGeoFencer().unregisterAllGeoFences()) {


                EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.RE_REGISTER_FENCES_SUCCESS),
                        "RE_REGISTER_FENCES_SUCCESS");

                registerGeozonesAndEzones();
                LogHelper.d(LOG_TAG, "** Re- register GeoFences successful ");
            } else {
                LogHelper.d(LOG_TAG, "Failed : Unable to deregister GeoFences");

                EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.RE_REGISTER_FENCES_FAILED),
                        "RE_REGISTER_FENCES_FAILED"+ "Unable to deregister GeoFences");
            }


        }
    }

    public void scheduleRetryFenceRegistrations()
    {

        if(!isFenceRetryScheduled)
        {
            LogHelper.d(LOG_TAG,  "*****  scheduleRetryFenceRegistrations : currentRetryAttempt : " + currentRetryAttempt);
            // After three scheduled retries, further calls return here without scheduling
            // anything.
            if(currentRetryAttempt >= MAX_RETRY_ATTEMPTS)
            {
                return;
            }
            // Waits 6 minutes on the RxJava io scheduler and then runs the retry on that thread.
            Completable.timer(6, TimeUnit.MINUTES, io.reactivex.schedulers.Schedulers.io())
                    .subscribe(() -> {
                        retryFenceRegistrations();
                    });
            // Set after subscribing; the 6-minute delay means the retry cannot clear the flag
            // before it is set here.
            isFenceRetryScheduled = true;
            currentRetryAttempt++;
            LogHelper.d(LOG_TAG,  "*****  added new  scheduleRetryFenceRegistrations  : currentRetryAttempt" + currentRetryAttempt);
        }else{
            LogHelper.d(LOG_TAG,  "***** Already added  scheduleRetryFenceRegistrations");
        }
    }
}
