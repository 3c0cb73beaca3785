/*
 * Exercises the share services that become reachable once the launcher agent starts under
 * Robolectric. Each test boots the agent on the test application and looks a service up through
 * MicroContext by interface name. It then drives the service from a bare activity and reads back
 * either the intents that activity would have started or the clipboard. The first test covers mail
 * detection, the mail and share-sheet intents, and the error code for an unknown channel. The
 * others check that mail sharing leaves the target app open and that copying fills the clipboard.
 */
package com.calverex.smart.sharemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.sharemanager.api.AbsShareManager;
import com.calverex.thingsmart.rn_share_api.RNLocalShareService;
import com.calverex.thingsmart.rn_share_api.ShareCallback;
import com.calverex.thingsmart.rn_share_api.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocalShareServiceTest {

    @Test
    public void sharesByMailAndShareSheetAndRefusesUnknownTypes() {
        Application app = RuntimeEnvironment.getApplication();
        // The agent is started before each lookup, because the services below are fetched from
        // MicroContext only after this call.
        LauncherApplicationAgent.getInstance().onCreate(app);
        RNLocalShareService share = MicroContext.findServiceByInterface(RNLocalShareService.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // no mail app yet, then one that takes mailto:
        assertFalse(share.hasInstalled(activity, "Email"));
        // A component with a SENDTO filter on the mailto scheme in the default category is added,
        // the case the second hasInstalled check must find.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
        assertTrue(share.hasInstalled(activity, "Email"));

        ShareData data = new ShareData();
        data.title = "Invitation";
        data.message = "Join my home";
        data.recipients = Arrays.asList("a@example.test", "b@example.test");
        share.share(activity, "Email", data, null);
        // The mail intent is read out of EXTRA_INTENT of the started intent, so it arrives wrapped
        // rather than started directly.
        Intent mailIntent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Every recipient is followed by a semicolon, so two addresses give a data string ending
        // in a trailing separator.
        assertEquals("mailto:a@example.test;b@example.test;", mailIntent.getDataString());
        assertEquals("Invitation", mailIntent.getStringExtra(Intent.EXTRA_SUBJECT));

        data.contentType = "text";
        // With contentType "text", the "More" channel starts a chooser whose inner intent carries
        // the message as EXTRA_TEXT.
        share.share(activity, "More", data, null);
        Intent sheet = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent text = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join my home", text.getStringExtra(Intent.EXTRA_TEXT));

        // A one-element array lets the anonymous callback store the error code, since a captured
        // local must be effectively final.
        String[] error = new String[1];
        share.share(activity, "Fax", data, new ShareCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String msg) {
                error[0] = code;
            }

            @Override
            public void onCancel() {
            }
        });
        // The array is read right after share returns, so the EUNSUPPORTED report for "Fax" is
        // expected to arrive synchronously.
        assertEquals("EUNSUPPORTED", error[0]);
    }

    @Test
    public void mailShareWithoutTheStockMailAppOffersEveryApp() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.getInstance().onCreate(app);
        AbsShareManager shareManager = MicroContext.findServiceByInterface(AbsShareManager.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shareManager.doShareByEmail(activity, "Join my home");
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // No mail app is registered in this test, so the wrapped intent names no component and any
        // handling app may be offered.
        assertNull(mail.getComponent());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.getInstance().onCreate(app);
        AbsShareManager shareManager = MicroContext.findServiceByInterface(AbsShareManager.class.getName());
        // No activity is needed for copying; the text is read back as the first item of the
        // application clipboard's primary clip.
        shareManager.doShareByCopy("https://example.test/invite/42");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.test/invite/42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
