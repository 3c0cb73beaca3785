package com.calverex.smart.bizbundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BizBundleInitializerTest {

    @Test
    public void hostInterceptorSeesRoutesAndCanStopThem() {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });

        RedirectService redirect = MicroContext.getServiceManager()
                .findServiceByInterface(RedirectService.class.getName());
        assertNotNull(redirect);

        List<String> targets = new ArrayList<>();
        BizBundleInitializer.registerRouter((urlBuilder, callback) -> {
            targets.add(urlBuilder.target);
            callback.interceptor("stopped by host");
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "network_unavailable_guide"));

        assertEquals("network_unavailable_guide", targets.get(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
        BizBundleInitializer.registerRouter((urlBuilder, callback) -> callback.onContinue(urlBuilder));
    }
}
