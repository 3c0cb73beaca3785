/*
 * React Native module that lets JavaScript list, add, update, enable or disable, and delete alarm
 * timers for the Bluetooth device opened in the current panel activity, and start a connection to
 * it. Each alarm method first checks the current activity and its arguments, answering errorCode 5
 * with the localized argument message when they are missing. It then builds a fresh alarm service
 * and passes it the device and group ids read from the activity. The service's outcome is turned
 * into one successCallback or errorCallback call, after which the service is destroyed. The device
 * and group ids are read once and cached in fields.
 */
package com.calverex.smart.rnplugin.trctbletimermanager;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.device.bean.AlarmTimerBean;
import com.calverex.smart.base.util.InnerDeviceCoreProxy;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.timer.ui.service.RNBleAlarmCallBack;
import com.calverex.smart.timer.ui.service.RNBleAlarmService;
import com.calverex.smart.timer.ui.service.RNBleAlarmSettingService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class TRCTBleTimerManager extends ReactContextBaseJavaModule implements
    ITRCTBleTimerManagerSpec {

  /**
   * Set by getDeviceID on the first read with an activity present; once set it is not read again,
   * even if the current activity changes.
   */
  @Deprecated
  private String mDeviceId;
  /**
   * Boxed so that null can mean not yet read; filled by getGroupID the same way as mDeviceId.
   */
  @Deprecated
  private Long mGroupId;
  @Override
  @ReactMethod
  public void syncBleAlarmList(String category, final Callback successCallback, final Callback errorCallback) {
    // only the first result of the sync is reported back
    final int[] count = {0};
    // A missing activity and an empty category give the same error, code 5 with the error_arg
    // string.
    if (getCurrentActivity() == null || TextUtils.isEmpty(category)) {
      WritableMap error = Arguments.createMap();
      error.putInt("errorCode", 5);
      error.putString("errorMsg", getReactApplicationContext().getString(R.string.error_arg));
      errorCallback.invoke(error);
      return;
    }
    final RNBleAlarmService service = new RNBleAlarmService();
    service.syncBleAlarmList(getDeviceID(), getGroupID(), category, new RNBleAlarmCallBack(){
      @Override
      public void successful(List<? extends AlarmTimerBean> list) {
        WritableArray ary = Arguments.createArray();
        for (AlarmTimerBean alarmTimerBean: list) {
          WritableMap alarm = Arguments.createMap();
          // The "timerId" key carries the bean's getGroupId value, not a separate timer id field.
          alarm.putString("timerId", alarmTimerBean.getGroupId());
          alarm.putString("time", alarmTimerBean.getTime());
          alarm.putString("loops", alarmTimerBean.getLoops());
          alarm.putString("dps", alarmTimerBean.getValue());
          alarm.putString("aliasName", alarmTimerBean.getAliasName());
          // Status 0 maps to false and any other value to true.
          alarm.putBoolean("status", alarmTimerBean.getStatus() != 0);
          alarm.putBoolean("isAppPush", alarmTimerBean.isIsAppPush());
          ary.pushMap(alarm);
        }
        // The post-increment reads 0 only on the first outcome, then the counter becomes 1. Any
        // later successful or fail call reads 1, so it neither reports nor destroys the service
        // again.
        if(count[0]++ == 0) {
          successCallback.invoke(ary);
          service.onDestroy();
        }
      }

      @Override
      public void fail(int code, String msg) {
        WritableMap error = Arguments.createMap();
        error.putInt("errorCode", code);
        error.putString("errorMsg", msg);
        if(count[0]++ == 0) {
          errorCallback.invoke(error);
          service.onDestroy();
        }
      }
    });

  }

  @Override
  @ReactMethod
  public void addBleAlarm(String category, ReadableMap timer, final Callback successCallback, final Callback errorCallback) {
    if (getCurrentActivity() == null || TextUtils.isEmpty(category)) {
      WritableMap error = Arguments.createMap();
      error.putInt("errorCode", 5);
      error.putString("errorMsg", getReactApplicationContext().getString(R.string.error_arg));
      errorCallback.invoke(error);
      return;
    }
    // All five keys must be present; category is checked above, and one missing key gives
    // errorCode 5.
    boolean timeFlag = timer.hasKey("time");
    boolean dpsFlag = timer.hasKey("dps");
    boolean loopsFlag = timer.hasKey("loops");
    boolean aliasNameFlag = timer.hasKey("aliasName");
    boolean isAppPushFlag = timer.hasKey("isAppPush");
    if(!timeFlag || !dpsFlag || !loopsFlag || !aliasNameFlag || !isAppPushFlag) {
      WritableMap error = Arguments.createMap();
      error.putInt("errorCode", 5);
      // Here the activity is already known to be non-null, so its string is used instead of the
      // application context's.
      error.putString("errorMsg", getCurrentActivity().getString(R.string.error_arg));
      errorCallback.invoke(error);
      return;
    }

    String time = timer.getString("time");
    String loops = timer.getString("loops");
    String aliasName = timer.getString("aliasName");
    boolean isAppPush = timer.getBoolean("isAppPush");
    ReadableMap value = timer.getMap("dps");

    // take the inner JSON object out of the map's string form
    String dpsTemp = value.toString();
    // Requires a '{' after the first character; without one, begin is -1 and substring throws. For
    // a string like `{ X: {"1":true} }` the value of begin is the inner '{' and end is the last
    // '}'. Because substring excludes end, the result is `{"1":true} `, which trim turns into
    // `{"1":true}`.
    int begin = dpsTemp.indexOf("{", 1);
    int end = dpsTemp.lastIndexOf("}");
    String dps = dpsTemp.substring(begin, end).trim();

    // A new service is created per call and destroyed in whichever callback fires, before the
    // callback returns.
    final RNBleAlarmSettingService service = new RNBleAlarmSettingService();

    service.addBleAlarm(getDeviceID(), getGroupID(), category, time, dps, loops, aliasName, isAppPush, new RNBleAlarmCallBack(){
      @Override
      public void successful(List<? extends AlarmTimerBean> list) {
        // Success reports no data; the returned list is ignored.
        successCallback.invoke();
        service.onDestroy();
      }

      @Override
      public void fail(int code, String msg) {
        WritableMap error = Arguments.createMap();
        error.putInt("errorCode", code);
        error.putString("errorMsg", msg);
        errorCallback.invoke(error);
        service.onDestroy();
      }
    });

  }

  /**
   * Works like addBleAlarm but needs a timerId key as well, and takes no category.
   */
  @Override
  @ReactMethod
  public void updateBleAlarm(ReadableMap timer, final Callback successCallback, final Callback errorCallback){
    if (getCurrentActivity() == null) {
      WritableMap error = Arguments.createMap();
      error.putInt("errorCode", 5);
      error.putString("errorMsg", getReactApplicationContext().getString(R.string.error_arg));
      errorCallback.invoke(error);
      return;
    }

    boolean timerIdFlag = timer.hasKey("timerId");
    boolean timeFlag = timer.hasKey("time");
    boolean dpsFlag = timer.hasKey("dps");
    boolean loopsFlag = timer.hasKey("loops");
    boolean aliasNameFlag = timer.hasKey("aliasName");
    boolean isAppPushFlag = timer.hasKey("isAppPush");
    // All six keys must be present; any missing one gives errorCode 5.
    if(!timerIdFlag || !timeFlag || !dpsFlag || !loopsFlag || !aliasNameFlag || !isAppPushFlag) {
      WritableMap error = Arguments.createMap();
      error.putInt("errorCode", 5);
      error.putString("errorMsg", getCurrentActivity().getString(R.string.error_arg));
      errorCallback.invoke(error);
      return;
    }

    String timerId = timer.getString("timerId");
    String time = timer.getString("time");
    String loops = timer.getString("loops");
    String aliasName = timer.getString("aliasName");
    boolean isAppPush = timer.getBoolean("isAppPush");
    ReadableMap value = timer.getMap("dps");

    // take the inner JSON object out of the map's string form
    String dpsTemp = value.toString();
    // Uses the same extraction as addBleAlarm, with the same requirement of a '{' after the first
    // character.
    int begin = dpsTemp.indexOf("{", 1);
    int end = dpsTemp.lastIndexOf("}");
    String dps = dpsTemp.substring(begin, end).trim();

    final RNBleAlarmSettingService service = new RNBleAlarmSettingService();
    service.updateBleAlarm(getDeviceID(), getGroupID(), timerId, time, dps, loops, aliasName, isAppPush, new RNBleAlarmCallBack(){
      @Override
      public void successful(List<? extends AlarmTimerBean> list) {
        successCallback.invoke();
        service.onDestroy();
      }

      @Override
      public void fail(int code, String msg) {
        WritableMap error = Arguments.createMap();
        error.putInt("errorCode", code);
        error.putString("errorMsg", msg);
        errorCallback.invoke(error);
        service.onDestroy();
      }
    });
  }

  /**
   * Only timerId is read from the map; status is passed to the service as given.
   */
  @Override
  @ReactMethod
  public void updateBleAlarmStatus(ReadableMap timer, boolean status, final Callback successCallback, final Callback errorCallback) {
    if (getCurrentActivity() == null) {
      WritableMap error = Arguments.createMap();
      error.putInt("errorCode", 5);
      error.putString("errorMsg", getReactApplicationContext().getString(R.string.error_arg));
      errorCallback.invoke(error);
      return;
    }

    final RNBleAlarmService service = new RNBleAlarmService();
    boolean timerIdFlag = timer.hasKey("timerId");
    if(!timerIdFlag) {
      WritableMap error = Arguments.createMap();
      error.putInt("errorCode", 5);
      error.putString("errorMsg", getCurrentActivity().getString(R.string.error_arg));
      errorCallback.invoke(error);
      return;
    }

    String timerId = timer.getString("timerId");
    service.updateBleAlarmStatus(getDeviceID(), getGroupID(), timerId, status, new RNBleAlarmCallBack(){
      @Override
      public void successful(List<? extends AlarmTimerBean> list) {
        successCallback.invoke();
        service.onDestroy();
      }

      @Override
      public void fail(int code, String msg) {
        WritableMap error = Arguments.createMap();
        error.putInt("errorCode", code);
        error.putString("errorMsg", msg);
        errorCallback.invoke(error);
        service.onDestroy();
      }
    });
  }

  @Override
  @ReactMethod
  public void deleteBleAlarm(String timerId, final Callback successCallback, final Callback errorCallback) {
    // An empty timerId is rejected with the same code 5 error as a missing activity.
    if(getCurrentActivity() == null || TextUtils.isEmpty(timerId)) {
      WritableMap error = Arguments.createMap();
      error.putInt("errorCode", 5);
      error.putString("errorMsg", getReactApplicationContext().getString(R.string.error_arg));
      errorCallback.invoke(error);
      return;
    }

    final RNBleAlarmService service = new RNBleAlarmService();
    service.deleteBleAlarm(getDeviceID(), getGroupID(), timerId, new RNBleAlarmCallBack(){
      @Override
      public void successful(List<? extends AlarmTimerBean> list) {
        successCallback.invoke();
        service.onDestroy();
      }

      @Override
      public void fail(int code, String msg) {
        WritableMap error = Arguments.createMap();
        error.putInt("errorCode", code);
        error.putString("errorMsg", msg);
        errorCallback.invoke(error);
        service.onDestroy();
      }
    });
  }

  /**
   * Connects to the panel's device and reports once. Success comes when the listener sees it
   * online, and error comes when it is removed or after 30 s. Every callback call is guarded by
   * compareAndSet on done, so only the first of these three paths reports.
   */
  @Override
  @ReactMethod
  public void startConnectDevice(String deviceId, final Callback successCallback, final Callback errorCallback){
    // When no device instance is returned, no listener is registered, so the call can only end in
    // errorCallback from the timer.
    final IThingDevice device = InnerDeviceCoreProxy.newDeviceInstance(getDeviceID());
    final Timer timer = new Timer();
    final AtomicBoolean done = new AtomicBoolean(false);

    if (device != null) {
      device.registerDevListener(new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dpStr) {

        }

        @Override
        public void onRemoved(String devId) {
          // Reports an error with no arguments only if nothing has reported yet, but unregisters
          // the listener in every case.
          if (done.compareAndSet(false, true)) {
            errorCallback.invoke();
          }
          device.unRegisterDevListener();
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
          // Only an online event for the panel's own device id counts; offline events and other
          // ids leave the wait running.
          if (devId.equals(getDeviceID()) && online && done.compareAndSet(false, true)) {
            successCallback.invoke();
            device.unRegisterDevListener();
          }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {

        }
      });
    }

    List<BleConnectBuilder> list = new ArrayList<>();
    // The 30000 ms scan timeout given to the BLE manager matches the timer delay below.
    BleConnectBuilder builder = new BleConnectBuilder()
        .setDevId(getDeviceID())
        .setDirectConnect(false)
        .setScanTimeout(30 * 1000);
    list.add(builder);
    InnerDeviceCoreProxy.getBleManager().connectBleDevice(list);

    // The timer fires after 30 s even when success was already reported. It then finds done set,
    // so it only stops its own thread and unregisters the listener again.
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        // Cancelling inside the task ends this Timer's thread after this single run.
        timer.cancel();
        if (done.compareAndSet(false, true)) {
          errorCallback.invoke();
        }
        if (device == null) {
          return;
        }
        device.unRegisterDevListener();
      }
    }, 30 * 1000);
  }

  @Override
  @ReactMethod
  public String getName() {
    // Module name seen by JavaScript; ThingRCTBleTimerManager overrides it.
    return "TYRCTBleTimerManager";
  }


  /**
   * Cached after the first read from a panel activity. With no current activity "" is returned
   * and nothing is cached.
   */
  private String getDeviceID() {
    // If the lookup yields null, mDeviceId stays null and is read again on the next call.
    if (mDeviceId == null && getCurrentActivity() != null) {
      mDeviceId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
    } else if (getCurrentActivity() == null) {
      return "";
    }
    return  mDeviceId;
  }

  /**
   * Caches the group id the same way as getDeviceID and returns -1 when there is no current
   * activity.
   */
  private long getGroupID() {
    if (mGroupId == null && getCurrentActivity() != null) {
      mGroupId = PanelActivityParameterUtil.getGroupId(getCurrentActivity());
    } else if (getCurrentActivity() == null) {
      return -1L;
    }
    return mGroupId;
  }


  public TRCTBleTimerManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }
}
