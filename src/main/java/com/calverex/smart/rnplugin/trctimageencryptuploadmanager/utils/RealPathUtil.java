package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils;

import android.content.Context;
import android.net.Uri;

import com.calverex.smart.base.utils.ThingUriUtils;

import java.io.File;

/** A picked uri's file path (ThingUriUtils), or null when it can't be read. */
public class RealPathUtil {
    public static String getRealPathFromURI(Context context, Uri uri) {
        File file = ThingUriUtils.uri2File(uri);
        return file == null ? null : file.getAbsolutePath();
    }
}
