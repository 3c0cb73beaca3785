/*
 * Module entry that handles the "EvaluationDevice" route by opening the evaluation dialog for the
 * device id stored under "devId" in the bundle.
 */
package com.calverex.evaluation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.evaluation.activity.EvaluationDeviceActivity;
import com.calverex.evaluation.manager.EvaluationManager;
import com.calverex.evaluation.utils.CheckDoubleClick;
import com.calverex.smart.api.module.ModuleApp;

import java.util.HashMap;
import java.util.Map;

public class EvaluationModuleApp extends ModuleApp {

    /**
     * Static lookup from the key "evaluationDevice" to the evaluation activity, filled once when
     * the class loads.
     */
    private static final Map<String, Class<? extends Activity>> activityMap = new HashMap<>();

    static {
        activityMap.put("evaluationDevice", EvaluationDeviceActivity.class);

    }

    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        // The url must match exactly and case-sensitively, and any other url is ignored; repeat
        // taps within the debounce window are dropped before the bundle is read.
        if (TextUtils.equals(url, "EvaluationDevice")) {
            if (CheckDoubleClick.isFastDoubleClick()) return;

            String devId = bundle.getString("devId");

            EvaluationManager evaluationManager = new EvaluationManager(context, devId);
            evaluationManager.openEvaluationDialog();
        }
    }
}
