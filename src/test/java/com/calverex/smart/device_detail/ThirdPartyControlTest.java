/*
 * Checks that the device detail page lists a third-party voice service for a device whose
 * attribute bit is set. The test publishes a service named Voice Hub on VoiceCloud and signs in a
 * user with one device. It stores a copy of that device with attribute 1, opens
 * DeviceDetailActivity on its id, and polls until the page shows the service's name. tearDown
 * removes the stored device and ends the LocalCloud session.
 */
package com.calverex.smart.device_detail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calverex.smart.android.network.VoiceCloud;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.wrapper.api.ThingWrapper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyControlTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stays null until putDevice has run, so tearDown removes a device from the store only if this
     * test stored one.
     */
    private String devId;

    @After
    public void tearDown() {
        if (devId != null) ThingHomeSdk.getStore().removeDevice(devId);
        LocalCloud.get(app).endSession();
    }

    /**
     * Polls for up to 200 rounds, each advancing the main looper 20 ms and then sleeping 5 ms of
     * real time, which is about 4 s of looper time in all; it returns true at the first round
     * where the condition holds and false if none does.
     */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(5);
        }
        return false;
    }


    /** The detail page lists the third-party services that can control the device (its attribute bit is set). */
    @Test
    public void theDetailPageListsTheThirdPartyControlsOfTheDevice() throws InterruptedException {
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        FrescoManager.initFresco(app);
        // Publishes the entry whose display name, Voice Hub, is the text the page is expected to
        // show.
        VoiceCloud.publish("voice_hub", "Voice Hub", "VOICE_HUB_SUPPORT", "thingSmart://voice_hub", 2);
        DeviceBean cloudDevice = DevOfflineReminderServiceTest.userWithDevice(app, "third@example.com");
        DeviceBean device = LocalCloud.copy(cloudDevice, DeviceBean.class);
        // Per the test's javadoc, attribute 1 sets the bit that makes the device controllable by
        // the published service; the bean is then put in the store that the page reads.
        device.attribute = 1;
        ThingHomeSdk.getStore().putDevice(device);
        devId = device.getDevId();

        Intent detail = new Intent(app, DeviceDetailActivity.class);
        // The page takes the device id from extra_panel_dev_id; the panel name is given as empty.
        detail.putExtra("extra_panel_dev_id", device.getDevId());
        detail.putExtra("extra_panel_name", "");
        DeviceDetailActivity page = Robolectric.buildActivity(DeviceDetailActivity.class, detail).setup().get();
        // The list fills in asynchronously, so the text is searched for on each polling round
        // rather than once after setup.
        assertTrue(await(() -> DeviceDetailTest.findText(page.getWindow().getDecorView(), "Voice Hub") != null));
    }
}
