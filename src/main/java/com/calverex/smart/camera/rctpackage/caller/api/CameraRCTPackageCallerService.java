package com.calverex.smart.camera.rctpackage.caller.api;

import com.facebook.react.ReactPackage;
import com.calverex.smart.api.service.MicroService;

/**
 * The camera bundle's service for React Native panels: whether a device is a camera and the camera's
 * native modules package.
 */
public abstract class CameraRCTPackageCallerService extends MicroService {

    public abstract boolean isIPCCategory(String devId);

    public abstract ReactPackage createCameraRCTPackage();
}
