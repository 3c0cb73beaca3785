package com.calverex.smart.uibizcomponents.api;

/**
 * A UI business component: its name in the style config, its template number and whether it is
 * the native (non-template) implementation.
 */
public interface IUiBizBase {
    String getComponentName();

    Integer getTemplateNo();

    boolean isNativeImpl();
}
