/*
 * Shows a bottom dialog from a Robolectric activity and checks three things. The view-convert
 * listener runs against the inflated layout, the text it sets is shown, and setOutCancel(false)
 * leaves the dialog non-cancelable.
 */
package com.calverex.smart.camera.uiview.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.camera.panelimpl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A bottom dialog of the camera pages inflates its layout and lets its listener fill the views.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    @Test
    public void listenerFillsTheInflatedLayout() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomDialog dialog = new CustomDialog().setmViewConvertListener((holder, d) -> holder.setText(R.id.tv_cancel, "Close"));
        dialog.setLayoutId(R.layout.camera_progress_layout).setOutCancel(false);
        dialog.show(activity.getSupportFragmentManager(), "custom");
        // show() only queues a fragment transaction; running it now creates the dialog, so
        // getDialog() is non-null for the assertions below.
        activity.getSupportFragmentManager().executePendingTransactions();

        assertTrue(dialog.getDialog().isShowing());
        TextView text = dialog.getDialog().findViewById(R.id.tv_cancel);
        assertEquals("Close", text.getText().toString());
        assertTrue(!dialog.isCancelable());
        dialog.dismiss();
    }
}
