// Stand-in for CameraX's PreviewView (CameraX is not on Maven Central): the view that would show the camera's preview.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {
    public enum ImplementationMode { PERFORMANCE, COMPATIBLE }

    private ImplementationMode implementationMode = ImplementationMode.PERFORMANCE;
    private CameraController controller;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImplementationMode getImplementationMode() {
        return implementationMode;
    }

    public void setImplementationMode(ImplementationMode implementationMode) {
        this.implementationMode = implementationMode;
    }

    public CameraController getController() {
        return controller;
    }

    /**
     * Only stored here; CameraX also shows the controller's preview in this view.
     */
    public void setController(CameraController controller) {
        this.controller = controller;
    }
}
