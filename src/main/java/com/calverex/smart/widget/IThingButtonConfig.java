package com.calverex.smart.widget;

import com.calverex.smart.widget.api.IThingLabelConfig;

/** A themed button whose icon sits at ThingButton.ICON_GRAVITY_START, TOP, END or BOTTOM. */
public interface IThingButtonConfig extends IThingLabelConfig {
    void setImagePosition(int imagePosition);
}
