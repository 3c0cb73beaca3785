package com.calverex.smart.mesh;

import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.GroupBean;

/**
 * Actions of the mesh panels' "more" page on mesh groups and sub-devices.
 */
public interface IBlueMeshMoreManager {

    void dismissMeshGroup(GroupBean groupBean, IResultCallback callback);

    void unBindMeshSubDevice(String meshId, String devId, IResultCallback callback);
}
