package com.calverex.smart.device.info.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/** The device information page (ids, addresses, signal, time zone) of a device. */
public abstract class AbsDeviceInfoService extends MicroService {

    public abstract void gotoDeviceInfoPage(Context context, String devId);
}
