/*
 * Creates push-spec handlers by reflection from a fixed list of class names and adds each one to
 * the given PCenterRegister in list order. Each class needs an accessible no-argument constructor
 * and must implement IPushSpec. A class that is missing, cannot be created or fails the cast is
 * logged and skipped, so the rest still load.
 */
package com.calverex.smart.pushcenter;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.pushcenter.register.PCenterRegister;
import com.calverex.smart.pushcenter.spec.IPushSpec;

public class RegisterLoader {

    /**
     * Because the classes are loaded by name, this file needs no compile-time dependency on their
     * modules, and an absent class only produces an error log.
     */
    private static String[] registers = {
        "com.calverex.smart.pushcenter.CommonRegister",
        "com.calverex.smart.camera.push.DoorBellRegister",
        "com.calverex.smart.camera.push.AcDoorBellRegister",
        "com.calverex.smart.call.centercontrol.tactic.CenterControlPushRegister"
    };

    public static void registerPCenter(PCenterRegister pCenterRegister) {
        for (String name : registers) {
            try {
                Class<?> clazz = Class.forName(name);
                Object o = clazz.newInstance();
                pCenterRegister.addRegister((IPushSpec) o);
                L.i("Push-RegisterLoader", name + "  load success");
            } catch (Exception e) {
                L.e("Push-RegisterLoader", e.getMessage());
            }
        }
    }

}
