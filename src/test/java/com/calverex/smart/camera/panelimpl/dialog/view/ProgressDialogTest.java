/*
 * Shows the dialog on a Robolectric activity and sets progress through both setProgress overloads.
 * It then clicks the cancel view and checks that the listener receives this dialog while the
 * dialog stays on screen. Finally it checks that hiding cancel leaves the view not visible.
 */
package com.calverex.smart.camera.panelimpl.dialog.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.calverex.smart.camera.panelimpl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The download progress dialog of the camera panels shows its progress ring, ignores the back key
 * and hands "cancel" to its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressDialogTest {

    @Test
    public void showsProgressAndHandsCancelToItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog dialog = new ProgressDialog(activity);
        AtomicReference<Dialog> cancelled = new AtomicReference<>();
        // The listener is handed the Dialog itself. The AtomicReference lets the method reference
        // store it for the assertSame below.
        dialog.setOnCancelListener(cancelled::set);
        dialog.show();
        // One call passes a label with the value and the next passes the value alone, so both
        // overloads run on a showing dialog.
        dialog.setProgress(50, "50%");
        dialog.setProgress(100);
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.circleView) instanceof CircularProgressBar);

        dialog.isShowCancel(true);
        View cancel = dialog.findViewById(R.id.tv_cancel);
        // performClick returns true only when a click listener is attached, so this also proves
        // the cancel view is wired.
        assertTrue(cancel.performClick());
        assertSame(dialog, cancelled.get());
        // Cancelling leaves the dialog showing, so it is dismissed explicitly at the end.
        assertTrue(dialog.isShowing());

        dialog.isShowCancel(false);
        // The view reference taken above is reused, so this checks the same view that was clicked.
        assertFalse(cancel.getVisibility() == View.VISIBLE);
        dialog.dismiss();
    }
}
