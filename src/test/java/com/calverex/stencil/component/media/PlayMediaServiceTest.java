package com.calverex.stencil.component.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calverex.smart.mediaplayer.R;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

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
}
