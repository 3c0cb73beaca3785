/*
 * Foreground Android service that runs one workout. The start intent carries a JSON SportRequest,
 * which is parsed and passed to the shared SportLocationManager. Pause and continue arrive as
 * SportStatusEvent posts on the SDK event bus. When both foreground-service permissions are
 * declared, a location notification keeps the service in the foreground; it is removed on pause
 * and restored on continue. Destroying the service ends the run.
 */
package com.calverex.smart.messagepush.sport;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.messagepush.api.bean.SportRequest;
import com.calverex.smart.messagepush.api.bean.SportStatusEvent;
import com.calverex.smart.messagepush.utils.NotificationUtils;
import com.calverex.smart.messagepush.utils.PermissionsUtils;

public class SportService extends Service {

    public static final String CHANNEL_ID = "watch_sports_notification";
    public static final String SPORT_DATA_REQUEST = "sportRequest";


    private String mDevId;
    private SportRequest sportRequest;

    @Override
    public void onCreate() {
        super.onCreate();
        L.i("MessagePush_TAG", "SportService onCreate");
        // Registering lets onEvent receive status events. onDestroy undoes it.
        ThingSmartSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i("MessagePush_TAG", "SportService onDestroy");
        // Finishes the run, so the final event is posted and location updates stop. mDevId is null
        // if no request ever arrived.
        SportLocationManager.getInstance().end(mDevId);
        ThingSmartSdk.getEventBus().unregister(this);
    }

    public void onEvent(SportStatusEvent event) {
        // Only PAUSE and CONTINUE are acted on. Other statuses are ignored here.
        switch (event.statusEnum) {
            case PAUSE:
                pauseRunning(event.devId);
                break;
            case CONTINUE:
                recoverRunning(event.devId);
                break;
            default:
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        L.i("MessagePush_TAG", "onBind");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.i("MessagePush_TAG", "SportService onStartCommand");
        if (intent == null) {
            L.e("MessagePush_TAG", "SportService onStartCommand intent is null");
        } else {
            Bundle bundle = intent.getExtras();
            // A missing bundle or key is treated like an empty string, so no run starts.
            String request = bundle == null ? null : bundle.getString(SPORT_DATA_REQUEST);
            if (TextUtils.isEmpty(request)) {
                L.w("MessagePush_TAG", "request is null");
            } else {
                L.i("MessagePush_TAG", "startRunning: " + request);
                // The JSON keys must match the SportRequest fields. The device id is kept for
                // onDestroy.
                sportRequest = JSONObject.parseObject(request, SportRequest.class);
                mDevId = sportRequest.devId;
                // Without both permissions no notification is shown, but tracking still starts.
                if (PermissionsUtils.isPermissionExist("android.permission.FOREGROUND_SERVICE") &&
                        PermissionsUtils.isPermissionExist("android.permission.FOREGROUND_SERVICE_LOCATION")) {
                    NotificationUtils.createNotificationChannel(this, CHANNEL_ID);
                    onStartForeground();
                }
                SportLocationManager.getInstance().start(sportRequest);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 暂停跑步
     */
    private void pauseRunning(String devId) {
        SportLocationManager.getInstance().pause(devId);
        if (PermissionsUtils.isPermissionExist("android.permission.FOREGROUND_SERVICE") &&
                PermissionsUtils.isPermissionExist("android.permission.FOREGROUND_SERVICE_LOCATION")) {
            // Passing true also removes the notification. recoverRunning brings it back.
            stopForeground(true);
        }
    }

    /**
     * 继续运行
     */
    private void recoverRunning(String devId) {
        SportLocationManager.getInstance().recover(devId);
        if (PermissionsUtils.isPermissionExist("android.permission.FOREGROUND_SERVICE") &&
                PermissionsUtils.isPermissionExist("android.permission.FOREGROUND_SERVICE_LOCATION")) {
            onStartForeground();
        }
    }

    /**
     * Uses the request's texts, or nulls before any request has arrived. The same id is used for
     * notify and startForeground, so the single notification is replaced rather than duplicated.
     */
    private void onStartForeground() {
        String exerciseString = null;
        String locationString = null;
        if (sportRequest != null) {
            exerciseString = sportRequest.exerciseString;
            locationString = sportRequest.locationString;
        }
        Notification socketInitNotification = NotificationUtils.createServerNotification(this, exerciseString, locationString, CHANNEL_ID);
        NotificationUtils.getNotificationManager(this).notify(NotificationUtils.NOTIFICATION_ID, socketInitNotification);
        startForeground(NotificationUtils.NOTIFICATION_ID, socketInitNotification);
    }
}
