package com.calverex.smart.activator.scan.qrcode.constants;

public final class ScanConstant {
    /** The web address the app's own codes start with; the scanner reads the rest as an app link. */
    public static final String SOURCE_URL = "http://localhost/smart/";
    /** The cloud's action name for a device bound over the link protocol. */
    public static final String DEVICE_NET_CONN_BIND_LINK = "device_net_conn_bind_link";

    private ScanConstant() {
    }
}
