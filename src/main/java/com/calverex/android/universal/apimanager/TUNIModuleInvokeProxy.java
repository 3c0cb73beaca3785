/*
 * Singleton that performs the reflective work behind every call to a plugin module. For a call, it
 * resolves the module class by name, then the method, then a per-context instance from
 * TUNIModuleManager. It then invokes the method with or without a parameter bean, reporting either
 * success or a typed error through the fail callback. The synchronous variant returns the result
 * as JSON, or null, and reports failures instead of calling back. Activity-result and lifecycle
 * events are fanned out to every instance of the context. Permission results go only to
 * TUNIAuthorizeManager. getPluginConstants merges each plugin's constants into one JSON object
 * keyed by class simple name.
 */
package com.calverex.android.universal.apimanager;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.apimanager.util.ParamTransformUtil;
import com.calverex.android.universal.apimanager.util.ReflectionUtils;
import com.calverex.android.universal.apimanager.util.TUNIChannelErrorUtil;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ITUNIPermissionCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIReportUtils;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * TUNIModuleInvoke代理类，做Module的方法调用的代理, 单例
 */
class TUNIModuleInvokeProxy {
    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private TUNIModuleInvokeProxy() {
    }

    /**
     * The holder class is loaded on the first getInstance call, giving lazy, thread-safe creation
     * without locking.
     */
    private static class InstanceHolder {
        public static final TUNIModuleInvokeProxy INSTANCE = new TUNIModuleInvokeProxy();
    }

    public static TUNIModuleInvokeProxy getInstance() {
        return TUNIModuleInvokeProxy.InstanceHolder.INSTANCE;
    }

    private static final String TAG = "APIManager:TUNIModuleInvokeProxy";

    /**
     * 反注册插件
     *
     * @param context ThingTTT上下文对象
     */
    void dispose(TUNIContext context) {
        // Drops the module instances TUNIModuleManager holds for this context; the lifecycle
        // fan-outs below find nothing for it afterwards.
        TUNIModuleManager.getInstance().release(context);
    }

    /**
     * 方法调用代理
     *
     * @param context    ThingTTT上下文对象
     * @param module     模块名，对应module.java的文件名
     * @param method     调用的方法
     * @param jsonParams 参数
     * @param success    成功回调
     * @param fail       失败回调
     */
    void call(TUNIContext context, String module, String method, String jsonParams, ITUNIChannelCallback success, ITUNIChannelCallback fail) {
        // the plugin table (thing_plugin_config.json) is read on the first call
        TUNIModuleManager.getInstance().init(context.getContext());
        // A null class means the name is not known to the module manager; this is reported as
        // UNDEFINED_MODULE before any method lookup.
        Class<?> moduleClazz = TUNIModuleManager.getInstance().getModuleClazz(module);
        if (moduleClazz == null) {
            TUNIChannelErrorUtil.callback(context, module, method, jsonParams, fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        // The method is looked up by name only, so the arguments passed below must fit whatever
        // signature that lookup returns.
        Method mMethod = ReflectionUtils.getMethod(moduleClazz, method);
        if (mMethod == null) {
            TUNIChannelErrorUtil.callback(context, module, method, jsonParams, fail, TUNIPluginError.UNDEFINED_METHOD);
            return;
        }

        // The instance is tied to this context, so module state is kept per container.
        Object mModuleInstance = TUNIModuleManager.getInstance().getModuleInstance(context, module, moduleClazz);
        if (mModuleInstance == null) {
            TUNIChannelErrorUtil.callback(context, module, method, jsonParams, fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        try {
            // With no parameter, the target is invoked with just (success, fail). A method that
            // expects a parameter bean then fails in invoke, and the catch reports METHOD_UNKNOWN.
            if (jsonParams == null || TextUtils.isEmpty(jsonParams)) {
                mMethod.invoke(mModuleInstance, success, fail);
            } else {
                // The JSON is converted into the method's parameter type; a null result is
                // reported as INCORRECT_PARAM and the method is not run.
                Object param = ParamTransformUtil.getParamBean(jsonParams, mMethod);
                if (param == null) {
                    TUNIChannelErrorUtil.callback(context, module, method, jsonParams, fail, TUNIPluginError.INCORRECT_PARAM);
                    return;
                }
                // 参数作为第一个参数传递
                // 被调用方法的第2,3个参数为ITUNIChannelCallback类型
                mMethod.invoke(mModuleInstance, param, success, fail);
            }

            // Reported once invoke returns without throwing, which does not depend on the plugin
            // having called success.
            TUNIReportUtils.reportTTTFunctionCallSuccess(context, module, method, jsonParams);
        } catch (Throwable e) {
            // 异常功能未实现等
            TUNIChannelErrorUtil.callback(context, module, method, jsonParams, fail, TUNIPluginError.METHOD_UNKNOWN);
            // Whatever the cause, including an exception thrown inside the plugin (wrapped by
            // InvocationTargetException), the caller receives METHOD_UNKNOWN; the stack trace is
            // only printed.
            e.printStackTrace();
        }
    }

    /**
     * 同步方法调用
     * @param context    ThingTTT上下文对象
     * @param module     模块名，对应module.java的文件名
     * @param method     调用的方法
     * @param jsonParams 参数
     * @return 方法返回值的json字符串，失败时为null
     */
    String call(TUNIContext context, String module, String method, String jsonParams) {
        // Remains null on every failure path, so null is the synchronous failure signal.
        String callBack = null;
        // Collects a single errorMsg entry for whichever failure report is sent.
        Map<String, Object> failMSG = new HashMap<>();
        TUNIModuleManager.getInstance().init(context.getContext());
        Class<?> moduleClazz = TUNIModuleManager.getInstance().getModuleClazz(module);
        if (moduleClazz == null) {
            ThingLogUtil.e(TAG, "===!!! module " + module + " no implementation !!");
            failMSG.put("errorMsg", "===!!! module " + module + " no implementation !!");
            TUNIReportUtils.reportTTTFunctionCallFail(context, module, method, jsonParams, failMSG);
            return callBack;
        }

        // Same lookup by name as the asynchronous call. Here the target takes no callbacks, only
        // an optional parameter, and returns a value.
        Method mMethod = ReflectionUtils.getMethod(moduleClazz, method);
        if (mMethod == null) {
            ThingLogUtil.e(TAG, "===!!! method " + method + " not found !!");
            failMSG.put("errorMsg", "===!!! method " + method + " not found !!");
            TUNIReportUtils.reportTTTFunctionCallFail(context, module, method, jsonParams, failMSG);
            return callBack;
        }

        Object mModuleInstance = TUNIModuleManager.getInstance().getModuleInstance(context, module, moduleClazz);
        if (mModuleInstance == null) {
            ThingLogUtil.e(TAG, "===!!! module " + module + " create instance fail !");
            failMSG.put("errorMsg", "===!!! module " + module + " create instance fail !");
            TUNIReportUtils.reportTTTFunctionCallFail(context, module, method, jsonParams, failMSG);
            return callBack;
        }

        try {
            if (jsonParams == null || TextUtils.isEmpty(jsonParams)) {
                Object object = mMethod.invoke(mModuleInstance);
                callBack = JSON.toJSONString(object);
            } else {
                // The converted bean is passed straight through; unlike the asynchronous path, a
                // null conversion result is not checked before invoking.
                Object object = mMethod.invoke(mModuleInstance, ParamTransformUtil.getParamBean(jsonParams, mMethod));
                callBack = JSON.toJSONString(object);
            }

            // The serialized result is reported along with success, after callBack has been set.
            TUNIReportUtils.reportTTTFunctionCallSuccess(context, module, method, jsonParams);
            TUNIReportUtils.reportTTTFunctionCallback(context, module, method, jsonParams, callBack);
        } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
            // Only these three reflection exceptions are turned into a failure report; any other
            // throwable propagates to the caller.
            ThingLogUtil.e(TAG, e.toString());
            failMSG.put("errorMsg", e.toString());
            TUNIReportUtils.reportTTTFunctionCallFail(context, module, method, jsonParams, failMSG);
        }
        // Returns the JSON result, or null when any step above failed.
        return callBack;
    }

    /**
     * 代理容器实现的onActivityResult()函数回调
     * @param context ThingTTT上下文对象
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 传输的数据Intent
     */
    void onActivityResult(TUNIContext context, int requestCode, int resultCode, Intent data) {
        // Instances are keyed by name and belong to this context; a null map means no instances,
        // so nothing is delivered.
        Map<String, ThingBaseUniPlugin> instances = TUNIModuleManager.getInstance().getModuleInstances(context);
        if (instances != null) {
            for (Map.Entry<String, ThingBaseUniPlugin> entry : instances.entrySet()) {
                // Null entries are skipped, so one missing instance does not stop delivery to the
                // others.
                if (entry.getValue() != null) {
                    entry.getValue().onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * 代理容器实现的onRequestPermissionResult函数回调
     * @param context ThingTTT上下文对象
     * @param requestCode 请求码
     * @param permissions 请求权限
     * @param grantResults 请求权限结果
     * @throws Exception 权限插件不存在时抛出
     */
    void onRequestPermissionsResult(TUNIContext context, int requestCode, String[] permissions, int[] grantResults) throws Exception {
        // 只给权限模块传递回调
        Class<?> moduleClazz = TUNIModuleManager.getInstance().getModuleClazz("TUNIAuthorizeManager");
        // The authorize module is resolved by its fixed name, and only it receives permission
        // results.
        if (moduleClazz != null) {
            Object moduleInstance = TUNIModuleManager.getInstance().getModuleInstance(context, "TUNIAuthorizeManager", moduleClazz);
            // instanceof is false for null as well, so a missing instance, or one without the
            // permission callback, is silently ignored.
            if (moduleInstance instanceof ITUNIPermissionCallback) {
                ((ITUNIPermissionCallback) moduleInstance).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else {
            // Thrown when the module is unknown; the caller one level up catches and logs it.
            throw new Exception("TUNIAuthorizeManager plugin not found!!");
        }
    }

    /**
     * 代理容器实现的生命周期函数回调
     * @param context ThingTTT上下文对象
     */
    void onContainerResume(TUNIContext context) {
        // Same fan-out as onActivityResult: every non-null instance of the context is notified.
        Map<String, ThingBaseUniPlugin> instances = TUNIModuleManager.getInstance().getModuleInstances(context);
        if (instances != null) {
            for (Map.Entry<String, ThingBaseUniPlugin> entry : instances.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onContainerResume();
                }
            }
        }
    }

    /**
     * 代理容器实现的生命周期函数回调
     * @param context ThingTTT上下文对象
     */
    void onContainerPause(TUNIContext context) {
        // Same fan-out, for pause.
        Map<String, ThingBaseUniPlugin> instances = TUNIModuleManager.getInstance().getModuleInstances(context);
        if (instances != null) {
            for (Map.Entry<String, ThingBaseUniPlugin> entry : instances.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onContainerPause();
                }
            }
        }
    }

    /**
     * 代理容器实现的生命周期函数回调
     * @param context ThingTTT上下文对象
     */
    void onContainerDestroy(TUNIContext context) {
        // Same fan-out, for destroy. The instances stay registered until dispose releases them.
        Map<String, ThingBaseUniPlugin> instances = TUNIModuleManager.getInstance().getModuleInstances(context);
        if (instances != null) {
            for (Map.Entry<String, ThingBaseUniPlugin> entry : instances.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onContainerDestroy();
                }
            }
        }
    }

    /**
     * methodName is the no-argument method whose return value is collected from each plugin (the
     * caller passes getConstants).
     */
    void getPluginConstants(TUNIContext context, String methodName, ITUNIChannelCallback success, ITUNIChannelCallback fail) {
        // the container asks the constants as it starts, before any call: the plugin table is read here too
        TUNIModuleManager.getInstance().init(context.getContext());
        // Only plugins already instantiated for this context contribute. If none exist yet but the
        // map is non-null, success receives "{}".
        Map<String, ThingBaseUniPlugin> instances = TUNIModuleManager.getInstance().getModuleInstances(context);
        if (instances != null) {
            // A single flag for all plugins: one failing plugin turns the whole reply into an
            // error, even if the others succeeded.
            boolean isException = false;
            // The capacity of 2 is only an initial size; the map grows as needed.
            Map<String, Object> constants = new HashMap<>(2);
            for (Map.Entry<String, ThingBaseUniPlugin> entry : instances.entrySet()) {
                ThingBaseUniPlugin thingBaseUniPlugin = entry.getValue();
                if (thingBaseUniPlugin != null) {
                    Class<?> moduleClazz = thingBaseUniPlugin.getClass();

                    // Plugins without the method are skipped rather than treated as errors.
                    Method mMethod = ReflectionUtils.getMethod(moduleClazz, methodName);
                    if (mMethod != null) {
                        try {
                            // Invoked with no arguments; a null return is left out of the result.
                            Object data = mMethod.invoke(thingBaseUniPlugin);
                            if (data != null) {
                                // Keyed by class simple name; a later plugin with the same simple
                                // name replaces the earlier entry. For example, plugin A returning
                                // {x:1} plus plugin B without the method gives {"A":{"x":1}}.
                                constants.put(moduleClazz.getSimpleName(), data);
                            }
                        } catch (Throwable throwable) {
                            // 异常功能未实现等
                            isException = true;
                        }
                    }
                }
            }

            // Success is reported only after every plugin has been tried.
            if (!isException) {
                success.invoke(JSON.toJSONString(constants));
            } else {
                // Any exception from any plugin becomes METHOD_UNKNOWN, and the constants already
                // gathered are discarded.
                TUNIChannelErrorUtil.callback(context, fail, TUNIPluginError.METHOD_UNKNOWN);
            }
        } else {
            // A null instance map is reported as UNDEFINED_MODULE.
            TUNIChannelErrorUtil.callback(context, fail, TUNIPluginError.UNDEFINED_MODULE);
        }
    }
}
