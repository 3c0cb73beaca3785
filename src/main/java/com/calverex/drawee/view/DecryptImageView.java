/*
 * Fresco drawee view that loads an image from a path string through one of three setImageURI
 * overloads. Each overload parses the path into a Uri, configures an ImageRequestBuilder with disk
 * caching off and a rotation option, and wraps it in a DecryptImageRequest. The rotating overload
 * instead builds a plain request when no bytes are given. The result is installed as a new
 * controller, with the current controller passed in as the old one so Fresco can reuse it rather
 * than allocate a fresh one per call. Any exception during setup is printed and swallowed, so the
 * previous controller stays in place.
 */
package com.calverex.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.imagepipeline.okhttp3.DecryptImageRequest;

/**
 * 解密图片
 */
public class DecryptImageView extends SimpleDraweeView {

    public DecryptImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public DecryptImageView(Context context) {
        super(context);
    }

    public DecryptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecryptImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DecryptImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * @param path 图片地址
     * @param algorithm 算法
     * @param fullAlgorithm 完整算法
     * @param ivBytes 密钥
     *
     * @deprecated
     */
    @Deprecated
    public void setImageURI(String path,String algorithm,String fullAlgorithm,byte[] ivBytes){
        // Everything from parsing to setController sits in one try, so a failure at any step skips
        // setController and the view keeps showing its previous image.
        try {
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path));

            builder.setRotationOptions(RotationOptions.autoRotateAtRenderTime());
            // Disabling the disk cache keeps this image's fetched data out of Fresco's disk cache
            // and stops it being served from there.
            builder.disableDiskCache();
            // Both algorithm strings and the bytes are handed to DecryptImageRequest together with
            // the builder; how they are applied is decided inside that request type.
            DecryptImageRequest request = new DecryptImageRequest(builder,algorithm,fullAlgorithm,ivBytes);
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request).setOldController(getController()).build();
            setController(controller);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same pipeline as the deprecated overload but without algorithm names: it always auto-rotates
     * at render time and always wraps in DecryptImageRequest, even when ivBytes is null.
     */
    public void setImageURI(String path,byte[] ivBytes){
        try {
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path));

            builder.setRotationOptions(RotationOptions.autoRotateAtRenderTime());
            builder.disableDiskCache();
            DecryptImageRequest request = new DecryptImageRequest(builder, ivBytes);
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request).setOldController(getController()).build();
            setController(controller);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *
     * @param path 图片地址
     * @param ivBytes 密钥，为空时不解密
     * @param rotate 旋转角度 0 90 180 270
     */
    public void setImageURI(String path, byte[] ivBytes, int rotate){
        try {
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path));
            builder.disableDiskCache();
            // Only exactly 90, 180 or 270 force a rotation; 0 and any other value, for example 45
            // or -90, fall back to auto-rotation at render time.
            if(rotate == 90){
                builder.setRotationOptions(RotationOptions.forceRotation(RotationOptions.ROTATE_90));
            }else if(rotate == 180){
                builder.setRotationOptions(RotationOptions.forceRotation(RotationOptions.ROTATE_180));
            }else if(rotate == 270){
                builder.setRotationOptions(RotationOptions.forceRotation(RotationOptions.ROTATE_270));
            }else {
                builder.setRotationOptions(RotationOptions.autoRotateAtRenderTime());
            }
            ImageRequest request = null;
            // A null ivBytes yields a plain ImageRequest straight from the builder, while an empty
            // but non-null array still goes through DecryptImageRequest.
            if(ivBytes == null){
                request = builder.build();
            }else {
                request = new DecryptImageRequest(builder,ivBytes);
            }
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request).setOldController(getController()).build();
            setController(controller);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
