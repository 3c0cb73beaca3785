package com.zenlanex.smart.gzlminiapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppService;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiniAppServiceTest {

    @Test
    public void openMiniAppServiceIsServedAndDropsTheRequestWhileTheContainerHasNoConfig() {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        AbsMiniAppService service = MicroContext.getServiceManager()
                .findServiceByInterface(AbsMiniAppService.class.getName());
        assertNotNull(service);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service.openMiniAppWithAnimationType(activity, "miniApp?miniAppId=app1&path=pages%2Findex", 0, null);

        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
