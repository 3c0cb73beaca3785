package com.calverex.smart.camera.utils.chaos;

/**
 * CRC-32 checksums (the wake-up message of a sleeping camera carries its local key's).
 */
public final class CRC32 {
    private CRC32() {
    }

    public static int getChecksum(byte[] bytes) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(bytes);
        return (int) crc.getValue();
    }
}
