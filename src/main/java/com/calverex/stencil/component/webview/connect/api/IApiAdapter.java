package com.calverex.stencil.component.webview.connect.api;

/**
 * Turns a config request into the url and body of one server.
 */
public interface IApiAdapter {
    String formatUrl(ApiRequest request);

    String formatBody(ApiRequest request);
}
