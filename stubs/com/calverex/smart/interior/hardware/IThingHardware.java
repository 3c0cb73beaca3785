// Stand-in for the LAN SDK's hardware service: the local link to devices on the same network.
package com.calverex.smart.interior.hardware;

public interface IThingHardware {
    void setDevResponseWithoutDpDataListener(IDevResponseWithoutDpDataListener listener);

    void normalControl(ThingLocalNormalControlBean bean, com.calverex.smart.sdk.api.IResultCallback callback);

    /** Forgets the LAN devices found; this link keeps none of its own (it reads the store). */
    default void deleteAllDev() {
    }
}
