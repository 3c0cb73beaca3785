package com.calverex.smart.rnplugin.trctcameramessagemediaplayermanager;

import android.view.View;

/** The JS-facing methods of the view manager TRCTCameraMessageMediaPlayerManager (the React Native spec it implements). */
public interface ITRCTCameraMessageMediaPlayerManagerSpec<T extends View> {
    void setDoubleClick(T view, boolean doubleClick);
    void setRotateZ(T view, float rotateZ);
}
