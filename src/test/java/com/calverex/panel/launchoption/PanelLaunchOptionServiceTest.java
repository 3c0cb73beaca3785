/*
 * Checks that the panel launch-option service turns a bundle carrying a device id into the options
 * a device panel opens with. setUp starts the home SDK and the wrapper over the Robolectric
 * application. The test signs in a user with one device through a helper from another test class,
 * makes that user's first home the current relation, and then asks the service for options twice:
 * once with the real id and once with an id no device has. tearDown ends the local cloud session
 * and shifts the current relation and family back to id 0, so later tests start without this home
 * chosen.
 */
package com.calverex.panel.launchoption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.panelapi.AbsPanelLaunchOptionService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PanelLaunchOptionServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        // Both handlers given to the wrapper do nothing here.
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
    }

    @After
    public void tearDown() {
        LocalCloud.get(app).endSession();
        MicroContext.<AbsRelationService>findServiceByInterface(AbsRelationService.class.getName()).shiftCurrentRelation(0L, "");
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).shiftCurrentFamily(0L, "");
    }

    @Test
    public void aDevicePanelStartsWithTheDeviceAndItsHome() {
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "lena@example.com");
        long homeId = LocalCloud.get(app).session().homes.get(0).getHomeId();
        // The relation is shifted to the session's first home before the service is asked, because
        // the test expects that same id back as homeId.
        MicroContext.<AbsRelationService>findServiceByInterface(AbsRelationService.class.getName()).shiftCurrentRelation(homeId, "Flat");
        AbsPanelLaunchOptionService service = MicroContext.findServiceByInterface(AbsPanelLaunchOptionService.class.getName());

        Bundle extras = new Bundle();
        extras.putString("devId", device.getDevId());
        Bundle options = service.generateLaunchOption(extras);

        assertFalse(options.getBoolean("panel_device_is_null"));
        assertEquals(device.getDevId(), options.getString("devId"));
        assertEquals(device.getName(), options.getString("name"));
        // The service's homeId is read as a double, so the long id is widened and compared with a
        // delta of 0.
        assertEquals((double) homeId, options.getDouble("homeId"), 0);
        assertTrue(options.getBoolean("isAdmin"));

        // The same extras are reused with an unknown id, so the only change between the two calls
        // is the device lookup.
        extras.putString("devId", "no-such-device");
        assertTrue(service.generateLaunchOption(extras).getBoolean("panel_device_is_null"));
    }
}
