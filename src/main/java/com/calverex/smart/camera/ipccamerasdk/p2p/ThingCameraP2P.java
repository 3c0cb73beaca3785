/*
 * Adapts one device's camera session to the SDK camera interface by forwarding each call to a
 * ThingSmartCameraP2P transport that transport(params) creates per device id. Calls made before
 * any transport exists answer failure through answer(), which posts to the main thread, or return
 * ERR_NOT_CONNECTED. Clarity, the playback pause flag and the slice-play listener are kept here
 * rather than in the transport: clarity goes into each startPreview, and the listener is told once
 * per startPlayBack. connect or createDevice with a device id must come first; the other methods
 * act on whichever device was named last.
 */
package com.calverex.smart.camera.ipccamerasdk.p2p;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.calverex.smart.camera.middleware.p2p.ThingSmartCameraP2P;

/**
 * The camera SDK's P2P camera of a provider (what CameraStrategy hands out): one device's P2P
 * session, preview and its clarity, sound, talk, local recordings and snapshots, and the playback
 * of the recordings on the device. The session itself goes over the stand-in P2P transport
 * (ThingSmartCameraP2P in stubs/: no native P2P library here). The device is the one named by the
 * first parameter of createDevice or connect. Operations the transport has no means for keep
 * AbsTutkCameraP2P's defaults.
 */
public class ThingCameraP2P extends AbsTutkCameraP2P {
    /**
     * Bound to the main looper, so every answer() callback runs on the main thread after the
     * calling method has returned; a caller never gets a result from answer synchronously.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Null until transport(params) is first given a device id; replaced when a different id
     * arrives, and left set by destroyP2P.
     */
    private ThingSmartCameraP2P<Object> transport;
    private String devId;
    /**
     * Starts at HD and is read by every startPreview and by getVideoClarity, so it holds what
     * setVideoClarity stored last even without a session.
     */
    private int clarity = HD;
    private boolean recordMute;
    private boolean supportAov;
    private int audioEffect;
    /**
     * Set only by a pausePlayBack that found playback running, and cleared by resume, stop and
     * each startPlayBack, so a resume succeeds once per successful pause.
     */
    private boolean playbackPaused;
    /**
     * Told videoType 0 right after each startPlayBack hands its request to the transport, before
     * the transport's own answer; null after unRegisterSlicePlayStartListener.
     */
    private OperationDelegateCallBack slicePlayStartListener;

    public ThingCameraP2P() {
    }

    /**
     * A first parameter that is non-null and differs from devId switches devices: the old
     * transport is destroyed and a new one made for the new id. With no parameters, a null first
     * one, or the same id, the current transport is returned, which may be null. Example: with
     * devId "a", a call with "b" destroys a's transport and returns b's.
     */
    private ThingSmartCameraP2P<Object> transport(String... params) {
        if (params != null && params.length > 0 && params[0] != null && !params[0].equals(devId)) {
            if (transport != null) {
                transport.destroyP2P();
            }
            devId = params[0];
            transport = new ThingSmartCameraP2P<>(0, devId);
        }
        return transport;
    }

    /**
     * Failure always carries ERR_NOT_CONNECTED, whatever the cause, and both outcomes report
     * session -1 and request 0; a null callback is simply skipped.
     */
    private void answer(OperationDelegateCallBack callBack, boolean ok, String data) {
        if (callBack != null) {
            main.post(() -> {
                if (ok) {
                    callBack.onSuccess(-1, 0, data);
                } else {
                    callBack.onFailure(-1, 0, ThingSmartCameraP2P.ERR_NOT_CONNECTED);
                }
            });
        }
    }

    @Override
    public void createDevice(OperationDelegateCallBack callBack, int playMode, String... params) {
        // Succeeds when the named device, or an earlier one if no id is given, has a transport;
        // the answer's data is the current devId.
        answer(callBack, transport(params) != null, devId);
    }

    @Override
    public void createDevice(OperationDelegateCallBack callBack, ConfigCameraBean configCameraBean) {
        // Creates nothing: it succeeds only when an earlier call already set up a transport.
        answer(callBack, transport != null, devId);
    }

    @Override
    public void connect(OperationDelegateCallBack callBack, String... params) {
        // transport(params) switches to the named device first, so connecting to another id tears
        // down the previous device's session.
        if (transport(params) == null) {
            answer(callBack, false, null);
        } else {
            transport.connect(devId, callBack);
        }
    }

    @Override
    public void connect(OperationDelegateCallBack callBack) {
        // Reconnects the last device; with none named yet, devId is null, transport keeps
        // returning null, and the callback gets failure.
        connect(callBack, devId);
    }

    /** 0 while a session is open (direct P2P), -1 without one. */
    @Override
    public int getCurrentConnectionType() {
        return isConnecting() ? 0 : -1;
    }

    @Override
    public boolean isConnecting() {
        return transport != null && transport.isConnecting();
    }

    @Override
    public void disconnect(OperationDelegateCallBack callBack) {
        // Delegates as a non-forced disconnect.
        disconnect(false, callBack);
    }

    @Override
    public void disconnect(boolean force, OperationDelegateCallBack callBack) {
        if (transport == null) {
            answer(callBack, false, null);
        } else {
            transport.disconnect(force, callBack);
        }
    }

    @Override
    public void destroyP2P() {
        if (transport != null) {
            transport.destroyP2P();
        }
    }

    @Override
    public void generateCameraView(Object render) {
        if (transport != null) {
            transport.generateCameraView(render);
        }
    }

    @Override
    public void startPreview(int channel, OperationDelegateCallBack callBack) {
        if (transport == null) {
            answer(callBack, false, null);
        } else {
            // The transport is given the stored clarity; the channel argument is not passed on.
            transport.startPreview(clarity, callBack);
        }
    }

    @Override
    public void startPreview(OperationDelegateCallBack callBack) {
        startPreview(0, callBack);
    }

    @Override
    public int stopPreview(OperationDelegateCallBack callBack) {
        // Without a transport the error code is returned and no callback is made.
        return transport == null ? ThingSmartCameraP2P.ERR_NOT_CONNECTED : transport.stopPreview(callBack);
    }

    @Override
    public void getVideoClarity(OperationDelegateCallBack callBack) {
        answer(callBack, true, String.valueOf(clarity));
    }

    /** The clarity of the next preview; a running preview goes on at it. */
    @Override
    public void setVideoClarity(int clarity, OperationDelegateCallBack callBack) {
        // Stored first so every later startPreview uses it. Example: while previewing,
        // setVideoClarity(x) restarts the preview at x and the transport answers the callback;
        // with no preview running, the callback just gets String.valueOf(x).
        this.clarity = clarity;
        if (transport != null && transport.isPreviewing()) {
            transport.startPreview(clarity, callBack);
        } else {
            answer(callBack, true, String.valueOf(clarity));
        }
    }

    @Override
    public void setMute(PLAYMODE mode, int modeValue, OperationDelegateCallBack callBack) {
        if (transport == null) {
            answer(callBack, false, null);
        } else {
            transport.setMute(modeValue, callBack);
        }
    }

    @Override
    public int getMute(PLAYMODE mode) {
        // Answers MUTE when there is no transport.
        return transport == null ? MUTE : transport.getMute();
    }

    /** The voice effect of the talk to the camera (0 none); the talk's audio is the phone's as recorded. */
    @Override
    public void setAudioEffect(int effectId) {
        audioEffect = effectId;
    }

    /** Local recordings made from now on have no sound. */
    @Override
    public void setRecordMute(PLAYMODE mode) {
        recordMute = true;
    }

    @Override
    public void startAudioTalk(OperationDelegateCallBack callBack) {
        if (transport == null) {
            answer(callBack, false, null);
        } else {
            transport.startAudioTalk(callBack);
        }
    }

    @Override
    public int stopAudioTalk(OperationDelegateCallBack callBack) {
        return transport == null ? ThingSmartCameraP2P.ERR_NOT_CONNECTED : transport.stopAudioTalk(callBack);
    }

    @Override
    public boolean isTalking() {
        return transport != null && transport.isTalking();
    }

    @Override
    public int snapshot(String bitmapPath, Context context, PLAYMODE playmode, OperationDelegateCallBack callBack) {
        if (transport == null) {
            // Both the callback and the return value report the missing session.
            answer(callBack, false, null);
            return ThingSmartCameraP2P.ERR_NOT_CONNECTED;
        }
        // The file name is the current time in milliseconds plus .jpg, so a time of 1234 ms gives
        // 1234.jpg.
        return transport.snapshot(bitmapPath, System.currentTimeMillis() + ".jpg", callBack);
    }

    @Override
    public int snapshot(String bitmapPath, Context context, PLAYMODE playmode, int channel, OperationDelegateCallBack callBack) {
        return snapshot(bitmapPath, context, playmode, callBack);
    }

    @Override
    public int snapshot(String bitmapPath, String keyPath, Context context, OperationDelegateCallBack callBack) {
        // keyPath is not used, and the snapshot is taken as a live one.
        return snapshot(bitmapPath, context, PLAYMODE.LIVE, callBack);
    }

    @Override
    public int snapshotSilence(String bitmapPath, String keyPath) {
        // Names the file as snapshot does and returns the transport's result without a callback.
        return transport == null ? ThingSmartCameraP2P.ERR_NOT_CONNECTED
                : transport.snapshotSilenceV2(bitmapPath, System.currentTimeMillis() + ".jpg");
    }

    @Override
    public int snapshotWithConfig(Context context, IPCSnapshotConfig config, OperationDelegateCallBack callBack) {
        // The config's dictionary is used as the folder path.
        return snapshot(config.getDictionary(), context, PLAYMODE.LIVE, callBack);
    }

    @Override
    public int startRecordLocalMp4(String videoFolderPath, String fileName, Context context, int channel, OperationDelegateCallBack callBack) {
        return startRecordLocalMp4(videoFolderPath, fileName, context, callBack);
    }

    @Override
    public int startRecordLocalMp4(String videoFolderPath, String fileName, Context context, OperationDelegateCallBack callBack) {
        if (transport == null) {
            answer(callBack, false, null);
            return ThingSmartCameraP2P.ERR_NOT_CONNECTED;
        }
        return transport.startRecordLocalMp4(videoFolderPath, fileName, context, callBack);
    }

    @Override
    public int startRecordLocalMp4WithoutAudio(String videoFolderPath, String fileName, Context context) {
        // The flag is set before recording starts, and stopRecordLocalMp4 clears it again.
        recordMute = true;
        return startRecordLocalMp4(videoFolderPath, fileName, context, null);
    }

    @Override
    public int stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        // Stopping when nothing is recording returns ERR_NOT_STARTED, while the failure callback
        // from answer still carries ERR_NOT_CONNECTED.
        if (transport == null || !transport.isRecording()) {
            answer(callBack, false, null);
            return ThingSmartCameraP2P.ERR_NOT_STARTED;
        }
        transport.stopRecordLocalMp4(callBack);
        // Reset after each stop, so the silence set by setRecordMute or
        // startRecordLocalMp4WithoutAudio lasts for one recording.
        recordMute = false;
        return 0;
    }

    @Override
    public boolean isRecording() {
        return transport != null && transport.isRecording();
    }

    /** Playback goes over the same session as the live preview. */
    @Override
    public void connectPlayback() {
    }

    @Override
    public void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack) {
        if (transport == null) {
            answer(callBack, false, null);
        } else {
            transport.queryRecordDaysByMonth(year, month, callBack);
        }
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack) {
        if (transport == null) {
            answer(callBack, false, null);
        } else {
            transport.queryRecordTimeSliceByDay(year, month, day, callBack);
        }
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, int channel, OperationDelegateCallBack callBack) {
        // The channel is dropped; the same day query runs as for the single channel.
        queryRecordTimeSliceByDay(year, month, day, callBack);
    }

    @Override
    public void queryRecordTimeSliceByDayWithEncryption(int year, int month, int day, OperationDelegateCallBack callBack) {
        // Forwarded to the plain day query; nothing differs for the encrypted variant.
        queryRecordTimeSliceByDay(year, month, day, callBack);
    }

    /** The device keeps no separate event recordings here: its recordings are answered. */
    @Override
    public void queryEventRecordTimeSliceByDay(int year, int month, int day, int channel, OperationDelegateCallBack callBack) {
        queryRecordTimeSliceByDay(year, month, day, callBack);
    }

    @Override
    public void startPlayBack(int startTime, int stopTime, int channel, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack) {
        if (transport == null) {
            answer(callBack, false, null);
            return;
        }
        // Cleared first so a pause from the previous playback cannot be resumed into this one.
        playbackPaused = false;
        // startTime is passed twice, as the start of the range and as the point to play from; the
        // channel is not passed on.
        transport.startPlayBack(startTime, stopTime, startTime, callBack, finishCallBack);
        if (slicePlayStartListener != null) {
            // Sent as soon as the request is handed over, even if the transport later fails the
            // playback.
            answer(slicePlayStartListener, true, "{\"videoType\":0}");
        }
    }

    @Override
    public void startPlayBack(int startTime, int endTime, String fileName, boolean thumbnail, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack) {
        // fileName and thumbnail are not passed on, and channel 0 is used.
        startPlayBack(startTime, endTime, 0, callBack, finishCallBack);
    }

    @Override
    public void startPlayBackWithEncryption(int startTime, int stopTime, int channel, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack) {
        startPlayBack(startTime, stopTime, channel, callBack, finishCallBack);
    }

    @Override
    public void pausePlayBack(OperationDelegateCallBack callBack) {
        // Only asks the transport whether playback is running; success is answered only then, and
        // the pause flag follows that answer.
        boolean playing = transport != null && transport.isPlayingBack();
        playbackPaused = playing;
        answer(callBack, playing, null);
    }

    @Override
    public void resumePlayBack(OperationDelegateCallBack callBack) {
        // Example: a pause while playing back succeeds, the following resume succeeds, and a
        // second resume fails because the flag was cleared.
        boolean paused = playbackPaused;
        playbackPaused = false;
        answer(callBack, paused, null);
    }

    @Override
    public void stopPlayBack(OperationDelegateCallBack callBack) {
        // Cleared even when there is no transport to stop.
        playbackPaused = false;
        if (transport == null) {
            answer(callBack, false, null);
        } else {
            transport.stopPlayBack(callBack);
        }
    }

    @Override
    public void startPlayBackDownloadWithEncryption(int startTime, int stopTime, String folder, String fileName, OperationDelegateCallBack callBack, com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack progressCallBack, OperationDelegateCallBack finishCallBack) {
        // Forwarded with the same arguments to the base class's startPlayBackDownload.
        startPlayBackDownload(startTime, stopTime, folder, fileName, callBack, progressCallBack, finishCallBack);
    }

    @Override
    public void registerSlicePlayStartListener(OperationDelegateCallBack callBack) {
        slicePlayStartListener = callBack;
    }

    @Override
    public void unRegisterSlicePlayStartListener() {
        slicePlayStartListener = null;
    }

    @Override
    public String getDayKey() {
        // Answers the empty string when there is no transport, as getMonthKey does.
        return transport == null ? "" : transport.getDayKey();
    }

    @Override
    public String getMonthKey() {
        return transport == null ? "" : transport.getMonthKey();
    }

    @Override
    public void setSupportAov(boolean supportAov) {
        this.supportAov = supportAov;
    }
}
