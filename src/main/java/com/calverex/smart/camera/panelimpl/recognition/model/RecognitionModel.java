/*
 * Performs the device and network steps of bird recognition for one device: reading whether the
 * product has the bird ability, checking the service subscription state, getting an upload
 * signature, uploading a file, taking a silent snapshot and asking the server to identify the
 * uploaded image. It holds two business request objects and one upload helper. cancelBirdIdentity
 * cancels their pending work and swaps in fresh business objects, so later calls still work.
 * onDestroy releases the business objects and sets them to null; after that, the methods that
 * check them return without ever calling their listener. The other lifecycle hooks do nothing.
 */
package com.calverex.smart.camera.panelimpl.recognition.model;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.api.ThingCameraConstants;
import com.calverex.smart.camera.base.business.PanelBusiness;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.panelimpl.base.panelbase.BaseCameraModel;
import com.calverex.smart.camera.panelimpl.recognition.business.RecognitionBusiness;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.ipc.panel.api.base.utils.UploadFileHelper;
import com.calverex.smart.ipc.panel.api.bean.ImageUrlGetBean;
import com.calverex.smart.ipc.panel.api.bean.ProductAbilityVO;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionModel;
import com.calverex.smart.ipc.panel.api.recognition.bean.RecognitionResult;
import com.calverex.smart.ipc.panel.api.recognition.bean.RecognitionServiceEnum;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class RecognitionModel extends BaseCameraModel implements IRecognitionModel {
    static final String TAG = "RecognitionModel";

    //面板业务接口
    PanelBusiness panelBusiness = new PanelBusiness();
    //鸟类识别业务接口
    RecognitionBusiness recognitionBusiness = new RecognitionBusiness();
    UploadFileHelper uploadFileHelper = new UploadFileHelper(MicroContext.getApplication());

    /**
     * These codes are passed by the presenter to the view's onRecognitionEnd. It sends 1 when the
     * identify request is accepted and 2 when the matching push result arrives.
     */
    public static final int EXTRA_RECOGNITION_SING_SUCCESS = 1;
    public static final int EXTRA_RECOGNITION_SING_FAILED = 2;


    public RecognitionModel(String devId) {
        super(devId);
    }

    /**
     * 判断设备是否具备鸟类识别能力
     *
     * @param devId    设备ID
     * @param listener 设备鸟类识别能力
     */
    @Override
    public void getBirdIdentityCapacity(final String devId, final Business.ResultListener<Boolean> listener) {
        // Once onDestroy has run, this field is null and the call returns silently, so the
        // listener is never invoked.
        if (panelBusiness == null)
            return;
        L.d(TAG, "getBirdIdentityCapacity----enter");
        panelBusiness.getBirdIdentityAbility(devId, new Business.ResultListener<ProductAbilityVO>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ProductAbilityVO bizResult, String apiName) {
                L.e(TAG, "getBirdIdentityCapacity  onFailure");
                if (listener != null) {
                    // A failed ability request is reported as onSuccess with false, so callers
                    // only ever see a yes or no answer, never an error.
                    listener.onSuccess(bizResponse, false, apiName);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ProductAbilityVO result, String apiName) {
                boolean bRet = false;
                if (null != result) {
                    try {
                        // The ability must be open, and its ext config JSON must hold
                        // animal_ability_conf.type equal to "bird". For example,
                        // {"animal_ability_conf":{"type":"bird"}} gives true. A missing key,
                        // another type or an unparsable config gives false, because the resulting
                        // exception is caught and bRet stays false.
                        if (result.isOpen()) {
                            String type = JSONObject.parseObject(result.getExtConfig())
                                    .getJSONObject("animal_ability_conf")
                                    .getString("type");
                            if (TextUtils.equals("bird", type)) {
                                bRet = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                L.e(TAG, "getBirdIdentityCapacity  onSuccess result=" + bRet);
                if (listener != null) {
                    listener.onSuccess(bizResponse, bRet, apiName);
                }
            }
        });
    }

    /**
     * 鸟类识别查询是否还有服务
     *
     * @param serviceCode 服务编码
     * @param listener    设备鸟类识别可用服务
     */
    @Override
    public void getBirdIdentityService(String serviceCode, Business.ResultListener<RecognitionServiceEnum> listener) {
        if (recognitionBusiness == null)
            return;
        L.d(TAG, "getBirdIdentityService----enter");
        // The instance ID sent to the server comes from getUUID of the base model, not from the
        // device ID.
        recognitionBusiness.getVasServiceCheck(getUUID(), serviceCode, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                L.e(TAG, "getBirdIdentityService onFailure");
                if (listener != null) {
                    // On failure the listener still gets a non-null enum, DEFAULT.
                    listener.onFailure(bizResponse, RecognitionServiceEnum.DEFAULT, apiName);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                RecognitionServiceEnum serviceEnum = RecognitionServiceEnum.DEFAULT;
                // Maps the server's status string to an enum value. For example, "expire" gives
                // EXPIRE, while a null, empty or unrecognised string stays DEFAULT. The isEmpty
                // check also keeps null out of the switch.
                if (!TextUtils.isEmpty(bizResult)) {
                    switch (bizResult) {
                        case "never":
                            serviceEnum = RecognitionServiceEnum.NEVER;
                            break;
                        case "running":
                            serviceEnum = RecognitionServiceEnum.RUNNING;
                            break;
                        case "expire":
                            serviceEnum = RecognitionServiceEnum.EXPIRE;
                            break;
                    }
                }
                L.d(TAG, "getBirdIdentityService  onSuccess result=" + serviceEnum);
                if (listener != null) {
                    listener.onSuccess(bizResponse, serviceEnum, apiName);
                }
            }
        });
    }

    @Override
    public void getUploadSign(String identificateId, File file, String contentType, String uploadCategary, Business.ResultListener<ImageUrlGetBean> listener) {
        if (panelBusiness == null)
            return;
        L.d(TAG, "getUploadSign enter");
        // The model's own device ID is sent, and the caller's ID, content type and category pass
        // through unchanged. The listener receives the config that uploadFile and identityBird
        // later need.
        panelBusiness.getUploadSign(getDevId(), identificateId, file, contentType, uploadCategary, listener);
    }

    @Override
    public void uploadFile(ImageUrlGetBean uploadConfig, File file, Function1<Float, Unit> progress, Function1<UploadFileHelper.FileUploadData, Unit> callback) {
        L.d(TAG, "uploadFile enter");
        // The URL, secret key and headers all come from the upload-sign result. Progress and
        // completion arrive through the two Kotlin callbacks.
        uploadFileHelper.fileUpload(uploadConfig.getUrl(),
                file,
                uploadConfig.getSecretKey(),
                uploadConfig.getHeaders(),
                progress,
                callback);
    }

    @Override
    public void snapshotSilence(OperationDelegateCallBack callBack) {
        L.d(TAG, "snapshotSilence enter");
        // The snapshot is stored under the device's record snapshot path, is not rotated and is
        // also saved to the album. The presenter treats the callback's data string as the file
        // path.
        String picturePath = IPCCameraUtils.recordSnapshotPath(getDevId());
        IPCSnapshotConfig snapshotConfig = new IPCSnapshotConfig();
        snapshotConfig.setDictionary(picturePath);
        snapshotConfig.setRotateMode(ThingCameraConstants.Rotation.Rotation_0.value());
        snapshotConfig.setSaveToAlbum(true);

        mThingSmartCamera.snapshotWithConfig(MicroContext.getApplication(), snapshotConfig, callBack);
    }

    @Override
    public void identityBird(ImageUrlGetBean imageUrlGetBean, Business.ResultListener<RecognitionResult> listener) {
        if (recognitionBusiness == null)
            return;
        L.d(TAG, "identityBird enter");
        recognitionBusiness.identityBird(getDevId(), imageUrlGetBean, listener);
    }

    @Override
    public void cancelBirdIdentity() {
        // After cancelAll, each business object is replaced with a new one so another attempt can
        // still send requests. The null checks stop a destroyed model from being brought back to
        // life.
        L.d(TAG, "cancelBirdIdentity enter");
        if (panelBusiness != null) {
            panelBusiness.cancelAll();
            panelBusiness = new PanelBusiness();
        }
        if (recognitionBusiness != null) {
            recognitionBusiness.cancelAll();
            recognitionBusiness = new RecognitionBusiness();
        }
        // The upload helper is cancelled unconditionally. The presenter does not report an upload
        // that ends as cancelled.
        uploadFileHelper.cancelFileUpload();
    }

    @Override
    public void attach(Lifecycle lifecycle) {
    }

    @Override
    public void detach() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        if (recognitionBusiness != null) {
            recognitionBusiness.onDestroy();
        }
        if (panelBusiness != null) {
            panelBusiness.onDestroy();
        }

        panelBusiness = null;
        recognitionBusiness = null;
    }
}
