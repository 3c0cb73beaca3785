/*
 * Shows a ringing incoming-call notification for a doorbell push and keeps it up until a ring
 * timeout, a reject or an answer ends the service. onStartCommand copies the push fields from the
 * "params" bundle into instance fields and publishes the instance through a static reference. It
 * then recreates the data-point helper for the device and calls startRinging, which posts the
 * notification, starts looping vibration and schedules a self-stop. handleNotificationAction takes
 * an intent carrying the reject or accept action and either refuses the call or routes into the
 * call screen with an auto-accept flag. onDestroy releases all of this shared state.
 */
package com.calverex.smart.camera.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.base.utils.DeviceInfoUtils;
import com.calverex.smart.camera.devicecontrol.mode.DoorBellFeedbackMode;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.AbsCameraPanelUiService;
import com.calverex.smart.ipc.panel.api.AbsCameraPushService;
import com.calverex.stencil.component.media.PlayMediaEnum;

import java.util.Set;

public class DoorBellCallService extends Service {

    private static final String TAG = "DoorBellCallService";

    /**
     * Fixed notification id, so a new call replaces any earlier call notification and onDestroy
     * can cancel it by the same id.
     */
    private static final int ID_INCOMING_CALL_NOTIFICATION = 0xCA;

    /**
     * Older channel id. showIncomingNotification deletes that channel if it still exists, so only
     * CHANNEL_NEW_ID is used.
     */
    private static final String CHANNEL_ID = "thing_doorbell_front";
    private static final String CHANNEL_NEW_ID = "thing_doorbell_front_new";
    /**
     * These constants are computed when the class is first loaded, so AppUtils.getContext() must
     * already return a context by then.
     */
    private static final String CHANNEL_NAME = AppUtils.getContext().getString(R.string.push_channel_front_doorbell);
    /**
     * Actions prefixed with the package name. The reject action is set on the broadcast built in
     * showIncomingNotification, and handleNotificationAction compares incoming intents against
     * both.
     */
    public static final String BROADCAST_ACTION_REJECT = AppUtils.getContext().getPackageName()+".REJECT_CALL";
    public static final String BROADCAST_ACTION_ACCEPT = AppUtils.getContext().getPackageName()+".ACCEPT_CALL";

    /**
     * Created anew in startRinging. It carries the ring timeout and the delayed answer, and its
     * callbacks are removed in onDestroy.
     */
    private Handler mHandler;

    /**
     * Per-device data-point helper. It is replaced on each start command, released in onDestroy
     * and used by answerDoorBellCalling to publish feedback.
     */
    private IThingIPCDpHelper mDPHelper;

    /**
     * Push fields copied from the start intent. Each new start overwrites them, so a second call
     * replaces the first call's data in this same instance.
     */
    private String mDevId;
    private String mMessageId;
    private String mMsgType;
    private String mMsgTitle;
    private String mMsgContent;
    private String mUrl;
    private Bundle mBundle;
    /**
     * Set in onStartCommand and cleared in onDestroy, so it is null whenever this service is not
     * running.
     */
    private static DoorBellCallService sharedInstance;
    /**
     * Reports whether the application may post notifications at all, read from the system
     * NotificationManager.
     */
    private static boolean isNoticePermissionEnabled(){
        NotificationManager manager = (NotificationManager) (MicroContext.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        return manager.areNotificationsEnabled();
    }
    public static DoorBellCallService getSharedInstance() {
        return sharedInstance;
    }

    /**
     * Starting is delegated to DoorBellCallHandler instead of calling startService here.
     */
    public static void startDoorBellCallService(Intent intent) {
        DoorBellCallHandler.startDoorBellCallService(intent);
    }

    /**
     * Started service only; binding returns no interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * START_NOT_STICKY is returned on both paths, so a killed service is not restarted with a null
     * intent and no call data.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.i(TAG, "onStartCommand");
        Bundle bundle = intent.getBundleExtra("params");
        // Without the params bundle there is no device or message to ring for, so the service
        // stops at once.
        if(bundle == null) {
            L.e(TAG, "bundle is null");
            stopSelf();
            return Service.START_NOT_STICKY;
        }
        String devId = bundle.getString("devId");
        mBundle = bundle;
        mDevId = devId;
        mMsgType = bundle.getString("extra_camera_type");
        mMessageId = bundle.getString("msgid");
        mMsgTitle = bundle.getString("title");
        mMsgContent = bundle.getString("content");
        // The router url is read from the intent itself, not from the bundle.
        mUrl = intent.getStringExtra("url");
        sharedInstance = this;
        // A repeated start reaches the same instance, so the previous helper is released before a
        // new one is made for this devId.
        if (mDPHelper != null) {
            mDPHelper.onDestroy();
        }
        mDPHelper = ThingIPCSdk.createIPCDpHelper(devId);
        startRinging();
        return Service.START_NOT_STICKY;
    }


    /**
     * The notification is posted first. Any earlier timeout is then dropped, so a repeated call
     * gets a full new ring period instead of ending at the old deadline.
     */
    private void startRinging() {
        showIncomingNotification();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = new Handler();
        // When the per-device ring time from DeviceInfoUtils runs out, vibration stops and the
        // service ends. onDestroy then cancels the notification.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopVibration();
                stopSelf();
            }
        }, DeviceInfoUtils.getDoorbellRingOutTimeMillis(mDevId));
    }

    /**
     * Ending the service is enough, because onDestroy stops vibration and cancels the
     * notification.
     */
    public void stopRinging() {
        stopSelf();
    }

    /**
     * Builds the call notification with a content and full-screen intent, a high-importance
     * channel, a reject broadcast, an accept activity intent and a custom layout wired to the same
     * two intents. It posts under the fixed id and starts vibrating. If posting throws, the
     * service stops.
     */
    public void showIncomingNotification() {
        int resId = 0;
        AbsCameraPushService cameraPushService = (AbsCameraPushService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraPushService.class.getName());
        if (cameraPushService != null) {
            resId = cameraPushService.getNotificationSmallIconResId();
        }

        // A bundled drawable is used when no push service is registered or it reports 0, because
        // the notification needs a valid small icon.
        if (resId == 0) {
            L.e(TAG, "redId == 0");
            resId = R.drawable.transpant_bg;
        }

        Intent launchIntent;
        AbsCameraPanelUiService panelUiService = (AbsCameraPanelUiService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraPanelUiService.class.getName());
        // On Android 10 and later, when the app is in the background and the panel service exists,
        // the intent targets the doorbell activity for this message type directly. Otherwise it is
        // an implicit router intent, limited to this package, that carries the url and bundle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && AppUtils.isAppOnBackground() && panelUiService != null) {
            Class<?> activity = panelUiService.getDoorbellActivityClass(mMsgType);
            launchIntent = new Intent(this, activity);
            launchIntent.putExtras(mBundle);
            L.i(TAG, "showIncoming App OnBackground");
        } else {
            launchIntent = new Intent();
            launchIntent.setAction("com.calverex.smart.action.router");
            launchIntent.setPackage(AppUtils.getContext().getPackageName());
            launchIntent.putExtra("url", mUrl);
            launchIntent.putExtra("params", mBundle);
            L.i(TAG, "showIncoming App not Background");
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes a later call reuse this PendingIntent with
        // the new extras.
        PendingIntent launchActivityPendingIntent = PendingIntent.getActivity(this, 0,  launchIntent,  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(resId) //必填参数，通知图标设置
                .setContentTitle(getString(R.string.app_name))  //必填参数，通知栏标题
                .setContentText(mMsgTitle)
                .setSubText(mMsgContent)
                .setContentIntent(launchActivityPendingIntent) //设置通知的点击动作
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_MAX);
        // This one sound uri is compared against the stored channel below and is used directly on
        // versions before Android 8.
        Uri soundProviderUri = Uri.parse(PlayMediaEnum.to(13).medialFile);

        // On Android 8 and later, sound and vibration come from the channel, and an app cannot
        // change a channel's importance or sound after creating it. So the old-id channel is
        // deleted, and the new one is kept only if it still matches; otherwise it is deleted and
        // recreated.
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O) {
                try {
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService (Context.NOTIFICATION_SERVICE);
                    NotificationChannel oldChannel = mNotificationManager.getNotificationChannel(CHANNEL_ID);
                    if (oldChannel != null) {
                        mNotificationManager.deleteNotificationChannel(oldChannel.getId());
                    }

                    NotificationChannel exsitingChannel = mNotificationManager.getNotificationChannel(CHANNEL_NEW_ID);

                    boolean needCreate = true;
                    if(exsitingChannel != null) {
                        // Example: if the user lowered the channel to default importance or turned
                        // off vibration, this check fails and the channel is rebuilt with high
                        // importance, the ring sound and vibration.
                        if(exsitingChannel.getImportance() >= NotificationManager.IMPORTANCE_HIGH
                        && soundProviderUri.equals(exsitingChannel.getSound())
                        && exsitingChannel.shouldVibrate()) {
                            needCreate = false;
                        }else{
                            L.d(TAG, "User messed up the notification channel; deleting it and creating a proper one");

                            mNotificationManager.deleteNotificationChannel(CHANNEL_NEW_ID);
                        }
                    }


                    if(needCreate) {
                        // High importance, Do Not Disturb bypass requested, ring sound, lights and
                        // vibration, with the notification kept secret on the lock screen.
                        NotificationChannel mChannel = new NotificationChannel(CHANNEL_NEW_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                        mChannel.setBypassDnd(true);
                        String soundPath = PlayMediaEnum.to(13).medialFile;
                        mChannel.setSound(Uri.parse(soundPath), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                        mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                        mChannel.enableLights(true);
                        mChannel.canShowBadge();
                        mChannel.enableVibration(true);
                        mNotificationManager.createNotificationChannel(mChannel);
                    }
                } catch (Exception e) {
                    // Channel errors are only logged, and the notification still targets
                    // CHANNEL_NEW_ID.
                    e.printStackTrace();
                    L.e(TAG, "NotificationManager createNotificationChannel failed");
                }

            builder.setChannelId(CHANNEL_NEW_ID);
        } else {
            // Before Android 8 the sound is set on the notification itself and played on the ring
            // stream.
            builder.setSound(soundProviderUri, AudioManager.STREAM_RING);
        }

        // The reject broadcast goes to DoorbellCallBroadcastReceiver with the same extras as the
        // launch intent. FLAG_CANCEL_CURRENT discards any older PendingIntent, so stale extras are
        // not delivered.
        Intent incomingCallEndIntent = new Intent(this,DoorbellCallBroadcastReceiver.class);
        incomingCallEndIntent.setAction(BROADCAST_ACTION_REJECT);
        incomingCallEndIntent.putExtras(launchIntent.getExtras());
        PendingIntent callEndPendingIntent = PendingIntent.getBroadcast(this, 0, incomingCallEndIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(R.drawable.camera_speaker_btn_cancel, "", callEndPendingIntent);

        // Accept opens the router with a copy of the push bundle plus
        // extra_doorbell_auto_accept=true. This matches what answerCalling sends when the accept
        // action arrives.
        Intent incomingCallAnswerIntent = new Intent("com.calverex.smart.action.router");
        incomingCallAnswerIntent.putExtra("url", mUrl);
        Bundle bundleAnswerInfo = new Bundle();
        bundleAnswerInfo.putBoolean("extra_doorbell_auto_accept", true);
        bundleAnswerInfo.putAll(mBundle);
        incomingCallAnswerIntent.putExtra("params", bundleAnswerInfo);
        incomingCallAnswerIntent.setPackage(MicroContext.getApplication().getPackageName());
        incomingCallAnswerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent incomingCallAnswerPendingIntent = PendingIntent.getActivity(this, 1,  incomingCallAnswerIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(R.drawable.camera_speaker_btn_active, "", incomingCallAnswerPendingIntent);

        builder.setShowWhen(false);

        builder.setColor(0xFFEB5729);

        // The builder gets an empty vibration pattern; the looping vibration comes from
        // startVibration after posting.
        builder.setVibrate(new long[0]);

        builder.setCategory(Notification.CATEGORY_CALL);

        // The full-screen intent reuses the content intent, so the same screen opens whether the
        // system shows it full-screen or the user taps the notification.
        builder.setFullScreenIntent(launchActivityPendingIntent, true);

        Notification incomingNotification = builder.build();

        // One custom layout serves as the collapsed, expanded and heads-up view. Its accept and
        // reject buttons are bound to the same PendingIntents as the two actions.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.view_camera_doorbell_call_notification);
        int icon = 0;
        // The app's launcher icon is read from its package info. If the lookup fails, the image
        // view is left unset.
        try {
            icon = getPackageManager().getPackageInfo(getApplicationInfo().packageName, 0).applicationInfo.icon;
            contentView.setImageViewResource(R.id.iv_notification_icon, icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        contentView.setTextViewText(R.id.tv_notification_title, mMsgTitle);
        contentView.setTextViewText(R.id.tv_notification_content, mMsgContent);
        contentView.setOnClickPendingIntent(R.id.iv_notification_accept, incomingCallAnswerPendingIntent);
        contentView.setOnClickPendingIntent(R.id.iv_notification_reject, callEndPendingIntent);

        incomingNotification.bigContentView = contentView;
        incomingNotification.headsUpContentView = contentView;
        incomingNotification.contentView = contentView;

        // The large icon is decoded from that same launcher icon resource.
        try {
            icon = getPackageManager().getPackageInfo(getApplicationInfo().packageName, 0).applicationInfo.icon;
            incomingNotification.largeIcon = BitmapFactory.decodeResource(getResources(), icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Posting and vibration start together. Any exception ends the service instead of leaving
        // it running with no visible call.
        try{
            L.i(TAG, "NotificationManager startForeground");
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(ID_INCOMING_CALL_NOTIFICATION, incomingNotification);
            startVibration();
        }catch (Exception e){
            L.e(TAG, "startForeground Exception："+e);
            stopRinging();
        }
    }

    private Bundle getBundleFromUrl() {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(mUrl)) {
            return bundle;
        }
        try {
            Uri uri = Uri.parse(mUrl);
            Set<String> queryParams = uri.getQueryParameterNames();
            if (queryParams == null || queryParams.isEmpty()) {
                return bundle;
            }
            for (String str : queryParams) {
                bundle.putString(str, uri.getQueryParameter(str));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Reject asks the doorbell manager to refuse the stored message id when a doorbell instance
     * exists, then drops foreground state and ends the service. Accept routes into the call
     * screen. Any other action is ignored.
     */
    public void handleNotificationAction(Intent intent) {
        L.d(TAG, "handleNotificationAction " + intent.getAction());
        if (BROADCAST_ACTION_REJECT.equals(intent.getAction())) {
            if (ThingIPCSdk.getDoorbell() != null) {
                ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().refuseDoorBellCall(mMessageId);
            }
            stopForeground(true);
            stopRinging();
        } else if (BROADCAST_ACTION_ACCEPT.equals(intent.getAction())) {
            // Only the "doorbell" message type publishes the answered feedback first; other types
            // open the call screen at once.
            if ("doorbell".equals(mMsgType)) {
                answerDoorBellCalling();
                return;
            }
            answerCalling();
        }
    }


    /**
     * Failures are swallowed, so a missing vibrator never stops the ringing flow.
     */
    private void startVibration() {
        try{
            vibrator = (Vibrator) AppUtils.getContext().getSystemService(VIBRATOR_SERVICE);
            // With repeat index 0 the pattern loops: wait 1500 ms, vibrate 500 ms, and repeat
            // until cancel is called.
            long[] pattern = {1500, 500};
            vibrator.vibrate(pattern, 0);
        }catch (Exception e){

        }
    }

    /**
     * Kept so stopVibration can cancel the looping pattern. It is nulled after cancel, so later
     * stops do nothing.
     */
    private Vibrator vibrator ;
    private void stopVibration() {
        if(vibrator!=null){
            vibrator.cancel();
            vibrator = null;
        }
    }
    /**
     * Publishes the answered value to the ipc_doorbell_fb data point, then opens the call screen
     * 500 ms later on mHandler. It needs onStartCommand to have created mDPHelper and startRinging
     * to have created mHandler.
     */
    private void answerDoorBellCalling() {
        mDPHelper.publishDps("ipc_doorbell_fb", DoorBellFeedbackMode.ANSWERED.getDpValue(), null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                answerCalling();
            }
        }, 500);
    }

    /**
     * Sends the same router intent as the accept action, with auto-accept set.
     */
    private void answerCalling() {
        Intent intent = new Intent("com.calverex.smart.action.router");
        intent.putExtra("url", mUrl);
        Bundle bundleAuto = new Bundle();
        bundleAuto.putBoolean("extra_doorbell_auto_accept", true);
        bundleAuto.putAll(mBundle);
        intent.putExtra("params", bundleAuto);
        intent.setPackage(MicroContext.getApplication().getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // On API 33 and later the service also ends here; on earlier versions it runs until the
        // timeout or another stop.
        if (Build.VERSION.SDK_INT >= 33) {
            stopForeground(true);
            stopSelf();
        }
    }

    /**
     * Undoes what onStartCommand and startRinging set up, so any path that ends the service also
     * silences it, clears the notification and drops the static reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopVibration();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ID_INCOMING_CALL_NOTIFICATION);
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        sharedInstance = null;
        if (mDPHelper != null) {
            mDPHelper.onDestroy();
        }
    }
}
