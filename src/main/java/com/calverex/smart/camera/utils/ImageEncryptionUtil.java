package com.calverex.smart.camera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The camera snapshots kept on the phone ("encrypt_thing_camera.jpg") are encrypted with a key of
 * their device: AES/CBC, the 16-byte IV first, the key the MD5 of the device's key.
 */
public class ImageEncryptionUtil {
    private static final String TAG = "ImageEncryptionUtil";
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private ImageEncryptionUtil() {
    }

    /** The device's key for its pictures (its local key, else its id); "" for no device id. */
    public static String getK(String devId) {
        if (TextUtils.isEmpty(devId)) {
            return "";
        }
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy() == null ? null
                : ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getLocalKey())) {
            return deviceBean.getLocalKey();
        }
        return devId;
    }

    /** Encrypts the picture file at path in place; false when it can't be read or written. */
    public static boolean encryptImage(Context context, String key, String path) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            byte[] plain = read(new File(path));
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(plain);
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(iv);
                out.write(sealed);
            }
            return true;
        } catch (IOException | GeneralSecurityException e) {
            L.e(TAG, "encrypt failed: " + e);
            return false;
        }
    }

    /** The decrypted picture, or null when the file is missing, not encrypted with key, or no picture. */
    public static Bitmap decryptImage(String path, String key) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try {
            byte[] data = read(new File(path));
            if (data.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new IvParameterSpec(Arrays.copyOf(data, IV_LENGTH)));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return BitmapFactory.decodeByteArray(plain, 0, plain.length);
        } catch (IOException | GeneralSecurityException e) {
            L.e(TAG, "decrypt failed: " + e);
            return null;
        }
    }

    private static SecretKeySpec keySpec(String key) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
