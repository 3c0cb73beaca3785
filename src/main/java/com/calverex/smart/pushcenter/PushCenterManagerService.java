/*
 * Adapts the app's push center to the PushCenterService contract. Raw push beans are handed to
 * MessageReceiver, and MessageFilter is used to check and record which message ids and timestamps
 * have been seen. Jump beans and Thing beans first pass through the interceptor list held by the
 * ThingPushJumpProcesser singleton; only beans that no interceptor claims are handled. Thing beans
 * are rebuilt as PushCenterBean and sent to PushParse. Security alarm data is routed either to the
 * alarm list screen or to the home security SOS flow. Popups and notifications share the same
 * fixed media settings: vibrate, wake the screen and a fixed sound value.
 */
package com.calverex.smart.pushcenter;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.push.bean.PushAlarmBean;
import com.calverex.smart.android.push.bean.enums.PushAlarmType;
import com.calverex.smart.api.IPushJumpInterceptionCallBack;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.PushCenterCustomAlarmService;
import com.calverex.smart.api.PushCenterService;
import com.calverex.smart.api.bean.NotificationBean;
import com.calverex.smart.api.bean.PushBean;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.calverex.smart.homepage.security.api.AbsSecurityService;
import com.calverex.smart.homepage.security.api.SecurityApi;
import com.calverex.smart.push.api.ThingPushChnnels;
import com.calverex.smart.pushcenter.action.ThingPushJumpProcesser;
import com.calverex.smart.pushcenter.bean.Media;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.error.PushErrorCodeEnum;
import com.calverex.smart.pushcenter.error.PushExceptionStatHelper;
import com.calverex.smart.pushcenter.event.PushAlarmEventSeder;
import com.calverex.smart.pushcenter.meta.CommonMeta;
import com.calverex.smart.pushcenter.parser.MessageFilter;
import com.calverex.smart.pushcenter.parser.MessageReceiver;
import com.calverex.smart.pushcenter.parser.PushParse;
import com.calverex.smart.pushcenter.utils.PendingIntentFlagsUtil;
import com.calverex.smart.pushcenter.utils.ScreenUtil;
import com.calverex.smart.pushcenter.view.NotificationHelper;
import com.calverex.smart.pushcenter.view.PCenterPopWindow;
import com.calverex.smart.pushcenter.view.PopDialogActivity;
import com.calverex.smart.pushcenter.view.PushAlarmActivity;
import com.calverex.smart.sdk.bean.push.ThingPushBean;
import com.calverex.smart.utils.ActivityStackUtil;
import com.calverex.stencil.app.Constant;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method is an override or a private helper, and most delegate to static collaborators. The
 * class declares no instance fields besides TAG, and the mBase it uses comes from its base class.
 */
public class PushCenterManagerService extends PushCenterService {
    private static final String TAG = "Push-PushCenterManagerService";

    @Override
    public void onCreate() {
        super.onCreate();
        L.i(TAG, "onCreate");
    }

    @Override
    public void initPushCenter() {
        // The returned instance is discarded, so this call matters only for what getInstance sets
        // up when it is first invoked.
        MessageReceiver.getInstance();
    }

    @Override
    public void onPostData(PushBean pushBean) {
        // A bean that arrives without a source is labelled "other", the same label that the
        // two-argument ifMsgExist uses when it caches an id.
        MessageReceiver.parsePushBean(pushBean, "other");
    }

    @Override
    public void onPostData(PushBean pushBean, String from) {
        MessageReceiver.parsePushBean(pushBean, from);
    }

    @Override
    public boolean ifMsgExist(String messageId, String timestamp) {
        // Locking on MessageFilter.class makes the check and the add one step for callers of this
        // method. Two threads handed the same id and timestamp cannot both see the message as new.
        synchronized (MessageFilter.class) {
            boolean isIfExist = MessageFilter.ifMsgExist(messageId, timestamp);
            // A message seen for the first time is recorded under source "other" so that later
            // lookups can match it. The caller still gets false on this first call.
            if (!isIfExist) {
                addCacheMessage(messageId, timestamp, "other");
            }
            return isIfExist;
        }
    }

    @Override
    public boolean ifMsgExist(String messageId, String timestamp, String from) {
        // Unlike the two-argument form, this overload only checks: it never caches and takes no
        // lock. Any exception from the filter is reported under ERROR_CODE_110010 together with
        // the message id, and the message is then treated as not existing.
        try {
            if (MessageFilter.ifMsgExist(messageId, timestamp, from)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Map<String, String> extras = new HashMap<>(1);
            extras.put("msgId", messageId);
            PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110010.getErrorCode(), e.getMessage(), extras);
        }
        return false;
    }

    @Override
    public void addCacheMessage(String messageId, String timestamp, String from) {
        MessageFilter.addMessage(messageId, timestamp, from);
    }

    @Override
    public void showPopWindow(String title, String content) {
        // A popup needs a foreground activity as its context and owner. With none, the method
        // returns without showing anything.
        if (Constant.getForeActivity() == null) {
            L.w("PushCenterManagerService", "app is in background, can not show popwindow");
            return;
        }
        // The view is inflated before the style is chosen, but only the PopupWindow branch uses
        // it.
        View contentView = LayoutInflater.from(Constant.getForeActivity()).inflate(R.layout.pushcenter_pop_top, null);
        L.i("Push-PushCenterManagerServicePushCenterManagerService", "foreActivity=" + Constant.getForeActivity().getLocalClassName());
        // If the foreground activity's local class name contains any of these names, the popup is
        // shown as a separate dialog activity instead of a window over that activity. Matching is
        // by substring: for example, "im.ChatActivity" matches "ChatActivity".
        List<String> dialogActivity = new ArrayList<>();
        dialogActivity.add("MatrixSceneExecuteActivity");
        dialogActivity.add("SceneZigbeeValidateActivity");
        dialogActivity.add("DeviceGatewayChooseActivity");
        dialogActivity.add("UserTipsActivity");
        dialogActivity.add("ChatActivity");
        boolean dialogStyle = false;
        for (int i = 0; i < dialogActivity.size(); i++) {
            if (Constant.getForeActivity().getLocalClassName().contains(dialogActivity.get(i))) {
                dialogStyle = true;
            }

        }
        // Both display styles get the same media: shake on, the fixed sound value and wake-up on.
        Media media = new Media();
        media.setShake(true);
        media.setSound("12");
        media.setWakeup(true);
        if (dialogStyle) {
            Intent intent = new Intent(Constant.getForeActivity(), PopDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("content", content);
            bundle.putSerializable("media", media);
            intent.putExtra("bundle", bundle);
            // The dialog activity starts in a new task. Title, content and media are nested in a
            // Bundle stored under the extra key "bundle", not as top-level extras.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityUtils.startActivity(Constant.getForeActivity(), intent, -1, false);
        } else {
            PCenterPopWindow popWindow;
            popWindow = new PCenterPopWindow(contentView, Constant.getForeActivity(), title, content, media);
            // A failure inside show is logged and reported under ERROR_CODE_110011 instead of
            // being thrown to the caller.
            if (!popWindow.isShowing()) {
                L.i("Push-PushCenterManagerServicePushCenterManagerService", "show notification");
                try {
                    popWindow.show();
                } catch (Exception e) {
                    L.e("Push-PushCenterManagerService", e.getMessage());
                    PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110011.getErrorCode(), e.getMessage(), null);
                }

            }
        }
    }

    @Override
    public void wakeUpScreen(final Context context) {
        ScreenUtil.wakeAndUnlock(context, true);
    }

    @Override
    public void parsePushBean(PushBean pushBean) {
        // Interceptors get the first say: if any of them returns true, the bean is dropped here.
        // Otherwise it goes to MessageReceiver through handlePushBean, which can also be called
        // directly to skip this check.
        boolean isIntercept = checkInterception(pushBean);
        if(isIntercept){
            L.i(TAG, "PushCenterManagerService parseJumpPushBean has been intercepted");
            return;
        }
        handlePushBean(pushBean);
    }

    @Override
    public void handlePushBean(PushBean pushBean) {
        MessageReceiver.parseJumpPushBean(pushBean);
    }


    /**
     * Asks each registered interceptor in list order and stops at the first one that returns true,
     * so later interceptors are not consulted. A null or empty list means no interception.
     */
    private static boolean checkInterception(PushBean pushBean){
        List<IPushJumpInterceptionCallBack> interceptionCallBacks = ThingPushJumpProcesser.getInstance().getInterceptionCallBacks();
        if(interceptionCallBacks != null && interceptionCallBacks.size() > 0){
            for(IPushJumpInterceptionCallBack pushJumpInterceptionCallBack : interceptionCallBacks){
                boolean isIntercept = pushJumpInterceptionCallBack.intercept(pushBean);
                if(isIntercept){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the same short-circuit scan as checkInterception, but calls interceptThing so that
     * Thing beans get their own hook.
     */
    private static boolean checkInterceptionThing(ThingPushBean pushBean){
        List<IPushJumpInterceptionCallBack> interceptionCallBacks = ThingPushJumpProcesser.getInstance().getInterceptionCallBacks();
        if(interceptionCallBacks != null && interceptionCallBacks.size() > 0){
            for(IPushJumpInterceptionCallBack pushJumpInterceptionCallBack : interceptionCallBacks){
                boolean isIntercept = pushJumpInterceptionCallBack.interceptThing(pushBean);
                if(isIntercept){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void showNotificaion(NotificationBean bean) {
        // A null bean is ignored.
        if (bean == null) {
            return;
        }
        NotificationHelper notificationHelper = new NotificationHelper(MicroContext.getApplication());
        CommonMeta commnMeta = new CommonMeta();
        commnMeta.setIntent(bean.getIntent());
        commnMeta.setTitle(bean.getTitle());
        commnMeta.setContent(bean.getContent());
        // The current time in milliseconds, written as a decimal string, becomes both the message
        // id and the timestamp. For example, a clock value of 1234 gives "1234" for each.
        long tc = System.currentTimeMillis();
        commnMeta.setMessageId("" + tc);
        commnMeta.setTs("" + tc);
        Media media = new Media();
        media.setShake(true);
        media.setSound("12");
        media.setWakeup(true);
        commnMeta.setPlayMedia(media);
        // bean.getId() is the notification id, which is separate from the generated message id.
        notificationHelper.notify(bean.getId(), commnMeta);
    }

    @Override
    public void parsePushAlarmBean(PushAlarmBean bean) {
        // bizType in the bean's data map picks one of three routes. TYPE_SECURITY_MSG goes to the
        // alarm list screen, or to an event if that screen is already in front. "securityAlertMsg"
        // goes to the SOS flow. Any other type, a null bean or a null map does nothing.
        Map<String, Object> bizDataMap = null;
        if (bean != null) {
            bizDataMap = bean.getDatas();
        }
        // PushAlarmType.to turns the bizType string into its enum value before the comparison.
        if (bizDataMap != null && PushAlarmType.to((String) bizDataMap.get("bizType")) == PushAlarmType.TYPE_SECURITY_MSG) {
            if (ActivityStackUtil.getForeActivity() != null) {
                //只有安防消息列表activity存在的时候不做action
                if (!ActivityStackUtil.getForeActivity().getLocalClassName().contains("PushAlarmActivity")) {
                    //安防消息点击
                    gotoPushAlarmActivity(bizDataMap);
                } else
                    PushAlarmEventSeder.sendPushAlarmBean();
            } else {//安防消息点击
                // With no foreground activity, the alarm screen is opened directly.
                gotoPushAlarmActivity(bizDataMap);
            }
        } else if (bizDataMap != null && "securityAlertMsg".equals((String) bizDataMap.get("bizType"))) {
            // Both services are looked up by interface name and may be absent. The SOS route runs
            // only when the security API and the family service are both available.
            AbsSecurityService securityService = (AbsSecurityService) MicroContext.findServiceByInterface(AbsSecurityService.class.getName());
            AbsFamilyService familyService = (AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
            SecurityApi homeSecurityApi = null;
            if (securityService != null) {
                homeSecurityApi = securityService.obtain(mBase);
            }
            if (homeSecurityApi != null && familyService != null) {
                long currentHomeId;
                // A home id of 0 is treated as not yet known. In that case the current family is
                // requested, and the SOS check continues with the id that the callback delivers.
                if ((currentHomeId = familyService.getCurrentHomeId()) != 0L) {
                    gotoHomeSecuritySos(homeSecurityApi, currentHomeId, bizDataMap);
                } else {
                    L.w(TAG, String.format("home id is %d, then requestCurrentFamilyInfo", 0L));
                    // bizDataMap and homeSecurityApi are each assigned more than once above, so
                    // neither is effectively final. These final copies let the anonymous listener
                    // capture them.
                    final Map<String, Object> finalBizDataMap = bizDataMap;
                    final SecurityApi finalHomeSecurityApi = homeSecurityApi;
                    familyService.requestCurrentFamilyInfo(new OnCurrentFamilyGetter() {
                        @Override
                        public void onCurrentFamilyInfoGet(long homeId, String homeName) {
                            L.i(TAG, String.format("onCurrentFamilyInfoGet, id: %d", homeId));
                            // The listener removes itself from the family service before it acts
                            // on the id it received.
                            familyService.cancelRequestCurrentFamilyInfo(this);
                            gotoHomeSecuritySos(finalHomeSecurityApi, homeId, finalBizDataMap);
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the SOS screen only if the security API classifies the message as a home security
     * alarm for that home and an activity is in front. If the front activity is the alarm list
     * screen, it is finished afterwards so that the SOS screen replaces it.
     */
    private void gotoHomeSecuritySos(SecurityApi homeSecurityApi, Long homeId, Map<String, Object> messageMap) {
        if (homeSecurityApi.isHomeSecurityAlarmMessage(homeId, messageMap)) {
            Activity context = ActivityStackUtil.getForeActivity();
            if (context != null) {
                L.i(TAG, "isHomeSecurityAlarmMessage, then gotoHomeSecuritySos");
                homeSecurityApi.gotoHomeSecuritySos(context);
                if (context.getLocalClassName().contains("PushAlarmActivity")) {
                    context.finish();
                }
            }
        }
    }

    @Override
    public void parseThingPushBean(ThingPushBean thingPushBean) {
        // Thing beans go through interceptThing on each interceptor. handleThingPushBean can be
        // called directly to skip this check.
        boolean isIntercept = checkInterceptionThing(thingPushBean);
        if(isIntercept){
            L.i(TAG, "PushCenterManagerService parseThingPushBean has been intercepted");
            return;
        }
        handleThingPushBean(thingPushBean);
    }

    @Override
    public void handleThingPushBean(ThingPushBean thingPushBean) {
        // A bean without a notification part is logged and dropped. Otherwise the notification is
        // rebuilt as a PushCenterBean marked fromMQTT, carrying the message id, title (ct),
        // content (cc) and the bean's timestamp.
        if (thingPushBean != null && thingPushBean.getNotification() != null) {

            PushCenterBean pushCenterBean = new PushCenterBean();
            pushCenterBean.setFromMQTT(true);
            pushCenterBean.setMsgId(thingPushBean.getMsgId());
            pushCenterBean.setTitle(thingPushBean.getNotification().getCt());
            pushCenterBean.setContent(thingPushBean.getNotification().getCc());
            // transferSound turns the notification's sound value into an int, which is stored as
            // its decimal string.
            int sound = ThingPushChnnels.transferSound(thingPushBean.getNotification().getSound());
            pushCenterBean.setSound(sound + "");
            pushCenterBean.setTimestamp(thingPushBean.getT());
            // Link and message type are set only when the notification has an extra block;
            // otherwise they keep PushCenterBean's defaults.
            if (thingPushBean.getNotification().getExtra() != null) {
                pushCenterBean.setLink(thingPushBean.getNotification().getExtra().getLink());
                pushCenterBean.setMessageType(thingPushBean.getNotification().getExtra().getType());
            }

            Map<String, Object> extras = new HashMap<>(1);

            // The extras map and devId are attached only for a non-empty devId. With an empty or
            // missing devId, the bean gets no extra map at all.
            if(thingPushBean.getNotification() != null && thingPushBean.getNotification().getExtra() != null){
                String devId = thingPushBean.getNotification().getExtra().getDevId();
                if(!TextUtils.isEmpty(devId)){
                    extras.put("devId",devId);
                    pushCenterBean.setExtra(extras);
                    pushCenterBean.setDevId(devId);
                }
            }

            // Exceptions from dispatch are logged and swallowed, so a message that fails to parse
            // never reaches the caller as an exception.
            try {
                PushParse.dispatch(MicroContext.getApplication(), 5, pushCenterBean);
            } catch (Exception e) {
                L.e("Push-PushCenterManagerService", e.getMessage());
            }
        } else
            L.e("Push-PushCenterManagerService", "parseThingPushBean thingPushBean == null");
    }
    @Override
    public void addPushJumpInterceptor(IPushJumpInterceptionCallBack callBack) {
        // Interceptors added here join the list held by the ThingPushJumpProcesser singleton,
        // which both checkInterception and checkInterceptionThing read.
        ThingPushJumpProcesser.getInstance().addInterceptor(callBack);
    }

    /**
     * Posts the given notification under notifyID through the system NotificationManager; no
     * service is moved to the foreground.
     */
    private void startForeground(int notifyID, Notification builder) {
        NotificationManager mNotificationManager = (NotificationManager) MicroContext.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notifyID, builder);
    }

    private void gotoPushAlarmActivity(Map<String, Object> bizDataMap) {
        //安防消息点击
        PushCenterCustomAlarmService microService = (PushCenterCustomAlarmService) MicroServiceManager.getInstance().findServiceByInterface(PushCenterCustomAlarmService.class.getName());
        if (microService != null) {
            microService.gotoCustomPushAlarmActivity(bizDataMap);
        } else {
            Intent pushIntent = new Intent(MicroContext.getApplication(), PushAlarmActivity.class);
            // Each value passes through String.valueOf, so a missing key becomes the text "null"
            // rather than a null extra. For example, a map without "gn" gives gName = "null". Keys
            // dn, et, gn and t become deviceName, eventType, gName and time.
            if (bizDataMap != null) {
                pushIntent.putExtra("title", String.valueOf(bizDataMap.get("title")));
                pushIntent.putExtra("devId", String.valueOf(bizDataMap.get("devId")));
                pushIntent.putExtra("deviceName", String.valueOf(bizDataMap.get("dn")));
                pushIntent.putExtra("eventType", String.valueOf(bizDataMap.get("et")));
                pushIntent.putExtra("gName", String.valueOf(bizDataMap.get("gn")));
                pushIntent.putExtra("time", String.valueOf(bizDataMap.get("t")));
                pushIntent.putExtra("link", String.valueOf(bizDataMap.get("link")));
            }

            // The activity starts through a PendingIntent built from the application context. If
            // building or sending it throws, the stack trace is printed and the same intent is
            // started from the foreground activity instead.
            try {
                PendingIntent pendingIntent = PendingIntent.getActivity(MicroContext.getApplication(), 0, pushIntent, PendingIntentFlagsUtil.getFlags());
                pendingIntent.send();
            } catch (Exception e) {
                e.printStackTrace();
                ActivityUtils.startActivity(ActivityStackUtil.getForeActivity(), pushIntent, 3, false);
            }
        }
    }
}
