/*
 * Encrypts or decrypts a string with AES through AESUtil, using the key string's bytes as the key.
 * An empty or null key, or any exception, gives an empty string.
 */
package com.calverex.smart.utils;

import android.text.TextUtils;

@Deprecated
public class AES {

    public static String encryptString(String data, String key) {
        String encrypedData = "";

        if (!TextUtils.isEmpty(key)) {
            AESUtil aes = new AESUtil();
            aes.setALGO("AES");
            // getBytes() encodes the key with the platform default charset, so decryptString must
            // derive the key bytes the same way to reverse encryptString.
            aes.setKeyValue(key.getBytes());
            try {
                encrypedData = aes.encrypt(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return encrypedData;

    }

    public static String decryptString(String data, String key) {

        String dencrypedData = "";

        if (!TextUtils.isEmpty(key)) {
            AESUtil aes = new AESUtil();
            aes.setALGO("AES");
            aes.setKeyValue(key.getBytes());
            try {
                dencrypedData = aes.decrypt(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dencrypedData;
    }

}
