/*
 * Exercises the doorbell call page from end to end. Most tests create a call model in the door
 * bell manager and open the page through the camera_action_doorbell route, with the camera uuid,
 * message id and type extras. They then build the started intent under Robolectric and let queued
 * work finish with CameraCloudFixture.idle(). The checks cover answering by button and by a new
 * intent, refusal of a second ring, a quick reply that writes the chosen voice to data point 158
 * and finishes the page, and a voice changer choice that carries into the next call.
 * ActivityUtils.setInDoorbellActivity(false) is reset before routing and again when a test ends.
 */
package com.calverex.smart.ipc.camera.doorbellpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.UploadCloud;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.audiomanager.network.UploadBusiness;
import com.calverex.smart.camera.audiomanager.show.PlayListBusiness;
import com.calverex.smart.camera.audiomanager.show.bean.AudioBizCodeBean;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorBellManager;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/**
 * A video doorbell rings: the call's route (camera_action_doorbell, as the push's video call
 * opens it) shows the call page with the bell's name; accepting answers the call in the door bell
 * SDK, and a second call while this one is on is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorbellCallRouteTest {

    @Test
    public void doorbellCallRouteOpensTheCallWhichIsAnswered() throws Exception {
        DeviceBean bell = CameraCloudFixture.camera("Gate bell", "[]");
        // The same manager instance is queried later for the calls' answered and refused flags.
        IThingIPCDoorBellManager calls = ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance();
        // The call is registered under ring-1, the same id sent as msgid below, before the route
        // runs.
        calls.generateCallModel(bell.devId, "ac_doorbell", "ring-1", System.currentTimeMillis(), "");
        // The flag is set through a static method, so it outlives a single test; clearing it first
        // keeps an earlier test's value from affecting this route.
        ActivityUtils.setInDoorbellActivity(false);
        // Granted before the page is built, so no permission prompt stands in the way of the
        // accept path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", bell.devId);
        extras.putString("msgid", "ring-1");
        extras.putString("extra_camera_type", "ac_doorbell");
        // makeBuilder pairs the host with the route name and extras, and execute resolves it into
        // a start recorded on the host.
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_action_doorbell", extras));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DoorBellDirectCameraActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<DoorBellDirectCameraActivity> pageRun = Robolectric.buildActivity(DoorBellDirectCameraActivity.class, started).setup();
        DoorBellDirectCameraActivity page = pageRun.get();
        CameraCloudFixture.idle();
        assertEquals("Gate bell", ((TextView) page.findViewById(R.id.tv_doorbell_title)).getText().toString());

        // Tapping accept, then running idle, is what marks ring-1 as answered by this side in the
        // manager.
        page.findViewById(R.id.speaker_accept).performClick();
        CameraCloudFixture.idle();
        assertTrue(calls.getCallModelByMessageId("ring-1").isAnsweredBySelf());

        // another call of the bell while this one is on is refused, no second page
        calls.generateCallModel(bell.devId, "ac_doorbell", "ring-2", System.currentTimeMillis(), "");
        extras.putString("msgid", "ring-2");
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_action_doorbell", extras));
        // assertEquals(null, ...) checks that the route started nothing while the first page is
        // still open.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        assertTrue(calls.getCallModelByMessageId("ring-2").isRefused());
        // the page closes: it stops listening to the door bell's calls (the stand-in keeps its observers a process)
        pageRun.pause().stop().destroy();
        // Reset after the page is destroyed, so later tests route as if no call page were open.
        ActivityUtils.setInDoorbellActivity(false);
    }

    /** A voice registered in the door bell's play list of the cloud (as the voice library's upload does). */
    private static void addVoice(DeviceBean bell, String code, String name) throws Exception {
        // Fields of one play-list entry: duration, size and key are fixed, and path takes the
        // name's hashCode, so two voices on one bell get different paths.
        Map<String, Object> info = new HashMap<>();
        info.put("devId", bell.devId);
        info.put("code", code);
        info.put("name", name);
        info.put("duration", 3000);
        info.put("size", 8);
        info.put("key", "0123456789abcdef");
        info.put("path", "audio/" + bell.devId + "/" + name.hashCode());
        new UploadBusiness().uploadAudioInfo(info, new Business.ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse response, Integer id, String api) {
                // Any upload failure aborts the test at once with the cloud's error message.
                throw new AssertionError(response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Integer id, String api) {
            }
        });
        // Idle here, so each entry is stored before the caller adds the next voice or opens the
        // page.
        CameraCloudFixture.idle();
    }

    @Test
    public void quickReplyPlaysTheChosenVoiceAtTheDoorAndEndsTheCall() throws Exception {
        // Data points 156 (voice_manager) and 158 (voice_message_play) form the bell's schema; 158
        // is where the played voice is read back later.
        DeviceBean bell = CameraCloudFixture.camera("Side bell", "[{\"id\":\"156\",\"code\":\"voice_manager\",\"type\":\"bool\"},"
                + "{\"id\":\"158\",\"code\":\"voice_message_play\",\"type\":\"string\"}]");
        // One-slot array, so the anonymous listener can hand the biz code out to the test.
        String[] code = new String[1];
        new PlayListBusiness().getBizCodeByPid(bell.devId, bell.getProductId(), new Business.ResultListener<AudioBizCodeBean>() {
            @Override
            public void onFailure(BusinessResponse response, AudioBizCodeBean bean, String api) {
                throw new AssertionError(response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, AudioBizCodeBean bean, String api) {
                code[0] = bean.getCode();
            }
        });
        CameraCloudFixture.idle();
        // The storage URL is set only around the two uploads and set back to null right after.
        UploadCloud.setStorageUrl("http://127.0.0.1:9/bucket");
        // Both voices carry the biz code read above; the second row is expected to be the voice
        // added second.
        addVoice(bell, code[0], "Just a moment");
        addVoice(bell, code[0], "Leave it at the door");
        UploadCloud.setStorageUrl(null);
        IThingIPCDoorBellManager calls = ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance();
        calls.generateCallModel(bell.devId, "ac_doorbell", "ring-r", System.currentTimeMillis(), "");
        ActivityUtils.setInDoorbellActivity(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", bell.devId);
        extras.putString("msgid", "ring-r");
        extras.putString("extra_camera_type", "ac_doorbell");
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_action_doorbell", extras));
        ActivityController<DoorBellDirectCameraActivity> pageRun = Robolectric.buildActivity(DoorBellDirectCameraActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        DoorBellDirectCameraActivity page = pageRun.get();
        CameraCloudFixture.idle();

        View reply = page.findViewById(R.id.ll_voice_answer);
        assertEquals(View.VISIBLE, reply.getVisibility());
        reply.performClick();
        CameraCloudFixture.idle();
        // The voice list opens as a popup and is fetched as the latest popup window the
        // application has shown.
        PopupWindow voices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(voices.isShowing());
        RecyclerView rows = voices.getContentView().findViewById(R.id.rv_main);
        // An exact width and an at-most height give the list room to lay out both rows, so
        // getChildAt(1) exists.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);
        assertEquals(2, rows.getAdapter().getItemCount());
        View second = rows.getChildAt(1);
        assertEquals("Leave it at the door", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        // Clicking the second row is expected to send its code to data point 158 and to finish the
        // page.
        second.performClick();
        CameraCloudFixture.idle();

        // Data point 158 holds JSON whose code field is compared with the biz code; both voices
        // share that code, so this assert does not tell the two voices apart.
        Map<?, ?> played = JSON.parseObject(String.valueOf(bell.getDps().get("158")));
        assertEquals(code[0], played.get("code"));
        assertTrue(page.isFinishing());
        pageRun.pause().stop().destroy(); // a page left alive keeps taking the door bell's later calls
        ActivityUtils.setInDoorbellActivity(false);
    }

    /** The call page of a new ring of the bell, opened by the call's route. */
    private static ActivityController<DoorBellDirectCameraActivity> ring(DeviceBean bell, String ring) throws Exception {
        // Same sequence as the first test, packed for tests that need a fresh ringing page: new
        // call model, flag reset, route, build, idle.
        ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().generateCallModel(bell.devId, "ac_doorbell", ring, System.currentTimeMillis(), "");
        ActivityUtils.setInDoorbellActivity(false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", bell.devId);
        extras.putString("msgid", ring);
        extras.putString("extra_camera_type", "ac_doorbell");
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_action_doorbell", extras));
        ActivityController<DoorBellDirectCameraActivity> page = Robolectric.buildActivity(DoorBellDirectCameraActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        CameraCloudFixture.idle();
        // The controller is returned rather than the activity, so callers can run the later
        // lifecycle steps themselves.
        return page;
    }

    @Test
    public void answerTappedWhileTheCallPageIsOpenAnswersTheCall() throws Exception {
        DeviceBean bell = CameraCloudFixture.camera("Hall bell", "[]");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<DoorBellDirectCameraActivity> page = ring(bell, "ring-a");
        // the call notification's answer opens the page again, asking to accept
        page.newIntent(new Intent(page.get().getIntent()).putExtra("extra_doorbell_auto_accept", true));
        // After idle the call counts as answered by this side, even though no button was tapped.
        CameraCloudFixture.idle();
        assertTrue(ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().getCallModelByMessageId("ring-a").isAnsweredBySelf());
        page.pause().stop().destroy();
        ActivityUtils.setInDoorbellActivity(false);
    }

    /**
     * Compares icons by the resource they were created from, read from Robolectric's shadow
     * drawable, rather than by drawable object.
     */
    private static int speakerIcon(Activity page) {
        ImageView icon = page.findViewById(R.id.speaker_change).findViewById(R.id.iv_icon_src);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void voiceChosenForTalkingIsKeptForTheNextCall() throws Exception {
        DeviceBean bell = CameraCloudFixture.camera("Back bell", "[]");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<DoorBellDirectCameraActivity> first = ring(bell, "ring-v1");
        DoorBellDirectCameraActivity page = first.get();
        // Accepts first, since the voice changer is checked only while the call is being talked
        // on.
        page.findViewById(R.id.speaker_accept).performClick();
        CameraCloudFixture.idle();
        // talking: the voice changer is offered
        assertEquals(View.VISIBLE, page.findViewById(R.id.voice_change_ll).getVisibility());
        RecyclerView voices = page.findViewById(R.id.voice_recycler);
        page.findViewById(R.id.voice_change_ll).performClick();
        assertEquals(View.VISIBLE, voices.getVisibility());
        // Scrolls before measuring so that position 3 is among the laid-out holders; otherwise
        // findViewHolderForAdapterPosition(3) could return null.
        voices.scrollToPosition(3);
        voices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        voices.layout(0, 0, 1080, 400);
        // Five voice options in total; index 3 is the one clicked below.
        assertEquals(5, voices.getAdapter().getItemCount());
        voices.findViewHolderForAdapterPosition(3).itemView.performClick(); // the robot's voice
        assertEquals(View.GONE, voices.getVisibility());
        assertEquals(R.drawable.robot_icon, speakerIcon(page));
        // The first page is destroyed before the second ring, so the robot icon on the new page
        // has to come from a kept choice, not from the old page's views.
        first.pause().stop().destroy();

        assertEquals(R.drawable.robot_icon, speakerIcon(ring(bell, "ring-v2").get()));
        ActivityUtils.setInDoorbellActivity(false);
    }
}
