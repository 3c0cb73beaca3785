/*
 * A static facade of the statistics SDK that holds process-wide state: the application, the
 * network API provider, an open flag and a debug environment label. The two-argument init stores
 * the provider, initializes the encrypted database and starts the upload core when statistics are
 * open. The reporting methods check isStatOpen and then route plain and crash events to
 * EventAnalysisImpl, begin/track/end link events to LinkAnalysisImpl, and temporary events to
 * TemporaryEventImpl. closeStat clears the flag and releases the upload core; openStat sets the
 * flag and runs init again.
 */
package com.calverex.smart.statsdk;

import android.app.Application;
import android.content.Context;

import com.calverex.smart.encrypteddb.ThingEncryptedDatabase;
import com.calverex.smart.encrypteddb.set.LogSetAsyn;
import com.calverex.smart.sdk.api.ITemporaryCallBack;
import com.calverex.smart.statsdk.utils.LogUtils;
import com.calverex.smart.statsdkapi.intercept.ILinkInterceptor;

import java.util.HashMap;
import java.util.Map;

/**
 * 大数据分析管理器
 *
 */


public final class AnalysisManager {
    private static final String TAG = "AnalysisManager";
    private static ApiProvider mApiProvider;
    private static Application mContext;
    // 是否需要统计
    private static Boolean isStat = null;
    /**
     * Holds "Release" until setDebug(true) switches it to "Debug"; getEnv returns it.
     */
    private static String networkEnv = "Release";
    private static boolean isInit = false;

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Application context) {
        // Every exception, including the IllegalArgumentException thrown for a null context, is
        // caught and only logged, so a bad call leaves the state unchanged and the caller is never
        // told.
        try {
            if (context == null) {
                throw new IllegalArgumentException("parameter cant be null");
            }
            // An existing provider is kept, and a default one is created only when none is set.
            if (mApiProvider == null) {
                mApiProvider = new StatApiProvider();
            }
            // This forces statistics open even after an earlier closeStat.
            isStat = true;
            mContext = context;
            UploadCoreImpl.getInstance().init();
        } catch (Exception e) {
            LogUtils.d(TAG, "init error" + e.toString());
        }

    }

    /**
     * 初始化
     *
     * @param context
     * @param api     :网络接口提供者
     */
    public static void init(Application context, ApiProvider api) {
        try {
            // Unlike the one-argument init, this replaces the provider, initializes the encrypted
            // database, and starts the upload core only when statistics are open. openStat sets
            // the flag before calling it, so on that path the core does start.
            if (context == null || api == null) {
                throw new IllegalArgumentException("parameter cant be null");
            }
            mContext = context;
            mApiProvider = api;
            ThingEncryptedDatabase.init(mContext);
            if (isStatOpen()){
                UploadCoreImpl.getInstance().init();
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "init error" + e.toString());
        }

    }

    public static void release() {
        UploadCoreImpl.getInstance().release();
    }

    public static Context getContext() {
        return mContext;
    }

    public static ApiProvider getApiProvider() {
        // The default provider is created lazily, so this never returns null.
        if (mApiProvider == null) {
            mApiProvider = new StatApiProvider();
        }
        return mApiProvider;
    }

    public static void setDebug(boolean enable) {
        LogUtils.setDebug(enable);
        // One switch drives both the log verbosity and the environment label.
        networkEnv = enable ? "Debug" : "Release";
    }

    public static boolean isDebug() {
        return LogUtils.isDebug();
    }

    public static String getEnv() {
        return networkEnv;
    }

    public static void flush() {
        if (isStatOpen())
            UploadCoreImpl.getInstance().flush(true);
    }

    public static Map<String, Object> transformMap(Map<String, String> map) {
        // A new map is returned even for null or empty input: null gives an empty HashMap, and
        // {"a":"1"} gives {"a":"1"} with Object values.
        Map<String, Object> objectMap = new HashMap<>(8);
        if (null != map && map.size() > 0) {
            for (Map.Entry<String, String> item : map.entrySet()) {
                objectMap.put(item.getKey(), item.getValue());
            }
        }

        return objectMap;
    }

    /**
     * 行为事件上传
     *
     * @param eventTag
     * @param eventType
     * @param map
     */
    public static void reportEvent(String eventTag,
                                   String eventType,
                                   Map<String, Object> map) {
        if (isStatOpen()) {
            EventAnalysisImpl.getInstance().event(eventTag, eventType, false, map);
        }
    }

    public static void reportEventSync(String eventTag,
                                       String eventType,
                                       Map<String, Object> map) {
        if (isStatOpen()) {
            EventAnalysisImpl.getInstance().eventSync(eventTag, eventType, false, map);
        }
    }

    /**
     * 闪退事件上传
     *
     * @param eventTag  埋点id
     * @param eventType 事件类型
     * @param category  崩溃类型，区分不同Bu的不同崩溃
     * @param map       崩溃事件
     * @param isSync    是否同步
     */
    public static void reportCrashEvent(String eventTag,
                                        String eventType,
                                        String category,
                                        Map<String, Object> map,
                                        boolean isSync) {
        if (isStatOpen()) {
            EventAnalysisImpl.getInstance().reportCrashEvent(eventTag, eventType, category, map, isSync);
        }
    }

    /**
     * @param eventMap
     * @param event
     * @param infos
     */
    public static void reportEventWithInfo(Map<String, String> eventMap,
                                           Map<String, Object> event,
                                           Map<String, Object> infos) {
        if (isStatOpen()) {
            EventAnalysisImpl.getInstance().eventWithInfos(eventMap, event, infos);
        }
    }

    /**
     * 开启统计
     *
     * @param application
     */
    public static void openStat(Application application) {
        // A new StatApiProvider is built on every call, but it is used only when statistics are
        // currently closed.
        openStat(application,new StatApiProvider());
    }

    public static void openStat(Application application, ApiProvider api) {
        // Because isStatOpen turns a null flag into true, the first openStat in a fresh process
        // finds statistics already open and skips init entirely.
        if (!isStatOpen()) {
            isStat = true;
            init(application,api);
        }
    }
    /**
     * 关闭统计
     */
    public static void closeStat() {
        // The flag is cleared before release, so reporting calls made after this are skipped.
        if (isStatOpen()) {
            isStat = false;
            release();
        }
    }

    /**
     * 清除缓存
     */
    public static void clearCache() {
        // Deletes every stored log asynchronously regardless of the open flag; the finish callback
        // ignores the deleted count.
        LogSetAsyn.deleteAll(new LogSetAsyn.DeleteFinishListener() {
            @Override
            public void onFinish(long success) {

            }
        });
    }


    public static String generateEventId(Object object) {
        // Not guarded by the open flag; the id comes straight from LinkAnalysisImpl.
        return LinkAnalysisImpl.getInstance().getEventId(object);
    }

    public static void beginEvent(String start, Object object, Map<String, Object> map, Map<String, Object> privateMap, Long timeoutSecond) {
        if (isStatOpen()) {
            // LinkAnalysisImpl.start takes its arguments in a different order (tag, map,
            // privateMap, object, timeout) from this method's signature.
            LinkAnalysisImpl.getInstance().start(start, map, privateMap, object, timeoutSecond);
        }
    }

    public static void trackEvent(Object object, Map<String, Object> map, Map<String, Object> privateMap) {
        if (isStatOpen()) {
            LinkAnalysisImpl.getInstance().track(map, privateMap, object);
        }
    }

    public static void endEvent(Object object, Map<String, Object> map, Map<String, Object> privateMap, ILinkInterceptor interceptor) {
        if (isStatOpen()) {
            LinkAnalysisImpl.getInstance().end(map, privateMap, object, interceptor);
        }
    }

    public static void endEvent(Object object, Map<String, Object> map, Map<String, Object> privateMap) {
        if (isStatOpen()) {
            // The three-argument endEvent is the four-argument form with no interceptor.
            LinkAnalysisImpl.getInstance().end(map, privateMap, object, null);
        }
    }

    public static void temporaryEvent(String eventTag, String temTag, Map<String, Object> map, int frequency, ITemporaryCallBack callBack) {
        if (isStatOpen()) {
            TemporaryEventImpl.getInstance().temporaryEvent(eventTag, temTag, map, frequency, callBack);
        }
    }

    public static void pushTemporaryEvent(String eventTag, String temTag, ITemporaryCallBack callBack) {
        if (isStatOpen()) {
            TemporaryEventImpl.getInstance().pushTemporaryEvent(eventTag, temTag, callBack);
        }
    }

    public static boolean isStatOpen() {
        // The flag is set lazily to true, so it never stays null once read.
        if (isStat ==null) {
            isStat = true;
        }
        return isStat;

    }

    public static long getServerTimestamp() {
        // The field is read once into a local, and the device clock is the fallback when no
        // provider has been set yet.
        ApiProvider provider = mApiProvider;
        if(provider != null) {
            return provider.getCurrentTimeStamp();
        } else {
            return System.currentTimeMillis();
        }
    }
}
