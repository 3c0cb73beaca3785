// Stand-in for the mesh SDK's callback of a mesh group created: the new group's id.
package com.calverex.smart.sdk.api.bluemesh;

public interface IAddGroupCallback {
    void onSuccess(long groupId);

    void onError(String errorCode, String error);
}
