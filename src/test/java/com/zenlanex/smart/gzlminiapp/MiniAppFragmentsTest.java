package com.zenlanex.smart.gzlminiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.android.network.MiniProgramCloud;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.utilscore.core.ThingUtilsCore;
import com.cyrifen.smart.miniappclient.ThingMiniAppClient;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.view.GZLExternalFragment;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppMixFragmentService;
import com.zenlanex.smart.gzlminiapp.open.api.IMiniAppMixFragment;
import com.zenlanex.smart.gzlminiapp.webview.web.GZLJsBridgeWeb;
import com.zenlanex.smart.gzlminiapp.webview.web.GZLWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A mini program embedded in a host's page (as a device panel's mini-app tab embeds it): the mix fragment service's
 * fragment opens the mini program of an entrance code and tells the host once its page is loaded; an entrance code
 * the cloud does not know shows the error view, whose retry opens it once the cloud knows it.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAppFragmentsTest {
    /** The host page of the last embedded fragment. */
    private static org.robolectric.android.controller.ActivityController<FragmentActivity> host;

    /** The app started, a base library and a mini program published under an entrance code; the fragment in a host page. */
    private static IMiniAppMixFragment embed(String code, List<String> heard) throws Exception {
        android.app.Application app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (c, builder) -> { }, n -> { });
        ThingUtilsCore.init(app, "test", false, null, null, null);
        ThingMiniAppClient.initialClient().initialize();
        MiniProgramCloud.publishFramework("2.1.0", MiniAppRouteTest.tgz("service.js", "var gzl = {};", "view.js", "var view = {};",
                "page-frame.html", "<html><body></body></html>"));
        MiniProgramCloud.publish("app15", "Tab", "1.0.0", MiniAppRouteTest.tgz(
                "app-config.json", "{\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{}}}",
                "app-service.json", "{\"scripts\":[\"app-service.js\"]}",
                "app-service.js", "Page({});"));
        MiniProgramCloud.setEntranceCode("tab-code", "app15", "pages/index/index");

        IMiniAppMixFragment mix = MicroContext.getServiceManager().<AbsMiniAppMixFragmentService>findServiceByInterface(
                AbsMiniAppMixFragmentService.class.getName()).createMixFragment(code, new Bundle(), () -> heard.add("rendered"));
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mix.getFragment()).commitNow();
        mix.onEnter();
        return mix;
    }

    private static GZLWebView webView(View view) {
        if (view instanceof GZLWebView) return (GZLWebView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                GZLWebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void theMixFragmentOpensTheMiniProgramOfAnEntranceCode() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        IMiniAppMixFragment mix = embed("tab-code", heard);
        View root = mix.getFragment().requireView();
        waitFor(() -> webView(root) != null);
        GZLWebView page = webView(root);
        assertNotNull(page);
        assertTrue(heard.isEmpty());

        // the page's view script tells it has loaded
        ((GZLJsBridgeWeb) shadowOf(page).getJavascriptInterface("nativeJSBridge")).onViewLoaded();
        waitFor(() -> !heard.isEmpty());
        assertEquals(List.of("rendered"), heard);
    }

    @Test
    public void anUnknownEntranceCodeShowsTheErrorAndItsRetryOpensTheCodeOnceKnown() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        IMiniAppMixFragment mix = embed("later-code", heard);
        View root = mix.getFragment().requireView();
        View error = root.findViewById(R.id.miniapp_layout_exception);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertNull(webView(root));

        MiniProgramCloud.setEntranceCode("later-code", "app15", "pages/index/index");
        error.findViewById(R.id.miniapp_exception_button).performClick();
        waitFor(() -> webView(root) != null);
        assertEquals(View.GONE, error.getVisibility());
        assertNotNull(webView(root));
    }

    /** A device's panel mini program in a host page that the system rebuilds (as when the phone turns) is opened again for the same device and group. */
    @Test
    public void aPanelInAHostPageTheSystemRebuildsOpensAgainForItsDevice() throws Exception {
        embed("tab-code", new CopyOnWriteArrayList<>());
        IMiniAppMixFragment panel = MicroContext.getServiceManager().<AbsMiniAppMixFragmentService>findServiceByInterface(
                AbsMiniAppMixFragmentService.class.getName()).createPanelFragment("dev-panel", 7L, "app15", new Bundle(), null);
        host.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, panel.getFragment()).commitNow();

        host.recreate();
        MiniApp app = ((GZLExternalFragment) host.get().getSupportFragmentManager().findFragmentById(android.R.id.content)).getMiniApp();
        assertEquals("dev-panel 7 " + MiniApp.DevType.PANEL, app.getExtraId() + " " + app.getGroupId() + " " + app.getDevType());
    }
}
