package com.calverex.device.base.info.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The edit page's photo helpers: a camera shot turned upright, a picture compressed for upload.
 */
public class PhotoBitmapUtils {

    /**
     * Turns the photo at path upright as its EXIF orientation says and writes it back there;
     * returns the path (unchanged when the photo needs no turn or can't be read).
     */
    public static String amendRotatePhoto(String path, Uri uri, Context context) {
        int degree = readPictureDegree(path);
        if (degree == 0) {
            return path;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        try (FileOutputStream out = new FileOutputStream(path)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    private static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The bitmap as PNG bytes, scaled down (100%, 90%, ... 10% of its width and height) until it is at most
     * imageSize KiB.
     */
    public static byte[] compressImageOnByteArray(Bitmap bitmap, int imageSize) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        for (int quality = 90; out.toByteArray().length / 1024 > imageSize && quality > 0; quality -= 10) {
            out.reset();
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * quality / 100),
                    Math.max(1, bitmap.getHeight() * quality / 100), true);
            scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
            if (scaled != bitmap) {
                scaled.recycle();
            }
        }
        return out.toByteArray();
    }
}
