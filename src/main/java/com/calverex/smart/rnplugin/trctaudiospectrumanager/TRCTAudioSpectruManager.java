/*
 * Bridges local music listing and audio playback with spectrum data from native code to React
 * Native JavaScript. getLocalMediaLibrary may ask for media-read permission and returns the song
 * list through a callback. audioPlay checks record-audio permission, then creates one playback
 * instance from a service looked up through MicroContext, registers this module for spectrum data
 * along with error and completion callbacks, and starts playback. Stop, pause and resume act on
 * that one shared instance, and onHostDestroy releases it. FFT captures are packed into a map and
 * emitted to JavaScript as "onSpectruData" device events, and a denied record-audio request shows
 * a dialog that can open the app's settings.
 */
package com.calverex.smart.rnplugin.trctaudiospectrumanager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.audiospectrum.api.AbsAudioSpectrumService;
import com.calverex.smart.audiospectrum.api.IAudioSpectrumInstance;
import com.calverex.smart.audiospectrum.api.LocalMusicHelper;
import com.calverex.smart.audiospectrum.api.OnAudioPlayCompletion;
import com.calverex.smart.audiospectrum.api.OnAudioPlayFailing;
import com.calverex.smart.audiospectrum.api.OnAudioSpectrumData;
import com.calverex.smart.audiospectrum.api.bean.Song;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.DialogUtil;

import java.util.Collections;
import java.util.List;

/**
 * Serves as the JavaScript-facing module, the listener for the record-audio permission result, the
 * host-lifecycle listener that frees the player, and the sink for spectrum data from the playback
 * instance.
 */
public class TRCTAudioSpectruManager extends ReactContextBaseJavaModule implements ITRCTAudioSpectruManagerSpec,
        PermissionListener,
        LifecycleEventListener,
        OnAudioSpectrumData {

    public TRCTAudioSpectruManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    private static final String TAG = "TRCTAudioSpectruManager";

    /**
     * The two request codes let the permission result handlers tell the record-audio request apart
     * from the media-read request.
     */
    private static final int REQUEST_RECORD_AUDIO = 10010;
    private static final int REQUEST_READ_EXTERNAL_STORAGE = 10020;
    /**
     * audioPlay uses index 0 and getLocalMediaLibrary uses index 2. Index 2 is chosen once, when
     * the class loads: READ_MEDIA_AUDIO from Android 13 (TIRAMISU) onward, READ_EXTERNAL_STORAGE
     * before that.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                    Manifest.permission.READ_MEDIA_AUDIO :
                    Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Holds the one current player. audioPlay replaces it, and only audioPlay and onHostDestroy
     * release it.
     */
    private IAudioSpectrumInstance mAudioSpectrumInstance;
    /**
     * Looked up when the module is built and may be null here; audioPlay repeats the lookup while
     * it is still null.
     */
    private AbsAudioSpectrumService mService = (AbsAudioSpectrumService) MicroContext.findServiceByInterface(AbsAudioSpectrumService.class.getName());

    @Override
    public String getName() {
        return "TYRCTAudioSpectruManager";
    }

    @Override
    public void initialize() {
        L.d(TAG, "initialize");
        // Registration is what makes onHostDestroy run, and that is where the player is released.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    @ReactMethod
    public void getLocalMediaLibrary(final Callback successCb, final Callback errorCb) {
        L.d(TAG, "getLocalMedia: ");

        if (!PermissionUtils.isHoldSinglePermission(getReactApplicationContext(), PERMISSIONS[2])) {
            if (getCurrentActivity() instanceof PermissionAwareActivity) {
                L.d(TAG, "getLocalMedia: need Permissions");
                PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
                // The request does not block. Listing below runs at once whatever the user
                // decides, and this listener only reports a denial later, by calling errorCb with
                // 99; a grant triggers nothing.
                activity.requestPermissions(new String[]{PERMISSIONS[2]}, REQUEST_READ_EXTERNAL_STORAGE,
                        new PermissionListener() {
                            @Override
                            public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                                if (requestCode == REQUEST_READ_EXTERNAL_STORAGE && permissions != null && grantResults != null
                                        && grantResults.length > 0) {
                                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                                        errorCb.invoke(99); //no permission
                                    }
                                }
                                return true;
                            }
                        });
            } else if (getCurrentActivity() != null) {
                // Thrown only when an activity exists but cannot request permissions. With no
                // activity at all, the code falls through and lists songs without asking.
                throw new UnsupportedOperationException(getCurrentActivity().getClass().getSimpleName()
                        + " must implement " + PermissionAwareActivity.class.getSimpleName());
            }
        }

        // Each song becomes a map with title, songPath, singer and time; image is always null. An
        // empty list still calls successCb, with an empty array.
        final List<Song> localMedia = LocalMusicHelper.INSTANCE.getList(getReactApplicationContext());
        WritableArray returnData = new WritableNativeArray();

        L.d(TAG, "getLocalMedia: " + localMedia.size());
        for (int i = 0; i < localMedia.size(); i++) {
            Song song = localMedia.get(i);
            WritableMap data = Arguments.createMap();
            data.putString("title", song.getName());
            data.putString("songPath", song.getPath());
            data.putString("singer", song.getSinger());
            data.putString("time", song.getTime());
            data.putString("image", null);
            returnData.pushMap(data);
        }
        successCb.invoke(returnData);

    }


    @Override
    @ReactMethod
    public void audioPlay(final String filePath, final Callback errorCb, final Callback completionCb) {
        L.d(TAG, "audioPlay filePath: " + filePath);

        // A null or empty path returns without calling either callback.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // Without record-audio permission the method asks for it and returns. Playback never
        // starts in this call, and a later grant does not start it either, so JavaScript must call
        // audioPlay again. The result arrives in this module's onRequestPermissionsResult.
        if (!PermissionUtils.isHoldSinglePermission(getReactApplicationContext(), PERMISSIONS[0])) {
            if (getCurrentActivity() instanceof PermissionAwareActivity) {
                PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
                activity.requestPermissions(new String[]{PERMISSIONS[0]}, REQUEST_RECORD_AUDIO, this);
            } else if (getCurrentActivity() != null) {
                throw new UnsupportedOperationException(getCurrentActivity().getClass().getSimpleName()
                        + " must implement " + PermissionAwareActivity.class.getSimpleName());
            }
            return;
        }

        // The previous instance is released before a new one is created, so at most one player is
        // held.
        if (mAudioSpectrumInstance != null) {
            mAudioSpectrumInstance.release();
            mAudioSpectrumInstance = null;
        }
        if (mService == null) {
            mService = (AbsAudioSpectrumService) MicroContext.findServiceByInterface(AbsAudioSpectrumService.class.getName());
        }
        // If the service is still missing, or create returns null, nothing plays and no callback
        // fires.
        if (mService != null) {
            mAudioSpectrumInstance = mService.create(getReactApplicationContext(), filePath);
            if (mAudioSpectrumInstance != null) {
                // This module receives spectrum data. The failure callback sends a map with
                // audioFilePath and ret, which is the what code as a string, and the completion
                // callback sends audioFilePath alone.
                mAudioSpectrumInstance.setListener(this,
                        new OnAudioPlayFailing() {
                            @Override
                            public boolean onError(int what, int extra) {
                                L.d(TAG, "onError, what: " + what);
                                if (errorCb != null) {
                                    WritableMap map = Arguments.createMap();
                                    map.putString("audioFilePath", mAudioSpectrumInstance.getPath());
                                    map.putString("ret", String.valueOf(what));
                                    errorCb.invoke(map);
                                }
                                return false;
                            }
                        },
                        new OnAudioPlayCompletion() {
                            @Override
                            public void onCompletion() {
                                L.d(TAG, "onCompletion");
                                if (completionCb != null) {
                                    WritableMap map = Arguments.createMap();
                                    map.putString("audioFilePath", mAudioSpectrumInstance.getPath());
                                    completionCb.invoke(map);
                                }
                            }
                        });
                // If play throws IllegalAccessException, the exception is only logged and
                // JavaScript is not told.
                try {
                    mAudioSpectrumInstance.play();
                } catch (IllegalAccessException e) {
                    L.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    @Override
    @ReactMethod
    public void audioStop() {
        L.d(TAG, "audioStop");
        // Stop, pause and resume do nothing when no player exists. Stop keeps the instance, so it
        // is not released until the next audioPlay or host destroy.
        if (mAudioSpectrumInstance != null) {
            try {
                mAudioSpectrumInstance.stop();
            } catch (IllegalAccessException e) {
                L.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    @ReactMethod
    public void audioPause() {
        L.d(TAG, "audioPause");
        if (mAudioSpectrumInstance != null) {
            try {
                mAudioSpectrumInstance.pause();
            } catch (IllegalAccessException e) {
                L.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    @ReactMethod
    public void audioResume() {
        L.d(TAG, "audioResume");
        if (mAudioSpectrumInstance != null) {
            try {
                mAudioSpectrumInstance.resume();
            } catch (IllegalAccessException | IllegalStateException e) {
                L.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public void onSpectruData(@NonNull ReadableMap map) {
        // Emitting can throw a RuntimeException when JavaScript is not ready yet. The exception is
        // caught and logged, so that spectrum frame is dropped.
        if (getReactApplicationContext() != null) {
            try {
                getReactApplicationContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("onSpectruData", map);
            } catch (RuntimeException e) {
                L.e(TAG, "java.lang.RuntimeException: Trying to invoke Javascript before CatalystInstance has been set!");
            }
        }
    }

    @Override
    public void onHostResume() {
        L.d(TAG, "onHostResume");
    }

    @Override
    public void onHostPause() {
        L.d(TAG, "onHostPause");
    }

    @Override
    public void onHostDestroy() {
        L.d(TAG, "onHostDestroy");
        // Releasing here frees the player when the host goes away, even if JavaScript never called
        // audioStop.
        if (mAudioSpectrumInstance != null) {
            mAudioSpectrumInstance.release();
            mAudioSpectrumInstance = null;
        }
    }

    @Override
    public void onFftDataCapture(@NonNull byte[] fftData) {
        WritableMap map = Arguments.createMap();
        // A one-element list holding the whole byte array is handed to makeNativeArray, so the
        // array shape is whatever that conversion produces. The "right" entry is always an empty
        // array.
        @SuppressLint("RestrictedApi") WritableArray array = Arguments.makeNativeArray(Collections.singletonList(fftData));
        L.d(TAG, "onFftDataCapture, left: " + array);
        map.putArray("left", array);
        map.putArray("right", Arguments.createArray());
        onSpectruData(map);
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reacts only to the record-audio request code with at least one result. A denial of the
        // first permission shows the settings dialog, and the method returns true in every case.
        if (requestCode == REQUEST_RECORD_AUDIO && permissions != null && grantResults != null
                && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                L.e(TAG, "PERMISSION_DENIED");
                showPermissionDialog();
            }
        }
        return true;
    }


    private void showPermissionDialog() {
        // With no current activity, no dialog is shown.
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The message comes from a string resource, formatted with the launcher application's
        // name.
        String message = CommonUtil.formatString(
                MicroContext.getApplication().getResources().getString(R.string.thing_use_visualizer_permission),
                MicroContext.getLauncherApplicationAgent().getAppName());
        DialogUtil.simpleSmartDialog(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a click value of 1 from DialogUtil's dialog opens this package's
                // app-details settings screen. Any other value just closes the dialog.
                if (which == 1) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getReactApplicationContext().getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivity(intent);
                }
            }
        });
    }
}
