package com.calverex.smart.rnplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;

import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager;
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.relation.RelationServiceManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.family.FamilyManagerService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.rnplugin.trcthomedevmanager.TRCTHomeDevManager;
import com.calverex.smart.rnplugin.trctscenepanelmanager.impl.TRCTScenePanelManager;
import com.calverex.scene.core.protocol.b.usualimpl.DeviceActionBuilder;
import com.calverex.smart.scene.lib.service.SceneService;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.panel.base.event.RNStackEventModel;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.rnplugin.trctactivatormanager.TRCTActivatorManager;
import com.calverex.smart.rnplugin.trctalexawebauthmanager.TRCTAlexaWebAuthManager;
import com.calverex.smart.rnplugin.trctpublicblelockmanager.TRCTPublicBLELockManager;
import com.calverex.smart.rnplugin.trctspeakermanager.TRCTSpeakerManager;
import com.calverex.smart.rnplugin.trctpublicmanager.TRCTPublicManager;
import com.calverex.smart.rnplugin.trctblefilepushmanager.TRCTBleFilePushManager;
import com.calverex.smart.rnplugin.trctblemanager.TRCTBLEManager;
import com.calverex.smart.rnplugin.trctbleextdevicemanager.TRCTBleExtDeviceManager;
import com.calverex.sdk.os.ThingOSBLE;
import com.calverex.smart.interior.api.IThingBlePlugin;
import android.app.Dialog;
import android.widget.ListView;
import org.robolectric.shadows.ShadowDialog;
import com.calverex.smart.rnplugin.trctfilemanager.TRCTFileManager;
import com.calverex.smart.rnplugin.trctmultilinechartview.TRCTMultiLineChart;
import com.calverex.smart.rnplugin.trctmultilinechartview.TRCTMultiLineChartView;
import com.calverex.smart.android.network.UploadCloud;
import com.sun.net.httpserver.HttpServer;
import android.view.View;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import com.calverex.smart.alexa.authoriza.AvsTokenManager;
import com.calverex.smart.alexa.authorize.api.bean.TokenResponse;
import com.calverex.smart.rnplugin.trctaudioplayermanager.TRCTAudioPlayerManager;
import com.calverex.smart.rnplugin.trctcameraaudiomanager.TRCTCameraAudioManager;
import com.calverex.smart.rnplugin.trctcameratimelineviewmanager.TRCTCameraTimeLineViewManager;
import com.calverex.smart.camera.uiview.timerrulerview.TimeRulerRealView;
import com.calverex.smart.camera.uiview.timerrulerview.TimeRulerView;
import com.calverex.smart.rnplugin.trctavsmanager.TRCTAVSManager;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.TRCTLocalAlarmManager;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.receiver.LocalAlarmReceiver;
import com.calverex.smart.rnplugin.trctmqttmanager.TRCTMqttManager;
import com.calverex.smart.rnplugin.trctmusicmanager.TRCTMusicManager;
import com.calverex.smart.rnplugin.trctpicker.TRCTPicker;
import com.calverex.smart.rnplugin.trctpublicblebeaconmanager.TRCTPublicBLEBeaconManager;
import com.calverex.smart.rnplugin.trctroutegatewaymanager.TRCTRouteGatewayManager;
import com.weigan.loopview.LoopView;
import com.calverex.smart.rnplugin.trctsensorsdbmanager.TRCTSensorsDBManager;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.stencil.component.media.MusicPlayService;
import com.alibaba.fastjson.JSON;
import com.calverex.smart.rnplugin.trctofficialgeofencemanager.TRCTOfficialGeofenceManager;
import com.calverex.smart.rnplugin.trctpaneldevicemanager.TRCTPanelDeviceManager;
import com.calverex.smart.rnplugin.trctbeaconscanadvmanager.TRCTBeaconScanAdvManager;
import com.calverex.smart.rnplugin.trctgidmanager.TRCTGIDManager;
import com.calverex.smart.rnplugin.trctiotcardmanager.TRCTIoTCardManager;
import com.calverex.smart.rnplugin.trctsharemanager.TRCTShareManager;
import com.calverex.smart.rnplugin.trctstandardgroupmanager.TRCTStandardGroupManager;
import com.calverex.smart.rnplugin.trctpanelmanager.TRCTPanelManager;
import com.calverex.smart.rnplugin.trctmultiimagepickermanager.TRCTMultiImagePickerManager;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.rnplugin.trctrnstackmanager.TRCTRNStackManager;
import com.calverex.smart.rnplugin.trctnumberpicker.TRCTNumberPicker;
import com.calverex.smart.rnplugin.trctswitch.TRCTSwitch;
import com.calverex.smart.rnplugin.trctusermanager.TRCTUserManager;
import com.calverex.smart.rnplugin.exceptionsmanager.ExceptionsManager;
import com.calverex.smart.rnplugin.trctorientationmanager.TRCTOrientationManager;
import com.calverex.smart.rnplugin.trctpbtbridgemanager.TRCTPBTBridgeManager;
import com.calverex.smart.rnplugin.trctnavmanager.TRCTNavManager;
import com.calverex.smart.rnplugin.trcttransfermanager.TRCTTransferManager;
import com.calverex.smart.rnplugin.trcthealthwatchmanager.TRCTHealthWatchManager;
import com.calverex.smart.home.sdk.cloud.MapTransfer;
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransManager;
import com.calverex.smart.panel.base.event.PanelOrientationEventModel;
import com.calverex.smart.panel.base.event.RNCrashEventModel;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.nearunlock.util.LockGeoFenceUtil;
import com.calverex.smart.nearunlock.util.SettingValues;
import com.calverex.smart.nearunlockapi.NearUnlockExecutorService;
import com.calverex.smart.home.sdk.cloud.GeoFences;
import com.calverex.smart.interior.api.IThingGeoFenceOperatePlugin;
import com.calverex.smart.uispecs.component.SwitchButton;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.calverex.smart.reactnative.util.ThingReactPackageUtils;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.delegate.BaseThingReactDelegate;
import com.calverex.smart.reactnative.fragment.BaseThingReactNativeFragment;
import androidx.fragment.app.FragmentActivity;
import com.calverex.smart.reactnative.preload.MultiJsLoaderManager;
import com.calverex.smart.reactnative.util.IThingReactNativeReport;
import com.calverex.smart.reactnative.view.ThingReactRootView;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host of the React Native panel: the packages that x_platform_config.json lists for "panel",
 * their modules made with a ReactApplicationContext as the panel's instance makes them, and their
 * methods called as JS calls them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class RNPluginPackageTest {
    /**
     * The Robolectric application: it initialises the SDKs, backs every context made here, and is
     * the object whose shadow records started activities and services and holds granted
     * permissions.
     */
    private Application app;
    /**
     * The shared panel context built in setUp without extras. Its bridge checks read bridgeActive
     * at each call, not at construction, so a test that sets bridgeActive to true later also makes
     * this context report a live instance, which the laser test relies on after its module already
     * exists.
     */
    private ReactApplicationContext context;
    /**
     * Modules of the shared context keyed by their getName value, so lookups must use that exact
     * string (a few begin TRCT, most TYRCT). If two packages made modules with the same name, the
     * one put last would be the one kept.
     */
    private final Map<String, NativeModule> modules = new HashMap<>();
    /**
     * View managers of the shared context keyed by getName; tests create views from them with a
     * themed context and then call their prop setters directly, as the React Native UI manager
     * would.
     */
    private final Map<String, ViewManager> views = new HashMap<>();
    /** Whether the panel contexts made from here on have a live bridge to their JS engine. */
    private boolean bridgeActive;
    /** What the modules emit to JS: event name, then its parameters. */
    private final List<Object> emitted = new ArrayList<>();

    /**
     * Runs before each test. JUnit 4 makes a new instance of the class for every test method, so
     * the maps, the emitted list and bridgeActive (false) all start fresh, and each test gets a
     * new shared context.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The home SDK is initialised before any package is asked for modules. The wrapper is
        // given callbacks that do nothing, so whatever it reports through them is dropped.
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        // Made while bridgeActive is still false, so until a test changes the field, modules of
        // this context see no active React instance and no catalyst instance.
        context = panelContext(null);
        modules.putAll(panelModules(context));
        // View managers come from a second, fresh package list, created against the same shared
        // context as the modules so that their events also land in emitted.
        for (ReactPackage reactPackage : panelPackages()) {
            for (ViewManager view : reactPackage.createViewManagers(context)) {
                views.put(view.getName(), view);
            }
        }
    }

    /** The panel's packages as its React Native host lists them, less React Native's own core package. */
    private List<ReactPackage> panelPackages() {
        // The host's list is copied into a new ArrayList, so the removal below changes only this
        // copy and never the list the host keeps.
        List<ReactPackage> packages = new ArrayList<>(ThingReactPackageUtils.getPackages(app));
        // React Native's core package is dropped, so the maps hold only the plugin packages'
        // modules and views, not the framework's own.
        packages.removeIf(reactPackage -> reactPackage instanceof MainReactPackage);
        return packages;
    }

    /** A panel instance's context with the host's extras; its UI queue is the main thread. */
    private ReactApplicationContext panelContext(Bundle extra) {
        // the JS side of the bridge: each JS module the modules ask for records what they emit
        InvocationHandler js = (proxy, method, args) -> {
            // Only these two calls are recorded. emit(name, params) appends the name and then the
            // map; receiveEvent(viewTag, name, map) appends three items with the view tag first.
            // That is why view tests expect the event name at index 1, or at an index above 0, and
            // read the map just after it.
            if (method.getName().equals("emit") || method.getName().equals("receiveEvent")) {
                emitted.addAll(Arrays.asList(args));
            }
            // Every call on a JS module answers null, which suits the void methods the modules
            // call; nothing is sent anywhere else.
            return null;
        };
        // An anonymous subclass whose four overrides replace the bridge to a JS engine: JS modules
        // become recording proxies, UI-queue work goes to the main looper, and both instance
        // checks follow bridgeActive.
        return new ReactApplicationContext(app, extra) {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                // A new proxy is made on each request, but all of them share the one handler, so
                // events from every context made here, and from themed view contexts that delegate
                // to the shared one, go into the same emitted list in call order.
                return jsInterface.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{jsInterface}, js));
            }

            @Override
            public void runOnUiQueueThread(Runnable runnable) {
                // UI-queue work is posted rather than run at once, so it happens only when the
                // test idles the main looper; an assertion straight after such a call, without
                // idling, would see none of its effects yet.
                new android.os.Handler(Looper.getMainLooper()).post(runnable);
            }

            @Override
            public boolean hasActiveCatalystInstance() {
                // Read at every call, so flipping bridgeActive mid-test changes the answer of
                // contexts already made.
                return bridgeActive;
            }

            @Override
            public boolean hasActiveReactInstance() {
                // Gives the same answer as the catalyst check above, so modules asking either
                // question see one state.
                return bridgeActive;
            }
        };
    }

    /** A device's panel instance with a live bridge, its host page resumed. */
    private ReactApplicationContext devicePanel(DeviceBean device) {
        // The device id goes into the extras the context carries and, below, into the intent of
        // the resumed activity, so a module that reads the id from either place gets the same
        // device.
        Bundle extra = new Bundle();
        extra.putString("devId", device.getDevId());
        // Set before the context is made and left true for the rest of the test; because the
        // checks read the field live, this also turns on the bridge of the shared context.
        bridgeActive = true;
        ReactApplicationContext panel = panelContext(extra);
        // The activity is created, started and resumed by setup; onHostResume then makes it the
        // context's current activity and tells the context's lifecycle listeners that the host
        // resumed.
        panel.onHostResume(Robolectric.buildActivity(Activity.class, new Intent().putExtra("devId", device.getDevId())).setup().get());
        return panel;
    }

    /** The modules of the panel's packages (x_platform_config.json), made as the panel's instance makes them. */
    private Map<String, NativeModule> panelModules(ReactApplicationContext panel) {
        // Each call makes new module instances for the given context, separate from those in the
        // modules map. Tests use it when a module must see the context's extras or live bridge
        // from construction, and several call onHostDestroy on such modules at the end to end
        // their listening.
        Map<String, NativeModule> made = new HashMap<>();
        for (ReactPackage reactPackage : panelPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(panel)) {
                // Keyed by getName like the shared map; a later module with the same name replaces
                // an earlier one.
                made.put(module.getName(), module);
            }
        }
        return made;
    }

    @Test
    public void gidManagerAnswersTheCurrentHomeOnceResumed() {
        // The relation service is registered and switched to id 42, named "Flat", before the
        // module is asked, so the second answer can be compared with the number set here.
        ThingWrapper.registerService(AbsRelationService.class, new RelationServiceManager());
        AbsRelationService relation = MicroContext.findServiceByInterface(AbsRelationService.class.getName());
        relation.shiftCurrentRelation(42L, "Flat");
        TRCTGIDManager gid = (TRCTGIDManager) modules.get("TRCTGIDManager");
        List<Object> got = new ArrayList<>();
        // before the host resumes, the service is not looked up yet: the failure callback answers
        gid.getCurrentGid(args -> got.add("ok"), args -> got.add("failed"));
        // The module's own onHostResume is called directly rather than through the context. The
        // expected list shows the lookup happens there: the call before it answers failure and the
        // one after answers the gid "42", the long 42 as a string.
        gid.onHostResume();
        gid.getCurrentGid(args -> got.add(((ReadableMap) args[0]).getString("gid")), args -> got.add("failed"));
        assertEquals(List.of("failed", "42"), got);
    }

    @Test
    public void userManagerSaysNoGuestWithoutTheLoginService() {
        // No login service is registered in this test; the module still answers through its
        // success callback, and the map it gives must have temporaryUser false.
        List<Object> got = new ArrayList<>();
        ((TRCTUserManager) modules.get("TYRCTUserManager")).getUserInfo(args -> got.add(args[0]), args -> got.add("failed"));
        assertFalse(((ReadableMap) got.get(0)).getBoolean("temporaryUser"));
    }

    @Test
    public void stackManagerPostsThePositionOnTheEventBus() {
        // The subscriber is registered only around the one call, so positions holds nothing from
        // elsewhere. The assertion follows without idling the looper, so the event must reach the
        // subscriber before currentStack returns.
        StackListener subscriber = new StackListener();
        ThingSdk.getEventBus().register(subscriber);
        ((TRCTRNStackManager) modules.get("TRCTRNStackManager")).currentStack(3);
        ThingSdk.getEventBus().unregister(subscriber);
        assertEquals(List.of(3), subscriber.positions);
    }

    /**
     * Public and static with a public onEvent taking RNStackEventModel, which is the object handed
     * to the event bus's register; positions keeps the reported positions in arrival order.
     */
    public static class StackListener {
        final List<Integer> positions = new ArrayList<>();

        public void onEvent(RNStackEventModel event) {
            positions.add(event.getPosition());
        }
    }

    @Test
    public void audioModulePlaysAUrlToItsEnd() {
        // The URL is never fetched: the shadow media player answers from the info registered for
        // it on the next line.
        String url = "http://127.0.0.1/ding.mp3";
        // MediaInfo(1000, 0) gives this source a 1000 ms duration and no preparation delay, so the
        // shadow player can play it to its end within the 2 s the looper is advanced below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        TRCTAudioPlayerManager audio = (TRCTAudioPlayerManager) modules.get("TYRCTAudioPlayerManager");
        List<Object> got = new ArrayList<>();
        audio.audioPlay(url, args -> got.add(args[0]));
        audio.getCurrentAudioInfo(args -> got.add(args[0]));
        // idleFor moves the paused main looper's clock forward 2 s and runs everything falling
        // due, including the shadow player's completion at 1000 ms; plain idle would not move the
        // clock, and the song would never end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Between them, the audioPlay and getCurrentAudioInfo callbacks must have answered the URL
        // and then true, one answer each.
        assertEquals(List.of(url, true), got);
    }

    @Test
    public void audioModuleAnswersFalseForAUrlThatCannotBeLoaded() {
        String url = "http://127.0.0.1/gone.mp3";
        // addException makes the shadow player throw this IOException when the module sets the URL
        // as its data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new java.io.IOException("not found"));
        TRCTAudioPlayerManager audio = (TRCTAudioPlayerManager) modules.get("TYRCTAudioPlayerManager");
        List<Object> got = new ArrayList<>();
        audio.audioPlay(url, args -> got.add(args[0]));
        // The single false answer is expected at once with no idling, so the load failure is
        // reported on the calling path.
        assertEquals(List.of(false), got);
    }

    @Test
    public void cameraAudioModulePlaysAVoiceFileAndReportsTheDownload() throws Exception {
        // A real temporary file, so the path exists on disk; the shadow player still plays it from
        // the 1000 ms info registered for the path rather than reading the file.
        File voice = File.createTempFile("voice", ".wav");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        TRCTCameraAudioManager audio = (TRCTCameraAudioManager) modules.get("TYRCTCameraAudioManager");
        List<Object> got = new ArrayList<>();
        // An empty URL is refused: the failure callback gets "url is empty" as its first argument,
        // recorded before the second call starts.
        audio.startPlaying("", null, args -> got.add("played"), args -> got.add(args[0]));
        audio.startPlaying(voice.getPath(), null, args -> got.add("played"), args -> got.add("failed"));
        // 500 ms is less than the 1000 ms duration, yet "played" must already be recorded, so that
        // answer comes when playing starts rather than at the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("url is empty", "played"), got);
        // The map following the first "downloadResult" name in emitted must report success true.
        assertTrue(((ReadableMap) emitted.get(emitted.indexOf("downloadResult") + 1)).getBoolean("success"));
    }

    @Test
    public void cameraAudioModuleTellsJsWhenTheAppGoesToTheBackground() {
        // The page is resumed, paused and resumed again through the shared context, so the module
        // sees a full trip to the background and back before the foreground status is posted.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(page);
        context.onHostPause();
        context.onHostResume(page);
        // The status false goes through ThingSmartSdk's event bus, which the module must be
        // listening on after its host resumed.
        com.calverex.smart.android.base.ThingSmartSdk.getEventBus().post(new com.calverex.smart.android.device.event.ForeGroundStatusModel(false));
        // The host is destroyed only after the post, so the event is handled while the module is
        // still attached; the map after "enterPhoneBackground" must then say isForeground false.
        context.onHostDestroy();
        int at = emitted.indexOf("enterPhoneBackground");
        assertTrue(emitted.toString(), at >= 0);
        assertFalse(((ReadableMap) emitted.get(at + 1)).getBoolean("isForeground"));
    }

    @Test
    public void timeLineViewShowsThePlaybackDayAtTheCurrentTime() {
        TRCTCameraTimeLineViewManager manager = (TRCTCameraTimeLineViewManager) views.get("TYRCTCameraTimeLineView");
        // View tag 3, a themed context over the shared context, and null for the remaining
        // createView arguments.
        TimeRulerView view = manager.createView(3, new ThemedReactContext(context, app), null, null, null);
        // The ruler sits two levels down: the first child of the first child of the TimeRulerView
        // the manager returned.
        TimeRulerRealView ruler = (TimeRulerRealView) ((android.view.ViewGroup) view.getChildAt(0)).getChildAt(0);
        // A 100 by 100 ARGB bitmap gives the ruler a canvas, so it can be drawn before and after
        // the time changes as it would on screen.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888));
        manager.setPlaybackDay(view, "20240102");
        // Right after the day string is set, the ruler's current time is read back as that day's
        // start, the base for the time set below.
        long dayStart = ruler.getCurrentTimeMillis();
        ruler.draw(canvas);
        // setCurrentTime takes seconds as a string: dayStart / 1000 + 3 × 3600 adds 10 800 s,
        // three hours into the day, so the ruler should then stand at dayStart + 10 800 000 ms.
        manager.setCurrentTime(view, String.valueOf(dayStart / 1000 + 3 * 3600));
        // Lets 200 ms of posted work run before the ruler is drawn again and read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ruler.draw(canvas);
        // The 60 000 ms delta accepts any time within one minute of three hours past the day's
        // start.
        assertEquals(dayStart + 3 * 3600 * 1000L, ruler.getCurrentTimeMillis(), 60 * 1000);
    }

    @Test
    public void timeLineViewTakesTheTimePiecesRemovedByJs() {
        TRCTCameraTimeLineViewManager manager = (TRCTCameraTimeLineViewManager) views.get("TYRCTCameraTimeLineView");
        TimeRulerView view = manager.createView(4, new ThemedReactContext(context, app), null, null, null);
        // One time piece from 60 to 120, then null, as JS sends when it removes the list; the test
        // has no assertion and passes when neither call throws.
        manager.setTimePieceList(view, JavaOnlyArray.of(JavaOnlyMap.of("startTime", 60, "endTime", 120)));
        manager.setTimePieceList(view, null);
    }

    @Test
    public void beaconModuleStartsAndStopsTheRadiosScan() {
        List<Object> got = new ArrayList<>();
        TRCTBeaconScanAdvManager beacons = (TRCTBeaconScanAdvManager) modules.get("TYRCTBeaconScanAdvManager");
        // Both callbacks of each call add their first argument, so [true, true] checks the
        // answers' values rather than which callback gave them.
        beacons.startScanShareBeacon("dev1", args -> got.add(args[0]), args -> got.add(args[0]));
        beacons.stopScanShareBeacon("dev1", args -> got.add(args[0]), args -> got.add(args[0]));
        assertEquals(List.of(true, true), got);
    }

    @Test
    public void switchViewIsMadeFromItsLayoutAndTakesTheValue() {
        TRCTSwitch manager = (TRCTSwitch) views.get("TYRCTSwitch");
        // View tag 1; setValue(true) must leave the SwitchButton checked.
        SwitchButton view = manager.createView(1, new ThemedReactContext(context, app), null, null, null);
        manager.setValue(view, true);
        assertTrue(view.isChecked());
        // Also checks that the gyroscope module is among the modules the packages made.
        assertNotNull(modules.get("TYRCTGyroscopeManager"));
    }

    /** The slider view snaps a value to its steps and tells JS the value it shows. */
    @Test
    public void sliderSnapsTheValueToItsStepsAndTellsJs() {
        com.calverex.smart.rnplugin.trctslider.TRCTSlider manager = (com.calverex.smart.rnplugin.trctslider.TRCTSlider) views.get("TYRCTSlider");
        com.calverex.smart.rnplugin.trctslider.TRCTSeekBar view = manager.createView(5, themed(), null, null, null);
        // With a maximum of 100 and a step of 10, the value 47 lies 7 above 40 and 3 below 50, so
        // it snaps to the nearest step, 50, which is what JS must be told.
        manager.setMaximumValue(view, 100);
        manager.setStep(view, 10);
        manager.setValue(view, 47);
        // lastIndexOf takes the latest change, since the earlier setters may already have emitted
        // one; the index must be above 0 because receiveEvent puts the view tag first.
        int at = emitted.lastIndexOf("topChange");
        assertTrue(emitted.toString(), at > 0);
        assertEquals(50.0, ((ReadableMap) emitted.get(at + 1)).getDouble("value"), 0);
    }

    /** Without a step, the slider splits its range into fine steps again when JS changes the range. */
    @Test
    public void sliderWithoutAStepKeepsFineStepsWhenItsRangeChanges() {
        com.calverex.smart.rnplugin.trctslider.TRCTSlider manager = (com.calverex.smart.rnplugin.trctslider.TRCTSlider) views.get("TYRCTSlider");
        com.calverex.smart.rnplugin.trctslider.TRCTSeekBar view = manager.createView(6, themed(), null, null, null);
        // The maximum goes from 100 to 1 with no step set; the value 0.3 must then come back
        // within 0.01, which needs steps much finer than the new range of 1.
        manager.setMaximumValue(view, 100);
        manager.setMaximumValue(view, 1);
        manager.setValue(view, 0.3);
        int at = emitted.lastIndexOf("topChange");
        assertEquals(0.3, ((ReadableMap) emitted.get(at + 1)).getDouble("value"), 0.01);
    }

    /** The panel's top bar shows its title and back button and tells JS which of them was tapped. */
    @Test
    public void topBarTellsJsWhichButtonWasTapped() {
        com.calverex.smart.rnplugin.trctnewtopbar.TRCTNewTopBar manager = (com.calverex.smart.rnplugin.trctnewtopbar.TRCTNewTopBar) views.get("TYRCTNewTopBar");
        // View tag 6; the bar is a RelativeLayout, and its button and title are found by their
        // resource ids.
        android.widget.RelativeLayout bar = manager.createView(6, themed(), null, null, null);
        manager.setIsLeftBack(bar, true);
        manager.setCenterText(bar, "Lamp");
        // Tapping the left button and then the title must emit two topChange events in that order.
        bar.findViewById(com.calverex.smart.rnplugin.trctnewtopbar.R.id.left_button).performClick();
        bar.findViewById(com.calverex.smart.rnplugin.trctnewtopbar.R.id.title).performClick();
        List<String> taps = new ArrayList<>();
        // Collects the clickedAction of the map after each topChange; i + 1 < size keeps the read
        // of the following item inside the list.
        for (int i = 0; i + 1 < emitted.size(); i++) {
            if ("topChange".equals(emitted.get(i))) taps.add(((ReadableMap) emitted.get(i + 1)).getString("clickedAction"));
        }
        assertEquals(List.of("leftBtn", "centerBtn"), taps);
        // The title view must show the centre text set above, so the text and the tap target are
        // the same view.
        assertEquals("Lamp", ((android.widget.TextView) bar.findViewById(com.calverex.smart.rnplugin.trctnewtopbar.R.id.title)).getText().toString());
    }

    @Test
    public void numberPickerShowsTheLabelsAndTakesTheValue() {
        TRCTNumberPicker manager = (TRCTNumberPicker) views.get("TYRCTNumberPicker");
        com.calverex.smart.uispecs.component.NumberPicker view = manager.createView(2, new ThemedReactContext(context, app), null, null, null);
        // Three labels take indices 0 to 2, so the maximum value becomes 2, and the value 2
        // selects the last label.
        manager.setValues(view, JavaOnlyMap.of("displayedValues", JavaOnlyArray.of("a", "b", "c"), "value", 2));
        assertEquals(2, view.getMaxValue());
        assertEquals(2, view.getValue());
    }

    @Test
    public void homeDevManagerListsTheCurrentHomesDevicesFromTheCloud() {
        LocalCloud cloud = LocalCloud.get(app);
        HomeBean[] home = {signInWithHome(cloud)};
        // a product of any kind, outside the cloud's product table
        cloud.bindDevice(home[0].getHomeId(), 0, "Lamp", "p1", 1);
        // Relation and family services are registered before the current family is requested, so
        // the request can find them; attachBaseContext and onCreate are called by hand in the
        // order the framework would call them.
        ThingWrapper.registerService(AbsRelationService.class, new RelationServiceManager());
        FamilyManagerService family = new FamilyManagerService();
        family.attachBaseContext(app);
        family.onCreate();
        ThingWrapper.registerService(AbsFamilyService.class, family);
        // The request passes true and ignores its callback; idle then runs the work it posted, so
        // the home's devices must be cached before the module is asked.
        family.requestCurrentFamilyInfo((id, name) -> { }, true);
        idle();

        List<Object> got = new ArrayList<>();
        TRCTHomeDevManager manager = (TRCTHomeDevManager) modules.get("TYRCTHomeDevManager");
        // The first answer is an array whose first map is the bound lamp, with dp "1" expected
        // false because nothing has set it.
        manager.getFilterDevList(args -> got.add(args[0]), args -> got.add(args[0]));
        ReadableMap device = ((ReadableArray) got.get(0)).getMap(0);
        assertEquals("Lamp", device.getString("name"));
        assertFalse(device.getMap("dps").getBoolean("1"));
        // only the devices of the asked category
        manager.getDevListWithShared("cz", args -> got.add(args[0]), args -> got.add(args[0]));
        assertEquals(0, ((ReadableArray) got.get(1)).size());
        // onLogout and endSession undo the family and cloud state this test set up.
        family.onLogout();
        cloud.endSession();
    }

    @Test
    public void scenePanelModuleListsTheCurrentHomesScenesThatUseTheDevice() {
        LocalCloud cloud = LocalCloud.get(app);
        HomeBean home = signInWithHome(cloud);
        DeviceBean lamp = cloud.bindDevice(home.getHomeId(), 0, "Lamp", "pScene", 1);
        FamilyManagerService family = new FamilyManagerService();
        family.attachBaseContext(app);
        family.onCreate();
        ThingWrapper.registerService(AbsFamilyService.class, family);
        family.requestCurrentFamilyInfo((id, name) -> { }, true);
        NormalScene scene = new NormalScene();
        scene.setName("Lamp on");
        // The scene's only action is a device action that sets dp "1" of the lamp to true.
        scene.setActions(List.of(new SceneAction(SceneBuildUtil.buildAction("device", new DeviceActionBuilder()
                .setDevId(lamp.getDevId()).setExecutorProperty(Map.<String, Object>of("1", true))))));
        // Saved under the home with a null callback; the idle below runs what the save posted.
        SceneService.instance().baseService().saveScene(home.getHomeId(), scene, null);
        idle();

        List<Object> got = new ArrayList<>();
        TRCTScenePanelManager panel = (TRCTScenePanelManager) modules.get("TYRCTScenePanelManager");
        // An empty device id answers failure; with the lamp's id, the answer's scenes array must
        // start with the saved scene's name.
        panel.getSceneAndAuto("", args -> got.add("ok"), args -> got.add("failed"));
        panel.getSceneAndAuto(lamp.getDevId(), args -> got.add(args[0]), args -> got.add("failed"));
        idle();
        assertEquals("failed", got.get(0));
        assertEquals("Lamp on", ((ReadableMap) got.get(1)).getArray("scenes").getMap(0).getString("name"));
        family.onLogout();
        cloud.endSession();
    }

    @Test
    public void panelFragmentStartsItsInstanceWithThePanelsExtrasAndPackages() {
        Bundle extra = new Bundle();
        // The same "req-host" id is set in the extras and used below to add the panel bundle,
        // which ties the fragment to that bundle; "main" is the base bundle and "panel" carries
        // the component to show.
        extra.putString("panel_required_id", "req-host");
        extra.putString("devId", "dev-host");
        ThingBundleInfo main = new ThingBundleInfo();
        main.setName("main");
        main.setBundleAssetName("main.jsbundle");
        ThingBundleInfo panel = new ThingBundleInfo();
        panel.setName("panel");
        panel.setBundleAssetName("panel.jsbundle");
        panel.setMainComponentName("Panel");
        // The loader manager is made from the extras and the main bundle, then the panel bundle is
        // added under the request id.
        MultiJsLoaderManager.getInstance().genLoaderManager(false, extra, main);
        MultiJsLoaderManager.getInstance().addJsBundle("req-host", panel);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PanelFragment fragment = new PanelFragment();
        fragment.setArguments(extra);

        // commitNow adds the fragment synchronously, so its view exists when the call returns;
        // idle then runs the loading work it posted.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        // The React root view is the first child of the fragment's ThingReactRootView.
        ReactRootView root = (ReactRootView) ((ThingReactRootView) fragment.getView()).getChildAt(0);
        assertEquals("Panel", root.getJSModuleName());
        // The running instance's context must carry the fragment's extras and the activity, and
        // its packages must include RNPluginPackage; the reports must be load_start, load_end and
        // finally the loaded listener's entry.
        ReactApplicationContext instance = (ReactApplicationContext) root.getReactInstanceManager().getCurrentReactContext();
        assertEquals("dev-host", instance.getExtra().getString("devId"));
        assertEquals(activity, instance.getCurrentActivity());
        assertTrue(root.getReactInstanceManager().getPackages().stream().anyMatch(p -> p instanceof RNPluginPackage));
        assertEquals(List.of("load_start", "load_end", "loaded"), fragment.reports);
        // Removing the fragment and destroying the loader for "req-host" undo what this test set
        // up.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        MultiJsLoaderManager.getInstance().onDestroy("req-host");
    }

    /** A panel page as the panel container makes one: its delegate reports what the test records. */
    public static class PanelFragment extends BaseThingReactNativeFragment {
        /**
         * Collects, in order, the first argument of each report call and the "loaded" marker.
         */
        final List<Object> reports = new ArrayList<>();

        @Override
        protected BaseThingReactDelegate createReactDelegate() {
            // A proxy for the report interface: whatever method the delegate calls, its first
            // argument is added to reports.
            IThingReactNativeReport report = (IThingReactNativeReport) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{IThingReactNativeReport.class}, (proxy, method, args) -> reports.add(args[0]));
            // The delegate gets the fragment's activity, its root view field, its arguments (the
            // extras set by the test) and the recording report.
            return new BaseThingReactDelegate(getActivity(), mThingReactRootView, getArguments(), report);
        }

        @Override
        protected ThingReactRootView.ReactRootViewLoadedListener getReactRootViewLoadedListener() {
            // Appends "loaded" when the root view reports it has loaded, after the delegate's own
            // reports.
            return () -> reports.add("loaded");
        }
    }

    @Test
    public void standardGroupModuleCountsAndSwitchesThePanelsGroup() {
        LocalCloud cloud = LocalCloud.get(app);
        long homeId = signInWithHome(cloud).getHomeId();
        DeviceBean lamp = cloud.bindDevice(homeId, 0, "Lamp", "p1", 1);
        DeviceBean plug = cloud.bindDevice(homeId, 0, "Plug", "p1", 1);
        // Only the lamp gets a schema, mapping dp id 1 to the code switch_led; save writes the
        // change back to the cloud before the group is created.
        cloud.device(lamp.getDevId()).schema = "[{\"id\":\"1\",\"code\":\"switch_led\",\"mode\":\"rw\",\"type\":\"obj\",\"property\":{\"type\":\"bool\"}}]";
        cloud.save();
        // The group id comes back through a callback, so it is kept in a one-element array that
        // the anonymous class can write into.
        long[] groupId = new long[1];
        ThingHomeSdk.newHomeInstance(homeId).createGroup("p1", "Lights", Arrays.asList(lamp.getDevId(), plug.getDevId()),
                new IThingResultCallback<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        groupId[0] = id;
                    }

                    @Override
                    public void onError(String code, String error) {
                    }
                });
        // Runs the posted creation, so groupId holds the new id before the activity is built with
        // it.
        idle();
        // The group id is passed only through the resumed activity's intent under EXTRA_GROUP_ID;
        // the module must read it from there.
        context.onHostResume(Robolectric.buildActivity(Activity.class,
                new Intent().putExtra(TRCTStandardGroupManager.EXTRA_GROUP_ID, groupId[0])).setup().get());

        TRCTStandardGroupManager group = (TRCTStandardGroupManager) modules.get("TYRCTStandardGroupManager");
        List<Object> got = new ArrayList<>();
        // Both devices count, giving 2; with switch_led only the lamp's schema matches, giving 1.
        group.getGroupDeviceNum(args -> got.add(args[0]));
        // only the lamp's schema has the code
        group.getDeviceNumWithDpCode("switch_led", args -> got.add(args[0]));
        group.subscribeGroupDataChange();
        // The command is sent by code name; after idling, the lamp's dp 1 must be true in the data
        // cache, and the subscription opened above must have emitted groupDataChange.
        group.publishDpCodes(JavaOnlyMap.of("command", JavaOnlyMap.of("switch_led", true)), args -> got.add("sent"), args -> got.add("failed"));
        idle();
        // Unsubscribed before the assertions so the group listener does not outlive the test.
        group.unsubscribeGroupDataChange();
        assertEquals(List.of(2, 1, "sent"), got);
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean(lamp.getDevId()).getDps().get("1"));
        assertTrue(emitted.contains("groupDataChange"));
        cloud.endSession();
    }

    @Test
    public void standardGroupModuleAnswersAnEmptyDeviceListForAGroupWithoutDevices() {
        // Group 404 was never created here; the module must still answer exactly once, with an
        // empty array.
        context.onHostResume(Robolectric.buildActivity(Activity.class,
                new Intent().putExtra(TRCTStandardGroupManager.EXTRA_GROUP_ID, 404L)).setup().get());
        TRCTStandardGroupManager group = (TRCTStandardGroupManager) modules.get("TYRCTStandardGroupManager");
        List<Object> got = new ArrayList<>();
        group.getGroupDeviceList(args -> got.add(args[0]));
        assertEquals(1, got.size());
        assertEquals(0, ((ReadableArray) got.get(0)).size());
    }

    @Test
    public void panelManagerSendsTheDevicesDpAndTellsJsItsReport() {
        LocalCloud cloud = LocalCloud.get(app);
        long homeId = signInWithHome(cloud).getHomeId();
        DeviceBean lamp = cloud.bindDevice(homeId, 0, "Lamp", "p1", 1);
        // The module comes from the lamp's panel context, so it has the lamp's id and a live
        // bridge from construction.
        TRCTPanelManager manager = (TRCTPanelManager) panelModules(devicePanel(lamp)).get("TYRCTPanelManager");

        List<Object> got = new ArrayList<>();
        // Dp 1 set to true with option 0; the success callback records its answer as a plain map.
        manager.putDpData(JavaOnlyMap.of("command", JavaOnlyMap.of("1", true), "option", 0),
                args -> got.add(((ReadableMap) args[0]).toHashMap()), args -> got.add("failed"));
        idle();
        // Exactly one answer and no failure; the data cache must then hold dp 1 true, and JS must
        // have got dpDataChange.
        assertEquals(1, got.size());
        assertFalse(got.contains("failed"));
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean(lamp.getDevId()).getDps().get("1"));
        // the device's report reaches the panel's JS
        assertTrue(emitted.contains("dpDataChange"));
        // Ends the module's device listening before the session ends.
        manager.onHostDestroy();
        cloud.endSession();
    }

    /** A panel opens the code scanner for itself (source 5): the code scanned goes back to the panel's JS, and the scanner closes. */
    @Test
    public void aCodeScannedForThePanelReachesItsJs() {
        LocalCloud cloud = LocalCloud.get(app);
        long homeId = signInWithHome(cloud).getHomeId();
        DeviceBean remote = cloud.bindDevice(homeId, 0, "Remote", "p1", 1);
        ReactApplicationContext panel = devicePanel(remote);
        // The page is the activity devicePanel resumed; the scanner must be started from it.
        Activity page = panel.getCurrentActivity();
        Map<String, NativeModule> panelModules = panelModules(panel);
        TRCTPanelManager manager = (TRCTPanelManager) panelModules.get("TYRCTPanelManager");
        // A device panel that is resumed must give the panel manager a panel once the manager is
        // made.
        assertNotNull(manager.getPanel());
        // The camera permission is granted up front, as the scanner page needs the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        ((TRCTPublicManager) panelModules.get("TYRCTPublicManager")).jumpTo(
                com.calverex.smart.api.router.UrlRouter.getScheme() + "://scan?extra_source_from=5");
        // The jump must have started CaptureActivity from the panel's page.
        Intent scanner = shadowOf(page).getNextStartedActivity();
        assertEquals(com.calverex.smart.mlkit.qrcode.activity.CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        com.calverex.smart.mlkit.qrcode.activity.CaptureActivity capture =
                Robolectric.buildActivity(com.calverex.smart.mlkit.qrcode.activity.CaptureActivity.class, scanner).setup().get();
        // The scanner is built from the recorded intent and handed a decoded text through its
        // result listener, as a scan would.
        capture.getResultListener().dealDecodeMsg(capture, "IR-CODE-0042");
        idle();
        // After idling, scanResult must carry the scanned text to JS and the scanner must be
        // finishing.
        int at = emitted.indexOf("scanResult");
        assertTrue(emitted.toString(), at >= 0);
        assertEquals("IR-CODE-0042", ((ReadableMap) emitted.get(at + 1)).getString("result"));
        assertTrue(capture.isFinishing());
        manager.onHostDestroy();
        cloud.endSession();
    }

    /** The multi-device module sends dps to several devices through the app's device service and tells JS the watched ones' reports. */
    @Test
    public void deviceMultiModuleSendsDpsAndTellsJsTheWatchedDevicesReports() {
        LocalCloud cloud = LocalCloud.get(app);
        long homeId = signInWithHome(cloud).getHomeId();
        DeviceBean lamp = cloud.bindDevice(homeId, 0, "Lamp", "p1", 1);
        DeviceBean fan = cloud.bindDevice(homeId, 0, "Fan", "p1", 1);
        // The app's device service is found and told both devices were added before the module is
        // made.
        com.calverex.smart.commonbiz.api.AbsDeviceService devices =
                MicroContext.findServiceByInterface(com.calverex.smart.commonbiz.api.AbsDeviceService.class.getName());
        devices.onDevicesAdd(Arrays.asList(lamp.getDevId(), fan.getDevId()), false);
        // The bridge is switched on before the context is made, so the new module sees a live
        // instance from construction.
        bridgeActive = true;
        com.calverex.smart.rnplugin.trctdevicemultimanager.TRCTDeviceMultiManager multi =
                (com.calverex.smart.rnplugin.trctdevicemultimanager.TRCTDeviceMultiManager) panelModules(panelContext(null)).get("TYRCTDeviceMultiManager");

        List<Object> got = new ArrayList<>();
        // Only the lamp is watched; the callback's map becomes got's first entry.
        multi.registerDeviceListStatus(JavaOnlyArray.of(lamp.getDevId()), args -> got.add(((ReadableMap) args[0]).toHashMap()));
        // Both devices get dp 1 true in one call, which must answer once with success, got's
        // second entry.
        multi.putDpWithList(JavaOnlyArray.of(JavaOnlyMap.of("devId", lamp.getDevId(), "dps", JavaOnlyMap.of("1", true)),
                JavaOnlyMap.of("devId", fan.getDevId(), "dps", JavaOnlyMap.of("1", true))), args -> got.add("sent"), args -> got.add("failed"));
        idle();
        // Exactly two entries: the watch answer and "sent".
        assertEquals(got.toString(), 2, got.size());
        assertEquals("sent", got.get(1));
        // The fan's dp 1 in the data cache shows the command reached it even though it is not
        // watched.
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean(fan.getDevId()).getDps().get("1"));
        // only the watched lamp's report reaches JS
        List<String> reported = new ArrayList<>();
        // Collects the devId of the map after each onDevInfoUpdate name.
        for (int i = 0; i + 1 < emitted.size(); i++) {
            if ("onDevInfoUpdate".equals(emitted.get(i))) reported.add(((ReadableMap) emitted.get(i + 1)).getString("devId"));
        }
        assertTrue(reported.toString(), reported.contains(lamp.getDevId()) && !reported.contains(fan.getDevId()));
        // Destroying the module and logging out of the device service remove this test's
        // listeners.
        multi.onHostDestroy();
        devices.onLogout();
        cloud.endSession();
    }

    /** Of the devices JS watches, the ones it stops watching go quiet while the others still report. */
    @Test
    public void deviceMultiModuleKeepsTellingJsOfTheDevicesStillWatched() {
        LocalCloud cloud = LocalCloud.get(app);
        long homeId = signInWithHome(cloud).getHomeId();
        DeviceBean lamp = cloud.bindDevice(homeId, 0, "Lamp", "p1", 1);
        DeviceBean fan = cloud.bindDevice(homeId, 0, "Fan", "p1", 1);
        com.calverex.smart.commonbiz.api.AbsDeviceService devices =
                MicroContext.findServiceByInterface(com.calverex.smart.commonbiz.api.AbsDeviceService.class.getName());
        devices.onDevicesAdd(Arrays.asList(lamp.getDevId(), fan.getDevId()), false);
        bridgeActive = true;
        com.calverex.smart.rnplugin.trctdevicemultimanager.TRCTDeviceMultiManager multi =
                (com.calverex.smart.rnplugin.trctdevicemultimanager.TRCTDeviceMultiManager) panelModules(panelContext(null)).get("TYRCTDeviceMultiManager");

        // Both devices are watched, then the fan is dropped, so the lamp alone stays watched.
        multi.registerDeviceListStatus(JavaOnlyArray.of(lamp.getDevId(), fan.getDevId()), args -> { });
        multi.unRegisterDeviceListStatus(JavaOnlyArray.of(fan.getDevId()), args -> { });
        // A dp sent to the lamp alone must still produce onDevInfoUpdate after the fan was
        // dropped.
        multi.putDpWithList(JavaOnlyArray.of(JavaOnlyMap.of("devId", lamp.getDevId(), "dps", JavaOnlyMap.of("1", true))), args -> { }, args -> { });
        idle();
        assertTrue(emitted.toString(), emitted.contains("onDevInfoUpdate"));
        multi.onHostDestroy();
        devices.onLogout();
        cloud.endSession();
    }

    /** The RTSP module opens the round album (route rtsp_local_round_album) on the panel device's snapshot folder, which it lists. */
    @Test
    public void rtspModuleOpensTheAlbumOfThePanelDevicesSnapshots() throws Exception {
        // Native libraries are put in test mode and Fresco is initialised before the album page is
        // built.
        com.facebook.soloader.SoLoader.setInTestMode();
        com.calverex.smart.utils.FrescoManager.initFresco(app);
        // Maps the png extension to image/png in the shadow MIME table, so the png written below
        // has a known type.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        ReactApplicationContext panel = panelContext(null);
        // The device id cam1 reaches the module only through the resumed activity's intent; the
        // context itself has no extras.
        panel.onHostResume(Robolectric.buildActivity(Activity.class, new Intent().putExtra("devId", "cam1")).setup().get());
        com.calverex.smart.rnplugin.trctrtspmediamanager.TRCTRTSPMediaManager rtsp =
                (com.calverex.smart.rnplugin.trctrtspmediamanager.TRCTRTSPMediaManager) panelModules(panel).get("TYRCTRTSPMediaManager");
        List<Object> got = new ArrayList<>();
        // The promise must resolve with a map whose code is 0, and must not reject.
        rtsp.openAlbum(new PromiseImpl(args -> got.add(((ReadableMap) args[0]).getInt("code")), args -> got.add("rejected")));
        assertEquals(List.of(0), got);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(com.calverex.smart.album.activity.RoundAlbumActivity.class.getName(), opened.getComponent().getClassName());
        // The first folder passed to the album must include the device id in its path.
        String[] folders = opened.getStringArrayExtra("extra_absolute_paths");
        assertTrue(folders[0], folders[0].contains("cam1"));
        // A three-byte file named like a snapshot is written into that folder before the album is
        // opened.
        Files.write(new File(folders[0], "rtsp_snapshot_false_0_1.png").toPath(), new byte[]{1, 2, 3});

        com.calverex.smart.album.activity.RoundAlbumActivity album =
                Robolectric.buildActivity(com.calverex.smart.album.activity.RoundAlbumActivity.class, opened).setup().get();
        androidx.recyclerview.widget.RecyclerView list = album.findViewById(com.calverex.smart.album.R.id.album_list);
        // Waits up to 100 rounds of 20 ms, idling each round, for the album's list to fill.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        // the day's header, then the snapshot
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** The volume module sets and reads the music volume; the phone's volume change reaches JS while the panel is up. */
    @Test
    public void volumeModuleSetsTheMusicVolumeAndTellsJsItsChange() {
        bridgeActive = true;
        ReactApplicationContext panel = panelContext(null);
        com.calverex.smart.rnplugin.trctvolumemanager.TRCTVolumeManager volume =
                (com.calverex.smart.rnplugin.trctvolumemanager.TRCTVolumeManager) panelModules(panel).get("TYRCTVolumeManager");
        // initialize runs before the host resumes; the bridge was turned on before the context was
        // made, so the module can emit later.
        volume.initialize();
        panel.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        // 4.6 reads back as 4.0, so the fraction is dropped when the volume is set; rounding would
        // have given 5.
        volume.changeVolume(4.6f);
        List<Object> got = new ArrayList<>();
        volume.getCurrentVolume(args -> got.add(((ReadableMap) args[0]).getDouble("volume")));
        assertEquals(List.of(4.0), got);

        // The system's volume broadcast for the music stream is sent by hand; after idling, the
        // map after volumeChanged must hold volumeAfter 4.0, the volume set above.
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", android.media.AudioManager.STREAM_MUSIC));
        idle();
        int at = emitted.indexOf("volumeChanged");
        assertTrue(emitted.toString(), at >= 0);
        assertEquals(4.0, ((ReadableMap) emitted.get(at + 1)).getDouble("volumeAfter"), 0);
        // Unregisters the receiver the module set up for the broadcast.
        volume.unRegisterChanged();
    }

    /** The volume module answers JS while no panel screen is attached, as in the background. */
    @Test
    public void volumeModuleAnswersWithNoScreenAttached() {
        // No activity is ever resumed for this context, so the module has no current activity when
        // asked.
        com.calverex.smart.rnplugin.trctvolumemanager.TRCTVolumeManager volume =
                (com.calverex.smart.rnplugin.trctvolumemanager.TRCTVolumeManager) panelModules(panelContext(null)).get("TYRCTVolumeManager");
        List<Object> got = new ArrayList<>();
        volume.getMaxVolume(args -> got.add(((ReadableMap) args[0]).getDouble("volume")));
        android.media.AudioManager audio = (android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The answer must equal the shadow AudioManager's maximum for the music stream.
        assertEquals(List.of((double) audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC)), got);
    }

    /** The audio spectrum module plays a song of the phone for the panel and tells JS when the song has ended. */
    @Test
    public void audioSpectrumModulePlaysASongAndTellsJsItsEnd() throws Exception {
        // RECORD_AUDIO is granted before the module plays.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        File song = new File(app.getCacheDir(), "song.mp3");
        Files.write(song.toPath(), new byte[]{1, 2, 3});
        // A 2000 ms duration with no preparation delay for the song's path.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(song.getPath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        bridgeActive = true;
        com.calverex.smart.rnplugin.trctaudiospectrumanager.TRCTAudioSpectruManager spectrum =
                (com.calverex.smart.rnplugin.trctaudiospectrumanager.TRCTAudioSpectruManager) panelModules(panelContext(null)).get("TYRCTAudioSpectruManager");
        List<Object> got = new ArrayList<>();
        // The second argument's callback adds "failed" and the third adds the audioFilePath of its
        // map.
        spectrum.audioPlay(song.getPath(), args -> got.add("failed"), args -> got.add(((ReadableMap) args[0]).getString("audioFilePath")));
        // After 1 s of the 2000 ms song nothing may have answered; after 2 s more the end has
        // passed, and the success answer must carry the song's path.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(List.of(song.getPath()), got);
        // Releases the module's player.
        spectrum.onHostDestroy();
    }

    /** The download module fetches a file through the app's download service, tells JS its end, and knows it by its key after. */
    @Test
    public void fileDownloadModuleFetchesAFileAndKnowsItByItsKey() throws Exception {
        // A loopback server on port 0, which takes any free port; the port is read back below to
        // build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path answers 200 with the same body.
        server.createContext("/", exchange -> {
            byte[] body = "panel resource".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Storage permissions are granted, so the module does not need a page to ask on.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridgeActive = true;
        com.calverex.smart.rnplugin.trctfiledownloadmanager.TRCTFileDownloadManager download =
                (com.calverex.smart.rnplugin.trctfiledownloadmanager.TRCTFileDownloadManager) panelModules(panelContext(null)).get("TYRCTFileDownloadManager");
        List<Object> got = new ArrayList<>();
        // Before the download the key res1 is unknown, so fileExist answers false.
        download.fileExist("res1", args -> got.add(args[0]));
        // The promise's resolve records the local path of the downloaded file as got's second
        // entry.
        download.download("http://127.0.0.1:" + server.getAddress().getPort() + "/res.bin", "res1",
                new PromiseImpl(args -> got.add(args[0]), args -> got.add("rejected")));
        // Waits for both answers, as the download runs off the test thread.
        awaitCalls(got, 2);
        server.stop(0);
        assertEquals(false, got.get(0));
        // The file at the resolved path must hold the server's body.
        assertEquals("panel resource", new String(Files.readAllBytes(new File((String) got.get(1)).toPath()), StandardCharsets.UTF_8));
        // After the download, fileExist answers true for the same key, without waiting.
        download.fileExist("res1", args -> got.add(args[0]));
        assertEquals(true, got.get(2));
    }

    /** A panel page as React Native's activity asks for permissions: its one request shown at a time, with its listener. */
    public static class PermissionPage extends Activity implements com.facebook.react.modules.core.PermissionAwareActivity {
        /**
         * Counts how many permission requests the module made.
         */
        int requests;
        /**
         * Only the latest listener is kept; the test answers through it.
         */
        com.facebook.react.modules.core.PermissionListener listener;

        /**
         * Records the request without showing anything, so the module waits until the test calls
         * the listener.
         */
        @Override
        public void requestPermissions(String[] permissions, int requestCode, com.facebook.react.modules.core.PermissionListener listener) {
            requests++;
            this.listener = listener;
        }
    }

    /** Downloads without storage access are refused with no page to ask on, and all of them when the one request they wait on is cancelled. */
    @Test
    public void fileDownloadModuleRefusesDownloadsWithoutStorageAccess() {
        com.calverex.smart.rnplugin.trctfiledownloadmanager.TRCTFileDownloadManager download =
                (com.calverex.smart.rnplugin.trctfiledownloadmanager.TRCTFileDownloadManager) modules.get("TYRCTFileDownloadManager");
        List<Object> got = new ArrayList<>();
        // Records the last argument of whatever Promise method is called, which for a reject with
        // a code and a message is the message.
        com.facebook.react.bridge.Promise result = (com.facebook.react.bridge.Promise) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{com.facebook.react.bridge.Promise.class}, (proxy, method, args) -> got.add(args[args.length - 1]));
        // No activity has been resumed yet, so the first download is rejected with "Current
        // activity is null".
        download.download("http://127.0.0.1:9/a.bin", "a", result);
        PermissionPage page = Robolectric.buildActivity(PermissionPage.class).setup().get();
        context.onHostResume(page);
        // Two downloads on the permission-aware page must lead to one request, the second joining
        // the one already waiting.
        download.download("http://127.0.0.1:9/a.bin", "a", result);
        download.download("http://127.0.0.1:9/b.bin", "b", result);
        assertEquals(1, page.requests);
        // cancelled: no results
        page.listener.onRequestPermissionsResult(1024, new String[0], new int[0]);
        idle();
        // Both waiting downloads are rejected with the same message after the cancelled request.
        assertEquals(List.of("Current activity is null", "Permission is unauthorized", "Permission is unauthorized"), got);
    }

    /** The health centre module hands a panel's health API calls to the app's health data centre: a reading stored is read back. */
    @Test
    public void healthCenterModuleStoresAReadingAndReadsItBack() throws Exception {
        com.calverex.smart.rnplugin.trcthealthcentermanager.TRCTHealthCenterManager health =
                (com.calverex.smart.rnplugin.trcthealthcentermanager.TRCTHealthCenterManager) modules.get("TYRCTHealthCenterManager");
        // fastjson writes the reading as one JSON string, which goes to the module as the dataInfo
        // field.
        String reading = JSON.toJSONString(Map.of("userId", "u1", "devId", "bp1", "time", 1715328000000L, "sys", 121, "dia", 79, "pulse", 70));
        List<Object> got = new ArrayList<>();
        // Adds the reading, then waits for its answer before reading.
        health.requestApi("test.m.health.bpg.data.add", JavaOnlyMap.of("dataInfo", reading), args -> got.add(args[0]), args -> got.add("failed"));
        awaitCalls(got, 1);
        // A further 300 ms pause follows the first answer before the reading is asked for.
        Thread.sleep(300);
        health.requestApi("test.m.health.bpg.data.latest", JavaOnlyMap.of("userId", "u1", "devId", "bp1"), args -> got.add(args[0]), args -> got.add("failed"));
        awaitCalls(got, 2);
        // The latest reading for the same user and device must have sys 121.
        assertEquals(got.toString(), 121, JSON.parseObject((String) got.get(1)).getIntValue("sys"));
    }

    @Test
    public void multiImagePickerOpensTheGalleryAndAnswersThePickedImages() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        File picked = new File(app.getCacheDir(), "sunset.jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        // A thread-safe list, since the answer is awaited by sleeping without idling and so may
        // come from another thread.
        CopyOnWriteArrayList<Object> got = new CopyOnWriteArrayList<>();
        ((TRCTMultiImagePickerManager) modules.get("TYRCTMultiImagePickerManager"))
                .launchImageLibrary(JavaOnlyMap.of("imageCount", 2, "isShowImage", true), args -> got.add(args[0]));
        // The started activity is a chooser whose EXTRA_INTENT is the pick intent.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // The result comes back through the shared context with request code 16001 and the picked
        // file's URI, as if the chooser returned.
        context.onActivityResult(activity, 16001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Polls up to 50 times at 100 ms, about 5 s.
        for (int i = 0; i < 50 && got.isEmpty(); i++) {
            Thread.sleep(100);
        }
        ReadableMap answer = (ReadableMap) got.get(0);
        assertTrue(answer.getBoolean("success"));
        String path = answer.getArray("result").getMap(0).getString("path");
        // The answered path must be a content URI under the app's file provider ending in the
        // picked file's name, not the file URI that was returned.
        assertTrue(path, path.startsWith("content://com.ty.treeow.fileprovider/") && path.endsWith("sunset.jpg"));
    }

    /** A picture JS has cropped is kept among the panel's pictures, and JS is told the crop succeeded. */
    @Test
    public void multiImagePickerAnswersTheCroppedPicture() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        File photo = new File(app.getCacheDir(), "portrait.jpg");
        File cropped = new File(app.getCacheDir(), "portrait-cropped.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Files.write(cropped.toPath(), new byte[]{4, 5});
        List<Object> got = new ArrayList<>();
        TRCTMultiImagePickerManager picker = (TRCTMultiImagePickerManager) modules.get("TYRCTMultiImagePickerManager");
        // The photo is sent by its file URI with a 100 by 100 crop.
        picker.cropImage(JavaOnlyMap.of("path", Uri.fromFile(photo).toString(), "width", 100, "height", 100), args -> got.add(args[0]));
        // The cropper's request code is read from the started activity instead of being fixed in
        // the test.
        int cropper = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        // The result goes straight to the module, not through the context, with the cropped file's
        // URI.
        picker.onActivityResult(activity, cropper, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cropped)));
        ReadableMap answer = (ReadableMap) got.get(0);
        assertTrue(answer.getBoolean("success"));
        // The answered path must be a file holding the cropped file's bytes, [4, 5].
        assertEquals("[4, 5]", Arrays.toString(Files.readAllBytes(new File(answer.getString("result")).toPath())));
    }

    @Test
    public void shareModuleSharesTextThroughTheChooserAndSettlesOnItsResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        List<Object> got = new ArrayList<>();
        TRCTShareManager share = (TRCTShareManager) modules.get("TYRCTShareManager");
        // Message "Lamp is on" under title "Hi"; the promise records its first resolve argument.
        share.share("More", JavaOnlyMap.of("title", "Hi", "message", "Lamp is on"),
                new PromiseImpl(args -> got.add(args[0]), args -> got.add("rejected")));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The chooser's EXTRA_INTENT must carry the message as EXTRA_TEXT.
        assertEquals("Lamp is on", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Request code 1001 with RESULT_OK and no data settles the promise with "success".
        context.onActivityResult(activity, 1001, Activity.RESULT_OK, null);
        assertEquals(List.of("success"), got);
    }

    @Test
    public void ioTCardModuleAsksTheCardServiceWhetherTheDeviceNeedsCertification() {
        LocalCloud cloud = LocalCloud.get(app);
        HomeBean home = signInWithHome(cloud);
        DeviceBean camera = cloud.bindDevice(home.getHomeId(), 0, "Camera", "pCard", 1);
        // The camera is marked in its config metas as needing real-name certification before the
        // home is loaded.
        camera.configMetas.put("real_name_certification", "1");
        // Loads the home detail with an empty callback; idle runs it, so the cache holds the
        // marked camera before the module is asked.
        ThingHomeSdk.newHomeInstance(home.getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        idle();
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        List<Object> got = new ArrayList<>();
        TRCTIoTCardManager card = (TRCTIoTCardManager) modules.get("TYRCTIoTCardManager");
        // realNameAuthSign must answer sign true and flowRechargeSign sign false for the same
        // camera.
        card.realNameAuthSign(camera.getDevId(), args -> got.add(((ReadableMap) args[0]).getBoolean("sign")));
        card.flowRechargeSign(camera.getDevId(), args -> got.add(((ReadableMap) args[0]).getBoolean("sign")));
        assertEquals(List.of(true, false), got);
        cloud.endSession();
    }

    @Test
    public void mqttModuleSendsToTheCloudsDeviceAndSubscribesTopics() {
        LocalCloud cloud = LocalCloud.get(app);
        HomeBean home = signInWithHome(cloud);
        DeviceBean lamp = cloud.bindDevice(home.getHomeId(), 0, "Lamp", "p1", 1);
        // The lamp is marked online and put into the store, so the module finds it there.
        lamp.setIsOnline(true);
        ThingHomeSdk.getStore().putDevice(lamp);
        List<Object> got = new ArrayList<>();
        TRCTMqttManager mqtt = (TRCTMqttManager) modules.get("TYRCTMqttManager");
        // The lamp's message goes out, while an unknown device id answers failure.
        mqtt.sendMqttDataWithDevId(lamp.getDevId(), 5, JavaOnlyMap.of("cmd", "on"), args -> got.add("sent"), args -> got.add("failed"));
        mqtt.sendMqttDataWithDevId("missing", 5, JavaOnlyMap.of("cmd", "on"), args -> got.add("sent"), args -> got.add("failed"));
        mqtt.subscribeTopic("panel/lamp", args -> got.add("subscribed"), args -> got.add("failed"));
        // Unsubscribing a topic never subscribed here answers failure.
        mqtt.unSubscribeTopic("panel/other", args -> got.add("unsubscribed"), args -> got.add("failed"));
        assertEquals(List.of("sent", "failed", "subscribed", "failed"), got);
        // The first message the MQTT channel recorded for the lamp must carry cmd "on".
        assertEquals("on", ThingHomeSdk.getMqttChannelInstance().receivedBy(lamp.getDevId()).get(0).get("cmd"));
        // Removes the lamp from the store so later lookups do not find it.
        ThingHomeSdk.getStore().removeDevice(lamp.getDevId());
        cloud.endSession();
    }

    @Test
    public void panelDeviceModuleReportsTheDevicesLinks() {
        LocalCloud cloud = LocalCloud.get(app);
        HomeBean home = signInWithHome(cloud);
        DeviceBean lock = cloud.bindDevice(home.getHomeId(), 0, "Lock", "p2", 1);
        // The lock has MQTT and BLE links, with only MQTT marked online.
        lock.communications.add(CommunicationEnum.MQTT);
        lock.communications.add(CommunicationEnum.BLE);
        lock.setCommunicationOnline(CommunicationEnum.MQTT, true);
        ThingHomeSdk.getStore().putDevice(lock);
        List<Object> got = new ArrayList<>();
        ((TRCTPanelDeviceManager) modules.get("TYRCTPanelDeviceManager")).getDeviceOnlineWithDevId(lock.getDevId(), args -> got.add(args[0]));
        // linkSituation lists the device's links as maps of type and state.
        ReadableArray links = ((ReadableMap) got.get(0)).getArray("linkSituation");
        // MQTT folds into one WIFI link, online; BLE is offline
        assertEquals(2, links.size());
        assertEquals("WIFI", links.getMap(0).getString("type"));
        assertEquals(1, links.getMap(0).getInt("state"));
        assertEquals("BLE", links.getMap(1).getString("type"));
        assertEquals(0, links.getMap(1).getInt("state"));
        ThingHomeSdk.getStore().removeDevice(lock.getDevId());
        cloud.endSession();
    }

    /** The Alexa companion sign-in: the sign-in screen refuses a request without the speaker's serial number and hands on the authorization code the sign-in grants. */
    @Test
    public void avsModuleRunsTheSignInScreenWhichHandsOnTheGrantedCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        List<Object> got = new ArrayList<>();
        TRCTAVSManager avs = (TRCTAVSManager) modules.get("TYRCTAVSManager");
        // A login without serialNumber starts the sign-in page; the failure callback must then be
        // called once with a map.
        avs.avsCompanionLogin(JavaOnlyMap.of("productId", "p"), args -> got.add("success"), args -> got.add(args[0]));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.calverex.smart.avs.login.ui.AvsLoginEmptyActivity.class.getName(), started.getComponent().getClassName());
        // Only create is run, which is enough for the page to refuse the request.
        Robolectric.buildActivity(com.calverex.smart.avs.login.ui.AvsLoginEmptyActivity.class, started).create();
        assertEquals(1, got.size());
        assertTrue(got.get(0) instanceof ReadableMap);

        // A full request with product id, serial number and code challenge.
        avs.avsCompanionLogin(JavaOnlyMap.of("productId", "echo-p", "serialNumber", "SN-42", "codeChallenge", "c0de"),
                args -> got.add(args[0]), args -> got.add("fail"));
        // This time the page is fully set up; after idling, the success map must have a non-empty
        // authCode, the app's package name as clientId, and a redirect URI built from that name.
        Robolectric.buildActivity(com.calverex.smart.avs.login.ui.AvsLoginEmptyActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        idle();
        ReadableMap signedIn = (ReadableMap) got.get(1);
        assertFalse(signedIn.getString("authCode").isEmpty());
        assertEquals(app.getPackageName(), signedIn.getString("clientId"));
        assertEquals("amzn://" + app.getPackageName(), signedIn.getString("redirectUri"));
    }

    @Test
    public void activatorModuleSaysWhetherWifiIsOnAndSwitchesTheDeviceToTheEnteredNetwork() {
        LocalCloud cloud = LocalCloud.get(app);
        HomeBean home = signInWithHome(cloud);
        DeviceBean plug = cloud.bindDevice(home.getHomeId(), 0, "Plug", "p3", 1);
        // wifiEnableState 1 is set before the store gets the plug; getWifiEnable then answers
        // false.
        plug.wifiEnableState = 1;
        ThingHomeSdk.getStore().putDevice(plug);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        List<Object> got = new ArrayList<>();
        TRCTActivatorManager activator = (TRCTActivatorManager) modules.get("TYRCTActivatorManager");
        activator.getWifiEnable(plug.getDevId(), args -> got.add(((ReadableMap) args[0]).getBoolean("wifiEnable")));
        // startActivator answers "started" and must emit deviceActivatorEvent first, with
        // currentActivatorStatus true.
        activator.startActivator(plug.getDevId(), args -> got.add("started"));
        // the Wi-Fi input page closes with the network the user entered
        ActivatorInputWifiManager.INSTANCE.quit(activity, null, "Home", "pw", InputWifiClickTypeEnum.CONFIRM);
        // After the network is confirmed, getWifiEnable answers true.
        activator.getWifiEnable(plug.getDevId(), args -> got.add(((ReadableMap) args[0]).getBoolean("wifiEnable")));
        assertEquals(List.of(false, "started", true), got);
        assertEquals("deviceActivatorEvent", emitted.get(0));
        assertTrue(((ReadableMap) emitted.get(1)).getBoolean("currentActivatorStatus"));
        ThingHomeSdk.getStore().removeDevice(plug.getDevId());
        cloud.endSession();
    }

    @Test
    public void geofenceModuleRegistersAndRemovesAFence() {
        // a foreign account and an app with a Maps key support geofences
        ThingBaseSdk.setForeignAccount(true);
        Bundle meta = new Bundle();
        meta.putString("com.google.android.geo.API_KEY", "key");
        // The key goes into the app's package metadata through the shadow package manager.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        TRCTOfficialGeofenceManager geo = (TRCTOfficialGeofenceManager) modules.get("TYRCTOfficialGeofenceManager");
        // Fence lock1: type 0, radius 200, around the given centre.
        ReadableMap fence = JavaOnlyMap.of("geotitle", "Home", "entityId", "lock1", "type", 0, "radius", 200,
                "center", JavaOnlyMap.of("longitude", 120.1, "latitude", 30.2));
        List<Object> got = new ArrayList<>();
        geo.isSupportGeofence(args -> got.add(args[0]));
        geo.registerGeofence(JavaOnlyMap.of("geofenceInfo", fence), args -> got.add(args[0]), args -> got.add("failed"));
        // The geofence plugin is read back as GeoFences to check what was registered.
        GeoFences fences = (GeoFences) PluginManager.service(IThingGeoFenceOperatePlugin.class);
        assertEquals(200, fences.getGeoFence("lock1").getGeoFenceRadius());
        geo.unregisterGeofence(JavaOnlyMap.of("geofenceInfo", JavaOnlyMap.of("entityId", "lock1", "type", 0)),
                args -> got.add(args[0]), args -> got.add("failed"));
        // isSupportGeofence, registration and removal each answer true, and no fence is left.
        assertEquals(List.of(true, true, true), got);
        assertEquals(0, fences.getGeoFenceCount());
        ThingBaseSdk.setForeignAccount(false);
    }

    /** With the most fences the phone takes (20) registered, a panel can still remove one of them. */
    @Test
    public void geofenceModuleRemovesAFenceWhenThePhoneHoldsTheMost() {
        ThingBaseSdk.setForeignAccount(true);
        Bundle meta = new Bundle();
        meta.putString("com.google.android.geo.API_KEY", "key");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        TRCTOfficialGeofenceManager geo = (TRCTOfficialGeofenceManager) modules.get("TYRCTOfficialGeofenceManager");
        List<Object> got = new ArrayList<>();
        // Fills the phone to 20 fences, ids fence0 to fence19; any failure answer would be
        // recorded.
        for (int i = 0; i < 20; i++) {
            geo.registerGeofence(JavaOnlyMap.of("geofenceInfo", JavaOnlyMap.of("geotitle", "Home", "entityId", "fence" + i, "type", 0,
                    "radius", 200, "center", JavaOnlyMap.of("longitude", 120.1, "latitude", 30.2))), args -> { }, args -> got.add("failed"));
        }
        GeoFences fences = (GeoFences) PluginManager.service(IThingGeoFenceOperatePlugin.class);
        assertEquals(20, fences.getGeoFenceCount());
        // Removing one at the limit must still answer true and leave 19.
        geo.unregisterGeofence(JavaOnlyMap.of("geofenceInfo", JavaOnlyMap.of("entityId", "fence0", "type", 0)),
                args -> got.add(args[0]), args -> got.add("failed"));
        assertEquals(List.of(true), got);
        assertEquals(19, fences.getGeoFenceCount());
        // Removes the remaining 19 so no fence stays.
        for (int i = 1; i < 20; i++) {
            geo.unregisterGeofence(JavaOnlyMap.of("geofenceInfo", JavaOnlyMap.of("entityId", "fence" + i, "type", 0)), args -> { }, args -> { });
        }
        ThingBaseSdk.setForeignAccount(false);
    }

    @Test
    public void bleLockModuleAsksTheNearUnlockService() {
        TRCTPublicBLELockManager lock = (TRCTPublicBLELockManager) modules.get("TYRCTPublicBLELockManager");
        List<Object> got = new ArrayList<>();
        // the app's geofence switch is on, so the near-unlock service supports the lock
        lock.checkBLELockSupported(args -> got.add(args[0]), args -> got.add(args[0]));
        // without Google Maps on the phone the lock's system check fails
        lock.checkSystemServices(args -> got.add("ok"), args -> got.add(((ReadableMap) args[0]).getInt("code")));
        // Both callbacks of checkBLELockSupported add their argument, so true is the value; the
        // system check's failure carries code 1006.
        assertEquals(List.of(true, 1006), got);
    }

    /**
     * A lock panel sets up unlocking when the phone comes near: the lock's fence is registered on the phone
     * under the lock's near-unlock id and kept; switched off it leaves the phone's fences and comes back when
     * switched on; an update replaces it with another fence, and removing the lock removes its fences.
     */
    @Test
    public void bleLockModuleKeepsTheLocksNearUnlockFence() throws Exception {
        LocalCloud cloud = LocalCloud.get(app);
        long homeId = signInWithHome(cloud).getHomeId();
        // The family service's current family is switched to the new home, whose id is part of
        // each fence's request id.
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).shiftCurrentFamily(homeId, "Flat");
        String uid = ThingHomeSdk.getUserInstance().getUser().getUid();
        TRCTPublicBLELockManager lock = (TRCTPublicBLELockManager) modules.get("TYRCTPublicBLELockManager");
        GeoFences fences = (GeoFences) PluginManager.service(IThingGeoFenceOperatePlugin.class);
        ReadableMap center = JavaOnlyMap.of("longitude", 120.1, "latitude", 30.2);
        // Request ids made from the biz name, home, lock, fence and user id; the module must
        // register fences under these same ids.
        String first = LockGeoFenceUtil.getRequestId("blelock", homeId, "lock1", "fence1", uid);
        String second = LockGeoFenceUtil.getRequestId("blelock", homeId, "lock1", "fence2", uid);
        // Thread-safe, since the callbacks may come from other threads and are awaited with
        // awaitCalls.
        List<Object> got = new CopyOnWriteArrayList<>();

        // Adds fence1 switched on, with active time 60 and rssi "-70".
        lock.addGeofenceForBLELock(JavaOnlyMap.of("devId", "lock1", "entityId", "fence1", "geotitle", "Home", "type", 0,
                "radius", 200, "center", center, "activeTime", 60, "rssi", "-70", "status", true), args -> got.add("added"), args -> got.add(args[0]));
        // The fence is registered at once under the first id, and the lock's settings keep active
        // time 60.
        assertEquals(200, fences.getGeoFence(first).getGeoFenceRadius());
        assertEquals(60, SettingValues.newInstance("lock1").getActiveTime());
        // Switched off, the fence leaves the phone's fences; switched on again, it returns with
        // its title as address.
        lock.changeGeofenceStatus(JavaOnlyMap.of("devId", "lock1", "entityId", "fence1", "status", false), args -> got.add("off"), args -> got.add(args[0]));
        assertNull(fences.getGeoFence(first));
        lock.changeGeofenceStatus(JavaOnlyMap.of("devId", "lock1", "entityId", "fence1", "status", true), args -> got.add("on"), args -> got.add(args[0]));
        assertEquals("Home", fences.getGeoFence(first).getAddress());
        // One update removes fence1 and registers fence2 with radius 300.
        lock.updateGeofenceForBLELock(JavaOnlyMap.of("devId", "lock1", "status", true,
                "unregisterGeofenceInfo", JavaOnlyArray.of(JavaOnlyMap.of("entityId", "fence1")),
                "registerGeofenceInfo", JavaOnlyArray.of(JavaOnlyMap.of("entityId", "fence2", "geotitle", "Office", "type", 0,
                        "radius", 300, "center", center))), args -> got.add("updated"), args -> got.add(args[0]));
        // Waits for all four answers before checking their order.
        awaitCalls(got, 4);
        assertEquals(List.of("added", "off", "on", "updated"), got);
        assertNull(fences.getGeoFence(first));
        assertEquals(300, fences.getGeoFence(second).getGeoFenceRadius());

        NearUnlockExecutorService executor = MicroContext.findServiceByInterface(NearUnlockExecutorService.class.getName());
        // Deleting by device returns the ids it handled, here ["lock1"], and removes fence2 from
        // the phone.
        assertEquals(List.of("lock1"), executor.getNearUnlockExecutor().deleteGeoFenceByDevId("lock1"));
        assertNull(fences.getGeoFence(second));
        cloud.endSession();
    }

    /** A lock panel adds its fence again switched off: the fence leaves the phone's fences. */
    @Test
    public void bleLockModuleAddingTheFenceAgainSwitchedOffTakesItOffThePhone() throws Exception {
        LocalCloud cloud = LocalCloud.get(app);
        long homeId = signInWithHome(cloud).getHomeId();
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).shiftCurrentFamily(homeId, "Flat");
        String uid = ThingHomeSdk.getUserInstance().getUser().getUid();
        TRCTPublicBLELockManager lock = (TRCTPublicBLELockManager) modules.get("TYRCTPublicBLELockManager");
        GeoFences fences = (GeoFences) PluginManager.service(IThingGeoFenceOperatePlugin.class);
        List<Object> got = new CopyOnWriteArrayList<>();
        // The same fence is added twice, first on and then off.
        for (boolean on : new boolean[]{true, false}) {
            lock.addGeofenceForBLELock(JavaOnlyMap.of("devId", "lock2", "entityId", "fence1", "geotitle", "Home", "type", 0, "radius", 200,
                    "center", JavaOnlyMap.of("longitude", 120.1, "latitude", 30.2), "status", on), args -> got.add(args[0]), args -> got.add(args[0]));
        }
        // Both adds answer true, and the fence switched off must not be on the phone.
        awaitCalls(got, 2);
        assertEquals(List.of(true, true), got);
        assertNull(fences.getGeoFence(LockGeoFenceUtil.getRequestId("blelock", homeId, "lock2", "fence1", uid)));
        // Deletes the lock's fences so none outlive the test.
        MicroContext.<NearUnlockExecutorService>findServiceByInterface(NearUnlockExecutorService.class.getName())
                .getNearUnlockExecutor().deleteGeoFenceByDevId("lock2");
        cloud.endSession();
    }

    @Test
    public void alexaAuthModuleAnswersTheDevicesKeptTokens() {
        TokenResponse token = new TokenResponse();
        token.access_token = "at9";
        token.expires_in = 3600;
        // Tokens are stored under device id echo9 with access token at9 and a 3600 s lifetime.
        AvsTokenManager.saveTokens("echo9", token);
        TRCTAlexaWebAuthManager alexa = (TRCTAlexaWebAuthManager) modules.get("TRCTAlexaWebAuthManager");
        List<Object> got = new ArrayList<>();
        // getAuthInfo gives the token map as its second argument.
        alexa.getAuthInfo("echo9", args -> got.add(((ReadableMap) args[1]).getString("access_token")));
        // An authorised device answers state 0; an unknown one answers 2.
        alexa.authState("echo9", args -> got.add(args[0]));
        // a device never authorized answers the error state
        alexa.authState("other", args -> got.add(args[0]));
        idle();
        assertEquals(List.of("at9", 0, 2), got);
    }

    /**
     * A panel changes the language Alexa speaks on its device and signs the device out of Alexa: the
     * change goes to Alexa (this machine's stand-in) with the device's token, the sign-out revokes that
     * token, and each answers the panel; a device signed out has no token to change the language with.
     */
    @Test
    public void alexaAuthModuleChangesTheLanguageAndSignsTheDeviceOut() throws Exception {
        List<String> amazon = new CopyOnWriteArrayList<>();
        // Port 8777 is fixed, unlike the free ports the other servers here take; the two requests
        // expected below must arrive at it.
        HttpServer server = HttpServer.create(new InetSocketAddress(8777), 0);
        // Records the path, Authorization header and body of each request, then answers 204 with
        // no body (length -1).
        server.createContext("/", exchange -> {
            amazon.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Authorization") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        // The finally block stops the server even if an assertion fails, releasing the fixed port.
        try {
            TokenResponse token = new TokenResponse();
            token.access_token = "at7";
            token.expires_in = 3600;
            AvsTokenManager.saveTokens("echo7", token);
            TRCTAlexaWebAuthManager alexa = (TRCTAlexaWebAuthManager) modules.get("TRCTAlexaWebAuthManager");
            List<Object> got = new CopyOnWriteArrayList<>();
            // Each call is awaited before the next, since the sign-out must fall between the two
            // locale changes.
            alexa.localesChanged("echo7", "de-DE", args -> got.add(args[0]));
            awaitCalls(got, 1);
            alexa.signOut("echo7", args -> got.add(args[0]));
            awaitCalls(got, 2);
            // After sign-out there is no token: the answer is false and no request is sent, so two
            // requests in all.
            alexa.localesChanged("echo7", "en-US", args -> got.add(args[0]));
            awaitCalls(got, 3);

            assertEquals(List.of(true, true, false), got);
            assertEquals(2, amazon.size());
            // The first request goes to the events path with bearer token at7 and names
            // LocalesChanged with ["de-DE"].
            assertTrue(amazon.get(0), amazon.get(0).startsWith("/v20160207/events Bearer at7 "));
            assertTrue(amazon.get(0), amazon.get(0).contains("\"name\":\"LocalesChanged\"") && amazon.get(0).contains("[\"de-DE\"]"));
            // The second revokes at7 with the token in its body.
            assertTrue(amazon.get(1), amazon.get(1).startsWith("/auth/o2/token/revoke ") && amazon.get(1).contains("\"token\":\"at7\""));
        } finally {
            server.stop(0);
        }
    }

    /** The speaker module's token: the QQ account the signed-in account linked for its speakers, verified at the voice service. */
    @Test
    public void speakerModuleAnswersTheQQAccountLinkedForTheSpeakers() throws Exception {
        LocalCloud cloud = LocalCloud.get(app);
        // Signs in, so the module has an account whose link it can ask about.
        signInWithHome(cloud);
        // the speaker panel's QQ web view registers the voice service's account core
        com.tencent.ai.tvs.VoiceTestSupport.register();
        TRCTSpeakerManager speaker = (TRCTSpeakerManager) modules.get("TYRCTSpeakerManager");
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        List<Object> got = new ArrayList<>();
        // isQQSupported answers false here.
        speaker.isQQSupported(args -> got.add(args[0]));
        // none linked yet: the cloud says so
        speaker.getAuthToken(args -> got.add("token"), args -> got.add(args[0]));
        idle();
        // The binding is put straight into the cloud session after the first failed ask, with
        // openId, accessToken and expiresIn 7200.
        Map<String, Object> qq = new HashMap<>();
        qq.put("openId", "qq-open-7");
        qq.put("accessToken", "qq-token-7");
        qq.put("expiresIn", 7200);
        cloud.session().speakerBindings.put("qq", qq);
        speaker.getAuthToken(args -> got.add(((ReadableMap) args[0]).getString("openId") + " " + ((ReadableMap) args[0]).getString("accessToken")),
                args -> got.add("failed"));
        // Polls up to 100 times, idling and sleeping 20 ms, until the third answer arrives.
        for (int i = 0; i < 100 && got.size() < 3; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(List.of(false, "SPEAKER_QQ_NOT_BOUND", "qq-open-7 qq-token-7"), got);
        // getConstants must carry the expected speakerScheme.
        assertEquals("treeow", speaker.getConstants().get("speakerScheme"));
        cloud.endSession();
    }

    /** A speaker's QQ Music sign-in that fails (QQ Music is not on the phone) tells JS through the failure callback. */
    @Test
    public void speakerModuleTellsJsWhenTheQQMusicSignInFails() {
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        TRCTSpeakerManager speaker = (TRCTSpeakerManager) modules.get("TYRCTSpeakerManager");
        List<Object> got = new ArrayList<>();
        // doQQMusicLogin for dsn-1 must answer through the failure callback once the looper idles.
        speaker.doQQMusicLogin("dsn-1", args -> got.add("signed in"), args -> got.add("failed"));
        idle();
        assertEquals(List.of("failed"), got);
    }

    @Test
    public void fileModuleUploadsAFileToTheSignedStorageAndTellsItsEnd() throws Exception {
        // Stored bodies keyed by request path.
        Map<String, byte[]> objects = new HashMap<>();
        HttpServer storage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        storage.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if ("PUT".equals(exchange.getRequestMethod())) {
                objects.put(path, exchange.getRequestBody().readAllBytes());
            }
            // A PUT is stored and answered 200; other methods get 200 for a stored path and 404
            // otherwise, so a check after the upload finds the file.
            exchange.sendResponseHeaders("PUT".equals(exchange.getRequestMethod()) || objects.containsKey(path) ? 200 : 404, -1);
            exchange.close();
        });
        storage.start();
        // The upload helper is pointed at this server's bucket path.
        UploadCloud.setStorageUrl("http://127.0.0.1:" + storage.getAddress().getPort() + "/bucket");
        File log = File.createTempFile("panel", ".log");
        Files.write(log.toPath(), "log lines".getBytes(StandardCharsets.UTF_8));
        List<Object> got = new ArrayList<>();
        ((TRCTFileManager) modules.get("TYRCTFileManager")).uploadFile(JavaOnlyMap.of("devId", "dev1",
                "fileName", log.getAbsolutePath(), "contentType", "text/plain", "bizType", "panel_log"), args -> got.add(args[0]));
        // Polls up to 300 times, idling and sleeping 10 ms, for the first progress event.
        for (int i = 0; i < 300 && !emitted.contains("onUploadProgress"); i++) {
            idle();
            Thread.sleep(10);
        }
        storage.stop(0);
        ReadableMap progress = (ReadableMap) emitted.get(emitted.indexOf("onUploadProgress") + 1);
        // The first progress event must name the task the upload answered with and report success.
        assertEquals(((ReadableMap) got.get(0)).getString("taskId"), progress.getString("taskId"));
        assertEquals("success", progress.getString("status"));
        // The only stored object holds the log file's text.
        assertEquals("log lines", new String(objects.values().iterator().next(), StandardCharsets.UTF_8));
    }

    @Test
    public void multiLineChartIsAsWideAsItsColumns() {
        TRCTMultiLineChartView manager = (TRCTMultiLineChartView) views.get("TYRCTMultiLineChartView");
        TRCTMultiLineChart view = manager.createView(4, themed(), null, null, null);
        // 40 per x column times the 5 titles below gives 200 dp; the chart's pixel width is that
        // times the screen density, e.g. density 2 gives 400 px.
        manager.setXAxisPerWidth(view, 40);
        manager.setXAxisTitleArray(view, JavaOnlyArray.of("Mon", "Tue", "Wed", "Thu", "Fri"));
        manager.setYAxisTitleArray(view, JavaOnlyArray.of("100", "50"));
        // The middle data value is empty.
        manager.setDataList(view, JavaOnlyMap.of("steps", JavaOnlyArray.of("20", "", "80")));
        // Measured with exact 300 by 200 specs; the inner chart's width must follow its columns
        // rather than the 300 given.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        View chart = view.findViewById(com.calverex.smart.rnplugin.trctmultilinechartview.R.id.lineChart);
        assertEquals(Math.round(200 * app.getResources().getDisplayMetrics().density), chart.getMeasuredWidth());
    }

    @Test
    public void publicModuleShowsABottomListAndAnswersThePickedItem() {
        TRCTPublicManager manager = (TRCTPublicManager) modules.get("TYRCTPublicManager");
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        List<Object> got = new ArrayList<>();
        // Shows Low and High with High chosen.
        manager.bottomListDialog(JavaOnlyArray.of("Low", "High"), "High", args -> got.add(args[0]));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(com.calverex.smart.rnplugin.trctpublicmanager.R.id.list_view);
        // the chosen item shows its check mark, the other none
        View high = list.getAdapter().getView(1, null, list);
        // The chosen row's check mark is visible and the other row's is gone.
        assertEquals(View.VISIBLE, high.findViewById(com.calverex.smart.rnplugin.trctpublicmanager.R.id.selected).getVisibility());
        View low = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, low.findViewById(com.calverex.smart.rnplugin.trctpublicmanager.R.id.selected).getVisibility());
        // Clicking Low answers "Low" and dismisses the dialog.
        list.performItemClick(low, 0, 0);
        assertEquals(List.of("Low"), got);
        assertFalse(dialog.isShowing());
    }

    /** On a page that cannot ask for the location permission, the panel asking for the Wi-Fi name still gets its answer: none. */
    @Test
    public void publicModuleAnswersNoWifiNameWhenThePageCannotAskForLocation() {
        TRCTPublicManager manager = (TRCTPublicManager) modules.get("TYRCTPublicManager");
        // A plain Activity, not permission-aware, so the module has no page that can ask for
        // location.
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        List<Object> got = new ArrayList<>();
        // The answer's WIFI_SSID must be empty.
        manager.getWiFiSsid(args -> got.add(((ReadableMap) args[0]).getString("WIFI_SSID")));
        assertEquals(List.of(""), got);
    }

    @Test
    public void bleFilePushModuleSendsAFileToTheConnectedDevice() throws Exception {
        LocalCloud cloud = LocalCloud.get(app);
        HomeBean home = signInWithHome(cloud);
        DeviceBean speaker = cloud.bindDevice(home.getHomeId(), 0, "Speaker", "p3", 1);
        speaker.communications.add(CommunicationEnum.BLE);
        // BLE is marked online, so the push can start.
        speaker.setCommunicationOnline(CommunicationEnum.BLE, true);
        ThingHomeSdk.getStore().putDevice(speaker);
        File voice = File.createTempFile("voice", ".bin");
        // 1500 zero bytes.
        Files.write(voice.toPath(), new byte[1500]);
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        List<Object> got = new ArrayList<>();
        ((TRCTBleFilePushManager) modules.get("TYRCTBleFilePushManager")).postFileTransfer(speaker.getDevId(), 7, "voice", 1,
                Uri.fromFile(voice).toString(), args -> got.add("pushed"), args -> got.add("failed"));
        // Waits for the push's single answer.
        awaitCalls(got, 1);
        assertEquals(List.of("pushed"), got);
        ThingOSBLE.BleManager radio = (ThingOSBLE.BleManager) PluginManager.service(IThingBlePlugin.class).getThingBleManager();
        // The radio must hold 1500 bytes received for the device under 7, the number passed as the
        // push's second argument.
        assertEquals(1500, radio.fileReceived(speaker.getDevId(), 7).length);
        // JS was told the push's progress, up to the whole file
        ReadableMap last = (ReadableMap) emitted.get(emitted.lastIndexOf("postFileProgress") + 1);
        assertEquals(100, last.getInt("progress"));
        ThingHomeSdk.getStore().removeDevice(speaker.getDevId());
        cloud.endSession();
    }

    @Test
    public void bleFilePushToADeviceOutOfReachAnswersThatItFailed() throws Exception {
        LocalCloud cloud = LocalCloud.get(app);
        HomeBean home = signInWithHome(cloud);
        DeviceBean speaker = cloud.bindDevice(home.getHomeId(), 0, "Speaker", "p3", 1);
        // BLE is listed but never marked online.
        speaker.communications.add(CommunicationEnum.BLE);
        ThingHomeSdk.getStore().putDevice(speaker);
        File voice = File.createTempFile("voice", ".bin");
        Files.write(voice.toPath(), new byte[10]);
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        List<Object> got = new ArrayList<>();
        ((TRCTBleFilePushManager) modules.get("TYRCTBleFilePushManager")).postFileTransfer(speaker.getDevId(), 7, "voice", 1,
                Uri.fromFile(voice).toString(), args -> got.add("pushed"), args -> got.add(((ReadableMap) args[0]).getString("msg")));
        // The failure is answered at once, msg "device not connected", without waiting.
        assertEquals(List.of("device not connected"), got);
        ThingHomeSdk.getStore().removeDevice(speaker.getDevId());
        cloud.endSession();
    }

    @Test
    public void bleModuleConnectsTheDeviceAndSendsItTransparentData() throws Exception {
        LocalCloud cloud = LocalCloud.get(app);
        HomeBean home = signInWithHome(cloud);
        DeviceBean lock = cloud.bindDevice(home.getHomeId(), 0, "Lock", "pBle", 1);
        lock.communications.add(CommunicationEnum.BLE);
        ThingHomeSdk.getStore().putDevice(lock);
        TRCTBLEManager ble = (TRCTBLEManager) modules.get("TYRCTBLEManager");
        List<Object> got = new ArrayList<>();
        // Before connecting, the send fails with "device not connected".
        ble.publishBleTransparentData(lock.getDevId(), "0a0b", args -> got.add("sent"), args -> got.add(args[0]));
        ble.subscribeBleConnectStatus(lock.getDevId());
        ble.startConnectBleDevice(lock.getDevId());
        // Waits up to 200 × 10 ms without idling, so the connection event comes from another
        // thread.
        for (int i = 0; i < 200 && !emitted.contains("bleConnectStatusChange"); i++) Thread.sleep(10);
        // Once connected, the same send succeeds.
        ble.publishBleTransparentData(lock.getDevId(), "0a0b", args -> got.add("sent"), args -> got.add(args[0]));
        assertEquals(List.of("device not connected", "sent"), got);
        // The status map is keyed by device id.
        assertEquals("CONNECTED", ((ReadableMap) emitted.get(emitted.indexOf("bleConnectStatusChange") + 1)).getString(lock.getDevId()));
        ThingOSBLE.BleManager radio = (ThingOSBLE.BleManager) PluginManager.service(IThingBlePlugin.class).getThingBleManager();
        // "0a0b" reaches the radio as the bytes 10 and 11, the hex pairs 0a and 0b.
        assertEquals(List.of((byte) 10, (byte) 11), List.of(radio.transferReceived(lock.getDevId()).get(0)[0], radio.transferReceived(lock.getDevId()).get(0)[1]));
        ThingHomeSdk.getStore().removeDevice(lock.getDevId());
        cloud.endSession();
    }

    /** With two devices' pack reports subscribed, a pack one device sends reaches JS once, under that device's id. */
    @Test
    public void bleModuleTellsJsEachPackUnderTheDeviceThatSentIt() {
        LocalCloud cloud = LocalCloud.get(app);
        HomeBean home = signInWithHome(cloud);
        DeviceBean lock = cloud.bindDevice(home.getHomeId(), 0, "Lock", "pBle", 1);
        DeviceBean scale = cloud.bindDevice(home.getHomeId(), 0, "Scale", "pBle", 1);
        TRCTBLEManager ble = (TRCTBLEManager) modules.get("TYRCTBLEManager");
        // Both devices' pack reports are subscribed before the radio sends.
        ble.subscribeBleTransparentPackReport(lock.getDevId());
        ble.subscribeBleTransparentPackReport(scale.getDevId());
        ThingOSBLE.BleManager radio = (ThingOSBLE.BleManager) PluginManager.service(IThingBlePlugin.class).getThingBleManager();
        // A one-byte pack, 0x0c, from the scale.
        radio.sendTransparent(scale.getDevId(), new byte[]{0x0c});
        // Unsubscribed right after with no idle, so a report must arrive synchronously to be
        // counted.
        ble.unsubscribeBleTransparentPackReport(lock.getDevId());
        ble.unsubscribeBleTransparentPackReport(scale.getDevId());
        List<String> reports = new ArrayList<>();
        // Collects "devId:data" for each pack report.
        for (int i = 0; i < emitted.size(); i++) {
            if ("bleTransparentPackReport".equals(emitted.get(i))) {
                ReadableMap report = (ReadableMap) emitted.get(i + 1);
                reports.add(report.getString("devId") + ":" + report.getString("data"));
            }
        }
        // One report, under the scale, with the data as hex "0c".
        assertEquals(List.of(scale.getDevId() + ":0c"), reports);
        cloud.endSession();
    }

    @Test
    public void bleExtDeviceModuleTellsWhetherTheExtensionModuleIsActive() {
        LocalCloud cloud = LocalCloud.get(app);
        HomeBean home = signInWithHome(cloud);
        DeviceBean lock = cloud.bindDevice(home.getHomeId(), 0, "Lock", "p4", 1);
        // The meta flag ext_module_in 1 on the cached device.
        ThingHomeSdk.getDataInstance().getDeviceBean(lock.getDevId()).getMeta().put("ext_module_in", 1);
        TRCTBleExtDeviceManager ext = (TRCTBleExtDeviceManager) modules.get("TYRCTBleExtDeviceManager");
        List<Object> got = new ArrayList<>();
        ext.isExtModuleActive(lock.getDevId(), args -> got.add(args[0]), args -> got.add("failed"));
        // An unknown device answers failure code 1001.
        ext.isExtModuleIn("no-such-device", args -> got.add(args[0]), args -> got.add(((ReadableMap) args[0]).getInt("code")));
        assertEquals(List.of(true, 1001), got);
        ThingHomeSdk.getStore().removeDevice(lock.getDevId());
        cloud.endSession();
    }

    @Test
    public void localAlarmModuleStoresSchedulesAndRingsTheDevicesAlarm() {
        LocalCloud cloud = LocalCloud.get(app);
        HomeBean home = signInWithHome(cloud);
        DeviceBean lamp = cloud.bindDevice(home.getHomeId(), 0, "Lamp", "p1", 1);
        TRCTLocalAlarmManager alarms = (TRCTLocalAlarmManager) modules.get("TYRCTLocalAlarmManager");
        // Exact alarms are allowed so the module can schedule one.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).setCanScheduleExactAlarms(true);
        // A minute ahead.
        long soon = System.currentTimeMillis() + 60_000;
        List<Object> got = new ArrayList<>();
        // notifyTime is passed as a double, as JS numbers arrive.
        alarms.addAlarm(JavaOnlyMap.of("identify", "wake", "name", "Wake", "content", "Lamp on", "notifyTime", (double) soon,
                "bizId", lamp.getDevId(), "isPush", 1), args -> got.add("added"), args -> got.add("failed"));
        // The next scheduled alarm triggers exactly at the given time.
        assertEquals(soon, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime);
        // an alarm that is due now: stored with the device's list, then it rings
        String due = "[{\"identify\":\"now\",\"name\":\"Now\",\"content\":\"Lamp\",\"notifyTime\":" + System.currentTimeMillis()
                + ",\"bizId\":\"" + lamp.getDevId() + "\",\"isPush\":1}]";
        // Replaces the device's list with one alarm due now; the answer's string must include its
        // identify.
        alarms.setAllAlarm(lamp.getDevId(), due, args -> got.add(args[0].toString().contains("\"now\"")), args -> got.add("failed"));
        // The receiver is called directly with the alarm's identify as the intent action.
        new LocalAlarmReceiver().onReceive(app, new Intent("now"));
        idle();
        assertEquals(List.of("added", true), got);
        // The first emitted name is the alarm event, with name "Now".
        assertEquals("thing_panel_alarm_notify", emitted.get(0));
        assertEquals("Now", ((ReadableMap) emitted.get(1)).getString("name"));
        // Deletes the alarm; the answer is not checked.
        alarms.deleteAlarm("now", args -> got.add("deleted"), args -> got.add("failed"));
        cloud.endSession();
    }

    @Test
    public void musicModuleListsThePhonesSongsAndPlaysOne() {
        // the media store holds one song; the system binds the music service
        Robolectric.setupContentProvider(SongsProvider.class, MediaStore.AUTHORITY);
        // The song's path with a 180 000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/stars.mp3"), new ShadowMediaPlayer.MediaInfo(180000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO);
        // bindService for MusicPlayService gets the binder of a service built here, so the module
        // connects without a real start.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayService.class),
                Robolectric.setupService(MusicPlayService.class).onBind(null));
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        TRCTMusicManager music = (TRCTMusicManager) modules.get("TYRCTMusicManager");
        List<Object> got = new ArrayList<>();
        // getMusicList answers a map whose data array starts with the provider's one song.
        music.getMusicList(args -> got.add(((ReadableMap) args[0]).getArray("data").getMap(0).getString("name")), args -> got.add("failed"));
        idle();
        // Playing item 1 answers playing; pause answers paused.
        music.playMusic(JavaOnlyMap.of("itemIndex", 1), args -> got.add("playing"), args -> got.add("failed"));
        music.pauseMusic(args -> got.add("paused"), args -> got.add("failed"));
        assertEquals(List.of("A Sky Full Of Stars", "playing", "paused"), got);
    }

    /** A song JS asks the music module to play before the phone's songs are listed is refused. */
    @Test
    public void musicModuleRefusesASongBeforeTheSongsAreListed() {
        // The songs are never listed here, so playMusic must fail.
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        List<Object> got = new ArrayList<>();
        ((TRCTMusicManager) modules.get("TYRCTMusicManager")).playMusic(JavaOnlyMap.of("itemIndex", 1),
                args -> got.add("playing"), args -> got.add("failed"));
        assertEquals(List.of("failed"), got);
    }

    /** The media store's audio table with one song. */
    public static class SongsProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns are whatever the caller asks for; MatrixCursor.addRow needs one value per
            // column and throws otherwise, so the query must ask for exactly five.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The path matches the media info registered in the music test.
            cursor.addRow(new Object[]{"A Sky Full Of Stars", "Band", 180000, "/music/stars.mp3", 4000000L});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // true tells the system the provider started.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations do nothing: no type, no inserts, nothing deleted or
            // updated.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void healthWatchModuleListsThePhonesContactsOneANumber() throws Exception {
        // Registered under the contacts authority so the module's query reaches it.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        List<Object> got = new ArrayList<>();
        ((TRCTHealthWatchManager) modules.get("TYRCTHealthWatchManager")).getContacts(args -> got.add(args[0]), args -> got.add("failed"));
        // Waits for the answer.
        awaitCalls(got, 1);
        ReadableArray contacts = (ReadableArray) got.get(0);
        // the nameless contact is left out
        assertEquals(2, contacts.size());
        // The second entry comes from the second row: its name, phone 555-2 and identifier 22, the
        // row's third value; each number of a contact becomes its own entry.
        assertEquals(List.of("Ann", "555-2", "22"), List.of(contacts.getMap(1).getString("name"),
                contacts.getMap(1).getString("phone"), contacts.getMap(1).getString("identifier")));
    }

    @Test
    public void healthWatchModuleStopsTheCaptureAndAnswersWhenTheScreenShotIsDeclined() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(page);
        List<Object> got = new ArrayList<>();
        ((TRCTHealthWatchManager) modules.get("TYRCTHealthWatchManager")).takeScreenShot(args -> got.add(args[0]));
        String capture = com.calverex.smart.rnplugin.trcthealthwatchmanager.MediaCaptureService.class.getName();
        // The capture service is started before the screenshot permission result.
        assertEquals(capture, shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A cancelled result answers an empty string and stops the service.
        context.onActivityResult(page, TRCTHealthWatchManager.REQUEST_EVENT_SCREENSHOT, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(""), got);
        assertEquals(capture, shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** The contacts' phone numbers: Ann's two, and one of a contact without a name. */
    public static class ContactsProvider extends SongsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Values are positional in the projection asked for; the first two rows share contact
            // 7's name, the third has an empty name.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"7", "Ann", "21", "555-1"});
            cursor.addRow(new Object[]{"7", "Ann", "22", "555-2"});
            cursor.addRow(new Object[]{"8", "", "23", "555-3"});
            return cursor;
        }
    }

    @Test
    public void routeGatewayModuleAsksTheGatewayAndNamesTheHomesDevicesInItsAnswer() {
        LocalCloud cloud = LocalCloud.get(app);
        HomeBean home = signInWithHome(cloud);
        DeviceBean router = cloud.bindDevice(home.getHomeId(), 0, "Router", "pR", 1);
        // The router is online; the lamp's MAC is stored in the cloud.
        router.setIsOnline(true);
        cloud.bindDevice(home.getHomeId(), 0, "Lamp", "p1", 1).mac = "AA:BB:CC:00:11:22";
        cloud.save();
        // Relation service registered and switched to the home.
        ThingWrapper.registerService(AbsRelationService.class, new RelationServiceManager());
        ((AbsRelationService) MicroContext.findServiceByInterface(AbsRelationService.class.getName())).shiftCurrentRelation(home.getHomeId(), "Flat");
        // Loads the home detail so the cache holds the home's devices.
        ThingHomeSdk.newHomeInstance(home.getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        idle();
        // the router's panel is open
        context.onHostResume(Robolectric.buildActivity(Activity.class, new Intent().putExtra("devId", router.getDevId())).setup().get());
        TRCTRouteGatewayManager gateway = (TRCTRouteGatewayManager) modules.get("TYRCTRouteGatewayManager");
        // The query is sent to the router over MQTT with reqType.
        gateway.queryRouteDeviceList("routerOnlineList");
        List<Map<String, Object>> sent = ThingHomeSdk.getMqttChannelInstance().receivedBy(router.getDevId());
        assertEquals("routerOnlineList", sent.get(sent.size() - 1).get("reqType"));
        // the router answers with the devices on its network
        ThingHomeSdk.getMqttChannelInstance().pushRetained(new MqttMessageBean(65, JSON.parseObject("{\"data\":{\"reqType\":\"routerOnlineList\","
                + "\"macList\":[{\"mac\":\"AA:BB:CC:00:11:22\",\"name\":\"esp\"},{\"mac\":\"de:ad:00\",\"name\":\"phone\"}]}}"), router.getDevId()));
        assertEquals("deviceListEvent", emitted.get(0));
        // The known MAC is named Lamp, type "0"; the unknown keeps its reported name, type "1".
        ReadableArray devices = ((ReadableMap) emitted.get(1)).getArray("data");
        assertEquals("Lamp", devices.getMap(0).getString("name"));
        assertEquals("0", devices.getMap(0).getString("type"));
        assertEquals("phone", devices.getMap(1).getString("name"));
        assertEquals("1", devices.getMap(1).getString("type"));
        cloud.endSession();
    }

    @Test
    public void pickerViewShowsTheItemsAndTellsJsWhereTheWheelSettled() {
        TRCTPicker manager = (TRCTPicker) views.get("TYRCTPicker");
        LoopView wheel = manager.createView(3, themed(), null, null, null);
        manager.setItems(wheel, JavaOnlyArray.of("Low", "Mid", "High"));
        // Loop off, start at index 1.
        manager.setLoop(wheel, false);
        manager.setSelectedIndex(wheel, 1);
        // the user drags the wheel far upwards
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(2, wheel.getSelectedItem());
        // Index 0 is the view tag, 1 the event name, 2 the map.
        assertEquals("topChange", emitted.get(1));
        assertEquals(2, ((ReadableMap) emitted.get(2)).getInt("newIndex"));
    }

    /** A view's context whose JS modules are the host's. */
    private ThemedReactContext themed() {
        // Views made with this context emit through the shared context's JS proxies, and their
        // instance check follows bridgeActive.
        return new ThemedReactContext(context, app) {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                return context.getJSModule(jsInterface);
            }

            @Override
            public boolean hasActiveReactInstance() {
                return context.hasActiveReactInstance();
            }
        };
    }

    @Test
    public void publicBeaconModuleKeepsTheFenceSettingsAndScans() {
        TRCTPublicBLEBeaconManager beacon = (TRCTPublicBLEBeaconManager) modules.get("TYRCTPublicBLEBeaconManager");
        List<Object> got = new ArrayList<>();
        // rssi -60 with the leave notice on; idle lets the write finish before it is read.
        beacon.writeBeaconFenceConfig(JavaOnlyMap.of("devId", "tag1", "beaconFenceRssi", -60, "isOpenNotifyWhenLeaveBeaconFence", true),
                args -> got.add(args[0]), args -> got.add("failed"));
        idle();
        // The read answers -60.
        beacon.readBeaconFenceConfig("tag1", args -> got.add(((ReadableMap) args[0]).getInt("beaconFenceRssi")), args -> got.add("failed"));
        beacon.startBLEScanBeacon("tag1", args -> got.add(args[0]), args -> got.add("failed"));
        beacon.stopBLEScanBeacon("tag1", args -> got.add(args[0]), args -> got.add("failed"));
        assertEquals(List.of(true, -60, true, true), got);
    }

    @Test
    public void sensorsDbModuleStoresReadingsAndReadsThemBackByTime() throws Exception {
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        TRCTSensorsDBManager sensors = (TRCTSensorsDBManager) modules.get("TYRCTSensorsDBManager");
        List<Object> got = new CopyOnWriteArrayList<>();
        // 1.7 × 10^12 ms as a double, as JS numbers arrive.
        double at = 1_700_000_000_000d;
        sensors.insertData("thermo.db", JavaOnlyArray.of(JavaOnlyMap.of("dpId", 1, "value", 21.5, "timestamp", at)), args -> got.add(args[0]));
        awaitCalls(got, 1);
        // A window of 1000 ms either side.
        sensors.queryData("thermo.db", JavaOnlyMap.of("startTime", at - 1000, "endTime", at + 1000), args -> got.add(args[0]));
        awaitCalls(got, 2);
        assertEquals(true, got.get(0));
        // Rows come grouped; this is the first group's first reading.
        ReadableMap reading = ((ReadableArray) got.get(1)).getArray(0).getMap(0);
        // The timestamp comes back as a string without a decimal point.
        assertEquals("1700000000000", reading.getString("timestamp"));
        assertEquals(21.5, reading.getDouble("value"), 0.001);
    }

    /** Without a screen to open the sensors' database on, clearing and reading it answer JS with false. */
    @Test
    public void sensorsDbModuleAnswersFalseWithoutAScreenToOpenItsDatabase() {
        TRCTSensorsDBManager sensors = (TRCTSensorsDBManager) modules.get("TYRCTSensorsDBManager");
        List<Object> got = new ArrayList<>();
        // No activity is resumed.
        sensors.clearData("thermo.db", args -> got.add(args[0]));
        sensors.queryData("thermo.db", JavaOnlyMap.of("startTime", 0, "endTime", 0), args -> got.add(args[0]));
        assertEquals(List.of(false, false), got);
    }

    /** Runs the main looper until the module's background work has answered n times. */
    @Test
    public void transferModuleSendsTheSweepersMapFromItsP2PAlbumAndItsTransferData() throws Exception {
        LocalCloud cloud = LocalCloud.get(app);
        DeviceBean robot = cloud.bindDevice(signInWithHome(cloud).getHomeId(), 0, "Robot", "pS", 1);
        // The album directory for the robot and the sweeper type.
        File album = ThingP2pFileTransManager.albumDir(robot.getDevId(), "ipc_sweeper_robot");
        album.mkdirs();
        // map.bin holds 0x01 0xAB; the stream file holds 0x02.
        Files.write(new File(album, "map.bin").toPath(), new byte[]{0x01, (byte) 0xAB});
        Files.write(new File(album, "cleanPath.stream").toPath(), new byte[]{0x02});
        bridgeActive = true;
        // The device id reaches the module through the resumed activity.
        context.onHostResume(Robolectric.buildActivity(Activity.class, new Intent().putExtra("devId", robot.getDevId())).setup().get());
        TRCTTransferManager transfer = (TRCTTransferManager) modules.get("TYRCTTransferManager");
        List<Object> got = new ArrayList<>();
        transfer.initP2PSDK(robot.getDevId());
        // awaitCalls then waits for the connect answer.
        transfer.connectDeviceByP2P(robot.getDevId(), new PromiseImpl(args -> got.add("connected"), args -> got.add(args[0])));
        awaitCalls(got, 1);
        // Type 0, a one-time download; the promise is not expected to settle.
        transfer.startObserverSweeperDataByP2P(robot.getDevId(), 0, new PromiseImpl(args -> got.add("?"), args -> got.add(args[0])));
        // Polls up to 500 times, idling and sleeping 10 ms.
        for (int i = 0; i < 500 && !emitted.contains("onMapDataReceiveByP2P"); i++) {
            idle();
            Thread.sleep(10);
        }
        // the map file of a one-time download, not the stream
        ReadableMap map = (ReadableMap) emitted.get(emitted.indexOf("onMapDataReceiveByP2P") + 1);
        assertEquals(List.of("connected"), got);
        assertEquals(0, map.getInt("type"));
        // The map file's bytes 0x01 0xAB reach JS as "01ab".
        assertEquals("01ab", map.getString("data"));
        transfer.deInitP2PSDK(robot.getDevId());
        // the transfer channel: connected, subscribed to the panel's device, its data to JS as hex
        transfer.startConnect();
        transfer.subscribeDevice();
        // 0x0A 0xFF sent on the channel reach JS as "0aff".
        assertTrue(MapTransfer.get().send(robot.getDevId(), new byte[]{0x0A, (byte) 0xFF}));
        assertEquals(true, ((ReadableMap) emitted.get(emitted.indexOf("transferState") + 1)).getBoolean("state"));
        assertEquals("0aff", ((ReadableMap) emitted.get(emitted.indexOf("transferData") + 1)).getString("data"));
        // After the instance is destroyed, send answers false.
        transfer.onCatalystInstanceDestroy();
        assertFalse(MapTransfer.get().send(robot.getDevId(), new byte[]{1}));
        cloud.endSession();
    }

    /**
     * Up to 500 rounds of idle plus 10 ms, about 5 s; it returns quietly if n is not reached,
     * leaving the next assertion to fail.
     */
    private static void awaitCalls(List<Object> got, int n) throws InterruptedException {
        for (int i = 0; i < 500 && got.size() < n; i++) {
            idle();
            Thread.sleep(10);
        }
    }

    /** Registers and signs in rn@example.com and creates the home "Flat" on the stand-in cloud. */
    private HomeBean signInWithHome(LocalCloud cloud) {
        // Sends a code, registers with it, creates the home; each step is idled.
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName("rn@example.com", "", "1", 1, new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        // The code is read back from the cloud's record of the last one sent.
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", "rn@example.com", "secret1",
                cloud.lastCode("rn@example.com", 1), new IRegisterCallback() {
                    @Override
                    public void onSuccess(User user) {
                    }

                    @Override
                    public void onError(String code, String error) {
                    }
                });
        idle();
        HomeBean[] home = new HomeBean[1];
        // Home "Flat" with one room "Hall" and zero coordinates.
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0, 0, "", Arrays.asList("Hall"), new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                home[0] = bean;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        idle();
        // null if home creation did not call onSuccess.
        return home[0];
    }

    /** The app's statistics, empty, keeping only the one event the track control allows. */
    private void statisticsTracking(String allowed) {
        // Initialises the stats SDK, then sets its track control.
        com.calverex.smart.event.stat.ThingStatSdk.getInstance().init(app);
        com.calverex.smart.event.stat.ThingStatSdk.getInstance().setTrackControl(new com.calverex.smart.statsdkapi.api.EventControlFilter() {
            @Override
            public boolean beAllowed(String eventID) {
                // Only the given event id passes.
                return allowed.equals(eventID);
            }

            @Override
            public boolean isInstantEvent(String eventID) {
                // No event is instant.
                return false;
            }
        });
        // Clears stored logs so polling sees only this test's.
        com.calverex.smart.encrypteddb.set.LogSetSync.deleteAll();
    }

    private static void idle() {
        // Runs tasks already due without moving the clock; idleFor does that.
        shadowOf(Looper.getMainLooper()).idle();
    }
    @Test
    public void exceptionsManagerPostsAFatalJsErrorWithThePanelsRequiredId() throws Exception {
        Bundle extra = new Bundle();
        // Required id "req-7".
        extra.putString("panel_required_id", "req-7");
        ReactApplicationContext panel = panelContext(extra);
        // Modules from this panel, so they see the extras.
        ExceptionsManager exceptions = (ExceptionsManager) panelModules(panel).get("ExceptionsManager");
        panel.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        CrashListener subscriber = new CrashListener();
        ThingSdk.getEventBus().register(subscriber);
        // A soft exception, then a fatal one; only the fatal is posted.
        exceptions.reportSoftException("soft", JavaOnlyArray.of(JavaOnlyMap.of("methodName", "render", "file", "main/12.js", "lineNumber", 3)), 1);
        exceptions.reportFatalException("TypeError", JavaOnlyArray.of(JavaOnlyMap.of("methodName", "render", "file", "main/12.js", "lineNumber", 3)), 2);
        shadowOf(Looper.getMainLooper()).idle();
        ThingSdk.getEventBus().unregister(subscriber);
        assertEquals(1, subscriber.crashes.size());
        RNCrashEventModel crash = subscriber.crashes.get(0);
        // errorMsg, type "JS", and requiredId from the extras.
        assertEquals(List.of("TypeError", "JS", "req-7"), List.of(crash.errorMsg, crash.type, crash.requiredId));
    }

    public static class CrashListener {
        /**
         * Crashes in arrival order.
         */
        final List<RNCrashEventModel> crashes = new ArrayList<>();

        public void onEvent(RNCrashEventModel model) {
            crashes.add(model);
        }
    }

    public static class OrientationListener {
        /**
         * Orientations in arrival order.
         */
        final List<Integer> orientations = new ArrayList<>();

        public void onEvent(PanelOrientationEventModel model) {
            orientations.add(model.orientation);
        }
    }

    @Test
    public void orientationManagerTurnsThePhonesPanelAndTellsAPadsHost() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        TRCTOrientationManager phone = (TRCTOrientationManager) modules.get("TYRCTOrientationManager");
        // landscape-left is read back as is.
        phone.lockOrientation("landscape-left");
        List<Object> got = new ArrayList<>();
        phone.getPanelOrientation(args -> got.add(args[0]));

        Bundle extra = new Bundle();
        // isPad marks this context as a pad's host.
        extra.putBoolean("isPad", true);
        TRCTOrientationManager pad = (TRCTOrientationManager) panelModules(panelContext(extra)).get("TYRCTOrientationManager");
        OrientationListener subscriber = new OrientationListener();
        ThingBaseSdk.getEventBus().register(subscriber);
        // landscape-right is posted as orientation 1 on the bus.
        pad.lockOrientation("landscape-right");
        ThingBaseSdk.getEventBus().unregister(subscriber);
        got.addAll(subscriber.orientations);
        assertEquals(List.of("landscape-left", 1), got);
    }

    @Test
    public void pbtBridgeCallsAUniversalPluginForThePanelsDevice() throws Exception {
        // gw1 at node 01 and lamp1 at node 0a, both in mesh1.
        for (String[] node : new String[][]{{"gw1", "01"}, {"lamp1", "0a"}}) {
            DeviceBean device = new DeviceBean();
            device.devId = node[0];
            device.meshId = "mesh1";
            device.nodeId = node[1];
            ThingHomeSdk.getStore().putDevice(device);
        }
        Bundle extra = new Bundle();
        extra.putString("devId", "gw1");
        ReactApplicationContext panel = panelContext(extra);
        TRCTPBTBridgeManager bridge = (TRCTPBTBridgeManager) panelModules(panel).get("TYRCTPBTBridgeManager");
        panel.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        List<Object> got = new ArrayList<>();
        // The request's nodeId "10" finds lamp1, whose nodeId is "0a", the same number in
        // hexadecimal.
        bridge.universalApi("TUNIMeshManager", "getMeshDeviceId",
                "{\"className\":\"com.calverex.smart.plugin.tunimeshmanager.bean.NodeParams\",\"data\":{\"deviceId\":\"gw1\",\"nodeId\":\"10\"}}",
                args -> got.add(JSON.parseObject((String) args[0]).getJSONObject("data").getString("deviceId")), args -> got.add(args[0]));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("lamp1"), got);
    }
    @Test
    public void navManagerHandsAnotherPanelsBroadcastToTheRegisteredPanel() {
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        TRCTNavManager listener = (TRCTNavManager) modules.get("TYRCTNavManager");
        // Listens on "lights".
        listener.broadcastReceiverRegister("lights");
        TRCTNavManager other = (TRCTNavManager) panelModules(panelContext(null)).get("TYRCTNavManager");
        // Another context's module broadcasts; "fans" has no listener.
        other.broadcastMessage("lights", JavaOnlyMap.of("on", true));
        other.broadcastMessage("fans", JavaOnlyMap.of("on", false));
        shadowOf(Looper.getMainLooper()).idle();
        listener.onHostDestroy();
        // Only 2 items: one name and one map.
        assertEquals(2, emitted.size());
        assertEquals("receiveBroadcast", emitted.get(0));
        assertTrue(((ReadableMap) emitted.get(1)).getBoolean("on"));
    }

    /** The home module tells JS of a member the family bundle added while JS listens, and of nothing after. */
    @Test
    public void homeModuleTellsJsOfAMemberAddedWhileSubscribed() {
        com.calverex.smart.rnplugin.trcthomemanager.TRCTHomeManager home =
                (com.calverex.smart.rnplugin.trcthomemanager.TRCTHomeManager) modules.get("TYRCTHomeManager");
        home.subscribeHomeManagerData();
        // A member event with home 7.
        com.calverex.smart.family.base.utils.MemberEventUtils.sendAddMemberEvent(7L, "Ann", 1, 3L, "", "ann@example.com");
        idle();
        // After unsubscribing, the second event must not reach JS.
        home.unsubscribeHomeManagerData();
        com.calverex.smart.family.base.utils.MemberEventUtils.sendAddMemberEvent(7L, "Bob", 1, 4L, "", "bob@example.com");
        idle();
        ReadableMap added = (ReadableMap) emitted.get(emitted.indexOf("addMemberHandler") + 1);
        // The home id comes back as the string "7".
        assertEquals("7", added.getString("homeId"));
        assertEquals("Ann", added.getString("nickName"));
        assertEquals(1, java.util.Collections.frequency(emitted, "addMemberHandler"));
    }

    /** The APM event module hands a panel's event to the app's statistics, its whole numbers as integers and its lists as lists. */
    @Test
    public void apmEventModuleStoresAPanelsEventInTheStatistics() throws Exception {
        // Allows only panel_open.
        statisticsTracking("panel_open");
        ((com.calverex.smart.rnplugin.trctapmeventmanager.TRCTAPMEventManager) modules.get("TYRCTAPMEventManager"))
                .event("panel_open", JavaOnlyMap.of("devId", "d1", "count", 2.0, "tags", JavaOnlyArray.of("a")));
        String stored = null;
        // Polls up to 100 × 50 ms, keeping the last log of each pass.
        for (int i = 0; i < 100 && stored == null; i++) {
            Thread.sleep(50);
            for (com.calverex.smart.encrypteddb.bean.LogBean bean : com.calverex.smart.encrypteddb.set.LogSetSync.findAll()) {
                stored = bean.getLog();
            }
        }
        // count 2.0 is stored as 2, and tags as a list.
        assertTrue(stored, stored.contains("\"eventTag\":\"panel_open\"") && stored.contains("\"count\":2,")
                && stored.contains("\"tags\":[\"a\"]"));
    }

    /** The accelerometer module of the sensors package says whether the phone has the sensor and hands its readings to JS once started. */
    @Test
    public void accelerometerModuleHandsThePhonesReadingsToJs() {
        android.hardware.SensorManager manager = (android.hardware.SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        org.robolectric.shadows.ShadowSensorManager sensors = shadowOf(manager);
        // Adds an accelerometer to the shadow sensor manager.
        sensors.addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        com.calverex.smart.rnplugin.trctsensorsmanager.TRCTSensorsManager accelerometer =
                (com.calverex.smart.rnplugin.trctsensorsmanager.TRCTSensorsManager) modules.get("TYRCTAccelerometerManager");
        // initialize runs before isAvailable.
        accelerometer.initialize();
        List<Object> got = new ArrayList<>();
        accelerometer.isAvailable(new PromiseImpl(args -> got.add(args[0]), args -> got.add("rejected")));
        accelerometer.startUpdates();
        // Values 1, 2 and 9.5.
        sensors.sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{1f, 2f, 9.5f}).build());
        idle();
        // Resolves with the sensor's name.
        assertEquals(List.of("TYRCTAccelerometerManager"), got);
        ReadableMap reading = (ReadableMap) emitted.get(emitted.indexOf("onSensorData") + 1);
        assertEquals(9.5, reading.getDouble("z"), 0.001);
        assertEquals("TYRCTAccelerometerManager", reading.getString("sensorName"));
    }

    /** The Zigbee event module tells JS of a gateway's changed config while subscribed, and of nothing once its host is gone. */
    @Test
    public void zigbeeEventModuleTellsJsOfAConfigChangeUntilTheHostIsDestroyed() {
        com.calverex.smart.rnplugin.trctzigbeeeventmanager.TRCTZigbeeEventManager zigbee =
                (com.calverex.smart.rnplugin.trctzigbeeeventmanager.TRCTZigbeeEventManager) modules.get("TYRCTZigbeeEventManager");
        zigbee.initialize();
        // Subscribes before the first post.
        zigbee.subscribeZigbeeConfigData();
        com.calverex.smart.android.base.ThingSmartSdk.getEventBus().post(new com.calverex.smart.panel.base.event.ZigbeeConfigData());
        // Host destroyed; the second post must not produce an event.
        context.onHostDestroy();
        com.calverex.smart.android.base.ThingSmartSdk.getEventBus().post(new com.calverex.smart.panel.base.event.ZigbeeConfigData());
        idle();
        assertEquals(1, java.util.Collections.frequency(emitted, "zigbeeConfigDataChange"));
    }

    /** The APM track module hands a panel's linked event (begun, tracked and ended under one sequence) to the app's statistics. */
    @Test
    public void apmTrackModuleStoresAPanelsLinkedEvent() throws Exception {
        statisticsTracking("panel_load");
        com.calverex.smart.rnplugin.trctapmtrackmanager.TRCTAPMTrackManager track =
                (com.calverex.smart.rnplugin.trctapmtrackmanager.TRCTAPMTrackManager) panelModules(panelContext(null)).get("TYRCTAPMTrackManager");
        // All three calls share "seq1".
        track.beginEvent("panel_load", JavaOnlyMap.of("devId", "d1"), JavaOnlyMap.of(), "seq1");
        track.trackEvent("panel_load", JavaOnlyMap.of("step", 2.0), JavaOnlyMap.of(), "seq1");
        track.endEvent("panel_load", JavaOnlyMap.of("cost", 1.5), JavaOnlyMap.of(), "seq1");
        StringBuilder stored = new StringBuilder();
        // Polls up to 100 × 50 ms.
        for (int i = 0; i < 100 && stored.length() == 0; i++) {
            Thread.sleep(50);
            for (com.calverex.smart.encrypteddb.bean.LogBean bean : com.calverex.smart.encrypteddb.set.LogSetSync.findAll()) {
                stored.append(bean.getLog());
            }
        }
        assertTrue(stored.toString(), stored.toString().contains("panel_load"));
    }

    /** The mesh panel module multicasts dps to the mesh through the first home device whose category its pcc filter takes ("1F01" takes any 01 light), and says when none does. */
    @Test
    public void meshPanelModuleMulticastsThroughADeviceOfTheFilteredCategory() {
        LocalCloud cloud = LocalCloud.get(app);
        HomeBean home = signInWithHome(cloud);
        String[] meshId = new String[1];
        ((com.calverex.smart.home.sdk.cloud.CloudHome) ThingHomeSdk.newHomeInstance(home.getHomeId())).createSigMesh(
                new IThingResultCallback<com.calverex.smart.sdk.bean.SigMeshBean>() {
                    @Override
                    public void onSuccess(com.calverex.smart.sdk.bean.SigMeshBean mesh) {
                        // The mesh id comes back through the callback.
                        meshId[0] = mesh.getMeshId();
                    }

                    @Override
                    public void onError(String code, String error) {
                    }
                });
        // Runs the posted creation.
        idle();
        DeviceBean light = cloud.bindDevice(home.getHomeId(), 0, "Light", "pMesh", 1);
        // The mesh id is set on the bound device and saved.
        light.meshId = meshId[0];
        cloud.save();
        ThingWrapper.registerService(AbsRelationService.class, new RelationServiceManager());
        FamilyManagerService family = new FamilyManagerService();
        family.attachBaseContext(app);
        family.onCreate();
        ThingWrapper.registerService(AbsFamilyService.class, family);
        family.requestCurrentFamilyInfo((id, name) -> { }, true);
        idle();
        // the light's product is a SIG mesh light (pcc 1201)
        for (DeviceBean cached : ThingHomeSdk.getDataInstance().getHomeDeviceList(home.getHomeId())) {
            com.calverex.smart.sdk.bean.ProductBean product = cached.getProductBean();
            // Sets 1201 on each cached device's product.
            product.setMeshCategory("1201");
            cached.setProductBean(product);
        }
        Intent panel = new Intent().putExtra("devId", light.getDevId());
        context.onHostResume(Robolectric.buildActivity(Activity.class, panel).setup().get());

        com.calverex.smart.rnplugin.trctmeshpanelmanager.TRCTMeshPanelManager mesh =
                (com.calverex.smart.rnplugin.trctmeshpanelmanager.TRCTMeshPanelManager) modules.get("TYRCTMeshPanelManager");
        List<Object> got = new ArrayList<>();
        // With 0301 and 1F01, a device is found and the failure comes from its mesh; with 0301
        // alone, none is found.
        mesh.sigMeshMultiDpDataPublish(JavaOnlyMap.of("localId", "0001", "dps", JavaOnlyMap.of("1", true), "pcc", "0301,1F01"),
                args -> got.add("sent"), args -> got.add(((ReadableMap) args[0]).toHashMap().toString()));
        mesh.sigMeshMultiDpDataPublish(JavaOnlyMap.of("localId", "0001", "dps", JavaOnlyMap.of("1", true), "pcc", "0301"),
                args -> got.add("sent"), args -> got.add(((ReadableMap) args[0]).toHashMap().toString()));
        idle();
        assertEquals(2, got.size());
        // the stand-in's mesh has no radio: the multicast reached it and failed there
        assertTrue(got.get(0).toString(), got.get(0).toString().contains("no mesh network " + meshId[0]));
        // The pcc matches no device.
        assertTrue(got.get(1).toString(), got.get(1).toString().contains("pcc is not exist"));
        family.onLogout();
        cloud.endSession();
    }

    /** The charts view syncs a sensor's cloud and device history when JS sets it up and tells JS the sync ended with both. */
    @Test
    public void chartsViewSyncsTheSensorsHistoryAndTellsJs() throws Exception {
        // Bluetooth adapter enabled.
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().enable();
        DeviceBean sensor = new DeviceBean();
        sensor.devId = "th-rn";
        sensor.name = "Sensor";
        sensor.schema = "[{\"id\":1,\"code\":\"temp_current\",\"property\":{\"scale\":1}}]";
        sensor.communications.add(CommunicationEnum.BLE);
        ((ThingHomeSdk.DeviceStore) ThingHomeSdk.getDataInstance()).putDevice(sensor);
        long minute = 60_000L;
        // now floored to the minute, e.g. 125 000 ms becomes 120 000.
        long now = System.currentTimeMillis() / minute * minute;
        // A cloud reading 40 minutes earlier.
        com.calverex.smart.android.network.SenseDataCloud.report("th-rn", "temp_current", now - 40 * minute, "20.0");
        // A device record 20 minutes earlier, in seconds.
        ThingOSBLE.manager().storeRecord("th-rn", "{\"1\":215}", (now - 20 * minute) / 1000);

        com.calverex.smart.rnplugin.trctchartsmanager.TRCTChartsManager manager =
                (com.calverex.smart.rnplugin.trctchartsmanager.TRCTChartsManager) views.get("TYRCTCharts");
        com.calverex.sensor.charts.view.ThingChartsView chart = manager.createView(8, themed(), null, null, null);
        // splitTime 1, chartType 0.
        manager.setInitChart(chart, JavaOnlyMap.of("splitTime", 1, "devId", "th-rn", "chartType", 0));
        int at = -1;
        // Polls up to 600 × 50 ms.
        for (int i = 0; i < 600 && at < 0; i++) {
            Thread.sleep(50);
            idle();
            at = emitted.indexOf("onSyncDataStatusChanged");
        }
        assertTrue(emitted.toString(), at > 0);
        // isFullData must be true.
        assertTrue(((ReadableMap) emitted.get(at + 1)).getBoolean("isFullData"));
        // Leaves the chart.
        manager.setExit(chart, true);
    }

    /** The laser module hands JS the panel robot's uploads on the data channel (not another robot's) and finds its latest map in the robot's cloud bucket. */
    @Test
    public void laserModuleFollowsTheRobotsUploadsAndFindsItsLatestMapInTheCloud() throws Exception {
        // Two robots in the store.
        for (String id : new String[]{"robot1", "robot2"}) {
            DeviceBean robot = new DeviceBean();
            robot.devId = id;
            robot.name = "Robot";
            ((ThingHomeSdk.DeviceStore) ThingHomeSdk.getDataInstance()).putDevice(robot);
        }
        context.onHostResume(Robolectric.buildActivity(Activity.class, new Intent().putExtra("devId", "robot1")).setup().get());
        com.calverex.smart.rnplugin.trctlasermanager.TRCTLaserManager laser =
                (com.calverex.smart.rnplugin.trctlasermanager.TRCTLaserManager) modules.get("TYRCTLaserManager");
        com.calverex.smart.home.sdk.cloud.SweeperCloud cloud = (com.calverex.smart.home.sdk.cloud.SweeperCloud)
                PluginManager.service(com.calverex.smart.interior.api.IThingSweeperPlugin.class);
        // Set after the module is made; the check reads it live.
        bridgeActive = true;
        laser.startConnectSweeperDataChannel();
        // Uploads for both robots.
        cloud.upload("robot1", com.calverex.smart.home.sdk.cloud.SweeperCloud.TYPE_MAP, "map/1.bin", new byte[]{1, 2, 3});
        cloud.upload("robot2", com.calverex.smart.home.sdk.cloud.SweeperCloud.TYPE_MAP, "map/2.bin", new byte[]{4});
        laser.stopConnectSweeperDataChannel();
        idle();
        // Exactly one event, for the panel's robot.
        assertEquals(1, java.util.Collections.frequency(emitted, "laserMqttEventData"));
        assertEquals("map/1.bin", ((ReadableMap) emitted.get(emitted.indexOf("laserMqttEventData") + 1)).getString("mapPath"));

        List<Object> got = new ArrayList<>();
        // The config answer is kept as got[0].
        laser.updateCloudConfig("robot1", args -> got.add(args[0]), args -> got.add("failed"));
        laser.getSweeperCurrentPath("robot1", args -> got.add(((ReadableMap) args[0]).getString("mapPath")), args -> got.add("failed"));
        // Uses got[0] and got[1] as the bucket and path.
        laser.getCloudFileUrl((String) got.get(0), (String) got.get(1), args -> got.add(args[0]), args -> got.add("failed"));
        // "vacuum" is unknown.
        laser.updateCloudConfig("vacuum", args -> got.add(args[0]), args -> got.add("unknown"));
        assertEquals(4, got.size());
        assertEquals("unknown", got.get(3));
        // The file URL's bytes must be 1, 2, 3.
        assertTrue(java.util.Arrays.equals(new byte[]{1, 2, 3},
                Files.readAllBytes(new File(java.net.URI.create((String) got.get(2))).toPath())));
    }

    /** The JS bundle loader downloads a panel's bundle, checks its MD5 and unpacks it among the panels' bundles; a bundle whose MD5 differs is refused. */
    @Test
    public void jsBundleLoaderUnpacksACheckedBundleAndRefusesAnotherMd5() throws Exception {
        java.io.ByteArrayOutputStream packed = new java.io.ByteArrayOutputStream();
        // A gzipped tar archive.
        try (org.apache.tools.tar.TarOutputStream tar = new org.apache.tools.tar.TarOutputStream(new java.util.zip.GZIPOutputStream(packed))) {
            byte[] script = "AppRegistry.registerComponent('main')".getBytes(StandardCharsets.UTF_8);
            org.apache.tools.tar.TarEntry entry = new org.apache.tools.tar.TarEntry("main.jsbundle");
            // The size goes into the tar header before the entry is added.
            entry.setSize(script.length);
            tar.putNextEntry(entry);
            tar.write(script);
            tar.closeEntry();
        }
        byte[] bundle = packed.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, bundle.length);
            exchange.getResponseBody().write(bundle);
            exchange.close();
        });
        server.start();
        File local = new File(app.getCacheDir(), "expected.tar.gz");
        Files.write(local.toPath(), bundle);
        // MD5 of the same bytes, in base64.
        String md5 = com.calverex.smart.android.common.utils.MD5Util.md5AsBase64(local);
        // the phone has room for the download
        org.robolectric.shadows.ShadowStatFs.registerStats(new File(com.calverex.stencil.utils.ThingRCTFileUtil.RNUIStoragePath("tmp/")), 100_000, 100_000, 100_000);

        com.calverex.smart.rnplugin.trctjsbundleloadermanager.TRCTJSBundleLoaderManager loader =
                (com.calverex.smart.rnplugin.trctjsbundleloadermanager.TRCTJSBundleLoaderManager) modules.get("TYRCTJSBundleLoaderManager");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        List<Object> got = new CopyOnWriteArrayList<>();
        // The wrong MD5 first; its answer is awaited before the correct one.
        loader.loadJsBundle(JavaOnlyMap.of("code", "badpanel", "version", "1.0", "url", url + "bad.tar.gz", "md5", "wrong"),
                args -> got.add(args[0]), args -> got.add(args[0]));
        awaitCalls(got, 1);
        loader.loadJsBundle(JavaOnlyMap.of("code", "lamppanel", "version", "1.0", "url", url + "lamp.tar.gz", "md5", md5),
                args -> got.add(args[0]), args -> got.add(args[0]));
        awaitCalls(got, 2);
        server.stop(0);
        // Failure, then success.
        assertEquals(List.of("failure", "success"), got);
        // unpacked where the panel's bundles are kept (loading it needs the JS engine, which the host here does not run)
        File main = new File(com.calverex.stencil.utils.ThingRCTFileUtil.RNUIStartPath(com.calverex.stencil.utils.ThingRCTFileUtil.RNUIStoragePath()
                + File.separator + com.calverex.stencil.utils.ThingRCTFileUtil.generateRNFileDirName("lamppanel", "1.0", "")));
        // The unpacked script must match.
        assertEquals("AppRegistry.registerComponent('main')", new String(Files.readAllBytes(main.toPath()), StandardCharsets.UTF_8));
    }

    /** A downloaded bundle that matches its MD5 but cannot be unpacked is reported failed, not loaded. */
    @Test
    public void jsBundleLoaderReportsABundleThatCannotBeUnpacked() throws Exception {
        // Bytes that are not a tar archive.
        byte[] broken = "not a packed bundle".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, broken.length);
            exchange.getResponseBody().write(broken);
            exchange.close();
        });
        server.start();
        File local = new File(app.getCacheDir(), "broken.tar.gz");
        Files.write(local.toPath(), broken);
        // The MD5 matches, so the checksum passes and only unpacking fails.
        String md5 = com.calverex.smart.android.common.utils.MD5Util.md5AsBase64(local);
        org.robolectric.shadows.ShadowStatFs.registerStats(new File(com.calverex.stencil.utils.ThingRCTFileUtil.RNUIStoragePath("tmp/")), 100_000, 100_000, 100_000);

        List<Object> got = new CopyOnWriteArrayList<>();
        ((com.calverex.smart.rnplugin.trctjsbundleloadermanager.TRCTJSBundleLoaderManager) modules.get("TYRCTJSBundleLoaderManager"))
                .loadJsBundle(JavaOnlyMap.of("code", "brokenpanel", "version", "1.0", "md5", md5,
                        "url", "http://127.0.0.1:" + server.getAddress().getPort() + "/broken.tar.gz"), args -> got.add(args[0]), args -> got.add(args[0]));
        awaitCalls(got, 1);
        server.stop(0);
        // Failure.
        assertEquals(List.of("failure"), got);
    }

    @Test
    public void viewShotModuleReleasesOnlyItsCapturesInTheCache() throws Exception {
        com.calverex.smart.rnplugin.rnviewshot.RNViewShot shot = (com.calverex.smart.rnplugin.rnviewshot.RNViewShot) modules.get("RNViewShot");
        // A capture file in the cache directory.
        File capture = File.createTempFile("ReactNative-snapshot-image", ".png", app.getCacheDir());
        File photo = new File(app.getFilesDir(), "photo.png");
        assertTrue(photo.createNewFile());
        // Releases both files.
        shot.releaseCapture(Uri.fromFile(capture).toString());
        shot.releaseCapture(Uri.fromFile(photo).toString());
        assertFalse(capture.exists());
        assertTrue(photo.exists());
        // a capture runs as a block on React Native's UI manager, which only a running JS instance has
        List<Object> got = new ArrayList<>();
        // captureScreen must reject with E_UNABLE_TO_SNAPSHOT.
        shot.captureScreen(JavaOnlyMap.of("format", "png", "quality", 1.0, "result", "tmpfile", "snapshotContentContainer", false),
                (com.facebook.react.bridge.Promise) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{com.facebook.react.bridge.Promise.class}, (proxy, method, args) -> got.add(method.getName() + " " + args[0])));
        assertEquals(List.of("reject E_UNABLE_TO_SNAPSHOT"), got);
    }

    /** A view manager of the camera package that the React Native host adds for a camera panel. */
    private <T extends ViewManager> T cameraPackageView(Class<T> type) {
        // The camera package, found through its caller service.
        ReactPackage cameraPackage = MicroContext.<com.calverex.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService>findServiceByInterface(
                com.calverex.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService.class.getName()).createCameraRCTPackage();
        // The first view manager of the type; get throws NoSuchElementException if none.
        return type.cast(cameraPackage.createViewManagers(context).stream().filter(type::isInstance).findFirst().get());
    }

    /** The camera panel's player view (the camera package the host adds for a camera) tells JS of a tap on the video. */
    @Test
    public void cameraPlayerViewTellsJsOfATapOnTheVideo() {
        // Bridge on before the view is made.
        bridgeActive = true;
        android.view.View video = cameraPackageView(com.calverex.smart.rnplugin.trctthingcameraplayer.TRCTThingCameraPlayer.class)
                .createView(11, themed(), null, null, null);
        // A tap on the view.
        video.performClick();
        assertTrue(emitted.toString(), emitted.contains("didTapVideoView"));
    }

    /** The camera panel's live view gets the device's video view, and JS is told once it shows the preview. */
    @Test
    public void cameraLiveViewShowsTheDevicesVideoAndTellsJsOfThePreview() throws Exception {
        // A camera device with "[]".
        DeviceBean camera = com.calverex.smart.ipc.CameraCloudFixture.camera("Porch", "[]");
        bridgeActive = true;
        com.calverex.smart.rnplugin.trctcameraplayer.TRCTCameraPlayer player =
                cameraPackageView(com.calverex.smart.rnplugin.trctcameraplayer.TRCTCameraPlayer.class);
        com.calverex.smart.camera.middleware.widget.ThingCameraView video =
                player.createView(12, themed(), null, null, null);
        // Attaches the view to a page.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(video);
        player.setDevId(video, camera.getDevId());
        shadowOf(Looper.getMainLooper()).idle();
        // Action 2.
        player.setAction(video, 2);
        assertNotNull(video.createdView());
        int at = emitted.indexOf("topChange");
        assertTrue(emitted.toString(), at > 0);
        // The map after topChange has key "preview".
        assertEquals("preview", ((ReadableMap) emitted.get(at + 1)).getString("key"));
    }

    /** A live view taken off the screen and put back still pauses with the panel. */
    @Test
    public void cameraLiveViewPutBackOnTheScreenStillPausesWithThePanel() {
        com.calverex.smart.rnplugin.trctcameraplayer.TRCTCameraPlayer player =
                cameraPackageView(com.calverex.smart.rnplugin.trctcameraplayer.TRCTCameraPlayer.class);
        com.calverex.smart.camera.middleware.widget.ThingCameraView video =
                player.createView(13, themed(), null, null, null);
        // Attaches the view to a page.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(video);
        android.view.ViewGroup screen = (android.view.ViewGroup) video.getParent();
        // Removes the view, then adds it back.
        screen.removeView(video);
        screen.addView(video);
        // Pauses the host; the view must pause with it.
        context.onHostPause();
        assertTrue(video.isPaused());
    }
}
