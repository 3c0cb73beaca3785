// Stand-in for the camera SDK's native media engine (video decoders, MP4 tools; its .so is served
// by no registry). No stream is decoded here, so no hardware decoder is in use: the decode status
// it reports is software decoding.
package com.calverex.smart.camera;

public class ThingCameraEngine {
    private static final ThingCameraEngine INSTANCE = new ThingCameraEngine();

    public static ThingCameraEngine getInstance() {
        return INSTANCE;
    }

    /** Whether the current video is decoded in software (no hardware decoder here). */
    public boolean getCurVideoSoftDecodeStatus() {
        return true;
    }
}
