/*
 * Drives the SD-card playback screen of a camera panel. It ties together a calendar picker, a
 * playback model and a view. The model is built with the presenter's handler, and its results
 * return as numbered messages that handleMessage sends to the private handlers. On resume, the
 * code sets playback mode, checks online, sleep and SD-card state, and then either resumes the
 * cached time piece or queries the day's pieces; the day-query success message then picks a piece
 * and starts it. Frame-timestamp messages move the time ruler and chain to the next piece at each
 * piece's end. Download, delete, record, snapshot and SD format each send a model request and
 * finish in a message callback, while reconnect count, day-change and mute-toast flags carry state
 * between these paths.
 */
package com.calverex.smart.camera.blackpanel.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.camera.base.callback.RecordCallback;
import com.calverex.smart.camera.base.pad.FakeConfigurator;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.blackpanel.listener.OnReConnectListener;
import com.calverex.smart.camera.blackpanel.model.INewUICameraPlaybackModel;
import com.calverex.smart.camera.blackpanel.model.NewUICameraPlaybackPanelModel;
import com.calverex.smart.camera.blackpanel.view.ICameraPlaybackView;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.uiview.calendar.Calendar;
import com.calverex.smart.camera.uiview.calendar.CalendarManager;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.PermissionUtils;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.uispecs.component.ProgressView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 回放presenter
 */
public class CameraPlaybackPanelPresenter extends BasePresenter implements FakeConfigurator {
    private static final String TAG = "CameraPlaybackPanelPresenter";
    private Context mContext;
    private ICameraPlaybackView mView;
    //判断方向
    private boolean isPortrait = true;
    /**
     * Owns the P2P session, playback state and cached day and month data; the reconnect listener,
     * the calendar callbacks and every message handler all read and change it.
     */
    protected INewUICameraPlaybackModel mModel;
    //日历
    private CalendarManager calendarManager;

    /**
     * Device id, used for the calendar time zone, OSD time formatting, snapshot and record paths,
     * and routing to the local video gallery.
     */
    private String mDevId;
    /**
     * When true, onPause also disconnects the P2P session; it is set only through
     * setDestroyCamera.
     */
    private boolean destroyCamera;

    private static final int MESSAGE_DELAY_SHORT = 1000;
    /**
     * Limit on automatic reconnects per connect() cycle: the listener retries once, and connect()
     * resets reconnectCount to 0 so the next manual connect gets a fresh retry.
     */
    private static final int MAX_RECONNECT_COUNT = 1;
    private int reconnectCount;
    /**
     * True while a listener-started reconnect is pending; cleared by connect() and by
     * handleConnect once reconnectCount has reached the limit.
     */
    private boolean isReconnect;

    /**
     * Requested start position in seconds, set by setStartPlayTime;
     * handlePlaybackDataByDayCallbackSucc uses it once to choose the piece and then resets it to
     * 0.
     */
    private int startPlaytime;
    /**
     * Set by dealBusy when a connect result carries one of the busy codes; cleared by connect()
     * and by any other connect result.
     */
    private boolean isInBusy;
    /**
     * Copied once in the constructor from the model's getNotSupportOSDByDevice; when true,
     * showVideoOsd writes a formatted timestamp for each frame-info message.
     */
    private final boolean showOsd;
    // 用于判断是否停止或暂停，true为不toast状态
    private boolean muteNoToast = false;

    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    /**
     * Progress dialog for SD formatting. It is created on the first progress callback and set to
     * null at 100% or on failure, so the next format builds a fresh one.
     */
    private ProgressView mProgressView;
    /**
     * This dialog and mDeleteDialog are only dismissed in onPause, and only when non-null.
     */
    private Dialog mDownloadDialog;
    private Dialog mDeleteDialog;
    /**
     * Set when a new day is chosen. The next day-query callback (success, failure or empty) then
     * drops the model's current piece, so the new day starts from its own pieces instead of the
     * old piece, and clears the flag.
     */
    private boolean isChangeDayData = false;

    private static final int TIME_SPACE = 150;
    private static final int FULL_PERCENT = 100;
    // 查询sdCard格式化百分比
    private static final int MSG_REQUEST_SD_FORMAT_PERCENT = 0x401;

    /**
     * standardScreenWidth goes only to the CalendarManager. The model gets mHandler, so its
     * callbacks arrive in handleMessage.
     */
    public CameraPlaybackPanelPresenter(Context context, String devid, ICameraPlaybackView view, int standardScreenWidth) {
        super(context);
        mContext = context;
        mView = view;
        mDevId = devid;
        mModel = new NewUICameraPlaybackPanelModel(context, mHandler, devid);
        // Returning true claims the reconnect. Example: the first failure moves the count from 0
        // to 1 and schedules toConnect; a second failure finds 1 >= 1 and returns false, so no
        // further retry starts here.
        mModel.setReConnectOnListener(new OnReConnectListener() {
            @Override
            public boolean interceptReConnect() {
                if (reconnectCount >= MAX_RECONNECT_COUNT) {
                    L.d(TAG, "no need reconnect");
                    return false;
                }
                L.d(TAG, "start reconnect");
                reconnectCount++;
                isReconnect = true;
                // Posted rather than called directly, so toConnect runs later on the handler's
                // thread and not inside the model's callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        toConnect();
                    }
                });
                return true;
            }
        });
        calendarManager = new CalendarManager(context, standardScreenWidth);
        // Uses the device's time zone, so the calendar's day boundaries follow the camera and not
        // the phone.
        calendarManager.setTimeZone(CameraTimeUtil.getTimeZone(mDevId));
        calendarManager.resetSelectCurrentDay();
        calendarManager.setOnChooseListener(new Calendar.OnChooseListener() {
            @Override
            public void onSingleChoose(int year, int month, int day, boolean unFullDay, int diff, int weekDay) {
                L.d(TAG, "onSingleChoose year:" + year + " month" + month + " day " + day + " overdue " + unFullDay);
                boolean isToday = (diff == 0);
                if (unFullDay && !isToday) return;
                calendarManager.setCurrentSelectedDay(year, month, day);
                // The string ending in 2 is the display form (the getter's doc gives yyyy-MM-dd);
                // the plain string is the yyyyMMdd form used for queries.
                mView.updateDayText(calendarManager.getChooseDayString2());
                chooseCalenderData(calendarManager.getChooseDayString());
                if (isToday) {
                    //隐藏日历
                    calendarManager.dismiss();
                }
            }

        });

        //日历按钮点击监听
        calendarManager.setOnCalenderShiftListener(new CalendarManager.OnCalenderOperateListener() {
            @Override
            public void onPreMonthClick(int year, int month) {
                //上一月
                calendarManager.setQuery(true);
                queryCalendData(year, month);
            }

            @Override
            public void onNextMonthClick(int year, int month) {
                //下一月
                calendarManager.setQuery(true);
                queryCalendData(year, month);
            }

            @Override
            public void onTodayClick() {
                //返回今天
                calendarManager.setQuery(true);
                //更新文本显示，当前选择为今天
                mView.updateDayText(calendarManager.getTodayString2());
                //选择今天的录像数据
                chooseCalenderData(calendarManager.getTodayString());
            }

            @Override
            public void cancel() {
            }

        });

        showOsd = mModel.getNotSupportOSDByDevice();
    }


    /**
     * 展示日历
     */
    public void calendManagerShow() {
        // Offline devices get no calendar. If a recording is running, the user must confirm
        // stopping it first; only the onStop path loads the usable days.
        if (!mModel.inOnline()) {
            return;
        }

        checkRecordingAction(new RecordCallback() {
            @Override
            public void onContinue() {

            }

            @Override
            public void onStop() {
                // 获取备份日期数据
                Map<String, List<String>> hasDataMap = mModel.getBackDataCache();
                // A non-empty month cache marks the usable days at once. Otherwise the current
                // month is queried, and the result comes back as message 2035 to
                // handlePlaybackMonth.
                if (hasDataMap != null && hasDataMap.size() != 0) {
                    //已经有了缓存数据
                    calendarManager.setQuery(false);
                    calendarManager.addUsableDays(hasDataMap);
                } else {
                    calendarManager.setQuery(true);
                    //查询有备份数据的天
                    mModel.backDataInitInquiryByMonth(calendarManager.getCurYear(), calendarManager.getCurMonth());
                }
            }
        });
    }


    /**
     * 选择某一天的录像数据
     *
     * @param day yyyyMMdd
     */
    public void chooseCalenderData(String day) {
        // Flags the day change, locks the controls, saves the mute state and stops active
        // playback, then queries the day. The result arrives as 2045, 2046 or 2105. Playback is
        // stopped only in states other than 0 and 3; 3 is the state handleSDState treats as
        // playback over.
        isChangeDayData = true;
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        mView.allControllerBtnEnableState(false);
        onPauseMute();
        int state = mModel.playbackState();
        if (state != 0 && state != 3) {
            mModel.stopPlayback();
        }
        mModel.backDataInquiryByDay(day, true);
    }

    /**
     * 全屏按钮点击事件
     */
    public void showFullScreen() {
        //显示全屏
        mView.screenToolBarShow(!mView.isScreenOperatorVisible());
    }


    /**
     * 视频出错点击重试
     */
    public void doRetry() {
        // Also reached from message 2034. A sleeping device is woken; otherwise the full resume
        // path runs again.
        if (mModel.isDeviceSleep()) {
            deviceSleepClick();
        } else {
            onResume();
        }
    }

    public void deviceSleepClick() {
        // Shared devices may not wake the camera, so only a toast is shown and no request is sent.
        if (mModel.isShare()) {
            mView.showToast(R.string.ipc_errmsg_awaken_without_permission, 2);
            return;
        }
        mView.showVideoLoading(1, R.string.ipc_status_awake);
        mModel.enableDeviceSleep(false);
    }


    /**
     * 界面回到前台执行事件(onResume)
     */
    public void onResume() {
        muteNoToast = true;
        //切换工作模式 为palyback
        mModel.setPlayMode(ICameraP2P.PLAYMODE.PLAYBACK);
        mModel.onResume();

        if (mModel.inOnline()) {
            if (mModel.isDeviceSleep()) {
                mView.errorCameraPlaybackUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
            } else {
                // Playback only proceeds once the device is online and awake; the SD-card state
                // then decides the rest.
                handleSDState();
            }
        } else {
            mView.noDeviceOnline();
        }
    }

    private void handleSDState() {
        int sdcardState = mModel.stateSDCard();
        handleSDState(sdcardState);
    }

    private void handleSDState(int sdcardState) {
        // States 1 and 3 allow playback. 4 shows the format status text. 5 drops the cached piece
        // and shows the no-card UI. Any other value shows the no-card message and offers
        // formatting.
        if (1 == sdcardState || 3 == sdcardState) {
            if (mModel.isConnect()) {
                //加载timerView数据
                mView.showVideoLoading(1, R.string.ipc_status_stream);
                mView.allControllerBtnEnableState(false);

                if (mModel.isSupportScaleButton()) {
                    mView.setMaxScaleFactor(mModel.getMaxScaleFactor());
                }
                //从本地获取数据，本地没有数据，再次请求网络去获取
                TimePieceBean bean = mModel.getCurrentTimePieceBean();
                if (null == bean || !mModel.hasPlaybackCache()) {
                    mModel.backDataInquiryByDay(mModel.getCurrentPlaybackDay(), true);
                } else {
                    // State 3 means the cached piece already finished, so the end-of-video UI is
                    // shown instead of playing again.
                    if (mModel.playbackState() == 3) {
                        handleVideoPlaybackOver();
                    } else {
                        L.i(TAG, "handleSDState startPlayback");
                        if (!mView.isActivityFinishing()) {
                            mModel.startPlayback(bean);
                        } else {
                            L.i(TAG, "activity is finishing, ignore startPlayback");
                        }
                        // Restores the mute state saved by onPauseMute in onPause or
                        // chooseCalenderData.
                        onResumeMute();
                    }
                }
            } else {
                // The connect below calls toConnect, which replaces this error with a connecting
                // loader until the 2033 result arrives.
                mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
                //去建立连接
                connect();
            }
        } else if (4 == sdcardState) {
            mView.errorBySdcardCameraPlaybackUI(R.string.ipc_status_sdcard_format);
        } else if (5 == sdcardState) {
            mModel.deleteCurrentTimePieceBean();
            mView.errorByNoSdcardCameraPlaybackUI();
        } else {
            mView.errorBySdcardCameraPlaybackUI(R.string.ipc_status_nosdcard);
            mView.showFormatSDCardDialog();
        }
    }

    public boolean isNvrSubDevice() {
        return mModel.isNvrSubDevice();
    }

    /**
     * 离开页面时停止录制、声音、播放、下载等相关状态
     */
    public void onPause() {
        muteNoToast = true;
        // Recording stops first, before the stream it captures is stopped. Then the mute state is
        // saved and active playback stopped before the model pauses.
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }
        onPauseMute();

        int state = mModel.playbackState();
        if (state != 0 && state != 3) {
            mModel.stopPlayback();
        }
        mModel.onPause();
        if (destroyCamera) {
            disconnect();
        }
        if (mDownloadDialog != null) {
            mDownloadDialog.dismiss();
        }
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
        }

        // A running download is cancelled, and its 2203 callback resets the time bar and progress
        // as the else branch does directly.
        if (mModel.isDownloading()) {
            cancelDownload();
        } else {
            mView.showTimeBarSelectView(false, false);
            mView.dismissProgress();
        }
    }


    /**
     * 格式化SDcard
     */
    public void formatSDcard() {
        mModel.formatSDCard();
    }

    /**
     * Builds a yyyyMM key to test the month cache, e.g. month 3 adds "03" and month 11 adds "11"
     * after the year. Only a cached month with at least one entry is shown from cache; otherwise
     * the month is queried and answered by 2035.
     */
    private void queryCalendData(int year, int month) {
        Map<String, List<String>> hasDataMap = mModel.getBackDataCache();
        String key = String.valueOf(year);
        if (month < 10) {
            key = key + "0" + month;
        } else {
            key = key + String.valueOf(month);
        }
        if (hasDataMap != null && hasDataMap.size() != 0) {
            List<String> data = hasDataMap.get(key);
            if (data != null && data.size() != 0) {
                calendarManager.setQuery(false);
                // The whole cache map is passed, not only the requested month.
                calendarManager.addUsableDays(hasDataMap);
            } else {
                mModel.backDataInitInquiryByMonth(year, month);
            }
        } else {
            mModel.backDataInitInquiryByMonth(year, month);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        mView.screenViewConfigurationChanged(isPortrait);
    }

    @Override
    public void fakeConfigurationChanged(boolean isLandscape) {
        Configuration configuration = new Configuration();
        configuration.orientation = isLandscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        this.onConfigurationChanged(configuration);
    }

    /**
     * 回放 暂停/继续
     */
    public void cameraPlaybackPauseOrResume() {
        //修改播放暂停、播放UI
        if (mModel.playbackState() == 1) {
            mModel.playbackPause();
        } else if (mModel.playbackState() == 2) {
            mModel.playbackResume();
        }
    }

    /**
     * 回放 暂停
     */
    public void playbackPause() {
        mModel.playbackPause();
    }

    /**
     * 回放 恢复
     */
    public void playbackResume() {
        mModel.playbackResume();
    }

    public void setPlayBackSpeed() {
        mModel.setPlayBackSpeed();
    }

    public boolean isSupportDownload() {
        return mModel.isSupportDownload();
    }

    public boolean isSupportDeleteByDay() {
        return mModel.isSupportDeleteByDay();
    }

    public boolean isSupportPlaySpeed() {
        return mModel.isSupportPlaySpeed();
    }

    /**
     * Confirming deletes the current day's recordings and shows a progress indicator until the
     * 2210 result reaches handleDelete. Cancel or dismiss only leaves the time-bar selection mode.
     */
    public void deleteCurrentDayPlayback() {
        //弹出提示框，提示用户是否删除录像文件
        CameraDialogUtil.getInstance().getConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.ipc_cloud_delete_comfirm),
                mContext.getString(R.string.ipc_cloud_delete_comfirm_today),
                mContext.getString(R.string.ipc_cloud_delete),
                mContext.getString(R.string.cancel),
                false, false, new DialogBuilder.DialogClick() {
                    @Override
                    public boolean onClick(DialogBuilder builder, DialogBuilder.CLICK type) {
                        switch (type) {
                            case TYPE_CONFIRM:
                                mModel.deletePlaybackDataByDay(mModel.getCurrentPlaybackDay());
                                mView.showProgress(mContext.getString(R.string.ipc_cloud_delete));
                                break;
                            case TYPE_CANCEL:
                            case TYPE_DISMISS:
                                mView.showTimeBarSelectView(false);
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                }).show();
    }

    /**
     * Collects the day's pieces whose start or end falls within the chosen range, or that lie
     * fully inside it, then narrows the range to them. Example: selection 100..500 with pieces
     * [50,150] and [300,400] keeps both; the start stays 100, since 100 is not below 50, and the
     * end shrinks to 400.
     */
    public void downloadSelect(long startTime, long endTime) {
        //选择的一段时间可能只有其中一部分有数据，需要修正
        List<TimePieceBean> timePieceBeanList = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());
        // Without day data nothing is shown. If no piece matches, the range is kept as chosen and
        // the dialog still opens.
        if (timePieceBeanList == null) {
            return;
        }
        List<TimePieceBean> tempList = new ArrayList<>();
        for (int i = 0; i < timePieceBeanList.size(); i++) {
            TimePieceBean piece = timePieceBeanList.get(i);
            if ((piece.getStartTime() >= startTime && piece.getStartTime() <= endTime)
                    || (piece.getEndTime() >= startTime && piece.getEndTime() <= endTime)
                    || (piece.getStartTime() >= startTime && piece.getEndTime() <= endTime)) {
                tempList.add(piece);
            }
        }
        int realStartTime = (int) startTime;
        int realEndTime = (int) endTime;
        if (tempList.size() > 0) {
            // The first and last matched pieces give the bounds, in the order the day list holds
            // them.
            if (realStartTime < tempList.get(0).getStartTime()) {
                realStartTime = tempList.get(0).getStartTime();
            }
            if (realEndTime > tempList.get(tempList.size() - 1).getEndTime()) {
                realEndTime = tempList.get(tempList.size() - 1).getEndTime();
            }
        }

        // Copies that are never reassigned, so the anonymous dialog listener can capture them.
        int finalRealStartTime = realStartTime;
        int finalRealEndTime = realEndTime;

        CameraDialogUtil.getInstance().getConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.ipc_cloud_download_start),
                mContext.getString(R.string.ipc_cloud_download_start_body),
                mContext.getString(R.string.Confirm), mContext.getString(R.string.cancel), false, false, new DialogBuilder.DialogClick() {
                    @Override
                    public boolean onClick(DialogBuilder builder, DialogBuilder.CLICK type) {
                        switch (type) {
                            case TYPE_CONFIRM:
                                // The download starts only when the storage-permission check
                                // returns true; the progress view starts at 0 and is updated by
                                // 2200, 2201 and 2202.
                                if (PermissionUtils.requestPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE", 10)) {
                                    mView.showDownloadProgress(0);
                                    mModel.startPlayBackDownload(finalRealStartTime, finalRealEndTime);
                                }
                                break;
                            case TYPE_CANCEL:
                                mView.showTimeBarSelectView(false);
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                }).show();
    }

    /**
     * 从某个位置进行seek操作
     */
    public void backVideoSeek(final TimePieceBean selectedApiHints) {
        // The loader is shown before the connection check, so a lost connection replaces it with
        // the error UI. With a connection, the seek result arrives as 2025.
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        if (mModel.isConnect()) {
            if (selectedApiHints != null) {
                mView.allControllerBtnEnableState(false);
                L.i(TAG, "backVideoSeek seekBackVideo");
                mModel.seekBackVideo(selectedApiHints);
            }
        } else {
            L.d(TAG, "p2p connect failure");
            mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
        }
    }

    public void dismissPhotoHandle() {
        // Message 2096 hides the preview shown after a snapshot or recording; this cancels a
        // pending hide scheduled by dismissPhotoDelay.
        mHandler.removeMessages(2096);
    }

    private void handleDissmissPhoto() {
        mView.dissmissPhoto();
    }

    public void dismissPhotoDelay(long delay) {
        mHandler.sendEmptyMessageDelayed(2096, delay);
    }

    /**
     * 连接p2p摄像机数据
     */
    public void connect() {
        // Public entry point: it clears the busy flag and the reconnect state, giving the listener
        // one fresh retry. Listener retries call toConnect directly so the count is kept.
        isInBusy = false;
        isReconnect = false;
        reconnectCount = 0;
        toConnect();
    }

    private void toConnect() {
        //在连接前先显示loading
        mView.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
        mView.allControllerBtnEnableState(false);
        // The playback speed is reset before each connect attempt, and the controls stay locked
        // until the result arrives.
        mModel.resetPlaybackSpeed(true);
        mModel.connect();
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        mModel.disconnect();
    }


    /**
     * Without a recording, onStop runs at once. With one, a dialog asks first: confirm stops the
     * recording and calls onStop; cancel clears the time view's piece data and calls onContinue;
     * dismiss only calls onContinue.
     */
    public void checkRecordingAction( final RecordCallback recordCallback) {
        if (mModel.isRecording()) {
            CameraDialogUtil.getInstance().getConfirmAndCancelDialog(mContext,
                    mContext.getString(R.string.point_out),
                    mContext.getString(R.string.pps_video_shift_tip),
                    mContext.getString(R.string.Confirm), mContext.getString(R.string.cancel), true, true,
                    new DialogBuilder.DialogClick() {
                        @Override
                        public boolean onClick(DialogBuilder builder, DialogBuilder.CLICK type) {
                            switch (type) {
                                case TYPE_CONFIRM:
                                    mModel.stopVideoRecord();
                                    recordCallback.onStop();
                                    break;
                                case TYPE_DISMISS:
                                    recordCallback.onContinue();
                                    break;
                                case TYPE_CANCEL:
                                    mView.clearTimeViewPieceData();
                                    recordCallback.onContinue();
                                    break;
                                default:
                                    break;
                            }
                            return true;
                        }
                    }).show();
        } else {
            recordCallback.onStop();
        }

    }

    @Override
    public void onDestroy() {
        // Clearing every pending message and runnable stops the format polling, delayed photo
        // hides and a posted reconnect from running after teardown.
        mModel.onDestroy();
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }


    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public void generateMonitor(Object obj) {
        mModel.generateMonitor(obj);
    }

    /**
     * 返回当前选中的播放日期，yyyyMMdd to yyyy-MM-dd
     *
     * @return xxxx-xx-xx
     */
    public String getCurrentPlaybackDay() {
        // Comes from the calendar's selection, not from the model's playback day.
        return calendarManager.getChooseDayString2();
    }

    public void videoViewClick() {
        // Taps toggle the toolbar only in landscape and not while recording, unlike
        // showFullScreen, which always toggles.
        if (!isPortrait && !mModel.isRecording()) {
            //显示全屏
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
        }
    }

    public ICameraP2P.PLAYMODE playMode() {
        return mModel.mode();
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void setMuteValue() {
        // A user-started mute change: clearing the flag lets the 2024 result update the icon or
        // toast a failure.
        muteNoToast = false;
        mModel.setMuteValue(playMode());
    }

    public void snapshotClick() {
        // Storage permission gates the snapshot; the result comes back as 2017 with the file path.
        if (PermissionUtils.requestPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE", 10)) {
            String filePath = IPCCameraUtils.recordSnapshotPath(mModel.getDevId());
            mView.startSnapshot();
            mModel.snapShoot(filePath);
        }
    }

    public void handleRecordClick() {
        if (PermissionUtils.requestPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE", 10)) {
            // Toggles recording. Start, failure and end return as 2019, 2018 and 2020; the start
            // time is the current epoch milliseconds as a string.
            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            } else {
                String filePath = IPCCameraUtils.recordPath(mModel.getDevId());
                String startTime = String.valueOf(System.currentTimeMillis());
                mModel.startVideoRecord(filePath, startTime);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message, handled here or not, is also passed to the base presenter, whose return
        // value is returned.
        switch (msg.what) {
            // 截图回调
            case 2017:
                handleMsgSnapShot(msg);
                break;

            // 录制失败
            case 2018:
                handleRecordFail();
                break;

            // 录制开始
            case 2019:
                handleRecordBegin();
                break;

            // 录制结束
            case 2020:
                handleRecordOver(msg);
                break;

            // 连接回调
            case 2033:
                Object obj = msg.obj;
                // A non-Integer obj leaves the session code at 0, so no code is appended to a
                // failure message.
                int sessionCode = 0;
                if (obj instanceof Integer) {
                    sessionCode = (Integer) msg.obj;
                }
                handleConnect(msg.arg1, sessionCode);
                break;

            // 开始回放回调
            case 2025:
                handleVideoPlayBack(msg);
                break;

            // 按天查询回放数据成功
            case 2045:
                handlePlaybackDataByDayCallbackSucc();
                break;
            // 按天查询回放数据失败
            case 2046:
                handleBackDataByDayCallbackFail();
                break;
            // 按天查询回放数据为空
            case 2105:
                handleBackDataByDayCallbackEmpty();
                break;
            // 按月查询回放数据成功
            case 2035:
                handlePlaybackMonth();
                break;


            // 视频帧信息
            case 2080:
                handleCloudVideoInfo(msg);
                break;

            // 回放结束
            case 2040:
                handleVideoPlaybackOver();
                break;
            // 片段回放结束
            case 2044:
                handleFragmentVideoPlaybackOver((Integer) msg.obj);
                break;

            // 设置静音回调
            case 2024:
                handleMute(msg);
                break;
            // 获取静音回调
            case 2090:
                handlegetMute(msg);
                break;
            // 休眠状态回调
            case 2082:
                handleSleep(msg);
                break;

            // 回放状态更新
            case 2026:
                // Only state 1 counts as playing for the play/pause button.
                int state = mModel.playbackState();
                boolean isPlayBack = state == 1;
                mView.updatePlayUIStatus(isPlayBack);
                break;


            // 隐藏截图
            case 2096:
                handleDissmissPhoto();
                break;

            // 参数变化，录制中断
            case 2029:
                mView.showToast(R.string.ipc_para_change_rec_break, 1);
                break;

            // 重试
            case 2034:
                doRetry();
                break;

            // 下载开始
            case 2200:
                handleDownload(msg);
                break;

            // 下载完成
            case 2202:
                handleDownloadFinished(msg);
                break;

            // 下载进度
            case 2201:
                handleDownloadProgress(msg);
                break;

            // 下载取消
            case 2203:
                handleCancelDownload();
                break;

            // 删除回调
            case 2210:
                handleDelete(msg);
                break;

            case MSG_REQUEST_SD_FORMAT_PERCENT:
                mModel.requestSDFormatPercent();
                break;

            // 格式化进度回调
            case 2062:
                updateSDFormatCallback(msg);
                break;

            // 格式化回调
            case 2063:
                // arg1 1 shows obj as a toast message; any other value starts polling the format
                // percent after one second.
                if (msg.arg1 == 1) {
                    CameraToastUtil.shortToast(mContext, (String) msg.obj);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                }
                break;

            // 倍速设置回调
            case 2106:
                handlePlaySpeed(msg);
                break;

            // sd卡状态变化
            case 2061:
                handleSDCardStatusMessage(msg);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);

    }

    /**
     * Acts only when arg1 is 0 with an Integer state, and only for states 4 and 5. The cached
     * piece is dropped first, so a later resume queries fresh data.
     */
    private void handleSDCardStatusMessage(Message msg) {
        if (0 == msg.arg1 && msg.obj instanceof Integer) {
            int state = (Integer) msg.obj;
            if (4 == state || 5 == state) {
                // 已经读卡成功且拔卡时，需要及时删除缓存数据
                mModel.deleteCurrentTimePieceBean();
                handleSDState(state);
            }
        }
    }

    /**
     * Only a successful speed change updates the label; failures are silent.
     */
    private void handlePlaySpeed(Message msg) {
        if (0 == msg.arg1) {
            mView.updatePlayBackSpeed(mModel.getCurrentPlayBackSpeed());
        }
    }

    private void handleDelete(Message msg) {
        //隐藏进度条
        mView.dismissProgress();
        //弹出成功失败
        String title;
        String content;
        // On success the month cache is cleared, so the calendar queries again. chooseCalenderData
        // then reloads the day with the day-change flag set, dropping the deleted piece, and the
        // ruler is emptied. On failure obj is the message text.
        if (msg.arg1 == 0) {
            mModel.clearBackDataMonthCache();
            mModel.stopPlayback();
            mView.showTimeBarSelectView(false, false);
            chooseCalenderData(calendarManager.getChooseDayString());
            mView.updateTimerRuler(null, 0);
            title = mContext.getString(R.string.ipc_cloud_delete_success);
            content = mContext.getString(R.string.ipc_cloud_delete_complete_message);
        } else {
            title = mContext.getString(R.string.ipc_cloud_delete_failure);
            content = (String) msg.obj;
        }
        showDeleteResultDialog(title, content);
    }

    private void showDeleteResultDialog(String title, String content) {
        CameraDialogUtil.getInstance().getConfirmDialog(mContext, title, content, mContext.getString(R.string.ipc_confirm_sure), false, false, null).show();
    }

    /**
     * On failure obj must be an Integer code. -20002 selects the video-not-found text; any other
     * code shows the network message.
     */
    private void handleDownload(Message msg) {
        if (msg.arg1 == 0) {
            mView.showDownloadStart();
        } else {
            //弹出提示信息
            int code = (Integer) msg.obj;

            CameraDialogUtil.getInstance().getConfirmDialog(mContext, mContext.getString(R.string.ipc_cloud_download_failed),
                    code == -20002 ? mContext.getString(R.string.ipc_errmsg_cdf_cant_found_video) : mContext.getString(R.string.ipc_errmsg_cdf_network),
                    mContext.getString(R.string.ipc_confirm_sure), false, false, null).show();
        }
    }

    private void handleDownloadProgress(Message msg) {
        //更新进度
        int value = (Integer) msg.obj;
        mView.showDownloadProgress(value);
    }

    private void handleDownloadFinished(Message msg) {
        //隐藏进度条
        mView.dismissProgress();
        // On success the user may open the local video gallery for this device, and the time bar
        // leaves selection mode either way.
        if (msg.arg1 == 0) {
            //弹出提示，是否立即查看
            CameraDialogUtil.getInstance().getConfirmAndCancelDialog(mContext,
                    mContext.getString(R.string.ipc_cloud_download_complete),
                    mContext.getString(R.string.ipc_cloud_download_complete_body),
                    mContext.getString(R.string.ipc_cloud_download_check_now),
                    mContext.getString(R.string.cancel),
                    false,
                    false,
                    new DialogBuilder.DialogClick() {
                        @Override
                        public boolean onClick(DialogBuilder builder, DialogBuilder.CLICK type) {
                            switch (type) {
                                case TYPE_CONFIRM:
                                    //跳转到下载地址
                                    UrlRouterUtils.gotoLocalVideoPhoto(mContext, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                                    break;
                                default:
                                    break;
                            }
                            return true;
                        }
                    }).show();
            //取消当前下载状态,呈现正常状态
            mView.showTimeBarSelectView(false);
        } else {
            //弹出提示信息
            int code = (Integer) msg.obj;

            CameraDialogUtil.getInstance().getConfirmDialog(mContext, mContext.getString(R.string.ipc_cloud_download_failed),
                    code == -20002 ? mContext.getString(R.string.ipc_errmsg_cdf_cant_found_video) : mContext.getString(R.string.ipc_errmsg_cdf_network),
                    mContext.getString(R.string.ipc_confirm_sure), false, false, null).show();
        }
    }

    public void cancelDownload() {
        // The 2203 callback that follows resets the time bar and hides the progress.
        mModel.stopPlayBackDownload();
    }

    private void handleCancelDownload() {
        //隐藏进度条
        mView.showTimeBarSelectView(false);
        mView.dismissProgress();
    }

    /**
     * arg1 0 means the percent is valid; it is parsed through String.valueOf, so an Integer or a
     * String obj both work. Values 0 to 99 update the bar and poll again after 1000 ms; exactly
     * 100 closes the dialog and reports success; any other value closes it and reports failure. A
     * non-zero arg1 polls again after 6 × 1000 = 6000 ms.
     */
    private void updateSDFormatCallback(Message msg) {
        if (0 == msg.arg1) {
            int percent = Integer.parseInt(String.valueOf(msg.obj));
            //弹出进度条
            if (mProgressView == null) {
                mProgressView = new ProgressView(mContext);
                mProgressView.setDialogCannotCancel();
                mProgressView.showTip(mContext.getString(R.string.pps_formate_sd));
                mProgressView.showDialog();
            }
            if (percent >= 0 && percent < FULL_PERCENT) {
                //更新进度条
                mProgressView.showProgress(percent, TIME_SPACE);
                //循环查询
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
            } else if (percent == FULL_PERCENT) {
                //更新进度条，消失进度条
                mProgressView.showProgress(percent, TIME_SPACE);
                mProgressView.onDestroy();
                mProgressView = null;
                //弹出sd卡格式化成功
                CameraToastUtil.shortToast(mContext, R.string.pps_format_succeed);
                mView.showVideoLoading(4, R.string.pps_format_succeed);
            } else {
                //关闭进度条
                mProgressView.onDestroy();
                mProgressView = null;
                //弹出 格式化失败
                CameraToastUtil.shortToast(mContext, R.string.fail);
            }
        } else {
            //循环查询
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT * 6);
        }
    }


    private void handleVideoPlaybackOver() {
        // Ignored when state 5 reports no card, which handleSDState has already shown. Otherwise
        // recording stops and the end-of-video UI appears.
        if (mModel.stateSDCard() == 5) {
            L.i(TAG, "handleVideoPlaybackOver fail, no sd card");
            return;
        }
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }

        mView.showVideoLoading(4, R.string.ipc_video_end);

        mView.updatePlayUIStatus(false);
        mView.otherControllerBtnEableLiveState(false);

        mView.playbackOverUI();

        // Moves the ruler to the current piece's end; the end is in seconds, e.g. 3600 becomes
        // 3,600,000 ms.
        if (mModel.getCurrentTimePieceBean() != null) {
            mView.setCurrentTimeInMillisecond(mModel.getCurrentTimePieceBean().getEndTime() * 1000L);
        }
    }

    private void handleFragmentVideoPlaybackOver(int endTime) {
        // Chains to the next piece only when the reported end matches the current piece's end; an
        // end message for any other piece is ignored.
        if (null != mModel.getCurrentTimePieceBean()) {
            if (endTime == mModel.getCurrentTimePieceBean().getEndTime()) {
                //当前视频播放结束，播放下一个视频
                playNextPiece();
            }
        }
    }

    private void handleCloudVideoInfo(Message msg) {
        // Skipped unless the model's isFont returns true. obj is a seconds timestamp and must be a
        // Long for the cast below.
        if (!mModel.isFont()) {
            return;
        }
        showVideoOsd(msg.obj);
        long nTimeStamp = (long) msg.obj;
        mView.setCurrentTimeInMillisecond(nTimeStamp * 1000);
        TimePieceBean selectedApiRsp = mModel.getCurrentTimePieceBean();
        if (selectedApiRsp == null) {
            return;
        }
        // Reaching the piece's end moves on unless paused (state 2); before that, the position is
        // stored on the piece. Example: with end 1000, timestamp 999 stores play time 999, while
        // 1000 chains to the next piece.
        if (nTimeStamp >= selectedApiRsp.getEndTime()) {
            if (mModel.playbackState() == 2) {
                L.i(TAG, "handleCloudVideoInfo playNextPiece fail ,playback state is pause");
            } else {
                playNextPiece();
            }
        } else {
            selectedApiRsp.setPlayTime((int) nTimeStamp);
        }
    }

    private void showVideoOsd(Object obj) {
        if (showOsd && obj instanceof Long) {
            long nTimeStamp = (long) obj;
            // A formatting failure is swallowed, so that frame simply shows no OSD text.
            try {
                mView.showVideoOsd(CameraTimeUtil.timeYMDHMSFormat(nTimeStamp * 1000L, mDevId));
            } catch (Exception e) {
            }
        }
    }

    private void playNextPiece() {
        // -1 from the model shows the end-of-video state. An index past the day list's size stops
        // quietly, leaving the view as it is.
        int index = mModel.waitTimePieceListIndexOf();
        if (index != -1) {
            List<TimePieceBean> timelogList = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());
            if (timelogList == null || timelogList.size() == 0) {
                return;
            }
            if (index >= timelogList.size()) {
                L.i(TAG, "playNextPiece end");
                return;
            }
            TimePieceBean selectedApiRsp = timelogList.get(index);
            // The play time is reset to the piece's start, so the seek begins at its first second.
            selectedApiRsp.setPlayTime(selectedApiRsp.getStartTime());

            L.i(TAG, "playNextPiece seekBackVideo");
            mModel.seekBackVideo(selectedApiRsp);
        } else {
            mView.showVideoLoading(4, R.string.ipc_video_end);
        }
    }

    private void handlePlaybackMonth() {
        Map<String, List<String>> hasDataMap = mModel.getBackDataCache();
        // Marks the calendar as no longer querying and marks usable days from the whole cache,
        // including months fetched earlier.
        if (calendarManager != null) {
            calendarManager.setQuery(false);
            calendarManager.addUsableDays(hasDataMap);
        }
    }

    private void handleVideoPlayBack(Message msg) {
        this.mView.hideLoading();
        mView.controlTimeBar(false);
        // arg1 0 means playback started. Unless a recording is running, the playback UI and button
        // are refreshed, and the ruler is centred on the current piece's start.
        if (msg.arg1 == 0) {
            if (!mModel.isRecording()) {
                this.mView.showCameraPlaybackUI();
                this.mView.updatePlayUIStatus(mModel.playbackState() == 1);
            }

            List<TimePieceBean> timePieceBeanList = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());
            TimePieceBean timePieceBean = mModel.getCurrentTimePieceBean();
            if (timePieceBeanList == null || timePieceBean == null) {
                return;
            }
            mView.updateTimerRuler(mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay()), timePieceBean.getStartTimeInMillisecond());
        } else {
            // On failure any recording is stopped, and a negative code is appended, e.g. -3 gives
            // the failed-stream text followed by "(-3)".
            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            }
            String errorMessage = mContext.getString(R.string.ipc_status_stream_failed);
            if (msg.obj instanceof Integer && (Integer) msg.obj < 0) {
                errorMessage += "(" + (Integer) msg.obj + ")";
            }
            this.mView.errorCameraPlaybackUI(errorMessage);
        }
    }

    /*
      没有数据
     */
    private void handleBackDataByDayCallbackEmpty() {
        // The current piece is dropped only after a user day change, but the flag is cleared on
        // every empty result.
        if (isChangeDayData) {

            mModel.deleteCurrentTimePieceBean();
        }
        isChangeDayData = false;
        mView.hideLoading();
        mView.errorBySdcardCameraPlaybackUI(R.string.ipc_playback_no_records_today);
        mView.updateTimerRuler(null, 0);
    }

    /**
     * 查询出错
     *
     */
    private void handleBackDataByDayCallbackFail() {
        // Same cleanup as the empty case, but the error offers a retry button.
        if (isChangeDayData) {
            mModel.deleteCurrentTimePieceBean();
        }
        isChangeDayData = false;
        mView.hideLoading();
        mView.errorCameraPlaybackUI(R.string.ipc_errormsg_data_load_failed, R.string.ipc_panel_monitor_retry);
        mView.updateTimerRuler(null, 0);
    }

    /**
     * 查询结果返回
     *
     */
    private void handlePlaybackDataByDayCallbackSucc() {
        // The flag is cleared only here when it was set, unlike the failure and empty handlers.
        // With no current piece, a piece is chosen as described below.
        if (isChangeDayData) {
            mModel.deleteCurrentTimePieceBean();
            isChangeDayData = false;
        }

        List<TimePieceBean> timePieceBeanList = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());
        if (timePieceBeanList != null && timePieceBeanList.size() > 0) {
            TimePieceBean timePieceBean = mModel.getCurrentTimePieceBean();
            //如果没有可以播放的时间片，选取第一个进行播放
            if (null == timePieceBean) {
                // The first piece whose inclusive [start, end] contains startPlaytime plays from
                // that second; otherwise the first piece plays from its start. Example: pieces
                // [1000,2000] and [4000,6000] with 5000 pick the second at 5000, while 3000 picks
                // the first at 1000.
                if (startPlaytime > 0) {
                    for (TimePieceBean pieceBean : timePieceBeanList) {
                        if (startPlaytime >= pieceBean.getStartTime() && startPlaytime <= pieceBean.getEndTime()) {
                            timePieceBean = pieceBean;
                            timePieceBean.setPlayTime(startPlaytime);
                            break;
                        }
                    }
                    if (timePieceBean == null) {
                        timePieceBean = timePieceBeanList.get(0);
                        timePieceBean.setPlayTime(timePieceBean.getStartTime());
                    }
                } else {
                    timePieceBean = timePieceBeanList.get(0);
                    timePieceBean.setPlayTime(timePieceBean.getStartTime());
                }
                // Reset so the requested time applies to only one query result.
                startPlaytime = 0;
            }

            //跳转到那段时间内播放
            L.i(TAG, "handlePlaybackDataByDayCallbackSucc startPlayback");
            if (!mView.isActivityFinishing()) {
                mModel.startPlayback(timePieceBean);
            } else {
                L.i(TAG, "activity is finishing, ignore startPlayback");
            }
            mView.updateTimerRuler(timePieceBeanList, timePieceBean.getStartTimeInMillisecond());

            // Restores the mute state saved when the day was chosen.
            onResumeMute();
        }
    }

    private void handleRecordOver(Message msg) {
        mView.stopRecordRefresh();
        // Controls stay disabled when playback has already ended (state 3). On success obj is the
        // saved video path, shown in the preview.
        if (mModel.playbackState() != 3) {
            mView.otherControllerBtnEableLiveState(true);
            mView.setDeleteAndDownloadEnabled(true);
        }

        if (0 == msg.arg1) {
            String path = (String) msg.obj;
            mView.startVideoSnapshot();
            mView.showPhoto(path, mContext.getResources().getString(R.string.ipc_video_saved_tips_android));
        } else {
            mView.showToast(R.string.ipc_errmsg_record_failed, 1);
        }
    }

    private void handleRecordFail() {
        mView.stopRecordRefresh();
        mView.showToast(R.string.fail, 1);
        mView.otherControllerBtnEableLiveState(true);
        mView.setDeleteAndDownloadEnabled(true);
    }

    private void handleRecordBegin() {
        mView.startRecordRefresh();
        mView.otherControllerBtnEableLiveState(false);
        mView.setDeleteAndDownloadEnabled(false);
    }

    private void handleConnect(int arg1, int errorCode) {
        // Once the retry budget is spent, no further automatic reconnect is pending, so
        // isReconnect is cleared.
        if (reconnectCount >= MAX_RECONNECT_COUNT) {
            isReconnect = false;
        }
        // These three codes with arg1 1 are treated as the device being busy and handled only by
        // dealBusy.
        if (arg1 == 1 && (errorCode == -23 || errorCode == -104 || errorCode == -113)) {
            dealBusy();
            return;
        }
        isInBusy = false;
        // Results are handled only in PLAYBACK mode. Success re-runs the SD-card check, which
        // starts or queries playback. Failure while asleep stays silent, leaving the sleep UI from
        // handleSleep or onResume.
        if (mModel.mode() == ICameraP2P.PLAYMODE.PLAYBACK) {
            if (mModel.isConnect()) {
                L.d(TAG, "p2p connect success");
                handleSDState();
                if (mModel.isSupportScaleButton()) {
                    mView.setMaxScaleFactor(mModel.getMaxScaleFactor());
                }
            } else {
                L.d(TAG, "p2p connect failure");
                if (mModel.isDeviceSleep()) {
                    return;
                }
                String errorMessage = mContext.getString(R.string.ipc_errmsg_stream_connectfail);
                if (errorCode < 0) {
                    errorMessage += "(" + errorCode + ")";
                }
                mView.errorCameraPlaybackUI(errorMessage);
            }
        }
    }

    private void dealBusy() {
        // The view can read isInBusy(). The session is dropped if still connected, and active
        // playback is stopped so nothing keeps streaming.
        isInBusy = true;
        mView.errorCameraInBusy();
        if (mModel.isConnect()) {
            disconnect();
        }
        int state = mModel.playbackState();
        if (state != 0 && state != 3) {
            mModel.stopPlayback();
        }
    }

    public boolean isInBusy() {
        return isInBusy;
    }

    public boolean isReconnect() {
        return isReconnect;
    }

    private void handleMute(Message msg) {
        // While muteNoToast is set, the result is ignored entirely, with no icon update and no
        // failure toast.
        if (muteNoToast) {
            return;
        }
        if (msg.arg1 == 0) {
            int obj = (int) msg.obj;
            mView.muteView(obj);
        } else {
            mView.showToast(R.string.fail, 1);
        }
    }

    /**
     * A query result updates the icon on success even while muteNoToast is set; failures are
     * ignored.
     */
    private void handlegetMute(Message msg) {
        if (msg.arg1 == 0) {
            int obj = (int) msg.obj;
            mView.muteView(obj);
        }
    }

    //处理截图截图回调信息
    private void handleMsgSnapShot(Message msg) {
        if (msg.arg1 == 0) {
            String path = (String) msg.obj;
            mView.showPhoto(path, mContext.getResources().getString(R.string.ipc_screenshot_saved_tips_android));
        } else {
            mView.showToast(R.string.fail, 1);
        }
    }

    private void handleSleep(Message msg) {
        // Applies only when the SD-card state is 1. obj is a Result whose obj is a Boolean. Sleep
        // locks the time bar, shows the wake prompt and disconnects; waking reconnects through
        // connect() if no session is up.
        if (1 == mModel.stateSDCard()) {
            Result result = (Result) msg.obj;
            if (result != null && result.obj != null) {
                boolean isSleep = (boolean) result.obj;
                mView.controlTimeBar(isSleep);
                if (isSleep) {
                    mView.errorCameraPlaybackUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
                    mModel.disconnect();
                } else {
                    //不处于休眠，建立连接
                    if (!mModel.isConnect()) {
                        connect();
                    }
                }
            }
        }
    }

    public void setDestroyCamera(boolean isDestroyCamera) {
        this.destroyCamera = isDestroyCamera;
    }

    /**
     * Paired with onPauseMute: chooseCalenderData and onPause call that one, and this one runs
     * after playback starts.
     */
    public synchronized void onResumeMute() {
        mModel.setResumeMute();
    }

    public synchronized void onPauseMute() {
        // setPauseMute is called only when the model is not already muting.
        if (!mModel.isMuting()) {
            mModel.setPauseMute();
        }
    }

    /**
     * startTime is in epoch seconds. Calling this before the day query lets the 2045 handler
     * choose the piece containing that second, and a positive value also switches the model's day
     * (yyyyMMdd) and the view's day text (yyyy-MM-dd).
     */
    public void setStartPlayTime(int startTime) {
        startPlaytime = startTime;
        if (startPlaytime > 0) {
            String day = CameraTimeUtil.parseDateToString(((long) startPlaytime) * 1000L, "yyyyMMdd");
            mModel.setCurrentPlaybackDay(day);
            String tip = CameraTimeUtil.parseDateToString(((long) startPlaytime) * 1000L, "yyyy-MM-dd");
            mView.updateDayText(tip);
        }
    }

    public boolean isSupportScaleButton() {
        return mModel.isSupportScaleButton();
    }
}
