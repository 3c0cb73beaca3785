package com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.bean.AlarmBean;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.db.AlarmDao;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.event.EventOfAlarm;

/**
 * Told by LocalAlarmReceiver that an alarm rings (the action is its identify): hands the stored
 * alarm to the open panels on the live bus (TRCTLocalAlarmManager emits it to JS).
 */
public class NotifyPanelReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String identify = intent.getAction();
        if (TextUtils.isEmpty(identify)) {
            return;
        }
        AlarmBean alarmBean = AlarmDao.queryAlarmByIdentify(identify);
        if (alarmBean != null) {
            ThingLiveBus.of(EventOfAlarm.class).alarmRing().send(alarmBean);
        }
    }
}
