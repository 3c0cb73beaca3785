package com.calverex.smart.rnplugin.trctencryptimagemanager;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;

import com.calverex.drawee.view.DecryptImageView;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * The panel's image view for pictures a device stores encrypted: loads a path, decrypting it with
 * the key when one is given, turned by the set rotation, and tells its listener how the load ended.
 */
public class EncryptImageView extends DecryptImageView {

    public interface EncryptImageViewLoadListener {
        void success(String url, int width, int height);

        void failure(String url, String error);
    }

    /** The scale types JS names by number, in this order. */
    private static final ScalingUtils.ScaleType[] SCALE_TYPES = {
            ScalingUtils.ScaleType.FIT_XY, ScalingUtils.ScaleType.FIT_START, ScalingUtils.ScaleType.FIT_CENTER,
            ScalingUtils.ScaleType.FIT_END, ScalingUtils.ScaleType.CENTER, ScalingUtils.ScaleType.CENTER_INSIDE,
            ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.FOCUS_CROP};

    private EncryptImageViewLoadListener loadListener;
    private int rotation;

    public EncryptImageView(Context context) {
        super(context);
    }

    public void setEncryptImageViewLoadListener(EncryptImageViewLoadListener listener) {
        loadListener = listener;
    }

    /** 0, 90, 180 or 270 degrees; used by the next load. */
    public void setImageRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setImageScaleType(int scaleType) {
        if (scaleType >= 0 && scaleType < SCALE_TYPES.length && getHierarchy() != null) {
            getHierarchy().setActualImageScaleType(SCALE_TYPES[scaleType]);
        }
    }

    /** Loads the path as it is. */
    @Override
    public void setImageURI(String path) {
        load(path, null);
    }

    /** Loads the path decrypted with the key. */
    @Override
    public void setImageURI(String path, byte[] key) {
        load(path, key);
    }

    private void load(String path, byte[] key) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        setImageURI(path, key, rotation);
        DraweeController controller = getController();
        if (controller instanceof AbstractDraweeController) {
            ((AbstractDraweeController) controller).addControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    if (loadListener != null && imageInfo != null) {
                        loadListener.success(path, imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    if (loadListener != null) {
                        loadListener.failure(path, String.valueOf(throwable == null ? null : throwable.getMessage()));
                    }
                }
            });
        }
    }
}
