/*
 * Runs the cloud-storage playback panel for one camera device. It sits between a view and a model
 * supplied through attachMV. User actions become model calls, and model results arrive as messages
 * whose msg.what selects a handler in handleMessage. A normal load goes from loadData to
 * handleCloudStorageState, then handleCloudDayList, which picks a day and asks for its timeline
 * and event ranges; handleConfig then starts playback at a chosen second. The selected event time,
 * accepted storage status, speed multiple and share flag are kept between these steps, and
 * optional timing events are started, ended or cleared along the way.
 */
package com.calverex.smart.camera.panelimpl.cloud;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.camera.panelimpl.R;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.ObjectUtils;
import com.calverex.smart.ipc.panel.api.AbsCameraBizService;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.bean.DownloadTrackEventOut;
import com.calverex.smart.ipc.panel.api.bean.TimeTrackEventIn;
import com.calverex.smart.ipc.panel.api.bean.TrackEventOut;
import com.calverex.smart.ipc.panel.api.cloud.CameraCloudPanelManager;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDeleteStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDownLoadStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudRecordStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;

import java.util.List;

public class CameraCloudPresenter extends BasePresenter implements ICameraCloudPresenter {

    private final static String TAG = "CameraCloudPresenter";

    /**
     * Set only by attachMV and null until then; most methods dereference it without a check,
     * isRecording being the one that tolerates null.
     */
    private ICameraCloudModel mModel;

    /**
     * Set only by attachMV; every handler that reports results dereferences it, so messages must
     * not be handled before attachMV.
     */
    private ICameraCloudView mView;

    /**
     * Last non-negative event start passed to setTimeRangeBeanStartTime; playback passes true as
     * the third argument of playCloudDataWithStartTime only when its start equals this value, and
     * selectCloudDay resets it to 0.
     */
    private int incomingEventTime;

    private String mDevId;

    /**
     * Storage status stored by handleCloudStorageState, which keeps only 10010 or 10011;
     * handleDelete reuses it to re-request the day list after a successful delete.
     */
    private int servedDataStatus;


    private boolean isDefaultStatus = false;

    /**
     * Starts true, is overwritten by handleShareControlPermission and is returned by
     * getPermission.
     */
    private boolean shareControl = true;

    /**
     * Speed multiple cycled 1, 3, 7 by setPlayCloudDataSpeed(); handleCloudPlay reapplies it on
     * every successful start and handleSpeedPlay resyncs it from the model's last multiple.
     */
    private int multiple = 1;

    /**
     * Looked up once in the constructor and may be null, so each use is guarded by a null check.
     */
    private AbsCameraEventReportService eventReportService;

    /**
     * Supplies strings, the network check and routing; onPause casts it to Activity, so it must be
     * one when onPause runs.
     */
    private final Context mContext;

    /**
     * Starts the "cloud Preview outflow time" timing event if the report service exists; the
     * message case calling trackEventOut ends it and clearTrack drops it unreported.
     */
    public CameraCloudPresenter(Context context, String devId) {
        super(context);
        eventReportService = (AbsCameraEventReportService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraEventReportService.class.getName());
        if (null != eventReportService) {
            eventReportService.trackEventIn(
                    TimeTrackEventIn.create(devId, "cloud Preview outflow time")
            );
        }
        mContext = context;
        mDevId = devId;
    }

    @Override
    public void getShareControlPermission() {
        mModel.getShareControlPermission();
    }

    /**
     * Offline, the view gets the no-data view with code 3 and nothing is requested; otherwise
     * storage state and the AI tag list are requested side by side, and the state result continues
     * in handleCloudStorageState.
     */
    @Override
    public void loadData() {
        if (!checkNetwork()) {
            mView.showNoCloudDataView(3);
            return;
        }
        mModel.getCloudStorageState();
        queryAITagList();
    }

    @Override
    public void retry() {
        loadData();
    }

    /**
     * Builds a cloud camera from the biz service and asks for the storage URL config, passing the
     * home id as a string; success opens the web container with the JSON result, failure toasts
     * the localized fail text followed by the error code in parentheses.
     */
    @Override
    public void getCloudStorageUrl(long homeId) {
        if (!checkNetwork()) {
            mView.showNoCloudDataView(3);
            return;
        }

        AbsCameraBizService cameraBizService = (AbsCameraBizService) MicroContext.findServiceByInterface(AbsCameraBizService.class.getName());
        // When the biz service cannot be found, nothing is requested and no feedback is shown.
        if (null != cameraBizService) {
            IThingCloudCamera cloudCamera = cameraBizService.createCloudCameraInside(mDevId);
            cloudCamera.getCloudStorageUrlConfig(true, "" + homeId, mDevId, "", ThingUtil.getLang(AppUtils.getContext()),
                    new Business.ResultListener<JSONObject>() {
                        @Override
                        public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                            CameraToastUtil.shortToast(AppUtils.getContext(), AppUtils.getContext().getString(R.string.fail) + "(" + bizResponse.getErrorCode() + ")");
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                            CameraCloudPanelManager.getInstance().jumpToCloudWebContainer(mContext, bizResult, null);
                        }
                    });
        }
    }

    /**
     * Drops pending preview timings before starting the motion-select one, then shows loading and
     * plays from the event's start to its end with the event flag true.
     */
    @Override
    public void playByTimeRangeData(TimeRangeBean timeRangeBean) {
        clearTrack();
        if (null != eventReportService) {
            eventReportService.trackEventIn(
                    TimeTrackEventIn.create(mDevId, "cloud motion select Preview outflow time")
            );
        }
        mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.LOADING_STREAM));
        mModel.playCloudDataWithStartTime(timeRangeBean.getStartTime(), timeRangeBean.getEndTime(), true);
    }

    @Override
    public void playByTimePieceData(TimePieceBean timePieceBean) {
        // With no piece, resumes at the model's current second if it is positive and inside the
        // selected day, flagging it when it matches incomingEventTime; otherwise reloads the
        // selected day with position -1.
        if (timePieceBean == null) {
            int startTime = (int) mModel.getCurrentPlayTimestamp();
            if (startTime > 0 && isBelongSelectDay(startTime)) {
                mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.LOADING_STREAM));
                mModel.playCloudDataWithStartTime(startTime, 0, incomingEventTime == startTime);
            } else {
                getSelectDayCloudTimes(-1, mModel.getCurrentCloudBean());
            }
        } else {
            // A nonzero play time wins over the piece start; for example start 1000, play time
            // 1200, end 1800 plays from 1200 to 1800.
            int startTime = timePieceBean.getPlayTime() == 0 ? timePieceBean.getStartTime() : timePieceBean.getPlayTime();
            if (isBelongSelectDay(startTime)) {
                mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.LOADING_STREAM));
                mModel.playCloudDataWithStartTime(startTime, timePieceBean.getEndTime(), false);
            } else {
                mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.PLAY_TIME_OVERFLOW));
                mView.onViewFrameInfo(true, mModel.getCurrentPlayTimestamp());
            }
        }
    }

    /**
     * Inclusive check against the selected day's start and end seconds; false when no day is
     * selected.
     */
    private boolean isBelongSelectDay(int startTime) {
        CloudDayBean cloudDayBean = mModel.getCurrentCloudBean();
        if (cloudDayBean != null) {
            return startTime >= cloudDayBean.getCurrentStartDayTime() && startTime <= cloudDayBean.getCurrentDayEndTime();
        }
        return false;
    }

    /**
     * Null-safe so callers may ask before attachMV.
     */
    @Override
    public boolean isRecording() {
        return mModel != null && mModel.isRecording();
    }

    @Override
    public void attachMV(ICameraCloudView view, ICameraCloudModel model) {
        this.mModel = model;
        this.mView = view;
    }

    /**
     * Exposes the handler inherited from BasePresenter, through which model results reach
     * handleMessage.
     */
    @Override
    public SafeHandler getHandler() {
        return mHandler;
    }

    @Override
    public String getDevId() {
        return mDevId;
    }

    /**
     * Stops any local MP4 recording in progress; playback itself is left running.
     */
    public void onBackPressed() {
        if (mModel.isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        }
    }


    @Override
    public void switchMuteValue() {
        // Mute value 1 is forced by handleSpeedPlay whenever speed is not 1, so while the multiple
        // is not 1 a switch from that value is refused and only logged.
        if ((mModel.getLastMultiple() != 1) && (mModel.getMuteValue() == 1)) {
            L.e(TAG, "switchMuteValue invoke fail, current play speed is " + mModel.getLastMultiple());
            return;
        }
        mModel.switchMuteValue();
    }

    @Override
    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    /**
     * Passes true when pausing, unlike pauseVideo which passes false; resumeVideo and onResume
     * resume only while the model's isClickPause is false.
     */
    @Override
    public void pauseOrResumeVideo() {
        if (mModel.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING) {
            mModel.pausePlayCloudVideo(true);
        } else {
            mModel.resumePlayCloudVideo();
        }
    }

    @Override
    public void resumeVideo() {
        // Resumes only when the model has no click pause, has a waiting time piece and has not
        // reached PLAY_END.
        if (!mModel.isClickPause() && null != mModel.getWaitingTimePiece() && CloudVideoPlayStatus.PlayStatus.PLAY_END != mModel.getPlayState()) {
            mModel.resumePlayCloudVideo();
        }
    }

    @Override
    public void pauseVideo() {
        // Skipped when already paused or ended, so repeated calls do not pause or change mute
        // again; setPauseMute pairs with setResumeMute in handleCloudResume.
        if (mModel.getPlayState() != CloudVideoPlayStatus.PlayStatus.PLAY_PAUSE && mModel.getPlayState() != CloudVideoPlayStatus.PlayStatus.PLAY_END) {
            mModel.pausePlayCloudVideo(false);
            mModel.setPauseMute();
        }
    }

    @Override
    public void generateMonitor(Object obj) {
        mModel.generateMonitor(obj);
    }

    @Override
    public List<CloudDayBean> getCloudDays() {
        // Also read by handleCloudDayList and getSelectDayCloudTimes after the day list arrives.
        return mModel.getCloudStorageDays();
    }

    @Override
    public void snapshotClick() {
        mModel.snapshot();
    }

    @Override
    public void snapshotSilence(OperationDelegateCallBack callBack) {
        mModel.snapshotSilence(callBack);
    }

    /**
     * Toggles recording; the outcome returns through handleRecordBegin, handleRecordFail and
     * handleRecordOver.
     */
    @Override
    public void handleRecordClick() {
        if (mModel.isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        } else {
            mModel.startCloudRecordLocalMP4();
        }
    }

    @Override
    public void onResume() {
        mModel.onResume();
        // Same resume conditions as resumeVideo; if the initial preview timing is no longer
        // pending, stale timings are cleared and a "return" timing is started before resuming.
        if (!mModel.isClickPause() && null != mModel.getWaitingTimePiece() && CloudVideoPlayStatus.PlayStatus.PLAY_END != mModel.getPlayState()) {
            if (null != eventReportService && !eventReportService.containsEvent("cloud Preview outflow time")) {
                clearTrack();
                eventReportService.trackEventIn(
                        TimeTrackEventIn.create(mDevId, "return cloud Preview outflow time")
                );
            }
            mModel.resumePlayCloudVideo();
        }
    }

    @Override
    public void onPause() {
        mModel.onPause();
        // Recording is stopped here only while the Activity is not finishing; the cast throws if
        // the context is not an Activity.
        if (!((Activity) mContext).isFinishing() && mModel.isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        }
        // Running downloads are cancelled and pending preview timings dropped on every pause.
        if (mModel.isDownloading()) {
            cancelDownload();
        }
        clearTrack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped before the model is destroyed, and all queued messages are removed
        // so no handler runs against the destroyed model.
        mModel.stopPlayCloudVideo();
        mModel.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * On success prepends a selected "all" entry to the config's event list in place and pushes
     * the config to the view; aiTagItemClick relies on that entry sitting at index 0.
     */
    private void handleCloudAITag(Message msg) {
        if (msg.arg1 == 0) {
            AIDetectConfigBean detectConfigBean = mModel.getAIDetectConfigBean();
            if (detectConfigBean != null && detectConfigBean.getHasEventAIItemList() != null) {
                List<AIDetectEventBean> aiDetectEventBeanList = detectConfigBean.getHasEventAIItemList();
                AIDetectEventBean itemAllBean = new AIDetectEventBean();
                itemAllBean.setAiCodeDesc(mContext.getString(R.string.hs_all_bill));
                itemAllBean.setAiCode("all");
                itemAllBean.setSelected(true);
                aiDetectEventBeanList.add(0, itemAllBean);
                mView.updateAITag(detectConfigBean);
            } else {
                L.e(TAG, "handleCloudAITag data error");
            }
        }
    }

    /**
     * Routes by msg.what; in most handlers arg1 of 0 means success. Unknown codes fall to default,
     * and every message is also passed to the superclass.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2029:
                mView.onRecordStatus(new CloudRecordStatus(CloudRecordStatus.RecordStatus.RECORD_INTERCEPT));
                break;
            case 2100:
                handleCloudStorageState(msg);
                break;
            case 2072:
                handleCloudDayList(msg);
                break;
            case 2074:
                handleCloudTimeLineList(msg);
                break;
            case 2073:
                handleCloudTimeRangList(msg);
                break;
            case 2024:
                handleMute(msg);
                break;
            case 2017:
                handleMsgSnapShot(msg);
                break;
            case 2019:
                handleRecordBegin();
                break;
            case 2018:
                handleRecordFail();
                break;
            case 2020:
                handleRecordOver(msg);
                break;
            case 2076:
                handleCloudPlay(msg);
                break;
            case 2077:
                handleCloudPause(msg);
                break;
            case 2078:
                handleCloudResume(msg);
                break;
            case 2079:
                handleCloudPlayStop(msg);
                break;
            case 2080:
                handleCloudVideoInfo(msg);
                break;
            case 2092:
                handleGotoHybrid(msg);
                break;
            case 2075:
                handleConfig();
                break;
            case 2210:
                handleDelete(msg);
                break;
            case 2200:
                handleDownload(msg);
                break;
            case 2201:
                handleDownloadProgress(msg);
                break;
            case 2202:
                handleDownloadFinished(msg);
                break;
            case 2203:
                handleCancelDownload(msg);
                break;
            case 2211:
                handleSpeedPlay(msg);
                break;
            case 2111:
                // Ends all three preview timing events in one report, whichever of them is
                // pending.
                if (null != eventReportService) {
                    eventReportService.trackEventOut(
                            TrackEventOut.create(mDevId,
                            "cloud Preview outflow time",
                            "return cloud Preview outflow time",
                            "cloud motion select Preview outflow time")
                    );
                }
                break;
            case 2212:
                handleCloudAITag(msg);
                break;
            case 2220:
                handleSharePermission( msg);
                break;
            case 2221:
                handleShareControlPermission(msg);
                break;
            case 2222:
                // Parses msg.obj as JSON text and reads its videoType; any exception from parsing
                // or reading is caught and printed, leaving the view unchanged.
                try {
                    mView.onRecordType(JSON.parseObject(String.valueOf(msg.obj)).getInteger("videoType"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleShareControlPermission(Message msg) {
        // msg.obj must be a Boolean; a null would fail on unboxing.
        shareControl = (boolean) msg.obj;
    }

    /**
     * True reloads everything through loadData, false shows the no-permission view; shareControl
     * is not changed here.
     */
    private void handleSharePermission(Message msg) {
        boolean shareControl2 = (boolean) msg.obj;
        if (shareControl2){
            loadData();
        } else {
            mView.showNoPermission();
        }
    }

    /**
     * Only statuses 10010 and 10011 are stored and lead to the day list request; any other status
     * is handed straight to showNoCloudDataView as its code.
     */
    private void handleCloudStorageState(Message msg) {
        if (networkError(msg)) return;
        int servedDataStatus = (int) msg.obj;
        if (servedDataStatus == 10010 ||
                servedDataStatus == 10011) {
            this.servedDataStatus = servedDataStatus;
            mModel.getCloudStorageDayList(servedDataStatus);
        } else {
            mView.showNoCloudDataView(servedDataStatus);
        }
    }

    private boolean checkNetwork() {
        if (NetworkUtil.networkAvailable(mContext)) {
            return true;
        }
        return false;
    }

    /**
     * True only when the message reports failure and the device is offline, after showing code 3;
     * a failure while online falls through to the handler's own error branch.
     */
    private boolean networkError(Message msg) {
        if (msg.arg1 != 0 && !checkNetwork()) {
            mView.showNoCloudDataView(3);
            return true;
        }
        return false;
    }

    /**
     * The code goes to showNoCloudDataView even on success. The last day is the default; a
     * positive play second is turned into milliseconds, formatted as yyyy-MM-dd in the device's
     * time zone and matched to a day, so with three days a timestamp on the second day selects
     * index 1 instead of 2.
     */
    private void handleCloudDayList(Message msg) {
        if (networkError(msg)) return;
        int code = (int) msg.obj;
        mView.showNoCloudDataView(code);
        List<CloudDayBean> cloudDayBeans = getCloudDays();
        if (cloudDayBeans != null && cloudDayBeans.size() > 0) {
            int index = cloudDayBeans.size() - 1;
            long playTimestamp = mModel.getCurrentPlayTimestamp();
            if (playTimestamp > 0) {
                String playDay = CameraTimeUtil.parseDateToString(playTimestamp * 1000, "yyyy-MM-dd", CameraTimeUtil.getTimeZone(mDevId));
                for (int i = 0; i < cloudDayBeans.size(); i++) {
                    if (cloudDayBeans.get(i).getUploadDay().equals(playDay)) {
                        index = i;
                        break;
                    }
                }
            }
            // The chosen day is stored and the cloud camera initialised before its timeline and
            // events are requested.
            mModel.setCurrentCloudBean(cloudDayBeans.get(index));
            mModel.initCloudCamera();
            getSelectDayCloudTimes(index, cloudDayBeans.get(index));
        }
    }

    /**
     * A null day is ignored. Recording is stopped because the day's stream is replaced; loading is
     * shown and the day list view updated before both queries go out. Position -1 is passed by
     * callers that do not know the index.
     */
    public void getSelectDayCloudTimes(int position, CloudDayBean cloudDayBean) {
        if (cloudDayBean == null) return;
        if (mModel.isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        }

        mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.LOADING_STREAM));

        mModel.setCurrentCloudBean(cloudDayBean);
        mView.updateDayListView(position, cloudDayBean, getCloudDays());
        // The timeline query ends one second before the day end, while the event query uses the
        // day end itself.
        getTimeLineInfo(cloudDayBean.getCurrentStartDayTime(), cloudDayBean.getCurrentDayEndTime() - 1);
        getMotionDetectByRange(cloudDayBean.getCurrentStartDayTime(), cloudDayBean.getCurrentDayEndTime());
    }

    private void getTimeLineInfo(long mSelectStartTime, long mSelectEndTime) {
        mModel.getTimeLineInfo(mSelectStartTime, mSelectEndTime);
    }

    /**
     * On success the AI ruler is always refreshed and msg.obj is the piece to start from: null
     * means no recordings, so RECORD_EMPTY is shown with the ruler at 0; otherwise the ruler is
     * placed at that piece's start in milliseconds.
     */
    private void handleCloudTimeLineList(Message msg) {
        if (networkError(msg)) return;
        if (msg.arg1 == 0) {
            TimePieceBean timePieceBean = (TimePieceBean) msg.obj;
            mView.updateAITimerRuler(mModel.getmAITimePieceList());
            if (timePieceBean == null) {
                mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.RECORD_EMPTY));
                mView.updateTimerRuler(mModel.getmTimePieceList(), 0);
            } else {
                mView.updateTimerRuler(mModel.getmTimePieceList(), timePieceBean.getStartTimeInMillisecond());
            }
        } else {
            CloudVideoPlayStatus timeLineStatus = new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.LOAD_STREAM_FAIL);
            // A negative Integer code is appended in parentheses, for example "(-3)"; any other
            // payload gives the bare stream-failed text.
            if (msg.obj instanceof Integer && (Integer) msg.obj < 0) {
                timeLineStatus.setStatusStr(mContext.getString(R.string.ipc_status_stream_failed) + "(" + (Integer) msg.obj + ")");
            } else {
                timeLineStatus.setStatusStr(mContext.getString(R.string.ipc_status_stream_failed));
            }
            mView.onVideoPlayStatus(timeLineStatus);
        }
    }

    private void getMotionDetectByRange(long mSelectStartTime, long mSelectEndTime) {
        mModel.getMotionDetectByRange(mSelectStartTime, mSelectEndTime);
    }

    /**
     * Always hides the loading dialog first; arg1 0 shows the ranges, groups and key, 1 shows a
     * load failure and any other value shows EVENT_EMPTY.
     */
    private void handleCloudTimeRangList(Message msg) {
        if (networkError(msg)) return;
        mView.loadingDialog(false);
        if (msg.arg1 == 0) {
            mView.updateTimeRangeListView(mModel.getmTimeRangeList(), mModel.getTimeRangeGroupList(), getEncryptKey());
        } else if (1 == msg.arg1){
            mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.LOAD_STREAM_FAIL));
        } else {
            mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.EVENT_EMPTY));
        }
    }


    @Override
    public String getEncryptKey() {
        return mModel.getEncryptKey();
    }

    /**
     * Starts from the model's current second, or -1 when it lies outside the selected day. A
     * second inside the day but in no piece's inclusive range jumps to the first piece's start and
     * is stored; with pieces 100 to 200 and 300 to 400, second 250 becomes 100. End -1 is passed
     * and a start of -1 goes through unchanged.
     */
    private void handleConfig() {
        int mSelectStartTime = (int) mModel.getCurrentPlayTimestamp();
        if (!isBelongSelectDay(mSelectStartTime)) {
            mSelectStartTime = -1;
        }
        if (-1 != mSelectStartTime) {
            List<TimePieceBean> mTimePieceBeanList= mModel.getmTimePieceList();
            if (null != mTimePieceBeanList && !mTimePieceBeanList.isEmpty()) {
                boolean findStart = false;
                for (int j = 0; j < mTimePieceBeanList.size(); j++) {
                    TimePieceBean timePieceBean = mTimePieceBeanList.get(j);
                    if (mSelectStartTime <= timePieceBean.getEndTime() && mSelectStartTime >= timePieceBean.getStartTime()) {
                        findStart = true;
                        break;
                    }
                }
                if (!findStart) {
                    L.v(TAG, "handleConfig, currentPlayTimestamp not find, use first timePieceBeans");
                    mSelectStartTime = mTimePieceBeanList.get(0).getStartTime();
                    mModel.setCurrentPlayTimestamp(mSelectStartTime);
                }
            }
        }

        mModel.playCloudDataWithStartTime(mSelectStartTime, -1, incomingEventTime == mSelectStartTime);
    }

    /**
     * On failure the view gets false with an empty URL.
     */
    private void handleGotoHybrid(Message msg) {
        if (msg.arg1 == 0) {
            String url = (String) msg.obj;
            mView.onCloudStorageUrl(true, url);
        } else {
            mView.onCloudStorageUrl(false, "");
        }
    }

    /**
     * Only a successful pause is reported; failures are ignored.
     */
    private void handleCloudPause(Message msg) {
        if (msg.arg1 == 0) {
            mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.PLAY_PAUSE));
        }
    }

    /**
     * Reported whatever arg1 holds, and restores the mute state saved by setPauseMute.
     */
    private void handleCloudResume(Message msg) {
        mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.PLAY_RESUME));
        mModel.setResumeMute();
    }

    /**
     * The frame time comes from msg.obj via ObjectUtils.getLong; on failure the view gets false
     * with 0.
     */
    private void handleCloudVideoInfo(Message msg) {
        if (msg.arg1 == 0) {
            long timeStamp = ObjectUtils.getLong(msg.obj);
            mView.onViewFrameInfo(true, timeStamp);
        } else {
            mView.onViewFrameInfo(false, 0);
        }
    }

    /**
     * The error text follows the same negative-code pattern as the other stream failures, and
     * recording is stopped after either outcome.
     */
    private void handleCloudPlayStop(Message msg) {
        if (msg.arg1 == 0) {
            mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.STOP_PLAY_SUCCESS));
        } else {
            CloudVideoPlayStatus stopStatus = new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.STOP_PLAY_ERROR);
            if (msg.obj instanceof Integer && (Integer) msg.obj < 0) {
                stopStatus.setStatusStr(mContext.getString(R.string.ipc_status_stream_failed) + "(" + (Integer) msg.obj + ")");
            } else {
                stopStatus.setStatusStr(mContext.getString(R.string.ipc_status_stream_failed));
            }
            mView.onVideoPlayStatus(stopStatus);
        }
        if (mModel.isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        }
    }

    private void handleRecordBegin() {
        mView.onRecordStatus(new CloudRecordStatus(CloudRecordStatus.RecordStatus.PREVIEW_RECORD));
    }


    private void handleRecordFail() {
        mView.onRecordStatus(new CloudRecordStatus(CloudRecordStatus.RecordStatus.PREVIEW_ERROR));
    }

    /**
     * A successful recording reports its file path through onSnapShotResult with the second
     * argument true; snapshots pass false there.
     */
    private void handleRecordOver(Message msg) {
        if (msg.arg1 == 0) {
            mView.onRecordStatus(new CloudRecordStatus(CloudRecordStatus.RecordStatus.RECORD_END_SUCCESS));
            String filePath = (String) msg.obj;
            mView.onSnapShotResult(true, true, filePath);
        } else {
            mView.onRecordStatus(new CloudRecordStatus(CloudRecordStatus.RecordStatus.RECORD_END_ERROR));
        }
    }

    private void handleMsgSnapShot(Message msg) {
        if (msg.arg1 == 0) {
            String picPath = (String) msg.obj;
            mView.onSnapShotResult(true, false, picPath);
        } else {
            mView.onSnapShotResult(false, false, "");
        }
    }

    /**
     * A success with a null payload reports nothing; a failure reports -1.
     */
    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            if (msg.obj != null) {
                int resut = (int) msg.obj;
                mView.onMuteStatus(true, resut);
            }
        } else {
            mView.onMuteStatus(false, -1);
        }
    }

    /**
     * A successful start applies the pending unmute when isDefaultStatus is set and reapplies the
     * current multiple so speed carries to the new stream; a failure drops pending timings and
     * shows the error with any negative code appended.
     */
    private void handleCloudPlay(Message msg) {
        if (msg.arg1 == 0) {
            mView.onVideoPlayStatus(new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY));
            if (isDefaultStatus) {
                switchMuteValue();
                isDefaultStatus = false;
            }
            mModel.setPlayCloudDataSpeed(multiple);
        } else {
            clearTrack();
            CloudVideoPlayStatus playStatus = new CloudVideoPlayStatus(CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY_ERROR);
            if (msg.obj instanceof Integer && (Integer) msg.obj < 0) {
                playStatus.setStatusStr(mContext.getString(R.string.ipc_status_stream_failed) + "(" + (Integer) msg.obj + ")");
            } else {
                playStatus.setStatusStr(mContext.getString(R.string.ipc_status_stream_failed));
            }
            mView.onVideoPlayStatus(playStatus);
        }
    }


    @Override
    public void setTimeRangeBeanStartTime(int time) {
        // -1, as passed by selectCloudDay, clears the model's play second but leaves
        // incomingEventTime as it was.
        if (time > -1) {
            incomingEventTime = time;
        }
        mModel.setCurrentPlayTimestamp(time);
    }

    @Override
    public long getCurrentPlayTimestamp() {
        return mModel.getCurrentPlayTimestamp();
    }

    @Override
    public List<TimeRangeBean> getTimeRangeList() {
        return mModel.getmTimeRangeList();
    }

    /**
     * Offline shows code 3; otherwise the result returns through handleCloudAITag.
     */
    @Override
    public void queryAITagList() {
        if (!checkNetwork()) {
            mView.showNoCloudDataView(3);
            return;
        }
        mModel.queryAITagList();
    }

    @Override
    public AIDetectConfigBean getAIDetectConfigBean() {
        return mModel.getAIDetectConfigBean();
    }

    @Override
    public String getSelectedAiCodes() {
        return mModel.getSelectedAiCodes();
    }

    /**
     * Routes to the AI detect config page with the device id under extra_camera_uuid.
     */
    @Override
    public void goAIDetectConfig() {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        UrlBuilder urlBuilder = new UrlBuilder(mContext, "camera_cloud_ai_detect_config").putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * Keeps the selection consistent around the "all" entry at index 0. Tapping an unselected
     * "all" leaves only "all" selected, and tapping a selected one does nothing. Tapping an
     * unselected tag deselects "all" and selects it. Tapping a selected tag deselects it unless it
     * is the only selection, so at least one entry stays selected.
     */
    @Override
    public void aiTagItemClick(AIDetectEventBean model) {
        if ("all".equals(model.getAiCode())) {
            if (!model.isSelected()) {
                for (AIDetectEventBean hasEventAIItem : getAIDetectConfigBean().getHasEventAIItemList()) {
                    hasEventAIItem.setSelected("all".equals(hasEventAIItem.getAiCode()));
                }
            } else {
                return;
            }
        } else if (!model.isSelected()) {
            getAIDetectConfigBean().getHasEventAIItemList().get(0).setSelected(false);
            model.setSelected(true);
        } else {
            int selectCount = 0;
            for (int i = 0; i < getAIDetectConfigBean().getHasEventAIItemList().size(); i++) {
                if (getAIDetectConfigBean().getHasEventAIItemList().get(i).isSelected()) {
                    selectCount++;
                }
            }
            if (selectCount == 1) {
                return;
            }
            model.setSelected(false);
        }
        // After a change the tags and both rulers are redrawn, loading is shown until
        // handleCloudTimeRangList hides it, and events are filtered again by the model.
        mView.updateAITag();
        mView.loadingDialog(true);
        mView.updateAITimerRuler(mModel.getmAITimePieceList());
        // The ruler starts at the first piece in milliseconds, or 0 when there are no pieces.
        long startTime = 0L;
        if (mModel.getmTimePieceList() != null && mModel.getmTimePieceList().size() > 0) {
            startTime = mModel.getmTimePieceList().get(0).getStartTimeInMillisecond();
        }
        mView.updateTimerRuler(mModel.getmTimePieceList(), startTime);

        mModel.getMotionDetectLocalByAITag();
    }

    @Override
    public void selectCloudDay(CloudDayBean cloudBean) {
        // Ignored while in PREVIEW_PLAY or while a motion-detect request runs. Otherwise playback
        // stops without a callback, and the event time, play second and waiting piece are cleared
        // so the new day starts from its default position.
        if (mModel.getPlayState() != CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY && !mModel.isRequestMotionDetect()) {
            mModel.stopPlayCloudVideoWithoutCall();
            incomingEventTime =0;
            setTimeRangeBeanStartTime(-1);
            mModel.setWaitingTimePiece(null);
            getSelectDayCloudTimes(-1, cloudBean);
        }
    }

    @Override
    public CloudVideoPlayStatus.PlayStatus getPlayState() {
        return mModel.getPlayState();
    }

    @Override
    public void videoViewClick(boolean isPortrait) {
        if (!mModel.isRecording() && isPortrait) {

            CloudVideoPlayStatus.PlayStatus playState = getPlayState();
            if (playState == CloudVideoPlayStatus.PlayStatus.PLAYING) {

            }
        }
        // Reports orientation, recording state and whether playback is in PLAYING.
        mView.onVideoViewClick(isPortrait, isRecording(), getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING);
    }

    @Override
    public void stopCloudRecordLocalMP4() {
        // Guarded so a stop is sent only while recording.
        if (isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        }
    }

    @Override
    public boolean isRequestMotionDetect() {
        return mModel.isRequestMotionDetect();
    }

    @Override
    public CloudDayBean getCurrentCloudBean() {
        return mModel.getCurrentCloudBean();
    }

    @Override
    public void startCloudDataDownload(long mSelectStartTime, long mSelectEndTime) {
        mModel.startCloudDataDownload(mSelectStartTime, mSelectEndTime);
    }

    @Override
    public boolean isDownloading() {
        return mModel.isDownloading();
    }

    /**
     * Deletes the whole selected day with the all-day flag; with no selected day nothing happens
     * and the listener is never called.
     */
    @Override
    public void deleteToday(final CloudDeleteStatus.IDeleteStatusListener statusListener) {
        CloudDayBean cbBean = mModel.getCurrentCloudBean();
        if (cbBean != null) {
            deleteSelect(cbBean.getCurrentStartDayTime(), cbBean.getCurrentDayEndTime(), true, statusListener);
        }
    }

    /**
     * Snaps the selection to recorded pieces in list order. The start moves to the start of the
     * first piece ending at or after it. The end becomes that piece's end if it falls inside one,
     * or the last passed piece's end if it falls in a gap. With pieces 100 to 200 and 300 to 400,
     * 150 to 250 becomes 100 to 200 and 150 to 350 becomes 100 to 400.
     */
    @Override
    public void deleteSelect(long mSelectStartTime, long mSelectEndTime, CloudDeleteStatus.IDeleteStatusListener statusListener) {
        List<TimePieceBean> mTimePieceBeans = mModel.getmTimePieceList();
        if (mTimePieceBeans != null) {
            long tempSelectEndTime = 0L;
            boolean findStart = false;
            for (int i = 0, j = mTimePieceBeans.size(); i < j; i++) {
                TimePieceBean timePieceBean = mTimePieceBeans.get(i);
                if (mSelectStartTime <= timePieceBean.getEndTime()) {
                    if (!findStart) {
                        if (mSelectStartTime <= timePieceBean.getEndTime()) {
                            mSelectStartTime = timePieceBean.getStartTime();
                            findStart = true;
                        }
                    }
                    if (mSelectEndTime <= timePieceBean.getStartTime()) {
                        // With no earlier piece passed, the end becomes 0: selecting 210 to 250
                        // above gives start 300 and end 0, which the private deleteSelect rejects
                        // as a range error.
                        mSelectEndTime = tempSelectEndTime;
                        break;
                    } else if (mSelectEndTime > timePieceBean.getEndTime()) {
                        tempSelectEndTime = timePieceBean.getEndTime();
                    } else {
                        mSelectEndTime = timePieceBean.getEndTime();
                        break;
                    }
                }
            }
        }
        deleteSelect(mSelectStartTime, mSelectEndTime, false, statusListener);
    }

    /**
     * A start after the end reports DELETE_TIME_RANGE_ERROR with no interceptor. Otherwise the
     * listener gets a recheck, flagged when either bound lies in the selected day, and the model
     * deletes only if checkIntercept receives true.
     */
    private void deleteSelect(final long mSelectStartTime, final long mSelectEndTime, final boolean isAllDay, CloudDeleteStatus.IDeleteStatusListener statusListener) {
        if (mSelectStartTime > mSelectEndTime) {
            statusListener.onDeleteStatusCheck(CloudDeleteStatus.DeleteStatus.DELETE_TIME_RANGE_ERROR, mSelectStartTime, mSelectEndTime, isAllDay, false, null);
        } else {
            boolean isCurrentDelete = isBelongSelectDay((int) mSelectStartTime) || isBelongSelectDay((int) mSelectEndTime);
            statusListener.onDeleteStatusCheck(CloudDeleteStatus.DeleteStatus.DELETE_TIME_RECHECK, mSelectStartTime, mSelectEndTime, isAllDay, isCurrentDelete, new CloudDeleteStatus.ICheckInterceptListener() {
                @Override
                public void checkIntercept(boolean confirm) {
                    if (confirm) {
                        mModel.deleteSelectCloudData(isAllDay, mSelectStartTime, mSelectEndTime);
                    }
                }
            });
        }
    }

    /**
     * Success stops playback without a callback and reloads the day list with the stored status,
     * so the flow restarts in handleCloudDayList; failure passes msg.obj as the message text.
     */
    private void handleDelete(Message msg) {
        if (msg.arg1 == 0) {
            mModel.stopPlayCloudVideoWithoutCall();
            mModel.getCloudStorageDayList(servedDataStatus);
            mView.onDeleteStatus(CloudDeleteStatus.DeleteStatus.DELETE_TIME_SUCCESS, "");
        } else {
            mView.onDeleteStatus(CloudDeleteStatus.DeleteStatus.DELETE_TIME_ERROR, (String) msg.obj);
        }
    }

    /**
     * Success starts the "video download rate" timing; failure expects an Integer code in msg.obj
     * and passes it as text.
     */
    private void handleDownload(Message msg) {
        if (msg.arg1 == 0) {
            if (null != eventReportService) {
                eventReportService.trackEventIn(TimeTrackEventIn.create(mDevId, "video download rate"));
            }
            mView.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWN_LOAD_START_SUCCESS));
        } else {
            int errCode = (Integer) msg.obj;
            mView.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWN_LOAD_START_ERROR, errCode + ""));
        }
    }

    /**
     * msg.obj must hold the integer progress value.
     */
    private void handleDownloadProgress(Message msg) {
        int progress = (int) msg.obj;
        mView.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWN_LOAD_PROGRESS, progress));
    }

    /**
     * Success ends the download timing, passing msg.obj's text and true; failure expects an
     * Integer code in msg.obj.
     */
    private void handleDownloadFinished(Message msg) {
        if (msg.arg1 == 0) {
            if (null != eventReportService) {
                eventReportService.trackEventOut(new DownloadTrackEventOut(mDevId, msg.obj.toString(), true, "video download rate"));
            }
            mView.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWN_LOAD_END_SUCCESS));
        } else {
            int errCode = (Integer) msg.obj;
            mView.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWN_LOAD_END_ERROR, errCode + ""));
        }
    }

    /**
     * The cancellation is confirmed through handleCancelDownload.
     */
    @Override
    public void cancelDownload() {
        mModel.stopCloudDataDownload();
    }

    private void handleCancelDownload(Message msg) {
        mView.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWN_LOAD_CANCEL));
    }

    /**
     * Cycles 1 to 3, 3 to 7, and 7 or any other value back to 1; the local multiple changes before
     * the model confirms, and handleSpeedPlay resyncs it.
     */
    @Override
    public void setPlayCloudDataSpeed() {
        if (multiple == 1) {
            multiple = 3;
        } else if (multiple == 3) {
            multiple = 7;
        } else {
            multiple = 1;
        }
        mModel.setPlayCloudDataSpeed(multiple);
    }

    @Override
    public int getLastMultiple() {
        return mModel.getLastMultiple();
    }

    /**
     * Leaves the local multiple untouched; handleSpeedPlay picks up the new value.
     */
    @Override
    public void setPlayCloudDataSpeed(int multiple) {
        mModel.setPlayCloudDataSpeed(multiple);
    }

    /**
     * The multiple is taken from the model whatever the outcome; a successful speed other than 1
     * forces mute value 1, which switchMuteValue then refuses to change.
     */
    private void handleSpeedPlay(Message msg) {
        multiple = mModel.getLastMultiple();
        if (msg.arg1 == 0) {
            mView.onSpeedPlay(true, multiple);
            if (mModel.getLastMultiple() != 1) {
                mModel.setMuteValue(1);
            }
        } else {
            mView.onSpeedPlay(false, multiple);
        }
    }

    /**
     * Converts milliseconds to seconds and shows the first range containing that second, bounds
     * inclusive; 1500000 ms checks second 1500. With no match the bubble is hidden with -1 and an
     * empty URL.
     */
    public void findPlayPreview(long timestamp) {
        List<TimeRangeBean> timeRangeBeans = getTimeRangeList();
        int time = (int) (timestamp / 1000);
        for (TimeRangeBean timeRangeBean : timeRangeBeans) {
            if (timeRangeBean.getStartTime() <= time && time <= timeRangeBean.getEndTime()) {
                mView.showPlayPreviewBubble(true, timeRangeBean.getV(), timeRangeBean.getSnapshotUrl(), getEncryptKey());
                return;
            }
        }
        mView.showPlayPreviewBubble(false, -1, "", getEncryptKey());
    }

    @Override
    public void getCloudUrls(long mSelectStartTime, long mSelectEndTime) {
        mModel.getCloudUrls(mSelectStartTime, mSelectEndTime);
    }

    /**
     * Removes all three preview timing events without reporting them.
     */
    private void clearTrack() {
        if (null != eventReportService) {
            eventReportService.removeTrackEvent("cloud Preview outflow time", "return cloud Preview outflow time", "cloud motion select Preview outflow time");
        }
    }

    @Override
    public boolean getPermission() {
        return shareControl;
    }
}
