package com.calverex.smart.widget.api;

/**
 * A container whose corners and border can be set (chained).
 */
public interface IUIConfig {
    IUIConfig setCornerRadius(int cornerRadius);

    IUIConfig setBorderColor(int borderColor);

    IUIConfig setBorderWidth(int borderWidth);
}
