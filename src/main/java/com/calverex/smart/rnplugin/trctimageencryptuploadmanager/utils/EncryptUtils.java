package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Encrypts a panel's file with a key JS gives as text (its UTF-8 bytes), in the form the encrypted
 * uploads write: AES/CBC/PKCS5Padding, a random IV in front (the universal plug-in's EncryptUtils).
 */
public class EncryptUtils {

    /** The encrypted copy of {@code file} at {@code outPath}; null when the key or the file can't be used. */
    public static File encryptFile(String key, File file, String outPath) {
        return com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils.EncryptUtils.encryptFile(
                key == null ? null : key.getBytes(StandardCharsets.UTF_8), file, outPath);
    }

    /** The same with the key's own bytes (a device's transfer key). */
    public static File encryptFile(byte[] key, File file, String outPath) {
        return com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils.EncryptUtils.encryptFile(key, file, outPath);
    }
}
