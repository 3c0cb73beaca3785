/*
 * Encrypts UTF-8 text into single-line Base64 and back, using the cipher named by the algorithm
 * and a raw key. The key must be set before either call.
 */
package com.calverex.smart.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text with a device's local key: the cipher named by the algorithm (e.g. "AES"), the
 * result Base64 encoded.
 */
class AESUtil {

    private String algo = "AES";
    private byte[] keyValue;

    void setALGO(String algo) {
        this.algo = algo;
    }

    void setKeyValue(byte[] keyValue) {
        this.keyValue = keyValue;
    }

    String encrypt(String data) throws Exception {
        // The transformation is only the algorithm name, so the provider's default mode and
        // padding apply; decrypt must use the same algorithm and key.
        Cipher cipher = Cipher.getInstance(algo);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyValue, algo));
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance(algo);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyValue, algo));
        // A wrong key or altered text makes doFinal throw, and the exception goes to the caller.
        byte[] decrypted = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }
}
