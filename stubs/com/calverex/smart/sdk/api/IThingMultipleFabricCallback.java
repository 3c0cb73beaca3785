// Stand-in for the Matter SDK's commissioning window callback.
package com.calverex.smart.sdk.api;

public interface IThingMultipleFabricCallback {
    /** The network the commissioner must be on. */
    void onNetworkInfo(String ssid);

    void onSuccess(IThingMatterMultipleFabricDevice.SetupCodePayload setupCodePayload);

    void onError(String errorCode, String errorMsg);
}
