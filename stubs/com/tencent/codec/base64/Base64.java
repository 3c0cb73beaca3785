// Stand-in for the voice vendor's Base64 codec library (not served by Maven Central): standard Base64 via java.util.
package com.tencent.codec.base64;

public final class Base64 {
    private Base64() {
    }

    public static byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    public static byte[] decode(byte[] data) {
        return java.util.Base64.getDecoder().decode(data);
    }
}
