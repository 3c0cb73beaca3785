package com.calverex.smart.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.widget.bean.ImageViewConfigBean;

/**
 * An image view that can tint the image it is given; a tint colour of 0 leaves the image as it is.
 */
public class ThingImageView extends AppCompatImageView {

    public ThingImageView(Context context) {
        super(context);
    }

    public ThingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageDrawable(Drawable drawable, @ColorInt int tintColor) {
        if (drawable == null || tintColor == 0) {
            setImageDrawable(drawable);
            return;
        }
        // Tinting a mutated wrapper keeps the shared drawable of the resource untouched.
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, tintColor);
        setImageDrawable(wrapped);
    }

    public void setImageResource(@DrawableRes int resId, @ColorInt int tintColor) {
        setImageDrawable(ContextCompat.getDrawable(getContext(), resId), tintColor);
    }

    /** Rounds the view's corners by the given radius in dp (0 square). */
    public void setCornerRadius(float radiusDp) {
        final float radius = radiusDp * getResources().getDisplayMetrics().density;
        setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(android.view.View view, android.graphics.Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
    }

    /** The theme's background and tint for this image; an unknown id changes nothing. */
    public void setThingThemeID(String thingThemeID) {
        ImageViewConfigBean config = UiConfigLoader.getConfig(thingThemeID, ImageViewConfigBean.class);
        if (config == null) {
            return;
        }
        if (config.getBackgroundColor() != 0) {
            setBackgroundColor(config.getBackgroundColor());
        }
        if (config.getTintColor() != 0) {
            setColorFilter(config.getTintColor());
        }
    }
}
