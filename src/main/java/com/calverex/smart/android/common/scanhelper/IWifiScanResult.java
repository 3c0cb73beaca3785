package com.calverex.smart.android.common.scanhelper;

public interface IWifiScanResult<T> {
    void onResult(T result);
}
