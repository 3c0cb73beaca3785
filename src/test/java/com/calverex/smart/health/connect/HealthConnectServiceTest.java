/*
 * Checks how the health-connect service answers a panel when the host has no health platform
 * service. The test looks up the service, asks whether the platform is available and whether
 * permissions are granted, maps one permission enum to its Android permission string, and then
 * tries to insert one weight record. The availability check and the insert must both report
 * ERROR_SERVICE. The insert's callback may arrive on another thread, so the test polls a shared
 * array until the callback fills it.
 */
package com.calverex.smart.health.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.health.connect.api.ErrorConstant;
import com.calverex.smart.health.connect.api.HealthConnectService;
import com.calverex.smart.health.connect.api.PermissionEnum;
import com.calverex.smart.health.connect.api.bean.RecordData;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HealthConnectServiceTest {

    @Test
    public void panelsLearnWhetherMeasurementsCanGoToThePhonesHealthPlatform() throws Exception {
        // The wrapper is initialised before any MicroContext lookup, because the next two lines
        // read the application and the service manager from MicroContext.
        ThingWrapper.init(RuntimeEnvironment.getApplication(), null, null);
        Application app = MicroContext.getApplication();
        // The service is looked up by the interface's class-name string, and the lookup returns
        // null if nothing is registered under that name.
        HealthConnectService service = MicroContext.getServiceManager().findServiceByInterface(HealthConnectService.class.getName());
        assertNotNull("the route table names the health connect service", service);
        // this host publishes no health platform service, as a phone without it
        assertEquals(Integer.parseInt(ErrorConstant.ERROR_SERVICE), service.checkAvailability(app));
        // A singleton list in must give exactly one permission string out: for
        // BASE_METABOLIC_RATE, the basal metabolic rate write permission.
        assertEquals(Collections.singleton("android.permission.health.WRITE_BASAL_METABOLIC_RATE"),
                service.getPermissions(Collections.singletonList(PermissionEnum.BASE_METABOLIC_RATE)));
        // The flag starts true, so the assertion below passes only if onSuccess ran with false
        // before checkPermissions returned; if onError ran, or no callback ran, the flag stays
        // true.
        final boolean[] granted = {true};
        service.checkPermissions(new HealthConnectService.CheckCallBack() {
            @Override
            public void onSuccess(boolean result) {
                granted[0] = result;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        assertFalse("nothing is granted before the user allows it", granted[0]);

        // Holds "ok" on success or the error code on failure, and stays null until a callback
        // runs.
        final String[] outcome = new String[1];
        RecordData weight = new RecordData();
        weight.code = "weight";
        weight.value = "70.5";
        // The time is in milliseconds since the epoch.
        weight.time = System.currentTimeMillis();
        ArrayList<RecordData> records = new ArrayList<>();
        records.add(weight);
        service.insertRecords(records, new IThingResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                outcome[0] = "ok";
            }

            @Override
            public void onError(String code, String error) {
                outcome[0] = code;
            }
        });
        // Waits at most 50 rounds of 20 ms, about one second, and stops as soon as either callback
        // has filled the outcome; if neither fires, the outcome stays null and the assertion
        // fails.
        for (int i = 0; i < 50 && outcome[0] == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("a measurement is not lost silently", ErrorConstant.ERROR_SERVICE, outcome[0]);
    }
}
