/*
 * Checks the default tab item that ThingTabConfig builds for an activity. It must be a
 * MixedTabItemView, show the title and red dot it is given, and color its title by selection
 * state.
 */
package com.calverex.smart.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.api.tab.bar.ITabItemUi;
import com.calverex.smart.tab.widget.MixedTabItemView;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabItemTest {

    @Test
    public void defaultTabItemShowsTitleRedDotAndSelectedColor() {
        Application app = ApplicationProvider.getApplicationContext();
        // Null handlers are enough here, as the test only builds a view.
        ThingWrapper.init(app, null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ITabItemUi item = ThingTabConfig.getInstance().makeTabItem(activity);
        assertTrue(item instanceof MixedTabItemView);

        item.setTitle("Home");
        // setTitleColor takes the unselected color first and the selected one second: gray when
        // not selected, blue when selected, as the two color checks show.
        item.setTitleColor(Color.GRAY, Color.BLUE);
        item.setRedPointViewVisible(true);
        item.setSelected(true);

        assertEquals("Home", item.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, item.getRedPointView().getVisibility());
        assertEquals(Color.BLUE, item.getTitleView().getCurrentTextColor());
        // Deselecting switches the title back to gray without setting the colors again.
        item.setSelected(false);
        assertEquals(Color.GRAY, item.getTitleView().getCurrentTextColor());
    }
}
