package com.calverex.smart.rnplugin.exceptionsmanager;

import com.facebook.react.bridge.ReadableArray;

/** The JS-facing methods of the module ExceptionsManager (the React Native spec it implements). */
public interface IExceptionsManagerSpec {
    void reportFatalException(String title, ReadableArray details, int exceptionId);
    void reportSoftException(String title, ReadableArray details, int exceptionId);
    void updateExceptionMessage(String title, ReadableArray details, int exceptionId);
    void dismissRedbox();
}
