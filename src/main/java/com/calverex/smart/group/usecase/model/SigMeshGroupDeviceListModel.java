/*
 * Gets the local group id for a SIG mesh network: it requests type "1" from the group manager and
 * turns the hex reply into a group address offset by 0x4000. The group operations themselves come
 * from the parent class.
 */
package com.calverex.smart.group.usecase.model;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.device.DeviceBusinessDataManager;
import com.calverex.smart.group.usecase.callback.IMeshGetEnableGroupCallback;

public class SigMeshGroupDeviceListModel extends MeshGroupDeviceListModel  {

    @Override
    public void getEnableGroupId(String meshId, IMeshGetEnableGroupCallback callback) {

        DeviceBusinessDataManager.getInstance().getDeviceGroupManager().getMeshGroupLocalId(meshId, "1", new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String i, String errMsg) {
                callback.onFail(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String meshLocalIdNetWork, String errMsg) {

                // Treats the server value as hex, so "0001" becomes 1, then 0x4001, which is
                // formatted as "4001". A value that is not valid hex throws inside this listener,
                // and the callback is never called.
                int localId = Integer.parseInt(meshLocalIdNetWork, 16);
                localId += 0x4000;
                String localIdStr= String.format("%04x", localId);
                callback.onSuccess(localIdStr);
            }
        });

    }


}
