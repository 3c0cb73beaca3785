package com.calverex.stencil.component.webview.connect;

import java.util.Map;

/**
 * A response fetched by a network proxy.
 */
public interface IResponse {
    int getStatusCode();

    Map<String, String> getHeadersMap();

    byte[] getData();
}
