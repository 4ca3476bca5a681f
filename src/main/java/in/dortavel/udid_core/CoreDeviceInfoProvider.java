package in.dortavel.udid_core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import in.dortavel.udid_core.model.DeviceInfo;
import in.dortavel.udid_core.otp.SyncRequestListener;

/**
 * Reads the device's identity (maker, model, OS, IMEIs) for the exchange SDK and keeps the
 * application context for the OTP screens.
 */
public final class CoreDeviceInfoProvider {
    private static final CoreDeviceInfoProvider INSTANCE = new CoreDeviceInfoProvider();

    private Context context;
    private SyncRequestListener syncRequestListener;

    private CoreDeviceInfoProvider() {
    }

    public static CoreDeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    /** Keeps the application context for the OTP screens; the application calls it as it starts. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public SyncRequestListener getSyncRequestListener() {
        return syncRequestListener;
    }

    /** The host's listener, which the OTP screens ask for a sync of the server's time. */
    public void setSyncRequestListener(SyncRequestListener syncRequestListener) {
        this.syncRequestListener = syncRequestListener;
    }

    /**
     * The IMEIs of all slots are joined by "|"; the field is empty when the phone state cannot be
     * read (no permission, or from Android 10 on, where apps may no longer read it).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public DeviceInfo getDeviceInfo(Context context) {
        this.context = context.getApplicationContext();
        DeviceInfo info = new DeviceInfo();
        info.setManufacturer(Build.MANUFACTURER);
        info.setModel(Build.MODEL);
        info.setOsVersion(Build.VERSION.RELEASE);
        info.setSdkVersion(Build.VERSION.SDK_INT);
        StringBuilder imei = new StringBuilder();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            for (int slot = 0; telephony != null && slot < telephony.getPhoneCount(); slot++) {
                String slotImei = telephony.getImei(slot);
                if (slotImei != null && !slotImei.isEmpty()) {
                    imei.append(imei.length() > 0 ? "|" : "").append(slotImei);
                }
            }
        } catch (SecurityException e) {
            imei.setLength(0);
        }
        info.setImei(imei.toString());
        return info;
    }
}
