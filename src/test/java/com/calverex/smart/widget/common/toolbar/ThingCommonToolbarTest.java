/*
 * Tests two widgets: ThingCommonToolbar's title and its left and right action slots, and
 * ThingCommonButton's size and type setters. The toolbar is set as the activity's content before
 * use. Its actions are added through chained calls and read back by slot index with getLeftAction
 * and getRightAction, which return null past the last action. All clicks go into one list so their
 * order can be checked.
 */
package com.calverex.smart.widget.common.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.smart.theme.config.ThemeConfig;
import com.calverex.smart.widget.ThingImageView;
import com.calverex.smart.widget.common.button.ThingCommonButton;
import com.calverex.smart.widget.common.toolbar.bean.TextType;
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType;
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean;
import com.ty.treeow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThingCommonToolbarTest {

    /** The title shows, the back icon goes first on the left and a bold text action on the right;
     * each action runs its own click. */
    @Test
    public void titleAndActionsRunTheirClicks() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ThingCommonToolbar toolbar = new ThingCommonToolbar(activity);
        activity.setContentView(toolbar);
        List<String> clicks = new ArrayList<>();
        // addBackAction is called after the close icon, yet back is expected at left index 0. The
        // back action therefore takes the first slot ahead of actions added earlier.
        toolbar.setTitle("Rooms")
                .addLeftAction(new ToolbarBean(ToolbarActionType.Icon, ThingCommonToolbarIcon.CLOSE.getResId(), v -> clicks.add("close")))
                .addBackAction(v -> clicks.add("back"))
                .addRightAction(new ToolbarBean(ToolbarActionType.Text, android.R.string.ok, TextType.Bold, v -> clicks.add("ok")));

        assertEquals("Rooms", ((TextView) toolbar.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(toolbar.getLeftAction(0) instanceof ThingImageView);
        // Index 0 is back and index 1 is close, which gives the first two entries of clicks.
        toolbar.getLeftAction(0).performClick();
        toolbar.getLeftAction(1).performClick();
        TextView ok = (TextView) toolbar.getRightAction(0);
        assertEquals(activity.getString(android.R.string.ok), ok.getText().toString());
        ok.performClick();
        assertEquals(List.of("back", "close", "ok"), clicks);
        // Only one right action was added, so index 1 is empty.
        assertNull(toolbar.getRightAction(1));

        toolbar.removeAllLeftActions();
        // After removeAllLeftActions no left slot is filled, the back action included.
        assertNull(toolbar.getLeftAction(0));
    }

    /** A small secondary button: the small minimum width, its text in the main colour. */
    @Test
    public void smallSecondaryButtonIsOutlined() {
        ThemeConfig.INSTANCE.loadTheme(null, true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ThingCommonButton button = new ThingCommonButton(activity);
        button.setButtonSize(1);
        button.setButtonType(1);
        float density = activity.getResources().getDisplayMetrics().density;
        // The expected minimum width is 99 dp in pixels, rounded. At density 1.0 that is 99, and
        // at 2.0 it is 198.
        assertEquals(Math.round(99 * density), button.getMinWidth());
        // The text colour must equal the thing_theme_color_m1 resource once the theme has been
        // loaded.
        assertEquals(activity.getResources().getColor(R.color.thing_theme_color_m1), button.getCurrentTextColor());
    }
}
