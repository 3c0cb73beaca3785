/*
 * Checks that the shared BluetoothLiveData sends an observer one value for each Bluetooth
 * state-change broadcast. After this test's observer is removed, it should send nothing more and
 * keep no receiver of its own registered.
 */
package com.calverex.smart.activator.ui.kit.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Observer;

import com.calverex.smart.sdk.ThingSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLiveDataTest {

    /** Pairing screens re-read the Bluetooth state on each change signal, and only while they observe. */
    @Test
    public void observersGetASignalForEachBluetoothChangeWhileTheyObserve() {
        Application app = RuntimeEnvironment.getApplication();
        ThingSdk.init(app);
        List<Integer> signals = new ArrayList<>();
        Observer<Integer> observer = signals::add;
        // observeForever ties the observer to no lifecycle, so it stays active until
        // removeObserver.
        BluetoothLiveData.Companion.getInstance().observeForever(observer);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        // Broadcasts reach receivers through the main looper, so it is idled before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, signals.size());

        BluetoothLiveData.Companion.getInstance().removeObserver(observer);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, signals.size());
        // Matching on the class name also catches nested or anonymous receiver classes inside
        // BluetoothLiveData; a count of 0 means none of them is still registered.
        assertEquals(0, shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver.getClass().getName().contains("BluetoothLiveData")).count());
    }
}
