/*
 * Checks the channel-count picker of the multi-view screen in two steps. The static
 * getSupportMulti turns a camera's supported-screens string into the list of choices.
 * showPopWindow then shows those choices in a popup anchored to a view and hands the clicked count
 * to a callback. The popup is read back through Robolectric's shadow of the application, which
 * keeps the most recently shown popup window.
 */
package com.calverex.smart.ipc.camera.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.multi.utils.CameraMultiChannelUtil;
import com.calverex.smart.ipc.camera.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelPickerTest {

    @Test
    public void nvrPickerOffersTheSupportedScreensAndReportsThePick() {
        // With the NVR flag set, "16, 4" comes back trimmed and in ascending order as ["4", "16"],
        // and an empty string still yields ["4"].
        assertEquals(Arrays.asList("4", "16"), CameraMultiChannelUtil.getSupportMulti("16, 4", true));
        assertEquals(Arrays.asList("4"), CameraMultiChannelUtil.getSupportMulti("", true));
        // Without the flag the answer is ["4", "9", "16"] even though the input names only "4".
        assertEquals(Arrays.asList("4", "9", "16"), CameraMultiChannelUtil.getSupportMulti("4", false));

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(page);
        page.setContentView(anchor);
        List<Integer> picked = new ArrayList<>();
        CameraMultiChannelUtil picker = new CameraMultiChannelUtil();
        // The current pick is 4 and the offered list has no "9"; picked::add collects each count
        // the popup reports.
        picker.showPopWindow(page, anchor, 4, Arrays.asList("4", "16"), picked::add);

        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView sixteen = menu.findViewById(R.id.channel_16);
        assertEquals("16 channels", sixteen.getText().toString());
        // "9" is not in the offered list, so its row is hidden rather than removed.
        assertEquals(View.GONE, menu.findViewById(R.id.channel_9).getVisibility());
        sixteen.performClick();
        assertEquals(Arrays.asList(16), picked);
        // One click both reports 16 to the callback and dismisses the popup.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // opened again on another camera, the picker offers that camera's screens
        picker.showPopWindow(page, anchor, 16, Arrays.asList("4", "9", "16"), picked::add);
        // The menu is read again from the latest popup, so the check sees this call's rows and not
        // the first popup's.
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.channel_9).getVisibility());
    }
}
