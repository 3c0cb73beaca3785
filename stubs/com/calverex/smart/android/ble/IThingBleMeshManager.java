// Stand-in for the BLE SDK's mesh manager: a home's BLE mesh network, kept in the home (its sig mesh list).
package com.calverex.smart.android.ble;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.SigMeshBean;

public interface IThingBleMeshManager {
    /** Creates the home's BLE mesh (the callback may be null). */
    default void createBleMesh(long homeId, IThingResultCallback<SigMeshBean> callback) {
        ThingHomeSdk.newHomeInstance(homeId).createSigMesh(new IThingResultCallback<SigMeshBean>() {
            @Override
            public void onSuccess(SigMeshBean result) {
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) callback.onError(errorCode, errorMessage);
            }
        });
    }
}
