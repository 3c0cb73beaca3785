/*
 * Facade for configuration values read by field name. Static values come from PackConfigStatic,
 * and getBoolean and getString can then override them through the TangramApiService path
 * "oem:config". A boolean resource can switch that dynamic step off. The service is looked up
 * lazily and kept in an AtomicReference.
 */
package com.calverex.smart.thingpackconfig;

import android.app.Application;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.thingtangramapi.TangramApiService;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 通过本类可以获取从业务端配置的字面量代码值，进行定制化行为开关等
 * <p>
 * 默认配置文件为com.smart.app.ThingNGConfig
 */
public final class PackConfig {
    private final static AtomicReference<TangramApiService> serviceRef = new AtomicReference<>();

    private final static PackConfigStatic packConfigStatic = new PackConfigStatic();

    /**
     * @param clz 实现静态字段识别功能
     */
    public static void addValueDelegate(Class<?> clz) {
        packConfigStatic.addValueDelegate(clz);
    }

    public static boolean staticValueBoolean(String name, boolean defaultValue) {
        return packConfigStatic.valueBoolean(name, defaultValue);
    }

    public static Boolean staticValueBooleanObj(String name, Boolean defaultValue) {
        return packConfigStatic.valueBooleanObj(name, defaultValue);
    }

    /**
     * Integer values are read only statically; this class gives them no dynamic override.
     */
    public static int staticValueInteger(String name, int defaultValue) {
        return packConfigStatic.valueInteger(name, defaultValue);
    }

    public static Integer staticValueIntegerObj(String name, Integer defaultValue) {
        return packConfigStatic.valueIntegerObj(name, defaultValue);
    }

    public static String staticValueString(String name, String defaultValue) {
        return packConfigStatic.valueString(name, defaultValue);
    }


    public static TangramApiService getService() {

        // A null lookup result is not stored, so later calls retry; if two threads race,
        // compareAndSet keeps the first service and both return it.
        if (serviceRef.get() == null) {
            TangramApiService service = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
            if (service != null) {
                serviceRef.compareAndSet(null, service);
            }
        }
        return serviceRef.get();
    }

    public static boolean getBoolean(String name, boolean defaultValue) {
        // The static value, or defaultValue if there is none, becomes the fallback passed to the
        // dynamic lookup.
        boolean _value = staticValueBoolean(name, defaultValue);
        // When the resource switches dynamic config off, only the static value is used.
        if (isCloseOEMDynamic()) {
            return _value;
        }
        TangramApiService service = getService();
        if (service != null) {
            return service.path("oem:config").valueBoolean(name, _value);
        }
        return _value;
    }

    public static String getString(String name, String defaultValue) {
        String _value = staticValueString(name, defaultValue);
        if (isCloseOEMDynamic()) {
            return _value;
        }

        TangramApiService service = getService();
        if (service != null) {
            return service.path("oem:config").valueString(name, _value);
        }
        return _value;
    }

    private static boolean isCloseOEMDynamic() {
        Application application = MicroContext.getApplication();
        // No application, or any error reading the resource, gives false, which leaves the dynamic
        // lookup on.
        if (application != null) {
            try {
                return application.getResources().getBoolean(R.bool.close_oem_config_dynamic_update);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
