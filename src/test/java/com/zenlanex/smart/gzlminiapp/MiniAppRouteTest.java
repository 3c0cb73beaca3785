/*
 * Robolectric tests of how mini programs are launched and served: publishing packages to the local
 * cloud and opening them by app id, entrance code or the addMiniApp route. They then exercise the
 * service bridge, the RN bridge, the cache, tracking and the help-centre redirect. Most tests go
 * through the same path. tgz packs files, publishedMiniProgram initialises the app and publishes,
 * openedPage polls until a GZLActivity starts, and runtimeOf finds the launched program's V8
 * runtime. bridgeAnswer or programAnswers then call into the bridge and pump the main looper until
 * answers arrive. Tests that swap in a service through redirect turn redirect off in finally, so
 * later tests get the normal services.
 */
package com.zenlanex.smart.gzlminiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.user.api.UserCommonPlugin;
import com.calverex.smart.android.network.MiniProgramCloud;
import com.calverex.smart.android.tangram.local.LocalTangram;
import com.calverex.smart.android.tangram.model.ConfigPath;
import com.calverex.smart.android.tangram.model.TangramPath;
import com.calverex.smart.android.tangram.model.ThingJson;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.stencil.base.activity.BrowserActivity;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.RedirectService;
import com.zenlanex.smart.gzlminiapp.core.platformconfig.PlatformConfigServiceImpl;
import com.zenlanex.smart.gzlminiapp.open.api.platformconfig.AbsPlatformConfigService;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.utilscore.core.ThingUtilsCore;
import com.cyrifen.smart.miniappclient.ThingMiniAppClient;
import com.cyrifen.smart.v8.V8;
import com.cyrifen.smart.v8.V8Array;
import com.cyrifen.smart.v8.V8Function;
import com.cyrifen.smart.v8.V8Object;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppClearCacheService;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppLifeCycleListenerService;
import com.zenlanex.smart.gzlminiapp.core.track.FunctionTrackUtils;
import com.zenlanex.smart.gzlminiapp.core.track.StartStepTrack;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.TRCTImageEncryptUploadManager;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.stat.StatServiceImpl;
import com.facebook.soloader.SoLoader;
import com.calverex.smart.statapi.StatService;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MiniAppRouteTest {

    /** A tar.gz of name/content pairs, as the cloud's package store serves them. */
    static byte[] tgz(String... files) throws Exception {
        // Arguments are taken in pairs (name, content); an odd count makes files[i + 1] throw. For
        // example, tgz("a", "xy") yields one entry named a, of size 2.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the tar stream at the end of the try also closes the gzip stream, which writes
        // the gzip trailer. Without it, toByteArray would return a truncated archive.
        try (TarOutputStream tar = new TarOutputStream(new GZIPOutputStream(out))) {
            for (int i = 0; i < files.length; i += 2) {
                byte[] data = files[i + 1].getBytes(StandardCharsets.UTF_8);
                TarEntry entry = new TarEntry(files[i]);
                // The tar header stores the size, so it is set before putNextEntry writes the
                // header. It is the UTF-8 byte count, not the character count.
                entry.setSize(data.length);
                tar.putNextEntry(entry);
                tar.write(data);
                tar.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** The app started, the cloud serving the framework and a mini program of one script whose config is given. */
    private static Application publishedMiniProgram(String appId, String title, String config, String... moreFiles) throws Exception {
        // A null authControl publishes the program without route, domain or API lists.
        return publishedMiniProgram(appId, title, config, null, moreFiles);
    }

    /** The same, published with the lists of routes, request domains and APIs the program may use. */
    private static Application publishedMiniProgram(String appId, String title, String config, JSONObject authControl, String... moreFiles) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        // Always a non-debug build here; MiniAppPagesTest.open takes the flag instead.
        ThingUtilsCore.init(app, "test", false, null, null, null);
        MiniProgramCloud.publishFramework("2.1.0", tgz("service.js", "var gzl = {};", "view.js", "var view = {};",
                "page-frame.html", "<html><body></body></html>"));
        // The three base files always come first. moreFiles must also be name/content pairs, since
        // they are appended to the same flat list that tgz reads in pairs.
        List<String> files = new java.util.ArrayList<>(java.util.Arrays.asList("app-config.json", config,
                "app-service.json", "{\"scripts\":[\"app-service.js\"]}",
                "app-service.js", "Page({});"));
        files.addAll(java.util.Arrays.asList(moreFiles));
        // Every program here is published as version 1.0.0, with authControl passed through
        // unchanged.
        MiniProgramCloud.publish(appId, title, "1.0.0", tgz(files.toArray(new String[0])), authControl);
        return app;
    }

    @Test
    public void clientOpensAPublishedMiniProgramThroughTheMiniAppRouteAndItsApiCallsReachTheirHandlers() throws Exception {
        Application app = publishedMiniProgram("app1", "Demo", "{\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{}}}");
        List<String> heard = new CopyOnWriteArrayList<>();
        AbsMiniAppLifeCycleListenerService lifecycle = MicroContext.getServiceManager()
                .findServiceByInterface(AbsMiniAppLifeCycleListenerService.class.getName());
        lifecycle.registerLifeCycleListener(new AbsMiniAppLifeCycleListenerService.MiniAppLifeCycleListener() {
            public void willOpenMiniApp(String id, Bundle args) { heard.add("open " + id); }
            public void willShowMiniApp(String id, Bundle args) { }
            public void willHiddenMiniApp(String id, Bundle args) { }
            public void didOpenMiniAppSuccess(String id, Bundle args) { heard.add("opened " + id); }
            public void didOpenMiniAppFail(String id, Bundle args, String code, String msg) { heard.add("failed " + code); }
            public void willCloseMiniApp(String id, Bundle args) { }
        });

        // openedPage drains started intents until a GZLActivity shows up; the listener above hears
        // the launch while that happens.
        Intent page = openedPage(app, "app1");
        assertTrue(heard.toString(), heard.contains("open app1"));
        assertTrue(heard.toString(), page != null);

        // The mini program's script calls a kit API through the container's native bridge.
        String answer = systemInfo("app1");
        // "success " is 8 characters, so substring(8) leaves the callback's raw JSON argument.
        assertTrue(answer, answer.startsWith("success "));
        assertEquals("android", JSON.parseObject(answer.substring(8)).getJSONObject("data").getString("platform"));
    }

    /** The client opens the mini program; the container fetches the base library and the package from the cloud,
     * checks their signatures and opens the mini program's page (null if none opened). */
    private static Intent openedPage(Application app, String appId) throws Exception {
        // A throwaway started activity serves as the caller.
        ThingMiniAppClient.INSTANCE.openMiniAppByAppId(Robolectric.buildActivity(Activity.class).setup().get(), appId, null, null);
        // Up to 100 rounds of 100 ms on the looper clock plus 20 ms of real sleep. The suffix test
        // matches only a class whose name ends in GZLActivity, so GZLTabActivity would not count.
        // Other intents are consumed and lost.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().endsWith("GZLActivity")) return next;
            Thread.sleep(20);
        }
        return null;
    }

    /** The open mini program's script asks the phone plugin for the system info; its callback's answer. */
    private static String systemInfo(String appId) throws Exception {
        // callNativeAsync takes module, method, params and then the callback, so the callback goes
        // last; getSystemInfo is sent empty params.
        return bridgeAnswer(appId, "callNativeAsync", (runtime, callback) -> new Object[]{"TUNIPhoneManager", "getSystemInfo", "", callback});
    }

    /** The open mini program's script calls a method of its native bridge with the arguments made around its
     * callback (success/fail); the callback's first answer. */
    private static String bridgeAnswer(String appId, String bridgeMethod, BiFunction<V8, V8Object, Object[]> arguments) throws Exception {
        // The caller builds the arguments from the runtime and the callback, because each bridge
        // method expects the callback at a different position (last for callNativeAsync, second
        // for callRNApi).
        V8 runtime = runtimeOf(appId);
        List<String> answers = new CopyOnWriteArrayList<>();
        V8Object callback = new V8Object(runtime);
        // Each answer is stored with its way as a prefix, so callers tell success from fail by the
        // first word.
        callback.add("success", new V8Function(runtime, (receiver, args) -> answers.add("success " + args.get(0))));
        callback.add("fail", new V8Function(runtime, (receiver, args) -> answers.add("fail " + args.get(0))));
        runtime.getObject("gzlServiceNativeBridge").executeJSFunction(bridgeMethod, arguments.apply(runtime, callback));
        // Pumps the looper for up to 50 rounds, stopping at the first answer. If none came,
        // answers.get(0) throws and the test fails.
        for (int i = 0; i < 50 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return answers.get(0);
    }

    /** A mini program whose config turns the RN API on calls an app React Native module (the React Native panels' upload module) through
     * the container's RN bridge: the module's promise answers back to the program, resolved for a file it finds, rejected
     * for a missing one. */
    @Test
    @Config(shadows = {ShadowNativeData.ReadableArray.class, ShadowNativeData.WritableArray.class,
            ShadowNativeData.ReadableMap.class, ShadowNativeData.WritableMap.class})
    public void aMiniProgramsCallOfAnAppReactNativeModuleIsAnsweredThroughItsPromise() throws Exception {
        Application app = openedRNMiniProgram("app23");
        File clip = new File(app.getFilesDir(), "clip.mp4");
        // Three bytes, so the file info answered below must report size 3.
        Files.write(clip.toPath(), new byte[]{1, 2, 3});

        String found = localFileInfo("app23", clip);
        assertTrue(found, found.startsWith("success "));
        // This answer's argument is a JSON array, and its first element carries the size.
        assertEquals(3, JSON.parseArray(found.substring(8)).getJSONObject(0).getIntValue("size"));
        // A file that was never written must reject the module's promise, and its message reaches
        // the fail callback.
        String missing = localFileInfo("app23", new File(app.getFilesDir(), "gone.mp4"));
        assertTrue(missing, missing.startsWith("fail ") && missing.contains("file not found"));
    }

    /** The program listens to an app React Native module's event through the RN bridge: the nav module's broadcast,
     * which the program registers for and sends by callRNApi, reaches the program's listener. */
    @Test
    @Config(shadows = {ShadowNativeData.ReadableArray.class, ShadowNativeData.WritableArray.class,
            ShadowNativeData.ReadableMap.class, ShadowNativeData.WritableMap.class})
    public void aMiniProgramHearsTheEventsOfAnAppReactNativeModule() throws Exception {
        openedRNMiniProgram("app24");
        V8 runtime = runtimeOf("app24");
        V8Object bridge = runtime.getObject("gzlServiceNativeBridge");
        List<Object> heard = new CopyOnWriteArrayList<>();
        // The listener is keyed by plugin and methodName; receiveBroadcast is the event the nav
        // module emits for a broadcast.
        bridge.executeJSFunction("addRNListener", new V8Object(runtime).add("plugin", "TYRCTNavManager").add("methodName", "receiveBroadcast"),
                new V8Function(runtime, (receiver, args) -> heard.add(args.get(0))));

        // callRNApi arguments: the call descriptor, a null callback (no answer is awaited), then
        // the module method's argument array. Registering "doorbell" comes first so the broadcast
        // below has a receiver.
        bridge.executeJSFunction("callRNApi", navCall(runtime, "broadcastReceiverRegister"), null, new V8Array(runtime).push("doorbell"));
        // The broadcast sends the channel name and a payload map, which the listener receives as a
        // V8 object.
        bridge.executeJSFunction("callRNApi", navCall(runtime, "broadcastMessage"), null,
                new V8Array(runtime).push("doorbell").push(new V8Object(runtime).add("ring", "front")));
        for (int i = 0; i < 50 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Exactly one event, so a single broadcast is not delivered twice.
        assertEquals(1, heard.size());
        assertEquals("front", ((V8Object) heard.get(0)).getString("ring"));
    }

    /** A map the program hands an app React Native module keeps its lists and nested objects: the nav module's broadcast
     * reaches the program's listener with them. */
    @Test
    @Config(shadows = {ShadowNativeData.ReadableArray.class, ShadowNativeData.WritableArray.class,
            ShadowNativeData.ReadableMap.class, ShadowNativeData.WritableMap.class})
    public void aMapHandedToAnAppReactNativeModuleKeepsItsListsAndNestedObjects() throws Exception {
        openedRNMiniProgram("app26");
        V8 runtime = runtimeOf("app26");
        V8Object bridge = runtime.getObject("gzlServiceNativeBridge");
        List<Object> heard = new CopyOnWriteArrayList<>();
        bridge.executeJSFunction("addRNListener", new V8Object(runtime).add("plugin", "TYRCTNavManager").add("methodName", "receiveBroadcast"),
                new V8Function(runtime, (receiver, args) -> heard.add(args.get(0))));

        bridge.executeJSFunction("callRNApi", navCall(runtime, "broadcastReceiverRegister"), null, new V8Array(runtime).push("doorbell"));
        // The payload nests a list and a map, which the RN bridge has to turn into the module's
        // array and map types and back.
        bridge.executeJSFunction("callRNApi", navCall(runtime, "broadcastMessage"), null, new V8Array(runtime).push("doorbell")
                .push(new V8Object(runtime).add("doors", new V8Array(runtime).push("front").push("back"))
                        .add("by", new V8Object(runtime).add("name", "Ann"))));
        for (int i = 0; i < 50 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        V8Object message = (V8Object) heard.get(0);
        // Both the element order and the nested map's string must survive the round trip.
        assertEquals(List.of("front", "back"), ((V8Array) message.get("doors")).toList());
        assertEquals("Ann", message.getObject("by").getString("name"));
    }

    /** The app started with a published mini program whose config turns the RN API on, opened (React Native's native
     * library is not loaded here: SoLoader in its test mode). */
    private static Application openedRNMiniProgram(String appId) throws Exception {
        // Called before anything loads native code, so React Native's classes can be used without
        // their native library.
        SoLoader.setInTestMode();
        // enableRNAPI in the app config is what turns on callRNApi and addRNListener for this
        // program.
        Application app = publishedMiniProgram(appId, "Native", "{\"enableRNAPI\":true,\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{}}}");
        assertTrue(openedPage(app, appId) != null);
        return app;
    }

    private static V8 runtimeOf(String appId) {
        // The second argument is empty, as for launches by app id; tests that open by entrance
        // code pass that code instead.
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(appId, "");
        return (V8) ((com.zenlanex.smart.gzlminiapp.webview.service.GZLServiceEnvironment<?, ?>) miniApp.getJsEnv()).runtime();
    }

    /**
     * Describes a call of the nav module: the plugin name used by the bridge, the method, and the
     * module's Java class under extra.
     */
    private static V8Object navCall(V8 runtime, String method) {
        return new V8Object(runtime).add("plugin", "TYRCTNavManager").add("methodName", method)
                .add("extra", new V8Object(runtime).add("className", "com.calverex.smart.rnplugin.trctnavmanager.TRCTNavManager"));
    }

    private static String localFileInfo(String appId, File file) throws Exception {
        // getLocalFileInfo takes a one-element array holding the file's file: URI string; the
        // callback goes second, as callRNApi expects.
        return bridgeAnswer(appId, "callRNApi", (runtime, callback) -> new Object[]{
                new V8Object(runtime).add("plugin", "TYRCTImageEncryptUploadManager").add("methodName", "getLocalFileInfo")
                        .add("extra", new V8Object(runtime).add("className", TRCTImageEncryptUploadManager.class.getName())),
                callback, new V8Array(runtime).push(file.toURI().toString())});
    }

    /** A mini program made for the dark theme tells its script so, whatever the app's theme. */
    @Test
    public void aDarkMiniProgramsSystemInfoSaysItsThemeIsDark() throws Exception {
        String config = "{\"darkmode\":\"dark\",\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{}}}";
        // The same config is also published as app-config.dark.json, so the program is dark in
        // both its config files.
        Application app = publishedMiniProgram("app22", "Night", config, "app-config.dark.json", config);
        assertTrue(openedPage(app, "app22") != null);

        String answer = systemInfo("app22");
        // The assertion message is the full answer, so a failure shows what came back.
        assertEquals(answer, "dark", JSON.parseObject(answer.substring(8)).getJSONObject("data").getString("theme"));
    }

    @Test
    public void aMiniProgramOpenedByItsCodeReadsItsVendorsPersonalization() throws Exception {
        Application app = publishedMiniProgram("app9", "Lights", "{\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{}}}");
        // The entrance code "lights-qr" maps to app9's index page, and the QR launch below
        // resolves through it.
        MiniProgramCloud.setEntranceCode("lights-qr", "app9", "pages/index/index");
        // Personalization for app9 under an empty second key, holding the uiContent that the
        // program later reads back.
        MiniProgramCloud.setPersonalization("app9", "", JSON.parseObject("{\"uiContent\":{\"timestamp\":5,\"brand\":\"green\"}}"));

        // the platform config service as this application makes it (the process keeps services made for earlier tests'
        // applications, whose key-value stores are gone)
        MicroServiceManager.getInstance().setEnableRedirect(true);
        // Registered through redirect, so lookups of the platform config service get this fresh
        // instance while redirect is on.
        MicroServiceManager.getInstance().<RedirectService>findServiceByInterface(RedirectService.class.getName())
                .registerService(AbsPlatformConfigService.class.getName(), new PlatformConfigServiceImpl());
        try {
            readsPersonalization(app);
        } finally {
            // Turned off even if the check fails, so other tests see the normal service lookup.
            MicroServiceManager.getInstance().setEnableRedirect(false);
        }
    }

    private static void readsPersonalization(Application app) throws Exception {
        // a scanned entrance code opens the mini program; the launch fetches its platform config
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The launch goes by QR string; its uniqueCode parameter is the entrance code registered
        // above.
        ThingMiniAppClient.INSTANCE.openMiniAppByQrcode(activity, "miniApp?uniqueCode=lights-qr", null);
        // Same polling as openedPage, repeated here because the launch goes by QR code.
        Intent page = null;
        for (int i = 0; i < 100 && page == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().endsWith("GZLActivity")) page = next;
            Thread.sleep(20);
        }
        assertTrue(page != null);

        // the mini program reads the config through its mini-program plugin
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp("app9", "lights-qr");
        V8 runtime = (V8) ((com.zenlanex.smart.gzlminiapp.webview.service.GZLServiceEnvironment<?, ?>) miniApp.getJsEnv()).runtime();
        List<String> answers = new CopyOnWriteArrayList<>();
        V8Object callback = new V8Object(runtime);
        callback.add("success", new V8Function(runtime, (receiver, args) -> answers.add("success " + args.get(0))));
        callback.add("fail", new V8Function(runtime, (receiver, args) -> answers.add("fail " + args.get(0))));
        // The plugin answers with the platform config fetched during the launch; its brand value
        // has to come from the personalization set earlier.
        runtime.getObject("gzlServiceNativeBridge").executeJSFunction("callNativeAsync",
                "TUNIMiniProgramManager", "getMiniAppConfig", "", callback);
        for (int i = 0; i < 50 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(answers.toString(), answers.get(0).startsWith("success "));
        assertEquals("green", JSON.parseObject(answers.get(0).substring(8)).getJSONObject("data")
                .getJSONObject("config").getJSONObject("uiContent").getString("brand"));
    }

    @Test
    public void clientPreloadsAPublishedMiniProgramAndClearingTheCacheDropsIt() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        // The framework holds only the two scripts, since nothing is rendered when the program is
        // preloaded.
        MiniProgramCloud.publishFramework("2.1.0", tgz("service.js", "var gzl = {};", "view.js", "var view = {};"));
        // A minimal package: an empty config and a service manifest with no scripts.
        MiniProgramCloud.publish("app2", "Preloaded", "1.0.0", tgz("app-config.json", "{}",
                "app-service.json", "{\"scripts\":[]}"));

        // Preloading runs in the background and starts no page, so the test polls local storage
        // until the info record appears.
        ThingMiniAppClient.INSTANCE.preloadMiniApp("app2");
        MiniAppInfo stored = null;
        for (int i = 0; i < 100 && stored == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Null stays until the preload has stored the info; the loop then stops on the first
            // non-null value.
            stored = GZLStorageManager.getLocalMiniAppInfo("app2", null);
            Thread.sleep(20);
        }
        // The package was fetched ahead of opening and unpacked where the launch looks for it.
        assertEquals("1.0.0", stored.getVersionCode());
        // The unpack directory is derived from the stored info, the same place a launch would read
        // from.
        File config = new File(GZLMiniAppPackage.getMiniAppPackageDirPath(stored), "app-config.json");
        assertTrue(config.exists());

        // The synchronous clear returns only after it has deleted, so the two checks below need no
        // polling.
        MicroContext.getServiceManager().<AbsMiniAppClearCacheService>findServiceByInterface(AbsMiniAppClearCacheService.class.getName()).clearCacheSync();
        assertFalse(config.exists());
        assertNull(GZLStorageManager.getLocalMiniAppInfo("app2", null));
    }

    /** Route addMiniApp (a bundle's request with the mini program's id and page) opens the published mini program at that page. */
    @Test
    public void addMiniAppRouteOpensAMiniProgramAtTheAskedPage() throws Exception {
        Application app = publishedMiniProgram("app20", "Added", "{\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{},\"pages/more/index\":{}}}");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The route's extras name the program and the page; the page must be listed in the
        // config's pages.
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "addMiniApp").putString("miniAppId", "app20").putString("path", "pages/more/index"));
        Intent page = null;
        for (int i = 0; i < 100 && page == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().endsWith("GZLActivity")) page = next;
            Thread.sleep(20);
        }
        assertTrue(page != null);
        // The asked path reaches the page as the pagePath extra and replaces the entryPagePath.
        assertEquals("pages/more/index", page.getExtras().getString("pagePath"));
    }

    /** Route addMiniApp for a device's panel mini program whose group id is empty (no group) opens it for the device. */
    @Test
    public void addMiniAppRouteOpensADevicesPanelMiniProgramWhoseGroupIdIsEmpty() throws Exception {
        publishedMiniProgram("app25", "Panel", "{\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{}}}");
        DeviceBean device = new DeviceBean();
        device.setDevId("dev-panel");
        // The device is put into the SDK store first, so the panel launch can resolve dev-panel.
        ThingHomeSdk.getStore().putDevice(device);
        List<String> heard = new CopyOnWriteArrayList<>();
        MicroContext.getServiceManager().<AbsMiniAppLifeCycleListenerService>findServiceByInterface(AbsMiniAppLifeCycleListenerService.class.getName())
                .registerLifeCycleListener(new AbsMiniAppLifeCycleListenerService.MiniAppLifeCycleListener() {
                    // The listener records the extraId from the open arguments, which should carry
                    // the device id.
                    public void willOpenMiniApp(String id, Bundle args) { heard.add("open " + id + " for " + args.getString("extraId")); }
                    public void willShowMiniApp(String id, Bundle args) { }
                    public void willHiddenMiniApp(String id, Bundle args) { }
                    public void didOpenMiniAppSuccess(String id, Bundle args) { }
                    public void didOpenMiniAppFail(String id, Bundle args, String code, String msg) { }
                    public void willCloseMiniApp(String id, Bundle args) { }
                });
        Bundle panel = new Bundle();
        panel.putString("miniAppId", "app25");
        // DevType.PANEL marks a device panel launch, and the empty groupId means no group.
        panel.putInt("devType", MiniApp.DevType.PANEL);
        panel.putString("deviceId", "dev-panel");
        panel.putString("groupId", "");

        UrlRouter.execute(UrlRouter.makeBuilder(Robolectric.buildActivity(Activity.class).setup().get(), "addMiniApp").putExtras(panel));
        // Polls until the open callback fires; no page intent is checked.
        for (int i = 0; i < 50 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Exactly one open, for app25, with the device id as extraId.
        assertEquals("[open app25 for dev-panel]", heard.toString());
    }

    /** Tracking: the launch steps of an opened mini program reach the app's statistics service. */
    @Test
    public void theLaunchStepsOfAnOpenedMiniProgramReachTheStatistics() throws Exception {
        Application app = publishedMiniProgram("app21", "Tracked", "{\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{}}}");
        List<String> tracked = new CopyOnWriteArrayList<>();
        MicroServiceManager.getInstance().setEnableRedirect(true);
        // A StatServiceImpl subclass that records only event tags; it is registered through
        // redirect so the launch's tracking reaches it.
        MicroServiceManager.getInstance().<RedirectService>findServiceByInterface(RedirectService.class.getName())
                .registerService(StatService.class.getName(), new StatServiceImpl() {
                    @Override
                    public void eventObjectMap(String eventTag, Map<String, Object> map) {
                        tracked.add(eventTag);
                    }
                });
        try {
            ThingMiniAppClient.INSTANCE.openMiniAppByAppId(Robolectric.buildActivity(Activity.class).setup().get(), "app21", null, null);
            // Package success comes later than touch open, so waiting for it means both have been
            // sent.
            String packageReady = StartStepTrack.SuccessStep.MINIAPP_PACKAGE_SUCCESS.getEventTag();
            for (int i = 0; i < 100 && !tracked.contains(packageReady); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertTrue(tracked.toString(), tracked.contains(StartStepTrack.SuccessStep.TOUCH_OPEN.getEventTag()));
            assertTrue(tracked.toString(), tracked.contains(packageReady));
        } finally {
            MicroServiceManager.getInstance().setEnableRedirect(false);
        }
    }

    /** Tracking: a functional's language pack that failed to load reaches the statistics as a failure, not a success. */
    @Test
    public void aFunctionalsFailedLanguagePackIsTrackedAsAFailure() throws Exception {
        BizBundleInitializer.init(ApplicationProvider.getApplicationContext(), (code, builder) -> { }, name -> { });
        // The client's initialize sets up tracking; nothing is published or opened in this test.
        ThingMiniAppClient.initialClient().initialize();
        List<String> tracked = new CopyOnWriteArrayList<>();
        MicroServiceManager.getInstance().setEnableRedirect(true);
        MicroServiceManager.getInstance().<RedirectService>findServiceByInterface(RedirectService.class.getName())
                .registerService(StatService.class.getName(), new StatServiceImpl() {
                    @Override
                    public void eventObjectMap(String eventTag, Map<String, Object> map) {
                        // Only events carrying this exact errMsg are recorded, so unrelated events
                        // sent meanwhile are ignored.
                        if ("no language pack".equals(map.get("errMsg"))) tracked.add(eventTag);
                    }
                });
        try {
            FunctionTrackUtils.INSTANCE.eventFunctionI18nFailed("func27", "no language pack");
            for (int i = 0; i < 50 && tracked.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            // Exactly one event, with the i18n failure tag; a success tag for the same call would
            // not pass this filter.
            assertEquals("[" + TrackUtil.EventTag.minifunction_i18n_failed + "]", tracked.toString());
        } finally {
            MicroServiceManager.getInstance().setEnableRedirect(false);
        }
    }

    /** Route interceptor of the web routes: a page of the user's help centre opens in the mini program that the remote
     * config "miniApp:redirectMatch" maps it to while the config is on; while it is off, the browser page opens. */
    @Test
    public void aHelpCentrePageOpensInItsMappedMiniProgramWhileTheRemoteConfigIsOn() throws Exception {
        Application app = publishedMiniProgram("app24", "Help", "{\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{},\"pages/faq/index\":{}}}");
        MiniProgramCloud.setEntranceCode("help-center", "app24", "pages/index/index");
        // Initialising the client sets up the web route interception that the rest of the test
        // depends on.
        ThingMiniAppClient.initialClient().initialize();
        LocalCloud cloud = LocalCloud.get(app);
        LocalCloud.Account account = new LocalCloud.Account();
        account.user = new User();
        account.user.setUid("u-help");
        cloud.putAccount("help@example.com", account);
        // A user session is started because the help-centre URL is built for a signed-in user;
        // endSession in finally closes it.
        cloud.startSession(account);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The page path after the base, "/help_center/main_page", is the key of mappingPages
            // in the config stored below.
            String url = UserCommonPlugin.helpBase() + "help_center/main_page";
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "browser").putString("url", url));
            // With no redirect config stored yet, the browser route must open BrowserActivity
            // directly.
            assertEquals(BrowserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            ConfigPath path = ConfigPath.parse("miniApp:redirectMatch");
            TangramPath stored = new TangramPath(path, "1", "1.1.1", "2");
            LocalTangram local = LocalTangram.get(app);
            // The config is written through a file header for this path, so the redirect reads it
            // as if it had been fetched.
            com.calverex.smart.android.tangram.local.ConfigHeader header = local.createFileConfigHeader(stored);
            // redirectEnable turns the redirect on. matchBiz maps help_center to the entrance code
            // help-center, and mappingPages maps the main page path to pages/faq/index.
            header.storageConfig(ThingJson.createByData(stored, "redirect", "{\"redirectEnable\":true,"
                    + "\"matchBiz\":{\"help_center\":{\"entryCode\":\"help-center\",\"prefix\":\"/help/\","
                    + "\"mappingPages\":{\"/help_center/main_page\":\"pages/faq/index\"}}}}", 5L).toString());
            // Invalidating the header for the path makes the next read use the config just stored.
            local.invalidHeader(path, header);
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "browser").putString("url", url));
            Intent page = null;
            for (int i = 0; i < 100 && page == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(app).getNextStartedActivity();
                // Every started intent is checked, so a browser start at any point fails the test
                // at once.
                assertFalse(next != null && next.getComponent().getClassName().equals(BrowserActivity.class.getName()));
                if (next != null && next.getComponent().getClassName().endsWith("GZLActivity")) page = next;
                Thread.sleep(20);
            }
            assertTrue(page != null);
            // The redirected program is held under the entrance code from the config.
            assertEquals("app24", GZLMiniAppManager.getInstance().getMiniApp("app24", "help-center").getMiniAppId());
            // The mapped page, not the entry page, reaches the page as pagePath.
            assertEquals("pages/faq/index", page.getExtras().getString("pagePath"));
        } finally {
            cloud.endSession();
        }
    }

    /**
     * The open mini program's service scripts as the container gave them to its engine (its bridge and its kits; the
     * engine binding is a stand-in that runs none) run in a JS engine over the container's bridge, then the program's
     * script: what it pushed to answers once count came (at most ~5 s).
     */
    private static List<String> programAnswers(String appId, int count, String script) throws Exception {
        // The V8 runtime is not run here; it supplies the scripts the container gave it and its
        // bridge object.
        V8 runtime = runtimeOf(appId);
        Queue<Runnable> replies = new ConcurrentLinkedQueue<>();
        // Context.enter binds the engine to this thread, so every call into JS, including the
        // replies below, has to run on it.
        Context js = Context.enter();
        try {
            js.setInterpretedMode(true);
            js.setLanguageVersion(Context.VERSION_ES6);
            // With primitive wrapping off, Java strings returned by the bridge reach JS as plain
            // strings and not as wrapped Java objects.
            js.getWrapFactory().setJavaPrimitiveWrap(false);
            Scriptable scope = js.initStandardObjects();
            ScriptableObject.putProperty(scope, "gzlServiceNativeBridge", Context.javaToJS(new ServiceBridge(runtime, replies), scope));
            for (String loaded : runtime.getExecutedScripts()) {
                // Only the container's bridge script and its kits script are replayed; every other
                // executed script is skipped.
                if (loaded.contains("window.gzlJSBridge = {") || loaded.startsWith("function getNativeKits(")) {
                    js.evaluateString(scope, loaded, "container", 1, null);
                }
            }
            // The trailing "answers" makes the evaluation return the live array, which callbacks
            // keep pushing to after this line.
            NativeArray answers = (NativeArray) js.evaluateString(scope, "var answers = [];\n" + script + "\nanswers", "program", 1, null);
            for (int i = 0; i < 50 && answers.size() < count; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Drains the queued replies each round, so callbacks into JS run on the thread
                // that entered the context.
                for (Runnable reply = replies.poll(); reply != null; reply = replies.poll()) reply.run();
                Thread.sleep(20);
            }
            // Returns whatever arrived, even if fewer than count after 50 rounds; callers check
            // the contents.
            List<String> got = new java.util.ArrayList<>();
            for (Object answer : answers) got.add(String.valueOf(answer));
            return got;
        } finally {
            // Leaves the context even when evaluation throws, so the thread is not left bound to
            // the engine.
            Context.exit();
        }
    }

    /** gzlServiceNativeBridge as the JS engine sees it: the container's bridge, whose answers reach the script on the test's thread. */
    public static class ServiceBridge {
        /**
         * The V8 runtime whose bridge object serves every call.
         */
        private final V8 runtime;
        /**
         * Filled from V8 callbacks and drained by programAnswers on its own thread.
         */
        private final Queue<Runnable> replies;

        ServiceBridge(V8 runtime, Queue<Runnable> replies) {
            this.runtime = runtime;
            this.replies = replies;
        }

        /**
         * Forwards the call to the V8 bridge with an answer object whose success and fail
         * functions do not call JS directly. They queue a Runnable that calls the script
         * callback's method of the same name with the first argument as a string.
         */
        public void callNativeAsync(String module, String method, String params, Scriptable callback) {
            V8Object answer = new V8Object(runtime);
            for (String way : new String[]{"success", "fail"}) {
                answer.add(way, new V8Function(runtime, (receiver, args) -> replies.add(() ->
                        ScriptableObject.callMethod(callback, way, new Object[]{String.valueOf(args.get(0))}))));
            }
            runtime.getObject("gzlServiceNativeBridge").executeJSFunction("callNativeAsync", module, method, params, answer);
        }

        /**
         * Passes straight through and returns the V8 bridge's string result, so sync calls need no
         * looper pumping.
         */
        public String callNativeSync(String module, String method, String params) {
            return (String) runtime.getObject("gzlServiceNativeBridge").executeJSFunction("callNativeSync", module, method, params);
        }
    }

    /** A program's script calls its kits' plugins: with parameters (as their beans), with none, and at once (Sync). */
    @Test
    public void theKitsHandAProgramsCallsToThePluginsWithTheParametersTheyTake() throws Exception {
        Application app = publishedMiniProgram("app30", "Kits", "{\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{}}}");
        assertTrue(openedPage(app, "app30") != null);

        // Two answers are awaited: the platform from getSystemInfo, and the value read back with
        // getStorageSync inside setStorage's success.
        List<String> answers = programAnswers("app30", 2, "var kit = getNativeKits().BaseKit;\n"
                + "kit.TUNIPhoneManager.getSystemInfo({ success: function (d) { answers.push(d.data.platform); },"
                + " fail: function (d) { answers.push('fail ' + d.errorCode); } });\n"
                + "kit.TUNIStorageManager.setStorage({ key: 'porch', data: 'on', success: function () {"
                + " answers.push(kit.TUNIStorageManager.getStorageSync({ key: 'porch' }).data.data); },"
                + " fail: function (d) { answers.push('fail ' + d.errorCode); } });");
        // Checked with contains, since the two async answers can arrive in either order.
        assertTrue(answers.toString(), answers.contains("android") && answers.contains("on"));
    }

    /**
     * A program's router, HTTP request and cloud API calls, through its kits: the route, request domain and API on its
     * published lists open the browser page, reach the server on this machine and answer; others are refused.
     */
    @Test
    public void aMiniProgramsAllowedRouteRequestAndCloudApiGoThroughAndOthersAreRefused() throws Exception {
        // Binds the loopback address on port 0, so the system picks a free port, which the URLs
        // below then use.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/porch", exchange -> {
            byte[] body = "lamp on".getBytes(StandardCharsets.UTF_8);
            // A 200 response with a fixed length body, which the program's request must pass
            // through.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/porch";
            // Routes and cloud APIs the program may use; only the level1 category list is allowed.
            JSONObject lists = JSON.parseObject("{\"routerList\":[\"browser\"],\"authApiList\":[\"thing.m.device.category.level1.list\"]}");
            lists.put("legalRequestDomainNameList", List.of("http://127.0.0.1:" + server.getAddress().getPort()));
            Application app = publishedMiniProgram("app31", "Porch", "{\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{}}}", lists);
            Activity page = Robolectric.buildActivity(com.zenlanex.smart.gzlminiapp.core.view.GZLActivity.class, openedPage(app, "app31")).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The first screen is reported drawn before the program makes its calls.
            MiniAppPagesTest.drawFirstPage(page);

            // Six calls: each allowed route, request and API paired with one that is not on the
            // lists. Each pushes "<name> ok <json>" or "<name> <errorCode>".
            List<String> answers = programAnswers("app31", 6, "var kit = getNativeKits().BaseKit;\n"
                    + "function call(name, plugin, method, params) {\n"
                    + "  params.success = function (d) { answers.push(name + ' ok ' + JSON.stringify(d)); };\n"
                    + "  params.fail = function (d) { answers.push(name + ' ' + d.errorCode); };\n"
                    + "  kit[plugin][method](params);\n}\n"
                    + "call('route', 'TUNIRouterManager', 'router', { url: 'browser?url=' + encodeURIComponent('" + url + "') });\n"
                    + "call('other route', 'TUNIRouterManager', 'router', { url: 'family_manage' });\n"
                    + "call('request', 'TUNINetworkManager', 'request', { url: '" + url + "', method: 'GET' });\n"
                    + "call('other domain', 'TUNINetworkManager', 'request', { url: 'http://localhost/porch', method: 'GET' });\n"
                    + "call('api', 'TUNIAPIRequestManager', 'apiRequestByAtop', { api: 'thing.m.device.category.level1.list', version: '1.0' });\n"
                    + "call('other api', 'TUNIAPIRequestManager', 'apiRequestByAtop', { api: 'thing.m.device.category.level2.list', version: '1.0' });");

            assertTrue(answers.toString(), answers.stream().anyMatch(a -> a.startsWith("route ok")));
            // The allowed browser route starts BrowserActivity from the page.
            assertEquals(BrowserActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            assertTrue(answers.toString(), answers.contains("other route " + TUNIPluginError.MINIAPP_ROUTER_NAME_UNCONFIGURED.getCode()));
            assertTrue(answers.toString(), answers.stream().anyMatch(a -> a.startsWith("request ok") && a.contains("lamp on")));
            assertTrue(answers.toString(), answers.contains("other domain " + TUNIPluginError.MINIAPP_DOMAIN_UNCONFIGURED.getCode()));
            // The allowed cloud API answers, and its data is expected to include "Lighting".
            assertTrue(answers.toString(), answers.stream().anyMatch(a -> a.startsWith("api ok") && a.contains("Lighting")));
            assertTrue(answers.toString(), answers.contains("other api " + TUNIPluginError.MINIAPP_API_UNCONFIGURED.getCode()));
        } finally {
            // Stops the server at once, even when an assertion failed.
            server.stop(0);
        }
    }
}
