// Stand-in for the native camera SDK's callback type of long-running commands (its .so is served by no registry).
package com.calverex.smart.camera.callback;

public interface ThingProgressiveCallback extends ThingBaseCallback {
}
