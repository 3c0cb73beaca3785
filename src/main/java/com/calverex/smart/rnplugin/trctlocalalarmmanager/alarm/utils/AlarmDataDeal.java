/*
 * Schedules and cancels the exact system alarm for one stored alarm. The alarm delivers a
 * broadcast to LocalAlarmReceiver with the alarm's identify as the action. Both operations build
 * the PendingIntent the same way, so cancel targets the one set earlier.
 */
package com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.bean.AlarmBean;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.receiver.LocalAlarmReceiver;

/**
 * 关于闹铃数据的方法类
 */
public class AlarmDataDeal {
    private AlarmManager alarmManager;//闹铃的管理类
    private AlarmBean alarmBean;
    private Context context;

    private AlarmDataDeal() {
    }

    public AlarmDataDeal(Context context, AlarmBean alarmBean) {
        this.context= context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.alarmBean=alarmBean;
    }

    //产生一个闹铃（根据传进来的闹铃数据）
    public void setAlarm() {
        // A null bean or context makes both setAlarm and cancelAlarm no-ops.
        if (alarmBean ==null || context==null){
            return;
        }
        if(alarmBean.getIsPause() == 1){
            return;
        }
        long currTime=System.currentTimeMillis();
        long alarmTime=new Double(alarmBean.getNotifyTime()).longValue();
        // Paused alarms and times already past are skipped rather than fired immediately.
        // RTC_WAKEUP with setExactAndAllowWhileIdle fires at the wall-clock time and wakes the
        // device even in idle mode.
        if (currTime < alarmTime){//闹铃时间要晚于当前时间才可以设置
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, createPendingIntent());
        }
    }

    //取消一个闹铃（根据传进来的闹铃数据）
    public void cancelAlarm() {
        if (alarmBean ==null || context==null){
            return;
        }
        // 获取pi
        PendingIntent pi = createPendingIntent();
        // 通过之前确定的查询条件取消这个闹铃
        alarmManager.cancel(pi);
    }

    private PendingIntent createPendingIntent(){
        Intent intent=new Intent(context, LocalAlarmReceiver.class);
        intent.setComponent(new ComponentName(context.getPackageName(), "com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.receiver.LocalAlarmReceiver"));
        // Request code 100 is shared by every alarm, so the action keeps alarms apart.
        // PendingIntents match when their intents are equal, and the action is part of that
        // comparison.
        intent.setAction(alarmBean.getIdentify());

        // Android 12 and later require a mutability flag on PendingIntents, so the immutable flag
        // is added there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }
}
