/*
 * Robolectric tests that publish a mini program to the local cloud, open it through the client and
 * then drive the page that opens. Every test begins with open(), which initialises the app's
 * utilities, publishes a framework and a one-script package, asks the client to open the app id,
 * and polls the main looper until an activity of the expected class is started. The test then
 * builds that activity from the returned intent. After each click, long press or bridge call, the
 * main looper is idled so that posted work has run before the assertions. MiniAppRouteTest also
 * uses drawFirstPage, and open() builds its packages with MiniAppRouteTest.tgz.
 */
package com.zenlanex.smart.gzlminiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.android.network.MiniProgramCloud;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.utilscore.config.ThingAppConfig;
import com.calverex.utilscore.core.ThingUtilsCore;
import com.cyrifen.smart.miniappclient.ThingMiniAppClient;
import com.zenlanex.smart.gzlminiapp.core.more.GZLMoreSettingActivity;
import com.zenlanex.smart.gzlminiapp.core.view.GZLActivity;
import com.zenlanex.smart.gzlminiapp.core.view.GZLHalfPageActivity;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.webview.service.GZLServiceEnvironment;
import com.cyrifen.smart.v8.V8;
import com.cyrifen.smart.v8.V8Object;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppLifeCycleListenerService;
import com.zenlanex.smart.gzlminiapp.webview.web.GZLJsBridgeWeb;
import com.zenlanex.smart.gzlminiapp.webview.web.GZLWebView;
import com.calverex.smart.api.MicroContext;
import android.os.Bundle;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.zenlanex.smart.gzlminiapp.core.view.GZLTabActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The pages of an open mini program: its "more" board (the capsule's more button) leads to its settings page,
 * which names the mini program; a mini program with a tab bar opens on its tab page; a half-screen
 * navigation opens the half page.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAppPagesTest {

    /**
     * Opens outside a debug build; most tests need no debug-only views.
     */
    static Intent open(String appId, String name, String appConfig, String pageClass) throws Exception {
        return open(appId, name, appConfig, pageClass, false);
    }

    /** Publishes a mini program with this app config and opens it with the client (in a debug build or not): the page it starts. */
    static Intent open(String appId, String name, String appConfig, String pageClass, boolean debugBuild) throws Exception {
        // The same application object is used for initialisation and for reading started
        // activities, so intents started from any of its contexts show up in its queue.
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, n -> { });
        // debugBuild reaches both initialisers; theDebugToolsTurnTheConsoleOn passes true and then
        // expects the debug entry of the info dialog to be visible.
        ThingUtilsCore.init(app, "test", debugBuild, null, null, null);
        ThingAppConfig.init(app, "thing", debugBuild);
        // tgz takes name/content pairs, so this framework holds three files: the service script,
        // the view script and the page frame.
        MiniProgramCloud.publishFramework("2.1.0", MiniAppRouteTest.tgz("service.js", "var gzl = {};", "view.js", "var view = {};",
                "page-frame.html", "<html><body></body></html>"));
        // The package carries the given app config, and an app-service.json that lists the single
        // script app-service.js. Every test publishes version 1.0.0, which the info dialog test
        // later expects to see.
        MiniProgramCloud.publish(appId, name, "1.0.0", MiniAppRouteTest.tgz(
                "app-config.json", appConfig,
                "app-service.json", "{\"scripts\":[\"app-service.js\"]}",
                "app-service.js", "Page({});"));
        // A plain started activity serves only as the caller context of the open request.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ThingMiniAppClient.INSTANCE.openMiniAppByAppId(caller, appId, null, null);
        // Polls for up to 100 rounds. Each round advances the main looper's clock by 100 ms, then
        // sleeps 20 ms of real time so that work on other threads (fetching and unpacking) can
        // move on. Started intents of any other class are taken off the queue and dropped.
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(pageClass)) started = next;
            Thread.sleep(20);
        }
        // Fails the calling test when no page of the expected class started within the rounds.
        assertNotNull(started);
        return started;
    }

    /** The page's web view tells that its first screen is drawn (as the view's script does once it rendered). */
    static void drawFirstPage(Activity page) {
        // Takes the first GZLWebView found depth-first under the decor view; the page is expected
        // to hold one.
        GZLWebView webView = find(page.getWindow().getDecorView(), GZLWebView.class);
        ((GZLJsBridgeWeb) shadowOf(webView).getJavascriptInterface("nativeJSBridge")).viewPerformanceData("{\"pageReady\":120}");
        // Runs whatever the report posted to the main thread, such as lifecycle callbacks, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, pre-order search: the view itself wins if it matches, otherwise the first match
     * among its children in child order. Returns null if nothing in the tree matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theFirstDrawnPageReportsTheSuccessfulOpen() throws Exception {
        // Copy-on-write list, so callbacks delivered on any thread can add to it while the test
        // reads it.
        List<String> heard = new CopyOnWriteArrayList<>();
        Intent started = open("app6", "Porch", "{\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{}}}",
                GZLActivity.class.getName());
        // The listener is registered only after open() returns, so it hears nothing from the
        // launch itself. It does hear whatever follows while the page is built and drawn.
        MicroContext.getServiceManager().<AbsMiniAppLifeCycleListenerService>findServiceByInterface(
                AbsMiniAppLifeCycleListenerService.class.getName()).registerLifeCycleListener(
                new AbsMiniAppLifeCycleListenerService.MiniAppLifeCycleListener() {
                    public void willOpenMiniApp(String id, Bundle args) { }
                    public void willShowMiniApp(String id, Bundle args) { }
                    public void willHiddenMiniApp(String id, Bundle args) { }
                    public void didOpenMiniAppSuccess(String id, Bundle args) { heard.add("opened " + id); }
                    public void didOpenMiniAppFail(String id, Bundle args, String code, String msg) { heard.add("failed " + id + " " + code); }
                    public void willCloseMiniApp(String id, Bundle args) { }
                });
        GZLActivity page = Robolectric.buildActivity(GZLActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Creating the page and idling must not report success yet; the open counts as successful
        // only once the first screen is drawn.
        assertTrue(heard.toString(), heard.isEmpty());

        drawFirstPage(page);
        // Exactly one success, and no failure entry, after the first draw.
        assertEquals(List.of("opened app6"), heard);
    }

    @Test
    public void theMoreBoardOpensTheMiniProgramsSettings() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Intent started = open("app3", "Garden",
                "{\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{}}}", GZLActivity.class.getName());
        GZLActivity page = Robolectric.buildActivity(GZLActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The capsule's more button shows the board as a dialog, which ShadowDialog then reports
        // as the latest dialog.
        page.findViewById(R.id.gzl_capsule_btn_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog board = ShadowDialog.getLatestDialog();
        // The board's system items sit in this container; the test relies on the settings entry
        // being its child at index 0.
        ViewGroup system = board.findViewById(R.id.gzl_layout_system);
        // the first system item: the mini program's settings
        system.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Read from the application's queue; open() already drained the page intent, so the next
        // entry is the settings page.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(GZLMoreSettingActivity.class.getName(), settings.getComponent().getClassName());
        GZLMoreSettingActivity settingsPage = Robolectric.buildActivity(GZLMoreSettingActivity.class, settings).setup().get();
        String id = ((TextView) settingsPage.findViewById(R.id.tv_mini_app_id)).getText().toString();
        // Only the suffix is checked, so the label in front of the id can change freely.
        assertTrue(id, id.endsWith(": app3"));
    }

    @Test
    public void aHalfScreenNavigationOpensTheHalfPage() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Intent started = open("app8", "Sheets", "{\"entryPagePath\":\"pages/index/index\","
                + "\"pages\":{\"pages/index/index\":{},\"pages/detail/index\":{}}}", GZLActivity.class.getName());
        // The page only has to exist for the mini program's script environment to be reachable;
        // the activity itself is not used.
        Robolectric.buildActivity(GZLActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // the mini program's script asks its navigator for a half-screen page
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp("app8", "");
        // The service environment's runtime is a V8 instance here, and the bridge call below needs
        // it.
        V8 runtime = (V8) ((GZLServiceEnvironment<?, ?>) miniApp.getJsEnv()).runtime();
        // Calls the service bridge the way the script would: module, method, JSON params naming
        // the bean class, and an empty object as the callback, since the answer is not checked.
        runtime.getObject("gzlServiceNativeBridge").executeJSFunction("callNativeAsync", "TUNINavigatorManager", "navigateTo",
                "{\"className\":\"com.calverex.smart.plugin.tuninavigatormanager.bean.RouteBean\","
                        + "\"data\":{\"url\":\"pages/detail/index\",\"type\":\"half\"}}", new V8Object(runtime));
        Intent half = null;
        // 50 rounds of 100 ms on the looper clock; other started intents are dropped.
        for (int i = 0; i < 50 && half == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(GZLHalfPageActivity.class.getName())) half = next;
            Thread.sleep(20);
        }
        assertNotNull(half);
        // The default of -1 makes a missing topMargin extra fail the check, rather than pass as
        // zero.
        assertEquals(100, half.getIntExtra("topMargin", -1));
        GZLHalfPageActivity page = Robolectric.buildActivity(GZLHalfPageActivity.class, half).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // isShown is true only if the decor view and all its parents are visible and attached.
        assertTrue(page.getWindow().getDecorView().isShown());
    }

    /** Opens a mini program with two tabs, Home and Me, on its tab page. */
    private GZLTabActivity openTabs(String appId) throws Exception {
        // The config's tabBar list names two pages, so the client starts GZLTabActivity and not
        // GZLActivity.
        Intent started = open(appId, "Tabs", "{\"entryPagePath\":\"pages/index/index\","
                + "\"pages\":{\"pages/index/index\":{},\"pages/me/me\":{}},"
                + "\"tabBar\":{\"list\":[{\"pagePath\":\"pages/index/index\",\"text\":\"Home\"},"
                + "{\"pagePath\":\"pages/me/me\",\"text\":\"Me\"}]}}", GZLTabActivity.class.getName());
        GZLTabActivity page = Robolectric.buildActivity(GZLTabActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void aMiniProgramWithATabBarOpensOnItsTabPage() throws Exception {
        GZLTabActivity page = openTabs("app4");

        BottomNavigationView tabs = page.findViewById(R.id.bottom_nav);
        // One menu item per tabBar entry, in list order; index 1 holds the second entry's text.
        assertEquals(2, tabs.getMenu().size());
        assertEquals("Me", tabs.getMenu().getItem(1).getTitle().toString());
    }

    /** A page's permission listener that is done (it answers true, as React Native's does once its requests are answered) hears no later request's result. */
    @Test
    public void aPermissionListenerThatIsDoneHearsNoLaterResults() throws Exception {
        Intent started = open("app9", "Porch", "{\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{}}}",
                GZLActivity.class.getName());
        GZLActivity page = Robolectric.buildActivity(GZLActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> heard = new CopyOnWriteArrayList<>();
        // The listener answers true after its first result. By the rule under test, that marks it
        // as done.
        page.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1, (code, permissions, results) -> {
            heard.add(code);
            return true;
        });

        // Request code 1 matches the request above, so the listener hears it.
        page.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // A later result with another code must not reach the listener that is already done, so
        // heard stays at [1].
        page.onRequestPermissionsResult(2, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(1), heard);
    }

    /** A tab bar the mini program hid stays hidden when the app's theme changes. */
    @Test
    public void aHiddenTabBarStaysHiddenWhenTheThemeChanges() throws Exception {
        GZLTabActivity page = openTabs("app41");
        BottomNavigationView tabs = page.findViewById(R.id.bottom_nav);

        // The tab bar has to be GONE before the theme event for the final check to prove anything.
        page.hideTabBar(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tabs.getVisibility());
        // Sends a theme change over the live bus, which re-applies theming to the page; the tab
        // bar must keep the visibility the mini program chose.
        com.calverex.android.eventbus.ThingLiveBus.of(com.zenlanex.smart.gzlminiapp.core.event.IThemeChangeEvent.class).onEvent()
                .send(new com.zenlanex.smart.gzlminiapp.core.event.ThemeChangeModel(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tabs.getVisibility());
    }

    /** A long press on the capsule's close button shows the mini program's basic info: its id, version and the app's kits. */
    @Test
    public void aLongPressOnCloseShowsTheBasicInfo() throws Exception {
        Intent started = open("app14", "Porch", "{\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{}}}",
                GZLActivity.class.getName());
        GZLActivity page = Robolectric.buildActivity(GZLActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // A long press on the exit button opens the info dialog; a plain click is not used here.
        page.findViewById(R.id.gzl_capsule_btn_exit).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        String base = ((TextView) info.findViewById(R.id.info_base_content)).getText().toString();
        // Both checks are suffix matches after a label: the app id and the published version
        // 1.0.0.
        assertTrue(base, base.contains(": app14") && base.contains(": 1.0.0"));
        // The kit list is compared in full, including the trailing newline, so any extra kit fails
        // the test.
        assertEquals("-BaseKit:1.0.0\n", ((TextView) info.findViewById(R.id.info_kit_content)).getText().toString());
        // The long press must not close the mini program.
        assertTrue(!page.isFinishing());
    }

    /** In a debug build the basic info leads to the debug tools: turning the console on is kept and asks to restart the mini program. */
    @Test
    public void theDebugToolsTurnTheConsoleOn() throws Exception {
        // The final true opens in a debug build, which the info dialog needs to show its debug
        // entry.
        Intent started = open("app17", "Porch", "{\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{}}}",
                GZLActivity.class.getName(), true);
        GZLActivity page = Robolectric.buildActivity(GZLActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.gzl_capsule_btn_exit).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog that the long press just opened.
        View debug = ShadowDialog.getLatestDialog().findViewById(R.id.info_set_debug);
        assertEquals(View.VISIBLE, debug.getVisibility());

        // The debug entry opens a second dialog with the tools; its console switch is clicked
        // next.
        debug.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tools = ShadowDialog.getLatestDialog();
        tools.findViewById(R.id.tv_vconsole).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The switch is persisted per app id in the config cache.
        assertTrue(com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager.getConfigCacheManager().isVConsoleDebugOn("app17"));
        Dialog restart = ShadowDialog.getLatestDialog();
        // After the switch, a third dialog (the restart prompt) must be the latest one, different
        // from the tools dialog, and showing.
        assertTrue(restart != tools && restart.isShowing());
    }

    /** A video of the page going full screen plays on the video page until the web view hides it again. */
    @Test
    public void aFullScreenVideoPlaysOnTheVideoPage() throws Exception {
        Intent started = open("app18", "Porch", "{\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{}}}",
                GZLActivity.class.getName());
        GZLActivity page = Robolectric.buildActivity(GZLActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The chrome client is read from the Robolectric shadow of the page's only web view.
        GZLWebView web = find(page.getWindow().getDecorView(), GZLWebView.class);

        // the web view hands over its video's full-screen view, as it does when the video's full-screen button is pressed
        View video = new View(page);
        List<String> hidden = new CopyOnWriteArrayList<>();
        // The lambda is the custom view callback; it records each time the player asks the web
        // view to leave full screen.
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> hidden.add("hidden"));
        // Read from the page's own shadow, since the player is started from the page.
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(com.zenlanex.smart.gzlminiapp.webview.web.GZLVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(com.zenlanex.smart.gzlminiapp.webview.web.GZLVideoPlayActivity.class, play).setup().get();
        // The handed-over view must be attached directly into the player's video container.
        assertTrue(video.getParent() == player.findViewById(R.id.gzl_video_container));

        // The web view leaving full screen must both run the callback once and finish the player.
        shadowOf(web).getWebChromeClient().onHideCustomView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("hidden"), hidden);
        assertTrue(player.isFinishing());
    }
}
