/*
 * Shows one camera's live picture inside the float window. The constructor inflates the layout,
 * links the close mark to FloatWindowManager and the surface's session-lost event to the error
 * text, then creates the P2P camera, binds it to the surface and connects. A successful connect
 * starts the preview, which hides the error text, and any failure along the way shows it.
 * onDestroy releases the camera, and the null camera field then makes startPreview and isPlaying
 * do nothing.
 */
package com.calverex.smart.camera.floatwindow.pip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.floatwindow.databinding.CameraFloatLayoutBinding;
import com.calverex.smart.camera.floatwindow.utils.FloatWindowManager;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.camera.utils.L;

/**
 * The camera's live picture in the float window: it connects to the camera and previews it on its
 * video surface; a failure shows the error text; the close mark closes the window.
 */
public class CameraFloatView extends FrameLayout {
    private static final String TAG = "CameraFloatView";
    private final String devId;
    private final CameraFloatLayoutBinding binding;
    private IThingSmartCameraP2P<Object> camera;

    @SuppressWarnings("unchecked")
    public CameraFloatView(Context context, String devId) {
        super(context);
        this.devId = devId;
        // With attachToParent true, the inflated layout becomes this view's child.
        binding = CameraFloatLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        binding.viewFloatClose.setOnClickListener(v -> FloatWindowManager.INSTANCE.closeFloatWindow());
        binding.tcvFloatCamera.setOnSessionLostListener(status -> showError());
        camera = UICameraFactory.createCameraP2P(devId);
        // With no camera for this device the error shows and nothing connects, so isPlaying stays
        // false and onDestroy has nothing to release.
        if (camera == null) {
            showError();
            return;
        }
        // The surface is bound and registered as listener before connect, so session events and
        // frames reach it from the start of the session.
        camera.generateCameraView(binding.tcvFloatCamera);
        camera.registerP2PCameraListener(binding.tcvFloatCamera);
        camera.connect(devId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                startPreview();
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                L.e(TAG, "connect " + devId + " failed " + errCode);
                showError();
            }
        });
    }

    private void startPreview() {
        // Guards a connect that succeeds after onDestroy has already cleared the camera.
        if (camera == null) {
            return;
        }
        camera.startPreview(4, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                binding.tvFloatLoadingError.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                showError();
            }
        });
    }

    private void showError() {
        binding.tvFloatLoadingError.setVisibility(View.VISIBLE);
    }

    /** Whether the camera's picture is playing in the window. */
    public boolean isPlaying() {
        return camera != null && camera.isPreviewing();
    }

    public void onDestroy() {
        if (camera != null) {
            // The listener is removed first so no session-lost event shows the error while the
            // camera is torn down; stop and disconnect pass no callback, and clearing the field
            // makes a second onDestroy do nothing.
            camera.removeOnP2PCameraListener(binding.tcvFloatCamera);
            camera.stopPreview(null);
            camera.disconnect(null);
            camera = null;
        }
    }
}
