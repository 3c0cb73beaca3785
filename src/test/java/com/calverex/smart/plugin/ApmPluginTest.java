/*
 * Drives the APM plugin through TUNIApiManager the way a mini-app page calls it. setUp builds an
 * activity and starts the home SDK, the wrapper and the statistics SDK in that order. It installs
 * a track filter that allows only "mini_page_open" and registers a MiniAppWeb context. The call
 * helper wraps a bean class name and raw JSON data into the parameter string, then drains the main
 * looper so the success and fail lists hold the replies. One test waits for an allowed event to
 * reach the encrypted log store; the other checks that a link index of 10 is refused with a
 * missing-parameter error.
 */
package com.calverex.smart.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.encrypteddb.bean.LogBean;
import com.calverex.smart.encrypteddb.set.LogSetSync;
import com.calverex.smart.event.stat.ThingStatSdk;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.statsdkapi.api.EventControlFilter;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The APM plugin (TUNIAPMManager): a page's statistics events go to the app's statistics. */
@RunWith(RobolectricTestRunner.class)
public class ApmPluginTest {
    /**
     * The context is registered with the API manager in setUp and passed to every call.
     */
    private TUNIContext context;
    /**
     * Reply strings in arrival order. JUnit builds a new instance for each test, so both lists
     * start empty every time.
     */
    private final List<String> success = new ArrayList<>();
    private final List<String> fail = new ArrayList<>();

    @Before
    public void setUp() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // the SDK's start opens the statistics store, then the framework's start (as the app's start runs them)
        ThingHomeSdk.init(page.getApplication());
        ThingWrapper.init(page.getApplication(), null, null);
        ThingStatSdk.getInstance().init(page.getApplication());
        // Only the event id "mini_page_open" passes, so anything else a call sends is dropped
        // before it reaches the store, and the stored log checked below can only be that event.
        ThingStatSdk.getInstance().setTrackControl(new EventControlFilter() {
            @Override
            public boolean beAllowed(String eventID) {
                return "mini_page_open".equals(eventID);
            }

            @Override
            public boolean isInstantEvent(String eventID) {
                return false;
            }
        });
        // The MiniAppWeb channel is the one a web mini-app page uses.
        context = new TUNIContext(page, TUNIChannelType.MiniAppWeb);
        TUNIApiManager.register(context);
    }

    private void call(String method, String bean, String data) {
        // The data JSON is pasted in as is, so it must already be valid JSON text. For example,
        // call("event", "EventBean", "{...}") sends
        // {"className":"com.calverex.smart.plugin.tuniapmmanager.bean.EventBean","data":{...}}.
        String params = "{\"className\":\"com.calverex.smart.plugin.tuniapmmanager.bean." + bean + "\",\"data\":" + data + "}";
        TUNIApiManager.call(context, "TUNIAPMManager", method, params, success::add, fail::add);
        // Drains the main looper so the plugin's reply callbacks have run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageEventIsStoredByTheStatistics() throws Exception {
        // Empties the log store so the only record found afterwards comes from this call.
        LogSetSync.deleteAll();

        call("event", "EventBean", "{\"eventId\":\"mini_page_open\",\"event\":{\"page\":\"scene\"}}");

        // The message shows any failure replies if success did not arrive.
        assertEquals(fail.toString(), 1, success.size());
        String stored = null;
        // The log is written asynchronously, so the loop polls up to 100 times 50 ms, about 5
        // seconds. The inner loop keeps the last record's log text.
        for (int i = 0; i < 100 && stored == null; i++) {
            Thread.sleep(50);
            for (LogBean bean : LogSetSync.findAll()) {
                stored = bean.getLog();
            }
        }
        assertTrue(stored, stored.contains("\"eventTag\":\"mini_page_open\"") && stored.contains("\"page\":\"scene\""));
    }

    @Test
    public void linkPointOutsideZeroToNineIsRefused() {
        // A linkIndex of 10, one past the range 0 to 9 given in the test name, must be refused.
        call("eventLink", "EventLinkBean", "{\"linkId\":\"open\",\"linkIndex\":10}");

        assertTrue(success.isEmpty());
        // A failure reply is JSON carrying an integer errorCode, which is compared with the plugin
        // error's code.
        assertEquals(TUNIPluginError.LACK_OF_PARAM.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }
}
