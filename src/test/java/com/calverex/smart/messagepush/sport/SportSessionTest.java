/*
 * Checks workout sessions for a watch along three paths, each starting with BizBundleInitializer
 * and no-op handlers. The first path starts a workout through SportManagerService, runs the
 * SportService that the start launched, simulates a GPS fix and polls until a listener hears a
 * SportLocationEvent. The second path drives the SportLocationManager singleton directly through
 * pause, recover, fix, end and a late fix. The third path sends a watch start command through
 * SportDpsParse without location permission, while a stubbed cloud answers the user's height and
 * weight.
 */
package com.calverex.smart.messagepush.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.android.network.CloudServer;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.messagepush.api.SportManagerService;
import com.calverex.smart.messagepush.api.bean.SportLocationEvent;
import com.calverex.smart.messagepush.api.bean.SportRequest;
import com.calverex.smart.messagepush.api.bean.SportStartCallback;
import com.calverex.stencil.bean.location.LocationBean;
import com.calverex.stencil.bean.location.LocationComplianceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A workout started for a watch follows the phone's position (system location providers). */
@RunWith(RobolectricTestRunner.class)
public class SportSessionTest {

    @Test
    public void startedWorkoutHandsThePhonesFixesToItsListeners() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        // Grants both location permissions and enables the GPS provider; the third test shows that
        // a workout started without the permissions does not begin.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // The service is looked up by interface name from the service manager that the initializer
        // filled.
        SportManagerService sport = MicroContext.getServiceManager().findServiceByInterface(SportManagerService.class.getName());
        // Copy-on-write lists let the test thread read the lists while callbacks add to them from
        // wherever they run.
        List<SportLocationEvent> heard = new CopyOnWriteArrayList<>();
        sport.addCallback(heard::add);
        List<String> started = new CopyOnWriteArrayList<>();
        SportRequest request = new SportRequest();
        request.devId = "watch1";
        request.exerciseType = "walking";
        request.height = 170;
        request.weight = 60;
        sport.startRunning(request, new SportStartCallback() {
            public void onSuccess() { started.add("ok"); }
            public void onFailure(String reason) { started.add(reason); }
        });
        // "[ok]" means onSuccess ran exactly once, onFailure never ran, and both happened before
        // startRunning returned.
        assertEquals("[ok]", started.toString());

        // The session's service follows the position from the start command on.
        Intent service = shadowOf(app).getNextStartedService();
        // Builds the service from the intent that startRunning sent, and runs create and then
        // startCommand, because position tracking begins with the start command.
        Robolectric.buildService(SportService.class, service).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix goes to whatever listeners the service registered with the location
        // manager.
        shadowOf(lm).simulateLocation(fix);
        // Polls for up to 100 rounds of idling the main looper and sleeping 20 ms, about two
        // seconds, since the event may be posted to the main looper or arrive from another thread.
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(sport.isSporting());
        SportLocationEvent event = heard.get(0);
        assertEquals("watch1", event.devId);
        assertEquals(30.25, event.latitude, 1e-9);
        assertEquals(120.15, event.longitude, 1e-9);
        // statusType is 1 while the workout runs; the second test expects 2 once the workout has
        // ended.
        assertEquals(1, event.statusType);
    }

    /** Time paused before the first fix is not moving time, and a fix that comes after the end changes nothing. */
    @Test
    public void pausedTimeIsNoMovingTimeAndAFixAfterTheEndIsDropped() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        // This is the same singleton that the service path uses, so its state carries over between
        // tests.
        SportLocationManager session = SportLocationManager.getInstance();
        SportRequest request = new SportRequest();
        request.devId = "watch1";
        request.exerciseType = "walking";
        // Ending first clears any session that an earlier test left open for watch1.
        session.end("watch1");
        session.start(request);
        session.pause("watch1");
        // The workout stays paused for 500 ms, so a moving time under 500 ms proves that the
        // paused span was left out.
        Thread.sleep(500);
        session.recover("watch1");
        LocationComplianceBean at = new LocationComplianceBean();
        at.setFineLat(30.25);
        at.setFineLon(120.15);
        LocationBean fix = new LocationBean();
        fix.setLocationComplianceBean(at);
        // The fix carries its position only in the fine latitude and longitude of its compliance
        // bean.
        session.onLocation(fix);
        SportLocationEvent event = session.getSportLocationEvent();
        assertTrue("moving time " + event.locationTime, event.locationTime < 500);

        session.end("watch1");
        session.onLocation(fix);
        // After the end, the late fix neither replaces the event object nor changes its status.
        assertSame(event, session.getSportLocationEvent());
        assertEquals(2, event.statusType);
    }

    /** A workout the watch starts while the phone may not use its position is not started, and the
     * user's height and weight the cloud answers meanwhile break nothing. */
    @Test
    public void aWatchWorkoutWithoutLocationPermissionIsNotStarted() {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        // Stubs the user-info call with height as the string "172" and weight as the integer 65,
        // so both value types reach the parser.
        CloudServer.serve("thing.m.health.cloud.user.info.get", post -> {
            HashMap<String, Object> info = new HashMap<>();
            info.put("height", "172");
            info.put("weight", 65);
            return info;
        });
        SportManagerService sport = MicroContext.getServiceManager().findServiceByInterface(SportManagerService.class.getName());

        HashMap<String, Object> dps = new HashMap<>();
        // This is a start command plus an exercise type, as a watch would send it, and this test
        // grants no location permission.
        dps.put(SportDpsParse.SPORT_EXERCISE_CONTROL, SportDpsParse.SPORT_CONTROL_START);
        dps.put(SportDpsParse.SPORT_EXERCISE_TYPE, "outdoor_walk");
        SportDpsParse.resolve("watch1", dps);
        // Idles the main looper so that any work resolve posted there runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sport.isSporting());
    }
}
