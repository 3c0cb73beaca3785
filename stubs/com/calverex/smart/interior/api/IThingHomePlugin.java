// Stand-in for the SDK's home plugin interface.
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.api.IThingHomeDataManager;

public interface IThingHomePlugin {
    IThingHomeDataManager getDataInstance();
}
