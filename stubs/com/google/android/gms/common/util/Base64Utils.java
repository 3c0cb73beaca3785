// Stand-in for Google Play services' Base64Utils (Google's Maven only, not Maven Central): hands on to java.util.Base64.
package com.google.android.gms.common.util;

public final class Base64Utils {
    private Base64Utils() {
    }

    public static byte[] decode(String encoded) {
        return encoded == null ? null : java.util.Base64.getDecoder().decode(encoded);
    }
}
