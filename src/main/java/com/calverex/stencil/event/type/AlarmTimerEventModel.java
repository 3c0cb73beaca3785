package com.calverex.stencil.event.type;

import com.calverex.smart.android.device.bean.AlarmTimerBean;

/**
 * Posted on the event bus when a device's alarm timer was added or changed.
 */
public class AlarmTimerEventModel {
    private final AlarmTimerBean alarmTimerBean;

    public AlarmTimerEventModel(AlarmTimerBean alarmTimerBean) {
        this.alarmTimerBean = alarmTimerBean;
    }

    public AlarmTimerBean getAlarmTimerBean() {
        return alarmTimerBean;
    }
}
