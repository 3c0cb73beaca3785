package com.calverex.smart.commonbiz.api.callback;

import com.calverex.smart.commonbiz.bean.DeviceRemovedBean;

import java.util.List;

/**
 * The result of removing several devices and groups: the counts, then the ones that failed and the
 * ones removed whose Bluetooth pairing with the phone stayed.
 */
public interface IDeviceRemovedResultCallback {
    void removedCompleted(int successCount, int failCount);

    void failResult(List<DeviceRemovedBean> failList);

    void failUnboundResult(List<DeviceRemovedBean> failUnboundList);
}
