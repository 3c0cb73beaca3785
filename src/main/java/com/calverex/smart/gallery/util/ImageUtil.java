package com.calverex.smart.gallery.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * Saves the bitmap as a JPEG in the app's cache folder and returns the file (an empty file
     * when there is no bitmap), or null when the file could not be written.
     */
    public static File getFile(Context context, Bitmap bitmap) {
        File dir = new File(context.getCacheDir(), "gallery");
        dir.mkdirs();
        File file = new File(dir, "thumb_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap != null) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("Could not write " + file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file;
    }
}
