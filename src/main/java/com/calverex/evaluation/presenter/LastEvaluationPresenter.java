/*
 * Shows a device's previously submitted evaluation and opens the rating screen to change it. The
 * device id and UserEvaluationBean arrive under the Intent extras "deviceId" and "lastEvaluation".
 * update forwards both under the same keys, which EvaluationDevicePresenter reads to prefill its
 * editable copy. onDestroy logs the seconds between construction and destruction with the device's
 * product id.
 */
package com.calverex.evaluation.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.evaluation.activity.EvaluationDeviceActivity;
import com.calverex.evaluation.utils.StatUtils;
import com.calverex.evaluation.view.ILastEvaluationView;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.device.evaluation.bean.UserEvaluationBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.stencil.utils.ActivityUtils;

public class LastEvaluationPresenter extends BasePresenter {

    private Context context;

    private ILastEvaluationView view;

    private String deviceId;

    private UserEvaluationBean userEvaluationBean;

    private long openTime;

    public LastEvaluationPresenter(Context context, ILastEvaluationView view, Intent intent) {
        this.context = context;
        this.view = view;

        this.deviceId = intent.getStringExtra("deviceId");
        this.userEvaluationBean = (UserEvaluationBean) intent.getSerializableExtra("lastEvaluation");
        // Stored in seconds to match the seconds close time taken in onDestroy.
        openTime = System.currentTimeMillis() / 1000;
    }

    public void showLastEvaluation() {
        DeviceBean devBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceId);
        view.showChoose(devBean, userEvaluationBean);
    }

    public void update() {
        Intent intent = new Intent(context, EvaluationDeviceActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("lastEvaluation", userEvaluationBean);
        // The context must be an Activity, because it is cast here to start the next screen.
        ActivityUtils.startActivity((Activity) context, intent, 3, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        long closeTime = System.currentTimeMillis() / 1000;
        DeviceBean devBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceId);
        // Skipped when the device is no longer cached, because the product id comes from the
        // device.
        if (openTime > 0 && closeTime > 0 && devBean != null) {
            StatUtils.pushViewLastEvaluationLog(devBean.getProductId(), closeTime - openTime);
        }
    }
}
