/*
 * Bridges a plugin container to speech-recognition managers obtained from WSChannelService,
 * keeping one manager, one listener and one context per integer managerId in three maps that share
 * keys. A caller first sets up a manager with getAsrListenerManager, registers a listener with
 * onDetect, and then starts and stops recognition with startDetect and stopDetect; offDetect also
 * detaches the listener. The inner listener turns recognition callbacks into Received objects,
 * which Detect posts on the container event bus, and reports finish and failure analytics through
 * EventUtils. When the container is destroyed, every stored manager is stopped and disposed.
 */
package com.calverex.smart.plugin.tuniasrmanager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tuniasrmanager.bean.Active;
import com.calverex.smart.plugin.tuniasrmanager.bean.AsrManagerContext;
import com.calverex.smart.plugin.tuniasrmanager.bean.ManagerContext;
import com.calverex.smart.plugin.tuniasrmanager.bean.Received;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.ws.channel.api.IThingASRManager;
import com.calverex.smart.ws.channel.api.IWSChannel;
import com.calverex.smart.ws.channel.api.WSChannelService;
import com.calverex.smart.ws.channel.api.listener.IThingASRListener;

import java.util.HashMap;
import java.util.Map;

public class TUNIASRManager extends ThingBaseUniPlugin implements ITUNIASRManagerSpec {
    public static String TAG = "THING_AIDB";

    /**
     * Multi-instance management
     */
    private final Map<Integer, IThingASRManager> asrManagerMap = new HashMap<>();

    /**
     * listener
     */
    private final Map<Integer, ThingASRListener> asrListenerMap = new HashMap<>();

    /**
     * manager context
     */
    private final Map<Integer, ManagerContext> managerContextMap = new HashMap<>();

    /**
     * Resolved once per plugin instance. When it is null, getAsrListenerManager fails before
     * storing a manager, so any method that finds a stored manager can use the service without a
     * null check.
     */
    private final WSChannelService channelService;

    {
        channelService = (WSChannelService) MicroContext.findServiceByInterface(WSChannelService.class.getName());

    }

    public TUNIASRManager(TUNIContext uniContext) {
        super(uniContext);
    }

    /**
     * Initialize ASR
     *
     * @param managerContext manager context 管理实例上下文
     * @param success        initialize succeed.
     * @param failure        initialize failed.
     */
    @Override
    public void getAsrListenerManager(ManagerContext managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        L.d(TAG, "getAsrListenerManager managerContext=" + managerContext);
        // Stored before any check: a failed setup below leaves this context in place with no
        // manager, and a later call with the same id overwrites it.
        managerContextMap.put(managerContext.managerId, managerContext);
        WSChannelService service = channelService;
        if (service == null) {
            L.d(TAG, "WSChannelService == null");
            TUNIResultUtil.error(failure, TUNIPluginError.BizKIT_AI_ASR_ERROR, "WSChannelService == null");
            return;
        }
        // Every call creates a fresh manager, even for an id that already has one; the old manager
        // is disposed further down, once the new one is ready.
        IThingASRManager asrInstance = service.newAsrManager();

        IWSChannel ws = channelService.getWSChannel();
        if (ws != null) {
            L.d(TAG, "start connect: ws status = " + ws.getStatus());
            // Connect the websocket.
            ws.connect();
            L.d(TAG, "end connect: ws status = " + ws.getStatus());
            try {
                L.d(TAG, "getAsrListenerManager init start =");
                // homeId and codec arrive as strings and are parsed here. For example, homeId
                // "12a" throws NumberFormatException, which is caught below, so failure fires and
                // any existing manager for this id stays untouched.
                asrInstance.init(ws, Long.parseLong(managerContext.homeId), managerContext.sampleRate, managerContext.channels, Integer.parseInt(managerContext.codec));
                L.d(TAG, "getAsrListenerManager init end =");
            } catch (Exception e) {
                L.e(TAG, "getAsrListenerManager params error = " + e);
                TUNIResultUtil.error(failure, TUNIPluginError.BizKIT_AI_ASR_ERROR, "params error = " + e);
                return;
            }
            L.d(TAG, "getAsrListenerManager  start create");
            // If create returns false, failure is reported and the previous manager for this id,
            // if any, remains stored and usable.
            boolean ok = asrInstance.create();
            L.d(TAG, "getAsrListenerManager  end create");
            if (!ok) {
                L.e(TAG, "getAsrListenerManager asrInstance.create failed");
                TUNIResultUtil.error(failure, TUNIPluginError.BizKIT_AI_ASR_ERROR, "asrInstance create error");
                return;
            }
        }
        // The old manager is replaced in this order: its listener is removed from both the map and
        // the manager, then it is stopped and disposed. Because the listener entry is dropped,
        // onDetect must be called again to receive results from the new manager.
        IThingASRManager previous = asrManagerMap.put(managerContext.managerId, asrInstance);
        if (previous != null && previous != asrInstance) {
            ThingASRListener oldListener = asrListenerMap.remove(managerContext.managerId);
            if (oldListener != null) {
                previous.removeListener(oldListener);
            }
            previous.stopDetect();
            previous.dispose();
        }
        TUNIResultUtil.success(success);
    }

    /**
     * Get reactive status
     * if it is true, detection or recognition is running.
     *
     * @param managerContext manager context
     * @param success        Returns value
     * @param failure        manager not found.
     */
    @Override
    public void getAsrActive(AsrManagerContext managerContext, ITUNIChannelCallback<ThingPluginResult<Active>> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        L.d(TAG, "getAsrActive managerContext = " + managerContext);
        Active active = new Active();
        if (asrManagerMap.containsKey(managerContext.managerId)) {
            active.isActive = asrManagerMap.get(managerContext.managerId).isActive();
            TUNIResultUtil.success(success, active);
        } else {
            TUNIResultUtil.error(failure, TUNIPluginError.BizKIT_AI_ASR_ERROR, "please call getAsrListenerManager first");
        }
    }

    /**
     * start ASR detection
     *
     * @param asrManagerContext manager context
     * @param success         start succeed.
     * @param fail            start failed.
     */
    @Override
    public void startDetect(AsrManagerContext asrManagerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.d(TAG, "startDetect");
        IThingASRManager asrInstance = asrManagerMap.get(asrManagerContext.managerId);
        ManagerContext managerContext = managerContextMap.get(asrManagerContext.managerId);
        if (asrInstance == null || managerContext == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASR_ERROR, "please call getAsrListenerManager first");
            L.e(TAG, "error:onDetect asrInstance == null or managerContext == null");
            return;
        }
        try {
            if (asrInstance.isActive()) { // If is active, you need to stop it first.
                asrInstance.stopDetect();
                // No new session starts on this call. It only requests a stop and reports failure;
                // the caller retries once getAsrActive returns false.
                TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASR_ERROR, "waiting last asr end");
                return;
            }
            // A stored manager means channelService passed its null check, so it is non-null here;
            // a null channel would throw inside the try and be reported through fail.
            IWSChannel ws = channelService.getWSChannel();
            if (ws.getStatus() != 2) { // Status 2 means the websocket is connected.
                TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_WS_ERROR, "websocket does not be connected, status = " + ws.getStatus());
                L.e(TAG, "error:onDetect ws status = " + ws.getStatus());
                return;
            }
            // options holds a JSON object string from the stored context, e.g. {"lang":"en"}
            // becomes a map with key lang. The unchecked cast does not convert values, so a number
            // in the JSON stays a number inside the map, and malformed JSON throws into the catch.
            Map<String, String> map = (Map) JSONObject.parse(managerContext.options);
            boolean ok = asrInstance.startDetect(map);
            if (ok) {
                TUNIResultUtil.success(success);
            } else {
                TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASR_ERROR, "startDetect fail");
            }
        } catch (Exception e) {
            L.e(TAG, "error:onDetect " + e);
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASR_ERROR, e.toString());
        }
    }

    /**
     * stop ASR detection
     *
     * @param managerContext manager context
     * @param success        stop succeed.
     * @param fail           stop failed.
     */
    @Override
    public void stopDetect(AsrManagerContext managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.d(TAG, "stopDetect");
        IThingASRManager asrInstance = asrManagerMap.get(managerContext.managerId);
        if (asrInstance != null) {
            // The manager and its listener stay registered, so startDetect can run again without
            // calling onDetect.
            asrInstance.stopDetect();
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASR_ERROR, "please call getAsrListenerManager first");
        }
    }

    /**
     * Register an event listener callback
     * to get the decoded text and decoding result
     */
    @Override
    public void onDetect(AsrManagerContext asrManagerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.d(TAG, "onDetect");
        ManagerContext managerContext = managerContextMap.get(asrManagerContext.managerId);
        if (managerContext != null) {
            // The analytics event is sent before the manager check, so it is reported even when
            // this call then fails.
            EventUtils.getInstance().eventAsrOnDetect(managerContext.homeId);
        }
        IThingASRManager asrInstance = asrManagerMap.get(asrManagerContext.managerId);
        if (asrInstance == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASR_ERROR, "please call getAsrListenerManager first");
            return;
        }
        // Each registration builds a new listener bound to this id; the previous one is detached
        // first so results are not delivered twice.
        ThingASRListener listener = new ThingASRListener(asrManagerContext.managerId);
        ThingASRListener oldListener = asrListenerMap.put(asrManagerContext.managerId, listener);
        if (oldListener != null) {
            asrInstance.removeListener(oldListener);
        }
        asrInstance.addListener(listener);
        TUNIResultUtil.success(success);
    }

    /**
     * Remove ASR decoding result event listener callback
     *
     * @param managerContext manager context
     * @param success        close succeed.
     * @param fail           close failed.
     */
    @Override
    public void offDetect(AsrManagerContext managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.d(TAG, "offDetect");
        IThingASRManager asrInstance = asrManagerMap.get(managerContext.managerId);
        if (asrInstance != null) {
            // Detection is stopped even when no listener was registered; the manager stays stored
            // and can be started again.
            asrInstance.stopDetect();
            ThingASRListener listener = asrListenerMap.get(managerContext.managerId);
            if (listener != null) {
                asrInstance.removeListener(listener);
                asrListenerMap.remove(managerContext.managerId);
            }
            TUNIResultUtil.success(success);
        } else {
            L.e(TAG, "error:offDetect asrInstance==null");
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_ASR_ERROR, "please call getAsrListenerManager first");
        }
    }

    /**
     * AI speech recognition event.
     *
     * @param data asr decode result
     */
    @Override
    public void Detect(Received data) {
        // With no container context the result is dropped. Otherwise it goes out under a fixed
        // event name, with the managerId as a string key so subscribers can tell managers apart.
        if (getUniContext() != null) {
            L.d(TAG, "TUNIASRManager.Detect " + JSON.toJSONString(data));
            TUNIEventBus.sendEvent(getUniContext(), "TUNIASRManager.Detect", String.valueOf(data.managerId), data);
        }
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        L.d(TAG, "onContainerDestroy");
        for (Map.Entry<Integer, IThingASRManager> entry : asrManagerMap.entrySet()
        ) {
            IThingASRManager value = entry.getValue();
            if (value != null) {
                // Listeners share keys with managers, so each is detached from its own manager
                // before the manager is stopped and disposed.
                ThingASRListener listener = asrListenerMap.get(entry.getKey());
                if (listener != null) {
                    value.removeListener(listener);
                }
                value.stopDetect();
                value.dispose();
            }
        }
        // After clearing, any later call for these ids fails until getAsrListenerManager sets them
        // up again.
        asrManagerMap.clear();
        asrListenerMap.clear();
    }

    /**
     * A non-static inner class, so its callbacks can reach the owning plugin's maps and Detect;
     * each instance serves the single managerId it was built with.
     */
    class ThingASRListener implements IThingASRListener {

        private final Integer managerId;

        public ThingASRListener(Integer managerId) {
            this.managerId = managerId;
        }

        @Override
        public void asrDidDetected(String text, boolean finish) {
            L.d(TAG, "asrDidDetected text=" + text + ",finish=" + finish);
            Received data = new Received();
            data.managerId = managerId;
            data.text = text;
            if (finish) {
                // State codes seen by subscribers: 1 for partial text, 2 for final text when
                // finish is true, and 3 for a failure from asrDidFailure.
                data.state = 2;
                ManagerContext managerContext = managerContextMap.get(managerId);
                if (managerContext != null) {
                    EventUtils.getInstance().eventAsrFinish(managerContext.homeId);
                }
            } else {
                data.state = 1;
            }
            TUNIASRManager.this.Detect(data);
        }

        @Override
        public void asrDidFailure(String errorCode, String errorMessage) {
            L.w(TAG, "asrDidFailure errorCode = " + errorCode + ", errorMessage = " + errorMessage);
            Received data = new Received();
            data.managerId = managerId;
            try {
                // "1001" becomes 1001. A non-numeric code is logged and leaves errorCode unset,
                // but the state-3 event is still posted and the raw string still goes to
                // analytics.
                data.errorCode = Integer.valueOf(errorCode);
            } catch (NumberFormatException e) {
                L.e(TAG, "asrDidFailure error: " + e);
            }
            data.state = 3;
            TUNIASRManager.this.Detect(data);
            ManagerContext managerContext = managerContextMap.get(managerId);
            if (managerContext != null) {
                EventUtils.getInstance().eventAsrFail(managerContext.homeId, errorCode, errorMessage);
            }

        }
    }

}
