/*
 * Routes every push of message type "rtc" to receiver classes listed in a fixed table of key to
 * class name. Each receiver is created by reflection the first time it is needed and cached under
 * the same key. onReceive and parser walk the table and stop at the first receiver that claims the
 * push; if none claims it, parser falls back to the base spec's parsing. Callers are expected to
 * reach the shared state through getInstance.
 */
package com.calverex.smart.call.centercontrol.tactic;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.meta.CommonMeta;
import com.calverex.smart.pushcenter.spec.AbstractPushSpec;
import com.calverex.smart.pushcenter.spec.IPushSpec;

import java.util.HashMap;

public class CenterControlPushRegister extends AbstractPushSpec {
    private static final String RTC_MESSAGE_IPC = "ipc";
    private static final String RTC_MESSAGE_CC = "center_control";
    private static final String MSG_TYPE_RTC = "rtc";
    /**
     * Keys map to fully qualified receiver class names; this map is filled once during class
     * initialization and only read afterwards.
     */
    private static final HashMap<String, String> registers = new HashMap<>();
    private static CenterControlPushRegister rtcMessageReceiver;
    /**
     * Cache of created receivers, keyed like the table above, filled lazily by getReceiverClass.
     */
    private static final HashMap<String, RTCMessageReceiverListener> classRegisters = new HashMap<>();

    static {
        registers.put(RTC_MESSAGE_IPC, "com.calverex.smart.camera.panelimpl.screen.RTCPushMessageReceiver");
        registers.put(RTC_MESSAGE_CC, "com.calverex.smart.call.centercontrol.tactic.CenterControlRTCMsgRegister");
    }
    /**
     * Creates the single instance on first call; synchronized so that concurrent first calls still
     * produce one object.
     */
    public static synchronized CenterControlPushRegister getInstance() {
        if (rtcMessageReceiver == null) {
            rtcMessageReceiver = new CenterControlPushRegister();
        }
        return rtcMessageReceiver;
    }
    public String setMessageType() {
        return MSG_TYPE_RTC;
    };
    /**
     * Returns the cached receiver or builds one with the public no-argument constructor. Any
     * failure (missing class, no such constructor, failed cast) is logged and yields null with
     * nothing cached, so the next push tries to load it again.
     */
    private RTCMessageReceiverListener getReceiverClass(String key, String value) {
        RTCMessageReceiverListener receiverListener = classRegisters.get(key);
        if (receiverListener == null) {
            try {
                receiverListener = (RTCMessageReceiverListener)Class.forName(value)
                        .getConstructor()
                        .newInstance();
                classRegisters.put(key, receiverListener);
            } catch (Exception e) {
                e.printStackTrace();
                L.i("RTCMessageRegisterLoader", key + " class load error: " + e.getMessage());
            }
        }
        return receiverListener;
    }
    public boolean onReceive(PushCenterBean pushCenterBean) {
        L.d("RTCMessageRegisterLoader", "onReceive:" + pushCenterBean.toString());
        // HashMap iteration order is unspecified, so the order in which receivers are asked does
        // not follow the order of the table entries.
        for (String issueId : registers.keySet()) {
            RTCMessageReceiverListener receiverClass = getReceiverClass(issueId, registers.get(issueId));
            if (receiverClass!=null && receiverClass.onReceive(pushCenterBean))
                return true;
        }
        return false;
    }
    /**
     * Returning null signals that a receiver consumed the push, so no CommonMeta is produced; only
     * unclaimed pushes reach the base parser.
     */
    public CommonMeta parser(Object obj, IPushSpec iPushSpec) {
        for (String issueId : registers.keySet()) {
            RTCMessageReceiverListener receiverClass = getReceiverClass(issueId, registers.get(issueId));
            if (receiverClass!=null && receiverClass.parser(obj, iPushSpec))
                return null;
        }
        return super.parser(obj, iPushSpec);
    }

}
