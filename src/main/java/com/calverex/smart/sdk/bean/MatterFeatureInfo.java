/*
 * Holds a device's Matter feature bitmasks and a minimum supported version, and tests or sets
 * single bits in them by position. The FLAG_, CAPABILITY_ and CONFIG_ constants are bit positions,
 * not masks, and are meant to be passed as the index argument.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class MatterFeatureInfo implements Serializable {

    public static final int FLAG_BIT_0_THREAD = 0;
    public static final int FLAG_BIT_1_WIFI = 1;
    public static final int FLAG_BIT_2_GW = 2;
    public static final int FLAG_BIT_3_BLE = 3;
    public static final int FLAG_BIT_7_BLE_ACTIVATED = 7;

    public static final int CAPABILITY_BIT_0_SUPPORT_5G = 0;

    public static final int CONFIG_FROM_MATTER_SUPPORT = 0;
    public static final int CONFIG_BLE_GATEWAY = 1;

    /**
     * 设备是否开启此功能：
     * {@link MatterFeatureInfo#FLAG_BIT_0_THREAD},{@link MatterFeatureInfo#FLAG_BIT_1_WIFI},{@link MatterFeatureInfo#FLAG_BIT_2_GW},{@link MatterFeatureInfo#FLAG_BIT_3_BLE}
     * 是否已经激活 {@link MatterFeatureInfo#FLAG_BIT_7_BLE_ACTIVATED}
     */
    public int flag = 0;
    /**
     * 是否支持此特性
     * {@link MatterFeatureInfo#CAPABILITY_BIT_0_SUPPORT_5G} 是否支持5G模式
     */
    public int capability = 0;
    /**
     * 通道配置，是否启动此功能：
     * {@link MatterFeatureInfo#CONFIG_FROM_MATTER_SUPPORT}
     * {@link MatterFeatureInfo#CONFIG_BLE_GATEWAY}
     */
    public int config = 0;
    /**
     * Minimum Supported Version
     */
    public int msv = 0;

    /**
     * 是否开启了此功能
     *
     * @param index {@link MatterFeatureInfo#FLAG_BIT_0_THREAD}...
     */
    public boolean isFlagValueEnable(int index) {
        // The shift binds tighter than &, so this is (flag >> index) & 1. For example, flag = 133
        // (binary 10000101) gives true for index 0, 2 and 7, and false for index 1 and 3.
        return (flag >> index & 1) > 0;
    }

    /**
     * 是否支持此特性
     *
     * @param index {@link MatterFeatureInfo#CAPABILITY_BIT_0_SUPPORT_5G}...
     */
    public boolean isCapabilityValueEnable(int index) {
        return (capability >> index & 1) > 0;
    }

    /**
     * 是否启用此通道
     */
    public boolean isConfigEnable(int index) {
        return (config >> index & 1) > 0;
    }

    public void setConfigBitEnable(int index) {
        // This only sets the bit and never clears it. Starting from config = 0,
        // setConfigBitEnable(CONFIG_BLE_GATEWAY) leaves config = 2, after which isConfigEnable(1)
        // returns true.
        config |= (1 << index);
    }

    @Override
    public String toString() {
        return "Info{" +
                "flag=" + flag +
                ", capability=" + capability +
                ", msv=" + msv +
                ", config=" + config +
                '}';
    }
}
