/*
 * Checks NetworkUtils.getConnectedWifiSSID against two Wi-Fi states set on Robolectric's
 * WifiManager shadow: a network joined through PhoneWifi, and a blank connection info.
 */
package com.calverex.smart.device.net.ui.wifiutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;

import com.calverex.smart.activator.PhoneWifi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    /** The joined network's name comes without its quotes; a name the system can't tell stays its unknown marker. */
    @Test
    public void theConnectedNameLosesItsQuotesAndTheUnknownMarkerStaysWhole() {
        Application app = RuntimeEnvironment.getApplication();
        // PhoneWifi.on makes the phone joined to HomeNet with the supplicant completed, and the
        // util must then return exactly HomeNet.
        PhoneWifi.on(app, "HomeNet", SupplicantState.COMPLETED);
        assertEquals("HomeNet", NetworkUtils.INSTANCE.getConnectedWifiSSID(app));
        // A fresh ShadowWifiInfo carries no network name, and the util returns the <unknown ssid>
        // marker as is.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(ShadowWifiInfo.newInstance());
        assertEquals("<unknown ssid>", NetworkUtils.INSTANCE.getConnectedWifiSSID(app));
    }
}
