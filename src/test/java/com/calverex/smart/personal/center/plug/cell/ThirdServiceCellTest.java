/*
 * Checks that a voice service published through VoiceCloud shows up as a row in the personal
 * center list, and that clicking the row opens that service's page. The test publishes the service
 * with a name and a page address. It starts the bundles and the mini-app container, hosts the
 * fragment, and then polls until the laid-out list contains a text view showing that name. From
 * there it climbs to the row's layout_third_single container, clicks it, and reads the page
 * address from the next started activity.
 */
package com.calverex.smart.personal.center.plug.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.android.network.VoiceCloud;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.personal.center.plug.R;
import com.calverex.smart.personal.center.plug.fragment.PersonalCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ThirdServiceCellTest {

    /**
     * Depth-first search that checks each view before its children, and children in index order,
     * so the first match nearest the top of the tree wins. It returns null when no TextView in the
     * subtree shows exactly this text. contentEquals compares characters, so styled text still
     * matches plain text.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aLinkedServiceThatCannotSignInOpensItsPage() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The display name is what the polling loop searches for, and the address is what the
        // final assertion expects, so all three strings must stay in step.
        VoiceCloud.publish("alexa", "Amazon Alexa", "ECHO_SUPPORT", "https://localhost/alexa", 1);
        // Both callbacks are no-ops because the test only needs the bundles started, not their
        // reports.
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        // the mini-app container as the app's start sets it up (its web-route interceptor reports each page)
        com.cyrifen.smart.miniappclient.ThingMiniAppClient.initialClient().initialize();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        PersonalCenterFragment fragment = PersonalCenterFragment.newInstance();
        // commitNow attaches the fragment at once, so requireView on the next line already has the
        // fragment's view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        View name = null;
        // Rows arrive asynchronously, so the loop polls up to 500 times with 10 ms sleeps, about 5
        // seconds at most. Each pass drains the main looper and then measures and lays out the
        // list at 1080 by 4000. Without a layout pass the RecyclerView creates no child views to
        // search, and the tall height lets rows below a normal screen get created.
        for (int i = 0; i < 500 && name == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            name = findText(list, "Amazon Alexa");
        }
        assertNotNull("the service's row shows", name);

        View single = name;
        while (single.getId() != R.id.layout_third_single) single = (View) single.getParent();
        single.performClick();
        // Drains the work the click posts, so the started activity is recorded before it is read.
        ShadowLooper.idleMainLooper();

        Intent web = shadowOf(activity).getNextStartedActivity();
        // The page address travels in the intent extra keyed "Uri".
        assertEquals("https://localhost/alexa", web.getStringExtra("Uri"));
    }
}
