/*
 * Asks NearUnlockService whether nearby unlocking is possible, adding one missing piece to the
 * environment after each check. One shared callback writes every outcome into a list as text, and
 * the whole sequence is compared at the end. The order of that list shows which piece each check
 * reported.
 */
package com.calverex.smart.nearunlock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.LocationManager;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.nearunlockapi.NearUnlockService;
import com.calverex.smart.nearunlockapi.callback.NearUnlockStatusCallBack;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearUnlockServiceTest {
    private Application app;
    private final List<String> heard = new ArrayList<>();
    /**
     * Writes a success as "ok <status>" and a failure as "<code> <message>", so that one list
     * comparison covers codes, messages and order.
     */
    private final NearUnlockStatusCallBack record = new NearUnlockStatusCallBack() {
        @Override
        public void onSuc(boolean status) {
            heard.add("ok " + status);
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {
            heard.add(errorCode + " " + errorMsg);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        // Both SDKs are set up before each test, since the service is looked up only after this.
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
    }

    /** Nearby unlocking is offered once maps, the location permission and switch, and Bluetooth are there. */
    @Test
    public void theChecksReportTheFirstMissingPieceUntilAllAreThere() {
        NearUnlockService service = MicroContext.findServiceByInterface(NearUnlockService.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // BLE lock support reports "ok true" even before any system piece is in place.
        service.checkBLELockSupported(record);
        // Without the maps package, this reports 1006.
        service.checkSystemServices(activity, record);
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        shadowOf(app.getPackageManager()).installPackage(maps);
        // With maps installed but no location permission yet, this reports 1003.
        service.checkSystemServices(activity, record);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter bluetooth = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(bluetooth).setEnabled(false);
        // Location permission and GPS are now in place but Bluetooth is off, which gives 1002.
        service.checkSystemServices(activity, record);
        shadowOf(bluetooth).setEnabled(true);
        service.checkSystemServices(activity, record);

        // Each call reports only the first missing piece, in the order maps, location, Bluetooth.
        assertEquals(List.of("ok true", "1006 GOOGLE_MAP_KEY_NOT_EXIST", "1003 LOCATION_PERMISSION_ERROR",
                "1002 BLE_CLOSE", "ok true"), heard);
    }
}
