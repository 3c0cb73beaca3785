/*
 * Base report holding a context id and a report type; convertParams returns a new HashMap on each
 * call containing only contextId, which subclasses extend with their own keys.
 */
package com.calverex.android.universal.base.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * @des 基类
 */
public class TUNIReportBean {
    private final static String EVENT_KEY_CONTEXT_ID = "contextId";
    private final String contextId;
    private final String reportType;
    public TUNIReportBean(String contextId, String reportType) {
        this.contextId = contextId;
        this.reportType = reportType;
    }

    public String getContextId() {
        return contextId;
    }

    public String getReportType() {
        return reportType;
    }

    public Map<String, Object> convertParams() {
        // A fresh map per call lets each subclass add keys without affecting maps returned by
        // earlier calls.
        Map<String, Object> params = new HashMap<>();
        params.put(EVENT_KEY_CONTEXT_ID, contextId);
        return params;
    }
}
