/*
 * Connects the Tangram core to this app's platform services. Three adapter objects forward to
 * MicroContext, LogUtil and StatService, and init() installs them into the TangramCoreDependence
 * singleton. Code that reads these interfaces back from that singleton, such as ThingConfig and
 * ValueChanged, depends on init() having run first.
 */
package com.calverex.smart.android.tangram;

import android.content.Context;

import com.calverex.smart.android.tangram.impl.TangramCoreDependence;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.thingtangramapi.TangramCoreDependenceInterface;

import java.util.Map;

public class TangramDepedeceStartUp {

    /**
     * Supplies the application context, process name, app version and UI-thread posting, all taken
     * from MicroContext and its launcher application agent at call time.
     */
    static TangramCoreDependenceInterface.MicroContextInterface tangramCoreDependenceInterface
            = new TangramCoreDependenceInterface.MicroContextInterface() {
        @Override
        public Context getContext() {
            return MicroContext.getApplication();
        }

        @Override
        public String getProcessName() {
            return MicroContext.getLauncherApplicationAgent().getProcessName();
        }

        @Override
        public String getAppVersion() {
            return MicroContext.getLauncherApplicationAgent().getAppVersion();
        }

        @Override
        public void runOnUiThread(Runnable runnable) {

            // ValueChanged uses this to deliver listener callbacks when it is not already on the
            // main looper.
            MicroContext.getLauncherApplicationAgent().runOnUiThread(runnable);
        }
    };

    static TangramCoreDependenceInterface.LogUtilInterface logUtilInterface
            = new TangramCoreDependenceInterface.LogUtilInterface() {
        @Override
        public void d(String Tag, String message) {
            LogUtil.d(Tag, message);
        }
    };

    static TangramCoreDependenceInterface.StatServiceInterface statServiceInterface
            = new TangramCoreDependenceInterface.StatServiceInterface() {
        @Override
        public void event(String tag) {
            // The StatService is looked up by interface name on every call, not cached. If no
            // service is registered, the event is dropped without error.
            StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface((StatService.class).getName());
            if (statService != null) {
                statService.event(tag);
            }
        }

        @Override
        public void event(String tag, Map<String, String> data) {
            StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface((StatService.class).getName());
            if (statService != null) {
                statService.event(tag, data);
            }
        }

        @Override
        public boolean debug() {
            // Always false, whatever the app's build type.
            return false;
        }
    };

    /**
     * The three setters all target the same singleton, and their order among themselves does not
     * matter here. This must run before ThingConfig is created off the main thread or without an
     * owner, because that path calls getMicroContextInterface().getContext().
     */
    public static void init() {
        TangramCoreDependence.getInstance().setLogUtilInterface(logUtilInterface);
        TangramCoreDependence.getInstance().setMicroContextInterface(tangramCoreDependenceInterface);
        TangramCoreDependence.getInstance().setStatServiceInterface(statServiceInterface);
    }
}
