/*
 * Maps a numeric panel event type to a stat event name and reports it through the stat service,
 * with or without parameters. A lazily created singleton looks up that service once, when the
 * instance is first built.
 */
package com.calverex.smart.device_detail.utils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.Map;

/**
 * 面板点击事件埋点记录
 */

public class PanelLogRecorder {
    private static final String TAG = "PanelLogRecorder";

    /**
     * volatile is needed for the double-checked locking below, so other threads never see a partly
     * constructed instance.
     */
    private static volatile PanelLogRecorder panelLogRecorder;

    private StatService statService;

    private PanelLogRecorder() {
        // May be null if the stat service is not registered; handleLog then reports nothing.
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());

    }

    /**
     * Double-checked: the unlocked null test avoids synchronizing once the instance exists, and
     * the locked test stops two threads from each creating one.
     */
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

    /**
     * 处理跳转执行事件埋点
     *
     * @param eventType    事件类型
     * @param paramMap     事件参数
     */
    public void handleLog(int eventType, Map<String, Object> paramMap) {
        L.d("PanelLogRecorder", "handle panel event log:" + eventType);
        // Types without a case, such as 10 through 15 or 20, keep this empty name and still reach
        // the stat service below.
        String eventName = "";
        switch (eventType) {
            case 1:
                eventName = "bd23ecc8a5f72de3c88eb6dfc15cc022";
                break;
            case 2:
                eventName = "2e41799eedc1b691b3ed62f8f055d8a7";
                break;
            case 3:
                eventName = "0d161de239fb7939c4d483c7f10fa2e3";
                break;
            case 4:
                eventName = "537dc57e13433a622a598af6d66bfa76";
                break;
            case 5:
                eventName = "cd177132df40c87ad222257c46d86319";
                break;
            case 6:
                eventName = "a5b0ac4086e5417d5d4b076d38bc66aa";
                break;
            case 7:
                eventName = "59854d971407f10ebe5b80fc945cc33f";
                break;
            case 8:
                eventName = "a3bb341d27dd08fe0230ba29bf6e05d9";
                break;
            case 9:
                eventName = "44050ab24b8a7a804cffd77c546f9a52";
                break;
            case 16:
                eventName = "313feb9fdb407bcf03a28ce0e1e3765d";
                break;
            case 17:
                eventName = "thing_14vvby6hqfcv401nctnpim96t2jjdrl9";
                break;
            case 18:
                eventName = "thing_5q8oyn52ggwy6zdbavq02fwvnhqutorl";
                break;
            case 19:
                eventName = "thing_mnvs2z8gtcapl12gnwtm0knl0gklfwe5";
                break;
            default:
                break;
        }

        if (statService != null) {
            // A null paramMap selects the parameterless event call, not an empty map.
            if (paramMap != null) {
                statService.eventObjectMap(eventName, paramMap);
            } else {
                statService.event(eventName);
            }
        }
    }
}
