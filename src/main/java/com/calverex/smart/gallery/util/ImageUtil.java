package com.calverex.smart.gallery.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * Saves the bitmap as a JPEG in the app's cache folder and returns the file (an empty file
     * when there is no bitmap).
     */
    public static File getFile(Context context, Bitmap bitmap) {
        File dir = new File(context.getCacheDir(), "gallery");
        dir.mkdirs();
        File file = new File(dir, "thumb_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
