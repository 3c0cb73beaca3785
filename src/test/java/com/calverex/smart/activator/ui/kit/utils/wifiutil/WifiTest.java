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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {

    private static void joinNetwork(Application app, String ssid, SupplicantState state, NetworkInfo.State networkState) {
        PhoneWifi.joined(app, ssid, state, networkState);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Wifi keeps the application of its first init and its listeners once a process: an earlier test's are not this one's. */
    private static void forgetEarlierApplication() throws Exception {
        for (String name : new String[]{"mApplication", "hasRegisterRecevier", "mWifiCallbacks"}) {
            Field field = Wifi.class.getDeclaredField(name);
            field.setAccessible(true);
            if (name.equals("mWifiCallbacks")) ((java.util.List<?>) field.get(Wifi.INSTANCE)).clear();
            else field.set(Wifi.INSTANCE, name.equals("mApplication") ? null : false);
        }
    }

    /** The pairing screens hear which network the phone joined (the SSID the device will be given). */
    @Test
    public void listenersHearTheJoinedNetworkAndNoSsidWhileItIsNotYetAuthenticated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThingSdk.init(app);
        forgetEarlierApplication();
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
            joinNetwork(app, "Cafe", SupplicantState.ASSOCIATING, NetworkInfo.State.CONNECTED);
            assertEquals(Arrays.asList("HomeNet", ""), heard);
        } finally {
            Wifi.INSTANCE.removeWifiCallback(callback);
        }
    }
}
