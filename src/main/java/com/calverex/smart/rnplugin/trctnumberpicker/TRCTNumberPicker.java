/*
 * A React Native view manager that wraps a NumberPicker driven by a single "values" map prop.
 * setValues copies the "displayedValues" strings into the picker, sets its maximum index, and
 * applies the optional "value" and "wrapSelectorWheel" keys. It then installs a listener that
 * reports each new index back to JavaScript as a "topChange" event. onChange needs the context
 * that createViewInstance stores.
 */
package com.calverex.smart.rnplugin.trctnumberpicker;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.smart.uispecs.component.NumberPicker;

public class TRCTNumberPicker extends SimpleViewManager<NumberPicker> implements ITRCTNumberPickerSpec<NumberPicker> {
    private static final String TAG = "TRCTNumberPicker";
    private static final String TAG_DISPLAYED_VALUES = "displayedValues";
    private static final String TAG_VALUE = "value";
    private static final String TAG_WRAP_SELECTOR_WHEEL = "wrapSelectorWheel";
    /**
     * Stored by createViewInstance and read by onChange to reach the event emitter.
     */
    private ReactContext mReactContext;

    @Override
    @ReactProp(name = "values")
    public void setValues(NumberPicker view, ReadableMap values) {
        // The whole update depends on "displayedValues". Without it, or with an empty or null
        // array, the picker and its listener are left unchanged, even if "value" is present.
        if (values.hasKey(TAG_DISPLAYED_VALUES)) {
            ReadableArray valueArray = values.getArray(TAG_DISPLAYED_VALUES);
            final int count = valueArray != null ? valueArray.size() : 0;
            if (count > 0) {
                String[] displayedValues = new String[count];
                for (int i = 0; i < count; i++) {
                    displayedValues[i] = valueArray.getString(i);
                }
                view.setDisplayedValues(displayedValues);
                // The maximum index is the list size minus one. For example, three labels give a
                // maximum of 2, so the reported indices run 0 to 2.
                view.setMaxValue(count - 1);
                if (values.hasKey(TAG_VALUE)) {
                    // The value is applied after the labels and maximum are in place, so it is
                    // read against this list's range.
                    view.setValue(values.getInt(TAG_VALUE));
                }
                if (values.hasKey(TAG_WRAP_SELECTOR_WHEEL)) {
                    view.setWrapSelectorWheel(values.getBoolean(TAG_WRAP_SELECTOR_WHEEL));
                }
                // The listener is replaced on every prop update. The event carries the new index
                // only, under "newIndex", not the label text.
                view.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        final WritableMap map = Arguments.createMap();
                        map.putInt("newIndex", newVal);
                        onChange(picker, map);
                    }
                });
            }

        }

    }

    @Override
    public void onChange(View view, WritableMap param) {
        // No event is sent until a view has been created or when the picker is missing.
        if (getReactApplicationContext() == null || view == null) {
            return;
        }
        getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topChange", param);
    }

    @Override
    public String getName() {
        // The module name JavaScript uses, which differs from the class name.
        return "TYRCTNumberPicker";
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected NumberPicker createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        return new NumberPicker(reactContext);
    }
}
