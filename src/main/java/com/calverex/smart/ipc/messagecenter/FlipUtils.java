/*
 * Turns a device's flip setting into Fresco rotation options and loads a snapshot into a
 * DecryptImageView with them. getDeviceFlipType reads the device data points, getRotateOptions
 * maps the resulting mode to a RotationOptions, and showImageWithFlip builds the image request
 * with that rotation. When a key is given it wraps the request in a DecryptImageRequest, then
 * installs a new controller on the view.
 */
package com.calverex.smart.ipc.messagecenter;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.calverex.drawee.view.DecryptImageView;
import com.calverex.imagepipeline.okhttp3.DecryptImageRequest;
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.calverex.smart.camera.ipccamerasdk.dp.DpStaticHelper;

public class FlipUtils {
    /**
     * Cipher name and full transformation handed to DecryptImageRequest whenever showImageWithFlip
     * receives a non-null key.
     */
    private final static String DEFAULT_ALGORITHM = "AES";
    private final static String DEFAULT_FULL_ALGORITHM = "AES/CBC/PKCS5Padding";

    /**
     * When the device supports the "ipc_flip" data point the result is CLOSE, whatever the player
     * value is; otherwise the current "ipc_player_flip" string is passed to CameraFlipMode.parse.
     */
    public static CameraFlipMode getDeviceFlipType(String devId) {
        boolean flip = DpStaticHelper.isDPSupport(devId, "ipc_flip");
        if (flip) {
            return CameraFlipMode.CLOSE;
        }
        String mode = DpStaticHelper.getCurrentValue(devId, "ipc_player_flip", String.class);
        return CameraFlipMode.parse(mode);
    }


    /**
     * CLOSE lets Fresco auto-rotate at render time, and the three ROTATE modes force fixed angles,
     * so ROTATE180 yields forceRotation(180). Any other mode, or null, returns null, and the
     * caller then leaves the builder's rotation unset.
     */
    public static RotationOptions getRotateOptions(CameraFlipMode flipType) {
        RotationOptions rotationOptions = null;
        if (flipType == CameraFlipMode.CLOSE) {
            rotationOptions = RotationOptions.autoRotateAtRenderTime();
        } else if (flipType == CameraFlipMode.ROTATE90) {
            rotationOptions = RotationOptions.forceRotation(90);
        } else if (flipType == CameraFlipMode.ROTATE180) {
            rotationOptions = RotationOptions.forceRotation(180);
        } else if (flipType == CameraFlipMode.ROTATE270) {
            rotationOptions = RotationOptions.forceRotation(270);
        }
        return rotationOptions;
    }

    public static void showImageWithFlip(DecryptImageView mSnapshot, String snapshotUrl,
                                         byte[] encryptKey, CameraFlipMode flipType,
                                         Postprocessor postprocessor) {
        RotationOptions rotationOptions = getRotateOptions(flipType);
        try {
            ImageRequestBuilder requestBuilder = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(snapshotUrl)).disableDiskCache();
            if (null != rotationOptions) {
                requestBuilder.setRotationOptions(rotationOptions);
            }
            if (null != postprocessor) {
                requestBuilder.setPostprocessor(postprocessor);
            }

            ImageRequest imageRequest = null;
            if (encryptKey != null) {
                imageRequest = new DecryptImageRequest(requestBuilder, DEFAULT_ALGORITHM,
                        DEFAULT_FULL_ALGORITHM, encryptKey);
            } else {
                imageRequest = requestBuilder.build();
            }
            // Passing the view's current controller lets Fresco reuse it instead of building the
            // drawee state from scratch.
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(mSnapshot.getController())
                    .build();
            mSnapshot.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
