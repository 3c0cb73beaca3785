package com.calverex.smart.panelapi;

import com.calverex.smart.api.service.MicroService;
import com.facebook.react.ReactPackage;

/**
 * The service of a bundle that adds its own React Native package to the panels' instances.
 */
public abstract class AbsReactPackageLoadService extends MicroService {
    /** The package to add, or null. */
    public abstract ReactPackage getLoadReactPackage();
}
