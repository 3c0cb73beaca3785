/*
 * Provides static helpers that decode an image file, rotate or scale it, and write it back over
 * the same path as a JPEG at quality 100. Both helpers recycle their bitmaps and close the stream
 * in finally blocks.
 */
package com.calverex.smart.camera.biz.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class MediaFileUtils {

    private MediaFileUtils() {}

    /**
     * 旋转图片文件并覆盖原文件
     *
     * @param imageFilePath 原图片文件的绝对路径
     * @param rotateMode    旋转模式
     * @return 成功返回0，失败负数
     */
    public static int rotateImageFile(String imageFilePath, int rotateMode) {
        // Modes 1, 2 and 3 map to 90, 180 and 270 degrees; any other value leaves degree at 0.
        int degree = 0;
        if (rotateMode == 1) {
            degree = 90;
        } else if (rotateMode == 2) {
            degree = 180;
        } else if (rotateMode == 3) {
            degree = 270;
        }

        if (degree == 0) {
            // An unknown mode or mode 0 returns success without reading or touching the file.
            return 0;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath);
        // If decoding fails, the method returns -1 before the file is opened, so the original
        // stays intact.
        if (bitmap == null || TextUtils.isEmpty(imageFilePath)) {
            return -1;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // For 90 or 270 degrees the dimensions swap, so 640x480 becomes 480x640. Passing true
        // enables filtering during the transform.
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        int ret = -1;
        OutputStream outputStream = null;
        File file = new File(imageFilePath);
        try {
            // Opening the stream truncates the original file, so from here on the old image exists
            // only in the decoded bitmap.
            outputStream = new FileOutputStream(file);
            // ret becomes 0 only when compress reports success; an exception leaves it at -1.
            ret = resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream) ? 0 : -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            resizeBitmap.recycle();
            bitmap.recycle();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * 缩放图片文件并覆盖原文件
     *
     * @param imageFilePath 原图片文件的绝对路径
     * @param dstWidth      缩放的目标宽度
     * @param dstHeight     缩放的目标高度
     */
    public static void scaleImageFile(String imageFilePath, int dstWidth, int dstHeight) {
        // Invalid input returns silently; this method has no result, so callers cannot detect that
        // nothing happened.
        if (TextUtils.isEmpty(imageFilePath) || dstWidth <= 0 || dstHeight <= 0) {
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath);
        if (bitmap == null) {
            return;
        }

        // The aspect ratio is not preserved: 1920x1080 scaled to 640x640 is stretched to a square.
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);

        OutputStream outputStream = null;
        File file = new File(imageFilePath);
        try {
            outputStream = new FileOutputStream(file);
            // The compress result is ignored, so a failed write goes unreported.
            scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            scaleBitmap.recycle();
            bitmap.recycle();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
