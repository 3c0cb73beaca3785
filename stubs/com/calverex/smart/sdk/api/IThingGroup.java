// Stand-in for the device SDK's handle of one group.
package com.calverex.smart.sdk.api;

public interface IThingGroup {
    void dismissGroup(IResultCallback callback);
}
