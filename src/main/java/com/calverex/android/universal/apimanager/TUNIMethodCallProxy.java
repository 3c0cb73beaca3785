package com.calverex.android.universal.apimanager;

import android.content.Intent;
import android.text.TextUtils;

import com.calverex.android.universal.apimanager.util.TUNIChannelErrorUtil;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIReportUtils;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.utilscore.logger.ThingLogUtil;

/**
 * TUNI方法调用代理类, 此类做多种方式的触发TUNI方法调用的响应处理
 */
class TUNIMethodCallProxy {
    /**
     * 异步方法调用，带通道回调
     *
     * @param context   ThingTTT上下文
     * @param className 插件类，　特指Module．java类
     * @param method    业务插件方法
     * @param jsonParam 方法参数json字符串
     * @param success   成功回调
     * @param fail      失败回调
     */
    static void call(TUNIContext context, String className, final String method, String jsonParam, ITUNIChannelCallback success, ITUNIChannelCallback fail) {

        // Checked before the method name, so when both are empty the fail callback gets
        // UNDEFINED_MODULE.
        if (TextUtils.isEmpty(className)) {
            TUNIChannelErrorUtil.callback(context, className, method, jsonParam, fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        if (TextUtils.isEmpty(method)) {
            TUNIChannelErrorUtil.callback(context, className, method, jsonParam, fail, TUNIPluginError.UNDEFINED_METHOD);
            return;
        }

        TUNIModuleInvokeProxy.getInstance().call(context, className, method, jsonParam, success, fail);
    }

    /**
     * 同步方法调用
     *
     * @param className 插件类，　特指Module．java类
     * @param method    业务插件方法
     * @param jsonParam 方法参数json字符串
     * @return 方法调用后的返回值
     */
    static String call(TUNIContext context, String className, String method, String jsonParam) {
        // Empty input returns null. The call is not dispatched and no failure is reported.
        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(className)) return null;

        return TUNIModuleInvokeProxy.getInstance().call(context, className, method, jsonParam);
    }

    /**
     * Does nothing; plugin instances come from the module manager when a call is made.
     */
    @Deprecated
    static void register(TUNIContext context) {

    }

    /**
     * 提供给平台获取插件常量的方法
     * @param context ThingTTT上下文对象
     * @param success 成功回调
     * @param fail    失败回调
     */
    static void getPluginConstants(TUNIContext context, ITUNIChannelCallback success, ITUNIChannelCallback fail) {
        // "getConstants" is the method name looked up on every plugin instance of the container.
        TUNIModuleInvokeProxy.getInstance().getPluginConstants(context, "getConstants", success, fail);
    }

    /**
     * Releases the container's module instances through the module manager.
     */
    static void unRegister(TUNIContext context) {
        TUNIModuleInvokeProxy.getInstance().dispose(context);
    }

    /**
     * 处理container实现的onActivityResult()函数回调
     * @param context ThingTTT上下文对象
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 传输的数据Intent
     */
    static void onActivityResult(TUNIContext context, int requestCode, int resultCode, Intent data) {
        TUNIModuleInvokeProxy.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }

    /**
     * 处理container实现的onRequestPermissionResult函数回调
     * @param context ThingTTT上下文对象
     * @param requestCode 请求码
     * @param permissions 请求权限
     * @param grantResults 请求权限结果
     */
    static void onRequestPermissionsResult(TUNIContext context, int requestCode, String[] permissions, int[] grantResults) {
        // Any throwable is logged and dropped. This includes the exception raised when no
        // permission plugin exists, so callers never see it.
        try {
            TUNIModuleInvokeProxy.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        } catch (Throwable e) {
            ThingLogUtil.e("TUNIMethodCallProxy", e.toString());
        }
    }

    /**
     * 容器的生命周期回调
     * @param context ThingTTT上下文对象
     */
    static void onContainerResume(TUNIContext context) {
        // The lifecycle report is made before plugins are notified.
        TUNIReportUtils.reportTTTLifecycle(context, "onContainerResume");
        TUNIModuleInvokeProxy.getInstance().onContainerResume(context);
    }

    /**
     * 容器的生命周期回调
     * @param context ThingTTT上下文对象
     */
    static void onContainerPause(TUNIContext context) {
        TUNIReportUtils.reportTTTLifecycle(context, "onContainerPause");
        TUNIModuleInvokeProxy.getInstance().onContainerPause(context);
    }

    /**
     * 容器的生命周期回调
     * @param context ThingTTT上下文对象
     */
    static void onContainerDestroy(TUNIContext context) {
        TUNIReportUtils.reportTTTLifecycle(context, "onContainerDestroy");
        TUNIModuleInvokeProxy.getInstance().onContainerDestroy(context);
    }

}
