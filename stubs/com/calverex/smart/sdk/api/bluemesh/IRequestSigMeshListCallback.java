// Stand-in for the BLE mesh SDK's SIG mesh list callback.
package com.calverex.smart.sdk.api.bluemesh;

import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;

public interface IRequestSigMeshListCallback {
    void onSuccess(ArrayList<SigMeshBean> list);

    void onError(String errorCode, String errorMsg);
}
