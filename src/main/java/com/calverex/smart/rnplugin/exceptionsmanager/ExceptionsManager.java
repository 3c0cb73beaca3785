/*
 * Native "ExceptionsManager" React module that receives JS errors and may replace an existing
 * module of that name. Both report methods turn the JS stack frames into
 * "method@module:line:column" strings and send them, with panel info from the current activity's
 * intent, to the crash service when one is registered. Debug builds also log the report and write
 * it to a text file under the app's external Downloads/Crash directory. Fatal reports also post an
 * RNCrashEventModel carrying the panel required id on the event bus from the UI queue thread.
 * updateExceptionMessage and dismissRedbox do nothing.
 */
package com.calverex.smart.rnplugin.exceptionsmanager;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.crashcaught.report.api.ThingCrashService;
import com.calverex.smart.panel.base.event.RNCrashEventModel;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.stencil.app.GlobalConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExceptionsManager extends ReactContextBaseJavaModule implements IExceptionsManagerSpec {
  /**
   * Captures a trailing "digits.js" file name that follows the start of the string or a slash or
   * backslash; for example, "/data/bundle/123.js" yields "123.js", while "main.bundle" has no
   * match.
   */
  private static final Pattern mJsModuleIdPattern = Pattern.compile("(?:^|[/\\\\])(\\d+\\.js)$");

  @Override
  @ReactMethod
  public void reportFatalException(String title, ReadableArray details, int exceptionId) {
    // exceptionId is not used; only fatal reports pass true, which triggers the error event.
    report( true, title, details);
  }
  @Override
  @ReactMethod
  public void reportSoftException(String title, ReadableArray details, int exceptionId) {
    report( false, title, details);
  }
  @Override
  @ReactMethod
  public void updateExceptionMessage(String title, ReadableArray details, int exceptionId) {
  }

  @Override
  @ReactMethod
  public void dismissRedbox() {
  }

  private void report(final boolean isShowErrorView, final String title, ReadableArray details) {
    List<String> stack = format(details);
    // The service is looked up on every report; without it the remote report is skipped, but debug
    // output and the fatal event still happen.
    ThingCrashService thingCrashService = (ThingCrashService) MicroContext.getServiceManager().findServiceByInterface(ThingCrashService.class.getName());
    if (thingCrashService != null) {
      thingCrashService.reportRnCrash(getReactApplicationContext(), title, stack, getPanelInfo());
    }

    if (GlobalConfig.DEBUG) {
      L.e("ReactNativeJSCrash-Title", title);
      StringBuilder sb = new StringBuilder();
      for(String str : stack) {
        sb.append(str).append("\n");
      }
      L.e("ReactNativeJSCrash-Stack", sb.toString());

      // The file name combines this module's hash code with a timestamp to the minute, so reports
      // from one instance within the same minute go to the same file.
      File file = new File(getReactApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/Crash/" + this.hashCode()
        + "-" + formatDate(System.currentTimeMillis()) + ".txt");

      // writeFile appends, so an existing file gains another report rather than being overwritten.
      if (file.exists()) {
        this.writeFile(file, title + "\n\n" + sb.toString());
      } else {
        try {
          file.getParentFile().mkdirs();
          file.createNewFile();
          this.writeFile(file, title + "\n\n" + sb.toString());
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // Only fatal errors, and only while an activity is attached, post the crash event.
    if (isShowErrorView && getCurrentActivity() != null) {
      getReactApplicationContext().runOnUiQueueThread(new Runnable() {
        @Override
        public void run() {
          RNCrashEventModel model = new RNCrashEventModel();
          model.errorMsg = title;
          model.type = "JS";
          // The required id is read from the React context's extra Bundle, the same key
          // MultiJsLoaderManager uses, so the listener can tell which panel crashed.
          model.requiredId = getReactApplicationContext().getExtra().getString("panel_required_id");
          ThingSdk.getEventBus().post(model);
        }
      });
    }
  }

  /**
   * Formats to minute precision with a new formatter on each call, because SimpleDateFormat
   * instances are not thread-safe; returns null if formatting throws.
   */
  public static String formatDate(long data) {
    DateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.US);
    try {
      Date date = new Date(data);
      return format.format(date);
    } catch (Exception e) {
    }
    return null;
  }


  /**
   * Opens in append mode; if opening fails nothing is written, and after a successful open the
   * stream is closed in finally.
   */
  private void writeFile(File file, String str) {
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(file,true);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if(fos == null) {
      return;
    }
    try {
      fos.write(str.getBytes());
      fos.flush();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        fos.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  private List<String> format(ReadableArray stack) {
    List<String> frames = new ArrayList<>(stack.size());
    for(int i = 0; i < stack.size(); i++) {
      ReadableMap frame = stack.getMap(i);
      StringBuilder builder = new StringBuilder();
      builder.append(frame.getString("methodName")).append("@").append(stackFrameToModuleId(frame));
      if(frame.hasKey("lineNumber") && !frame.isNull("lineNumber") && frame.getType("lineNumber") == ReadableType.Number ) {
        builder.append(frame.getInt("lineNumber"));
      }
      if (frame.hasKey("column") && !frame.isNull("column") && frame.getType("column") == ReadableType.Number) {
        builder.append(":").append(frame.getInt("column"));
      }
      frames.add(builder.toString());
    }
    return frames;
  }

  /**
   * Keys come from the activity intent; mode is "1" for split panels. A group id of -1, the
   * default, means a single-device lookup; otherwise the group's first device supplies the product
   * id. rnVersion is added only when devId is non-empty.
   */
  private HashMap<String, Object> getPanelInfo() {
    Activity activity = getCurrentActivity();
    HashMap<String, Object> params = new HashMap<>();
    if (activity != null) {
      String devId = activity.getIntent().getStringExtra("devId");
      String uiId = activity.getIntent().getStringExtra("uiid");
      if (uiId != null) {
        params.put("uiId", uiId);
      }
      String uiVerison = activity.getIntent().getStringExtra("uiVERSION");
      if (uiVerison != null) {
        params.put("uiVersion", uiVerison);
      }

      boolean is_split = activity.getIntent().getBooleanExtra("is_split", false);
      params.put("mode", is_split ? "1" : "0");
      long groupId = activity.getIntent().getLongExtra("extra_group_id", -1);

      if (devId != null && !TextUtils.isEmpty(devId)) {
        params.put("devId", devId);
        DeviceBean deviceBean = null;
        if(groupId == -1) {
          deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        } else {
          GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
          if(groupBean != null && groupBean.getDeviceBeans() != null && groupBean.getDeviceBeans().size() > 0) {
            deviceBean = groupBean.getDeviceBeans().get(0);
          }
        }
        params.put("rnVersion", ThingSmartNetWork.mAppRNVersion);
        if (deviceBean != null) {
          params.put("pId", deviceBean.getProductId());
        }
      }
    }
    return params;
  }

  /**
   * Returns "" when file is absent, not a string, or has no numeric .js name, so format then
   * writes the line right after "@".
   */
  private static String stackFrameToModuleId(ReadableMap frame) {
    if(frame.hasKey("file") && !frame.isNull("file") && frame.getType("file") == ReadableType.String) {
      Matcher matcher = mJsModuleIdPattern.matcher(frame.getString("file"));
      if(matcher.find()) {
        return matcher.group(1) + ":";
      }
    }
    return "";
  }

  @Override
  public String getName() {
    return "ExceptionsManager";
  }

  public ExceptionsManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }
  @Override
  public boolean canOverrideExistingModule() {
    return true;
  }
}
