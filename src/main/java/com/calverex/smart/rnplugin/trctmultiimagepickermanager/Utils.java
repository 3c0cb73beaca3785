/*
 * Collects static file helpers. saveBitmapFile and getFile write a bitmap as JPEG, the two copyTo
 * methods stream a URI or a file into a destination through one copy loop, getVideoSize counts a
 * stream's bytes, and selfPermissionGranted checks one permission.
 */
package com.calverex.smart.rnplugin.trctmultiimagepickermanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The picker's file helpers: copies, a frame saved as JPEG, a video's size, a permission check. */
public class Utils {

    public static void saveBitmapFile(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        // Missing parent folders are made first so that the file can be opened; an existing file
        // is overwritten.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the top JPEG quality, at the cost of file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** The bitmap saved as a JPEG in the app's cache. */
    public static File getFile(Context context, Bitmap bitmap) throws IOException {
        // The name carries the current time in milliseconds, as in IMG_1234.jpg.
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        saveBitmapFile(bitmap, file.getAbsolutePath());
        return file;
    }

    public static void copyTo(Uri uri, Context context, File dest) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            copy(in, dest);
        }
    }

    public static void copyTo(File src, File dest) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            copy(in, dest);
        }
    }

    private static void copy(InputStream in, File dest) throws IOException {
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(dest)) {
            // Copies in 8 KB chunks; only the bytes read in each pass are written, so the last
            // short chunk is not padded.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** The video's size in bytes, 0 when it can't be read. */
    public static int getVideoSize(Context context, Uri uri) {
        // Reads the whole stream to count it; any failure, including a URI that cannot be opened,
        // gives 0 rather than an exception.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            int size = 0;
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                size += read;
            }
            return size;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean selfPermissionGranted(Context context, String permission) {
        // True only when the permission is granted at the moment of the call.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
