/*
 * Checks that the personal center list shows the cells whose pack switches are on and leaves out
 * those that are off. The Switches class is registered with PackConfig, with home management on
 * and the device list off, before the fragment is hosted. The test waits until the adapter has
 * items, lays the list out once, and collects the text of each row's content view. It then asserts
 * that the family management title is present and the device list title is not.
 */
package com.calverex.smart.personal.center.plug.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.personal.center.plug.R;
import com.calverex.smart.thingpackconfig.PackConfig;

import com.cyrifen.smart.miniappclient.ThingMiniAppClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    /** The app's pack switches for this test: home management is on, the device list is not. */
    public static class Switches {
        /**
         * These are static fields on the class passed to PackConfig.addValueDelegate, so their
         * values come from the class itself, not from an instance. The final assertions expect
         * this one on.
         */
        public static boolean is_support_home_manager = true;
        /**
         * The final assertions expect the device list cell to be absent while this stays false.
         */
        public static boolean is_usercenter_show_devicelist = false;
    }

    @Test
    public void theMeTabShowsTheCellsWhoseRulesAllowThem() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        // as the app's start: the mini-app container (the "More Services" row asks it for its versions)
        ThingMiniAppClient.initialClient().initialize();
        // Registered before the fragment is created, so the switch values are already in place
        // when the fragment builds its cells.
        PackConfig.addValueDelegate(Switches.class);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        PersonalCenterFragment fragment = PersonalCenterFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // The condition checks for a null adapter first, so getItemCount is only called once an
        // adapter exists. The loop waits at most 500 times 10 ms for the first items.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // A single layout at 1080 by 1920 creates only the rows that fit that height, so a cell
        // placed below it would not be collected.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a content view, such as ones built from other layouts, are skipped
            // rather than failing.
            TextView content = list.getChildAt(i).findViewById(R.id.content);
            if (content != null) {
                titles.add(content.getText().toString());
            }
        }
        // Titles are compared against the string resources, so the test follows the active locale.
        // The message lists every title found, which helps when the assertion fails.
        assertTrue(titles.toString(), titles.contains(app.getString(R.string.family_manage)));
        assertFalse(titles.toString(), titles.contains(app.getString(R.string.thing_device_list_entry)));
    }
}
