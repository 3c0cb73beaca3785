/*
 * Checks that callbacks registered on the Wifi singleton hear the network name after each
 * simulated join, and hear an empty name while the supplicant has not finished authenticating. The
 * helper reports a join and then drains the main looper, so callbacks posted there run before the
 * assertions.
 */
package com.calverex.smart.activator.ui.kit.utils.wifiutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.os.Looper;

import com.calverex.smart.activator.PhoneWifi;
import com.calverex.smart.sdk.ThingSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {

    /**
     * Reports the join through PhoneWifi and then idles the main looper; without the idle,
     * callbacks posted to the main thread would not have run and the list would still be empty.
     */
    private static void joinNetwork(Application app, String ssid, SupplicantState state, NetworkInfo.State networkState) {
        PhoneWifi.joined(app, ssid, state, networkState);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pairing screens hear which network the phone joined (the SSID the device will be given). */
    @Test
    public void listenersHearTheJoinedNetworkAndNoSsidWhileItIsNotYetAuthenticated() {
        Application app = RuntimeEnvironment.getApplication();
        ThingSdk.init(app);
        Wifi.INSTANCE.init();
        List<String> heard = new ArrayList<>();
        Wifi.WifiCallback callback = new Wifi.WifiCallback() {
            @Override
            public void onWifiChanged(String ssid) {
                heard.add(ssid);
            }
        };
        Wifi.INSTANCE.addWifiCallback(callback);
        try {
            joinNetwork(app, "HomeNet", SupplicantState.COMPLETED, NetworkInfo.State.CONNECTED);
            // This join is CONNECTED at network level but only ASSOCIATING at supplicant level, so
            // the entry it adds is "" rather than "Cafe".
            joinNetwork(app, "Cafe", SupplicantState.ASSOCIATING, NetworkInfo.State.CONNECTED);
            assertEquals(Arrays.asList("HomeNet", ""), heard);
        } finally {
            // The callback stays on a process-wide singleton, so it is removed in finally;
            // otherwise it would keep hearing joins from later tests, even when the assertion
            // fails.
            Wifi.INSTANCE.removeWifiCallback(callback);
        }
    }
}
