/*
 * Builds full-screen, call-category notifications on the "thing_camera" channel, using a
 * caller-supplied context. Title, content and routing come either from arguments or from an
 * intent's extras. The NotificationManager is looked up lazily and cached for reuse. On API 26 and
 * above the channel must exist before notify, which sendNotificationFullScreen ensures by creating
 * it first each time.
 */
package com.calverex.smart.camera.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.stencil.app.ThingResConfig;

import java.security.SecureRandom;

@Deprecated
public class CameraNotificationUtils extends ContextWrapper {

    public static final String CHANNEL_ID = "thing_camera";

    public static final String TAG = CameraNotificationUtils.class.getSimpleName();
    /**
     * A placeholder name that is replaced by the localized resource string each time
     * createNotificationChannel runs.
     */
    public String CHANNEL_NAME = "channel_name";
    private NotificationManager manager;
    private Context mContext;

    public CameraNotificationUtils(Context base) {
        super(base);
        mContext = base;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        // Re-creating a channel with the same id only updates its name. Its importance, lights and
        // vibration stay as they were first set.
        CHANNEL_NAME = getResources().getString(R.string.push_channel_front_doorbell);
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setBypassDnd(true);
        notificationChannel.canBypassDnd();
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        notificationChannel.shouldShowLights();
        notificationChannel.enableLights(true);
        notificationChannel.canShowBadge();
        notificationChannel.enableVibration(true);
        notificationChannel.getAudioAttributes();
        notificationChannel.getGroup();
        getManager().createNotificationChannel(notificationChannel);
    }

    /**
     * Looks up the system service once and reuses it afterwards.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Returns a random notification id in [201491000, 201492000).
     */
    public int getNotifyId() {
        SecureRandom secureRandom = new SecureRandom();
        int Low = 201491000;
        int High = 201492000;
        return secureRandom.nextInt(High - Low) + 201491000;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void sendNotificationFullScreen(int notifyId, String msgid, String title, String content, String type, String devId) {
        // This check repeats the annotation's requirement; below API 26 nothing is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();

            Notification notification = getChannelNotificationQ(msgid, title, content, type, devId);
            getManager().notify(notifyId, notification);
        }
    }

    /**
     * Cancels one notification by id. clearAllNotification cancels every notification this app has
     * posted.
     */
    public void clearNotification(int notifyId) {
        if (getManager() != null) {
            getManager().cancel(notifyId);
        }
    }

    public void clearAllNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification getChannelNotificationQ(String msgid, String title, String content, String type, String devId) {
        Intent intent = new Intent();
        intent.setAction(type);
        intent.putExtra("msgid", msgid);
        intent.putExtra("content", content);
        intent.putExtra("title", title);
        intent.putExtra("extra_camera_uuid", devId);
        intent.putExtra("devId", devId);
        intent.setPackage(AppUtils.getContext().getPackageName());

        // The request code comes from the message and device, so equal intents (same action and
        // package; extras don't count) for different devices keep separate PendingIntents.
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(this, (msgid + devId).hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // High priority, the call category and a high-priority full-screen intent together let the
        // system launch the activity directly instead of only showing a banner. This overload does
        // not set auto-cancel.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(AppUtils.getContext(), CHANNEL_ID)
                .setSmallIcon(ThingResConfig.getPushIconResId())
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setFullScreenIntent(fullScreenPendingIntent, true);

        return notificationBuilder.build();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification getChannelNotificationQ(Intent intent) {
        if (intent == null) return new Notification();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");

        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(this, (intent.getStringExtra("msgid") + intent.getStringExtra("devId")).hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(ThingResConfig.getPushIconResId())
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setFullScreenIntent(fullScreenPendingIntent, true)
                .setAutoCancel(true);
        return notificationBuilder.build();
    }
}
