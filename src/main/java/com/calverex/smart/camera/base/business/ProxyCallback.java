package com.calverex.smart.camera.base.business;

/**
 * Tells whether a proxy of IPCBusinessProxyManager handled a request, with who handled it.
 */
public interface ProxyCallback {
    void onResult(boolean handled, String msg);
}
