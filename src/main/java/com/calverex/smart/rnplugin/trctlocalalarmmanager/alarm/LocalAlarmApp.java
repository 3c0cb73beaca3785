/*
 * Handles the route opened from an alarm notification. It reads the alarm identify from the
 * bundle's "action" value, loads the alarm, and stops its sound and notification. Then, if the
 * user is logged in, it either brings the app forward when that device's panel is already open, or
 * looks the device up asynchronously and opens its panel from the home activity.
 */
package com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.bean.AlarmBean;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.db.AlarmDao;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.utils.DeviceCoreHelper;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.utils.SystemHelper;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.utils.UserHelper;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.ActivityStackUtil;

/**
 * 通知栏 点击跳转路由
 *
 */
public class LocalAlarmApp extends ModuleApp {
    private static final String TAG = "OpenPanelReceiver";
    private static final String panelActivityName = "com.calverex.smart.panel.base.activity.TRCTSmartPanelActivity";

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // The identify arrives as "action", matching the query parameter in the notification url
        // built by FindAlarmNotifyInstance.
        String identifyAction = bundle.getString("action");
        if(TextUtils.isEmpty(identifyAction)){
            L.d(TAG,"no action");
            return;
        }
        AlarmBean alarmBean = AlarmDao.queryAlarmByIdentify(identifyAction);
        // Called before the null check so the alert is closed even when no stored alarm matches;
        // with a null bean only the sound stops.
        FindAlarmNotifyInstance.getInstance().closeAlarmAlert(alarmBean);
        if (alarmBean == null){
            L.d(TAG,"no alarmBean");
            return;
        }
        if (!UserHelper.isLogin()){
            L.d(TAG,"no login");
            return;
        }
        String  devId = alarmBean.getBizId();
        // bizId is used as the device id; if that device's panel is already showing, the app is
        // only brought to the front instead of opening a second panel.
        if(checkInPanel(devId)){
            if(!SystemHelper.isRunningForeground(context)){
                SystemHelper.setTopApp(context);
            }
            return;
        }
        IThingDeviceListManager deviceListManager = DeviceCoreHelper.getDeviceListManager();
        if (deviceListManager == null)return;

        // The lookup is asynchronous; on error nothing happens, and on success the panel is opened
        // only if a DeviceBean came back.
        deviceListManager.queryDev(devId,new IThingDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
                if (result == null){
                    L.d(TAG,"DeviceBean none");
                    return;
                }
                goPanel(context,result);
            }
            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Opening the panel needs a live home activity as its host; if it is missing or finishing, or
     * no panel caller service is registered, nothing opens.
     */
    private static void goPanel(Context context,DeviceBean data){
        AbsPanelCallerService panelcallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        String activityName= "com.calverex.smart.hometab.activity.FamilyHomeActivity";
        Activity activity = ActivityStackUtil.findActivityByName(activityName);
        if (activity == null || activity.isFinishing()){
            L.d(TAG,"FamilyHomeActivity none");
            return;
        }
        if (panelcallerService != null) {
            panelcallerService.goPanelWithCheckAndTip(activity, data.getDevId());
        }
    }

    /**
     * 当前是否处于设备面板界面
     * @param id devId
     */
    private boolean checkInPanel(String id){
        Activity activity = ActivityStackUtil.findActivityByName(panelActivityName);
        if (activity == null || activity.isFinishing()){
            return false;
        }
        Intent intent =  activity.getIntent();
        if(intent != null){
            String  devId = intent.getStringExtra("devId");
            if(TextUtils.equals(devId,id)){
                return true;
            }
        }
        return false;
    }
}
