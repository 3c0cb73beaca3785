/*
 * Builds a Bluetooth LE scan filter matching manufacturer data that carries a given uuid string,
 * and reads that uuid back out of scanned manufacturer data. Both directions use the same 23-byte
 * layout, with the uuid in bytes 2 to 17.
 */
package com.calverex.smart.nearunlock.util;

import android.bluetooth.le.ScanFilter;

import com.calverex.smart.android.common.utils.L;

import java.util.Arrays;

public final class ScanFilterUtil {

    private ScanFilterUtil() {}

    private static final String TAG = "ScanFilterUtil";

    private static final int MANUFACTURER_ID = 0x004C;

    public static ScanFilter getScanFilter(String uuid) {
        ScanFilter.Builder builder = new ScanFilter.Builder();

        // 23 bytes: two fixed leading bytes, 16 bytes overwritten with the uuid, four zero bytes
        // and one fixed last byte.
        final byte[] manufacturerData =
            new byte[] { 0x02, 0x15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                (byte) 0xCE };
        // Copies exactly 16 bytes, so the uuid needs at least 16 characters or arraycopy throws;
        // characters past the 16th are ignored.
        System.arraycopy(uuidToByteArray(uuid), 0, manufacturerData, 2, 16);
        builder.setManufacturerData(MANUFACTURER_ID, manufacturerData);

        return builder.build();
    }

    /**
     * 判断指定的 manufacturerData 是否合法。
     *
     * @param manufacturerData 制造商数据
     *
     * @return true / false
     */
    private static boolean isLegalManufacturerData(byte[] manufacturerData) {
        // 23 is the length of the layout built in getScanFilter; null or shorter data is rejected.
        return manufacturerData != null && manufacturerData.length >= 23;
    }

    /**
     * 根据 manufacturerData 获取对应的设备 uuid
     * 如果 manufacturerData 非法，返回空字符串
     *
     * @param manufacturerData 制造商数据
     *
     * @return 设备 uuid
     */
    public static String manufacturerDataToUuid(byte[] manufacturerData) {
        byte[] uuidByte = null;
        if (ScanFilterUtil.isLegalManufacturerData(manufacturerData)) {
            uuidByte = new byte[16];
            System.arraycopy(manufacturerData, 2, uuidByte, 0, 16);
        } else {
            L.d(TAG, "illegal manufacturerData: " + Arrays.toString(manufacturerData));
        }
        if (uuidByte == null) {
            return "";
        } else {
            // Decodes with the platform default charset, so an ASCII uuid round-trips:
            // "0123456789abcdef" becomes bytes 0x30 to 0x39 and 0x61 to 0x66, then the same text
            // again.
            return new String(uuidByte);
        }
    }

    /**
     * uuid to byte[]，每个字符取低8位
     * @param uuid uuid字符串
     * @return 字节数组
     */
    private static byte[] uuidToByteArray(String uuid) {
        byte[] result = new byte[uuid.length()];
        for (int i = 0; i < uuid.length(); i++) {
            // Keeps only the low 8 bits, so any character above 0xFF loses its high bits.
            result[i] = (byte) uuid.charAt(i);
        }
        return result;
    }
}
