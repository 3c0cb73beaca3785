// Stand-in for the SDK's device sharing plugin.
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.api.IThingHomeDeviceShare;

public interface IThingDeviceSharePlugin {
    IThingHomeDeviceShare getShareInstance();
}
