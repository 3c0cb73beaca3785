/*
 * Bridges a TimeRulerView playback timeline to React Native. Props set the selected day, the
 * current time, the recorded segments and the ruler colours, and ruler gestures flow back to
 * JavaScript as events. JavaScript works in whole seconds while the ruler uses milliseconds, so
 * values are multiplied or divided by 1000 at each crossing. The first drag step of a gesture
 * sends a dragStart change event, and every step sends a global timeLineChange dragMove event. The
 * finished move sends a change event with the selected time and the segment bounds. While
 * registered on the SDK event bus, cloud video info updates move the ruler to the reported time.
 */
package com.calverex.smart.rnplugin.trctcameratimelineviewmanager;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.uiview.timerrulerview.OnRulerMoveListener;
import com.calverex.smart.camera.uiview.timerrulerview.TimeRulerView;
import com.calverex.smart.camera.utils.ObjectUtils;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TRCTCameraTimeLineViewManager extends SimpleViewManager<TimeRulerView> implements ITRCTCameraTimeLineViewManagerSpec<TimeRulerView>, LifecycleEventListener {

  /**
   * mReactContext and mView are overwritten by every createViewInstance, so events and bus updates
   * target the most recently created ruler.
   */
  private ReactContext mReactContext;

  private TimeRulerView mView;
  /**
   * Last currentTime prop in milliseconds, reapplied by setOrientation; 0 means none has been
   * received yet.
   */
  private long mCurrentTimeMills;

  /**
   * Guards the event bus and lifecycle registration so it happens once, until onHostDestroy clears
   * it.
   */
  private boolean isInit = false;
  /**
   * True from the first drag step until onRulerMoveFinish, so dragStart fires once per gesture.
   */
  private boolean isDrag = false;

  private OnRulerMoveListener onRulerMoveListener = new OnRulerMoveListener() {

    @Override
    public void onDragRuler(boolean isLeftDrag, long timeMills) {
      if (!isDrag) {
        sendDragStartEvent(mView);
        isDrag = true;
      }

      // Truncating division to whole seconds; for example, 90500 ms gives 90.
      int time = (int) (timeMills / 1000);
      sendDragTimerRuleEvent(mView, time);

    }

    @Override
    public void onRulerMoving(long timeMills) {

    }

    @Override
    public void onMoveExceedStartTime() {

    }

    @Override
    public void onMoveExceedEndTime() {

    }

    @Override
    public void onActionUp() {

    }

    @Override
    public void onMaxScale() {

    }

    @Override
    public void onMinScale() {

    }

    @Override
    public void onRulerMoveFinish(long timeMills, TimePieceBean timePieceBean) {
      isDrag = false;
      // Reports the chosen time in seconds as a string, with the segment start and end as the bean
      // holds them; isEmpty is always 0 and isSeek always 1 here.
      sendEvent(mView, String.valueOf(timeMills / 1000), String.valueOf(timePieceBean.getStartTime()), String.valueOf(timePieceBean.getEndTime()), 0, 1);
    }
  };

  private void sendDragTimerRuleEvent(View element, int time) {
    WritableMap params = Arguments.createMap();
    params.putString("key", "dragMove");
    params.putInt("time", time);

    // Emitted on the global device event channel as timeLineChange, not as a view event, so the
    // payload carries no view id; it is skipped when no active catalyst instance exists.
    if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
      mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("timeLineChange", params);
    }
  }


  private void sendEvent(View element, String selectTime, String startTime, String stopTime, int isIn, int isSeek) {
    WritableMap params = Arguments.createMap();
    params.putString("selectTime", selectTime);
    params.putString("startTime", startTime);
    params.putString("stopTime", stopTime);
    params.putInt("isEmpty", isIn);
    params.putInt("isSeek", isSeek);
    if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
      // Sent as topChange to the view's React tag, which reaches that view's onChange handler in
      // JavaScript.
      mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
        element.getId(), "topChange", params);
    }
  }

  private void sendDragStartEvent(View view) {

    WritableMap params = Arguments.createMap();
    params.putString("key", "dragStart");
    if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
      mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
        view.getId(), "topChange", params);

    }
  }

  @NonNull
  @Override
  public String getName() {
    return "TYRCTCameraTimeLineView";
  }

  public ReactContext getReactApplicationContext() {
    return mReactContext;
  }

  public void initCamera(ThemedReactContext reactContext) {

    if (!isInit) {
      ThingSmartSdk.getEventBus().register(this);
      reactContext.addLifecycleEventListener(this);
      isInit = true;
    }

  }

  @Override
  protected TimeRulerView createViewInstance(@NonNull ThemedReactContext themedReactContext) {

    mReactContext = themedReactContext;

    // Runs before mView is replaced, so a bus event arriving at this point still targets the
    // previous ruler, or is dropped by the null check if no ruler exists yet.
    initCamera(themedReactContext);

    mView = new TimeRulerView(themedReactContext);
    mView.setOnRuleMoveListener(onRulerMoveListener);
    return mView;
  }

  @Override
  public void onHostResume() {

  }

  @Override
  public void onHostPause() {

  }

  @Override
  public void onHostDestroy() {
    // Unregisters only if initCamera registered this manager; the next view created registers
    // it again.
    if (isInit) {
      ThingSmartSdk.getEventBus().unregister(this);
      isInit = false;
    }
  }

  @ReactProp(name = "playbackDay")
  @Override
  public void setPlaybackDay(TimeRulerView view, String playbackDay) {
    view.setCurrentSelectDay(playbackDay);
  }

  @ReactProp(name = "currentTime")
  @Override
  public void setCurrentTime(TimeRulerView view, String time) {
    // A null or empty time leaves both the stored and the displayed time unchanged; otherwise
    // seconds become milliseconds, so "1700" gives 1700000, and a non-numeric string throws
    // NumberFormatException.
    if (TextUtils.isEmpty(time)) {
      return;
    }
    mCurrentTimeMills = Long.parseLong(time) * 1000L;
    view.setCurrentTimeMillis(Long.parseLong(time) * 1000L);
  }

  @ReactProp(name = "orientation")
  @Override
  public void setOrientation(TimeRulerView view, int orientation) {
    // The orientation value itself is unused; the change only reapplies the stored time to the
    // ruler, and it does nothing before any currentTime has arrived.
    if (mCurrentTimeMills != 0) {
      view.setCurrentTimeMillis(mCurrentTimeMills);
    }
  }

  /**
   * Receives CameraNotifyModel posts from the SDK event bus that initCamera registers this manager
   * on.
   */
  public void onEventMainThread(CameraNotifyModel model) {

    if (model.getAction() == CameraNotifyModel.ACTION.PLAYBACK_DATA && model.getSubAction() == CameraNotifyModel.SUB_ACTION.REQUEST_DAY_DATE && model.getStatus() == 1) {
      // day data results are not handled by the timeline
    } else if (model.getAction() == CameraNotifyModel.ACTION.CLOUD_VIDEO && model.getSubAction() == CameraNotifyModel.SUB_ACTION.VIDEO_INFO) {
      // VIDEO_INFO carries the playback time in seconds; a value of 0 or less is ignored, and 120
      // moves the ruler to 120000 ms.
      long currentTime = ObjectUtils.getLong(model.getObj());
      if (mView != null && currentTime > 0) {
        mView.setCurrentTimeMillis(currentTime * 1000);
      }
    }
  }

  // splits a "yyyyMMdd" day string into year, month and day
  private Map formatDate(String dayString) {
    Map<String, Integer> dateMap = new HashMap<>();
    // The year is everything before the last four characters, so an eight-character string yields
    // a four-digit year and a two-digit month and day; Integer.valueOf drops leading zeros,
    // turning "03" into 3.
    String year = dayString.substring(0, dayString.length() - 4);
    String month = dayString.substring(dayString.length() - 4, dayString.length() - 2);
    String day = dayString.substring(dayString.length() - 2, dayString.length());
    dateMap.put("year", Integer.valueOf(year));
    dateMap.put("month", Integer.valueOf(month));
    dateMap.put("day", Integer.valueOf(day));
    return dateMap;
  }


  @ReactProp(name = "timePieceList")
  @Override
  public void setTimePieceList(TimeRulerView view, ReadableArray timePieceList) {
    List<TimePieceBean> mTimePieces = new ArrayList<>();
    // A null array is treated as empty; each entry must be a map with integer startTime and
    // endTime.
    for (int i = 0; timePieceList != null && i < timePieceList.size(); i++) {
      TimePieceBean timePieceBean = new TimePieceBean();
      timePieceBean.setStartTime(timePieceList.getMap(i).getInt("startTime"));
      timePieceBean.setEndTime(timePieceList.getMap(i).getInt("endTime"));
      mTimePieces.add(timePieceBean);
    }
    // An empty list leaves the ruler's previous segments in place instead of clearing them.
    if (!mTimePieces.isEmpty()) {
      view.setmTimerPieces(mTimePieces);
    }
  }


  @ReactProp(name = "backColor")
  @Override
  public void setBackColor(TimeRulerView view, String backColor) {
    // Any string that Color.parseColor rejects is logged, and the ruler keeps its current
    // background; the other colour props follow the same pattern.
    try {
      int backGroundColor = Color.parseColor(backColor);
      view.setRulerBackgroundColor(backGroundColor);
    } catch (Exception e) {
      L.e("TRCTCameraTimeLineViewManager", "backgroundColor parse error : Unknown color");
    }
  }


  @ReactProp(name = "longScaleLineColor")
  @Override
  public void setLongScaleLineColor(TimeRulerView view, String longScaleLineColor) {
    try {
      int maxScaleColor = Color.parseColor(longScaleLineColor);
      view.setMaxRulerColor(maxScaleColor);
    } catch (Exception e) {
      L.e("TRCTCameraTimeLineViewManager", "longScaleLineColor parse error : Unknown color");
    }
  }


  @ReactProp(name = "shortScaleLineColor")
  @Override
  public void setShortScaleLineColor(TimeRulerView view, String shortScaleLineColor) {
    try {
      int minScaleColor = Color.parseColor(shortScaleLineColor);
      view.setMinRulerColor(minScaleColor);
    } catch (Exception e) {
      L.e("TRCTCameraTimeLineViewManager", "shortScaleLineColor parse error : Unknown color");
    }
  }


  @ReactProp(name = "middleLineColor")
  @Override
  public void setMiddleLineColor(TimeRulerView view, String centerLineColor) {
    try {
      int centerLineColorsss = Color.parseColor(centerLineColor);
      view.setCenterRulerColor(centerLineColorsss);
    } catch (Exception e) {
      L.e("TRCTCameraTimeLineViewManager", "middleLineColor parse error : Unknown color");
    }
  }


  @ReactProp(name = "timeTextColor")
  @Override
  public void setTimeTextColor(TimeRulerView view, String timeTextColor) {
    try {
      int rulerTextColor = Color.parseColor(timeTextColor);
      view.setRulerTextColor(rulerTextColor);
    } catch (Exception e) {
      L.e("TRCTCameraTimeLineViewManager", "timeTextColor parse error : Unknown color");
    }
  }


  @ReactProp(name = "timePiecesSourceColor")
  @Override
  public void setTimePiecesSourceColor(TimeRulerView view, String timePiecesSourceColor) {
    try {
      int areaRulerColor = Color.parseColor(timePiecesSourceColor);
      view.setAreaRulerColor(areaRulerColor);
    } catch (Exception e) {
      L.e("TRCTCameraTimeLineViewManager", "timePiecesSourceColor parse error : Unknown color");
    }
  }

}
