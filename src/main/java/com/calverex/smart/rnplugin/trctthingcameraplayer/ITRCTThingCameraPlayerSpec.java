package com.calverex.smart.rnplugin.trctthingcameraplayer;

import android.view.View;

/** The JS-facing methods of the view manager TRCTThingCameraPlayer (the React Native spec it implements). */
public interface ITRCTThingCameraPlayerSpec<T extends View> {
}
