/*
 * Exposes network type, signal strength and connectivity-change events to the container.
 * getNetworkType runs the signal query on the UI thread and answers exactly once with the type and
 * the first signal reading. onNetworkStatusChange lazily creates a single NetworkStatusMonitor and
 * attaches a listener that turns each connected flag into a StatusChangeCB and posts it as an
 * event through networkStatusChange. offNetworkStatusChange and onContainerDestroy detach that
 * listener, and container teardown also removes the phone-state listener held by
 * NetworkStatusUtils.
 */
package com.calverex.smart.plugin.tuniphonenetworkmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEvent;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniphonenetworkmanager.bean.NetworkTypeCB;
import com.calverex.smart.plugin.tuniphonenetworkmanager.bean.StatusChangeCB;

public class TUNIPhoneNetworkManager extends ThingBaseUniPlugin implements ITUNIPhoneNetworkManagerSpec{

    /**
     * Created on the first onNetworkStatusChange and kept afterwards, so switching off and on
     * again reuses the same monitor.
     */
    private NetworkStatusMonitor mMonitor;

    public TUNIPhoneNetworkManager(TUNIContext mUniSDKInstance) {
        super(mUniSDKInstance);
    }

    @Override
    public void getNetworkType(ITUNIChannelCallback<ThingPluginResult<NetworkTypeCB>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // A one-element array lets the anonymous callback change the counter while the variable
        // itself stays final.
        final int[] count = {0};
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NetworkStatusUtils.getMobileNetworkSignal(getContext(), new NetworkStatusUtils.ISignalStrengthCallback() {
                    @Override
                    public void onSignalStrength(double signalStrength) {
                        // The signal callback may fire more than once, but only the first call
                        // answers. The counter goes from 0 to 1 and passes, and every later call
                        // sees 1 or more and returns.
                        if (count[0]++ == 0) {
                            // The network type is read at the moment the first signal reading
                            // arrives, not when the request was made.
                            String networkType = NetworkStatusUtils.getNetworkType(getContext()).getNetworkTypeValue();
                            NetworkTypeCB result = new NetworkTypeCB();
                            result.networkType = networkType;
                            result.signalStrength = signalStrength;
                            TUNIResultUtil.success(success, result);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void networkStatusChange(StatusChangeCB data) {
        TUNIEvent<StatusChangeCB> thingUniEvent = new TUNIEvent<>();
        // The name under which the container receives the status event.
        thingUniEvent.eventName = "TUNIPhoneNetworkManager.networkStatusChange" ;
        thingUniEvent.data = data;
        // Without a context the event is built but never sent.
        if (getContext() == null) return;
        TUNIEventBus.sendEvent(getUniContext(), thingUniEvent);
    }

    @Override
    public void onNetworkStatusChange(ITUNIChannelCallback success, ITUNIChannelCallback fail) {
        if (getContext() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }
        if (mMonitor == null) {
            mMonitor = new NetworkStatusMonitor();
        }
        // Calling on again without off only replaces the listener inside the existing monitor; no
        // second callback is registered.
        mMonitor.addListener(getContext(), new NetworkStatusMonitor.OnStatusEventListener() {
            @Override
            public void onSendStatus(boolean isConnected) {
                StatusChangeCB eventData = new StatusChangeCB();
                eventData.isConnected = isConnected;
                // The type is looked up only when connected. Otherwise the fixed value none is
                // reported.
                if ( isConnected ) {
                    String networkType = NetworkStatusUtils.getNetworkType(getContext()).getNetworkTypeValue();
                    eventData.networkType = networkType;
                } else {
                    eventData.networkType = "none";
                }
                networkStatusChange(eventData);
            }
        });
        // Success is sent right after registration, before any status event arrives.
        TUNIResultUtil.success(success);
    }

    @Override
    public void offNetworkStatusChange(ITUNIChannelCallback success, ITUNIChannelCallback fail) {
        if (getContext() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }
        // With no monitor yet, off still reports success.
        if (mMonitor != null) {

            mMonitor.removeListener(getContext());
        }
        TUNIResultUtil.success(success);
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        if (mMonitor != null) {
            mMonitor.removeListener(getContext());
        }
        // Runs whether or not getNetworkType was ever called.
        NetworkStatusUtils.removePhoneStateListener(getContext());
    }
}
