// Stand-in for the device SDK's timer request: whose timer (device or group id and kind), under
// which task, and the timer itself.
package com.calverex.smart.android.device.builder;

import com.calverex.smart.android.device.bean.AlarmTimerBean;
import com.calverex.smart.home.sdk.constant.TimerTypeEnum;

public class ThingTimerBuilder {
    private String taskName;
    private String devId;
    private TimerTypeEnum timerTypeEnum = TimerTypeEnum.DEVICE;
    private AlarmTimerBean timer;

    public String getTaskName() {
        return taskName;
    }

    public ThingTimerBuilder setTaskName(String taskName) {
        this.taskName = taskName;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public ThingTimerBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public TimerTypeEnum getTimerTypeEnum() {
        return timerTypeEnum;
    }

    public ThingTimerBuilder setTimerTypeEnum(TimerTypeEnum timerTypeEnum) {
        this.timerTypeEnum = timerTypeEnum;
        return this;
    }

    public AlarmTimerBean getTimer() {
        return timer;
    }

    public ThingTimerBuilder setTimer(AlarmTimerBean timer) {
        this.timer = timer;
        return this;
    }
}
