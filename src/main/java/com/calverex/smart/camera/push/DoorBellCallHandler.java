/*
 * Turns a doorbell or camera call push into a ringing, full-screen notification with answer and
 * reject actions. startDoorBellCallService looks up the device and refuses a second call while the
 * static sharedInstance is non-null. It then checks notification permission and, on newer
 * releases, full-screen permission, and passes the call data to DoorbellWorker through
 * WorkManager; below API 26 it starts a service with the intent instead. onStartCommand copies the
 * call fields into this object, registers it as sharedInstance and starts ringing: a notification,
 * a looping vibration and a timer that ends the call after the device's ring-out time. Answer and
 * reject taps come back through handleNotificationAction, and each stop path ends in onDestroy,
 * which clears the timer, vibration, DP helper and sharedInstance.
 */
package com.calverex.smart.camera.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.base.utils.ThingNotificationUtils;
import com.calverex.smart.camera.base.utils.DeviceInfoUtils;
import com.calverex.smart.camera.devicecontrol.mode.DoorBellFeedbackMode;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.AbsCameraPanelUiService;
import com.calverex.smart.ipc.panel.api.AbsCameraPushService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.stencil.component.media.PlayMediaEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class DoorBellCallHandler {

    /**
     * Both actions are prefixed with the app's package name. handleNotificationAction compares
     * incoming actions with them, and the reject action is set on the broadcast behind the
     * notification's cancel button.
     */
    public static final String BROADCAST_ACTION_ACCEPT = AppUtils.getContext().getPackageName() + ".ACCEPT_CALL";
    public static final String BROADCAST_ACTION_REJECT = AppUtils.getContext().getPackageName() + ".REJECT_CALL";
    /**
     * Any channel under this id is deleted each time a notification is shown. Only CHANNEL_NEW_ID
     * is ever posted to.
     */
    private static final String CHANNEL_ID = "thing_doorbell_front";
    private static final String CHANNEL_NAME = AppUtils.getContext().getString(R.string.push_channel_front_doorbell);
    private static final String CHANNEL_NEW_ID = "thing_doorbell_front_new";
    /**
     * notify and cancel both use this fixed id, so a new call's notification replaces the previous
     * one, and stopForeground removes whichever is showing.
     */
    private static final int ID_INCOMING_CALL_NOTIFICATION = 202;
    private static final String TAG = "DoorBellCallHandler";
    /**
     * Set in onStartCommand and cleared in onDestroy. A non-null value means a call is ringing,
     * and startDoorBellCallService then only shows a toast.
     */
    private static DoorBellCallHandler sharedInstance;
    
    /**
     * Holds the "params" bundle of the current call. Its entries are copied into the content,
     * answer and reject intents.
     */
    private Bundle mBundle;
    private String mDevId;
    private IThingIPCDpHelper mDPHelper;
    private String mMessageId;
    private String mMsgContent;
    private String mMsgTitle;
    private String mMsgType;
    /**
     * A null value means ringing has stopped or never started. Reads and writes in
     * answerDoorBellCalling and onDestroy are guarded by synchronized(this).
     */
    private Timer mTimer;
    private String mUrl;
    private Vibrator vibrator;

    /**
     * Returns the registered instance. When there is none, it logs an error and creates and stores
     * a fresh one whose call fields stay unset until onStartCommand runs on it.
     */
    public static DoorBellCallHandler getSharedInstance()
    {
        if (sharedInstance == null)
        {
            L.e(TAG, "sharedInstance is null");
            sharedInstance = new DoorBellCallHandler();
        }
        return sharedInstance;
    }

    /**
     * The intent must carry a "params" bundle with "devId". The device lookup is asynchronous, so
     * permission checks and the hand-off happen later in the callback, and a failed lookup drops
     * the call silently.
     */
    public static void startDoorBellCallService(final Intent intent)
    {
        final Bundle bundle = intent.getBundleExtra("params");
        String devId = bundle.getString("devId");
        final String type= bundle.getString("extra_camera_type");
        DeviceInfoUtils.getDeviceBean(devId, new DeviceInfoUtils.GetDeviceBeanCallback() {

            @Override
            public void success(DeviceBean deviceBean) {

                // A call is already ringing: the user sees a toast with the device name and
                // prompt, and no second call is started.
                if (sharedInstance != null)
                {
                    L.e(TAG, "Tried to start the Doorbell call service when it's already started");
                    String message = deviceBean.name + "\n" + AppUtils.getContext().getString(R.string.ipc_call_prompt);
                    CameraToastUtil.showToast(AppUtils.getContext(), message, 1, 17);
                    return;
                }
                try {
                    // On API 33 and above, a call with notifications disabled is not started. A
                    // failure event is reported with the call type and the reason code used for
                    // disabled notifications.
                    if (Build.VERSION.SDK_INT >= 33) {
                        NotificationManager notificationManager = (NotificationManager) MicroContext.getApplication().getSystemService("notification");
                        if (!notificationManager.areNotificationsEnabled()) {
                            L.i(TAG, "startDoorBellCallService areNotificationsEnabled false");
                            AbsCameraEventReportService cameraEventReportService = (AbsCameraEventReportService) MicroServiceManager.getInstance()
                                  .findServiceByInterface(AbsCameraEventReportService.class.getName());
                            if (cameraEventReportService != null) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("type", type);
                                map.put("errorReason", "2002");
                                cameraEventReportService.send43FailStatEvent(map);
                            }
                            return;
                        }
                        // When both the device and the app's target SDK are 34 or above, the
                        // full-screen intent permission is required as well. Without it, a failure
                        // event is sent with a separate reason code and the call is dropped.
                        if (Build.VERSION.SDK_INT >= 34) {
                            int targetSdkVersion = MicroContext.getApplication().getApplicationInfo().targetSdkVersion;
                            if (targetSdkVersion >= 34) {
                                if (!notificationManager.canUseFullScreenIntent()) {
                                    L.e(TAG, "startDoorBellCallService canUseFullScreenIntent false");
                                    AbsCameraEventReportService cameraEventReportService = (AbsCameraEventReportService) MicroServiceManager.getInstance()
                                          .findServiceByInterface(AbsCameraEventReportService.class.getName());
                                    if (cameraEventReportService != null) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("type", type);
                                        map.put("errorReason", "2003");
                                        cameraEventReportService.send43FailStatEvent(map);
                                    }
                                    return;
                                }
                            }
                        }
                        L.i(TAG, "Android >= 34 " + "  IPC DoorbellWorker enqueue");
                        // WorkManager Data holds only simple values, so each bundle entry is
                        // copied one by one. A missing "doorbell_start_time" becomes 0, because
                        // Bundle.getLong defaults to 0.
                        Data.Builder dataBuilder = new Data.Builder();
                        String url = intent.getStringExtra("url");
                        dataBuilder.putString("url", url);
                        dataBuilder.putString("devId", bundle.getString("devId")).putString("extra_camera_uuid", bundle.getString("extra_camera_uuid"))
                              .putString("extra_camera_type", bundle.getString("extra_camera_type")).putString("msgid", bundle.getString("msgid"))
                              .putString("title", bundle.getString("title")).putString("content", bundle.getString("content")).putLong("doorbell_start_time", bundle.getLong("doorbell_start_time"));
                        Data intentData = dataBuilder.build();
                        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DoorbellWorker.class).setInputData(intentData).addTag("IPC-DoorbellWorker").build();
                        WorkManager.getInstance(AppUtils.getContext()).enqueue(workRequest);
                    } else if (Build.VERSION.SDK_INT >= 26) {
                        L.i(TAG, "Android >= 26" + "  IPC DoorbellWorker enqueue");
                        if (!ThingNotificationUtils.checkNotificationEnabled(AppUtils.getContext())) {
                            L.i(TAG, "startDoorBellCallService areNotificationsEnabled false");
                            AbsCameraEventReportService cameraEventReportService = (AbsCameraEventReportService) MicroServiceManager.getInstance()
                                  .findServiceByInterface(AbsCameraEventReportService.class.getName());
                            if (cameraEventReportService != null) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("type", type);
                                map.put("errorReason", "2002");
                                cameraEventReportService.send43FailStatEvent(map);
                            }
                            return;
                        }

                        Data.Builder dataBuilder = new Data.Builder();
                        String url = intent.getStringExtra("url");
                        dataBuilder.putString("url", url);
                        dataBuilder.putString("devId", bundle.getString("devId")).putString("extra_camera_uuid", bundle.getString("extra_camera_uuid"))
                              .putString("extra_camera_type", bundle.getString("extra_camera_type")).putString("msgid", bundle.getString("msgid"))
                              .putString("title", bundle.getString("title")).putString("content", bundle.getString("content")).putLong("doorbell_start_time", bundle.getLong("doorbell_start_time"));
                        Data intentData = dataBuilder.build();
                        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DoorbellWorker.class).setInputData(intentData).addTag("IPC-DoorbellWorker").build();
                        WorkManager.getInstance(AppUtils.getContext()).enqueue(workRequest);
                    } else {
                        // Below API 26 the original intent, "params" bundle included, is started
                        // as a service directly.
                        AppUtils.getContext().startService(intent);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    L.e(TAG, throwable.toString());
                    try {
                        AppUtils.getContext().stopService(intent);
                    } catch (Exception exception) {
                    }
                }
            }

            @Override
            public void failed(String msg, String code) {

            }
        });

    }

    private static boolean isNoticePermissionEnabled() {
        NotificationManager notificationManager = (NotificationManager) MicroContext.getApplication().getSystemService("notification");
        return notificationManager.areNotificationsEnabled();
    }

    /**
     * Takes the call data from the intent. With no "params" bundle it tears down through onDestroy
     * and never rings.
     */
    public int onStartCommand(Intent intent)
    {
        L.i(TAG, "onStartCommand");
        Bundle bundle = intent.getBundleExtra("params");
        if (bundle == null)
        {
            L.e(TAG, "bundle is null");
            stopSelf();
            return 2;
        }
        String devId = bundle.getString("devId");
        mBundle = bundle;
        mDevId = devId;
        mMsgType = bundle.getString("extra_camera_type");
        mMessageId = bundle.getString("msgid");
        mMsgTitle = bundle.getString("title");
        mMsgContent = bundle.getString("content");
        mUrl = intent.getStringExtra("url");
        // Registering before startRinging matters: startRinging checks that this is still
        // sharedInstance, and later pushes will see a call in progress.
        sharedInstance = this;
        mDPHelper = ThingIPCSdk.createIPCDpHelper(devId);
        startRinging();
        return 2;
    }

    /**
     * If posting the notification fails, its catch runs stopRinging, which clears sharedInstance.
     * The check below then skips the timeout timer for a call that never rang.
     */
    private void startRinging()
    {
        showIncomingNotification();
        if (sharedInstance != this)
        {
            return;
        }
        mTimer = new Timer();
        // Fires once on the Timer's own thread after the device's ring-out time. It removes the
        // notification and tears down the call.
        mTimer.schedule(new TimerTask() {
            public void run()
            {
                stopForeground(true);
                stopRinging();
            }

        }, DeviceInfoUtils.getDoorbellRingOutTimeMillis(mDevId));
    }

    /**
     * Only tears down state. It does not remove the notification, which is why callers run
     * stopForeground(true) first.
     */
    public void stopRinging()
    {
        stopSelf();
    }

    /**
     * Builds and posts the incoming-call notification and starts vibration. It reads mBundle,
     * mUrl, mMsgType, mMsgTitle and mMsgContent, so it must run after onStartCommand has set them.
     */
    public void showIncomingNotification()
    {
        int icon = 0;
        // The push service supplies the small icon. When that service is absent or returns 0, the
        // transparent drawable is used.
        AbsCameraPushService pushService = (AbsCameraPushService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraPushService.class.getName());
        if (pushService != null)
        {
            icon = pushService.getNotificationSmallIconResId();
        }
        if(icon==0) {
            L.e(TAG, "redId == 0");
            // 隐藏小icon
            icon = R.drawable.transpant_bg;
        }
        AbsCameraPanelUiService cameraPanelUiService = (AbsCameraPanelUiService) MicroServiceManager
                .getInstance().findServiceByInterface(AbsCameraPanelUiService.class.getName());
        Intent intent = null;
        // On API 29 and above, with the app in the background and the panel UI service present,
        // tapping opens the doorbell activity for mMsgType with the bundle entries as flat extras.
        // Otherwise the router action carries "url" and the whole bundle under "params". The
        // reject intent copies these extras, so its extras depend on which branch ran.
        if( Build.VERSION.SDK_INT >= 29 && AppUtils.isAppOnBackground() && cameraPanelUiService != null){
            Class<?> cls = cameraPanelUiService.getDoorbellActivityClass(mMsgType);
            intent = new Intent(AppUtils.getContext(), cls);
            intent.putExtras(mBundle);
            L.i(TAG, "showIncoming App OnBackground");
        }else{
            intent = new Intent();
            intent.setAction("com.calverex.smart.action.router");
            intent.setPackage(AppUtils.getContext().getPackageName());
            intent.putExtra("url", mUrl);
            intent.putExtra("params", mBundle);
            L.i(TAG, "showIncoming App not Background");
        }
        // The content and reject PendingIntents use request code 0, the answer one 1. The system matches
        // PendingIntents by request code and Intent.filterEquals, which ignores extras and flags.
        // An existing match is reused: updated here, cancelled and recreated for the actions
        // below.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(AppUtils.getContext(), 0,
                intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel is off, so tapping the content does not dismiss the call notification. The
        // priority only takes effect below API 26, where channels do not exist.
        Notification.Builder builder = new Notification.Builder(AppUtils.getContext())
                .setSmallIcon(icon)
                .setContentTitle(AppUtils.getContext().getString(R.string.app_name))
                .setContentText(mMsgTitle)
                .setSubText(mMsgContent)
                .setContentIntent(mainPendingIntent)
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_MAX); // 提高通知优先级
        // The same ringtone URI is used to check an existing channel's sound and, below API 26, is
        // set on the builder.
        Uri soundUri = Uri.parse(PlayMediaEnum.to(13).medialFile);

        if (Build.VERSION.SDK_INT >= 26) {
            try
            {
                NotificationManager notificationManager = (NotificationManager)AppUtils.getContext().getSystemService("notification");
                NotificationChannel oldChanel = notificationManager.getNotificationChannel(CHANNEL_ID);
                if (oldChanel != null)
                {
                    notificationManager.deleteNotificationChannel(oldChanel.getId());
                }
                NotificationChannel newChanel = notificationManager.getNotificationChannel(CHANNEL_NEW_ID);
                boolean needCreate = true;
                if (newChanel != null)
                {
                    // The app cannot change a channel's importance, sound or vibration after it is
                    // created. The existing channel is kept only if it still has importance 4
                    // (IMPORTANCE_HIGH) or more, this exact sound and vibration on; otherwise it
                    // is deleted and recreated.
                    if (newChanel.getImportance() >= 4 
                            && soundUri.equals(newChanel.getSound()) 
                            && newChanel.shouldVibrate())
                    {
                        L.d(TAG, "needCreate = false no need create channel");
                        needCreate = false;
                    } else {
                        L.d(TAG, "User messed up the notification channel; deleting it and creating a proper one");
                        notificationManager.deleteNotificationChannel(CHANNEL_NEW_ID);
                    }
                }
                if (needCreate) {
                    // Importance 4 is IMPORTANCE_HIGH, and lockscreen visibility -1 is
                    // Notification.VISIBILITY_SECRET. The channel also bypasses Do Not Disturb and
                    // plays the ringtone.
                    newChanel = new android.app.NotificationChannel(CHANNEL_NEW_ID, CHANNEL_NAME, 4);
                    newChanel.setBypassDnd(true);
                    String soundPath = PlayMediaEnum.to(13).medialFile;
                    Uri uri = Uri.parse(soundPath);
                    newChanel.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                    newChanel.setLockscreenVisibility(-1);
                    newChanel.enableLights(true);
                    newChanel.canShowBadge();
                    newChanel.enableVibration(true);
                    notificationManager.createNotificationChannel(newChanel);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                L.e(TAG, "NotificationManager createNotificationChannel failed");
            }
            // A failure while setting up the channel is only logged. The builder is given
            // CHANNEL_NEW_ID either way.
            builder.setChannelId(CHANNEL_NEW_ID);
        } else {
            // The stream value 2 is AudioManager.STREAM_RING.
            builder.setSound(soundUri, 2);
        }

        // 取消按钮
        Intent endIntent = new Intent(AppUtils.getContext(), DoorbellCallBroadcastReceiver.class);
        // The explicit receiver class routes the reject tap to DoorbellCallBroadcastReceiver.
        // FLAG_CANCEL_CURRENT replaces any reject PendingIntent left from a previous call.
        endIntent.setAction(BROADCAST_ACTION_REJECT);
        endIntent.putExtras(intent.getExtras());
        PendingIntent endPendingIntent = PendingIntent.getBroadcast(AppUtils.getContext(), 0, endIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Both actions are icon-only, with an empty title.
        builder.addAction(R.drawable.camera_speaker_btn_cancel, "", endPendingIntent);

        // 回答按钮，发送页面路由
        Intent answerIntent = new Intent("com.calverex.smart.action.router");
        // Matches answerCalling. The auto-accept flag is put first and putAll(mBundle) runs after
        // it, so a bundle that already holds "extra_doorbell_auto_accept" as false ends up false.
        answerIntent.putExtra("url", mUrl);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_doorbell_auto_accept", true);
        bundle.putAll(mBundle);
        answerIntent.putExtra("params", bundle);
        answerIntent.setPackage(MicroContext.getApplication().getPackageName());
        answerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The router intent here and the router content intent have the same action and package,
        // so filterEquals treats them as equal. Request code 1, rather than 0, keeps
        // FLAG_CANCEL_CURRENT from cancelling the content and full-screen PendingIntent.
        PendingIntent answerPendingIntent = PendingIntent.getActivity(AppUtils.getContext(), 1, answerIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(R.drawable.camera_speaker_btn_active, "", answerPendingIntent);
        builder.setShowWhen(false);
        builder.setColor(0xffeb5729);
        // The empty pattern leaves the builder with no vibration of its own; startVibration drives
        // the phone's vibration instead. The category "call" is Notification.CATEGORY_CALL.
        builder.setVibrate(new long[]{});
        builder.setCategory("call");
        // 添加全屏意图
        builder.setFullScreenIntent(mainPendingIntent, true);
        Notification incomingNotification = builder.build();
        // 注册自定义视图
        RemoteViews remoteViews = new RemoteViews(AppUtils.getContext().getPackageName(), R.layout.view_camera_doorbell_call_notification);
        try {
            // The launcher icon is read from the package info. If the lookup fails, the layout
            // keeps its default image.
            int iconId = AppUtils.getContext().getPackageManager().
                    getPackageInfo(AppUtils.getContext().getApplicationInfo().packageName,0).applicationInfo.icon;
            remoteViews.setImageViewResource(R.id.iv_notification_icon,iconId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The title and content are the push's title and content, not the app name used on the
        // builder.
        remoteViews.setTextViewText(R.id.tv_notification_title, mMsgTitle);
        remoteViews.setTextViewText(R.id.tv_notification_content,mMsgContent);
        remoteViews.setOnClickPendingIntent(R.id.iv_notification_accept, answerPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.iv_notification_reject, endPendingIntent);
        // The same RemoteViews fills the collapsed, expanded and heads-up views. Its accept and
        // reject buttons fire the same PendingIntents as the actions.
        incomingNotification.bigContentView = remoteViews;
        incomingNotification.headsUpContentView = remoteViews;
        incomingNotification.contentView = remoteViews;

        try {
            int iconId = AppUtils.getContext().getPackageManager().
                    getPackageInfo(AppUtils.getContext().getApplicationInfo().packageName,0).applicationInfo.icon;
            // A failed lookup leaves the large icon unset; the notification is still posted.
            incomingNotification.largeIcon = BitmapFactory.decodeResource(AppUtils.getContext().getResources(), iconId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            L.i(TAG, "NotificationManager startForeground");
            NotificationManager notificationManager = (NotificationManager) AppUtils.getContext().getSystemService("notification");
            // Vibration starts only after notify succeeds. A failure here runs stopRinging, which
            // ends the call before the timer exists.
            notificationManager.notify(ID_INCOMING_CALL_NOTIFICATION, incomingNotification);
            startVibration();
        } catch (Exception e) {
            L.e(TAG, "startForeground Exception：" + e);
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
            Set<String> parameterNames = uri.getQueryParameterNames();
            if (parameterNames != null && !parameterNames.isEmpty()) {
                for (String key : parameterNames) {
                    String value = uri.getQueryParameter(key);
                    bundle.putString(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Reject refuses the call through the doorbell SDK by message id when that SDK is present,
     * then removes the notification and tears down. Accept on a "doorbell" message first sends
     * feedback; any other type opens the call at once. All other actions are ignored.
     */
    public void handleNotificationAction(Intent intent)
    {
        L.d(TAG, "handleNotificationAction " + intent.getAction());
        if(BROADCAST_ACTION_REJECT.equals(intent.getAction())) {
            if (ThingIPCSdk.getDoorbell() != null){
                ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().refuseDoorBellCall(mMessageId);
            }
            stopForeground(true);
            stopRinging();
        } else if (BROADCAST_ACTION_ACCEPT.equals(intent.getAction())) {
            if ("doorbell".equals(mMsgType)) {
                answerDoorBellCalling();
            } else {
                answerCalling();
            }
        }
    }

    /**
     * Only a true argument cancels the notification; false does nothing. Exceptions are printed
     * and swallowed.
     */
    public void stopForeground(boolean canel)
    {
        try
        {
            NotificationManager notificationManager = (NotificationManager)AppUtils.getContext().getSystemService("notification");
            if (canel) {
                notificationManager.cancel(ID_INCOMING_CALL_NOTIFICATION);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In Vibrator's pattern the first value is the off time. With {1500, 500} and repeat index 0,
     * the phone waits 1.5 s, vibrates 0.5 s and loops every 2 s until stopVibration runs.
     */
    private void startVibration()
    {
        try {
            vibrator = (Vibrator)AppUtils.getContext().getSystemService("vibrator");
            long[] pattern = { 1500, 500};
            vibrator.vibrate(pattern, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Clearing the field makes repeated calls harmless, since onDestroy can be reached more than
     * once.
     */
    private void stopVibration() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * A null mTimer means the call has already ended, so a late accept is ignored. The lock
     * matches onDestroy, so the timer cannot be cancelled between the null check and schedule;
     * scheduling on a cancelled Timer throws IllegalStateException.
     */
    private void answerDoorBellCalling()
    {
        synchronized (this) {
            if (mTimer == null) {
                return;
            }
            // Publishes the answered feedback value, then reuses the ringing timer to open the
            // call 500 ms later. If onDestroy cancels the timer first, the call is never opened.
            mDPHelper.publishDps("ipc_doorbell_fb", DoorBellFeedbackMode.ANSWERED.getDpValue(), null);
            mTimer.schedule(new TimerTask() {
                public void run()
                {
                    answerCalling();
                }

            }, 500L);
        }
    }

    /**
     * Opens the call through the router with auto-accept set, copying mBundle over the flag as in
     * showIncomingNotification. Only on API 33 and above does answering also remove the
     * notification and tear down. Below that, ringing, vibration and the timer go on until the
     * timeout or a reject.
     */
    private void answerCalling() {
        Intent startAndLoginCamera = new Intent("com.calverex.smart.action.router");
        startAndLoginCamera.putExtra("url", mUrl);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_doorbell_auto_accept", true);
        bundle.putAll(mBundle);
        startAndLoginCamera.putExtra("params", bundle);
        startAndLoginCamera.setPackage(MicroContext.getApplication().getPackageName());
        startAndLoginCamera.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getContext().startActivity(startAndLoginCamera);

        if (Build.VERSION.SDK_INT >= 33) {
            stopForeground(true);
            stopSelf();
        }
    }

    /**
     * Every stop path runs through here, so they all share onDestroy's teardown.
     */
    private void stopSelf()
    {
        onDestroy();
    }

    /**
     * Order: stop vibration, cancel the timer under the lock, release sharedInstance so the next
     * push can ring, then destroy the DP helper. It does not remove the notification; callers do
     * that through stopForeground(true).
     */
    public void onDestroy()
    {
        stopVibration();
        synchronized (this) {
            if (mTimer != null)
            {
                mTimer.cancel();
                mTimer = null;
            }
        }
        sharedInstance = null;
        if (mDPHelper != null)
        {
            mDPHelper.onDestroy();
            mDPHelper = null;
        }
    }

}
