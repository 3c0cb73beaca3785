// Stand-in for CameraX's ImageAnalysis (CameraX is not on Maven Central): the frame analyzer type and its coordinate systems.
package androidx.camera.core;

public final class ImageAnalysis {
    public static final int COORDINATE_SYSTEM_ORIGINAL = 0;
    public static final int COORDINATE_SYSTEM_VIEW_REFERENCED = 1;

    private ImageAnalysis() {
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }
}
