package com.calverex.stencil.component.webview.util;

import android.os.Environment;

/**
 * Whether the external storage can be written.
 */
public class StorageMgr {
    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
