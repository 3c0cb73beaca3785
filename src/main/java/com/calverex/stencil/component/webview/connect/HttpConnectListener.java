package com.calverex.stencil.component.webview.connect;

/**
 * Only onFinish must be implemented. The other callbacks do nothing by default, so errors and
 * progress are ignored unless they are overridden.
 */
public abstract class HttpConnectListener<T> {
    /**
     * Invoked when connecting.
     */
    public void onStart() {
    }

    /**
     * Invoked when the download progresses.
     *
     * @param percent current download progress.
     */
    public void onProcess(int percent) {
    }

    /**
     * Invoked when an error occurs.
     *
     * @param errCode error code
     * @param errMsg  error message
     */
    public void onError(int errCode, String errMsg) {
    }

    /**
     * Invoked when the request finishes.
     *
     * @param data the received data
     */
    public abstract void onFinish(T data, int code);
}
