/*
 * Opens web-view pages, the H5 device panel and the browser route, in Robolectric and reads the
 * last URL each page's shadow WebView loaded. Setup registers a WebView provider package, then
 * initialises the home SDK, the wrapper and the mini-app client, in that order, before any page is
 * opened. Tests launch pages from a plain activity with the panel caller helper or the URL router
 * and build each page from the captured intent. Pad mode is switched on only around the launch
 * that reads it.
 */
package com.calverex.smart.panel_webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.browser.R;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.panel_webview.activity.SmartDeviceActivity;
import com.calverex.smart.panel_webview.activity.SmartDeviceHDActivity;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.basic.pad.ThingPadUtil;
import com.calverex.smart.panelcaller.check.PanelCallerUtils;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.calverex.stencil.base.activity.BrowserActivity;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The browser page (route "browser") and the H5 device panel (route "panel_h5") on the stencil web view. */
@RunWith(RobolectricTestRunner.class)
public class DevicePanelPageTest {
    private Application app;

    @Before
    public void setUp() {
        // Puts SoLoader in its test mode before anything in setup can load native code.
        SoLoader.setInTestMode();
        app = RuntimeEnvironment.getApplication();
        // The same provider package is set as the current WebView package and installed in the
        // package manager, so lookups of it by name find it.
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.android.webview";
        webViewPackage.applicationInfo = new ApplicationInfo();
        webViewPackage.applicationInfo.packageName = webViewPackage.packageName;
        webViewPackage.applicationInfo.sourceDir = "/system/app/webview.apk";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        shadowOf(app.getPackageManager()).installPackage(webViewPackage);
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        // the mini-app container as the app's start sets it up (its web-route interceptor reports each page)
        com.cyrifen.smart.miniappclient.ThingMiniAppClient.initialClient().initialize();
    }

    @After
    public void tearDown() {
        LocalCloud.get(app).endSession();
    }

    private static void idle() {
        // Unlike the helpers in the other tests, this runs only tasks already due and does not
        // move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void h5PanelOpensTheDevicesPageAndClosesWhenTheDeviceIsRemoved() {
        DeviceBean lamp = DevOfflineReminderServiceTest.userWithDevice(app, "panel@example.com");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        // Launching records the started intent on the caller; the panel is built from that intent
        // on the following lines.
        PanelCallerUtils.gotoH5Activity(home, lamp, "p1", "ui-lamp", -1L, null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SmartDeviceActivity.class.getName(), started.getComponent().getClassName());

        SmartDeviceActivity panel = Robolectric.buildActivity(SmartDeviceActivity.class, started).setup().get();
        String loaded = shadowOf(panel.getWebView()).getLastLoadedUrl();
        // The loaded URL may carry extra parameters after the "Uri" extra, so only its start is
        // compared; the message shows the URL on failure.
        assertTrue(loaded, loaded.startsWith(started.getStringExtra("Uri")));
        assertEquals("Lamp", panel.getDeviceTitle());

        // The empty callback ignores the result; the check is on the dialog the open panel shows
        // once removal is delivered.
        ThingHomeSdk.newDeviceInstance(lamp.getDevId()).removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(panel.isFinishing());
    }

    @Test
    public void panelPageOutsideThePanelCacheIsNotLoaded() {
        Intent intent = new Intent(app, SmartDeviceActivity.class);
        intent.putExtra("Title", "Lamp");
        // A file address outside the panel cache: the page loads nothing and shows its error
        // image.
        intent.putExtra("Uri", "file:///sdcard/Download/index.html");

        SmartDeviceActivity panel = Robolectric.buildActivity(SmartDeviceActivity.class, intent).setup().get();

        assertNull(shadowOf(panel.getWebView()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.thing_hb_error_image).getVisibility());
    }

    @Test
    public void browserRouteLoadsThePageInTheBrowser() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://help.example.test/faq");
        bundle.putString("Title", "Help");

        // The router resolves "browser" and starts its activity from the caller, recorded like any
        // start.
        UrlRouter.execute(UrlRouter.makeBuilder(home, "browser", bundle));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, started).setup().get();
        String loaded = shadowOf((android.webkit.WebView) browser.findViewById(R.id.hybridWebView)).getLastLoadedUrl();
        // The given address has no query, so added parameters start with "?"; the ttid parameter
        // is one of them.
        assertTrue(loaded, loaded.startsWith("https://help.example.test/faq?"));
        assertTrue(loaded, loaded.contains("ttid="));
        assertEquals("Help", browser.getToolBar().getTitle().toString());
    }

    /** On a pad (the app's pad mode), the H5 panel opens the tablet page, its content kept to the phone-like safe area. */
    @Test
    public void padOpensTheTabletPanelPage() {
        DeviceBean lamp = DevOfflineReminderServiceTest.userWithDevice(app, "pad@example.com");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Set only around the launch, with the reset in finally, so a failing launch cannot leave
        // pad mode on.
        ThingSecurityPreferenceGlobalUtil.set(ThingPadUtil.IS_PAD_MODE, true);
        try {
            PanelCallerUtils.gotoH5Activity(home, lamp, "p1", "ui-lamp", -1L, null);
        } finally {
            ThingSecurityPreferenceGlobalUtil.set(ThingPadUtil.IS_PAD_MODE, false);
        }
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SmartDeviceHDActivity.class.getName(), started.getComponent().getClassName());

        SmartDeviceHDActivity panel = Robolectric.buildActivity(SmartDeviceHDActivity.class, started).setup().get();
        String loaded = shadowOf(panel.getWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(started.getStringExtra("Uri")));
        android.util.DisplayMetrics screen = panel.getResources().getDisplayMetrics();
        // Integer arithmetic: on a 1280 × 800 screen the width is min(1280, 800 * 3 / 4) = 600,
        // and on 320 × 470 it is min(320, 352) = 320.
        assertEquals(Math.min(screen.widthPixels, screen.heightPixels * 3 / 4), panel.findViewById(android.R.id.content).getLayoutParams().width);
    }
}
