package com.tencent.ai.tvs.core.common;

/**
 * A device as the voice service knows it: its product, serial number (dsn), guid, maker and type,
 * and how it is bound to the account.
 */
public class TVSDevice {
    public String productID;
    public String dsn;
    public String guid;
    public String deviceOEM;
    public String deviceType;
    public TVSDeviceBindType bindType;

    @Override
    public String toString() {
        return "TVSDevice{productID='[MASKED]', dsn='" + dsn + "', guid='" + guid + "', deviceOEM='"
                + deviceOEM + "', deviceType='" + deviceType + "', bindType=" + bindType + '}';
    }
}
