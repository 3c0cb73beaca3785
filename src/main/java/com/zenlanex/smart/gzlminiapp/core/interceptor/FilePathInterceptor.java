package com.zenlanex.smart.gzlminiapp.core.interceptor;

import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.InterceptorCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

public class FilePathInterceptor extends BaseInterceptor{

    //文件相关
    private String cacheDir;
    private String tempDir;
    /**
     * rootDir only decides whether a result contains any sandbox path before the three reverse
     * replacements run.
     */
    private String rootDir;
    private String userDataDir;

    public FilePathInterceptor(String miniAppId){
        updateField(miniAppId);
    }

    @Override
    public void updateMiniAppInfo(MiniAppInfo miniAppInfo) {
        if (miniAppInfo==null)return;
        updateField(miniAppInfo.getMiniProgramId());
    }

    private void updateField(String miniAppId){
        // An empty id keeps the previous directories; if this happens at construction, they stay
        // null.
        if (TextUtils.isEmpty(miniAppId)) {
            return;
        }
        rootDir=GZLSandboxMiniApp.getInstance().getUserPathRoot(miniAppId);
        tempDir=GZLSandboxMiniApp.getInstance().getUserTempPath(miniAppId);
        userDataDir=GZLSandboxMiniApp.getInstance().getUserDataPath(miniAppId);
        cacheDir=GZLSandboxMiniApp.getInstance().getUserCachePath(miniAppId);

    }

    @Override
    public void onInterceptApiAsync(InterceptorInfo info, IGZLResultCallback2<String> callback, InterceptorCallback interceptorCallback) {

        //file路径
        if (GZLFileUtils.isContainsFileFlag(info.params,"thingfile://")) {

            // Runs the same checks and rewrites as onInterceptApi but reports outcomes through
            // interceptorCallback, so the two copies must change together.
            String params=info.params;
            //路径穿越校验
            if (TextUtils.equals(info.module, "TUNIFileManager") //文件相关
                    && !TextUtils.isEmpty(params) //存在参数
                    && !GZLFileUtils.checkPathTravel(params) //存在路径穿越
            ) {
                // A traversal hit in a TUNIFileManager call fails the API callback, records a
                // tracking event and stops the chain. Calls to other modules skip this check.
                callbackFailResult(callback,TUNIPluginError.MINIAPP_FILE_PATH_THROUGH_FAIL);
                TrackUtil.eventPathThroughIllegal(info.miniAppId,params);
                interceptorCallback.onConsumed();

                return;
            }

            if(params.contains("thingfile://tmp")){
                params=params.replaceAll("thingfile://tmp",tempDir);
            }
            if(params.contains("thingfile://usr")){
                params=params.replaceAll("thingfile://usr",userDataDir);
            }
            if(params.contains("thingfile://store")){
                params=params.replaceAll("thingfile://store",cacheDir);
            }

            // Later interceptors and the API itself see the real paths.
            info.params=params;
        }

        interceptorCallback.onNext();
    }

    @Override
    public DealAction onInterceptApi(InterceptorInfo info ,IGZLResultCallback2<String> callback) {

        //file路径
        if (GZLFileUtils.isContainsFileFlag(info.params,"thingfile://")) {

            // Synchronous twin of onInterceptApiAsync; it reports through the returned action
            // instead of a callback.
            String params=info.params;
            //路径穿越校验
            if (TextUtils.equals(info.module, "TUNIFileManager") //文件相关
                    && !TextUtils.isEmpty(params) //存在参数
                    && !GZLFileUtils.checkPathTravel(params) //存在路径穿越
            ) {
                callbackFailResult(callback,TUNIPluginError.MINIAPP_FILE_PATH_THROUGH_FAIL);
                TrackUtil.eventPathThroughIllegal(info.miniAppId,params);
                return DealAction.CONSUMED;
            }

            if(params.contains("thingfile://tmp")){
                params=params.replaceAll("thingfile://tmp",tempDir);
            }
            if(params.contains("thingfile://usr")){
                params=params.replaceAll("thingfile://usr",userDataDir);
            }
            if(params.contains("thingfile://store")){
                params=params.replaceAll("thingfile://store",cacheDir);
            }

            info.params=params;
        }

        return DealAction.NEXT;
    }

    @Override
    public String onInterceptResult(InterceptorInfo info) {

        // An empty or null result gives null, which interceptResult stores back in info.result.
        if(TextUtils.isEmpty(info.result)){
            return null;
        }

        String result=info.result;

        //file路径
        if (GZLFileUtils.isContainsFileFlag(result,rootDir)) {

            if(result.contains(tempDir)){
                result=result.replaceAll(tempDir,"thingfile://tmp");
            }
            if(result.contains(userDataDir)){
                result=result.replaceAll(userDataDir,"thingfile://usr");
            }
            if(result.contains(cacheDir)){
                result=result.replaceAll(cacheDir,"thingfile://store");
            }
        }

        info.result=result;
        return info.result ;
    }
}
