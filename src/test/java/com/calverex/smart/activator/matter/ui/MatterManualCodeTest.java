/*
 * Walks a typed Matter setup code through the manual-entry page. A lamp stored as a Matter device
 * opens a commissioning window, and the setup code its callback returns is the one the page must
 * accept. The page is reached through UrlRouter from a bare activity. Three codes are typed in
 * turn: seven digits, then eleven digits that are not the window's code, then the window's own
 * code. After each wrong code the error text is checked, and after the right one the pairing
 * guide's payload is checked. The lamp field links the test to tearDown, which removes the lamp
 * from the process-wide store and ends the cloud session.
 */
package com.calverex.smart.activator.matter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.smart.activator.matter.ui.ui.InputManualCodeActivity;
import com.calverex.smart.activator.matter.ui.ui.MatterDeviceGuideActivity;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;
import com.calverex.smart.sdk.api.IThingMultipleFabricCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The scanner's "enter the code" route: a Matter device's setup code typed in opens the pairing guide for it. */
@RunWith(RobolectricTestRunner.class)
public class MatterManualCodeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set once the user's device exists; it stays null if setup fails earlier, and tearDown then
     * skips the store removal.
     */
    private DeviceBean lamp;

    @After
    public void tearDown() {
        // the device store is one per process: a later test's device under the same id is no Matter device
        if (lamp != null) ThingHomeSdk.getStore().removeDevice(lamp.getDevId());
        LocalCloud.get(app).endSession();
    }

    /**
     * Runs the main-looper tasks that fall due within the next second of looper time, so delayed
     * work posted by the commissioning call also runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aTypedSetupCodeOpensTheGuideAndAWrongOneIsRefused() {
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        lamp = DevOfflineReminderServiceTest.userWithDevice(app, "matter@example.com");
        // Both flags are set on the bean before it is put into the store.
        lamp.isTripartiteMatter = true;
        lamp.setIsOnline(true);
        ThingHomeSdk.getStore().putDevice(lamp);
        // the lamp opens a commissioning window with a fresh setup code
        String[] code = new String[1];
        PluginManager.service(IThingMatterDevicePlugin.class).newMatterMultipleFabricDeviceInstance(lamp.getDevId())
                .sendEnhancedCommissioningCommand(false, new IThingMultipleFabricCallback() {
                    @Override
                    public void onNetworkInfo(String ssid) {
                    }

                    @Override
                    public void onSuccess(IThingMatterMultipleFabricDevice.SetupCodePayload payload) {
                        code[0] = payload.setupCode;
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // An error from the command raises AssertionError carrying its code and
                        // message.
                        throw new AssertionError(errorCode + " " + errorMsg);
                    }
                });
        idle();

        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        // The route name alone, with an empty bundle, must lead to the manual-entry page; the
        // started intent is then used to build that page.
        UrlRouter.execute(UrlRouter.makeBuilder(scanner, "manual_input_matter_device_info", new Bundle()));
        Intent started = shadowOf(scanner).getNextStartedActivity();
        assertEquals(InputManualCodeActivity.class.getName(), started.getComponent().getClassName());
        InputManualCodeActivity page = Robolectric.buildActivity(InputManualCodeActivity.class, started).setup().get();
        EditText input = page.findViewById(R.id.et_input);
        TextView error = page.findViewById(R.id.tvError);

        // Seven digits: the length check refuses them and shows the length message.
        input.setText("1234567");
        page.findViewById(R.id.btn_next).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(page.getString(R.string.thing_act_setup_code_length_error_msg), error.getText().toString());
        // eleven digits that no device's window holds
        input.setText(code[0].equals("00000000000") ? "11111111111" : "00000000000");
        page.findViewById(R.id.btn_next).performClick();
        assertEquals(page.getString(R.string.thing_act_setup_code_input_error_msg), error.getText().toString());
        // The wrong code keeps the user on the page: no activity is started.
        assertNull(shadowOf(page).getNextStartedActivity());

        input.setText(code[0]);
        page.findViewById(R.id.btn_next).performClick();
        Intent guide = shadowOf(page).getNextStartedActivity();
        assertEquals(MatterDeviceGuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide receives the code inside a SetupPayload under matter_qrcode_bean, and its
        // manualCode must be exactly the typed text.
        assertEquals(code[0], ((SetupPayload) guide.getSerializableExtra("matter_qrcode_bean")).manualCode);
    }
}
