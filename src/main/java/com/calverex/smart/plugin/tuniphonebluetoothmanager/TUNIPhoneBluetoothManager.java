/*
 * Lets the host subscribe to the phone's Bluetooth adapter power state.
 * onBluetoothAdapterStateChange registers a broadcast receiver on the application context. The
 * receiver turns each STATE_ON or STATE_OFF broadcast into a BlueToothStateBean, and
 * bluetoothAdapterStateChange publishes that bean as a named TUNIEventBus event.
 * offBluetoothAdapterStateChange and onContainerDestroy unregister the receiver. mStatusFilter
 * serves as the "registered" marker, so it must be set and cleared together with each register and
 * unregister call.
 */
package com.calverex.smart.plugin.tuniphonebluetoothmanager;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniphonebluetoothmanager.bean.BlueToothStateBean;

public class TUNIPhoneBluetoothManager extends ThingBaseUniPlugin implements ITUNIPhoneBluetoothManagerSpec {

    /**
     * Non-null while this instance has the receiver registered; it is created just before
     * registering and nulled after unregistering.
     */
    private IntentFilter mStatusFilter;
    /**
     * Set on registration and cleared only in onContainerDestroy, which requires it together with
     * mStatusFilter before it unregisters.
     */
    private boolean mReceiveTag = false;

    private final BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {

                BlueToothStateBean bean = new BlueToothStateBean();
                // The default of 0 is not one of the adapter state constants, so a broadcast
                // without the extra falls to the default branch and sends nothing.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:
                        bean.available = true;
                        bluetoothAdapterStateChange(bean);
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        bean.available = false;
                        bluetoothAdapterStateChange(bean);
                        break;
                    // Transitional states such as turning on or turning off are ignored, so
                    // listeners only ever see a settled on or off value.
                    default:
                        break;
                }
            }
        }
    };

    public TUNIPhoneBluetoothManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void onBluetoothAdapterStateChange(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback) {
        if (getContext() != null) {
            // Because of this guard, a second subscribe call does not register the same receiver
            // twice; it just reports success again.
            if (null == mStatusFilter) {
                mStatusFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                // The flags overload is used from API 26. RECEIVER_EXPORTED lets the receiver get
                // the system's adapter broadcasts, which come from outside the app.
                if (Build.VERSION.SDK_INT >= 26) {
                    getContext().getApplicationContext().registerReceiver(mStatusReceive, mStatusFilter, Context.RECEIVER_EXPORTED);
                } else {
                    getContext().getApplicationContext().registerReceiver(mStatusReceive, mStatusFilter);
                }
                mReceiveTag = true;
            }
            // Success is reported whether this call registered the receiver or it was already
            // registered.
            TUNIResultUtil.success(successCallback);
        } else {
            TUNIResultUtil.error(failureCallback, TUNIPluginError.CONTEXT_IS_INVALID);
        }
    }

    @Override
    public void bluetoothAdapterStateChange(BlueToothStateBean blueToothState) {
        // With no uni context, the state change is dropped rather than queued.
        if (getUniContext() != null) {
            // Subscribers match on this exact event name, so renaming it silently cuts them off.
            TUNIEventBus.sendEvent(getUniContext(), "TUNIPhoneBluetoothManager.bluetoothAdapterStateChange", blueToothState);
        }
    }

    @Override
    public void offBluetoothAdapterStateChange(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback) {
        if (getContext() != null) {
            // Unregistering only when the filter is set lets an unsubscribe without a prior
            // subscribe succeed, instead of calling unregisterReceiver on a receiver that is not
            // registered.
            if (mStatusFilter != null) {
                // The receiver was registered on the application context
                getContext().getApplicationContext().unregisterReceiver(mStatusReceive);
                mStatusFilter = null;
            }
            TUNIResultUtil.success(successCallback);
        } else {
            TUNIResultUtil.error(failureCallback, TUNIPluginError.CONTEXT_IS_INVALID);
        }
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Any exception from unregistering is swallowed and printed, so container teardown is not
        // interrupted.
        try {
            if (getContext() != null && mStatusFilter != null && mReceiveTag) {
                getContext().getApplicationContext().unregisterReceiver(mStatusReceive);
                mReceiveTag = false;
                mStatusFilter = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
