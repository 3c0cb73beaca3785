// Stand-in for the camera SDK's core (camera instances and their set-up); see ThingIPCSdk.
package com.calverex.smart.android.camera.sdk.api;

public interface IThingIPCCore {
    CameraBuilder getBuilderInstance();

    /** The camera core's set-up: the name of the key-value store the camera SDK keeps its values in. */
    class CameraBuilder {
        private String spName = "ipc_sharePreference";

        public String getSpName() {
            return spName;
        }

        public CameraBuilder setSpName(String spName) {
            this.spName = spName;
            return this;
        }
    }
}
