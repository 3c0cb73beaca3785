/*
 * Checks that the device info page, opened through AbsDeviceInfoService, lists the device id and
 * the MAC address. Each test starts the SDK and wrapper and ends the LocalCloud session
 * afterwards. The test makes a user with one bound device using the helper from
 * DevOfflineReminderServiceTest, gives the device a MAC and stores it. It then builds the page
 * from the intent the service launched and polls the list until at least three rows show.
 */
package com.calverex.smart.device.info;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.info.activity.DevInfoActivity;
import com.calverex.smart.device.info.api.AbsDeviceInfoService;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
    }

    @After
    public void tearDown() {
        // Closes the LocalCloud session that signing up opened, so the next test starts without
        // it.
        LocalCloud.get(app).endSession();
    }

    /**
     * Polls up to 50 times and stops once at least three rows show. Each pass sleeps 20 ms for the
     * background work, then advances the main looper by one second. About one second of real sleep
     * at most passes before giving up, and the rows of the last pass are returned either way.
     */
    private static List<String> rows(DevInfoActivity page) throws InterruptedException {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 50 && rows.size() < 3; i++) {
            // the detail info is gathered off the main thread
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            RecyclerView list = page.findViewById(R.id.rv_recycler_dev_info);
            list.measure(0, 0);
            // Laying out at 1080 by 1920 makes the RecyclerView bind enough children to read their
            // tv_info text.
            list.layout(0, 0, 1080, 1920);
            // Rows are rebuilt on each pass, so only the latest layout counts.
            rows.clear();
            for (int c = 0; c < list.getChildCount(); c++) {
                rows.add(((TextView) list.getChildAt(c).findViewById(R.id.tv_info)).getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void theInfoPageShowsTheDevicesIdAndItsCloudRecord() throws InterruptedException {
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "ines@example.com");
        // The MAC is set before putDevice so the stored device carries it.
        device.mac = "a4:c1:38:00:11:22";
        ThingHomeSdk.getStore().putDevice(device);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AbsDeviceInfoService service = MicroContext.findServiceByInterface(AbsDeviceInfoService.class.getName());

        service.gotoDeviceInfoPage(host, device.getDevId());
        Intent started = shadowOf(host).getNextStartedActivity();
        DevInfoActivity page = Robolectric.buildActivity(DevInfoActivity.class, started).setup().get();

        List<String> rows = rows(page);
        // Each row reads label, colon, space, value; for example, the MAC row is the
        // thing_mac_addr string followed by ": a4:c1:38:00:11:22". rows.toString() serves as the
        // failure message.
        assertTrue(rows.toString(), rows.contains(app.getString(R.string.virtual_dev_id) + ": " + device.getDevId()));
        assertTrue(rows.toString(), rows.contains(app.getString(R.string.thing_mac_addr) + ": a4:c1:38:00:11:22"));
    }
}
