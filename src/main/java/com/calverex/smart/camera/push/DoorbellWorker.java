/*
 * A WorkManager worker that rebuilds a doorbell call request from its input data and hands it to
 * DoorBellCallHandler's shared instance. It produces the same intent shape DoorBellRegister
 * builds. The same six string keys as the service's params bundle are copied, plus a start time,
 * and the result is always success.
 */
package com.calverex.smart.camera.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;

public class DoorbellWorker extends Worker {

    private static final String TAG = "DoorbellWorker";

    public DoorbellWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        L.i(TAG, "DoorbellWorker doWork");
        Bundle bundle = new Bundle();
        bundle.putString("devId", getInputData().getString("devId"));
        bundle.putString("extra_camera_uuid", getInputData().getString("extra_camera_uuid"));
        bundle.putString("extra_camera_type", getInputData().getString("extra_camera_type"));
        bundle.putString("msgid", getInputData().getString("msgid"));
        bundle.putString("title", getInputData().getString("title"));
        bundle.putString("content", getInputData().getString("content"));
        // The start time defaults to 0 when it is missing from the input data.
        bundle.putLong("doorbell_start_time", getInputData().getLong("doorbell_start_time", 0));

        Intent intent = new Intent(AppUtils.getContext(), DoorBellCallService.class);
        intent.setAction("com.calverex.smart.action.router");
        intent.putExtra("url", getInputData().getString("url"));
        intent.putExtra("params", bundle);
        // Calls the handler's onStartCommand directly instead of starting the service, so
        // getSharedInstance() must return a non-null handler here.
        DoorBellCallHandler.getSharedInstance().onStartCommand(intent);
        return ListenableWorker.Result.success();
    }
}
