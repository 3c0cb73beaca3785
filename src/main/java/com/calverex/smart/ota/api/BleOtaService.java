package com.calverex.smart.ota.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/** The Bluetooth firmware upgrade bundle's service: the upgrade logic of a single-Bluetooth device. */
public abstract class BleOtaService extends MicroService {

    /** The device's upgrade logic ({@code IFirmwareUpgrade}) for a check without an upgrade page. */
    public abstract Object getFirmwareUpgradeBlePresenter(Context context, String devId);
}
