/*
 * Removes one device through its handle from the core cache, passing a callback wrapped with the
 * current relation id and the device bean. On success the device service is told before the
 * caller, so the caller already sees the device gone.
 */
package com.calverex.smart.commonbiz.manager.remove;

import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.api.AbsDeviceService;
import com.calverex.smart.commonbiz.api.callback.ISingleDeviceRemoveResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Unbinds a device from the home; once done, the device service lets it go.
 */
public class DeviceRemoveManager extends AbsRemoveManager {

    @Override
    public void removeDevice(final String devId, final ISingleDeviceRemoveResultCallback callback) {
        DeviceBean bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        IThingDevice device = BusinessInjectManager.getInstance().getDeviceCoreCache().getThingDevice(devId);
        // Both the bean and the handle are needed, so the absence of either ends the call with
        // DEVICE_NOT_EXIST and no removal is attempted.
        if (bean == null || device == null) {
            callback.onError("DEVICE_NOT_EXIST", "no device " + devId);
            return;
        }
        // mRelationId is 0 here if notifyRelationChanged was never called.
        device.removeDevice(RemoveStateHelper.wrap(mRelationId, bean, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                AbsDeviceService service = getDeviceService();
                if (service != null) {
                    service.onDeviceRemoved(devId);
                }
                callback.onSuccess();
            }
        }));
    }
}
