/*
 * Bridges alarm operations between React Native JavaScript and the native alarm store, and pushes
 * ringing alarms back to JavaScript. Each bridge method first checks on Android 12 and later that
 * exact alarms may be scheduled, then hands the work to the LocalAlarmManager singleton and
 * answers through exactly one of its two callbacks. Ring events arrive through ThingLiveBus; the
 * observer turns each AlarmBean into a map and emits it on the UI thread. The constructor must set
 * alarmManager before any bridge call, because every method reads it on Android 12 and later.
 */
package com.calverex.smart.rnplugin.trctlocalalarmmanager;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.LocalAlarmManager;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.bean.AlarmBean;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.event.EventOfAlarm;

public class TRCTLocalAlarmManager extends ReactContextBaseJavaModule implements ITRCTLocalAlarmManagerSpec, LifecycleEventListener {

    /**
     * Receives each ringing alarm from the bus and forwards it to JavaScript as the
     * "thing_panel_alarm_notify" event, with the payload built by alarmBeanToMap.
     */
    private Observer<AlarmBean> alarmObserver = new Observer<AlarmBean>() {
        @Override
        public void onChanged(AlarmBean alarmBean) {
            if (getReactApplicationContext() != null) {
                // The emit is posted to the UI thread, so the JavaScript side gets it there
                // whatever thread the bus used.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                                getReactApplicationContext().
                                getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                                emit("thing_panel_alarm_notify", alarmBeanToMap(alarmBean));
                    }
                });
            }
        }
    };

    /**
     * System AlarmManager used only for the canScheduleExactAlarms check; it is assigned at the
     * end of the constructor.
     */
    private AlarmManager alarmManager;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    @ReactMethod
    public void setAllAlarm(String deviceID, String alarmList, Callback success, Callback failed) {
        // On Android 12 (S) and later without the exact-alarm grant, the call fails with "no
        // permission" and nothing is stored or scheduled; older versions skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()){
            failed.invoke("no permission");
        }
        else {
            String result = LocalAlarmManager.getInstance().setAllAlarm(deviceID, alarmList);
            // An empty or null result means failure; for example an empty deviceID makes
            // LocalAlarmManager return null, so failed is invoked with no arguments.
            if (TextUtils.isEmpty(result)) {
                failed.invoke();
            } else {
                success.invoke(result);
            }
        }
    }


    @Override
    @ReactMethod
    public void editAlarm(ReadableMap alarm, Callback success, Callback failed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()){
            failed.invoke("no permission");
        }
        else {
            // The boolean from editAlarm is not read, so success is invoked even when no
            // application context was available.
            LocalAlarmManager.getInstance().editAlarm(toAlarmBean(alarm));
            success.invoke();
        }
    }

    @Override
    @ReactMethod
    public void addAlarm(ReadableMap alarm, Callback success, Callback failed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()){
            failed.invoke("no permission");
        }
        else {
            // Adding uses the same insert-and-schedule path as editing, so one AlarmBean with a
            // given identify is handled alike by both calls.
            LocalAlarmManager.getInstance().editAlarm(toAlarmBean(alarm));
            success.invoke();
        }
    }

    @Override
    @ReactMethod
    public void deleteAlarm(String identifyId, Callback success, Callback failed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()){
            failed.invoke("no permission");
        }
        else {
            // LocalAlarmManager removes the stored row and cancels the scheduled alarm only if a
            // row with this identify was found.
            LocalAlarmManager.getInstance().deleteAlarm(identifyId);
            success.invoke();
        }
    }

    /**
     * Name reported by getName; the subclass declares its own REACT_CLASS and overrides getName to
     * return that.
     */
    public static final String REACT_CLASS = "TYRCTLocalAlarmManager";
    /**
     * Registers for host lifecycle events so onHostResume and onHostDestroy can add and remove the
     * bus observer.
     */
    public TRCTLocalAlarmManager(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addLifecycleEventListener(this);
        // observeForever is posted to the UI thread because LiveData-style observers must be
        // registered on the main thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ThingLiveBus.of(EventOfAlarm.class).alarmRing().observeForever(
                        alarmObserver);
            }
        });

        alarmManager = (AlarmManager) reactContext.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Copies only the keys present in the map, so absent fields keep the bean's defaults; a null
     * map yields null. Numeric fields such as countdown, notifyTime, pauseTime and homeId are read
     * as doubles, while isPause, isPush and type are read as ints.
     */
    private static AlarmBean toAlarmBean(ReadableMap map){
        if(map == null){
            return null;
        }
        AlarmBean alarmBean= new AlarmBean();
        if (map.hasKey("identify")) {
            alarmBean.setIdentify(map.getString("identify"));
        }
        if (map.hasKey("name")) {
            alarmBean.setName(map.getString("name"));
        }
        if (map.hasKey("content")) {
            alarmBean.setContent(map.getString("content"));
        }
        if (map.hasKey("countdown")) {
            alarmBean.setCountdown(map.getDouble("countdown"));
        }
        if (map.hasKey("notifyTime")) {
            alarmBean.setNotifyTime(map.getDouble("notifyTime"));
        }
        if (map.hasKey("bizId")) {
            alarmBean.setBizId(map.getString("bizId"));
        }
        if (map.hasKey("isPause")) {
            alarmBean.setIsPause(map.getInt("isPause"));
        }
        if (map.hasKey("pauseTime")) {
            alarmBean.setPauseTime(map.getDouble("pauseTime"));
        }
        if (map.hasKey("isPush")) {
            alarmBean.setIsPush(map.getInt("isPush"));
        }
        if (map.hasKey("homeId")) {
            alarmBean.setHomeId(map.getDouble("homeId"));
        }
        if (map.hasKey("id")) {
            alarmBean.setId(map.getString("id"));
        }
        if (map.hasKey("type")) {
            alarmBean.setType(map.getInt("type"));
        }
        return alarmBean;
    }

    /**
     * Unlike toAlarmBean, writes all twelve keys unconditionally, so JavaScript always receives a
     * complete object; a null bean gives a null payload.
     */
    private static ReadableMap alarmBeanToMap(AlarmBean data) {
        if (data == null) {
            return null;
        }
        WritableMap result = Arguments.createMap();

        result.putString("name", data.getName());
        result.putString("content", data.getContent());
        result.putDouble("countdown", data.getCountdown());
        result.putDouble("notifyTime", data.getNotifyTime());
        result.putString("bizId", data.getBizId());
        result.putInt("isPush", data.getIsPush());
        result.putInt("isPause", data.getIsPause());
        result.putDouble("homeId", data.getHomeId());
        result.putDouble("pauseTime", data.getPauseTime());
        result.putString("identify", data.getIdentify());
        result.putString("id", data.getId());
        result.putInt("type", data.getType());
        return result;
    }

    @Override
    public void onHostResume() {
        // Registers the same observer instance again on each resume, so ring events are delivered
        // again after onHostDestroy removed it.
        ThingLiveBus.of(EventOfAlarm.class).alarmRing().observeForever(alarmObserver);
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Removes the observer so the bus stops calling into this module once the host is
        // destroyed.
        if (alarmObserver != null) ThingLiveBus.of(EventOfAlarm.class).alarmRing().removeObserver(alarmObserver);
    }
}
