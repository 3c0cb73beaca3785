// Stand-in for the repackaged Bouncy Castle Base64 codec the SDK ships (not served under this package): hands on to java.util.Base64.
package com.calverex.bouncycastle.util.encoders;

public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
