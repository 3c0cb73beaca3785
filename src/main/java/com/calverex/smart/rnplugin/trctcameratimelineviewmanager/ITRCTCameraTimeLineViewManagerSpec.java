/*
 * Declares the props JS sets on the camera time line view: the playback day and current time as
 * strings, the orientation as an int, the time pieces as a ReadableArray, and six colors, each
 * given as a string.
 */
package com.calverex.smart.rnplugin.trctcameratimelineviewmanager;

import com.facebook.react.bridge.ReadableArray;
import android.view.View;

/** The JS-facing methods of the view manager TRCTCameraTimeLineViewManager (the React Native spec it implements). */
public interface ITRCTCameraTimeLineViewManagerSpec<T extends View> {
    void setPlaybackDay(T view, String playbackDay);
    void setCurrentTime(T view, String time);
    void setOrientation(T view, int orientation);
    void setTimePieceList(T view, ReadableArray timePieceList);
    void setBackColor(T view, String backColor);
    void setLongScaleLineColor(T view, String longScaleLineColor);
    void setShortScaleLineColor(T view, String shortScaleLineColor);
    void setMiddleLineColor(T view, String centerLineColor);
    void setTimeTextColor(T view, String timeTextColor);
    void setTimePiecesSourceColor(T view, String timePiecesSourceColor);
}
