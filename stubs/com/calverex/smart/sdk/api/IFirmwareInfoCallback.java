// Stand-in for the device SDK's callback of a firmware check.
package com.calverex.smart.sdk.api;

public interface IFirmwareInfoCallback<T> {
    void onSuccess(T upgradeInfoBeans);

    void onFailure(String code, String error);
}
