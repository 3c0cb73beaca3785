/*
 * Drives the permission dialog under Robolectric. Each test builds a ThingPermissionUI on a themed
 * AppCompatActivity, shows it and idles the main looper so the dialog is up, then reads its list
 * rows or clicks its allow button and checks what the PermissionUIListener receives. Grants are
 * made through the shadow application, and the system's answer is fed back by calling
 * onRequestPermissionsResult on the activity by hand. The @Before method closes any UI an earlier
 * test left open, since the tests share one process.
 */
package com.calverex.smart.permission.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.permission.ui.bean.PermissionBean;
import com.calverex.smart.permission.ui.callback.PermissionUIListener;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThingPermissionUITest {

    /** The permission UI is one a process: a page that an earlier test left in front may still hold it. */
    @Before
    public void dismissLeftOverPermissionUI() {
        // The wrapper is set up before any builder runs, in the same order the tests that build
        // from a permission list use.
        ThingWrapper.init(RuntimeEnvironment.getApplication(), null, null);
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Without an AppCompat theme, AppCompat views in the dialog cannot inflate on this bare
        // activity.
        page.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // The throwaway camera builder is used only for its dismiss call. Nothing is shown here,
        // since showPermissionUI is never called.
        new ThingPermissionUI.Builder(page).addPermissions(Manifest.permission.CAMERA).create().dismissPermissionUI();
        // Runs any main-thread work queued by the dismissal before the test body starts.
        ShadowLooper.idleMainLooper();
    }

    /** A missing location permission shows the dialog with its row; once the permission is held,
     * "allow" reports every permission granted. */
    @Test
    public void dialogListsMissingPermissionAndAllowReportsGrant() {
        ThingWrapper.init(RuntimeEnvironment.getApplication(), null, null);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // Listener calls are kept as strings so one assertEquals checks both their order and their
        // content.
        List<String> events = new ArrayList<>();
        ThingPermissionUI ui = new ThingPermissionUI.Builder(activity)
                .addPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
                .setListener(new PermissionUIListener() {
                    @Override
                    public void onGranted(List<String> permissions, boolean isAllGranted) {
                        // One held location permission gives "granted
                        // [android.permission.ACCESS_COARSE_LOCATION] true".
                        events.add("granted " + permissions + " " + isAllGranted);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        events.add("denied " + permissions);
                    }

                    @Override
                    public void onPermissionOriginResult(String[] permissions, int[] grantResults) {
                    }
                })
                .create();
        ui.showPermissionUI();
        // Runs the main-thread work queued by showPermissionUI so the dialog exists before
        // ShadowDialog is asked for it.
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView rows = dialog.findViewById(R.id.rc_per_list);
        // One requested permission gives exactly one row in the list.
        assertEquals(1, rows.getAdapter().getItemCount());

        // The permission is granted before the click so that allow finds it already held. The
        // expected result is the granted report below, not a system request as in the camera test.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        dialog.findViewById(R.id.btn_allow_access).performClick();
        ShadowLooper.idleMainLooper();
        // isAllGranted is true because the only requested permission is held.
        assertEquals(List.of("granted [" + Manifest.permission.ACCESS_COARSE_LOCATION + "] true"), events);
        // Closed here so the next test does not find this dialog still showing.
        ui.dismissPermissionUI();
    }

    /** A dialog built from the caller's own permission rows alone shows them. */
    @Test
    public void dialogOfOwnRowsAloneListsThem() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        PermissionBean camera = new PermissionBean(R.drawable.icon_camera, "Camera", "To scan the device's code");
        // The bean carries its own permission list. Only addPermissionUI feeds the dialog, so this
        // one bean should give the one row.
        camera.setPermissions(List.of(Manifest.permission.CAMERA));
        ThingPermissionUI ui = new ThingPermissionUI.Builder(activity).addPermissionUI(List.of(camera)).create();
        ui.showPermissionUI();
        ShadowLooper.idleMainLooper();

        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rc_per_list);
        assertEquals(1, rows.getAdapter().getItemCount());
        ui.dismissPermissionUI();
    }

    /** "Allow" while the permission is missing asks the system; a refusal reaches the listener as denied. */
    @Test
    public void allowAsksTheSystemAndARefusalIsReportedDenied() {
        ThingWrapper.init(RuntimeEnvironment.getApplication(), null, null);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        List<String> events = new ArrayList<>();
        ThingPermissionUI ui = new ThingPermissionUI.Builder(activity)
                .addPermissions(Manifest.permission.CAMERA)
                .setListener(new PermissionUIListener() {
                    @Override
                    public void onGranted(List<String> permissions, boolean isAllGranted) {
                        events.add("granted " + permissions);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        events.add("denied " + permissions);
                    }

                    @Override
                    public void onPermissionOriginResult(String[] permissions, int[] grantResults) {
                        // Records how many permissions the system was asked for. This call comes
                        // before the denied report.
                        events.add("asked " + permissions.length);
                    }
                })
                .create();
        ui.showPermissionUI();
        ShadowLooper.idleMainLooper();
        // CAMERA was never granted, so this click leads to the system request captured below.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_allow_access).performClick();
        ShadowLooper.idleMainLooper();

        // Robolectric records the request instead of showing a prompt, and its code and
        // permissions are replayed next.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(asked.requestedPermissions));
        // The refusal is delivered with the request's own code, so the UI can match it to the
        // request it made.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        // The raw system result is reported first, then the denied list holding the one camera
        // permission.
        assertEquals(List.of("asked 1", "denied [" + Manifest.permission.CAMERA + "]"), events);
        ui.dismissPermissionUI();
    }
}
