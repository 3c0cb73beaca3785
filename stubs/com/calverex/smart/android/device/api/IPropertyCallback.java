// Stand-in for the device SDK's callback of a device's custom properties.
package com.calverex.smart.android.device.api;

public interface IPropertyCallback<T> {
    void onSuccess(T data);

    void onError(String code, String error);
}
