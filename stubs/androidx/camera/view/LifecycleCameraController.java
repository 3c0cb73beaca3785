// Stand-in for CameraX's LifecycleCameraController (CameraX is not on Maven Central): a camera controller bound to a lifecycle.
package androidx.camera.view;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

public class LifecycleCameraController extends CameraController {
    private LifecycleOwner lifecycleOwner;

    public LifecycleCameraController(Context context) {
        super(context);
    }

    public void bindToLifecycle(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void unbind() {
        lifecycleOwner = null;
    }
}
