/*
 * Enum singleton that reads the string setting "dp_buried" from the "sdk:control" config through
 * reflection and logs it when it is first used. loadConfig returns that value, or null if any step
 * of the lookup throws.
 */
package com.calverex.smart.android.config;

import com.calverex.smart.android.common.utils.L;

import java.lang.reflect.Method;

public enum DeviceControlConfig {

    INSTANCE;

    DeviceControlConfig (){
        this.loadConfig();
    }

    public String loadConfig() {
        try {
            Class<?> clz = Class.forName("com.calverex.smart.android.tangram.api.ThingConfig");
            Method m1 =  clz.getMethod("path",String.class);
            // path is static, hence the null receiver. Its result is the object that valueString
            // is then called on, with "" as the default.
            Object thingConfig = m1.invoke(null,"sdk:control");

            Method m2 = clz.getMethod("valueString", String.class, String.class);
            String value = (String)m2.invoke(thingConfig, "dp_buried","");
            L.i("DeviceControlConfig","loadConfig value :" + value);

            return value;
        } catch (Exception e) {
            L.e("DeviceControlConfig","loadConfig error :" + e);
        }
        L.i("DeviceControlConfig","create default config");
        return  null;
    }

}
