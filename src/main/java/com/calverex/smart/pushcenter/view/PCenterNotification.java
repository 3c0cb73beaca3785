/*
 * Shows a push notification directly through the NotificationManager, always under id 100, so each
 * new one replaces the last. A tap opens the message's own Intent. When there is none, it sends a
 * router action to this app carrying a messageCenter URL built from the UrlRouter scheme.
 * Vibration and sound come from the message's play media, and both the play media and its sound
 * must be non-null.
 */
package com.calverex.smart.pushcenter.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.pushcenter.R;
import com.calverex.smart.pushcenter.meta.CommonMeta;
import com.calverex.smart.pushcenter.utils.PendingIntentFlagsUtil;
import com.calverex.stencil.component.media.PlayMediaEnum;

public class PCenterNotification {

    private static final String TAG = "Push-PCenterNotification";


    /**
     * Serves as both the PendingIntent request code and the notification id, so with
     * FLAG_UPDATE_CURRENT each new intent replaces the extras of the previous PendingIntent.
     */
    private static final int requestCode = 100;


    public void showNotification(Context context, CommonMeta commonMeta) {

        L.i(TAG, "showNotification");
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(commonMeta.getContent())
                .setContentTitle(commonMeta.getTitle())
                .setAutoCancel(true)
                .setOnlyAlertOnce(false);
        if (commonMeta.getPlayMedia().isShake()) {
            mBuilder.setVibrate(new long[]{300, 1000, 300, 1000});
        }

        if (commonMeta.getIntent() != null) {
            L.i(TAG, "commonMeta.getIntent() != null");
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(
                            context,
                            requestCode,
                            commonMeta.getIntent(),
                            PendingIntentFlagsUtil.getFlags()
                    );
            mBuilder.setContentIntent(pendingIntent);
        } else {
            L.e(TAG, "commonMeta.getIntent() == null");
            Intent intent = new Intent("com.calverex.smart.action.router");
            // Restricting the intent to this app's package keeps the router action inside the app.
            intent.setPackage(MicroContext.getApplication().getPackageName());
            String url = UrlRouter.getScheme() + "://messageCenter";
            intent.putExtra("url", url);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntentFlagsUtil.getFlags());
            mBuilder.setContentIntent(pendingIntent);
        }

        String sound = commonMeta.getPlayMedia().getSound();
        L.i(TAG, "sound: " + sound);
        if (sound.equals("default")) {
            mBuilder.setSound(Uri.parse(PlayMediaEnum.COMMON.medialFile));
        } else if(!sound.equals("nosound")) {
            // A number picks its media file; any other sound is used directly as a URI string.
            mBuilder.setSound(Uri.parse(sound.matches("\\d{1,9}") ? PlayMediaEnum.to(Integer.parseInt(sound)).medialFile : sound));
        }

        Notification notification = mBuilder.build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(requestCode, notification);
    }
}
