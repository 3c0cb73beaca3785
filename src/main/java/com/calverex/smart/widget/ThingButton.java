/*
 * A button that hands shape styling (corner radius, border, fill) to a TextViewProxy and shows one
 * optional compound icon at the start, top, end or bottom. The icon's drawable bounds are shifted
 * so that the icon and the text sit centered together, not pinned to the edge. The offsets are
 * recomputed after each measure and text change, and they are reapplied only when they change.
 * When built from XML, the theme ID and icon come from attributes, and the theme can override the
 * image position. The theme is applied again once on the first pre-draw, when measured sizes
 * exist.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.widget.base.TextViewProxy;
import com.calverex.smart.widget.bean.ThingButtonUIBean;

public class ThingButton extends AppCompatButton implements IThingButtonConfig {

    private TextViewProxy mProxy;
    private String themeId;

    //Icon status, default in front
    public static final int ICON_GRAVITY_START = 0;
    public static final int ICON_GRAVITY_TOP = 1;
    public static final int ICON_GRAVITY_END = 2;
    public static final int ICON_GRAVITY_BOTTOM = 3;


    /**
     * This is the single icon; updateIcon replaces it with a wrapped, mutated copy.
     */
    private Drawable icon;

    /**
     * These are pixel offsets applied to the icon's bounds. Only one of them is nonzero, depending
     * on the position's axis.
     */
    private int iconLeft;
    private int iconTop;

    private int imagePosition;

    @Override
    public void setCornerRadiusInPx(float cornerRadiusInPx) {
        mProxy.setCornerRadiusInPx(cornerRadiusInPx);
    }

    @Override
    public void setBorderWidthInPx(float borderWidthInPx) {
        mProxy.setBorderWidthInPx(borderWidthInPx);
    }

    @Override
    public void setBorderColor(int borderColor) {
        mProxy.setBorderColor(borderColor);
    }

    @Override
    public void setBorderColor(ColorStateList borderColor) {
        mProxy.setBorderColor(borderColor);
    }

    @Override
    public void setFillColor(int fillColor) {
        mProxy.setFillColor(fillColor);
    }

    @Override
    public void setFillColor(ColorStateList fillColor) {
        mProxy.setFillColor(fillColor);
    }

    public ThingButton(Context context) {
        super(context);
        init(null);
    }

    public ThingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ThingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mProxy = new TextViewProxy(this, attrs);

        // Programmatic construction only sets up the proxy. It reads no theme and no icon, and it
        // registers no pre-draw pass.
        if (attrs == null) {
            return ;
        }
        // Get the theme ID of the specified control
        themeId = ThingThemeUtil.getThingThemeID(getContext(), attrs);

        configAttr(attrs);
        // The theme's image position overrides the attribute value; the bean's getImagePosition
        // receives the value read from the attributes.
        configImagePositionByTheme();
        //Set up theme properties
        mProxy.setThemeId(themeId);

        // At this point the offsets are still zero, so the icon is installed at its natural place
        // until layout exists.
        configImagePosition();
        registerOnPreDrawOnce();
    }

    private void configImagePositionByTheme() {
        ThingButtonUIBean configBean = UiConfigLoader.getConfig(themeId, ThingButtonUIBean.class);
        if (configBean != null) {
            imagePosition = configBean.getImagePosition(imagePosition);
        }
    }

    private void registerOnPreDrawOnce() {
        // Listen when the View is about to be drawn, set the properties, and then remove the monitor
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // By pre-draw the view has been measured and laid out, so this second theme pass
                // can compute real icon offsets.
                setThemeId(themeId);
                // remove the listener immediately and only work once
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    private void configAttr(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ThingButton);

        //Get icon, icon location
        icon = a.getDrawable(R.styleable.ThingButton_imageIcon);
        imagePosition = a.getInt(R.styleable.ThingButton_imagePosition, ICON_GRAVITY_START);

        a.recycle();
    }

    @Override
    public void setThemeId(String themeId) {
        this.themeId = themeId;
        //Theme configuration
        mProxy.setThemeId(themeId);
        configImagePositionByTheme();
        //Recompute the icon offsets before re-applying the icon drawable
        updateIconPosition();
        configImagePosition();
    }

    private void configImagePosition() {
        if(icon==null){
            return;
        }
        updateIcon(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Offsets depend on the measured width and height, so they are recomputed after each
        // measure.
        updateIconPosition();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateIconPosition();
    }

    private void updateIconPosition() {
        // Without a Layout there is no text height or ellipsized width to measure against.
        if(icon==null || getLayout()==null){
            return;
        }

        Paint textPaint = getPaint();
        String text = getText().toString();
        if (getTransformationMethod() != null) {
            // A transformation such as all caps can change the drawn width, so the transformed
            // text is measured.
            text = getTransformationMethod().getTransformation(text, this).toString();
        }

        // Get the width of the text
        int textWidth = Math.min((int) (textPaint.measureText(text)), getLayout().getEllipsizedWidth());
        int textHeight = getLayout().getHeight();
        // Get icon image dimensions
        int localIconSize = icon.getIntrinsicWidth();
        int localIconHeight = icon.getIntrinsicHeight();

        //Offsets that center the icon together with the text
        int newIconLeft = (getMeasuredWidth() - textWidth - ViewCompat.getPaddingEnd(this) -
                localIconSize - getCompoundDrawablePadding() - ViewCompat.getPaddingStart(this)) / 2;
        int newIconTop = (getMeasuredHeight() - textHeight - getPaddingTop() -
                localIconHeight - getCompoundDrawablePadding() - getPaddingBottom()) / 2;

        boolean isRTL = isLayoutRTL();

        // The offset points toward the center. It stays positive for START in LTR and END in RTL,
        // and it is negated for END in LTR and START in RTL.
        if (isRTL != (imagePosition == ICON_GRAVITY_END)) {
            newIconLeft = -newIconLeft;
        }

        if (imagePosition == ICON_GRAVITY_BOTTOM) {
            // A bottom icon must move upward, toward the text.
            newIconTop = -newIconTop;
        }

        //Only the offset on the current position's axis applies; the other one is zero
        if (imagePosition == ICON_GRAVITY_TOP || imagePosition == ICON_GRAVITY_BOTTOM) {
            newIconLeft = 0;
        } else {
            newIconTop = 0;
        }

        //Only update the icon when an offset changed
        if (iconLeft != newIconLeft || iconTop != newIconTop) {
            iconLeft = newIconLeft;
            iconTop = newIconTop;
            // Passing false changes only the bounds and does not reinstall the compound drawables.
            updateIcon(false);
        }

    }

    private void updateIcon(boolean resetIconDrawablePosition) {
        if (icon != null) {
            // mutate keeps the bounds changes from reaching other users of the same drawable
            // resource.
            icon = DrawableCompat.wrap(icon).mutate();
            int width = icon.getIntrinsicWidth();
            int height = icon.getIntrinsicHeight();
            icon.setBounds(iconLeft, iconTop,
                    iconLeft + width, iconTop + height);
            setGravity(Gravity.CENTER);
        }
        //Control whether to reset icon location
        if (resetIconDrawablePosition) {
            resetIconDrawable();
        }
    }

    private void resetIconDrawable() {
        // For a position of 0 to 3, exactly one slot receives the icon; any other value leaves all
        // four slots empty. The relative setter makes start and end follow the layout direction.
        Drawable startIcon = (ICON_GRAVITY_START == imagePosition) ? icon : null;
        Drawable topIcon = (ICON_GRAVITY_TOP == imagePosition) ? icon : null;
        Drawable endIcon = (ICON_GRAVITY_END == imagePosition) ? icon : null;
        Drawable bottomIcon = (ICON_GRAVITY_BOTTOM == imagePosition) ? icon : null;
        TextViewCompat.setCompoundDrawablesRelative(this,
                startIcon, topIcon, endIcon, bottomIcon);
    }

    private boolean isLayoutRTL() {
        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }


    @Override
    public void setImagePosition(int imagePosition) {
        // Setting the current value again does nothing, so the icon is not reinstalled.
        boolean equals=this.imagePosition == imagePosition;
        if(!equals){
            this.imagePosition = imagePosition;
            updateIconPosition();
            configImagePosition();
        }
    }
}
