package com.calverex.stencil.component.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.calverex.smart.mediaplayer.R;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class PlayMediaServiceTest {

    /** A doorbell sound asked of MediaUtils starts the play service with the bundled ring and the
     * vibration flag; the service takes the request and stops cleanly. */
    @Test
    public void doorbellReachesPlayService() {
        Application app = RuntimeEnvironment.getApplication();
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });

        MediaUtils.playMedia(app, true, PlayMediaEnum.to(15));

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(PlayMediaService.class.getName(), started.getComponent().getClassName());
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.doorbell,
                started.getStringExtra(PlayMediaService.INTENT_MEDIA_PLAY));
        assertEquals(1, started.getIntExtra(PlayMediaService.INTENT_MEDIA_SHAKE, 0));

        ServiceController<PlayMediaService> service = Robolectric.buildService(PlayMediaService.class, started);
        service.create().startCommand(0, 1);
        service.destroy();
    }

    /** A sound asked while another app holds the audio focus is skipped; the next sound asked
     * still asks for the focus to play. */
    @Test
    public void aSoundRefusedTheAudioFocusDoesNotHoldUpTheNextOne() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        Intent ring = new Intent(app, PlayMediaService.class).putExtra(PlayMediaService.INTENT_MEDIA_PLAY,
                "android.resource://" + app.getPackageName() + "/" + R.raw.doorbell);
        ServiceController<PlayMediaService> service = Robolectric.buildService(PlayMediaService.class, ring).create();
        ShadowAudioManager audio = shadowOf((AudioManager) service.get().getSystemService(Context.AUDIO_SERVICE));
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        service.startCommand(0, 1);
        ShadowAudioManager.AudioFocusRequest refused = nextFocusRequest(audio, null);
        assertNotNull(refused);

        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        service.startCommand(0, 2);
        assertNotNull(nextFocusRequest(audio, refused));
        service.destroy();
    }

    /** The service's player thread asks for the focus: waits up to five seconds for a request
     * after the given one. */
    private static ShadowAudioManager.AudioFocusRequest nextFocusRequest(ShadowAudioManager audio,
            ShadowAudioManager.AudioFocusRequest after) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            ShadowAudioManager.AudioFocusRequest last = audio.getLastAudioFocusRequest();
            if (last != null && last != after) {
                return last;
            }
            Thread.sleep(20);
        }
        return null;
    }
}
