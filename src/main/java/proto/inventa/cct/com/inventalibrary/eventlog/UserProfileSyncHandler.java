/*
 * Map step of the user-profiling upload chain, applied to the server's reply for one batch. A true
 * status marks the sent profile entries as synced through EventLogDao. A false status records a
 * sync-failed analytics event that includes the entry count.
 */
package proto.inventa.cct.com.inventalibrary.eventlog;

import java.util.List;

import proto.inventa.cct.com.inventalibrary.eventlog.dao.EventLogDao;
import proto.inventa.cct.com.inventalibrary.eventlog.model.EventLogModel;
import proto.inventa.cct.com.inventalibrary.models.AnalyticsApiResponse;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

import rx.functions.Func1;

/**
 * This class updates User Profiling Analytics events log sync status once data sync
 * success
 */

final class UserProfileSyncHandler implements Func1<AnalyticsApiResponse, AnalyticsApiResponse> {

        /**
         * The filtered window that was serialized for this request; only these entries get the
         * synced flag.
         */
        private final List<EventLogModel> profileLogs ;

        public UserProfileSyncHandler(List<EventLogModel> profileLogs) {
            this.profileLogs = profileLogs;
        }

        @Override
        public AnalyticsApiResponse call(AnalyticsApiResponse inventoryAPIResponse) {

            LogHelper.d(AnalyticsUploader.LOG_TAG," mapping");
            LogHelper.d(AnalyticsUploader.LOG_TAG, " MAP inventoryAPIResponse map = " + inventoryAPIResponse.toString());

            if(inventoryAPIResponse.getStatus()) {

                LogHelper.d(AnalyticsUploader.LOG_TAG, " Analytics Data Synced SUCCESS ");
                EventLogDao.updateSyncedStatus(profileLogs);

            } else {

                LogHelper.d(AnalyticsUploader.LOG_TAG, " Analytics Data Synced FAILED ");
                EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.ANALYTICS_DATA_SYNC_FAILED),
                        "ANALYTICS_DATA_SYNC_FAILED server sent status - false " +
                                ",Size " + profileLogs.size());
            }
            // A false status leaves the entries unmarked but still returns the reply, so
            // AnalyticsUploader's onNext advances to the next window either way.
            return inventoryAPIResponse;
        }
    }
