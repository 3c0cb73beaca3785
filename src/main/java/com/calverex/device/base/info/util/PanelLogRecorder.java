/*
 * Maps numeric panel event codes to fixed event identifiers and forwards them, with optional
 * parameters, to the statistics service. A single lazily created instance looks up that service
 * once, in its constructor, and reuses it for every handleLog call.
 */
package com.calverex.device.base.info.util;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.Map;

public class PanelLogRecorder {
    private static final String TAG = "PanelLogRecorder";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile PanelLogRecorder panelLogRecorder;
    private StatService statService;

    private PanelLogRecorder() {
        // This is null if no StatService is registered when the instance is created. handleLog
        // then only logs, and the lookup is never retried.
        this.statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    public static PanelLogRecorder getInstance() {
        if (panelLogRecorder == null) {
            synchronized (PanelLogRecorder.class) {
                if (panelLogRecorder == null) {
                    panelLogRecorder = new PanelLogRecorder();
                }
            }
        }
        return panelLogRecorder;
    }

    public void handleLog(int panelEvent, Map<String, Object> parameterMap) {
        L.d(TAG, "handle panel event log:" + panelEvent);
        String event = "";
        // Only codes 1 to 9 and 16 are mapped. Any other code keeps the initial value of event,
        // which is still sent.
        switch (panelEvent) {
            case 1:
                event = "bd23ecc8a5f72de3c88eb6dfc15cc022";
                break;
            case 2:
                event = "2e41799eedc1b691b3ed62f8f055d8a7";
                break;
            case 3:
                event = "0d161de239fb7939c4d483c7f10fa2e3";
                break;
            case 4:
                event = "537dc57e13433a622a598af6d66bfa76";
                break;
            case 5:
                event = "cd177132df40c87ad222257c46d86319";
                break;
            case 6:
                event = "a5b0ac4086e5417d5d4b076d38bc66aa";
                break;
            case 7:
                event = "59854d971407f10ebe5b80fc945cc33f";
                break;
            case 8:
                event = "a3bb341d27dd08fe0230ba29bf6e05d9";
                break;
            case 9:
                event = "44050ab24b8a7a804cffd77c546f9a52";
                break;
            case 16:
                event = "313feb9fdb407bcf03a28ce0e1e3765d";
                break;
        }
        if (statService != null) {
            // A non-null map is sent with the event as parameters; null sends the bare event.
            if (parameterMap != null) {
                statService.eventObjectMap(event, parameterMap);
            } else {
                statService.event(event);
            }
        }
    }
}
