/*
 * Plays a device's camera stream over the local network through RTSP for a React Native panel,
 * wrapping one ThingMediaPlayer that initMediaPlayer creates on first use and drawing decoded YUV
 * frames into the monitor taken from setMediaPlayerView. The expected order is init, then
 * initStream, which sends the stream password to the device as a LAN command, then openStream,
 * which sends a start command and, once that succeeds, retries setDataSource on an rtsp URL on a
 * timer, then startPlay. The shared listener stamps every frame into ReceiveVideoTime, and the
 * watchdog that startPlay starts reads that stamp to detect a stalled stream. Running-info events
 * from the player report LAN errors and snapshot results. onDestroy drops all callbacks, closes
 * the player and destroys it on an io thread.
 */
package com.calverex.smart.rnplugin.trctrtspmediaplayermanager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.hardware.enums.FrameTypeEnum;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.camera.biz.impl.LibLoaderWrapper;
import com.calverex.smart.camera.biz.impl.LogWrapper;
import com.calverex.smart.camera.ffmpeg.FFmpegManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.ipc.yuv.monitor.YUVMonitorTextureView;
import com.calverex.smart.mediaplayer.ThingMediaPlayer;
import com.calverex.smart.mediaplayer.ThingMediaPlayerSDK;
import com.calverex.smart.mediaplayer.bean.ThingRunningInfo;
import com.calverex.smart.mediaplayer.bean.ThingVideoFrameInfo;
import com.calverex.smart.mediaplayer.callback.MediaPlayerListener;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.rnplugin.trctrtspmediaplayermanager.view.IRTSPResultCallback;
import com.calverex.smart.rnplugin.trctrtspmediaplayermanager.view.RTSPMediaPlayerView;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class TRTSMediaPlayer {
    public static final String TAG = "TRTSMediaPlayer";
    private ReactApplicationContext mContext;
    private YUVMonitorTextureView mMonitor;
    private DeviceDisconnectCallback disconnectCallback;
    private StartStreamCallback startStreamCallback;
    private SnapshotCallback snapshotCallback;
    /**
     * Attempts left for the setDataSource loop in openStream. It is reset to 5 whenever a sequence
     * ends and is changed on the Timer thread.
     */
    private volatile int retry = 5;
    /**
     * Retry loop for setDataSource: first run after 500 ms, then every 2000 ms. It is replaced
     * each time the LAN start command succeeds.
     */
    private Timer openTimer;
    /**
     * Stall watchdog created by startPlay and cancelled by stopPlay, onDestroy or its own
     * disconnect path.
     */
    private Timer startTimer;
    /**
     * Wall-clock milliseconds of the last frame received. Zero means no frame since the last
     * initStream, which lets the listener fire startStreamCallback once and lets the watchdog skip
     * its check.
     */
    private long ReceiveVideoTime = 0;
    /**
     * Latch that lets a type 6 error run disconnectCallback only once per initStream; initStream
     * clears it.
     */
    private final AtomicBoolean isRunningInfoError = new AtomicBoolean(false);

    /**
     * Sent to the player as the "mirror" property and written into snapshot and recording file
     * names.
     */
    private boolean isMirror = false;

    private String devId;
    private DeviceBean deviceBean;
    /**
     * initStream sends this value to the device and openStream puts it in the URL as the password,
     * so both must use the same value.
     */
    private final String DEVICE_PWD = "12345678";

    private IRTSPResultCallback openCallback;
    /**
     * Each of these is invoked at most once and then set to null, so later replies from timers or
     * LAN callbacks are dropped.
     */
    private IRTSPResultCallback initCallback;

    private ThingMediaPlayer mediaPlayer;
    /**
     * Registered once in initMediaPlayer and removed in onDestroy. It feeds frames to the monitor
     * and turns running-info events into callbacks.
     */
    private final MediaPlayerListener listener = new MediaPlayerListener() {

        @Override
        public void onReceiveVideoFrame(ByteBuffer y, ByteBuffer u, ByteBuffer v, ThingVideoFrameInfo frameInfo) {
            // The check runs before the timestamp is updated, so only the first frame after a
            // reset fires startStreamCallback. The time is stamped for every frame, even one
            // without info.
            if (ReceiveVideoTime == 0 && frameInfo != null) {
                L.i(TAG, "=====startStreamCallback run=====");
                if (startStreamCallback != null) {
                    startStreamCallback.run();
                }
            }
            ReceiveVideoTime = System.currentTimeMillis();

            // The field is read once into a local, so the null check and the later calls all use
            // the same view even if onDestroy clears the field in the meantime.
            final YUVMonitorTextureView monitor = mMonitor;
            if (monitor == null || frameInfo == null) {
                return;
            }
            L.d(TAG, "videoFrameInfo =====>" + frameInfo);
            float angle = frameInfo.angle_;
            // Rotation is only pushed when it changes. View.post runs setRotation on the view's UI
            // thread.
            if (monitor.getRotation() != angle) {
                L.i(TAG, "isMirror:" + isMirror + ",current angle:" + angle);

                float finalAngle = angle;
                monitor.post(new Runnable() {
                    @Override
                    public void run() {
                        monitor.setRotation(finalAngle);
                    }
                });
            }

            monitor.updateFrameYUVData(y, u, v, frameInfo.nWidth, frameInfo.nHeight);
        }

        @Override
        public void onReceiveRunningInfo(ThingRunningInfo runningInfo) {
            L.i(TAG, "onReceiveRunningInfo runningInfo:" + runningInfo.toString());
            // type 6: LAN frame receive error
            if (runningInfo.ulError == 1 && runningInfo.ulRunInfoType == 6) {
                if (isRunningInfoError.get()) {
                    L.w(TAG, "isRunningInfoError is true");
                    return;
                }
                if (disconnectCallback != null) {
                    L.i(TAG, "callback run");
                    disconnectCallback.run();
                }

                isRunningInfoError.set(true);
            }
            // type 7: snapshot result
            if (runningInfo.ulRunInfoType == 7) {
                if (snapshotCallback != null) {
                    if (runningInfo.ulError == 0) {
                        L.i(TAG, "snapshot is ok");
                        snapshotCallback.onSuccess(0);
                    } else {
                        L.i(TAG, "snapshot is error");
                        snapshotCallback.onFail(-1, "snapshot error");
                    }
                    snapshotCallback = null;
                }
            }
        }
    };

    /**
     * Configures FFmpegManager with log and library-loader wrappers every time a player object is
     * constructed.
     */
    public TRTSMediaPlayer() {
        LibLoaderWrapper libLoaderWrapper = new LibLoaderWrapper();
        LogWrapper logWrapper = new LogWrapper();
        FFmpegManager.Builder().setILog(logWrapper).setILibLoader(libLoaderWrapper).build();
    }

    /**
     * Must run before initStream or openStream, which dereference mContext to find the current
     * activity.
     */
    public void init(ReactApplicationContext context, DeviceDisconnectCallback disconnectCallback) {
        L.i(TAG, "init");
        this.mContext = context;
        this.disconnectCallback = disconnectCallback;
        ThingMediaPlayerSDK.initialize();
    }

    public void setStartStreamCallback(StartStreamCallback startStreamCallback) {
        this.startStreamCallback = startStreamCallback;
    }

    /**
     * A null view leaves mMonitor unchanged. The visibility callback only writes to L, and the
     * monitor is what receives frames, rotation and scale.
     */
    public void setMediaPlayerView(RTSPMediaPlayerView mediaPlayerView) {
        if (mediaPlayerView == null) {
            L.e(TAG, "mediaPlayerView is null");
            return;
        }

        mediaPlayerView.addVisibilityCallback(new RTSPMediaPlayerView.VisibilityCallback() {
            @Override
            public void run(int visibility) {
                if (visibility == View.VISIBLE) {
                    L.i(TAG, "RTSPMediaPlayerView VISIBLE");
                } else if (visibility == View.GONE) {
                    L.i(TAG, "RTSPMediaPlayerView GONE");
                } else if (visibility == View.INVISIBLE) {
                    L.i(TAG, "RTSPMediaPlayerView INVISIBLE");
                }
            }
        });
        mMonitor = mediaPlayerView.getmMonitor();

    }

    /**
     * close and unregister run right away. destroyMediaPlayer is deferred to ThreadEnv.io(), and
     * that runnable reads the field at the time it runs.
     */
    public void onDestroy() {
        L.i(TAG, "onDestroy");

        disconnectCallback = null;
        startStreamCallback = null;
        if (mediaPlayer != null) {
            mediaPlayer.close();
            mediaPlayer.unRegesiterMediaPlayerListener(listener);
        }
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.destroyMediaPlayer();
                }
            }
        });

        mContext = null;
        mMonitor = null;
        deviceBean = null;
        if (openTimer != null) {
            openTimer.cancel();
            openTimer = null;
        }
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }
        openCallback = null;
        initCallback = null;

        snapshotCallback = null;

    }


    /**
     * Creates the player first, so properties apply even before play. Each entry value is
     * converted with String.valueOf; for example, a bridged number 1 arrives as the Double 1.0 and
     * is sent as "1.0". Entries with a null key or value are skipped.
     */
    public void setProperty(ReadableMap params) {
        initMediaPlayer();

        if (params == null) {
            L.e(TAG, "setProperty param is null");
            return;
        }

        for (Map.Entry<String, Object> entry : params.toHashMap().entrySet()) {
            if (mediaPlayer != null) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    L.e(TAG, "setProperty key or value null");
                    continue;
                }
                mediaPlayer.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
            } else {
                L.e(TAG, "setProperty mediaPlayer is null");
            }
        }
    }

    /**
     * Sets "priv_mjpeg" from supportGyro, replaces any earlier watchdog, starts playback and
     * returns the player's result code.
     */
    public int startPlay(boolean supportGyro) {
        initMediaPlayer();
        L.i(TAG, "startPlay supportGyro:" + supportGyro);
        mediaPlayer.setProperty("priv_mjpeg", String.valueOf(supportGyro));
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }
        startTimer = new Timer();
        // First check after 10000 ms, then every 5000 ms. Example: the last frame arrived at
        // t=20000 and a check runs at t=25001, so the gap is 5001 > 5000 and the task runs
        // disconnect, closes the player and cancels itself. While ReceiveVideoTime is 0 the check
        // only logs.
        startTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                final long time = currentTime - ReceiveVideoTime;
                if (ReceiveVideoTime > 0 && time > 5000) {
                    L.e(TAG, "ReceiveVideoTime:" + time);
                    if (disconnectCallback != null) {
                        L.i(TAG, "disconnectCallback run");
                        disconnectCallback.run();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.close();
                    }
                    if (startTimer != null) {
                        startTimer.cancel();
                        startTimer = null;
                    }
                } else {
                    L.i(TAG, "ReceiveVideoTime time is ok: " + time);
                }
            }
        }, 10000, 5000);
        return mediaPlayer.startPlay();

    }


    /**
     * Same as startPlay(false).
     */
    public int startPlay() {
        return startPlay(false);
    }

    /**
     * Returns 0 after closing and -1 if no player exists yet. The player object is kept for reuse.
     */
    public int stopPlay() {
        L.i(TAG, "stopPlay");
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.close();
            return 0;
        }
        return -1;

    }

    /**
     * Lazily creates a single player and registers the listener once. Every public entry point
     * except stopPlay and stopRecord calls this first.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            L.i(TAG, "initMediaPlayer");
            mediaPlayer = new ThingMediaPlayer();
            mediaPlayer.createMediaPlayer();
            mediaPlayer.regesiterMediaPlayerListener(listener);

        }
    }


    /**
     * Synchronized with openStream. It resets the frame stamp and the error latch, then looks up
     * the device again from the current activity's panel device ID. If there is no current
     * activity, an earlier deviceBean is reused.
     */
    public synchronized void initStream(IRTSPResultCallback rtspInitCallback) {
        L.i(TAG, "initStream");
        initMediaPlayer();
        ReceiveVideoTime = 0;
        L.i(TAG, "====== ReceiveVideoTime = 0L ======");

        initCallback = rtspInitCallback;
        isRunningInfoError.set(false);
        if (mContext.getCurrentActivity() != null) {
            devId = PanelActivityParameterUtil.getPanelDeviceID(mContext.getCurrentActivity());
            deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        }
        if (deviceBean == null) {
            L.e(TAG, "dev is null");
            if (initCallback != null) {
                initCallback.onError("11005", "deviceBean is null");
                initCallback = null;
            }
            return;
        }

        // A missing HgwBean is reported as "not local online" with the same code 11005 as a
        // missing device.
        if (deviceBean.getHgwBean() == null) {
            if (initCallback != null) {
                initCallback.onError("11005", "device is not local online");
                initCallback = null;
            }
            L.i(TAG, "getHgwBean is null");
            return;
        }

        L.i(TAG, "getHgwBean: " + deviceBean.getHgwBean().toString());

        // The command object is built by CMDCreator from the lan_stream_set_name_pwd name and the
        // password.
        sendCMDByLan(devId, CMDCreator.getCMD("lan_stream_set_name_pwd",
                        CMDCreator.CMDNamePWD(DEVICE_PWD)),
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.e(TAG, "LAN_STREAM_SET_NAME_PWD : " + code + ", error:" + error);
                        if (initCallback != null) {
                            initCallback.onError(code, error);
                            initCallback = null;
                        }
                        if (disconnectCallback != null) {
                            disconnectCallback.run();
                        }
                        L.w(TAG, "closeStream");
                        if (mediaPlayer != null) {
                            mediaPlayer.close();
                        }
                    }


                    @Override
                    public void onSuccess() {
                        L.i(TAG, "LAN_STREAM_SET_NAME_PWD : success");

                        if (initCallback != null) {
                            initCallback.onSuccess(0);
                            initCallback = null;
                        }

                    }
                });
    }

    /**
     * Unlike initStream, this only looks up the device when none is cached, so it normally uses
     * the bean found by initStream.
     */
    public synchronized void openStream(IRTSPResultCallback rtspOpenCallback) {
        openCallback = rtspOpenCallback;
        L.i(TAG, "openStream");
        if (deviceBean == null && mContext.getCurrentActivity() != null) {
            devId = PanelActivityParameterUtil.getPanelDeviceID(mContext.getCurrentActivity());
            deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        }
        if (deviceBean == null) {
            if (openCallback != null) {
                openCallback.onError("11005", "device is not exist");
                openCallback = null;
            }
            return;
        }
        HgwBean hgwBean = deviceBean.getHgwBean();
        if (hgwBean == null) {
            L.e(TAG, "dev no HgwBean");
            if (openCallback != null) {
                openCallback.onError("11005", "device is not local online");
                openCallback = null;
            }

            return;
        }

        // Only the IP comes from the device. User, port and stream name are fixed, and stream_0 is
        // also the name sent in the start command.
        String ip = hgwBean.getIp();
        String user = "rtsp";
        String port = "8554";
        String stream = "stream_0";
        String pwd = DEVICE_PWD;

        if (TextUtils.isEmpty(ip)) {
            L.e(TAG, "ip or pwd is null");
            if (openCallback != null) {
                openCallback.onError("11005", "ip or pwd is null");
                openCallback = null;
            }

            return;
        }

        final String url = String.format("rtsp://%s:%s@%s:%s/%s", user, pwd, ip, port, stream);
        L.d(TAG, "url :" + String.format("rtsp://%s:***@%s:%s/%s", user, ip, port, stream));


        sendCMDByLan(devId, CMDCreator.getCMD("lan_stream_start",
                        CMDCreator.CMDUrl(stream)),
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.e(TAG, "LAN_STREAM_START : " + code + error);
                        if (openCallback != null) {
                            openCallback.onError(code, error);
                            openCallback = null;
                        }

                    }


                    @Override
                    public void onSuccess() {
                        L.i(TAG, "sendCMDByLan stream_0: success");
                        if (openTimer != null) {
                            openTimer.cancel();
                            openTimer = null;
                        }

                        openTimer = new Timer();
                        // Each tick calls setDataSource and then asyncPrepare whatever the result.
                        // With retry at 5, failures at 0.5, 2.5, 4.5, 6.5 and 8.5 s bring it to 0,
                        // and the fifth failure reports the last result code as the error.
                        openTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                L.w(TAG, "openTimer run");

                                try {
                                    final int result = mediaPlayer.setDataSource(url);
                                    mediaPlayer.asyncPrepare();
                                    L.w(TAG, "openStream result: " + result);
                                    if (result >= 0) {
                                        L.i(TAG, "LAN_STREAM_START : success");

                                        if (openCallback != null) {
                                            openCallback.onSuccess(result);
                                            openCallback = null;
                                        }
                                        retry = 5;
                                        if (openTimer != null) {
                                            openTimer.cancel();
                                            openTimer = null;
                                        }
                                        return;
                                    }

                                    retry--;
                                    if (retry <= 0) {
                                        L.e(TAG, "LAN_STREAM_START : openStream failed");
                                        if (openCallback != null) {
                                            openCallback.onError(String.valueOf(result), "openStream failed");
                                            openCallback = null;
                                        }

                                        retry = 5;
                                        if (openTimer != null) {
                                            openTimer.cancel();
                                            openTimer = null;
                                        }

                                    }

                                } catch (final Exception e) {
                                    L.e(TAG, e.getMessage());
                                    if (openCallback != null) {
                                        openCallback.onError("11005", "openStream failed");
                                        openCallback = null;
                                    }

                                    retry = 5;
                                    if (openTimer != null) {
                                        openTimer.cancel();
                                        openTimer = null;
                                    }
                                }
                            }
                        }, 500, 2000);
                    }
                });
    }

    /**
     * The callback is stored so the type 7 running-info event can answer it. The file name holds
     * the mirror flag, the integer rotation and a millisecond timestamp, and path is joined
     * directly, so it must already end with a separator. A negative return fails at once.
     */
    public void snapshot(String path, SnapshotCallback snapshotCallback) {
        L.i(TAG, "snapshot path:" + path);
        initMediaPlayer();
        this.snapshotCallback = snapshotCallback;
        int angle = 0;
        if (mMonitor != null) {
            angle = (int) mMonitor.getRotation();
        }
        String name = path + "rtsp_snapshot_" + isMirror + "_" + angle + "_" + System.currentTimeMillis() + ".png";
        L.i(TAG, "snapshot name:" + name);
        int ret = mediaPlayer.snatShot(name);

        if (ret < 0) {
            L.i(TAG, "snapshot ret:" + ret);
            if (this.snapshotCallback != null) {
                this.snapshotCallback.onFail(-1, "snapshot error");
                this.snapshotCallback = null;
            }
        }
    }

    /**
     * The video and thumbnail names each call currentTimeMillis separately, so their timestamps
     * can differ. Returns the player's result code.
     */
    public int startRecord(String path) {
        L.i(TAG, "startRecord:" + path);
        initMediaPlayer();

        int angle = 0;
        if (mMonitor != null) {
            angle = (int) mMonitor.getRotation();
        }
        return mediaPlayer.startRecord(path,
                "rtsp_video_" + isMirror + "_" + angle + "_" + System.currentTimeMillis() + ".mp4",
                "rtsp_thumbnail_" + isMirror + "_" + angle + "_" + System.currentTimeMillis() + ".jpg",
                0, 1);
    }

    /**
     * Stores the flag for later file names and sends it to the player as the "mirror" property.
     */
    public void setMirror(boolean force) {
        L.i(TAG, "setMirror:" + force);
        initMediaPlayer();
        isMirror = force;
        mediaPlayer.setProperty("mirror", String.valueOf(isMirror));
    }


    /**
     * Calls the player directly without initMediaPlayer, so a player must already exist.
     */
    public int stopRecord() {
        L.i(TAG, "stopRecord");
        return mediaPlayer.stopRecord();
    }


    /**
     * Walks the ContextWrapper chain from the view's context until it finds an Activity. Returns
     * null for a null view or when no Activity is found.
     */
    private static Activity getActivityFromView(View view) {
        if (view != null) {
            Context context = view.getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    /**
     * 设置CMD信息
     *
     * @param devId
     * @param cmd
     */
    public static void sendCMDByLan(final String devId, JSONObject cmd, final IResultCallback callback) {
        // If the device plugin service is missing, it returns without invoking callback, so the
        // caller's callback never fires.
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if (service == null) {
            L.e(TAG, "sendCMDByLan : no devicePlugin");
            return;
        }

        IThingDeviceListManager thingSmartDevice = service.getThingSmartDeviceInstance();

        // Sends the command over the LAN with the FRM_LAN_EXT_STREAM frame type, and the result
        // goes to callback.
        thingSmartDevice.lanControl(devId, cmd, FrameTypeEnum.FRM_LAN_EXT_STREAM.type, callback);


    }


    /**
     * Run by the type 6 running-info error, the stall watchdog and a failed password command.
     */
    public interface DeviceDisconnectCallback {
        void run();
    }


    /**
     * The listener reports onSuccess(0), and both the listener and snapshot report failures as
     * onFail(-1, "snapshot error").
     */
    public interface SnapshotCallback {
        void onSuccess(int result);

        void onFail(int code, String msg);
    }

    /**
     * Run once on the first frame with info after each initStream.
     */
    public interface StartStreamCallback {
        void run();
    }

    /**
     * Forwards the scale to the monitor and does nothing before setMediaPlayerView has supplied
     * one.
     */
    public void setMScale(float scale) {
        L.i(TAG, "setMScale: " + scale);
        if (mMonitor != null) {
            mMonitor.setMScale(scale);
        }
    }


}
