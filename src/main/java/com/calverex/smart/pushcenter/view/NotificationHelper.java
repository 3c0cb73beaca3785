/*
 * Builds and posts notifications from CommonMeta through the system NotificationManager.
 * getNotificationCampt assembles a builder with the text, auto-cancel, optional vibration, a tap
 * PendingIntent, a sound and channel choice, and large or big-picture images. notify builds the
 * result and posts it under the caller's id. A numeric sound selects both a PlayMediaEnum file
 * and, through getChannelIdByMediaType, the matching channel from ThingPushChnnels.
 */
package com.calverex.smart.pushcenter.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.push.api.ThingPushChnnels;
import com.calverex.smart.pushcenter.R;
import com.calverex.smart.pushcenter.meta.CommonMeta;
import com.calverex.smart.pushcenter.utils.PendingIntentFlagsUtil;
import com.calverex.stencil.component.media.PlayMediaEnum;

import java.security.SecureRandom;

public class NotificationHelper extends ContextWrapper {

    private static final String TAG = "Push-NotificationHelper";

    private NotificationManager manager;
    private Context context;

    public static final String[] channels = ThingPushChnnels.channelIds;

    public NotificationHelper(Context base) {
        super(base);
        this.context = base;
    }


    /**
     * Fetches the NotificationManager on first use and caches it for later calls.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * 获取通知ccampt
     *
     * @param message 消息实体
     * @return 通知构建器
     */
    public NotificationCompat.Builder getNotificationCampt(CommonMeta message) {
        L.i(TAG, "getNotificationCampt");
        final SecureRandom rand = new SecureRandom();
        // A random request code in 0..9999 makes it likely that each notification gets its own
        // PendingIntent, so FLAG_UPDATE_CURRENT does not replace an earlier notification's intent;
        // equal codes can still occur.
        int requestCode = rand.nextInt(10000);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
        mBuilder.setSmallIcon(getSmallIcon())
                .setContentText(message.getContent())
                .setContentTitle(message.getTitle())
                .setAutoCancel(true)
                .setOnlyAlertOnce(false);
        if (message.getPlayMedia() != null && message.getPlayMedia().isShake()) {
            // Wait 300 ms, vibrate 1000 ms, wait 300 ms, vibrate 1000 ms.
            mBuilder.setVibrate(new long[]{300, 1000, 300, 1000});
            L.i(TAG,"Shake");
        }

        Intent inten = message.getIntent();
        if (inten != null) {
            L.i(TAG,"commonMeta.getIntent() != null");
            PendingIntent pendingIntent = PendingIntent.getActivity(context,requestCode,inten, PendingIntentFlagsUtil.getFlags());
            mBuilder.setContentIntent(pendingIntent);
        } else{
            L.e(TAG,"commonMeta.getIntent() == null");
        }

        String sound = message.getPlayMedia() != null ? message.getPlayMedia().getSound() : null;
        L.i(TAG,"sound: " + sound);
        // default plays the COMMON file and nosound sets no sound; any other value, including
        // null, goes to parseInt. A null or non-numeric value throws there and falls back to the
        // system default sound on the first channel.
        if ("default".equals(sound)) {
            mBuilder.setSound(Uri.parse(PlayMediaEnum.COMMON.medialFile));
        } else if("nosound".equals(sound)) {

        } else {
            try {
                L.i(TAG,"parse sound");
                //数字
                int soundId = Integer.parseInt(sound);
                String medialFilePath = PlayMediaEnum.to(soundId).medialFile;
                mBuilder.setSound(Uri.parse(medialFilePath));
                // Only this branch picks a channel that matches the sound; the default and nosound
                // branches set no channel id.
                mBuilder.setChannelId(getChannelIdByMediaType(soundId));
                //自定义声音
            } catch (Exception e) {
                L.e(TAG,"sound parse fail");
               //默认声音
                mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                mBuilder.setChannelId(channels[0]);
            }

        }

        if (message.getLargeIcon() != null) {
            mBuilder.setLargeIcon(message.getLargeIcon());
        }
        if (message.getBigPicture() != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(message.getBigPicture())
                    .bigLargeIcon((Bitmap) null);
            mBuilder.setStyle(bigPictureStyle);
        }
        return mBuilder;
    }

    private int getSmallIcon() {
        return R.drawable.notification_icon;
    }

    /**
     * Any exception while building or posting is logged and swallowed, so a bad message posts
     * nothing and the caller is not told.
     */
    public void notify(int id, CommonMeta message) {
        try {
            getManager().notify(id, getNotificationCampt(message).build());
        } catch (Exception e) {
            L.e(TAG, "notify ERROR!");
        }
    }

    /**
     * Walks medialFileTypes in step with channels and returns the channel at the first index whose
     * type equals mediaType; with no match the result stays channels[0]. Example: if mediaType
     * equals medialFileTypes[2], channels[2] is returned. Both arrays are read at the same index,
     * so medialFileTypes must be at least as long as channels.
     */
    public String getChannelIdByMediaType(int mediaType) {

        String result = channels[0];
        for (int i = 0; i < channels.length; i++) {
            if (mediaType == ThingPushChnnels.medialFileTypes[i]) {
                result = channels[i];
                break;
            } else{
                result = (i == (channels.length - 1)) ? channels[0] : result;
            }
        }
        return result;
    }
}
