package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.widget.api.IThingBaseConfig;
import com.calverex.smart.widget.bean.ThingPickerDataBean;
import com.calverex.smart.widget.bean.ThingTextViewBean;

/**
 * The scroll wheel of the pickers (a platform NumberPicker inside): a value range, optional shown
 * names, a change listener that is handed this picker, a formatter and the theme's text colour.
 * It wraps the wheel rather than extending it, so its listener and formatter types stand alone
 * (Kotlin lambdas for them are not ambiguous).
 */
public class ThingPicker extends FrameLayout implements IThingBaseConfig {

    private final NumberPicker wheel;
    private String thingThemeID;
    private int showItemCount = 3;
    private OnValueChangeListener onValueChangeListener;

    public ThingPicker(Context context) {
        this(context, null);
    }

    public ThingPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThingPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (onValueChangeListener != null) {
                onValueChangeListener.onValueChange(ThingPicker.this, oldVal, newVal);
            }
        });
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
            showItemCount = array.getInteger(R.styleable.NumberPicker_showItemCount, 3);
            array.recycle();
            setThingThemeID(ThingThemeUtil.getThingThemeID(context, attrs));
        }
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public int getValue() {
        return wheel.getValue();
    }

    public void setValue(int value) {
        wheel.setValue(value);
    }

    public int getMinValue() {
        return wheel.getMinValue();
    }

    public void setMinValue(int minValue) {
        wheel.setMinValue(minValue);
    }

    public int getMaxValue() {
        return wheel.getMaxValue();
    }

    public void setMaxValue(int maxValue) {
        wheel.setMaxValue(maxValue);
    }

    public boolean getWrapSelectorWheel() {
        return wheel.getWrapSelectorWheel();
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        wheel.setWrapSelectorWheel(wrapSelectorWheel);
    }

    public String[] getDisplayedValues() {
        return wheel.getDisplayedValues();
    }

    public void setFormatter(Formatter formatter) {
        wheel.setFormatter(formatter == null ? null : formatter::format);
    }

    /** The rows the wheel is meant to show; the platform wheel draws three. */
    public void setShowItemCount(int count) {
        showItemCount = count;
    }

    public int getShowItemCount() {
        return showItemCount;
    }

    /** Shows or hides the lines above and below the selected row. */
    public void setSelectLine(boolean isShowLine) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setSelectionDividerHeight(isShowLine ? Math.max(1, ThingThemeUtil.dp2px(getContext(), 1)) : 0);
        }
    }

    /**
     * Displayed names must cover the range: the range is fitted to the names before they are set.
     */
    public void setDisplayedValues(String[] displayedValues) {
        if (displayedValues != null && displayedValues.length > 0
                && wheel.getMaxValue() - wheel.getMinValue() + 1 > displayedValues.length) {
            wheel.setDisplayedValues(null);
            wheel.setMaxValue(wheel.getMinValue() + displayedValues.length - 1);
        }
        wheel.setDisplayedValues(displayedValues);
    }

    /** Applies a controller's settings (ThingPickerController.build). */
    public void setData(ThingPickerDataBean bean) {
        if (bean == null) {
            return;
        }
        setThingThemeID(bean.thingThemeId);
        wheel.setDisplayedValues(null);
        if (bean.displayedValues != null && bean.displayedValues.length > 0) {
            wheel.setMinValue(0);
            wheel.setMaxValue(bean.displayedValues.length - 1);
            setDisplayedValues(bean.displayedValues);
        } else {
            wheel.setMinValue(bean.minValue);
            wheel.setMaxValue(bean.maxValue);
        }
        wheel.setValue(bean.value);
        if (bean.formatter != null) {
            setFormatter(bean.formatter);
        }
        wheel.setWrapSelectorWheel(bean.wrapSelectorWheel);
        setShowItemCount(bean.itemCount);
        setSelectLine(bean.isShowLine);
        setOnValueChangedListener(bean.onValueChangedListener);
    }

    public String getThingThemeID() {
        return thingThemeID;
    }

    public void setThingThemeID(String thingThemeID) {
        this.thingThemeID = thingThemeID;
        if (TextUtils.isEmpty(thingThemeID)) {
            return;
        }
        ThingTextViewBean config = (ThingTextViewBean) UiConfigLoader.getConfig(thingThemeID, ThingTextViewBean.class);
        if (config != null && config.getColor() != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(config.getColor());
        }
    }

    @Override
    public void setThemeId(String themeId) {
        setThingThemeID(themeId);
    }

    /** A wheel value changed; the picker is this ThingPicker. */
    public interface OnValueChangeListener {
        void onValueChange(ThingPicker picker, int oldVal, int newVal);
    }

    /** Turns a wheel value into the text shown for it. */
    public interface Formatter {
        String format(int value);
    }
}
