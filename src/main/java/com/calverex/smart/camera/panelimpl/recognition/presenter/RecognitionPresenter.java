/*
 * Runs one bird recognition attempt for a device and reports its outcome to the view.
 * startBirdIdentity checks the image and starts a 20 second timeout on a new Handler. It then
 * chains three asynchronous model steps: upload signing, file upload and the identify request.
 * Each failing step ends the attempt with its own negative code. When the identify request is
 * accepted, code 1 is reported and the timer keeps running. The final result comes as an MQTT
 * alarm push whose requestNo must equal the current attempt ID, and it is reported as code 2 with
 * its data. The attempt ID, the last upload config and the Handler are shared across these
 * callbacks.
 */
package com.calverex.smart.camera.panelimpl.recognition.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.push.bean.PushAlarmBean;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.panelimpl.base.panelbase.BaseCameraPresenter;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.panelimpl.recognition.model.RecognitionModel;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.IDeviceMqttProtocolListener;
import com.calverex.smart.interior.device.confusebean.MQ_802_PushAlarmBean;
import com.calverex.smart.ipc.panel.api.AbsCameraBizService;
import com.calverex.smart.ipc.panel.api.bean.ImageUrlGetBean;
import com.calverex.smart.ipc.panel.api.cloud.CameraCloudPanelManager;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionModel;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionPresenter;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionView;
import com.calverex.smart.ipc.panel.api.recognition.bean.RecognitionResult;
import com.calverex.smart.ipc.panel.api.recognition.bean.RecognitionServiceEnum;

import java.io.File;

public class RecognitionPresenter extends BaseCameraPresenter<IRecognitionModel, IRecognitionView>
        implements IRecognitionPresenter, IDeviceMqttProtocolListener {

    static final String TAG = "RecognitionPresenter";

    /**
     * Holds the most recent successful upload-sign result. uploadFile and identityBird read it
     * from this field instead of taking it as a parameter.
     */
    private ImageUrlGetBean mImageUrlGetBean = new ImageUrlGetBean();

    /**
     * ID of the attempt in progress. Pushes are reported only when their requestNo equals this
     * value, and the timeout resets it to empty.
     */
    private String mCurrentIdentityId = "";

    /**
     * Timeout in milliseconds for a whole attempt, measured until the final push arrives.
     */
    private static final int TIME_OUT_DURATION = 20000;

    public RecognitionPresenter(String devId) {
        super(devId);
    }

    @Override
    public IRecognitionModel getModel() {
        // Returns a new model on every call. Callers must keep the instance they pass to attachMV
        // rather than calling this method again.
        return new RecognitionModel(devId);
    }

    @Override
    public void generateMonitor(Object objParam) {

    }

    @Override
    public void onCreate() {
        L.d(TAG, "onCreate");
        // Registers this presenter for alarm pushes of this bean type so that onResult receives
        // recognition results. onDestroy removes the same registration.
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if (null != service) {
            service.getThingSmartDeviceInstance().registerDeviceMqttListener(MQ_802_PushAlarmBean.class, this);
        }
    }

    @Override
    public void attachMV(IRecognitionModel model, IRecognitionView view) {
        // The model and view are stored without null checks, which is why the other methods guard
        // mIModel and mIView themselves.
        mIModel = model;
        mIView = view;
    }

    @Override
    public void onResult(Object bean) {
        L.d(TAG, "802----onResult");
        // Expected push shape: datas holds bizType "ipc_bird_identify" and data as a JSONObject
        // whose nested data object holds requestNo. Any other bizType, a data value that is not a
        // JSONObject, or a requestNo from another attempt is ignored.
        if (bean instanceof PushAlarmBean) {
            try {
                L.d(TAG, "802----onResult  type=" + ((PushAlarmBean) bean).getDatas());
                if (((PushAlarmBean) bean).getDatas() != null) {
                    Object bizType = ((PushAlarmBean) bean).getDatas().get("bizType");
                    if (bizType instanceof String &&
                            TextUtils.equals("ipc_bird_identify", bizType.toString())) {
                        Object data = ((PushAlarmBean) bean).getDatas().get("data");
                        if (data instanceof JSONObject) {
                            // If the nested data object is missing, getJSONObject returns null and
                            // getString throws. The catch turns that into code -2904.
                            String requestNo = ((JSONObject) data).getJSONObject("data").getString("requestNo");
                            if (null != mIView) {
                                if (TextUtils.equals(mCurrentIdentityId, requestNo)) {
                                    // A matching push is reported with code 2 and the nested data
                                    // object. Because 2 is not the success code, onRecognitionEnd
                                    // also cancels the timeout.
                                    onRecognitionEnd(RecognitionModel.EXTRA_RECOGNITION_SING_FAILED, ((JSONObject) data).getJSONObject("data"));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                L.e(TAG, "802----onResult  error");
                e.printStackTrace();
                // Any exception while reading a push ends with -2904 and cancels the timer,
                // whichever attempt the push belonged to.
                onRecognitionEnd(-2904, null);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (null != mIModel) {
            mIModel.onDestroy();
        }
        cancelIdentityTimer();
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        service.getThingSmartDeviceInstance().unRegisterDeviceMqttListener(MQ_802_PushAlarmBean.class, this);
    }

    /**
     * 判断设备是否具备鸟类识别能力
     *
     * @param devId    设备ID
     * @param listener 设备鸟类识别能力
     */
    @Override
    public void getBirdIdentityCapacity(String devId, Business.ResultListener<Boolean> listener) {
        if (null == mIModel) {
            return;
        }

        mIModel.getBirdIdentityCapacity(devId, listener);
    }

    @Override
    public void getBirdIdentityService(String serviceCode, Business.ResultListener<RecognitionServiceEnum> listener) {
        if (null == mIModel) {
            return;
        }
        // This wraps the caller's listener only so that a null listener is tolerated. Results,
        // including DEFAULT on failure, pass through unchanged.
        mIModel.getBirdIdentityService(serviceCode, new Business.ResultListener<RecognitionServiceEnum>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, RecognitionServiceEnum bizResult, String apiName) {
                if (listener != null)
                    listener.onFailure(bizResponse, bizResult, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, RecognitionServiceEnum bizResult, String apiName) {
                if (listener != null)
                    listener.onSuccess(bizResponse, bizResult, apiName);
            }
        });
    }

    @Override
    public void startBirdIdentity(String id, File file) {
        if (null == mIModel) {
            L.e(TAG, "mIModel null");
            return;
        }

        // A null or missing file is reported to the view as -2903 directly. No timer is started
        // for this attempt.
        if (null == file || !file.exists()) {
            L.e(TAG, "startBirdIdentity file invalid");
            if (mIView != null)
                mIView.onRecognitionEnd(-2903, null);
            return;
        }
        if (TextUtils.isEmpty(id)) {
            // With no ID, the current millisecond time as a decimal string is used as the attempt
            // ID.
            id = "" + System.currentTimeMillis();
        }
        mCurrentIdentityId = id;
        // Any pending timeout from an earlier attempt is removed before the new Handler is made.
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread.
        cancelIdentityTimer();
        mHandler = new Handler();
        int time = TIME_OUT_DURATION;
        //最长图像识别耗时20S
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                L.e(TAG, "identity timer out");
                //超时客户端主动标记为重置
                mCurrentIdentityId = "";
                onRecognitionEnd(-2905, null);
            }
        }, time);

        //step1  拿到文件的秘钥
        mIModel.getUploadSign(id, file, "image/jpeg", "aiBirdIdentify", new Business.ResultListener<ImageUrlGetBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ImageUrlGetBean bizResult, String apiName) {
                L.e(TAG, "startBirdIdentity: getUploadSign fail: ");
                onRecognitionEnd(-2902, null);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ImageUrlGetBean result, String apiName) {
                L.d(TAG, "startBirdIdentity: getUploadSign success");
                // The config is stored before uploading because both the upload and the identify
                // request read it from the field.
                mImageUrlGetBean = result;

                //step2  文件上传
                uploadFile(file);
            }
        });
    }

    @Override
    public void startBirdIdentity(String id) {
        // Takes a silent snapshot and passes its path to the file-based overload. A failed
        // snapshot passes null, so the view gets -2903.
        getBirdIdentitySource(id, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                //拍摄成功
                startBirdIdentity(id, new File(data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                //拍摄失败：无文件发起，按文件无效处理
                startBirdIdentity(id, null);
            }
        });
    }

    @Override
    public void getBirdIdentitySource(String id, OperationDelegateCallBack callBack) {
        if (null == mIModel) {
            L.e(TAG, "mIModel null");
            return;
        }
        mIModel.snapshotSilence(callBack);
    }

    /**
     * 上传文件
     *
     * @param file
     */
    private void uploadFile(File file) {
        if (null == mIModel) {
            L.e(TAG, "mIModel null");
            return;
        }

        // Progress is only logged. A successful upload moves on to identification. A failed upload
        // ends with -2901 unless it was cancelled, so cancelBirdIdentity does not produce an error
        // report.
        mIModel.uploadFile(mImageUrlGetBean, file,
                it -> {
                    L.d(TAG, "fileUpload: progress: " + it);
                    return null;
                }, it -> {
                    L.d(TAG, "fileUpload: success: " + it.isSuccess());
                    if (it.isSuccess()) {
                        //step3 上传文件成功，触发鸟类识别
                        identityBird();
                    } else {
                        if (null != mIView && !it.isCanceled()) {
                            onRecognitionEnd(-2901, null);
                        }
                    }
                    return null;
                });
    }

    /**
     * 触发鸟类识别
     */
    private void identityBird() {
        if (null == mIModel) {
            return;
        }
        // A successful reply here means the server accepted the request, not that a bird was
        // found. Code 1 leaves the timer running while the push is awaited.
        mIModel.identityBird(mImageUrlGetBean, new Business.ResultListener<RecognitionResult>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, RecognitionResult bizResult, String apiName) {
                L.e(TAG, "identityBird  onFailure");
                // A rejected identify request ends the attempt with -2900, which also cancels the
                // timer.
                onRecognitionEnd(-2900, null);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, RecognitionResult result, String apiName) {
                L.d(TAG, "identityBird  onSuccess wait mqtt");
                onRecognitionEnd(RecognitionModel.EXTRA_RECOGNITION_SING_SUCCESS, null);
            }
        });
    }

    @Override
    public void cancelBirdIdentity() {
        // The timer is cleared even when there is no model. The model then cancels its requests
        // and the upload.
        cancelIdentityTimer();
        if (null == mIModel) {
            return;
        }
        mIModel.cancelBirdIdentity();
    }

    /**
     * 购买鸟类识别服务
     *
     * @param devId
     */
    @Override
    public void buyCloudStorage(String devId) {

        // Both services must be found, otherwise nothing happens. The cloud camera fetches the
        // value-added page config for ai_service in the current group and app language, and on
        // success opens it in the cloud web container.
        AbsRelationService absRelationService = (AbsRelationService) MicroServiceManager
                .getInstance()
                .findServiceByInterface(AbsRelationService.class.getName());
        AbsCameraBizService cameraBiz =
                (AbsCameraBizService) MicroContext.findServiceByInterface(AbsCameraBizService.class.getName());
        if (cameraBiz != null && absRelationService != null) {
            IThingCloudCamera thingCameraCloud = cameraBiz.createCloudCameraInside(devId);
            thingCameraCloud.getValueAddServiceUrlConfig(
                    true,
                    "",
                    "ai_service",
                    "" + absRelationService.getCurrentGid(),
                    devId,
                    "",
                    ThingUtil.getLang(AppUtils.getContext()),
                    new Business.ResultListener<JSONObject>() {
                        @Override
                        public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                            // On failure a toast shows the generic fail text with the server's
                            // error code in brackets.
                            CameraToastUtil.shortToast(AppUtils.getContext(),
                                    AppUtils.getContext().getString(com.calverex.smart.camera.panelimpl.R.string.fail) + "(" + bizResponse.getErrorCode() + ")");
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                            // Without a context from the view, the page cannot be opened, so a
                            // toast with code -1310 is shown instead.
                            if (mIView.getRecognitionContext() == null) {
                                CameraToastUtil.shortToast(AppUtils.getContext(),
                                        AppUtils.getContext().getString(com.calverex.smart.camera.panelimpl.R.string.fail) + "(-1310)");
                                return;
                            }
                            CameraCloudPanelManager.getInstance().jumpToCloudWebContainer(
                                    mIView.getRecognitionContext(), bizResult, null);
                        }

                    });
        }
    }

    /**
     * Every end of an attempt passes through here. Every code except 1 also cancels the timeout,
     * so success keeps the wait for the push alive. For example, -2901 notifies the view and
     * removes the pending timeout.
     */
    private void onRecognitionEnd(int errorCode, JSONObject result) {
        L.e(TAG, "onRecognitionEnd enter errorCode=" + errorCode);
        if (null != mIView) {
            mIView.onRecognitionEnd(errorCode, result);
        }
        if (errorCode != RecognitionModel.EXTRA_RECOGNITION_SING_SUCCESS) {
            cancelIdentityTimer();
        }
    }

    // 定时器
    Handler mHandler;

    @Override
    public void cancelIdentityTimer() {
        if (null != mHandler) {
            // Passing null removes every pending callback and message on this Handler, which
            // includes the posted timeout runnable.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
