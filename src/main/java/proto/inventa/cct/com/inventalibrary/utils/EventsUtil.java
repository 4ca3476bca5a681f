/*
 * Runs a purge of stale event data when the last stored purge time is missing or more than
 * HOURS_TO_DELETE_BEFORE hours old. The purge time is kept in shared preferences under
 * LAST_DATA_PURGED_TIME; a missing entry reads back as 0. clearStaleEventsData does not write that
 * time, so callers use updateDataPurgedTime to record a purge and clearDataPurgedTime to force the
 * next check to purge.
 */
package proto.inventa.cct.com.inventalibrary.utils;

import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;

public class EventsUtil
{


    private static EventsUtil instance = new EventsUtil();

    private static final String TAG = Constants.LOG_TAG + EventsUtil.class.getSimpleName() ;

    /**
     * Purge interval in hours; it is public and not final, so other code can change the interval.
     */
    public static int HOURS_TO_DELETE_BEFORE = 72;
    private static final String LAST_DATA_PURGED_TIME = "LAST_DATA_PURGED_TIME";

    public static EventsUtil getInstance(){
        return instance;
    }

    public  void clearStaleEventsData() {


            long updatedLastDataPurgedTime = getDataPurgedTime();


        // A stored time of 0 means no purge was ever recorded, which leads to the unconditional
        // purge in the else branch.
        if (updatedLastDataPurgedTime != 0) {


        // 72*60*60*1000 = 259,200,000 ms, well within int range, so the int product does not
        // overflow before it is widened.
        long diffhoursInMillis  = HOURS_TO_DELETE_BEFORE*60*60*1000;   // purge interval in millis
        long diff = System.currentTimeMillis() - updatedLastDataPurgedTime;      // time since we delete data from local DB


            LogHelper.d(TAG, " clearStaleEventsData  diff = " + diff + " lastpurgedtime = " + updatedLastDataPurgedTime);
            // Example: a purge 100 hours ago gives diff of about 360,000,000 ms, which exceeds
            // 259,200,000, so the data is purged; one 10 hours ago does not.
            if (diff > diffhoursInMillis) {
                 // purge data older than HOURS_TO_DELETE_BEFORE
                EventLogHelper.getInstance().clearStaleEventData();
                LogHelper.d(TAG, " Purge Analytics data ");

            } else {

                LogHelper.d(TAG, " clearStaleEventsData NOT required diff = " + diff + "  diffHoursRequired   = " + diffhoursInMillis);
            }
        } else {
            // no purge time stored yet, so run to clean old data
            EventLogHelper.getInstance().clearStaleEventData();

        }
    }

    public long getDataPurgedTime() {
        long lastDataPurgedTime = InventaSharedPreferences.getInstance().getPrefLongVal(LAST_DATA_PURGED_TIME,0L);
        LogHelper.d(TAG, "getDataPurgedTime =  " + lastDataPurgedTime);
        return lastDataPurgedTime;
    }


    public void updateDataPurgedTime(){

        InventaSharedPreferences.getInstance().addPrefLongVal(LAST_DATA_PURGED_TIME,System.currentTimeMillis());
        LogHelper.d(TAG, "  updateDataPurgedTime  : " + System.currentTimeMillis());
    }
   public void clearDataPurgedTime(){
       InventaSharedPreferences.getInstance().remove(LAST_DATA_PURGED_TIME);
       LogHelper.d(TAG, " clear DataPurgedTime ");
   }





}
