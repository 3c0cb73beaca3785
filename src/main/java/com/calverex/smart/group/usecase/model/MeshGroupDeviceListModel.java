package com.calverex.smart.group.usecase.model;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.device.DeviceBusinessDataManager;
import com.calverex.smart.device.group.IDeviceGroupManager;
import com.calverex.smart.android.device.bean.GroupDeviceRespBean;
import com.calverex.smart.group.usecase.callback.IMeshGetEnableGroupCallback;
import com.calverex.utilscore.core.ThingUtilsCore;

import java.util.ArrayList;
import java.util.List;

/**
 * A mesh group's devices: the free local id a new group takes in the mesh, the devices a mesh
 * remote control can put in its group, and adding and removing devices one at a time (as
 * {@link BleGroupDeviceListModel}).
 */
public class MeshGroupDeviceListModel extends BleGroupDeviceListModel {

    protected final IDeviceGroupManager deviceGroupManager;

    public MeshGroupDeviceListModel() {
        super(ThingUtilsCore.getApplication());
        operateFailDeviceList = new ArrayList<>();
        deviceGroupManager = DeviceBusinessDataManager.getInstance().getDeviceGroupManager();
    }

    /**
     * Asks the cloud for a local id no group of the mesh uses yet (type "0": a BLE mesh group).
     */
    public void getEnableGroupId(String meshId, IMeshGetEnableGroupCallback callback) {
        deviceGroupManager.getMeshGroupLocalId(meshId, "0", new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String apiName) {
                callback.onFail(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String localId, String apiName) {
                callback.onSuccess(localId);
            }
        });
    }

    /**
     * The devices of the mesh that a SIG mesh remote control's group may hold (type 1), each
     * marked when it is in the group already.
     */
    public void queryMeshDeviceListToAddGroup(long relationId, String devId, String meshId, String categoryCode,
                                              List<String> codeList, List<String> pccList,
                                              Business.ResultListener<ArrayList<GroupDeviceRespBean>> listener) {
        deviceGroupManager.queryZigbeeOrSigMeshGroupDeviceList(1, relationId, devId, meshId, categoryCode,
                codeList, pccList, listener);
    }

    @Override
    public void onDestroy() {
        deviceGroupManager.onDestroy();
    }
}
