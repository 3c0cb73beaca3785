/*
 * Feeds one Wi-Fi network-state broadcast to the receiver twice, first naming another network and
 * then the target, and counts how often its callback fires.
 */
package com.calverex.smart.android.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.android.common.connecthelper.WiFiBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WiFiBroadcastReceiverTest {

    @Test
    public void reportsOnlyTheConnectionToTheTargetNetwork() {
        Application app = ApplicationProvider.getApplicationContext();
        int[] connected = {0};
        // The target is given unquoted, while the network's extra info below carries the quoted
        // form; the second broadcast shows that "\"Home\"" still counts as "Home".
        WiFiBroadcastReceiver receiver = new WiFiBroadcastReceiver("Home", network -> connected[0]++);

        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo("\"Office\"");
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info);

        receiver.onReceive(app, intent);
        assertEquals(0, connected[0]);

        // The intent holds this same NetworkInfo object, so changing its extra info changes what
        // the second onReceive reads, with no need to build a new intent.
        shadowOf(info).setExtraInfo("\"Home\"");
        receiver.onReceive(app, intent);
        assertEquals(1, connected[0]);
    }
}
