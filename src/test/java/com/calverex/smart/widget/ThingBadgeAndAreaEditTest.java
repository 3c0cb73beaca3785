package com.calverex.smart.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.baseuicomponents.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThingBadgeAndAreaEditTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A badge shows counts above two digits as 99+, unless it is set to show the full text. */
    @Test
    public void badgeCapsLargeCountsUnlessFullDisplay() {
        ThingBadge badge = new ThingBadge(activity);
        badge.setBadgeOffset(0, 0);
        TextView text = (TextView) badge.getChildAt(0);
        badge.setText("7");
        assertEquals("7", text.getText().toString());
        badge.setText("120");
        assertEquals("99+", text.getText().toString());
        badge.setText("new");
        assertEquals("new", text.getText().toString());
        badge.setFullDisplay(true);
        badge.setText("120");
        assertEquals("120", text.getText().toString());
    }

    /** The area edit counts what is typed against its limit and cuts input past the limit. */
    @Test
    public void areaEditCountsInputUpToItsLimit() {
        ThingAreaEditText area = new ThingAreaEditText(activity);
        area.setMaxInputCount(5);
        ThingEditText input = area.findViewById(R.id.area_edt_input);
        TextView typed = area.findViewById(R.id.area_tv_input_number);
        assertEquals(View.VISIBLE, typed.getVisibility());
        assertEquals("5", ((TextView) area.findViewById(R.id.area_tv_max_number)).getText().toString());
        input.setText("lamp");
        assertEquals("4", typed.getText().toString());
        input.append("s on");
        assertEquals("lamps", input.getText().toString());
        assertEquals("5", typed.getText().toString());
    }

    /** With single-line omit on, text set while the field is unfocused stays when it gains focus. */
    @Test
    public void omitEditKeepsTextSetWhileUnfocused() {
        ThingEditText edit = new ThingEditText(activity);
        edit.setSingleOmit(true);
        edit.setText("kitchen");
        edit.setSingleOmitText(false);
        edit.setText("living room");
        edit.setSingleOmitText(true);
        assertEquals("living room", edit.getText().toString());
    }
}
