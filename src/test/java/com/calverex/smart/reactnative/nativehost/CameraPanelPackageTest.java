package com.calverex.smart.reactnative.nativehost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.rnpanel.activity.TRCTSmartCameraPanelActivity;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A camera's panel, as the panel caller opens it, and the React Native host's camera package (service CameraRCTPackageCallerService). */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelPackageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        LocalCloud.get(app).endSession();
        MicroContext.<AbsRelationService>findServiceByInterface(AbsRelationService.class.getName()).shiftCurrentRelation(0L, "");
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).shiftCurrentFamily(0L, "");
    }

    @Test
    public void aCameraOpensTheRnCameraPanelAndTheHostHoldsTheCameraModules() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Porch camera", "[]");
        UiInfo ui = new UiInfo();
        ui.setType("RN");
        ui.setUi("camui_1.0.0");
        ui.setRnFind(true);
        camera.uiInfo = ui;
        ThingHomeSdk.getStore().putDevice(camera);
        MicroContext.<AbsRelationService>findServiceByInterface(AbsRelationService.class.getName()).shiftCurrentRelation(CameraCloudFixture.lastHomeId, "Home");
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).shiftCurrentFamily(CameraCloudFixture.lastHomeId, "Home");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        MicroContext.<AbsPanelCallerService>findServiceByInterface(AbsPanelCallerService.class.getName()).goPanel(home, camera);
        CameraCloudFixture.idle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(TRCTSmartCameraPanelActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("needCamera", false));

        List<String> names = new ArrayList<>();
        for (ReactPackage reactPackage : new ThingReactNativeHost(app, false, new Bundle(), null).getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(new ReactApplicationContext(app))) {
                names.add(module.getName());
            }
        }
        assertTrue(names.toString(), names.contains("TYRCTCameraManager") && names.contains("TRCTCameraMessageManager")
                && names.contains("TYRCTMultiCameraManager"));
    }
}
