/*
 * Checks the business-bundle initializer under Robolectric. One case shows that a router
 * interceptor registered by the host sees each routed target and can stop the route, so no
 * activity starts. The other starts the full SLApplication lazily, checks that every bundle listed
 * for the global user event resolves to a module app, and appends a recorder as the last listener.
 * It then drives login and logout and expects to hear both, in order.
 */
package com.calverex.smart.bizbundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.framework.app.ModuleAppManager;
import com.calverex.smart.framework.config.EventModuleModel;
import com.calverex.smart.framework.config.ModuleConfigClazzCache;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.ty.treeow.AppTestSupport;
import com.ty.treeow.SLApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BizBundleInitializerTest {

    @Test
    public void hostInterceptorSeesRoutesAndCanStopThem() {
        Application app = ApplicationProvider.getApplicationContext();
        // The router callback and the third argument are no-op lambdas; after this call the
        // redirect service is looked up through MicroContext.
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });

        RedirectService redirect = MicroContext.getServiceManager()
                .findServiceByInterface(RedirectService.class.getName());
        assertNotNull(redirect);

        List<String> targets = new ArrayList<>();
        // The interceptor records the target and calls interceptor instead of onContinue, so
        // routing stops there.
        BizBundleInitializer.registerRouter((urlBuilder, callback) -> {
            targets.add(urlBuilder.target);
            callback.interceptor("stopped by host");
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "network_unavailable_guide"));

        assertEquals("network_unavailable_guide", targets.get(0));
        // No activity is started because the interceptor stopped the route.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Puts back an interceptor that lets every route continue, so the stopping one does not
        // stay registered.
        BizBundleInitializer.registerRouter((urlBuilder, callback) -> callback.onContinue(urlBuilder));
    }

    /** Listens to the user events after the bundles that the route tables list. */
    public static class UserEventRecorder extends ModuleApp {
        /**
         * Static list shared by all instances the framework creates; it is cleared before each
         * use.
         */
        static final List<Boolean> heard = new ArrayList<>();

        @Override
        public void invokeEvent(String eventName, Bundle bundle) {
            if (ThingWrapper.EVENT_GLOBAL_USER.equals(eventName)) {
                heard.add(bundle.getBoolean("login"));
            }
        }
    }

    @Test
    @Config(application = SLApplication.class)
    @LazyApplication(LazyLoad.ON)
    public void loginAndLogoutReachEveryBundleThatListens() throws Exception {
        Application app = (Application) AppTestSupport.app();
        // This is the cached listener list itself, so the recorder added below is removed in the
        // finally block.
        List<EventModuleModel> listeners = ModuleConfigClazzCache.getInstance().getEventMap().get(ThingWrapper.EVENT_GLOBAL_USER);
        assertTrue(listeners.size() > 5);
        for (EventModuleModel listener : listeners) {
            // The listener class name is the assertion message, naming any bundle without a module
            // app.
            assertNotNull(listener.name.getName(), ModuleAppManager.getInstance().getModuleAppByClazz(listener.name));
        }
        UserEventRecorder.heard.clear();
        // Appended at the end, so it hears the event only if no earlier handler stopped it.
        EventModuleModel recorder = new EventModuleModel(UserEventRecorder.class, false);
        listeners.add(recorder);
        try {
            AppTestSupport.register("una@example.com", "pw-una-1");
            BizBundleInitializer.onLogin();
            BizBundleInitializer.onLogout(app);
            // Idling the main looper runs deliveries posted by login and logout before the check.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // no bundle's handler stopped the event before the last listener
            assertEquals(Arrays.asList(true, false), UserEventRecorder.heard);
        } finally {
            listeners.remove(recorder);
        }
    }
}
