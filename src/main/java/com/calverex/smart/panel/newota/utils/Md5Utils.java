package com.calverex.smart.panel.newota.utils;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.smart.sdk.ThingSdk;

import java.io.File;
import java.io.IOException;

/**
 * Firmware packages of directly connected (AP) devices: the folder they are downloaded into, and
 * whether a downloaded package is the one the cloud describes (its MD5, as the cloud gives it).
 */
public class Md5Utils {

    /** The app's folder of downloaded firmware packages. */
    public static String getOtaPackageDir() {
        File dir = new File(ThingSdk.getApplication().getFilesDir(), "ota_package");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** True when the file exists and its MD5 is the given one. */
    public static boolean verifyPackageFile(String filePath, String md5) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(md5)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return false;
        }
        try {
            return md5.equals(MD5Util.md5AsBase64(file));
        } catch (IOException e) {
            return false;
        }
    }
}
