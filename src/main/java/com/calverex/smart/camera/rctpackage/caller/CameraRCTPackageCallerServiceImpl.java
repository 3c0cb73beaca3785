package com.calverex.smart.camera.rctpackage.caller;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.rctpackage.CameraRCTPackage;
import com.calverex.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.calverex.smart.ipc.panel.api.AbsCameraBizService;
import com.facebook.react.ReactPackage;

/**
 * The camera bundle's React Native service: a device is a camera when the camera biz service counts
 * it as one (product category "sp"); the camera panel's native modules come in CameraRCTPackage.
 */
public class CameraRCTPackageCallerServiceImpl extends CameraRCTPackageCallerService {

    @Override
    public boolean isIPCCategory(String devId) {
        AbsCameraBizService bizService = (AbsCameraBizService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCameraBizService.class.getName());
        return bizService != null && bizService.isIpcDevice(devId);
    }

    @Override
    public ReactPackage createCameraRCTPackage() {
        return new CameraRCTPackage();
    }
}
