/*
 * Drives the SD-card playback screen of one camera. It takes view requests (pick a day, seek,
 * pause, change speed, mute, record, snapshot, download, delete a day) and forwards them to a
 * playback model obtained from a microservice. It then turns the model's asynchronous results into
 * VideoPlayStatus updates for the view. onResume checks online state and permission, then either
 * wakes a low-power device or reads the SD card state, and handSdCardState chooses between a P2P
 * connect and starting playback of the current day. Playback runs piece by piece: startPlayVideo
 * plays one TimePieceBean, and when a piece ends playNextPiece asks the model for the next, until
 * none is left. Fields such as isFront, lastEndTime, lastSdCardState, isInBusy and isReconnect
 * carry state between these callbacks.
 */
package com.calverex.smart.camera.panelimpl.playback.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.rx.Observer;
import com.calverex.smart.asynclib.rx.data.Result;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.panelimpl.base.panelbase.BaseCameraPresenter;
import com.calverex.smart.camera.panelimpl.playback.DefaultIPlayBackPanelMicroServiceImpl;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.base.basemvp.callback.BaseConsumer;
import com.calverex.smart.ipc.panel.api.base.basemvp.livedata.LiveDataObserver;
import com.calverex.smart.ipc.panel.api.base.mircoservice.MicroServiceHelper;
import com.calverex.smart.ipc.panel.api.bean.TimeTrackEventIn;
import com.calverex.smart.ipc.panel.api.bean.TrackEventOut;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;
import com.calverex.smart.ipc.panel.api.playback.bean.CameraDevOnlineStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDataQueryResult;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackMonthDataBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackRecordStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackSupportEventBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayVideoSpeed;
import com.calverex.smart.ipc.panel.api.playback.bean.QuickPlayBackConfigBean;
import com.calverex.smart.ipc.panel.api.playback.bean.VideoPlayStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.VideoStatusBean;
import com.calverex.smart.ipc.panel.api.playback.contract.IModelListener;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackModel;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackPresenter;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackView;
import com.calverex.smart.ipc.panel.api.playback.service.AbsPlayBackPanelMicroService;
import com.calverex.smart.ipc.panel.api.playback.service.IPlayBackPanelMicroService;

import java.util.ArrayList;
import java.util.List;

public class PlayBackPanelPresenter extends BaseCameraPresenter<IPlayBackModel, IPlayBackView> implements IPlayBackPresenter, IModelListener {

    private static final String TAG = "PlayBackPanelPresenter";

    /**
     * Set to true in onResume and false in onPause. While false, videoFrameInfo drops frames
     * entirely and switchMute does not push the mute result to the view.
     */
    private boolean isFront = false;

    /**
     * Read once in onCreate from the model's support for the "ipc_float_osd" code, then passed to
     * the view with every frame time.
     */
    private boolean showOsd;

    /**
     * Read once in onCreate. Together with extraLowPowerDevice it selects the wake-up path in
     * onResume instead of the sleep/online check.
     */
    private boolean isLowerPower;

    /**
     * Set only from outside through setLowPowerDevice. It is either-or with isLowerPower in
     * onResume, so either flag alone sends the device down the wake-up path.
     */
    private boolean extraLowPowerDevice;

    /**
     * Last SD card state that was handled. onResume resets it to 0, so the first nonzero state
     * reported afterwards is handled again. onObserverChanged compares against it to skip repeats
     * of ordinary states.
     */
    private int lastSdCardState;

    /**
     * Holds the play time or end time of the last piece requested; 0 means nothing is pending.
     * startPlayVideo and playNextPiece use it to drop a second request for the same time. It is
     * cleared when a start result arrives, when playback stops, and when no next piece exists.
     */
    private int lastEndTime;

    /**
     * Starts as true and is replaced by the permission answer in onResume. hasControlPermission
     * returns it.
     */
    private boolean hasShareControl = true;

    /**
     * Looked up once in the constructor and may be null when no such service is registered, so
     * every use checks for null first.
     */
    private AbsCameraEventReportService eventReportService;

    /**
     * Set by dealBusy when a connect fails with one of the busy codes. It is cleared by a
     * non-retry connectDevice or by handleConnect.
     */
    private boolean isInBusy;

    /**
     * Marks that a reconnect has been queued by interceptReConnect, so only one is queued at a
     * time. It is cleared when the connect result arrives.
     */
    private boolean isReconnect;

    /**
     * Stored by initStartTime. When true, onPause also disconnects the device after stopping
     * playback.
     */
    private boolean destroyCamera;

    public PlayBackPanelPresenter(String devId) {
        super(devId);
        // The lookup is by interface name and the result is cast; a null result is kept as is.
        eventReportService = (AbsCameraEventReportService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraEventReportService.class.getName());
    }

    @Override
    public IPlayBackModel getModel() {
        // Builds the model through the microservice helper, naming
        // DefaultIPlayBackPanelMicroServiceImpl as the default implementation, and asks the
        // resulting service for the model bound to this devId.
        return MicroServiceHelper.create(AbsPlayBackPanelMicroService.class).setDefaultServiceImpl(DefaultIPlayBackPanelMicroServiceImpl.class)
                .getService(IPlayBackPanelMicroService.class).getModel(devId).getResult();
    }

    @Override
    public void onCreate() {
        // Registers this presenter as the model listener, which is how callbacks such as
        // onSdcardFormat, onDevSleep and the banner results reach it. Without a model both cached
        // flags stay false.
        if (mIModel != null) {
            mIModel.setListener(this);
            showOsd = mIModel.isDPSupportByCode("ipc_float_osd");
            isLowerPower = mIModel.isLowPowerDevice();
        }
    }

    @Override
    public String initStartTime(int startTime, boolean destroyCamera) {

        // Takes a start time in seconds. A value of 0 or less returns an empty string and leaves
        // the model's current day untouched.
        L.i(TAG, "initStartTime: " + startTime + " destroyCamera=" + destroyCamera);
        this.destroyCamera = destroyCamera;

        String date = "";
        if (startTime > 0) {
            // Multiplying by the long literal 1000L avoids int overflow: any startTime above
            // 2147483 seconds times int 1000 would wrap negative. Both strings use the device's
            // time zone, so the day can differ from the phone's local day.
            String showDate = CameraTimeUtil.parseDateToString(startTime * 1000L, "yyyyMMdd", CameraTimeUtil.getTimeZone(devId));
            date = CameraTimeUtil.parseDateToString(startTime * 1000L, "yyyy-MM-dd", CameraTimeUtil.getTimeZone(devId));
            if (mIModel != null) {
                // The compact eight-digit yyyyMMdd form becomes the model's current play day,
                // together with the raw seconds. The dashed yyyy-MM-dd form is what the caller
                // gets back.
                mIModel.setCurrentPlayDay(showDate, startTime);
            }
        }
        return date;
    }


    @Override
    public boolean inOnline() {
        return mIModel != null && mIModel.inOnline();
    }

    @Override
    public void deleteCurrentDayData() {
        // Does nothing when no current day is set, because the model deletes by that day string.
        if (mIModel != null && !TextUtils.isEmpty(mIModel.getCurrentPlayDay())) {
            mIModel.deleteByDay(mIModel.getCurrentPlayDay()).finish(new Observer<Boolean>() {
                @Override
                public void push(Boolean aBoolean) {
                    // Playback is stopped only after a successful delete. The view is told in
                    // every case and answers with a date to replay, or an empty value meaning no
                    // restart.
                    if (aBoolean) {
                        // 删除成功后，重刷时间轴，重新播放
                        stopPlayBack();
                    }
                    String date = mIView.onDeleteDataResult(aBoolean);
                    if (!TextUtils.isEmpty(date)) {
                        // The restart passes isChooseTime true, so startPlayBack again pauses
                        // sound and stops before loading the day.
                        startPlayBack(date, true);
                    }
                }
            });
        }
    }

    @Override
    public void switchPlayBackSpeed() {
        if (mIModel != null) {
            mIModel.switchPlayBackSpeed().finish(new Observer<PlayVideoSpeed>() {
                @Override
                public void push(PlayVideoSpeed speed) {
                    L.i(TAG, "switchPlayBackSpeed: " + speed);
                    mIView.onPlayBackSpeed(speed);
                    // Any speed other than 1 while sound is on triggers switchMute, which turns
                    // sound off. switchMute in turn refuses to turn sound back on until the speed
                    // returns to 1.
                    if (!mIModel.isMuting() && mIModel.getCurrentSpeed() != 1) {
                        switchMute();
                    }
                }
            });
        }
    }

    @Override
    public void setPlayBackSpeed(PlayVideoSpeed.Speed speed) {
        if (mIModel != null) {
            mIModel.setPlayBackSpeed(speed).finish(new Observer<PlayVideoSpeed>() {
                @Override
                public void push(PlayVideoSpeed speed) {
                    L.i(TAG, "setPlayBackSpeed: " + speed);
                    mIView.onPlayBackSpeed(speed);
                    // Same mute rule as switchPlayBackSpeed: for example, setting speed 2 with
                    // sound on leads to a mute.
                    if (!mIModel.isMuting() && mIModel.getCurrentSpeed() != 1) {
                        switchMute();
                    }
                }
            });
        }
    }

    @Override
    public int currentPlayBackSpeed() {
        // Without a model this reports 1, the same value the mute rules treat as normal speed.
        return mIModel != null ? mIModel.getCurrentSpeed() : 1;
    }

    @Override
    public List<PlayVideoSpeed.Speed> getSupportSpeed() {
        // Without a model the caller gets a new empty list rather than null.
        return null != mIModel ? mIModel.getSupportSpeed() : new ArrayList<>();
    }

    @Override
    public void startDownload(long startTime, long stopTime) {
        if (mIModel != null) {
            // The download result is pushed to the view as it comes. stopDownLoad reuses the same
            // view callback.
            mIModel.startPlayBackDownload(startTime, stopTime).finish(new Observer<PlayBackDownLoadStatus>() {
                @Override
                public void push(PlayBackDownLoadStatus status) {
                    L.i(TAG, "startDownload: " + status);
                    mIView.onDownLoadResult(status);
                }
            });
        }
        if (eventReportService != null) {
            // Starts a timed tracking event named "video download rate" for this devId.
            eventReportService.trackEventIn(TimeTrackEventIn.create(devId, "video download rate"));
        }
    }

    @Override
    public boolean isSupportEventFilter() {
        return mIModel != null && mIModel.isSupportEventFilter();
    }

    @Override
    public void queryEventInfo() {
        if (mIModel != null) {
            // A null list is reported to the view as failure with a null list. An empty but
            // non-null list still counts as success.
            mIModel.getEventInfoList().finish(new Observer<ArrayList<PlayBackSupportEventBean>>() {
                @Override
                public void push(ArrayList<PlayBackSupportEventBean> playBackSupportEventBeans) {
                    if (playBackSupportEventBeans != null) {
                        mIView.onSupportEventInfo(true, playBackSupportEventBeans);
                    } else {
                        mIView.onSupportEventInfo(false, null);
                    }
                }
            });
        }
    }

    @Override
    public void requestSDFormatPercent() {
        if (mIModel != null) {
            mIModel.requestSDFormatPercent();
        }
    }

    @Override
    public void playBackPauseOrResume(boolean isPause) {
        L.i(TAG, "playBackPause: " + isPause);
        if (mIModel != null) {
            // A PAUSE result goes straight to the view. Any other status goes through handlePlay,
            // which only acts on PLAY, so other statuses reach nothing.
            mIModel.playBackPauseOrResume(isPause).finish(new Observer<VideoPlayStatus>() {
                @Override
                public void push(VideoPlayStatus videoPlayStatus) {
                    L.i(TAG, "playBackPause: " + videoPlayStatus);
                    if (videoPlayStatus.getStatus() == VideoPlayStatus.PlayStatus.PAUSE) {
                        mIView.onPlayVideoStatus(videoPlayStatus);
                    } else {
                        handlePlay(videoPlayStatus);
                    }
                }
            });

        }
    }

    @Override
    public VideoPlayStatus.PlayStatus checkPlayStatus() {
        VideoPlayStatus.PlayStatus playStatus = VideoPlayStatus.PlayStatus.NONE;
        if (mIModel != null) {
            L.i(TAG, "checkPlayStatus: PlayStatus=" + mIModel.getPlayStatus());
            playStatus = mIModel.getPlayStatus();
            if (mIModel.getPlayStatus() == VideoPlayStatus.PlayStatus.PLAY) {
                playBackPauseOrResume(true);
            } else if (mIModel.getPlayStatus() == VideoPlayStatus.PlayStatus.PAUSE) {
                playBackPauseOrResume(false);
            }
        }
        return playStatus;
    }

    @Override
    public void videoViewClick(boolean portrait, BaseConsumer<VideoStatusBean> baseConsumer) {
        // Acts only when no recording is running, so the recording flag in the bean is always
        // false here. The bean reports quick-play support and the current play status; a null
        // consumer simply gets nothing.
        if (mIModel != null ) {
            if (!isRecording()) {
                QuickPlayBackConfigBean info = mIModel.getQuickPlayConfig();
                boolean isSupport = info.isSupport();
                VideoStatusBean videoStatusBean = new VideoStatusBean(isRecording(), isSupport, getPlayStatus());
                if (baseConsumer != null) {
                    baseConsumer.accept(videoStatusBean);
                }
                if (portrait) {
                    if (!isSupport && getPlayStatus() != VideoPlayStatus.PlayStatus.PLAY) {
                        getPlayStatus();
                        VideoPlayStatus.PlayStatus status = VideoPlayStatus.PlayStatus.PAUSE;
                    }
                }
            }
        }
    }

    @Override
    public VideoPlayStatus.PlayStatus getPlayStatus() {
        return mIModel != null ? mIModel.getPlayStatus() : VideoPlayStatus.PlayStatus.NONE;
    }

    @Override
    public boolean isRecording() {
        return mIModel != null && mIModel.isRecording();
    }


    @Override
    public QuickPlayBackConfigBean getQuickPlayConfig() {
        // Fallback when no model exists: quick play unsupported with a value of 0.
        return mIModel != null ? mIModel.getQuickPlayConfig() : new QuickPlayBackConfigBean(false, 0);
    }

    @Override
    public void getPlayBackCalendarDataFromMonth(boolean showCalendar, int year, int month) {
        // inOnline is false when there is no model, so in that case the view is also told OFFLINE
        // and no query is made.
        if (!inOnline()) {
            mIView.onDeviceOnlineStatus(CameraDevOnlineStatus.OFFLINE);
            return;
        }
        L.i(TAG, "getPlayBackCalendarDataFromMonth: " + year + " " + month + " showCalendar=" + showCalendar);
        if (mIModel != null) {
            mIModel.getPlayBackCalendarDataFromMonth(year, month).finish(new Observer<PlayBackMonthDataBean>() {
                @Override
                public void push(PlayBackMonthDataBean monthDataBean) {
                    L.i(TAG, "getPlayBackCalendarDataFromMonth: " + monthDataBean);
                    // A null month bean is ignored. The day map goes to the view only when
                    // showCalendar is set, and the day list only when it is non-empty.
                    if (monthDataBean != null) {
                        if (showCalendar) {
                            mIView.onPlayBackCalendarDataFromMonth(monthDataBean.getMonthDayMap());
                        }
                        if (monthDataBean.getDayList() != null && !monthDataBean.getDayList().isEmpty()) {
                            mIView.onPlayBackDateList(monthDataBean.getDayList());
                        }
                    }
                }
            });

        }
    }

    @Override
    public void snapshot(Context context, int scale, String path) {
        if (mIModel != null) {
            // Hands the model the application context taken from the given context. The result's
            // success flag and failure text both go to the view.
            mIModel.snapShoot(context.getApplicationContext(), scale, path).finish(new Observer<Result<Boolean, String>>() {
                @Override
                public void push(Result<Boolean, String> result) {
                    mIView.onSnapShootResult(result.success, result.failure);
                }
            });
        }
    }

    @Override
    public void onObserver() {
        // Subscribes to the keys that onObserverChanged handles, after the base class registers
        // its own.
        super.onObserver();
        observer("sdcard_status_change", Integer.class);
        observer("connect_try", Boolean.class);
        observer("network_error", Boolean.class);
        observer("slice_start_play", String.class);
    }

    @Override
    public void videoFrameInfo(long time) {
        super.videoFrameInfo(time);

        // A frame that arrives while the screen is in the background is dropped, including the
        // view update.
        if (!isFront) return;

        if (mIModel != null) {
            TimePieceBean timePieceBean = mIModel.getCurrentTimePieceBean();
            // Example: with a piece ending at 1000, a frame at 1000 or later takes the
            // end-of-piece branch, while a frame at 990 records 990 as the piece's play time,
            // narrowed to int.
            if (timePieceBean != null && time >= timePieceBean.getEndTime()) {
                //播放结束
                if (mIModel.getPlayStatus() == VideoPlayStatus.PlayStatus.PAUSE) {
                    L.i(TAG, "videoFrameInfo playNextPiece fail ,playback state is pause");
                } else {
                    // Advances to the next piece only when the model allows auto-seek and does not
                    // support the play mode. A paused playback never advances here.
                    if (mIModel.isAutoSeekNextTimeSegment()) {
                        // 需要判断是否支持双向回放，支持双向回放时忽略
                        if (!mIModel.isSupportPlayMode()) {
                            playNextPiece(timePieceBean.getEndTime());
                            L.i(TAG, "playNextPiece call when timestamp changed");
                        } else {
                            L.d(TAG, "playNextPiece ignore when timestamp changed & SupportPlayMode");
                        }
                    } else {
                        L.d(TAG, "playNextPiece ignore when timestamp changed");
                    }
                }
            } else {
                if (timePieceBean != null) {
                    timePieceBean.setPlayTime((int) time);
                }
            }
            // Sent for every frame handled in the foreground, whether or not the piece ended.
            mIView.onRecVideoFrameInfo(showOsd, time);
        }
    }

    @Override
    public void onObserverChanged(String key, Object value, LiveDataObserver liveDataObserver) {
        super.onObserverChanged(key, value, liveDataObserver);
        switch (key) {
            case "sdcard_status_change":
                // The value must be an Integer; it is unboxed through the int cast.
                int sdcardStatus = (int) value;
                L.i(TAG, "SDCARD_STATUS_CHANGE " + sdcardStatus + " " + "lastSdCardState " + lastSdCardState);
                // States 4 and 5 are handled every time, even when repeated, after dropping the
                // current time piece. Other states are handled only when they change. Example:
                // last 1 and new 1 does nothing, while last 4 and new 4 is handled again.
                if (4 == sdcardStatus || 5 == sdcardStatus) {
                    if (mIModel != null) {
                        mIModel.deleteCurrentTimePieceBean();
                    }
                    handSdCardState(sdcardStatus);
                    lastSdCardState = sdcardStatus;
                } else {
                    if (sdcardStatus != lastSdCardState) {
                        handSdCardState(sdcardStatus);
                    }
                    lastSdCardState = sdcardStatus;
                }
                break;
            case "connect_try":
                // Reuses the same path as the public retryPlay, so a sleeping device is woken or
                // reported instead of reconnected.
                retryPlay();
                break;
            case "network_error":
                doNetWorkError();
                break;

            case "video_first_frame":
                if (eventReportService != null) {
                    // Closes the three preview timing events; clearTrack removes the same three
                    // names when a connect fails.
                    eventReportService.trackEventOut(TrackEventOut.create(devId, "playback choose date Preview outflow time",
                            "playback draw Preview outflow time", "playback Preview outflow time"));
                }
                break;

            case "slice_start_play":
                // The view gets true only when the current slice is AOV and the device supports
                // AOV.
                mIView.isAOVRecord(mIModel.isCurrentSliceAov() && mIModel.isSupportAov());
                break;
            default:
                break;
        }
    }

    private void doNetWorkError() {
        // Stops any download, then stops recording with the network flag, so the view gets
        // CONNECTING once the recording stop completes.
        stopDownLoad();
        stopRecordVideo(false, true);
    }

    @Override
    public void retryPlay() {
        if (mIModel != null && mIView != null) {
            // For a sleeping device, a device that is not shared is sent a wake-up and the view
            // shows waking. A shared device is only reported as unable to wake.
            if (mIModel.isDeviceSleep()) {
                if (!mIModel.isShare()) {
                    mIView.onWakeUpDev(true);
                    mIModel.wakeUpDevice(false);
                } else {
                    mIView.onWakeUpDev(false);
                }
            } else {
                L.i(TAG, "retryPlay");
                // An awake device goes back through the full onResume path, including the
                // permission check.
                onResume();
            }
        }

    }

    @Override
    public void formatSdCard() {
        if (mIModel != null) {

            // The outcome is not handled here; this presenter's listener methods onSdcardFormat
            // and onSdcardFormatPercent forward format results to the view.
            mIModel.formatSDCard();
        }
    }

    @Override
    public boolean isDownloading() {
        return mIModel != null && mIModel.isDownloading();
    }

    @Override
    public void onResume() {
        // isFront is set and lastSdCardState reset before the async permission check, so frame and
        // SD events arriving meanwhile are handled as in the foreground.
        super.onResume();
        isFront = true;
        lastSdCardState = 0;
        if (mIModel != null) {
            if (inOnline()) {
                mIModel.hasPermission().finish(bothResult -> {
                    // The permission result's second field is kept for hasControlPermission before
                    // success is checked.
                    hasShareControl = bothResult.failure;

                    // Without permission, the view is told and nothing else runs: no wake-up, no
                    // SD check, no playback.
                    if (!bothResult.success) {
                        mIView.noShareControl();
                        return;
                    }

                    if (isLowerPower || extraLowPowerDevice) {
                        L.i(TAG, "isLowerPower :" + isLowerPower + " extraLowPowerDevice:" + extraLowPowerDevice);
                        // Low-power devices are woken and asked for their SD card state. The
                        // answer is expected to come back as a sdcard_status_change event, which
                        // then reaches handSdCardState.
                        mIModel.wakeupLowPowerDevice();
                        mIView.showLoading();
                        mIModel.querySDCardStatus();
                    } else {
                        if (mIModel.isDeviceSleep()) {
                            mIView.onDeviceOnlineStatus(CameraDevOnlineStatus.SLEEP);
                        } else {
                            mIView.onDeviceOnlineStatus(CameraDevOnlineStatus.ONLINE);
                            // The state is stored before it is handled, so a following
                            // sdcard_status_change event with the same value is skipped.
                            lastSdCardState = mIModel.stateSDCard();
                            handSdCardState(lastSdCardState);
                        }
                    }

                });

            } else {
                mIView.onDeviceOnlineStatus(CameraDevOnlineStatus.OFFLINE);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
        if (mIModel != null) {
            // Recording is stopped here only while the activity is not finishing. Playback is
            // always stopped, and a running download is stopped last.
            if (!mIView.isActivityFinishing()) {
                stopRecordVideo(false);
            }
            stopPlayBack();
            if (destroyCamera) {
                disConnectDevice();
            }
            if (mIModel.isDownloading()) {
                stopDownLoad();
            }
        }
    }

    @Override
    public void stopDownLoad() {
        if (mIModel != null) {
            L.i(TAG, "stopDownLoad isDownloading=" + mIModel.isDownloading());
            // Only a running download is stopped; otherwise the view gets no callback.
            if (mIModel.isDownloading()) {
                mIModel.stopPlayBackDownload().finish(new Observer<PlayBackDownLoadStatus>() {
                    @Override
                    public void push(PlayBackDownLoadStatus status) {
                        L.i(TAG, "stopDownLoad: " + status);
                        mIView.onDownLoadResult(status);
                    }
                });
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean hasControlPermission() {
        return hasShareControl;
    }

    @Override
    public boolean isSupportPlaySpeed() {
        return mIModel != null && mIModel.isSupportPlaySpeed();
    }

    @Override
    public int getSdkProvider() {
        return mIModel != null ? mIModel.getSdkProvider() : 0;
    }

    @Override
    public boolean isSupportDownload() {
        return mIModel != null && mIModel.isSupportDownload();
    }

    @Override
    public boolean isSupportDeleteByDay() {
        return mIModel != null && mIModel.isSupportDeleteByDay();
    }

    @Override
    public boolean isSupportScaleButton() {
        return mIModel != null && mIModel.isSupportScaleButton();
    }

    @Override
    public void switchMute() {
        if (mIModel != null) {
            // Example: at speed 2 while muted, a tap is ignored; at speed 2 with sound on, the tap
            // mutes.
            boolean isMute = mIModel.isMuting();
            // 切换回放倍速时，自动为静音状态，此时点击取消静音，忽略,倍速恢复后再处理
            if (isMute && mIModel.getCurrentSpeed() != 1) {
                L.d(TAG, "switchMute ignore: " + mIModel.getCurrentSpeed());
                return;
            }
            // The result's success field and its second field, the mute state, go to the view only
            // while in the foreground.
            mIModel.setMute(!isMute).finish(new Observer<Result<Boolean, Boolean>>() {
                @Override
                public void push(Result<Boolean, Boolean> booleanResult) {
                    L.i(TAG, "switchMute: isFront=" + isFront + " success=" + booleanResult.success + " ismute=" + booleanResult.failure);
                    if (isFront) {
                        mIView.onMuteStatus(booleanResult.success, booleanResult.failure);
                    }
                }
            });
        }
    }

    @Override
    public void stopPlayBack() {
        if (mIModel != null) {
            L.i(TAG, "stopPlayBack " + mIModel.getPlayStatus().name());
            // lastEndTime is cleared so that the next startPlayVideo for any time is not taken as
            // a duplicate.
            lastEndTime = 0;
            // Resets speed fully (isOnlyUI false) on every stop, so a new day always starts at the
            // model's reset speed.
            resetPlayBackSpeed(false);
            // The model is asked to stop only when something started and has not finished, that
            // is, when the status is neither NONE nor OVER.
            if (mIModel.getPlayStatus() != VideoPlayStatus.PlayStatus.NONE && mIModel.getPlayStatus() != VideoPlayStatus.PlayStatus.OVER) {
                mIModel.stopPlayback().finish(new Observer<Result<Boolean, Integer>>() {
                    @Override
                    public void push(Result<Boolean, Integer> result) {
                        L.i(TAG, "stopPlayBack: finish" + result.success + " " + result.failure);
                    }
                });
            }
        }
    }


    @Override
    public void startPlayBack(String startTime, boolean isChooseTime) {
        // Used both for a day picked by the user (isChooseTime true) and for automatic starts from
        // handSdCardState (false), which neither stop nor pause sound first.
        L.i(TAG, "startPlayBack: " + startTime + " byChoose=" + isChooseTime);

        if (mIModel != null) {

            if (isChooseTime) {
                if (!mIModel.isMuting()) {
                    // 切换日期时，不主动通知播放服务恢复静音，执行播放后再恢复
                    mIModel.setMutePause(true);
                }

                // 如果直接进入切换时间，则通知停止播放视频
                stopPlayBack();
            }

            // 如果是从设置时间进入则认为正在播放中，等待时间段返回以进行下步操作
            mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.LOADING_STREAM, false));
            // Passes a null filter; startPlayBackWithEventFilter is the same flow with filter
            // events.
            mIModel.getPlaybackDataByDay(startTime, isChooseTime, null).finish(new Observer<PlayBackDataQueryResult<TimePieceBean>>() {
                @Override
                public void push(PlayBackDataQueryResult<TimePieceBean> result) {
                    L.i(TAG, "getPlaybackDataByDay : " + result);
                    if (!result.isSuccess()) {
                        // A failed query reports RECORD_LOADING with success false. Any mute pause
                        // set above stays in place on this path and on the empty path.
                        mIView.onPlayVideoStatus(new VideoPlayStatus(false, VideoPlayStatus.PlayStatus.RECORD_LOADING));
                        return;
                    }
                    if (!result.isEmpty()) {
                        TimePieceBean timePieceBean = result.getData();
                        if (timePieceBean != null) {
                            // When the model says the piece comes from the current data and
                            // playback is already OVER, the over screen is shown first, then
                            // playback starts again from this piece.
                            if (result.isFromCurrentData() && mIModel.getPlayStatus() == VideoPlayStatus.PlayStatus.OVER) {
                                handlePlayOver(timePieceBean, false);
                            }
                            // Lifts the mute pause only once a piece is found, before the view
                            // gets the day's cached pieces with PREVIEW_PLAY.
                            mIModel.setMutePause(false);

                            List<TimePieceBean> list = mIModel.getPlaybackDataByDayFromCache(mIModel.getCurrentPlayDay());
                            PlayBackBean playBackBean = new PlayBackBean(list, timePieceBean);
                            mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.PREVIEW_PLAY, playBackBean));
                            startPlayVideo(timePieceBean);
                        } else {
                            // A result that is non-empty but has no piece is only logged, and the
                            // view keeps the loading state it was given above.
                            L.e(TAG, "startPlayback: not found timePieceBean");
                        }

                    } else {
                        L.e(TAG, "getPlaybackDataByDay: result is empty");
                        mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.RECORD_EMPTY));
                    }

                }
            });
        }

    }

    @Override
    public void startPlayBackWithEventFilter(String startTime, boolean isChooseTime, List<PlayBackSupportEventBean> filterEvents) {
        L.i(TAG, "startPlayBackWithEventFilter: " + startTime + " byChoose=" + isChooseTime);
        if (mIModel != null) {

            if (isChooseTime) {
                if (!mIModel.isMuting()) {
                    // 切换日期时，不主动通知播放服务恢复静音，执行播放后再恢复
                    mIModel.setMutePause(true);
                }

                // 如果直接进入切换时间，则通知停止播放视频
                stopPlayBack();
            }

            // 如果是从设置时间进入则认为正在播放中，等待时间段返回以进行下步操作
            mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.LOADING_STREAM, false));
            mIModel.getPlaybackDataByDay(startTime, isChooseTime, filterEvents).finish(new Observer<PlayBackDataQueryResult<TimePieceBean>>() {
                @Override
                public void push(PlayBackDataQueryResult<TimePieceBean> result) {
                    L.i(TAG, "getPlaybackDataByDay : " + result);
                    if (!result.isSuccess()) {
                        mIView.onPlayVideoStatus(new VideoPlayStatus(false, VideoPlayStatus.PlayStatus.RECORD_LOADING));
                        return;
                    }
                    if (!result.isEmpty()) {
                        TimePieceBean timePieceBean = result.getData();
                        if (timePieceBean != null) {
                            if (result.isFromCurrentData() && mIModel.getPlayStatus() == VideoPlayStatus.PlayStatus.OVER) {
                                handlePlayOver(timePieceBean, false);
                            }
                            mIModel.setMutePause(false);

                            List<TimePieceBean> list = mIModel.getPlaybackDataByDayFromCache(mIModel.getCurrentPlayDay());
                            PlayBackBean playBackBean = new PlayBackBean(list, timePieceBean);
                            mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.PREVIEW_PLAY, playBackBean));
                            startPlayVideo(timePieceBean);
                        } else {
                            L.e(TAG, "startPlayBackWithEventFilter: not found timePieceBean");
                        }

                    } else {
                        L.e(TAG, "startPlayBackWithEventFilter: result is empty");
                        mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.RECORD_EMPTY));
                    }
                }
            });
        }

    }

    /**
     * 处理SD卡状态
     *
     * @param sdcardStatus
     */
    public void handSdCardState(int sdcardStatus) {
        // Mapping: 7 shows loading only. 4, 5 and 2 hide loading and show SDCARD_FORMAT, NO_SDCARD
        // and SDCARD_ERROR. Any other value connects or plays. Example: state 1 with the model
        // connected gives P2P_CONNECTED and startPlayBack of the current day with isChooseTime
        // false.
        L.i(TAG, "handSdCardState: sdcardStatus=" + sdcardStatus);
        if (mIModel == null || mIView == null) {
            return;
        }

        if (7 == sdcardStatus) {
            mIView.showLoading();
        } else {
            mIView.hideLoading();
            if (4 == sdcardStatus) {
                mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.SDCARD_FORMAT));
            } else if (5 == sdcardStatus) {
                // 无SD卡，先清除当前时间片
                mIModel.deleteCurrentTimePieceBean();
                mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.NO_SDCARD));
            } else if (2 == sdcardStatus) {
                //损坏的SD卡
                mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.SDCARD_ERROR));
            } else {

                // When connected, the scale limit is sent first, then the current day starts
                // without stopping. When not connected, a fresh connect is started and
                // handleConnect comes back here once it finishes.
                if (mIModel.isConnect()) {
                    if (mIModel.isSupportScaleButton()) {
                        mIView.onMaxScaleFactor(mIModel.getMaxScaleFactor());
                    }
                    mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.P2P_CONNECTED));
                    startPlayBack(mIModel.getCurrentPlayDay(), false);
                } else {
                    mIView.onPlayVideoStatus(new VideoPlayStatus(false, VideoPlayStatus.PlayStatus.CONNECTING));
                    connectDevice(false);
                }
            }
        }
    }

    @Override
    public void deviceOnlineUpdate(boolean online) {
        // Only the base class reacts to online changes.
        super.deviceOnlineUpdate(online);
    }


    @Override
    public void seekPlayVideo(TimePieceBean pieceBean) {

        if (mIModel != null && mIView != null) {
            L.i(TAG, "seekPlayVideo: timePieceBean=" + pieceBean + " isConnect=" + mIModel.isConnect());
            // A seek while disconnected reports CONNECTING with success false and does not start a
            // connect itself.
            if(!mIModel.isConnect()) {
                mIView.onPlayVideoStatus(new VideoPlayStatus(false, VideoPlayStatus.PlayStatus.CONNECTING));
            } else {
                // The trailing true marks this loading state as coming from a seek, unlike the
                // false used by startPlayBack.
                mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.LOADING_STREAM, true));

                startPlayVideo(pieceBean);
            }

        }
    }

    /**
     * The piece must not be null, because its play time is read before anything else. Result
     * handling: PLAY goes to handlePlay, FRAME_OVER may advance to the next piece, and OVER shows
     * the over screen.
     */
    public void startPlayVideo(TimePieceBean timePieceBean) {


        L.i(TAG, "startPlayVideo: timePieceBean=" + timePieceBean);
        // Drops a repeated request for the same nonzero play time while one is pending. Example:
        // two requests at play time 500 before any result means the second is skipped; with
        // lastEndTime 0, nothing is blocked.
        if (lastEndTime == (timePieceBean.getPlayTime()) && lastEndTime != 0) {
            L.i(TAG, "startPlayVideo: timePieceBean playtime same cancel:" + timePieceBean);
            return;
        } else {
            lastEndTime = timePieceBean.getPlayTime();
        }

        if (mIModel != null) {
            mIModel.startPlayback(timePieceBean).finish(videoPlayStatus -> {
                // Any result clears the pending mark, so a later request for the same time goes
                // ahead, and playNextPiece from FRAME_OVER is not blocked.
                lastEndTime = 0;
                switch (videoPlayStatus.getStatus()) {
                    case PLAY: {
                        handlePlay(videoPlayStatus);
                        break;
                    }
                    case FRAME_OVER: {
                        if (videoPlayStatus.getObject() != null && mIModel.isAutoSeekNextTimeSegment()) {
                            // The end time from the result is compared with the current piece's
                            // end time, so a frame-over that does not match the current piece does
                            // not advance playback.
                            int endTime = (int) videoPlayStatus.getObject();
                            if (mIModel.getCurrentTimePieceBean() != null && endTime == mIModel.getCurrentTimePieceBean().getEndTime()) {
                                playNextPiece(endTime);
                            }
                            L.i(TAG, "playNextPiece call when frame over");
                        } else {
                            L.d(TAG, "playNextPiece ignore when frame over");
                        }
                        break;
                    }
                    case OVER: {
                        // 全部播放完毕
                        handlePlayOver(timePieceBean, false);
                        break;
                    }
                }
            });
        }
    }

    private void playNextPiece(int endTime) {
        // Frame callbacks at or past the same end time can call this many times; this guard lets
        // only the first through. Example: frames at 1000 and 1010 after a piece ending at 1000
        // both call with 1000, and the second returns here.
        if (lastEndTime == endTime) {
            return;
        }
        lastEndTime = endTime;
        if (mIModel != null) {
            mIModel.getNextTimePiece(endTime).finish(new Observer<Result<Boolean, TimePieceBean>>() {
                @Override
                public void push(Result<Boolean, TimePieceBean> result) {
                    // An unsuccessful lookup is ignored. On success the Result's second field
                    // holds the next piece, and null there means the day has no more pieces.
                    if (result.success) {
                        L.i(TAG, "getNextTimePrice: " + result.failure);
                        if (result.failure != null) {
                            startPlayVideo(result.failure);
                        } else {
                            //没有下一段时间了
                            handlePlayOver(mIModel.getCurrentTimePieceBean(), true);
                            // Cleared after the over screen so a later start is not blocked.
                            lastEndTime = 0;
                        }
                    }
                }
            });
        }
    }

    private void handlePlayOver(TimePieceBean timePieceBean, boolean isFromNext) {

        L.i(TAG, "handlePlayOver: " + timePieceBean + " isFromNext=" + isFromNext);
        // Coming from the next-piece lookup, the view only gets OVER with no data. The other path
        // builds a full PlayBackBean.
        if (isFromNext) {
            mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.OVER, null));
        } else {

            // SD state 5, which handSdCardState shows as NO_SDCARD, suppresses the over screen.
            if (mIModel.stateSDCard() == 5) {
                L.i(TAG, "handleVideoPlaybackOver fail, no sd card");
                return;
            }

            stopRecordVideo(false);
            List<TimePieceBean> list = mIModel.getPlaybackDataByDayFromCache(mIModel.getCurrentPlayDay());
            TimePieceBean currentTimePiece = timePieceBean;
            if (list != null && !list.isEmpty()) {
                // The over screen points at the last cached piece of the day, falling back to the
                // given piece when the cache is null or empty.
                currentTimePiece = list.get(list.size() - 1);
            }
            PlayBackBean playBackBean = new PlayBackBean(list, currentTimePiece);
            mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.OVER, playBackBean));
        }
    }

    private void handlePlay(VideoPlayStatus videoPlayStatus) {
        L.i(TAG, "handlePlay: " + videoPlayStatus);
        // Any status other than PLAY is ignored here.
        if (videoPlayStatus.getStatus() == VideoPlayStatus.PlayStatus.PLAY) {
            if (videoPlayStatus.isSuccess()) {
                // On success, the view gets the day's cached pieces and the model's current piece,
                // not the piece from the result.
                List<TimePieceBean> list = mIModel.getPlaybackDataByDayFromCache(mIModel.getCurrentPlayDay());
                TimePieceBean timePieceBean = mIModel.getCurrentTimePieceBean();
                PlayBackBean playBackBean = new PlayBackBean(list, timePieceBean);
                mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.PLAY, playBackBean));
            } else {
                // On failure, playback and any recording are stopped before the view gets PLAY
                // with success false.
                stopPlayBack();
                stopRecordVideo(false);
                mIView.onPlayVideoStatus(new VideoPlayStatus(false, VideoPlayStatus.PlayStatus.PLAY));
            }
        }
    }

    @Override
    public void stopRecordVideo(boolean byUser) {
        // Plain stops never show CONNECTING afterwards.
        stopRecordVideo(byUser, false);
    }

    public void stopRecordVideo(boolean byUser, boolean isNetWorkError) {
        if (mIModel != null) {
            L.i(TAG, "stopRecordVideo: isRecording=" + mIModel.isRecording());
            // Only a running recording is stopped; otherwise the view gets no record status.
            if (mIModel.isRecording()) {
                mIModel.stopVideoRecord().finish(new Observer<Result<Boolean, String>>() {
                    @Override
                    public void push(Result<Boolean, String> result) {
                        L.i(TAG, "stopRecordVideo: " + result.success);
                        // A first argument of false marks this as a stop result, as opposed to the
                        // true used by startVideoRecord. The current play status and failure text
                        // are passed along.
                        PlayBackRecordStatus status = new PlayBackRecordStatus(false, result.success, mIModel.getPlayStatus(), result.failure);
                        mIView.onRecordStatus(status);
                        if (isNetWorkError) {
                            mIView.onPlayVideoStatus(new VideoPlayStatus(false, VideoPlayStatus.PlayStatus.CONNECTING));
                        }
                    }
                });
            }
        }

    }

    public void stopRecordVideoByNetWork() {
    }

    @Override
    public void startVideoRecord(Context context, int scale, String filePath, String fileName) {
        if (mIModel != null) {
            mIModel.startVideoRecord(context, scale, filePath, fileName).finish(new Observer<Result<Boolean, String>>() {
                @Override
                public void push(Result<Boolean, String> result) {
                    PlayBackRecordStatus status = new PlayBackRecordStatus(true, result.success, mIModel.getPlayStatus(), result.failure);
                    mIView.onRecordStatus(status);
                }
            });
        }
    }

    private void disConnectDevice() {
        if (mIModel != null) {
            // The disconnect result is only logged; no view state changes here.
            mIModel.disConnectDevice().finish(new Observer<Result<Boolean, Integer>>() {
                @Override
                public void push(Result<Boolean, Integer> result) {
                    L.i(TAG, "disConnectDevice: " + result.success);
                }
            });
        }
    }

    private void connectDevice(boolean isRetry) {
        if (mIModel != null && mIView != null) {

            // A fresh connect clears the busy and reconnect flags, while a retry from
            // interceptReConnect keeps them.
            if (!isRetry) {
                isInBusy = false;
                isReconnect = false;
            }
            // Only the shown speed is reset (isOnlyUI true), and this happens even when already
            // connected, in which case no connect is attempted.
            resetPlayBackSpeed(true);
            if (!mIModel.isConnect()) {
                mIView.onPlayVideoStatus(new VideoPlayStatus(true, VideoPlayStatus.PlayStatus.CONNECTING));
                mIModel.connectDevice().finish(new Observer<Result<Boolean, Integer>>() {
                    @Override
                    public void push(Result<Boolean, Integer> result) {
                        isReconnect = false;
                        if (!result.success) {
                            clearTrack();
                            // Failure codes -23, -104 and -113 go to dealBusy instead of
                            // handleConnect. Other failures still clear the preview tracking and
                            // then reach handleConnect.
                            if (result.failure == -23 || result.failure == -104 || result.failure == -113) {
                                dealBusy();
                                return;
                            }
                        }
                        handleConnect(result);
                    }
                });

            }

        }
    }

    @Override
    public boolean isInBusy() {
        return isInBusy;
    }

    @Override
    public boolean isXvrSubDevice() {
        // Delegates to the model without the null check used by most other methods.
        return mIModel.isXvrSubDevice();
    }

    @Override
    public boolean isReconnect() {
        return isReconnect;
    }

    private void dealBusy() {
        // The view shows BUS, a live connection is dropped, and playback is stopped.
        isInBusy = true;

        mIView.onDeviceOnlineStatus(CameraDevOnlineStatus.BUS);
        if (mIModel.isConnect()) {
            disConnectDevice();
        }
        stopPlayBack();
    }

    private void resetPlayBackSpeed(boolean isOnlyUI) {
        L.i(TAG, "resetPlayBackSpeed: isOnlyUI=" + isOnlyUI);
        // Does not check mIModel itself; its callers stopPlayBack and connectDevice check it
        // first.
        mIModel.resetPlayBackSpeed(isOnlyUI).finish(new Observer<PlayVideoSpeed>() {
            @Override
            public void push(PlayVideoSpeed speed) {
                L.i(TAG, "resetPlayBackSpeed: " + speed);
                mIView.onPlayBackSpeed(speed);
            }
        });
    }

    /**
     * Decides from the model's isConnect rather than from result.success, and clears both the busy
     * and reconnect flags.
     */
    private void handleConnect(Result<Boolean, Integer> result) {
        isReconnect = false;
        isInBusy = false;
        if (mIModel.isConnect()) {
            L.d(TAG, "p2p connect success");
            // On success the current SD state is handled again, which for ordinary states starts
            // playback of the current day.
            handSdCardState(mIModel.stateSDCard());
            if (mIModel.isSupportScaleButton()) {
                mIView.onMaxScaleFactor(mIModel.getMaxScaleFactor());
            }
        } else {
            L.d(TAG, "p2p connect failure");

            // A failure is shown with its code unless the device is asleep, in which case the view
            // is left as it was.
            if (!mIModel.isDeviceSleep()) {
                mIView.onPlayVideoStatus(new VideoPlayStatus(false, VideoPlayStatus.PlayStatus.CONNECTING, result.failure));
            }
        }
    }

    //---------------------------------p2p------------------------------------

    @Override
    public boolean isCameraInit() {
        return mIModel.isInitCamera();
    }

    @Override
    public IThingSmartCameraP2P<Object> getP2PCamera(){
        return mIModel.getP2pCamera();
    }

    @Override
    public void generateMonitor(Object viewSurface) {
        mIModel.generateMonitor(viewSurface);
    }

    @Override
    public void devSessionChange(int sessionStatus) {
        // After the base class runs, any recording is stopped, the view gets CONNECTING with the
        // session status as data, and the device is disconnected.
        super.devSessionChange(sessionStatus);
        L.e(TAG, "onSessionChange: devConnect " + " isFront =" + isFront);
        if (mIModel.isRecording()) {
            stopRecordVideo(false);
        }

        L.e(TAG, "onSessionStatusChanged sessionStatus =" + sessionStatus);
        mIView.onPlayVideoStatus(new VideoPlayStatus(false, VideoPlayStatus.PlayStatus.CONNECTING, sessionStatus));
        disConnectDevice();
    }

    @Override
    public void videoFrameInfoChange(boolean changed) {
        super.videoFrameInfoChange(changed);
        // When the frame info changes during a recording, the view first gets a failed record
        // status with code -1, then the recording is stopped as a user action.
        if (changed && isRecording()) {
            mIView.onRecordStatus(new PlayBackRecordStatus(true, false, mIModel.getPlayStatus(), -1));
            stopRecordVideo(true);
        }
    }

    @Override
    public void onSdcardFormat(boolean success, String errorNo) {
        L.e(TAG, "onSdcardFormat: " + success + " " + errorNo);
        mIView.onSdcardFormat(success, errorNo);
    }

    @Override
    public void onSdcardFormatPercent(boolean success, Object percent) {
        L.e(TAG, "onSdcardFormatPercent: " + success + " " + percent);
        if (success) {
            // The percent must print as a plain integer, for example 42 becomes 42; any other text
            // makes parseInt throw NumberFormatException. A failure sends 0.
            int num = Integer.parseInt(String.valueOf(percent));
            mIView.onSdcardFormatPercent(true, num);
        } else {
            mIView.onSdcardFormatPercent(false, 0);
        }
    }

    @Override
    public void onDevSleep(boolean success, String errCode, String errMsg) {
        L.e(TAG, "onDevSleep: " + success);

        if (mIModel != null) {
            int status = mIModel.stateSDCard();
            // Acts only when the SD state is 1 and the call succeeded. The model's own sleep state
            // then decides between disconnecting and connecting.
            if (1 == status && success) {
                boolean isOpen = mIModel.isDeviceSleep();
                mIView.onDevSleepStatus(isOpen);

                if (isOpen) {
                    disConnectDevice();
                } else {
                    if (!mIModel.isConnect()) {
                        connectDevice(false);
                    }
                }
            }
        }
    }


    @Override
    public boolean interceptReConnect() {
        // Returns false while a reconnect is already queued. Otherwise it sets the flag and posts
        // connectDevice(true) to the main looper, so the connect runs on the main thread after
        // this call returns and keeps the busy flag.
        if (isReconnect) {
            L.d(TAG, "no need reconnect");
            return false;
        } else {
            L.d(TAG, "start reconnect");
            isReconnect = true;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connectDevice(true);
                }
            });
            return true;
        }

    }


    @Override
    public void onBannerInfoSuccess(CameraCloudBannerBean bean) {
        // Banner results from the model are passed to the view unchanged, for both the success and
        // the failure case.
        mIView.onBannerInfoSuccess(bean);
    }

    @Override
    public void onBannerInfoFail(CameraCloudBannerBean bean) {
        mIView.onBannerInfoFail(bean);
    }


    private void clearTrack() {
        if (eventReportService != null) {
            // Removes the same three preview timing events that video_first_frame closes, so a
            // failed connect leaves none of them open.
            eventReportService.removeTrackEvent("playback choose date Preview outflow time",
                    "playback draw Preview outflow time", "playback Preview outflow time");
        }
    }

    @Override
    public void setLowPowerDevice(boolean lowerPower) {
        // Read only in onResume, so a change takes effect on the next resume.
        extraLowPowerDevice = lowerPower;
    }

    @Override
    public void queryCloudStorageStatus() {
        mIModel.queryCloudStorageStatus().finish(new Observer<CloudStatusBean>() {
            @Override
            public void push(CloudStatusBean cloudStatusBean) {
                if (cloudStatusBean != null) {
                    L.i(TAG, "cloudStatus:" + cloudStatusBean.getStatus());
                    // Status 10010 is reported to the view as cloud storage bought and any other
                    // status as not bought. A null result is only logged, and the view is not
                    // told.
                    mIView.hasBuycloudStorage(cloudStatusBean.getStatus() == 10010);
                } else {
                    L.w(TAG, "queryCloudStorageStatus fail");
                }
            }
        });

    }

    @Override
    public void queryBannerInfo(String devId) {
        // The result is delivered through onBannerInfoSuccess or onBannerInfoFail.
        mIModel.getBannerInfo(devId);
    }

    @Override
    public boolean isAovOfCurrentTimePieceBean() {
        // Reports the model's AOV flag for the current slice; slice_start_play combines it with
        // isSupportAov before telling the view.
        return mIModel.isCurrentSliceAov();
    }

    @Override
    public boolean isSupportAov() {
        return mIModel.isSupportAov();
    }

    @Override
    public void setSupportAov(boolean isSupportAov) {
        // Stores the support flag in the model, which isSupportAov and the slice_start_play check
        // then read.
        mIModel.setSupportAov(isSupportAov);
    }
}
