package com.calverex.smart.panel.ota.api;

import android.content.Context;

import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.panel.ota.listener.OnFirmwareDownloadListener;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;

/** The firmware upgrade of one Bluetooth device: the cloud's offer, the file's download and check, the upgrade over Bluetooth. */
public interface IBleOtaUseCase {

    /** The firmwares the cloud offers the device (new versions with their files). */
    void getBleUpgradeInfo(IThingDataCallback<List<BLEUpgradeBean>> callback);

    /** Downloads the firmware file at url (size bytes) into the app's cache. */
    void downloadFirmware(Context context, String url, long size, OnFirmwareDownloadListener listener);

    /** Whether the downloaded file is the firmware the cloud offered (size and MD5). */
    boolean checkFirmwareFile(String path, BLEUpgradeBean info);

    /** Sends the checked file to the device over Bluetooth. */
    void startBleUpgrade(BLEUpgradeBean info, String path, OnBleUpgradeListener listener);

    void onDestroy();
}
