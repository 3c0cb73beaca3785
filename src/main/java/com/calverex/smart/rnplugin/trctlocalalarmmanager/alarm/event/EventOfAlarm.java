package com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.event;

import com.calverex.android.eventbus.ThingLiveData;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.bean.AlarmBean;

/** The live bus channel on which a ringing local alarm is told to the open panels. */
public interface EventOfAlarm {
    ThingLiveData<AlarmBean> alarmRing();
}
