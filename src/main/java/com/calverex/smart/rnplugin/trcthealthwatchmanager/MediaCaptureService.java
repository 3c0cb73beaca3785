/*
 * Runs as an Android service that promotes itself to the foreground as soon as it is created.
 * onCreate calls createNotification, which on Android 8.0 and later builds the notification,
 * registers its channel and calls startForeground. On older versions no notification is built and
 * the service is not moved to the foreground. Binding returns no interface, and start commands
 * defer to the default handling.
 */
package com.calverex.smart.rnplugin.trcthealthwatchmanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.api.MicroContext;

public class MediaCaptureService extends Service {

    public static final String TAG = "MediaCaptureService";

    /**
     * The builder and the NotificationChannel share this id, so the notification is posted on the
     * channel created below.
     */
    private final String NOTIFICATION_CHANNEL_ID = "MediaCaptureService_nofity";
    private final String NOTIFICATION_CHANNEL_NAME = "MediaCaptureService";
    private final String NOTIFICATION_CHANNEL_DESC = "MediaCaptureService";

    /**
     * startForeground rejects an id of zero, so this value must stay non-zero.
     */
    private int NOTIFICATION_ID = 1000;

    @Override
    public void onCreate() {
        super.onCreate();
        createNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients that bind receive no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public void createNotification() {
        L.i(TAG, "notification: " + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int appIcon = ThingUtil.getDrawableResId(ThingSmartSdk.getApplication(), "ic_launcher", android.R.drawable.sym_def_app_icon);
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // With no launch intent, the notification has no tap action. Android 12 and later
            // require a mutability flag such as FLAG_IMMUTABLE, and FLAG_UPDATE_CURRENT refreshes
            // an existing PendingIntent with request code 0.
            PendingIntent pendingIntent = intent == null ? null : PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), appIcon))
                    .setSmallIcon(appIcon)
                    .setContentTitle(this.getApplicationContext().getString(R.string.app_name))
                    .setContentText(this.getApplicationContext().getString(R.string.pps_recording))
                    .setTicker(MicroContext.getApplication().getPackageName())
                    .setContentIntent(pendingIntent);

            Notification notification = builder.build();
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(NOTIFICATION_CHANNEL_DESC);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Created before startForeground because on Android 8.0 and later a foreground
            // notification must target an existing channel; creating an existing channel again
            // only updates it.
            manager.createNotificationChannel(notificationChannel);
            startForeground(NOTIFICATION_ID, notification);
        }
    }
}
