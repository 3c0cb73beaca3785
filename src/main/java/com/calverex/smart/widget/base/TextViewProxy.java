/*
 * Applies XML attributes and theme configuration to a wrapped TextView, mainly its rounded,
 * bordered background. The constructor reads corner radius, border width, border color and the
 * current background tint. setThemeId loads the enabled and disabled ThingTextViewBean entries and
 * runs configUi, which merges theme values over the stored ones, then sets background, padding,
 * text color and text styling in that order. The public setters change one stored value and
 * rebuild only the background. The fields hold the current resolved values that each rebuild
 * reads.
 */
package com.calverex.smart.widget.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.widget.ThingButton;
import com.calverex.smart.widget.api.IThingLabelConfig;
import com.calverex.smart.widget.bean.ThingTextViewBean;
import com.calverex.smart.widget.utils.StateListCreator;

public class TextViewProxy implements IThingLabelConfig {

    /**
     * Sentinel for "no radius given", used both for the XML attribute and for the theme lookup.
     */
    private static final int DEFAULT_NONE_CORNER = -1;
    private final TextView realTv;
    private final Context context;
    /**
     * Effective radius in px; it stays 0 until configUi or setCornerRadiusInPx sets it, and the
     * constructor builds no background.
     */
    private float cornerRadius;

    //用于记录attr 中的圆角
    private float cornerRadiusByAttr = DEFAULT_NONE_CORNER;
    private float borderWidth;
    private ColorStateList borderColorStateList;
    private ColorStateList backgroudColorStateList;
    private String themeId;
    private ThingTextViewBean uiConfigBean;
    private ThingTextViewBean disableUiConfigBean;


    public TextViewProxy(final TextView tv_proxy, AttributeSet attributeSet) {
        this.realTv = tv_proxy;
        context = tv_proxy.getContext();
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ThingTextView);

        cornerRadiusByAttr = typedArray.getDimension(R.styleable.ThingTextView_cornerRadius, DEFAULT_NONE_CORNER);
        borderWidth = typedArray.getDimension(R.styleable.ThingTextView_borderWidth, 0f);
        borderColorStateList = typedArray.getColorStateList(R.styleable.ThingTextView_borderColor);
        // Keeps any tint already on the view so later theme merges can fall back to it.
        ColorStateList sColorStateList = ViewCompat.getBackgroundTintList(tv_proxy);

        // Buttons fall back to the default button background color when no tint is set
        if (isButton()) {
            backgroudColorStateList = sColorStateList == null ? ColorStateList.valueOf(ContextCompat.getColor(context, R.color.thing_base_ui_button_default_bgcolor)) :
                    ViewCompat.getBackgroundTintList(tv_proxy);
        } else {
            backgroudColorStateList = sColorStateList;
        }


        // The styled attributes must be recycled once every value has been read.
        typedArray.recycle();
    }

    public String getThemeId() {
        return themeId;
    }

    @Override
    public void setThemeId(String themeId) {
        this.themeId = themeId;
        configUi();
    }

    private boolean isButton(){
        return realTv instanceof ThingButton;
    }

    private void configUi() {

        // A null or empty theme id clears both beans, so later steps fall back to attribute and
        // setter values.
        boolean notConfigTheme = TextUtils.isEmpty(themeId);
        uiConfigBean = notConfigTheme ? null : UiConfigLoader.getConfig(themeId, ThingTextViewBean.class);
        disableUiConfigBean =  !notConfigTheme ?UiConfigLoader.getDisableConfig(themeId, ThingTextViewBean.class) : null;

        configBorderValueByTheme();
        configBackground();
        configPadding();
        configTextColor();
        configTextSize();
    }

    /**
     * 更换主题优先使用主题设置的参数
     */
    private void configBorderValueByTheme() {
        // A button's default radius is just above zero, so the `0f < cornerRadius` check in
        // configBackground passes and a button always gets the shape drawable.
        float defaultRadius = isButton() ? 0.01f : cornerRadius;

        // A theme border width replaces the current one only when it is non-zero.
        borderWidth = uiConfigBean == null || 0 == uiConfigBean.getBorderWidth(context) ? borderWidth : uiConfigBean.getBorderWidth(context);

        // Precedence: theme radius if present, else the XML radius, else the default. For example,
        // with no theme radius and no attribute, a button resolves to 0.01f and a plain view keeps
        // its previous cornerRadius.
        cornerRadius = null != uiConfigBean && DEFAULT_NONE_CORNER != uiConfigBean.getCornerRadius(context, DEFAULT_NONE_CORNER) ?
                uiConfigBean.getCornerRadius(context, (int) (defaultRadius)) : DEFAULT_NONE_CORNER == cornerRadiusByAttr ? defaultRadius : cornerRadiusByAttr;

        int borderColor = uiConfigBean == null ? 0 : uiConfigBean.getBorderBGColor();
        // Enabled and disabled theme colors are combined into one state list; when the creator
        // returns null the previous border colors stay.
        ColorStateList borderColorFromTheme = StateListCreator.createColorState(borderColor,
                disableUiConfigBean == null ? 0 : disableUiConfigBean.getBorderBGColor());
        this.borderColorStateList = borderColorFromTheme == null ? borderColorStateList : borderColorFromTheme;

        int bgFromTheme = uiConfigBean == null ? 0 : uiConfigBean.getBackgroundColor();
        int bgDisableFromTheme = disableUiConfigBean == null ? 0 : disableUiConfigBean.getBackgroundColor();
        ColorStateList bgColorStateFromTheme = StateListCreator.createColorState(bgFromTheme, bgDisableFromTheme);
        this.backgroudColorStateList = bgColorStateFromTheme == null ? backgroudColorStateList : bgColorStateFromTheme;
    }

    private void configBackground() {
        MaterialShapeDrawable msd;

        // An existing shape drawable is reused, so repeated calls update it in place.
        if (realTv.getBackground() instanceof MaterialShapeDrawable) {
            msd = (MaterialShapeDrawable) realTv.getBackground();
        } else {
            msd = new MaterialShapeDrawable();
        }
        boolean overrideBackgroud = false;

        // With no border and no radius the view's background is left untouched, so a fill color
        // alone changes nothing.
        if (0f < borderWidth || 0f < cornerRadius) {
            ShapeAppearanceModel sap = ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, cornerRadius)
                    .build();
            msd.setShapeAppearanceModel(sap);
            msd.setStrokeWidth(borderWidth);
            msd.setStrokeColor(borderColorStateList);
            if (null != backgroudColorStateList) {
                // The fill is applied as the view's background tint, not as the drawable's fill
                // color.
                ViewCompat.setBackgroundTintList(realTv, backgroudColorStateList);
            }
            overrideBackgroud = true;
        }
        if (overrideBackgroud) {
            realTv.setBackground(msd);
        }

    }
    private void configPadding() {

        // The padding is left as it is unless the theme sets at least one side; once it does,
        // unset sides become 0.
        if (uiConfigBean == null || !uiConfigBean.hasPaddingConfig()) {
            return;
        }
        realTv.setPadding(uiConfigBean.getLeftPadding(context), uiConfigBean.getTopPadding(context),
                uiConfigBean.getRightPadding(context), uiConfigBean.getBottomPadding(context));
    }

    private void configTextColor() {

        // 0 means the theme gives no text color.
        int i = uiConfigBean == null ? 0 : uiConfigBean.getColor();
        ColorStateList textColor = StateListCreator.createColorState(i,
                disableUiConfigBean != null ? disableUiConfigBean.getColor() : 0);
        if (null != textColor) {
            realTv.setTextColor(textColor);
        }

    }

    @SuppressLint("RestrictedApi")
    private void configTextSize() {
        ThingTextViewBean textViewBean = uiConfigBean;
        if (textViewBean == null) {
            return;
        }

        // The font size is applied in dp units.
        if (textViewBean.getTextSize(context) > 0) {
            realTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textViewBean.getTextSize(context));
        }
        // With no font in the theme the style becomes Typeface.NORMAL on the current typeface.
        realTv.setTypeface(realTv.getTypeface(),textViewBean.getTypeStype());

        int lineSpace = textViewBean.getLineSpace(context);
        if (lineSpace > 0) {
            // Extra spacing in px is added between lines with a multiplier of 1.
            realTv.setLineSpacing(lineSpace, 1.0f);
        }

        // The current gravity is kept unless the theme's alignment is 0, 1 or 2.
        realTv.setGravity(textViewBean.gravity(realTv.getGravity()));

        int textOverFlow = textViewBean.getTextOverflow();

        // Any value other than 0 or 1, such as the bean's -1 default, leaves ellipsizing
        // unchanged.
        if (textOverFlow == 0) {
            realTv.setEllipsize(TextUtils.TruncateAt.END);
        } else if(1 == textOverFlow){
            realTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }


        // The bean defaults to 1, so a themed view is single-line unless the theme sets otherwise;
        // 0 leaves max lines unchanged.
        int maxLines = textViewBean.getNumberOfLines();

        if (maxLines != 0) {
            realTv.setMaxLines(maxLines);
        }

    }

    @Override
    public void setCornerRadiusInPx(@Dimension final float cornerRadius) {
        // An equal value skips the background rebuild; the comparison is exact float equality.
        boolean inval = this.cornerRadius == cornerRadius;
        if (!inval) {
            this.cornerRadius = cornerRadius;
            configBackground();
        }
    }

    @Override
    public void setBorderWidthInPx(@Dimension final float borderWidth) {
        boolean inval = this.borderWidth == borderWidth;
        if (!inval) {
            this.borderWidth = borderWidth;
            configBackground();
        }
    }

    @Override
    public void setBorderColor(@ColorInt int borderColor) {
        // A single color becomes a state list that uses it in every state.
        setBorderColor(ColorStateList.valueOf(borderColor));
    }

    @Override
    public void setBorderColor(ColorStateList borderColor) {
        borderColorStateList = borderColor;
        configBackground();
    }

    @Override
    public void setFillColor(@ColorInt int fillColor) {
        setFillColor(ColorStateList.valueOf(fillColor));
    }

    @Override
    public void setFillColor(@Nullable ColorStateList fillColor) {
        backgroudColorStateList = fillColor;
        configBackground();
    }


}
