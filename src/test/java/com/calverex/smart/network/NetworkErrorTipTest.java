/*
 * Shows network error tips on an activity through NetworkErrorHandler.showErrorTip, whose result
 * tells whether a dialog came up. Tips of one kind stay single until closed, unknown codes need a
 * message from the cloud, and a network-unavailable tip's positive button starts
 * NetworkUnavailableGuideActivity. The main looper is idled after each dismissal or click so that
 * the handler's bookkeeping runs before the next call.
 */
package com.calverex.smart.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.network.error.handler.activity.NetworkUnavailableGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorTipTest {

    @Test
    public void aFailedCallShowsOneTipOfItsKindAndHelpOpensTheNetworkGuide() {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A known code shows its own text even when the message is empty.
        assertTrue(NetworkErrorHandler.showErrorTip(activity, "API_NOT_SERVED", ""));
        AlertDialog failed = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(com.ty.treeow.R.string.thing_network_request_fail_dialog_tip),
                ((TextView) failed.findViewById(android.R.id.message)).getText().toString());
        // one tip of a kind at a time, until it is closed
        assertFalse(NetworkErrorHandler.showErrorTip(activity, "API_NOT_SERVED", ""));
        // The dialog is dismissed and the looper idled before the same code is shown again, which
        // now returns true.
        failed.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(NetworkErrorHandler.showErrorTip(activity, "API_NOT_SERVED", ""));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).dismiss();
        ShadowLooper.idleMainLooper();

        // an unknown code shows the cloud's message, and nothing without one
        assertFalse(NetworkErrorHandler.showErrorTip(activity, "USER_NAME_TAKEN", ""));
        // An unknown code shows a dialog only when a message is given.
        assertTrue(NetworkErrorHandler.showErrorTip(activity, "USER_NAME_TAKEN", "name taken"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).dismiss();

        // A null message is accepted for this code.
        assertTrue(NetworkErrorHandler.showErrorTip(activity, "NETWORK_UNAVAILABLE", null));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so that the button's click work runs before the started activity is read.
        ShadowLooper.idleMainLooper();
        assertEquals(NetworkUnavailableGuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
