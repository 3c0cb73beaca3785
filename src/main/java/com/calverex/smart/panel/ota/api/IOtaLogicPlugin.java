package com.calverex.smart.panel.ota.api;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.device.bean.BatchFirmwareConfirmInfo;
import com.calverex.smart.device.bean.FirmwareCheckResult;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.panel.ota.listener.IOtaStatusListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;
import java.util.Map;

/**
 * OTA 逻辑插件接口
 *
 * <p>提供 OTA 相关的功能接口，包括固件升级、版本查询、进度获取等。
 */
public interface IOtaLogicPlugin {

    /**
     * 获取远程固件列表
     *
     * @param callback 结果回调，返回 UpgradeInfoBean 列表或错误信息
     */
    void getFirmwareList(IThingDataCallback<List<UpgradeInfoBean>> callback);

    /**
     * 获取远程固件列表（带请求参数）
     *
     * @param params 请求参数
     * @param callback 结果回调，返回 UpgradeInfoBean 列表或错误信息
     */
    void getFirmwareList(Map<String, String> params,IThingDataCallback<List<UpgradeInfoBean>> callback);


    /**
     * 开启固件升级任务
     * @param updateInfoList 需要升级的固件列表
     */
    void startUpgrade(List<UpgradeInfoBean> updateInfoList);


    /**
     * 取消升级任务
     */
    void cancelUpgrade();

    /**
     * 继续升级
     *
     * @param reset 是否重置
     */
    void continueUpgrade(boolean reset);

    /**
     * 获取进度通知
     * @param callback 结果回调，返回升级状态
     */
    void getOtaProgress(IThingDataCallback<ThingDevUpgradeStatusBean> callback);

    /**
     * Sets the listener that receives OTA upgrade status changes. The method takes a single
     * listener rather than adding to a list.
     */
    void setOtaStatusListener(IOtaStatusListener updateStatusListener);

    /**
     * 取消唤醒设备
     *
     * @param type 类型
     * @param callback 结果回调
     */
    void cancelWaking(int type, IResultCallback callback);

    /**
     * 获取本地设备固件信息
     *
     * @param callback 结果回调，返回本地固件信息列表
     */
    void getLocalDevFirmwareInfo(IThingDataCallback<List<UpgradeInfoBean>> callback);

    /**
     * 检查批量 OTA
     *
     * @param callback 回调，返回 FirmwareCheckResult 对象
     */
    void checkBatchOta(IThingDataCallback<FirmwareCheckResult> callback);

    /**
     * 发起批量 OTA 升级
     *
     * @param devIds 需要升级的设备 ID 列表
     * @param callback 回调，返回 BatchFirmwareConfirmInfo
     */
    void startBatchOta(List<String> devIds, IThingResultCallback<BatchFirmwareConfirmInfo> callback);

    /**
     * 获取自动升级状态
     *
     * @param callback 回调，返回自动升级状态（true=开启, false=关闭）
     */
    void getAutoUpgradeStatus(IThingDataCallback<Boolean> callback);

    /**
     * 切换自动升级状态
     *
     * @param isOpen 是否开启自动升级
     * @param callback 回调，通知操作结果
     */
    void switchAutoUpgradeStatus(boolean isOpen, IResultCallback callback);

    /**
     * 释放资源
     */
    void onDestroy();
}
