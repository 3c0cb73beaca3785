/*
 * Robolectric tests walk the timer pages the way a user does, building each next Activity from the
 * Intent the previous one started. In the first test, the timer service opens TimerActivity, whose
 * empty-state button opens TimerSettingActivity. Saving there finishes the page, and the result
 * handed back makes the list show one row. The second test opens the mesh alarm page for an
 * offline device through TimerManager and checks its help text. Both tests sign up through the
 * offline-reminder test helper and end the LocalCloud session in tearDown.
 */
package com.calverex.smart.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.timer.ui.activity.MeshAlarmActivity;
import com.calverex.smart.timer.ui.activity.TimerActivity;
import com.calverex.smart.timer.ui.activity.TimerSettingActivity;
import com.calverex.smart.timer.ui.manager.TimerManager;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeviceTimerTest {

    /**
     * Schema of one dp: id "1", named Switch, where true reads "On" and false reads "Off". The row
     * text "Switch: On" is built from this mapping.
     */
    private static final String SWITCH_DP = "[{\"dpId\":\"1\",\"dpName\":\"Switch\",\"rangeKeys\":[true,false],\"rangeValues\":[\"On\",\"Off\"]}]";

    /**
     * Runs main-looper tasks due within one second, so async loads and callbacks finish before the
     * next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() {
        // Ends the cloud session so a later test signs up into a new one.
        LocalCloud.get(RuntimeEnvironment.getApplication()).endSession();
    }

    @Test
    public void aTimerAddedFromThePanelsTimerListShowsInIt() {
        Application app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "timer@example.com");
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();

        AbsDeviceTimerService timers = MicroContext.findServiceByInterface(AbsDeviceTimerService.class.getName());
        // The panel only starts the list page; that Intent is read with getNextStartedActivity and
        // used to build TimerActivity.
        timers.gotoDeviceTimer(panel, device.getDevId(), SWITCH_DP, "", 0, null);
        idle();
        Intent list = shadowOf(panel).getNextStartedActivity();
        ActivityController<TimerActivity> listPage = Robolectric.buildActivity(TimerActivity.class, list).setup();
        idle();
        // With no timers yet, the empty-state tips view is shown.
        assertEquals(View.VISIBLE, listPage.get().findViewById(R.id.rl_list_background_tips).getVisibility());

        // The empty-state action starts the setting page, whose Intent is kept so its result can
        // be sent back later.
        listPage.get().findViewById(R.id.tv_empty_func).performClick();
        Intent add = shadowOf(listPage.get()).getNextStartedActivity();
        TimerSettingActivity setting = Robolectric.buildActivity(TimerSettingActivity.class, add).setup().get();
        idle();
        ((NumberPicker) setting.findViewById(R.id.np_hour)).setValue(7);
        ((NumberPicker) setting.findViewById(R.id.np_minute)).setValue(30);
        ((NumberPicker) setting.findViewById(R.id.np_meridiem)).setValue(0);
        Toolbar toolbar = setting.findViewById(R.id.toolbar_top_view);
        // Saving is triggered through the toolbar menu item, the same path a tap takes; a
        // finishing page shows that the save went through.
        toolbar.getMenu().performIdentifierAction(R.id.action_menu_save, 0);
        idle();
        assertTrue(setting.isFinishing());

        // Robolectric does not deliver results on its own, so RESULT_OK for the add Intent is fed
        // to the list page to make it reload.
        shadowOf(listPage.get()).receiveResult(add, Activity.RESULT_OK, null);
        idle();
        RecyclerView rows = listPage.get().findViewById(R.id.rv_lv_clock_time);
        // A RecyclerView creates child views only after measure and layout; an exact 1080x1920
        // size makes sure row 0 exists for getChildAt.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        // The picker values 7 and 30 show up as a time starting with "07:30".
        assertTrue(((TextView) row.findViewById(R.id.tv_timer_time)).getText().toString().startsWith("07:30"));
        assertEquals("Switch: On", ((TextView) row.findViewById(R.id.tv_timer_dps)).getText().toString());
    }

    @Test
    public void aMeshTimerPageOfADeviceThatCannotBeReachedCoversItsListWithANotice() {
        Application app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "meshtimer@example.com");
        // The stored bean is marked offline, not the copy returned from sign-up, because the timer
        // page reads the stored one.
        ThingHomeSdk.getDataInstance().getDeviceBean(device.getDevId()).setIsOnline(false);
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();

        // The MESH_ALARM type makes gotoTimer start MeshAlarmActivity rather than the plain list.
        new TimerManager(panel, device.getDevId(), 0L).gotoTimer(SWITCH_DP, "", 0, 0, TimerManager.MESH_ALARM);
        idle();
        Intent page = shadowOf(panel).getNextStartedActivity();
        assertEquals(MeshAlarmActivity.class.getName(), page.getComponent().getClassName());
        MeshAlarmActivity mesh = Robolectric.buildActivity(MeshAlarmActivity.class, page).setup().get();
        idle();
        TextView help = mesh.findViewById(R.id.tv_help);
        assertEquals(app.getString(R.string.thing_mesh_ble_open_help), help.getText().toString());
    }
}
