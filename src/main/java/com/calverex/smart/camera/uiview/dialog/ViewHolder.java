/*
 * Wraps an inflated root view so dialog code can set text, checked state, number-picker range and
 * values, and listeners by view id. The setters look the view up with findViewById on every call,
 * while getView keeps found views in a SparseArray keyed by id. Each setter casts to the expected
 * widget type, so an id of another type throws ClassCastException.
 */
package com.calverex.smart.camera.uiview.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

public class ViewHolder {
    private View convertView;
    private SparseArray<View> views;

    public ViewHolder(View view) {
        this.convertView = view;
        this.views = new SparseArray<>();
    }

    public static ViewHolder create(View view) {
        return new ViewHolder(view);
    }


    public void setText(int viewId, String textValue) {
        TextView view = (TextView) convertView.findViewById(viewId);
        view.setText(textValue);
    }

    public void setChecked(int viewId, boolean aBoolean) {
        CompoundButton btn = (CompoundButton) convertView.findViewById(viewId);
        // Only this setter skips a missing view; the others throw NullPointerException when the id
        // isn't found.
        if (null != btn) {
            btn.setChecked(aBoolean);
        }
    }

    //设置当前值
    public void setNumberPickerCurValue(int viewId, int currentValue) {
        NumberPicker view = (NumberPicker) convertView.findViewById(viewId);
        view.setValue(currentValue);
    }

    //起始值
    public void setNumberPickStartAndEndValue(int viewId, int startValue, int endValue) {
        NumberPicker view = (NumberPicker) convertView.findViewById(viewId);
        view.setMinValue(startValue);
        view.setMaxValue(endValue);
    }

    //展示数据
    public void setNumberPickDisplay(int viewId, String[] displayData) {
        // Blocking descendant focus keeps the picker's text field from taking focus, so values
        // can't be typed. The array needs at least max−min+1 entries for the current range, so set
        // the range first.
        NumberPicker view = (NumberPicker) convertView.findViewById(viewId);
        view.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        view.setDisplayedValues(displayData);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = convertView.findViewById(viewId);
        view.setOnClickListener(listener);
    }


    public void setOncheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        RadioButton view = (RadioButton) convertView.findViewById(viewId);
        view.setOnCheckedChangeListener(listener);
    }


    public void setOnValueChangeListener(int viewId, NumberPicker.OnValueChangeListener onValueChangeListener) {
        NumberPicker view = (NumberPicker) convertView.findViewById(viewId);
        view.setOnValueChangedListener(onValueChangeListener);
    }


    public View getConvertView() {
        return convertView;
    }


    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A null lookup is stored too, but get returns null for it again, so a missing id is
        // searched on each call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }


}
