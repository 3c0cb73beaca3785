/*
 * Drives cloud-storage video playback for one device. It queries the service status and the list
 * of recorded days, loads a day's timeline pieces and motion-detection ranges, and filters them by
 * the selected AI tags. It also starts, pauses, resumes and stops playback, and records, snapshots
 * and downloads it, all through the inherited mCloudCamera. Most results come back asynchronously
 * as numbered messages posted to the shared mHandler, and callers then read the cached lists and
 * flags through the getters. The isFont flag, raised by onResume and lowered by onPause, gates the
 * timeline and motion loads and the playback start. A typical order is getCloudStorageState,
 * getCloudStorageDayList with that status, initCloudCamera and generateMonitor, getTimeLineInfo to
 * choose a waiting piece, then playCloudDataWithStartTime, with onDestroy tearing down the camera
 * and emptying the caches.
 */
package com.calverex.smart.camera.panelimpl.cloud;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.api.ThingCameraConstants;
import com.calverex.smart.camera.base.business.PanelBusiness;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;
import com.calverex.smart.camera.ipccamerasdk.cloud.CloudBusiness;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean;
import com.calverex.smart.camera.middleware.cloud.bean.AIEventBean;
import com.calverex.smart.camera.middleware.cloud.bean.AITimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudUrlBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudUrlsBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.panel.api.bean.ProductAbilityVO;
import com.calverex.smart.ipc.panel.api.bean.SharedDeviceAuthorizedBean;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudTimeRangeGroupBean;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * mCloudCamera, mDeviceBean, mHandler, isFont and sdkProvider are inherited from BaseCloudModel.
 * This class adds the cached query results and the playState field, which each playback call moves
 * through PREVIEW_PLAY and then to PLAYING, PLAY_PAUSE, PLAY_END or an error state.
 */
public class CameraCloudModel extends BaseCloudModel implements ICameraCloudModel {

    //日志TAG
    private static final String TAG = "CameraCloudModel";
    //时间轴数据
    private List<TimePieceBean> mTimePieceList = new ArrayList<>();
    //AI时间轴数据
    private List<AITimePieceBean> mAITimePieceList = new ArrayList<>();
    //移动侦测数据
    private List<TimeRangeBean> mTimeRangeList = new ArrayList<>();
    //按AI标签过滤过的移动侦测数据
    private List<TimeRangeBean> mTimeRangeResultList = new ArrayList<>();
    // 移动侦测数据并根据小时进行分组
    private List<CloudTimeRangeGroupBean> mTimeRangeGroupList = new LinkedList<>();
    private List<Integer> mPrefixs = new ArrayList<>();
    //当前播放时间
    private long mCurrentPlayTimestamp;
    //是否下载中
    private boolean isDownloading;
    //是否录制中
    private boolean isRecording;
    //缓存当前帧的宽高和编码格式，变化时停止录制
    private int curWidth;
    private int curHeight;
    private int codecId;
    //面板业务层
    private PanelBusiness panelBusiness;
    //是否能看云存储权限
    private boolean canWatch = true;
    //是否能管理云存储权限
    private boolean canManage = true;
    //业务层
    private CloudBusiness mHBusiness;
    //云存储服务的地址
    private String mCloudServiceUrl;
    //ipc业务层的url
    private String mIpcUrl;
    //移动侦测请求数量
    private static final int LIMIT = -1;
    //是否为点击暂停
    private boolean mIsClick;
    //当前播放云存储信息
    private CloudDayBean mCurrentDayBean;
    //是否已创建云存储设备
    private boolean isInitCamera;
    //当前播放片段ID
    private int curFragmentId;
    //是否请求移动侦测
    private boolean isRequestMotionDetect;
    // AI标签配置
    private AIDetectConfigBean mAIDetectConfigBean = new AIDetectConfigBean();
    //移动侦测偏移量
    private int offset = 0;
    //上次播放快进倍数
    private int lastMultiple = 1;
    //静音
    private int muteValue = 1;
    //播放状态
    private CloudVideoPlayStatus.PlayStatus playState = CloudVideoPlayStatus.PlayStatus.NONE;
    //等待播放的片段
    private TimePieceBean mWaitingTimePiece;
    //云存储日期数据
    private List<CloudDayBean> mDayBeanList = new ArrayList<>();
    //加密key
    private String mEncryptKey = "";

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * The slice-start listener is registered once per instance here and unregistered in onDestroy,
     * so the forwarding lives exactly as long as the model.
     */
    public CameraCloudModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, devId, handler);

        if (mCloudCamera != null) {
            mCloudCamera.registerSlicePlayStartListener(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // Non-empty SDK data is forwarded as message 2222 with arg1 0; empty data and
                    // failures are dropped without any message.
                    if (!TextUtils.isEmpty(data)) {
                        mHandler.sendMessage(MessageUtil.getMessage(2222, 0, data));
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
        }
    }

    @Override
    public void getCloudStorageState() {
        if (mCloudCamera != null) {
            mCloudCamera.queryCloudServiceStatus(mDeviceBean.getDevId(), new IThingResultCallback<CloudStatusBean>() {
                @Override
                public void onSuccess(CloudStatusBean result) {
                    // The key is cached before the status message is posted, so whatever handles
                    // 2100 can already read it through getEncryptKey.
                    mEncryptKey = result.getKey();
                    mHandler.sendMessage(MessageUtil.getMessage(2100, 0, result.getStatus()));
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    try {
                        // errorCode arrives as a string; a non-numeric code throws
                        // NumberFormatException, which is caught and printed, and in that case no
                        // 2100 message is sent at all.
                        Integer integer = Integer.valueOf(errorCode);
                        mHandler.sendMessage(MessageUtil.getMessage(2100, 1, integer));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Without a cloud camera no query is made and the failure form of 2100 is posted with
            // the fixed code 10006.
            mHandler.sendMessage(MessageUtil.getMessage(2100, 1, 10006));
        }
    }

    @Override
    public void getCloudStorageDayList(int servedStatus) {
        // Returns silently, without posting 2072, when there is no device bean.
        if (mDeviceBean == null) return;
        //根据设备获取时区ID
        String timezoneId = CameraTimeUtil.getTimeZone(getDevId()).getID();
        mCloudCamera.getCloudDays(mDeviceBean.getDevId(), timezoneId, new IThingResultCallback<List<CloudDayBean>>() {
            @Override
            public void onSuccess(List<CloudDayBean> result) {
                // The cached day list is replaced only on success; on error it keeps the previous
                // days.
                mDayBeanList.clear();
                int code;
                //校正时区
                for (CloudDayBean bean : result) {
                    bean.setTimeZoneId(timezoneId);
                }
                mDayBeanList.addAll(result);
                // The reply code depends on both inputs: days with servedStatus 10010 give 10003,
                // days with any other status give 10004, no days with 10010 give 10002, and
                // otherwise 10005. For example, servedStatus 10010 and an empty list yields 10002.
                if (!result.isEmpty()) {
                    if (servedStatus == 10010) {
                        code = 10003;
                    } else {
                        code = 10004;
                    }
                } else {
                    if (servedStatus == 10010) {
                        code = 10002;
                    } else {
                        code = 10005;
                    }
                }

                mHandler.sendMessage(MessageUtil.getMessage(2072, 0, code));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Any failure collapses to code 10006, the same code getCloudStorageState posts
                // when no camera exists.
                mHandler.sendMessage(MessageUtil.getMessage(2072, 1, 10006));
            }
        });
    }

    /**
     * 获取存储信息
     */
    @Override
    public List<CloudDayBean> getCloudStorageDays() {
        // Returns the live field rather than a copy, so holders of this list see
        // setCurrentCloudBean's status changes and later reloads.
        return mDayBeanList;
    }

    @Override
    public void initCloudCamera() {
        if (mCloudCamera == null || mDeviceBean == null) return;
        // isInitCamera limits creation to once until clearCache resets it during onDestroy; the
        // app cache directory path is passed as the first argument.
        if (!isInitCamera) {
            //创建云存储设备
            mCloudCamera.createCloudDevice(AppUtils.getContext().getCacheDir().getPath(), mDeviceBean.getDevId());
            isInitCamera = true;
        }
    }

    @Override
    public String getSelectedAiCodes() {
        StringBuilder selectedAICodes = new StringBuilder();
        // A missing config or event-tag list yields an empty string, which both filters treat as
        // no AI filtering.
        if (getAIDetectConfigBean() == null || getAIDetectConfigBean().getHasEventAIItemList() == null) {
            return selectedAICodes.toString();
        }

        for (int i = 0; i < getAIDetectConfigBean().getHasEventAIItemList().size(); i++) {
            AIDetectEventBean aiDetectEventBean = getAIDetectConfigBean().getHasEventAIItemList().get(i);
            if (aiDetectEventBean.isSelected()) {
                // Builds the list in tag order with a comma after each code. With codes A and B
                // selected the builder holds A,B, and the trailing comma is trimmed below to give
                // A,B.
                selectedAICodes.append(aiDetectEventBean.getAiCode()).append(",");
            }
        }

        if (selectedAICodes.toString().length() > 0) {
            selectedAICodes = new StringBuilder(selectedAICodes.substring(0, selectedAICodes.length() - 1));
        }
        return selectedAICodes.toString();
    }

    /**
     * 按照AI Tag标签过滤
     */
    @Override
    public void getMotionDetectLocalByAITag() {
        // 本地匹配
        if (mTimeRangeList.size() > 0) {
            // Refilters the already loaded ranges against the current selection without a new
            // request, then posts 2073 with arg1 0; with no loaded ranges it posts 2073 with -1
            // instead.
            filterMotionDetectByAITag();
            mHandler.sendMessage(MessageUtil.getMessage(2073, 0));

        } else {
            mHandler.sendMessage(MessageUtil.getMessage(2073, -1));
        }
    }

    /**
     * 根据设备获取的AI Tag标签匹配符合的数据
     */
    private void filterMotionDetectByAITag() {
        // Rebuilds mTimeRangeResultList from mTimeRangeList. The emptiness test runs on the joined
        // string, and both no selection and a lone all code copy every range unchanged.
        String selectedAiCodes = getSelectedAiCodes();
        String[] selectedAiCodesArr = selectedAiCodes.split(",");
        mTimeRangeResultList.clear();
        if (TextUtils.isEmpty(selectedAiCodes)) {
            mTimeRangeResultList.addAll(mTimeRangeList);
        } else if (selectedAiCodesArr.length == 1 && "all".equals(selectedAiCodesArr[0])) {
            //All表示移动侦测返回所有数据
            mTimeRangeResultList.addAll(mTimeRangeList);
        } else {
            // A range is kept when any of its AI events carries a selected code. For selection
            // A,B, a range with events C and B is added once because of the break, and one with
            // only C is dropped.
            List<String> selectedAiCodesList = Arrays.asList(selectedAiCodesArr);
            for (TimeRangeBean bean : mTimeRangeList) {
                // In this branch, ranges without AI events can never match and are always
                // excluded.
                if (bean.getAiDetectList() == null || bean.getAiDetectList().size() == 0) {
                    continue;
                }

                for (AIEventBean pieceBean : bean.getAiDetectList()) {
                    if (selectedAiCodesList.contains(pieceBean.getAiCode())) {
                        mTimeRangeResultList.add(bean);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 根据请求的移动侦测事件转换AI标签数据
     */
    private void filterAITagByMotionDetect() {
        // Derives the selectable tag list from the events actually present in the loaded ranges,
        // one entry per distinct code in first-seen order. Icon and description come from the
        // first event carrying that code.
        List<String> hasEventAICodeList = new ArrayList<>();
        List<AIDetectEventBean> hasEventAIItemList = new ArrayList<>();
        for (TimeRangeBean bean : mTimeRangeList) {
            if (bean.getAiDetectList() == null || bean.getAiDetectList().size() == 0) {
                continue;
            }

            for (AIEventBean aiEventBean : bean.getAiDetectList()) {
                if (!hasEventAICodeList.contains(aiEventBean.getAiCode())) {
                    hasEventAICodeList.add(aiEventBean.getAiCode());
                    AIDetectEventBean aiDetectEventBean = new AIDetectEventBean();
                    aiDetectEventBean.setAiCode(aiEventBean.getAiCode());
                    aiDetectEventBean.setAiCodeIcon(aiEventBean.getAiCodeIcon());
                    aiDetectEventBean.setAiCodeDesc(aiEventBean.getAiCodeDesc());
                    hasEventAIItemList.add(aiDetectEventBean);
                }
            }
        }

        // The list is replaced with freshly built beans, so selection flags set on the previous
        // list are not carried over.
        getAIDetectConfigBean().setHasEventAIItemList(hasEventAIItemList);
    }

    @Override
    public void getMotionDetectByRange(long timeGT, long timeLT) {
        // Skipped while the panel is paused (isFont false), with no message posted.
        if (!isFont) return;
        // Stays true for the whole request and is cleared in both callbacks, so
        // isRequestMotionDetect reports a query in flight.
        isRequestMotionDetect = true;
        // Always asks for the literal all tag with the current offset and LIMIT; tag filtering
        // happens locally afterwards.
        mCloudCamera.getMotionDetectionInfo(mDeviceBean.getDevId(), "all", timeGT, timeLT, offset, LIMIT, new IThingResultCallback<List<TimeRangeBean>>() {
            @Override
            public void onSuccess(List<TimeRangeBean> result) {
                // A null or empty reply leaves the previous ranges, filtered list and hour groups
                // untouched and only posts 2073 and 2212 with -1.
                if (result != null && !result.isEmpty()) {
                    mTimeRangeList.clear();
                    // After the ranges are replaced, the tag list is rebuilt before filtering,
                    // because the filter reads the selection from that rebuilt list.
                    mTimeRangeList.addAll(result);

                    // 根据移动侦测数据生成AI标签
                    filterAITagByMotionDetect();

                    // 根据AI标签过滤
                    filterMotionDetectByAITag();
                    // Hour groups are built from the full mTimeRangeList, not from the
                    // tag-filtered result.
                    mTimeRangeGroupList = getTimeRangeGroups(mTimeRangeList);
                    mHandler.sendMessage(MessageUtil.getMessage(2073, 0));
                    mHandler.sendMessage(MessageUtil.getMessage(2212, 0));
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(2073, -1));
                    mHandler.sendMessage(MessageUtil.getMessage(2212, -1));
                }
                isRequestMotionDetect = false;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On error only 2073 is posted, with arg1 1; no 2212 follows, and the cached lists
                // stay as they were.
                mHandler.sendMessage(MessageUtil.getMessage(2073, 1));
                isRequestMotionDetect = false;
            }
        });
    }

    /**
     * 移动侦测数据根据小时分组
     *
     * @param beanList 移动侦测数据
     * @return 分组列表
     */
    private List<CloudTimeRangeGroupBean> getTimeRangeGroups(List<TimeRangeBean> beanList) {
        // LinkedHashMap keeps groups in the order their hours first appear, so the output follows
        // the input order and is not re-sorted.
        Map<String, CloudTimeRangeGroupBean> groupsMap = new LinkedHashMap<>();
        String devId = getDevId();

        for (int i = 0; i < beanList.size(); i++) {
            TimeRangeBean timeRangeBean = beanList.get(i);
            // Start times are in seconds and are scaled to milliseconds for formatting. Ranges
            // whose starts format to the same hour string share a group: for three ranges where
            // the first two share an hour, two groups result, the first holding two ranges and
            // taking the first range's start time.
            String hour = CameraTimeUtil.timeHourFormat(timeRangeBean.getStartTime() * 1000L, devId);

            if (groupsMap.containsKey(hour)) {
                CloudTimeRangeGroupBean cloudTimeRangeGroupBean = groupsMap.get(hour);
                cloudTimeRangeGroupBean.putTimeRange(timeRangeBean);
            } else {
                CloudTimeRangeGroupBean cloudTimeRangeGroupBean =
                        new CloudTimeRangeGroupBean(hour, timeRangeBean.getStartTime(), new LinkedList<>());
                cloudTimeRangeGroupBean.putTimeRange(timeRangeBean);
                groupsMap.put(hour, cloudTimeRangeGroupBean);
            }
        }


        Set<String> strings = groupsMap.keySet();
        L.i(TAG, "getTimeRangeGroups: keys=" + strings);

        // Returns a new LinkedList of the groups; the map is discarded.
        return new LinkedList<>(groupsMap.values());
    }

    @Override
    public List<TimeRangeBean> getmTimeRangeList() {
        // Returns the tag-filtered list rather than the raw ranges, and returns the field itself,
        // so later refilters change what the caller holds.
        return mTimeRangeResultList;
    }

    @Override
    public List<CloudTimeRangeGroupBean> getTimeRangeGroupList() {
        return mTimeRangeGroupList;
    }

    /**
     * 获取SDK提供方
     *
     * @return sdkProvider
     */
    @Override
    public int getSdkProvider() {
        return sdkProvider;
    }

    /**
     * 时间轴数据
     */
    @Override
    public List<TimePieceBean> getmTimePieceList() {
        return mTimePieceList;
    }

    /**
     * 按所选AI标签过滤后的AI时间轴数据
     */
    @Override
    public List<AITimePieceBean> getmAITimePieceList() {
        // With no selection, or when the selection contains all, the unfiltered field itself is
        // returned. Otherwise a new list holds the pieces whose aiCode is selected; for selection
        // A, pieces tagged A, B and A yield a two-element list.
        String selectedAiCodes = getSelectedAiCodes();
        if (!TextUtils.isEmpty(selectedAiCodes)) {
            List<String> selectedAiCodesList = Arrays.asList(selectedAiCodes.split(","));
            if (selectedAiCodesList.contains("all")) {
                return mAITimePieceList;
            } else {
                List<AITimePieceBean> result = new ArrayList<>();
                for (AITimePieceBean bean : mAITimePieceList) {
                    if (selectedAiCodesList.contains(bean.getAiCode())) {
                        result.add(bean);
                    }
                }

                return result;
            }
        }

        return mAITimePieceList;
    }

    /**
     * 当前播放的云存储信息
     */
    @Override
    public CloudDayBean getCurrentCloudBean() {
        return mCurrentDayBean;
    }

    /**
     * 设置当前云存储数据
     */
    @Override
    public void setCurrentCloudBean(CloudDayBean dayBean) {
        // dayBean must be non-null because its upload day is compared. Every cached day is then
        // marked, so exactly the beans sharing that upload day end up SELECT and all others
        // UN_SELECT.
        mCurrentDayBean = dayBean;
        for (int i = 0; i < getCloudStorageDays().size(); i++) {
            if (dayBean.getUploadDay().equals(getCloudStorageDays().get(i).getUploadDay())) {
                getCloudStorageDays().get(i).setStatus(CloudDayBean.STATUS.SELECT);
            } else {
                getCloudStorageDays().get(i).setStatus(CloudDayBean.STATUS.UN_SELECT);
            }
        }
    }

    /**
     * 清空预览数据
     */
    @Override
    public void clearTimeRangeData() {
        // Only the raw ranges and the AI pieces are cleared; mTimeRangeResultList, the hour groups
        // and mTimePieceList keep their contents.
        mTimeRangeList.clear();
        mAITimePieceList.clear();
    }

    /**
     * 获取时间轴信息
     */
    @Override
    public void getTimeLineInfo(long timeGT, long timeLT) {
        if (!isFont) return;
        // playState becomes PREVIEW_PLAY before the request. It then becomes PREVIEW_LOAD_STREAM
        // on any successful reply, even an empty one, or PREVIEW_PLAY_ERROR on error.
        playState = CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY;
        mCloudCamera.getTimeLineInfo(mDeviceBean.getDevId(), timeGT, timeLT,
                new IThingResultCallback<List<TimePieceBean>>() {
                    @Override
                    public void onSuccess(List<TimePieceBean> result) {
                        playState = CloudVideoPlayStatus.PlayStatus.PREVIEW_LOAD_STREAM;
                        // mTimePieceList is cleared on every success, but mAITimePieceList is
                        // rebuilt only when pieces arrive, so an empty reply leaves earlier AI
                        // pieces in place.
                        mTimePieceList.clear();
                        if (result != null && !result.isEmpty()) {
                            //定时时间轴
                            mTimePieceList.addAll(result);

                            //AI时间轴
                            mAITimePieceList.clear();
                            for (TimePieceBean timePieceBean : result) {
                                if (timePieceBean.getAiDetectList() == null ||
                                        timePieceBean.getAiDetectList().isEmpty()) {
                                    continue;
                                }

                                for (AITimePieceBean aiTimePieceBean : timePieceBean.getAiDetectList()) {
                                    // 只保留时长小于3天的AI片段
                                    int diff = aiTimePieceBean.getEndTime() - aiTimePieceBean.getStartTime();
                                    // diff is in the same units as the start and end times, and
                                    // with seconds 259200 is 3 × 86400. A piece from 1000 to 4600
                                    // (diff 3600) is kept; a negative diff, or one of 259200 or
                                    // more, is dropped.
                                    if (diff >= 0 && diff < 259200) {
                                        mAITimePieceList.add(aiTimePieceBean);
                                    }
                                }
                            }
                            // The first returned piece becomes the waiting piece, which
                            // playCloudDataWithStartTime falls back to when it is called with -1
                            // and -1.
                            mWaitingTimePiece = mTimePieceList.get(0);
                            mHandler.sendMessage(MessageUtil.getMessage(2074, 0,
                                    mTimePieceList.get(0)));
                            mHandler.sendMessage(MessageUtil.getMessage(2075, 0));
                        } else {
                            // An empty day posts 2074 with a null piece and sends no 2075.
                            mHandler.sendMessage(MessageUtil.getMessage(2074, 0,
                                    null));
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // Every error reports 2074 with arg1 1 and the fixed code -1301, whatever
                        // the SDK returned.
                        playState = CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY_ERROR;
                        mHandler.sendMessage(MessageUtil.getMessage(2074, 1,
                                -1301));
                    }
                });
    }

    @Override
    public TimePieceBean getWaitingTimePiece() {
        return mWaitingTimePiece;
    }

    @Override
    public void setWaitingTimePiece(TimePieceBean timePiece) {
        mWaitingTimePiece = timePiece;
    }

    @Override
    public void generateMonitor(Object monitor) {
        if (mCloudCamera == null) return;
        // Any other monitor type is ignored silently, and no view is generated.
        if (monitor instanceof IRegistorIOTCListener) {
            //生成云存储播放视图
            mCloudCamera.generateCloudCameraView((IRegistorIOTCListener) monitor);
        }
    }

    /**
     * 根据片段播放云存储数据
     */
    @Override
    public void playCloudDataWithStartTime(int startTime, int endTime, final boolean isEvent) {
        if (!isFont) return;
        // Without a waiting piece, playback fails at once with PLAY_ERROR and 2076 arg1 1.
        if (mWaitingTimePiece == null) {
            playState = CloudVideoPlayStatus.PlayStatus.PLAY_ERROR;
            mHandler.sendMessage(MessageUtil.getMessage(2076, 1));
            return;
        }
        // Passing -1 for both times means play from the waiting piece's start.
        if (startTime == -1 && endTime == -1) {
            startTime = mWaitingTimePiece.getStartTime();
        }
        final TimeZone timeZone = CameraTimeUtil.getTimeZone(getDevId());
        //结束时间为开始时间所在天的最后一秒
        final int tempEndTime = (int) (getTodayEnd((startTime * 1000L), timeZone) / 1000) - 1;
        final int tempStartTime = startTime;
        if (mCloudCamera == null) return;
        //在新线程中开始播放
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                    playState = CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY;
                    // The first callback reports the start (2076 with PLAYING or PLAY_ERROR), and
                    // the second reports the end of playback (2079, with PLAY_END either way).
                    // Both failure paths upload the SDK's error response first.
                    mCloudCamera.playCloudDataWithStartTime(
                            tempStartTime, tempEndTime, isEvent, new OperationCallBack() {
                                @Override
                                public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                                    playState = CloudVideoPlayStatus.PlayStatus.PLAYING;
                                    mHandler.sendMessage(MessageUtil.getMessage(2076, 0,
                                            mWaitingTimePiece));
                                }

                                @Override
                                public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                                    //上报播放错误日志
                                    uploadPlayError(errCode, mCloudCamera.getPlayErrorResponse());
                                    playState = CloudVideoPlayStatus.PlayStatus.PLAY_ERROR;
                                    mHandler.sendMessage(MessageUtil.getMessage(2076, 1,
                                            errCode));
                                }
                            },
                            new OperationCallBack() {
                                @Override
                                public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                                    playState = CloudVideoPlayStatus.PlayStatus.PLAY_END;
                                    mHandler.sendMessage(MessageUtil.getMessage(2079, 0));
                                }

                                @Override
                                public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                                    //上报播放错误日志
                                    uploadPlayError(errCode, mCloudCamera.getPlayErrorResponse());
                                    playState = CloudVideoPlayStatus.PlayStatus.PLAY_END;
                                    mHandler.sendMessage(MessageUtil.getMessage(2079, 1,
                                            errCode));
                                }
                            });
                    // onComplete fires right after the SDK call returns, not when playback ends;
                    // only the callbacks carry the outcome.
                    emitter.onComplete();
                }).subscribeOn(Schedulers.newThread())
                .subscribe();
    }

    private void uploadPlayError(int errCode, String errorMsg) {
        // CloudBusiness is created lazily and shared with getCloudStorageUrl; onDestroy releases
        // it.
        if (mHBusiness == null) {
            mHBusiness = new CloudBusiness();
        }
        // Only codes -30001 and -20003 upload a log; every other code is ignored here.
        if (errCode == -30001 || errCode == -20003) {
            mHBusiness.uploadCloudStorageLog(errorMsg);
        }
    }

    /**
     * 获取指定时间所在天的最后时间
     *
     * @param currentTime 要获取的包含时间
     * @return 指定时间所在天的最后时间
     */
    public static long getTodayEnd(long currentTime) {
        // Uses the phone's default zone, whereas the playback path passes the device zone
        // explicitly.
        return getTodayEnd(currentTime, TimeZone.getDefault());
    }

    /**
     * 获取指定时间所在天的最后时间 要根据时区做校准
     *
     * @param currentTime 要获取的包含时间
     * @param timeZone    时区
     * @return 指定时间所在天的最后时间
     */
    public static long getTodayEnd(long currentTime, TimeZone timeZone) {
        // Truncates to midnight of the input's day in timeZone and then adds one day, giving the
        // next day's start in milliseconds. MILLISECOND is not reset, so any millisecond part of
        // the input carries into the result; whole seconds times 1000 give an exact boundary.
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTime(new Date(currentTime));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Adding to DATE rather than adding a fixed number of milliseconds lets Calendar handle
        // month and year roll-over.
        calendar.add(Calendar.DATE, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * 继续播放
     */
    @Override
    public void resumePlayCloudVideo() {
        if (mCloudCamera == null) return;
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                    // Pause, resume and stop each set PREVIEW_PLAY before the SDK call, and the
                    // callback then sets the final state.
                    playState = CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY;
                    mCloudCamera.resumePlayCloudVideo(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            playState = CloudVideoPlayStatus.PlayStatus.PLAYING;
                            mHandler.sendMessage(MessageUtil.getMessage(2078, 0));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            // A failed resume sets PLAY_ERROR but posts no message.
                            playState = CloudVideoPlayStatus.PlayStatus.PLAY_ERROR;
                        }
                    });
                    emitter.onComplete();
                }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread())
                .subscribe();
    }

    /**
     * 暂停播放
     */
    @Override
    public void pausePlayCloudVideo(boolean isClick) {
        if (mCloudCamera == null) return;
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                    playState = CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY;
                    mCloudCamera.pausePlayCloudVideo(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            // mIsClick is recorded only when the pause succeeds, so isClickPause
                            // reflects the last successful pause.
                            mIsClick = isClick;
                            playState = CloudVideoPlayStatus.PlayStatus.PLAY_PAUSE;
                            mHandler.sendMessage(MessageUtil.getMessage(2077, 0,
                                    data));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            // A failed pause sets PLAY_ERROR and posts nothing.
                            playState = CloudVideoPlayStatus.PlayStatus.PLAY_ERROR;
                        }
                    });
                    emitter.onComplete();
                }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread())
                .subscribe();
    }

    /**
     * 停止播放
     */
    @Override
    public void stopPlayCloudVideo() {
        if (mCloudCamera == null) return;
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                    // Success and failure both end in PLAY_END; only arg1 of message 2079 (0 or 1)
                    // tells them apart.
                    playState = CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY;
                    mCloudCamera.stopPlayCloudVideo(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            playState = CloudVideoPlayStatus.PlayStatus.PLAY_END;
                            mHandler.sendMessage(MessageUtil.getMessage(2079, 0));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            playState = CloudVideoPlayStatus.PlayStatus.PLAY_END;
                            mHandler.sendMessage(MessageUtil.getMessage(2079, 1));
                        }
                    });
                    emitter.onComplete();
                }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread())
                .subscribe();
    }

    /**
     * 停止播放 (不发送消息)
     */
    @Override
    public void stopPlayCloudVideoWithoutCall() {
        if (mCloudCamera == null) return;
        // Follows the same stop sequence as stopPlayCloudVideo, but neither callback posts a
        // message; only playState changes.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                    playState = CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY;
                    mCloudCamera.stopPlayCloudVideo(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            playState = CloudVideoPlayStatus.PlayStatus.PLAY_END;
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            playState = CloudVideoPlayStatus.PlayStatus.PLAY_END;
                        }
                    });
                    emitter.onComplete();
                }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread())
                .subscribe();
    }

    @Override
    public String getEncryptKey() {
        return mEncryptKey;
    }

    /**
     * 是否在下载中
     */
    @Override
    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * 录制本地MP4文件方法
     */
    @Override
    public void startCloudRecordLocalMP4() {
        if (mCloudCamera == null) return;
        // The file name is the current time in milliseconds and the folder comes from
        // IPCCameraUtils.recordPath for this device. isRecording changes only in the callbacks, so
        // it stays false until the SDK confirms.
        mCloudCamera.startRecordLocalMp4(
                IPCCameraUtils.recordPath(getDevId()),
                String.valueOf(System.currentTimeMillis()),
                new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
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

    /**
     * 结束录制本地MP4方法
     */
    @Override
    public void stopCloudRecordLocalMP4() {
        if (mCloudCamera == null) return;
        mCloudCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // isRecording is cleared whether the stop succeeds or fails; only success posts
                // 2020 with the SDK's data string.
                isRecording = false;
                mHandler.sendMessage(MessageUtil.getMessage(2020, 0,
                        data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isRecording = false;
                mHandler.sendMessage(MessageUtil.getMessage(2020, 1));
            }
        });
    }


    @Override
    public CloudVideoPlayStatus.PlayStatus getPlayState() {
        return playState;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean isClickPause() {
        return mIsClick;
    }


    @Override
    public void onResume() {
        // Raising isFont re-enables getTimeLineInfo, getMotionDetectByRange and
        // playCloudDataWithStartTime, and this model is re-registered as the camera listener that
        // onPause removes.
        isFont = true;
        if (mCloudCamera != null) {
            mCloudCamera.registorOnP2PCameraListener(this);
        }
    }

    /**
     * 拍照操作方法
     */
    @Override
    public void snapshot() {
        if (mCloudCamera == null) return;
        mCloudCamera.snapshot(IPCCameraUtils.recordSnapshotPath(getDevId()),
                new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mHandler.sendMessage(MessageUtil.getMessage(2017, 0, data));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageUtil.getMessage(2017, 1));
                    }
                });
    }

    /**
     * 后台截图
     */
    @Override
    public void snapshotSilence(OperationDelegateCallBack callBack) {
        L.d(TAG, "snapshotSilence enter");
        String picturePath = IPCCameraUtils.recordSnapshotPath(getDevId());

        IPCSnapshotConfig snapshotConfig = new IPCSnapshotConfig();
        snapshotConfig.setDictionary(picturePath);
        // The picture goes under the device snapshot path with no rotation. The caller's callback
        // is handed straight to the SDK, so no handler message is posted for this snapshot.
        snapshotConfig.setRotateMode(ThingCameraConstants.Rotation.Rotation_0.value());
        mCloudCamera.snapshotWithConfig(snapshotConfig, callBack);
    }

    /**
     * 静音切换方法
     */
    @Override
    public void switchMuteValue() {
        // Toggles from the cached field: 1 becomes 0 and any other value becomes 1. The field
        // itself changes only when setMuteValue succeeds.
        int mute = (muteValue == 1 ? 0 : 1);
        setMuteValue(mute);

    }

    /**
     * 设置静音
     */
    @Override
    public void setMuteValue(int muteValue) {
        if (mCloudCamera == null) return;
        mCloudCamera.setCloudMute(muteValue, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The field takes the value the SDK reports back in data, parsed as an int. The
                // message below sends the parameter muteValue, which shadows the field here.
                CameraCloudModel.this.muteValue = Integer.parseInt(data);
                mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
            }
        });
    }

    @Override
    public void setPauseMute() {
        if (mCloudCamera != null) {
            // Forces mute 1 without touching the muteValue field, so setResumeMute can restore the
            // user's setting afterwards; the null callback means no reply is handled.
            mCloudCamera.setCloudMute(1, null);
        }
    }

    @Override
    public void setResumeMute() {
        if (mCloudCamera != null) {
            mCloudCamera.setCloudMute(muteValue, null);
        }
    }

    /**
     * 获取当前静音状态
     */
    @Override
    public int getMuteValue() {
        //查询是否静音
        if (mCloudCamera == null) return 1;
        // Refreshes the cached field from the SDK on every call; without a camera it returns 1 and
        // leaves the field unchanged.
        muteValue = mCloudCamera.getCloudMute();
        return muteValue;
    }


    @Override
    public void onPause() {
        // Clearing isFont stops the gated requests from starting while the panel is not in front.
        isFont = false;
        //取消监听

        if (mCloudCamera != null) {
            mCloudCamera.removeOnP2PCameraListener();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown runs in order: the base class first, then the play-state reset, SDK deinit and
        // listener removal, the two business objects, the caches, and finally the disposable
        // container.
        super.onDestroy();
        playState = CloudVideoPlayStatus.PlayStatus.NONE;
        //销毁云存储设备
        if (mCloudCamera != null) {
            mCloudCamera.deinitCloudCamera();
            mCloudCamera.unRegisterSlicePlayStartListener();
        }
        if (mHBusiness != null) {
            mHBusiness.onDestroy();
        }
        if (panelBusiness != null) {
            panelBusiness.onDestroy();
        }

        // clearCache also resets isInitCamera, so a later initCloudCamera would create the cloud
        // device again.
        clearCache();
        mCompositeDisposable.dispose();

    }

    /**
     * Empties the day list, timeline pieces, raw ranges and prefixes and zeroes the play
     * timestamp; the AI lists, filtered list and hour groups are not touched.
     */
    private void clearCache() {
        mDayBeanList.clear();
        mTimePieceList.clear();
        mTimeRangeList.clear();
        mPrefixs.clear();
        setCurrentPlayTimestamp(0L);

        isInitCamera = false;
    }

    /**
     * 拿到云存储链接
     *
     * @param homeId 家庭id
     */
    @Override
    public void getCloudStorageUrl(long homeId) {
        // After the first success the full URL is cached in mCloudServiceUrl and returned straight
        // away on later calls, so a different homeId does not change it.
        if (!TextUtils.isEmpty(mCloudServiceUrl)) {
            mHandler.sendMessage(MessageUtil.getMessage(2092, 0, mCloudServiceUrl));
            return;
        }
        if (mHBusiness == null) {
            mHBusiness = new CloudBusiness();
        }
        mHBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String apiName) {
                mHandler.sendMessage(MessageUtil.getMessage(2092, 1));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String apiName) {
                if (cloudUrlBeans == null) {
                    mHandler.sendMessage(MessageUtil.getMessage(2092, 1));
                    return;
                }
                for (CloudUrlBean cloudUrlBean : cloudUrlBeans) {
                    // Only the first bean with key ipc is used; if none matches, nothing is posted
                    // at all.
                    if ("ipc".equals(cloudUrlBean.getKey())) {
                        mIpcUrl = "https://" + cloudUrlBean.getAppDomain();
                        // The query string carries getUUID(), getDevIdForCloudUrl(), the default
                        // locale's language, the fixed serveType cloud_storage and the given
                        // homeId.
                        String params = "?instanceId=" + getUUID() + "&deviceId=" + getDevIdForCloudUrl()
                                + "&lang=" + Locale.getDefault().getLanguage() + "&serveType=cloud_storage" + "&homeId=" + homeId;
                        mCloudServiceUrl = mIpcUrl + params;
                        mHandler.sendMessage(MessageUtil.getMessage(2092, 0, mCloudServiceUrl));
                        break;
                    }
                }
            }
        });
    }

    /**
     * 收到视频帧时记录当前播放时间戳
     */
    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int nFrameRate, int nIsKeyFrame, long timestamp, long nProgress, long nDuration, Object camera) {
        super.onReceiveFrameYUVData(sessionId, y, u, v, width, height, nFrameRate, nIsKeyFrame, timestamp, nProgress, nDuration, camera);
        // Each frame from this callback updates the play timestamp after the base class has
        // processed the frame.
        setCurrentPlayTimestamp(timestamp);
    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, ThingVideoFrameInfo videoFrameInfo, Object camera) {
        super.onReceiveFrameYUVData(sessionId, y, u, v, videoFrameInfo, camera);
        // The base class still receives frames whose info is null; only the checks below are
        // skipped.
        if (videoFrameInfo == null) {
            return;
        }
        //第一帧信息回调
        if (videoFrameInfo.isFirstFrame()) {
            mHandler.sendMessage(MessageUtil.getMessage(2111));
        }

        // curWidth, curHeight and codecId start at 0, so the first frame with a non-zero size
        // counts as a change. Any change in size or codec while recording posts 2029 and stops the
        // recording.
        if (curWidth != videoFrameInfo.nWidth || curHeight != videoFrameInfo.nHeight || codecId != videoFrameInfo.codecId) {
            curWidth = videoFrameInfo.nWidth;
            curHeight = videoFrameInfo.nHeight;
            codecId = videoFrameInfo.codecId;
            if (isRecording) {
                mHandler.sendMessage(MessageUtil.getMessage(2029, 0));
                stopCloudRecordLocalMP4();
            }
        }
    }

    @Override
    public void onReceiveAudioBufferData(int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp, long progress, long duration) {

    }

    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate) {

    }


    /**
     * 设置当前播放的时间戳
     */
    @Override
    public void setCurrentPlayTimestamp(long currentPlayTimestamp) {
        mCurrentPlayTimestamp = currentPlayTimestamp;
    }

    /**
     * 获取当前播放的时间戳
     */
    @Override
    public long getCurrentPlayTimestamp() {
        return mCurrentPlayTimestamp;
    }


    /**
     * 下载云存储数据
     */
    @Override
    public void startCloudDataDownload(long startTime, long stopTime) {
        if (mCloudCamera == null) return;
        // The first callback reports whether the download started (2200), the second relays
        // progress positions (2201), and the third reports completion (2202). isDownloading is
        // true from a successful start until completion or failure, and the file name is download_
        // plus the current milliseconds.
        mCloudCamera.startCloudDataDownload(startTime, stopTime, IPCCameraUtils.recordPathSupportQ(getDevId()), "download_" + System.currentTimeMillis(), new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.e(TAG, " startCloudDataDownload onSuccess");
                isDownloading = true;
                mHandler.sendMessage(MessageUtil.getMessage(2200, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.e(TAG, " startCloudDataDownload onFailure= " + errCode);

                isDownloading = false;
                mHandler.sendMessage(MessageUtil.getMessage(2200, 1, errCode));
            }
        }, new ProgressCallBack() {
            @Override
            public void onProgress(int sessionId, int requestId, int pos, Object camera) {
                L.e(TAG, " startCloudDataDownload onProgress= " + pos);
                mHandler.sendMessage(MessageUtil.getMessage(2201, 0, pos));

            }
        }, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.e(TAG, " startCloudDataDownload Finished onSuccess");
                isDownloading = false;
                mHandler.sendMessage(MessageUtil.getMessage(2202, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.e(TAG, " startCloudDataDownload Finished onFailure= " + errCode);
                isDownloading = false;
                mHandler.sendMessage(MessageUtil.getMessage(2202, 1, errCode));
            }
        });

    }


    /**
     * 停止下载云存储数据
     */
    @Override
    public void stopCloudDataDownload() {
        if (mCloudCamera == null) return;
        // isDownloading is cleared on either outcome; arg1 of 2203 separates success from failure.
        mCloudCamera.stopCloudDataDownload(new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.e(TAG, " stopCloudDataDownload Finished onSuccess");
                isDownloading = false;
                mHandler.sendMessage(MessageUtil.getMessage(2203, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.e(TAG, " stopCloudDataDownload Finished onFailure= " + errCode);

                isDownloading = false;
                mHandler.sendMessage(MessageUtil.getMessage(2203, 1));
            }
        });
    }

    /**
     * 删除某选择天、时间的录像
     *
     * @param allDay         是否是全天
     * @param mSelectStartTime 选中的开始时间
     * @param mSelectEndTime   选中的结束时间
     */
    @Override
    public void deleteSelectCloudData(boolean allDay, long mSelectStartTime, long mSelectEndTime) {
        if (mCloudCamera == null) return;
        TimeZone timeZone = CameraTimeUtil.getTimeZone(getDevId());
        String id = timeZone.getID();
        // The device zone ID is converted by CameraTimeUtil.getTimezoneGCMById before it is sent
        // with the delete request.
        mCloudCamera.deleteCloudVideo(getDevId(), mSelectStartTime, mSelectEndTime, allDay, CameraTimeUtil.getTimezoneGCMById(id), new IThingResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Still-queued 2078 messages, the ones a successful resume posts, are removed
                // before the delete result is reported.
                mHandler.removeMessages(2078);
                mHandler.sendMessage(MessageUtil.getMessage(2210, 0));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mHandler.sendMessage(MessageUtil.getMessage(2210, 1, errorMessage));
            }
        });
    }

    /**
     * 是否请求移动侦测
     */
    @Override
    public boolean isRequestMotionDetect() {
        return isRequestMotionDetect;
    }

    @Override
    public void setPlayCloudDataSpeed(final int multiple) {
        if (mCloudCamera == null) return;
        mCloudCamera.setPlayCloudDataSpeed(multiple, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.e(TAG, " setPlayCloudDataSpeed  onSuccess");
                // lastMultiple records the speed only after the SDK accepts it, so a failed change
                // keeps the previous value, which starts at 1.
                lastMultiple = multiple;
                mHandler.sendMessage(MessageUtil.getMessage(2211, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.e(TAG, " setPlayCloudDataSpeed  onFailure= " + errCode);
                mHandler.sendMessage(MessageUtil.getMessage(2211, 1));

            }
        });
    }

    /**
     * 当前连接状态的回调
     */
    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
        super.onSessionStatusChanged(camera, sessionId, sessionStatus);
        // Any session status change, whatever its value, stops an active recording and an active
        // download.
        if (isRecording) {
            stopCloudRecordLocalMP4();
        }
        if (isDownloading) {
            stopCloudDataDownload();
        }
    }

    /**
     * 获取上次播放速度倍数
     */
    @Override
    public int getLastMultiple() {
        return lastMultiple;
    }

    @Override
    public void getCloudUrls(long mSelectStartTime, long mSelectEndTime) {
        if (mCloudCamera == null) return;

        mCloudCamera.getCloudUrls(getDevId(), mSelectStartTime, mSelectEndTime, false,
                new IThingResultCallback<CloudUrlsBean>() {
                    @Override
                    public void onSuccess(CloudUrlsBean result) {
                        // A null result or URL list is only logged, and nothing is shared.
                        if (result != null && result.getUrls() != null) {
                            JSONArray objects = new JSONArray();
                            for (String url : result.getUrls()) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("url", url);
                                objects.add(jsonObject);
                            }
                            // The URLs become a JSON array of objects, each with a single url key.
                            String msg = objects.toJSONString();

                            //分段打印日志，每段2000个字符
                            int strLength = msg.length();
                            int start = 0;
                            int LOG_MAXLENGTH = 2000;
                            int end = LOG_MAXLENGTH;
                            L.i(TAG, "getCloudUrls begin");
                            // Logs in chunks of 2000 characters, at most 100 of them. A
                            // 4500-character string logs 0–2000, 2000–4000 and 4000–4500; text
                            // past 200000 characters is not logged, though the whole string is
                            // still shared.
                            for (int i = 0; i < 100; i++) {
                                if (strLength > end) {
                                    L.i(TAG, "getCloudUrls data=" + msg.substring(start, end));
                                    start = end;
                                    end = end + LOG_MAXLENGTH;
                                } else {
                                    L.i(TAG, "getCloudUrls data=" + msg.substring(start, strLength));
                                    break;
                                }
                            }
                            L.i(TAG, "getCloudUrls end");

                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called
                            // on a context that is not an Activity.
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppUtils.getContext().startActivity(shareIntent);
                        } else {
                            L.d(TAG, "getCloudUrls error: result=" + result);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        L.d(TAG, "getCloudUrls error: " + errorMessage);
                    }
                });
    }

    @Override
    public AIDetectConfigBean getAIDetectConfigBean() {
        return mAIDetectConfigBean;
    }

    /**
     * 查询云存储看、管权限 权限开关 true:有权限 false:没有权限
     */
    @Override
    public void getShareControlPermission() {
        // Non-shared devices post only 2220 with true. For shared devices, once panelBusiness is
        // kept, later calls reuse the cached canWatch and canManage without new requests.
        if (isShare()) {
            if (panelBusiness != null) {
                mHandler.sendMessage(MessageUtil.getMessage(2220, canWatch));
                mHandler.sendMessage(MessageUtil.getMessage(2221, canManage));
                return;
            }

            // panelBusiness also marks the check as done: failure paths set it back to null so the
            // next call retries, while success paths leave it set.
            panelBusiness = new PanelBusiness();
            // 先判断设备是否支持权限能力集
            panelBusiness.getDeviceSharePermissionAbility(getDevId(), new Business.ResultListener<ProductAbilityVO>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ProductAbilityVO bizResult, String apiName) {

                    // If the ability query fails, watching is allowed, no 2221 is posted and the
                    // business is dropped so the check is retried.
                    mHandler.sendMessage(MessageUtil.getMessage(2220, true));
                    panelBusiness = null;
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ProductAbilityVO bizResult, String apiName) {
                    // A null or closed ability result, or a business cleared in the meantime,
                    // allows watching without asking for permissions; canWatch and canManage keep
                    // their earlier values for later cached replies.
                    if (bizResult == null || !bizResult.isOpen() || panelBusiness == null) {
                        //不支持权限能力集 都默认可以操作
                        mHandler.sendMessage(MessageUtil.getMessage(2220, true));
                        return;
                    }
                    //判断是否有云存储看、管权限
                    panelBusiness.getDeviceSharePermission(getDevId(),
                            new Business.ResultListener<ArrayList<SharedDeviceAuthorizedBean>>() {
                                @Override
                                public void onFailure(BusinessResponse bizResponse, ArrayList<SharedDeviceAuthorizedBean> bizResult, String apiName) {
                                    mHandler.sendMessage(MessageUtil.getMessage(2220, true));
                                    mHandler.sendMessage(MessageUtil.getMessage(2221, true));
                                    panelBusiness = null;
                                }

                                @Override
                                public void onSuccess(BusinessResponse bizResponse, ArrayList<SharedDeviceAuthorizedBean> bizResult, String apiName) {
                                    if (bizResult != null) {
                                        for (SharedDeviceAuthorizedBean bean : bizResult) {
                                            if (TextUtils.equals(bean.getAuthorizedCode(), SharedDeviceAuthorizedBean.SharedDeviceAuthorizedEnum.CLOUD_STORAGE_WATCH.getValue())) {
                                                // Only entries whose code matches the watch or
                                                // manage enum change a flag, and an authorized value
                                                // of 1 means granted. Unmatched entries and a null
                                                // list leave the flags as they were, true by
                                                // default.
                                                CameraCloudModel.this.canWatch = bean.getAuthorizedValue() == 1;
                                            }
                                            if (TextUtils.equals(bean.getAuthorizedCode(), SharedDeviceAuthorizedBean.SharedDeviceAuthorizedEnum.CLOUD_STORAGE_MANAGE.getValue())) {
                                                CameraCloudModel.this.canManage = bean.getAuthorizedValue() == 1;
                                            }
                                        }
                                    }
                                    mHandler.sendMessage(MessageUtil.getMessage(2220, canWatch));
                                    mHandler.sendMessage(MessageUtil.getMessage(2221, canManage));
                                }

                            });
                }
            });
        } else {
            mHandler.sendMessage(MessageUtil.getMessage(2220, true));
        }
    }

    /**
     * 是否是分享的设备
     */
    public boolean isShare() {
        // Without a device bean the device is treated as not shared.
        if (mDeviceBean != null) {
            return mDeviceBean.getIsShare();
        }
        return false;
    }

    /**
     * 按顺序值排序AI标签
     */
    private void orderAITag(AIDetectConfigBean bean) {
        if (bean == null || bean.getAiItemList() == null) {
            return;
        }
        List<AIDetectEventBean> aiDetectEventBeanList = bean.getAiItemList();
        Collections.sort(aiDetectEventBeanList, new Comparator<AIDetectEventBean>() {
            @Override
            public int compare(AIDetectEventBean tagBean, AIDetectEventBean t1) {
                // Sorts ascending by order value, in place on the bean's own list.
                return tagBean.getOrderValue() - t1.getOrderValue();
            }
        });

    }

    @Override
    public void queryAITagList() {
        if (mCloudCamera == null) return;
        mCloudCamera.queryAIDetectConfig(getDevId(), new IThingResultCallback<AIDetectConfigBean>() {
            @Override
            public void onSuccess(AIDetectConfigBean result) {
                // Only the AI-device flag, switch state and sorted item list are copied into the
                // existing config bean, so the has-event list built by filterAITagByMotionDetect
                // is kept. Errors are only logged.
                orderAITag(result);
                mAIDetectConfigBean.setAiDevice(result.isAiDevice());
                mAIDetectConfigBean.setSwitchState(result.getSwitchState());
                mAIDetectConfigBean.setAiItemList(result.getAiItemList());
                L.d(TAG, "queryAITagList success");
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.d(TAG, "queryAITagList error: " + errorCode + "msg" + errorMessage);
            }
        });
    }
}
