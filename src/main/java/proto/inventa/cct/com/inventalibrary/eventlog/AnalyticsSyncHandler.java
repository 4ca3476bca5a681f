/*
 * Map step of the analytics upload chain, applied to the server's reply for one batch. When the
 * status is true it marks exactly that batch as synced through EventLogDao. When the status is
 * false it records an ANALYTICS_DATA_SYNC_FAILED event that includes the batch size.
 */
package proto.inventa.cct.com.inventalibrary.eventlog;

import java.util.List;

import proto.inventa.cct.com.inventalibrary.eventlog.dao.EventLogDao;
import proto.inventa.cct.com.inventalibrary.eventlog.model.EventLogModel;
import proto.inventa.cct.com.inventalibrary.models.AnalyticsApiResponse;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

import rx.functions.Func1;

/**
 * This class updates Analytics events log sync status once data
 * sync success
 */

final class AnalyticsSyncHandler implements Func1<AnalyticsApiResponse, AnalyticsApiResponse> {

        /**
         * The same list that was serialized into the request body, so the synced flag is applied
         * to exactly what was sent.
         */
        private final List<EventLogModel> logs ;

        public AnalyticsSyncHandler(List<EventLogModel> logs) {
            this.logs = logs;
        }

        @Override
        public AnalyticsApiResponse call(AnalyticsApiResponse inventoryAPIResponse) {

            LogHelper.d(AnalyticsUploader.LOG_TAG," mapping");
            LogHelper.d(AnalyticsUploader.LOG_TAG, " MAP inventoryAPIResponse map = " + inventoryAPIResponse.toString());

            if(inventoryAPIResponse.getStatus()) {

                LogHelper.d(AnalyticsUploader.LOG_TAG, " Analytics Data Synced SUCCESS ");
                EventLogDao.updateSyncedStatus(logs);

            } else {

                LogHelper.d(AnalyticsUploader.LOG_TAG, " Analytics Data Synced FAILED ");
                EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.ANALYTICS_DATA_SYNC_FAILED),
                        "ANALYTICS_DATA_SYNC_FAILED server sent status - false " +
                                ",Size " + logs.size());
            }
            // The reply passes through unchanged in both cases, so the subscriber's onNext still
            // runs and moves on to the next window, while a rejected batch is left unmarked.
            return inventoryAPIResponse;
        }
    }
