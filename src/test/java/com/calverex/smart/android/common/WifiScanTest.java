/*
 * Drives the scan helper singleton, with results set on the shadow WifiManager, and checks what
 * its callback reports. It checks three outcomes: entries merged by SSID with a band type, the
 * failure code when the system refuses to scan, and a single empty answer after a scan times out.
 * Each test grants the change-state and fine-location permissions first, and the answers reach the
 * callback through the main looper, so the tests idle it while they wait.
 */
package com.calverex.smart.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.android.common.scanhelper.WifiScanHelper;
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WifiScanTest {

    /**
     * Builds a result with the SSID in quotes, as the platform reports it, with a fixed level of
     * -50 and WPA2 capabilities, so only name, BSSID and frequency differ between entries.
     */
    private static ScanResult network(String ssid, String bssid, int frequency) {
        ScanResult r = new ScanResult();
        r.SSID = "\"" + ssid + "\"";
        r.BSSID = bssid;
        r.frequency = frequency;
        r.level = -50;
        r.capabilities = "[WPA2-PSK-CCMP]";
        return r;
    }

    @Test
    public void scanSplitsBandsAndMergesOneSsidHeardOnBoth() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        ThingHomeSdk.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Four results: "home" at both 2412 and 5180 MHz, "garden" only at 2437, and "office" only
        // at 5200.
        shadowOf(wifi).setScanResults(Arrays.asList(
                network("home", "aa:bb:cc:00:00:01", 2412),
                network("home", "aa:bb:cc:00:00:02", 5180),
                network("garden", "aa:bb:cc:00:00:03", 2437),
                network("office", "aa:bb:cc:00:00:04", 5200)));

        List<WifiScanBean> found = new ArrayList<>();
        WifiScanHelper.getInstance().startScanWithType(app, 5, false, new IThingDataCallback<List<WifiScanBean>>() {
            @Override
            public void onSuccess(List<WifiScanBean> result) {
                found.addAll(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        // the scan's answer is sorted on a background thread, then posted to the main thread
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        // The four results become three beans because the two "home" entries share an SSID.
        assertEquals(3, found.size());
        for (WifiScanBean bean : found) {
            // Worked example: "home", heard on both bands, must carry 3; "garden", heard only at
            // 2437 MHz, carries 1; "office", heard only at 5200 MHz, carries 2. The SSID is passed
            // as the assertion message, so a failure names the network.
            int expected = bean.getSsid().equals("home") ? 3 : bean.getSsid().equals("garden") ? 1 : 2;
            assertEquals(bean.getSsid(), expected, bean.getWifiFrequencyType());
        }
    }

    @Test
    public void aRefusedScanWithNoResultOfItsTypeReportsTheFailure() {
        Application app = ApplicationProvider.getApplicationContext();
        ThingHomeSdk.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // From here on the shadow WifiManager's startScan returns false.
        shadowOf(wifi).setStartScanSucceeds(false);

        List<String> answers = new ArrayList<>();
        WifiScanHelper.getInstance().startScanWithType(app, 2, false, new IThingDataCallback<List<WifiScanBean>>() {
            @Override
            public void onSuccess(List<WifiScanBean> result) {
                answers.add("success " + result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                answers.add("error " + errorCode);
            }
        });
        // The main looper is never idled in this test, so the error asserted below was delivered
        // during the calls above.
        WifiScanHelper.getInstance().stopScan();

        assertEquals(Arrays.asList("error " + WifiScanHelper.ERROR_CODE_SCAN_FAILURE), answers);
    }

    @Test
    public void aScanThatTimesOutAnswersOnceWithAnEmptyList() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        ThingHomeSdk.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

        List<List<WifiScanBean>> answers = new ArrayList<>();
        WifiScanHelper.getInstance().startScanWithType(app, 5, false, new IThingDataCallback<List<WifiScanBean>>() {
            @Override
            public void onSuccess(List<WifiScanBean> result) {
                answers.add(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        // Advancing the main looper's clock by 15 seconds lets the helper's timeout run, and it
        // answers with an empty list.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        // a result that comes after the timeout is not passed on
        shadowOf(wifi).setScanResults(Arrays.asList(network("home", "aa:bb:cc:00:00:01", 2412)));
        // A broadcast that results are ready now arrives after the timeout; the loop below drains
        // the looper about 20 times so any late answer would be caught.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        // Only one answer came, and it is the timeout's empty list, so the late "home" result was
        // not passed on.
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).isEmpty());
    }
}
