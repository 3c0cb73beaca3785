package com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses and crops images into JPEG copies for upload.
 */
public class ImageUtil {
    private static final int QUALITY = 80;

    /**
     * Scales the image to the width and height asked for (one of them null keeps the aspect ratio,
     * both null keep the size) and saves it as JPEG; false when it can't be read or written.
     */
    public static boolean compressImage(String srcPath, String dstPath, Integer dstWidth, Integer dstHeight) {
        Bitmap src = BitmapFactory.decodeFile(srcPath);
        if (src == null) {
            return false;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        if (dstWidth != null && dstWidth > 0 && dstHeight != null && dstHeight > 0) {
            w = dstWidth;
            h = dstHeight;
        } else if (dstWidth != null && dstWidth > 0) {
            h = Math.max(1, Math.round(h * (dstWidth / (float) w)));
            w = dstWidth;
        } else if (dstHeight != null && dstHeight > 0) {
            w = Math.max(1, Math.round(w * (dstHeight / (float) h)));
            h = dstHeight;
        }
        Bitmap scaled = w == src.getWidth() && h == src.getHeight() ? src : Bitmap.createScaledBitmap(src, w, h, true);
        return save(scaled, dstPath);
    }

    /** Saves the part of the image inside the box as JPEG; false for a box outside the image. */
    public static boolean cropImage(String srcPath, String dstPath, Rect rect) {
        Bitmap src = BitmapFactory.decodeFile(srcPath);
        if (src == null || rect == null || rect.left < 0 || rect.top < 0 || rect.width() <= 0 || rect.height() <= 0
                || rect.right > src.getWidth() || rect.bottom > src.getHeight()) {
            return false;
        }
        return save(Bitmap.createBitmap(src, rect.left, rect.top, rect.width(), rect.height()), dstPath);
    }

    private static boolean save(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            return false;
        }
    }
}
