/*
 * Reports connectivity changes as a single connected or not-connected flag to one listener.
 * addListener stores the listener and, on its first call, registers a NetworkCallback with the
 * connectivity service for a request built with no added settings. A network becoming available
 * reports true. A lost network triggers a scan of every network's state before reporting.
 * removeListener unregisters the callback and clears both fields, so the next addListener
 * registers afresh.
 */
package com.calverex.smart.plugin.tuniphonenetworkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

class NetworkStatusMonitor {

    public interface OnStatusEventListener{
        void onSendStatus(boolean isConnected);
    }

    /**
     * Only one listener is held, and a new addListener call replaces it.
     */
    private OnStatusEventListener mEventListener;
    private NetworkStatusReceiver networkStatusReceiver;
    private UniPluginNetworkCallback networkCallback;

    /**
     * Once a callback exists, later calls only swap the listener, and the running callback's
     * events then go to the new one.
     */
    void addListener(Context context, OnStatusEventListener eventListener) {
        this.mEventListener = eventListener;
        if (networkCallback != null) {
            return;
        }
        networkCallback = new UniPluginNetworkCallback(context);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        NetworkRequest request = builder.build();
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            connMgr.registerNetworkCallback(request, networkCallback);
        }
    }

    void removeListener(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null && networkCallback != null) {
            connMgr.unregisterNetworkCallback(networkCallback);
        }
        // Cleared even when nothing was unregistered, so a following addListener always builds and
        // registers a new callback.
        networkCallback = null;
        this.mEventListener = null;
    }


    class NetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast this receiver gets is answered with a full recheck, whatever its
            // action.
            sendStatus(isNetworkConnected(context));
        }
    }

    class UniPluginNetworkCallback extends ConnectivityManager.NetworkCallback {
        Context context;
        public UniPluginNetworkCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onAvailable(Network network) {
            // This fires once per network that appears, so true may be sent several times in a
            // row.
            sendStatus(true);
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
        }

        @Override
        public void onLost(Network network) {
            // This fires for each network that is lost, so the remaining networks are checked
            // before the status is sent.
            sendStatus(isNetworkConnected(context));
        }

        @Override
        public void onUnavailable() {
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {

        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {

        }
    }

    private void sendStatus(boolean isOnConnected ) {
        // Events arriving after removeListener, or before any listener is set, are dropped here.
        if (mEventListener != null) {
            mEventListener.onSendStatus(isOnConnected);
        }
    }
    /**
     * 网络状态  true: 已连接   false： 未连接
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }
        // Returns true on the first network in the CONNECTED state. An empty array leaves the loop
        // untouched and gives false.
        NetworkInfo info[] = connMgr.getAllNetworkInfo();
        for (NetworkInfo ni : info) {
            if (ni.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }
}
