/*
 * Exports the stored event log records to a new text file on external storage as background work,
 * then tells local listeners whether it worked. onHandleWork reads every record from EventLogDao,
 * writeEventsToFile opens a file named by getEventLogFile, and writeEventEntries appends one block
 * of "key : value" lines per record. The static succeeded flag is shared by all these steps: it is
 * reset at the start of each job, any step that fails clears it, and its final value picks which
 * broadcast action is sent.
 */
package proto.inventa.cct.com.inventalibrary.eventlog.service;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.chat.util.DateUtil;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.eventlog.dao.EventLogDao;
import proto.inventa.cct.com.inventalibrary.eventlog.model.EventLogModel;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.StorageUtil;

/**
 * An {@link JobIntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class ExternalFileWriter extends JobIntentService {

    /**
     * Unique job ID for this service.
     */
    private static final int JOB_ID = 1337;

    private static final String TAG = ExternalFileWriter.class.getSimpleName();
    public static final String ACTION_COMPLETE = "proto.inventa.cct.com.inventalibrary.eventlog.service.action.COMPLETE";
    public static final String ACTION_ERROR = "proto.inventa.cct.com.inventalibrary.eventlog.service.action.ERROR";

    /**
     * Shared outcome of the current job; any method here may set it to false, and onHandleWork
     * reads it last to choose ACTION_COMPLETE or ACTION_ERROR.
     */
    public static boolean succeeded = true;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        // All work goes under the one fixed JOB_ID, so JobIntentService runs the queued intents
        // one after another on its background thread; the intent's contents are never read.
        enqueueWork(context, ExternalFileWriter.class, JOB_ID, work);
    }

    @Override
    public void onHandleWork(Intent intent) {


        // Reset before each job so a failure from an earlier run does not turn this run into an
        // error broadcast.
        succeeded = true;
        try {
            List<EventLogModel> eventLogModelList = EventLogDao.getLogDataModelList();
            writeEventsToFile(eventLogModelList);
        } catch (Exception e) {
            succeeded = false;
            LogHelper.e(TAG, "  Exception while writing external file" + e.getLocalizedMessage());
            e.printStackTrace();
        }

        if (succeeded) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_COMPLETE));
        } else {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_ERROR));
        }
    }

    private final void writeEventsToFile(List<EventLogModel> list) {
        FileWriter fileWriter = null;
        File calendarFile = getEventLogFile();
        // A null file means storage was not writable; getEventLogFile has already cleared
        // succeeded, so the caller will broadcast ACTION_ERROR.
        if (calendarFile == null) return;

        try {
            // The second argument opens the file in append mode, and the file is created if it
            // does not exist yet.
            fileWriter = new FileWriter(calendarFile, true);
            writeEventEntries(list, fileWriter);

            fileWriter.flush();

        } catch (IOException e) {
            succeeded = false;
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle even when writing failed; a failed close
            // also counts as a failed job.
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    succeeded = false;
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every field is written only when it has a value: string fields are skipped when null or
     * empty, and latitude and longitude are skipped when null. Each record ends with the
     * "========" marker. IO errors are caught here, so the caller sees them only through
     * succeeded.
     */
    private static void writeEventEntries(List<EventLogModel> list, FileWriter fileWriter) {

        if (fileWriter != null) {
            try {

                // The "Event :" header is written once, before all records, not once per record.
                fileWriter.append("\r\n").append("Event : ").append("\r\n");

                for (EventLogModel m : list) {

                    if (!TextUtils.isEmpty(m.getEventType())) {
                        fileWriter.append("EventType").append(" : ").append(m.getEventType()).append("\r\n");
                    }

                    if (!TextUtils.isEmpty(m.getNotif_text())) {
                        fileWriter.append("EventText").append(" : ").append(m.getNotif_text()).append("\r\n");
                    }

                    if (!TextUtils.isEmpty(m.getZone_name())) {
                        fileWriter.append("zone_name").append(" : ").append(m.getZone_name()).append("\r\n");
                    }

                    if (!TextUtils.isEmpty(m.getClient_timestamp().toString())) {
                        fileWriter.append("timestamp").append(" : ").append(DateUtil.getDateTimeMinSeconds(m.getClient_timestamp())).append("\r\n");
                    }

                    if (!TextUtils.isEmpty(m.getNid())) {
                        fileWriter.append("nid").append(" : ").append(m.getNid()).append("\r\n");
                    }

                    fileWriter.flush();

                    if (!TextUtils.isEmpty(m.getGid())) {
                        fileWriter.append("gid").append(" : ").append(m.getGid()).append("\r\n");
                    }

                    if (!TextUtils.isEmpty(m.getEid())) {
                        fileWriter.append("eid").append(" : ").append(m.getEid()).append("\r\n");
                    }

                    if (!TextUtils.isEmpty(m.getSt_id())) {
                        fileWriter.append("st_id").append(" : ").append(m.getSt_id()).append("\r\n");
                    }

                    if (!TextUtils.isEmpty(m.getLogText())) {
                        fileWriter.append("LogText").append(" : ").append(m.getLogText()).append("\r\n");
                    }

                    if (m.getLatitude()!=null) {
                        fileWriter.append("latitude").append(" : ").append(String.valueOf(m.getLatitude())).append("\r\n");
                    }

                    if (m.getLongitude()!=null) {
                        fileWriter.append("longitude").append(" : ").append(String.valueOf(m.getLongitude())).append("\r\n");
                    }

                    fileWriter.append("========");

                    // Flushing after each record pushes the records written so far to the file
                    // before a later record can fail.
                    fileWriter.flush();
                }
                fileWriter.flush();

            } catch (IOException e) {
                succeeded = false;
                LogHelper.d(TAG, " File write error = " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }

    }

    public static File getEventLogFile() {

        File exportDir, calendarFile = null;
        if (StorageUtil.isExternalStorageWritable()) {

            // The parent folder is created before the nested "log" folder because mkdir makes only
            // one directory level at a time.
            exportDir = new File(Environment.getExternalStorageDirectory() + "/InventaLogs");

            if (!exportDir.exists()) {
                exportDir.mkdir();
            }

            exportDir = new File(exportDir + "/log");

            if (!exportDir.exists()) {
                exportDir.mkdir();
            }

            long timestamp = System.currentTimeMillis();
            StringBuilder builder = new StringBuilder();
            // The ".txt" suffix is removed, the current time in milliseconds is inserted, and
            // ".txt" is added back; for example, "events.txt" at time 12345 gives
            // "events12345.txt", so each export gets its own file.
            builder.append(EventLogHelper.EVENT_LOG_FILENAME.replace(".txt", "")).append(timestamp).append(".txt");
            calendarFile = new File(exportDir, builder.toString());

            LogHelper.d(TAG, " Event Log file Created = " + builder.toString() + " , " + calendarFile);

            return calendarFile;

        } else {
            succeeded = false;
            return null;
        }
    }
}
