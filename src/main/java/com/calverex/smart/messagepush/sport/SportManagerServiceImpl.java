/*
 * Runs a workout session by tying together a sport service, a step counter, the device and cloud
 * reporting. startRunning installs the request, starts SportService with the request as JSON and,
 * unless sportInitiator is 1, schedules a one-second timer that pushes realtime figures to the
 * device and to location callbacks. Location updates reach onEvent, which feeds the pace factory,
 * reports trend, pace and coordinates, and on statusType 2 persists the record and clears the
 * callbacks. Pause, continue and end flip isPause and send a status snapshot through
 * postSportStatus. Session state lives in mLocationEvent, mRequest, mStep, isPause and
 * isStepManager, and failed coordinate uploads collect in failLocationUpList until they are sent
 * as a batch.
 */
package com.calverex.smart.messagepush.sport;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.messagepush.api.SportManagerService;
import com.calverex.smart.messagepush.api.bean.HealthUserInfo;
import com.calverex.smart.messagepush.api.bean.SportBean;
import com.calverex.smart.messagepush.api.bean.SportEndCallback;
import com.calverex.smart.messagepush.api.bean.SportLocationCallback;
import com.calverex.smart.messagepush.api.bean.SportLocationEvent;
import com.calverex.smart.messagepush.api.bean.SportRequest;
import com.calverex.smart.messagepush.api.bean.SportStartCallback;
import com.calverex.smart.messagepush.api.bean.SportStartEnum;
import com.calverex.smart.messagepush.api.bean.SportStatusEnum;
import com.calverex.smart.messagepush.api.bean.SportStatusEvent;
import com.calverex.smart.messagepush.api.bean.SportTrendBean;
import com.calverex.smart.messagepush.api.bean.SportTrendPaceBean;
import com.calverex.smart.messagepush.atop.HealthUserAtop;
import com.calverex.smart.messagepush.atop.LocationAtop;
import com.calverex.smart.messagepush.impl.ExerciseType;
import com.calverex.smart.messagepush.impl.SportTrendCode;
import com.calverex.smart.messagepush.utils.PermissionsUtils;
import com.calverex.smart.messagepush.utils.SportUtils;
import com.calverex.smart.messagepush.utils.Utils;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class SportManagerServiceImpl extends SportManagerService {

    /**
     * Receive the refreshed mLocationEvent on every timer tick. addCallback rejects duplicates,
     * and the list is cleared when onEvent closes a session or onDestroy runs.
     */
    private final ArrayList<SportLocationCallback> locationCallbacks = new ArrayList<>();
    /**
     * Receive the snapshots built by postSportStatus on start, pause, continue and end. As a
     * copy-on-write list, the loop in postSportStatus walks a snapshot, so adding or removing a
     * callback during that loop does not throw.
     */
    private final List<SportLocationCallback> sportStatusCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Filled by endRunning and run once, with the final event, when onEvent sees statusType 2. The
     * list is cleared right after.
     */
    private final ArrayList<SportEndCallback> endCallbacks = new ArrayList<>();

    /**
     * Coordinate payloads whose upload failed in publishBusiness. The list is cleared at each
     * start and emptied by publishFailLocationUp when it sends them as one batch.
     */
    private final List<JSONObject> failLocationUpList = new ArrayList<>();

    /**
     * Built once in onCreate and reused by both startRunning and endRunning. Each start overwrites
     * its "sportRequest" extra, so stopService targets the same service that was started.
     */
    private Intent intent;
    /**
     * Device of the current session, or null for a phone-only session or after one ends. publishDp
     * and controlSportStatus skip work when it is empty.
     */
    private String mDevId = null;
    /**
     * Latest location event. Non-null with a statusType other than 2 means a session is running,
     * which isSporting and the start guard both rely on. It is nulled at each start, on pause and
     * on end, and the timer skips ticks while it is null.
     */
    private SportLocationEvent mLocationEvent = null;

    /**
     * Request of the latest accepted start. It outlives the session, and its height and weight can
     * be filled in later by fetchHealthUserInfo.
     */
    private SportRequest mRequest;
    private boolean isPause = false;
    /**
     * Latest step total from the step counter callback, reset to 0 at each start.
     */
    private int mStep = 0;

    /**
     * True once step counting began for the current session; endRunning clears it. While it is
     * true, step, calorie, mileage and rate are computed from mStep instead of taken from the
     * event.
     */
    private boolean isStepManager = false;

    private LocationAtop locationAtop;
    private HealthUserAtop healthUserAtop;
    /**
     * Created only when an activity-recognition permission is present, so it stays null otherwise
     * and every use checks for that.
     */
    private StepManager stepManager;

    /**
     * Created anew at each start and dropped by endRunning and onDestroy. Methods that use it
     * return or skip when it is null.
     */
    private SportPaceFactory sportPaceFactory;

    /**
     * Timer for the realtime push loop. At most one exists, because each start and each end
     * cancels the previous one.
     */
    private Timer pushDataToDevice;

    @Override
    public void onCreate() {
        L.i("MessagePush_TAG", "SportManagerServiceImpl onCreate");
        intent = new Intent(MicroContext.getApplication(), SportService.class);
        locationAtop = new LocationAtop();
        healthUserAtop = new HealthUserAtop();
        // Either the platform permission or the Play services variant enables step counting.
        if (PermissionsUtils.isPermissionExist("android.permission.ACTIVITY_RECOGNITION")
                || PermissionsUtils.isPermissionExist("com.google.android.gms.permission.ACTIVITY_RECOGNITION")) {
            stepManager = new StepManager(MicroContext.getApplication());
        }
        // Registering this object on the SDK bus lets onEvent receive location events. onDestroy
        // must unregister it.
        ThingSmartSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        L.i("MessagePush_TAG", "SportManagerServiceImpl onDestroy");
        ThingSmartSdk.getEventBus().unregister(this);
        locationCallbacks.clear();
        sportStatusCallbacks.clear();
        endCallbacks.clear();
        // Called before mDevId is cleared, so the location manager is ended for the device that
        // was running.
        SportLocationManager.getInstance().end(mDevId);
        mDevId = null;
        mLocationEvent = null;
        if (pushDataToDevice != null) {
            pushDataToDevice.cancel();
            pushDataToDevice = null;
        }
        if (locationAtop != null) {
            locationAtop.onDestroy();
        }
        if (healthUserAtop != null) {
            healthUserAtop.onDestroy();
        }
        if (sportPaceFactory != null) {
            sportPaceFactory = null;
        }
    }

    /**
     * Handles one location update. The event is stored and fed to the pace factory, trend and pace
     * are reported, and the coordinate is uploaded. When statusType is 2, the session is finalised
     * and torn down.
     */
    public void onEvent(SportLocationEvent locationEvent) {
        if (locationEvent == null) {
            L.e("MessagePush_TAG", "locationEvent is null");
            return;
        }
        // Stored before anything else, so the timer and isSporting see the newest event. This also
        // replaces the null set by pauseRunning, which is why the timer checks isPause separately.
        mLocationEvent = locationEvent;

        L.i("MessagePush_TAG", "sportLocationEvent:" + locationEvent);

        // 配速数据存储
        if (sportPaceFactory != null && locationEvent.getLocations().size() > 0) {
            SportBean newest = locationEvent.getLocations().get(locationEvent.getLocations().size() - 1);
            // Only the newest point feeds the pace factory, and its distance is truncated to int.
            // mRequest is safe to read here because startRunning installs it before it creates
            // sportPaceFactory.
            sportPaceFactory.putSportData(locationEvent.exerciseType, (int) newest.distance, newest.timeInterval, mStep, mRequest.height);
        }

        // Events whose sportInitiator is 1, the value startRunning(devId, exerciseType) puts in
        // its request, skip trend and pace reporting. They also skip persisting and the server
        // stop below.
        if (locationEvent.sportInitiator != 1) {
            // 初始化默认为0
            int stepCount = 0;
            // 返回当前时间周期的一个步步数，同时清空步数记录
            if (sportPaceFactory != null) {
                stepCount = sportPaceFactory.getAndClearPreStep();
            }

            // 上报运动趋势
            reportSportTrend(locationEvent, stepCount);

            // 上报每公里配速
            reportSportTrendPace(locationEvent);
        }

        // 发布业务
        publishBusiness(mLocationEvent);

        // statusType 2 is the end marker. It is the state isSporting treats as not running and the
        // status endRunning posts.
        if (locationEvent.statusType == 2) {
            // Recomputes the final figures from mStep with the same formulas as the timer tick, so
            // the persisted record matches the last realtime push. Rate uses locationTime divided
            // by 1000, in seconds.
            if (isStepManager && !mRequest.exerciseType.equals(ExerciseType.OUTDOOR_CYCLING.getForPanel())) {
                locationEvent.step = mStep;
                locationEvent.calorie = SportUtils.getCalorie(mStep, mRequest.height, mRequest.weight);
                int distance = SportUtils.getStepToDistance(mStep, mRequest.height);
                locationEvent.mileage = SportUtils.getMileage(distance);
                locationEvent.rate = SportUtils.getRate(distance, locationEvent.locationTime / 1000);
                L.i("MessagePush_TAG", "StepManager step:" + locationEvent.step);
            }

            // Cycling records always carry zero steps, even when the event reported some.
            if (ExerciseType.OUTDOOR_CYCLING.getForPanel().equals(mRequest.exerciseType)) {
                locationEvent.step = 0;
            }

            // The order matters: the record is persisted first, then status 0 tells the server the
            // session stopped.
            if (locationEvent.sportInitiator != 1) {
                // 上报运动数据
                publishEnd(locationEvent);
                // 上报APP侧运动结束
                controlSportStatus(mDevId, 0);
            }

            // Each queued end callback gets the final event. The lists and mDevId are then cleared
            // so the next session starts empty. mLocationEvent keeps statusType 2, so isSporting
            // returns false and a new start is accepted.
            for (SportEndCallback item : endCallbacks) {
                if (item != null) {
                    item.run(locationEvent);
                }
            }
            locationCallbacks.clear();
            sportStatusCallbacks.clear();
            endCallbacks.clear();
            mDevId = null;
        }
    }

    @Override
    public void startRunning(String devId, String exerciseType) {
        L.i("MessagePush_TAG", "startRunning devId:" + devId + ", exerciseType:" + exerciseType);

        SportRequest request = new SportRequest();
        request.devId = devId;
        request.exerciseType = exerciseType;
        request.sportInitiator = 1;
        request.keepSportWhenBleDisconnect = false;

        startRunning(request, null);

        // Runs after startRunning so that the fetched height and weight are written into the
        // request just installed as mRequest. A refused first start (no location permission)
        // installs none, so nothing is fetched.
        if (mRequest != null) {
            fetchHealthUserInfo();
        }
    }

    @Override
    public void startRunning(SportRequest request, SportStartCallback callback) {
        L.i("MessagePush_TAG", "startRunning request:" + JSONObject.toJSONString(request));

        if (!PermissionsUtils.isGpsPermission(MicroContext.getApplication())) {
            L.e("MessagePush_TAG", "NOT_LOCATION");
            if (callback != null) {
                callback.onFailure(SportStartEnum.NOT_LOCATION.name());
            }
            return;
        }

        if (request == null) {
            L.e("MessagePush_TAG", "request is null");
            if (callback != null) {
                callback.onFailure(SportStartEnum.NOT_REQUEST.name());
            }
            return;
        }

        // A paused session has mLocationEvent set to null by pauseRunning, so this guard lets a
        // start through during a pause until the next location update arrives.
        if (mLocationEvent != null && mLocationEvent.statusType != 2) {
            L.w("MessagePush_TAG", "Positioning has already started");
            if (callback != null) {
                callback.onFailure(SportStartEnum.ALREADY_POSITIONING.name());
            }
            return;
        }

        // Payloads from an earlier session that were never flushed are discarded here.
        failLocationUpList.clear();


        mRequest = request;
        // The caller's request object is changed in place. A zero mileage limit becomes 0.1 and a
        // zero time limit becomes 120000 ms. publishEnd compares the final event against these, so
        // a 90-second run is not persisted by default.
        if (mRequest.mileageLimit == 0) {
            mRequest.mileageLimit = 0.1;
        }
        if (mRequest.timeLimit == 0) {
            mRequest.timeLimit = 2 * 60 * 1000;
        }
        mDevId = mRequest.devId;
        isPause = false;

        L.i("MessagePush_TAG", "startRunning");

        mLocationEvent = null;
        mStep = 0;
        try {
            // The request reaches SportService as a JSON string extra on the shared intent.
            intent.putExtra("sportRequest", JSONObject.toJSONString(request));
            // From API 26, startForegroundService is used. From API 34, it is used only when
            // PermissionsUtils reports both foreground-service permissions, and otherwise the code
            // falls back to startService. A thrown exception is logged, and setup still continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (Build.VERSION.SDK_INT >= 34) {
                    if (PermissionsUtils.isPermissionExist("android.permission.FOREGROUND_SERVICE") &&
                            PermissionsUtils.isPermissionExist("android.permission.FOREGROUND_SERVICE_LOCATION")) {
                        MicroContext.getApplication().startForegroundService(intent);
                    } else {
                        L.w("MessagePush_TAG", "Android 14 must have FOREGROUND_SERVICE_LOCATION and FOREGROUND_SERVICE permission");
                        MicroContext.getApplication().startService(intent);
                    }
                } else {
                    MicroContext.getApplication().startForegroundService(intent);
                }
            } else {
                MicroContext.getApplication().startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e("MessagePush_TAG", "SportManagerServiceImpl startForegroundService:" + e.getMessage());
        }

        // The server is told the session started only for sessions not started with initiator 1,
        // and controlSportStatus also returns early for an empty devId.
        if (request.sportInitiator != 1) {
            // 上报服务端运动开始
            controlSportStatus(request.devId, 1);
        }

        // Success is reported even when starting the service threw above.
        if (callback != null) {
            callback.onSuccess();
        }

        // A fresh factory discards pace data from any earlier session.
        sportPaceFactory = new SportPaceFactory();
        // Step counting is used only when the counter supports it, the workout is not cycling, and
        // the start did not come with initiator 1. The callback overwrites mStep, so each reported
        // value is treated as the session total.
        if (stepManager != null && stepManager.isStepSupport()
                && !request.exerciseType.equals(ExerciseType.OUTDOOR_CYCLING.getForPanel())
                && request.sportInitiator != 1) {
            L.i("MessagePush_TAG", "StepManager is ok:" + request.exerciseType);
            isStepManager = true;
            stepManager.onStart();
            stepManager.addCallback(step -> {
                L.i("MessagePush_TAG", "step:" + mStep);
                mStep = step;
            });
        }

        // The previous push loop is cancelled so that two timers never run at once.
        if (pushDataToDevice != null) {
            pushDataToDevice.cancel();
            pushDataToDevice = null;
        }

        // 用户开始跑后进行位置状态广播
        postSportStatus(null, 1);

        // Initiator-1 sessions get no timer, so they never push realtime data to the device or to
        // location callbacks.
        if (request.sportInitiator == 1) {
            return;
        }

        // 给设备定时推送最新的运动数据
        pushDataToDevice = new Timer();
        // Runs on the Timer's own thread, first after 50 ms and then every 1000 ms.
        pushDataToDevice.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mLocationEvent == null) {
                    return;
                }
                if (isPause) {
                    return;
                }

                L.w("MessagePush_TAG", "pushDataToDevice run");

                // Active time is elapsed time minus paused time. For example, 600000 ms since
                // start with 60000 ms paused gives 540000 ms, which the rate below reads as 540
                // seconds.
                mLocationEvent.locationTime = System.currentTimeMillis() - mLocationEvent.startTime - mLocationEvent.pauseTime;
                L.e("SportManagerServiceImpl", "locationTime" + mLocationEvent.locationTime / 1000);
                // Heart-rate figures are copied from the shared SportDpsParse values on each tick.
                mLocationEvent.heart_rate = SportDpsParse.curRate;
                mLocationEvent.heart_rate_avg = SportDpsParse.avgRate;

                // 有计步管理器且非骑行运动时，按步数统一计算运动数据
                if (isStepManager && !mRequest.exerciseType.equals(ExerciseType.OUTDOOR_CYCLING.getForPanel())) {
                    mLocationEvent.step = mStep;
                    mLocationEvent.calorie = SportUtils.getCalorie(mStep, mRequest.height, mRequest.weight);
                    int distance = SportUtils.getStepToDistance(mStep, mRequest.height);
                    mLocationEvent.mileage = SportUtils.getMileage(distance);
                    mLocationEvent.rate = SportUtils.getRate(distance, mLocationEvent.locationTime / 1000);
                    L.i("MessagePush_TAG", "StepManager step:" + mLocationEvent.step);
                }

                Map<String, Object> dpCodes = new HashMap<>();
                // The realtime data point is built from the event and sent to mDevId. publishDp
                // skips it when there is no device id.
                dpCodes.put("exercise_realtime", SportUtils.getExerciseRealtimeData(mLocationEvent));

                publishDp(mDevId, dpCodes);


                // Location callbacks receive the same event object that was just updated, not a
                // copy.
                for (SportLocationCallback item : locationCallbacks) {
                    if (item != null) {
                        item.run(mLocationEvent);
                    }
                }
            }
        }, 50, 1 * 1000);
    }

    @Override
    public void endRunning(String devId, SportEndCallback callback) {
        L.i("MessagePush_TAG", "endRunning devId:" + devId);
        if (callback != null) {
            endCallbacks.add(callback);
        }
        if (stepManager != null) {
            // Cleared before postSportStatus runs, so the end status keeps the event's own step,
            // calorie and mileage instead of recomputing them from mStep.
            isStepManager = false;
            stepManager.onEnd();
        }
        isPause = false;
        // Runs before sportPaceFactory is dropped, so the end status still carries the reported
        // pace list.
        postSportStatus(SportLocationManager.getInstance().getSportLocationEvent(), 2);
        MicroContext.getApplication().stopService(intent);

        if (pushDataToDevice != null) {
            pushDataToDevice.cancel();
            pushDataToDevice = null;
        }
        if (sportPaceFactory != null) {
            sportPaceFactory = null;
        }
        mLocationEvent = null;
    }

    @Override
    public void notifyDeviceOffline(String devId) {
        L.i("MessagePush_TAG", "endRunningForOffline devId:" + devId);
        if (mRequest != null) {
            L.i("MessagePush_TAG", "endRunningForOffline keepSportWhenBleDisconnect:" + mRequest.keepSportWhenBleDisconnect);
            if (!mRequest.keepSportWhenBleDisconnect) {
                endRunning(devId, null);
            }
        } else {
            L.i("MessagePush_TAG", "endRunningForOffline mRequest is null");
        }
    }

    @Override
    public void pauseRunning(String devId) {
        L.i("MessagePush_TAG", "pauseRunning devId:" + devId);
        isPause = true;
        mLocationEvent = null;
        ThingSmartSdk.getEventBus().post(new SportStatusEvent(devId, SportStatusEnum.PAUSE));
        postSportStatus(SportLocationManager.getInstance().getSportLocationEvent(), 3);
        if (stepManager != null) {
            stepManager.onPause();
        }
    }

    @Override
    public void continueRunning(String devId) {
        L.i("MessagePush_TAG", "continueRunning devId:" + devId);
        // Timer ticks resume only after the next onEvent restores mLocationEvent, because
        // pauseRunning nulled it.
        isPause = false;
        ThingSmartSdk.getEventBus().post(new SportStatusEvent(devId, SportStatusEnum.CONTINUE));
        postSportStatus(SportLocationManager.getInstance().getSportLocationEvent(), 1);
        if (stepManager != null) {
            stepManager.onContinue();
        }
    }

    @Override
    public SportLocationEvent getCurrentSportData(String devId) {
        // The devId argument is ignored; the location manager's single current event is returned.
        return SportLocationManager.getInstance().getSportLocationEvent();
    }

    @Override
    public void addCallback(SportLocationCallback locationCallback) {
        L.i("MessagePush_TAG", "addCallback");
        if (locationCallback != null) {
            // Duplicates are detected with equals, so adding the same callback twice keeps one
            // entry.
            if (locationCallbacks.contains(locationCallback)) {
                L.w("MessagePush_TAG", "locationCallbacks already contains:" + locationCallback.toString());
            } else {
                L.i("MessagePush_TAG", "locationCallbacks addCallback:" + locationCallback.toString());
                locationCallbacks.add(locationCallback);
            }
        }
    }

    @Override
    public void removeCallback(SportLocationCallback locationCallback) {
        L.w("MessagePush_TAG", "removeCallback");
        if (locationCallback != null) {
            locationCallbacks.remove(locationCallback);
        }
    }

    @Override
    public void addSportStatusCallback(SportLocationCallback locationCallback) {
        L.i("MessagePush_TAG", "addSportStatusCallback");
        if (locationCallback != null) {
            if (sportStatusCallbacks.contains(locationCallback)) {
                L.w("MessagePush_TAG", "addSportStatusCallback locationCallbacks already");
            } else {
                L.i("MessagePush_TAG", "addSportStatusCallback locationCallbacks success");
                sportStatusCallbacks.add(locationCallback);
            }
        }
    }

    @Override
    public void removeSportStatusCallback(SportLocationCallback locationCallback) {
        L.i("MessagePush_TAG", "removeSportStatusCallback");
        if (locationCallback != null) {
            L.i("MessagePush_TAG", "removeSportStatusCallback locationCallbacks success");
            sportStatusCallbacks.remove(locationCallback);
        }
    }

    @Override
    public boolean isSporting() {
        // Also false while paused, because pauseRunning nulls mLocationEvent.
        return mLocationEvent != null && mLocationEvent.statusType != 2;
    }

    /**
     * 运动数据持久化
     *
     * @param event 最后一个点的位置数据
     */
    private void publishEnd(SportLocationEvent event) {
        L.i("MessagePush_TAG", "publishEnd");
        // Failing either limit skips persisting. For example, mileage 0.2 with locationTime 100000
        // is under the default 120000 ms and is only logged. This path also skips the heart-rate
        // reset and the flush of failed coordinates.
        if (event.mileage < mRequest.mileageLimit || event.locationTime < mRequest.timeLimit) {
            // 运动里程/时间 不够标准
            L.e("MessagePush_TAG", "Data is not up to standard mileage:" + event.mileage + ", time:" + event.locationTime);
        } else {
            if (!TextUtils.isEmpty(event.devId)) {
                // 蓝牙互联跑步记录
                String recordData = SportUtils.getExerciseRecordData(event, System.currentTimeMillis());
                // Returning here also skips flushing the failed coordinates.
                if (recordData == null) {
                    L.e("MessagePush_TAG", "getExerciseRecordData is null");
                    return;
                }

                // 运动结束时上报未上报的定位坐标
                publishFailLocationUp(event.devId);

                Map<String, Object> dpCodes = new HashMap<>();
                // The record arrives as a hex string. It is turned into bytes and then Base64
                // text, and sent under data point "19".
                String base64Data = Base64.encodeToString(HexUtil.hexStringToBytes(recordData), Base64.DEFAULT);
                L.i("MessagePush_TAG", base64Data);

                dpCodes.put("19", base64Data);

                if (locationAtop != null) {
                    locationAtop.sdtSportDpsReport(event.devId, JSONObject.toJSONString(dpCodes), new Business.ResultListener<Boolean>() {
                        @Override
                        public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                            L.e("MessagePush_TAG", "sdtSportDpsReport onFailure:" + bizResponse.getErrorMsg());
                            // The heart-rate state is reset on failure as well as on success, so
                            // the next session starts fresh either way.
                            SportDpsParse.resetHartRate();
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                            L.i("MessagePush_TAG", "sdtSportDpsReport onSuccess:" + bizResponse.isSuccess());
                            SportDpsParse.resetHartRate();
                        }
                    });
                }
            } else {
                // 手机GPS跑步记录
                ExerciseType exerciseType = ExerciseType.getTypeByForPanel(event.exerciseType);
                // An unknown panel type gives a null sport_type, which is sent as is.
                String healthType = exerciseType == null ? null : exerciseType.getForCloud();

                HashMap<String, Object> params = new HashMap<>();
                // Duration is sent in seconds and mileage multiplied by 1000, while start and end
                // times stay in milliseconds.
                params.put("duration", event.locationTime / 1000);
                params.put("start_time", event.startTime);
                params.put("gps_tag", 1);
                params.put("calorie", event.calorie);
                params.put("end_time", System.currentTimeMillis());
                params.put("step", event.step);
                params.put("mileage", event.mileage * 1000);
                params.put("sport_type", healthType);

                if (locationAtop != null) {
                    locationAtop.saveSportReport(JSONObject.toJSONString(params), healthType, new Business.ResultListener<Boolean>() {
                        @Override
                        public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                            L.e("MessagePush_TAG", "saveSportReport onFailure:" + bizResponse.getErrorMsg());
                            SportDpsParse.resetHartRate();
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                            L.i("MessagePush_TAG", "saveSportReport onSuccess:" + bizResponse.isSuccess());
                            SportDpsParse.resetHartRate();
                        }
                    });
                }
            }
        }
    }

    /**
     * 上报未上报的定位坐标
     *
     * @param devId 设备id
     */
    private void publishFailLocationUp(String devId) {
        L.i("MessagePush_TAG", "publishFailLocationUp(devId" + devId + ")");
        if (failLocationUpList.size() == 0) {
            L.i("MessagePush_TAG", "publishFailLocationUp(devId" + devId + ") failLocationUpList is empty");
            return;
        }
        // The product id stays empty when there is no data instance or no matching device.
        String pid = "";
        if (Utils.getDataInstance() != null) {
            DeviceBean deviceBean = Utils.getDataInstance().getDeviceBean(devId);
            pid = deviceBean != null ? deviceBean.getProductId() : "";
        }
        String payloads = JSONObject.toJSONString(failLocationUpList);
        // The list is cleared before the batch request is sent, so a failed batch upload is not
        // put back in the queue.
        failLocationUpList.clear();

        L.i("MessagePush_TAG", "publishFailLocationUp(devId" + devId + ") payloads:" + payloads);
        if (locationAtop != null) {
            locationAtop.saveBatchLocation(devId, pid, payloads, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    L.w("MessagePush_TAG", "publishFailLocationUp(devId" + devId + ") saveBatchLocation onFailure");
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    L.i("MessagePush_TAG", "publishFailLocationUp(devId" + devId + ") saveBatchLocation onSuccess bizResult:" + bizResult);
                }
            });
        }
    }

    /**
     * Each call makes a new device handle and releases it right after issuing the command, whose
     * result is only logged.
     */
    private static void publishDp(String mDevId, Map<String, Object> dpCodes) {
        if (TextUtils.isEmpty(mDevId)) {
            L.e("MessagePush_TAG", "devId is null");
            return;
        }
        IThingDevice thingDevice = ThingOSDevice.newDeviceInstance(mDevId);
        if (thingDevice == null) {
            L.e("MessagePush_TAG", "thingDevice is null");
            return;
        }
        thingDevice.publishCommands(dpCodes, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e("MessagePush_TAG", "publishDp is onError:" + error);
            }

            @Override
            public void onSuccess() {
                L.i("MessagePush_TAG", "publishDp is onSuccess");
            }
        });

        thingDevice.onDestroy();
    }

    /**
     * 控制设备运动状态
     *
     * @param devId  设备id
     * @param status 运动状态 1:开始 0:结束
     */
    private void controlSportStatus(String devId, int status) {
        L.i("MessagePush_TAG", "controlSportStatus devId:" + devId + ", status:" + status);

        // Phone-only sessions have no device id, so nothing is sent for them.
        if (TextUtils.isEmpty(devId)) {
            return;
        }

        locationAtop.controlSportStatus(devId, status, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                L.e("MessagePush_TAG", "controlSportStatus onFailure errorCode:" + bizResponse.getErrorCode() + ", errorMsg:" + bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                L.i("MessagePush_TAG", "controlSportStatus onSuccess result:" + bizResult);
            }
        });
    }

    /**
     * Asynchronous: height and weight are written into whatever mRequest is current when the reply
     * arrives, and only positive values replace the request's own. Calorie and distance computed
     * before the reply use the request's original values.
     */
    private void fetchHealthUserInfo() {
        if (healthUserAtop != null) {
            healthUserAtop.getHealthUserInfo(new Business.ResultListener<HealthUserInfo>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, HealthUserInfo bizResult, String apiName) {
                    L.e("MessagePush_TAG", "startRunning getHealthUserInfo onFailure errorCode:" + bizResponse.getErrorCode() + ", errorMsg:" + bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, HealthUserInfo bizResult, String apiName) {
                    L.i("MessagePush_TAG", "startRunning getHealthUserInfo onSuccess HealthUserInfo:" + JSONObject.toJSONString(bizResult));
                    if (!TextUtils.isEmpty(bizResult.height)) {
                        int height = Integer.parseInt(bizResult.height);
                        if (height > 0) {
                            mRequest.height = height;
                        }
                    }
                    if (bizResult.weight > 0) {
                        mRequest.weight = (int) bizResult.weight;
                    }
                }
            });
        }
    }

    /**
     * 发送运动趋势
     *
     * @param event     实时轨迹信息
     * @param stepCount 步数
     */
    private void reportSportTrend(SportLocationEvent event, int stepCount) {
        // Trend reporting applies only to device sessions; an event without a devId is ignored.
        if (locationAtop == null || event == null || TextUtils.isEmpty(event.devId)) {
            return;
        }

        List<SportTrendBean> sportTrendBeans = new ArrayList<>();

        // 心率数据
        if (SportDpsParse.avgRateMap.size() > 0) {
            Map.Entry<Long, Integer> heartRateEntry = Utils.getTail(SportDpsParse.avgRateMap);
            // Keys are compared to the current time in milliseconds, so only a reading from the
            // last 5 seconds is sent. An entry at now minus 3000 is included; one at now minus
            // 6000 is not.
            if (heartRateEntry.getKey() >= System.currentTimeMillis() - 5 * 1000) {
                sportTrendBeans.add(newSportTrendBean(SportTrendCode.HEART_RATE.getCode(), heartRateEntry.getValue()));
            }
        }

        // 血氧数据
        if (SportDpsParse.bloodOxygenMap.size() > 0) {
            Map.Entry<Long, Integer> bloodOxygenEntry = Utils.getTail(SportDpsParse.bloodOxygenMap);
            if (bloodOxygenEntry.getKey() >= System.currentTimeMillis() - 5 * 1000) {
                sportTrendBeans.add(newSportTrendBean(SportTrendCode.BLOOD_OXYGEN.getCode(), bloodOxygenEntry.getValue()));
            }
        }

        // 骑行运动不上报步数
        if (!ExerciseType.OUTDOOR_CYCLING.getForPanel().equals(event.exerciseType)) {
            // Counted steps are preferred. Without them, steps are estimated from the newest
            // point's distance and the request height, and an estimate of 0 is not sent.
            if (stepCount > 0) {
                sportTrendBeans.add(newSportTrendBean(SportTrendCode.STEPS.getCode(), stepCount));
            } else {
                // 无计步数据时按距离估算步数
                if (event.getLocations().size() > 0) {
                    SportBean newest = event.getLocations().get(event.getLocations().size() - 1);
                    int newStep = SportUtils.getStepCount((int) newest.distance, mRequest.height);
                    if (newStep > 0) {
                        sportTrendBeans.add(newSportTrendBean(SportTrendCode.STEPS.getCode(), newStep));
                    }
                }
            }
        }

        // Nothing is sent when no code had fresh data.
        if (sportTrendBeans.size() > 0) {
            locationAtop.reportSportTrend(event.devId, sportTrendBeans, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    L.e("MessagePush_TAG", "reportSportTrend onFailure errorCode:" + bizResponse.getErrorCode() + ", errorMsg:" + bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    L.i("MessagePush_TAG", "reportSportTrend onSuccess result:" + bizResult);
                }
            });
        }

    }

    private void reportSportTrendPace(SportLocationEvent event) {
        if (locationAtop == null || event == null || sportPaceFactory == null || TextUtils.isEmpty(event.devId)) {
            return;
        }
        // Nothing is sent when the factory has no per-kilometre pace to hand out.
        List<SportTrendPaceBean> sportTrendPaceBeans = sportPaceFactory.plunderPerKilometerPace();
        if (sportTrendPaceBeans.size() == 0) {
            return;
        }
        locationAtop.reportSportTrendPace(event.devId, sportTrendPaceBeans, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                L.e("MessagePush_TAG", "reportSportTrendPace onFailure errorCode:" + bizResponse.getErrorCode() + ", errorMsg:" + bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                L.i("MessagePush_TAG", "reportSportTrendPace onSuccess result:" + bizResult);
            }
        });
    }

    /**
     * Int values passed in are widened to float, and the sample is stamped with the current time.
     */
    private SportTrendBean newSportTrendBean(String code, float value) {
        SportTrendBean sportTrendBean = new SportTrendBean();
        sportTrendBean.code = code;
        sportTrendBean.value = value;
        sportTrendBean.time = System.currentTimeMillis();
        return sportTrendBean;
    }

    /**
     * 上报定位坐标
     *
     * @param sportLocationEvent 实时轨迹信息
     */
    private void publishBusiness(SportLocationEvent sportLocationEvent) {
        // Uploads one coordinate. Device sessions add start, speed and mileage fields; phone-only
        // sessions go to the user-level endpoint. A failed upload queues the payload in
        // failLocationUpList.
        if (sportLocationEvent == null) {
            L.e("MessagePush_TAG", "sportLocationEvent is null");
            return;
        }

        // Without a data instance, both the device and the phone-only upload are skipped.
        if (Utils.getDataInstance() == null) {
            L.e("MessagePush_TAG", "getDataInstance is null");
            return;
        }

        DeviceBean deviceBean = Utils.getDataInstance().getDeviceBean(sportLocationEvent.devId);
        String pid = deviceBean != null ? deviceBean.getProductId() : "";
        JSONObject payload = new JSONObject();
        payload.put("lat", sportLocationEvent.latitude);
        payload.put("lon", sportLocationEvent.longitude);
        payload.put("coordinate", "WGS84");


        if (!TextUtils.isEmpty(sportLocationEvent.devId)) {
            // Only statusType 1 and 2 set "start"; other status types leave the key out.
            if (sportLocationEvent.statusType == 1) {
                payload.put("start", true); // true:开始 false:结束
            } else if (sportLocationEvent.statusType == 2) {
                payload.put("start", false); // true:开始 false:结束
            }

            // 蓝牙连接跑，需要将当前配速和里程数赋值到payload
            if (sportLocationEvent.sportInitiator != 1) {
                payload.put("speed", sportLocationEvent.rate);
                payload.put("mileage", sportLocationEvent.mileage);
            }
            // The JSON string is taken before reportTime is added. The live upload therefore lacks
            // reportTime, while a payload queued on failure carries it into the later batch.
            String payloadStr = JSONObject.toJSONString(payload);
            payload.put("reportTime", new Date().getTime());

            L.i("MessagePush_TAG", payloadStr);
            if (locationAtop != null) {
                locationAtop.addLocation(sportLocationEvent.devId, pid, payloadStr, new Business.ResultListener<String>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                        L.e("MessagePush_TAG", "addLocation onFailure:" + bizResponse.getErrorMsg());
                        failLocationUpList.add(payload);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                        L.i("MessagePush_TAG", "addLocation onSuccess:" + bizResponse.isSuccess());
                    }
                });
            }
        } else {
            String payloadStr = JSONObject.toJSONString(payload);
            payload.put("reportTime", new Date().getTime());
            if (locationAtop != null) {
                locationAtop.addUidLocation(payloadStr, new Business.ResultListener<String>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                        L.e("MessagePush_TAG", "addUidLocation onFailure:" + bizResponse.getErrorMsg());
                        failLocationUpList.add(payload);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                        L.i("MessagePush_TAG", "addUidLocation onSuccess:" + bizResponse.isSuccess());
                    }
                });
            }
        }
    }

    /**
     * 发送运动状态给状态回调
     *
     * @param sportLocationEvent 数据
     * @param statusType         节点类型
     */
    private void postSportStatus(SportLocationEvent sportLocationEvent, int statusType) {
        // With no event given, an empty one is built, so status callbacks always receive an
        // object.
        SportLocationEvent postData = sportLocationEvent;
        if (postData == null) {
            L.w("MessagePush_TAG", "postSportStatus sportLocationEvent is null, statusType:" + statusType);
            postData = new SportLocationEvent();
        }
        postData.heart_rate_avg = SportDpsParse.avgRate;
        postData.heart_rate_max = SportDpsParse.maxRate;
        postData.heart_rate_min = SportDpsParse.minRate;

        // Trend codes go in this order: blood oxygen when any reading exists, then steps, then
        // heart rate.
        if (SportDpsParse.bloodOxygenMap.size() > 0) {
            postData.sport_trend_code.add(SportTrendCode.BLOOD_OXYGEN.getCode());
        }

        // Cycling sessions never report steps, so step is forced to 0 and no STEPS code is added;
        // nor does a status without a workout started here (a watch's own pause has no request).
        if (mRequest != null && !ExerciseType.OUTDOOR_CYCLING.getForPanel().equals(mRequest.exerciseType)) {
            if (mStep > 0 || postData.step > 0) {
                postData.sport_trend_code.add(SportTrendCode.STEPS.getCode());
            }
            // Figures are computed from mStep only while step counting is active. The rate uses
            // the event's locationTime in seconds.
            if (isStepManager) {
                postData.step = mStep;
                postData.calorie = SportUtils.getCalorie(mStep, mRequest.height, mRequest.weight);
                int distance = SportUtils.getStepToDistance(mStep, mRequest.height);
                postData.mileage = SportUtils.getMileage(distance);
                postData.rate = SportUtils.getRate(distance, postData.locationTime / 1000);
            }
        } else {
            // 骑行运动不记录步数
            postData.step = 0;
        }
        if (SportDpsParse.avgRateMap.size() > 0) {
            postData.sport_trend_code.add(SportTrendCode.HEART_RATE.getCode());
        }
        postData.statusType = statusType;
        if (sportPaceFactory != null) {
            List<SportTrendPaceBean> paceRecord = sportPaceFactory.getPaceRecord();
            List<Integer> paces = new ArrayList<>();
            for (SportTrendPaceBean item : paceRecord) {
                // Only paces marked as reported are listed, and each is given by its time value.
                if (item.isReport()) {
                    paces.add(item.time);
                }
            }
            if (paces.size() > 0) {
                postData.pace_list = paces.toArray(new Integer[0]);
                L.d("MessagePush_TAG", "pace_list:" + JSONObject.toJSONString(postData.pace_list));
            }
        }

        L.i("MessagePush_TAG", "postSportStatus postData:" + JSONObject.toJSONString(postData) + ", statusType:" + statusType);

        // Callbacks run on the caller's thread, which is the timer thread only when the call comes
        // from it.
        for (SportLocationCallback callback : sportStatusCallbacks) {
            callback.run(postData);
        }
    }
}
