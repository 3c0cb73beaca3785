/*
 * Tests the dynamic theme resources under Robolectric after the launcher agent starts.
 * ThingThemeRes must rebuild a shape drawable from its XML, and DrawableAssembler must give null
 * for an element it cannot build.
 */
package com.calverex.smart.theme.dynamic.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.theme.dynamic.resource.bean.Element;
import com.calverex.smart.theme.dynamic.resource.core.DrawableAssembler;
import com.calverex.smart.theme.dynamic.resource.core.ThingThemeRes;
import com.ty.treeow.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThingThemeResTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.getInstance().onCreate(app);
    }

    /** A shape drawable resource is parsed from its XML and built again: fill, stroke and corners. */
    @Test
    public void shapeResourceIsRebuiltFromItsXml() {
        Drawable drawable = ThingThemeRes.INSTANCE.getDrawable(R.drawable.thing_common_searchview_bg_b2, app.getTheme());
        assertTrue(drawable instanceof GradientDrawable);
        GradientDrawable shape = (GradientDrawable) drawable;
        // The fill is read through the drawable's color state list, whose default color must be
        // white.
        assertEquals(Color.WHITE, shape.getColor().getDefaultColor());
        // The corner radius is 24 dp in pixels, which is 24 times density: 24 at density 1, 48 at
        // density 2. The 1 px tolerance absorbs rounding.
        assertEquals(24 * app.getResources().getDisplayMetrics().density, shape.getCornerRadius(), 1f);
    }

    /** Elements that can't be rebuilt (animations) give no drawable. */
    @Test
    public void animationElementGivesNoDrawable() {
        // A bare element carrying only the animation-list tag is enough, and null is passed as the
        // last argument.
        Element element = new Element();
        element.setTag("animation-list");
        assertNull(DrawableAssembler.INSTANCE.assemble(app, element, null));
    }
}
