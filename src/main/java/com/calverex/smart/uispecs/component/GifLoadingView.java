/*
 * A Fresco drawee that plays a bundled animated drawable as a loading indicator, tinted with the
 * theme's M1 color. Each constructor sets the target size before init, because init's listener
 * reads mWidth and mHeight. The size is 30dp by default, or comes from XML attributes in the
 * AttributeSet constructor. Once the final image is set, the listener forces the view's layout
 * params to that size.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.DisplayUtil;

public class GifLoadingView extends SimpleDraweeView {

    private static final int LENGTH_DEFAULT = 30;
    private int mWidth;
    private int mHeight;

    public GifLoadingView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        mWidth = mHeight = DisplayUtil.dp2px(context, LENGTH_DEFAULT);
        init();
    }

    public GifLoadingView(Context context) {
        super(context);
        mWidth = mHeight = DisplayUtil.dp2px(context, LENGTH_DEFAULT);
        init();
    }

    public GifLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int lengthDefault = DisplayUtil.dp2px(context, LENGTH_DEFAULT);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GifLoadingView);
        // An attribute that is absent falls back to the 30dp default, and the TypedArray is
        // recycled only after both values are read.
        mWidth = typedArray.getDimensionPixelOffset(R.styleable.GifLoadingView_gif_loading_view_width, lengthDefault);
        mHeight = typedArray.getDimensionPixelOffset(R.styleable.GifLoadingView_gif_loading_view_height, lengthDefault);
        typedArray.recycle();
        init();
    }

    private void init() {
        ControllerListener mControllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                // The view's size is overwritten only once the animation arrives, so until then it
                // keeps whatever size its layout gave it.
                layoutParams.width = mWidth;
                layoutParams.height = mHeight;
                setLayoutParams(layoutParams);
            }
        };
        int colorM1 = ThingTheme.INSTANCE.getM1();
        // SRC_IN keeps the drawable's alpha but replaces all of its colors with M1.
        setColorFilter(colorM1, PorterDuff.Mode.SRC_IN);
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://" + getContext().getPackageName() + "/" + R.drawable.uispecs_homepage_anim_upgrade))
                .setAutoPlayAnimations(true);
        DraweeController build = controllerBuilder
                .setControllerListener(mControllerListener)
                .build();
        this.setController(build);
    }
}
