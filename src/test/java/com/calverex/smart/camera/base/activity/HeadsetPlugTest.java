/*
 * Opens the camera live panel through the panel route and builds the started activity with
 * Robolectric, so the panel is set up in front. It then sends headset plug broadcasts through the
 * application. Fresco is initialised first, with SoLoader in test mode so no native libraries are
 * loaded. After an unplug the speakerphone must be on. After a wired headset is added to the audio
 * manager's shadow and a plug broadcast is sent, it must be off.
 */
package com.calverex.smart.camera.base.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Bundle;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.FrescoManager;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

/**
 * A camera page in front (the live panel, a BaseCameraActivity) hears a headset plugged in or out:
 * the camera's sound goes to the headset, then back to the speaker.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadsetPlugTest {

    @Test
    public void theCamerasSoundFollowsTheHeadset() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Nursery", "[]");
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", camera.devId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_panel_2", extras));
        // The route only records an intent on the host, and the panel exists only once that intent
        // is built and set up here.
        Robolectric.buildActivity(CameraPanelActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        CameraCloudFixture.idle();
        Context app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        // a headset unplugged: the speaker; plugged in: the headset
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        CameraCloudFixture.idle();
        // State 0 is the unplugged value of the headset plug broadcast.
        assertTrue(audio.isSpeakerphoneOn());

        AudioDeviceInfo headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build();
        // The second argument, false, leaves registered audio device callbacks un-notified, so
        // only the broadcast announces the change while the audio manager still lists the headset.
        shadowOf(audio).addOutputDevice(headset, false);
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        CameraCloudFixture.idle();
        assertFalse(audio.isSpeakerphoneOn());
    }
}
