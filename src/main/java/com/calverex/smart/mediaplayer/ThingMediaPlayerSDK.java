/*
 * Bridges Java and the native media player library. Static native methods take a player's hashCode
 * as its handle. Static callback methods receive frames, running info and log events and hand them
 * to registered listeners. The static initializer loads the native libraries through ToolKit, then
 * creates the lock and both listener lists. Registration changes the lists under a ReentrantLock,
 * while dispatch iterates CopyOnWriteArrayList snapshots without the lock, so a listener added or
 * removed during a dispatch is seen from the next dispatch on.
 */
package com.calverex.smart.mediaplayer;

import android.view.Surface;

import com.calverex.smart.mediaplayer.bean.ThingAudioFrameInfo;
import com.calverex.smart.mediaplayer.bean.ThingRunningInfo;
import com.calverex.smart.mediaplayer.bean.ThingVideoFrameInfo;
import com.calverex.smart.mediaplayer.callback.MediaPlayerListener;
import com.calverex.smart.mediaplayer.callback.MediaPlayerLogListener;
import com.calverex.smart.mediaplayer.toolkit.ToolKit;
import com.calverex.smart.mediaplayer.toolkit.api.ILibLoader;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class ThingMediaPlayerSDK {
    private static final String TAG = "ThingMediaPlayerSDK";
    /**
     * Separate from ThingMediaPlayerManager's flag; this class also loads ThingVideoCodecSDK,
     * which the manager does not.
     */
    private static volatile boolean mIsLibLoaded = false;
    public static ReentrantLock lock;
    private static List<MediaPlayerLogListener> mediaPlayerLogListeners; // 日志监听事件
    private static List<MediaPlayerListener> mMediaPlayerList;

    private long nativeMediaPlayer;

    public static native int initialize();

    /**
     * 创建player 对象
     */
    public static native int createMediaPlayer(int nMediaPlayerHashCode);

    /**
     * 销毁player 对象
     */
    public static native int destroyMediaPlayer(int nMediaPlayerHashCode);

    /**
     * 开始渲染图像
     */
    public static native int startPlay(int nMediaPlayerHashCode);

    /**
     * 打开播放声音
     */
    public static native int openSound(int nMediaPlayerHashCode);

    /**
     * 关闭播放声音
     */
    public static native int closeSound(int nMediaPlayerHashCode);

    /**
     * 开始录制
     */
    public static native int startRecord(int nMediaPlayerHashCode,
                                         String pAbsoluteVideoFileName,
                                         String pMp4FileName,
                                         String pThumbnailFileName,
                                         int enRotaMode,
                                         int nMute);

    /**
     * 停止录制
     */
    public static native int stopRecord(int nMediaPlayerHashCode);

    /**
     * 是否在录制
     */
    public static native int isRecord(int nMediaPlayerHashCode);

    /**
     * 截图操作
     */
    public static native int snatShot(int nMediaPlayerHashCode, String absoluteFileName);

    /**
     * 设置播放内容的显示Surface
     */
    public static native int setSurfaceView(int nMediaPlayerHashCode, Surface surface);

    /**
     * 根据传入的url播放视频
     */
    public static native int setDataSource(int nMediaPlayerHashCode, String url);

    /**
     * 异步播放视频
     */
    public static native int asyncPrepare(int nMediaPlayerHashCode);

    /**
     * 播放器暂停
     */
    public static native int pause(int nMediaPlayerHashCode);

    /**
     * 播放器关闭
     */
    public static native int close(int nMediaPlayerHashCode);

    /**
     * 设置播放画面镜像
     */
    public static native int setMirrorStatus(int nMediaPlayerHashCode, boolean forceMirror);

    /**
     * 设置播放参数
     */
    public static native int setProperty(int nMediaPlayerHashCode, String key, String property);

    /**
     * 获取播放内容的总时长
     */
    public static native long getDuration(int nMediaPlayerHashCode);

    /**
     * 设置播放时跳转的时间点
     */
    public static native int seekTo(int nMediaPlayerHashCode, long timestamp_in_ms);

    static {
        // A static initializer runs once per class loading, so the flag is always false here. A
        // failed load is only logged, and a later native method call then throws
        // UnsatisfiedLinkError.
        if (!mIsLibLoaded) {
            ToolKit.L().i(TAG, "loadLibrary ThingMediaPlayerSDK libs");
            try {
                // ToolKit must already hold a builder from ThingMediaPlayerManager before this
                // class is first used, since the loader and logger come from it.
                ILibLoader libLoader = ToolKit.ILibLoader();
                libLoader.loadLibrary("openh264");
                libLoader.loadLibrary("yuv");
                libLoader.loadLibrary("ThingVideoCodecSDK");
                libLoader.loadLibrary("ThingMediaPlayerSDK");
                mIsLibLoaded = true;
            } catch (Exception | UnsatisfiedLinkError e) {
                ToolKit.L().e(TAG, "loadLibrary failed :" + e.getMessage());
                mIsLibLoaded = false;
            }
        }

        // Created after the loading attempt, so registration and log dispatch work even when the
        // native libraries failed to load.
        lock = new ReentrantLock();
        mediaPlayerLogListeners = new CopyOnWriteArrayList<>();
        mMediaPlayerList = new CopyOnWriteArrayList<>();
    }

    public static void registerPlayerLogListener(MediaPlayerLogListener Listener) {
        // The lock serializes writers only; readers iterate the copy-on-write list and never block
        // on it.
        lock.lock();
        mediaPlayerLogListeners.add(Listener);
        lock.unlock();
    }

    public static void unRegisterPlayerLogListener(MediaPlayerLogListener Listener) {
        lock.lock();
        mediaPlayerLogListeners.remove(Listener);
        lock.unlock();
    }

    public static void registerPlayer(MediaPlayerListener iotPlayer){
        lock.lock();
        mMediaPlayerList.add(iotPlayer);
        lock.unlock();
    }

    public static void unRegisterPlayer(MediaPlayerListener iotPlayer){
        lock.lock();
        mMediaPlayerList.remove(iotPlayer);
        lock.unlock();
    }

    public static void sendApmLog(String eventTrace,String values) {
        // Each registered log listener receives every entry in registration order; a listener
        // registered twice receives it twice.
        for (MediaPlayerLogListener mLogListener : mediaPlayerLogListeners) {
            if (mLogListener != null) {
                mLogListener.onReceiveApLog(eventTrace, values);
            }
        }
    }

    public static void sendNativeLog(String nativeLog) {
        for (MediaPlayerLogListener mLogListener : mediaPlayerLogListeners) {
            if (mLogListener != null) {
                mLogListener.onReceiveNativeLog(nativeLog);
            }
        }
    }

    public static void sendFullLinkLog(String eventName, String trackType, String traceId, String jsonPublic, String jsonPrivate, long timeout)
    {
        for (MediaPlayerLogListener mLogListener : mediaPlayerLogListeners) {
            if (mLogListener != null) {
                mLogListener.onReceiveFullLinkLog(eventName, trackType, traceId, jsonPublic, jsonPrivate, timeout);

            }
        }
    }

    /**
     * Delivers to the first registered player whose hashCode equals the handle. For example, a
     * ThingMediaPlayer with hashCode 123 that registered gets frames tagged 123. Frames whose
     * handle matches no registered player are dropped without notice.
     */
    public static void onVideoFrameRecved(int nMediaPlayerHashCode, ByteBuffer srcY, ByteBuffer srcU, ByteBuffer srcV, ThingVideoFrameInfo videoFrameInfo) {
        Iterator<MediaPlayerListener> playerInfos = mMediaPlayerList.iterator();
        while (playerInfos.hasNext()){
            MediaPlayerListener mPlayer = playerInfos.next();
            if (mPlayer == null) {
                continue;
            }
            int hashCode = mPlayer.hashCode();
            if (hashCode == nMediaPlayerHashCode) {
                mPlayer.onReceiveVideoFrame(srcY, srcU, srcV, videoFrameInfo);
                break;
            }

        }
    }

    public static void onAudioFrameRecved(int nMediaPlayerHashCode, ByteBuffer bufPcm, ThingAudioFrameInfo audioFrameInfo) {
        Iterator<MediaPlayerListener> playerInfos = mMediaPlayerList.iterator();
        while (playerInfos.hasNext()){
            MediaPlayerListener mPlayer = playerInfos.next();
            if (mPlayer == null) {
                continue;
            }
            int hashCode = mPlayer.hashCode();
            if (hashCode == nMediaPlayerHashCode) {
                break;
            }
        }
    }

    /**
     * Same lookup as for video frames; only the first matching player is notified.
     */
    public static void onRunningInfoRecved(int nMediaPlayerHashCode, ThingRunningInfo runningInfo) {
        Iterator<MediaPlayerListener> playerInfos = mMediaPlayerList.iterator();
        while (playerInfos.hasNext()){
            MediaPlayerListener mPlayer = playerInfos.next();
            if (mPlayer == null) {
                continue;
            }
            int hashCode = mPlayer.hashCode();
            if (hashCode == nMediaPlayerHashCode) {
                mPlayer.onReceiveRunningInfo(runningInfo);
                break;
            }
        }
    }


}
