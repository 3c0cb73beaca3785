/*
 * Base class for configuration change listeners; a subclass implements onChanged. callChanged
 * converts the new and old ConfigValue to T and delivers a ValueChangeEvent, either on the calling
 * thread or on the UI thread.
 */
package com.calverex.smart.android.tangram.api;

import android.os.Looper;

import com.calverex.smart.android.tangram.impl.TangramCoreDependence;
import com.calverex.smart.android.tangram.model.ChangeType;
import com.calverex.smart.android.tangram.model.ConfigValue;
import com.calverex.smart.android.tangram.reflect.TypeGetter;
import com.calverex.smart.android.tangram.reflect.ValueConvert;

public abstract class ValueChanged<T> {

    /**
     * Built from ValueChanged.class and the runtime subclass; its generic type is the target of
     * every conversion in callChanged and in ThingConfig.value.
     */
    TypeGetter typeGetter = new TypeGetter(ValueChanged.class, getClass());

    T defaultValue;

    public abstract void onChanged(final ValueChangeEvent<T> event);

    public final void callChanged(ConfigValue newValue, ConfigValue oldValue, ChangeType changeType) {
        // defaultValue is whatever ThingConfig.value last stored on this listener.
        final T valueNew = ValueConvert.convert(newValue, typeGetter.getGenericType(), defaultValue);
        // The old value gets a null fallback, so a missing previous value shows up as null in the
        // event.
        final T valueOld = ValueConvert.convert(oldValue, typeGetter.getGenericType(), null);
        final ValueChangeEvent<T> event = new ValueChangeEvent<>(valueNew, valueOld, changeType);
        // Off by default. When a subclass returns true, onChanged runs immediately if already on
        // the main looper; otherwise it is posted through MicroContextInterface.runOnUiThread and
        // runs after callChanged returns.
        if (callBackOnUiThread()) {
            if (isOnMainThread()) {
                onChanged(event);
            } else {
                TangramCoreDependence.getInstance().getMicroContextInterface().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onChanged(event);
                    }
                });
            }
        } else {
            onChanged(event);
        }
    }

    public boolean callBackOnUiThread() {
        return false;
    }

    private boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }


}
