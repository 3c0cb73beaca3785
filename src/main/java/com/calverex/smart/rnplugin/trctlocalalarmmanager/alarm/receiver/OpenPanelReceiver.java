/*
 * Responds to a tap on an alarm notification whose action is the alarm's identify: it stops the
 * playing alert, then takes the user to the panel of the alarm's device. If a panel for that
 * device is already in the activity stack, it only moves the app to the front. Otherwise it
 * queries the device and asks the panel caller service to open its panel from the family home
 * activity. Nothing opens when the user is logged out or a lookup fails.
 */
package com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.FindAlarmNotifyInstance;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.bean.AlarmBean;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.db.AlarmDao;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.utils.DeviceCoreHelper;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.utils.SystemHelper;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.utils.UserHelper;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.ActivityStackUtil;

public class OpenPanelReceiver extends BroadcastReceiver {
    private static final String TAG = "OpenPanelReceiver";
    /**
     * Class name looked up in the activity stack to tell whether a device panel is open.
     */
    private static final String panelActivityName = "com.calverex.smart.panel.base.activity.TRCTSmartPanelActivity";
    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            L.d(TAG, "no action");
            return;
        }
        AlarmBean alarmBean = AlarmDao.queryAlarmByIdentify(action);
        // The alert is closed before the null check, so closeAlarmAlert receives null when no
        // stored alarm matches the action.
        FindAlarmNotifyInstance.getInstance().closeAlarmAlert(alarmBean);
        if(alarmBean == null){
            L.d(TAG, "no alarmBean");
            return;
        }

        if(!UserHelper.isLogin()){
            L.d(TAG, "no login");
            return;
        }

        final String devId = alarmBean.getBizId();
        // When a panel for the same device is already open, it is reused instead of opening a
        // second one. The app is raised only when it is in the background.
        boolean checkInPanel = checkInPanel(devId);
        if (checkInPanel) {
            if (!SystemHelper.isRunningForeground(context)) {
                SystemHelper.setTopApp(context);
            }
            return;
        }
        IThingDeviceListManager manager = DeviceCoreHelper.getDeviceListManager();
        if (manager == null) {
            return;
        }
        // Query errors are ignored, and a null result only logs, so a failed or empty lookup ends
        // with no panel and no message to the user.
        manager.queryDev(devId, new IThingDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
                if(result == null){
                    L.d(TAG, "DeviceBean none");
                    return;
                }
                goPanel(context, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }

    /**
     * The panel is launched from the family home activity. If that activity is not in the stack or
     * is finishing, or the panel caller service is not registered, the call does nothing.
     */
    private static void goPanel(final Context context, final DeviceBean deviceBean) {
        AbsPanelCallerService panelService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        final String FamilyHomeActivityName = "com.calverex.smart.hometab.activity.FamilyHomeActivity";
        Activity activity = ActivityStackUtil.findActivityByName(FamilyHomeActivityName);
        if (activity == null || activity.isFinishing()) {
            L.d(TAG, "FamilyHomeActivity none");
            return;
        }
        if(panelService != null){
            panelService.goPanelWithCheckAndTip(activity, deviceBean.getDevId());
        }
    }

    /**
     * Returns true only when the panel activity exists, is not finishing, and its launch intent's
     * devId extra equals devId. TextUtils.equals treats two null ids as equal.
     */
    private boolean checkInPanel(String devId) {
        Activity topActivity = ActivityStackUtil.findActivityByName(panelActivityName);
        if (topActivity == null || topActivity.isFinishing()) {
            return false;
        }
        Intent intent = topActivity.getIntent();
        if (intent != null) {
            String devid = intent.getStringExtra("devId");
            if (TextUtils.equals(devid, devId)) {
                return true;
            }
        }
        return false;
    }
}
