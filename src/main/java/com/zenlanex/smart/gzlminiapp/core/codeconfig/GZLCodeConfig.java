/*
 * Keeps a process-wide cache of configuration entries keyed by code, filled from a JSON file in
 * the sandbox cloud-config directory and from a blocking network request for a list of codes. init
 * parses the file on a pool thread, and every non-empty network result is merged into the cache,
 * after which the whole map is rewritten to that file in the background. Lookups return cached
 * entries at once and schedule a background refresh, falling back to a blocking request when
 * nothing is cached. getConfigByCodeAsync moves that work off the caller's thread and delivers on
 * the main thread. isLocalParsed records that the file parse has run.
 */
package com.zenlanex.smart.gzlminiapp.core.codeconfig;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.bean.CodeConfigInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.CodeConfigResult;
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult;
import com.zenlanex.smart.gzlminiapp.core.download.GZLAtopRequest;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResultWrapper;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GZLCodeConfig {
    
    private static final String TAG = GZLCodeConfig.class.getSimpleName();

    /**
     * Shared by callers and pool threads. As a ConcurrentHashMap it rejects null keys and values,
     * so a null code in put or get throws NullPointerException.
     */
    public static Map<String, CodeConfigInfo> mapCodeConfigs = new ConcurrentHashMap<>();
    /**
     * Set after any parse attempt, including a missing file, empty content or a parse error.
     * Volatile so pool threads see the update.
     */
    private static volatile boolean isLocalParsed = false;

    /**
     * Joins the sandbox cloud-config directory with the fixed file name. Both the read and the
     * write use this path.
     */
    private static String getCodeConfigPath(){
        String miniAppCloudConfigDir = GZLSandboxMiniApp.getInstance().getMiniAppCloudConfigDir();
        return miniAppCloudConfigDir + File.separator + CLOUD_CONFIG_FILE_NAME;
    }

    /**
     * Parses on a pool thread, so the cache can still be empty right after init returns.
     */
    public static void init(){
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                parseLocalCodeConfigs();
            }
        });
    }

    /**
     * Only adds codes that are not cached yet, so values already stored by a network refresh are
     * kept.
     */
    public static void parseLocalCodeConfigs(){
        //解析本地云配置
        String configPath = getCodeConfigPath();
        File configFile = new File(configPath);
        // With no file nothing is loaded, but the parsed flag is still set below.
        if (configFile.exists()){
            //本地文件已经存在
            String configContent = GZLFileUtils.readFileToString(configFile.getAbsolutePath());
            if (!TextUtils.isEmpty(configContent)){
                try {
                    // The TypeReference keeps the generic value type, so fastjson builds
                    // CodeConfigInfo values rather than plain JSON objects.
                    Type type = new TypeReference<Map<String, CodeConfigInfo>>(){}.getType();
                    Map<String, CodeConfigInfo> mapConfig = JSON.parseObject(configContent, type);
                    if (mapConfig != null && mapConfig.size() > 0) {
                        //解析到了本地保存的云配置
                        for (Map.Entry<String, CodeConfigInfo> entry : mapConfig.entrySet()) {
                            if (!mapCodeConfigs.containsKey(entry.getKey())) {
                                mapCodeConfigs.put(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                } catch (Exception e){                    
                    // The exception is printed and swallowed. Entries put before it, for example
                    // ahead of a null value that the map refuses, stay in the cache.
                    e.printStackTrace();                    
                }
    
                GZLLog.i(TAG, "----config file parse mapCodeConfigs: " + mapCodeConfigs);
            }
        }
        isLocalParsed = true;
    }

    /**
     * Writes the entire cache as JSON on a pool thread. An empty cache writes nothing, so the file
     * keeps its previous contents.
     */
    private static void saveCodeConfigs(){
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                if (mapCodeConfigs != null && mapCodeConfigs.size() > 0) {
                    String content = JSON.toJSONString(mapCodeConfigs);
                    GZLFileUtils.byteToFile(content.getBytes(StandardCharsets.UTF_8), getCodeConfigPath());
                }
            }
        });
    }

    /**
     * Returns the live cache, so changes made through it change later lookups.
     */
    public static Map<String, CodeConfigInfo> getMapCodeConfigs() {
        return mapCodeConfigs;
    }

    public static CodeConfigInfo getConfigByCode(String code){
        if (mapCodeConfigs != null){
            return mapCodeConfigs.get(code);
        }
        return null;
    }

    /**
     * Changes memory only. The file is rewritten at the next successful network merge.
     */
    public static void setCodeConfig(String code, CodeConfigInfo codeConfigInfo){
        mapCodeConfigs.put(code, codeConfigInfo);
    }

    /**
     * 只从本地缓存中获取配置
     */
    public static CodeConfigInfo getLocalConfigInfo(String code){
        CodeConfigInfo configInfo = getConfigByCode(code);
        if (configInfo != null){
            //底层异步刷新
            ThreadPoolManager.execute(new Runnable() {
                @Override
                public void run() {
                    requestCodeConfigInfo(code);
                }
            });
            return configInfo;
        }
        return null;
    }

    public static GZLCheckResult<CodeConfigInfo> getConfigInfo(String code){
        // An empty or null code succeeds with no data and makes no request.
        if (TextUtils.isEmpty(code)){
            return new GZLCheckResult(true);
        }
        CodeConfigInfo configInfo = getConfigByCode(code);
        if (configInfo != null){
            ThreadPoolManager.execute(() -> requestCodeConfigInfo(code));
            return new GZLCheckResult(true, configInfo);
        }
        // With nothing cached, the network request blocks the calling thread.
        return requestCodeConfigInfo(code);
    }

    public static GZLCheckResult<CodeConfigResult> getConfigInfos(String... codes){
        if (codes == null || codes.length == 0){
            return new GZLCheckResult(true);
        }
        Map<String, CodeConfigInfo> map = new HashMap<>();
        boolean missing = false;
        for (String code : codes){
            // Empty codes are skipped here but are still sent, with every other code, in any
            // request below.
            if (TextUtils.isEmpty(code)){
                continue;
            }
            CodeConfigInfo configInfo = getConfigByCode(code);
            if (configInfo != null){
                map.put(code, configInfo);
            } else {
                missing = true;
            }
        }
        // When every requested code is cached, the result returns at once and the background
        // request refreshes all of them. Otherwise the request runs now and its configs join the
        // cached ones, which are still returned if it fails.
        if (!map.isEmpty()){
            if (missing) {
                // Example: for codes a and b with only a cached, a request is sent for both, its
                // entries overwrite a and add b, and a failure still returns a alone as success.
                GZLCheckResult<CodeConfigResult> fetched = requestCodeConfigInfos(codes);
                if (fetched.isSuccess && fetched.data != null) {
                    map.putAll(fetched.data.getConfigMap());
                }
            } else {
                ThreadPoolManager.execute(() -> requestCodeConfigInfos(codes));
            }
            CodeConfigResult codeConfigResult = new CodeConfigResult();
            codeConfigResult.setConfigMap(map);
            return new GZLCheckResult(true, codeConfigResult);
        }
        // With nothing cached, the request result is returned as is, failures included.
        return requestCodeConfigInfos(codes);
    }

    public static void getConfigByCodeAsync(String code, IGZLResultCallback<GZLCheckResult<CodeConfigInfo>> callback){
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                CodeConfigInfo configInfo = null;
                GZLCheckResult<CodeConfigInfo> checkResult = null;
                // Once the file has been parsed, each call goes to the network and ignores the
                // cache. Before that, the file is parsed first and a cached entry skips the
                // request.
                if (isLocalParsed){
                    //真异步优化
                    checkResult = requestCodeConfigInfo(code);
                } else {
                    // 先解析本地。
                    parseLocalCodeConfigs();
                    configInfo = mapCodeConfigs.get(code);
                    if (configInfo == null){
                        checkResult = requestCodeConfigInfo(code);
                    }
                }
                GZLCheckResult<CodeConfigInfo> finalCheckResult;
                if (checkResult != null){
                    finalCheckResult = checkResult;
                } else {
                    // Reached only on a cache hit in the first branch, which gives success with
                    // the cached entry.
                    finalCheckResult = new GZLCheckResult<>(true, configInfo);
                }
                ThreadPoolManager.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed; the result is then dropped.
                        if (callback != null){
                            callback.callback(finalCheckResult);
                        }
                    }
                });
            }
        });
    }

    /**
     * Blocking request for all given codes, counted by TrackUtil before sending. A business
     * failure returns its message with no error code. A null wrapper, a null response, or a null
     * or empty config map all end in error code 10009, even when the response says success.
     */
    private static GZLCheckResult<CodeConfigResult> requestCodeConfigInfos(String... codes){
        if (codes == null || codes.length == 0){
            return new GZLCheckResult(true);
        }
        GZLAtopRequest atopRequest = new GZLAtopRequest();
        JSONArray jsonArray = new JSONArray();
        Collections.addAll(jsonArray, codes);
        TrackUtil.eventInfoByUnicodeAtopCount();
        BusinessResultWrapper<CodeConfigResult> resultWrapper = atopRequest.getConfigByCodeSync(jsonArray);
        if (resultWrapper != null){
            BusinessResponseWrapper bizResponse = resultWrapper.getBizResponse();
            if (bizResponse != null){
                if (!bizResponse.isSuccess()){
                    TrackUtil.eventConfigByCodeFail(null, bizResponse.getErrorMsg());
                    return new GZLCheckResult(false, null, bizResponse.getErrorMsg());
                }
                CodeConfigResult configResult = resultWrapper.getBizResult();
                Map<String, CodeConfigInfo> mapConfig;
                if (configResult != null && (mapConfig = configResult.getConfigMap()) != null && mapConfig.size() > 0){
                    // Fresh entries overwrite cached ones with the same code, and the merged cache
                    // is then saved.
                    mapCodeConfigs.putAll(mapConfig);
                    saveCodeConfigs();
                    return new GZLCheckResult<>(true, configResult);
                }
            }
        }
        TrackUtil.eventConfigByCodeFail(String.valueOf(10009), null);
        return new GZLCheckResult(false, String.valueOf(10009), null);
    }

    public static GZLCheckResult<CodeConfigInfo> requestCodeConfigInfo(String code){
        GZLCheckResult<CodeConfigResult> configResultGZLCheckResult = requestCodeConfigInfos(code);
        // Data is non-null only when the returned map was non-empty. If the requested code is
        // absent from that map, the result is success with null data. A failure keeps its code
        // and message.
        return new GZLCheckResult<CodeConfigInfo>(configResultGZLCheckResult.isSuccess, configResultGZLCheckResult.errorCode, configResultGZLCheckResult.errorMessage, configResultGZLCheckResult.data == null ? null : configResultGZLCheckResult.data.getConfigMap().get(code));
    }

    /**
     * A compile-time constant, so its use in getCodeConfigPath above is inlined and declaration
     * order does not matter.
     */
    private static final String CLOUD_CONFIG_FILE_NAME = "GZLMiniAppCloudConfig.json";
}
