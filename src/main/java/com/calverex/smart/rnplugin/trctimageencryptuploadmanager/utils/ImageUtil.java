/*
 * Writes bitmaps as JPEG and builds small upright copies of photos. rotaingDegreeImage reads only
 * the photo's size to choose a power-of-two sample and decodes at that scale. It then turns the
 * bitmap by the angle readPictureDegree takes from the EXIF orientation and saves it through
 * saveBitmapFile. An unreadable photo or a failed write gives back the source file.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves pictures, and makes an upright small copy of a photo for the upload history. */
public class ImageUtil {
    private static final int THUMB_SIZE = 300;

    public static void saveBitmapFile(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 90; an existing file at path is overwritten, and try-with-resources closes
            // the stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Writes a copy of the photo at srcPath to destPath, at most 300 pixels a side and turned by
     * its EXIF orientation; returns the copy, or the photo itself when it can't be read.
     */
    public static File rotaingDegreeImage(String srcPath, String destPath) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled, no pixels; if the file can't be decoded they are
        // -1, so the loop below stops at once and the next decode returns null.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        // Doubles the sample until the longest side, rounded up, fits: a 4000-pixel side goes
        // 4000, 2000, 1000, 500, 250, so sample ends at 16.
        while ((longest + sample - 1) / sample > THUMB_SIZE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return new File(srcPath);
        }
        try {
            int degree = readPictureDegree(srcPath);
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                // A 90 or 270 degree turn swaps width and height.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            saveBitmapFile(bitmap, destPath);
            return new File(destPath);
        } catch (IOException e) {
            return new File(srcPath);
        }
    }

    private static int readPictureDegree(String path) {
        try {
            // Only the three plain rotations count; mirrored orientations, a missing tag or
            // unreadable EXIF give 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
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
}
