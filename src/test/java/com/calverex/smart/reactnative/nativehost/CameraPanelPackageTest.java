/*
 * Checks that a camera device counts as IPC to CameraRCTPackageCallerService, and that
 * ThingReactNativeHost carries the camera's React package. The test puts a camera from
 * CameraCloudFixture into the ThingHomeSdk store and asks the caller service about its id. It then
 * walks the host's packages, keeping only those of the class that createCameraRCTPackage returns,
 * and gathers their native module names. tearDown undoes the shared store, session, relation and
 * family state afterwards.
 */
package com.calverex.smart.reactnative.nativehost;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The camera service the panel caller and the React Native host ask (CameraRCTPackageCallerService): a camera is one, and the host holds its package. */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelPackageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DeviceBean camera;

    @After
    public void tearDown() {
        // The camera is removed from the shared store only if the test got as far as making it.
        if (camera != null) ThingHomeSdk.getStore().removeDevice(camera.getDevId());
        LocalCloud.get(app).endSession();
        // Relation and family are shifted back to 0 and an empty name, so the services' current
        // selection does not carry over to later tests.
        MicroContext.<AbsRelationService>findServiceByInterface(AbsRelationService.class.getName()).shiftCurrentRelation(0L, "");
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).shiftCurrentFamily(0L, "");
    }

    @Test
    public void aCameraIsAskedAsCameraAndTheHostHoldsTheCameraModules() throws Exception {
        camera = CameraCloudFixture.camera("Porch camera", "[]");
        ThingHomeSdk.getStore().putDevice(camera);
        // the panel caller's question (PanelCallerUtils.isIPC) and the host's packages
        CameraRCTPackageCallerService caller = MicroContext.findServiceByInterface(CameraRCTPackageCallerService.class.getName());
        assertTrue(caller.isIPCCategory(camera.getDevId()));

        List<String> names = new ArrayList<>();
        // Classes are compared rather than instances, because the host makes its own package
        // objects.
        Class<?> cameraPackage = caller.createCameraRCTPackage().getClass();
        for (ReactPackage reactPackage : new ThingReactNativeHost(app, false, new Bundle(), null).getPackages()) {
            if (reactPackage.getClass() != cameraPackage) continue;
            for (NativeModule module : reactPackage.createNativeModules(new ReactApplicationContext(app))) {
                names.add(module.getName());
            }
        }
        // All three module names must be present; the gathered list is printed on failure.
        assertTrue(names.toString(), names.contains("TYRCTCameraManager") && names.contains("TRCTCameraMessageManager")
                && names.contains("TYRCTMultiCameraManager"));
    }
}
