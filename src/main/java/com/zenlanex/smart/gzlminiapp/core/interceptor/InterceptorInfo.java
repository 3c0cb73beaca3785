package com.zenlanex.smart.gzlminiapp.core.interceptor;

import com.calverex.android.universal.base.TUNIContext;

/**
 * One API call of a mini program as it passes the interceptors: who calls (context, mini app),
 * which module and method, its parameters and, on the way back, its result.
 */
public class InterceptorInfo {
    public TUNIContext pluginUniContext;
    public String miniAppId;
    public String module;
    public String method;
    public String params;
    public String result;

    public InterceptorInfo(TUNIContext pluginUniContext, String miniAppId, String module, String method, String params) {
        this.pluginUniContext = pluginUniContext;
        this.miniAppId = miniAppId;
        this.module = module;
        this.method = method;
        this.params = params;
    }
}
