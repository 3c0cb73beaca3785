package com.calverex.smart.activator.ui.kit.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.calverex.smart.sdk.ThingSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLiveDataTest {

    /**
     * The signal is one per process: pages of an earlier test that were never destroyed still observe it. They leave;
     * its receiver went with the earlier test's application, so unregistering it is refused.
     */
    @SuppressWarnings("unchecked")
    private static void forgetEarlierObservers() throws Exception {
        Field observers = LiveData.class.getDeclaredField("mObservers");
        observers.setAccessible(true);
        List<Observer<? super Integer>> earlier = new ArrayList<>();
        for (Map.Entry<Observer<? super Integer>, ?> entry
                : (Iterable<Map.Entry<Observer<? super Integer>, ?>>) observers.get(BluetoothLiveData.Companion.getInstance())) {
            earlier.add(entry.getKey());
        }
        for (Observer<? super Integer> observer : earlier) {
            try {
                BluetoothLiveData.Companion.getInstance().removeObserver(observer);
            } catch (IllegalArgumentException gone) {
                // the last one's receiver
            }
        }
    }

    /** Pairing screens re-read the Bluetooth state on each change signal, and only while they observe. */
    @Test
    public void observersGetASignalForEachBluetoothChangeWhileTheyObserve() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        forgetEarlierObservers();
        ThingSdk.init(app);
        List<Integer> signals = new ArrayList<>();
        Observer<Integer> observer = signals::add;
        BluetoothLiveData.Companion.getInstance().observeForever(observer);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, signals.size());

        BluetoothLiveData.Companion.getInstance().removeObserver(observer);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, signals.size());
        assertEquals(0, shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver.getClass().getName().contains("BluetoothLiveData")).count());
    }
}
