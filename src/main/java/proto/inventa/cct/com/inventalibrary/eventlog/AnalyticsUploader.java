/*
 * Reads unsynced event-log entries from EventLogDao and posts them as JSON in windows of at most
 * 100 entries, for two streams: general analytics events and user-profiling visit events. Each
 * task loads its list into a field, resets the shared startValue/endValue window and sends the
 * first window. Every reply's onNext shifts the window by 100 and calls the same upload method
 * again until the list is used up. The profiling stream first drops open visits under 24 hours old
 * and visits no longer than the stored zone_visit_time threshold. Failed requests are retried
 * three times, then turned into an empty, completed stream.
 */
package proto.inventa.cct.com.inventalibrary.eventlog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.eventlog.dao.EventLogDao;
import proto.inventa.cct.com.inventalibrary.eventlog.model.EventLogModel;
import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;
import proto.inventa.cct.com.inventalibrary.models.AnalyticsApiResponse;
import proto.inventa.cct.com.inventalibrary.rest.RetrofitClientInstance;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.NetworkUtil;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * This class collects all the analytics events from DB and sends it to
 * API endpoint server and updates the DB entries as uploaded
 */

public class AnalyticsUploader {

    /**
     * Shared with the two sync handlers in this package for their log lines.
     */
    static final String LOG_TAG = "inventa " + AnalyticsUploader.class.getSimpleName();
    private static AnalyticsUploader analyticsUploaderInstance = null;

    // Analytics events data
    private List<EventLogModel> eventLogList;

    // User Profile events data
    private List<EventLogModel> userProfileLogDataList;

    /**
     * Half-open index window [startValue, endValue) into whichever list is being sent; both upload
     * tasks reset and advance these same two fields.
     */
    private int startValue = 0;
    private int endValue = 100;

    /**
     * Returns an empty string for a null or empty list or when Gson throws; otherwise returns the
     * Gson JSON array of the entries.
     */
    private static String createJsonStringFromRealmList(List<EventLogModel> eventLogModelList) {

        String jsonString = "";
        try {

            if(eventLogModelList!=null){
                if (eventLogModelList.size() > 0) {

                    jsonString = new Gson().toJson(eventLogModelList);
                }
            }

        }catch (Exception ex){

            ex.printStackTrace();
        }

        return jsonString;
    }

    /**
     * Creates one instance on the first call; the list fields and window counters live on it, so
     * every caller shares them.
     */
    public static AnalyticsUploader getInstance(){

        if(analyticsUploaderInstance == null){

            analyticsUploaderInstance = new AnalyticsUploader();
        }
        return analyticsUploaderInstance;
    }

    /**
     * Sends one window and chains the next one through the subscriber; the argument is only the
     * current window, while later windows are cut from the eventLogList field.
     */
    private void uploadAnalyticsEvents(final List<EventLogModel> eventLogModelList){

        String jsonData = createJsonStringFromRealmList(eventLogModelList);

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonData);

        RetrofitAPIService retrofitAPIService =  RetrofitClientInstance.getRetrofitAnalyticsInstance().
                create(RetrofitAPIService.class);

        // Subscribed on an IO thread, so the request and the AnalyticsSyncHandler map, which
        // writes the DAO, run there before observeOn moves onNext to another IO worker; once the
        // third retry also fails, onErrorResumeNext swaps the error for an empty observable, so
        // the chain completes and no later window is sent in this run.
        retrofitAPIService.getAnalyticsObservable(jsonBody)
                .subscribeOn(Schedulers.io())
                .map(new AnalyticsSyncHandler(eventLogModelList))
                .observeOn(Schedulers.io())
                .doOnError(throwable -> {

                    // This handler sits above retry(3), so it runs on every failed attempt, up to
                    // four times for one window, and each retry resubscribes and repeats the
                    // request.
                    LogHelper.d(LOG_TAG," analytics APIResponse error " + throwable.getLocalizedMessage());

                    EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.ANALYTICS_DATA_SYNC_FAILED),
                            "ANALYTICS_DATA_SYNC_FAILED error " +throwable.getLocalizedMessage());

                }).retry(3)
                .onErrorResumeNext(rx.Observable.empty())
                .subscribe(new Subscriber<AnalyticsApiResponse>() {
                    @Override
                    public void onCompleted() {
                        LogHelper.d(LOG_TAG," onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogHelper.d(LOG_TAG," onError "+e.getLocalizedMessage());

                        EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.ANALYTICS_DATA_SYNC_FAILED),
                                "ANALYTICS_DATA_SYNCED Size " + eventLogModelList.size());

                    }

                    @Override
                    public void onNext(AnalyticsApiResponse analyticsAPIResponse) {

                        LogHelper.d(LOG_TAG," onNext");
                        List<EventLogModel> uploadList = new ArrayList<>();
                        // Runs after every reply, whatever its status. Example with 250 entries:
                        // the first send covered indices 0 to 99. This call moves the window to
                        // 100..200 and, since 200 < 250, sends 100 to 199. The next call moves it
                        // to 200..300 and, as 300 ≥ 250 but 200 < 250, sends 200 to 249. The call
                        // after that finds both bounds past the end and stops.
                        startValue += 100;
                        endValue += 100;

                        if(endValue < eventLogList.size()){

                            for (int i = startValue; i < endValue; i++) {
                                uploadList.add(eventLogList.get(i));
                            }

                        } else if (startValue < eventLogList.size()) {

                            for (int i = startValue; i < eventLogList.size(); i++) {
                                uploadList.add(eventLogList.get(i));
                            }
                        } else {
                            // The window starts past the end of the list, so the recursion ends
                            // here.
                            return;
                        }
                        uploadAnalyticsEvents(uploadList);
                    }
                });
    }

    private void uploadUserProfilingEvents(final List<EventLogModel> eventLogModelList){

        // Same windowed chain as uploadAnalyticsEvents, but against the user-profile Retrofit
        // instance and endpoint, with UserProfileSyncHandler marking the sent entries.
        String jsonData = createJsonStringFromRealmList(eventLogModelList);

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonData);

        RetrofitAPIService retrofitAPIService =  RetrofitClientInstance.getRetrofitUserProfileAnalyticsInstance().
                create(RetrofitAPIService.class);


        retrofitAPIService.getUserProfilingAnalyticsObservable(jsonBody)
                .subscribeOn(Schedulers.io())
                .map(new UserProfileSyncHandler(eventLogModelList))
                .observeOn(Schedulers.io())
                .doOnError(throwable -> {

                    LogHelper.d(LOG_TAG," analytics APIResponse error " + throwable.getLocalizedMessage());
                    EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.ANALYTICS_DATA_SYNC_FAILED),
                            "ANALYTICS_DATA_SYNC_FAILED error " +throwable.getLocalizedMessage());

                }).retry(3)
                .onErrorResumeNext(rx.Observable.empty())
                .subscribe(new Subscriber<AnalyticsApiResponse>() {
                    @Override
                    public void onCompleted() {
                        LogHelper.d(LOG_TAG," onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogHelper.d(LOG_TAG," onError "+e.getLocalizedMessage());

                        EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.ANALYTICS_DATA_SYNC_FAILED),
                                "ANALYTICS_DATA_SYNCED Size " + eventLogModelList.size());

                    }

                    @Override
                    public void onNext(AnalyticsApiResponse analyticsAPIResponse) {

                        LogHelper.d(LOG_TAG," onNext");
                        List<EventLogModel> uploadList = new ArrayList<>();
                        // With fewer than 100 kept entries the whole filtered list was sent, so
                        // startValue 100 is already past the end and the final branch below
                        // returns.
                        startValue += 100;
                        endValue += 100;

                        // Windows sent from here come from the list already passed through the
                        // 24 h and visit-threshold checks.
                        if(endValue < userProfileLogDataList.size()){

                            for (int i = startValue; i < endValue; i++) {
                                uploadList.add(userProfileLogDataList.get(i));
                            }

                        } else if (startValue < userProfileLogDataList.size()) {

                            for (int i = startValue; i < userProfileLogDataList.size(); i++) {
                                uploadList.add(userProfileLogDataList.get(i));
                            }
                        } else {
                            return;
                        }
                        uploadUserProfilingEvents(uploadList);
                    }
                });

    }

    /*
     * Analytics events upload Task
     */
    public void uploadAnalyticsEventLogs(){

        // Nothing is read or sent when NetworkUtil reports no connection.
        if(NetworkUtil.isInternetAvailable(InventaSdk.getContext(),false)) {

            LogHelper.d(LOG_TAG," uploadAnalyticsEventLogs");

            /*
             * get all the non synced logs data from Eventlog DB table
             */
            eventLogList = EventLogDao.getLogDataModelListNonSynced();

            // The DAO read just above is outside this try, so anything it throws reaches the
            // caller; a null or empty result only logs.
            try {
                if (eventLogList != null) {
                    if (eventLogList.size() > 0) {

                        LogHelper.d(LOG_TAG, " uploadAnalyticsEventLogs eventLogList Non synced size " + eventLogList.size());

                        // Reset before each run because an earlier chain may have left the window
                        // anywhere; onNext continues from these values.
                        startValue = 0;
                        endValue = 100;
                        List<EventLogModel> uploadList;

                        // With fewer than 100 entries the field list itself is sent; otherwise
                        // indices 0 to 99 are copied, so 250 entries send 0 to 99 first.
                        if (eventLogList.size() < 100) {
                            uploadList = eventLogList;
                        } else {

                            uploadList = new ArrayList<>();

                            for (int i = startValue; i < endValue; i++) {
                                uploadList.add(eventLogList.get(i));
                            }
                        }

                        uploadAnalyticsEvents(uploadList);

                    } else {

                        LogHelper.d(LOG_TAG," uploadAnalyticsEventLogs : NO data to Sync " );
                    }
                } else {

                    LogHelper.d(LOG_TAG," uploadAnalyticsEventLogs : NO data to Sync " );
                }

            } catch (OutOfMemoryError | Exception e) {

                // Prints failures from building the first window and from the synchronous start of
                // the request (JSON, Retrofit setup, subscribe); failures after that are handled
                // inside the Rx chain.
                e.printStackTrace();
            }
        }
    }

    /*
     * User Profiling Analytics events upload Task
     */
    public void uploadUserProfilingEvents(){

        if(NetworkUtil.isInternetAvailable(InventaSdk.getContext(),false)) {

            LogHelper.d(LOG_TAG," uploadAnalyticsEventLogs");

            // Stored in the field before filtering because onNext later cuts its windows from this
            // same, filtered list.
            userProfileLogDataList = EventLogDao.getUserProfileLogDataModelListNonSynced();

            try {

                if (userProfileLogDataList != null) {

                    if (userProfileLogDataList.size() > 0) {

                        LogHelper.d(LOG_TAG, " uploadAnalyticsEventLogs eventLogList Non synced size " + userProfileLogDataList.size());

                        startValue = 0;
                        endValue = 100;
                        List<EventLogModel> uploadList;

                        if (userProfileLogDataList.size() < 100) {

                            Iterator<EventLogModel> iterator = userProfileLogDataList.iterator();

                            while ((iterator.hasNext())) {

                                EventLogModel model = iterator.next();

                                // Entry times are compared with System.currentTimeMillis, so they
                                // are read as epoch milliseconds; the 24-hour limit is 86,400,000
                                // ms, so an open visit entered 3 hours ago is removed and one
                                // entered 30 hours ago is kept.
                                if(model.getClient_timestamp_exit() == 0L){

                                    // Yet to exit - entries younger than 24 hrs are dropped
                                    if((System.currentTimeMillis() - model.getClient_timestamp_entry()) < 24 * 60 * 60 *
                                            1000L) {

                                        // Removal goes through the iterator, so the DAO list
                                        // itself shrinks and later windows see only the kept
                                        // entries.
                                        iterator.remove();
                                    }

                                }else if(model.getClient_timestamp_exit() > 0L){

                                    // client exit timestamp available - visits not longer than the threshold are dropped
                                    long zoneVisitTimeThreshold = InventaSharedPreferences.getInstance().getPrefLongVal("zone_visit_time",0L);

                                    // Exit minus entry is compared directly with the stored
                                    // threshold. With zone_visit_time 300000, a visit of 300000 is
                                    // dropped and one of 300001 is kept; with the default 0, only
                                    // zero or negative durations are dropped. A negative exit time
                                    // matches neither branch, so that entry stays.
                                    if((model.getClient_timestamp_exit()-model.getClient_timestamp_entry())
                                            <= zoneVisitTimeThreshold) {

                                        iterator.remove();
                                    }

                                }
                            }


                            // If filtering emptied the list, the task ends without a request or a
                            // log line.
                            if (userProfileLogDataList.size() > 0) {

                                uploadList = userProfileLogDataList;
                            } else {
                                return;
                            }

                        } else {

                            // With 100 or more entries, the whole list is filtered in place
                            // and the first 100 remaining entries are sent.
                            Iterator<EventLogModel> iterator = userProfileLogDataList.iterator();


                            while ((iterator.hasNext())) {

                                EventLogModel model = iterator.next();

                                if(model.getClient_timestamp_exit() == 0L){

                                    // Yet to exit - entries younger than 24 hrs are dropped
                                    if((System.currentTimeMillis() - model.getClient_timestamp_entry()) < 24 * 60 * 60 * 1000L) {
                                        iterator.remove();
                                    }

                                }else if(model.getClient_timestamp_exit() > 0L){

                                    // client exit timestamps available - visits not longer than the threshold are dropped
                                    long zoneVisitTimeThreshold = InventaSharedPreferences.getInstance().getPrefLongVal("zone_visit_time",0L);
                                    if((model.getClient_timestamp_exit() - model.getClient_timestamp_entry()) <= zoneVisitTimeThreshold) {

                                        iterator.remove();
                                    }

                                }
                            }

                            // If filtering removed everything, no request is made. Later windows
                            // follow from onNext over the filtered list.
                            uploadList = new ArrayList<>(userProfileLogDataList.subList(0, Math.min(endValue, userProfileLogDataList.size())));
                            // The window is a copied subList, so it stays fixed while later
                            // windows read the field list; 150 entries with 40 removed leave 110,
                            // sending indices 0 to 99 now and 100 to 109 from onNext.
                            if (uploadList.size() > 0) {

                            } else {
                                return;
                            }
                        }

                        uploadUserProfilingEvents(uploadList);

                    } else {

                        LogHelper.d(LOG_TAG," uploadAnalyticsEventLogs : NO data to Sync " );
                    }
                } else {

                    LogHelper.d(LOG_TAG," uploadAnalyticsEventLogs : NO data to Sync " );
                }

            }catch (OutOfMemoryError | Exception ex){

                // As in the analytics task, failures are printed and the task ends; the DAO read
                // above is outside this try.
                ex.printStackTrace();
            }
        }
    }
}
