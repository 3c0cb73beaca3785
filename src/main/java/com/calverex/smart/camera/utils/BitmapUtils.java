package com.calverex.smart.camera.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture as a JPEG file into a folder (made when missing).
 */
public class BitmapUtils {
    public static boolean savePhotoToSDCard(Bitmap bitmap, String path, String fileName) {
        File folder = new File(path);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            L.e("BitmapUtils", "savePhotoToSDCard " + e.getMessage());
            return false;
        }
    }
}
