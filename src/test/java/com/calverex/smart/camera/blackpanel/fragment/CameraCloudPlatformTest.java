/*
 * Opens the live panel through the camera_panel_2 route from a bare host activity. It then takes
 * the intent the route started from the host's shadow and builds the panel from it, so the panel
 * gets the extras the router put together. Each test builds a camera from a DP schema JSON, taps
 * tabs and buttons, and works the sheets through ShadowDialog.getLatestDialog. Results are checked
 * in the camera's DP map or in the collection list's adapter. Two recursive helpers search a
 * dialog's view tree: one finds the first view of a type, the other clicks the shown text view
 * with a given label.
 */
package com.calverex.smart.camera.blackpanel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.FrescoManager;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The live panel's PTZ tab (CameraCloudPlatformFragment), as the panel route opens it for a PTZ
 * camera: a collection point named in the add dialog is saved on the camera and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCloudPlatformTest {

    @Test
    public void aNamedCollectionPointIsSavedOnTheCameraAndListed() throws Exception {
        // Each schema entry gives the DP id, code and type; this camera has PTZ control (119), PTZ
        // stop (116) and the string DP memory_point_set (190).
        DeviceBean camera = CameraCloudFixture.camera("Yard",
                "[{\"id\":\"119\",\"code\":\"ptz_control\",\"type\":\"enum\"},{\"id\":\"116\",\"code\":\"ptz_stop\",\"type\":\"bool\"},"
                        + "{\"id\":\"190\",\"code\":\"memory_point_set\",\"type\":\"string\"}]");
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        // A bare activity only hosts the route; the panel itself is built from what the router
        // starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", camera.devId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_panel_2", extras));
        // getNextStartedActivity hands back the intent the route issued, so the panel sees exactly
        // the router's extras.
        CameraPanelActivity panel = Robolectric.buildActivity(CameraPanelActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        CameraCloudFixture.idle();

        // The point tab has to be open before its add button is pressed.
        panel.findViewById(R.id.cloud_platform_point).performClick();
        panel.findViewById(R.id.cloud_platform_add).performClick();
        CameraCloudFixture.idle();
        // The add dialog is the most recently shown one, and it must exist before its field can be
        // filled.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        EditText name = find(dialog.getWindow().getDecorView(), EditText.class);
        // a name longer than ten characters is refused and nothing is saved
        name.setText("Front garden");
        // The confirm button is found by its resource label, so the click follows the string the
        // dialog shows.
        clickText(dialog.getWindow().getDecorView(), panel.getString(R.string.thing_confirm));
        CameraCloudFixture.idle();
        RecyclerView points = panel.findViewById(R.id.preinstall_rv);
        // Still zero: the twelve-character name produced no point.
        assertEquals(0, points.getAdapter().getItemCount());

        Thread.sleep(1100); // a second tap on the same button within a second is ignored
        panel.findViewById(R.id.cloud_platform_add).performClick();
        CameraCloudFixture.idle();
        dialog = ShadowDialog.getLatestDialog();
        // Four characters, within the limit, so this name is accepted.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("Gate");
        clickText(dialog.getWindow().getDecorView(), panel.getString(R.string.thing_confirm));
        CameraCloudFixture.idle();

        // Opening the collection tab shows the list container, which now holds the one saved
        // point.
        panel.findViewById(R.id.cloud_platform_collection).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.preinstall_Rl).getVisibility());
        assertEquals(1, points.getAdapter().getItemCount());

        // the edit sheet deletes it from the camera
        panel.findViewById(R.id.preinstall_edit).performClick();
        CameraCloudFixture.idle();
        // The edit sheet's list lives in the latest dialog's decor view, not in the panel.
        RecyclerView edit = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.collection_rv);
        // RecyclerView creates item views only during layout, so the list is measured at an exact
        // 1080 wide and at most 1920 high, then laid out, before the first row's holder is looked
        // up.
        edit.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        edit.layout(0, 0, 1080, 1920);
        // Row 0 is the only point; tapping its delete icon removes it from the camera.
        edit.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_collection_delete).performClick();
        CameraCloudFixture.idle();
        // The panel's adapter, checked earlier, is empty again after the delete.
        assertEquals(0, points.getAdapter().getItemCount());
    }

    @Test
    public void cruiseIsSwitchedOnAndItsModeChosenInTheModeSheet() throws Exception {
        // The schema adds cruise_switch (174, bool) and cruise_mode (175, enum) next to PTZ
        // control.
        DeviceBean camera = CameraCloudFixture.camera("Drive",
                "[{\"id\":\"119\",\"code\":\"ptz_control\",\"type\":\"enum\"},{\"id\":\"174\",\"code\":\"cruise_switch\",\"type\":\"bool\"},"
                        + "{\"id\":\"175\",\"code\":\"cruise_mode\",\"type\":\"enum\"}]");
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", camera.devId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_panel_2", extras));
        CameraPanelActivity panel = Robolectric.buildActivity(CameraPanelActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        CameraCloudFixture.idle();

        panel.findViewById(R.id.cloud_platform_cruise).performClick();
        ((CompoundButton) panel.findViewById(R.id.cruise_switch)).setChecked(true);
        CameraCloudFixture.idle();
        // Checking the switch writes Boolean TRUE into DP 174 of the camera bean.
        assertEquals(Boolean.TRUE, camera.getDps().get("174"));

        // The panorama button opens the mode sheet, which is read from the latest dialog.
        panel.findViewById(R.id.cruise_panorama).performClick();
        CameraCloudFixture.idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // cruising the collection points needs two of them: refused
        sheet.findViewById(R.id.cruise_model_pre).performClick();
        sheet.findViewById(R.id.confirm).performClick();
        CameraCloudFixture.idle();
        // The camera has no collection points here, so DP 175 is never written.
        assertNull(camera.getDps().get("175"));
        sheet.findViewById(R.id.cruise_model_all).performClick();
        sheet.findViewById(R.id.confirm).performClick();
        CameraCloudFixture.idle();
        // All-points mode is stored as "0"; String.valueOf makes the check hold whatever type the
        // DP value has.
        assertEquals("0", String.valueOf(camera.getDps().get("175")));
    }

    @Test
    public void theCruiseTimeSheetShowsTheScheduleAndSwitchesToAllDay() throws Exception {
        // The schema adds cruise_time_mode (176) and cruise_time (177), a string holding a JSON
        // start and end.
        DeviceBean camera = CameraCloudFixture.camera("Barn",
                "[{\"id\":\"119\",\"code\":\"ptz_control\",\"type\":\"enum\"},{\"id\":\"174\",\"code\":\"cruise_switch\",\"type\":\"bool\"},"
                        + "{\"id\":\"176\",\"code\":\"cruise_time_mode\",\"type\":\"enum\"},{\"id\":\"177\",\"code\":\"cruise_time\",\"type\":\"string\"}]");
        // The DPs are preset before the panel opens: mode "1" and an 08:30 to 17:00 window, so the
        // sheet opens in its timed state.
        camera.getDps().put("176", "1");
        camera.getDps().put("177", "{\"timeStart\":\"08:30\",\"timeEnd\":\"17:00\"}");
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", camera.devId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_panel_2", extras));
        CameraPanelActivity panel = Robolectric.buildActivity(CameraPanelActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        CameraCloudFixture.idle();

        panel.findViewById(R.id.cloud_platform_cruise).performClick();
        panel.findViewById(R.id.cruise_time).performClick();
        CameraCloudFixture.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View content = sheet.getWindow().getDecorView();
        // Both the timed choice's marker and the time picker are visible because of the preset
        // mode.
        assertEquals(View.VISIBLE, content.findViewById(R.id.cruise_model_pre_select).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.timepicker).getVisibility());

        content.findViewById(R.id.cruise_model_all).performClick();
        // Choosing all day and confirming writes "0" into DP 176 and also dismisses the sheet.
        content.findViewById(R.id.confirm).performClick();
        CameraCloudFixture.idle();
        assertEquals("0", String.valueOf(camera.getDps().get("176")));
        assertFalse(sheet.isShowing());
    }

    /**
     * Depth-first search in child order: returns the view itself if it matches, otherwise the
     * first match found among its descendants, otherwise null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search that clicks the first shown TextView whose text equals the label, then
     * stops. Buttons are TextViews, so the confirm button matches. A match whose performClick
     * returns false lets the search go on to later siblings. The result is false when nothing
     * matched; the tests ignore it.
     */
    private static boolean clickText(View view, String text) {
        // contentEquals compares against any CharSequence, including styled text, and isShown
        // skips a hidden view that carries the same label.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
