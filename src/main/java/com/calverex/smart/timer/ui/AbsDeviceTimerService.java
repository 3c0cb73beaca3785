package com.calverex.smart.timer.ui;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * Opens the timers of a device or group, for a panel: the dps the timers may set (JSON of
 * {@code AlarmDpBean}s), the task they are kept under, the repeat mode and the title colour.
 */
public abstract class AbsDeviceTimerService extends MicroService {

    public abstract void gotoDeviceTimer(Context context, String devId, String data, String taskName, int repeatMode,
                                         String backgroundColor);

    public abstract void gotoGroupTimer(Context context, Long groupId, String data, String taskName, int repeatMode,
                                        String backgroundColor);
}
