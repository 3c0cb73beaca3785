package com.calverex.smart.bleota.model;

import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.panel.ota.api.IBleOtaUseCase;

/** The Bluetooth firmware upgrade's data: the cloud's offer and the file's download (results as messages, see the model). */
public interface IFirmwareUpgradeBLEModel {

    void bleFirmwareUpgradeCheck(String configId);

    void downloadUpgradePackage(BLEUpgradeBean info);

    IBleOtaUseCase obtainBleOtaUseCase();

    void onDestroy();
}
