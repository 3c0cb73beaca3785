/*
 * Provides a lazily created singleton through a nested holder class, whose initialization the JVM
 * runs once, on the first getInstance call.
 */
package com.calverex.smart.dynamic.string.loader;

public class StringPackageManager {

    private static String mPackageUrl;

    private StringPackageManager() {

    }

    public static StringPackageManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final StringPackageManager INSTANCE = new StringPackageManager();
    }
}
