/*
 * Turns a raw PushBean into a PushCenterBean, drops copies of a message already received on
 * another channel, and hands new messages to PushParse for display. parsePushBean is the receive
 * path: it checks and caches the message in MessageFilter while holding the lock on
 * MessageFilter.class, then dispatches it. parseJumpPushBean is the click path: it builds the bean
 * with needJump false, so nothing is cached or dispatched, and then opens the screen chosen by the
 * registered spec. The singleton also subscribes itself to the SDK event bus and forwards
 * PushCenterBean events to PushParse.
 */
package com.calverex.smart.pushcenter.parser;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.bean.PushBean;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.meta.CommonMeta;
import com.calverex.smart.pushcenter.register.PCenterRegister;
import com.calverex.smart.pushcenter.spec.IPushSpec;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class MessageReceiver implements PushDataEvent {

    /**
     * Created lazily by the synchronized getInstance. Since construction registers with the event
     * bus, only the single instance subscribes.
     */
    private static MessageReceiver messageReceiver;
    private final static String TAG = "Push-MessageReceiver";

    private MessageReceiver() {
        ThingBaseSdk.getEventBus().register(this);
    }

    public static synchronized MessageReceiver getInstance() {


        if (messageReceiver == null) {
            messageReceiver = new MessageReceiver();
        }

        return messageReceiver;
    }

    /**
     * @param pushObject
     * Push object class
     */
    public static void parseJumpPushBean(PushBean pushObject) {
        // Channel "click" with needJump false: the filter is still consulted and may log or report
        // a speed event, but the message is neither cached nor dispatched.
        PushCenterBean pushCenterBean = parsePushBeanWithJump(pushObject, "click",false);
        String messageType = pushCenterBean.getMessageType();
        // When no spec is registered for the type, the click does nothing.
        IPushSpec spec = PCenterRegister.getInstance().getRegister(messageType);
        if (null != spec) {
            CommonMeta meta = spec.parser(pushCenterBean, spec);
            if (meta == null) {
                L.e(TAG, "commonMeta == null ,messageType=" + messageType + ", parse by registered");
                return;
            }
            //open the activity of the parsed intent, otherwise the message center
            if (meta.getIntent() != null) {
                Intent intent = meta.getIntent();
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than from an activity. setPackage keeps the intent
                // inside this app.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(MicroContext.getApplication().getPackageName());
                MicroContext.getApplication().startActivity(intent);
            } else {
                Intent intent = new Intent("com.calverex.smart.action.router");
                String messageCenter = UrlRouter.getScheme() + "://messageCenter";
                intent.putExtra("url", messageCenter);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(MicroContext.getApplication().getPackageName());
                MicroContext.getApplication().startActivity(intent);
            }
        }
    }

    /**
     * Called by the event bus for each posted PushCenterBean. It skips the duplicate filter and
     * goes straight to PushParse.
     */
    @Override
    public void onEventMainThread(PushCenterBean pushBean) {
        L.i(TAG, pushBean.toString());
        PushParse.getInstance().parseMessage(pushBean);
    }

    public static PushCenterBean parsePushBean(PushBean pushObject, String channel) {
        // needJump true: a new message is cached in MessageFilter and dispatched.
        return parsePushBeanWithJump(pushObject,channel,true);
    }

    /**
     * Parses a received push message
     *
     * @param pushObject Push object class
     * @param channel    message source,mqtt,gcm,huawei
     * @param needJump   whether to filter duplicates and dispatch the message
     */
    public static PushCenterBean parsePushBeanWithJump(PushBean pushObject, String channel ,boolean needJump) {
        //upload spm
        StatService mService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (mService != null) {
            Map<String, String> spm = new HashMap<>(2);
            spm.put("PUSH_ID", pushObject.getMsgId());
            spm.put("PUSH_CHANNEL", channel);
            mService.event("1C43sxxcL6BFZIFzEgkKB", spm);
        }
        String msgId;
        String timeStamp;
        L.i(TAG, "------- parsePushBean  start---------");
        PushCenterBean pushCenterBean = new PushCenterBean();
        // Stores needJump: true on the receive path and false on the click path.
        pushCenterBean.setFromMQTT(needJump);
        try {
            String pushJsonString = JSON.toJSONString(pushObject);

            L.logJson(TAG, pushJsonString);

            // The JSON round trip is used only for logging and for this null check. On a null
            // result the bean comes back empty apart from the fromMQTT flag.
            JSONObject pushJsonObject = JSONObject.parseObject(pushJsonString);

            if (pushJsonObject == null) {
                return pushCenterBean;
            }

            // Set from c first; replaced at the later check by type when type is not empty.
            pushCenterBean.setMessageType(pushObject.getC());
            pushCenterBean.setMsgId(pushObject.getMsgId());
            pushCenterBean.setTitle(pushObject.getCt());
            pushCenterBean.setContent(pushObject.getCc());

            String link = pushObject.getLink();
            pushCenterBean.setLink(link);
            pushCenterBean.setDevId(pushObject.getDevId());
            pushCenterBean.setPic(pushObject.getPic());

            pushCenterBean.setPushMarketingTrackBean(pushObject.getPushMarketingTrackBean());

            timeStamp = pushObject.getTs();
            msgId = pushObject.getMsgId();
            pushCenterBean.setTimestamp(timeStamp);

            Map<String, Object> extra = new HashMap<>();
            Map<String, Object> p = pushObject.getP();

            if (p != null) {
                extra.putAll(p);
                // A non-null "media" entry sets the sound as its string form and turns on screen
                // wake.
                if (p.containsKey("media") && p.get("media") != null) {
                    pushCenterBean.setSound(String.valueOf(p.get("media")));
                    //wake the screen
                    pushCenterBean.setWakeScreen(true);
                }
            }

            // These keys are put after putAll, so they replace entries of the same name that came
            // in p.
            extra.put("devId", pushObject.getDevId());

            extra.put("isSpecialChannel", pushObject.isSpecialChannel());
            String type = pushObject.getType();
            extra.put("type", type);
            extra.put("a", pushObject.getA());
            extra.put("c", pushObject.getC());
            if (!TextUtils.isEmpty(type)) {
                pushCenterBean.setMessageType(type);
            }

            pushCenterBean.setExtra(extra);

            L.i(TAG, "------- parsePushBean  finish---------");
            L.logJson(TAG, JSON.toJSONString(pushCenterBean));


            // Despite its name, this becomes true only when the filter did not find the message,
            // that is, when the message is new.
            boolean ifMsgExist = false;

            // Checking and caching in one lock means two channels delivering the same message at
            // once cannot both see it as new. This holds only for callers that take this same
            // lock, since addMessage does not lock.
            synchronized (MessageFilter.class) {
                try {
                    ifMsgExist = !MessageFilter.ifMsgExist(msgId, timeStamp, channel);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage());
                }
                if (ifMsgExist && needJump) {
                    //Save message
                    MessageFilter.addMessage(msgId, timeStamp, channel);
                }
            }


            //only a message not received before is processed
            if (ifMsgExist) {
                if(needJump){
                    //Handling of messages
                    PushParse.getInstance().parseMessage(pushCenterBean);

                }
            }

        } catch (Exception e) {
            // A failure while building is only logged, and the partly filled bean is still
            // returned.
            L.e(TAG, "parsePushBean error: " + e.getMessage());
        }

        L.i(TAG, "pushcenterbean: -> " + pushCenterBean.toString());
        return pushCenterBean;
    }
}
