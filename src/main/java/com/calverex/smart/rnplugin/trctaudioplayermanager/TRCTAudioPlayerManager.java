/*
 * Exposes audio playback and text-to-speech to JavaScript by delegating to one AudioPlayer and one
 * TextToSpeechManager, both created with the module and released when the React instance is torn
 * down. Each playback or speech request takes a JavaScript callback that receives true on
 * completion and false on error. audioPlay loads the given url afresh, while audioResume continues
 * a paused source and loads the url only when nothing is prepared.
 */
package com.calverex.smart.rnplugin.trctaudioplayermanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.calverex.smart.rnplugin.trctaudioplayermanager.audio.AudioPlayer;
import com.calverex.smart.rnplugin.trctaudioplayermanager.audio.TextToSpeechManager;

public class TRCTAudioPlayerManager extends ReactContextBaseJavaModule implements ITRCTAudioPlayerManagerSpec {

    /**
     * Also the module name returned by getName, which ThingRCTAudioPlayerManager overrides.
     */
    public static final String TAG = "TYRCTAudioPlayerManager";
    private final AudioPlayer audioPlayer;

    private final TextToSpeechManager textToSpeechManager;

    @Override
    public String getName() {
        return TAG;
    }

    public TRCTAudioPlayerManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this.audioPlayer = new AudioPlayer(reactContext);
        this.textToSpeechManager = new TextToSpeechManager();
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Releases the media player, the download service and the speech engine, so nothing keeps
        // playing or holding resources after the JavaScript side is gone.
        super.onCatalystInstanceDestroy();
        if (audioPlayer != null) {
            audioPlayer.onDestroy();
        }
        if (this.textToSpeechManager != null) {
            this.textToSpeechManager.onDestroy();
        }
    }

    @Override
    @ReactMethod
    public void audioPlay(String url, final Callback callback) {
        if (audioPlayer != null) {
            // reset=true discards whatever source is loaded and prepares url, so the clip starts
            // from its beginning.
            this.audioPlayer.play(url,true, new AudioPlayer.AudioCallBack() {
                @Override
                public void onCompletion() {
                    if (callback != null) {
                        callback.invoke(true);
                    }
                }

                @Override
                public void onPrepared() {

                }

                @Override
                public void onError() {
                    if (callback != null) {
                        callback.invoke(false);
                    }
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void audioStop() {
        if (audioPlayer != null) {
            this.audioPlayer.stop();
        }
    }

    @Override
    @ReactMethod
    public void audioPause() {
        if (audioPlayer != null) {
            this.audioPlayer.pause();
        }
    }

    @Override
    @ReactMethod
    public void audioResume(String url, final Callback callback) {
        if (audioPlayer != null) {
            // With reset=false, a source paused by audioPause resumes where it stopped and url is
            // ignored. If nothing was prepared, or playback was stopped, completed or failed,
            // AudioPlayer loads url instead. Called while audio is playing, it stops first and so
            // restarts url from the beginning.
            this.audioPlayer.play(url, false, new AudioPlayer.AudioCallBack() {
                @Override
                public void onCompletion() {
                    if (callback != null) {
                        callback.invoke(true);
                    }
                }

                @Override
                public void onPrepared() {

                }

                @Override
                public void onError() {
                    if (callback != null) {
                        callback.invoke(false);
                    }
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void getCurrentAudioInfo(final Callback callback) {
        // A paused player reports not playing, so the callback then gets no arguments and
        // JavaScript sees undefined rather than the url.
        if (audioPlayer != null && this.audioPlayer.isPlaying()) {
            String url = this.audioPlayer.getPlayUrl();
            if (callback != null) {
                callback.invoke(url);
            }
        } else  {
           if (callback != null) {
               callback.invoke();
           }
        }
    }

    @Override
    @ReactMethod
    public void textSpeechPlay(final String tts, final float rate, final String language, final Callback callback) {
        if (this.textToSpeechManager == null) {
            if (callback != null) {
                callback.invoke(false);
            }
            return;
        }
        // Speech outcome follows the same true/false convention as audio playback.
        textToSpeechManager.textSpeechPlay(tts, rate, language, new TextToSpeechManager.TTSCallBack() {
            @Override
            public void onCompletion() {
                if (callback != null) {
                    callback.invoke(true);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.invoke(false);
                }
            }
        });
    }

    @Override
    @ReactMethod
    public void textSpeechStop() {
        if  (this.textToSpeechManager != null) {
            this.textToSpeechManager.stop();
        }
    }
}
