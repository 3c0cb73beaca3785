/*
 * Carries a plugin lifecycle report with type "TTT_PLUGIN_LIFECYCLE"; convertParams adds the
 * lifecycle name under "lifecycleName" to the base map, which already holds contextId.
 */
package com.calverex.android.universal.base.bean;

import java.util.Map;

/**
 * @des 插件生命周期事件上报类
 */
public class TUNILifecycleReportBean extends TUNIReportBean {

    private final static String EVENT_KEY_LIFECYCLE = "lifecycleName";
    private final String lifecycleName;

    /**
     * The lifecycle value is stored unchanged; no check limits which names are accepted.
     */
    public TUNILifecycleReportBean(String contextId, String lifecycle) {
        super(contextId, "TTT_PLUGIN_LIFECYCLE");
        this.lifecycleName = lifecycle;
    }

    public String getLifecycleName() {
        return lifecycleName;
    }

    @Override
    public Map<String, Object> convertParams() {
        Map<String, Object> params = super.convertParams();
        params.put(EVENT_KEY_LIFECYCLE, lifecycleName);
        return params;
    }
}
