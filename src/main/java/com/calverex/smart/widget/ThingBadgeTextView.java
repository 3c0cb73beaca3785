/*
 * Styles a badge's text view every time its text is set. Non-empty text gets a fixed-height,
 * wrap-width pill with horizontal padding, and long numeric text collapses to "99+" unless full
 * display is on. Empty text turns the view into a square dot. The background is a
 * MaterialShapeDrawable rebuilt from the stored border, corner radius and fill color whenever any
 * of them changes, and setBackgroundColor is redirected into that path.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.util.BadgeUtil;

/**
 * Extend the Badge display text control and adjust its style according to the text length.
 */
class ThingBadgeTextView extends AppCompatTextView {


    /**
     * Border, radius and fill are kept here so that each background rebuild can reapply all of
     * them together, not only the one that just changed.
     */
    int borderWidth;
    int borderColor;
    int cornerRadius;
    int backGroundColor;
    private boolean isFullDisplay = false;

    public ThingBadgeTextView(Context context) {
        this(context, null);
    }

    public ThingBadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThingBadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        // This goes through the overridden setBackgroundColor, so it builds a
        // MaterialShapeDrawable with a fill but no corners yet; the setCornerRadius call below
        // adds the rounding.
        setBackgroundColor(getResources().getColor(R.color.thing_base_ui_badge_bgcolor_default));
        setTextColor(Color.parseColor("#FFFFFF"));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.thing_base_ui_tybadge_default_text_size));
        setCornerRadius(100);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Each text update passes through setStyleByText first, so the size and padding always
        // follow the newest text.
        super.setText(setStyleByText(text), type);
    }

    private CharSequence setStyleByText(CharSequence text) {

        String data;
        if (text == null) {
            data = "";
        } else {
            data = text.toString();
        }

        // Layout params can be null before the view has a parent; plain ViewGroup params are
        // created then.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (data.length() > 0) {
            //Numbers with more than two digits are displayed as 99+
            if (data.length() > 2 && !TextUtils.equals(data, "99+") && BadgeUtil.isNumeric(data) && !isFullDisplay) {
                text = "99+";
            }

            int padding = getResources().getDimensionPixelOffset(R.dimen.thing_base_ui_tybadge_default_padding);
            setPadding(padding, 0, padding, 0);

            int height = getResources().getDimensionPixelOffset(R.dimen.thing_base_ui_tybadge_default_height);

            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = height;
            }
        } else {
            // Empty or null text gives a size-by-size dot instead of a pill.
            int size = getResources().getDimensionPixelOffset(R.dimen.thing_base_ui_tybadge_default_size);
            setMinWidth(size);
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(size, size);
            } else {
                layoutParams.width = size;
                layoutParams.height = size;
            }
        }

        setLayoutParams(layoutParams);
        return text;
    }


    /**
     * Set full text display
     */
    public void setFullDisplay(boolean isFullDisplay) {
        // The flag is read only in setStyleByText, so it takes effect on the next setText and not
        // on the text already shown.
        this.isFullDisplay = isFullDisplay;
    }


    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateBackGround();
    }

    public void setBorder(int borderColor, int borderWidth) {
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        invalidateBackGround();
    }

    /**
     * Any existing MaterialShapeDrawable is reused. A zero width, radius or color skips its setter
     * and leaves whatever the reused drawable already had.
     */
    private void invalidateBackGround() {
        MaterialShapeDrawable msd;
        if (getBackground() instanceof MaterialShapeDrawable) {
            msd = (MaterialShapeDrawable) getBackground();
        } else {
            msd = new MaterialShapeDrawable();
        }
        if (borderWidth > 0) {
            msd.setStroke(borderWidth, borderColor);
        }

        if (cornerRadius > 0) {
            ShapeAppearanceModel sap = ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, cornerRadius).build();
            msd.setShapeAppearanceModel(sap);
        }
        if (backGroundColor != 0) {
            // A color of 0 counts as unset here, so fully transparent black can't be applied as
            // the fill.
            msd.setFillColor(ColorStateList.valueOf(backGroundColor));
        }
        setBackground(msd);
    }


    @Override
    public void setBackgroundColor(int color) {
        backGroundColor = color;
        invalidateBackGround();
    }


}
