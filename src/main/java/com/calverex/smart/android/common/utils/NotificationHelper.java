/*
 * Looks up app strings by name and builds notifications through a fluent Builder. The Builder only
 * stores the channel, icons, texts and auto-cancel flag in its fields. build() then turns them
 * into one Notification, first registering the channel with the NotificationManager where the
 * system has channels. Unset fields go in at their defaults.
 */
package com.calverex.smart.android.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/** Looks up the app's notification texts by name. */
public class NotificationHelper {

    /** The id of the app's string of that name, 0 when it has none. */
    public static int getStringId(Context context, String name) {
        // getIdentifier gives 0 when the package has no string resource of that name, so
        // getStringId(ctx, "missing") returns 0.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /** Builds a notification on its channel (made on first use where the system has channels). */
    public static class Builder {
        private final Context context;
        /**
         * Serves both as the id of the channel build() creates on O and above and as the channel
         * NotificationCompat posts to, so the two always match.
         */
        private String channelId;
        private String channelName;
        private int smallIconRes;
        private int largeIconRes;
        private boolean autoCancel;
        private String title;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setSmallIconRes(int smallIconRes) {
            this.smallIconRes = smallIconRes;
            return this;
        }

        public Builder setLargeIconRes(int largeIconRes) {
            this.largeIconRes = largeIconRes;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * Nothing is validated here: unset fields go in as 0, false or null.
         */
        public Notification build() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Runs on every build; the system keeps an existing channel with the same id
                // rather than adding a second one. IMPORTANCE_LOW makes posts on this channel
                // silent.
                manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(smallIconRes)
                    .setAutoCancel(autoCancel)
                    .setContentTitle(title)
                    .setContentText(text);
            // 0 is the field's unset default, so without setLargeIconRes no large icon is added
            // and no bitmap is decoded.
            if (largeIconRes != 0) {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconRes));
            }
            return builder.build();
        }
    }
}
