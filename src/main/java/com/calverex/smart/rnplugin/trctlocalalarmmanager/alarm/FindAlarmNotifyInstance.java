/*
 * Shows a high-priority notification for a ringing alarm and starts the alarm sound, and later
 * stops both. The singleton keeps the last NotificationManager and Notification in fields, so
 * playAlarm runs its steps in a fixed order: create the channel, build the notification, then post
 * it. Each alarm's notification id and channel id come from its identify string, which is how
 * closeAlarmAlert finds the same notification again.
 */
package com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.R;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.bean.AlarmBean;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.receiver.OpenPanelReceiver;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.component.media.MediaUtils;
import com.calverex.stencil.component.media.PlayMediaEnum;

import java.lang.ref.WeakReference;

/**
 * 通知处理类
 * FindNotifyInstance
 *
 */
public class FindAlarmNotifyInstance {

    private static final String TAG = "FindNotifyInstance";

    /**
     * Weak reference, so a held MediaPlayer can be collected; alarmPause checks it for null before
     * use.
     */
    private WeakReference<MediaPlayer> wrfMediaPlayer;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Double-checked locking; volatile makes the fully built instance visible to other threads.
     */
    private static volatile FindAlarmNotifyInstance instance;

    public static FindAlarmNotifyInstance getInstance() {
        if (instance == null) {
            synchronized (FindAlarmNotifyInstance.class) {
                if (instance == null) {
                    instance = new FindAlarmNotifyInstance();
                }
            }
        }
        return instance;
    }

    /**
     * showNotification relies on notificationManager from assembleNotification and notification
     * from notificationBuilder, so reordering these calls would post a stale or null notification.
     */
    public void playAlarm(AlarmBean alarmBean, Context context) {
        assembleNotification(context,alarmBean);
        notificationBuilder(context, alarmBean, alarmBean.getContent());
        showNotification(alarmBean);
    }

    private void showNotification( AlarmBean alarmBean) {
        // Without an identify there is no id to post under, so neither the notification nor the
        // sound is produced.
        if (alarmBean == null || TextUtils.isEmpty(alarmBean.getIdentify())){
            return;
        }
        // The hash of identify is the notification id; closeAlarmAlert computes the same value to
        // cancel it, and two identifies with equal hashes would replace each other's notification.
        int id = alarmBean.getIdentify().hashCode();
        notificationManager.notify(id, notification);
        alarmPlay(ThingSdk.getApplication());
    }

    private void notificationBuilder(Context context, AlarmBean data, String content){

        Intent intent = new Intent();
        String identify = data.getIdentify();
        // Using identify as the action keeps the intents of different alarms distinct, even though
        // every PendingIntent uses request code 1 and FLAG_UPDATE_CURRENT.
        intent.setAction(identify);
        intent.setPackage(context.getPackageName());
        PendingIntent activity;
        // From Android 12 the tap opens an activity directly with a url whose action parameter
        // carries the identify; older versions send a broadcast to OpenPanelReceiver instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            ComponentName componentName = new ComponentName(context,"com.calverex.smart.hometab.activity.local.alarm");
            intent.setComponent(componentName);
            intent.putExtra("url", "thingSmart://rn_local_alarm"+"?action="+identify);
            // Android 12 requires an explicit mutability flag on PendingIntents, hence
            // FLAG_IMMUTABLE here and not in the broadcast branch.
            activity = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else {
            ComponentName componentName = new ComponentName(context, OpenPanelReceiver.class);
            intent.setComponent(componentName);
            activity = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The channel id is the alarm identify, matching the per-alarm channel created in
        // assembleNotification on Android O and later. The same PendingIntent serves as both
        // content and delete intent, so dismissing the notification follows the same path as
        // tapping it.
        notification = new NotificationCompat.Builder(context, data.getIdentify())
                //设置小图标
                .setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher_48)
                //传递intent
                .setContentIntent(activity)
                .setDeleteIntent(activity)
                //设置优先级
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_CALL)
                .setContentTitle(data.getName())
                .setContentText(data.getContent())
                .setWhen(System.currentTimeMillis()).build();
    }

    private void assembleNotification(Context context,AlarmBean data) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; earlier versions use the builder's
        // priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(data.getIdentify(),
                    ThingSdk.getApplication().getString(R.string.push_channel_common),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(0xffffffff);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);

        }
    }

    /**
     * 未连接蓝牙耳机时将闹钟音量调至最大
     */
    private void setMaxAlarmVolume(Context context) {
        // Leaves the volume alone when no context is given or a Bluetooth headset is connected;
        // otherwise raises STREAM_ALARM to its maximum only if it is not already there.
        if (context == null) {
            return;
        }

        if (isBluetoothHeadsetConnected()) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        int maxAlarmVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != maxAlarmVolume) {
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxAlarmVolume, 0);
        }
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
    }

    private void alarmPlay(Context context) {
        MediaUtils.playMedia(ThingSdk.getApplication(),true, PlayMediaEnum.to(15));
    }

    private boolean isBluetoothHeadsetConnected() {
        boolean isConnected;
        try {
            // Any state other than disconnected, including connecting, counts as connected; any
            // exception while reading the adapter is treated as not connected.
            isConnected = BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothHeadset.HEADSET) != BluetoothHeadset.STATE_DISCONNECTED;
        } catch (Exception e) {
            isConnected = false;
        }

        return isConnected;
    }

    public void closeAlarmAlert(AlarmBean alarmBean) {
        // The sound stops before the bean is checked, so a null bean or missing identify still
        // silences the alarm.
        MediaUtils.stopMedia(ThingSdk.getApplication());
        if (alarmBean == null || TextUtils.isEmpty(alarmBean.getIdentify())){
            return;
        }
        int id = alarmBean.getIdentify().hashCode();

        // notificationManager is null if playAlarm never ran on this instance, in which case there
        // is nothing to cancel.
        if(notificationManager != null){
            notificationManager.cancel(id);
        }
    }

    /**
     * 暂停播放音频
     */
    private void alarmPause() {
        L.d(TAG, "alarmPause called.");
        // The weak reference may be cleared or never set, so pause runs only while a player is
        // still reachable.
        if (wrfMediaPlayer != null && wrfMediaPlayer.get() != null) {
            L.d(TAG, "mediaPlayer lived.");
            wrfMediaPlayer.get().pause();
        }
    }
}
