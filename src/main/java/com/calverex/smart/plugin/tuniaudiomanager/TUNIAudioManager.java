/*
 * Plays audio for a plugin host with one Android MediaPlayer per context id, kept as MediaRecord
 * entries in a list that play, seek, stop, pause, resume and the destroy calls search by id. play
 * resolves the source to a network URL, an existing file or a path under the assets directory,
 * then prepares asynchronously and starts in the prepared callback. While a player runs, a Timer
 * for its id posts to the main-thread handler every 500 ms and emits its progress fraction as a
 * timeUpdate event. pause, stop and destroy cancel that timer and resume restarts it. Container
 * teardown releases every player, cancels all timers and clears the handler.
 */
package com.calverex.smart.plugin.tuniaudiomanager;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniaudiomanager.bean.AudioFileParams;
import com.calverex.smart.plugin.tuniaudiomanager.bean.AudioFileResponse;
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioBean;
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioContextBean;
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioSeekBean;
import com.calverex.smart.plugin.tuniaudiomanager.bean.MediaRecord;
import com.calverex.smart.plugin.tuniaudiomanager.bean.TimeUpdateResponse;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Audio manager uni Module Plugin
 */
public class TUNIAudioManager extends ThingBaseUniPlugin implements ITUNIAudioManagerSpec {

    /**
     * Progress ticks are posted to this main-looper handler so MediaPlayer queries run on the main
     * thread; onContainerDestroy nulls it, after which pending timer ticks return without posting.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pairs each context id with its player; play removes any record for the id before adding one,
     * so each id appears at most once.
     */
    private final List<MediaRecord> mMediaRecords = new ArrayList<>();
    /**
     * Holds at most one Timer per context id, since turnOnMonitoringProgress only schedules when
     * the id has no entry and turnOffMonitoringProgress removes the entry after cancelling.
     */
    private Map<String, Timer> mProgressTimerMap = new HashMap<>();

    private AudioFileParams params;

    public TUNIAudioManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void createInnerAudioContext(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // No player is made here; play creates players lazily under the caller's context id.
        TUNIResultUtil.success(success);
    }

    @Override
    public void play(InnerAudioBean innerAudioBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            // An existing player for the id is stopped, its timer cancelled and the player
            // released before removal; breaking right after remove ends the for-each before its
            // iterator would throw.
            for (MediaRecord temp : mMediaRecords) {
                if (temp.contextId.equals(innerAudioBean.contextId)) {
                    // Stop this
                    temp.mediaPlayer.stop();
                    turnOffMonitoringProgress(temp.contextId);
                    temp.mediaPlayer.release();
                    mMediaRecords.remove(temp);
                    break;
                }
            }
            MediaPlayer temp = new MediaPlayer();

            if (getContext() != null) {
                try {
                    // The source is resolved first, e.g. "music/a.mp3" that is neither http nor an
                    // existing file becomes the assets directory string with "music/a.mp3"
                    // appended.
                    temp.setDataSource(getContext(), Uri.parse(getRealUrlPath(innerAudioBean.src)));
                } catch (Exception openError) {
                    // Releasing before rethrowing frees the new player, which is not yet recorded;
                    // the outer catch then reports BASEKIT_AUDIO_PLAY_ERROR.
                    temp.release();
                    throw openError;
                }
                // The record is added before preparation completes, so seek, pause or stop can
                // find the player while it is still preparing.
                mMediaRecords.add(new MediaRecord(innerAudioBean.contextId, temp));
                startPlayer(temp, innerAudioBean);
            } else {
                temp.release();
                TUNIResultUtil.error(fail, TUNIPluginError.CONTEXT_IS_INVALID);
                return;
            }
            // Success is reported once preparation has been started, not when audio is actually
            // playing.
            TUNIResultUtil.success(success);
        } catch (Exception e) {
            e.printStackTrace();
            TUNIResultUtil.error(fail, TUNIPluginError.BASEKIT_AUDIO_PLAY_ERROR);
        }
    }

    private String getRealUrlPath(String src) {
        // Network sources are matched by prefix, so both http and https URLs pass through
        // unchanged.
        if (isNetworkSrc(src) || isLocalFullPath(src)) {
            return src;
        } else {
            return getLocalFullPath(src);
        }
    }

    private boolean isNetworkSrc(String url) {
        return url != null && url.startsWith("http");
    }

    private boolean isLocalFullPath(String url) {
        try {
            File file = new File(url);
            return file.exists();
        } catch (Exception e) {
            Log.w("=GZL=", "TUNIAudioManager isLocalFullPath error=" + e);
            return false;
        }
    }

    private String getLocalFullPath(String url) {
        // The assets directory and url are concatenated with no separator added between them.
        return getUniContext().getExtraEnv().getAssetsDir() + url;
    }

    /**
     * start player
     */
    public void startPlayer(MediaPlayer tt, final InnerAudioBean bean) {
        // Preparation runs asynchronously; playback settings are applied only when the player
        // reports it is prepared.
        tt.prepareAsync();
        tt.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(bean.loop);
                // The same volume goes to the left and right channels.
                mp.setVolume(bean.volume.floatValue(), bean.volume.floatValue());
                PlaybackParams playbackParams = new PlaybackParams();
                playbackParams.setSpeed(bean.playbackRate);
                mp.setPlaybackParams(playbackParams);
                mp.start();
                // Progress monitoring begins only after start, so the first tick sees a playing
                // player.
                turnOnMonitoringProgress(bean.contextId, mp);
            }
        });
    }

    @Override
    public void seek(InnerAudioSeekBean innerAudioSeekBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            for (MediaRecord tt : mMediaRecords) {
                if (tt.contextId.equals(innerAudioSeekBean.contextId)) {
                    // Converts seconds to milliseconds, e.g. 2.5 becomes 2500; any fraction below
                    // a millisecond is truncated.
                    tt.mediaPlayer.seekTo((int) (innerAudioSeekBean.position.floatValue() * 1000.0F));
                    TUNIResultUtil.success(success);
                    return;
                }
            }
            // Reached when no record matches the id; the message is the id followed directly by
            // "is incorrect", with no space between.
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, innerAudioSeekBean.contextId + "is incorrect");
        } catch (Exception e) {
            TUNIResultUtil.error(fail, TUNIPluginError.BASEKIT_AUDIO_SEEK_ERROR);
        }
    }

    @Override
    public void stop(InnerAudioContextBean innerAudioContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            for (MediaRecord tt : mMediaRecords) {
                if (tt.contextId.equals(innerAudioContext.contextId)) {
                    // Stop keeps the record and its player, so the id stays known to seek, pause
                    // and resume until destroy.
                    tt.mediaPlayer.stop();
                    turnOffMonitoringProgress(innerAudioContext.contextId);
                    TUNIResultUtil.success(success);
                    return;
                }
            }
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, innerAudioContext.contextId + "is incorrect");
        } catch (Exception e) {
            TUNIResultUtil.error(fail, TUNIPluginError.BASEKIT_AUDIO_STOP_ERROR);
        }
    }

    @Override
    public void destroy(InnerAudioContextBean innerAudioContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        MediaRecord mediaRecord = null;
        for (MediaRecord tt : mMediaRecords) {
            // The player is released and the field cleared before the record is dropped, so
            // isTrackedPlayer no longer matches it and already queued progress ticks do nothing.
            if (tt.contextId.equals(innerAudioContext.contextId)) {
                tt.mediaPlayer.release();
                tt.mediaPlayer = null;
                mediaRecord = tt;
                turnOffMonitoringProgress(mediaRecord.contextId);
                mMediaRecords.remove(mediaRecord);
                TUNIResultUtil.success(success);
                return;
            }
        }
        mMediaRecords.remove(mediaRecord);
        TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, innerAudioContext.contextId + "is incorrect");
    }

    @Override
    public void destroyPlayer(InnerAudioContextBean innerAudioContextBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        MediaRecord mediaRecord = null;
        for (MediaRecord tt : mMediaRecords) {
            if (tt.contextId.equals(innerAudioContextBean.contextId)) {
                // Same teardown as destroy: release, cancel the timer and remove the record, then
                // return at once so the loop's iterator is not advanced.
                tt.mediaPlayer.release();
                tt.mediaPlayer = null;
                mediaRecord = tt;
                turnOffMonitoringProgress(mediaRecord.contextId);
                mMediaRecords.remove(mediaRecord);
                TUNIResultUtil.success(success);
                return;
            }
        }
        mMediaRecords.remove(mediaRecord);
        TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, innerAudioContextBean.contextId + "is incorrect");
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Every player is released before the list is cleared; the timers are cancelled next so no
        // further ticks are scheduled.
        for (MediaRecord tt : mMediaRecords) {
            tt.mediaPlayer.release();
            tt.mediaPlayer = null;
        }
        mMediaRecords.clear();
        for (Timer timer : mProgressTimerMap.values()) {
            timer.cancel();
        }
        mProgressTimerMap.clear();
        if (mainHandler != null) {
            // Dropping queued runnables and nulling the handler makes any tick already running on
            // a timer thread return early.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }

    }

    @Override
    public void pause(InnerAudioContextBean innerAudioContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            for (MediaRecord tt : mMediaRecords) {
                if (tt.contextId.equals(innerAudioContext.contextId)) {
                    tt.mediaPlayer.pause();
                    // Cancelling the timer stops progress events while paused; resume schedules a
                    // new one.
                    turnOffMonitoringProgress(tt.contextId);
                    TUNIResultUtil.success(success);
                    return;
                }
            }
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, innerAudioContext.contextId + "is incorrect");
        } catch (Exception e) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, innerAudioContext.contextId + "is incorrect");
        }
    }


    @Override
    public void resume(InnerAudioContextBean innerAudioContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            for (MediaRecord tt : mMediaRecords) {
                if (tt.contextId.equals(innerAudioContext.contextId)) {
                    // A player that is already playing is not matched, so the loop falls through
                    // to the INCORRECT_PARAM error.
                    if (!tt.mediaPlayer.isPlaying()){
                        tt.mediaPlayer.start();
                        // A new timer is needed because pause cancelled and removed the previous
                        // one.
                        turnOnMonitoringProgress(tt.contextId, tt.mediaPlayer);
                        TUNIResultUtil.success(success);
                        return;
                    }
                }
            }
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM , innerAudioContext.contextId + "is incorrect");
        } catch (Exception e) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM , innerAudioContext.contextId + "is incorrect");
        }
    }

    @Override
    public void getAudioFileDuration(AudioFileParams params, ITUNIChannelCallback<ThingPluginResult<AudioFileResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // A missing params object or path fails with LACK_OF_PARAM before any retriever is
        // created.
        if (params == null || params.path == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }
        String ret = null;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                // Failures here are caught by the outer catch and reported as
                // BASEKIT_FILE_NOT_EXIST, while the finally releases the retriever on both paths.
                mmr.setDataSource(params.path);
                ret = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                mmr.release();
            }
        } catch (Exception e) {
            TUNIResultUtil.error(fail, TUNIPluginError.BASEKIT_FILE_NOT_EXIST);
            return;
        }
        AudioFileResponse audioFileDuration = new AudioFileResponse();
        // The duration metadata is a millisecond count as text, e.g. "183000" becomes 183000; a
        // missing value is reported as 0.
        if (TextUtils.isEmpty(ret)) {
            audioFileDuration.duration = 0;
        } else {
            audioFileDuration.duration = Integer.valueOf(ret);
        }
        TUNIResultUtil.success(success, audioFileDuration);
    }

    @Override
    public void timeUpdate(TimeUpdateResponse response) {
        if (getUniContext() != null) {
            // The event is keyed by the context id so listeners can tell players apart; nothing is
            // sent without a uni context.
            TUNIEventBus.sendEvent(getUniContext(), "TUNIAudioManager.timeUpdate", response.contextId, response);
        }
    }

    @Override
    public void onTimeUpdate(InnerAudioContextBean innerAudioContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        TUNIResultUtil.success(success);
    }

    /********************************* progress Timer ***************************************/
    private void turnOnMonitoringProgress(final String contextId, final MediaPlayer mediaPlayer) {

        // Reports playback progress (0..1) every 500 ms on the main thread
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Copied to a local because onContainerDestroy may null the field on the main
                // thread while this runs on the timer thread.
                Handler handler = mainHandler;
                if (mediaPlayer == null || handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips ticks for players that were destroyed or replaced after the tick
                        // was queued, so no call reaches a released player.
                        if (!isTrackedPlayer(mediaPlayer)) {
                            return;
                        }
                        if (mediaPlayer.isPlaying() && mediaPlayer.getDuration() > 0) {
                            // Fraction of the track played, e.g. 30000 ms of 120000 ms gives 0.25;
                            // the positive-duration check above rules out division by zero.
                            float time = Float.valueOf(mediaPlayer.getCurrentPosition()) / mediaPlayer.getDuration();
                            // Values outside 0..1 are dropped rather than reported.
                            if (time < 0.0f || time > 1.0f) {
                                return;
                            }
                            final TimeUpdateResponse response = new TimeUpdateResponse();
                            response.contextId = contextId;
                            response.time = time;
                            timeUpdate(response);
                        } else {
                            if (!mediaPlayer.isPlaying()) {
                                // A non-playing player whose position equals its duration has
                                // finished; it reports 1 on every tick until its timer is
                                // cancelled.
                                if (mediaPlayer.getDuration() == mediaPlayer.getCurrentPosition()) {
                                    final TimeUpdateResponse response = new TimeUpdateResponse();
                                    response.contextId = contextId;
                                    response.time = 1;
                                    timeUpdate(response);
                                }
                            }
                        }
                    }
                });
            }
        };
        // A second call for the same id while its timer exists keeps the old timer and discards
        // the new task.
        if (!mProgressTimerMap.containsKey(contextId)) {
            Timer temp = new Timer();
            mProgressTimerMap.put(contextId, temp);
            // The first tick runs immediately, then one follows every 500 ms.
            temp.schedule(mTimerTask, 0, 500);
        }
    }

    private void turnOffMonitoringProgress(String contextId) {
        if (mProgressTimerMap.containsKey(contextId)) {
            Timer mTimer = mProgressTimerMap.get(contextId);
            if (mTimer != null) {
                // A cancelled Timer cannot be rescheduled, so the entry is removed to let
                // turnOnMonitoringProgress create a fresh one.
                mTimer.cancel();
                mProgressTimerMap.remove(contextId);
            }
        }
    }

    private boolean isTrackedPlayer(MediaPlayer player) {
        // Compares by reference, so only the exact player instance held by a current record
        // counts.
        for (MediaRecord record : mMediaRecords) {
            if (record.mediaPlayer == player) {
                return true;
            }
        }
        return false;
    }

}
