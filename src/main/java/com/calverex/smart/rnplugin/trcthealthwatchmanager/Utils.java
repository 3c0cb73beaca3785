/*
 * Stateless static helpers for the health watch bridge: permission checks against the manifest and
 * runtime grants, and writing a bitmap to a JPEG file. Each method stands alone and reports
 * failure by returning false or by logging.
 */
package com.calverex.smart.rnplugin.trcthealthwatchmanager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {
    public static boolean isPermissionExist(String permission) {
        try {
            // GET_PERMISSIONS fills requestedPermissions with what the manifest declares, so this
            // checks declaration, not whether the user granted the permission.
            PackageInfo packageInfo = MicroContext.getApplication().getPackageManager().
                    getPackageInfo(MicroContext.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            // If the app declares no permissions the array is null; the resulting exception is
            // caught below and the method returns false.
            for (String uses : permissions) {
                if (TextUtils.equals(uses, permission)) {
                    L.i("TYRCTHealthWatchManager", "isPermissionHave: " + permission);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isRecognitionPermission(Context context) {
        int hasNotifyPermission = PackageManager.PERMISSION_DENIED;
        // Above Android 9 the platform ACTIVITY_RECOGNITION permission is checked; on Android 9
        // and earlier the Google Play services permission string is checked instead. Both branches
        // overwrite the initial DENIED value.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            hasNotifyPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION);
        } else {
            hasNotifyPermission = ActivityCompat.checkSelfPermission(context, "com.google.android.gms.permission.ACTIVITY_RECOGNITION");
        }
        return hasNotifyPermission == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isReadContacts(Context context) {
        boolean isEnable = false;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            isEnable = false;
        } else {
            isEnable = true;
        }
        return isEnable;
    }

    public static boolean isGpsPermission(Context context) {
        int fineNum = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseNum = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        // -1 is PackageManager.PERMISSION_DENIED; both fine and coarse grants are needed, so
        // either one being denied returns false.
        if (coarseNum == -1 || fineNum == -1) {
            L.e("TRCTHealthWatchManager", "is not location permission");
            return false;
        }

        L.i("TRCTHealthWatchManager", "location permission is ok");
        return true;
    }

    public static void saveBitmap(Bitmap bitmap, String filePath) {
        if (bitmap == null) {
            L.e("TRCTHealthWatchManager", "bitmap is null");
            return;
        }

        FileOutputStream fileOutputStream = null;
        File file = new File(filePath);
        try {
            fileOutputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // If opening the stream failed, for example because the parent directory does not exist,
        // nothing is written and the error is only printed.
        if (null != fileOutputStream) {
            // Quality 90 on the 0–100 JPEG scale; the file at filePath is created or overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
