/*
 * Checks the entry route end to end in Robolectric: a plain activity fires the config_device route
 * with a room id, the intent it records must name ActivatorHomeActivity, and that same intent then
 * builds the page. After the main looper drains, the test reads the room id back from
 * ActivatorContext and counts the rows in the page's two lists. Both SDKs are set up before the
 * route runs.
 */
package com.calverex.smart.activator.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.activator.home.entrance.R;
import com.calverex.smart.activator.home.entrance.activity.ActivatorHomeActivity;
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Route config_device opens the pairing home page, which lists the cloud's device categories: the
 * first levels on the left, the first one's groups and products on the right.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivatorEntranceAppTest {

    /**
     * Runs every task already queued on the main looper, so work the page posts after setup has
     * run before the lists are read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void configDeviceOpensThePairingHomePageWithTheCategories() {
        Application app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        // The shadow records startActivity calls instead of launching them, which is how the
        // routed intent is read back below.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putLong("roomId", 7L);
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "config_device", extras));
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull("route config_device opens a page", started);
        assertEquals(ActivatorHomeActivity.class.getName(), started.getComponent().getClassName());

        // Built from the routed intent, so the page gets the roomId extra.
        ActivatorHomeActivity home = Robolectric.buildActivity(ActivatorHomeActivity.class, started).setup().get();
        idle();
        assertEquals("the room id is kept for the pairing", 7L, ActivatorContext.INSTANCE.getMCurrentRoomId());
        RecyclerView left = home.findViewById(R.id.rv_config_all_dms_rv_left);
        RecyclerView right = home.findViewById(R.id.rv_config_all_dms_rv_right);
        // Electrical, Lighting, Security, Video Surveillance, Gateway
        assertEquals(5, left.getAdapter().getItemCount());
        // Electrical: Socket (2 products) and Switch (1 product), each group with its title
        assertEquals(5, right.getAdapter().getItemCount());
    }
}
