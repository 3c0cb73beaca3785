package com.calverex.smart.activator.plug.mesosphere;

import android.content.Context;

import com.calverex.smart.activator.plug.mesosphere.api.IThingDeviceActiveListener;
import com.calverex.smart.api.router.UrlRouter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the pairing flow of the activator bundle and hands its results to the listeners.
 */
public final class ThingDeviceActivatorManager {
    /** The route the activator bundle serves for adding a device. */
    public static final String ROUTE = "config_device";
    private static final List<IThingDeviceActiveListener> LISTENERS = new CopyOnWriteArrayList<>();

    private ThingDeviceActivatorManager() {
    }

    public static void startDeviceActiveAction(Context context) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, ROUTE));
    }

    public static void addListener(IThingDeviceActiveListener listener) {
        if (!LISTENERS.contains(listener)) LISTENERS.add(listener);
    }

    public static void removeListener(IThingDeviceActiveListener listener) {
        LISTENERS.remove(listener);
    }

    /** Called by the pairing flow when devices were added. */
    public static void onDevicesAdd(List<String> devIds) {
        for (IThingDeviceActiveListener l : LISTENERS) {
            l.onDevicesAdd(devIds);
            l.onRoomDataUpdate();
        }
    }

    public static void onOpenDevicePanel(String devId) {
        for (IThingDeviceActiveListener l : LISTENERS) l.onOpenDevicePanel(devId);
    }
}
