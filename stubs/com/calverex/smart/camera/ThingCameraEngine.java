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

    /**
     * A recording's cover picture into coverPath: no frames are decoded here, so the cover of an
     * existing MP4 is a grey picture; 0, or -1 when the MP4 is missing or the cover not written.
     */
    public int genMp4Thumbnail(String mp4Path, String coverPath) {
        java.io.File cover = new java.io.File(coverPath);
        if (!new java.io.File(mp4Path).isFile() || (!cover.getParentFile().isDirectory() && !cover.getParentFile().mkdirs())) {
            return -1;
        }
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.GRAY);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cover)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            return 0;
        } catch (java.io.IOException e) {
            return -1;
        }
    }
}
