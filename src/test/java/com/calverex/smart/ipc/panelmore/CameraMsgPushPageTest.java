/*
 * Checks that the doorbell's message push page, while dp 210 (notifications) is off, leaves out
 * the push switch. It then checks that switching 210 on writes true to the bell's dps and brings
 * the Bell push row into the list. The page is opened from its own intent factory, and the list is
 * laid out again after the change so the new row can be found.
 */
package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.CameraMsgPushActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The message push page: with notifications off only their switch shows; turning it on goes to
 * the doorbell and brings the push switch under it.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMsgPushPageTest {

    @Test
    public void notificationSwitchGoesToTheDoorbellAndOpensThePushSwitch() throws Exception {
        // The schema has 210 (ipc_doorbell_message) and 211 (ipc_doorbell_push), and both start
        // false.
        DeviceBean bell = CameraCloudFixture.camera("Porch bell", "[{\"id\":\"210\",\"code\":\"ipc_doorbell_message\",\"type\":\"bool\"},"
                + "{\"id\":\"211\",\"code\":\"ipc_doorbell_push\",\"type\":\"bool\"}]");
        bell.getDps().put("210", false);
        bell.getDps().put("211", false);
        ActivityController<CameraMsgPushActivity> page = Robolectric.buildActivity(CameraMsgPushActivity.class,
                CameraMsgPushActivity.getGotoCameraMsgPushActivityIntent(bell.devId, RuntimeEnvironment.getApplication())).setup();
        RecyclerView list = CameraSettingPagesTest.layout(page.get());
        // With both dps false the adapter holds two items. The check is that this count does not
        // yet include the push row.
        assertEquals(2, list.getAdapter().getItemCount());

        ((SwitchCompat) CameraSettingPagesTest.row(list, "Notification").findViewById(R.id.camera_setting_switch)).performClick();
        CameraCloudFixture.idle();
        assertEquals(Boolean.TRUE, bell.getDps().get("210"));
        // The list is laid out again so that the row shown after the change has a view. The return
        // of row is unused: the call itself is the check that a Bell push row now exists.
        CameraSettingPagesTest.layout(page.get());
        CameraSettingPagesTest.row(list, "Bell push");
    }
}
