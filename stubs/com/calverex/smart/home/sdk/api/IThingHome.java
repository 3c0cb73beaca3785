// Stand-in for the home SDK's handle of one home.
package com.calverex.smart.home.sdk.api;

public interface IThingHome {
    void registerHomeStatusListener(IThingHomeStatusListener listener);

    void unRegisterHomeStatusListener(IThingHomeStatusListener listener);
}
