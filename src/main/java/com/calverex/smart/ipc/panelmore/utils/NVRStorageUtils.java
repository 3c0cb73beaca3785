/*
 * Turns a 16-bit storage mask into storage entries with localized names. parseSupportDev lists
 * every set bit in bits 0 to 15. getDevNameByCurrentValue and getValidBit find only the lowest set
 * bit. Bits above 15 are ignored everywhere. Names come from string resources through the
 * application context that AppUtils supplies.
 */
package com.calverex.smart.ipc.panelmore.utils;

import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.bean.StorageSupportBean;

import java.util.ArrayList;
import java.util.List;

public class NVRStorageUtils {
    private static String TAG = "NVRStorageUtils";

    /**
     * Example: supportValue 5 (binary 101) gives two beans, bit 0 with bitValue 1 and bit 2 with
     * bitValue 4, named by the first and third storage strings. A value of 0 gives an empty list.
     */
    public static List<StorageSupportBean> parseSupportDev(int supportValue) {
        List<StorageSupportBean> list = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            int bitValue = 1 << i;
            L.d(TAG, "parseSupportDev i=" + i + " bitValue=" + bitValue + " supportValue=" + supportValue);
            // Unset bits are skipped, so the list is in ascending bit order.
            if (!((supportValue & bitValue) != 0)) {
                continue;
            }
            String name = getDevNameByBit(i);
            StorageSupportBean storageSupportBean =
                    new StorageSupportBean(i, name, bitValue);
            L.d(TAG, storageSupportBean.toString());
            list.add(storageSupportBean);
        }
        return list;
    }


    /**
     * Bit index i maps to the (i+1)th storage name string; any index outside 0 to 15 returns an
     * empty string.
     */
    public static String getDevNameByBit(int bit) {
        String devName = "";
        switch (bit) {
            case 0:
                devName = AppUtils.getContext().getString(R.string.ipc_bases_storage_hdd1);
                break;
            case 1:
                devName = AppUtils.getContext().getString(R.string.ipc_bases_storage_hdd2);
                break;
            case 2:
                devName = AppUtils.getContext().getString(R.string.ipc_bases_storage_hdd3);
                break;
            case 3:
                devName = AppUtils.getContext().getString(R.string.ipc_bases_storage_hdd4);
                break;
            case 4:
                devName = AppUtils.getContext().getString(R.string.ipc_bases_storage_hdd5);
                break;
            case 5:
                devName = AppUtils.getContext().getString(R.string.ipc_bases_storage_hdd6);
                break;
            case 6:
                devName = AppUtils.getContext().getString(R.string.ipc_bases_storage_hdd7);
                break;
            case 7:
                devName = AppUtils.getContext().getString(R.string.ipc_bases_storage_hdd8);
                break;
            case 8:
                devName = AppUtils.getContext().getString(R.string.ipc_bases_storage_hdd9);
                break;
            case 9:
                devName = AppUtils.getContext().getString(R.string.ipc_bases_storage_hdd10);
                break;
            case 10:
                devName = AppUtils.getContext().getString(R.string.ipc_bases_storage_hdd11);
                break;
            case 11:
                devName = AppUtils.getContext().getString(R.string.ipc_bases_storage_hdd12);
                break;
            case 12:
                devName = AppUtils.getContext().getString(R.string.ipc_bases_storage_hdd13);
                break;
            case 13:
                devName = AppUtils.getContext().getString(R.string.ipc_bases_storage_hdd14);
                break;
            case 14:
                devName = AppUtils.getContext().getString(R.string.ipc_bases_storage_hdd15);
                break;
            case 15:
                devName = AppUtils.getContext().getString(R.string.ipc_bases_storage_hdd16);
                break;
            default:
                break;
        }
        return devName;
    }

    //根据当前值获取设备名称
    public static String getDevNameByCurrentValue(int currentValue) {
        //从第一个 bit 开始查
        for (int i = 0; i < 16; i++) {
            int bitValue = 1 << i;
            L.d(TAG, "getDevNameBySupportValue i=" + i + " currentValue=" + currentValue + " bitValue=" + bitValue);
            // Returns at the lowest set bit, so if several bits are set the others are ignored.
            // Example: 12 (binary 1100) returns the name for bit 2.
            if (((currentValue & bitValue) != 0)) {
                return getDevNameByBit(i);
            }
        }
        // Reached when none of bits 0 to 15 are set, for example for 0.
        return "";
    }

    //根据当前值获取当前生效bit
    public static int getValidBit(int currentValue) {
        //从第一个 bit 开始查
        for (int i = 0; i < 16; i++) {
            int bitValue = 1 << i;
            L.d(TAG, "getValidBit i=" + i + " currentValue=" + currentValue + " bitValue=" + bitValue);
            // Example: 12 (binary 1100) returns 2 and 0 returns -1; only the lowest set bit is
            // reported.
            if (((currentValue & bitValue) != 0)) {
                return i;
            }
        }
        return -1;
    }
}
