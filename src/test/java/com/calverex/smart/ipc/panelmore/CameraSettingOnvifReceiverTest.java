/*
 * Opens the ONVIF and indoor receiver pages, directly by intent or through the settings route, and
 * checks what each action sends. Changes land in the fixture camera's dps, except quiet periods,
 * which the quiet-hours list reads back from the cloud's timers. One ONVIF flow needs three steps
 * in order: the ONVIF page, the password page it starts, and that page's result handed back to the
 * ONVIF page, which only then switches ONVIF on. The helpers build intents carrying the
 * "extra_camera_uuid" extra and set text into an input layout's first child.
 */
package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.CameraAddNoDisturbActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraIndoorReceiverDisturbSetActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraIndoorReceiverSetActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraOnVifActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraOnvifChangeAuthenticationActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraOnvifChangePwdActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.calverex.smart.ipc.panelmore.activity.ReceiverNoDisturbTimerOptionActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The camera settings page reached by its route, and the ONVIF and indoor receiver pages it opens:
 * each change goes to the camera (or the cloud's timers) and the page shows what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingOnvifReceiverTest {

    private static Intent open(Class<? extends Activity> page, String devId) {
        // A page that reads its device id from "extra_camera_uuid" can be built from this intent
        // without its own factory.
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("extra_camera_uuid", devId);
    }

    private static void type(Activity page, int layoutId, String text) {
        ((EditText) ((LinearLayout) page.findViewById(layoutId)).getChildAt(0)).setText(text);
    }

    @Test
    public void settingsRouteOpensThePageWhoseOnvifRowOpensOnvif() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Gate", "[{\"id\":\"180\",\"code\":\"onvif_switch\",\"type\":\"bool\"}]");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", cam.devId);
        // The route starts its page from the host, so the outcome is read from the host's next
        // started activity.
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_panel_more", extras));
        CameraCloudFixture.idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        // For this id the route resolves to CameraSettingActivity.
        assertEquals(CameraSettingActivity.class.getName(), started.getComponent().getClassName());

        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class, started).setup().get();
        CameraCloudFixture.idle();
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(settings), "ONVIF").performClick();
        CameraCloudFixture.idle();
        // With an onvif_switch dp in the schema, the settings page has an "ONVIF" row, and tapping
        // it starts CameraOnVifActivity.
        assertEquals(CameraOnVifActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onvifAsksForANewPasswordBeforeItIsSwitchedOn() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Yard", "[{\"id\":\"180\",\"code\":\"onvif_switch\",\"type\":\"bool\"},"
                + "{\"id\":\"181\",\"code\":\"onvif_pw_changed\",\"type\":\"bool\"},{\"id\":\"182\",\"code\":\"onvif_change_pwd\",\"type\":\"string\"}]");
        // Dp 180 off and dp 181 false: the switch is off and the password has not been changed.
        cam.getDps().put("180", false);
        cam.getDps().put("181", false);
        CameraOnVifActivity onvif = Robolectric.buildActivity(CameraOnVifActivity.class, open(CameraOnVifActivity.class, cam.devId)).setup().get();
        ((SwitchCompat) CameraSettingPagesTest.row(CameraSettingPagesTest.layout(onvif), "ONVIF")
                .findViewById(R.id.camera_setting_switch)).performClick();
        CameraCloudFixture.idle();
        // While dp 181 is false, turning the switch on sends nothing: dp 180 stays false and the
        // password page opens instead.
        assertEquals(Boolean.FALSE, cam.getDps().get("180"));
        Intent pwdIntent = shadowOf(onvif).getNextStartedActivity();
        assertEquals(CameraOnvifChangePwdActivity.class.getName(), pwdIntent.getComponent().getClassName());

        CameraOnvifChangePwdActivity pwd = Robolectric.buildActivity(CameraOnvifChangePwdActivity.class, pwdIntent).setup().get();
        type(pwd, R.id.input_new_pass_layout, "short");
        pwd.findViewById(R.id.tv_change_pass).performClick();
        CameraCloudFixture.idle();
        // A too-short password leaves the page open and nothing is sent.
        assertFalse(pwd.isFinishing());
        // Moves the main looper clock on by two seconds before the second attempt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        type(pwd, R.id.input_new_pass_layout, "door-cam-2026");
        pwd.findViewById(R.id.tv_change_pass).performClick();
        CameraCloudFixture.idle();
        // An accepted password closes the page with RESULT_OK and sets dp 181 to true.
        assertTrue(pwd.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
        assertEquals(Boolean.TRUE, cam.getDps().get("181"));

        // Hands the OK result to the ONVIF page under the same intent it started; only after this
        // does dp 180 become true.
        shadowOf(onvif).receiveResult(pwdIntent, Activity.RESULT_OK, null);
        CameraCloudFixture.idle();
        assertEquals(Boolean.TRUE, cam.getDps().get("180"));
    }

    @Test
    public void onvifSignInMethodChosenGoesToTheCamera() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Shed", "[{\"id\":\"183\",\"code\":\"onvif_auth_method\",\"type\":\"enum\","
                + "\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"1\"]}}]");
        // The current method is "0", and in this test the "WS-Security" row stands for "1".
        cam.getDps().put("183", "0");
        CameraOnvifChangeAuthenticationActivity page = Robolectric.buildActivity(CameraOnvifChangeAuthenticationActivity.class,
                CameraOnvifChangeAuthenticationActivity.Companion.gotoOnvifAuthenticationActivity(cam.devId, RuntimeEnvironment.getApplication())).setup().get();
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "WS-Security").performClick();
        CameraCloudFixture.idle();
        // String.valueOf compares the dp as text, whatever type was stored.
        assertEquals("1", String.valueOf(cam.getDps().get("183")));
    }

    @Test
    public void pairingStepsAskTheDoorbellToPairItsReceiver() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Front door", "[{\"id\":\"190\",\"code\":\"ipc_dingdong_pair\",\"type\":\"bool\"}]");
        // Starts false, so a true value at the end shows that the pair command was sent.
        cam.getDps().put("190", false);
        CameraIndoorReceiverSetActivity page = Robolectric.buildActivity(CameraIndoorReceiverSetActivity.class,
                CameraIndoorReceiverSetActivity.gotoIndoorReceiverSetActivityIntent(cam.devId, RuntimeEnvironment.getApplication())).setup().get();
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Connect the receiver").performClick();
        CameraCloudFixture.idle();
        // Three confirm taps, with a tap on the tip area between each pair, take the page through
        // its steps; dp 190 is checked only after the last one.
        page.findViewById(R.id.btn_confirm).performClick();
        page.findViewById(R.id.ll_receiver_tip).performClick();
        page.findViewById(R.id.btn_confirm).performClick();
        page.findViewById(R.id.ll_receiver_tip).performClick();
        page.findViewById(R.id.btn_confirm).performClick();
        CameraCloudFixture.idle();
        assertEquals(Boolean.TRUE, cam.getDps().get("190"));
    }

    @Test
    public void quietPeriodAddedShowsOnTheReceiversQuietHours() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Back door", "[{\"id\":\"191\",\"code\":\"ipc_receiver_switch\",\"type\":\"bool\"},"
                + "{\"id\":\"192\",\"code\":\"ipc_receiver_disturb\",\"type\":\"bool\"}]");
        // The receiver is switched on before the add page opens.
        cam.getDps().put("191", true);
        CameraAddNoDisturbActivity add = Robolectric.buildActivity(CameraAddNoDisturbActivity.class,
                open(CameraAddNoDisturbActivity.class, cam.devId)).setup().get();
        // Saving the period as the page fills it in, with no changes, adds one timer and closes
        // the page.
        add.findViewById(R.id.tv_save).performClick();
        CameraCloudFixture.idle();
        assertTrue(add.isFinishing());

        CameraIndoorReceiverDisturbSetActivity page = Robolectric.buildActivity(CameraIndoorReceiverDisturbSetActivity.class,
                CameraIndoorReceiverDisturbSetActivity.gotoIndoorReceiverDisturbSetActivityIntent(cam.devId, RuntimeEnvironment.getApplication()))
                .setup().get();
        // The list is filled once the timers load, so idle() must run before counting.
        CameraCloudFixture.idle();
        // One saved period gives one list item.
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rv_disturb_list)).getAdapter().getItemCount());
    }

    @Test
    public void quietPeriodRepeatsOnTheDaysPicked() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Side door", "[{\"id\":\"191\",\"code\":\"ipc_receiver_switch\",\"type\":\"bool\"}]");
        CameraAddNoDisturbActivity add = Robolectric.buildActivity(CameraAddNoDisturbActivity.class,
                open(CameraAddNoDisturbActivity.class, cam.devId)).setup().get();
        add.findViewById(R.id.fl_add_period_repeat).performClick();
        // Tapping the repeat row starts the day picker, whose result the add page waits for.
        Intent started = shadowOf(add).getNextStartedActivity();
        assertEquals(ReceiverNoDisturbTimerOptionActivity.class.getName(), started.getComponent().getClassName());

        // a new period runs once: Sunday and Saturday picked make it repeat at the weekend
        ReceiverNoDisturbTimerOptionActivity days = Robolectric.buildActivity(ReceiverNoDisturbTimerOptionActivity.class, started).setup().get();
        RecyclerView list = days.findViewById(R.id.lv_choose_clock_day);
        // Measures without limits and lays the list out so its day rows exist as children before
        // they are tapped.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Children 0 and 6 are the first and seventh rows.
        list.getChildAt(0).performClick();
        list.getChildAt(6).performClick();
        // Going back sets the picker's result; because these two activities were built separately,
        // the result code and intent are passed to the add page by hand.
        days.onBackPressed();
        shadowOf(add).receiveResult(started, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        // Sunday plus Saturday is shown as "Weekend" rather than as two day names.
        assertEquals("Weekend", ((TextView) add.findViewById(R.id.tv_add_period_repeat_setting)).getText().toString());
    }
}
