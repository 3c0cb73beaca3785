/*
 * Plays audio from a url with one lazily created MediaPlayer, preparing the source synchronously
 * and reporting the outcome through an AudioCallBack. startPlayTime is set when the player reports
 * prepared and cleared by stop, errors and release; it decides whether play reloads the source or
 * just resumes the current one. isCallback lets the stored callback receive at most one of onError
 * or onCompletion until the next play call. On completion the url is passed to the download
 * service, then player and service are released.
 */
package com.calverex.smart.rnplugin.trctaudioplayermanager.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.file.download.FileDownService;

public class AudioPlayer {

    private final Context mContext;

    private MediaPlayer mMediaPlayer;

    private boolean isCallback = false;

    private long startPlayTime = 0;

    /**
     * 90 days in milliseconds, 7,776,000,000. The 1000L literal keeps the product in long
     * arithmetic, since it exceeds Integer.MAX_VALUE.
     */
    private static final long CACHE_TIME_OUT = 1000L * 60 * 60 * 24 * 90;

    private AudioCallBack mCallback;

    private final FileDownService downService;

    private String playUrl;

    public AudioPlayer(Context context) {
        this.mContext = context.getApplicationContext();
        downService = (FileDownService) MicroContext.getServiceManager()
                .findServiceByInterface(FileDownService.class.getName());
    }

    /**
     * 实例
     */
    private MediaPlayer getMediaPlayer() {
        // Built once and reused; wake mode, stream and listeners are set only at creation.
        // onDestroy nulls the field, so the next call builds a fresh player.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnErrorListener(onErrorListener);
        }
        return mMediaPlayer;
    }

    /**
     * 播放语音
     *
     * @param url  语音地址
     * @param reset 是否更新url
     * @param callback 播放回调
     */
    public void play(String url,  boolean reset, AudioCallBack callback) {
        mCallback = callback;
        isCallback = false;
        try {
            // Stopping also zeroes startPlayTime, so a resume call made during playback falls
            // through to reloading url.
            if (getMediaPlayer().isPlaying()) {  // 暂停正在播放
                stop();
            }
            // A startPlayTime of 0 means no prepared source is held, so even reset=false must
            // reset and load url.
            if (reset || startPlayTime <= 0) {
                getMediaPlayer().reset();
            }
            if (reset || startPlayTime <= 0) {
                getMediaPlayer().setDataSource(url);
                // prepare() blocks the calling thread until the source is ready. If it or
                // setDataSource throws, the callback reports an error.
                getMediaPlayer().prepare();
                this.playUrl = url;
            }
            getMediaPlayer().start();

        }  catch (Exception e)  {
            e.printStackTrace();
            if (mCallback != null && !isCallback) {
                isCallback = true;
                mCallback.onError();
            }
        }
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * False without a player, for example after completion released it. No idle player is built
     * here, so a later stop or pause still finds none.
     */
    public boolean isPlaying(){
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void stop(){
        // Returns early so stop never creates a player just to stop it. Zeroing startPlayTime
        // forces the next play to reload its url.
        if (mMediaPlayer == null) {
            return;
        }
        getMediaPlayer().stop();
        getMediaPlayer().reset();
        startPlayTime = 0;
    }

    public void pause() {
        if (mMediaPlayer == null) {
            return;
        }
        // startPlayTime is kept, which lets play with reset=false resume from here.
        getMediaPlayer().pause();
    }

    /**
     * 释放资源
     */
    public void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer=null;
        }

        if (downService != null) {
            // Also runs after every natural completion, since the completion listener calls
            // onDestroy.
            downService.onDestroy();
        }

        startPlayTime = 0;
        playUrl = null;
    }

    private final MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mCallback != null && !isCallback) {
                isCallback = true;
                mCallback.onError();
            }
            playUrl = null;
            startPlayTime = 0;
            // Returning false makes MediaPlayer also call the completion listener. isCallback is
            // already set, so onCompletion is not sent, and that listener then releases the
            // player; with playUrl cleared, its cache update receives null.
            return false;
        }
    };

    /**
     * 播放结束监听
     */
    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mCallback != null && !isCallback) {
                isCallback = true;
                mCallback.onCompletion();
            }
            if (downService != null) {
                // Runs before onDestroy because onDestroy clears playUrl.
                downService.updateFileCacheInfo(playUrl, CACHE_TIME_OUT);
            }
            onDestroy();
        }
    };

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            startPlayTime = System.currentTimeMillis();
            if (mCallback != null) {
                mCallback.onPrepared();
            }
        }
    };

    public interface AudioCallBack {
        void onCompletion();
        void onPrepared();
        void onError();
    }
}
