/*
 * Tests the network setting service, looked up by its interface name string. The first test sets
 * an attribute bit on a device, switches it to a new Wi-Fi named Attic, and opens the page through
 * the service. It checks the network name shown and that the instructions' clickable span opens a
 * NetPoolInstructionsDialog. With the attributes cleared, the service reports ERROR_NOT_SUPPORT to
 * its callback and starts nothing. The second test checks that after the page is opened, a later
 * failing route reaches the app's route listener and not the service's callback.
 */
package com.calverex.smart.device.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.device.net.ui.R;
import com.calverex.smart.device.net.ui.activity.DeviceNetInfoActivity;
import com.calverex.smart.device.net.usecase.api.callback.RouteCallBack;
import com.calverex.smart.device.net.usecase.api.service.AbsNetSettingService;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.DeviceWifi;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceNetInfoTest {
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

    /**
     * Advances the main looper clock by one second, running delayed tasks as well as immediate
     * ones.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theNetSettingServiceOpensThePageWithTheDevicesWifi() {
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "nils@example.com");
        // OR-ing in 0x1000 keeps the device's other attribute bits; the end of the test shows the
        // service refuses once the attributes are cleared.
        device.devAttribute |= 0x1000;
        ThingHomeSdk.getStore().putDevice(device);
        // The switch callbacks are left empty; the result is read later from the page, which must
        // show Attic.
        DeviceWifi.of(device.getDevId()).switchToNewWifi("Attic", "secret", new IThingDataCallback<SwitchWifiResultBean>() {
            @Override
            public void onSuccess(SwitchWifiResultBean result) {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        // Idling lets the switch's posted work finish before the page reads the device's Wi-Fi.
        idle();
        // the name the app's callers look the service up by
        AbsNetSettingService service = MicroServiceManager.getInstance().findServiceByInterface("com.calverex.smart.device.net.AbsNetSettingService");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> failures = new ArrayList<>();
        // Records only the failure code; msg is ignored.
        RouteCallBack callBack = (code, msg) -> failures.add(code);

        service.gotoDeviceNetworkSettingControllerWithDevId(host, device.getDevId(), callBack);
        Intent started = shadowOf(host).getNextStartedActivity();
        // The page is built from the intent the service started.
        DeviceNetInfoActivity page = Robolectric.buildActivity(DeviceNetInfoActivity.class, started).setup().get();
        idle();

        assertEquals("Attic", ((TextView) page.findViewById(R.id.tv_device_net_name)).getText().toString());
        // the instructions' link explains the network pool in a dialog
        TextView instructions = page.findViewById(R.id.tv_wifi_switch_instructions);
        android.text.Spanned text = (android.text.Spanned) instructions.getText();
        // Calls the first clickable span's onClick directly, as a tap on the link would.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(instructions);
        assertEquals(com.calverex.smart.device.net.ui.view.NetPoolInstructionsDialog.class,
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getClass());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // Clearing every attribute bit makes the next request fail with ERROR_NOT_SUPPORT.
        device.devAttribute = 0;
        // Cleared so that failures.get(0) is this request's code.
        failures.clear();
        service.gotoDeviceNetworkSettingControllerWithDevId(host, device.getDevId(), callBack);
        assertEquals(Integer.valueOf(RouteCallBack.ERROR_NOT_SUPPORT), failures.get(0));
        // No activity is started on the refused path, so nothing is left in the started queue.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    /** Once the page is open, a later failing route is the app's to hear, not the network setting caller's. */
    @Test
    public void aLaterRouteFailureReachesTheAppAndNotTheNetSettingCaller() {
        List<Integer> appFailures = new ArrayList<>();
        // The app-wide listener records every route failure code.
        UrlRouter.registerRouteEventListener((code, builder) -> appFailures.add(code));
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "ines@example.com");
        device.devAttribute |= 0x1000;
        ThingHomeSdk.getStore().putDevice(device);
        AbsNetSettingService service = MicroServiceManager.getInstance().findServiceByInterface("com.calverex.smart.device.net.AbsNetSettingService");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> failures = new ArrayList<>();

        service.gotoDeviceNetworkSettingControllerWithDevId(host, device.getDevId(), (code, msg) -> failures.add(code));
        // A route to a page that does not exist fails after the service call has already returned.
        UrlRouter.execute(UrlRouter.makeBuilder(host, "no_such_page"));

        assertEquals(Collections.emptyList(), failures);
        // The unknown route reaches the app listener once, with code 3, while the service callback
        // receives nothing.
        assertEquals(Collections.singletonList(3), appFailures);
    }
}
