package com.calverex.smart.rnplugin.trctnewtopbar;

import android.view.View;
import com.facebook.react.bridge.WritableMap;

/** The JS-facing methods of the view manager TRCTNewTopBar (the React Native spec it implements). */
public interface ITRCTNewTopBarSpec<T extends View> {
    void setIsLeftBack(T view, boolean isLeftBack);
    void setCenterText(T view, String centerText);
    void setRightText(T view, String rightText);
    void setRightImage(T view, String rightImage);
    void onChange(View view, WritableMap param);
}
