/*
 * A radio button that sizes its compound drawables to a fixed width and height and takes its text
 * style from a theme config named by a theme id. Construction reads the theme id and the drawable
 * size from XML attributes, creates the delegate, reloads any drawables already on the view and
 * reapplies them at that size. Later drawable changes go through setCompoundDrawables or
 * setDrawableSize, and both end in setDrawable. The theme config is applied once, just before the
 * first draw, by a pre-draw listener that calls the delegate and then removes itself.
 */
package com.calverex.smart.widget.tyradiobutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.api.IThingBaseConfig;

public class ThingRadioButton extends AppCompatRadioButton implements IThingBaseConfig {
    /**
     * Stays null until init runs, which is why setThingThemeId and the pre-draw listener both
     * check it.
     */
    ThingRadioButtonDelegate mDelegate;
    /**
     * The last drawables given for each side, kept so that setDrawable can bound them again
     * whenever the size changes.
     */
    Drawable drawableLeft = null;
    Drawable drawableTop = null;
    Drawable drawableRight = null;
    Drawable drawableBottom = null;

    /**
     * Drawable size in pixels; 0 in either one means setDrawable keeps the bounds the drawables
     * already have.
     */
    int imageWidth;
    int imageHeight;

    public ThingRadioButton(Context context) {
        super(context);
        init(null);
    }

    public ThingRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ThingRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The listener is registered before the delegate exists, but it only fires at pre-draw,
        // after init has finished.
        registerViewTreeObserver();
        // With the one-argument constructor attrs is null, so the theme id reads as null and both
        // sizes fall back to 0.
        TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.ThingRadioButton);
        String mThingThemeId = attr.getString(R.styleable.ThingRadioButton_thingThemeID);
        mDelegate = new ThingRadioButtonDelegate(this);
        // With no theme id here the delegate keeps a null id and loadConfig does nothing unless
        // setThingThemeId supplies one first.
        if (!TextUtils.isEmpty(mThingThemeId)) {
            mDelegate.setThemeId(mThingThemeId);
        }
        imageWidth = attr.getDimensionPixelSize(R.styleable.ThingRadioButton_drawableWidth,0);
        imageHeight = attr.getDimensionPixelSize(R.styleable.ThingRadioButton_drawableHeight,0);
        attr.recycle();
        // Field initializers run after the superclass constructor, so the four drawable fields are
        // null here even if drawables were already set; getDrawables reads them back from the view
        // so setDrawable can size them.
        getDrawables();
        setDrawable();
    }

    /**
     * Only stores the id; the config is read at the first pre-draw, so a call after the first draw
     * does not restyle the view.
     */
    public void setThingThemeId(String themeId) {
        if (mDelegate != null) {
            mDelegate.setThemeId(themeId);
        }
    }

    /**
     * Takes pixels; a zero or negative value in either dimension leaves the drawables at their
     * current bounds.
     */
    public void setDrawableSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        setDrawable();
    }

    private void getDrawables() {
        Drawable[] drawables = getCompoundDrawables();
        // getCompoundDrawables returns left, top, right, bottom in that order, and the switch maps
        // each index to its field.
        for (int i = 0; i < drawables.length; i++) {
            switch (i) {
                case 0:
                    drawableLeft = drawables[i];
                    break;
                case 1:
                    drawableTop = drawables[i];
                    break;
                case 2:
                    drawableRight = drawables[i];
                    break;
                case 3:
                    drawableBottom = drawables[i];
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Overridden so that drawables set from outside are recorded and given the configured size
     * before they reach the view.
     */
    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        drawableLeft = left;
        drawableTop = top;
        drawableRight = right;
        drawableBottom = bottom;
        setDrawable();
    }

    void setDrawable() {
        // Both sizes must be positive: width 24 with height 0 changes no bounds and only hands the
        // drawables on.
        if (imageWidth > 0 && imageHeight > 0) {
            if (drawableLeft != null) {
                drawableLeft.setBounds(0, 0, imageWidth, imageHeight);
            }
            if (drawableTop != null) {
                drawableTop.setBounds(0, 0, imageWidth, imageHeight);
            }
            if (drawableRight != null) {
                drawableRight.setBounds(0, 0, imageWidth, imageHeight);
            }
            if (drawableBottom != null) {
                drawableBottom.setBounds(0, 0, imageWidth, imageHeight);
            }
        }
        // Calls the superclass directly because calling the overridden setCompoundDrawables here
        // would recurse forever.
        super.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    private void registerViewTreeObserver() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mDelegate != null) {
                    mDelegate.loadConfig();
                }
                // Removing itself makes the config load run once; returning true lets the pending
                // draw go ahead.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    @Override
    public void setThemeId(String themeId) {
        setThingThemeId(themeId);
    }
}
