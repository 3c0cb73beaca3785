// Stand-in for the SDK's builder of a directly connected device's pairing run.
package com.calverex.smart.home.sdk.builder;

import android.content.Context;

import com.calverex.smart.sdk.api.IThingDevDirectActivatorListener;

public class ThingDirectlyConnectedActivatorBuilder {
    private String deviceId;
    private Context context;
    private long timeOut;
    private IThingDevDirectActivatorListener listener;

    public ThingDirectlyConnectedActivatorBuilder setDeviceId(String deviceId) { this.deviceId = deviceId; return this; }
    public ThingDirectlyConnectedActivatorBuilder setContext(Context context) { this.context = context; return this; }
    /** Seconds the run waits for the device. */
    public ThingDirectlyConnectedActivatorBuilder setTimeOut(long timeOut) { this.timeOut = timeOut; return this; }
    public ThingDirectlyConnectedActivatorBuilder setListener(IThingDevDirectActivatorListener listener) { this.listener = listener; return this; }
    public String getDeviceId() { return deviceId; }
    public Context getContext() { return context; }
    public long getTimeOut() { return timeOut; }
    public IThingDevDirectActivatorListener getListener() { return listener; }
}
