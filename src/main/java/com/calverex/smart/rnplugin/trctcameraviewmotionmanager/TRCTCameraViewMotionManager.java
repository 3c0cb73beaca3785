/*
 * Exposes camera capture and camera-permission checks to JavaScript as a React Native module.
 * capturePhoto queues a UIBlock so the camera view is found by its React tag on the UI thread,
 * then hands the JS callback to that view. requestPermissions stores its callback in a field that
 * onRequestPermissionsResult answers later, so the two must run in that order. getPermissions
 * answers at once from the current grant state.
 */
package com.calverex.smart.rnplugin.trctcameraviewmotionmanager;

import static android.Manifest.permission.CAMERA;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.calverex.smart.rnplugin.trctcameraviewmanager.camera.RNCameraView;

public class TRCTCameraViewMotionManager extends ReactContextBaseJavaModule implements ITRCTCameraViewMotionManagerSpec, PermissionListener{
    /**
     * Holds the callback of the latest requestPermissions call; a second call before the first
     * result arrives replaces it, so only the newer caller is answered.
     */
    private Callback mRequestCallback;

    public TRCTCameraViewMotionManager(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Errors reach JS as completion(code, message): E_CAMERA_UNAVAILABLE when the view's camera is
     * not open, and E_TAKE_PICTURE_FAILED with the exception message for any exception in the
     * block. On success the callback goes to takePhoto, which decides its arguments.
     */
    @Override
    @ReactMethod
    public void capturePhoto(final int reactTag, final Callback completion) {
        UIManagerModule uiManager = getReactApplicationContext().getNativeModule(UIManagerModule.class);
        uiManager.addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                try {
                    // A tag that does not resolve, or a view that is not an RNCameraView, throws
                    // here and is reported through the catch below as E_TAKE_PICTURE_FAILED.
                    RNCameraView cameraView = (RNCameraView)nativeViewHierarchyManager.resolveView(reactTag);
                    if (cameraView.isCameraOpen()) {
                        cameraView.takePhoto(completion);
                    } else {
                        completion.invoke("E_CAMERA_UNAVAILABLE", "Camera is not running");
                    }
                }catch (Exception ex) {
                    completion.invoke("E_TAKE_PICTURE_FAILED",ex.getMessage());
                }
            }
        });
    }

    /**
     * Only a PermissionAwareActivity can route the system result back to this listener; with any
     * other activity, or none, no request is made and the stored callback is not called.
     */
    @Override
    @ReactMethod
    public void requestPermissions(Callback completion) {
        mRequestCallback = completion;
        if (getCurrentActivity() instanceof PermissionAwareActivity) {
            final String[] PERMISSIONS = new String[]{CAMERA};
            PermissionAwareActivity activity = (PermissionAwareActivity)getCurrentActivity();
            // Request code 1002 ties this request to the check in onRequestPermissionsResult.
            activity.requestPermissions(PERMISSIONS, 1002, this);
        }
    }

    /**
     * Replies {status: "granted"} or {status: "denied"} from the current CAMERA grant without
     * prompting; with no current activity the callback is not invoked.
     */
    @Override
    @ReactMethod
    public void getPermissions(Callback completion) {
        if (getCurrentActivity() != null) {
            int permissionCheck = ActivityCompat.checkSelfPermission(getCurrentActivity(), CAMERA);
            WritableMap result = Arguments.createMap();
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                result.putString("status", "granted");
            } else {
                result.putString("status", "denied");
            }
            completion.invoke(result);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "TYRCTCameraViewMotionManager";
    }

    /**
     * Only the first grant result is read, since CAMERA is the sole permission requested; empty
     * result arrays count as denied. Results for other request codes are ignored.
     */
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1002) {
            WritableMap result = Arguments.createMap();
            if (permissions.length > 0 && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    result.putString("status", "granted");
                } else {
                    result.putString("status", "denied");
                }
            } else {
                result.putString("status", "denied");
            }
            mRequestCallback.invoke(result);
        }
        return false;
    }
}
