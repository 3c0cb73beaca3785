/*
 * Covers three view behaviours. A ThingTextView takes its text colour from a UiConfigLoader entry
 * chosen by theme id. A ThingTextView gets a shaped background from its border and corner sizes. A
 * SwitchButton checked silently does not call its listener. All three tests build their views on
 * the shared Robolectric activity field.
 */
package com.calverex.smart.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.uispecs.component.SwitchButton;
import com.google.android.material.shape.MaterialShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThingTextViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void themeIdGivesTheTextItsConfiguredColor() {
        // The loader is initialised with the application before any config is added. The config
        // itself is added before setThemeId, so the lookup can find it.
        UiConfigLoader.init(ApplicationProvider.<Application>getApplicationContext());
        JSONObject config = new JSONObject();
        config.put("color", "#FF0000");
        // The key "test_label" is the id later passed to setThemeId, and "#FF0000" is the value
        // that Color.RED equals.
        UiConfigLoader.addConfig("test_label", config);

        ThingTextView label = new ThingTextView(activity);
        label.setThemeId("test_label");
        assertEquals(Color.RED, label.getCurrentTextColor());
    }

    @Test
    public void cornerAndBorderGiveARoundedBackground() {
        ThingTextView label = new ThingTextView(activity);
        label.setBorderWidthInPx(2f);
        label.setCornerRadiusInPx(8f);
        // With a border width and a corner radius set, both in pixels, the background is expected
        // to become a MaterialShapeDrawable.
        assertTrue(label.getBackground() instanceof MaterialShapeDrawable);
    }

    @Test
    public void switchSetWithoutEventKeepsTheListenerQuiet() {
        SwitchButton button = new SwitchButton(activity);
        // A one-element array lets the lambda increment a count that it cannot reassign.
        int[] calls = {0};
        button.setOnCheckedChangeListener((b, checked) -> calls[0]++);
        button.setCheckedImmediatelyNoEvent(true);
        assertTrue(button.isChecked());
        assertEquals(0, calls[0]);
        // An ordinary setChecked to the other state does fire once, which proves the listener was
        // attached all along.
        button.setChecked(false);
        assertEquals(1, calls[0]);
    }
}
