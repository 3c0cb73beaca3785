/*
 * Checks the infrared sub-device display service against LocalCloud under Robolectric. The test
 * builds an infrared gateway and a TV whose communicationId names that gateway, then looks up the
 * service through MicroContext and records its listener callbacks in a list. It flips the
 * gateway's choice through the manager singleton, binds a lamp that is not infrared, and removes
 * the gateway. After idling the main looper, it checks that the TV is hidden again and that only
 * one change was heard. The settings object inside the manager singleton is shared by every test
 * in the process, so setUp registers it on the SDK event bus again when needed, and tearDown ends
 * the LocalCloud session.
 */
package com.calverex.smart.device_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.infraredsubdev_storage_api.OnInfraredSubDevDisplaySettingsListener;
import com.calverex.smart.infraredsubdev_storage_manager.InfraredSubDevDisplayManagerImpl;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.thingsmart_device_detail.api.IPluginInfraredSubDevDisplayService;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfraredSubDevDisplayServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        // The two no-op lambdas give the wrapper the handlers it asks for without doing anything
        // in this test.
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        // the process-wide storage stops hearing removals once a logout clears it (an earlier test's);
        // a fresh start hears them again
        Object settings = ReflectionHelpers.getField(InfraredSubDevDisplayManagerImpl.getInstance(), "mSettings");
        if (!ThingBaseSdk.getEventBus().isRegistered(settings)) {
            ThingBaseSdk.getEventBus().register(settings);
        }
    }

    @After
    public void tearDown() {
        // Ends the LocalCloud session that userWithDevice opened; this is the logout that the
        // setUp note refers to, and the next setUp registers the storage again.
        LocalCloud.get(app).endSession();
    }

    @Test
    public void aGatewaysChoiceShowsOrHidesItsInfraredSubDevicesUntilTheGatewayIsRemoved() {
        // userWithDevice signs up a user and binds one device, which the next line turns into an
        // infrared gateway by its capability.
        DeviceBean gateway = DevOfflineReminderServiceTest.userWithDevice(app, "ira@example.com");
        gateway.capability = ProductBean.CAPABILITY_INFRARED;
        long homeId = LocalCloud.get(app).homeOf(gateway.getDevId()).getHomeId();
        DeviceBean tv = LocalCloud.get(app).bindDevice(homeId, 0, "TV", "ir-tv", 0);
        tv.capability = ProductBean.CAPABILITY_INFRARED;
        // The TV's communicationId names the gateway, so asking about the TV's id answers with the
        // choice stored under the gateway's id, as the asserts below show.
        tv.communicationId = gateway.getDevId();

        IPluginInfraredSubDevDisplayService service =
                MicroContext.findServiceByInterface(IPluginInfraredSubDevDisplayService.class.getName());
        // Each callback adds one entry, "gwId=shown" or "gwId removed", so the final assert can
        // tell which callbacks fired and in what order.
        List<String> heard = new ArrayList<>();
        service.registerInfraredSubDevDisplaySettingsListener(new OnInfraredSubDevDisplaySettingsListener() {
            @Override
            public void onDisplaySettingsChanged(Long currentHomeId, String gwId, Boolean shown) {
                heard.add(gwId + "=" + shown);
            }

            @Override
            public void onDisplaySettingsRemoved(Long currentHomeId, String gwId) {
                heard.add(gwId + " removed");
            }
        });

        // the gateway's product keeps its sub-devices out of the list until the user shows them
        assertFalse(service.getInfraredSubDevDisplaySettings(homeId, tv.getDevId()));
        // The choice is written through the manager singleton, not the service; the service then
        // reads it back and the registered listener hears the change.
        InfraredSubDevDisplayManagerImpl.getInstance().updateInfraredSubDevDisplaySettings(homeId, gateway.getDevId(), true);
        assertTrue(service.getInfraredSubDevDisplaySettings(homeId, tv.getDevId()));
        // a device that is not infrared always shows
        DeviceBean lamp = LocalCloud.get(app).bindDevice(homeId, 0, "Lamp", "p1", 1);
        assertTrue(service.getInfraredSubDevDisplaySettings(homeId, lamp.getDevId()));

        // removing the gateway forgets the stored choice
        ThingHomeSdk.newDeviceInstance(gateway.getDevId()).removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        // Runs everything queued on the main looper, including the removal's follow-up work,
        // before the stored choice is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.getInfraredSubDevDisplaySettings(homeId, tv.getDevId()));
        // heard holds just the single change, so removing the gateway adds no "removed" entry to
        // this listener's list.
        assertEquals(Collections.singletonList(gateway.getDevId() + "=true"), heard);
    }
}
