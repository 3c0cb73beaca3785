/*
 * Model for the face-service status screen. getServiceState asks AIBusiness for the status using
 * the device's product id and uuid, then posts the result to the handler as message 3101.
 * getAiAddedServiceUrl fetches the cloud URL list and posts an https URL for the "ipc" entry as
 * message 3102. onDestroy releases both business objects and nulls the fields, so the null checks
 * make later request calls do nothing.
 */
package com.calverex.smart.ipc.recognition.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.bean.CloudUrlBean;
import com.calverex.smart.camera.base.business.HBusiness;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.calverex.smart.ipc.recognition.business.AIBusiness;

import java.util.ArrayList;

public class FaceServiceStatueModel extends BaseFaceModel implements IFaceServiceStatueModel{
    private AIBusiness mAIBusiness=new AIBusiness();
    private HBusiness mHyBridBusiness=new HBusiness();

    public FaceServiceStatueModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }


    @Override
    public String getUUID() {
        return super.getUUID();
    }

    @Override
    public void getServiceState() {
        if(mAIBusiness!=null){
            // Uses the product-id and uuid status query. Both outcomes send message 3101 with the
            // bean, passing 0 as the middle argument on success and 1 on failure.
            mAIBusiness.getOldAIServiceStatue(getProductId(),getUUID(),new Business.ResultListener<FaceServiceStatueBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, FaceServiceStatueBean faceServiceStatueBean, String apiName) {
                    mHandler.sendMessage(MessageUtil.getMessage(3101,1,
                            faceServiceStatueBean));
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, FaceServiceStatueBean faceServiceStatueBean, String apiName) {
                    mHandler.sendMessage(MessageUtil.getMessage(3101,0,
                            faceServiceStatueBean));
                }
            });
        }
    }

    @Override
    public void getAiAddedServiceUrl() {
        if(mHyBridBusiness!=null){
            HBusiness hbusiness=mHyBridBusiness;
            hbusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String apiName) {
                    CameraToastUtil.shortToast(mContext,mContext.getString(R.string.voice_nonetwork));
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String apiName) {
                    // A null list is treated like a failed request and shows the no-network toast.
                    // An empty list shows nothing and sends no message.
                    if(cloudUrlBeans==null){
                        CameraToastUtil.shortToast(mContext,mContext.getString(R.string.voice_nonetwork));
                    }else{
                        for(CloudUrlBean cloudUrlBean:cloudUrlBeans){
                            if("ipc".equals(cloudUrlBean.getKey())){
                                String url="https://"+cloudUrlBean.getAppDomain();
                                mHandler.sendMessage(MessageUtil.getMessage(3102,0,url));
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, unregistering from the event bus and releasing the MQTT
        // manager. Each business is then released and nulled, so the null checks in the request
        // methods skip any further calls.
        super.onDestroy();
        if(mAIBusiness!=null){
            mAIBusiness.onDestroy();
        }
        mAIBusiness=null;
        if(mHyBridBusiness!=null){
            mHyBridBusiness.onDestroy();

        }
        mHyBridBusiness=null;

    }
}
