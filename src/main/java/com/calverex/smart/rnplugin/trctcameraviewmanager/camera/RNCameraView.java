/*
 * Opens the camera once the preview surface appears and CAMERA permission is granted, shows its
 * preview on a full-size TextureView, and releases it when that surface goes away. takePhoto
 * depends on that open camera: it writes the JPEG bytes to a new cache file, answers the callback,
 * then restarts the preview.
 */
package com.calverex.smart.rnplugin.trctcameraviewmanager.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone camera's preview that a panel shows: the back camera is open while the preview's
 * surface is, and a photo is a JPEG in the cache folder, answered as (null, file uri) or
 * (error code, message) like the motion manager's own failures.
 */
public class RNCameraView extends FrameLayout implements TextureView.SurfaceTextureListener {
    /**
     * Null until the surface is available with permission granted, and null again after release or
     * a failed open; isCameraOpen reports exactly this.
     */
    private Camera camera;

    public RNCameraView(Context context) {
        super(context);
        TextureView preview = new TextureView(context);
        preview.setSurfaceTextureListener(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isCameraOpen() {
        return camera != null;
    }

    /**
     * Precondition: isCameraOpen must be true, since camera is used here without a null check.
     */
    public void takePhoto(final Callback completion) {
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera taken) {
                // The millisecond timestamp names the file, as camera_<millis>.jpg, so photos
                // taken at different moments get different files.
                File file = new File(getContext().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                    completion.invoke(null, Uri.fromFile(file).toString());
                } catch (IOException | RuntimeException e) {
                    completion.invoke("E_TAKE_PICTURE_FAILED", e.getMessage());
                }
                // Taking a picture stops the preview, so it is restarted here whether the file
                // write succeeded or failed.
                taken.startPreview();
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Without CAMERA permission the camera stays unopened and the view shows nothing.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // A failed open or preview start releases whatever camera was opened and clears the
            // field.
            onSurfaceTextureDestroyed(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
