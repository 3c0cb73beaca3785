/*
 * Carries an integer switch code plus an optional Bundle as an event payload. The constants fall
 * into blocks by leading digit (1xxx, 2xxx, 3xxx, 4xxx, 5xxx, 6xxx), and the EXTRA_KEY_* strings
 * name the Bundle entries a receiver can read. The two constructors chain, so the one-argument
 * form leaves the Bundle null. Both fields stay mutable through setters.
 */
package com.calverex.smart.activator.ui.kit.eventbus.model;

import android.os.Bundle;

/**
 * Event model of device config
 */
public class DevConfigSwitchFragmentEventModel {

    /**
     * Codes are plain ints, so receivers compare getSwitchStatus() against these constants. Every
     * value must stay distinct across all blocks, because two equal codes could not be told apart.
     */
    public static final int SWITCH_TO_EZ_DEV_ADD_SUCCESS = 1001;
    public static final int SWITCH_TO_EZ_DEV_FAILURE = 1002;
    public static final int SWITCH_TO_EZ_CONFIG_PAGE = 1003;
    public static final int EZ_WIFI_INFO_NEXT = 1004;
    public static final int SWITCH_TO_AP_DEV_ADD_SUCCESS = 2001;
    public static final int SWITCH_TO_AP_DEV_FAILURE = 2002;
    public static final int SWITCH_TO_AP_CONFIG_PAGE = 2003;
    public static final int AP_WIFI_INFO_NEXT = 2004;
    public static final int AP_DEVICE_WIFI_CONNECT_NEXT = 2005;
    public static final int SWITCH_TO_QRCODE_DEV_ADD_SUCCESS = 4001;
    public static final int SWITCH_TO_QRCODE_DEV_BIND = 4002;
    public static final int SWITCH_TO_QC_CONFIG_PAGE = 3005;
    public static final int SWITCH_TO_GPRS_DEV_BIND = 5001;
    public static final int SWITCH_TO_NB_IOT_DEV_BIND = 6001;

    /**
     * A second group of 3xxx codes. With 3005 and 3006 declared elsewhere in the class, a new 3xxx
     * code has to avoid 3001 through 3006.
     */
    public static final int QC_INFO_START = 3001;
    public static final int QC_INFO_NEXT = 3002;
    public static final int SWITCH_TO_QC_DEV_ADD_SUCCESS = 3003;
    public static final int SWITCH_TO_QC_DEV_ADD_FAILURE = 3004;
    public static final int QC_CODE_CAMERA_IG_PAGE = 3006;

    /**
     * Keys for the entries of the Bundle passed to the two-argument constructor; sender and
     * receiver must use the same key string.
     */
    public static final String EXTRA_KEY_TOKEN = "extra_key_token";
    public static final String EXTRA_KEY_SSID = "extra_key_ssid";
    public static final String EXTRA_KEY_PWD = "extra_key_pwd";
    public static final String EXTRA_KEY_UUID = "extra_key_uuid";

    /**
     * The broadcast message type
     */
    private int switchStatus;

    /**
     * Null unless it was set by the two-argument constructor or by setBundle, so readers have to
     * null-check it.
     */
    private Bundle bundle;

    public DevConfigSwitchFragmentEventModel(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public DevConfigSwitchFragmentEventModel(int switchStatus, Bundle bundle) {
        this(switchStatus);
        this.bundle = bundle;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
