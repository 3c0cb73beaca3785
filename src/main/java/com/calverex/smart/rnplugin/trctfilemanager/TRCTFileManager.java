/*
 * A React Native module that starts file uploads through UploadManager and lets JS pick local
 * files through a file selector created by AbsFilePathService. openLocal stores the JS callback,
 * creates the service and selector once, registers this module as the selector's path listener,
 * and opens the selector after checking or requesting read and write storage permissions. Activity
 * results with OPEN_FILE_REQUEST_CODE pass the first chosen URI to the selector. The selector
 * answers through getFilePath, which invokes the stored callback with the path and size.
 * onUploadProgress forwards bodies to JS as "onUploadProgress" events, and the upload manager is
 * torn down in onHostDestroy.
 */
package com.calverex.smart.rnplugin.trctfilemanager;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.fileselectormanager.api.AbsFilePathService;
import com.calverex.smart.fileselectormanager.api.FileTypeEnum;
import com.calverex.smart.fileselectormanager.api.IFilePathListener;
import com.calverex.smart.fileselectormanager.api.IFileSelectorListenerManager;
import com.calverex.smart.rnplugin.rctvideomanager.utils.PermissionUtils;
import com.calverex.smart.rnplugin.trctfilemanager.Utils.Utils;
import com.calverex.smart.rnplugin.trctfilemanager.bean.UploadFileBean;
import com.calverex.smart.rnplugin.trctfilemanager.upload.UploadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TRCTFileManager extends ReactContextBaseJavaModule implements ITRCTFileManagerSpec, LifecycleEventListener, ActivityEventListener, IFilePathListener {

  /**
   * Index 0 is read and index 1 is write; requestPermission checks both by index.
   */
  private static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
  /**
   * The permission listener acts only on results that carry this code.
   */
  private final int REQUEST_READ_EXTERNAL_STORAGE = 100;

  /**
   * onActivityResult handles only results with this code and RESULT_OK.
   */
  private final int OPEN_FILE_REQUEST_CODE = 101;
  /**
   * Holds the callback from the latest openLocal call; a later call replaces it, so only the
   * latest caller receives the chosen path.
   */
  private Callback mPathCallback;
  private UploadManager mUploadManager;

  private AbsFilePathService mService;

  private IFileSelectorListenerManager mFileSelectorListenerManager;

  public TRCTFileManager(ReactApplicationContext reactContext) {
    super(reactContext);
    reactContext.addLifecycleEventListener(this);
    // These registrations are what let onHostDestroy and onActivityResult reach this module.
    reactContext.addActivityEventListener(this);
  }

  @ReactMethod
  @Override
  public void uploadFile(ReadableMap info, Callback callback) {
    String devId = info.getString("devId");
    String fileName = info.getString("fileName");
    String contentType = info.getString("contentType");
    String bizType = info.getString("bizType");
    // One UploadManager is created on first use and reused, so cancelUploadFile and
    // onHostDestroy reach every running upload.
    if (mUploadManager == null) {
      mUploadManager = new UploadManager(getReactApplicationContext());
    }
    List<UploadFileBean> beans = new ArrayList<>();
    // The random taskId goes back to JS, which passes it to cancelUploadFile to stop this upload.
    String taskId = UUID.randomUUID().toString();
    beans.add(new UploadFileBean(devId, fileName, contentType, taskId, bizType));
    mUploadManager.addUpload(beans);
    WritableMap map = Arguments.createMap();
    map.putString("taskId", taskId);
    map.putString("fileName", fileName);
    map.putString("msg", "");
    // Invoked as soon as the bean is handed to addUpload, with an empty msg.
    callback.invoke(map);
  }

  @ReactMethod
  @Override
  public void cancelUploadFile(String taskId) {
    // Nothing happens before the first upload or after onHostDestroy has cleared the manager.
    if (mUploadManager != null) {
      mUploadManager.onCancel(taskId);
    }
  }

  @ReactMethod
  @Override
  public void openLocalFile(Callback callback) {
    // Uses the ALL file type and allows multiple selection.
    openLocal(FileTypeEnum.ALL.getFileTypeKey(), true, callback);
  }

  @ReactMethod
  @Override
  public void openLocalFileWithTypes(int types, boolean allowsMultipleSelection, Callback callback) {
    openLocal(types, allowsMultipleSelection, callback);
  }

  public void openLocal(int type, boolean allowsMultipleSelection, Callback callback) {
    mPathCallback = callback;
    // The service and selector are created once and reused, but the listener is set again on every
    // call.
    if (mService == null) {
      mService = (AbsFilePathService) MicroContext.findServiceByInterface(AbsFilePathService.class.getName());
    }
    if (mFileSelectorListenerManager == null) {
      mFileSelectorListenerManager = mService.create(getReactApplicationContext());
    }
    mFileSelectorListenerManager.setListener(this);
    // The callback goes along as well, so a denied permission can answer it with 99 instead of a
    // path map.
    requestPermission(type, allowsMultipleSelection, callback);
  }

  @Override
  public void onUploadProgress(ReadableMap body) {
    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onUploadProgress", body);
  }

  @Override
  public void onHostResume() {
  }

  @Override
  public void onHostPause() {
  }

  @Override
  public void onHostDestroy() {
    if (mUploadManager != null) {
      mUploadManager.onDestroy();
      // Cleared so that the next uploadFile builds a fresh manager.
      mUploadManager = null;
    }
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    if (requestCode == OPEN_FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
      WritableMap map = Arguments.createMap();
      // Missing intent data gives an empty path, while an empty path from the selector gives
      // "error" in getFilePath.
      if (data == null) {
        map.putString("path", "");
        mPathCallback.invoke(map);
        return;
      }
      // A single pick arrives as getData; multiple picks arrive as ClipData.
      Uri uri = data.getData();
      if (uri != null) {
        if (mFileSelectorListenerManager != null) {
          mFileSelectorListenerManager.getFilePath(uri);
        }
      } else {
        ClipData clipData = data.getClipData();
        if (clipData != null) {
          // Only the first ClipData item is resolved: if three files are picked, only item 0
          // reaches the selector.
          ClipData.Item clipDataItemAt = clipData.getItemAt(0);
          Uri uriClipDataFirst = clipDataItemAt.getUri();
          if (uriClipDataFirst != null) {
            if (mFileSelectorListenerManager != null) {
              mFileSelectorListenerManager.getFilePath(uriClipDataFirst);
            }
          }
        }
      }
    }
  }

  @Override
  public void onNewIntent(Intent intent) {

  }

  @Override
  public String getName() {
    return "TYRCTFileManager";
  }

  @Override
  public void onCatalystInstanceDestroy() {
    super.onCatalystInstanceDestroy();
  }

  private void requestPermission(int type, boolean allowsMultipleSelection, final Callback callback) {
    // With no current activity nothing is opened and the callback is not invoked.
    if (getCurrentActivity() != null) {
      // When both permissions are already held, the selector opens without a dialog.
      if ((PermissionUtils.isHoldSinglePermission(getReactApplicationContext(), PERMISSIONS[0])
              && PermissionUtils.isHoldSinglePermission(getReactApplicationContext(), PERMISSIONS[1]))) {
        mFileSelectorListenerManager.openLocalFileManager(type, allowsMultipleSelection, getCurrentActivity());
      } else {
        if (getCurrentActivity() instanceof PermissionAwareActivity) {
          ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(PERMISSIONS, REQUEST_READ_EXTERNAL_STORAGE, new PermissionListener() {
            @Override
            public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
              if (requestCode == REQUEST_READ_EXTERNAL_STORAGE && permissions != null && grantResults != null) {
                // Grants are checked again with ContextCompat instead of being read from
                // grantResults.
                int readPermission = ContextCompat.checkSelfPermission(getReactApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                int writePermission = ContextCompat.checkSelfPermission(getReactApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean isPermissionGranted = (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED);
                if (isPermissionGranted) {
                  mFileSelectorListenerManager.openLocalFileManager(type, allowsMultipleSelection, TRCTFileManager.this.getCurrentActivity());
                } else {
                  // A denial answers the JS callback with 99 instead of a path map.
                  callback.invoke(99);
                }
              }
              // Returning true tells the React Native activity that this listener is done.
              return true;
            }
          });
        } else {
          if (getCurrentActivity() != null) {
            // Thrown when the activity cannot route permission results back to this module.
            final String errorDescription = getCurrentActivity().getClass().getSimpleName() + " must implement " + PermissionAwareActivity.class.getSimpleName();
            throw new UnsupportedOperationException(errorDescription);
          }
        }
      }
    }
  }

  /**
   * Select the data callback result
   */
  @Override
  public void getFilePath(String path) {
    WritableMap map = Arguments.createMap();
    // A null or empty path is reported as "error"; otherwise the size from Utils.getFileSize is
    // added, and it is left out if that call throws.
    if (path == null || path.isEmpty()) {
      map.putString("path", "error");
    } else {
      map.putString("path", path);
      try {
        double fileSize = Utils.getFileSize(path);
        map.putDouble("fileSize", fileSize);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Answers the callback saved by the latest openLocal call.
    mPathCallback.invoke(map);
  }
}
