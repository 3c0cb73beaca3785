package com.calverex.smart.rnplugin.trctfiledownloadmanager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Permission checks of the file download module. */
class Utils {
    /** Whether the app may read external storage (where downloads are saved). */
    static boolean isReadStorage(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
