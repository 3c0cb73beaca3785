/*
 * Checks which media page a message opens and what each page does. tapMedia seeds one alarm
 * message and lets a filler add its picture, video or audio attachment. It then opens the message
 * centre by its route, taps the first row's snapshot and returns the intent that was started. The
 * tests build the page from that intent and check deletion in the cloud, a download into the
 * download folder, or the play and pause icon. internationalApp sets the app's region metadata
 * first; after it, the same attachments open the earlier page classes, whose controls use other
 * view ids.
 */
package com.calverex.smart.ipc.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.home.sdk.cloud.CloudMessage;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.activity.CameraAudioActivity;
import com.calverex.smart.ipc.messagecenter.activity.CameraAudioActivity2;
import com.calverex.smart.ipc.messagecenter.activity.CameraMJEPGActivity;
import com.calverex.smart.ipc.messagecenter.activity.CameraPhotoActivity;
import com.calverex.smart.ipc.messagecenter.activity.CameraVideoActivity;
import com.calverex.smart.ipc.messagecenter.activity.CameraPhotoActivity2;
import com.calverex.smart.ipc.messagecenter.activity.CameraVideoActivity2;
import com.calverex.smart.ipc.messagecenter.activity.IPCCameraMessageCenterActivity;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageType;
import com.calverex.smart.utils.FrescoManager;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * A camera message's media, opened from the message centre: its picture page deletes the message in the
 * cloud; its video page downloads the clip; a key-frame clip's page deletes the message.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageMediaPagesTest {

    /**
     * Set by tapMedia and read by the tests' cloud checks afterwards.
     */
    private DeviceBean cam;
    private LocalCloud cloud;

    /** The camera's message centre opened by its route, holding one alarm message made by the given filler; its media tapped. */
    private Intent tapMedia(java.util.function.Consumer<MessageBean> media) throws Exception {
        cam = CameraCloudFixture.camera("Porch", "[]");
        cloud = LocalCloud.get(RuntimeEnvironment.getApplication());
        MessageBean m = new MessageBean();
        m.setMsgType(MessageType.MSG_REPORT.getType());
        m.setMsgSrcId(cam.devId);
        m.setMsgCode("ipc_motion");
        m.setMsgTypeContent("ipc_motion");
        m.setMsgContent("Porch: motion");
        m.setTitle("Motion at the porch");
        // The filler runs after the common fields are set, so it can add attachments or override
        // them; any time it sets is overwritten on the next line.
        media.accept(m);
        // Seconds, as the message times are.
        m.setTime(System.currentTimeMillis() / 1000);
        CloudMessage.deliver(cloud, cloud.session(), m);
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouterUtils.gotoCameraMessageCenter(host, cam.devId, null);
        IPCCameraMessageCenterActivity centre = Robolectric.buildActivity(IPCCameraMessageCenterActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        CameraCloudFixture.idle();
        RecyclerView list = centre.findViewById(R.id.camera_more_motion_rv);
        // Measured with no size and laid out 4000 pixels tall so that row 0 has a view.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Tapping the snapshot view, not the row itself, is what starts the media page.
        list.getChildAt(0).findViewById(R.id.iv_time_range_snapshot).performClick();
        // Only the intent is returned, so each test can check the page class before building the
        // page.
        return shadowOf(centre).getNextStartedActivity();
    }

    @Test
    public void pictureMessageOpensItsPageWhichDeletesIt() throws Exception {
        // A message with a picture only opens the photo page.
        Intent started = tapMedia(m -> m.setAttachPics("file:///tmp/porch-motion.jpg"));
        assertEquals(CameraPhotoActivity2.class.getName(), started.getComponent().getClassName());

        CameraPhotoActivity2 photo = Robolectric.buildActivity(CameraPhotoActivity2.class, started).setup().get();
        // The page title is the message's title.
        assertEquals("Motion at the porch", ((TextView) photo.findViewById(R.id.album_title)).getText().toString());
        photo.findViewById(R.id.album_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete reaches the cloud asynchronously.
        CameraCloudFixture.idle();
        assertTrue(photo.isFinishing());
        // No message from this camera is left in the session.
        assertEquals(0, cloud.session().messages.stream().filter(x -> cam.devId.equals(x.getMsgSrcId())).count());
    }

    @Test
    public void videoMessageOpensItsPlayerWhichDownloadsIt() throws Exception {
        // A temporary clip file whose length is compared with the downloaded copy at the end.
        File clip = File.createTempFile("porch", ".mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p'});
        Intent started = tapMedia(m -> {
            m.setAttachPics("file:///tmp/porch-cover.jpg");
            m.setAttachVideos(Collections.singletonList("file://" + clip.getPath() + "@0123456789abcdef"));
        });
        // A picture plus an .mp4 video opens the video player page rather than the photo page.
        assertEquals(CameraVideoActivity2.class.getName(), started.getComponent().getClassName());
        // Granted before the page is built; the download writes into IPCCameraUtils.DOWNLOAD_PATH.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        CameraVideoActivity2 video = Robolectric.buildActivity(CameraVideoActivity2.class, started).setup().get();
        CameraCloudFixture.idle();
        video.findViewById(R.id.album_download).performClick();
        CameraCloudFixture.idle();
        // Only .mp4 files in the download folder are counted.
        File[] saved = new File(IPCCameraUtils.DOWNLOAD_PATH).listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, saved.length);
        // Matching lengths show that the whole clip was copied.
        assertEquals(clip.length(), saved[0].length());
    }

    @Test
    public void keyFrameClipMessageOpensItsPageWhichDeletesIt() throws Exception {
        Intent started = tapMedia(m -> {
            m.setAttachPics("file:///tmp/gate-cover.jpg");
            // Laid out like the video message, but the clip has the .mtepg extension, which opens
            // a different page.
            m.setAttachVideos(Collections.singletonList("file:///tmp/gate.mtepg@0123456789abcdef"));
        });
        assertEquals(CameraMJEPGActivity.class.getName(), started.getComponent().getClassName());
        CameraMJEPGActivity clip = Robolectric.buildActivity(CameraMJEPGActivity.class, started).setup().get();
        CameraCloudFixture.idle();
        // Unlike the photo pages, no confirmation dialog is answered here; the page finishes
        // straight after the delete.
        clip.findViewById(R.id.album_delete).performClick();
        CameraCloudFixture.idle();
        assertTrue(clip.isFinishing());
        assertEquals(0, cloud.session().messages.stream().filter(x -> cam.devId.equals(x.getMsgSrcId())).count());
    }

    /** The drawable resource an image view shows. */
    private static int shown(ImageView view) {
        // Robolectric's shadow keeps the resource id the drawable was created from; the tests
        // compare it with the play and pause icons.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A door bell's voice message (its audio file on this machine). */
    private static java.util.function.Consumer<MessageBean> voiceMessage() throws Exception {
        // The file is created when voiceMessage is called, before tapMedia runs; the returned
        // filler attaches its file URL as the audio.
        File voice = File.createTempFile("visitor", ".aac");
        Files.write(voice.toPath(), new byte[]{1, 2, 3, 4});
        return m -> m.setAttachAudios(Collections.singletonList("file://" + voice.getPath() + "@0123456789abcdef"));
    }

    @Test
    public void voiceMessageOpensItsPlayerWhichPlaysAndPauses() throws Exception {
        Intent started = tapMedia(voiceMessage());
        assertEquals(CameraAudioActivity2.class.getName(), started.getComponent().getClassName());
        CameraAudioActivity2 audio = Robolectric.buildActivity(CameraAudioActivity2.class, started).setup().get();
        CameraCloudFixture.idle();
        ImageView play = audio.findViewById(R.id.iv_media_play);
        play.performClick();
        CameraCloudFixture.idle();
        // After the first tap the button shows the pause icon, because the message is playing.
        assertEquals(R.drawable.camera_media_pause, shown(play));
        play.performClick();
        CameraCloudFixture.idle();
        // A second tap pauses playback and brings the play icon back.
        assertEquals(R.drawable.camera_media_play, shown(play));
    }

    /** An app built for the international region without the new media players (its pack config unset). */
    private static void internationalApp() {
        // Replaces the app's whole metadata bundle with one that holds only region=international;
        // it has to run before tapMedia so that the routing sees it.
        Bundle meta = new Bundle();
        meta.putString("region", "international");
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    @Test
    public void internationalAppPlaysAVoiceMessageOnItsFirstPlayer() throws Exception {
        internationalApp();
        Intent started = tapMedia(voiceMessage());
        assertEquals(CameraAudioActivity.class.getName(), started.getComponent().getClassName());
        CameraAudioActivity audio = Robolectric.buildActivity(CameraAudioActivity.class, started).setup().get();
        CameraCloudFixture.idle();
        // The earlier player's button has the id iv_media_controller, not iv_media_play.
        ImageView play = audio.findViewById(R.id.iv_media_controller);
        play.performClick();
        CameraCloudFixture.idle();
        assertEquals(R.drawable.camera_media_pause, shown(play));
    }

    @Test
    public void internationalAppDeletesAPictureMessageOnItsFirstPage() throws Exception {
        internationalApp();
        Intent started = tapMedia(m -> m.setAttachPics("file:///tmp/porch-motion.jpg"));
        assertEquals(CameraPhotoActivity.class.getName(), started.getComponent().getClassName());
        CameraPhotoActivity photo = Robolectric.buildActivity(CameraPhotoActivity.class, started).setup().get();
        assertEquals("Motion at the porch", ((TextView) photo.findViewById(R.id.album_title)).getText().toString());
        photo.findViewById(R.id.album_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CameraCloudFixture.idle();
        assertTrue(photo.isFinishing());
        assertEquals(0, cloud.session().messages.stream().filter(x -> cam.devId.equals(x.getMsgSrcId())).count());
    }

    @Test
    public void internationalAppPlaysAndPausesAVideoMessageOnItsFirstPlayer() throws Exception {
        internationalApp();
        File clip = File.createTempFile("porch", ".mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p'});
        Intent started = tapMedia(m -> {
            m.setAttachPics("file:///tmp/porch-cover.jpg");
            m.setAttachVideos(Collections.singletonList("file://" + clip.getPath() + "@0123456789abcdef"));
        });
        assertEquals(CameraVideoActivity.class.getName(), started.getComponent().getClassName());
        CameraVideoActivity video = Robolectric.buildActivity(CameraVideoActivity.class, started).setup().get();
        CameraCloudFixture.idle();
        ImageView play = video.findViewById(R.id.iv_media_controller);
        // The earlier video page shows the pause icon right after setup, before any tap, so it
        // starts playing on its own.
        assertEquals(R.drawable.camera_media_pause, shown(play));
        play.performClick();
        CameraCloudFixture.idle();
        assertEquals(R.drawable.camera_media_play, shown(play));
    }

    @Test
    public void internationalAppDoesNotShowAVideoMessageWhoseClipIsGoneAsPlaying() throws Exception {
        internationalApp();
        Intent started = tapMedia(m -> {
            m.setAttachPics("file:///tmp/porch-cover.jpg");
            // The clip URL points to a path the test never creates.
            m.setAttachVideos(Collections.singletonList("file:///tmp/no-such-porch-clip.mp4@0123456789abcdef"));
        });
        // The intent is built straight into the earlier video page, as in the test above, without
        // checking its class first.
        CameraVideoActivity video = Robolectric.buildActivity(CameraVideoActivity.class, started).setup().get();
        CameraCloudFixture.idle();
        // The button may have no drawable at all; that case or any icon other than pause passes.
        ImageView play = video.findViewById(R.id.iv_media_controller);
        assertTrue("a clip that does not play is not offered for pausing",
                play.getDrawable() == null || shown(play) != R.drawable.camera_media_pause);
    }
}
