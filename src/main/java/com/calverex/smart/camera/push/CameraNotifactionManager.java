/*
 * Static helpers for doorbell calls. Two methods look up the device and then route to a call page
 * with the given bundle, and they do nothing if the lookup fails. sendNotification posts a
 * maximum-priority notification that opens the given intent, on a doorbell channel with custom
 * sound and vibration. The small icon comes from the registered AbsCameraPushService, and without
 * a non-zero icon nothing is posted.
 */
package com.calverex.smart.camera.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.base.utils.DeviceInfoUtils;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.AbsCameraPushService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.stencil.component.media.PlayMediaEnum;

import java.security.SecureRandom;

public final class CameraNotifactionManager {
    private static final String TAG = "CameraNotifactionManager";
    /**
     * Resolved when the class loads, so the application context from AppUtils must be ready before
     * any member of this class is first used.
     */
    public static final String CHANNEL_NAME = AppUtils.getContext().getString(R.string.push_channel_doorbell);
    public static final String CHANNEL_ID = "thing_camera_notify";

    public static final String ACTIVITY_CAMERA_DOOR_BELL = "camera_door_bell";
    public static final String ACTIVITY_DIRECT_CAMERA_DOOR_BELL = "camera_direct_door_bell";
    /**
     * Lower bound of the random notification id range used by getRandomNotifyId.
     */
    public static final int RANDOM_MESSAGE_ID = 201491000;

    private CameraNotifactionManager() {

    }

    /**
     * Routes to the ACTIVITY_CAMERA_DOOR_BELL page only after the device bean is found. A lookup
     * failure is silently ignored.
     */
    public static void showDoorBellCalling(String devId, Bundle bundle) {
        DeviceInfoUtils.getDeviceBean(devId, new DeviceInfoUtils.GetDeviceBeanCallback() {
            @Override
            public void success(DeviceBean deviceBean) {
                UrlBuilder urlBuilder = new UrlBuilder(AppUtils.getContext(), ACTIVITY_CAMERA_DOOR_BELL)
                        .putExtras(bundle);
                UrlRouter.execute(urlBuilder);
            }

            @Override
            public void failed(String code, String error) {

            }
        });
    }

    /**
     * Same flow as showDoorBellCalling, but targets the "camera_action_doorbell" page, which is
     * the page AcDoorBellRegister uses outside the service path.
     */
    public static void showDoorBellDirectCalling(String devId, Bundle bundle) {
        DeviceInfoUtils.getDeviceBean(devId, new DeviceInfoUtils.GetDeviceBeanCallback() {
            @Override
            public void success(DeviceBean deviceBean) {
                UrlBuilder urlBuilder = new UrlBuilder(AppUtils.getContext(), "camera_action_doorbell")
                        .putExtras(bundle);
                UrlRouter.execute(urlBuilder);
            }

            @Override
            public void failed(String code, String error) {

            }
        });
    }

    /**
     * Adds the device id to the caller's intent before reading the title and content extras that
     * the notification shows.
     */
    public static void sendNotification(Intent intent, Context context, String mDevId) {
        if (intent == null) return;
        intent.putExtra("extra_camera_uuid", mDevId);
        String mTitle = intent.getStringExtra("title");
        String mContent = intent.getStringExtra("content");

        int redId = 0;
        AbsCameraPushService absCameraPushService = (AbsCameraPushService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraPushService.class.getName());
        if (absCameraPushService != null) {
            redId = absCameraPushService.getNotificationSmallIconResId();
        }
        // An icon id of 0 (service missing, or the service returns 0) means no notification is
        // posted.
        if (redId == 0) {
            L.e(TAG, "redId == 0");
            return;
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AppUtils.getContext())
                .setSmallIcon(redId)
                .setContentTitle(mTitle)
                .setContentText(mContent)
                .setAutoCancel(true)
                .setOnlyAlertOnce(false)
                .setPriority(NotificationCompat.PRIORITY_MAX);
        // The request code is always 111 and FLAG_CANCEL_CURRENT is set. A new call therefore
        // cancels any earlier PendingIntent with this code and an equal intent, and only the
        // newest one stays usable.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 111, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager nm = (NotificationManager) AppUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is recreated on every call. Android keeps the sound, vibration and lights
        // settings from the channel's first creation, so later changes to them here do not take
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId(CHANNEL_ID);
            NotificationChannel notificationChannel;
            notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setBypassDnd(true);
            notificationChannel.canBypassDnd();
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannel.shouldShowLights();
            notificationChannel.enableLights(true);
            notificationChannel.canShowBadge();
            notificationChannel.enableVibration(true);
            notificationChannel.getAudioAttributes();
            notificationChannel.getGroup();
            String mFileFormate = PlayMediaEnum.to(13).medialFile;
            notificationChannel.setSound(Uri.parse(mFileFormate), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            // The pattern waits 300 ms, vibrates 1000 ms, waits 300 ms, then vibrates 1000 ms.
            notificationChannel.setVibrationPattern(new long[]{300, 1000, 300, 1000});
            nm.createNotificationChannel(notificationChannel);
        }
        String mMsgId = intent.getStringExtra("msgid");
        // The notification is posted only when the intent has a "msgid" extra. Random ids let
        // several calls show side by side instead of replacing one another.
        if (mMsgId != null) {
            nm.notify(getRandomNotifyId(), mBuilder.build());
        }
    }

    /**
     * nextInt(1000) + 201491000 gives ids from 201491000 to 201491999 inclusive.
     */
    private static int getRandomNotifyId() {
        SecureRandom secureRandom = new SecureRandom();
        int Low = RANDOM_MESSAGE_ID;
        int High = 201492000;
        return secureRandom.nextInt(High - Low) + Low;
    }
}
