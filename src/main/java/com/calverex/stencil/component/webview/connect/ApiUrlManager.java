package com.calverex.stencil.component.webview.connect;

import com.calverex.stencil.component.webview.connect.api.ApiRequest;

/**
 * The url of one of the container's config files on the config server (empty: no server is set).
 */
public class ApiUrlManager {
    public static String getConfigUrl(String name, String version) {
        ApiRequest request = new ApiRequest();
        request.addParam("api", name);
        request.addParam("biztype", "thingwebview");
        request.addDataParam(version);
        return new CdnApiAdapter().formatUrl(request);
    }
}
