/*
 * An image view that shows a small icon over a circle background tinted with a chosen color. The
 * constructor reads the background color, which defaults to theme M1, and then either an explicit
 * drawable or an icon type code, which defaults to TICK. The setData overloads set icon and
 * background at runtime. Built-in and XML icons are tinted with the fixed m1_n1 resource color,
 * while setData with a drawable id tints with the N1 color derived from the given color.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.DrawableUtils;

public class IconView extends AppCompatImageView {
    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_XY);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconView);
        int iconTheme = ThingThemeViewHelper.getColor(typedArray, R.styleable.IconView_iv_theme_color, ThingTheme.INSTANCE.getM1());
        setThemeBackground(iconTheme);
        Drawable resDrawable = ThingThemeViewHelper.getDrawable(typedArray, R.styleable.IconView_iv_icon_res);
        // An explicit drawable attribute takes precedence, and the icon type attribute is read
        // only when it is absent.
        if (resDrawable != null) {
            setIconRes(resDrawable);
        } else {
            int iconType = typedArray.getInt(R.styleable.IconView_iv_icon_type, IconType.TICK.getCode());
            // An unknown code, for example 7, maps to null, and setIconType then returns without
            // setting any image.
            setIconType(IconType.valueByCode(iconType));
        }
        typedArray.recycle();
    }

    public void setData(IconType iconType, int color) {
        // The icon gets the fixed m1_n1 tint, not one derived from color, which only affects the
        // background.
        setIconType(iconType);
        setThemeBackground(color);
    }

    public void setData(int drawable, int color) {
        setImageDrawable(ContextCompat.getDrawable(getContext(), drawable));
        // The icon tint is derived from the given color, unlike the IconType overload.
        int n1 = ThingTheme.INSTANCE.CustomMRuleColor(color).getN1();
        setColorFilter(n1, PorterDuff.Mode.SRC_IN);
        setThemeBackground(color);
    }

    private void setIconRes(Drawable drawable) {
        setImageDrawable(drawable);
        setColorFilter(ContextCompat.getColor(getContext(), R.color.thing_theme_color_m1_n1), PorterDuff.Mode.SRC_IN);
    }

    private void setIconType(IconType iconType) {
        if (iconType == null) return;
        // TICK, and any type without its own case, falls back to the tick drawable.
        int iconRes = R.drawable.uispecs_icon_tick;
        switch (iconType) {
            case WARN:
                iconRes = R.drawable.uispecs_icon_warn;
                break;
            case ADD:
                iconRes = R.drawable.uispecs_icon_add;
                break;
            case MINUS:
                iconRes = R.drawable.uispecs_icon_minus;
                break;
            case CLOSE:
                iconRes = R.drawable.uispecs_icon_close;
                break;
            default:
                break;
        }
        setIconRes(ContextCompat.getDrawable(getContext(), iconRes));
    }

    private void setThemeBackground(int color) {
        // A fresh circle drawable is loaded and tinted on each call, and if it is missing the
        // background is cleared.
        Drawable drawable = ContextCompat.getDrawable(getContext(), com.calverex.smart.uispecs.R.drawable.uispecs_bg_circle);
        if (drawable != null) {
            drawable = DrawableUtils.tintDrawable(drawable, color);
        }
        setBackground(drawable);
    }

    public enum IconType {
        /**
         * 正确
         */
        TICK(0),
        /**
         * 警告
         */
        WARN(1),
        /**
         * 添加
         */
        ADD(2),
        /**
         * 减
         */
        MINUS(3),
        /**
         * 关闭
         */
        CLOSE(4);

        /**
         * This is the numeric value stored by the iv_icon_type XML attribute.
         */
        private int code;

        IconType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Codes 0 to 4 map to their types and any other value gives null, which callers must
         * handle.
         */
        public static IconType valueByCode(int code) {
            switch (code) {
                case 0:
                    return TICK;
                case 1:
                    return WARN;
                case 2:
                    return ADD;
                case 3:
                    return MINUS;
                case 4:
                    return CLOSE;
                default:
                    return null;
            }
        }
    }
}
