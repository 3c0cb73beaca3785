package com.calverex.smart.camera.utils.chaos;

/**
 * An int as the four bytes of a message, high byte first.
 */
public final class IntToButeArray {
    private IntToButeArray() {
    }

    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
