package com.calverex.smart.android.common.utils;

import java.util.zip.CRC32;

/**
 * The CRC-32 of bytes, as the BLE packets check them.
 */
public class CRC32Utils {

    /** The CRC-32 of data, its low 32 bits as an int. */
    public static int crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }
}
