/*
 * Wraps a channel callback so that each result is first reported, together with the module, method
 * and params captured at construction, and then forwarded unchanged to the wrapped callback.
 */
package com.calverex.android.universal.apimanager.util;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIReportUtils;

public class TUNIChannelCallbackWrapper implements ITUNIChannelCallback {
    ITUNIChannelCallback callback;
    private TUNIContext context;
    private String module;
    private String method;
    private String params;

    public TUNIChannelCallbackWrapper(TUNIContext context, String module, String method, String params, ITUNIChannelCallback callback) {
        this.context = context;
        this.module = module;
        this.method = method;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void invoke(String jsonObj) {
        // The report runs before delivery, so the wrapped callback sees the result only after
        // reporting returns.
        TUNIReportUtils.reportTTTFunctionCallback(context, module, method, params, jsonObj);
        callback.invoke(jsonObj);
    }
}
