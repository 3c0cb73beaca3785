/*
 * Drives the location access settings page from start to finish under Robolectric. The test gets
 * the location manager service from the route table and stores a refusal for one device. It asks
 * the service to open the page from a plain host activity, then starts the page from the captured
 * intent and clicks the second row. It checks that the consent read back through the service
 * became "true" and that going back reports RESULT_OK. The service holds the shared state: the
 * starting value is written there and the result is read from there.
 */
package com.calverex.smart.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.location.api.IPluginLocationManagerService;
import com.calverex.smart.location.ui.LocationAccessSettingsActivity;
import com.calverex.smart.location.ui.R;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A device's settings open the location access page through the location manager service: the
 * page shows the two choices with the stored one marked, and picking the other one stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationAccessSettingsTest {

    @Test
    public void pickingAllowOnTheSettingsPageStoresTheDevicesConsent() {
        Application app = RuntimeEnvironment.getApplication();
        // Both callbacks given to the wrapper ignore their arguments, so nothing reported through
        // them affects this test.
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        FrescoManager.initFresco(app);
        IPluginLocationManagerService service =
                MicroContext.findServiceByInterface(IPluginLocationManagerService.class.getName());
        assertNotNull("the route table serves the location manager service", service);
        // Seeding "false" makes the allowed row the one that differs from the stored choice, so
        // clicking it has to change the stored value.
        service.setDeviceLocationStatus("lamp1", false);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // 9 is the request code. The page is started for a result, which is why the intent is read
        // with getNextStartedActivityForResult rather than getNextStartedActivity.
        service.goLocationManager(caller, "lamp1", 9);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(LocationAccessSettingsActivity.class.getName(), started.getComponent().getClassName());

        // Building the page from the captured intent gives it exactly what the service put into
        // it, including the device id.
        ActivityController<LocationAccessSettingsActivity> controller =
                Robolectric.buildActivity(LocationAccessSettingsActivity.class, started).setup();
        LocationAccessSettingsActivity page = controller.get();
        // Runs the work posted to the main looper, such as filling the list, before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.recycler_location_access_settings);
        // Robolectric does no real layout pass on its own, so the list is measured and laid out at
        // 1080 by 1920 explicitly; without this, getChildAt would find no child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("not allowed and allowed", 2, list.getAdapter().getItemCount());

        // Child 1 is the second row, the allowed choice, so this click should turn the stored
        // "false" into "true".
        list.getChildAt(1).findViewById(R.id.commoncell_location_auth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The consent comes back as the string "true", not as a boolean.
        assertEquals("true", service.getDeviceLocationStatus("lamp1"));

        // the user leaves the app and comes back before going back: the device settings still hear of the change
        controller.pause().resume();
        page.onBackPressed();
        // getResultCode reads the code the page set before it finished.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
