/*
 * Five of the methods take a device id and answer through a Callback; the other four (cookie
 * removal by domain and name, a code url, closing the web view, a web view event body) take
 * neither.
 */
package com.calverex.smart.rnplugin.trctalexawebauthmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTAlexaWebAuthManager (the React Native spec it implements). */
public interface ITRCTAlexaWebAuthManagerSpec {
    void setWebAuthInfo(String devId, ReadableMap param, Callback result);
    void getAuthInfo(String devId, Callback result);
    void authState(String devId, Callback result);
    void localesChanged(String devId, String locale, Callback result);
    void signOut(String devId, Callback result);
    void removeCookieWithDomain(String domain, String name);
    void getAuthInfoCode(String url);
    void finishWebView();
    void webViewEvent(ReadableMap body);
}
