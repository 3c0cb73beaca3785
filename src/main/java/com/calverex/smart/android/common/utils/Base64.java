package com.calverex.smart.android.common.utils;

/**
 * Base64 codec with commons-codec's lenient decoding: the standard and the URL-safe alphabets,
 * with or without padding and line breaks.
 */
public class Base64 {

    public byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    public byte[] decode(byte[] data) {
        String s = new String(data, java.nio.charset.StandardCharsets.US_ASCII)
                .replaceAll("\\s", "").replace('-', '+').replace('_', '/').replace("=", "");
        return java.util.Base64.getDecoder().decode(s + "==".substring(0, (4 - s.length() % 4) % 4));
    }

    /** The bytes of Base64 text, decoded leniently as {@link #decode(byte[])} does. */
    public static byte[] decodeBase64(byte[] data) {
        return new Base64().decode(data);
    }
}
