// Stand-in for the native camera SDK's camera event listener type (its .so is served by no registry).
package com.calverex.smart.camera.api;

public interface ThingCameraListener {
}
