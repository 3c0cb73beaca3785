// Stand-in for the SDK's builder of a search for directly connected devices.
package com.calverex.smart.home.sdk.builder;

import android.content.Context;

import com.calverex.smart.sdk.api.IThingDirectlyDeviceActivatorListener;

public class ThingDirectlyDeviceActivatorBuilder {
    private String deviceId;
    private Context context;
    private long timeOut;
    private IThingDirectlyDeviceActivatorListener listener;

    public ThingDirectlyDeviceActivatorBuilder setDeviceId(String deviceId) { this.deviceId = deviceId; return this; }
    public ThingDirectlyDeviceActivatorBuilder setContext(Context context) { this.context = context; return this; }
    /** Seconds the search runs. */
    public ThingDirectlyDeviceActivatorBuilder setTimeOut(long timeOut) { this.timeOut = timeOut; return this; }
    public ThingDirectlyDeviceActivatorBuilder setListener(IThingDirectlyDeviceActivatorListener listener) { this.listener = listener; return this; }
    public String getDeviceId() { return deviceId; }
    public Context getContext() { return context; }
    public long getTimeOut() { return timeOut; }
    public IThingDirectlyDeviceActivatorListener getListener() { return listener; }
}
