/*
 * Sends a request (a GET by default) over HttpURLConnection on the calling thread and collects the
 * status, the first value of each header and the whole body into an HttpResponse. The listener
 * overload wraps this: with a listener it calls onStart before, onError only for a negative code,
 * and onFinish after in every case. Any exception is logged and turns the code into -1, and the
 * connection is disconnected either way.
 */
package com.calverex.stencil.component.webview.connect;

import com.calverex.smart.utils.SmartLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Runs a request on the calling thread over HttpURLConnection.
 */
public class HttpConnector {
    private static final String TAG = "HttpConnector";

    public HttpResponse syncConnect(HttpRequest request) {
        HttpResponse response = new HttpResponse();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setInstanceFollowRedirects(request.isRedirect());
            conn.setConnectTimeout(request.getTimeout());
            conn.setReadTimeout(request.getTimeout());
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            // getResponseCode sends the request, so the headers must be set before this line.
            response.setHttpCode(conn.getResponseCode());
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() != null && h.getValue() != null && !h.getValue().isEmpty()) {
                    response.getHeaders().put(h.getKey(), h.getValue().get(0));
                }
            }
            // For codes of 400 and up the body comes from the error stream, because getInputStream
            // throws for them.
            InputStream in = response.getHttpCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            // The error stream can be null when there is no body; the response's data then stays
            // null.
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                response.setData(out.toByteArray());
            }
        } catch (Exception e) {
            SmartLog.e(TAG, "connect " + request.getUrl() + " failed: " + e);
            // This replaces a code already read, so a 200 whose body read times out comes back as
            // -1 with the headers gathered so far.
            response.setHttpCode(-1);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    public void syncConnect(HttpRequest request, HttpConnectListener<HttpResponse> listener) {
        if (listener != null) {
            listener.onStart();
        }
        HttpResponse response = syncConnect(request);
        if (listener == null) {
            return;
        }
        // Only -1 from the catch counts as an error here; a 404 goes straight to onFinish with its
        // code.
        if (response.getHttpCode() < 0) {
            listener.onError(response.getHttpCode(), "connect failed");
        }
        listener.onFinish(response, response.getHttpCode());
    }
}
