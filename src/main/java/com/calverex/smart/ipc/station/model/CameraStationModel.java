/*
 * Backs the base station panel. It lists the station's sub-devices through the gateway SDK,
 * fetches their cover pictures, manages the NVR peer-to-peer session and drives the alert siren
 * through the inherited gateway camera. Results reach the UI as handler messages: 9000 carries the
 * sub-device list, 9001 the session outcome, and 9030 and 2005 go through resultSuccess and
 * resultError. getStationSubList fills the node id list that bindNvrSubDevice later sends to the
 * NVR, so binding only carries ids if the list was fetched first. Network and foreground events
 * drop the NVR session, and onDestroy releases and nulls the SDK objects so later calls return
 * early.
 */
package com.calverex.smart.ipc.station.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.android.base.event.NetWorkStatusEvent;
import com.calverex.smart.android.base.event.NetWorkStatusEventModel;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.device.event.ForeGroundStatusModel;
import com.calverex.smart.android.device.utils.ThingActivityLifecycleCallback;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.base.business.HBusiness;
import com.calverex.smart.camera.base.model.BaseStationModel;
import com.calverex.smart.camera.base.utils.CameraSettingThemeUtils;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.IThingSmartNvrP2P;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.ipc.debugtool.api.IPCDebugToolService;
import com.calverex.smart.ipc.station.bean.SubDeviceCoverBean;
import com.calverex.smart.ipc.station.business.CameraStationBusiness;
import com.calverex.smart.ipc.station.contract.CameraStationContract;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.ISubDevListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraStationModel extends BaseStationModel implements CameraStationContract.ICameraStationModel, NetWorkStatusEvent {

    /**
     * Created once in the constructor and set to null in onDestroy; after that, the gateway
     * methods do nothing.
     */
    private IThingGateway thingGateway;
    private final CameraStationBusiness cameraStationBusiness;
    private HBusiness mHBusiness;
    /**
     * Stays null if the device was not online at construction. In that case connectNvr answers
     * 9001 with arg 1 and binding is skipped.
     */
    private IThingSmartNvrP2P nvrSDK;
    /**
     * Computed once from the product category, so it decides the sort order for every later list
     * fetch.
     */
    private final boolean isNVR;

    /**
     * getStationSubList refills both lists together, but when isNVR holds only subDeviceList is
     * sorted, so index i of one list need not match index i of the other.
     */
    private final List<DeviceBean> subDeviceList = new ArrayList<>();
    private final List<String> subNodeIdList = new ArrayList<>();

    /**
     * Guards the connected check and the connect or bind call in connectNvr and bindNvrSubDevice.
     * Java monitors are reentrant, so bindNvrSubDevice can run while connectNvr already holds the
     * lock.
     */
    private final Object mLock = new Object();

    /**
     * Every session status change is reported as 9001 with arg 1, whatever values the SDK passes.
     */
    private AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {
        @Override
        public void onSessionStatusChanged(Object o, int i, int i1) {
            mHandler.sendMessage(MessageUtil.getMessage(9001, 1));
        }
    };

    public CameraStationModel(Context context, String devId, SafeHandler mHandler) {
        super(context, devId, mHandler);
        // Runs before thingGateway and isNVR are assigned and uses neither of them.
        createNvrDevice(devId);
        thingGateway = ThingIPCSdk.getHomeProxy().newGatewayInstance(devId);
        cameraStationBusiness = new CameraStationBusiness();
        mHBusiness = new HBusiness();
        isNVR = isNVRDevice(devId);
    }

    private void createNvrDevice(String devId){
        if (!inOnline()){
            return;
        }
        nvrSDK = UICameraFactory.createNvrP2P(devId);
        nvrSDK.registerP2PStatusListener(p2pCameraListener);
    }

    public void connectNvr(String devId){
        boolean toUnknownPortP2PTest = true;
        // Connecting is allowed by default; only a registered debug tool service can turn it off.
        IPCDebugToolService ipcDebugToolService = (IPCDebugToolService) MicroContext.getServiceManager().findServiceByInterface(IPCDebugToolService.class.getName());
        if (ipcDebugToolService != null) {
            toUnknownPortP2PTest = ipcDebugToolService.isSupportNvrConnect();
        }
        if (!toUnknownPortP2PTest) {
            L.i("CameraStationModel","Not Support Nvr Connect!");
            mHandler.sendMessage(MessageUtil.getMessage(9001,1));
            return;
        }
        if (nvrSDK == null) {
            mHandler.sendMessage(MessageUtil.getMessage(9001,1));
            return;
        }
        synchronized (mLock) {
            // When already connected, the sub-device ids are bound first and then 9001 with arg 0
            // is sent. After a fresh connect the order is reversed: the message goes out first,
            // then the callback binds.
            if (nvrSDK.isConnected()){
                bindNvrSubDevice();
                mHandler.sendMessage(MessageUtil.getMessage(9001,0));
            }else {
                nvrSDK.connect(devId, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int i, int i1, String s) {
                        L.i("CameraStationModel", "connect success");
                        mHandler.sendMessage(MessageUtil.getMessage(9001,0));
                        bindNvrSubDevice();
                    }

                    @Override
                    public void onFailure(int i, int i1, int i2) {
                        L.e("CameraStationModel","connect failed");
                        mHandler.sendMessage(MessageUtil.getMessage(9001,1));
                    }
                });
            }
        }
    }


    /**
     * Returns silently when offline, when there is no SDK object, or when not connected. Bind
     * failures are only logged, so the UI never sees an error from here.
     */
    private void bindNvrSubDevice(){
        if (!inOnline()){
            return;
        }
        if (nvrSDK == null){
            return;
        }
        synchronized (mLock) {
            if (nvrSDK.isConnected()) {
                L.i("CameraStationModel", "bindNvrSubDevice :" + subNodeIdList.size());
                // Sends the list as last filled by getStationSubList; before any fetch it is
                // empty.
                nvrSDK.bindSubDevicesInfo(subNodeIdList, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int i, int i1, String s) {
                        L.i("CameraStationModel", "bindSubDevicesInfo success");
                    }

                    @Override
                    public void onFailure(int i, int i1, int i2) {
                        L.e("CameraStationModel", "bindSubDevicesInfo failed:" + i2);
                    }
                });
            }
        }
    }

    public boolean isSupportMulti() {
        return mMQTTGWCamera.querySupportByDPCode("ipc_multi_view");
    }

    public String getSupportMulti() {
        return mMQTTGWCamera.queryValueByDPCode("ipc_multi_view", String.class);
    }

    @Override
    public boolean isConnect() {
        return nvrSDK != null && nvrSDK.isConnected();
    }

    @Override
    public boolean isNVRDevice(String mDevId){
        // True only for products whose category is nvr or dvr. An unknown device, or one without a
        // product bean, counts as not NVR.
        DeviceBean jzBean= ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
        if (jzBean==null || jzBean.getProductBean()==null) return false;
        String category=jzBean.getProductBean().getCategory();
        if ("nvr".equals(category)||"dvr".equals(category)) return true;
        return false;
    }

    @Override
    public void requestSubDeviceCoverPic(ArrayList<String> subDevIds) {
        if (null != cameraStationBusiness) {
            // The ids are serialized to a JSON array string here because CameraStationBusiness
            // posts the string as-is. Errors and results both go out under 9030.
            String subIds = JSONArray.toJSONString(subDevIds);
            cameraStationBusiness.requestCameraGatewayCover(subIds, new Business.ResultListener<ArrayList<SubDeviceCoverBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<SubDeviceCoverBean> subDeviceCoverBeans, String s) {
                    resultError(9030, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<SubDeviceCoverBean> subDeviceCoverBeans, String s) {
                    resultSuccess(9030, subDeviceCoverBeans);
                }
            });
        }
    }

    @Override
    public void loadSubCameraPanelConfig(String subId, CameraSettingThemeUtils.OnGetCameraUIConfigListener listener) {
        DeviceBean subDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(subId);
        // Theme 1 is chosen only when the sub-device's UI name is commonCamera2; in every other
        // case, including an unknown device, the default stays 2.
        int defaultThemeId = 2;
        if (subDeviceBean != null && TextUtils.equals("commonCamera2", subDeviceBean.getUiName())){
            defaultThemeId = 1;
        }

        CameraSettingThemeUtils.getCameraThemeUI(mContext, mHBusiness, subId, 2, defaultThemeId, listener);
    }

    @Override
    public void getStationSubList(String devId) {
        IThingGateway gateway = thingGateway;
        if (gateway != null) {
            gateway.getSubDevList(new IThingDataCallback<List<DeviceBean>>() {
                @Override
                public void onSuccess(List<DeviceBean> result) {
                    L.i("CameraStationModel", "getSubDevList success");
                    // Both lists are cleared before filtering, so a null result still produces a
                    // success message with an empty list.
                    subDeviceList.clear();
                    subNodeIdList.clear();
                    String category;
                    if (null!=result){
                        for (int i = 0; i < result.size(); i++) {
                            DeviceBean data = result.get(i);
                            if (null==data) continue;
                            if (null==data.getProductBean()) continue;
                            category = data.getProductBean().getCategory();
                            // Only sub-devices with category sp are kept. Null entries and entries
                            // without a product bean are skipped.
                            if ("sp".equals(category)) {
                                subDeviceList.add(data);
                                subNodeIdList.add(data.getNodeId());
                            }
                        }
                    }
                    if (isNVR) {
                        Collections.sort(subDeviceList, (o1, o2) -> {
                            try {
                                String nodeIdStr1 = o1.getNodeId();
                                String nodeIdStr2 = o2.getNodeId();
                                // NVR下的子设备按nodeId后3位的数字排序
                                int nodeId1 = Integer.parseInt(nodeIdStr1.length() >= 3 ? nodeIdStr1.substring(nodeIdStr1.length() - 3) : nodeIdStr1);
                                int nodeId2 = Integer.parseInt(nodeIdStr2.length() >= 3 ? nodeIdStr2.substring(nodeIdStr2.length() - 3) : nodeIdStr2);
                                // Example: node ids ending in 005 and 012 parse to 5 and 12, so
                                // the first sorts earlier. Ids shorter than three characters are
                                // parsed whole. Any exception, such as a non-digit in those
                                // characters or a null node id, makes the pair compare as equal.
                                int diff = nodeId1 - nodeId2;
                                if (diff > 0) {
                                    return 1;
                                } else if (diff < 0) {
                                    return -1;
                                }
                            } catch (Exception ignored) {
                            }
                            return 0;
                        });
                    }
                    // The message carries the field itself, not a copy, so the next fetch clears
                    // and refills the list the receiver was given.
                    mHandler.sendMessage(MessageUtil.getMessage(9000, 0, subDeviceList));
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    mHandler.sendMessage(MessageUtil.getMessage(9000, 1));
                }
            });
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        switch (event.getAction()) {
            case STATION_ALERT_SIREN:
                alertSirenEventDeal(event);
                break;
            case DEVICE_REMOVE:
                // Removal of any other device is ignored; 9020 is sent with no payload.
                if (event.getDevId().equals(getDevId())) {
                    mHandler.sendEmptyMessage(9020);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(NetWorkStatusEventModel model) {
        // Without an NVR SDK object, network changes are ignored.
        if (null == nvrSDK) {
            return;
        }
        if (model.isAvailable()) {
            L.i("CameraStationModel", "NetWorkStatusEvent isAvailable");
            // When connectivity returns, the existing session is dropped rather than reused, and
            // the sub-device list is fetched again only while the app is in the foreground.
            // Reconnecting is left to a later connectNvr call.
            if (nvrSDK.isConnected()) {
                nvrSDK.disConnect(null);
            }
            boolean isShow = ThingActivityLifecycleCallback.getInstance(ThingBaseSdk.getApplication()).isForeground();
            if (isShow) {
                getStationSubList(getDevId());
            }
        }
    }

    public void onEvent(ForeGroundStatusModel foreGroundStatusModel) {
        L.i("CameraStationModel", "APP is foreground " + foreGroundStatusModel.isForeground());
        // Going to the background drops the NVR session; coming back to the foreground does
        // nothing here.
        if (null != nvrSDK && !foreGroundStatusModel.isForeground()) {
            L.i("CameraStationModel", "nvr disConnect");
            nvrSDK.disConnect(null);
        }
    }

    private void alertSirenEventDeal(CameraNotifyModel event) {
        // Only siren replies tagged with this instance's identity hash are handled. Status 1 goes
        // out as a success under 2005; any other status goes out as an error with the event's code
        // and message.
        if (event.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        if (event.getStatus() == 1) {
            resultSuccess(2005, event.getObj());
        } else {
            resultError(2005, event.getErrorCode(), event.getErrorMsg());
        }
    }

    @Override
    public void registerListener(String devId, ISubDevListener listener) {
        // Registration goes to the gateway created in the constructor. After onDestroy nulls it,
        // both this and unRegisterListener do nothing.
        if (thingGateway != null) {
            thingGateway.registerSubDevListener(listener);
        }
    }

    @Override
    public void unRegisterListener(String devId) {
        if (thingGateway != null) {
            thingGateway.unRegisterSubDevListener();
        }
    }

    @Override
    public boolean isSupportAlertSiren() {
        if (mMQTTGWCamera == null) return false;
        return mMQTTGWCamera.isSupportStationAlertSiren();
    }

    @Override
    public void requestAlertSiren(boolean open) {
        if (mMQTTGWCamera == null) return;
        mMQTTGWCamera.requestStationAlertSiren(open);
    }

    @Override
    public boolean isOpenAlertSiren() {
        if (mMQTTGWCamera == null) return false;
        return mMQTTGWCamera.isOpenStationAlertSiren();
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraStationBusiness != null) {
            cameraStationBusiness.onDestroy();
        }
        if (mHBusiness != null) {
            mHBusiness.onDestroy();
            mHBusiness = null;
        }

        // Teardown runs in this order: stop listening, disconnect, destroy the NVR, then release
        // the factory's instance for this device id. Nulling the field makes isConnect return
        // false and makes connectNvr report 9001 with arg 1.
        if (nvrSDK != null) {
            nvrSDK.unRegisterP2PStatusListener(p2pCameraListener);
            nvrSDK.disConnect(null);
            nvrSDK.destroyNvr(null);
            UICameraFactory.destroyNvrP2P(getDevId());
            nvrSDK = null;
        }

        thingGateway = null;
    }


}
