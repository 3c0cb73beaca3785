/*
 * Hashes UTF-8 text or raw bytes with MessageDigest and renders the result as lowercase hex; null
 * input or any digest failure yields null.
 */
package com.calverex.stencil.component.webview.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Hex digests for cache file names (MD5 of the url) and content checks (SHA-256).
 */
public class DigestUtils {

    public static String md5ToHex(String text) {
        return text == null ? null : toHex("MD5", text.getBytes(StandardCharsets.UTF_8));
    }

    public static String sha256ToHex(byte[] data) {
        return data == null ? null : toHex("SHA-256", data);
    }

    private static String toHex(String algorithm, byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking gives 0..255, so each byte adds exactly two digits: 10 gives "0a" and -1
                // gives "ff". An MD5 result is 32 characters and a SHA-256 result is 64.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
