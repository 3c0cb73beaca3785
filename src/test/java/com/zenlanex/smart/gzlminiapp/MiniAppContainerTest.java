/*
 * Tests pieces of the mini-app container in isolation on Robolectric's application. A separately
 * built lifecycle manager tracks the top activity and reports the switch between foreground and
 * background. The common dialog, given only a title, shows that text as its content, hides the
 * title view and passes an OK tap to its listener. The theme adapter turns a loaded app theme into
 * CSS variables, such as colour b1 "#102030" into `--app-B1` = "rgba(16,32,48,1.0)".
 */
package com.zenlanex.smart.gzlminiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.zenlanex.smart.gzlminiapp.core.api.lifecycle.GZLLifecycleManager;
import com.zenlanex.smart.gzlminiapp.core.api.lifecycle.OnApplicationStatusChangedListener;
import com.zenlanex.smart.gzlminiapp.core.dialog.CommonDialog;
import com.zenlanex.smart.gzlminiapp.core.dialog.OnButtonClickListener;
import com.zenlanex.smart.gzlminiapp.smart.adapter.ThemeAdapter;
import com.calverex.smart.theme.config.ThemeConfig;

import java.lang.reflect.Constructor;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiniAppContainerTest {

    /**
     * A fragment host with an AppCompat theme, for the dialog test.
     */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before `super.onCreate`, the order the platform needs for it to
            // reach the window and the views inflated in it.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void lifecycleManagerKeepsTheTopPageAndTellsForegroundAndBackground() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // a manager of its own: the app's start registers the shared one on other tests' applications
        Constructor<GZLLifecycleManager> fresh = GZLLifecycleManager.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        // The constructor is not accessible, so the test opens it by reflection and gets a manager
        // separate from any instance the app uses.
        GZLLifecycleManager manager = fresh.newInstance();
        manager.init(app);
        List<String> status = new ArrayList<>();
        OnApplicationStatusChangedListener listener = new OnApplicationStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                status.add("foreground");
            }

            @Override
            public void onBackground(Activity activity) {
                status.add("background");
            }
        };
        manager.addOnAppStatusChangedListener(listener);
        try {
            ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
            ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
            // The top activity is the one most recently set up.
            assertSame(second.get(), manager.getTopActivity());
            second.pause().stop().destroy();
            // Once the second activity is destroyed, the first one is the top again.
            assertSame(first.get(), manager.getTopActivity());
            first.pause().stop();
            // Two activities in the foreground produced only one "foreground" event. "background"
            // is reported only when the last visible activity stops.
            assertEquals(List.of("foreground", "background"), status);
            assertEquals(false, manager.isApplicationForeground());
            first.start().resume();
            // Bringing the stopped activity back appends a second "foreground".
            assertEquals(List.of("foreground", "background", "foreground"), status);
            first.pause().stop().destroy();
        } finally {
            // The listener is removed and `exitApp` is called even when an assertion fails, so the
            // manager's work does not outlast this test.
            manager.removeOnAppStatusChangedListener(listener);
            manager.exitApp(app);
        }
    }

    @Test
    public void commonDialogShowsATitleOnlyAsContentAndForwardsTheTap() {
        FragmentActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        // The title is given and the content is null; the assertions below show that the title
        // text ends up in the content view.
        CommonDialog dialog = CommonDialog.newInstance("Remove the mini app?", null);
        List<String> taps = new ArrayList<>();
        dialog.setOnClickListener(new OnButtonClickListener() {
            @Override
            public void onCancelClick() {
                taps.add("cancel");
            }

            @Override
            public void onOkClick() {
                taps.add("ok");
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "common");
        // Runs the pending dialog transaction so `requireView` below has a view.
        ShadowLooper.idleMainLooper();

        View root = dialog.requireView();
        assertEquals(View.GONE, root.findViewById(R.id.miniapp_common_title).getVisibility());
        assertEquals("Remove the mini app?",
                ((TextView) root.findViewById(R.id.miniapp_common_content)).getText().toString());
        assertEquals(activity.getString(R.string.thing_alert_confirm),
                ((TextView) root.findViewById(R.id.miniapp_common_ok)).getText().toString());
        root.findViewById(R.id.miniapp_common_ok).performClick();
        // Exactly one "ok" proves the tap reached the OK handler once and never the cancel
        // handler.
        assertEquals(List.of("ok"), taps);
    }

    @Test
    public void themeAdapterHandsTheAppThemeToMiniAppsAsCssVariables() {
        // The colour's hex pairs 10, 20 and 30 are 16, 32 and 48 in decimal, which is why
        // `--app-B1` is expected as "rgba(16,32,48,1.0)" with full opacity.
        ThemeConfig.INSTANCE.loadTheme("{\"colors\":{\"b1\":\"#102030\"}}", true);
        Map<String, Object> vars = new ThemeAdapter().getThemeConfigMap();
        assertEquals("rgba(16,32,48,1.0)", vars.get("--app-B1"));
        // The adapter also produces derived keys such as `--app-B1-N9`. The test checks only that
        // this key is there, not its value.
        assertTrue(vars.containsKey("--app-B1-N9"));
        // Size variables such as `--app-T6-h` come out as CSS pixel lengths.
        assertTrue(String.valueOf(vars.get("--app-T6-h")).endsWith("px"));
    }
}
