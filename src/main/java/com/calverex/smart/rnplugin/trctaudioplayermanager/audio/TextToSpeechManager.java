/*
 * Speaks text through a fresh Android TextToSpeech engine for every request. Any previous engine
 * is stopped and shut down, the new one speaks once its asynchronous initialization succeeds, and
 * an utterance listener reports completion or error through a TTSCallBack. mSpeech holds the only
 * current engine and stop clears it, which lets a late onInit recognize that its request was
 * cancelled or superseded.
 */
package com.calverex.smart.rnplugin.trctaudioplayermanager.audio;

import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;

import java.util.HashMap;
import java.util.Locale;

public class TextToSpeechManager {

    private TextToSpeech mSpeech;

    private boolean isCallback = false;

    public void textSpeechPlay(final String tts, final float rate, final String language, final TTSCallBack callback) {

        isCallback = false;
        // 暂停正在播放
        if (mSpeech != null) {
            mSpeech.stop();
            mSpeech.shutdown();
            mSpeech = null;
        }

        // A one-element array lets the init listener compare against the engine this call creates.
        // A plain local assigned from the constructor could not be captured by the listener passed
        // into that same constructor.
        final TextToSpeech[] engine = new TextToSpeech[1];
        mSpeech = engine[0] = new TextToSpeech(MicroContext.getApplication(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

                if (status != TextToSpeech.SUCCESS) {
                    if (callback != null && !isCallback) {
                        isCallback = true;
                        callback.onError();
                    }
                    return;
                }

                // The field is null when stop() ran before initialization finished, or holds a newer
                // engine when a later request replaced this one; the request is then dropped without a callback.
                if (mSpeech == null || mSpeech != engine[0]) {
                    return;
                }

                if (!TextUtils.isEmpty(language)) {
                    mSpeech.setLanguage(new Locale(language));
                }

                // 设定语速 ，默认1.0正常语速
                if (rate < 0.0 || rate > 5.0) {
                    mSpeech.setSpeechRate(1.0f);
                } else {
                    mSpeech.setSpeechRate(rate);
                }
                HashMap<String, String> myHashAlarm = new HashMap<>();
                myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "thing_utteranceId");
                myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
                // QUEUE_FLUSH discards anything still queued on this engine. The utterance id is
                // what makes the progress listener's onDone and onError fire for this text.
                mSpeech.speak(tts, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
            }
        });

        // Attached right after construction, before initialization finishes, so it is in place
        // when speak runs.
        mSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {

            }

            @Override
            public void onDone(String utteranceId) {
                if (callback != null && !isCallback) {
                    isCallback = true;
                    callback.onCompletion();
                }
            }

            @Override
            public void onError(String utteranceId) {
                if (callback != null && !isCallback) {
                    isCallback = true;
                    callback.onError();
                }
            }
        });

    }

    public void stop() {
        if (mSpeech != null){
            mSpeech.stop();
            mSpeech.shutdown();
            mSpeech = null;
        }
    }

    public void onDestroy() {
        this.stop();
    }

    public interface TTSCallBack {
        void onCompletion();
        void onError();
    }
}
