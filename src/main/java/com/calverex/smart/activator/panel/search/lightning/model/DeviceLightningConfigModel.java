/*
 * Starts a single FREE_PWD scan with a two-minute limit through the core kit's scan manager. Each
 * new device becomes a DeviceScanConfigBean that is passed to the handler owner with
 * resultSuccess. Found devices are kept by unique id in insertion order. That drops repeats and
 * lets cancelScannedDevices hand them all to the active manager in one call. The scan key is the
 * only handle on the running scan: startScanConfig stops any earlier scan first, and onDestroy
 * stops the current one.
 */
package com.calverex.smart.activator.panel.search.lightning.model;

import android.content.Context;

import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey;
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder;
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback;
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType;
import com.calverex.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The lightning scan: Wi-Fi devices near the phone that can take the network from a device of the
 * home (free of a typed password). Each device found is reported once as what 1, a type 9
 * {@link DeviceScanConfigBean} carrying its scan bean.
 */
public class DeviceLightningConfigModel extends BaseModel {

    /**
     * 120_000 ms, i.e. two minutes, given to setMillisTimeOut.
     */
    private static final long SCAN_TIME_OUT = 120_000L;

    /**
     * Holds a value only while a scan started here may still run. stopScanConfig nulls it, so a
     * second stop does nothing.
     */
    private ThingActivatorScanKey mScanKey;

    /**
     * Never cleared here, so after a rescan a device found earlier is not reported again. It is
     * still included when cancelScannedDevices runs.
     */
    private final Map<String, ThingActivatorScanDeviceBean> mFound = new LinkedHashMap<>();

    public DeviceLightningConfigModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void startScanConfig(String spaceId) {
        // Stopping first keeps only one key. Otherwise the earlier key would be overwritten and
        // that scan could no longer be stopped from here.
        stopScanConfig();
        ThingActivatorScanBuilder builder = new ThingActivatorScanBuilder()
                .setContext(mContext)
                .setScanTypeList(Collections.singletonList(ThingActivatorScanType.FREE_PWD))
                .setMillisTimeOut(SCAN_TIME_OUT);
        mScanKey = ThingActivatorCoreKit.INSTANCE.getScanDeviceManager().startScan(builder, new ThingActivatorScanCallback() {
            @Override
            public void deviceFound(ThingActivatorScanDeviceBean deviceBean) {
                // The unique id is the dedup key; e.g. the same id found twice yields one bean.
                if (mFound.containsKey(deviceBean.getUniqueId())) {
                    return;
                }
                mFound.put(deviceBean.getUniqueId(), deviceBean);
                DeviceScanConfigBean bean = new DeviceScanConfigBean();
                // Type 9 is not 8, so the find-device adapter gives this group the Wi-Fi title.
                bean.setDeviceType(9);
                bean.setDeviceConfigId(deviceBean.getUniqueId());
                bean.setDeviceConfigName(deviceBean.getName());
                bean.setDeviceConfigIcon(deviceBean.getIcon());
                // The unique id fills both the config id and the uuid.
                bean.setUuid(deviceBean.getUniqueId());
                bean.setScanDeviceBean(deviceBean);
                resultSuccess(1, bean);
            }

            @Override
            public void deviceUpdate(ThingActivatorScanDeviceBean deviceBean) {
            }

            @Override
            public void deviceRepeat(ThingActivatorScanDeviceBean deviceBean) {
            }

            @Override
            public void scanFinish() {
            }

            @Override
            public void scanFailure(ThingActivatorScanFailureBean failureBean) {
            }
        });
    }

    public void stopScanConfig() {
        if (mScanKey != null) {
            ThingActivatorCoreKit.INSTANCE.getScanDeviceManager().stopScan(mScanKey);
            mScanKey = null;
        }
    }

    /** The devices found are let go (they were not paired from this page). */
    public void cancelScannedDevices() {
        // With nothing found no call is made. Otherwise the list is a copy of the map's values in
        // found order.
        if (!mFound.isEmpty()) {
            List<ThingActivatorScanDeviceBean> beans = new ArrayList<>(mFound.values());
            ThingActivatorCoreKit.INSTANCE.getActiveManager().canelLightningDeviceStatus(beans);
        }
    }

    @Override
    public void onDestroy() {
        // Only stops the scan; the found map is left as it is.
        stopScanConfig();
    }
}
