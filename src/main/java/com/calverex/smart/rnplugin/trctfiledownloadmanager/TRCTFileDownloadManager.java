/*
 * A React Native module that downloads files through a FileDownService looked up from
 * MicroContext, resolving the JS Promise with the local path and also emitting "downloadEvent"
 * events whose code is 1 for progress, 0 for success and -1 for failure. Before downloading it
 * checks storage read access. When access is missing, it asks the current PermissionAwareActivity
 * for read and write storage permissions and parks the work in mCallBack, which
 * onRequestPermissionsResult takes, clears and settles. fileExist and filesStatus pass keys or URL
 * lists to the same service and answer through JS callbacks.
 */
package com.calverex.smart.rnplugin.trctfiledownloadmanager;

import android.Manifest;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.file.download.FileDownService;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * download manager
 */

public class TRCTFileDownloadManager extends ReactContextBaseJavaModule implements ITRCTFileDownloadManagerSpec, PermissionListener {

    // Cache timeout of 90 days.
    private static final long CACHE_TIME_OUT = 90L * 24 * 60 * 60 * 1000;

    public static final String TAG = "TRCTFileDownload";

    /**
     * Permission results are acted on only when they carry this request code.
     */
    private static final int REQUEST_READ_STORAGE_SAVE = 1024;

    /**
     * Looked up once, when the module is built; when the lookup yields null, download, fileExist
     * and filesStatus skip the service call.
     */
    private final FileDownService downService = (FileDownService) MicroContext.getServiceManager().findServiceByInterface(FileDownService.class.getName());

    public TRCTFileDownloadManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // Name under which JS reaches this module; ThingRCTFileDownloadManager overrides it.
        return "TYRCTFileDownloadManager";
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
    }

    @ReactMethod
    @Override
    public void download(final String url, final String cacheKey, final Promise result) {
        // Requests that wait for the same permission result are chained in mCallBack, so each one
        // is settled when that result arrives.
        final PermissionCallBack callBack = new PermissionCallBack() {
            @Override
            public void onSuccess() {
                // Runs either at once, when storage access is already held, or later from
                // onRequestPermissionsResult once the dialog is granted.
                ThingLogUtil.d(TAG, "download permission is ok");
                if (downService != null) {
                    downService.download(url, cacheKey, CACHE_TIME_OUT, new FileDownService.DownCallBackListener() {

                        @Override
                        public void onSuccess(String path) {
                            // The promise is resolved before the final event is built, and that
                            // event reports code 0, progress 100 and the filePath.
                            result.resolve(path);
                            WritableMap result = Arguments.createMap();
                            result.putInt("code", 0);
                            result.putString("url", url);
                            result.putInt("progress", 100);
                            result.putString("filePath", path);
                            result.putString("cacheKey", cacheKey);
                            downloadEvent(result);
                        }

                        @Override
                        public void onProgress(int progress) {
                            // Progress events carry code 1 and no filePath, so JS tells them apart
                            // from the final success event by code.
                            WritableMap result = Arguments.createMap();
                            result.putInt("code", 1);
                            result.putString("url", url);
                            result.putInt("progress", progress);
                            result.putString("cacheKey", cacheKey);
                            downloadEvent(result);
                        }

                        @Override
                        public void onFailure(String error) {
                            // Failure both rejects the promise with code "-1" and emits an event
                            // with code -1 and progress 0.
                            result.reject("-1", error);
                            WritableMap result = Arguments.createMap();
                            result.putInt("code", -1);
                            result.putString("url", url);
                            result.putInt("progress", 0);
                            result.putString("cacheKey", cacheKey);
                            downloadEvent(result);
                        }
                    });
                }
            }

            @Override
            public void onFail() {
                // A denied permission only rejects the promise; no downloadEvent is emitted for
                // it.
                result.reject("-1", "Permission is unauthorized");
            }
        };

        // Utils.isReadStorage decides whether the permission dialog is needed; when it returns
        // true the download starts directly in the else branch.
        if (!Utils.isReadStorage(getReactApplicationContext())) {
            ThingLogUtil.d(TAG, "download isReadStorage is false");
            String[] permissionsList = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (getCurrentActivity() instanceof PermissionAwareActivity) {
                // Each new waiting request wraps the chain built so far. For example, with
                // downloads A, B and C started before the dialog answers, mCallBack becomes A,
                // then (A,B), then ((A,B),C), and one result runs A, B and C in that order.
                final PermissionCallBack previous = mCallBack;
                mCallBack = previous == null ? callBack : new PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        previous.onSuccess();
                        callBack.onSuccess();
                    }

                    @Override
                    public void onFail() {
                        previous.onFail();
                        callBack.onFail();
                    }
                };
                // A request already waiting on the dialog settles this one too; asking again while
                // the dialog shows would be answered at once with empty results.
                if (previous == null) {
                    ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(permissionsList, REQUEST_READ_STORAGE_SAVE, this);
                }
            } else if (getCurrentActivity() == null) {
                // Without an activity no dialog can be shown, so the request is rejected at once.
                result.reject("-1", "Current activity is null");
            } else {
                final String errorDescription = getCurrentActivity().getClass().getSimpleName() + " must implement " + PermissionAwareActivity.class.getSimpleName();
                // Thrown to the JS call when the activity cannot route permission results back to
                // this listener.
                throw new UnsupportedOperationException(errorDescription);
            }
        } else {
            // Storage access is already held, so the download starts on the calling thread with no
            // dialog.
            callBack.onSuccess();
        }
    }

    @ReactMethod
    @Override
    public void fileExist(String key, final Callback result) {
        if (downService != null) {
            // The callback gets (true, path) when the key is present and (false, error) otherwise.
            downService.fileExist(key, new FileDownService.PathCallBackListener() {
                @Override
                public void onSuccess(String path) {
                    result.invoke(true, path);
                }

                @Override
                public void onFailure(String error) {
                    result.invoke(false, error);
                }
            });
        }
    }

    @ReactMethod
    @Override
    public void filesStatus(ReadableArray readableArray, final Callback result) {
        List<String> urlList = new ArrayList<>();
        if (readableArray != null) {
            for (int i = 0; i < readableArray.size(); i++) {
                // Entries that are not strings are dropped, so the list passed on can be shorter
                // than the input array.
                if (readableArray.getType(i) == ReadableType.String) {
                    urlList.add(readableArray.getString(i));
                }
            }
        }
        // When no string entries remain or the service is missing, result is not invoked.
        if (downService != null && urlList.size() > 0) {
            downService.filesStatus(urlList, new FileDownService.FilesStatusListener() {
                @Override
                public void run(List<Integer> codes) {
                    result.invoke(Arguments.fromList(codes));
                }
            });
        }
    }

    @ReactMethod
    @Override
    public void downloadEvent(ReadableMap body) {
        // Sends the map to JS on the device event emitter; the download listeners above build
        // their progress and result maps and pass them here.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("downloadEvent", body);
    }

    /**
     * Chain of callbacks waiting on the storage permission dialog; it is set while a request from
     * download is outstanding and cleared when the result arrives.
     */
    private PermissionCallBack mCallBack;

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ThingLogUtil.d(TAG, "onRequestPermissionsResult requestCode:" + requestCode);
        // Results for other request codes, or with null arrays, are ignored and leave mCallBack in
        // place.
        if (requestCode == REQUEST_READ_STORAGE_SAVE && permissions != null && grantResults != null) {
            // All entries must be granted: [GRANTED, DENIED] gives false, [GRANTED, GRANTED] gives
            // true.
            boolean isRequestSuccess = grantResults.length > 0;
            // An empty grantResults array means the request was interrupted, so it counts as denied.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isRequestSuccess = false;
                    break;
                }
            }
            ThingLogUtil.d(TAG, "onRequestPermissionsResult isRequestSuccess:" + isRequestSuccess);
            final PermissionCallBack callBack = mCallBack;
            // The chain is taken and cleared before it runs, so a download started from inside a
            // callback begins a new chain and a new dialog instead of joining the settled one.
            mCallBack = null;
            if (isRequestSuccess) {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            } else {
                if (callBack != null) {
                    callBack.onFail();
                }
            }
        }
        // Returning true tells the React Native activity that this listener is done with the
        // result.
        return true;
    }

    /**
     * The two outcomes of a permission check; download chains them so one dialog result settles
     * every waiting request.
     */
    private interface PermissionCallBack {

        void onSuccess();

        void onFail();
    }
}
