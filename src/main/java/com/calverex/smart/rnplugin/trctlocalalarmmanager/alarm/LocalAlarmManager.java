/*
 * Keeps alarms in AlarmDao and schedules or cancels them through AlarmDataDeal, so the stored rows
 * and the system alarms are changed together. Every operation requires ThingSdk.getApplication to
 * be non-null, since AlarmDataDeal is built with that context; otherwise it returns false or null
 * without touching storage.
 */
package com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.bean.AlarmBean;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.db.AlarmDao;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.utils.AlarmDataDeal;
import com.calverex.smart.sdk.ThingSdk;

import java.util.List;

public class LocalAlarmManager {
    private static volatile LocalAlarmManager instance;

    private LocalAlarmManager(){

    }

    public static LocalAlarmManager getInstance() {
        if (instance == null) {
            synchronized (LocalAlarmManager.class) {
                if (instance == null) {
                    instance = new LocalAlarmManager();
                }
            }
        }

        return instance;
    }

    /**
     * Inserts the bean and then schedules it; this one path serves both adding and editing an
     * alarm.
     */
    public boolean editAlarm(AlarmBean alarmBean) {
        if (ThingSdk.getApplication() != null) {
            AlarmDao.insertAlarm(alarmBean);
            AlarmDataDeal alarmDataDeal = new AlarmDataDeal(ThingSdk.getApplication(), alarmBean);
            alarmDataDeal.setAlarm();
            return true;
        }
        return false;
    }

    public boolean deleteAlarm(String identifyId) {
        if (ThingSdk.getApplication() != null) {
            // The alarm is read before its row is deleted so AlarmDataDeal still has the bean to
            // cancel; an unknown identify only deletes nothing and still returns true.
            AlarmBean alarmBean = AlarmDao.queryAlarmByIdentify(identifyId);
            AlarmDao.deleteAlarm(identifyId);
            if (alarmBean != null) {
                AlarmDataDeal alarmDataDeal = new AlarmDataDeal(ThingSdk.getApplication(), alarmBean);
                alarmDataDeal.cancelAlarm();
            }
            return true;
        }
        return false;
    }


    /**
     * An empty deviceID returns null at once. A non-empty alarmList replaces the device's stored
     * alarms: for example, with two stored and a list of three, the two rows are deleted and the
     * three are inserted and scheduled. An empty alarmList changes nothing. In both cases the
     * device's current alarms are returned as JSON.
     */
    public String setAllAlarm(String deviceID, String alarmList) {
        if(TextUtils.isEmpty(deviceID)){
            return null;
        }
        if(!TextUtils.isEmpty(alarmList)){
            List<AlarmBean> alarmBeanList = JSONObject.parseArray(alarmList,AlarmBean.class);
            if (ThingSdk.getApplication() != null) {
                // Deleting by device first means the parsed list becomes the device's complete set
                // of stored alarms.
                AlarmDao.deleteAlarms(deviceID);
                AlarmDao.insertAlarm(alarmBeanList);
                for (AlarmBean alarmBean : alarmBeanList) {
                    AlarmDataDeal alarmDataDeal = new AlarmDataDeal(ThingSdk.getApplication(), alarmBean);
                    alarmDataDeal.setAlarm();
                }
            }
        }

        // The returned JSON comes from the database, not from the input, so it reflects what was
        // actually stored.
        if (ThingSdk.getApplication() != null) {
            List<AlarmBean> alarmBeanList = AlarmDao.queryAlarmOfDevice(deviceID);
            return JSONObject.toJSONString(alarmBeanList);
        }
        return null;
    }

}
