/*
 * Process-wide registry that maps message-type strings to push specs, filled by RegisterLoader
 * when the singleton is built. Lookups for an unknown type fall back to the spec registered under
 * "common".
 */
package com.calverex.smart.pushcenter.register;

import com.calverex.smart.pushcenter.RegisterLoader;
import com.calverex.smart.pushcenter.spec.IPushSpec;

import java.util.HashMap;
import java.util.Map;

public class PCenterRegister {
    Map<String, IPushSpec> registers = new HashMap<>();

    private static class SingletonHolder {
        private static final PCenterRegister sStaticInnerSingle = new PCenterRegister();
    }

    public static PCenterRegister getInstance() {
        return SingletonHolder.sStaticInnerSingle;
    }

    public PCenterRegister() {
        // Loading in the constructor means the singleton is filled before its first getRegister
        // call.
        loadRegister();
    }

    public void addRegister(IPushSpec cls) {
        String key = cls.setMessageType();
        // The key is the spec's own setMessageType(); a second spec with the same type replaces
        // the first.
        registers.put(key, cls);
    }

    public IPushSpec getRegister(String key) {
        if (registers.containsKey(key)) {
            return registers.get(key);
        }
        // Unknown keys get the "common" spec, or null if none was registered.
        return registers.get("common");
    }

    protected void loadRegister() {
        RegisterLoader.registerPCenter(this);
    }
}
