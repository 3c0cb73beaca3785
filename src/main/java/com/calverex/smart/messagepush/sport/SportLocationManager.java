/*
 * Tracks an outdoor workout from location fixes and publishes its running totals on the SDK event
 * bus. One shared instance picks a location provider once and registers itself as that provider's
 * listener, so every fix arrives in onLocation. Callers drive it with start, pause, recover and
 * end, which change statusType and start or stop the provider. onLocation uses that state and the
 * timing fields to add up moving time and distance, derives mileage, steps, calories, speed and
 * pace through SportUtils, and builds a new SportLocationEvent that postAndSendData posts. end
 * reposts the last event with the finished status.
 */
package com.calverex.smart.messagepush.sport;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.calverex.listener.ILocation;
import com.calverex.listener.ILocationManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.location.util.MapUtil;
import com.calverex.smart.messagepush.api.bean.SportBean;
import com.calverex.smart.messagepush.api.bean.SportLocationEvent;
import com.calverex.smart.messagepush.api.bean.SportRequest;
import com.calverex.smart.messagepush.impl.ExerciseType;
import com.calverex.smart.messagepush.utils.SportUtils;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.stencil.bean.location.LocationBean;
import com.calverex.stencil.bean.location.LocationParam;
import com.calverex.stencil.location.AmapLocationService;
import com.calverex.stencil.location.GoogleLocationService;
import com.calverex.stencil.location.SystemLocationService;

import java.util.ArrayList;

public class SportLocationManager implements ILocationManager {

    private static SportLocationManager locationManager = null;//实现单例

    private SportLocationManager() {
        L.i("MessagePush_TAG", "SportLocationManager");
        // The provider is chosen once for the life of the instance. If no provider service is
        // found, this stays null and all start and stop calls are skipped.
        mLocation = getLocationManager();
    }

    /**
     * Sum of the positive per-fix distances from MapUtil for fixes that passed the speed check.
     * Only start resets it.
     */
    private int allDistance = 0;//总路程
    private int statusType = 0;//0没开启，1启动运行，2结束， 3暂停
    private long startTime;//开始运动时间
    private SportRequest mRequest;//请求数据
    private String mDevId;//设备Id
    /**
     * Moving time in milliseconds. It grows by the gap between accepted fixes and, on pause, by
     * the gap since the last fix, so paused spans are left out.
     */
    private long locationTime = 0;//运动时间
    /**
     * Zero means there is no baseline for the next gap, as after start or pause. recover sets it
     * to the moment of resuming.
     */
    private long lastLocationTime = 0;//上次位置更新的时间
    private long pauseTime = 0;//暂停时间
    private final ILocation mLocation;//定位
    /**
     * Holds the accepted points since start, in order. Each posted event refers to this same list,
     * so the list keeps growing after an event is posted.
     */
    private final ArrayList<SportBean> locationModelList = new ArrayList<>();//运动坐标列表
    private SportLocationEvent sportLocationEvent;//数据上报更新
    /**
     * The previous fix, used as the start of the next distance segment. pause clears it, so the
     * first fix after resuming adds no distance across the paused span.
     */
    private LocationBean mLocationInfo;//定位信息

    /**
     * Double-checked locking, so only the first call constructs the tracker.
     */
    public static SportLocationManager getInstance() {
        if (locationManager == null) {
            synchronized (SportLocationManager.class) {
                if (locationManager == null) {
                    locationManager = new SportLocationManager();
                }
            }
        }
        return locationManager;
    }

    /**
     * 开始跑步
     */
    public void start(SportRequest request) {
        L.i("MessagePush_TAG", "SportLocationManager start");
        // Only a run in progress is refused. A start after a pause or an end resets every total
        // and begins a new workout.
        if (statusType == 1) {
            L.e("MessagePush_TAG", "location already starting");
            return;
        }
        // Clearing the old event means end posts nothing until a fix has been processed in the new
        // run.
        sportLocationEvent = null;
        mRequest = request;
        mDevId = mRequest.devId;
        allDistance = 0;
        statusType = 1;
        locationTime = 0;
        lastLocationTime = 0;
        pauseTime = 0;
        locationModelList.clear();
        startTime = System.currentTimeMillis();
        if (mLocation != null) {
            LocationParam paramBean = new LocationParam();
            paramBean.setInterval(5000L);
            mLocation.start(paramBean);
        }
    }

    /**
     * 暂停跑步
     */
    public void pause(String devId) {
        statusType = 3;
        if (mLocation != null) {
            mLocation.stop();
        }
        // Books the time since the last fix. For example, a fix at 60,000 ms and a pause at 63,000
        // ms add 3,000 to locationTime. Nothing is added when no fix has set a baseline.
        if (lastLocationTime > 0) {
            long disTime = System.currentTimeMillis() - lastLocationTime;
            if (disTime > 0) {
                locationTime = locationTime + disTime;
            }
        }
        lastLocationTime = 0;

        mLocationInfo = null;
    }

    /**
     * 继续运行
     */
    public void recover(String devId) {
        // All time since startTime that is not moving time counts as paused. For example, a start
        // at 0, 63,000 ms of moving time and a resume at 93,000 ms give a pauseTime of 30,000.
        pauseTime = System.currentTimeMillis() - startTime - locationTime;
        L.i("MessagePush_TAG", "pauseTime:" + pauseTime);
        statusType = 1;
        // Gives the next fix a baseline, so its gap is measured from the resume and the first-fix
        // branch in onLocation is skipped.
        lastLocationTime = System.currentTimeMillis();
        if (mLocation != null) {
            LocationParam paramBean = new LocationParam();
            paramBean.setInterval(5000L);
            mLocation.start(paramBean);
        }
    }

    /**
     * 结束跑步
     */
    public void end(String devId) {
        L.i("MessagePush_TAG", "SportLocationManager end");
        // Keeps a repeated end, for example from the service's onDestroy, from posting the final
        // event twice. The provider is stopped on every call.
        if (statusType != 2) {
            statusType = 2;
            postAndSendData(statusType);
        }
        if (mLocation != null) {
            mLocation.stop();
        }
    }

    //获取当前跑步距离
    public int getCurrentDistance() {
        return allDistance;
    }

    @Override
    public void onLocation(LocationBean locationBean) {
        // Only an ended run (status 2) blocks processing. A paused run is still processed if a fix
        // arrives. A null fix, or any fix after end, falls through to the stop block at the
        // bottom.
        if (locationBean != null && statusType != 2) {
            double curLatitude = locationBean.getLocationComplianceBean().getFineLat();
            double curLongitude = locationBean.getLocationComplianceBean().getFineLon();
            L.i("MessagePush_TAG", "Compliance lat:" + curLatitude + ", lon:" + curLongitude);

            int distance = 0;
            // The first fix of a run, or the first fix after a pause, has no previous point, so it
            // adds a distance of 0.
            if (mLocationInfo != null) {//距离差
                distance = MapUtil.calculateDistance(
                        mLocationInfo.getLocationComplianceBean().getFineLat(),
                        mLocationInfo.getLocationComplianceBean().getFineLon(),
                        curLatitude,
                        curLongitude
                );
            }
            L.i("MessagePush_TAG", "onLocation distance:" + distance);

            SportBean locationModel = new SportBean();
            locationModel.latitude = curLatitude;
            locationModel.longitude = curLongitude;
            locationModel.distance = distance;

            // Runs only while no time has been counted yet and no resume has set a baseline. It
            // adds the gap from start to the first fix. For example, start at 0 and first fix at
            // 4,000 ms make locationTime 4,000.
            if (locationTime == 0 && lastLocationTime == 0) {
                locationTime = locationTime + (System.currentTimeMillis() - startTime);
            }

            //计算配速
            double pace = 0;
            long disTime = 0;
            // This is the speed of this segment alone. On the first fix there is no baseline, so
            // pace stays 0 and the check below passes.
            if (lastLocationTime > 0) {
                disTime = System.currentTimeMillis() - lastLocationTime;
                pace = SportUtils.getRate(distance, (disTime / 1000));
            }

            L.i("MessagePush_TAG", "pace:" + pace);
            // The baseline and the previous point are updated before the check. A rejected fix
            // therefore still becomes the start of the next segment, but its own time and distance
            // are not added.
            lastLocationTime = System.currentTimeMillis();
            mLocationInfo = locationBean;
            if (!isRunningMileageOk(pace)) {//条件判断
                L.e("MessagePush_TAG", "mileage Invalid data");
                return;
            }

            // Only accepted gaps add moving time. The same gap is stored on this point as its
            // interval.
            if (disTime > 0) {//总跑步时间
                locationModel.timeInterval = disTime;
                locationTime += disTime;
            }
            L.i("MessagePush_TAG", "locationTime:" + locationTime);

            if (distance > 0) {//总跑步里程
                allDistance = allDistance + distance;
            }
            L.i("MessagePush_TAG", "allDistance:" + allDistance);

            double mileage = 0;//公里
            if (allDistance > 0) {
                mileage = SportUtils.getMileage(allDistance);
            }

            L.i("MessagePush_TAG", "mileage:" + mileage);

            //步数和卡路里
            int step = 0;
            int calorie = 0;
            if (mRequest != null) {
                // Without a request, steps and calories both stay 0.
                step = SportUtils.getStepCount(allDistance, mRequest.height);
                calorie = SportUtils.getCalorie(step, mRequest.height, mRequest.weight);
            }
            L.i("MessagePush_TAG", "step:" + step + ", calorie:" + calorie);

            //速率
            double rate = SportUtils.getRate(allDistance, (locationTime / 1000));
            L.i("MessagePush_TAG", "rate:" + rate);

            // Compares with the last stored point, or with a fresh SportBean when the list is
            // empty. A match is only logged; the point is still added.
            SportBean lastLocationModel = new SportBean();
            if (locationModelList.size() > 0) {
                lastLocationModel = locationModelList.get(locationModelList.size() - 1);
            }

            if (lastLocationModel.latitude == locationModel.latitude && lastLocationModel.longitude == locationModel.longitude) {
                //lat&lon没有发生变化
                L.w("MessagePush_TAG", "sportBean no movement");
            }

            locationModelList.add(locationModel);
            //户外骑行
            if (mRequest.exerciseType.equals(ExerciseType.OUTDOOR_CYCLING.getForPanel())) {
                calorie = SportUtils.getRideCalorie(rate, mRequest.weight, locationTime);
                L.i("MessagePush_TAG", "riding calorie:" + calorie);
            }

            try {
                // A new event is built for each accepted fix. It becomes the event that
                // getSportLocationEvent returns and that end reposts.
                sportLocationEvent = new SportLocationEvent();
                sportLocationEvent.exerciseType = mRequest.exerciseType;//运动类型
                sportLocationEvent.sportInitiator = mRequest.sportInitiator;//运动来源
                sportLocationEvent.latitude = curLatitude;//纬度
                sportLocationEvent.longitude = curLongitude;//经度
                sportLocationEvent.step = step;//步数
                sportLocationEvent.calorie = calorie;//运动消耗卡路里
                sportLocationEvent.statusType = statusType;//运动状态
                sportLocationEvent.startTime = startTime;//运动开始时间
                sportLocationEvent.locationTime = locationTime;//运动时间
                sportLocationEvent.pauseTime = pauseTime;//运动暂停时间
                sportLocationEvent.mileage = mileage;//运动里程
                sportLocationEvent.rate = rate;//运动速率
                sportLocationEvent.pace = pace;//配速
                sportLocationEvent.devId = mDevId;//设备Id
                sportLocationEvent.locations = locationModelList;//运动坐标信息
            } catch (Exception e) {
                L.e("MessagePush_TAG", "onLocation: " + e.getMessage());
            }

            postAndSendData(statusType);
        } else {
            L.w("MessagePush_TAG", "location is null");
        }

        // Runs once the run has ended, whether or not a fix came with this call. It stops the
        // provider again and clears the previous point and startTime.
        if (mLocation != null && statusType == 2) {
            mLocation.stop();
            L.w("MessagePush_TAG", "location is stop");
            mLocationInfo = null;
            startTime = 0;
        }
    }

    /**
     * The value passed in is the segment pace, and a value equal to the limit passes. The limit is
     * 40 for an outdoor run, 20 for an outdoor walk and 100 for any other or unknown type. For
     * example, 45 is rejected on a run but accepted on a ride.
     */
    private boolean isRunningMileageOk(double rate) {//按运动类型校验速率上限
        boolean isOk = true;
        ExerciseType type = ExerciseType.getTypeByForPanel(mRequest.exerciseType);
        if (null == type) {
            if (rate > 100.0) {
                isOk = false;
            } else {
                isOk = true;
            }
        } else {
            switch (type) {
                case OUTDOOR_RUN:
                    if (rate > 40.0) {
                        isOk = false;
                    } else {
                        isOk = true;
                    }
                    break;
                case OUTDOOR_WALK:
                    if (rate > 20.0) {
                        isOk = false;
                    } else {
                        isOk = true;
                    }
                    break;
                default:
                    if (rate > 100.0) {
                        isOk = false;
                    } else {
                        isOk = true;
                    }
                    break;
            }
        }

        return isOk;
    }

    /**
     * Posts the last built event after overwriting its status with type. If no event has been
     * built yet, nothing is posted. A missing request is only logged.
     */
    private void postAndSendData(int type) {
        L.i("MessagePush_TAG", "postAndSendData");
        if (sportLocationEvent == null) {
            L.e("MessagePush_TAG", "sportLocationEvent is null");
            return;
        }

        if (mRequest == null) {
            L.e("MessagePush_TAG", "mRequest is null");
        }

        sportLocationEvent.statusType = type;
        ThingSmartSdk.getEventBus().post(sportLocationEvent);
    }

    /**
     * Returns the last built event. Before the first accepted fix of a run, this is null.
     */
    public SportLocationEvent getSportLocationEvent() {
        if (sportLocationEvent != null) {
            L.i("MessagePush_TAG", "SportLocationEvent:" + sportLocationEvent.toString());
        } else {
            L.w("MessagePush_TAG", "SportLocationEvent is null");
        }
        return sportLocationEvent;
    }

    /**
     * 获取定位服务
     */
    private ILocation getLocationManager() {
        if (!ThingBaseSdk.isForeignAccount()) {//中文用户使用网络，高德
            L.i("MessagePush_TAG", "amap");
            if (getAmapLocationService() != null) {
                return getAmapLocationService();
            }
            int googlePlayStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MicroContext.getApplication());
            if (googlePlayStatus != ConnectionResult.SUCCESS) {
                L.e("MessagePush_TAG", "google map unused, status:" + googlePlayStatus);
                return getSystemLocationService();
            } else {
                if (getGoogleLocationService() != null) {
                    return getGoogleLocationService();
                }
                return getSystemLocationService();
            }
        } else {//外国用户使用网络，google地图
            L.i("MessagePush_TAG", "google");
            int googlePlayStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MicroContext.getApplication());
            if (googlePlayStatus != ConnectionResult.SUCCESS) {
                L.e("MessagePush_TAG", "google map unused, status:" + googlePlayStatus);
                if (getAmapLocationService() != null) {
                    return getAmapLocationService();
                }
                return getSystemLocationService();
            } else {
                if (getGoogleLocationService() != null) {
                    return getGoogleLocationService();
                }
                if (getAmapLocationService() != null) {
                    return getAmapLocationService();
                }
                return getSystemLocationService();
            }
        }
    }

    /**
     * Looks the service up by interface name. When found, it builds a client that reports to this
     * manager's onLocation. Otherwise it logs a stack trace and returns null.
     */
    private ILocation getGoogleLocationService() {
        GoogleLocationService service = (GoogleLocationService) MicroServiceManager.getInstance().findServiceByInterface(GoogleLocationService.class.getName());

        if (service != null) {
            return service.getGoogleMap(MicroContext.getApplication(), this);
        }

        try {
            try {
                throw new ClassNotFoundException("can't acquire google map class");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                L.e("MessagePush_TAG", "can't acquire  google map  class");
            }
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * Uses the same lookup as the Google getter, for the Amap service.
     */
    public ILocation getAmapLocationService() {

        AmapLocationService service = (AmapLocationService) MicroServiceManager.getInstance().findServiceByInterface(AmapLocationService.class.getName());

        if (service != null) {
            return service.getLocationMap(MicroContext.getApplication(), this);
        }

        try {
            try {
                throw new ClassNotFoundException("can't acquire amap  class");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                L.e("MessagePush_TAG", "can't acquire  amap   class");
            }
        } catch (Throwable throwable) {
        }
        return null;
    }


    /**
     * Uses the same lookup for the system service, which is the last fallback in
     * getLocationManager.
     */
    public ILocation getSystemLocationService() {
        SystemLocationService service = (SystemLocationService) MicroServiceManager.getInstance().findServiceByInterface(SystemLocationService.class.getName());

        if (service != null) {
            return service.getLocationMap(MicroContext.getApplication(), this);
        }

        try {
            try {
                throw new ClassNotFoundException("can't acquire system map  class");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                L.e("MessagePush_TAG", "can't acquire  system map   class");
            }
        } catch (Throwable throwable) {
        }
        return null;
    }
}
