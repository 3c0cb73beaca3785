// Stand-in for the Bluetooth SDK's mesh controller that sets the phone's proxy node in a mesh (the
// mesh transport and its radio are not part of this app): it keeps the proxy's node id.
package com.calverex.sdk.ble.core.blemesh;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public class BleMeshController {
    public final String TAG = "BleMeshController";
    private int proxyNodeId = -1;

    /** Makes the node with that id the phone's proxy and tells the callback its id. */
    public void realProxy(int nodeId, IThingResultCallback<Integer> callback) {
        proxyNodeId = nodeId;
        if (callback != null) {
            callback.onSuccess(nodeId);
        }
    }

}
