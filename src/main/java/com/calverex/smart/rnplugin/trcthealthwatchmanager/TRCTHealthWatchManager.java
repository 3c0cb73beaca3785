/*
 * Connects a JS layer to a sport-tracking service and to a few device features. It starts, pauses,
 * resumes and stops a workout, reads its status, and emits live location and status updates as
 * device events. It also picks or lists contacts, checks and requests activity-recognition and
 * location permissions, and captures a screenshot through media projection. Each sport call looks
 * up SportManagerService through MicroContext's service manager when it runs. Asynchronous flows
 * store the JS Callback in a field, then request permissions or start an activity with a request
 * code; onRequestPermissionsResult or onActivityResult matches that code and answers the stored
 * callback, so a second call before the first result replaces the earlier callback.
 */
package com.calverex.smart.rnplugin.trcthealthwatchmanager;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.messagepush.api.SportManagerService;
import com.calverex.smart.messagepush.api.bean.SportBean;
import com.calverex.smart.messagepush.api.bean.SportEndCallback;
import com.calverex.smart.messagepush.api.bean.SportLocationCallback;
import com.calverex.smart.messagepush.api.bean.SportLocationEvent;
import com.calverex.smart.messagepush.api.bean.SportRequest;
import com.calverex.smart.messagepush.api.bean.SportStartCallback;
import com.calverex.smart.utils.DialogUtil;
import com.calverex.smart.utils.StringUtils;

import java.nio.ByteBuffer;

/**
 * Implements PermissionListener so that it can pass itself to requestPermissions, and
 * ActivityEventListener so that it receives picker and screen-capture results. The loader
 * callbacks are empty implementations of that interface.
 */
@ReactModule(name = "TRCTHealthWatchManager")
public class TRCTHealthWatchManager extends ReactContextBaseJavaModule implements ITRCTHealthWatchManagerSpec, PermissionListener, ActivityEventListener, LoaderManager.LoaderCallbacks<Object> {

  /**
   * Built by the latest startSport and read by startRunning. With null params it stays an empty
   * SportRequest, devId included, and is still sent to the service.
   */
  private SportRequest request;
  /**
   * Answered by startRunning with "true", the service's error text or "NOT_LOCATION". It is not
   * cleared after being invoked, unlike the permission and screenshot callbacks.
   */
  private Callback startCallback;
  /**
   * Set by takeScreenShot and answered once in onActivityResult with the saved file path or an
   * empty string, then nulled.
   */
  private Callback takeScreenCallback;
  /**
   * Set by openContacts and answered from the picker result on an io thread; it is nulled after
   * every picker result, including a cancelled one.
   */
  private Callback contactCallback;
  /**
   * Set by getContacts only on the request and granted paths. The success callback is answered by
   * getContactsFunction; the failure callback is answered when the permission is denied.
   */
  private Callback getContactSuccessCallback;
  private Callback getContactFailedCallback;
  /**
   * Answered with 1 (granted or not declared) or 2 (denied), then nulled so that a late permission
   * result cannot invoke it twice.
   */
  private Callback recognitionPermissionCallback;
  /**
   * Invoked with no arguments once the location permissions are granted; a denial shows a settings
   * dialog instead of invoking it.
   */
  private Callback requestSportAuthCallback;
  /**
   * Service intent shared by takeScreenShot, which starts MediaCaptureService with it, and by
   * onActivityResult, which stops the service. Each takeScreenShot call replaces it.
   */
  private Intent intent;

  /**
   * get permissions
   */
  private static final int REQUEST_GPS_PERMISSIONS = 17999;
  /**
   * The three permission codes are matched in onRequestPermissionsResult. The two contact codes
   * choose whether a grant opens the picker or reads the full contact list.
   */
  private static final int REQUEST_READ_CONTACTS_PERMISSIONS_BY_NEW_METHOD = 17998;
  private static final int REQUEST_READ_CONTACTS_PERMISSIONS = 18000;
  private static final int REQUEST_ACTIVITY_RECOGNITION = 18002;
  /**
   * Activity-result code matched in onActivityResult, as is REQUEST_EVENT_SCREENSHOT; the two
   * values must differ from each other and from the permission codes.
   */
  private static final int REQUEST_READ_CONTACTS_PICK = 180001;

  public static final int REQUEST_EVENT_SCREENSHOT = 180002;
  /**
   * Fetched in takeScreenShot and needed later in onActivityResult to turn the consent result into
   * a MediaProjection.
   */
  private MediaProjectionManager mProjectionManager;
  private Image image;

  /**
   * start sport request
   */
  private static final String REQUEST_EXERCISE_TITLE = "exerciseString";
  /**
   * Keys of the JS params map for startSport. The exercise, location, height and weight keys are
   * read without hasKey checks, while the two limits and the disconnect flag are read only when
   * present.
   */
  private static final String REQUEST_EXERCISE_TYPE = "exerciseType";
  private static final String REQUEST_LOCATION_TITLE = "locationString";
  private static final String REQUEST_TIME_LIMIT = "timeLimit";
  private static final String REQUEST_MILEAGE_LIMIT = "mileageLimit";
  private static final String REQUEST_HEIGHT = "height";
  private static final String REQUEST_WEIGHT = "weight";
  private static final String REQUEST_KEEP_SPORT_WHEN_BLE_DISCONNECT = "keepSportWhenBleDisconnect";

  /**
   * return data
   */
  private static final String STRING_LATITUDE = "latitude";
  /**
   * Keys of the maps emitted to JS and returned by getSportStatus; the heart-rate, pace and trend
   * keys appear only in sportStatusUpdate events.
   */
  private static final String STRING_LONGITUDE = "longitude";
  private static final String STRING_MILEAGE = "mileage";
  private static final String STRING_RATE = "rate";
  private static final String STRING_CALORIE = "calorie";
  private static final String STRING_STATUS_TYPE = "statusType";
  private static final String STRING_STEP = "step";
  private static final String STRING_TIME_STAMP = "timestamp";
  private static final String STRING_HEART_RATE_AVER = "heart_rate_aver"; //心率均值
  private static final String STRING_HEART_RATE_MIN = "heart_rate_min"; //心率最小值
  private static final String STRING_HEART_RATE_MAX = "heart_rate_max"; //心率最大值
  private static final String STRING_PACE_LIST = "pace_list"; //配速列表
  private static final String STRING_SPORT_TREND_CODE = "sport_trend_code"; //起伏趋势

  /**
   * Registered with the service only after a start succeeds. It converts each location event into
   * a flat map and emits it as "postSportCurrentData".
   */
  private final SportLocationCallback sportLocationCallback = new SportLocationCallback() {
    @Override
    public void run(SportLocationEvent locationEvent) {
      // A null event is dropped and nothing is emitted for it.
      if (locationEvent == null) {
        L.e(getName(), "locationEvent is null");
        return;
      }

      WritableMap result = Arguments.createMap();

      result.putDouble(STRING_LATITUDE, locationEvent.latitude);
      result.putDouble(STRING_LONGITUDE, locationEvent.longitude);
      result.putDouble(STRING_MILEAGE, locationEvent.mileage);
      result.putDouble(STRING_RATE, locationEvent.rate);
      result.putInt(STRING_CALORIE, locationEvent.calorie);
      result.putInt(STRING_STEP, locationEvent.step);
      // WritableMap has no long setter, so the timestamp crosses as a double; doubles hold
      // integers exactly up to 2^53, which covers millisecond epoch values.
      result.putDouble(STRING_TIME_STAMP, locationEvent.locationTime);
      L.d(getName(), JSONObject.toJSONString(locationEvent));
      // The outer instance is named explicitly because this code runs inside an anonymous callback
      // class.
      TRCTHealthWatchManager.this.postSportCurrentData(result);
    }
  };

  /**
   * Removes both sport callbacks when the bridge is torn down, so that the service no longer calls
   * emit methods on a destroyed React context. Nothing is removed if the service cannot be found.
   */
  @Override
  public void onCatalystInstanceDestroy() {
    L.i(getName(), "onCatalystInstanceDestroy");
    SportManagerService sportManagerService = (SportManagerService) MicroContext.getServiceManager().findServiceByInterface(SportManagerService.class.getName());
    if (sportManagerService != null) {
      sportManagerService.removeCallback(sportLocationCallback);
      sportManagerService.removeSportStatusCallback(sportStatusCallback);
    }
    super.onCatalystInstanceDestroy();
  }

  /**
   * The name returned here is the key under which JS looks the module up.
   */
  @NonNull
  @Override
  public String getName() {
    return "TYRCTHealthWatchManager";
  }

  /**
   * Registering as an activity event listener is what routes the contact-picker and screen-capture
   * results into onActivityResult.
   */
  public TRCTHealthWatchManager(ReactApplicationContext reactContext) {
    super(reactContext);
    L.i(getName(), "TRCTHealthWatchManager");
    reactContext.addActivityEventListener(this);
  }

  /**
   * Copies the JS params into a fresh SportRequest and then always calls startRunning. The result
   * reaches JS through startCallback, not through a return value.
   */
  @ReactMethod
  @Override
  public void startSport(String devId, ReadableMap params, Callback callback) {
    L.i(getName(), "startSport devId:" + devId);
    startCallback = callback;
    request = new SportRequest();
    // With null params no field is filled, devId included, and the empty request is still sent on.
    if (params != null) {
      request.devId = devId;
      request.exerciseString = params.getString(REQUEST_EXERCISE_TITLE);
      request.exerciseType = params.getString(REQUEST_EXERCISE_TYPE);
      request.locationString = params.getString(REQUEST_LOCATION_TITLE);
      request.height = params.getInt(REQUEST_HEIGHT);
      request.weight = params.getInt(REQUEST_WEIGHT);
      // A limit that is absent keeps SportRequest's default value.
      if (params.hasKey(REQUEST_MILEAGE_LIMIT)) {
        request.mileageLimit = params.getDouble(REQUEST_MILEAGE_LIMIT);
      }

      if (params.hasKey(REQUEST_TIME_LIMIT)) {
        request.timeLimit = params.getInt(REQUEST_TIME_LIMIT);
      }
      if (params.hasKey(REQUEST_KEEP_SPORT_WHEN_BLE_DISCONNECT)) {
        request.keepSportWhenBleDisconnect = params.getBoolean(REQUEST_KEEP_SPORT_WHEN_BLE_DISCONNECT);
      }
      L.i(getName(), "startSport: " + JSONObject.toJSONString(request));
    } else {
      L.e(getName(), "params is null");
    }
    startRunning();
  }

  /**
   * The callback gets "endRunning" only when the service reports the end through SportEndCallback.
   * It gets "NOT_LOCATION" when no service is registered, and it may be null.
   */
  @ReactMethod
  @Override
  public void stopSport(String devId, Callback callback) {
    SportManagerService sportManagerService = (SportManagerService) MicroContext.getServiceManager().findServiceByInterface(SportManagerService.class.getName());
    if (null != sportManagerService) {

      sportManagerService.endRunning(devId, new SportEndCallback() {
        @Override
        public void run(SportLocationEvent locationEvent) {
          L.i(getName(), "SportManagerService endRunning success");
          if (callback != null)
            callback.invoke("endRunning");
        }
      });
    } else {
      L.e(getName(), "SportManagerService onFailure: NOT_LOCATION");
      if (callback != null)
        callback.invoke("NOT_LOCATION");
    }
  }

  /**
   * Answers "true" right after asking the service to pause, without waiting for confirmation, and
   * "failure" when the service is absent.
   */
  @ReactMethod
  @Override
  public void pauseSport(String devId, Callback callback) {
    SportManagerService sportManagerService = (SportManagerService) MicroContext.getServiceManager().findServiceByInterface(SportManagerService.class.getName());

    if (null != sportManagerService) {
      sportManagerService.pauseRunning(devId);
      callback.invoke("true");
    } else {
      L.e(getName(), "pauseSport sportManagerService is null");
      callback.invoke("failure");
    }
  }

  /**
   * Same shape as pauseSport but calls continueRunning; the log text is shared with pauseSport.
   */
  @ReactMethod
  @Override
  public void resumeSport(String devId, Callback callback) {
    SportManagerService sportManagerService = (SportManagerService) MicroContext.getServiceManager().findServiceByInterface(SportManagerService.class.getName());

    if (null != sportManagerService) {
      sportManagerService.continueRunning(devId);
      callback.invoke("true");
    } else {
      L.e(getName(), "pauseSport sportManagerService is null");
      callback.invoke("failure");
    }
  }

  /**
   * The status callback is registered before the start attempt and stays registered whatever the
   * outcome. The location callback is added only inside onSuccess, so live location events begin
   * after a confirmed start.
   */
  private void startRunning() {
    SportManagerService sportManagerService = (SportManagerService) MicroContext.getServiceManager().findServiceByInterface(SportManagerService.class.getName());

    if (null != sportManagerService) {
      sportManagerService.addSportStatusCallback(sportStatusCallback);
      sportManagerService.startRunning(request, new SportStartCallback() {
        @Override
        public void onSuccess() {
          L.i(getName(), "SportManagerService onSuccess");
          if (startCallback != null) {
            startCallback.invoke("true");
          }
          // Uses the service instance captured from the enclosing call, not a fresh lookup.
          sportManagerService.addCallback(sportLocationCallback);
        }

        @Override
        public void onFailure(String error) {
          L.e(getName(), "SportManagerService onFailure: " + error);
          if (startCallback != null) {
            startCallback.invoke(error);
          }
        }

      });
    } else {
      // No service means no sport start at all; JS receives "NOT_LOCATION" as the failure reason.
      L.e(getName(), "SportManagerService onFailure: NOT_LOCATION");
      if (startCallback != null) {
        startCallback.invoke("NOT_LOCATION");
      }
    }

  }

  /**
   * One-off snapshot of the current sport. The callback gets no arguments when the service or its
   * data is missing. Otherwise it gets mileage, rate, calorie, status, step, timestamp and a
   * locations array, but no heart-rate or pace fields.
   */
  @ReactMethod
  @Override
  public void getSportStatus(String devId, Callback callback) {
    L.i(getName(), "getSportStatus");

    SportManagerService sportManagerService = (SportManagerService) MicroContext.getServiceManager().findServiceByInterface(SportManagerService.class.getName());

    if (sportManagerService != null) {
      SportLocationEvent response = sportManagerService.getCurrentSportData(devId);
      if (response == null){
        L.e(getName(), "locationEvent is null");
        if (callback != null){
          callback.invoke();
        }
        return;
      }

      WritableMap result = Arguments.createMap();
      result.putDouble(STRING_MILEAGE, response.mileage);
      result.putDouble(STRING_RATE, response.rate);
      result.putInt(STRING_CALORIE, response.calorie);
      result.putInt(STRING_STATUS_TYPE, response.statusType);
      result.putInt(STRING_STEP, response.step);
      result.putDouble(STRING_TIME_STAMP, response.locationTime);

      WritableArray writableArray = Arguments.createArray();
      // A null location list still yields an empty "locations" array, so JS always finds the key.
      if (response.getLocations() != null){
        for (SportBean item : response.getLocations()){
          WritableMap writableMap = Arguments.createMap();
          writableMap.putDouble(STRING_LATITUDE, item.getLatitude());
          writableMap.putDouble(STRING_LONGITUDE, item.getLongitude());
          writableArray.pushMap(writableMap);
        }
      }
      result.putArray("locations", writableArray);

      if (callback != null){
        callback.invoke(result);
      }
    }else {
      if (callback != null){
        callback.invoke();
      }
    }

  }

  /**
   * Registered by startRunning before the start request. It emits a "sportStatusUpdate" map that
   * is a superset of the getSportStatus snapshot and adds heart-rate average, minimum and maximum,
   * the pace list and the trend code.
   */
  private final SportLocationCallback sportStatusCallback = new SportLocationCallback() {
    @Override
    public void run(SportLocationEvent locationEvent) {
      if (locationEvent == null) {
        L.e(getName(), "locationEvent is null");
        return;
      }

      WritableMap result = Arguments.createMap();
      result.putDouble(STRING_MILEAGE, locationEvent.mileage);
      result.putDouble(STRING_RATE, locationEvent.rate);
      result.putInt(STRING_CALORIE, locationEvent.calorie);
      result.putInt(STRING_STATUS_TYPE, locationEvent.statusType);
      result.putInt(STRING_STEP, locationEvent.step);
      result.putDouble(STRING_TIME_STAMP, locationEvent.locationTime);
      result.putInt(STRING_HEART_RATE_AVER, locationEvent.heart_rate_avg);
      result.putInt(STRING_HEART_RATE_MIN, locationEvent.heart_rate_min);
      result.putInt(STRING_HEART_RATE_MAX, locationEvent.heart_rate_max);

      WritableArray paceList = Arguments.createArray();
      // The pace array is always attached, and it is empty when the event has no paces; for
      // example {300, 310} becomes [300, 310].
      if (locationEvent.pace_list != null && locationEvent.pace_list.length > 0) {
        for (int pace : locationEvent.pace_list) {
          paceList.pushInt(pace);
        }
      }
      result.putArray(STRING_PACE_LIST, paceList);

      // The trend code is attached only when it is non-empty, and as a fastjson string rather than
      // a native array, so JS has to parse it and must handle a missing key.
      if (locationEvent.sport_trend_code != null && locationEvent.sport_trend_code.size() > 0) {
        result.putString(STRING_SPORT_TREND_CODE, JSONObject.toJSONString(locationEvent.sport_trend_code));
      }

      WritableArray writableArray = Arguments.createArray();
      if (locationEvent.getLocations() != null) {
        for (SportBean item : locationEvent.getLocations()) {
          WritableMap writableMap = Arguments.createMap();
          writableMap.putDouble(STRING_LATITUDE, item.getLatitude());
          writableMap.putDouble(STRING_LONGITUDE, item.getLongitude());
          writableArray.pushMap(writableMap);
        }
      }
      result.putArray("locations", writableArray);
      L.d(getName(), JSONObject.toJSONString(locationEvent));
      TRCTHealthWatchManager.this.sportStatusUpdate(result);
    }
  };


  /**
   * Reports false when the service cannot be found, so JS cannot tell "not sporting" from "no
   * service".
   */
  @ReactMethod
  @Override
  public void isSporting(Callback callback) {
    SportManagerService sportManagerService = (SportManagerService) MicroContext.getServiceManager().findServiceByInterface(SportManagerService.class.getName());

    callback.invoke(sportManagerService != null && sportManagerService.isSporting());
  }

  /**
   * Opens the routed permission page only when the geo-location check fails. The callback is not
   * invoked on either path.
   */
  @ReactMethod
  @Override
  public void openRequestLocationPermissionPage(Callback callback) {
    L.i(getName(), "openRequestLocationPermissionPage");
    if (!PermissionUtil.checkGeoLocationPermission(getCurrentActivity())) {
      UrlRouter.execute(UrlRouter.makeBuilder(getCurrentActivity(), "request_permission_activity"));
    }
  }

  /**
   * Has three outcomes. If READ_CONTACTS is not accepted by Utils.isPermissionExist, a tip dialog
   * is shown. If the permission is not yet granted, it is requested with
   * REQUEST_READ_CONTACTS_PERMISSIONS. If it is granted, the picker opens and its result comes
   * back through onActivityResult.
   */
  @ReactMethod
  @Override
  public void openContacts(Callback callback) {
    L.i(getName(), "openContacts");
    contactCallback = callback;
    if (!Utils.isPermissionExist(Manifest.permission.READ_CONTACTS)) {
      String tip = getReactApplicationContext().getString(R.string.thing_permission_manager_contact_not_support);
      showDialog(tip);
      return;
    }
    if (!Utils.isReadContacts(getReactApplicationContext())) {
      //权限没有开启
      String[] permissionsList = new String[]{Manifest.permission.READ_CONTACTS};

      // Requesting permissions needs a PermissionAwareActivity; any other activity type makes this
      // call throw UnsupportedOperationException.
      if (getCurrentActivity() instanceof PermissionAwareActivity) {
        (((PermissionAwareActivity) getCurrentActivity())).requestPermissions(permissionsList, REQUEST_READ_CONTACTS_PERMISSIONS, TRCTHealthWatchManager.this);
      } else {
        String errorDescription = getCurrentActivity().getClass().getSimpleName() +
          " must implement " + PermissionAwareActivity.class.getSimpleName();
        throw new UnsupportedOperationException(errorDescription);
      }
    } else {
      // 权限开启
      goToContacts();
    }
  }

  /**
   * Returns the flattened contact list through success, or an empty array through failure. The
   * callbacks are stored only on the request and granted paths, because only those finish
   * asynchronously.
   */
  @ReactMethod
  @Override
  public void getContacts(Callback success, Callback failure) {
    L.i(getName(), "getContacts");
    if (!Utils.isPermissionExist(Manifest.permission.READ_CONTACTS)) {
      String tip = getReactApplicationContext().getString(R.string.thing_permission_manager_contact_not_support);
      showDialog(tip);
      // The unsupported path answers failure at once and stores nothing.
      failure.invoke(Arguments.createArray());
      return;
    }
    if (!Utils.isReadContacts(getReactApplicationContext())) {
      //权限没有开启
      String[] permissionsList = new String[]{Manifest.permission.READ_CONTACTS};

      if (getCurrentActivity() instanceof PermissionAwareActivity) {
        getContactSuccessCallback = success;
        getContactFailedCallback = failure;
        (((PermissionAwareActivity) getCurrentActivity())).requestPermissions(permissionsList, REQUEST_READ_CONTACTS_PERMISSIONS_BY_NEW_METHOD, TRCTHealthWatchManager.this);
      } else {
        String errorDescription = getCurrentActivity().getClass().getSimpleName() +
          " must implement " + PermissionAwareActivity.class.getSimpleName();
        // Failure is answered before the exception is thrown, so JS still gets a reply.
        failure.invoke(Arguments.createArray());
        throw new UnsupportedOperationException(errorDescription);
      }
    } else {
      // 权限开启
      getContactSuccessCallback = success;
      getContactFailedCallback = failure;
      getContactsFunction();
    }
  }

  /**
   * Starts the capture service and then shows the system screen-capture consent screen. The result
   * is handled in onActivityResult under REQUEST_EVENT_SCREENSHOT, which answers with the PNG path
   * or an empty string.
   */
  @ReactMethod
  @Override
  public void takeScreenShot(Callback callback) {
    L.i(getName(), "takeScreenShot");

    // With no activity the call answers "" at once, before the capture service is started.
    if (getCurrentActivity() == null) {
      callback.invoke("");
      return;
    }

    takeScreenCallback = callback;

    // The capture service is started before the screen-capture consent screen. From API 26 (O) it
    // must go through startForegroundService. It is stopped again once the capture ends or is declined.
    intent = new Intent(MicroContext.getApplication(), MediaCaptureService.class);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      MicroContext.getApplication().startForegroundService(intent);
    } else {
      MicroContext.getApplication().startService(intent);
    }

    mProjectionManager = (MediaProjectionManager) getReactApplicationContext().getSystemService(
      Context.MEDIA_PROJECTION_SERVICE);

    if (mProjectionManager != null) {
      // The consent intent has to be launched from an activity so that its result reaches this
      // module's ActivityEventListener.
      Intent permissionIntent = mProjectionManager.createScreenCaptureIntent();
      getCurrentActivity().startActivityForResult(permissionIntent, REQUEST_EVENT_SCREENSHOT);
    }
  }

  /**
   * Picks the permission name by API level: API 29 and above (above P) use the platform
   * ACTIVITY_RECOGNITION, and API 28 and below use the older string.
   */
  private String getActivityRecognitionPermissions() {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
      return Manifest.permission.ACTIVITY_RECOGNITION;
    }
    return "com.google.android.gms.permission.ACTIVITY_RECOGNITION";
  }

  /**
   * Answers 1 at once if the permission is not declared or is already granted. Otherwise it
   * requests it, and onRequestPermissionsResult answers 1 on a grant or 2 on a denial.
   */
  @ReactMethod
  @Override
  public void getRecognitionPermission(Callback callback) {
    L.i(getName(), "getRecognitionPermission");
    this.recognitionPermissionCallback = callback;

    // An undeclared permission is reported with the same code, 1, as a granted one.
    if (!Utils.isPermissionExist(getActivityRecognitionPermissions())) {
      L.i(getName(), "getRecognitionPermission is 3");
      recognitionPermissionCallback.invoke(1);
      recognitionPermissionCallback = null;
    } else {
      if (!Utils.isRecognitionPermission(getReactApplicationContext())) {
        L.i(getName(), "getRecognitionPermission is 2");
        String[] permissionsList;
        // Q is P plus one, so this threshold agrees with getActivityRecognitionPermissions: API 29
        // requests the platform permission and API 28 the older one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          permissionsList = new String[]{Manifest.permission.ACTIVITY_RECOGNITION};
        } else {
          permissionsList = new String[]{"com.google.android.gms.permission.ACTIVITY_RECOGNITION"};
        }

        if (getCurrentActivity() instanceof PermissionAwareActivity) {
          (((PermissionAwareActivity) getCurrentActivity())).requestPermissions(permissionsList, REQUEST_ACTIVITY_RECOGNITION, TRCTHealthWatchManager.this);
        } else {
          String errorDescription = getCurrentActivity().getClass().getSimpleName() +
            " must implement " + PermissionAwareActivity.class.getSimpleName();
          throw new UnsupportedOperationException(errorDescription);
        }
      } else {
        L.i(getName(), "getRecognitionPermission is 1");
        recognitionPermissionCallback.invoke(1);
        recognitionPermissionCallback = null;
      }
    }

  }

  /**
   * Read-only variant of getRecognitionPermission that never prompts: 1 when the permission is
   * undeclared or granted, 2 when it is declared but not granted.
   */
  @ReactMethod
  @Override
  public void checkRecognitionPermission(Callback callback) {
    L.i(getName(), "checkRecognitionPermission");


    if (!Utils.isPermissionExist(getActivityRecognitionPermissions())) {
      L.i(getName(), "getRecognitionPermission is 3");
      callback.invoke(1);
    } else {
      if (Utils.isRecognitionPermission(getReactApplicationContext())) {
        L.i(getName(), "checkRecognitionPermission is 1");
        callback.invoke(1);
      } else {
        L.i(getName(), "checkRecognitionPermission is 2");
        callback.invoke(2);
      }
    }
  }

  /**
   * Invokes the callback with no arguments if location is already granted. Otherwise it requests
   * fine and coarse location together, and the later result invokes the stored callback only if
   * both are granted.
   */
  @ReactMethod
  @Override
  public void requestSportAuthIfNeed(String exerciseType, Callback callback) {
    requestSportAuthCallback = callback;
    if (Utils.isGpsPermission(getReactApplicationContext())) {
      callback.invoke();
    } else {
      String[] permissionsList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

      if (getCurrentActivity() instanceof PermissionAwareActivity) {
        (((PermissionAwareActivity) getCurrentActivity())).requestPermissions(permissionsList, REQUEST_GPS_PERMISSIONS, TRCTHealthWatchManager.this);
      } else {
        String errorDescription = getCurrentActivity().getClass().getSimpleName() +
          " must implement " + PermissionAwareActivity.class.getSimpleName();
        throw new UnsupportedOperationException(errorDescription);
      }
    }
  }

  /**
   * Emits through RCTDeviceEventEmitter, so JS receives these maps by subscribing to the
   * "postSportCurrentData" event name rather than through a callback.
   */
  @Override
  public void postSportCurrentData(ReadableMap data) {
    if (getReactApplicationContext() != null) {
      getReactApplicationContext()
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("postSportCurrentData", data);
    } else {
      L.e(getName(), "getReactApplicationContext() is null");
    }
  }

  /**
   * Same emit path as postSportCurrentData, under the "sportStatusUpdate" event name.
   */
  @Override
  public void sportStatusUpdate(ReadableMap data) {
    if (getReactApplicationContext() != null) {
      getReactApplicationContext()
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("sportStatusUpdate", data);
    } else {
      L.e(getName(), "getReactApplicationContext() is null");
    }
  }

  /**
   * Routes activity results by request code. The contact-picker result is resolved on an io thread
   * because getPhoneContacts runs two content-resolver queries, and the screen-capture result is
   * turned into a saved PNG.
   */
  @Override
  public void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent data) {
    if (requestCode == REQUEST_READ_CONTACTS_PICK) {
      L.i(getName(), "requestCode:" + requestCode + ", resultCode:" + resultCode);
      ThreadEnv.io().execute(new Runnable() {
        @Override
        public void run() {
          // A result with no pending callback, such as a second result after one was answered, is
          // ignored.
          if (contactCallback == null) {
            L.e(getName(), "contactCallback is null");
            return;
          }

          WritableMap resultMap = Arguments.createMap();
          // On cancel or missing data the callback is not invoked, but it is still cleared below.
          if (resultCode != Activity.RESULT_OK || data == null) {
            L.e(getName(), "data is null");
          } else {
            Uri uri = data.getData();
            String[] contacts = getPhoneContacts(uri);
            L.i(getName(), JSON.toJSONString(contacts));

            // getPhoneContacts returns null when there is no activity or no cursor; both keys are
            // then sent as explicit nulls.
            if (contacts != null) {
              resultMap.putString("name", contacts[0]);
              if (!TextUtils.isEmpty(contacts[1])) {
                // Spaces are stripped from the number, so "555 0100" becomes "5550100"; an empty
                // number leaves out the "phone" key.
                resultMap.putString("phone", contacts[1].replaceAll(" ", ""));
                L.i(getName(), "name:" + contacts[0] + ", phone:" + contacts[1]);
              } else {
                L.i(getName(), "name:" + contacts[0] + ", phone is null");
              }
            } else {
              L.i(getName(), "contacts is null");
              resultMap.putString("name", null);
              resultMap.putString("phone", null);
            }

            contactCallback.invoke(resultMap);

          }

          contactCallback = null;
        }
      });
    } else if (requestCode == REQUEST_EVENT_SCREENSHOT) {
      L.i(getName(), "REQUEST_EVENT_SCREENSHOT");
      // With no activity the capture cannot be sized, so JS gets "" and the callback is cleared.
      if (getCurrentActivity() == null) {
        takeScreenCallback.invoke("");
        takeScreenCallback = null;
        return;
      }

      if (resultCode == Activity.RESULT_OK && data != null) {
        // Fixed file name in the cache directory, so each capture overwrites the previous one and
        // JS should read the file before the next call.
        String path = getCurrentActivity().getCacheDir() + "/watch_sport_screenShot.png";
        if (mProjectionManager == null) {
          L.e(getName(), "mProjectionManager is null");
          return;
        }
        MediaProjection mediaProjection = mProjectionManager.getMediaProjection(Activity.RESULT_OK, data);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getCurrentActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        L.i(getName(), "displayMetrics width=" + screenWidth + ", height=" + screenHeight);
        // RGBA_8888 with room for one image matches the byte layout that a Bitmap.Config.ARGB_8888
        // bitmap expects from copyPixelsFromBuffer.
        ImageReader imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 1);
        // Auto-mirror sends the default display's content into the reader's surface at the
        // screen's own size and density.
        VirtualDisplay virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror", screenWidth, screenHeight,
          displayMetrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);

        // The 500 ms delay gives the virtual display time to deliver a frame. If no frame is
        // ready, the code tears everything down, stops the service and answers "".
        ThreadEnv.io().executeDelay(new Runnable() {
          @Override
          public void run() {
            final Image image = imageReader.acquireLatestImage();

            if (image == null) {
              mediaProjection.stop();
              virtualDisplay.release();
              imageReader.close();
              MicroContext.getApplication().stopService(intent);
              if (takeScreenCallback != null) {
                takeScreenCallback.invoke("");
                takeScreenCallback = null;
              }
              return;
            }
            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer buffer = planes[0].getBuffer();
            final int pixelStride = planes[0].getPixelStride();
            final int rowStride = planes[0].getRowStride();
            // Rows can be padded. For example, width 1080 with pixelStride 4 and rowStride 4352
            // gives 4352 - 4320 = 32 bytes of padding, which is 8 pixels, so the bitmap is 1088
            // wide and the saved image includes those extra columns.
            final int rowPadding = rowStride - pixelStride * screenWidth;
            final Bitmap bitmap = Bitmap.createBitmap(screenWidth + rowPadding / pixelStride,
              screenHeight, Bitmap.Config.ARGB_8888);

            bitmap.copyPixelsFromBuffer(buffer);
            L.i(getName(), "takeScreenShot is success");
            // The file is written before the path is handed to JS, so the path is readable as soon
            // as the callback fires.
            Utils.saveBitmap(bitmap, path);
            bitmap.recycle();
            if (takeScreenCallback != null) {
              takeScreenCallback.invoke(path);
              takeScreenCallback = null;
            }
            // Teardown releases the image, projection, virtual display and listener, then stops
            // the foreground service started in takeScreenShot.
            image.close();
            mediaProjection.stop();
            virtualDisplay.release();
            imageReader.setOnImageAvailableListener(null, null);
            MicroContext.getApplication().stopService(intent); //使用完后关闭service
          }
        }, 500L);

      } else if (takeScreenCallback != null) {
        // Only the module whose takeScreenShot started the capture service answers.
        MicroContext.getApplication().stopService(intent);
        // Reached when consent is declined or returns no data; the service started in
        // takeScreenShot is stopped first.
        takeScreenCallback.invoke("");
        takeScreenCallback = null;
      }
    }
  }

  /**
   * Required by ActivityEventListener; new intents are not used by this module.
   */
  @Override
  public void onNewIntent(Intent intent) {

  }

  /**
   * Dispatches by request code. Each branch treats the request as granted only when grantResults
   * is non-empty and every entry is PERMISSION_GRANTED. Null arrays return without answering any
   * callback, and every path returns true.
   */
  @Override
  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    if (REQUEST_ACTIVITY_RECOGNITION == requestCode) {
      if (permissions == null || grantResults == null) {
        return true;
      }
      // An empty grantResults, which Android delivers when the request is interrupted, counts as a
      // denial.
      boolean isRequestSuccess = grantResults.length > 0;

      for (int result : grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          isRequestSuccess = false;
          break;
        }
      }
      // 授权允许
      if (isRequestSuccess) {
        L.i(getName(), "getRecognitionPermission onRequestPermissionsResult 1");
        if (recognitionPermissionCallback != null) {
          recognitionPermissionCallback.invoke(1);
          recognitionPermissionCallback = null;
        }
        return true;
      } else {
        // 授权拒绝
        L.i(getName(), "getRecognitionPermission onRequestPermissionsResult 2");
        if (recognitionPermissionCallback != null) {
          recognitionPermissionCallback.invoke(2);
          recognitionPermissionCallback = null;
        }
      }
    }

    // A grant opens the picker, whose result arrives in onActivityResult. A denial shows a dialog
    // offering the app settings and leaves contactCallback unanswered.
    if (REQUEST_READ_CONTACTS_PERMISSIONS == requestCode) {

      if (permissions == null || grantResults == null) {
        return true;
      }
      boolean isRequestSuccess = grantResults.length > 0;

      for (int result : grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          isRequestSuccess = false;
          break;
        }
      }
      // 授权允许
      if (isRequestSuccess) {
        goToContacts();
        return true;
      } else {
        String contact = getReactApplicationContext().getString(R.string.thing_permission_manager_contact);
        String tipsString = StringUtils.format(getReactApplicationContext(),
          R.string.thing_permission_manager_deny_guide_desc,
          contact);
        showPermissionDialog(tipsString);
        return true;
      }
    }

    // Same checks as the picker branch, but a grant reads the whole contact list. A denial answers
    // the failure callback with an empty array before showing the settings dialog.
    if (REQUEST_READ_CONTACTS_PERMISSIONS_BY_NEW_METHOD == requestCode) {

      if (permissions == null || grantResults == null) {
        return true;
      }
      boolean isRequestSuccess = grantResults.length > 0;

      for (int result : grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          isRequestSuccess = false;
          break;
        }
      }
      // 授权允许
      if (isRequestSuccess) {
        getContactsFunction();
        return true;
      } else {
        String contact = getReactApplicationContext().getString(R.string.thing_permission_manager_contact);
        String tipsString = StringUtils.format(getReactApplicationContext(),
          R.string.thing_permission_manager_deny_guide_desc,
          contact);
        if (getContactFailedCallback != null) {
          getContactFailedCallback.invoke(Arguments.createArray());
          getContactFailedCallback = null;
        }
        showPermissionDialog(tipsString);
        return true;
      }
    }

    // Both fine and coarse must be granted; on a denial only the settings dialog appears and
    // requestSportAuthCallback keeps its value.
    if (REQUEST_GPS_PERMISSIONS == requestCode) {
      if (permissions == null || grantResults == null) {
        return true;
      }

      boolean isRequestSuccess = grantResults.length > 0;

      for (int result : grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          isRequestSuccess = false;
          break;
        }
      }
      // 授权允许
      if (isRequestSuccess) {
        if (requestSportAuthCallback != null) {
          requestSportAuthCallback.invoke();
          requestSportAuthCallback = null;
        }
        return true;
      } else {
        String tipsString = getReactApplicationContext().getString(R.string.thing_request_fail_to_open);
        showPermissionDialog(tipsString);
        return true;
      }
    }

    return true;
  }

  /**
   * ACTION_PICK on the contacts URI returns the chosen contact's URI to onActivityResult under
   * REQUEST_READ_CONTACTS_PICK.
   */
  private void goToContacts() {
    L.i("TRCTHealthWatchManager", "Contacts permission is ok");
    if (getCurrentActivity() != null) {
      Intent intent = new Intent(Intent.ACTION_PICK,
        Contacts.CONTENT_URI);
      getCurrentActivity().startActivityForResult(intent, REQUEST_READ_CONTACTS_PICK);
    }
  }

  /**
   * Runs on a computation thread and flattens ContactsProvider output into one entry per phone
   * number. Contacts without a name or numbers are skipped, as are numbers without an id or value.
   * A contact "A" with two valid numbers yields two entries, both named "A".
   */
  private void getContactsFunction() {
    L.i("TRCTHealthWatchManager", "Get Contacts permission is ok");
    ThreadEnv.computation().execute(new Runnable() {
      @Override
      public void run() {
        Context context = getReactApplicationContext();
        ContentResolver cr = context.getContentResolver();

        ContactsProvider contactsProvider = new ContactsProvider(cr);

        WritableArray realContacts = Arguments.createArray();

        WritableArray contacts = contactsProvider.getContacts();

        for (int i = 0; i < contacts.size(); i++) {
          ReadableType type = contacts.getType(i);
          // Only map entries are read; ReadableType names are compared so that other element types
          // are skipped.
          if (type.name().equals(ReadableType.Map.name())) {
            ReadableMap contact = contacts.getMap(i);
            String displayName = contact.getString("displayName");
            if (displayName == null || TextUtils.isEmpty(displayName)) {
              continue;
            }
            ReadableArray phoneNumbers = contact.getArray("phoneNumbers");
            if (phoneNumbers == null || phoneNumbers.size() == 0) {
              continue;
            }

            for (int j = 0; j < phoneNumbers.size(); j++) {
              ReadableMap phoneNumbersMap = phoneNumbers.getMap(j);
              String id = phoneNumbersMap.getString("id");
              String number = phoneNumbersMap.getString("number");
              if (id == null || TextUtils.isEmpty(id)) {
                continue;
              }
              if (number == null || TextUtils.isEmpty(number)) {
                continue;
              }
              WritableMap map = Arguments.createMap();
              map.putString("name", displayName);
              map.putString("phone", number);
              map.putString("identifier", id);
              realContacts.pushMap(map);
            }
          }
        }

        // Only the success callback is answered here, and then cleared; an empty result still goes
        // to success as an empty array.
        if (getContactSuccessCallback != null) {
          getContactSuccessCallback.invoke(realContacts);
          getContactSuccessCallback = null;
        }

      }
    });
  }

  /**
   * The dialog must be built on the UI thread because the callers may run on other threads. A
   * click reported with which == 1 opens this app's system settings page, where the user can grant
   * the permission.
   */
  private void showPermissionDialog(final String tip) {
    Activity activity = getCurrentActivity();

    if (activity == null) {
      return;
    }

    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        DialogUtil.simpleSmartDialog(activity, tip, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (which == 1) {
              Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
              Uri uri = Uri.fromParts("package", getReactApplicationContext().getPackageName(), null);
              intent.setData(uri);
              activity.startActivity(intent);
            }
          }
        });
      }
    });

  }

  /**
   * Plain tip dialog with no click handling, shown on the UI thread; with no current activity
   * nothing is shown.
   */
  private void showDialog(final String tip) {
    Activity activity = getCurrentActivity();

    if (activity == null) {
      return;
    }

    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        DialogUtil.simpleTipDialog(activity, tip, null);
      }
    });
  }

  /**
   * Returns {name, phone} for a picked contact URI, with phone set to "" when the contact has no
   * number. Only the first phone row is used. Returns null when there is no activity or the first
   * query gives no cursor.
   */
  private String[] getPhoneContacts(Uri uri) {
    String[] contact = new String[2];
    if (getCurrentActivity() == null) {
      return null;
    }
    ContentResolver cr = getCurrentActivity().getContentResolver();

    Cursor cursor = cr.query(uri, null, null, null, null);
    if (cursor == null) {
      return null;
    }
    cursor.moveToFirst();
    // 取得联系人名字
    int nameFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
    contact[0] = cursor.getString(nameFieldColumnIndex);
    // 取得电话号码
    int phoneId = cursor.getColumnIndex(ContactsContract.Contacts._ID);
    String ContactId = cursor.getString(phoneId);
    Cursor phone = cr.query(Phone.CONTENT_URI, null,
      Phone.CONTACT_ID + "=?", new String[]{String.valueOf(ContactId)}, null);
    if (phone != null) {
      phone.moveToFirst();
      int number = phone.getColumnIndex(Phone.NUMBER);
      if (phone.getCount() > 0)
        contact[1] = phone.getString(number);
      else
        contact[1] = "";
      phone.close();
    } else {
      contact[1] = "";
    }
    cursor.close();

    return contact;
  }

    /**
     * Loader callbacks required by LoaderManager.LoaderCallbacks; onCreateLoader returns null and
     * no loader is started by this module.
     */
    @Override
    public Loader<Object> onCreateLoader(int id, @Nullable Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Object> loader, Object data) {

    }

    @Override
    public void onLoaderReset(@NonNull Loader<Object> loader) {

    }
}
