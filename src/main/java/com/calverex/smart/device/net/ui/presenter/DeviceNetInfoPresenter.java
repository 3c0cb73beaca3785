/*
 * Takes the device id from the launching intent and checks the cached device's online flag. If the
 * device is online, it asks the network manager for the current network; otherwise it shows the
 * offline dialog. Answers come back through a callback into the view, and onDestroy clears that
 * view, so each view call checks it for null first. Both navigation methods pass the same id under
 * the same extra key the constructor read.
 */
package com.calverex.smart.device.net.ui.presenter;

import android.content.Context;
import android.content.Intent;

import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.device.net.DeviceNetSetManager;
import com.calverex.smart.device.net.IDeviceNetSetManager;
import com.calverex.smart.device.net.ui.view.IDeviceNetInfoView;
import com.calverex.smart.device.net.usecase.usecase.DefaultNetSettingUsecase;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Reads the network a device is on for the device network page, and opens the pages that change it.
 */
public class DeviceNetInfoPresenter {
    private static final String TAG = "DeviceNetInfoPresenter";
    /** The page of the device's backup (standby) networks. */
    public static final String ROUTE_STANDBY_NET = "DeviceStandbyNet";
    /** The page that moves the device to another network. */
    public static final String ROUTE_DEVICE_NET_LIST = "DeviceNetList";

    private final Context context;
    private IDeviceNetInfoView view;
    private final String devId;
    public final IDeviceNetSetManager deviceNetSetManager;

    public DeviceNetInfoPresenter(Context context, IDeviceNetInfoView view, Intent intent) {
        this.context = context;
        this.view = view;
        // A missing intent or extra leaves devId null. getDeviceNetInfo then treats the device as
        // offline, and the navigation methods pass the null on.
        this.devId = intent == null ? null : intent.getStringExtra(DefaultNetSettingUsecase.getKEY_ID());
        // The manager gets an empty string instead of a null id. It is built once here and used by
        // getDeviceNetInfo and onDestroy for the life of the presenter.
        this.deviceNetSetManager = new DeviceNetSetManager(devId == null ? "" : devId);
    }

    /** Shows the device's current network; an offline device gets the offline dialog instead. */
    public void getDeviceNetInfo() {
        DeviceBean deviceBean = devId == null ? null : ThingOSDevice.getDeviceBean(devId);
        // Boolean.TRUE.equals treats a null online flag as offline, so a device whose state is
        // unknown gets the dialog and no network request is made.
        if (deviceBean == null || !Boolean.TRUE.equals(deviceBean.getIsOnline())) {
            if (view != null) {
                view.showOfflineDialog();
            }
            return;
        }
        deviceNetSetManager.getDeviceCurrentNetInfo(new IThingDataCallback<CurrentWifiInfoBean>() {
            @Override
            public void onSuccess(CurrentWifiInfoBean result) {
                // onDestroy may clear the view before the answer arrives. A null result is dropped
                // without showing anything.
                if (view != null && result != null) {
                    view.showWifiInfo(result);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failed read is logged with its code and message, and the user sees the same
                // dialog as for an offline device.
                L.e(TAG, "current net info: " + errorCode + " " + errorMessage);
                if (view != null) {
                    view.showOfflineDialog();
                }
            }
        });
    }

    public void goStandbyNetActivity() {
        UrlRouter.execute(UrlRouter.makeBuilder(context, ROUTE_STANDBY_NET).putString(DefaultNetSettingUsecase.getKEY_ID(), devId));
    }

    public void goDeviceNetListActivity() {
        UrlRouter.execute(UrlRouter.makeBuilder(context, ROUTE_DEVICE_NET_LIST).putString(DefaultNetSettingUsecase.getKEY_ID(), devId));
    }

    public void onDestroy() {
        view = null;
        deviceNetSetManager.onDestroy();
    }
}
