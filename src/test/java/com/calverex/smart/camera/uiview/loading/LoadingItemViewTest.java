/*
 * Builds two custom views on the application context and checks their children by index. The
 * control button's first child is an image and its second a progress bar, and the two swap
 * visibility. The tool bar's second child holds the title, and showTitleView hides the other two.
 */
package com.calverex.smart.camera.uiview.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calverex.smart.camera.uiview.view.ToolBarTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The panel's control buttons switch between their image and a loading ring; the camera tool bar
 * shows its title alone when asked.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingItemViewTest {

    @Test
    public void buttonSwitchesBetweenImageAndLoading() {
        LoadingItemView item = new LoadingItemView(RuntimeEnvironment.getApplication());
        // The later assertions address children by index, so these type checks fail first if the
        // child order changes.
        assertTrue(item.getChildAt(0) instanceof ImageView);
        assertTrue(item.getChildAt(1) instanceof ProgressBar);
        item.showLoading();
        assertEquals(View.GONE, item.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, item.getChildAt(1).getVisibility());
        item.showImageView();
        assertEquals(View.VISIBLE, item.getChildAt(0).getVisibility());
        assertEquals(View.GONE, item.getChildAt(1).getVisibility());
    }

    @Test
    public void toolBarShowsItsTitleAlone() {
        ToolBarTitleView bar = new ToolBarTitleView(RuntimeEnvironment.getApplication());
        bar.setTitleView("Front door");
        bar.showTitleView();
        // The title is read from child 1, which must be a TextView or the cast throws.
        assertEquals("Front door", ((TextView) bar.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, bar.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, bar.getChildAt(1).getVisibility());
        assertEquals(View.GONE, bar.getChildAt(2).getVisibility());
    }
}
