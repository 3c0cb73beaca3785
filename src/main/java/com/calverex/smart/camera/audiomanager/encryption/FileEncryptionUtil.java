/*
 * encryptFile writes a fresh IV and the ciphertext to enc_ plus the file's name. decryptFile
 * splits that layout apart again. Both use cipher for the key and write for the output, and they
 * log errors and return null instead of throwing.
 */
package com.calverex.smart.camera.audiomanager.encryption;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.camera.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Files the camera bundle uploads or downloads encrypted (voice messages, pictures to recognize):
 * AES/CBC, the 16-byte IV first, the key the MD5 of the given key. The result is a copy in the
 * app's cache folder; null when the file can't be read or the key doesn't open it.
 */
public final class FileEncryptionUtil {
    private static final String TAG = "FileEncryptionUtil";
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private FileEncryptionUtil() {
    }

    /**
     * Same as the other encryptFile, with key and file in swapped order.
     */
    public static File encryptFile(Context context, String key, File file) {
        return encryptFile(context, file, key);
    }

    public static File encryptFile(Context context, File file, String key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // Makes a new random IV on each call, so encrypting the same file twice gives
            // different bytes.
            new SecureRandom().nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(Files.readAllBytes(file.toPath()));
            // The IV is stored unencrypted ahead of the ciphertext so that decryptFile can read it
            // back.
            return write(context, "enc_" + file.getName(), iv, sealed);
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            L.e(TAG, "encrypt failed: " + e);
            return null;
        }
    }

    public static File decryptFile(Context context, File file, String key) {
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            // A file of 16 bytes or fewer holds no ciphertext after its IV, so it is refused.
            if (data.length <= IV_LENGTH) {
                return null;
            }
            // The first 16 bytes are the IV and the rest is decrypted. For example, a 48-byte file
            // gives a 16-byte IV and 32 bytes from offset 16.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, IV_LENGTH))
                    .doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return write(context, "dec_" + file.getName(), new byte[0], plain);
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            L.e(TAG, "decrypt failed: " + e);
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        // An empty or null key fails here as a GeneralSecurityException, which callers see as
        // null.
        if (TextUtils.isEmpty(key)) {
            throw new GeneralSecurityException("no key");
        }
        // MD5 always gives 16 bytes, so any key string becomes an AES-128 key.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(mode, new SecretKeySpec(md5, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static File write(Context context, String name, byte[] head, byte[] body) throws IOException {
        // The name depends only on the input's name, so a later call for the same file overwrites
        // the earlier copy.
        File out = new File(context.getCacheDir(), name);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            stream.write(head);
            stream.write(body);
        }
        return out;
    }
}
