/*
 * Handles an alarm broadcast whose action is the alarm's identify string. It loads the stored
 * alarm, runs a chain of guards, then sends the notification panel broadcast and plays the alarm
 * sound. When offline it notifies at once. When online it first looks up the bound device through
 * the device list manager and notifies only if that query succeeds. AlarmDataDeal schedules the
 * intents this receiver gets.
 */
package com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.FindAlarmNotifyInstance;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.bean.AlarmBean;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.db.AlarmDao;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.utils.DeviceCoreHelper;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.utils.UserHelper;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;

public class LocalAlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "LocalAlarmReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        L.d(TAG, action);
        if (TextUtils.isEmpty(action)) {
            L.d(TAG, "no action");
            return;
        }
        // The action is the lookup key because AlarmDataDeal sets the alarm's identify as the
        // intent action.
        final AlarmBean alarmBean = AlarmDao.queryAlarmByIdentify(action);
        if (alarmBean == null) {
            L.d(TAG, "no alarmbean");
            return;
        }
        // Alarms with push turned off, or that are paused, are dropped silently.
        if (alarmBean.getIsPush() == 0 || alarmBean.getIsPause() == 1) {
            return;
        }
        long notifyTime = alarmBean.getNotifyTime();
        // A delivery that arrives before the scheduled time is ignored.
        if (notifyTime > System.currentTimeMillis()) {
            L.d(TAG, "is early");
            return;
        }
        // Only a 20-second window after the scheduled time is accepted. With notifyTime 1,000,000
        // ms, a broadcast at 1,015,000 passes (15,000 ≤ 20,000), while one at 1,025,000 is treated
        // as late and ignored.
        if (System.currentTimeMillis() - alarmBean.getNotifyTime() > 20000.0) {
            L.d(TAG, "is late");
            return;
        }
        // When the user is logged out, every stored alarm is wiped, not only this one, so no later
        // alarm fires for a signed-out user.
        if (!UserHelper.isLogin()) {
            L.d(TAG, "no login");
            AlarmDao.deleteAllAlarm();
            return;
        }
        if (TextUtils.isEmpty(alarmBean.getBizId())) {
            L.d(TAG, "no bizId");
            return;
        }
        // Without a network the device query cannot run, so the notification goes out directly.
        // The panel broadcast is limited to this package and carries the same identify action for
        // NotifyPanelReceiver.
        if (!isNetworkAvailable(ThingSdk.getApplication())) {
            Intent notifyIntent = new Intent(context, NotifyPanelReceiver.class);
            notifyIntent.setAction(alarmBean.getIdentify());
            notifyIntent.setPackage(context.getPackageName());
            context.sendBroadcast(notifyIntent);
            FindAlarmNotifyInstance.getInstance().playAlarm(alarmBean, context);
            return;
        }
        IThingDeviceListManager manager = DeviceCoreHelper.getDeviceListManager();
        if (manager == null) {
            return;
        }
        // On success it notifies without checking the returned bean. An error is only logged, so
        // no alert plays when the device lookup fails.
        manager.queryDev(alarmBean.getBizId(), new IThingDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
                Intent notifyIntent = new Intent(context, NotifyPanelReceiver.class);
                notifyIntent.setAction(alarmBean.getIdentify());
                notifyIntent.setPackage(context.getPackageName());
                context.sendBroadcast(notifyIntent);
                FindAlarmNotifyInstance.getInstance().playAlarm(alarmBean, context);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.d(TAG, "query device error");
            }
        });
    }

    /**
     * 检测是否联网
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when an active network exists and reports itself available. A missing
        // connectivity service counts as offline.
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }

        NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
        return networkinfo != null && networkinfo.isAvailable();
    }
}
