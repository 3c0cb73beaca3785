/*
 * Resolves a Uri from the system picker to a file path the app can open. File Uris pass through
 * unchanged. Content Uris are copied into the app cache. Any other case yields null.
 */
package com.calverex.smart.fileselectormanager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    private static final String TAG = "FileSelector";

    /**
     * The local path of a picked file: the path of a file Uri, or for a content Uri a copy of its
     * content in the cache dir "fileSelector" under its display name. Null when it cannot be read.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // A file Uri already names a path, so nothing is copied.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            L.e(TAG, "query name: " + e.getMessage());
        }
        // A provider without a display name falls back to the Uri's last segment; with neither
        // there is no name to copy under.
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "fileSelector");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // getName drops directory parts, so a name like "a/b.pdf" is written as "b.pdf" inside the
        // cache folder; a copy with the same name replaces the earlier one.
        File file = new File(dir, new File(name).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            // Copies in 8 KB chunks until read returns -1; any failure while opening or copying
            // yields null.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            L.e(TAG, "copy: " + e.getMessage());
            return null;
        }
        return file.getPath();
    }
}
