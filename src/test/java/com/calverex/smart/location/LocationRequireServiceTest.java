/*
 * Exercises the location consent service through requirePreciseLocationImmediate under
 * Robolectric. Each test fetches the service from the route table and passes three things: ui
 * params naming a device, a callback that asks for system permissions, and a result callback that
 * gets longitude then latitude. It then checks which path the flow took: the consent dialog, a
 * stored answer, the phone's fix or the system permission result. Consent is seeded directly in
 * preferences under "location-dimensionKey-" plus the device id and read back through
 * locationAccessGrantResult. Both refusals tested end with the position 0,0.
 */
package com.calverex.smart.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.calverex.listener.IPermissionAwareListener;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.location.ui.LocationPermissionDialog;
import com.calverex.smart.location.ui.ThingLocationRequireManager;
import com.calverex.stencil.location.LocationRequireService;
import com.calverex.stencil.utils.PreferencesUtil;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LocationRequireServiceTest {

    /**
     * Initialises the wrapper on each call, then asserts that the lookup succeeded. A missing
     * route therefore fails here with a clear message instead of a null pointer later in the test.
     */
    private static LocationRequireService service() {
        Application app = RuntimeEnvironment.getApplication();
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        LocationRequireService service = MicroContext.findServiceByInterface(LocationRequireService.class.getName());
        assertNotNull("the route table serves the location consent service", service);
        return service;
    }

    /**
     * "dev_id" names the device whose consent is checked and stored. The last test shows that a
     * map without it starts no request.
     */
    private static Map<String, Object> params(String devId) {
        Map<String, Object> uiParams = new HashMap<>();
        uiParams.put("dev_id", devId);
        uiParams.put("subject", "Lawn mower");
        return uiParams;
    }

    /** A panel asks for the phone's position: the user is asked first, and a refusal is stored and answered with no position. */
    @Test
    public void theUserIsAskedOnceAndARefusalEndsTheRequestWithNoPosition() {
        LocationRequireService service = service();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<double[]> results = new ArrayList<>();

        IPermissionAwareListener flow = service.requirePreciseLocationImmediate(activity, params("mower1"),
                (a, permissions, reqCode) -> { }, (lon, lat) -> results.add(new double[]{lon, lat}));
        // Idles so that the posted consent dialog is showing before ShadowDialog is asked for the
        // latest one.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LocationPermissionDialog);
        // While the dialog is open, the returned listener reports that a high accuracy grant is
        // still pending.
        assertTrue(flow.isHightAccuracyLocationGrantRequiring());

        // The negative button is the refusal. The test expects it to store "false" for mower1 and
        // to call back once with 0,0.
        dialog.findViewById(com.calverex.smart.location.ui.R.id.btn_location_negative).performClick();
        assertEquals("false", service.locationAccessGrantResult("mower1"));
        assertEquals(1, results.size());
        assertEquals(0.0, results.get(0)[0], 0.0);
        assertEquals(0.0, results.get(0)[1], 0.0);

        // the stored refusal answers the next request at once, without a dialog
        service.requirePreciseLocationImmediate(activity, params("mower1"),
                (a, permissions, reqCode) -> { }, (lon, lat) -> results.add(new double[]{lon, lat}));
        // There is no idle before this check, so the second answer has to arrive inside the call
        // itself, straight from the stored refusal.
        assertEquals(2, results.size());
    }

    /** With consent, location on and permission granted, the panel gets the phone's position. */
    @Test
    public void aConsentedRequestGetsThePhonesPosition() {
        LocationRequireService service = service();
        Application app = RuntimeEnvironment.getApplication();
        // Granting the permission, enabling the GPS provider and setting a last known fix meet the
        // three phone conditions in the doc comment. Consent, the fourth, is seeded through
        // preferences below so that no dialog appears.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(13.4);
        fix.setLatitude(52.5);
        fix.setTime(1000);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        PreferencesUtil.set("location-dimensionKey-mower2", "true");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<double[]> results = new ArrayList<>();

        service.requirePreciseLocationImmediate(activity, params("mower2"),
                (a, permissions, reqCode) -> { }, (lon, lat) -> results.add(new double[]{lon, lat}));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals(13.4, results.get(0)[0], 1e-9);
        assertEquals(52.5, results.get(0)[1], 1e-9);
        // Besides calling back, the service exposes the position it delivered, so the latitude
        // here is the same 52.5 from the fix.
        assertEquals(52.5, service.getLocation().getLat(), 1e-9);
    }

    /** The phone's permission dialog refused for good (no rationale may be shown): the request ends with no position. */
    @Test
    public void aPermissionRefusedForGoodEndsTheRequestWithNoPosition() {
        LocationRequireService service = service();
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Unlike the previous test, the permission is not granted. The flow therefore has to ask
        // for it through the callback that records into asked.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PreferencesUtil.set("location-dimensionKey-mower3", "true");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String[]> asked = new ArrayList<>();
        List<double[]> results = new ArrayList<>();

        IPermissionAwareListener flow = service.requirePreciseLocationImmediate(activity, params("mower3"),
                (a, permissions, reqCode) -> asked.add(permissions), (lon, lat) -> results.add(new double[]{lon, lat}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked.size());
        // Hands the flow the permissions it asked for, each answered with -1,
        // PackageManager.PERMISSION_DENIED. It passes the manager's own request code so that the
        // flow takes this as the answer to its request.
        flow.onRequestPermissionsResult(ThingLocationRequireManager.REQUEST_PERMISSION_LOCATION, asked.get(0), new int[]{-1, -1});

        assertEquals(1, results.size());
        assertEquals(0.0, results.get(0)[0], 0.0);
        assertEquals(0.0, results.get(0)[1], 0.0);
    }

    @Test
    public void aRequestWithoutADeviceIsNotStarted() {
        LocationRequireService service = service();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> uiParams = new HashMap<>();
        // With no dev_id the call returns null instead of a listener, so the permission callback
        // can be null here.
        assertEquals(null, service.requirePreciseLocationImmediate(activity, uiParams, null, (lon, lat) -> { }));
        // Only asserts that the result is not "true", so either null or "false" passes for a
        // device with nothing stored.
        assertFalse("nothing stored for an unknown device", "true".equals(service.locationAccessGrantResult("none")));
    }
}
