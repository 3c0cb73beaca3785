/*
 * Robolectric tests of the feedback service, found through the service manager after
 * BizBundleInitializer has set up the bundles. The first test asks for the unread state and for
 * the ticket of a device, both before and after FeedbackCloud records a reply and files a ticket.
 * The second switches FeedbackCloud to its web flow and checks that asking to unbind a device
 * opens the help centre's form. Once a ticket is filed, the same request asks through a dialog and
 * then opens that ticket's progress page. The web flow is switched off after every test so other
 * tests get the in-app flow.
 */
package com.calverex.smart.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.FeedbackCloud;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.feedback.api.FeedbackService;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.sdk.user.api.UserCommonPlugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackServiceTest {

    @After
    public void theCloudFilesFeedbackInTheAppAgain() {
        // The web-flow flag is static on FeedbackCloud, so leaving it on would change how later
        // tests file feedback.
        FeedbackCloud.setWebFlow(false);
    }

    /**
     * Adds every result to one list in callback order. A failure is added as "failed <api name>",
     * so an unexpected failure shows up as a mismatch in the index-based assertions instead of
     * being lost.
     */
    private static <T> Business.ResultListener<T> into(List<Object> out) {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, T bizResult, String apiName) {
                out.add("failed " + apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName) {
                out.add(bizResult);
            }
        };
    }

    @Test
    public void unreadRepliesShowAndAFiledDeviceHasItsTicket() {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        FeedbackService service = MicroContext.getServiceManager()
                .findServiceByInterface(FeedbackService.class.getName());
        List<Object> out = new ArrayList<>();

        // The first pair is requested before any reply or ticket exists, and the second pair after
        // both. All four are delivered only when the looper is idled, yet the assertions expect
        // each pair to reflect the state at the time of its call.
        service.feedbackUnRead(into(out));
        service.checkIfSubmitted("AY", "uuid-1", "dev-1", into(out));
        FeedbackCloud.reply();
        String ticket = FeedbackCloud.file("uuid-1");
        service.feedbackUnRead(into(out));
        service.checkIfSubmitted("AY", "uuid-1", "dev-1", into(out));
        ShadowLooper.idleMainLooper();

        // The indices follow call order: 0 is unread before the reply (false), 1 is the ticket
        // before filing (null), 2 is unread after the reply (true), and 3 is the filed ticket.
        assertEquals(false, out.get(0));
        assertNull(out.get(1));
        assertEquals(true, out.get(2));
        assertEquals(ticket, out.get(3));
    }

    @Test
    public void unbindRequestOpensTheHelpCentresFormThenTheFiledTicketsProgress() {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        // Builds a signed-in account with a uid, stores it under an email, and starts its session,
        // so the help-centre requests run as this user.
        LocalCloud.Account account = new LocalCloud.Account();
        account.user = new User();
        account.user.setUid("u-unbind");
        // the mini-app container as the app's start sets it up (its web-route interceptor reports each page)
        com.cyrifen.smart.miniappclient.ThingMiniAppClient.initialClient().initialize();
        LocalCloud.get(app).putAccount("unbind@example.com", account);
        LocalCloud.get(app).startSession(account);
        FeedbackCloud.setWebFlow(true);
        // The try/finally switches the web flow off even if an assertion fails, before @After does
        // the same.
        try {
            unbindThroughTheHelpCentre();
        } finally {
            FeedbackCloud.setWebFlow(false);
        }
    }

    private void unbindThroughTheHelpCentre() {
        FeedbackService service = MicroContext.getServiceManager()
                .findServiceByInterface(FeedbackService.class.getName());
        Activity host = Robolectric.setupActivity(Activity.class);

        // No ticket exists yet for this uuid, so the call opens the form page, whose address is
        // carried in the "Uri" extra.
        service.ApplyToUnbindDevice(host, "dev-9", "uuid-9", "Lamp");
        ShadowLooper.idleMainLooper();
        Uri form = Uri.parse(shadowOf(host).getNextStartedActivity().getStringExtra("Uri"));
        // Clearing the query leaves the base address, which must be the help centre's unbindDevice
        // path under helpBase.
        assertEquals(UserCommonPlugin.helpBase() + "help_center/unbindDevice", form.buildUpon().clearQuery().build().toString());
        assertEquals("uuid-9", form.getQueryParameter("uuid"));
        assertEquals("8", form.getQueryParameter("hdType"));

        // Filing a ticket for the same uuid makes the next identical call take the dialog path
        // instead of opening the form.
        String ticket = FeedbackCloud.file("uuid-9");
        service.ApplyToUnbindDevice(host, "dev-9", "uuid-9", "Lamp");
        ShadowLooper.idleMainLooper();
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        // Confirming the dialog starts the progress page, whose address must carry the ticket just
        // filed as ticketNo.
        asked.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent progress = shadowOf(host).getNextStartedActivity();
        assertEquals(ticket, Uri.parse(progress.getStringExtra("Uri")).getQueryParameter("ticketNo"));
    }
}
