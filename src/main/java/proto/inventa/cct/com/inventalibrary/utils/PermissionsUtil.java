/*
 * When WRITE_EXTERNAL_STORAGE is missing, asks for it with request code 112, whose answer arrives
 * in the activity's permission callback; when already granted, creates the InventaLogs folder
 * under external storage. The folder is not made on the call that asks, so it appears only on a
 * later call after the user grants access.
 */
package proto.inventa.cct.com.inventalibrary.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

public class PermissionsUtil {

    private static final int REQUEST_WRITE_STORAGE = 112 ;

    public static void requestPermissionForExternalStorage(Activity activity){

        int permissionCheck = ContextCompat.checkSelfPermission(activity , Manifest.permission.WRITE_EXTERNAL_STORAGE) ;
        boolean isPermissionGranted = permissionCheck == PackageManager.PERMISSION_GRANTED;

        if(!isPermissionGranted){
            ActivityCompat.requestPermissions(activity , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} , REQUEST_WRITE_STORAGE);
        }else{
            String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/InventaLogs" ;
            File file = new File(path) ;
            if(!file.exists()){
                file.mkdirs() ;
            }

        }
    }
}
