// Stand-in for the Matter SDK's request to find and connect a device by its setup code.
package com.calverex.smart.sdk.bean;

import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.smart.sdk.api.IThingConnectDeviceCallback;

public class ConnectDeviceBuilder {
    private SetupPayload setupPayload;
    private long timeout;
    private long spaceId;
    private IThingConnectDeviceCallback connectCallback;

    public ConnectDeviceBuilder setSetupPayload(SetupPayload setupPayload) { this.setupPayload = setupPayload; return this; }
    public SetupPayload getSetupPayload() { return setupPayload; }
    public ConnectDeviceBuilder setTimeout(long timeout) { this.timeout = timeout; return this; }
    public long getTimeout() { return timeout; }
    public ConnectDeviceBuilder setSpaceId(long spaceId) { this.spaceId = spaceId; return this; }
    public long getSpaceId() { return spaceId; }
    public ConnectDeviceBuilder setConnectCallback(IThingConnectDeviceCallback connectCallback) { this.connectCallback = connectCallback; return this; }
    public IThingConnectDeviceCallback getConnectCallback() { return connectCallback; }

    private com.calverex.smart.sdk.api.IThingMatterSupportIntent matterSupportIntent;

    /** Where a commissioning through the phone's own Matter support hands its system page to the app. */
    public ConnectDeviceBuilder setMatterSupportIntent(com.calverex.smart.sdk.api.IThingMatterSupportIntent intent) { this.matterSupportIntent = intent; return this; }
    public com.calverex.smart.sdk.api.IThingMatterSupportIntent getMatterSupportIntent() { return matterSupportIntent; }
}
