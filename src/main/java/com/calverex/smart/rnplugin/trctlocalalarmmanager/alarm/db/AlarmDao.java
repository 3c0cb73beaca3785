/*
 * Wraps one SQLite table behind static methods that share a lazily opened database. Writes replace
 * rows by identify, and reads parse the stored JSON back into beans in rowid order.
 */
package com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.bean.AlarmBean;
import com.calverex.smart.sdk.ThingSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's stored local alarms (a SQLite table in the app's databases): one row per alarm
 * identify, with the device it belongs to and the alarm as JSON.
 */
public class AlarmDao {
    private static final String TABLE = "local_alarm";
    /**
     * Created on the first db() call with the SDK's application context, then reused.
     */
    private static Helper helper;

    /**
     * Synchronized so that two first calls cannot build two helpers.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new Helper(ThingSdk.getApplication());
        }
        return helper.getWritableDatabase();
    }

    public static void insertAlarm(AlarmBean alarmBean) {
        // identify is the primary key, so a bean without one is skipped instead of stored.
        if (alarmBean == null || alarmBean.getIdentify() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("identify", alarmBean.getIdentify());
        values.put("biz_id", alarmBean.getBizId());
        values.put("data", JSON.toJSONString(alarmBean));
        // A second alarm with the same identify replaces the row. SQLite's replace deletes and
        // reinserts it, so it gets a new rowid and moves to the end of the query order.
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void insertAlarm(List<AlarmBean> alarmBeans) {
        if (alarmBeans == null) {
            return;
        }
        for (AlarmBean alarmBean : alarmBeans) {
            insertAlarm(alarmBean);
        }
    }

    public static AlarmBean queryAlarmByIdentify(String identify) {
        // identify is unique, so at most one row matches; null when none does.
        List<AlarmBean> found = query("identify = ?", identify);
        return found.isEmpty() ? null : found.get(0);
    }

    public static List<AlarmBean> queryAlarmOfDevice(String devId) {
        return query("biz_id = ?", devId);
    }

    public static void deleteAlarm(String identify) {
        // String.valueOf turns a null id into the text "null", which matches only a row keyed by
        // that text.
        db().delete(TABLE, "identify = ?", new String[]{String.valueOf(identify)});
    }

    public static void deleteAlarms(String devId) {
        db().delete(TABLE, "biz_id = ?", new String[]{String.valueOf(devId)});
    }

    public static void deleteAllAlarm() {
        db().delete(TABLE, null, null);
    }

    private static List<AlarmBean> query(String selection, String arg) {
        List<AlarmBean> alarms = new ArrayList<>();
        // Only the JSON column is read, ordered by rowid; try-with-resources closes the cursor
        // even if parsing throws.
        try (Cursor cursor = db().query(TABLE, new String[]{"data"}, selection, new String[]{String.valueOf(arg)}, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                alarms.add(JSON.parseObject(cursor.getString(0), AlarmBean.class));
            }
        }
        return alarms;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "thing_local_alarm.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // identify is the key, and biz_id lets a device's alarms be found or deleted together.
            db.execSQL("CREATE TABLE " + TABLE + " (identify TEXT PRIMARY KEY, biz_id TEXT, data TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
