/*
 * Creates the app's sync account and asks the sync framework to run syncs for it.
 * createSyncAccount adds the account through the account manager and marks it syncable, with
 * automatic and periodic sync on the configured authority. If the account already exists, it calls
 * forceRefreshAll for an immediate sync instead. The account name, the account type and the
 * authority all come from string resources read through InventaSdk's context, so that context must
 * be available before these methods are called.
 */
package proto.inventa.cct.com.inventalibrary.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.R;
import proto.inventa.cct.com.inventalibrary.ResourceException;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

/**
 * Static helper methods for working with the account-based syncing framework.
 */
public class SyncUtils {

    /**
     * Periodic sync interval in seconds, derived from SYNC_FREQUENCY_IN_MINS; a value of 15
     * minutes would give 900.
     */
    private static long syncIntervalSeconds;
    private static String logTag;

    static {
        try {
            logTag = "inventa " + SyncUtils.class.getSimpleName();
            syncIntervalSeconds = TimeUnit.MINUTES.toSeconds(Constants.SYNC_FREQUENCY_IN_MINS);
        } catch (ResourceException e) {
        }
    }


    private static String getAccountName() {
        try {
            return InventaSdk.getContext().getString(R.string.app_account_name);
        } catch (ResourceException e) {
            return null;
        }
    }

    /**
     * Create a new account for the sync adapter
     */
    public static void createSyncAccount(Context context) {

        String authority = SyncUtils.getAuthority();
        // Stays "0" unless the periodic sync is skipped, and only "0" leads to the success log
        // below.
        String addStatus = "0";

        // Create account, if it's missing.
        Account account;
        // Integer.parseInt("0") is zero, so each of these checks in this class takes the branch
        // that makes the real call.
        if (Integer.parseInt("0") != 0) {
            account = null;
        } else {
            account = new Account(getAccountName(), getAccountType());
        }

        AccountManager accountManager = ((AccountManager)
                context.getSystemService(Context.ACCOUNT_SERVICE));

        try {
            // addAccountExplicitly returns false when the account already exists. Control then
            // goes to the refresh branch instead of repeating the setup.
            if (accountManager.addAccountExplicitly(account, null, null)) {
                // Inform the system that this account supports sync
                ContentResolver.setIsSyncable(account, authority, 1);
                // Inform the system that this account is eligible for auto sync
                int step;
                String syncStatus;
                if (Integer.parseInt("0") != 0) {
                    step = 10;
                    syncStatus = "0";
                } else {
                    ContentResolver.setSyncAutomatically(account, authority, true);
                    step = 7;
                    syncStatus = "26";

                }

                // Recommend a schedule for automatic synchronization. The system may modify this based
                // on other scheduled syncs and network utilization.
                if (step != 0) {
                    // step is 7 here, so the periodic sync is always registered and addStatus
                    // keeps "0". The system may still shift the actual interval.
                    ContentResolver.addPeriodicSync(
                            account, authority, new Bundle(), syncIntervalSeconds);
                } else {
                    addStatus = syncStatus;
                }

                if (Integer.parseInt(addStatus) == 0) {
                    LogHelper.i(logTag, "Account added successfully!");
                }
                // Set only when the account was newly added, not on the refresh branch.
                InventaSharedPreferences.getInstance().addPrefBoolVal("sync_status", true);
            } else {
                LogHelper.d(logTag, "Account already added, not adding again...");
                SyncUtils.forceRefreshAll(context);
            }
        } catch (SecurityException e) {
            // A SecurityException from the account manager, and any other exception, is only
            // logged; no preference flag is set in either case.
            e.printStackTrace();
            LogHelper.d("onSecurityException Sync: ", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("onException Sync: ", e.getMessage());

        }
    }

    /**
     * Helper method to have the sync adapter sync immediately
     *
     * @param context The context used to access the account service
     */
    public static void forceRefreshAll(Context context) {
        Bundle b = new Bundle();
        if (Integer.parseInt("0") != 0) {
            b = null;
        } else {
            // MANUAL and EXPEDITED ask the framework to run this sync now, ignoring backoff and
            // ahead of other queued syncs.
            b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        }
        if (Integer.parseInt("0") == 0) {
            b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        }

        // If no account of the type exists, getSyncAccount returns null and that null is passed to
        // requestSync.
        ContentResolver.requestSync(SyncUtils.getSyncAccount(context), SyncUtils.getAuthority(),
                b);
    }


    private static String getAuthority() {
        try {
            return InventaSdk.getContext().getString(R.string.app_authority);
        } catch (ResourceException e) {
            return null;
        }
    }

    private static String getAccountType() {
        try {
            return InventaSdk.getContext().getString(R.string.app_account);
        } catch (ResourceException e) {
            return null;
        }
    }

    /**
     * Returns the first account of this app's type, or null when there is none. With i at 0, the
     * check accounts.length > 0 guards against an empty array.
     */
    private static Account getSyncAccount(Context context) {
        AccountManager accountManager;
        if (Integer.parseInt("0") != 0) {
            accountManager = null;
        } else {
            accountManager = AccountManager.get(context);
        }
        Account[] accounts;
        int i;
        if (Integer.parseInt("0") != 0) {
            i = 1;
            accounts = null;

        } else {
            accounts = accountManager.getAccountsByType(SyncUtils.getAccountType());
            i = 0;
        }
        return accounts.length > i ? accounts[i] : null;
    }
}
