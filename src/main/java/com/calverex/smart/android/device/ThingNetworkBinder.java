/*
 * Process-wide singleton that binds a socket, known only by its int file descriptor, to an Android
 * Network chosen by an INetworkProvider registered through init. Until init has supplied a
 * provider, bindNetwork only logs. Static helpers look up a Network by its handle, or pick the
 * first validated internet network that is Ethernet or 2.4 GHz Wi-Fi. Logging goes to the
 * ILogProvider given to init when there is one, and to android.util.Log otherwise.
 */
package com.calverex.smart.android.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TransportInfo;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.util.Log;

import java.io.FileDescriptor;
import java.lang.reflect.Field;

/**
 * 允许接入方以一定的方式提供一个网络对fd进行绑定。
 */
public class ThingNetworkBinder {

    private INetworkProvider networkBindProvider;
    /**
     * Static so that the static helpers can log through it too, and init overwrites it for the
     * whole process.
     */
    private static ILogProvider logProvider;

    private static final String TAG = "_ThingNetwork_bind_";

    /**
     * The instance is created when Holder is first loaded, on the first getInstance call. Class
     * initialisation ensures it is created only once.
     */
    public static class Holder {
        static ThingNetworkBinder instance = new ThingNetworkBinder();

        private Holder() {
        }
    }

    public static ThingNetworkBinder getInstance() {
        return Holder.instance;
    }


    private ThingNetworkBinder() {
    }

    /**
     * Scans every network the ConnectivityManager reports and logs each one at error level.
     * Returns the first network whose handle equals networkHandle, or null if none does.
     */
    public static Network findNetworkByHandle(Context context, long networkHandle) {
        logError("start find network by handle " + networkHandle);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : cm.getAllNetworks()) {
            logError("find networkHandle " + network.getNetworkHandle() + ": " + network.toString());
            if (network.getNetworkHandle() == networkHandle) {
                return network;
            }
        }
        return null;
    }

    public static Network findEthernetOr24GhzFrequency(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        for (Network n : connectivityManager.getAllNetworks()) {
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(n);
            if (nc == null) {
                continue;
            }
            // Networks that claim internet access but are not validated are skipped.
            boolean valid = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            if (!valid) {
                continue;
            }

            boolean isEthernet = nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
            boolean isWifi = false;
            if (!isEthernet && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                TransportInfo transportInfo = nc.getTransportInfo();
                if (transportInfo != null && transportInfo instanceof WifiInfo) {
                    // Frequency is in MHz and both bounds are exclusive, so a 2437 MHz channel
                    // qualifies and 5180 MHz does not. Ethernet is checked first, and the
                    // frequency is looked at only for a network that is not Ethernet.
                    isWifi = ((WifiInfo) transportInfo).getFrequency() > 2400 && ((WifiInfo) transportInfo).getFrequency() < 2500;
                }
            }

            // The first qualifying network in getAllNetworks order decides the outcome. If it is
            // the network bound to the process, the method returns null without trying later
            // networks.
            if (isEthernet || isWifi) {
                // A network already bound to the process is not offered again
                Network current = connectivityManager.getBoundNetworkForProcess();
                if (current != null && current.equals(n)) {
                    return null;
                }
                return n;
            }
        }

        return null;
    }


    private static void logInfo(String msg) {
        if (logProvider != null) {
            logProvider.i(TAG, msg);
        } else {
            Log.i(TAG, msg);
        }
    }

    private static void logError(String msg) {
        if (logProvider != null) {
            logProvider.e(TAG, msg);
        } else {
            Log.e(TAG, msg);
        }
    }

    public void bindNetwork(long networkHandle, int fd) {

        if (networkBindProvider == null) {
            logInfo("No network provider exist");
            return;
        }

        Network network = networkBindProvider.getNetworkByHandle(networkHandle);
        if (network == null) {
            logInfo("Can't provide available network");
            return;
        }
        FileDescriptor fileDescriptor = new FileDescriptor();
        try {
            // Stores the raw number in FileDescriptor's private descriptor field, so
            // Network.bindSocket can act on a socket opened elsewhere. Any exception from
            // reflection or binding is printed and not reported to the caller.
            Field field = FileDescriptor.class.getDeclaredField("descriptor");
            field.setAccessible(true);
            field.setInt(fileDescriptor, fd);
            network.bindSocket(fileDescriptor);
            logInfo("Bind " + fd + " success.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(INetworkProvider provider, ILogProvider logProvider) {
        // A second init only logs, then replaces both the provider and the shared log provider.
        if (networkBindProvider != null) {
            logError("BindProvider already exist");
        }

        networkBindProvider = provider;
        ThingNetworkBinder.logProvider = logProvider;
    }

    public interface INetworkProvider {
        Network getNetworkByHandle(long networkHandle);
    }

    public interface ILogProvider {
        public void e(String tag, String msg);

        public void i(String tag, String msg);
    }


}
