// Stand-in for the BLE mesh SDK's handle of one mesh group (no mesh radio in this build).
package com.calverex.smart.android.blemesh.api;

import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingBlueMeshGroup {
    /** No mesh network here, so no mesh group exists to dismiss. */
    default void dismissGroup(IResultCallback callback) {
        if (callback != null) callback.onError("GROUP_NOT_EXIST", "no mesh group");
    }
}
