package com.calverex.smart.bleota;

import android.content.Context;

import com.calverex.smart.bleota.presenter.NewFirmwareUpgradeBLEPresenter;
import com.calverex.smart.ota.api.BleOtaService;

/** A panel's automatic check of a Bluetooth device: a new firmware is offered, then its upgrade page opens. */
public class BleOtaServiceImpl extends BleOtaService {

    @Override
    public Object getFirmwareUpgradeBlePresenter(Context context, String devId) {
        return new NewFirmwareUpgradeBLEPresenter(context, devId, new BleOtaOfferPrompt(context, devId));
    }
}
