/*
 * Declares what the container reports while a panel loads: the page start with its launch bundle
 * and config, the instance and root view being loaded, Java exceptions with their stack text, the
 * launch options, tracking steps, the final result with its status and error message, and i18n
 * file failures.
 */
package com.calverex.smart.reactnative.util;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * What the React Native container reports of a panel's start and load.
 */
public interface IThingReactNativeReport {
    void eventReportRNPageStart(Bundle originBundle, Map<String, String> configParams);

    void eventReportReactInstanceLoaded(Bundle paramBundle, HashMap<String, String> extraParams);

    void eventReportReactViewLoaded(Bundle paramBundle, HashMap<String, String> extraParams);

    void eventReportJavaException(Context context, HashMap<String, Object> param, String stackTrace);

    void eventLaunchOption(Bundle originBundle);

    /**
     * Tracks a step without a ui; the next overload adds one.
     */
    void eventPanelLoadTracker(String eventType, HashMap<String, String> params);

    void eventPanelLoadTracker(String eventType, String ui, HashMap<String, String> params);

    void eventPanelLoadResult(Bundle launchBundle, String pid, String ui, int status, String errorMsg);

    void eventI18NFileLoadError(String pid, String ui, HashMap<String, String> params);
}
