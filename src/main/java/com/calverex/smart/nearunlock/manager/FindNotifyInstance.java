/*
 * Shows near-unlock status messages as a single high-priority notification on a shared channel.
 * The manager and channel are created on the first show call, and every notification reuses one
 * id, so a new message replaces the one on screen. Messages chosen by NotifyType are rate-limited
 * to one per type per minute, while free-text messages are shown each time. Tapping or dismissing
 * the notification broadcasts a CANCEL_NOTIFY action to BleUnLockIBeaconScanReceiver.
 */
package com.calverex.smart.nearunlock.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.calverex.smart.nearunlock.R;
import com.calverex.smart.nearunlock.receiver.BleUnLockIBeaconScanReceiver;
import com.calverex.smart.sdk.ThingSdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FindNotifyInstance {

    /**
     * 相同通知展示间隔为1分钟
     */
    private static final long NOTIFY_TYPE_INTERVAL = 1000 * 60;
    /**
     * One fixed id means notify replaces the current notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 12001;
    private static final String NOTIFICATION_CANCEL_ID = "thing_common";
    /**
     * Time of the last shown notification per type, used for the one-minute throttle.
     */
    private final Map<NotifyType, Long> notifyTimes = new ConcurrentHashMap<>();
    private NotificationManager notificationManager;
    /**
     * Holds the notification built most recently; showNotification posts whatever is stored here.
     */
    private Notification notification;
    private static final String TAG = "NearUnlock_" + FindNotifyInstance.class.getSimpleName();

    private static final FindNotifyInstance findNotifyInstance = new FindNotifyInstance();

    public static FindNotifyInstance getInstance() {
        return findNotifyInstance;
    }

    private FindNotifyInstance() {
    }

    /**
     * Does nothing until the manager has been created by a show call.
     */
    public void closeNotify() {
        if (null != notificationManager) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }


    /**
     * 展示通知栏提示
     *
     * @param notifyType
     */
    public void showNotify(NotifyType notifyType) {
        if (notifyType == null) {
            return;
        }
        if (null == notificationManager) {
            assembleNotification();
        }

        Context context = ThingSdk.getApplication().getApplicationContext();

        // 判断是否展示提示
        Long lastNotifyTime = notifyTimes.get(notifyType);
        // Example: an ENTER_GEOFENCE shown at 0 s blocks another at 30 s but not one at 60 s;
        // other types are counted separately.
        if (null != lastNotifyTime && (System.currentTimeMillis() - lastNotifyTime) < NOTIFY_TYPE_INTERVAL) {
            return;
        }
        // The time is recorded before posting, so a notify that fails still starts the one-minute
        // window.
        notifyTimes.put(notifyType, System.currentTimeMillis());

        notificationBuilder(context, context.getString(notifyType.getValue()));
        showNotification();
    }

    /**
     * Not throttled and not recorded in notifyTimes.
     */
    public void showNotify(String message) {
        if (null == notificationManager) {
            assembleNotification();
        }
        Context context = ThingSdk.getApplication().getApplicationContext();
        notificationBuilder(context, message);
        showNotification();
    }

    private void assembleNotification() {
        Context context = ThingSdk.getApplication().getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0, so earlier versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建公共Channel
            NotificationChannel channel_common = new NotificationChannel(NOTIFICATION_CANCEL_ID,
                    ThingSdk.getApplication().getString(R.string.push_channel_common),
                    NotificationManager.IMPORTANCE_HIGH);
            channel_common.enableLights(true);
            channel_common.setLightColor(-1);
            channel_common.enableVibration(true);
            notificationManager.createNotificationChannel(channel_common);
        }
    }

    private void notificationBuilder(Context context, String content) {
        // The explicit action makes this Intent differ from the scan-result Intent that uses the
        // same receiver and request code 1, so the two PendingIntents stay separate.
        Intent intent = new Intent(context, BleUnLockIBeaconScanReceiver.class);
        intent.setAction("CANCEL_NOTIFY");
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Must use the channel id created in assembleNotification for the message to appear on
        // Android 8.0 and later.
        notification = new NotificationCompat.Builder(context, NOTIFICATION_CANCEL_ID)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher_48)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_CALL)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .build();
    }

    private void showNotification() {
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Maps each status to the string resource that showNotify(NotifyType) loads as the message
     * text.
     */
    public enum NotifyType {
        ENTER_GEOFENCE(R.string.thing_ble_unlock_notify_enter_geofence),
        CONNECT_TIMEOUT(R.string.thing_ble_unlock_notify_connect_timeout),
        CONNECT_SUCCESS(R.string.thing_ble_unlock_notify_connect_success),
        QUERY_RSSI_TIMEOUT(R.string.thing_ble_unlock_notify_query_rssi_timeout),
        QUERY_RSSI_SUCCESS(R.string.thing_ble_unlock_notify_query_rssi_success),
        PUBLISH_UNLOCK_DP_FAIL(R.string.thing_ble_unlock_notify_publish_unlock_dp_fail),
        UNLOCK_SUCCESS(R.string.thing_ble_unlock_notify_unlock_success),
        UNLOCK_JUST_PUBLISH_SUCCESS(R.string.thing_ble_unlock_notify_unlock_just_publish_success),
        BLUETOOTH_CLOSE(R.string.thing_ble_unlock_notify_bluetooth_close),
        LACK_OF_LOCATION_PERMISSION(R.string.thing_ble_unlock_notify_background_location_permission_not_granted);
        private final int value;

        public int getValue() {
            return value;
        }


        NotifyType(int value) {
            this.value = value;
        }
    }
}
