// Stand-in for the SDK's user plugin (the vendor SDK is not part of this app): its user manager is the stand-in SDK's user instance.
package com.calverex.sdk.user.api;

import com.calverex.smart.sdk.api.IThingUser;

public interface IThingUserAggregationPlugin {
    IThingUser getUserCoreManager();
}
