/*
 * Connects React Native calls to a bound MusicPlayService for playback, and to a LightRecorder for
 * microphone input. getMusicList binds the service on first use. onServiceConnected then loads
 * musicDatas and pushes a value through the PublishSubject, so the waiting callback receives the
 * song list. Playback commands go to the service and report results through success or error
 * callbacks. Colour changes reach iMusicRgbListener from two sources: the service's FFT data,
 * throttled by the Gap whose interval setThreshold scales, and the recorder's own unthrottled
 * updates. onDestroy unbinds the service, stops playback and releases the recorder.
 */
package com.calverex.smart.rnplugin.trctmusicmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.stencil.component.media.MusicPlayService;
import com.calverex.stencil.component.media.bean.Song;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightMusicPresenter extends BasePresenter {

    public static final String TAG = "LightMusicPresenter";

    private Context mContext;

    private IMusicRgbListener iMusicRgbListener;
    private PlayConnection conn;
    private MusicPlayService mMusicService;
    private List<Song> musicDatas;
    private LightRecorder mRecorder;
    /**
     * Each getMusicList call replaces this subject, so only the most recent callback is notified
     * when the service connects.
     */
    private PublishSubject<Integer> subject;
    private boolean isBound = false;


    //滞时上限，按 threshold 缩放
    private static long MAX_GAP_TIM = 600;

    //滞时处理
    private Gap gapController;

    //连续触发 默认是0.5
    private double mThreshold;

    public LightMusicPresenter(Context context, IMusicRgbListener iMusicRgbListener) {
        this.mContext = context;
        this.iMusicRgbListener = iMusicRgbListener;
        this.mThreshold = 0.5;
        //默认滞时150ms
        this.gapController = new Gap(150);
    }

    public void getMusicList(final Callback successCallback) {
        subject = PublishSubject.create();
        subject.subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer integer) {
                // Builds {"data": [{name, author}, ...]} in service list order, then converts it
                // with parseToWritableMap for the bridge.
                Map<String, Object> dataMap = new HashMap<>();
                List<MusicBean> dataList = new ArrayList<>();
                for (Song data : musicDatas) {
                    MusicBean audioBean = new MusicBean();
                    audioBean.setName(data.getMusicName());
                    audioBean.setAuthor(data.getArtist());
                    dataList.add(audioBean);
                }
                dataMap.put("data", dataList);
                successCallback.invoke(parseToWritableMap(dataMap));
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
        // When the service is not yet bound, the list arrives asynchronously: onServiceConnected
        // fills musicDatas and calls subject.onNext.
        if (mMusicService == null) {
            connectService();
        } else {
            musicDatas = mMusicService.getMusicData();
            if (subject != null) {
                subject.onNext(1);
            }
        }
    }

    protected WritableMap parseToWritableMap(Object obj) {
        return TRCTCommonUtil.parseToWritableMap(obj);
    }

    protected Object toResult(String resultSuccess) {
        return TRCTCommonUtil.toResult(resultSuccess);
    }

    protected Object toErrorResult(String msg) {
        return TRCTCommonUtil.toErrorResult(msg);
    }

    /**
     * musicIndex is 1-based. For example, 1 selects service index 0 and size selects the last
     * song. An index of 0 or one beyond size, or no list loaded yet, reports "index is not exit".
     */
    public void selectMusic(int musicIndex, Callback successCallback, Callback errorCallback) {
        if (musicDatas == null) {
            errorCallback.invoke(toErrorResult("index is not exit"));
            return;
        }
        L.d(TAG, "Music  select " + musicIndex + "  " + musicDatas.size());
        if (musicIndex > 0 && musicIndex <= musicDatas.size()) {
            if (mMusicService != null) {
                mMusicService.selectMusic(musicIndex - 1);

                successCallback.invoke(toResult("THING_SUCCESS"));
            } else {
                errorCallback.invoke(toErrorResult("service is null"));
            }
        } else {
            errorCallback.invoke(toErrorResult("index is not exit"));
        }
    }

    public void resumeMusic(Callback successCallback, Callback errorCallback) {
        L.d(TAG, "Music  resume");
        if (mMusicService != null) {
            mMusicService.start();
            successCallback.invoke(toResult("THING_SUCCESS"));
        } else {
            errorCallback.invoke(toErrorResult("service is null"));
        }
    }

    public void pause(Callback successCallback, Callback errorCallback) {
        L.d(TAG, "Music  pause");
        if (mMusicService != null) {
            mMusicService.pause();
            successCallback.invoke(toResult("THING_SUCCESS"));
        } else {
            errorCallback.invoke(toErrorResult("service is null"));
        }
    }

    public void stopMusic(Callback successCallback, Callback errorCallback) {
        L.d(TAG, "stopMusic ");
        // Stopping music also pauses the microphone recorder. Passing null means stopVoice invokes
        // no callback, so only the result below is reported.
        stopVoice(null);
        if (mMusicService != null) {
            mMusicService.stop();
            successCallback.invoke(toResult("THING_SUCCESS"));
        } else {
            errorCallback.invoke(toErrorResult("service is null"));
        }
    }

    /**
     * Creates the recorder lazily and reuses it on later calls. The success callback fires before
     * resume starts the sampling timer.
     */
    public void startVoice(Callback successCallback) {
        L.d(TAG, "startVoice ");
        if (mRecorder == null) {
            mRecorder = new LightRecorder();
            mRecorder.setRgbChangeListener(iMusicRgbListener);
        }
        successCallback.invoke(toResult("THING_SUCCESS"));
        mRecorder.resume();
    }

    public void stopVoice(Callback successCallback) {
        L.d(TAG, "stopVoice ");
        if (mRecorder != null) {
            mRecorder.pause();

            if (successCallback != null) {
                successCallback.invoke(toResult("THING_SUCCESS"));
            }
        }
    }

    /**
     * Carries one song entry. Its name and author fields become the keys of each object in the
     * list that getMusicList returns.
     */
    static class MusicBean {
        /**
         * name : A Sky Full Of Stars
         * author : 酷我音乐
         */

        private String name;
        private String author;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running. isBound keeps the result of
     * bindService so that onDestroy unbinds only after a successful bind.
     */
    private void connectService() {
        if (mMusicService == null) {
            Intent playIntent = new Intent(mContext,  MusicPlayService.class);
            conn = new PlayConnection();
            isBound = mContext.bindService(playIntent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    private class PlayConnection implements ServiceConnection {
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Registers both listeners before loading the list, so FFT updates and playback events
            // are routed here from the start.
            mMusicService = ((MusicPlayService.PlayBinder) service).getService();
            mMusicService.setMusicPlayListener(musicPlayListener);
            mMusicService.setMusicFFTListener(musicFFTListener);
            //获取列表
            musicDatas = mMusicService.getMusicData();
            mMusicService.initMediaData();
            if (subject != null) {
                subject.onNext(1);
            }
            L.d(TAG, "onServiceConnected ");
        }

        /**
         * Clears the reference, so later playback commands report "service is null" until the
         * service connects again.
         */
        public void onServiceDisconnected(ComponentName name) {
            mMusicService.setMusicPlayListener(null);
            mMusicService = null;
            L.d(TAG, "onServiceDisconnected ");
        }
    }

    private  MusicPlayService.IMusicFFTListener musicFFTListener = new  MusicPlayService.IMusicFFTListener() {

        @Override
        public void onFFTDataRefresh(byte[] data, int samplingRate) {
            //无数据时返回-1，按0处理
            int musicData = MusicUtils.parseMusicData(data);

            if (musicData > 100) {
                musicData = 99;
            }
            if (musicData < 0) {
                musicData = 0;
            }
            int[] color = MusicUtils.getColorRandom(musicData);


            // Asks the gap first, so a throttled slot is used up even when no listener is set. The
            // last argument is the tens digit, e.g. 57 gives 5.
            if (gapController.isPassNext() && iMusicRgbListener != null) {
                iMusicRgbListener.onMusicRgbChange(color[0], color[1], color[2], color[3], color[4], musicData, musicData/10);
            }
            L.e(TAG, "LightMusicPresenter musicData ==" + musicData);
        }
    };
    /**
     * Registered with the service on connection. Every callback is empty, so playback events
     * change no state here.
     */
    private  MusicPlayService.IMusicPlayListener musicPlayListener = new  MusicPlayService.IMusicPlayListener() {

        @Override
        public void MusicResumed() {
        }

        @Override
        public void MusicPlaying(int i, int i2) {
        }

        @Override
        public void MusicPaused() {

        }

        @Override
        public void MusicStoped() {

        }

        @Override
        public void MusicStart() {

        }

        @Override
        public void MusicChange(int oldIndex, int newIndex) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e(TAG, "onDestroy " + isBound + "  " + Thread.currentThread().getName());
        // Runs under the presenter's lock. It unbinds only if a bind succeeded, detaches the FFT
        // listener, stops playback and releases the recorder. A later startVoice would then build
        // a new recorder, because mRecorder is null.
        synchronized (this) {

            if (conn != null && mContext != null && isBound) {
                L.e(TAG, "unbindService ");
                mContext.unbindService(conn);
                conn = null;
                isBound = false;
            }
            if (mMusicService != null) {
                mMusicService.removeMusicFFTListener();
                mMusicService.stop();
                mMusicService = null;

            }

            if (mRecorder != null) {
                mRecorder.removeRgbChangeListener();
                mRecorder.release();
                mRecorder = null;
            }
        }
    }

    public double getThreshold() {
        return mThreshold;
    }

    /**
     * Scales the gap linearly with threshold: 0.5 gives 300 ms, 1.0 gives 600 ms, and 0 gives 0
     * ms, so every FFT update passes.
     */
    public void setThreshold(double threshold) {
        mThreshold = threshold;

        //根据threshold 调整滞时 获得滞后时间
        gapController.setTime((long) (MAX_GAP_TIM * threshold));
    }


}
