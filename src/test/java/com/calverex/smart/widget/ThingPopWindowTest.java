/*
 * Exercises ThingPopWindow built through its Builder. One test shows the popup and closes it from
 * the cancel row. The other creates a popup without showing it and checks only the colours the
 * builder passes to that row. Both tests reach the views through getContentView and the pop_layout
 * and tv_cancel ids.
 */
package com.calverex.smart.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.baseuicomponents.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class ThingPopWindowTest {

    /** The menu slides up at the bottom above a cancel row with the given text; cancel closes it once
     * the hide animation has run. */
    @Test
    public void menuShowsAboveCancelAndCancelCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView menu = new TextView(activity);
        menu.setText("Rename");
        // setMenuView supplies the view expected as the first child of pop_layout, and setText
        // labels the cancel row.
        ThingPopWindow popup = new ThingPopWindow.Builder(activity).setMenuView(menu).setText("Close").create();
        popup.show();
        assertTrue(popup.isShowing());

        LinearLayout content = popup.getContentView().findViewById(R.id.pop_layout);
        // assertSame requires the exact instance given to setMenuView at index 0, not an equal
        // view.
        assertSame(menu, content.getChildAt(0));
        TextView cancel = popup.getContentView().findViewById(R.id.tv_cancel);
        assertEquals("Close", cancel.getText().toString());

        cancel.performClick();
        // The popup closes only after its hide animation has run on the main looper. The looper is
        // therefore advanced by one second before isShowing is checked again.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(popup.isShowing());
    }

    /** Without a configured theme color, the builder's text and background colors reach the cancel row. */
    @Test
    public void builderColorsReachCancelRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThingPopWindow popup = new ThingPopWindow.Builder(activity).setMenuView(new TextView(activity))
                .setTextColor(Color.RED).setTextBackgroundColor(Color.BLUE).create();
        TextView cancel = popup.getContentView().findViewById(R.id.tv_cancel);
        assertEquals(Color.RED, cancel.getCurrentTextColor());
        // The cast requires the cancel row's background to be a plain ColorDrawable. Any other
        // drawable type makes the test throw.
        assertEquals(Color.BLUE, ((ColorDrawable) cancel.getBackground()).getColor());
    }
}
