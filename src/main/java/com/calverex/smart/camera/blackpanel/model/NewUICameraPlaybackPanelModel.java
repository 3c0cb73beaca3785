/*
 * Keeps one camera's SD card playback state and drives it through a P2P session, made only when
 * the device bean exists, plus the inherited MQTT dps. Most SDK calls go through Answer, whose
 * done hook lets an override update local state (playState, speed, caches, downloading) before the
 * result is posted, so the presenter sees matching state when it handles the message. Month and
 * day queries fill two in-memory caches keyed by yyyyMM and yyyyMMdd, and currentDay and
 * currentPiece select what playback and the next-piece lookup use. The card's abilities come from
 * a per-device localStorage bitmask in SPHelper preferences.
 */
package com.calverex.smart.camera.blackpanel.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.camera.base.bean.RecordInfoBean;
import com.calverex.smart.camera.base.model.BaseMqttModel;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.blackpanel.listener.OnReConnectListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.bean.MonthDays;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.panelimpl.base.util.SPHelper;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SD card playback page's camera over the camera SDK's P2P session; the card's state, sleep and
 * formatting are the camera's dps. Each result reaches the presenter's handler as a message (what =
 * the result kind, arg1 0 for success and 1 for failure).
 */
public class NewUICameraPlaybackPanelModel extends BaseMqttModel implements INewUICameraPlaybackModel {
    private static final String TAG = "NewUICameraPlaybackPanelModel";
    private static final String DP_SLEEP = "basic_private";
    private static final String DP_OSD = "basic_osd";
    /** The SDK's playback speed codes: normal and twice. */
    private static final int SPEED_NORMAL = 1;
    private static final int SPEED_DOUBLE = 3;

    /**
     * Null without a device bean or after onDestroy; every session method checks it, except the
     * private setMute, whose callers check it instead.
     */
    protected IThingSmartCameraP2P mThingSmartCamera;
    /**
     * Set only when recording starts successfully; cleared when the start fails and as soon as
     * stopVideoRecord is called.
     */
    protected boolean isRecording;
    private OnReConnectListener reConnectListener;
    /**
     * The mode passed to the SDK's mute and snapshot calls; PLAYBACK until setPlayMode changes it.
     */
    private ICameraP2P.PLAYMODE playMode = ICameraP2P.PLAYMODE.PLAYBACK;
    /**
     * Maps the month key yyyyMM to its recorded day strings; filled by backDataInitInquiryByMonth
     * and emptied only by clearBackDataMonthCache.
     */
    private final Map<String, List<String>> monthCache = new HashMap<>();
    /**
     * Maps the day key yyyyMMdd to its pieces; an empty list is stored for a day without
     * recordings, so that day is answered 2105 from the cache without asking the card again.
     */
    private final Map<String, List<TimePieceBean>> dayCache = new HashMap<>();
    /**
     * Starts as today in the device's time zone; every day inquiry moves it, even one that fails.
     */
    private String currentDay;
    private TimePieceBean currentPiece;
    /**
     * Starts at 0 and is changed only by the playback callbacks and by stopPlayback.
     */
    private int playState;
    /**
     * Either SPEED_NORMAL or SPEED_DOUBLE; it changes after the SDK confirms a switch, or locally
     * on reset.
     */
    private int speed = SPEED_NORMAL;
    /** The sound the user chose, kept while the page silences the camera (-1: not silenced). */
    private int pausedMute = -1;
    /**
     * Set before a download starts; cleared by any failure, by the end callback or by
     * stopPlayBackDownload.
     */
    private boolean downloading;

    public NewUICameraPlaybackPanelModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        if (mDeviceBean != null) {
            mThingSmartCamera = UICameraFactory.createCameraP2P(getSdkProvider(), devId);
        }
        // Today in the device's own time zone, so the first day shown follows the camera's clock
        // rather than the phone's.
        currentDay = CameraTimeUtil.parseDateToString(System.currentTimeMillis(), "yyyyMMdd", CameraTimeUtil.getTimeZone(devId));
    }

    /** A callback whose success and failure become the message what (failure: arg1 1, the error code). */
    private class Answer implements OperationDelegateCallBack {
        private final int what;

        Answer(int what) {
            this.what = what;
        }

        /**
         * Hook for overrides: an override updates its state, then calls super.done to post what
         * with arg1 0 and the SDK data.
         */
        void done(String data) {
            mHandler.sendMessage(MessageUtil.getMessage(what, 0, data));
        }

        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
            done(data);
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
            L.e(TAG, what + " failed " + errCode);
            // A failure carries the SDK error code where a success carries the data.
            mHandler.sendMessage(MessageUtil.getMessage(what, 1, errCode));
        }
    }

    @Override
    public void setReConnectOnListener(OnReConnectListener listener) {
        this.reConnectListener = listener;
    }

    @Override
    public OnReConnectListener getReConnectOnListener() {
        return reConnectListener;
    }

    @Override
    public boolean getNotSupportOSDByDevice() {
        return mMQTTCamera == null || !mMQTTCamera.querySupportByDPCode(DP_OSD);
    }

    @Override
    public boolean isFont() {
        return isFont;
    }

    @Override
    public boolean isNvrSubDevice() {
        return CameraConstant.isNvrDVRSubDevice(mDeviceBean);
    }

    @Override
    public boolean isInitCamera() {
        return mDeviceBean != null && mThingSmartCamera != null;
    }

    @Override
    public boolean isConnect() {
        return mThingSmartCamera != null && mThingSmartCamera.isConnecting();
    }

    @Override
    public void connect() {
        if (mThingSmartCamera == null) {
            return;
        }
        // Reuses Answer for the 2033 result and changes only the failure handling.
        mThingSmartCamera.connect(getDevId(), new Answer(2033) {
            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                // When the listener returns true, super.onFailure is skipped, so neither the log
                // line nor the failure message is produced.
                if (reConnectListener != null && reConnectListener.interceptReConnect()) {
                    return;
                }
                super.onFailure(sessionId, requestId, errCode);
            }
        });
    }

    @Override
    public void disconnect() {
        // isConnect also checks the session for null.
        if (isConnect()) {
            mThingSmartCamera.disconnect(null);
        }
    }

    @Override
    public void generateMonitor(Object monitor) {
        if (mThingSmartCamera != null && monitor != null) {
            mThingSmartCamera.generateCameraView(monitor);
        }
    }

    @Override
    public void setPlayMode(ICameraP2P.PLAYMODE mode) {
        playMode = mode;
    }

    @Override
    public ICameraP2P.PLAYMODE mode() {
        return playMode;
    }

    /** The card's state the camera last reported (dp sd_status); no card when it reports none. */
    @Override
    public int stateSDCard() {
        // Null when there is no MQTT camera or the camera does not support the status dp.
        Object value = mMQTTCamera != null && mMQTTCamera.isSupportSDcardStatus() ? mMQTTCamera.getSDCardStatusValue() : null;
        // Example: a status of 3 is returned as 3, while a missing or non-Integer value gives 5.
        return value instanceof Integer ? (Integer) value : 5;
    }

    @Override
    public void formatSDCard() {
        if (mMQTTCamera != null) {
            // Only starts formatting; the outcome and progress are handled as SDCARD events in
            // onEventMainThread.
            mMQTTCamera.formatSdcard();
        }
    }

    @Override
    public void requestSDFormatPercent() {
        if (mMQTTCamera != null) {
            mMQTTCamera.requestFormatStatus();
        }
    }

    /** The card's formatting, its progress and its state as the camera reports them. */
    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        // The base class sees every event first; this override then keeps only SD card events for
        // this device.
        super.onEventMainThread(event);
        if (event == null || mDeviceBean == null || !mDeviceBean.getDevId().equals(event.getDevId())
                || CameraNotifyModel.ACTION.SDCARD != event.getAction()) {
            return;
        }
        // Status 1 maps to arg1 0 (success), and any other status maps to arg1 1.
        int arg1 = event.getStatus() == 1 ? 0 : 1;
        switch (event.getSubAction()) {
            case FORMAT:
                // The format result always carries the event's error message, even on success.
                mHandler.sendMessage(MessageUtil.getMessage(2063, arg1, event.getErrorMsg()));
                break;
            case PROGRESS:
                // Progress carries the event object on success and the error message otherwise.
                mHandler.sendMessage(MessageUtil.getMessage(2062, arg1, arg1 == 0 ? event.getObj() : event.getErrorMsg()));
                break;
            case SDCARD_STATUS:
                mHandler.sendMessage(MessageUtil.getMessage(2061, arg1, event.getObj()));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isDeviceSleep() {
        // All three checks must hold, so a camera without sleep support is never reported as
        // asleep.
        return mMQTTCamera != null && mMQTTCamera.isSupportSleep() && mMQTTCamera.isSleepOpen();
    }

    /** The camera reports its new state (see onDeviceDpUpdate). */
    @Override
    public void enableDeviceSleep(boolean enable) {
        if (mMQTTCamera != null) {
            // There is no callback, so a refused send is never posted.
            mMQTTCamera.publishDP(DP_SLEEP, enable, null);
        }
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        super.onDeviceDpUpdate(dpCode);
        if (DP_SLEEP.equals(dpCode)) {
            // Re-reads the sleep state and posts it as a Result under 2082.
            mHandler.sendMessage(MessageUtil.getMessage(2082, new Result(mMQTTCamera.isSleepOpen())));
        }
    }

    @Override
    public Map<String, List<String>> getBackDataCache() {
        // Returns the cache map itself, so any change the caller makes changes the cache.
        return monthCache;
    }

    @Override
    public void clearBackDataMonthCache() {
        // Clears only the months; the pieces in dayCache stay.
        monthCache.clear();
    }

    @Override
    public void backDataInitInquiryByMonth(final int year, final int month) {
        if (mThingSmartCamera == null) {
            return;
        }
        mThingSmartCamera.queryRecordDaysByMonth(year, month, new Answer(2035) {
            @Override
            void done(String data) {
                // A null parse result or a null day list is stored as an empty list, so every
                // month that was answered has an entry.
                MonthDays days = JSONObject.parseObject(data, MonthDays.class);
                // The year is padded to four digits and the month to two, matching the yyyyMM
                // keys; for example, month 3 becomes 03.
                monthCache.put(String.format(java.util.Locale.US, "%04d%02d", year, month),
                        days == null || days.getDataDays() == null ? new ArrayList<>() : days.getDataDays());
                // The cache is filled before 2035 is posted, so the presenter can read it while
                // handling that message.
                super.done(data);
            }
        });
    }

    @Override
    public void backDataInquiryByDay(final String day, boolean fromDevice) {
        // Moves the current day before anything else, even if the query then fails.
        currentDay = day;
        List<TimePieceBean> cached = dayCache.get(day);
        // Answers from the cache unless fromDevice is set, with the same 2105 (empty day) or 2045
        // (has pieces) that a query gives.
        if (!fromDevice && cached != null) {
            mHandler.sendEmptyMessage(cached.isEmpty() ? 2105 : 2045);
            return;
        }
        if (mThingSmartCamera == null) {
            // Without a session this posts the same 2046 that a failed query posts.
            mHandler.sendEmptyMessage(2046);
            return;
        }
        // The first eight characters of day must be yyyyMMdd digits; a shorter or non-digit string
        // makes substring or parseInt throw.
        int year = Integer.parseInt(day.substring(0, 4));
        int month = Integer.parseInt(day.substring(4, 6));
        int date = Integer.parseInt(day.substring(6, 8));
        mThingSmartCamera.queryRecordTimeSliceByDay(year, month, date, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                RecordInfoBean info = JSONObject.parseObject(data, RecordInfoBean.class);
                // Missing data becomes an empty list, which is cached so the day is not asked
                // again unless fromDevice is set.
                List<TimePieceBean> pieces = info == null || info.getItems() == null ? new ArrayList<>() : info.getItems();
                dayCache.put(day, pieces);
                mHandler.sendEmptyMessage(pieces.isEmpty() ? 2105 : 2045);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendEmptyMessage(2046);
            }
        });
    }

    @Override
    public List<TimePieceBean> getPlaybackDataInDay(String day) {
        // Null for a day never queried, unlike the empty list stored for a queried day without
        // recordings.
        return dayCache.get(day);
    }

    @Override
    public boolean hasPlaybackCache() {
        List<TimePieceBean> pieces = dayCache.get(currentDay);
        return pieces != null && !pieces.isEmpty();
    }

    @Override
    public String getCurrentPlaybackDay() {
        return currentDay;
    }

    @Override
    public void setCurrentPlaybackDay(String day) {
        currentDay = day;
    }

    @Override
    public TimePieceBean getCurrentTimePieceBean() {
        return currentPiece;
    }

    @Override
    public void deleteCurrentTimePieceBean() {
        // Only forgets the current piece; nothing is removed from the card or from the day cache.
        currentPiece = null;
    }

    @Override
    public int waitTimePieceListIndexOf() {
        List<TimePieceBean> pieces = dayCache.get(currentDay);
        int index = pieces == null ? -1 : pieces.indexOf(currentPiece);
        // Example: with three pieces and the current one at index 1, the result is 2; at index 2
        // the result is -1, and it is also -1 for a piece not in the list or a day not cached.
        return index < 0 || index + 1 >= pieces.size() ? -1 : index + 1;
    }

    @Override
    public int playbackState() {
        return playState;
    }

    /** Plays a piece from its play time; its end is told as the playback's end (2040). */
    @Override
    public void startPlayback(TimePieceBean piece) {
        if (mThingSmartCamera == null || piece == null) {
            return;
        }
        // Set before the request, so the piece stays current even if the start fails.
        currentPiece = piece;
        // Resumes from a saved play time when there is one. Example: with start 100, end 160 and
        // play time 0, playback starts at 100; with play time 130 it starts at 130.
        int playTime = piece.getPlayTime() > 0 ? piece.getPlayTime() : piece.getStartTime();
        // The first callback reports the start as 2025; the second reports the end.
        mThingSmartCamera.startPlayBack(piece.getStartTime(), piece.getEndTime(), playTime, new Answer(2025) {
            @Override
            void done(String data) {
                playState = 1;
                super.done(data);
            }
        }, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Finishing and failing both mark the state as over and post 2040.
                playState = 3;
                mHandler.sendEmptyMessage(2040);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                playState = 3;
                mHandler.sendEmptyMessage(2040);
            }
        });
    }

    @Override
    public void seekBackVideo(TimePieceBean piece) {
        // Seeking starts the piece again from its play time.
        startPlayback(piece);
    }

    @Override
    public void stopPlayback() {
        if (mThingSmartCamera != null) {
            mThingSmartCamera.stopPlayBack(null);
        }
        // The state drops to 0 at once, without waiting for the SDK.
        playState = 0;
    }

    @Override
    public void playbackPause() {
        if (mThingSmartCamera == null) {
            return;
        }
        // Pause and resume both post 2026; playState, which is updated before posting, tells them
        // apart.
        mThingSmartCamera.pausePlayBack(new Answer(2026) {
            @Override
            void done(String data) {
                playState = 2;
                super.done(data);
            }
        });
    }

    @Override
    public void playbackResume() {
        if (mThingSmartCamera == null) {
            return;
        }
        mThingSmartCamera.resumePlayBack(new Answer(2026) {
            @Override
            void done(String data) {
                playState = 1;
                super.done(data);
            }
        });
    }

    /** The card's abilities the camera's settings keep (localStorage bits: 0x2 download, 0x100.. speeds, 0x10000 delete a day). */
    private int localStorage() {
        // Defaults to 1 when there are no preferences or no key; 1 has none of the download, speed
        // or delete bits set.
        return SPHelper.getSpHelper().getSp(getDevId()) == null ? 1 : SPHelper.getSpHelper().getSp(getDevId()).getIntValue("localStorage", 1);
    }

    @Override
    public boolean isSupportPlaySpeed() {
        // The mask 0x3f00 covers bits 8 to 13. Example: a localStorage of 0x102 supports speed
        // (0x100) and download (0x2) but not deleting a day.
        return (localStorage() & 0x3f00) != 0;
    }

    /** Switches between normal and double speed (2106). */
    @Override
    public void setPlayBackSpeed() {
        if (mThingSmartCamera == null) {
            return;
        }
        // Toggles: 1 becomes 3, and 3 becomes 1.
        final int next = speed == SPEED_NORMAL ? SPEED_DOUBLE : SPEED_NORMAL;
        mThingSmartCamera.setPlayBackSpeed(next, new Answer(2106) {
            @Override
            void done(String data) {
                // The speed moves only after the SDK confirms, so a failed switch keeps the old
                // speed.
                speed = next;
                super.done(data);
            }
        });
    }

    @Override
    public int getCurrentPlayBackSpeed() {
        return speed;
    }

    @Override
    public void resetPlaybackSpeed(boolean toDevice) {
        speed = SPEED_NORMAL;
        // The device is told only when asked and connected; the local value is reset either way.
        if (toDevice && isConnect()) {
            mThingSmartCamera.setPlayBackSpeed(SPEED_NORMAL, null);
        }
    }

    @Override
    public boolean isMuting() {
        // No session counts as muted; otherwise only a mute value of 1 for the current play mode
        // counts as muted.
        return mThingSmartCamera == null || mThingSmartCamera.getMute(playMode) == 1;
    }

    /**
     * Has no null check of its own: its callers check mThingSmartCamera first.
     */
    private void setMute(final int mute) {
        mThingSmartCamera.setMute(playMode, mute, new Answer(2024) {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Overrides onSuccess, so done is skipped and the posted object is the new mute
                // value instead of SDK data; failures still go through Answer as 2024 with arg1 1.
                mHandler.sendMessage(MessageUtil.getMessage(2024, 0, mute));
            }
        });
    }

    /** Switches the sound of the played video (2024 with the new value). */
    @Override
    public void setMuteValue(ICameraP2P.PLAYMODE mode) {
        if (mThingSmartCamera != null) {
            // Toggles from the camera's present mute for the current playMode: when muted it sends
            // 0, otherwise 1.
            setMute(isMuting() ? 0 : 1);
        }
    }

    /** Silences the camera while the page changes what it plays; the user's choice stays for setResumeMute. */
    @Override
    public void setPauseMute() {
        if (mThingSmartCamera != null) {
            // Saves the current mute before forcing 1 with no callback; a second call before a
            // resume saves the already forced 1.
            pausedMute = mThingSmartCamera.getMute(playMode);
            mThingSmartCamera.setMute(playMode, 1, null);
        }
    }

    @Override
    public void setResumeMute() {
        if (mThingSmartCamera != null && pausedMute != -1) {
            // Restores once and resets to -1, so a repeated resume does nothing.
            setMute(pausedMute);
            pausedMute = -1;
        }
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public void startVideoRecord(String filePath, String fileName) {
        if (mThingSmartCamera == null) {
            return;
        }
        mThingSmartCamera.startRecordLocalMp4(filePath, fileName + ".mp4", mContext, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The flag follows the SDK result: true with 2019 here, false with 2018 on
                // failure.
                isRecording = true;
                mHandler.sendEmptyMessage(2019);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isRecording = false;
                mHandler.sendEmptyMessage(2018);
            }
        });
    }

    @Override
    public void stopVideoRecord() {
        if (mThingSmartCamera == null) {
            return;
        }
        // Cleared before the stop result arrives, so isRecording reads false while stopping is
        // pending and even if the stop fails.
        isRecording = false;
        mThingSmartCamera.stopRecordLocalMp4(new Answer(2020));
    }

    @Override
    public void snapShoot(String path) {
        if (mThingSmartCamera != null) {
            // The snapshot follows the current play mode, and its result is posted as 2017.
            mThingSmartCamera.snapshot(path, mContext, mode(), new Answer(2017));
        }
    }

    @Override
    public boolean isSupportScaleButton() {
        // A factor of 1 or less, including 0 when there is no configuration, hides the zoom
        // buttons.
        return getMaxScaleFactor() > 1;
    }

    @Override
    public float getMaxScaleFactor() {
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        ICameraConfigInfo cameraConfig = cameraInstance == null ? null : cameraInstance.getCameraConfig(getDevId());
        return cameraConfig == null ? 0 : cameraConfig.getMaxScaleFactor();
    }

    @Override
    public boolean isSupportDownload() {
        return (localStorage() & 2) != 0;
    }

    @Override
    public boolean isDownloading() {
        return downloading;
    }

    /** Downloads a stretch of the card into the camera's album folder: start (2200), progress (2201), end (2202). */
    @Override
    public void startPlayBackDownload(int startTime, int endTime) {
        if (mThingSmartCamera == null) {
            return;
        }
        // Set before the call, so isDownloading is true at once; each failing path below clears
        // it.
        downloading = true;
        // The file is named after the start time; for example, start 3600 writes 3600.mp4 in the
        // device's record path.
        mThingSmartCamera.startPlayBackDownload(startTime, endTime, IPCCameraUtils.recordPath(getDevId()), startTime + ".mp4",
                new Answer(2200) {
                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        // A failed start clears the flag and posts 2200 with arg1 1 and the error
                        // code.
                        downloading = false;
                        super.onFailure(sessionId, requestId, errCode);
                    }
                },
                (sessionId, requestId, pos, camera) -> mHandler.sendMessage(MessageUtil.getMessage(2201, pos)),
                new Answer(2202) {
                    @Override
                    void done(String data) {
                        // The end of the download clears the flag before 2202 is posted.
                        downloading = false;
                        super.done(data);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        downloading = false;
                        super.onFailure(sessionId, requestId, errCode);
                    }
                });
    }

    @Override
    public void stopPlayBackDownload() {
        if (mThingSmartCamera == null) {
            return;
        }
        mThingSmartCamera.stopPlayBackDownload(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Both outcomes clear the flag and post 2203.
                downloading = false;
                mHandler.sendEmptyMessage(2203);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                downloading = false;
                mHandler.sendEmptyMessage(2203);
            }
        });
    }

    @Override
    public boolean isSupportDeleteByDay() {
        // Checks bit 0x10000, which the default value 1 lacks.
        return (localStorage() & 0x10000) != 0;
    }

    /** Deletes a day's recordings from the card (2210; a failure carries its text). */
    @Override
    public void deletePlaybackDataByDay(final String day) {
        if (mThingSmartCamera == null) {
            return;
        }
        // This first callback reports only failure, posting the code as text under 2210 with arg1
        // 1.
        OperationDelegateCallBack failed = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2210, 1, String.valueOf(errCode)));
            }
        };
        // On success the second callback drops the day from dayCache before posting 2210 with arg1
        // 0, so the next inquiry for that day asks the card again.
        mThingSmartCamera.deletePlaybackDataByDay(day, failed, new Answer(2210) {
            @Override
            void done(String data) {
                dayCache.remove(day);
                super.done(data);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops the session so that later calls return early; the base cleanup runs after it.
        mThingSmartCamera = null;
        super.onDestroy();
    }
}
