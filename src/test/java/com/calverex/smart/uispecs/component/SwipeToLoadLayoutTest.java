/*
 * Opens the message centre through the "messageCenter" route, backed by a local cloud session
 * holding one alarm. It finds the visible pull-to-refresh layout whose list holds that alarm. The
 * test delivers a second alarm, then pulls the layout down with a sequence of touch events and
 * ends the spinner's animation by hand. It polls until the list reloads from the cloud with one
 * more row and checks the layout has stopped refreshing. The local cloud session opened in the
 * test is ended in `tearDown`.
 */
package com.calverex.smart.uispecs.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.CloudMessage;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.message.base.activity.message.MessageContainerActivity;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.facebook.soloader.SoLoader;
import com.ty.treeow.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;

/** Pull-to-refresh (SwipeToLoadLayout) on the message centre's list, the page the route "messageCenter" opens. */
@RunWith(RobolectricTestRunner.class)
public class SwipeToLoadLayoutTest {
    /**
     * The test application context, used to initialise each layer and the local cloud.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Set during the test and read in `tearDown`, so the session started there is ended.
     */
    private LocalCloud cloud;

    @After
    public void tearDown() {
        cloud.endSession();
    }

    /**
     * Delivers a message of type 1 from the given device, with the given text, to the account's
     * session in the local cloud.
     */
    private void alarm(LocalCloud.Account account, String device, String text) {
        MessageBean m = new MessageBean();
        m.setMsgType(1);
        m.setMsgSrcId(device);
        m.setMsgContent(text);
        CloudMessage.deliver(cloud, account, m);
    }

    /** The pull-to-refresh layout whose list holds more rows than its header and day line. */
    private static SwipeToLoadLayout listOf(View view) {
        // Only a shown layout counts. Its list must have an adapter with more than 2 items,
        // meaning at least one message row besides the header and day line.
        return (SwipeToLoadLayout) AppTestSupport.find(view, v -> {
            if (!(v instanceof SwipeToLoadLayout) || !v.isShown()) return false;
            RecyclerView list = v.findViewById(com.calverex.smart.message.R.id.rv_message);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 2;
        });
    }

    /**
     * Dispatches an event to the layout at its horizontal centre, with down time and event time
     * both set to now, then recycles it.
     */
    private static void drag(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void pullingTheMessageListDownReloadsItFromTheCloud() throws Exception {
        // SoLoader goes into test mode before the layers that load native code are initialised.
        SoLoader.setInTestMode();
        // The wrapper layer, the home SDK and Fresco are initialised in this order, and before the
        // local cloud is fetched from the application.
        ThingWrapper.init(app, (code, builder) -> { }, null);
        ThingHomeSdk.init(app);
        FrescoManager.initFresco(app);
        cloud = LocalCloud.get(app);
        // The account gets a user with a uid and a password. It is stored under a login name, its
        // session is started, and one alarm is delivered before the page opens.
        LocalCloud.Account account = new LocalCloud.Account();
        account.user = new User();
        account.user.setUid("u-pull");
        account.password = "secret";
        cloud.putAccount("pull@example.com", account);
        cloud.startSession(account);
        alarm(account, "door-1", "door opened");

        Activity from = Robolectric.setupActivity(androidx.fragment.app.FragmentActivity.class);
        // Routing from a plain activity only records the start intent. The page is therefore built
        // by Robolectric from that intent.
        UrlRouter.execute(UrlRouter.makeBuilder(from, "messageCenter"));
        Intent started = shadowOf(from).getNextStartedActivity();
        MessageContainerActivity centre = Robolectric.buildActivity(MessageContainerActivity.class, started).setup().get();
        SwipeToLoadLayout pull = null;
        // Polls up to 50 times, idling the main looper for 100 ms and sleeping 50 ms each time (at
        // most about 7.5 s), until the list with the alarm appears.
        for (int i = 0; i < 50 && pull == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            pull = listOf(centre.getWindow().getDecorView());
        }
        assertNotNull("the alarms' page lists the alarm", pull);

        // The row count before the pull. A successful refresh should raise it by exactly one.
        int before = pull.<RecyclerView>findViewById(com.calverex.smart.message.R.id.rv_message).getAdapter().getItemCount();
        // The second alarm reaches the cloud before the pull, so the refresh has something new to
        // load.
        alarm(account, "smoke-1", "smoke");
        // The finger goes down at y = 10, moves in 40 px steps from 40 to 600 (15 moves), and
        // lifts at 600.
        drag(pull, MotionEvent.ACTION_DOWN, 10);
        for (int y = 40; y <= 600; y += 40) drag(pull, MotionEvent.ACTION_MOVE, y);
        drag(pull, MotionEvent.ACTION_UP, 600);
        // the spinner's move to its place ends (Robolectric runs the animation but draws nothing, so the
        // framework's end-of-animation call on the spinner view is made here)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // `onAnimationEnd` is not public, so it is called through reflection with access enabled.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < pull.getChildCount(); i++) {
            // the layout's own spinner view, beside the list
            if (!(pull.getChildAt(i) instanceof RecyclerView)) animationEnd.invoke(pull.getChildAt(i));
        }
        RecyclerView list = pull.findViewById(com.calverex.smart.message.R.id.rv_message);
        // Polls up to 30 times (100 ms idle plus 50 ms sleep each) and stops as soon as the count
        // changes from `before`.
        for (int i = 0; i < 30 && list.getAdapter().getItemCount() == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("the new alarm is listed", before + 1, list.getAdapter().getItemCount());
        // Once the reload has arrived, the layout must no longer report that it is refreshing.
        assertFalse("the spinner stops", pull.isRefreshing());
    }
}
