/*
 * Robolectric tests that drive the mini program developer tools and nearby debug features end to
 * end. Most tests initialize the biz bundle, route "miniAppDebugEntrance" from a bare activity,
 * build the tools activity from the intent that route started, click one tool button, then idle
 * the main looper so the tool's sheet fragment is attached before it is looked up by tag. Every
 * check goes through the page's views, the clipboard, the shadows' recorded intents or the debug
 * singletons. Tests that change shared state (the app config's debug flag, the stored tools data,
 * the performance switch and window count) restore it in a finally block so later tests start
 * clean.
 */
package com.zenlanex.smart.gzlminiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.ide.dtools.MiniAppDToolsActivity;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppLifeCycleListenerService;
import com.zenlanex.smart.gzlminiapp.performance.PerformanceWindowManager;
import com.zenlanex.smart.gzlminiapp.performance.WebPerformanceWindowService;
import com.zenlanex.smart.gzlminiapp.performance.utils.PerformanceDataUtil;
import com.calverex.smart.panel.performance.ThingPanelPerformanceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MiniAppIdeToolsTest {

    @Test
    public void debugEntranceRouteOpensTheDToolsPageWhoseRouterSheetKeepsAndRoutesTheTypedUrl() {
        Application app = ApplicationProvider.getApplicationContext();
        // The no-op callbacks let the bundle initialize with no real hosts; the route lookups
        // below run only after this call.
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        UrlRouter.execute(UrlRouter.makeBuilder(activity, "miniAppDebugEntrance"));
        // This pops the intent Robolectric recorded for the bare activity; if the route started
        // nothing it is null and the next line fails with a NullPointerException.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MiniAppDToolsActivity.class.getName(), started.getComponent().getClassName());

        // Building from the captured intent hands the page whatever extras the route put on it.
        MiniAppDToolsActivity page = Robolectric.buildActivity(MiniAppDToolsActivity.class, started).setup().get();
        page.findViewById(R.id.dtools_btn_link).performClick();
        // The click only schedules the sheet's fragment transaction; without idling,
        // findFragmentByTag returns null and requireView cannot run.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = page.getSupportFragmentManager().findFragmentByTag("DToolsUrlRouterFragment").requireView();
        ((EditText) sheet.findViewById(R.id.dtools_edt_input)).setText("thingSmart--miniAppDebugEntrance");
        // Confirming both keeps the typed text and routes it, which the two assertions below check
        // separately.
        sheet.findViewById(R.id.btn_miniapp_dtools_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The typed url is kept (the page marks the link tool as set) and routed: the route opens the tools again.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_link_selected).getVisibility());
        // The routed start is recorded on the application's shadow, not the bare activity's, so it
        // is read from there.
        Intent routed = shadowOf(app).getNextStartedActivity();
        assertEquals(MiniAppDToolsActivity.class.getName(), routed.getComponent().getClassName());
    }

    @Test
    public void ideRouteWhoseIdeDoesNotAnswerFailsTheLaunch() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        // The listener can be called off the test thread while the polling loop reads the list, so
        // a copy-on-write list is used.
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
        int closedPort;
        // Port 0 makes the system pick a free port; closing the socket at once leaves nothing
        // listening, so a connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }

        // The IDE on the LAN (its host scanned from the IDE's code) is not listening.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("miniAppId", "ide1");
        // The host string points at that closed port, so the launch cannot reach the IDE.
        bundle.putString("lanIdeHost", "localhost:" + closedPort);
        bundle.putString("token", "t1");
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "addIDEMiniApp", bundle));
        // Each round advances the looper's clock by 100 ms and sleeps 20 ms of real time for
        // background work, so at most 100 rounds, about 10 s of looper time and 2 s of real time,
        // pass before giving up.
        for (int i = 0; i < 100 && !heard.contains("failed 10001"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The message prints every event heard, which shows whether the launch opened, succeeded
        // or failed with another code.
        assertTrue(heard.toString(), heard.contains("failed 10001"));
    }

    @Test
    public void anOpenedMiniProgramIsSwitchedToItsExperienceVersionInTheTools() throws Exception {
        // The finally block puts the app config back to its non-debug state, whatever the opening
        // call below set.
        try {
            // a debug build: the tools keep the mini programs it opened
            Intent opened = MiniAppPagesTest.open("app5", "Garden", "{\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{}}}",
                    "com.zenlanex.smart.gzlminiapp.core.view.GZLActivity", true);
            MiniAppPagesTest.drawFirstPage(Robolectric.buildActivity(com.zenlanex.smart.gzlminiapp.core.view.GZLActivity.class, opened).setup().get());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "miniAppDebugEntrance"));
            MiniAppDToolsActivity page = Robolectric.buildActivity(MiniAppDToolsActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();

            page.findViewById(R.id.dtools_btn_change_pre).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View sheet = page.getSupportFragmentManager().findFragmentByTag("DToolsPreChangeFragment").requireView();
            RecyclerView list = sheet.findViewById(R.id.recycler_view);
            // The list is given a size and laid out by hand; until then the adapter binds no rows
            // and findViewHolderForAdapterPosition returns null.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            // the opened mini program is listed; its switch sends it to the experience version
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("Garden", ((TextView) row.findViewById(R.id.tv_miniapp_name)).getText().toString());
            row.findViewById(R.id.checkbox_pre_change).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The result is compared with Boolean.TRUE, so an unset (null) state fails the check
            // as well as a false one.
            assertEquals(Boolean.TRUE, GZLDebugUtil.isPreChange("app5"));
        } finally {
            com.calverex.utilscore.config.ThingAppConfig.init(ApplicationProvider.getApplicationContext(), "thing", false);
        }
    }

    /** The D-tools info sheet names the container's and the kits' versions and copies them; the JS SDK sheet keeps a base library only with its version, until cleared. */
    @Test
    public void theInfoSheetCopiesTheVersionsAndTheJsSdkSheetKeepsABaseLibraryOnlyWithItsVersion() {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "miniAppDebugEntrance"));
        MiniAppDToolsActivity page = Robolectric.buildActivity(MiniAppDToolsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();

        page.findViewById(R.id.dtools_btn_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View info = page.getSupportFragmentManager().findFragmentByTag("DToolsInfoFragment").requireView();
        // The same confirm button id serves every sheet; here it copies the info text to the
        // clipboard.
        info.findViewById(R.id.btn_miniapp_dtools_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // Both parts are checked: the container's SDK line and one kit line with its version.
        assertTrue(copied, copied.contains("SDK Version: ") && copied.contains("- BaseKit: 1.0.0"));

        page.findViewById(R.id.dtools_btn_jssdk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View jssdk = page.getSupportFragmentManager().findFragmentByTag("DToolsJSSDKFragment").requireView();
        ((EditText) jssdk.findViewById(R.id.edt_miniapp_dtools_jssdk)).setText("https://lib.example.test/base.tgz");
        jssdk.findViewById(R.id.btn_miniapp_dtools_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // no version: the sheet stays open
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("DToolsJSSDKFragment").isAdded());
        ((EditText) jssdk.findViewById(R.id.edt_miniapp_dtools_jssdkversion)).setText("2.3.0");
        jssdk.findViewById(R.id.btn_miniapp_dtools_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once a version is given, confirming removes the sheet, so the tag lookup returns null.
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("DToolsJSSDKFragment") == null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_jssdk_selected).getVisibility());

        // cleared again, so later launches use the cloud's base library
        page.findViewById(R.id.dtools_btn_jssdk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.getSupportFragmentManager().findFragmentByTag("DToolsJSSDKFragment").requireView()
                .findViewById(R.id.btn_miniapp_dtools_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.findViewById(R.id.iv_jssdk_selected).getVisibility());
    }

    /** The performance window (turned on in the debug function dialog) shows a device panel's launch times. */
    @Test
    public void aPanelsLaunchTimesOpenThePerformanceWindowOnceTheToolIsOn() {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        ThingPanelPerformanceManager.instance().showPerformance(panel, new HashMap<>(), "start: 5 ms");
        // While the tool is off, no service intent is recorded, so null is expected.
        assertNull(shadowOf(app).getNextStartedService());

        PerformanceDataUtil.getInstance().setPerformanceToolDebugOn(true);
        try {
            ThingPanelPerformanceManager.instance().showPerformance(panel, new HashMap<>(), "start: 5 ms");
            Intent window = shadowOf(app).getNextStartedService();
            assertEquals(WebPerformanceWindowService.class.getName(), window.getComponent().getClassName());
            // The window receives the launch times with a newline added after them.
            assertEquals("start: 5 ms\n", window.getStringExtra("PERFORMANCE_DATA"));
        } finally {
            PerformanceDataUtil.getInstance().setPerformanceToolDebugOn(false);
            // The window count is reset along with the switch so that later tests start from zero
            // open windows.
            PerformanceWindowManager.INSTANCE.setCount(0);
        }
    }

    /** The IDE's kit check takes a container kit whose release is newer than the IDE's prerelease as new enough. */
    @Test
    public void aContainerKitNewerThanTheIdesPrereleaseIsNewEnough() {
        // A positive result means the first version is newer: a 2.0.0 release against a
        // 1.0.0-beta.1 prerelease.
        assertTrue(com.zenlanex.smart.gzlminiapp.ide.VersionNumberComparator.compareNpmVersion("2.0.0", "1.0.0-beta.1") > 0);
    }

    /** The D-tools settings sheet keeps the memory cache switch, which the container of a debug build reads. */
    @Test
    public void theSettingsSheetKeepsTheMemoryCacheSwitchForTheContainer() {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        // The debug flag is set to true because the container reads the memory switch only in a
        // debug build; finally sets it back to false.
        com.calverex.utilscore.config.ThingAppConfig.init(app, "thing", true);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "miniAppDebugEntrance"));
            MiniAppDToolsActivity page = Robolectric.buildActivity(MiniAppDToolsActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            page.findViewById(R.id.dtools_btn_setting).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View sheet = page.getSupportFragmentManager().findFragmentByTag("DToolsSettingFragment").requireView();
            ((RadioButton) sheet.findViewById(R.id.dtools_mem_off)).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // memSwitch returns a Boolean, so the check fails on null as well as on true.
            assertEquals(Boolean.FALSE, GZLDebugUtil.INSTANCE.memSwitch());
        } finally {
            // Saving null clears the stored tools data, so the off switch does not reach other
            // tests.
            GZLDebugUtil.INSTANCE.saveDToolsData(null);
            com.calverex.utilscore.config.ThingAppConfig.init(app, "thing", false);
        }
    }

    /** The D-tools self-test sheet runs the app's adapters of the container's smart API: none fails. */
    @Test
    public void theSmartApiSelfTestFindsNoFailingAdapter() {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "miniAppDebugEntrance"));
        MiniAppDToolsActivity page = Robolectric.buildActivity(MiniAppDToolsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.dtools_btn_smart_api_test).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = page.getSupportFragmentManager().findFragmentByTag("DToolsSmartApiTestFragment").requireView();
        // The results are read without idling the looper, so this relies on the click filling in
        // the text before it returns.
        sheet.findViewById(R.id.btn_dtools_mock).performClick();

        String results = ((TextView) sheet.findViewById(R.id.tv_smart_api_test)).getText().toString();
        // The message prints the whole report; at least one PASS and no FAIL are required.
        assertTrue(results, results.contains("PASS") && !results.contains("FAIL"));
    }
}
