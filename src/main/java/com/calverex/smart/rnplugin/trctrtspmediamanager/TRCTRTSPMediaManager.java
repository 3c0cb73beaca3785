/*
 * Bridges RTSP camera playback between React Native JavaScript and one TRTSMediaPlayer instance,
 * which is created in the constructor and used by every method. Commands that need the native view
 * queue through runRTSPCmd, which resolves the React tag on the UI thread and attaches that view
 * to the player before acting. Other commands call the player directly on the bridge thread.
 * Results go back as promises carrying a map with a "code" entry, while player callbacks wired in
 * initialize become JavaScript events. Snapshots and recordings are written under per-device
 * directories derived from the static Camera and Video base paths that initPath sets.
 */
package com.calverex.smart.rnplugin.trctrtspmediamanager;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.rnplugin.trctrtspmediaplayermanager.utils.TRTSMediaPlayer;
import com.calverex.smart.rnplugin.trctrtspmediaplayermanager.view.IRTSPResultCallback;
import com.calverex.smart.rnplugin.trctrtspmediaplayermanager.view.RTSPMediaPlayerView;
import com.calverex.smart.utils.ToastUtil;

import java.io.File;

public class TRCTRTSPMediaManager extends ReactContextBaseJavaModule implements ITRCTRTSPMediaManagerSpec {
    /**
     * Passed to requestPermissions; the listener's switch only takes a snapshot when this same
     * code comes back.
     */
    private static final int REQUEST_PERMISSIONS_FOR_STORAGE = 180001;
    private static final String TAG = "TRCTRTSPMediaManager";

    /**
     * Static and reassigned by initPath on every construction, so all instances share the most
     * recently computed paths. If initPath throws before assigning, these keep their earlier
     * value, which is null on first construction.
     */
    private static String RTSP_CACHE_FILE;
    private static String RTSP_CACHE_FILE_VIDEO;

    private final TRTSMediaPlayer trtsMediaPlayer;
    /**
     * Created on the first initialize, reused by later initialize calls, and cleared in
     * onCatalystInstanceDestroy.
     */
    private TRTSMediaPlayer.DeviceDisconnectCallback disconnectCallback;



    /**
     * Picks a base directory and creates its Video and Camera subdirectories; any exception,
     * including a null from getExternalFilesDir, is logged and swallowed so construction still
     * completes.
     */
    private void initPath(){
        try {
            String path;
            // isExternalStorageLegacy exists only from API 29, so the SDK check must short-circuit
            // first; scoped-storage devices use the app-specific Downloads directory, others the
            // shared storage root.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy())
            {
                path = MicroContext.getApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            }

            RTSP_CACHE_FILE_VIDEO = path+"/Video";
            RTSP_CACHE_FILE = path+"/Camera";
            File VideoDirectory = new File(RTSP_CACHE_FILE_VIDEO);
            if(!VideoDirectory.exists()){
                VideoDirectory.mkdirs();
            }
            File CameraDirectory = new File(RTSP_CACHE_FILE);
            if(!CameraDirectory.exists()){
                CameraDirectory.mkdirs();
            }
        }catch (Exception e){
            L.e(TAG,"initPath:"+e.getMessage() );
            e.printStackTrace();
        }
    }
    @ReactMethod
    @Override
    public void initStream(int reactTag, final Promise callback) {
        L.i(TAG, "initStream reactTag:"+reactTag);
        // Both outcomes resolve rather than reject, so JavaScript must inspect the returned code;
        // reactTag is only logged.
        trtsMediaPlayer.initStream(new IRTSPResultCallback() {
            @Override
            public void onError(String code, String error) {
                // The error code arrives as a string and is parsed; a non-numeric code throws here
                // and the promise is left unsettled.
                callback.resolve(createResult(Integer.parseInt(code)));
            }

            @Override
            public void onSuccess(int code) {
                callback.resolve(createResult(code));
            }
        });
    }

    @ReactMethod
    @Override
    public void openStream(int reactTag, final Promise callback) {
        L.i(TAG, "openStream reactTag:"+reactTag);
        // Same convention as initStream: errors and successes both resolve with their numeric
        // code.
        trtsMediaPlayer.openStream(new IRTSPResultCallback() {
            @Override
            public void onError(String code,String error) {
                L.e(TAG,"openStream onError:"+error);
                callback.resolve(createResult(Integer.parseInt(code)));
            }

            @Override
            public void onSuccess(int code) {
                L.i(TAG,"openStream onSuccess:"+code);
                callback.resolve(createResult(code));
            }
        });
    }

    @ReactMethod
    @Override
    public void startPlay(final int reactTag, final Promise callback) {
        L.i(TAG, "startPlay reactTag:"+reactTag);
        // Runs on the UI thread once the tag resolves; the view must be attached before startPlay
        // so playback renders into it.
        runRTSPCmd(reactTag, new RTSPCmd() {
            @Override
            public void run(RTSPMediaPlayerView view) {
                trtsMediaPlayer.setMediaPlayerView(view);
                int code = trtsMediaPlayer.startPlay();
                L.w(TAG, "startPlay code: " + code);
                // Zero and positive codes count as success; a negative code rejects with the code
                // as the promise's error code.
                if(code >= 0){
                    callback.resolve(createResult(code));
                }else{
                    callback.reject(String.valueOf(code),"startPlay error");
                }
            }

            @Override
            public void onFailed() {
                callback.reject("view not found");
            }
        });

    }

    @ReactMethod
    @Override
    public void startPlayWithGyro(final int reactTag,final boolean gyro, final Promise callback) {
        L.i(TAG, "startPlayWithGyro reactTag:"+reactTag);
        runRTSPCmd(reactTag, new RTSPCmd() {
            @Override
            public void run(RTSPMediaPlayerView view) {
                trtsMediaPlayer.setMediaPlayerView(view);
                // Same as startPlay but uses the player's gyro-aware overload.
                int code = trtsMediaPlayer.startPlay(gyro);
                L.w(TAG, "startPlayWithGyro code: " + code);
                if(code >= 0){
                    callback.resolve(createResult(code));
                }else{
                    callback.reject(String.valueOf(code),"startPlayWithGyro error");
                }
            }

            @Override
            public void onFailed() {
                callback.reject("view not found");
            }
        });

    }
    @ReactMethod
    @Override
    public void setProperty(ReadableMap param){
        if(trtsMediaPlayer != null){
            trtsMediaPlayer.setProperty(param);
        }
    }
    @ReactMethod
    @Override
    public void stopPlay(final int reactTag, final Promise callback) {
        L.i(TAG, "stopPlay reactTag:"+reactTag);
        // Needs no view, so it calls the player directly instead of going through runRTSPCmd.
        int code = trtsMediaPlayer.stopPlay();
        if(code >= 0){
            callback.resolve(createResult(code));
        }else{
            callback.reject(String.valueOf(code), "initStream error");
        }
    }
    @ReactMethod
    @Override
    public void snapshot(final int reactTag, final Promise callback) {
        L.i(TAG, "snapshot reactTag:"+reactTag);
        runRTSPCmd(reactTag, new RTSPCmd() {
            @Override
            public void run(RTSPMediaPlayerView view) {
                // The device ID comes from the current activity's panel parameters and selects the
                // snapshot subdirectory.
                String deviceId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
                snapshot(deviceId,callback);
            }

            @Override
            public void onFailed() {
                callback.reject("-1", "view not found");
            }
        });
    }

    /**
     * Below API 33 without WRITE_EXTERNAL_STORAGE, it asks for the permission and defers the
     * capture to the listener; otherwise it captures at once. The current activity must implement
     * PermissionAwareActivity, and because this runs inside a runRTSPCmd command, a failed cast is
     * caught there and reported through onFailed.
     */
    private void snapshot(final String devId,final Promise callback) {
        if (getCurrentActivity() == null){
            if (callback != null) {
                callback.reject("-1", "getCurrentActivity is null");
            }
            return;
        }
        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // Storage permission is only needed below Android 13
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(PERMISSIONS, REQUEST_PERMISSIONS_FOR_STORAGE, new PermissionListener() {
                @Override
                public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    // Every requested permission must be granted; an empty result array counts as
                    // denied.
                    boolean result = grantResults.length > 0;
                    // Indexes grantResults by the permissions array, which here holds the single
                    // storage permission.
                    for (int index = 0; index < permissions.length; index++) {
                        boolean granted = grantResults[index] == PackageManager.PERMISSION_GRANTED;
                        result = result && granted;
                    }
                    if (!result) {
                        L.w(TAG,"Permissions weren't granted");
                        if(getCurrentActivity() != null)
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.shortToast(getCurrentActivity(),R.string.pps_not_storage);
                                }
                            });
                        // Denial rejects the promise after the toast is posted; the toast itself
                        // is skipped when no activity is attached.
                        callback.reject("-1", "Permissions weren't granted");
                        return false;
                    }

                    switch (requestCode) {
                        // A result for any other request code falls through without capturing,
                        // returns true and leaves the promise unsettled.
                        case REQUEST_PERMISSIONS_FOR_STORAGE:
                            // The target directory is built, and created if needed, only after
                            // permission is granted.
                            trtsMediaPlayer.snapshot(recordPath(RTSP_CACHE_FILE, devId), new TRTSMediaPlayer.SnapshotCallback() {
                                public void onSuccess(int code){
                                    L.i(TAG,"snapshot onSuccess code:"+code);
                                    callback.resolve(createResult(code));
                                }
                                @Override
                                public void onFail(int code, String error) {
                                    L.i(TAG,"snapshot onFail code:"+code+", error:"+error);
                                    callback.reject(String.valueOf(code),error);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
        }else{
            // Reached when the permission is already granted or the device runs API 33 or later.
            trtsMediaPlayer.snapshot(recordPath(RTSP_CACHE_FILE, devId), new TRTSMediaPlayer.SnapshotCallback() {
                @Override
                public void onSuccess(int code) {
                    L.i(TAG,"snapshot onSuccess code:"+code);
                    callback.resolve(createResult(code));
                }

                // Rejects whether or not an activity is still attached.
                @Override
                public void onFail(int code, String error) {
                    L.i(TAG,"snapshot onFail code:"+code+", error:"+error);
                    if (getCurrentActivity() == null){
                        L.e(TAG, "getCurrentActivity is null");
                    }
                    callback.reject(String.valueOf(code), error);
                }
            });
        }
    }

    @ReactMethod
    @Override
    public void startRecord(int reactTag, final Promise callback) {
        L.i(TAG, "startRecord reactTag:"+reactTag);
        // Unlike openAlbum there is no empty check here; the device ID is passed straight into
        // recordPath under the Video base.
        String devId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
        int code = trtsMediaPlayer.startRecord(recordPath(RTSP_CACHE_FILE_VIDEO, devId));
        // Same sign convention as startPlay: a negative code rejects.
        if(code >= 0){
            callback.resolve(createResult(code));
        }else{
            callback.reject(String.valueOf(code), "initStream error");
        }
    }

    @ReactMethod
    @Override
    public void stopRecord(int reactTag, final Promise callback) {
        L.i(TAG, "stopRecord reactTag:"+reactTag);
        // Needs no view; the result code is mapped to resolve or reject as in stopRecord's
        // siblings.
        int code = trtsMediaPlayer.stopRecord();
        if(code >= 0){
            callback.resolve(createResult(code));
        }else{
            callback.reject(String.valueOf(code), "initStream error");
        }
    }

    @ReactMethod
    @Override
    public void openAlbum(Promise callback) {
        String devId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
        // An empty or null device ID rejects before any directory is created or the album is
        // opened.
        if(TextUtils.isEmpty(devId)){
            callback.reject("-1", "device id is empty");
            return;
        }
        // Hands the album both the snapshot and recording directories for this device, creating
        // them if missing.
        String[] outPath = new String[]{recordPath(RTSP_CACHE_FILE, devId),recordPath(RTSP_CACHE_FILE_VIDEO, devId)};
        Bundle extras = new Bundle();
        extras.putStringArray("extra_absolute_paths",outPath);
        extras.putBoolean("extra_support_download", true);
        extras.putBoolean("extra_support_round", true);
        extras.putInt("extra_album_theme", 1);
        UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication().getApplicationContext(), "rtsp_local_round_album").putExtras(extras);
        UrlRouter.execute(urlBuilder);
        // Resolves right after dispatching the route, not when the album closes.
        callback.resolve(createResult(0));
    }

    /**
     * Concatenates base, device ID and a separator with no separator before the ID, so base
     * "/s/Camera" and ID "d1" give "/s/Camerad1/". Creation failure is only logged; the path is
     * still returned and callers go on.
     */
    private static String recordPath(String path, String deviceId) {
        String videoPath = path + deviceId + File.separator;
        File file = new File(videoPath);
        if (!file.exists()) {
            boolean mk = file.mkdirs();
            if(!mk){
                L.e("recordSnapshotPath","recordSnapshotPath create the directory fail, videoPath is "+videoPath);
            }
        }
        return videoPath;
    }
    @ReactMethod
    @Override
    public void forceMirror(int reactTag,boolean mirror, final Promise callback) {
        L.i(TAG, "forceMirror reactTag:"+reactTag);
        // Applied to the player directly without a view lookup, and always resolves with code 0.
        trtsMediaPlayer.setMirror(mirror);
        callback.resolve(createResult(0));
    }

    @Override
    public void onDeviceDisconnect(ReadableMap body) {
        L.i(TAG, "onDeviceDisconnect");
        // Forwards the body unchanged as a JavaScript "onDeviceDisconnect" event; the player
        // reaches this through disconnectCallback.
        if(getReactApplicationContext() != null){
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onDeviceDisconnect", body);
        }
    }
    @Override
    public void onDeviceStreamStart(ReadableMap body) {
        L.i(TAG, "onDeviceStreamStart");
        // Called from the stream-start callback set in initialize, with an empty map as the body.
        if(getReactApplicationContext() != null){
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onDeviceStreamStart", body);
        }
    }
    @ReactMethod
    @Override
    public void snapshotWithScale(final int reactTag,final float scale, final Promise callback) {
        L.i(TAG, "snapshotWithScale reactTag:"+reactTag);
        // Takes the same capture path as snapshot, including the per-device directory and the
        // permission check.
        runRTSPCmd(reactTag, new RTSPCmd() {
            @Override
            public void run(RTSPMediaPlayerView view) {
                String deviceId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
                snapshot(deviceId,callback);
            }

            @Override
            public void onFailed() {
                callback.reject("view not found");
            }
        });
    }

    @ReactMethod
    @Override
    public void transformPlayerWithScale(int reactTag,float scale, Promise callback) {
        L.i(TAG, "transformPlayerWithScale reactTag:"+reactTag);
        // Forwards the scale to the player and always resolves with code 0.
        trtsMediaPlayer.setMScale(scale);
        callback.resolve(createResult(0));
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript looks the module up by this name; ThingRCTRTSPMediaManager overrides it.
        return "TYRCTRTSPMediaManager";
    }
    public TRCTRTSPMediaManager(ReactApplicationContext reactContext) {
        super(reactContext);
        L.i(TAG, "TRCTRTSPMediaManager create");
        // The player is created before initPath runs, so the final field is set even if path setup
        // fails.
        trtsMediaPlayer = new TRTSMediaPlayer();
        initPath();
    }
    @Override
    public void initialize() {
        super.initialize();
        L.i(TAG, "TRCTRTSPMediaManager initialize: "+getName());
        // Keeps an existing callback so repeated initialize calls pass the same instance to the
        // player.
        if(disconnectCallback == null)
            disconnectCallback = new TRTSMediaPlayer.DeviceDisconnectCallback() {
                @Override
                public void run() {
                    L.i(TAG, "DeviceDisconnectCallback run");
                    ReadableMap body = Arguments.createMap();
                    onDeviceDisconnect(body);
                }
            };
        // The stream-start callback is created anew on each initialize, unlike the disconnect
        // callback.
        trtsMediaPlayer.init(getReactApplicationContext(), disconnectCallback);
        trtsMediaPlayer.setStartStreamCallback(new TRTSMediaPlayer.StartStreamCallback() {
            @Override
            public void run() {
                onDeviceStreamStart(Arguments.createMap());
            }
        });
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        L.i(TAG, "TRCTRTSPMediaManager onCatalystInstanceDestroy");
        // Cleared before the player is destroyed so a later initialize builds a fresh callback.
        disconnectCallback = null;
        trtsMediaPlayer.onDestroy();
    }

    /**
     * Queues the command as a UI block so it runs on the UI thread after pending view updates are
     * applied, which lets a freshly mounted tag resolve to its view. Any exception from resolving,
     * casting to RTSPMediaPlayerView or running the command is caught, logged and reported
     * through onFailed.
     */
    private void runRTSPCmd(final int reactTag,final RTSPCmd cmd){
        // A null command returns without queuing anything, so no onFailed runs and no promise is
        // settled.
        if(cmd == null){
            return;
        }
        UIManagerModule uiManager = getReactApplicationContext().getNativeModule(UIManagerModule.class);
        uiManager.addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                try{
                    // A tag that is unknown or belongs to another view type throws here and is
                    // turned into onFailed by the catch.
                    RTSPMediaPlayerView RTSPMediaPlayerView = (RTSPMediaPlayerView) nativeViewHierarchyManager.resolveView(reactTag);
                    cmd.run(RTSPMediaPlayerView);
                }catch (Exception e){
                    e.printStackTrace();
                    L.i(TAG, "runRTSPCmd:"+e.getMessage());
                    cmd.onFailed();
                }
            }
        });
    }

    /**
     * Builds the payload every resolved promise carries, e.g. createResult(0) yields a map whose
     * "code" is 0.
     */
    private WritableMap createResult(int code){
        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        return map;
    }



    /**
     * A command run by runRTSPCmd on the UI thread: run gets the resolved view, onFailed is called
     * when resolving or running throws.
     */
    interface RTSPCmd{
        void run(RTSPMediaPlayerView RTSPMediaPlayerView);
        void onFailed();
    }
}
