package com.calverex.smart.camera.blackpanel.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The zoom button of the camera panel steps through the zoom factors up to its maximum and starts
 * over.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleButtonViewTest {

    @Test
    public void clicksStepThroughTheFactorsAndWrap() {
        ScaleButtonView button = new ScaleButtonView(RuntimeEnvironment.getApplication());
        List<Float> factors = new ArrayList<>();
        button.setClickCallback(factors::add);
        assertEquals("1.0x", button.getText().toString());
        for (int i = 0; i < 4; i++) {
            button.performClick();
        }
        assertEquals(List.of(2f, 4f, 1f, 2f), factors);
        assertEquals("2.0x", button.getText().toString());
    }
}
