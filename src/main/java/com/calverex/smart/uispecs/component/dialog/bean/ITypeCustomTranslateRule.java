package com.calverex.smart.uispecs.component.dialog.bean;

/**
 * Turns a slider page's value into the text it shows; null keeps the page's own text.
 */
public interface ITypeCustomTranslateRule {
    String translate(int value);
}
