/*
 * Exposes light music features to JavaScript by handing each bridge call to a lazily created
 * LightMusicPresenter, after checking for a current, unfinished activity on the calls that need
 * one. Listing music and starting voice input first check the microphone permission, and listing
 * also checks audio storage. When a permission is missing, the callbacks are parked in fields and
 * the work finishes in onRequestPermissionsResult. Colour updates from the presenter come back
 * through a listener and go to JavaScript as audioRgbChange events. Host destruction releases the
 * presenter and clears parked callbacks.
 */
package com.calverex.smart.rnplugin.trctmusicmanager;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.DialogUtil;
import com.calverex.stencil.utils.CheckPermissionUtils;

public class TRCTMusicManager extends ReactContextBaseJavaModule implements ITRCTMusicManagerSpec, PermissionListener, LifecycleEventListener, ReactModuleWithSpec {
    private static final String TAG = "TRCTMusicManager";
    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult to tell
     * the music list request from the voice request.
     */
    protected static final int MUSIC_RECORD_LIST = 267;
    protected static final int MUSIC_RECORD_AUDIO = 268;

    /**
     * Callbacks parked while a permission request is pending; they are cleared after use or when
     * the host is destroyed.
     */
    protected Callback mMusicListCallback;
    protected Callback mStartVoiceSuccess;
    protected Callback mStartVoiceFailed;

    /**
     * Recreated on each permission check and reused in onRequestPermissionsResult to judge the
     * voice permission answer.
     */
    private CheckPermissionUtils mPermissionUtils;

    private LightMusicPresenter mMusicPresenter;

    public TRCTMusicManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    @Override
    public void getMusicList(final Callback success, final Callback fail) {
        // Returns without invoking either callback when there is no usable activity, since a
        // permission prompt needs one; the fail callback is never used by this method.
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing() || getMusicPresenter() == null)
            return;
        checkMusicRecordListPermission(success);
    }

    /**
     * "itemIndex" - 0 Play index: number channels playback index
     * {@link LightMusicPresenter#selectMusic(int, Callback, Callback)}
     * 播放音乐
     */
    @ReactMethod
    @Override
    public void playMusic(ReadableMap itemIndex, Callback success, Callback fail) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing() || getMusicPresenter() == null)
            return;
        // Reads the position from the key itemIndex, e.g. {itemIndex: 2} selects entry 2.
        int index = itemIndex.getInt("itemIndex");
        getMusicPresenter().selectMusic(index, success, fail);
    }

    /**
     * "threshold" - 0.0
     * {@link LightMusicPresenter#setThreshold(double)}
     * 设置音乐阈值
     */
    @ReactMethod
    @Override
    public void musicThreshold(ReadableMap threshold) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing() || getMusicPresenter() == null)
            return;
        double mThreshold = threshold.getDouble("threshold");
        getMusicPresenter().setThreshold(mThreshold);
    }


    /**
     * {@link LightMusicPresenter#pause(Callback, Callback)}
     * 暂停音乐
     */
    @ReactMethod
    @Override
    public void pauseMusic(Callback success, Callback fail) {
        // Unlike the play, threshold, list and start calls, pause, resume, stop and stopVoice only
        // need the presenter, not a live activity.
        if (getMusicPresenter() == null)
            return;
        getMusicPresenter().pause(success, fail);
    }

    /**
     * {@link LightMusicPresenter#resumeMusic(Callback, Callback)}
     * 继续音乐
     */
    @ReactMethod
    @Override
    public void resumeMusic(Callback callback, Callback fail) {
        if (getMusicPresenter() == null)
            return;
        getMusicPresenter().resumeMusic(callback, fail);
    }

    /**
     * {@link LightMusicPresenter#stopMusic(Callback, Callback)}
     */
    @ReactMethod
    @Override
    public void stopMusic(Callback success, Callback fail) {
        if (getMusicPresenter() == null)
            return;
        getMusicPresenter().stopMusic(success, fail);
    }

    /**
     * {@link LightMusicPresenter#startVoice(Callback)}
     */
    @ReactMethod
    @Override
    public void startVoice(Callback success, Callback fail) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing() || getMusicPresenter() == null)
            return;
        // Either starts voice right away or parks both callbacks until the microphone permission
        // answer arrives.
        checkPermissionAndStartVoice(success, fail);
    }

    /**
     * {@link LightMusicPresenter#stopVoice(Callback)}
     */
    @ReactMethod
    @Override
    public void stopVoice(Callback success, Callback fail) {
        if (getMusicPresenter() == null)
            return;
        getMusicPresenter().stopVoice(success);
    }

    @ReactMethod
    @Override
    public void customOperation(Callback success, Callback fail) {

    }


    @Override
    public void audioRgbChange(ReadableMap rgba) {
        // Forwards the map unchanged to JavaScript listeners of audioRgbChange; the presenter's
        // colour listener below feeds it.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("audioRgbChange", rgba);
    }

    @Override
    public String getName() {
        // JavaScript looks this module up under this name; ThingRCTMusicManager offers the same
        // behaviour under another name.
        return "TYRCTMusicManager";
    }

    /**
     * Receives colour values from the presenter and turns them into an audioRgbChange event.
     */
    private IMusicRgbListener iMusicRgbListener = new IMusicRgbListener() {
        @Override
        public void onMusicRgbChange(int R, int G, int B, int W, int C, int brightness, int index) {
            L.d(TAG," R:"+R+"   G:"+G+"    B:"+B+"    W:"+W+"    C:"+C+"  brightness:"+brightness+" index:"+index);
            ReactContext reactContext = getReactApplicationContext();
            // Skips emitting when the React instance is gone, since the JS module lookup needs an
            // active catalyst instance.
            if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
                return;
            }

            float percent = brightness / 100f;
            float diff = 1.0f;
            if (0f == diff) {
                return;
            }
            // With diff fixed at 1.0 the scaled colours equal the inputs, e.g. R=200 gives
            // Red=200.
            int Red = (int) (R * diff);
            int Green = (int) (G * diff);
            int Blue = (int) (B * diff);
            WritableMap params = Arguments.createMap();
            params.putInt("R", Red);
            params.putInt("G", Green);
            params.putInt("B", Blue);
            // The W value is sent under key C and the C value under key L; brightness goes out as
            // dB.
            params.putInt("C", W);
            params.putInt("L", C);
            params.putInt("dB", brightness);
            params.putInt("index", index);
            audioRgbChange(params);
        }
    };

    /**
     * Created on first use and kept for the module's life, so all bridge calls share one presenter
     * and its colour listener.
     */
    protected LightMusicPresenter getMusicPresenter() {
        if (mMusicPresenter == null && getReactApplicationContext() != null) {
            mMusicPresenter = new LightMusicPresenter(getReactApplicationContext(), iMusicRgbListener);
        }
        return mMusicPresenter;
    }

    @Override
    public void initialize() {
        // Registers for host lifecycle events so onHostDestroy can release the presenter.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }


    @Override
    public void onHostDestroy() {
        if (mMusicPresenter != null) {
            mMusicPresenter.onDestroy();
        }
        // A voice start still waiting for a permission answer gets its failure callback, so
        // JavaScript is not left waiting.
        if (mStartVoiceFailed != null) {
            mStartVoiceFailed.invoke();
        }
        mStartVoiceSuccess = null;
        mStartVoiceFailed = null;
        mMusicListCallback = null;
    }

    protected void checkMusicRecordListPermission(Callback success) {
        // A null callback means there is nothing to report to; this also ends the re-check after a
        // grant when no callback was parked.
        if (success == null) {
            return;
        }
        mPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
        boolean recordAudioPermission = mPermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO);
        String storagePermission;
        // API level 33 and later read audio through READ_MEDIA_AUDIO; older levels use
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= 33) {
            storagePermission = Manifest.permission.READ_MEDIA_AUDIO;
        } else {
            storagePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        // The storage check only runs when recording is already allowed, so both flags are true
        // only when both permissions are held.
        boolean readStoragePermission = recordAudioPermission && mPermissionUtils.hasPermission(storagePermission);
        if (recordAudioPermission && readStoragePermission) {
            getMusicPresenter().getMusicList(success);
            mMusicListCallback = null;
        } else {
            // Parks the callback so onRequestPermissionsResult can call back into this method to
            // re-check and deliver the list. If the activity cannot request permissions, nothing
            // further happens.
            mMusicListCallback = success;
            if (getCurrentActivity() instanceof PermissionAwareActivity) {
                String[] array;
                if (Build.VERSION.SDK_INT >= 33) {
                    array = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO};
                } else {
                    array = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
                }
                ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(
                        array, MUSIC_RECORD_LIST, this);
            }
        }
    }

    protected void checkPermissionAndStartVoice(Callback success, Callback fail) {
        mPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
        boolean havePermission = mPermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO);
        if (havePermission) {
            getMusicPresenter().startVoice(success);
        } else {
            if (getCurrentActivity() instanceof PermissionAwareActivity) {
                // Callbacks are parked only when a request is actually made; otherwise neither
                // callback is invoked.
                mStartVoiceSuccess = success;
                mStartVoiceFailed = fail;
                ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(
                        new String[]{Manifest.permission.RECORD_AUDIO}, MUSIC_RECORD_AUDIO, this);
            }
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Voice: on a grant, starts voice with the parked success callback and drops the failure
        // one. Otherwise the failure callback is invoked once and cleared.
        if (requestCode == MUSIC_RECORD_AUDIO) {
            if (mPermissionUtils != null) {
                if (mPermissionUtils.onRequestPermissionsResult(permissions, grantResults)) {
                    if (mStartVoiceSuccess != null) {
                        getMusicPresenter().startVoice(mStartVoiceSuccess);
                    }
                    mStartVoiceFailed = null;
                    return true;
                }
            }
            if (mStartVoiceFailed != null) {
                mStartVoiceFailed.invoke();
                mStartVoiceFailed = null;
            }
        } else if (requestCode == MUSIC_RECORD_LIST) {
            // Music list: counts as granted only if every result is PERMISSION_GRANTED, e.g. [0,
            // -1] gives false; an empty result array leaves the flag true.
            boolean flag = true;
            for (int i : grantResults) {
                flag &= i == PackageManager.PERMISSION_GRANTED;
            }
            if (flag) {
                // Re-runs the full check rather than relying on grantResults, delivering the list
                // through the parked callback.
                checkMusicRecordListPermission(mMusicListCallback);
            } else {
                // On denial a dialog shows the record_failure text filled with the app name; the
                // parked list callback is not invoked.
                String recordFailHint = CommonUtil.formatString(MicroContext.getApplication().getResources().getString(R.string.record_failure), MicroContext.getLauncherApplicationAgent().getAppName());
                DialogUtil.simpleSmartDialog(getCurrentActivity(), recordFailHint, new DialogInterface.OnClickListener() {
                    @ReactMethod
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        }
        // Returns true for every request code, including codes this module did not issue.
        return true;
    }
}
