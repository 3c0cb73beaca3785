/*
 * Checks the Matter share flow for devices flagged as tripartite Matter. The share service, found
 * through MicroContext, opens the share page from a plain host activity, and the started intent is
 * built into a MatterDeviceShareActivity. The page is then compared with the MatterDevices plugin:
 * the pairing code of the device's commissioning window, the network error for an offline device,
 * and the plugin's listener list around the warning dialog.
 */
package com.calverex.smart.device.sharedevice.matter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.device.sharedevice.matter.activity.MatterDeviceShareActivity;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.home.sdk.cloud.MatterDevices;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sharedevice.api.AbsMatterDeviceShareService;
import com.calverex.smart.sharedevice.api.matter.ITripartiteMatterWarnCallback;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MatterDeviceShareTest {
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

    private static void idle() {
        // One second of simulated time is run, so tasks the page or plugin posted with a delay
        // also run before assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The share page the service opens for the device, once it has asked the device for a code. */
    private MatterDeviceShareActivity openSharePage(DeviceBean device) {
        // The host only needs to exist so the activity the service starts can be captured from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AbsMatterDeviceShareService service = MicroContext.findServiceByInterface(AbsMatterDeviceShareService.class.getName());
        service.gotoMatterShareDevice(host, device.getDevId());
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MatterDeviceShareActivity.class.getName(), started.getComponent().getClassName());
        MatterDeviceShareActivity page = Robolectric.buildActivity(MatterDeviceShareActivity.class, started).setup().get();
        // Idling after setup lets the page finish asking the device for its code before its views
        // are read.
        idle();
        return page;
    }

    @Test
    public void theSharePageShowsThePairingCodeOfTheDevicesCommissioningWindow() {
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "mara@example.com");
        // The flag is set on the same bean the store receives, so the service and page see it.
        device.isTripartiteMatter = true;
        ThingHomeSdk.getStore().putDevice(device);

        MatterDeviceShareActivity page = openSharePage(device);

        // The plugin is cast to MatterDevices to read the window directly; element 0 is the
        // pairing code.
        String[] window = ((MatterDevices) PluginManager.service(IThingMatterDevicePlugin.class)).openWindow(device.getDevId());
        assertNotNull(window);
        String code = window[0];
        TextView shown = page.findViewById(R.id.tv_mt_pass_short_code);
        // The page groups the code 4-3-rest, so a code 12345678901 is expected as 1234-567-8901.
        assertEquals(code.substring(0, 4) + "-" + code.substring(4, 7) + "-" + code.substring(7), shown.getText().toString());
    }

    @Test
    public void anOfflineDeviceShowsTheNetworkError() {
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "omar@example.com");
        device.isTripartiteMatter = true;
        // Offline, the page shows the network error in its status line instead of a code.
        device.setIsOnline(false);
        ThingHomeSdk.getStore().putDevice(device);

        MatterDeviceShareActivity page = openSharePage(device);

        TextView status = page.findViewById(R.id.iv_mt_status_change_desc);
        assertEquals(app.getString(R.string.thing_matter_share_network_error), status.getText().toString());
    }

    /** The unconnected device warning, closed with its cancel button, no longer listens for devices coming online. */
    @Test
    public void theClosedWarningStopsListeningForDevices() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AbsMatterDeviceShareService service = MicroContext.findServiceByInterface(AbsMatterDeviceShareService.class.getName());
        // Reflection reads the plugin's private listeners list; the live list is kept, so later
        // size checks see changes.
        Field field = MatterDevices.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(PluginManager.service(IThingMatterDevicePlugin.class));
        // Listeners already registered by earlier code are counted so only this dialog's effect is
        // measured.
        int before = listeners.size();
        // A one-element array lets the anonymous callback count calls.
        int[] cancelled = new int[1];

        service.showTripartiteMatterWarnDialog(host, new ITripartiteMatterWarnCallback() {
            @Override
            public void onContinue() {
            }

            @Override
            public void onCancel() {
                cancelled[0]++;
            }
        });
        // Showing the warning registers exactly one listener.
        assertEquals(before + 1, listeners.size());
        ShadowDialog.getLatestDialog().findViewById(R.id.thing_cancel).performClick();
        // Idling runs the work the cancel click posted.
        idle();

        assertEquals(1, cancelled[0]);
        // Cancel is reported once, and the dialog's listener is removed again.
        assertEquals(before, listeners.size());
    }
}
