/*
 * Turns pad mode on through the security preference, then routes to the panel from a host activity
 * and checks that the route chose the large-screen class. It builds that activity and inspects its
 * top view. The top view must be a FrameLayout whose first child is a CardView. The card's own
 * child must be as wide as the first value of the pad safe area. Pad mode is reset after each
 * test.
 */
package com.calverex.smart.camera.blackpanel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.calverex.basic.pad.ThingPadUtil;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.FrescoManager;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * On a large screen the panel route opens the large-screen live panel: the page sits in a rounded
 * card of the pad's safe area.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelActivityHDTest {

    @After
    public void phoneAgain() {
        // Pad mode is a stored preference that outlives the test, so it is switched off again even
        // when an assertion fails.
        ThingSecurityPreferenceGlobalUtil.set(ThingPadUtil.IS_PAD_MODE, false);
    }

    @Test
    public void largeScreenPanelRouteOpensThePanelInACard() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Porch", "[]");
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        // Set before the route runs, since the activity class is checked right after the route
        // executes.
        ThingSecurityPreferenceGlobalUtil.set(ThingPadUtil.IS_PAD_MODE, true);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", camera.devId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_panel_2", extras));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraPanelActivityHD.class.getName(), started.getComponent().getClassName());

        CameraPanelActivityHD panel = Robolectric.buildActivity(CameraPanelActivityHD.class, started).setup().get();
        CameraCloudFixture.idle();
        View top = panel.getTopView();
        assertTrue(top instanceof FrameLayout);
        View card = ((FrameLayout) top).getChildAt(0);
        assertTrue(card instanceof CardView);
        // area[0] is compared with a layout width, so index 0 is taken as the safe area's width.
        int[] area = LargeScreenUtil.getPadSafeArea(panel);
        assertEquals(area[0], ((CardView) card).getChildAt(0).getLayoutParams().width);
    }
}
