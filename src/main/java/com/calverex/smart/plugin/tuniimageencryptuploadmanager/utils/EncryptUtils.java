package com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils;

import com.calverex.smart.android.common.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a file with the device's transfer key before it is uploaded: AES/CBC/PKCS5Padding, a
 * random IV written in front of the cipher text.
 */
public class EncryptUtils {
    private static final String TAG = "EncryptUtils";

    /**
     * Writes the encrypted copy of {@code file} to {@code outPath}; null when the key or the file
     * can't be used.
     */
    public static File encryptFile(byte[] key, File file, String outPath) {
        if (key == null || file == null || !file.isFile()) {
            return null;
        }
        File out = new File(outPath);
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        try (InputStream in = new FileInputStream(file); OutputStream os = new FileOutputStream(out)) {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            os.write(iv);
            try (OutputStream cos = new CipherOutputStream(os, cipher)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    cos.write(buffer, 0, n);
                }
            }
            return out;
        } catch (Exception e) {
            L.e(TAG, "encryptFile " + e.getMessage());
            out.delete();
            return null;
        }
    }
}
