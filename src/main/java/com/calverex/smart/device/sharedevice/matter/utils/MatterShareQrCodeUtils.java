/*
 * Turns a string into a square black-and-white Bitmap through ZXing's QR writer. The code is
 * encoded as a module matrix at the requested size, copied pixel by pixel into an int array and
 * written into an ARGB_8888 bitmap.
 */
package com.calverex.smart.device.sharedevice.matter.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the QR code of a Matter setup payload.
 */
public class MatterShareQrCodeUtils {

    /** A square QR code of the text, size pixels wide, black on white. */
    public static Bitmap createQRCode(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // One module of quiet zone, rather than ZXing's default of four, leaves more of the bitmap
        // to the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        // The writer scales the code to size by size pixels; content it can't encode throws
        // WriterException to the caller.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The matrix is read column first as (x, y), while the array is row-major: with
                // size 300, pixel (5, 2) lands at 2 * 300 + 5 = 605.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // A stride of size means each row of the array is one row of the bitmap.
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }
}
