/*
 * Checks that a lifecycle listener registered through the service looked up by interface in the
 * service manager receives the events dispatched by the MiniAppLifeCycleListenerManager singleton,
 * and stops receiving them once unregistered. BizBundleInitializer.init must run first so that the
 * lookup on the service manager finds the service.
 */
package com.zenlanex.smart.gzlminiapp;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppLifeCycleListenerManager;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppLifeCycleListenerService;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiniAppServiceTest {

    @Test
    public void lifeCycleListenersRegisteredThroughTheServiceHearTheMiniAppsUntilUnregistered() {
        Application app = ApplicationProvider.getApplicationContext();
        // Both callbacks passed to the initializer do nothing, since the test needs only the
        // registered services.
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        AbsMiniAppLifeCycleListenerService service = MicroContext.getServiceManager()
                .findServiceByInterface(AbsMiniAppLifeCycleListenerService.class.getName());
        List<String> heard = new ArrayList<>();
        AbsMiniAppLifeCycleListenerService.MiniAppLifeCycleListener listener =
                new AbsMiniAppLifeCycleListenerService.MiniAppLifeCycleListener() {
                    public void willOpenMiniApp(String id, Bundle args) { heard.add("open " + id); }
                    public void willShowMiniApp(String id, Bundle args) { heard.add("show " + id); }
                    public void willHiddenMiniApp(String id, Bundle args) { heard.add("hide " + id); }
                    public void didOpenMiniAppSuccess(String id, Bundle args) { heard.add("opened " + id); }
                    // This records the error code rather than the id, so the failure event appears
                    // as "failed E1" in the expected list.
                    public void didOpenMiniAppFail(String id, Bundle args, String code, String msg) { heard.add("failed " + code); }
                    public void willCloseMiniApp(String id, Bundle args) { heard.add("close " + id); }
                };

        service.registerLifeCycleListener(listener);
        MiniAppLifeCycleListenerManager.getInstance().willOpenMiniApp("app1", new Bundle());
        MiniAppLifeCycleListenerManager.getInstance().didOpenMiniAppFail("app1", new Bundle(), "E1", "no package");
        // After this call the close event below must not reach the listener.
        service.unregisterLifeCycle(listener);
        MiniAppLifeCycleListenerManager.getInstance().willCloseMiniApp("app1", new Bundle());

        // The expected order is the open event, then the failure, with no "close app1" entry; any
        // extra or reordered event fails the equality check.
        List<String> expected = new ArrayList<>();
        expected.add("open app1");
        expected.add("failed E1");
        assertEquals(expected, heard);
    }
}
