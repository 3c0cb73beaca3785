package com.calverex.stencil.component.webview.connect;

import android.content.Context;

import java.util.Map;

/**
 * An optional faster transport the host may set for the container's resource downloads; without one
 * they go over plain HTTP.
 */
public class NetWorkProxy {
    private static NetWorkProxy instance;
    private INetWorkProxy proxy;

    public interface INetWorkProxy {
        boolean isSupportSpdy(Context context, String url);

        IResponse getWebResourceResponse(Context context, String url, Map<String, String> headers,
                                         boolean followRedirect, boolean useCache, int retry);

        void resetStat(String url);
    }

    public static synchronized NetWorkProxy getInstance() {
        if (instance == null) {
            instance = new NetWorkProxy();
        }
        return instance;
    }

    public INetWorkProxy getNetWorkProxy() {
        return proxy;
    }

    public void setNetWorkProxy(INetWorkProxy proxy) {
        this.proxy = proxy;
    }
}
