/*
 * Runs peer-to-peer discovery as a self-repeating background job. Each time the platform starts
 * the job, discovery is handed to the SDK's serial executor and the next run is scheduled under
 * the same job id, so the job repeats for as long as a user is logged in. When no user is logged
 * in, the pending job is cancelled and the chain stops. A static run counter is shared by all runs
 * in the process and passed to discovery.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.R;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

/**
 * A job service for running P2P discovery initialization in background thread.
 */
public class P2PDiscoverJobService extends JobService {

    private static final String LOG_TAG = P2PDiscoverJobService.class.getSimpleName();
    /**
     * Lives only as long as the process and starts at 0, so the first run in a new process passes
     * 1 to discovery.
     */
    private static int jobRunCount = 0;

    @Override
    public boolean onStartJob(JobParameters params) {
        return onStartP2pJob(params);
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LogHelper.d(LOG_TAG, "onStopJob: Job is stopped now");
        InventaSdk.getContext().getResources().getBoolean(R.bool.log_visibility);
        // Returning true asks JobScheduler to reschedule the stopped job under its backoff
        // criteria.
        return true;
    }

    private static void runP2pDiscovery() {
        // Reads jobRunCount when the executor runs the task, not when it was queued, so a later
        // start may already have raised it.
        P2PHelper.startDiscovery(jobRunCount);
    }

    /**
     * Cancel P2P discover job.
     */
    public static void cancelP2pDiscoverJob() {
        JobScheduler jobScheduler = (JobScheduler) InventaSdk.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            // Same id as in scheduleP2pDiscoverJob, so this removes the pending discovery job.
            jobScheduler.cancel(2308);
        }
        LogHelper.d(LOG_TAG, "cancelP2pDiscoverJob");
    }

    /**
     * Start P2P discovery initializations in background thread.
     *
     * @param jobParameters job parameters
     * @return true for successful job start, false otherwise
     */
    public static boolean onStartP2pJob(JobParameters jobParameters) {
        jobRunCount++;
        LogHelper.d(LOG_TAG, "onStartJob: Job is running now. Count - " + jobRunCount);

        // Returning false tells the platform no work is still running for this job.
        if (!InventaSdk.isUserLoggedIn()) {
            cancelP2pDiscoverJob();
            return false;
        }
        InventaSdk.getSerialExecutor().execute(() -> runP2pDiscovery());
        // The next run is scheduled before this run's discovery finishes.
        scheduleP2pDiscoverJob();
        return true;
    }

    /**
     * Schedule P2P discovery job.
     */
    public static void scheduleP2pDiscoverJob() {
        String TAG = LOG_TAG;
        LogHelper.d(TAG, "scheduleP2pDiscoverJob ");

        Context context = InventaSdk.getContext();

        JobScheduler jobScheduler =
                (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            LogHelper.e(TAG, "Cannot schedule job - jobScheduler - null");
            return;
        }

        // Scheduling a job with an id that is already pending replaces that job, so repeated calls
        // keep only one.
        JobInfo.Builder jobBuilder =
                new JobInfo.Builder(2308,
                        new ComponentName(context, P2PDiscoverJobService.class));

        // For consumer profiles, latency and deadline are both 30000 ms, so the job runs about 30
        // s after scheduling. Other profiles may run from 20 s, and no later than 30 s.
        if (ProfileHelper.isSelfProfileConsumerRoleProfile()) {
            jobBuilder.setMinimumLatency(30000L)
                    .setOverrideDeadline(30000L)
                    .setBackoffCriteria(30000L,
                            JobInfo.BACKOFF_POLICY_LINEAR)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        } else {
            jobBuilder.setMinimumLatency(20000L)
                    .setOverrideDeadline(30000L)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setBackoffCriteria(30000L,
                            JobInfo.BACKOFF_POLICY_LINEAR);

        }

        // Persisting keeps the job across reboots, which the platform allows only with the
        // boot-completed permission.
        jobBuilder.setPersisted(true);
        JobInfo jobInfo = jobBuilder.build();
        jobScheduler.schedule(jobInfo);
    }
}
