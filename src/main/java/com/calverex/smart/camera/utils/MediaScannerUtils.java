package com.calverex.smart.camera.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

/**
 * Where the camera's snapshots and recordings are kept.
 */
public final class MediaScannerUtils {
    private final Context context;

    public MediaScannerUtils(Context context) {
        this.context = context;
    }

    /**
     * Tells the phone's media store of a saved file (so that the phone's album shows it) and
     * answers its path; null when there is no file.
     */
    public String notifyAlbum(String path, String mimeType) {
        if (path == null || !new java.io.File(path).isFile()) {
            return null;
        }
        android.media.MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path},
                new String[]{mimeType}, null);
        return path;
    }

    /** Whether a picture or video of this name is already saved. */
    public boolean checkMediaFileExists(java.io.File file, boolean isPhoto) {
        return file != null && file.exists() && file.length() > 0;
    }

    /**
     * From Android 10 on, scoped storage puts them in the shared DCIM album (one album a device);
     * before that they go to the app's own snapshot and record folders.
     */
    public static boolean whetherToSaveInDCIM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * The file path behind a media uri: a file uri's own path, a content uri's DATA column, or
     * null when it has none.
     */
    public static String getPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            L.e("MediaScannerUtils", "getPathFromURI: " + e.getMessage());
        }
        return null;
    }
}
