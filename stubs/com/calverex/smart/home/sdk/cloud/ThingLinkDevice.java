// Stand-in for the thing model ("thing link") channel of the device SDK: the app's messages to a
// device of the in-process store and the device's answers. A device takes property values that its
// thing model lets it write and reports them back; it takes the actions and events its model names.
package com.calverex.smart.home.sdk.cloud;

import com.calverex.smart.android.device.enums.ThingSmartThingMessageType;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingLinkDeviceListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ThingSmartThingAction;
import com.calverex.smart.sdk.bean.ThingSmartThingEvent;
import com.calverex.smart.sdk.bean.ThingSmartThingModel;
import com.calverex.smart.sdk.bean.ThingSmartThingProperty;
import com.calverex.smart.sdk.bean.ThingSmartThingServiceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ThingLinkDevice {
    private static final Map<String, List<IThingLinkDeviceListener>> LISTENERS = new ConcurrentHashMap<>();

    private ThingLinkDevice() {
    }

    static List<IThingLinkDeviceListener> listenersOf(String devId) {
        return LISTENERS.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>());
    }

    static void publish(String devId, ThingSmartThingMessageType type, Map<String, Object> payload, IResultCallback callback) {
        LocalCloud cloud = LocalCloud.get(ThingHomeSdk.getApplication());
        DeviceBean d = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        ThingSmartThingModel model = d == null ? null : d.getThingModel();
        String error = d == null ? "DEVICE_NOT_EXIST" : !Boolean.TRUE.equals(d.getIsOnline()) ? "DEVICE_OFFLINE"
                : model == null || model.getServices() == null ? "THING_MODEL_NOT_FOUND"
                : payload == null || payload.isEmpty() ? "PARAM_ERROR" : null;
        if (error == null) {
            error = accepts(model, type, payload) ? null : "PARAM_ERROR";
        }
        if (error != null) {
            String code = error;
            cloud.reply(() -> callback.onError(code, "The device does not take this message: " + code));
            return;
        }
        cloud.reply(callback::onSuccess);
        if (type == ThingSmartThingMessageType.PROPERTY) {
            Map<String, Object> report = new HashMap<>(payload);
            for (IThingLinkDeviceListener l : listenersOf(devId)) {
                cloud.reply(() -> l.onReceiveThingMessage(ThingSmartThingMessageType.PROPERTY, report));
            }
        }
    }

    /** Properties: each code writable in the model; an action ("actionCode") or event ("eventCode") the model names. */
    private static boolean accepts(ThingSmartThingModel model, ThingSmartThingMessageType type, Map<String, Object> payload) {
        for (ThingSmartThingServiceModel s : model.getServices()) {
            if (type == ThingSmartThingMessageType.ACTION && s.getActions() != null) {
                for (ThingSmartThingAction a : s.getActions()) {
                    if (a.getCode().equals(payload.get("actionCode"))) return true;
                }
            } else if (type == ThingSmartThingMessageType.EVENT && s.getEvents() != null) {
                for (ThingSmartThingEvent e : s.getEvents()) {
                    if (e.getCode().equals(payload.get("eventCode"))) return true;
                }
            }
        }
        if (type != ThingSmartThingMessageType.PROPERTY) return false;
        for (String code : payload.keySet()) {
            boolean writable = false;
            for (ThingSmartThingServiceModel s : model.getServices()) {
                if (s.getProperties() == null) continue;
                for (ThingSmartThingProperty p : s.getProperties()) {
                    writable |= code.equals(p.getCode()) && !"ro".equals(p.getAccessMode());
                }
            }
            if (!writable) return false;
        }
        return true;
    }
}
