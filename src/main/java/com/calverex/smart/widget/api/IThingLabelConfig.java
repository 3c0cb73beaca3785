package com.calverex.smart.widget.api;

import android.content.res.ColorStateList;

/** A text label with a rounded, bordered and filled background. */
public interface IThingLabelConfig extends IThingBaseConfig {
    void setCornerRadiusInPx(float cornerRadius);

    void setBorderWidthInPx(float borderWidth);

    void setBorderColor(int borderColor);

    void setBorderColor(ColorStateList borderColor);

    void setFillColor(int fillColor);

    void setFillColor(ColorStateList fillColor);
}
