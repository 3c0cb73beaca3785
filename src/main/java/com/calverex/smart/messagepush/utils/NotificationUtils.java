/*
 * Prepares notifications for a background service. createNotificationChannel registers the channel
 * on Android 8.0 and later. createServerNotification then builds an ongoing notification on that
 * channel that opens the app's launcher activity. Callers should create the channel with the same
 * id before posting, because on those versions a notification on an unregistered channel is not
 * shown.
 */
package com.calverex.smart.messagepush.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.NotificationHelper;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.sdk.ThingBaseSdk;

public class NotificationUtils {
    /**
     * Public and mutable, so a change made by any caller affects all of them.
     */
    public static int NOTIFICATION_ID = 345;

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The channel's display name comes from the "push_channel_default" string resource. Any
     * failure in that lookup is swallowed and the name "default_channel" is used instead. Creating
     * a channel whose id already exists does not add a second one.
     */
    public static void createNotificationChannel(Context context, String channelID) {
        String channelName = null;
        try {
            channelName = ThingBaseSdk.getApplication().getString(NotificationHelper.getStringId(ThingBaseSdk.getApplication(), "push_channel_default"));
        } catch (Exception e) {
        }
        // Channels do not exist below Android 8.0, so nothing is done there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getNotificationManager(context);
            notificationManager.createNotificationChannel(
                    new NotificationChannel(channelID, !TextUtils.isEmpty(channelName) ? channelName : "default_channel", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }


    /**
     * An empty title or text is replaced by a resource string. If that resource is missing, a
     * default built from the application name is used.
     */
    public static Notification createServerNotification(Context context, String contentTitle, String contentText, String channelID) {
        if (TextUtils.isEmpty(contentTitle)) {
            contentTitle = ThingUtil.getString(ThingSmartSdk.getApplication(), "service_running_tips_title",
                    ThingUtil.getApplicationName(ThingSmartSdk.getApplication()) + " is running");
        }
        if (TextUtils.isEmpty(contentText)) {
            contentText = ThingUtil.getString(ThingSmartSdk.getApplication(), "service_running_tips_content",
                    ThingUtil.getApplicationName(ThingSmartSdk.getApplication()));
        }
        // getLaunchIntentForPackage returns null when the package has no launcher activity.
        Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent.
        // FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The small icon falls back to the system default app icon when "ic_launcher" cannot be
        // found.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setContentIntent(pendingIntent)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(ThingUtil.getDrawableResId(ThingSmartSdk.getApplication(), "ic_launcher", android.R.drawable.sym_def_app_icon))
                .setAutoCancel(true)
                .setOngoing(true);
        return builder.build();
    }
}
