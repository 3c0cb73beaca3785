// Stand-in for the device SDK's alarm timer bean (a device's timed dp task), as the timer events carry it.
package com.calverex.smart.android.device.bean;

public class AlarmTimerBean {
}
