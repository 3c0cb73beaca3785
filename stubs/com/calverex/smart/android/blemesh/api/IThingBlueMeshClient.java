// Stand-in for the SDK's (non-SIG) Bluetooth mesh client: the phone's link to the home's mesh network.
// No mesh radio here: the client only keeps which network it serves while it runs.
package com.calverex.smart.android.blemesh.api;

import com.calverex.smart.sdk.bean.BlueMeshBean;

public interface IThingBlueMeshClient {
    void startClient(BlueMeshBean blueMeshBean);

    void stopClient();

    IThingBlueMeshClient INSTANCE = new IThingBlueMeshClient() {
        private BlueMeshBean current;

        @Override
        public void startClient(BlueMeshBean blueMeshBean) {
            current = blueMeshBean;
        }

        @Override
        public void stopClient() {
            current = null;
        }
    };
}
