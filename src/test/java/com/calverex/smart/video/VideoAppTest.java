/*
 * A Robolectric test of the "video_or_pic" route. After the SDK, wrapper and Fresco are
 * initialised, the route is run twice. Without a media URL it starts nothing. With a URL it starts
 * VideoActivity with the media type given as "PIC". That intent is then used to build
 * VideoActivity, and the test checks that the single-picture view shows while the multi-picture
 * container stays hidden.
 */
package com.calverex.smart.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.video.activity.VideoActivity;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoAppTest {

    @Test
    public void videoOrPicRouteShowsThePicture() {
        Application app = RuntimeEnvironment.getApplication();
        // SoLoader is put in test mode before Fresco is initialised, so no native libraries are
        // loaded under Robolectric.
        SoLoader.setInTestMode();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        FrescoManager.initFresco(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // Media type "1" without a URL must not start any activity.
        Bundle none = new Bundle();
        none.putString("message_media_type", "1");
        UrlRouter.execute(UrlRouter.makeBuilder(host, "video_or_pic", none));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivity());

        Bundle extras = new Bundle();
        extras.putString("message_media_type", "1");
        extras.putString("message_media_url", "file:///sdcard/alarm.jpg");
        UrlRouter.execute(UrlRouter.makeBuilder(host, "video_or_pic", extras));
        shadowOf(Looper.getMainLooper()).idle();
        // With a URL added, the route starts VideoActivity, and the started intent carries the
        // type as "PIC" rather than "1".
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("PIC", started.getStringExtra("message_media_type"));

        // The started intent is passed in, so the activity reads the same extras that the route
        // set.
        VideoActivity page = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_pic).getVisibility());
        // With one picture, the multi-picture container stays GONE.
        assertEquals(View.GONE, page.findViewById(R.id.ll_pics).getVisibility());
    }
}
