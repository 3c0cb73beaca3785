/*
 * Mirrors the results of local stats storage and server uploads to a debug tool class loaded by
 * reflection, and does nothing in release builds. Each public method turns its outcome into an
 * error string, which is null on success. It serialises the data to JSON with fastjson and calls a
 * static (String, String) method of the same name on that class. The release check reads the
 * "is_app_debug" bool resource once and caches the answer.
 */
package com.calverex.smart.event.stat.debug;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statsdk.bean.BigData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 调试工具
 */
public class ThingLogDebugTool {
    private static final String INSERT_FAIL_MSG = "insert db fail";

    private static Class<?> mDebugtoolClazz;

    /**
     * Boxed so that null means "not yet checked"; releaseApp fills it on its first call.
     */
    private static Boolean isAppRelease = null;

    public static void insert2Db(long result,BigData data){
        if (releaseApp()) {
            return;
        }
        String error = null;
        // Only a result of -1 counts as a failed insert. Any other value, such as 5, leaves error
        // null.
        if (result == -1){
            error = INSERT_FAIL_MSG;
        }
        Method insertDbMethod = getCallMethod("insert2Db");
        if (insertDbMethod != null){
            try {
                insertDbMethod.invoke(null,error,JSON.toJSONString(data));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }


    public static void upload2Server(BusinessResponse response,List<BigData> dataList){
        if (releaseApp()) {
            return;
        }
        String errorMsg = null;
        // A failed response sends its error message, and a successful one sends null.
        if (!response.success){
            errorMsg = response.getErrorMsg();
        }
        Method method = getCallMethod("upload2Server");
        if (method != null){
            try {
                method.invoke(null,errorMsg,JSON.toJSONString(dataList));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    private static Method getCallMethod(String methodKey){
        try {
            if (mDebugtoolClazz == null){
                mDebugtoolClazz = Class.forName("com.calverex.android.stat.logdebug.LogDebugTool");
            }
            // The class is cached after the first lookup, but the method is looked up again on
            // every call. A missing class or method prints the stack trace and returns null, so
            // callers skip invoke. invoke(null, ...) needs the target method to be static.
            return mDebugtoolClazz.getDeclaredMethod(methodKey,String.class,String.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean releaseApp() {
        if (isAppRelease == null) {
            int identifier = MicroContext.getApplication().getResources().getIdentifier("is_app_debug", "bool",
                    MicroContext.getApplication().getPackageName());
            // A missing resource (identifier 0) counts as a release build, which turns the tool
            // off. Otherwise the build counts as a release when is_app_debug is false.
            isAppRelease = identifier == 0 ? true : !MicroContext.getApplication().getResources().getBoolean(identifier);
        }
        return isAppRelease;
    }
}
