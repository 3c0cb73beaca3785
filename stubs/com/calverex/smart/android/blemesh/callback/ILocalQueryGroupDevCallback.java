// Stand-in for the BLE mesh SDK's callback of a local group query: the mesh addresses of the group's
// member nodes, as the nodes answer over the mesh.
package com.calverex.smart.android.blemesh.callback;

import java.util.List;

public interface ILocalQueryGroupDevCallback {
    void onSuccess(List<String> destAddrList);

    void onError(String errCode, String errMsg);
}
