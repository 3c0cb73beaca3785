package com.calverex.smart.panel.newota.model;

import android.content.Context;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.panel.newota.view.IOTAView;
import com.calverex.smart.panel.ota.OtaUseCaseManager;
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.WifiSignalListener;

import java.util.List;

/**
 * A device's firmware upgrade as the older upgrade pages drive it: the firmwares the cloud offers, the
 * device's Wi-Fi signal before an upgrade, the upgrade itself through the device's OTA logic plugin,
 * whose state changes go to the presenter.
 */
public class OTABaseModel extends BaseModel {

    /** A signal weaker than this (dBm) is too weak for an upgrade. */
    public static final int WEAK_SIGNAL = -75;

    protected final String mDevId;
    protected final IOtaLogicPlugin mOtaPlugin;

    public OTABaseModel(Context context, String devId, IOTAView.IOTAControlModel control) {
        super(context);
        mDevId = devId;
        mOtaPlugin = OtaUseCaseManager.getInstance().getOtaUseCase().obtainOtaLogicPlugin(devId);
        mOtaPlugin.setOtaStatusListener(control::onStatusChanged);
    }

    public void getFirmwareList(IThingDataCallback<List<UpgradeInfoBean>> callback) {
        mOtaPlugin.getFirmwareList(callback);
    }

    public void startUpgrade(List<UpgradeInfoBean> firmwares) {
        mOtaPlugin.startUpgrade(firmwares);
    }

    public void cancelUpgrade() {
        mOtaPlugin.cancelUpgrade();
    }

    /** true: the device's signal is good enough; false: too weak. */
    public void queryWifiSignal(IThingDataCallback<Boolean> callback) {
        IThingDevice device = ThingHomeSdk.newDeviceInstance(mDevId);
        device.requestWifiSignal(new WifiSignalListener() {
            @Override
            public void onSignalValueFind(String wifiSignal) {
                Integer value;
                try {
                    value = Integer.valueOf(wifiSignal);
                } catch (NumberFormatException e) {
                    value = null;
                }
                callback.onSuccess(value == null ? null : value >= WEAK_SIGNAL);
            }

            @Override
            public void onError(String errorCode, String error) {
                callback.onError(errorCode, error);
            }
        });
    }

    @Override
    public void onDestroy() {
        mOtaPlugin.onDestroy();
    }
}
