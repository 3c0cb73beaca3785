package com.calverex.smart.api;

import android.content.Context;

import com.calverex.smart.android.push.bean.PushAlarmBean;
import com.calverex.smart.api.bean.NotificationBean;
import com.calverex.smart.api.bean.PushBean;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sdk.bean.push.ThingPushBean;

/**
 * The push centre: takes the pushes that arrive (from the push channels, MQTT or a tap), drops the
 * ones seen before, and shows each as a pop window, a dialog or a notification.
 */
public abstract class PushCenterService extends MicroService {

    public abstract void initPushCenter();

    public abstract void onPostData(PushBean pushBean);

    public abstract void onPostData(PushBean pushBean, String from);

    public abstract boolean ifMsgExist(String messageId, String timestamp);

    public abstract boolean ifMsgExist(String messageId, String timestamp, String from);

    public abstract void addCacheMessage(String messageId, String timestamp, String from);

    public abstract void showPopWindow(String title, String content);

    public abstract void wakeUpScreen(Context context);

    public abstract void parsePushBean(PushBean pushBean);

    public abstract void handlePushBean(PushBean pushBean);

    public abstract void showNotificaion(NotificationBean bean);

    public abstract void parsePushAlarmBean(PushAlarmBean bean);

    public abstract void parseThingPushBean(ThingPushBean thingPushBean);

    public abstract void handleThingPushBean(ThingPushBean thingPushBean);

    public abstract void addPushJumpInterceptor(IPushJumpInterceptionCallBack callBack);
}
