package com.calverex.smart.timer.ui.service;

import com.calverex.smart.timer.sdk.callback.IThingTimerCallBack;

/** The answer of a panel's Bluetooth timer call: the timer API's answer (the list, or a fail code 1 to 5). */
public interface RNBleAlarmCallBack extends IThingTimerCallBack {
}
