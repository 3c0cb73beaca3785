package com.calverex.smart.plugin.tuniimagepickermanager.utils;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

/** A picked video's size. */
public class VideoUtil {

    /** The size in bytes of the file behind the uri, 0 when it can't be opened. */
    public static long getVideoSize(Context context, Uri uri) {
        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            return fd == null ? 0 : fd.getStatSize();
        } catch (Exception e) {
            return 0;
        }
    }
}
