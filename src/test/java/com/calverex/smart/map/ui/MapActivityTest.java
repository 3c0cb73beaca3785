/*
 * Covers the map screen and its address search presenter. The first test gives the shadow location
 * manager a granted permission, enabled location, an enabled GPS provider and a last known fix. It
 * then builds MapActivity and checks that the map fragment exists and that the presenter's camera
 * sits on the fix. The second test drives MapSearchAddressPresenter with a view that records each
 * history list it receives. It adds three places one at a time, waiting for each history update
 * before the next, and checks that a repeated name is kept once and moved to the front.
 */
package com.calverex.smart.map.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.calverex.smart.map.bean.LocationInfo;
import com.calverex.smart.map.bean.ThingSearchAddressResult;
import com.calverex.smart.map.mvp.presenter.MapSearchAddressPresenter;
import com.calverex.smart.map.mvp.view.IMapSearchAddressView;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The map screen and the address search on the map service of the route table (the map SDK stand-in). */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
    }

    @Test
    public void mapScreenShowsTheMapCentredOnThePhonesFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.405);
        fix.setTime(1000);
        // This is the fix the screen is expected to centre on: latitude 52.52, longitude 13.405.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        // Runs the posted work so that the fragment is attached and the camera is placed before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // The map fragment is looked up by its tag "map".
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("map"));
        // mMapPresenter is read directly as a field; this works because the test is in the same
        // package as MapActivity.
        LocationInfo centre = activity.mMapPresenter.getCurrentCameraPosition();
        assertEquals(52.52, centre.getLat(), 1e-9);
        assertEquals(13.405, centre.getLng(), 1e-9);
    }

    @Test
    public void searchPageKeepsThePickedPlacesNewestFirst() throws Exception {
        List<List<ThingSearchAddressResult>> shown = new ArrayList<>();
        MapSearchAddressPresenter presenter = new MapSearchAddressPresenter(app, new IMapSearchAddressView() {
            @Override
            public void updateSearchResultsData(List<? extends ThingSearchAddressResult> data, boolean hasMore) {
            }

            @Override
            public void updateHistoryRecordsData(List<? extends ThingSearchAddressResult> data, boolean hasMore) {
                // Stores a copy, so each snapshot stays as it was when shown, whatever later
                // happens to the list passed in.
                shown.add(new ArrayList<>(data));
            }

            @Override
            public void onSelectAddress(ThingSearchAddressResult result) {
            }

            @Override
            public void showSelectAddressFailure() {
            }
        }, null);
        for (String name : new String[]{"Home", "Office", "Home"}) {
            // History updates arrive asynchronously. The loop polls until shown grows, up to 200
            // times at 10 ms each (about 2 seconds), and idles the main looper each time so that
            // callbacks posted there can run. If no update comes in time, the loop gives up and
            // shown.get(2) below fails.
            int before = shown.size();
            presenter.addHistoryRecord(place(name));
            for (int i = 0; i < 200 && shown.size() == before; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Index 2 is the snapshot after the third add. Adding Home, Office, Home gives two entries
        // with Home first, so a repeated place is moved to the front, not added twice.
        List<ThingSearchAddressResult> history = shown.get(2);
        assertEquals(2, history.size());
        assertEquals("Home", history.get(0).getName());
        assertEquals("Office", history.get(1).getName());
    }

    /**
     * Every place has the same coordinates, 52.5 and 13.4, so only the name and the address built
     * from it tell places apart.
     */
    private static ThingSearchAddressResult place(String name) {
        ThingSearchAddressResult result = new ThingSearchAddressResult();
        result.setName(name);
        result.setAddress(name + " street 1");
        result.setLatitude(52.5);
        result.setLongitude(13.4);
        return result;
    }
}
