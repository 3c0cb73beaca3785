package com.zenlanex.smart.gzlminiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.android.network.MiniProgramCloud;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.utilscore.core.ThingUtilsCore;
import com.cyrifen.smart.miniappclient.ThingMiniAppClient;
import com.zenlanex.smart.gzlminiapp.core.more.GZLMoreSettingActivity;
import com.zenlanex.smart.gzlminiapp.core.view.GZLActivity;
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
 * which names the mini program; a mini program with a tab bar opens on its tab page.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAppPagesTest {

    /** Publishes a mini program with this app config and opens it with the client: the page it starts. */
    private static Intent open(String appId, String name, String appConfig, String pageClass) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, n -> { });
        ThingUtilsCore.init(app, "test", false, null, null, null);
        MiniProgramCloud.publishFramework("2.1.0", MiniAppRouteTest.tgz("service.js", "var gzl = {};", "view.js", "var view = {};",
                "page-frame.html", "<html><body></body></html>"));
        MiniProgramCloud.publish(appId, name, "1.0.0", MiniAppRouteTest.tgz(
                "app-config.json", appConfig,
                "app-service.json", "{\"scripts\":[\"app-service.js\"]}",
                "app-service.js", "Page({});"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ThingMiniAppClient.INSTANCE.openMiniAppByAppId(caller, appId, null, null);
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(pageClass)) started = next;
            Thread.sleep(20);
        }
        assertNotNull(started);
        return started;
    }

    @Test
    public void theMoreBoardOpensTheMiniProgramsSettings() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Intent started = open("app3", "Garden",
                "{\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{}}}", GZLActivity.class.getName());
        GZLActivity page = Robolectric.buildActivity(GZLActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.gzl_capsule_btn_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog board = ShadowDialog.getLatestDialog();
        ViewGroup system = board.findViewById(R.id.gzl_layout_system);
        // the first system item: the mini program's settings
        system.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(GZLMoreSettingActivity.class.getName(), settings.getComponent().getClassName());
        GZLMoreSettingActivity settingsPage = Robolectric.buildActivity(GZLMoreSettingActivity.class, settings).setup().get();
        String id = ((TextView) settingsPage.findViewById(R.id.tv_mini_app_id)).getText().toString();
        assertTrue(id, id.endsWith(": app3"));
    }

    @Test
    public void aMiniProgramWithATabBarOpensOnItsTabPage() throws Exception {
        Intent started = open("app4", "Tabs", "{\"entryPagePath\":\"pages/index/index\","
                + "\"pages\":{\"pages/index/index\":{},\"pages/me/me\":{}},"
                + "\"tabBar\":{\"list\":[{\"pagePath\":\"pages/index/index\",\"text\":\"Home\"},"
                + "{\"pagePath\":\"pages/me/me\",\"text\":\"Me\"}]}}", GZLTabActivity.class.getName());
        GZLTabActivity page = Robolectric.buildActivity(GZLTabActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        BottomNavigationView tabs = page.findViewById(R.id.bottom_nav);
        assertEquals(2, tabs.getMenu().size());
        assertEquals("Me", tabs.getMenu().getItem(1).getTitle().toString());
    }
}
