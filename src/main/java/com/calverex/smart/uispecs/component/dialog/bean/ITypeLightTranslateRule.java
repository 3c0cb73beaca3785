package com.calverex.smart.uispecs.component.dialog.bean;

/**
 * Turns a lamp page's value into the text shown beside its bar (type 1 brightness, 2 temperature,
 * 3 saturation, 4 hue); null keeps the page's own text.
 */
public interface ITypeLightTranslateRule {
    String translate(int type, float value);
}
