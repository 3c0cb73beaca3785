// Stand-in for the camera SDK's view of the home SDK (its device cache and gateway handles).
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.home.sdk.cloud.CloudGateway;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.api.IThingUser;

public interface IThingIPCHomeProxy {
    IThingIPCDevice getDataInstance();

    default IThingGateway newGatewayInstance(String devId) {
        return new CloudGateway(devId);
    }

    default IThingUser getUserInstance() {
        return ThingHomeSdk.getUserInstance();
    }
}
