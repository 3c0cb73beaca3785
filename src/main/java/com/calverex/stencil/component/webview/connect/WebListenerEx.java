package com.calverex.stencil.component.webview.connect;

import com.calverex.stencil.component.webview.thread.LockObject;

import java.util.Map;

/**
 * Hears a finished resource download: body, headers (with "url" and "response-code"), status
 * (1 = done) and the lock a waiting reader holds.
 */
public interface WebListenerEx {
    void callback(byte[] data, Map<String, String> header, int status, LockObject lockObject);
}
