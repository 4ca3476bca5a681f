/*
 * Reports whether the host app is in the foreground and forwards old-chat cleanup to the SDK's
 * Realm helper; both methods catch InventaFault65 so it never reaches the caller.
 */
package proto.inventa.cct.com.inventalibrary.chat.helper;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

import proto.inventa.cct.com.inventalibrary.InventaFault65;
import proto.inventa.cct.com.inventalibrary.InventaSdk;

public class ChatHelper {
    /**
     * Created eagerly at class load; the private constructor leaves getInstance as the only way to
     * get it.
     */
    private static final ChatHelper instance = new ChatHelper();

    private ChatHelper() {
    }

    public static ChatHelper getInstance() {
        return instance;
    }

    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Above KITKAT_WATCH (API 20), any foreground-importance process whose package list
            // holds this app's package name clears the flag; on older versions only the top
            // activity of the single most recent task is compared.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                for (ActivityManager.RunningAppProcessInfo runningProcess : am.getRunningAppProcesses()) {
                    if (runningProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : runningProcess.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                isInBackground = false;
                            }
                        }
                    }
                }
            } else {
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                if (componentInfo.getPackageName().equals(context.getPackageName())) {
                    isInBackground = false;
                }
            }
        } catch (InventaFault65 e) {
            // An InventaFault65 gives false, the same answer as being in front.
            return false;
        }
        return isInBackground;
    }

    public void deleteOldChatData(){
        try {
            // An InventaFault65 from the helper is caught and dropped, so the call returns
            // normally either way.
            InventaSdk.getRealmDataHelper().deleteOldChatData();
        } catch (InventaFault65 e) {
        }
    }
}
