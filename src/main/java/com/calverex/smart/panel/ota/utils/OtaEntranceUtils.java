package com.calverex.smart.panel.ota.utils;

import android.content.Context;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.panel.ota.service.AbsOtaCallerService;

/**
 * OTA 入口工具类
 *
 * @description 提供跳转到 OTA 升级详情页的统一入口。
 * 通过服务查找机制，支持在不同模块间便捷地导航到 OTA 功能页面
 *
 */
public class OtaEntranceUtils {
    /**
     * 私有构造函数，防止实例化
     */
    private OtaEntranceUtils(){}

    /**
     * 跳转到 OTA 升级详情页
     * 
     * <p>通过服务查找机制获取 OTA 服务，并跳转到固件升级详情页面
     * 
     * @param context 上下文对象，用于启动 Activity
     * @param devId 设备 ID，标识需要升级的设备
     * @param isNight 是否为夜间模式
     */
    public static void navigateToOtaDetails(Context context, String devId, boolean isNight) {
        // 获取服务
        AbsOtaCallerService service =
                (AbsOtaCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsOtaCallerService.class.getName());
        // With no AbsOtaCallerService registered, nothing happens and the caller gets no error or
        // signal.
        if (service != null) {
            service.goFirmwareUpgrade(context, devId, isNight);
        }
    }
}
