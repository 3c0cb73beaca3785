/*
 * Declares the HTTP calls a page can make: start a request, cancel it, and start or stop listening
 * for its response headers. Each is tied to one request by the taskId in HTTPRequest or
 * RequestContext. Four methods answer through success and failure callbacks, while headersReceived
 * takes only the headers and returns nothing.
 */
package com.calverex.smart.plugin.tuninetworkmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuninetworkmanager.bean.HTTPRequest;
import com.calverex.smart.plugin.tuninetworkmanager.bean.RequestContext;
import com.calverex.smart.plugin.tuninetworkmanager.bean.ResponseHeader;
import com.calverex.smart.plugin.tuninetworkmanager.bean.SuccessResult;

/**
 * The calls the TUNINetworkManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNINetworkManagerSpec {
    /**
     * The success result carries a SuccessResult with body, status code, headers and cookies.
     * HTTPRequest.method is GET unless the page sets another.
     */
    void request(HTTPRequest request, ITUNIChannelCallback<ThingPluginResult<SuccessResult>> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * The RequestContext names the request to cancel by the taskId it was started with.
     */
    void abort(RequestContext abort, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * Starts listening for the headers of the request with this taskId; offHeadersReceived with
     * the same taskId stops it.
     */
    void onHeadersReceived(RequestContext requestContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * Takes no callbacks: it carries a ResponseHeader map toward pages that listen.
     */
    void headersReceived(ResponseHeader data);

    void offHeadersReceived(RequestContext requestContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);
}
