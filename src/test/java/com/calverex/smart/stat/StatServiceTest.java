/*
 * Tests the statistics service from lookup through storage under Robolectric, with the launcher
 * agent and home SDK started before each test. Most tests start ThingStatSdk and install an
 * EventControlFilter that decides which event ids pass and which are instant. They then clear
 * LogSetSync and track events through the service. Writes happen off the test thread, so the tests
 * poll the store with short sleeps. The consent test instead starts ThingEventStatManager and
 * toggles the privacy authorization.
 */
package com.calverex.smart.stat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.encrypteddb.bean.LogBean;
import com.calverex.smart.encrypteddb.set.LogSetSync;
import com.calverex.smart.event.stat.ThingStatSdk;
import com.calverex.smart.privacy.auth.api.PrivacyAuthorizationManager;
import com.calverex.smart.sdktrackcontrol.StaticEventUtils;
import com.calverex.smart.sdktrackcontrol.ThingEventStatManager;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.statsdkapi.api.EventControlFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.calverex.smart.statapi.TemporaryCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.getInstance().onCreate(app);
        // the SDK's start, as the app's start runs it, opens the statistics store
        ThingHomeSdk.init(app);
    }

    @Test
    public void trackedEventReachesTheStatServiceAndIsStored() throws Exception {
        StatService service = MicroContext.findServiceByInterface(StatService.class.getName());
        // The lookup by interface name must give this package's StatServiceImpl.
        assertTrue(service instanceof StatServiceImpl);
        ThingStatSdk.getInstance().init(app);
        ThingStatSdk.getInstance().setTrackControl(new EventControlFilter() {
            @Override
            public boolean beAllowed(String eventID) {
                return "page_open".equals(eventID);
            }

            @Override
            public boolean isInstantEvent(String eventID) {
                return false;
            }
        });
        LogSetSync.deleteAll();
        service.eventObjectMap("page_open", Collections.singletonMap("page", "me"));
        // The filter rejects not_allowed, so only page_open may reach the store; the count at the
        // end checks this.
        service.eventObjectMap("not_allowed", Collections.singletonMap("page", "home"));

        String stored = null;
        // Polls up to 100 times at 50 ms, five seconds in all, and stops at the first pass that
        // finds any row. The inner loop keeps the log of the last row.
        for (int i = 0; i < 100 && stored == null; i++) {
            Thread.sleep(50);
            for (LogBean bean : LogSetSync.findAll()) {
                stored = bean.getLog();
            }
        }
        assertTrue(stored, stored.contains("\"eventTag\":\"page_open\"") && stored.contains("\"page\":\"me\""));
        // A further 200 ms gives a late write of the rejected event time to appear before the
        // count must be exactly 1.
        Thread.sleep(200);
        assertTrue(LogSetSync.findCount() == 1);
    }

    /** An event that must be reported at once, tracked while no one is signed in, is stored for the upload loop. */
    @Test
    public void instantEventTrackedWhileSignedOutIsStoredForLaterUpload() throws Exception {
        StatService service = MicroContext.findServiceByInterface(StatService.class.getName());
        ThingStatSdk.getInstance().init(app);
        // alarm_rang both passes and counts as instant, and no account is signed in during this
        // test.
        ThingStatSdk.getInstance().setTrackControl(new EventControlFilter() {
            @Override
            public boolean beAllowed(String eventID) {
                return "alarm_rang".equals(eventID);
            }

            @Override
            public boolean isInstantEvent(String eventID) {
                return "alarm_rang".equals(eventID);
            }
        });
        LogSetSync.deleteAll();
        service.eventObjectMap("alarm_rang", Collections.singletonMap("device", "door"));

        String stored = null;
        // Polls up to 40 times at 50 ms, two seconds in all, and stops once any row is found.
        for (int i = 0; i < 40 && stored == null; i++) {
            Thread.sleep(50);
            for (LogBean bean : LogSetSync.findAll()) {
                stored = bean.getLog();
            }
        }
        assertTrue(stored, stored != null && stored.contains("\"eventTag\":\"alarm_rang\"") && stored.contains("\"device\":\"door\""));
    }

    @Test
    public void statisticsClosedThroughTheServiceOpenAgain() {
        StatService service = MicroContext.findServiceByInterface(StatService.class.getName());
        ThingStatSdk.getInstance().init(app);
        // closeStat and openStat toggle the state that isStatOpen reports, and reopening takes the
        // application.
        service.closeStat();
        assertFalse(service.isStatOpen());
        service.openStat(app);
        assertTrue(service.isStatOpen());
    }

    @Test
    public void trackingWaitsForTheUsersConsentAndKeepsToTheAllowList() {
        ThingEventStatManager.init(app);
        // Before consent, even a listed event id is refused. After updateAuthorizationStatus(true)
        // the banner event passes while an unlisted id still does not, and withdrawing consent
        // refuses it again.
        assertFalse(ThingStatSdk.getInstance().beAllowed(StaticEventUtils.EVENT_ID_BANNER_EXPOSED));
        PrivacyAuthorizationManager.getInstance().updateAuthorizationStatus(true);
        assertTrue(ThingStatSdk.getInstance().beAllowed(StaticEventUtils.EVENT_ID_BANNER_EXPOSED));
        assertFalse(ThingStatSdk.getInstance().beAllowed("some_other_event"));
        // Ending with consent withdrawn leaves the singleton manager refusing for any later test.
        PrivacyAuthorizationManager.getInstance().updateAuthorizationStatus(false);
        assertFalse(ThingStatSdk.getInstance().beAllowed(StaticEventUtils.EVENT_ID_BANNER_EXPOSED));
    }

    @Test
    public void temporaryEventsAreKeptUntilTheLimitThenHandedToTheCallbackAndReported() throws Exception {
        StatService service = MicroContext.findServiceByInterface(StatService.class.getName());
        ThingStatSdk.getInstance().init(app);
        ThingStatSdk.getInstance().setTrackControl(new EventControlFilter() {
            @Override
            public boolean beAllowed(String eventID) {
                return "door_open".equals(eventID);
            }

            @Override
            public boolean isInstantEvent(String eventID) {
                return false;
            }
        });
        LogSetSync.deleteAll();
        List<List<Map<String, Object>>> handed = new ArrayList<>();
        // Receives the events kept for one event id and repeat key, and returns one summary map
        // holding their count. What it returns is what gets reported.
        TemporaryCallBack summary = (eventId, repeatKey, list) -> {
            handed.add(list);
            return Collections.singletonList(Collections.<String, Object>singletonMap("opened", list.size()));
        };
        // With a limit of 2, the first door1 event is only kept, and the 300 ms wait shows the
        // callback has not been called yet.
        service.temporaryEvent("door_open", "door1", Collections.singletonMap("at", 1), 2, summary);
        Thread.sleep(300);
        assertTrue(handed.isEmpty());
        // The second event reaches the limit of 2, so the callback gets both kept events and the
        // summary with opened 2 is stored.
        service.temporaryEvent("door_open", "door1", Collections.singletonMap("at", 2), 2, summary);

        String stored = null;
        for (int i = 0; i < 100 && stored == null; i++) {
            Thread.sleep(50);
            for (LogBean bean : LogSetSync.findAll()) {
                stored = bean.getLog();
            }
        }
        assertTrue(handed.size() == 1 && handed.get(0).size() == 2);
        assertTrue(stored, stored.contains("\"opened\":2"));
    }
}
