/*
 * Extends the image-loading view with XML attributes and theme config for tint, shadow, scale
 * type, corner radius and border. All constructors but the hierarchy one read the attributes,
 * apply scale, corners and border at once, record the theme id and register a one-shot pre-draw
 * listener. At first pre-draw the theme config is applied, and the XML shadow is used only if the
 * theme set none, because a shadow needs an attached parent. Rounding setters read the current
 * RoundingParams, change one property and set them back, so earlier corner, border and circle
 * settings persist. Resource loads remember the id and tint so a theme can retint later.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.widget.api.IThingBaseConfig;
import com.calverex.smart.widget.bean.ImageViewConfigBean;
import com.calverex.smart.widget.util.TintDrawableUtil;

import lombok.Getter;

public class ThingSimpleDraweeView extends SimpleDraweeView implements IThingBaseConfig {

    /**
     * 染色
     */
    private int tintColor;

    /**
     * 阴影
     */
    private int shadowColor;

    /**
     * Pixel size used as the corner size of the shadow shape, not as a blur radius.
     */
    private int shadowRadius;

    /**
     * Vertical shadow offset in px; a shadow is drawn only when it is above 0 and the color is
     * non-zero.
     */
    private int shadowOffset;

    /**
     * Last resource id passed to setActualImageResource; a theme tint is applied only when it is
     * non-zero.
     */
    private int resourceId;

    /**
     * Set by setShadow when it builds a shadow; firstSet uses it to tell whether the theme
     * supplied one.
     */
    private boolean bShadowSeted = false;

    /**
     * Lombok generates the getter; the field is filled in init from the XML theme attribute or the
     * themeID constructor argument.
     */
    @Getter
    private String thingThemeID;

    /**
     * Runs firstSet just before the first frame, when the view normally has a parent, then
     * unregisters itself so it fires once; returning true lets that frame draw.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            firstSet();

            ViewTreeObserver observer = ThingSimpleDraweeView.this.getViewTreeObserver();
            if (observer != null) {
                observer.removeOnPreDrawListener(onPreDrawListener);
            }
            return true;
        }
    };

    public ThingSimpleDraweeView(Context context) {
        super(context);
        init(context, null, null);
    }

    public ThingSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, null);
    }

    public ThingSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ThingSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, null);
    }

    /**
     * This path skips init, so no attributes, theme or deferred shadow are applied.
     */
    public ThingSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public ThingSimpleDraweeView(Context context, String themeID) {
        super(context);
        init(context, null, themeID);
    }

    private void init(Context context, AttributeSet attrs, String themeID) {
        // With null attrs, as from the code-only constructors, every lookup below returns its
        // default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThingSimpleDraweeView);
        tintColor = typedArray.getColor(R.styleable.ThingSimpleDraweeView_tintColor, 0);
        shadowColor = typedArray.getColor(R.styleable.ThingSimpleDraweeView_shadowColor, 0);
        shadowRadius = typedArray.getDimensionPixelOffset(R.styleable.ThingSimpleDraweeView_shadowRadius, 0);
        shadowOffset = typedArray.getDimensionPixelOffset(R.styleable.ThingSimpleDraweeView_shadowOffset, 0);

        // Read as a dimension with default 2, which setScaleTypeByResize maps to FIT_CENTER;
        // unmapped values leave the scale type unchanged.
        int scaleTypeResize = typedArray.getDimensionPixelOffset(R.styleable.ThingSimpleDraweeView_scaleTypeThing, 2);
        int cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.ThingSimpleDraweeView_cornerRadius, 0);
        int borderWidth = typedArray.getDimensionPixelOffset(R.styleable.ThingSimpleDraweeView_borderWidth, 0);
        int borderColor = typedArray.getColor(R.styleable.ThingSimpleDraweeView_borderColor, 0);
        typedArray.recycle();

        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.addOnPreDrawListener(onPreDrawListener);
        }

        // An XML-declared theme takes precedence over the themeID argument; the id itself is only
        // applied later, in firstSet.
        if (attrs != null) {
            this.thingThemeID = ThingThemeUtil.getThingThemeID(context, attrs);
        } else if (!TextUtils.isEmpty(themeID)) {
            this.thingThemeID = themeID;
        }

        setScaleTypeByResize(scaleTypeResize);
        setCornerRadius(cornerRadius);
        // A border needs both a non-zero color and a positive width.
        if (borderColor != 0 && borderWidth > 0) {
            setBorder(borderColor, borderWidth);
        }
        // Only the setActualImageResource override writes resourceId, so a non-zero value here
        // came from a call made during the superclass constructor, before tintColor was read;
        // repeating the call applies the tint.
        if (resourceId != 0) {
            setActualImageResource(resourceId);
        }
    }

    /**
     * 首次绘制前应用主题配置，主题未设置阴影时使用属性中的阴影
     */
    private void firstSet() {
        // Reset so the check below sees only what the theme's setShadow did.
        bShadowSeted = false;

        setThingThemeID(thingThemeID);

        // The XML shadow is the fallback: with no theme, or a theme shadow with color 0 or offset
        // 0, the attribute values are used.
        if (!bShadowSeted) {
            setShadow(shadowColor, shadowRadius, shadowOffset);
        }
    }

    public void setThingThemeID(String thingThemeID) {

        // An empty or null id leaves the view as the XML attributes configured it.
        if (TextUtils.isEmpty(thingThemeID)) {
            return;
        }

        Context context = getContext();
        // A null config changes nothing.
        ImageViewConfigBean config = (ImageViewConfigBean) UiConfigLoader.getConfig(thingThemeID, ImageViewConfigBean.class);
        if (config != null) {
            // Each theme value applies only when set (non-zero or positive), so the theme overlays
            // the XML values rather than clearing them; resize is always passed, but codes outside
            // 0 to 3 are ignored.
            if (config.getBackgroundColor() != 0) {
                setBackgroundColor(config.getBackgroundColor());
            }

            int left = config.getLeftPadding(context);
            int top = config.getTopPadding(context);
            int right = config.getRightPadding(context);
            int bottom = config.getBottomPadding(context);
            // Padding is replaced only when at least one side is non-zero; for example 0, 8, 0, 0
            // sets top to 8 and the other sides to 0.
            if (left != 0 || top != 0 || right != 0 || bottom != 0) {
                setPadding(left, top, right, bottom);
            }

            setScaleTypeByResize(config.getResize());

            int cornerRadius = config.getCornerRadius(context);
            if (cornerRadius > 0) {
                setCornerRadius(cornerRadius);
            }

            int borderColor = config.getBorderColor();
            int borderWidth = config.getBorderWidth(context);
            if (borderColor != 0 && borderWidth > 0) {
                setBorder(borderColor, borderWidth);
            }

            // Runs after setBackgroundColor, so a shadow drawable, when built, replaces the theme
            // background color.
            setShadow(config.getShadowColor(), config.getShadowRadius(getContext()), config.getShadowOffset(getContext()));

            int color = config.getTintColor();
            // Tint needs a loaded resource to reapply; it is stored in tintColor, so later
            // resource loads keep it.
            if (color != 0 && resourceId != 0) {
                setActualImageResource(resourceId, color);
            }
        }
    }

    private void setScaleTypeByResize(int resize) {
        switch (resize) {
            case 0:
                setScaleType(ScalingUtils.ScaleType.CENTER);
                break;
            case 1:
                setScaleType(ScalingUtils.ScaleType.FIT_XY);
                break;
            case 2:
                setScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                break;
            case 3:
                setScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                break;
            default:
                break;
        }
    }

    /** The corner radius the rounding params hold (0 when none is set), so Kotlin callers can set it as a property. */
    public float getCornerRadius() {
        RoundingParams params = getHierarchy().getRoundingParams();
        float[] radii = params == null ? null : params.getCornersRadii();
        // Only the first entry of the radii array is reported, so per-corner radii from
        // setCornersRadii read back as the first corner's value.
        return radii == null ? 0f : radii[0];
    }

    public void setCornerRadius(float radius) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            // Reuses the existing params so border, circle and method settings survive; setting
            // them back on the hierarchy applies the change.
            RoundingParams params = getRoundingParams(hierarchy);
            params.setCornersRadius(radius);
            hierarchy.setRoundingParams(params);
        }
    }

    public void setRoundingMethod(RoundingParams.RoundingMethod method) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            RoundingParams params = getRoundingParams(hierarchy);
            params.setRoundingMethod(method);
            hierarchy.setRoundingParams(params);
        }
    }

    /**
     * Returns the hierarchy's current params, or a new default set when it has none.
     */
    private RoundingParams getRoundingParams(GenericDraweeHierarchy hierarchy) {
        RoundingParams params = null;
        if (hierarchy != null) {
            params = hierarchy.getRoundingParams();
        }
        if (params == null) {
            params = new RoundingParams();
        }

        return params;
    }

    public void setCornersRadii(float[] radii) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            RoundingParams params = getRoundingParams(hierarchy);
            params.setCornersRadii(radii);
            hierarchy.setRoundingParams(params);
        }
    }

    public void setCircle() {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            RoundingParams params = getRoundingParams(hierarchy);
            params.setRoundAsCircle(true);
            hierarchy.setRoundingParams(params);
        }
    }

    public void setBorder(int color, int width) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            RoundingParams params = getRoundingParams(hierarchy);
            params.setBorder(color, width);
            hierarchy.setRoundingParams(params);
        }
    }

    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            hierarchy.setActualImageScaleType(scaleType);
        }
    }

    public void setShadow(int shadowColor, int shadowRadius, int shadowOffset) {
        // Without a parent the call is dropped and bShadowSeted stays false; firstSet runs at
        // pre-draw, when the view is attached.
        ViewParent parent = getParent();
        if (parent == null) {
            return;
        }

        // Example: a set color with offset 0 draws no shadow; shadowRadius may be 0, giving square
        // corners.
        if (shadowColor != 0 && shadowOffset > 0) {
            bShadowSeted = true;
            ShapeAppearanceModel shapeAppearanceModel =
                    ShapeAppearanceModel.builder()
                            .setAllCorners(new RoundedCornerTreatment())
                            .setAllCornerSizes(shadowRadius)
                            .build();
            MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
            // Stroke style draws only the outline, so the shape casts a shadow without filling the
            // view's background.
            shapeDrawable.setPaintStyle(Paint.Style.STROKE);
            // Forces the drawable to paint its own shadow, which is what the shadow color and
            // vertical offset set below act on.
            shapeDrawable.setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS);
            shapeDrawable.initializeElevationOverlay(getContext());
            shapeDrawable.setElevation(50.0f);
            shapeDrawable.setShadowColor(shadowColor);
            shapeDrawable.setShadowVerticalOffset(shadowOffset);

            // The shadow is attached only under a ViewGroup parent, whose clipping is turned off
            // so the shadow drawn past the view's bounds stays visible.
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).setClipChildren(false);
                setBackground(shapeDrawable);
            }
        }
    }

    @Override
    public void setActualImageResource(@DrawableRes int resourceId) {
        setActualImageResource(resourceId, null);
    }

    @Override
    public void setActualImageResource(@DrawableRes int resourceId, @Nullable Object callerContext) {
        this.resourceId = resourceId;

        // SRC_IN keeps the image's alpha and paints every visible pixel in the tint color; a zero
        // tint adds no filter.
        if (this.tintColor != 0) {
            // 染色
            ColorFilter colorFilter = new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            // The catch covers a view without a hierarchy yet: a new hierarchy carrying the filter
            // is built and installed.
            try {
                getHierarchy().setActualImageColorFilter(colorFilter);
            } catch (NullPointerException e) {
                GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                        .setActualImageColorFilter(colorFilter)
                        .build();
                setHierarchy(hierarchy);
            }
        }
        // The resource is loaded as a URI through the image pipeline, after the filter is in
        // place.
        setImageURI(UriUtil.getUriForResourceId(resourceId), callerContext);
    }

    public void setActualImageResource(@DrawableRes int resourceId, int tintColor) {
        // Stored first so the overload below applies it and later loads and theme reapplies reuse
        // it.
        this.tintColor = tintColor;
        setActualImageResource(resourceId, null);
    }

    public void setActualImageResource(Drawable drawable) {
        setActualImageResource(drawable, this.tintColor);
    }

    public void setActualImageResource(Drawable drawable, int tintColor) {
        // Updates the shared tint even when the drawable is null, so later resource loads use it.
        this.tintColor = tintColor;
        if (drawable != null) {
            if (tintColor != 0) {
                // Tinting is done on the drawable itself rather than through the hierarchy color
                // filter used for resource ids.
                drawable = TintDrawableUtil.tintDrawable(drawable, tintColor);
            }
            GenericDraweeHierarchy hierarchy = getHierarchy();
            if (hierarchy != null) {
                getHierarchy().setImage(drawable, 100, true);
            }
        }
    }

    @Override
    public void setThemeId(String themeId) {
        // Interface entry point; behaves exactly as setThingThemeID.
        setThingThemeID(themeId);
    }
}
