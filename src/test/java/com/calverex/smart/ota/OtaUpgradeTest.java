package com.calverex.smart.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.smart.device_detail.DeviceDetailActivity;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.DeviceOta;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.ota.ui.kit.R;
import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OtaUpgradeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        LocalCloud.get(app).endSession();
    }

    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(5);
        }
        return false;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The detail page of a device that has a new firmware shows "Check for firmware update", which
     * opens the upgrade page; its upgrade button, once the warning is confirmed, upgrades the device
     * to its end, and the page closes with the device on the new version.
     */
    @Test
    public void anUpgradeOfADeviceRunsToItsEnd() throws InterruptedException {
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        FrescoManager.initFresco(app);
        DeviceBean cloudDevice = DevOfflineReminderServiceTest.userWithDevice(app, "ota@example.com");
        DeviceBean device = LocalCloud.copy(cloudDevice, DeviceBean.class);
        device.setIsOnline(true);
        ThingHomeSdk.getStore().putDevice(device);
        String devId = device.getDevId();
        DeviceOta.configureFirmware(devId, 0, "Wi-Fi module", "1.0.0", "1.1.0", "Faster pairing");

        Intent detail = new Intent(app, DeviceDetailActivity.class);
        detail.putExtra("extra_panel_dev_id", devId);
        detail.putExtra("extra_panel_name", "");
        DeviceDetailActivity detailPage = Robolectric.buildActivity(DeviceDetailActivity.class, detail).setup().get();
        View[] cell = new View[1];
        assertTrue(await(() -> (cell[0] = findText(detailPage.getWindow().getDecorView(),
                app.getString(R.string.check_firmware_update))) != null));
        while (!cell[0].hasOnClickListeners()) cell[0] = (View) cell[0].getParent();
        cell[0].performClick();
        Intent opened = shadowOf(detailPage).getNextStartedActivity();
        assertEquals(FirmwareUpgradeDetailsActivity.class.getName(), opened.getComponent().getClassName());
        FirmwareUpgradeDetailsActivity page =
                Robolectric.buildActivity(FirmwareUpgradeDetailsActivity.class, opened).setup().get();
        TextView title = page.findViewById(R.id.tv_sub_title);
        assertTrue(await(() -> title.getText().toString().contains("1.1.0")));

        page.findViewById(R.id.tv_operation).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(await(page::isFinishing));
        assertEquals("1.1.0", DeviceOta.currentVersion(devId, 0));
    }
}
