// Stand-in for the SDK's checked loader of its native libraries: loads the library by name.
package com.calverex.smart.security.load;

public class ThingLibraryLoader {
    public static void securityLoadLibrary(String name) {
        System.loadLibrary(name);
    }
}
