/*
 * Shows whether a camera's face recognition service is active and until when, and opens the
 * service's purchase page. onCreate builds the view and creates a SafeHandler on the main looper
 * with this activity as its callback. It hands that handler to FaceServiceStatueModel and then
 * asks for the state. The model answers with messages that handleMessage turns into status text or
 * a page route. onDestroy releases the model, then the handler.
 */
package com.calverex.smart.ipc.recognition.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityFaceAddedServiceStatueBinding;
import com.calverex.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.calverex.smart.ipc.recognition.model.FaceServiceStatueModel;

import java.text.DateFormat;
import java.util.Date;

/**
 * The face recognition value-added service of a camera: its state and until when it is valid; buy
 * opens the service's purchase page.
 */
public class FaceRecognitionAddedServiceStatueActivity extends BaseCameraActivity implements Handler.Callback {

    private CameraActivityFaceAddedServiceStatueBinding binding;
    private SafeHandler mHandler;
    private FaceServiceStatueModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CameraActivityFaceAddedServiceStatueBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initToolbar();
        setTitle(R.string.ipc_ai_fr);
        setDisplayHomeAsUpEnabled(null);
        binding.serviceName.setText(R.string.ipc_ai_fr);
        // The handler runs on the main looper, so replies to the model's requests reach
        // handleMessage on the UI thread, where the binding's views may be touched.
        mHandler = new SafeHandler(Looper.getMainLooper(), this);
        // mDevId is inherited from BaseCameraActivity and chooses which camera's service is
        // queried.
        mModel = new FaceServiceStatueModel(this, mDevId, mHandler);
        binding.serviceBuy.setOnClickListener(v -> mModel.getAiAddedServiceUrl());
        // The state is requested only after the view and the buy listener exist, so the reply
        // always has views to fill.
        mModel.getServiceState();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The instanceof test also rejects a null obj, which leaves the texts as they were.
        if (msg.what == 3101 && msg.obj instanceof FaceServiceStatueBean) {
            FaceServiceStatueBean bean = (FaceServiceStatueBean) msg.obj;
            // Any status other than exactly "activated", null included, counts as inactive.
            boolean active = "activated".equals(bean.getServeStatus());
            binding.serviceStatue.setText(active ? R.string.ipc_ai_fr_service_activated : R.string.ipc_ai_fr_service_inactive);
            // serveEnd is in seconds and Date wants milliseconds, so a serveEnd of 90 becomes
            // Date(90000). An inactive service shows an empty validity.
            binding.serviceValid.setText(active ? DateFormat.getDateInstance().format(new Date(bean.getServeEnd() * 1000)) : "");
        } else if (msg.what == 3102) {
            // For message 3102 the obj, turned to text, is the URL opened on the thingweb route.
            UrlRouter.execute(UrlRouter.makeBuilder(this, "thingweb").putString("url", String.valueOf(msg.obj)));
        }
        // Every message counts as handled, whatever its what.
        return true;
    }

    @Override
    protected String getPageName() {
        return "FaceRecognitionAddedServiceStatueActivity";
    }

    @Override
    protected void onDestroy() {
        // The model, which holds the handler, is released before the handler itself.
        if (mModel != null) {
            mModel.onDestroy();
        }
        if (mHandler != null) {
            mHandler.destroy();
        }
        super.onDestroy();
    }
}
