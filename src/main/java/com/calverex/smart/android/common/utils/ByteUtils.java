package com.calverex.smart.android.common.utils;

/**
 * Byte arrays joined and ints as bytes (big endian), as the BLE packets carry them.
 */
public class ByteUtils {

    /** The arrays one after another (null ones left out). */
    public static byte[] contact(byte[]... arrays) {
        int size = 0;
        for (byte[] a : arrays) {
            size += a == null ? 0 : a.length;
        }
        byte[] result = new byte[size];
        int pos = 0;
        for (byte[] a : arrays) {
            if (a != null) {
                System.arraycopy(a, 0, result, pos, a.length);
                pos += a.length;
            }
        }
        return result;
    }

    /** The four bytes of value, highest first: 0x01020304 is {1, 2, 3, 4}. */
    public static byte[] intToBytes2(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
