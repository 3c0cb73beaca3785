/*
 * Counts steps from the step-detector sensor during a session. isStepSupport checks the
 * activity-recognition permission and the step-detector feature. onStart zeroes the count and
 * registers the listener, and onEnd unregisters it. onPause and onContinue only toggle a flag, so
 * the sensor stays registered while steps are ignored. Each counted step passes the running total
 * to the single callback.
 */
package com.calverex.smart.messagepush.sport;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;

public class StepManager {
    public final static String TAG = StepManager.class.getName();
    private final PackageManager packageManager;
    private final SensorManager mSensorManager;
    private Sensor mStepDetector;//计步sensor
    /**
     * Only onStart resets this count, so a pause keeps the total.
     */
    private int mStepDetectorNum = 0;//运动中返回总计步
    private Callback mCallback;
    private boolean isPause = false;

    public StepManager(Context context) {
        mSensorManager =
                (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        packageManager = context.getPackageManager();
        // This is null on a device without a step detector. isStepSupport reports that case
        // through its feature check.
        mStepDetector = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
    }

    /**
     * 判断是否支持计步（权限及计步传感器）
     *
     * @return true 权限允许且有计步传感器
     */
    public boolean isStepSupport() {
        boolean isStepOK = true;
        // From Android 10 the platform ACTIVITY_RECOGNITION permission is checked. Older versions
        // check the Play services activity-recognition permission string instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //检查是否授予权限
            isStepOK =
                    PackageManager.PERMISSION_GRANTED
                            == ContextCompat.checkSelfPermission(
                            MicroContext.getApplication(), Manifest.permission.ACTIVITY_RECOGNITION);
        } else {
            //检查谷歌活动识别权限
            isStepOK =
                    PackageManager.PERMISSION_GRANTED
                            == ContextCompat.checkSelfPermission(
                            MicroContext.getApplication(), "com.google.android.gms.permission.ACTIVITY_RECOGNITION");
        }
        // Support needs both the permission and the step-detector feature.
        boolean hasSensor = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR);
        if (!isStepOK || !hasSensor) {
            return false;
        } else {
            return true;
        }
    }

    public void onStart() {
        L.i(TAG, "start");
        mStepDetectorNum = 0;
        isPause = false;
        mSensorManager.registerListener(sensorEventListener, mStepDetector, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void onEnd() {
        L.i(TAG, "end");
        mSensorManager.unregisterListener(sensorEventListener, mStepDetector);
    }

    public void onPause() {
        isPause = true;
    }

    public void onContinue() {
        isPause = false;
    }

    /**
     * 监听器
     */
    private final SensorEventListener sensorEventListener = new SensorEventListener() {

        /**
         * 检测到步伐的时候会回调到这里
         * @param event 传感器事件
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event == null) {
                return;
            }
            if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
                L.i(TAG, "SensorEvent:" + event.values[0] + ", isPause:" + isPause);
                // Each detected step reports 1.0. Steps taken while paused are dropped, so five
                // steps during a pause leave the total unchanged when counting resumes.
                if (event.values[0] == 1.0f && !isPause) {
                    mStepDetectorNum++;
                    if (mCallback != null) {
                        mCallback.run(mStepDetectorNum);
                    }
                }
            }
        }

        /**
         * 传感器精度更改的时候会调用这个方法
         * @param sensor 传感器
         * @param accuracy 精度
         */
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    public interface Callback {
        void run(int steps);
    }

    /**
     * Replaces any earlier callback, so only one listener is kept.
     */
    public void addCallback(Callback callback) {
        this.mCallback = callback;
    }
}
