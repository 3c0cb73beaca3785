/*
 * Robolectric test of the tiny-business service's cloud activation for one signed-in user's
 * device. The device counts as able to connect only once its wifi enable state is set. Starting
 * the activation opens the Wi-Fi input page instead of connecting at once. Confirming a network on
 * that page through ActivatorInputWifiManager then drives the busy listener and the result
 * callback in order, and leaves the stored device with a new wifi enable state. Setup initialises
 * the home SDK and the wrapper against the Robolectric application, and teardown ends the local
 * cloud session.
 */
package com.calverex.device.tiny.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calverex.device.tiny.business.plug.api.AbsDevTinyBusinessService;
import com.calverex.device.tiny.business.plug.api.callback.ITinyBusinessResultCallback;
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager;
import com.calverex.smart.activator.input.wifi.InputWifiActivity;
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DevTinyBusinessServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The SDK is initialised before the wrapper, and both are ready before any service lookup;
        // the wrapper gets no-op callbacks.
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
    }

    @After
    public void tearDown() {
        LocalCloud.get(app).endSession();
    }

    /** A device that can switch to Wi-Fi is moved onto the network the user enters on the Wi-Fi page. */
    @Test
    public void connectingToTheCloudMovesTheDeviceOntoTheEnteredWifi() {
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "tiny@example.com");
        // the store may still hold another test's device under the same id
        ThingHomeSdk.getStore().removeDevice(device.getDevId());
        AbsDevTinyBusinessService service = MicroContext.findServiceByInterface(AbsDevTinyBusinessService.class.getName());
        // Straight from the helper the device is not eligible. Setting wifiEnableState to 1 on
        // this same bean, with no store call, is enough to flip the answer.
        assertFalse(service.isSupportConnectCloudActivation(app, device.getDevId()));
        device.wifiEnableState = 1;
        assertTrue(service.isSupportConnectCloudActivation(app, device.getDevId()));

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        // The first lambda is the busy listener and the second is the result. Both append to
        // heard, so their order can be checked.
        service.connectCloudActivation(page, device.getDevId(), busy -> heard.add("busy " + busy),
                new ITinyBusinessResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        heard.add("connected " + result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        heard.add("error " + errorCode);
                    }
                });
        // Activation first starts the Wi-Fi input page; Robolectric captures the intent instead of
        // launching it.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(InputWifiActivity.class.getName(), next.getComponent().getClassName());
        // Quitting with CONFIRM, SSID "Home" and password "secret1" plays the user submitting the
        // page; idling the main looper then runs what that posts.
        ActivatorInputWifiManager.INSTANCE.quit(page, null, "Home", "secret1", InputWifiClickTypeEnum.CONFIRM);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("busy true", "connected true", "busy false"), heard);
        // Read back from the SDK's data instance rather than from the local bean, the state is now
        // 2.
        assertEquals(2, ThingHomeSdk.getDataInstance().getDeviceBean(device.getDevId()).getWifiEnableState());
    }
}
