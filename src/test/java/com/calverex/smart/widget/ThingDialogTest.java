/*
 * Robolectric tests for the dialog built by the ThingDialogController singleton builder. Titles,
 * content, button beans and a listener are set on it in a chain, and show() opens the dialog. The
 * dialog itself is fetched with ShadowDialog.getLatestDialog because show() does not hand it back.
 * The first test taps a button and checks the listener's index and label and that the dialog
 * closes. The second obtains a controller before an earlier dialog is dismissed, then checks that
 * the next dialog still shows that controller's title.
 */
package com.calverex.smart.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.widget.bean.DialogBtnBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThingDialogTest {

    /**
     * Builds one button bean; isDefine marks the button that is set apart from the others, here
     * "Remove".
     */
    private static DialogBtnBean button(String name, boolean define) {
        DialogBtnBean bean = new DialogBtnBean();
        bean.name = name;
        bean.isDefine = define;
        return bean;
    }

    /** The controller's dialog shows title, content and two buttons; a tap reports the button's
     * index and label, and the callback's true closes the dialog. */
    @Test
    public void buttonTapReachesCallbackAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fresco is initialised before the dialog view is inflated.
        FrescoManager.initFresco(activity);
        List<String> taps = new ArrayList<>();
        ThingDialogController.getInstance()
                .setTitle("Remove device")
                .setContent("The device leaves this home.")
                .setOperateTextList(Arrays.asList(button("Cancel", false), button("Remove", true)))
                .setListener((index, value, view) -> {
                    taps.add(index + ":" + value);
                    // Returning true tells the controller to close the dialog after the tap.
                    return true;
                })
                .show(activity);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Remove device", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("The device leaves this home.", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());

        LinearLayout operate = dialog.findViewById(R.id.dialog_operate);
        List<View> buttons = new ArrayList<>();
        // Only LinearLayout children of the operate row are counted as buttons.
        for (int i = 0; i < operate.getChildCount(); i++) {
            if (operate.getChildAt(i) instanceof LinearLayout) {
                buttons.add(operate.getChildAt(i));
            }
        }
        assertEquals(2, buttons.size());
        // Index 1 is the second bean, "Remove", so the listener gets "1:Remove".
        buttons.get(1).performClick();
        assertEquals(Arrays.asList("1:Remove"), taps);
        assertFalse(dialog.isShowing());
    }

    /** Closing an earlier dialog leaves a controller that is being set up for the next one intact. */
    @Test
    public void closingEarlierDialogKeepsNextController() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrescoManager.initFresco(activity);
        ThingDialogController.getInstance().setTitle("First").show(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        // The controller for the next dialog is obtained while the first is still showing.
        ThingDialogController next = ThingDialogController.getInstance();
        first.dismiss();
        // Running the looper lets the first dialog's dismissal work finish before the next dialog
        // is set up.
        ShadowLooper.idleMainLooper();
        next.setTitle("Second").show(activity);
        Dialog second = ShadowDialog.getLatestDialog();
        // The title "Second" shows that closing the first dialog did not reset the controller
        // obtained before it.
        assertEquals("Second", ((TextView) second.findViewById(R.id.dialog_title)).getText().toString());
    }
}
