/*
 * Drives a camera panel's pan-tilt-zoom, memory (collection) points, cruise and zoom data points
 * through the MQTT camera's PTZ manager, looks up the cloud storage domain and cloud service
 * status, and passes device events on. Results reach the view only as handler messages from
 * MessageUtil, with a what code (7001–7003 points, 7200 PTZ, 2092 cloud URL, 2087 cloud status,
 * 2033/2041/2082 connect/preview/sleep) and 0 on success paths, 1 on failure paths. The
 * constructor starts the URL request, creates the cloud camera and registers as PTZ listener;
 * onDestroy undoes the last two. memoryPoints is filled by requestMemoryPointList, sorted by
 * getMemoryPointList and indexed by requestModifyPointName.
 */
package com.calverex.smart.camera.blackpanel.model;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.android.camera.sdk.bean.CollectionPointBean;
import com.calverex.smart.android.camera.sdk.callback.IThingIPCPTZListener;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.bean.CloudUrlBean;
import com.calverex.smart.camera.base.business.HBusiness;
import com.calverex.smart.camera.base.model.BaseMqttModel;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.devicecontrol.mode.CameraFocus;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.event.CameraNotifyEvent;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.panel.base.event.SelfRemove;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CloudPlatformModel extends BaseMqttModel implements ICloudPlatformModel, CameraNotifyEvent, IThingIPCPTZListener {
    private static final String TAG = "CloudPlatformModel";

    /**
     * Created lazily by the first getCloudStorageUrl call; whether it is still null decides which
     * response listener that method uses. onDestroyBusiness releases it.
     */
    private HBusiness mHBusiness;

    private IThingCloudCamera mCloudCamera;

    private String mIpcUrl;

    /**
     * Sorted in place by getMemoryPointList, so positions given to requestModifyPointName follow
     * the order from the last sort or fill.
     */
    private List<CollectionPointBean> memoryPoints = new ArrayList<>();
    /**
     * Motion events of the latest cloud day; only replaced when a non-empty result arrives.
     */
    protected List<TimeRangeBean> mCameraTimeRangeList = new ArrayList<>();
    /**
     * Set only when the cloud status is 10010 or 10011; otherwise it keeps its earlier value, null
     * at first.
     */
    private String mCloudServiceKey;

    /**
     * getCloudStorageUrl runs while mHBusiness is still null, so this first request only fills
     * mIpcUrl and sends no message; a later call then reports 2092 from the cache or a fresh
     * request.
     */
    public CloudPlatformModel(Context context, String devId, SafeHandler mHandler) {
        super(context, devId, mHandler);
        getCloudStorageUrl();
        mCloudCamera = UICameraFactory.createCloudCamera(devId);
        mMQTTCamera.getPTZManager().addPTZListener(this);
    }

    @Override
    public void requestMemoryPointList(String devId) {
        mMQTTCamera.getPTZManager().requestCollectionPointList(new IThingResultCallback<List<CollectionPointBean>>() {
            @Override
            public void onSuccess(List<CollectionPointBean> list) {
                // Clearing first makes each response replace the list instead of appending to it.
                memoryPoints.clear();
                memoryPoints.addAll(list);
                // 7001 with 0 tells the view to read the new list through getMemoryPointList.
                mHandler.sendMessage(MessageUtil.getMessage(7001, 0));
            }

            @Override
            public void onError(String errCode, String errMsg) {
                mHandler.sendMessage(MessageUtil.getMessage(7001, 1));
            }
        });
    }

    /**
     * Shared by add, delete and view of collection points; only failures become messages (7003
     * with 1). The matching 7003 with 0 is sent from onPTZDeviceDpUpdate when memory_point_set
     * changes; a success here is only logged.
     */
    IResultCallback resultCallback = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            mHandler.sendMessage(MessageUtil.getMessage(7003, 1, null));
        }

        @Override
        public void onSuccess() {
            L.d(TAG, "onSuccess");
        }
    };

    @Override
    public List<CollectionPointBean> getMemoryPointList() {
        if (memoryPoints.size() > 0) {
            // Compares mpId as integers, so ids "2", "10", "1" come out as 1, 2, 10 rather than
            // the string order 1, 10, 2; a non-numeric id makes parseInt throw. The list is sorted
            // in place and that same list is returned.
            Collections.sort(memoryPoints, new Comparator<CollectionPointBean>() {
                @Override
                public int compare(CollectionPointBean o1, CollectionPointBean o2) {
                    int i1 = Integer.parseInt(o1.getMpId());
                    int i2 = Integer.parseInt(o2.getMpId());
                    if (i1 < i2) {
                        return -1;
                    } else if (i1 == i2) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }
        return memoryPoints;
    }

    @Override
    public void requestModifyPointName(String name, String pointId, final int position) {
        // The point is picked by position in memoryPoints. The cached name changes only after the
        // device confirms, so a failed rename never shows in the list.
        mMQTTCamera.getPTZManager().modifyCollectionPoint(memoryPoints.get(position), name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mHandler.sendMessage(MessageUtil.getMessage(7002, 1));
            }

            @Override
            public void onSuccess() {
                memoryPoints.get(position).setName(name);
                mHandler.sendMessage(MessageUtil.getMessage(7002, 0));
            }
        });
    }

    @Override
    public void requestCruiseStatus() {
        // Only asks the device to report cruise_status; the value arrives later through the
        // device's update path and is not returned here.
        mMQTTCamera.getPTZManager().getCurrentValueFromDevice("cruise_status");
    }

    @Override
    public boolean isSupportCruiseStates() {
        return mMQTTCamera.getPTZManager().querySupportByDPCode("cruise_status");
    }

    @Override
    public void addCollectionPoint(String title) {
        mMQTTCamera.getPTZManager().addCollectionPoint(title, resultCallback);
    }

    @Override
    public void deleteCollectionPoints(List<CollectionPointBean> bean) {
        mMQTTCamera.getPTZManager().deleteCollectionPoints(bean, resultCallback);
    }

    @Override
    public void viewCollectionPoint(CollectionPointBean bean) {
        mMQTTCamera.getPTZManager().viewCollectionPoint(bean, resultCallback);
    }

    @Override
    public boolean isPrivateMode() {
        // Returns false when there is no MQTT camera instead of throwing.
        return mMQTTCamera != null && mMQTTCamera.isSleepOpen();
    }

    @Override
    public void startPtz(PTZDirection ptzDirection) {
        // On success the current ptz_control value is read back and sent with 7200/0; on failure
        // the error text goes with 7200/1.
        mMQTTCamera.getPTZManager().publishDps("ptz_control", ptzDirection.getDpValue(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mHandler.sendMessage(MessageUtil.getMessage(7200, 1, error));
            }

            @Override
            public void onSuccess() {
                String value = mMQTTCamera.getPTZManager().getCurrentValue("ptz_control", String.class);
                mHandler.sendMessage(MessageUtil.getMessage(7200, 0, value));
            }
        });
    }

    @Override
    public void stopPtz() {
        // No callback, so a failed stop is not reported.
        mMQTTCamera.getPTZManager().publishDps("ptz_stop", true, null);
    }

    @Override
    public void onDestroyBusiness() {
        if (mHBusiness != null) {
            mHBusiness.onDestroy();
        }
    }

    @Override
    public boolean isPtz() {
        return mMQTTCamera.getPTZManager().querySupportByDPCode("ptz_control");
    }

    @Override
    public boolean isShowCollection() {
        return mMQTTCamera.getPTZManager().querySupportByDPCode("memory_point_set");
    }

    @Override
    public boolean isCruiseSet() {
        return mMQTTCamera.getPTZManager().querySupportByDPCode("cruise_switch");
    }

    @Override
    public void getCloudStorageUrl() {
        // Cached path: answers at once with 2092/0 and the stored URL.
        if (!TextUtils.isEmpty(mIpcUrl)) {
            mHandler.sendMessage(MessageUtil.getMessage(2092, 0, mIpcUrl));
            return;
        }

        // The first-call listener only caches the URL and ignores failure; the else branch below
        // reports both outcomes.
        if (null == mHBusiness) {
            mHBusiness = new HBusiness();
            mHBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> list, String s) {

                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> list, String s) {
                    if (null != list) {
                        // If several entries have key "ipc", the last one wins.
                        for (CloudUrlBean cloudUrlBean : list) {
                            if ("ipc".equals(cloudUrlBean.getKey())) {
                                mIpcUrl = "https://" + cloudUrlBean.getAppDomain();
                            }
                        }
                    }
                }
            });
        } else {
            mHBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> list, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(2092, 1));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> list, String s) {
                    if (null == list) {
                        mHandler.sendMessage(MessageUtil.getMessage(2092, 1));
                        return;
                    }
                    // A 2092/0 message goes out for each "ipc" entry found; if none matches, no
                    // message is sent at all.
                    for (CloudUrlBean cloudUrlBean : list) {
                        if ("ipc".equals(cloudUrlBean.getKey())) {
                            mIpcUrl = "https://" + cloudUrlBean.getAppDomain();
                            mHandler.sendMessage(MessageUtil.getMessage(2092, 0, mIpcUrl));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void getCloudServiced() {
        // Runs three chained requests: service status, then cloud days, then motion events of the
        // last day. A failure at any stage reports 10006 through notifyView.
        if (mCloudCamera != null) {
            String devId = mDeviceBean.getDevId();
            mCloudCamera.queryCloudServiceStatus(devId, new IThingResultCallback<CloudStatusBean>() {
                @Override
                public void onSuccess(CloudStatusBean bean) {
                    int status = bean.getStatus();
                    // Only statuses 10010 and 10011 go on to the day query; any other status
                    // reports 10001.
                    if (status == 10010 || status == 10011) {
                        mCloudServiceKey = bean.getKey();
                        // The device's time zone is used for the day query and is also set on
                        // every returned day bean, so their day start and end times use that zone.
                        String timezoneId = CameraTimeUtil.getTimeZone(getDevId()).getID();
                        mCloudCamera.getCloudDays(devId, timezoneId, new IThingResultCallback<List<CloudDayBean>>() {
                            @Override
                            public void onSuccess(List<CloudDayBean> list) {
                                if (list == null || list.isEmpty()) {
                                    notifyView(getCloudServiced(0, status));
                                    return;
                                }

                                for(CloudDayBean cloudDayBean : list) {
                                    cloudDayBean.setTimeZoneId(timezoneId);
                                }
                                // The last entry of the day list is used, and its events are
                                // requested with arguments 0 and 10.
                                CloudDayBean cloudDayBean = list.get(list.size() - 1);
                                // get lastday alarm
                                mCloudCamera.getMotionDetectionInfo(devId, cloudDayBean.getCurrentStartDayTime(), cloudDayBean.getCurrentDayEndTime(), 0, 10, new IThingResultCallback<List<TimeRangeBean>>() {
                                    @Override
                                    public void onSuccess(List<TimeRangeBean> list) {
                                        // An empty event result leaves the earlier
                                        // mCameraTimeRangeList in place but still reports case 2.
                                        if (list != null && !list.isEmpty()) {
                                            mCameraTimeRangeList.clear();
                                            mCameraTimeRangeList.addAll(list);
                                            notifyView(getCloudServiced(1, status));
                                        } else {
                                            notifyView(getCloudServiced(2, status));
                                        }
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMessage) {
                                        notifyView(10006);
                                    }
                                });
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                notifyView(10006);
                            }
                        });
                    } else {
                        notifyView(10001);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    notifyView(10006);
                }
            });
        }
    }

    /**
     * data means 0 no cloud days, 1 events found, 2 days without events. For 10010: 1 gives 10003,
     * 0 or 2 gives 10002. For 10011: 1 gives 10004, 2 gives 10007, 0 gives 10005. Any other status
     * gives 10001.
     */
    private int getCloudServiced(int data, int servedStatus) {
        int result = 10001;
        if (10010 == servedStatus) {
            if (data == 1) {
                result = 10003;
            } else {
                result = 10002;
            }
        } else if (10011 == servedStatus) {
            if (data == 1) {
                result = 10004;
            } else if (data == 2) {
                result = 10007;
            } else {
                result = 10005;
            }
        }
        return result;
    }

    /**
     * Every cloud status outcome, errors included, is sent as 2087 with 0 and the result code as
     * the object.
     */
    private void notifyView(int result) {
        mHandler.sendMessage(MessageUtil.getMessage(2087, 0, result));
    }

    @Override
    public List<TimeRangeBean> getTimeRangeBeanList() {
        return mCameraTimeRangeList;
    }

    @Override
    public String getCloudServiceKey() {
        return mCloudServiceKey;
    }

    /**
     * Always returns false.
     */
    @Override
    public boolean isConnect() {
        return false;
    }

    /**
     * Always returns false.
     */
    @Override
    public boolean isInitCamera() {
        return false;
    }

    /**
     * Calls super first, then frees the cloud camera and removes the PTZ listener added in the
     * constructor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCloudCamera != null) {
            mCloudCamera.destroy();
        }
        mMQTTCamera.getPTZManager().removePTZListener(this);
    }

    /**
     * The base class handles the event first. CONNECT is forwarded only while isFont is true; the
     * other actions are forwarded in any case.
     */
    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case CONNECT:
                if (isFont) {
                    connectEventDeal(cameraNotifyModel);
                }
                break;
            case PREVIEW:
                previewEventDeal(cameraNotifyModel);
                break;
            case SLEEP:
                sleepEventDeal(cameraNotifyModel);
                break;
            // A session event is always sent as a failure, with the same 2033/1 message a connect
            // failure uses.
            case SESSION:
                mHandler.sendMessage(MessageUtil.getMessage(2033, 1, cameraNotifyModel.getErrorMsg()));
                break;
            default:
                break;
        }
    }

    /**
     * Status 1 maps to success and 2 to failure; any other status sends nothing.
     */
    private void connectEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                break;
            case 2:
                mHandler.sendMessage(MessageUtil.getMessage(2033, 1, cameraNotifyModel.getErrorMsg()));
                break;
            default:
                break;
        }
    }

    /**
     * Only START events produce 2041 messages; STOP events are matched but send nothing.
     */
    private void previewEventDeal(CameraNotifyModel cameraNotifyModel) {
        if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            switch (cameraNotifyModel.getStatus()) {
                case 1:
                    mHandler.sendMessage(MessageUtil.getMessage(2041, 0));
                    break;
                case 2:
                    mHandler.sendMessage(MessageUtil.getMessage(2041, 1));
                    break;
                default:
                    break;
            }
        } else if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.STOP) {
            switch (cameraNotifyModel.getStatus()) {
                default:
                    break;
            }
        }
    }

    /**
     * On success it reports the camera's current sleep state, not a value carried by the event.
     */
    private void sleepEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getStatus()) {
            case 1:
                resultSuccess(2082, mMQTTCamera.isSleepOpen());
                break;
            case 2:
                resultError(2082, cameraNotifyModel.getErrorCode(), cameraNotifyModel.getErrorMsg());
                break;
            default:
                break;
        }
    }

    /**
     * Only sets the inherited selfRemove flag.
     */
    public void onEvent(SelfRemove selfRemove) {
        this.selfRemove = true;
    }

    @Override
    public boolean isSupportFocus() {
        return mMQTTCamera.getPTZManager().querySupportByDPCode("zoom_control");
    }

    @Override
    public void setFocus(CameraFocus value) {
        // Zoom is published through mMQTTCamera directly, not the PTZ manager, with no callback,
        // so failures are not reported.
        mMQTTCamera.publishDP("zoom_control", value.getDpValue(), null);
    }

    @Override
    public boolean isSupportStopFocus() {
        return mMQTTCamera.getPTZManager().querySupportByDPCode("zoom_stop");
    }

    @Override
    public void stopFocus() {
        mMQTTCamera.getPTZManager().publishDps("zoom_stop", true, null);
    }

    @Override
    public boolean isFont() {
        return isFont;
    }

    /**
     * Reacts only to memory_point_set, sending its current value with 7003/0. This is the success
     * report for operations that use resultCallback.
     */
    @Override
    public void onPTZDeviceDpUpdate(String dpName) {
        if ("memory_point_set".equals(dpName)) {
            String msg = mMQTTCamera.getPTZManager().getCurrentValue("memory_point_set", String.class);
            mHandler.sendMessage(MessageUtil.getMessage(7003, 0, msg));
        }
    }
}
