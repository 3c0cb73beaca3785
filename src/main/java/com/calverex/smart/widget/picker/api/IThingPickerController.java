/*
 * Declares a builder for ThingPicker settings: each setter returns the controller for chaining,
 * then build applies the settings to an existing picker and buildView creates one from a context.
 */
package com.calverex.smart.widget.picker.api;

import android.content.Context;

import com.calverex.smart.widget.ThingPicker;

/**
 * Collects a ThingPicker's settings, then applies them to a picker or builds a new one.
 */
public interface IThingPickerController {
    IThingPickerController setThemeId(String thingThemeId);

    IThingPickerController setListener(ThingPicker.OnValueChangeListener listener);

    IThingPickerController setWrapSelectorWheel(boolean wrapSelectorWheel);

    /**
     * Sets the range from min to max together with the selected value in one call.
     */
    IThingPickerController setValue(int min, int max, int value);

    IThingPickerController setFormatter(ThingPicker.Formatter formatter);

    IThingPickerController setShowItemCount(int count);

    IThingPickerController setDisplayedData(String[] array);

    IThingPickerController setDisplayedData(String[] array, String[] iconArrays);

    IThingPickerController setDisplayedData(String[] array, int[] resIds);

    IThingPickerController setSelectLine(boolean isShowLine);

    void build(ThingPicker picker);

    ThingPicker buildView(Context context);
}
