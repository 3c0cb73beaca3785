package com.calverex.smart.mesh;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.bluemesh.model.MeshDevInfoModel;
import com.calverex.smart.bluemesh.presenter.MeshDevPanelMorePresenter;
import com.calverex.smart.bluemesh.presenter.MeshGroupPanelMorePresenter;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;

/**
 * Actions of the mesh panels' "more" page on mesh groups and sub-devices.
 */
public interface IBlueMeshMoreManager {

    void dismissMeshGroup(GroupBean groupBean, IResultCallback callback);

    void unBindMeshSubDevice(String meshId, String devId, IResultCallback callback);

    /** Asks a mesh sub-device for the dps of the given ids. */
    void queryMeshDeviceInfo(String meshId, String devId, ArrayList<Object> dpIdArray, IResultCallback callback);

    MeshDevPanelMorePresenter getMeshMorePresenter(Context context, Intent activityData, Object view);

    MeshGroupPanelMorePresenter getMeshGroupPanelPresenter(Context context, Intent activityData, Object view);

    MeshDevInfoModel getMeshDevInfoModel(Context context, SafeHandler handler, String mMeshId, String devId);

    /** The React Native mesh panel module for a React context. */
    Object getMeshPanelManager(Context context);
}
