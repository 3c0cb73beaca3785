package com.calverex.reactnativesweeper.view.sweepercommon.polygon.sticker;

import android.content.Context;

/** The polygon area's corner icon: the same as the rectangle area's. */
public class ActionIcon extends com.calverex.reactnativesweeper.view.sweepercommon.sticker.ActionIcon {
    public ActionIcon(Context context) {
        super(context);
    }
}
