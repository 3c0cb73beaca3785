package com.calverex.smart.device_detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.thingsmart_device_detail.api.IPluginDeviceDetailInfoService;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
    }

    @After
    public void tearDown() {
        LocalCloud.get(app).endSession();
    }

    /** The panel's more menu ("panelMore") opens the device detail page of the device it names. */
    @Test
    public void panelMoreOpensTheDetailPageOfTheDevice() {
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "detail@example.com");
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("extra_panel_dev_id", device.getDevId());
        bundle.putString("extra_panel_name", "");
        UrlRouter.execute(UrlRouter.makeBuilder(panel, "panelMore").putExtras(bundle));
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(DeviceDetailActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        IPluginDeviceDetailInfoService info =
                MicroContext.findServiceByInterface(IPluginDeviceDetailInfoService.class.getName());
        assertEquals(device.getDevId(), info.getCurrentDevId());
    }
}
