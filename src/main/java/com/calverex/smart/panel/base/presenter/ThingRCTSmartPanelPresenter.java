/*
 * Builds a device panel's launch options. DeviceInfoToBundleUtils turns the stored device id,
 * virtual-device flag and group id into a bundle, which is placed under "devInfo".
 */
package com.calverex.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.panel.common.DeviceInfoToBundleUtils;

/**
 * A device's panel: its launch options carry the device as the panel reads it.
 */
public class ThingRCTSmartPanelPresenter extends ThingRCTPanelPresenter {
    protected final boolean mIsVDevice;
    protected final String mDevId;
    protected final long mGroupId;

    public ThingRCTSmartPanelPresenter(Activity activity, boolean isVDevice, String devId, long groupId) {
        super(activity);
        mIsVDevice = isVDevice;
        mDevId = devId;
        mGroupId = groupId;
    }

    @Override
    public Bundle getLaunchOptions() {
        Bundle launchOptions = new Bundle();
        // A new bundle is made on each call, so callers may change the result without affecting
        // later calls.
        launchOptions.putBundle("devInfo", DeviceInfoToBundleUtils.wrapRNDeviceBeanToBundle(mDevId, mIsVDevice, mGroupId, false));
        return launchOptions;
    }
}
