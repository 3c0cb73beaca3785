// Stand-in for the SDK's builder of a router's broadband configuration: the connection type, the time
// allowed and the listener.
package com.calverex.smart.home.sdk.builder;

import com.calverex.smart.sdk.api.IThingBroadbandConfigListener;

public class ThingBroadbandConfigBuilder {
    private String broadConnType;
    private long timeOut;
    private IThingBroadbandConfigListener listener;

    public ThingBroadbandConfigBuilder setBroadConnType(String broadConnType) {
        this.broadConnType = broadConnType;
        return this;
    }

    public ThingBroadbandConfigBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ThingBroadbandConfigBuilder setListener(IThingBroadbandConfigListener listener) {
        this.listener = listener;
        return this;
    }

    public String getBroadConnType() { return broadConnType; }
    public long getTimeOut() { return timeOut; }
    public IThingBroadbandConfigListener getListener() { return listener; }
}
