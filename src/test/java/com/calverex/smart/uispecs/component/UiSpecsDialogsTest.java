/*
 * Robolectric tests that drive the library's dialog, loading and toast helpers from a plain
 * activity. Each dialog test opens a helper's dialog and taps the real AlertDialog buttons. It
 * then idles the main looper so any posted dismissal runs, and checks both the listener's record
 * and whether the dialog is still showing. findEditText walks the dialog's view tree to reach the
 * input field that the helper built, since the helper returns only the dialog.
 */
package com.calverex.smart.uispecs.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiSpecsDialogsTest {

    /**
     * JUnit creates a new test instance for every test method, so each test gets its own activity,
     * already taken through setup.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void confirmAndCancelDialogTellsWhichButtonWasTapped() {
        // Callbacks are recorded in order, so the assertion proves both which callback ran and
        // that no other one did.
        List<String> taps = new ArrayList<>();
        AlertDialog dialog = (AlertDialog) FamilyDialogUtils.showConfirmAndCancelDialog(activity, "Remove",
                "Remove the device?", "Remove", "Keep", new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        taps.add("confirm");
                    }

                    @Override
                    public void onCancelClick() {
                        taps.add("cancel");
                    }
                });
        assertTrue(dialog.isShowing());
        // The negative button is the one labelled "Keep" here; tapping it must reach onCancelClick
        // and nothing else.
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // A dismissal can be posted to the main looper, so it is run before isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("cancel"), taps);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void booleanListenerKeepsTheDialogOpenWhenItAnswersFalse() {
        // A one-element array lets the lambda change the count while the local itself stays
        // effectively final.
        int[] confirms = {0};
        // The listener answers false on the first confirm (1 > 1) and true on the second (2 > 1),
        // so one Save is refused before the dialog closes.
        AlertDialog dialog = (AlertDialog) FamilyDialogUtils.showConfirmAndCancelDialog(activity, "", "Upgrade?",
                "OK", "Cancel", false, (BooleanConfirmAndCancelListener) data -> ++confirms[0] > 1);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // This is checked without idling the looper, right after the refused confirm.
        assertTrue(dialog.isShowing());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(2, confirms[0]);
    }

    @Test
    public void inputNotEmptyDialogRefusesAnEmptyName() {
        List<String> saved = new ArrayList<>();
        // The default text is empty, so the first Save finds nothing to hand over.
        AlertDialog dialog = (AlertDialog) FamilyDialogUtils.showInputNotEmptyDialog(activity, "Rename", null,
                "name", "", "Save", "Cancel", text -> saved.add(text));
        // The field is found by a tree search from the decor view.
        EditText field = findEditText((ViewGroup) dialog.getWindow().getDecorView());
        // With the field still empty, Save must neither call the listener nor close the dialog.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        field.setText("Kitchen");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Kitchen"), saved);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingInPageCoversTheContentUntilHidden() {
        // The in-page loading view is counted as exactly one extra child of the activity's content
        // frame.
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        ProgressUtils.showLoadViewInPage(activity, "Loading");
        assertEquals(before + 1, content.getChildCount());
        ProgressUtils.hideLoadingViewInPage();
        assertEquals(before, content.getChildCount());

        // The full-page variant is a Dialog, so hiding it is checked through isShowing rather than
        // through a child count.
        Dialog loading = ProgressUtils.showLoadingViewFullPage(activity);
        assertTrue(loading.isShowing());
        ProgressUtils.hideLoadingViewFullPage();
        assertFalse(loading.isShowing());
    }

    @Test
    public void toastShowsTextAndSkipsEmptyText() {
        // Empty text gives null and no toast, so the later count of 1 comes only from "Saved".
        assertNull(ThingToast.show(activity, ""));
        ThingToast.show(activity, "Saved");
        assertTrue(ShadowToast.shownToastCount() == 1);
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null when the
     * tree holds none.
     */
    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) {
                return (EditText) group.getChildAt(i);
            }
            // Only ViewGroups are searched deeper; any other view is a leaf.
            if (group.getChildAt(i) instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
