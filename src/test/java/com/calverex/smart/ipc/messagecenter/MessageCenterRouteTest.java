/*
 * Opens the message centre through UrlRouterUtils.gotoCameraMessageCenter from a host activity,
 * builds the page from the started intent and works it through its views. alarm() seeds the cloud
 * session with report messages, and laidOut() lays the message list out so that its rows exist to
 * click. One test marks and deletes a message in edit mode, then checks both the list and the
 * cloud session. The other picks a message class and checks that the list narrows to it.
 */
package com.calverex.smart.ipc.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.soloader.SoLoader;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.home.sdk.cloud.CloudMessage;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.activity.IPCCameraMessageCenterActivity;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageType;
import com.calverex.smart.utils.FrescoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The camera panels' message button (UrlRouterUtils.gotoCameraMessageCenter, route
 * camera_message_panel) opens the message centre: the day's alarms of the camera; one marked in
 * edit mode is deleted in the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterRouteTest {

    /**
     * Delivers a report alarm from the given device; the code serves as both message code and type
     * content, and the content text is the code prefixed with "Porch: ".
     */
    private static void alarm(LocalCloud cloud, String devId, String code, long time) {
        MessageBean m = new MessageBean();
        m.setMsgType(MessageType.MSG_REPORT.getType());
        m.setMsgSrcId(devId);
        m.setMsgCode(code);
        m.setMsgTypeContent(code);
        m.setMsgContent("Porch: " + code);
        m.setTime(time);
        CloudMessage.deliver(cloud, cloud.session(), m);
    }

    /**
     * Measures with spec 0 (no size given) and lays the list out at 1080 by 4000 pixels, tall
     * enough for every row in these tests to get a view. Each call lays the list out again, so the
     * children match the adapter's current items.
     */
    private static RecyclerView laidOut(Activity page) {
        RecyclerView list = page.findViewById(R.id.camera_more_motion_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void messageCentreListsTheDaysAlarmsAndDeletesTheMarkedOne() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Porch", "[]");
        LocalCloud cloud = LocalCloud.get(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis() / 1000;
        alarm(cloud, cam.devId, "ipc_motion", now - 1);
        alarm(cloud, cam.devId, "ipc_doorbell", now);
        // SoLoader test mode must come before Fresco's initialisation; the page loads its pictures
        // through Fresco.
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouterUtils.gotoCameraMessageCenter(host, cam.devId, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(IPCCameraMessageCenterActivity.class.getName(), started.getComponent().getClassName());

        IPCCameraMessageCenterActivity page = Robolectric.buildActivity(IPCCameraMessageCenterActivity.class, started).setup().get();
        // The page queries the cloud when it is created; idling lets the answer arrive before the
        // rows are counted.
        CameraCloudFixture.idle();
        assertEquals(2, laidOut(page).getAdapter().getItemCount());

        // edit, mark the newest (the doorbell call), delete
        page.findViewById(R.id.tv_title_edit).performClick();
        // Row 0 is the newest alarm, the doorbell at now.
        laidOut(page).getChildAt(0).performClick();
        page.findViewById(R.id.camera_message_delete_confirm).performClick();
        // The delete reaches the cloud asynchronously.
        CameraCloudFixture.idle();
        assertEquals(1, laidOut(page).getAdapter().getItemCount());
        // The session's messages are counted by sender id, so only this camera's messages are
        // considered.
        assertEquals(1, cloud.session().messages.stream().filter(m -> cam.devId.equals(m.getMsgSrcId())).count());
        assertEquals("ipc_motion", cloud.session().messages.stream().filter(m -> cam.devId.equals(m.getMsgSrcId())).findFirst().get().getMsgCode());
    }

    @Test
    public void messageClassChosenShowsOnlyItsAlarms() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Porch", "[]");
        LocalCloud cloud = LocalCloud.get(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis() / 1000;
        // Three alarms one second apart, two motion and one doorbell, so the class filter has
        // something to narrow.
        alarm(cloud, cam.devId, "ipc_motion", now - 2);
        alarm(cloud, cam.devId, "ipc_doorbell", now - 1);
        alarm(cloud, cam.devId, "ipc_motion", now);
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouterUtils.gotoCameraMessageCenter(host, cam.devId, null);
        IPCCameraMessageCenterActivity page = Robolectric.buildActivity(IPCCameraMessageCenterActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        CameraCloudFixture.idle();
        assertEquals(3, laidOut(page).getAdapter().getItemCount());

        // the class picker offers all, motion and doorbell: the doorbell's alarms alone are listed
        page.findViewById(R.id.class_selector_tv).performClick();
        RecyclerView classes = page.findViewById(R.id.message_center_type_rv);
        assertEquals(3, classes.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for a position that has no view, so the
        // class list is scrolled, measured and laid out 1000 pixels tall first.
        classes.scrollToPosition(2);
        classes.measure(0, 0);
        classes.layout(0, 0, 1080, 1000);
        classes.findViewHolderForAdapterPosition(2).itemView.performClick();
        CameraCloudFixture.idle();
        // The selector now shows the chosen class's label, which here is the code string given as
        // type content.
        assertEquals("ipc_doorbell", ((TextView) page.findViewById(R.id.class_selector_tv)).getText().toString());
        assertEquals(1, laidOut(page).getAdapter().getItemCount());
    }
}
