package com.calverex.smart.device.restart.business;

import com.calverex.smart.device.restart.bean.DeviceTimerWrapperBean;

import java.util.List;

/** The results of dev_reboot requests to one device, delivered on the main thread. */
public interface IDeviceRestartResultListener {
    void onQueryTimersSuccess(List<? extends DeviceTimerWrapperBean> timers);

    void onImmediateRestartDeviceSuccess();

    /** the ids the device gave the added timers */
    void onAddTimersSuccess(List<String> timers);

    void onDeleteTimersSuccess();

    void onUpdateTimersSuccess();

    /** "1001" offline, "1002" no reply in time, else the device's or channel's code */
    void onError(String code, String error);
}
