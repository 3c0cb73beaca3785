// Stand-in for the BLE SDK's hook by which a device asks the app for the weather where the phone is.
package com.calverex.smart.android.ble.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public interface IGetCustomLocationWeather {
    void getCurrentLocationWeather(String devId, String code, IThingResultCallback<String> callback);
}
