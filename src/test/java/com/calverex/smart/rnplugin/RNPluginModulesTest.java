/*
 * Exercises panel native modules and view managers as the React Native host would create them,
 * each against a ReactApplicationContext resumed on a Robolectric activity. panelModule finds a
 * module by name in ThingReactPackageUtils' packages, skipping MainReactPackage. View managers
 * come from the camera caller service's package. Answers arrive through callbacks whose first
 * argument the tests collect, and dialogs and queued UI work are driven through Robolectric
 * shadows and the main looper. ShadowArguments is installed as a shadow for every test.
 */
package com.calverex.smart.rnplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.app.Application;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.reactnative.util.ThingReactPackageUtils;
import com.calverex.smart.rnplugin.trctcameramessagemediaplayermanager.TRCTCameraMessageMediaPlayerManager;
import com.calverex.smart.rnplugin.trctoutdoormanager.TRCTOutdoorManager;
import com.calverex.smart.rnplugin.trctthingcameraplayer.TRCTThingCameraPlayer;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Panel modules as the React Native host makes them (the panel's packages, less React Native's own, and the camera panel's package) and their work. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class RNPluginModulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ReactApplicationContext context;
    private Activity activity;

    @Before
    public void setUp() {
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        context = new ReactApplicationContext(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // onHostResume gives the context a current activity and a resumed host, which the dialog
        // test needs and the view tests pause and resume again.
        context.onHostResume(activity);
    }

    /**
     * Packages are searched in the order getPackages returns them, and the first module with the
     * given name wins. A missing name fails the test with an AssertionError carrying that name.
     */
    private NativeModule panelModule(String name) {
        for (ReactPackage reactPackage : ThingReactPackageUtils.getPackages(app)) {
            if (reactPackage instanceof MainReactPackage) continue;
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                if (module.getName().equals(name)) return module;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void cameraViewMotionModuleAnswersTheCameraPermission() {
        List<Object> got = new ArrayList<>();
        com.calverex.smart.rnplugin.trctcameraviewmotionmanager.TRCTCameraViewMotionManager motion =
                (com.calverex.smart.rnplugin.trctcameraviewmotionmanager.TRCTCameraViewMotionManager) panelModule("TYRCTCameraViewMotionManager");
        // Asked once before the camera permission is granted and once after, so the answers are
        // denied then granted.
        motion.getPermissions(args -> got.add(((ReadableMap) args[0]).getString("status")));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        motion.getPermissions(args -> got.add(((ReadableMap) args[0]).getString("status")));
        assertEquals(List.of("denied", "granted"), got);
    }

    @Test
    public void cameraViewMotionModuleAnswersAPhotoAskedOfAViewThatIsGone() {
        UIManagerModule[] uiManager = new UIManagerModule[1];
        // Every native module lookup returns the UIManagerModule held in the array. The array lets
        // the anonymous class see a module that can only be built once this context exists.
        context = new ReactApplicationContext(app) {
            @Override
            public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
                return moduleInterface.cast(uiManager[0]);
            }
        };
        // No view managers and no views exist, so tag 42 names no view.
        uiManager[0] = new UIManagerModule(context, new ArrayList<>(), -1);
        List<Object> got = new ArrayList<>();
        ((com.calverex.smart.rnplugin.trctcameraviewmotionmanager.TRCTCameraViewMotionManager) panelModule("TYRCTCameraViewMotionManager"))
                .capturePhoto(42, args -> got.add(args[0]));
        // the end of the bridge's batch runs the queued UI blocks
        uiManager[0].getUIImplementation().dispatchViewUpdates(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Capturing from a missing view gives E_TAKE_PICTURE_FAILED as the single answer.
        assertEquals(List.of("E_TAKE_PICTURE_FAILED"), got);
    }

    @Test
    public void messageMediaPlayerViewFollowsTheHostsPauseAndResume() {
        CameraRCTPackageCallerService caller = MicroContext.findServiceByInterface(CameraRCTPackageCallerService.class.getName());
        TRCTCameraMessageMediaPlayerManager manager = null;
        // The view manager is picked by its React name.
        for (ViewManager view : caller.createCameraRCTPackage().createViewManagers(context)) {
            if (view.getName().equals("TYRCTCameraMessageMediaPlayerManager")) manager = (TRCTCameraMessageMediaPlayerManager) view;
        }
        // Created with tag 4 and null props, state and responder.
        ThingCameraView view = manager.createView(4, new ThemedReactContext(context, app), null, null, null);
        // The view must pause with the host and resume with it.
        context.onHostPause();
        assertTrue(view.isPaused());
        context.onHostResume(activity);
        assertFalse(view.isPaused());
    }

    @Test
    public void cameraPlayerViewFollowsTheHostsPauseAndResume() {
        CameraRCTPackageCallerService caller = MicroContext.findServiceByInterface(CameraRCTPackageCallerService.class.getName());
        TRCTThingCameraPlayer manager = null;
        for (ViewManager view : caller.createCameraRCTPackage().createViewManagers(context)) {
            // Picked by class here rather than by name.
            if (view instanceof TRCTThingCameraPlayer) manager = (TRCTThingCameraPlayer) view;
        }
        ThingCameraView view = manager.createView(5, new ThemedReactContext(context, app), null, null, null);
        context.onHostPause();
        assertTrue(view.isPaused());
        context.onHostResume(activity);
        assertFalse(view.isPaused());
    }

    @Test
    public void outdoorModuleAnswersTheAlarmChannelsPickedInTheList() {
        List<ReadableMap> got = new ArrayList<>();
        ((TRCTOutdoorManager) panelModule("TYRCTOutdoorManager")).selectAlarmMode(
                JavaOnlyMap.of("choosePush", true, "choosePhone", false, "chooseSms", false), args -> got.add((ReadableMap) args[0]));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking item 2 turns chooseSms on, as asserted below; push stays on from the input and
        // phone stays off.
        shadowOf(dialog).clickOnItem(2);
        // Only the positive button sends the answer, and exactly one answer is expected.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertTrue(got.get(0).getBoolean("choosePush") && got.get(0).getBoolean("chooseSms"));
        assertFalse(got.get(0).getBoolean("choosePhone"));
    }

    @Test
    public void themeModuleAnswersTheAppsThemeWithItsDayOrNightMode() {
        // The theme is initialised before the module reads any theme data.
        com.calverex.smart.theme.ThingThemeInitializer.INSTANCE.init(app);
        com.calverex.smart.rnplugin.trctthememanager.TRCTThemeManager theme =
                (com.calverex.smart.rnplugin.trctthememanager.TRCTThemeManager) panelModule("TYRCTThemeManager");
        List<ReadableMap> got = new ArrayList<>();
        // The failure callback throws, so any error answer fails the test.
        theme.readThemeData(args -> got.add((ReadableMap) args[0]), args -> { throw new AssertionError(args[0]); });
        // the app's own night mode (the personal settings' dark mode)
        com.calverex.smart.theme.util.NightModeUtil.INSTANCE.setAppNightMode(1);
        theme.readThemeData(args -> got.add((ReadableMap) args[0]), args -> { throw new AssertionError(args[0]); });
        com.calverex.smart.theme.util.NightModeUtil.INSTANCE.setAppNightMode(2);
        // The read before the night mode was set gives themeType 1; the read after
        // setAppNightMode(1) gives 2.
        assertEquals(1, got.get(0).getInt("themeType"));
        assertEquals(2, got.get(1).getInt("themeType"));
        assertTrue(got.get(0).toHashMap().toString(), got.get(0).hasKey("colors"));
    }
}
