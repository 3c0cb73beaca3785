/*
 * Records 8 kHz mono 16-bit PCM from the microphone and hands it to a listener at a fixed period.
 * resume starts the AudioRecord and an Rx interval whose ticks run on one named worker thread,
 * each tick reading a buffer and passing it to onRecording. pause stops both, and release pauses,
 * frees the recorder and shuts the worker down. resume, pause and release all lock on this.
 */
package com.calverex.smart.plugin.tunirecordingmanager.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * <h2>ThingRecorder</h2>
 */
public class ThingRecorder implements ITYRecorder {
    private Disposable mDisposable;

    private AudioRecord mAudioRecord;

    private IRecordListener mRecordListener;

    private long mPeriod;

    /**
     * Set by resume and cleared by pause; each tick checks it, together with the recording state,
     * before reading.
     */
    private boolean reqRecord;

    /**
     * getMinBufferSize returns a size in bytes, and this same number is used as the length of the
     * short array read each tick.
     */
    private int minBufferSize;

    private ExecutorService mExecutor = Executors.newSingleThreadExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "ThingRecorderThread");
                }
            });

    /**
     * Backed by a single-thread executor, so listener callbacks run one at a time.
     */
    private Scheduler mScheduler = Schedulers.from(mExecutor);

    /**
     * Thing 录音器
     *
     * @param period 读取音频数据的间隔，单位毫秒
     */
    public ThingRecorder(long period) {
        try {
            this.mPeriod = period;
            // 16bit
            minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
        } catch (Exception e) {
            // If the AudioRecord constructor throws, mAudioRecord stays null and every later
            // AudioRecord step is skipped by its null check.
            e.printStackTrace();
        }
    }

    public ThingRecorder() {
        this(35);
    }

    public void setRecordListener(IRecordListener recordListener) {
        mRecordListener = recordListener;
    }

    @Override
    public void resume() {
        synchronized (this) {
            try {
                if (mAudioRecord != null && AudioRecord.RECORDSTATE_STOPPED == mAudioRecord.getRecordingState()) {
                    mAudioRecord.startRecording();
                }

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            reqRecord = true;

            // 按周期读取录音数据并回调给监听者
            if (mDisposable != null) {
                // Disposing the earlier timer keeps repeated resume calls from running two
                // readers.
                mDisposable.dispose();
            }
            mDisposable = Observable.interval(mPeriod, TimeUnit.MILLISECONDS).observeOn(mScheduler).subscribe(new Consumer<Long>() {
                // One array is reused for every tick of a subscription, so the listener receives
                // the same array each time, overwritten by the next read.
                short[] buffer = new short[minBufferSize];
                @Override
                public void accept(Long aLong) throws Exception {

                    // 判断是不是在录制中
                    if (reqRecord && mAudioRecord != null && AudioRecord.RECORDSTATE_RECORDING == mAudioRecord.getRecordingState()) {

                        mAudioRecord.read(buffer, 0, buffer.length);

                        if (mRecordListener != null) {
                            mRecordListener.onRecording(buffer);
                        }
                    }
                }
            });
        }
    }



    @Override
    public void pause() {
        synchronized (this) {
            if (!reqRecord) {
                return;
            }
            reqRecord = false;
            if (mDisposable != null) {
                mDisposable.dispose();
            }

            if (mAudioRecord != null && AudioRecord.RECORDSTATE_RECORDING == mAudioRecord.getRecordingState()) {
                mAudioRecord.stop();
            }
        }
    }

    @Override
    public void release() {
        synchronized (this) {
            // pause brings the recorder to the stopped state that the release check expects; the
            // lock is reentrant, so nesting it here is allowed.
            pause();
            if (mAudioRecord != null && AudioRecord.RECORDSTATE_STOPPED == mAudioRecord.getRecordingState()) {
                mAudioRecord.release();
            }
            mExecutor.shutdown();
        }
    }

    public void removeRecordingListener() {
        mRecordListener = null;

    }
}
