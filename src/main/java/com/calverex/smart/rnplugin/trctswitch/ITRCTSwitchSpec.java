package com.calverex.smart.rnplugin.trctswitch;

import android.view.View;
import com.facebook.react.bridge.WritableMap;

/** The JS-facing methods of the view manager TRCTSwitch (the React Native spec it implements). */
public interface ITRCTSwitchSpec<T extends View> {
    void setValue(T view, boolean flag);
    void onChange(View view, WritableMap param);
}
