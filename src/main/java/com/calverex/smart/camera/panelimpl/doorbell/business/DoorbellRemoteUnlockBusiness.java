/*
 * Sends the network requests that link a doorbell to door locks: listing bindable and bound locks,
 * binding, unbinding, remote unlocking, and reading a lock's data-point configuration and order
 * property. Each method builds an ApiParams from one endpoint constant and a version, adds its
 * post fields, and hands it to an inherited async helper that reports to the given
 * Business.ResultListener. The methods share no state and need no call order; results arrive only
 * through the callbacks.
 */
package com.calverex.smart.camera.panelimpl.doorbell.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.base.business.IPCBaseBusiness;
import com.calverex.smart.camera.panelimpl.doorbell.bean.DoorLockBean;
import com.calverex.smart.camera.panelimpl.doorbell.bean.DoorbellLockOrder;
import com.calverex.smart.camera.panelimpl.doorbell.bean.DpInfoBean;

import java.util.ArrayList;

public class DoorbellRemoteUnlockBusiness extends IPCBaseBusiness {

    /**
     * Each method uses one of these endpoint names. The binding and unlock calls pair theirs with
     * version 1.0, and the lock name and order calls with 2.0.
     */
    private static final String API_DOORBELL_LOCK_ORDER = "s.m.dev.property.get";
    private static final String API_DOORBELL_LOCK_NAME = "s.m.dev.dp.get";
    private static final String API_DOORBELL_REMOTE_UNLOCK_BIND = "thing.m.device.bind";
    private static final String API_DOORBELL_REMOTE_UNLOCK_UNBIND = "thing.m.device.unbind";
    private static final String API_DOORBELL_REMOTE_UNLOCK_OPEN = "thing.m.device.lock.remote.host.unlock";
    private static final String API_DOORBELL_REMOTE_UNLOCK_BINDABLE_LIST = "thing.m.device.bindable.lock.list";
    private static final String API_DOORBELL_REMOTE_UNLOCK_BOUND_LOCK = "thing.m.device.bound.lock.list";
    private static final String API_GET_LOCK_ANGLE_ROTATE = "thing.m.device.lock.media.rotate.get";




    /**
     * 获取可绑定的门锁列表
     * @param srcDevId
     * @param callback
     */
    public void getDoorLockBindableList(String srcDevId, Business.ResultListener<ArrayList<DoorLockBean>> callback) {
        ApiParams apiParams = new ApiParams(API_DOORBELL_REMOTE_UNLOCK_BINDABLE_LIST, "1.0");
        apiParams.putPostData("srcDevId", srcDevId);
        // asyncArrayList parses the response as a list of DoorLockBean.
        asyncArrayList(apiParams, DoorLockBean.class, callback);
    }


    /**
     * 获取已绑定的门锁列表
     * @param ipcID
     * @param callback
     */
    public void getDoorLockBoundList(String ipcID, Business.ResultListener<ArrayList<DoorLockBean>> callback) {
        ApiParams apiParams = new ApiParams(API_DOORBELL_REMOTE_UNLOCK_BOUND_LOCK, "1.0");
        // The doorbell id is sent under the same srcDevId key as in the bindable-list call; only
        // the endpoint differs.
        apiParams.putPostData("srcDevId", ipcID);
        asyncArrayList(apiParams, DoorLockBean.class, callback);
    }


    /**
     * 门铃绑定门锁
     * @param srcDevId
     * @param targetDevIds
     * @param callback
     */
    public void bindDoorLock(String srcDevId, String targetDevIds, Business.ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(API_DOORBELL_REMOTE_UNLOCK_BIND, "1.0");
        apiParams.putPostData("srcDevId", srcDevId);
        // targetDevIds is a single string, so the caller must join several lock ids into one
        // value.
        apiParams.putPostData("targetDevIds", targetDevIds);
        asyncRequestBoolean(apiParams, callback);
    }


    /**
     * 解绑门锁
     * @param srcDevId
     * @param targetDevIds
     * @param callback
     */
    public void unBindDoorLock(String srcDevId, String targetDevIds, Business.ResultListener<Boolean> callback) {
        // Sends the same two fields as bindDoorLock, so the same id strings undo a binding.
        ApiParams apiParams = new ApiParams(API_DOORBELL_REMOTE_UNLOCK_UNBIND, "1.0");
        apiParams.putPostData("srcDevId", srcDevId);
        apiParams.putPostData("targetDevIds", targetDevIds);
        asyncRequestBoolean(apiParams, callback);
    }


    /**
     * 门铃远程开锁
     * @param srcDevId
     * @param destDevId
     * @param callback
     */
    public void remoteUnlockByDoorbell(String srcDevId, String destDevId, Business.ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(API_DOORBELL_REMOTE_UNLOCK_OPEN, "1.0");
        apiParams.putPostData("srcDevId", srcDevId);
        apiParams.putPostData("destDevId", destDevId);
        // Unlike bind and unbind, this names one lock under destDevId and parses the reply with
        // asyncRequest and Boolean.class instead of asyncRequestBoolean.
        asyncRequest(apiParams, Boolean.class, callback);
    }


    /**
     * 获取门锁DP配置
     */
    public void getLockNames(String gwID, String devId, Business.ResultListener<ArrayList<DpInfoBean>> callback){
        ApiParams apiParams = new ApiParams(API_DOORBELL_LOCK_NAME, "2.0");
        // Sends both the gateway id and the lock's device id; the reply is a list of DpInfoBean.
        apiParams.putPostData("gwId",gwID);
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, DpInfoBean.class, callback);
    }


    /**
     * 获取门锁顺序
     */
    public void getLockOrder(String lockId, int targetDevType, Business.ResultListener<DoorbellLockOrder> callback){
        ApiParams apiParams = new ApiParams(API_DOORBELL_LOCK_ORDER, "2.0");
        // lockId goes under the devId key and targetDevType as the integer bizType; the reply is
        // parsed into one DoorbellLockOrder.
        apiParams.putPostData("devId", lockId);
        apiParams.putPostData("bizType", targetDevType);
        asyncRequest(apiParams, DoorbellLockOrder.class, callback);
    }

}
