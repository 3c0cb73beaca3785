/*
 * Three Robolectric tests cover the camera push side of door bell calls. An ac_doorbell push,
 * handled through the push-center register, must post a call-category notification with id 202 and
 * create a call model keyed by the push's msgId. Rejecting through DoorbellCallBroadcastReceiver
 * must refuse that call and remove the notification, and tapping the notification must open the
 * router with the device id. The door bell call manager is one shared instance across tests. The
 * last test calls the camera push service's sendNotification directly and shows that nothing is
 * posted until the Intent carries a msgid.
 */
package com.calverex.smart.camera.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.startup.InitializationProvider;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.panel.api.AbsCameraPushService;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.register.PCenterRegister;
import com.calverex.smart.pushcenter.spec.IPushSpec;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DoorBellPushTest {

    @Test
    public void aDoorbellCallPushRingsAndRejectingItRefusesTheCall() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Front door", "[]");
        Application app = RuntimeEnvironment.getApplication();
        // the process starts as on a phone: its application info names the app's process (Robolectric leaves it none),
        // and the manifest's App Startup provider starts WorkManager
        app.getApplicationInfo().processName = app.getPackageName();
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // Robolectric grants no full-screen intents, which an app built for API 34 must have.
        app.getApplicationInfo().targetSdkVersion = 33;

        // The message type selects the register looked up below. The msgId becomes the call
        // model's message id, which is checked after the notification appears.
        PushCenterBean push = new PushCenterBean();
        push.setMessageType("ac_doorbell");
        push.setMsgId("call-1");
        push.setDevId(camera.devId);
        push.setExtra(Collections.singletonMap("devId", camera.devId));
        push.setTitle("Front door");
        push.setContent("Someone is at the door");
        push.setTimestamp(String.valueOf(System.currentTimeMillis()));
        push.setFromMQTT(true);
        IPushSpec spec = PCenterRegister.getInstance().getRegister("ac_doorbell");
        // onReceive must report the push as handled.
        assertTrue(spec.onReceive(push));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification appears only after queued work has run. The loop idles up to 50 times
        // and stops as soon as id 202 is present, and the assertNotNull below fails if it never
        // appears.
        for (int i = 0; i < 50 && shadowOf(nm).getNotification(202) == null; i++) {
            CameraCloudFixture.idle();
        }
        Notification call = shadowOf(nm).getNotification(202);
        assertNotNull(call);
        assertEquals(Notification.CATEGORY_CALL, call.category);
        // The call model is found by the push's msgId in the shared door bell manager.
        assertEquals("call-1", ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().getCallModelByMessageId("call-1").getMessageId());

        // The receiver is invoked directly with the reject action. There is no system broadcast.
        new DoorbellCallBroadcastReceiver().onReceive(app, new Intent(DoorBellCallHandler.BROADCAST_ACTION_REJECT));
        assertTrue(ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().getCallModelByMessageId("call-1").isRefused());
        assertNull(shadowOf(nm).getNotification(202));
    }

    @Test
    public void tappingTheRingingCallOpensTheDoorbell() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Back door", "[]");
        Application app = RuntimeEnvironment.getApplication();
        // the process starts as on a phone, as in the test above
        app.getApplicationInfo().processName = app.getPackageName();
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // Lowered as in the first test.
        app.getApplicationInfo().targetSdkVersion = 33;
        PushCenterBean push = new PushCenterBean();
        push.setMessageType("ac_doorbell");
        push.setMsgId("call-2");
        push.setDevId(camera.devId);
        push.setExtra(Collections.singletonMap("devId", camera.devId));
        push.setTitle("Back door");
        push.setContent("Someone is at the door");
        push.setTimestamp(String.valueOf(System.currentTimeMillis()));
        push.setFromMQTT(true);
        assertTrue(PCenterRegister.getInstance().getRegister("ac_doorbell").onReceive(push));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 50 && shadowOf(nm).getNotification(202) == null; i++) {
            CameraCloudFixture.idle();
        }

        // Sending the content PendingIntent makes Robolectric record the activity it starts, which
        // is read next.
        shadowOf(nm).getNotification(202).contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.calverex.smart.action.router", opened.getAction());
        // The device id arrives inside the "params" bundle extra, not as a top-level extra.
        assertEquals(camera.devId, opened.getBundleExtra("params").getString("devId"));
        // the call ends, so a later call rings again
        new DoorbellCallBroadcastReceiver().onReceive(app, new Intent(DoorBellCallHandler.BROADCAST_ACTION_REJECT));
    }

    @Test
    public void thePushServicePostsADoorbellNotificationWithAMessageIdOnly() throws Exception {
        // A camera is created, but sendNotification below is given "dev1" instead of its devId.
        CameraCloudFixture.camera("Gate", "[]");
        Application app = RuntimeEnvironment.getApplication();
        AbsCameraPushService service = (AbsCameraPushService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCameraPushService.class.getName());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent().putExtra("title", "Gate").putExtra("content", "Doorbell rang");
        service.sendNotification(intent, app, "dev1");
        // Without a msgid extra nothing is posted.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // putExtra changes the same Intent object, so the later call below also carries msgid
        // "m2".
        service.sendNotification(intent.putExtra("msgid", "m2"), app, "dev1");
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Gate", n.extras.getString(Notification.EXTRA_TITLE));
        // The notification is posted on the thing_camera_notify channel.
        assertEquals("thing_camera_notify", n.getChannelId());

        service.setNotificationSmallIconResId(0);
        service.sendNotification(intent, app, "dev1");
        // The count stays at one after the call with a small icon id of 0.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // The service comes from the shared MicroServiceManager, so its small icon id is set again
        // to -1 before the test ends.
        service.setNotificationSmallIconResId(-1);
    }
}
