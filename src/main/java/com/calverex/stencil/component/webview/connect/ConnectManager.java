/*
 * Lazily created singleton that runs each request as a task on the shared ThreadPool. Each task
 * builds a fresh HttpConnector and calls syncConnect with the caller's listener, so connect itself
 * returns before the request runs.
 */
package com.calverex.stencil.component.webview.connect;

import com.calverex.stencil.component.webview.thread.ThreadPool;

/**
 * 统一的网络请求类
 */
public class ConnectManager {
    private static ConnectManager mConnectManager = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ConnectManager getInstance() {
        if (null == mConnectManager) {
            mConnectManager = new ConnectManager();
        }
        return mConnectManager;
    }

    private ConnectManager() {
    }

    public void connect(final String url, final HttpConnectListener<HttpResponse> listener) {
        // A null URL returns without queuing a task, so the listener gets no callback.
        if (url == null) {
            return;
        }

        Runnable connectRun = new Runnable() {

            @Override
            public void run() {
                HttpRequest request = new HttpRequest(url);

                // Each request gets its own connector, so concurrent requests share no connector
                // state.
                HttpConnector mConnector = new HttpConnector();
                mConnector.syncConnect(request, listener);
            }
        };
        ThreadPool.getInstance().execute(connectRun);
    }

    /**
     * Same as the URL overload, but takes a prebuilt HttpRequest.
     */
    public void connect(final HttpRequest request, final HttpConnectListener<HttpResponse> listener) {
        if (request == null) {
            return;
        }
        Runnable connectRun = new Runnable() {

            @Override
            public void run() {

                HttpConnector mConnector = new HttpConnector();
                mConnector.syncConnect(request, listener);
            }
        };
        ThreadPool.getInstance().execute(connectRun);
    }

}
