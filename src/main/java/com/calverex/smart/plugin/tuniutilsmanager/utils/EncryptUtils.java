package com.calverex.smart.plugin.tuniutilsmanager.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a device's encrypted picture (AES/CBC/PKCS5Padding, the 16-byte IV in front of the
 * cipher text, as the encrypted uploads write it), turns it upright and saves it.
 */
public class EncryptUtils {

    /** Writes the decrypted stream to {@code out} and returns it. */
    public static File decryptFile(String key, InputStream in, File out) throws IOException {
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            byte[] iv = new byte[16];
            int read = 0;
            while (read < iv.length) {
                int n = in.read(iv, read, iv.length - read);
                if (n < 0) throw new IOException("no iv");
                read += n;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv));
            try (InputStream cis = new CipherInputStream(in, cipher); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = cis.read(buffer)) != -1) {
                    os.write(buffer, 0, n);
                }
            }
            return out;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** The bitmap turned by {@code orientation} degrees (the same bitmap when it is 0). */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        if (bitmap == null || orientation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Saves the bitmap as a JPEG at {@code path}. */
    public static void saveBitmapFile(Bitmap bitmap, String path) throws IOException {
        try (OutputStream os = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        }
    }
}
