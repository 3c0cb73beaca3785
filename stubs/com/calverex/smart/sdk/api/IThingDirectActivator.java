// Stand-in for the SDK's handle of a search for directly connected devices.
package com.calverex.smart.sdk.api;

public interface IThingDirectActivator {
    void startSearchDevice();

    void stopSearchDevice();
}
