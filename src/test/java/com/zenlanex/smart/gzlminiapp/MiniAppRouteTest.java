package com.zenlanex.smart.gzlminiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.cyrifen.smart.miniappclient.ThingMiniAppClient;
import com.zenlanex.smart.gzlminiapp.core.view.GZLLoadingActivity;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppLifeCycleListenerService;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MiniAppRouteTest {

    @Test
    public void clientOpensAMiniAppThroughTheMiniAppRouteIntoTheContainersLoadingScreen() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        List<String> heard = new CopyOnWriteArrayList<>();
        AbsMiniAppLifeCycleListenerService lifecycle = MicroContext.getServiceManager()
                .findServiceByInterface(AbsMiniAppLifeCycleListenerService.class.getName());
        lifecycle.registerLifeCycleListener(new AbsMiniAppLifeCycleListenerService.MiniAppLifeCycleListener() {
            public void willOpenMiniApp(String id, Bundle args) { heard.add("open " + id); }
            public void willShowMiniApp(String id, Bundle args) { }
            public void willHiddenMiniApp(String id, Bundle args) { }
            public void didOpenMiniAppSuccess(String id, Bundle args) { heard.add("opened " + id); }
            public void didOpenMiniAppFail(String id, Bundle args, String code, String msg) { heard.add("failed " + id); }
            public void willCloseMiniApp(String id, Bundle args) { }
        });

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThingMiniAppClient.INSTANCE.openMiniAppByAppId(activity, "app1", null, null);

        // The route started the container with the app's adapters: its own routes now reach it.
        assertTrue(MiniAppConfig.Companion.isInit());
        assertTrue(GZLWrapper.INSTANCE.getRouterListener() != null);
        Intent loading = null;
        for (int i = 0; i < 50 && loading == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            loading = shadowOf(activity).getNextStartedActivity();
        }
        // The container took the launch: its lifecycle heard the open and its loading screen starts.
        assertTrue(heard.contains("open app1"));
        assertEquals(GZLLoadingActivity.class.getName(), loading.getComponent().getClassName());
    }
}
