/*
 * Opens the device panel page with a product id and the extras the panel expects. It finds the
 * page's AI pull-down and checks what the pull-down shows for that product's published agents. A
 * test router records every route built and intercepts it, so taps on an agent can be checked from
 * the recorded URL builder. Touches are dispatched to the whole page, and a helper draws the
 * window frame by frame, because the header's scroller only moves during draws. The `@After`
 * methods clear the router, tear down the page, and install a router that continues each route.
 */
package com.calverex.smart.uibizcomponents.pull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.android.network.AIAgentCloud;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity;
import com.calverex.smart.uibizcomponents.R;
import com.calverex.smart.uibizcomponents.pull.ui.LoftView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The panels' AI pull-down (LoftView on the device panel page, set up with the page's product): the product's agents, a pull down on the page opens them, one opens its mini program. */
@RunWith(RobolectricTestRunner.class)
public class LoftViewTest {
    /**
     * Every URL builder the test router receives is kept here in order. The last entry is the most
     * recent route.
     */
    private final List<UrlBuilder> routed = new ArrayList<>();
    /**
     * The panel page under test. It is set by `panelPull` and taken through pause, stop and
     * destroy after each test.
     */
    private ActivityController<ThingRCTSmartPanelActivity> panel;

    @After
    public void stopSeeingRoutes() {
        // Removing the router stops this test's interceptor from recording routes made by later
        // tests.
        BizBundleInitializer.registerRouter(null);
        // the page leaves the SDK's event bus and the screen-size listeners
        if (panel != null) panel.pause().stop().destroy();
    }

    /**
     * Initialises the bundle layer with no-op callbacks and registers a router that records each
     * builder. The router answers every builder with the callback's `interceptor` call instead of
     * `onContinue`, so routes are only recorded. It then opens the panel page for the given
     * product and returns the page's pull-down view.
     */
    private LoftView panelPull(String pid) throws InterruptedException {
        BizBundleInitializer.init(ApplicationProvider.getApplicationContext(), (code, builder) -> { }, name -> { });
        BizBundleInitializer.registerRouter((builder, callback) -> {
            routed.add(builder);
            callback.interceptor("seen");
        });
        // the device panel page with the extras the panel caller gives it
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), ThingRCTSmartPanelActivity.class)
                .putExtra("devId", "dev-7").putExtra("productId", pid).putExtra("homeId", 42L);
        // `setup()` takes the page through create, start and resume. Idling the looper then runs
        // the work the page posted during start-up.
        panel = Robolectric.buildActivity(ThingRCTSmartPanelActivity.class, open).setup();
        ShadowLooper.idleMainLooper();
        // The pull-down's id comes from the panel module's resources, not from this component's
        // `R`.
        return panel.get().findViewById(com.calverex.smart.panel.react_native.R.id.loftView);
    }

    @After
    public void routesGoOnAgain() {
        // Puts back a router that continues every route, so later tests' routes go through as
        // normal.
        BizBundleInitializer.registerRouter((builder, callback) -> callback.onContinue(builder));
    }

    @Test
    public void aProductsAgentsShowAndATapOpensTheAgentsMiniProgram() throws Exception {
        // Publishes one agent for "pid-lamp", with a tip text, an agent name, a mini program id
        // and a channel. The assertions below read each of these back.
        AIAgentCloud.publish("pid-lamp", "Ask the lamp", "Lamp helper", "mp77", "lamp");
        LoftView pull = panelPull("pid-lamp");
        RecyclerView agents = pull.findViewById(R.id.rvAIInfo);
        // The page draws nothing by itself, so the list is measured and laid out at an exact
        // 1080×400. This makes it create row 0 before rows are read.
        agents.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        agents.layout(0, 0, 1080, 400);
        assertEquals("Ask the lamp", ((TextView) pull.findViewById(R.id.tip)).getText().toString());
        assertEquals("Lamp helper", ((TextView) agents.getChildAt(0).findViewById(R.id.tvAIName)).getText().toString());

        agents.getChildAt(0).findViewById(R.id.aiRoot).performClick();
        ShadowLooper.idleMainLooper();
        // The agent tap is expected to produce a route. The last recorded builder is the one it
        // made.
        UrlBuilder open = routed.get(routed.size() - 1);
        assertEquals("miniApp", open.target);
        // The url param joins a scheme prefix to the published mini program id "mp77". The device
        // id comes from the page's "devId" extra, and the channel comes from the published agent.
        assertEquals("godzilla://mp77", open.params.getString("url"));
        assertEquals("dev-7", open.params.getString("deviceId"));
        assertEquals("lamp", open.params.getString("aiPtChannel"));
    }

    @Test
    public void aProductWithoutAgentsLeavesThePageItsTouches() throws Exception {
        // No agent is published for "pid-plain". The pull-down is expected to have no agent list
        // and to decline an ACTION_DOWN at (10, 10), so the page gets the touch.
        LoftView pull = panelPull("pid-plain");
        assertTrue(pull.findViewById(R.id.rvAIInfo) == null);
        assertFalse(pull.onGestureDetectorTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    /**
     * Dispatches a single event through the activity at x = 160, with both down time and event
     * time set to the current uptime. The event is recycled after dispatch so it goes back to the
     * `MotionEvent` pool.
     */
    private static void touch(ThingRCTSmartPanelActivity page, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 160, y, 0);
        page.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Lets time pass frame by frame, drawing the page (Robolectric draws nothing itself, and the header's scroller moves in its draws). */
    private void frames(int count) {
        // A 320×470 bitmap-backed canvas gives the decor view something to draw into on each
        // frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            // Each frame advances the main looper by 50 ms before drawing, so the header's
            // scroller sees time pass between draws.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            panel.get().getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void pullingThePageDownOpensTheAgentsAndATapBelowClosesThem() throws Exception {
        AIAgentCloud.publish("pid-fan", "Ask the fan", "Fan helper", "mp78", "fan");
        LoftView pull = panelPull("pid-fan");
        // The header height is read before the pull, because the expected paddings below are
        // worked out from it.
        int header = pull.getHeadlayout().getHeight();
        // The finger goes down at y = 10, moves in 20 px steps from 30 to 410 (20 moves), and
        // lifts at 410, which is a 400 px pull down the page.
        touch(panel.get(), MotionEvent.ACTION_DOWN, 10);
        for (int y = 30; y <= 410; y += 20) touch(panel.get(), MotionEvent.ACTION_MOVE, y);
        touch(panel.get(), MotionEvent.ACTION_UP, 410);
        // 10 frames is about 500 ms, enough for the header to settle open before it is inspected.
        frames(10);
        TextView inAI = pull.findViewById(R.id.tvInAI);
        assertEquals(View.VISIBLE, inAI.getVisibility());
        assertEquals("Pull down to enter the AI assistant", inAI.getText().toString());
        assertEquals(View.GONE, pull.findViewById(R.id.tip).getVisibility());
        RecyclerView agents = pull.findViewById(R.id.rvAIInfo);
        // Open, each agent name is fully opaque. After the close below, it is expected at 0.3.
        assertEquals(1.0f, agents.getChildAt(0).findViewById(R.id.tvAIName).getAlpha(), 0f);
        // open, the header shows all but its top sixth
        assertEquals(-(header - header * 5 / 6), pull.getTopLayout().getPaddingTop());

        // A down and up at y = 400, below the open header, is the tap that should close it.
        touch(panel.get(), MotionEvent.ACTION_DOWN, 400);
        touch(panel.get(), MotionEvent.ACTION_UP, 400);
        // 12 frames (about 600 ms) lets the closing scroll finish before the padding is checked.
        frames(12);
        assertTrue("the header scrolled away", pull.getTopLayout().getPaddingTop() <= -header);
        assertEquals(0.3f, agents.getChildAt(0).findViewById(R.id.tvAIName).getAlpha(), 0f);
    }
}
