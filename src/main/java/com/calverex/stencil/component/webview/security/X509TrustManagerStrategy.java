/*
 * Holds one process-wide X509TrustManager in a static field that callers set and read back; it is
 * null until set.
 */
package com.calverex.stencil.component.webview.security;

import javax.net.ssl.X509TrustManager;

public class X509TrustManagerStrategy {

    protected static X509TrustManager m_trustMgr = null;

    public static X509TrustManager getX509TrustManager() {
        return m_trustMgr;
    }

    public static void setX509TrustManager(X509TrustManager trustMgr) {
        m_trustMgr = trustMgr;
    }

}
