package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The number wheel of the setting screens (a platform NumberPicker inside): range, value, shown
 * names, formatter, wrap and a change listener that is handed this picker. It wraps the wheel
 * rather than extending it, so its listener and formatter types stand alone (Kotlin lambdas for
 * them are not ambiguous).
 */
public class NumberPicker extends FrameLayout {

    private final android.widget.NumberPicker wheel;
    private OnValueChangeListener onValueChangeListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wheel = new android.widget.NumberPicker(context);
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (onValueChangeListener != null) {
                onValueChangeListener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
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

    /** Shown names for the values from min to max (the range must not be wider than the names). */
    public void setDisplayedValues(String[] displayedValues) {
        wheel.setDisplayedValues(displayedValues);
    }

    public void setFormatter(Formatter formatter) {
        wheel.setFormatter(formatter == null ? null : formatter::format);
    }

    /** The wheel only scrolls: its value can't be typed in. */
    public void disableInput() {
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** A wheel value changed; the picker is this NumberPicker. */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    /** Turns a wheel value into the text shown for it. */
    public interface Formatter {
        String format(int value);
    }

    /** The wheel's input field, where a value can be typed. */
    public static class CustomEditText extends android.widget.EditText {
        public CustomEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
