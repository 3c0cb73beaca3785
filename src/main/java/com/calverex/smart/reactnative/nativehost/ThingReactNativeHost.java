/*
 * Configures a React Native host for one bundle described by a ThingBundleInfo.
 * createReactInstanceManager builds through genReactInstanceManagerBuilder, which collects
 * packages and sets the main module, developer support flag and initial lifecycle state. It then
 * picks the bundle source: the JS file path if one is set, otherwise the asset name. The packages
 * are the utility's list plus an optional camera package and an optional extra package, both found
 * through the micro-service manager. Subclasses can override genReactInstanceManagerBuilder or
 * getInitialState to change the build.
 */
package com.calverex.smart.reactnative.nativehost;

import android.app.Application;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.common.LifecycleState;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.calverex.smart.panelapi.AbsReactPackageLoadService;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.event.NativeException;
import com.calverex.smart.reactnative.util.ThingReactPackageUtils;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.stencil.app.GlobalConfig;

import java.util.List;

public class ThingReactNativeHost extends ReactNativeHost {
    private final boolean mIsDebug;
    private final Bundle mExtra;
    /**
     * Must be non-null when the instance manager is built, since the three bundle getters
     * dereference it directly.
     */
    protected ThingBundleInfo mInfo;

    public ThingReactNativeHost(Application application, boolean isDebug, Bundle extra, ThingBundleInfo info) {
        super(application);
        this.mIsDebug = isDebug;
        this.mExtra = extra;
        this.mInfo = info;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return mIsDebug;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        // The camera and extra packages are appended to this list, so the list returned here must
        // be mutable.
        List<ReactPackage> allPackage = ThingReactPackageUtils.getPackages(getApplication());

        // The camera package is added only when the service is registered and actually returns a
        // package.
        CameraRCTPackageCallerService cameraRCTPackageCallerService = (CameraRCTPackageCallerService)
                MicroServiceManager.getInstance()
                        .findServiceByInterface(CameraRCTPackageCallerService.class.getName());

        if (cameraRCTPackageCallerService != null) {
            ReactPackage cameraPackage = cameraRCTPackageCallerService.createCameraRCTPackage();
            if (cameraPackage != null) {
                allPackage.add(cameraPackage);
            }

        }

        // Handled the same way as the camera package: it is skipped if either the service or its
        // package is missing.
        AbsReactPackageLoadService loadService = (AbsReactPackageLoadService) MicroServiceManager.getInstance().findServiceByInterface(AbsReactPackageLoadService.class.getName());
        if (loadService != null) {
            ReactPackage reactPackage = loadService.getLoadReactPackage();
            if (reactPackage != null) {
                allPackage.add(reactPackage);
            }
        }

        return allPackage;
    }

    @Override
    protected ReactInstanceManager createReactInstanceManager() {
        ReactInstanceManagerBuilder builder = genReactInstanceManagerBuilder();
        return builder.build();
    }

    protected ReactInstanceManagerBuilder genReactInstanceManagerBuilder() {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSMainModulePath(getJSMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .setRedBoxHandler(getRedBoxHandler())
                .setInitialLifecycleState(getInitialState());
        // without developer support, forward native module exceptions to the event bus
        if (!getUseDeveloperSupport()) {
            // In developer-support mode no handler is set here, so the builder keeps its default
            // handling.
            builder.setNativeModuleCallExceptionHandler(e -> ThingBaseSdk.getEventBus().post(new NativeException(e)));
        }
        // getPackages runs again for every build, so the service lookups repeat for each instance
        // manager.
        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }

        String jsBundleFile = getJSBundleFile();
        // For example, an info object with both a file path and an asset name loads from the file.
        // If the path is null, the asset name is used.
        if (jsBundleFile != null) {
            builder.setJSBundleFile(jsBundleFile);
        } else {
            builder.setBundleAssetName(getBundleAssetName());
        }
        builder.setExtra(mExtra);
        // A static flag shared across instance managers is set to the string form of the debug
        // setting, such as "true", and each build overwrites it.
        ReactInstanceManager.IS_PRINT_JS_LOG = String.valueOf(GlobalConfig.DEBUG);

        return builder;
    }

    public LifecycleState getInitialState() {
        // Subclasses may override this to start the manager in another lifecycle state.
        return LifecycleState.BEFORE_CREATE;
    }

    @Override
    protected String getJSBundleFile() {
        // A null path here makes the builder fall back to the asset name.
        return mInfo.getJsBundleFilePath();
    }

    @Override
    protected String getJSMainModuleName() {
        return mInfo.getJsMainModuleName();
    }

    @Override
    protected String getBundleAssetName() {
        return mInfo.getBundleAssetName();
    }
}
