/*
 * Lets JavaScript read and set the music stream volume through AudioManager, and pushes volume
 * changes to JavaScript as "volumeChanged" device events. The AudioManager is fetched lazily by
 * whichever method needs it first and is then reused. A VolumeReceiver is registered on host
 * resume when none is held. It is released either by the JavaScript call unRegisterChanged or by
 * host destroy, and both null the field so the next resume registers a fresh one.
 */
package com.calverex.smart.rnplugin.trctvolumemanager;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class TRCTVolumeManager extends ReactContextBaseJavaModule implements ITRCTVolumeManagerSpec, LifecycleEventListener{

    private VolumeReceiver volumeReceiver;
    private ReactApplicationContext reactApplicationContext;
    private AudioManager mAudioManager;

    @ReactMethod
    @Override
    public void changeVolume(float value){
        // The cast truncates toward zero, so 7.9 becomes 7 and -0.5 becomes 0; no clamping to the
        // stream's range is done here.
        int mDesVolume = (int) value;
        setStreamVolume(mDesVolume);
    }

    @ReactMethod
    @Override
    public void getCurrentVolume(Callback success){
        if (this.mAudioManager == null) {
            this.mAudioManager = (AudioManager) this.reactApplicationContext.getSystemService(Context.AUDIO_SERVICE);
        }
        // The volume is a step index on the stream's own scale, not a fraction; getMaxVolume gives
        // the top of that scale.
        float volume =  this.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        WritableMap params = Arguments.createMap();
        params.putDouble("volume",volume);
        success.invoke(params);
    }

    @ReactMethod
    @Override
    public void getMaxVolume(Callback success){
        if (this.mAudioManager == null) {
            this.mAudioManager = (AudioManager) this.reactApplicationContext.getSystemService(Context.AUDIO_SERVICE);
        }
        float volume =  this.mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        WritableMap params = Arguments.createMap();
        params.putDouble("volume",volume);
        success.invoke(params);
    }

    private void setStreamVolume(int value) {
        if (this.mAudioManager == null) {
            this.mAudioManager = (AudioManager) this.reactApplicationContext.getSystemService(Context.AUDIO_SERVICE);
        }
        // FLAG_SHOW_UI makes the system show its volume panel as the level changes.
        this.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, AudioManager.FLAG_SHOW_UI);
    }

    @ReactMethod
    @Override
    public void unRegisterChanged() {
        // Nulling the field after unregistering keeps a later call from unregistering the same
        // receiver again, which Android rejects with an exception.
        if (this.volumeReceiver != null && this.reactApplicationContext != null) {
            this.reactApplicationContext.unregisterReceiver(this.volumeReceiver);
            this.volumeReceiver = null;
        }
    }

    @Override
    public void volumeChanged(ReadableMap params) {
        if (getReactApplicationContext() != null) {
            // The map built by the receiver is passed through unchanged as the event payload.
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("volumeChanged", params);
        }
    }

    @Override
    public String getName() {
        return "TYRCTVolumeManager";
    }

    public TRCTVolumeManager(ReactApplicationContext reactContext) {
        super(reactContext);

        reactApplicationContext=reactContext;
    }

    @Override
    public void initialize() {
        // Without this registration, onHostResume never runs and the receiver is never installed.
        getReactApplicationContext().addLifecycleEventListener(this);
    }


    @Override
    public void onHostResume() {
        // The null check stops repeated resumes from registering a second receiver.
        if (this.volumeReceiver == null && reactApplicationContext != null) {
            // The method reference makes the receiver call volumeChanged with the map it builds.
            this.volumeReceiver = new VolumeReceiver(this::volumeChanged);
// 设置过滤器，用于监听音量变化动作
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            reactApplicationContext.registerReceiver(this.volumeReceiver, mFilter);
        }
    }

    @Override
    public void onHostPause() {


    }

    @Override
    public void onHostDestroy() {
        // This is the same release as unRegisterChanged, so the receiver does not outlive the
        // host.
        if (this.volumeReceiver != null && this.reactApplicationContext != null) {
            this.reactApplicationContext.unregisterReceiver(this.volumeReceiver);
            this.volumeReceiver = null;
        }
    }
}
