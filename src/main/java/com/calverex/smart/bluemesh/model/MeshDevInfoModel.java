package com.calverex.smart.bluemesh.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;

/**
 * The model of a mesh sub-device's information page (IBlueMeshMoreManager.getMeshDevInfoModel): the
 * mesh and the device it reports on, results on the presenter's handler.
 */
public class MeshDevInfoModel extends BaseModel {
    protected final String mMeshId;
    protected final String mDevId;

    public MeshDevInfoModel(Context context, SafeHandler handler, String meshId, String devId) {
        super(context, handler);
        this.mMeshId = meshId;
        this.mDevId = devId;
    }

    @Override
    public void onDestroy() {
        mHandler = null;
    }
}
