package com.calverex.smart.camera.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Pictures the camera pages keep as files.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /** The picture in the file at path, or null when there is none. */
    public static Bitmap getImage(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
