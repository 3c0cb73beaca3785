// Stand-in for the camera SDK's NVR (base station) P2P link (native P2P; no transport here).
package com.calverex.smart.camera.middleware.p2p;

public interface IThingSmartNvrP2P {
}
