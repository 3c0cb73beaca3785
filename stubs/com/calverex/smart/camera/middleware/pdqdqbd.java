// Stand-in for the camera SDK's start-up hook that the NVR wrapper calls first (it loads the
// SDK's native libraries, which no registry serves): nothing is loaded here.
package com.calverex.smart.camera.middleware;

public final class pdqdqbd {
    private pdqdqbd() {
    }

    public static void bdpdqbp() {
    }
}
