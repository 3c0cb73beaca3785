// Stand-in for the Matter SDK's multi-fabric device handle (sharing a device with another controller).
package com.calverex.smart.sdk.api;

public interface IThingMatterMultipleFabricDevice {
    /** Whether the phone can reach the device to open a commissioning window. */
    boolean checkPipelineAvailable();

    /** Opens (or, with refresh, reopens with a new code) the device's commissioning window. */
    void sendEnhancedCommissioningCommand(boolean isRefresh, IThingMultipleFabricCallback callback);

    /** The device's basic information cluster (its vendor name). */
    void queryAttributeBasicInfo(IThingDataCallback<com.calverex.smart.sdk.bean.ThingMatterAttributeBasicInfo> callback);

    /** The fabrics (controller apps) the device belongs to. */
    void readFabrics(IThingDataCallback<java.util.List<com.calverex.smart.sdk.bean.OperationalFabricInfo>> callback);

    /** Takes the device out of a fabric; answers the removed fabric's index. */
    void removeFabric(int fabricIndex, IThingDataCallback<Integer> callback);

    /** Releases the handle (it holds no connection here). */
    default void onDestroy() {
    }

    /** The codes of an open commissioning window: the QR content, the manual code, seconds left. */
    class SetupCodePayload {
        public String qrCodeContent;
        public String setupCode;
        public int duration;
    }
}
