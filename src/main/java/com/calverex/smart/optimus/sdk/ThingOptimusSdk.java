/*
 * Loads each listed manager class by name, creates and starts it, and files it in a static map
 * that getManager reads; both methods lock the class, so a lookup waits for a running init. A
 * manager is stored only after its init returns, and a name that fails to load, cast or start is
 * logged and skipped, leaving it to be tried again by a later init.
 */
package com.calverex.smart.optimus.sdk;

import android.content.Context;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.framework.config.ModuleConfigLoader;
import com.calverex.smart.framework.util.AppUtils;
import com.calverex.smart.optimus.annotation.ThingOptimusService;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the bundle components that the route table lists under "optimus" and keeps
 * each under the interface its {@link ThingOptimusService} names.
 */
public class ThingOptimusSdk {

    private static final String TAG = "ThingOptimusSdk";
    private static final Map<Class<?>, AbstractOptimusManager> managers = new HashMap<>();

    public static synchronized void init(Context context) {
        for (String name : ModuleConfigLoader.getInstance().getOptimusManagers()) {
            try {
                Class<?> clazz = AppUtils.getClassLoader().loadClass(name);
                ThingOptimusService annotation = clazz.getAnnotation(ThingOptimusService.class);
                // An unannotated class is its own key.
                Class<?> key = annotation == null ? clazz : annotation.value();
                // The first manager filed under a key wins, so calling init again restarts no
                // manager already stored.
                if (managers.containsKey(key)) {
                    continue;
                }
                AbstractOptimusManager manager = (AbstractOptimusManager) clazz.newInstance();
                manager.init(context);
                managers.put(key, manager);
            } catch (Throwable e) {
                LogUtil.e(TAG, "init component failed: " + name, e);
            }
        }
    }

    /**
     * Gives null when no manager was filed under exactly that class.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getManager(Class<T> clazz) {
        return (T) managers.get(clazz);
    }
}
