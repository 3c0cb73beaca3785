package com.calverex.smart.device.restart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.device.restart.bean.DeviceTimerWrapperBean;
import com.calverex.smart.device_detail.DeviceDetailActivity;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.DeviceReboot;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.AdaptiveItemView;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.wrapper.api.ThingWrapper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceRestartTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        FrescoManager.initFresco(app);
    }

    @After
    public void tearDown() {
        LocalCloud.get(app).endSession();
    }

    /**
     * The detail page of a device that can reboot shows "Remote reboot", which opens the reboot page
     * ("remote_reboot" route); a reboot timer saved on the timer page is kept by the device and shown
     * when the page opens again; "Reboot now" reboots the device.
     */
    @Test
    public void aRebootTimerIsSavedOnTheDeviceAndTheDeviceRebootsAtOnce() throws InterruptedException {
        DeviceBean cloudDevice = DevOfflineReminderServiceTest.userWithDevice(app, "reboot@example.com");
        cloudDevice.getMeta().put("supportDevReboot", true);
        LocalCloud.get(app).save();
        String devId = cloudDevice.getDevId();
        ThingHomeSdk.getStore().putDevice(LocalCloud.copy(cloudDevice, DeviceBean.class));

        Intent detail = new Intent(app, DeviceDetailActivity.class);
        detail.putExtra("extra_panel_dev_id", devId);
        detail.putExtra("extra_panel_name", "");
        DeviceDetailActivity detailPage = Robolectric.buildActivity(DeviceDetailActivity.class, detail).setup().get();
        View rebootCell = null;
        for (int i = 0; i < 100 && rebootCell == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            rebootCell = findText(detailPage.getWindow().getDecorView(), app.getString(R.string.remote_reboot));
            if (rebootCell == null) Thread.sleep(10);
        }
        while (!rebootCell.hasOnClickListeners()) rebootCell = (View) rebootCell.getParent();
        rebootCell.performClick();
        Intent next = shadowOf(detailPage).getNextStartedActivity();
        assertEquals(DeviceRestartActivity.class.getName(), next.getComponent().getClassName());
        DeviceRestartActivity page = Robolectric.buildActivity(DeviceRestartActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AdaptiveItemView timerRow = page.findViewById(R.id.rlTimerRestart);
        assertEquals(app.getString(R.string.remote_reboot_timer_empty), timerRow.getSubtitle().toString());

        // a new timer: on, at 07:30, on Mondays
        timerRow.performClick();
        Intent toSetting = shadowOf(page).getNextStartedActivity();
        DeviceTimerWrapperBean timer = (DeviceTimerWrapperBean) toSetting.getSerializableExtra("device_timer_data");
        timer.setLoops("0100000");
        toSetting.putExtra("device_timer_data", timer);
        DeviceRestartTimerSettingActivity setting =
                Robolectric.buildActivity(DeviceRestartTimerSettingActivity.class, toSetting).setup().get();
        ((NumberPicker) setting.findViewById(R.id.np_meridiem)).setValue(0);
        ((NumberPicker) setting.findViewById(R.id.np_hour)).setValue(7);
        ((NumberPicker) setting.findViewById(R.id.np_minute)).setValue(30);
        Toolbar toolbar = setting.findViewById(R.id.toolbar_top_view);
        toolbar.getMenu().performIdentifierAction(R.id.action_menu_save, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());

        DeviceRestartActivity again = Robolectric.buildActivity(DeviceRestartActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String subtitle = ((AdaptiveItemView) again.findViewById(R.id.rlTimerRestart)).getSubtitle().toString();
        assertTrue(subtitle, subtitle.endsWith("07:30"));

        again.findViewById(R.id.rlImmediatelyRestart).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, DeviceReboot.rebootCount(devId));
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
}
