/*
 * Drives the widget service end to end under Robolectric, starting from publishWeatherWidget,
 * which seeds the framework, app and widget packages. The service is then asked for a widget by a
 * godzilla URI, which starts GZLWidgetDialogActivity, and building that activity hands a Dialog to
 * the caller's callback. The tests then inspect the MiniWidgetWebView inside that dialog. They
 * cover unpacking and loading of the widget page, separate dialogs for two requests, blocking of
 * resources from a flagged host, and removal of the widget's theme callback when its page is
 * destroyed.
 */
package com.zenlanex.smart.gzlminiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.android.network.MiniProgramCloud;
import com.calverex.smart.android.network.audit.CheckDomainService;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.theme.api.AbsThemeService;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniWidgetService;
import com.zenlanex.smart.gzlminiapp.open.callback.IMiniAppResultCallback;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.utilscore.core.ThingUtilsCore;
import com.cyrifen.smart.miniappclient.ThingMiniAppClient;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;
import com.zenlanex.smart.gzlminiapp.widget.pop.GZLWidgetDialogActivity;
import com.zenlanex.smart.gzlminiapp.widget.pop.GodzillaWidgetDialog;
import com.zenlanex.smart.gzlminiapp.widget.view.MiniWidgetJsBridge;
import com.zenlanex.smart.gzlminiapp.widget.view.MiniWidgetWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A mini program's widget: the widget service opens the widget dialog page, whose widget fetches the mini
 * program's widget package from the cloud, checks its signature, unpacks it and loads the widget page.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAppWidgetTest {

    /**
     * Depth-first search of the view tree: it returns the view itself if it has the wanted type,
     * otherwise the first match among its children in child order, and null if nothing matches.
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

    /**
     * The steps run in this order so that the bundles and utilities exist before the client is
     * initialized. It then publishes framework 2.1.0, app "app7" at version 1.0.0 with
     * pages/index/index as its entry page, and a widget package whose config names
     * widgets/today/index as the entry widget. MiniAppRouteTest.tgz takes alternating file names
     * and contents.
     */
    private static void publishWeatherWidget(Application app) throws Exception {
        BizBundleInitializer.init(app, (code, builder) -> { }, n -> { });
        ThingUtilsCore.init(app, "test", false, null, null, null);
        // the app's start starts the container
        ThingMiniAppClient.initialClient().initialize();
        MiniProgramCloud.publishFramework("2.1.0", MiniAppRouteTest.tgz("service.js", "var gzl = {};", "view.js", "var view = {};",
                "page-frame.html", "<html><body></body></html>"));
        MiniProgramCloud.publish("app7", "Weather", "1.0.0", MiniAppRouteTest.tgz(
                "app-config.json", "{\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{}}}",
                "app-service.json", "{\"scripts\":[\"app-service.js\"]}",
                "app-service.js", "Page({});"));
        MiniProgramCloud.publishWidget("app7", MiniAppRouteTest.tgz(
                "widget-config.json", "{\"minipack\":\"1.0.0\",\"entryWidgetPath\":\"widgets/today/index\","
                        + "\"widgets\":{\"widgets/today/index\":{\"size\":\"2\"}}}",
                "widgets/today/index.js", "Component({});"));
    }

    @Test
    public void theWidgetServiceShowsAPublishedWidget() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        publishWeatherWidget(app);

        // a bundle asks the widget service for the mini program's widget, as the message centre's pay widget does
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<Dialog> shown = new ArrayList<>();
        // At this point the callback has not fired: the call only starts an activity, and the
        // dialog arrives once that activity is built and the main looper idles.
        MicroContext.getServiceManager().<AbsMiniWidgetService>findServiceByInterface(AbsMiniWidgetService.class.getName())
                .showMiniWidgetDialog(caller, "godzilla://app7?miniWidgetStyle=1.15", new IMiniAppResultCallback<Dialog>() {
                    @Override
                    public void result(Dialog dialog) {
                        shown.add(dialog);
                    }
                });
        // The started intent is read from the application's shadow, which records it instead of
        // launching anything.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GZLWidgetDialogActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs the activity through create, start and resume; the idle that follows lets
        // posted work deliver the dialog.
        Robolectric.buildActivity(GZLWidgetDialogActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown.size());
        Dialog sheet = shown.get(0);
        assertTrue(sheet.isShowing());
        MiniWidgetWebView web = find(sheet.getWindow().getDecorView(), MiniWidgetWebView.class);
        assertNotNull(web);
        // The package fetch and unpack are not done after a single idle, so this loop runs up to
        // 100 rounds. Each round advances the main looper by 100 ms and sleeps 20 ms of real time
        // so other threads can progress, and the loop stops as soon as the web view has loaded a
        // URL.
        for (int i = 0; i < 100 && shadowOf(web).getLastLoadedUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // the widget package is unpacked where the widget reads its config, and the widget page loads
        MiniAppInfo widgetInfo = ((GodzillaWidgetDialog) sheet).getMiniWidget().getMiniAppInfo("app7");
        File config = new File(GZLSandboxMiniApp.getInstance().getMiniWidgetResourceDir(widgetInfo), "widget-config.json");
        assertTrue(config.exists());
        // The widget loads a fixed local base page, not a path taken from the widget package.
        assertEquals("https://gzlminiapp.local/app/BaseWidgetPage.html", shadowOf(web).getLastLoadedUrl());
    }

    /** Two widgets asked for one after the other each come back to their own caller. */
    @Test
    public void twoWidgetRequestsEachGetTheirOwnDialog() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        publishWeatherWidget(app);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AbsMiniWidgetService widgets = MicroContext.getServiceManager()
                .<AbsMiniWidgetService>findServiceByInterface(AbsMiniWidgetService.class.getName());
        List<Dialog> first = new ArrayList<>();
        List<Dialog> second = new ArrayList<>();
        // The two requests differ only in miniWidgetStyle; each passes its own list's add method
        // as the result callback.
        widgets.showMiniWidgetDialog(caller, "godzilla://app7?miniWidgetStyle=1.25", first::add);
        widgets.showMiniWidgetDialog(caller, "godzilla://app7?miniWidgetStyle=1.5", second::add);
        // Intents come back in the order the activities were started, so firstPage belongs to the
        // first request.
        Intent firstPage = shadowOf(app).getNextStartedActivity();
        Intent secondPage = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(GZLWidgetDialogActivity.class, firstPage).setup();
        Robolectric.buildActivity(GZLWidgetDialogActivity.class, secondPage).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, first.size());
        assertEquals(1, second.size());
        // Each caller must get a different dialog instance, not the same sheet delivered twice.
        assertNotSame(first.get(0), second.get(0));
    }

    /** A widget page gets nothing from a host the cloud blocks, over http too. */
    @Test
    public void aWidgetPageGetsNoResourceFromABlockedHost() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        publishWeatherWidget(app);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<Dialog> shown = new ArrayList<>();
        MicroContext.getServiceManager().<AbsMiniWidgetService>findServiceByInterface(AbsMiniWidgetService.class.getName())
                .showMiniWidgetDialog(caller, "godzilla://app7?miniWidgetStyle=1.2", shown::add);
        Robolectric.buildActivity(GZLWidgetDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MiniWidgetWebView web = find(shown.get(0).getWindow().getDecorView(), MiniWidgetWebView.class);
        // Verdict 1 marks the host as blocked for this check, and the finally block sets it back
        // to 0 even if an assertion fails.
        CheckDomainService.setVerdict("blocked.example.test", 1);
        try {
            // The client is called directly with a plain http URL. A blocked host yields a
            // non-null text/plain response; returning null would let the WebView fetch the
            // resource itself.
            WebResourceResponse response = web.getWebViewClient().shouldInterceptRequest(web, "http://blocked.example.test/logo.js");
            assertNotNull(response);
            assertEquals("text/plain", response.getMimeType());
        } finally {
            CheckDomainService.setVerdict("blocked.example.test", 0);
        }
    }

    /** A widget whose page has loaded, once its sheet is closed, is no longer told of theme changes. */
    @Test
    public void aDestroyedWidgetNoLongerListensForThemeChanges() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        publishWeatherWidget(app);
        AbsThemeService themes = MicroContext.findServiceByInterface(AbsThemeService.class.getName());
        // The baseline is recorded first because other callbacks may already be registered, so the
        // test compares counts rather than expecting zero.
        int before = themes.getThemeCallbacks().size();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<Dialog> shown = new ArrayList<>();
        MicroContext.getServiceManager().<AbsMiniWidgetService>findServiceByInterface(AbsMiniWidgetService.class.getName())
                .showMiniWidgetDialog(caller, "godzilla://app7?miniWidgetStyle=1.15", shown::add);
        ActivityController<GZLWidgetDialogActivity> page =
                Robolectric.buildActivity(GZLWidgetDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MiniWidgetWebView web = find(shown.get(0).getWindow().getDecorView(), MiniWidgetWebView.class);
        // the widget page reports itself loaded
        ((MiniWidgetJsBridge) shadowOf(web).getJavascriptInterface("widgetView"))
                .widgetInvoke("app7", "widgets/today/index", "lifecycle", "widget.onLoad", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, themes.getThemeCallbacks().size());

        // the user closes the widget sheet with back, and its page goes away
        shown.get(0).onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isFinishing());
        // The callback count is checked only after the activity has been driven through pause,
        // stop and destroy, not merely once it is finishing.
        page.pause().stop().destroy();
        assertEquals(before, themes.getThemeCallbacks().size());
    }
}
