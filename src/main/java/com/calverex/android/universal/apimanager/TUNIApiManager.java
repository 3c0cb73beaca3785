/*
 * Static entry point through which a container reaches native plugin modules. Asynchronous and
 * synchronous calls, constant queries, and the activity-result, permission and lifecycle callbacks
 * are forwarded to TUNIMethodCallProxy. That class checks the names and hands off to the module
 * invocation singleton. Asynchronous callbacks are wrapped first, so each one carries the details
 * of its call. newProxyInstance sets up the native event state for a context and unRegister
 * releases it, along with the module instances. onContainerDestroy also removes the context's temp
 * folder once it grows too large.
 */
package com.calverex.android.universal.apimanager;

import android.content.Intent;

import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.eventbus.ThingLiveData;
import com.calverex.android.universal.apimanager.util.TUNIChannelCallbackWrapper;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.anno.MethodInfo;
import com.calverex.smart.base.utils.ThingFileUtils;
import com.calverex.smart.base.utils.ThingPathUtils;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * java版本的方法调用
 */
public class TUNIApiManager {


    /**
     * 异步方法调用，带通道回调
     *
     * @param context   容器上下文对象
     * @param className 插件类，　特指Module．java类
     * @param method    业务插件方法
     * @param jsonParam 方法参数json字符串
     * @param success   成功回调
     * @param fail      失败回调
     */
    public static void call(TUNIContext context, String className, final String method, String jsonParam, ITUNIChannelCallback success, ITUNIChannelCallback fail) {
        // Both wrappers get the same context, class, method and parameter, so whichever callback
        // fires carries the full call details.
        TUNIChannelCallbackWrapper successWrapper = new TUNIChannelCallbackWrapper(context, className, method, jsonParam, success);
        TUNIChannelCallbackWrapper failWrapper = new TUNIChannelCallbackWrapper(context, className, method, jsonParam, fail);
        TUNIMethodCallProxy.call(context, className, method, jsonParam, successWrapper, failWrapper);
    }

    /**
     * 同步方法调用
     *
     * @param context   ThingTTT上下文对象
     * @param className 插件类，　特指Module．java类
     * @param method    业务插件方法
     * @param jsonParam 方法参数json字符串
     * @return 方法调用后的返回值
     */
    public static String callSync(TUNIContext context, String className, String method, String jsonParam) {
        // Returns null when the class or method name is empty, or when the module, method or
        // instance can't be resolved or the invocation fails; otherwise it returns the JSON form
        // of the method's return value.
        return TUNIMethodCallProxy.call(context, className, method, jsonParam);
    }

    /**
     * 提供给平台获取插件常量的方法
     *
     * @param context 容器上下文对象
     * @param success 成功回调
     * @param fail    失败回调
     */
    public static void getPluginConstantsWithContext(TUNIContext context, ITUNIChannelCallback success, ITUNIChannelCallback fail) {
        // Gathers the result of getConstants from every plugin instance of this context into one
        // JSON object.
        TUNIMethodCallProxy.getPluginConstants(context, success, fail);
    }

    /**
     * 注册TTT容器
     *
     * @param context ThingTTT上下文对象
     */
    public static void register(TUNIContext context) {
        TUNIMethodCallProxy.register(context);
    }

    /**
     * 反注册容器，　清理相关的插件和事件
     *
     * @param context ThingTTT上下文对象
     */
    public static void unRegister(TUNIContext context) {
        // Module instances are released first, then the native event state that newProxyInstance
        // set up for this context.
        TUNIMethodCallProxy.unRegister(context);
        TUNINativeEventManager.getInstance().release(context);
    }

    /**
     * 处理container实现的onActivityResult()函数回调
     *
     * @param context     ThingTTT上下文对象
     * @param requestCode 容器请求吗
     * @param resultCode  结果码
     * @param data        传输的数据Intent
     */
    public static void onActivityResult(TUNIContext context, int requestCode, int resultCode, Intent data) {
        // Fanned out to every live plugin instance of this context; null entries are skipped.
        TUNIMethodCallProxy.onActivityResult(context, requestCode, resultCode, data);
    }

    /**
     * 处理container实现的onRequestPermissionResult函数回调
     *
     * @param context      ThingTTT上下文对象
     * @param requestCode  请求码
     * @param permissions  请求权限
     * @param grantResults 请求权限结果
     */
    public static void onRequestPermissionsResult(TUNIContext context, int requestCode, String[] permissions, int[] grantResults) {
        // Only the TUNIAuthorizeManager plugin receives this. If that plugin is missing, the
        // resulting exception is caught and logged one level down, so it never reaches the caller.
        TUNIMethodCallProxy.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }

    /**
     * 容器的生命周期回调
     *
     * @param context ThingTTT上下文对象
     */
    public static void onContainerResume(TUNIContext context) {
        // The event is reported first, then every plugin instance of the context is notified.
        TUNIMethodCallProxy.onContainerResume(context);
    }

    /**
     * 容器的生命周期回调
     *
     * @param context ThingTTT上下文对象
     */
    public static void onContainerPause(TUNIContext context) {
        TUNIMethodCallProxy.onContainerPause(context);
    }

    /**
     * 容器的生命周期回调
     *
     * @param context ThingTTT上下文对象
     */
    public static void onContainerDestroy(TUNIContext context) {
        // Plugins are told about the destroy before the temp folder is examined.
        TUNIMethodCallProxy.onContainerDestroy(context);
        // Each step of the chain is checked, so a context with no extra environment or temp dir
        // skips the cleanup entirely.
        if (context != null &&
                context.getExtraEnv() != null &&
                context.getExtraEnv().getTempDir() != null) {
            File temp = new File(context.getExtraEnv().getTempDir());
            try {
                long size = ThingPathUtils.getFolderSize(temp);
                // The threshold is 2 * 1024 * 1024 * 1024L = 2147483648 bytes (2 GiB). The
                // trailing L makes the last multiplication a long, so the product does not
                // overflow int. Smaller folders are left in place.
                if (size > 2 * 1024 * 1024 * 1024L) {
                    //删除临时文件
                    ThingFileUtils.delete(temp);
                }
            } catch (Exception e) {
                // A failure while sizing or deleting is only logged, so the destroy still
                // completes.
                ThingLogUtil.e("TUNIApiManager", "onContainerDestroy remove temp failed!!!");
            }
        }
    }

    /**
     * Returns a dynamic proxy for interface clz. A method returning ThingLiveData yields an event
     * channel; any other method is routed to the first module in moduleNameList whose directly
     * implemented interfaces declare that exact method.
     */
    public static <T> T newProxyInstance(final TUNIContext tuniContext, Class<T> clz, List<String> moduleNameList) {
        // Native event state is set up for this context here and released in unRegister.
        TUNINativeEventManager.getInstance().initial(tuniContext);
        return (T) Proxy.newProxyInstance(clz.getClassLoader(), new Class<?>[]{clz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Modules are tried in list order. An event method returns on the first pass, so
                // with an empty list every call falls through to the string below.
                for (String moduleName : moduleNameList) {
                    // 事件处理
                    if (method.getReturnType() == ThingLiveData.class) {
                        // Event methods must carry @MethodInfo; its className becomes part of the
                        // channel name.
                        String className = method.getAnnotation(MethodInfo.class).className();
                        String taskId = null;
                        // A task id is used only when the method takes exactly one argument; it is
                        // then appended to the channel name as a string.
                        if (args != null && 1 == args.length) {
                            taskId = String.valueOf(args[0]);
                        }
                        // For example, context hash 12345, className "Foo", method onX and
                        // argument 7 give "12345_Foo.onX7". Putting the hash first keeps the
                        // channels of different contexts apart.
                        String channelName = String.format("%s_%s.%s%s", tuniContext.hashCode(), className, method.getName(), taskId == null ? "" : taskId);
                        Class<?> dataType = (Class<?>) ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0].getClass();
                        return ThingLiveBus.with(channelName, dataType);
                    }
                    // 方法调用
                    String moduleClzName = String.format("com.calverex.smart.plugin.%s.%s", moduleName.toLowerCase(Locale.CHINA), moduleName);
                    Class<?> moduleClz = Class.forName(moduleClzName);
                    List<Method> allMethods = getAllMethods(moduleClz);
                    for (Method m : allMethods) {
                        // Method.equals compares declaring class, name, parameter types and return
                        // type. A match therefore requires the module class to directly implement
                        // the interface that declares the proxied method.
                        if (m.equals(method)) {
                            Object moduleInstance = TUNIModuleManager.getInstance().getModuleInstance(tuniContext, moduleName, moduleClz);
                            // The instance comes from the module manager for this context, so
                            // repeated calls reach whatever instance it holds for that module.
                            return method.invoke(moduleInstance, args);
                        }
                    }

                }
                return "can not find match method in any plugin";
            }
        });
    }

    /**
     * Collects methods declared by the interfaces the class itself lists; interfaces of
     * superclasses or superinterfaces are not included.
     */
    private static List<Method> getAllMethods(Class<?> clazz) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c : clazz.getInterfaces()) {
            methods.addAll(Arrays.asList(c.getDeclaredMethods()));
        }
        return methods;
    }

}
