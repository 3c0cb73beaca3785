/*
 * Opens the evaluation flow for one device: it asks the device evaluation manager for the current
 * user's last evaluation and starts either the page showing that evaluation or the page for
 * writing a new one. The constructor also ties the evaluation manager's onDestroy to the
 * destruction of whichever AppCompatActivity is in front at that moment. openEvaluationDialog
 * shows a full-page loading view first and hides it on every path, either on an early return or
 * after the next activity is started.
 */
package com.calverex.evaluation.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.calverex.evaluation.activity.EvaluationDeviceActivity;
import com.calverex.evaluation.activity.LastEvaluationActivity;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.device.DeviceBusinessDataManager;
import com.calverex.smart.device.evaluation.IDeviceEvaluationManager;
import com.calverex.smart.device.evaluation.bean.UserEvaluationBean;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.utils.ActivityStackUtil;
import com.calverex.stencil.utils.ActivityUtils;

/**
 * evaluation entry management class
 *
 */
public class EvaluationManager {
    private Context context;
    private String deviceId;
    /**
     * Taken from the DeviceBusinessDataManager singleton when this object is built.
     */
    private IDeviceEvaluationManager deviceEvaluationManager;
    public EvaluationManager(Context context, String deviceId) {
        this.context = context;
        this.deviceId = deviceId;
        deviceEvaluationManager = DeviceBusinessDataManager.getInstance().getDeviceEvaluationManager();
        Activity activity = ActivityStackUtil.getForeActivity();
        if (activity != null && activity instanceof AppCompatActivity) {
            // Posted to the main looper because androidx lifecycle observers must be added on the
            // main thread; this lets the constructor run from any thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((AppCompatActivity) activity).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                        @Override
                        public void onCreate(@NonNull LifecycleOwner owner) {

                        }

                        @Override
                        public void onStart(@NonNull LifecycleOwner owner) {

                        }

                        @Override
                        public void onResume(@NonNull LifecycleOwner owner) {

                        }

                        @Override
                        public void onPause(@NonNull LifecycleOwner owner) {

                        }

                        @Override
                        public void onStop(@NonNull LifecycleOwner owner) {

                        }

                        @Override
                        public void onDestroy(@NonNull LifecycleOwner owner) {
                            // Only onDestroy does work: when that foreground activity is
                            // destroyed, the evaluation manager is released; the other callbacks
                            // are empty.
                            if (deviceEvaluationManager != null) {
                                deviceEvaluationManager.onDestroy();
                            }
                        }
                    });
                }
            });
        }
    }

    public void openEvaluationDialog() {
        ProgressUtils.showLoadingViewFullPage(context);
        // Without a device id nothing is requested and the loading view is removed again.
        if (TextUtils.isEmpty(deviceId)) {
            ProgressUtils.hideLoadingViewFullPage();
            return;
        }
        User user = null;
        // The uid comes from the user plugin; a missing plugin, a missing user or an empty uid all
        // end the call like a missing device id.
        IThingUserPlugin micro = PluginManager.service(IThingUserPlugin.class);
        if (micro != null) {
            user = micro.getUserInstance().getUser();
        }
        String uid = null;
        if (user != null) {
            uid = user.getUid();
        }

        if (TextUtils.isEmpty(uid)) {
            ProgressUtils.hideLoadingViewFullPage();
            return;
        }

        // The context is cast to Activity in each callback, so callers must pass an Activity or a
        // ClassCastException follows.
        deviceEvaluationManager.getLastEvaluation(uid, deviceId, new Business.ResultListener<UserEvaluationBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UserEvaluationBean userEvaluationBean, String errorMsg) {
                // A failed lookup leads to the new-evaluation page with only the device id.
                Intent intent = new Intent(context, EvaluationDeviceActivity.class);
                intent.putExtra("deviceId", deviceId);
                ActivityUtils.startActivity((Activity) context, intent, 3, false);
                ProgressUtils.hideLoadingViewFullPage();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, UserEvaluationBean userEvaluationBean, String errorMsg) {
                // No earlier evaluation also opens the new-evaluation page; an existing one
                // travels as the lastEvaluation extra to LastEvaluationActivity, which hands its
                // intent to its presenter.
                if (null == userEvaluationBean) {
                    Intent intent = new Intent(context, EvaluationDeviceActivity.class);
                    intent.putExtra("deviceId", deviceId);
                    ActivityUtils.startActivity((Activity) context, intent, 3, false);
                } else {
                    Intent intent = new Intent(context, LastEvaluationActivity.class);
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("lastEvaluation", userEvaluationBean);
                    ActivityUtils.startActivity((Activity) context, intent, 3, false);
                }
                // Hidden after the activity is started on both branches.
                ProgressUtils.hideLoadingViewFullPage();
            }
        });
    }
}
