/*
 * Downloads a single resource on a worker thread and hands the bytes and headers to a listener.
 * run uses the network proxy's SPDY path when a proxy exists and supports the URL, and plain HTTP
 * otherwise. The SPDY path falls back to HTTP when it gets no response or a status other than 200
 * or 304. On success, either path adds the URL and the status to the header map under "url" and
 * "response-code". Callbacks run under a lock shared by all instances, so callbacks from parallel
 * downloads never overlap.
 */
package com.calverex.stencil.component.webview.cache;

import com.calverex.smart.utils.SmartLog;
import com.calverex.stencil.component.webview.config.GlobalConfig;
import com.calverex.stencil.component.webview.connect.HttpConnector;
import com.calverex.stencil.component.webview.connect.HttpRequest;
import com.calverex.stencil.component.webview.connect.HttpResponse;
import com.calverex.stencil.component.webview.connect.IResponse;
import com.calverex.stencil.component.webview.connect.NetWorkProxy;
import com.calverex.stencil.component.webview.connect.WebListenerEx;
import com.calverex.stencil.component.webview.thread.LockObject;

import java.net.HttpURLConnection;
import java.util.Map;

public class ResDownloader implements Runnable {

    private WebListenerEx listener;
    private String url;
    private Map<String, String> httpHeaders;
    private LockObject lock;

    public ResDownloader(String resUrl,
                         Map<String, String> httpHeaders,
                         WebListenerEx listener, LockObject lock,
                         String pageUrl) {
        this.listener = listener;
        this.url = resUrl;
        this.httpHeaders = httpHeaders;
        this.lock = lock;
    }

    /**
     * data stays null unless the status is 200 or 304, and httpCode stays -1 when no response came
     * back. isHttp turns false only when SPDY supplied the bytes.
     */
    private class ResponseData {
        byte[] data = null;
        int httpCode = -1;
        Map<String, String> header = null;
        boolean isHttp = true;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        ResponseData responseData = new ResponseData();
        if (NetWorkProxy.getInstance().getNetWorkProxy() != null
                && NetWorkProxy.getInstance().getNetWorkProxy().isSupportSpdy(GlobalConfig.context, url)) {
            responseData = this.requestBySpdy(url);
        } else {
            responseData = this.requestByHttp(url);
        }
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        synchronized (ResDownloader.slock) {
            if (listener != null) {
                // A failed download still reaches the listener, with null data, and with
                // lock.result already set to -1 when a lock was given.
                listener.callback(responseData.data, responseData.header, 1, lock);
            }
        }
        // Cleared so that a second run on the same instance makes no further callback.
        listener = null;
        if (SmartLog.getLogStatus()) {
            String type = "Http";
            if (!responseData.isHttp) {
                type = "Spdy";
            }
            SmartLog.d(ResDownloader.TAG, "NetWorkType: " + type + "   url \uff1a" + url + "   cost time: " + costTime);
        }

    }


    private ResponseData requestByHttp(String url) {
        ResponseData resdata = new ResponseData();
        HttpRequest request = new HttpRequest(url);
        request.setHeaders(httpHeaders);
        request.setRedirect(true);
        HttpResponse result = new HttpConnector().syncConnect(request);
        if (result != null) {
            resdata.header = result.getHeaders();
            // Writes into the header map returned by the response, adding the request URL.
            resdata.header.put("url", url);
            resdata.httpCode = result.getHttpCode();
        }

        // A 304 is passed on like a 200, with whatever body the connector returned.
        if (resdata.httpCode == HttpURLConnection.HTTP_OK ||
                resdata.httpCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            resdata.header.put("response-code", String.valueOf(resdata.httpCode));
            resdata.data = result.getData();
        } else {
            // Any other status marks the shared lock as failed, including -1 when the connector
            // returned nothing.
            if (lock != null) {
                lock.result = -1;
            }
            SmartLog.d(TAG, "http error url : " + url + "httpCode:" + resdata.httpCode + "\n Header:" + resdata.header);
        }
        return resdata;
    }

    private ResponseData requestBySpdy(String url) {
        ResponseData resdata = new ResponseData();
        IResponse iResponse = NetWorkProxy.getInstance().getNetWorkProxy().getWebResourceResponse(GlobalConfig.context, url, httpHeaders,
                true, false, 1);
        if (iResponse != null) {
            resdata.httpCode = iResponse.getStatusCode();
            resdata.header = iResponse.getHeadersMap();
            resdata.header.put("url", url);
            //spdy response code 200 and 304 download,other use http.
            if (resdata.httpCode == HttpURLConnection.HTTP_OK ||
                    resdata.httpCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                resdata.header.put("response-code", String.valueOf(resdata.httpCode));
                resdata.data = iResponse.getData();
                resdata.isHttp = false;
            } else {
                // The SPDY result is discarded and the same URL is requested again over HTTP, so
                // one run can make two requests.
                resdata = this.requestByHttp(url);
            }
        } else {
            resdata = this.requestByHttp(url);
        }
        return resdata;
    }

    /**
     * Shared by all downloaders so that listener callbacks from concurrent runs happen one at a
     * time.
     */
    private static Object slock = new Object();

    private static String TAG = ResDownloader.class.getSimpleName();
}
