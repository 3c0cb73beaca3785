/*
 * Drives ThingCommonDialog through its Builder and inspects the platform Dialog that Robolectric
 * records as the latest one shown. Views are found by ids from the common components R class, and
 * taps are simulated with performClick. The calls list records the order in which listeners run.
 * Each entry is tagged with its which argument or a fixed label.
 */
package com.calverex.smart.widget.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.uicommoncomponents.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThingCommonDialogTest {

    /** Title, message and both buttons show; a tap runs the button's listener, then the shared one,
     * then closes the dialog; with dismissOnAction off the dialog stays open. */
    @Test
    public void buttonsReachListenersAndCloseUnlessKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        ThingCommonDialog dialog = new ThingCommonDialog.Builder(activity)
                .setTitle("Leave home")
                .setMessage("You will lose its devices.")
                .setPositiveButton("Leave", (d, which) -> calls.add("positive " + which))
                .setNegativeButton("Cancel")
                .setOnButtonClickListener((d, which) -> calls.add("any " + which))
                .show();
        Dialog real = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Leave home", ((TextView) real.findViewById(R.id.titleView)).getText().toString());
        assertEquals("You will lose its devices.", ((TextView) real.findViewById(R.id.messageView)).getText().toString());
        assertEquals(View.VISIBLE, real.findViewById(R.id.negativeButton).getVisibility());

        real.findViewById(R.id.positiveButton).performClick();
        // Both listeners receive which 0 for the positive tap. The button's own entry comes first.
        assertEquals(List.of("positive 0", "any 0"), calls);
        assertFalse(dialog.isShowing());

        // The second dialog reuses the same calls list, and its added entry is not asserted.
        ThingCommonDialog kept = new ThingCommonDialog.Builder(activity)
                .setTitle("Name")
                .setDismissOnAction(false)
                .setPositiveButton("Done", (d, which) -> calls.add("done"))
                .show();
        // getLatestDialog now returns the second dialog, the most recently shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(kept.isShowing());
        // No setNegativeButton was called for this dialog, so its negative button is hidden.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).getVisibility());
    }

    /** A dialog with a cancel button alone shows no empty positive button beside it. */
    @Test
    public void onlyTheButtonsGivenShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ThingCommonDialog.Builder(activity)
                .setMessage("Device offline")
                .setNegativeButton("Close")
                .show();
        Dialog real = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, real.findViewById(R.id.negativeButton).getVisibility());
        assertEquals(View.GONE, real.findViewById(R.id.positiveButton).getVisibility());
    }
}
