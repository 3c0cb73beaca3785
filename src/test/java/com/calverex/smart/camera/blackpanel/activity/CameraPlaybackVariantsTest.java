/*
 * Builds each playback activity under Robolectric from an intent that carries the fixture camera's
 * id and a rotation in degrees, lets the fixture settle, then reads views. Setup creates a card
 * camera and readies SoLoader and Fresco before any activity inflates. Teardown turns pad mode
 * off, so a test that switches it on does not carry it into the next test.
 */
package com.calverex.smart.camera.blackpanel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.calverex.basic.pad.ThingPadUtil;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.FrescoManager;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The playback page's variants (nothing in the tree opens them yet): the lock's page turns the
 * picture by the lock camera's angle and, turned upright (90), has no full-screen button; the
 * large-screen page sits in a rounded card of the pad's safe area.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPlaybackVariantsTest {
    /**
     * Recreated before every test; page() reads its devId, so setup must have run before any
     * intent is built.
     */
    private DeviceBean camera;

    @Before
    public void camera() throws Exception {
        camera = CameraCloudFixture.cardCamera("Door lock", 1);
        // Test mode is set before initFresco runs, because Fresco's setup goes through SoLoader.
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
    }

    @After
    public void phoneAgain() {
        ThingSecurityPreferenceGlobalUtil.set(ThingPadUtil.IS_PAD_MODE, false);
    }

    private Intent page(Class<?> type, int rotateZ) {
        // The camera goes under extra_camera_uuid and the angle under rotateZ; the class passed in
        // becomes the intent's target.
        return new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("extra_camera_uuid", camera.devId).putExtra("rotateZ", rotateZ);
    }

    @Test
    public void theLockPageTurnsThePicture() throws Exception {
        CameraLockPlaybackActivity upright = Robolectric.buildActivity(CameraLockPlaybackActivity.class,
                page(CameraLockPlaybackActivity.class, 90)).setup().get();
        CameraCloudFixture.idle();
        ViewGroup video = upright.findViewById(R.id.camera_playback_video_view);
        // A delta of 0 demands exactly 90 degrees on the first child of the video container.
        assertEquals(90f, video.getChildAt(0).getRotation(), 0f);
        // GONE, not merely INVISIBLE: the button takes no space in the upright layout.
        assertEquals(View.GONE, upright.findViewById(R.id.iv_full_screen).getVisibility());

        // At 180 the button stays visible, so the hiding follows the angle and not the lock page
        // as such.
        CameraLockPlaybackActivity upsideDown = Robolectric.buildActivity(CameraLockPlaybackActivity.class,
                page(CameraLockPlaybackActivity.class, 180)).setup().get();
        CameraCloudFixture.idle();
        assertEquals(View.VISIBLE, upsideDown.findViewById(R.id.iv_full_screen).getVisibility());
    }

    @Test
    public void theLargeScreenPageSitsInACard() throws Exception {
        // Set before the activity is built so that it lays out as on a pad; teardown resets it.
        ThingSecurityPreferenceGlobalUtil.set(ThingPadUtil.IS_PAD_MODE, true);
        CameraPlaybackActivityHD pad = Robolectric.buildActivity(CameraPlaybackActivityHD.class,
                page(CameraPlaybackActivityHD.class, 0)).setup().get();
        CameraCloudFixture.idle();
        View top = pad.getTopView();
        assertTrue(top instanceof FrameLayout);
        View card = ((FrameLayout) top).getChildAt(0);
        assertTrue(card instanceof CardView);
        // The card's content is exactly as wide as the first value of the pad safe area.
        assertEquals(LargeScreenUtil.getPadSafeArea(pad)[0], ((CardView) card).getChildAt(0).getLayoutParams().width);
    }
}
