/*
 * Serves the plugin-facing mini app operations: exiting, building launch options, setting board
 * title, icon and visibility, sizing the capsule menu button, running widget-exit callbacks and
 * describing the account. Most methods resolve a MiniApp through the global manager by mini app id
 * and extra id. A miss yields MINIAPP_ID_ERROR, through the callback or as the value of
 * "GZL_ERROR_CODE_AbsMiniAppPluginService" in the returned map; the board setters return an empty
 * map on success. Launch options are assembled from the app's extra Bundle as referrer info, page
 * path, a flattened query map and a scene.
 */
package com.zenlanex.smart.gzlminiapp.core.service;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.bean.MiniAppAccountBean;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultHandleCallback;
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.AbsMiniAppPluginService;
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.CapsuleButtonRect;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.channel.MiniAppContext;
import com.zenlanex.smart.gzlminiapp.core.env.GZLConstantEnv;
import com.zenlanex.smart.gzlminiapp.core.event.BoardEventHideModel;
import com.zenlanex.smart.gzlminiapp.core.event.BoardEventIconModel;
import com.zenlanex.smart.gzlminiapp.core.event.BoardEventModel;
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppBoardEvent;
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppBoardHideEvent;
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppBoardIconEvent;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.PageAnimUtil;
import com.zenlanex.smart.gzlminiapp.smart_api.bean.MiniAppScene;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MiniAppPluginServiceImpl extends AbsMiniAppPluginService {

    public final static String TAG = "MiniAppPluginServiceImpl";
    /**
     * Bundle key whose string value is JSON; it is read as referrer extraData and is also listed
     * in tilingParams, so its fields are flattened into the query.
     */
    public final static String MINI_APP_EXTRA_DATA = "localCustomExtraData";

    @Override
    public void onPluginExit() {

    }

    @Nullable
    @Override
    public Map<String, Object> getPermissionConfig() {
        return null;
    }

    /**
     * Navigating back and exiting share one path; only navigating back forwards caller extra data
     * to the stack exit.
     */
    @Override
    public void navigateBackMiniApp(TUNIContext uniContext, Map<String, Object> extraData, IGZLResultCallback2<TUNIPluginError> callback) {
        exitMiniApp(uniContext, extraData, callback);
    }

    @Override
    public void exitMiniProgram(TUNIContext uniContext, IGZLResultCallback2<TUNIPluginError> callback) {
        exitMiniApp(uniContext, null, callback);
    }

    private void exitMiniApp(TUNIContext uniContext, Map<String, Object> extraData, IGZLResultCallback2<TUNIPluginError> callback){
        // uniContext must be non-null, since its env id is read without a check and is used as the
        // mini app id.
        String miniAppId = uniContext.getExtraEnv().getEnvId();
        String extraId = GZLMiniAppUtil.getMiniAppExtraId(uniContext);
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId);
        if(miniApp == null){
            if (callback != null){
                callback.onFail(TUNIPluginError.MINIAPP_ID_ERROR);
            }
        }else{
            // onSuccess below is sent right after posting, before the UI-thread exit has actually
            // run.
            ThreadEnv.ui().execute(() -> {
                MiniAppStackUtil.instance(miniAppId, extraId).exitMiniApp(extraData);
                PageAnimUtil.INSTANCE.closeMiniApp(miniApp.getCurrentActivity(), miniApp.getDevType(), miniApp.getOpenMiniAppByNTMAni());
            });
            if (callback != null){
                callback.onSuccess(null);
            }
        }
    }

    /**
     * Builds the launch options. For example, a bundle with path "pages/a?id=1" and scene 1001
     * from a parent app gives referrerInfo with appId, path from getRealPagePath (or the config
     * entry page when that is empty), query {id: "1", scene: 1001, ...} and scene 1001.
     */
    @Nullable
    @Override
    public Map<String, Object> getLaunchOptionsSync(String miniAppId, String extraId) {
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId);
        Map<String, Object> map = new HashMap<>();
        if(miniApp == null){
            // The error map holds only the error entry: no referrerInfo, path, query or scene.
            map.put("GZL_ERROR_CODE_AbsMiniAppPluginService", TUNIPluginError.MINIAPP_ID_ERROR);
            return map;
        }
        Bundle bundle = miniApp.getExtraBundle();
        if(bundle == null){
            // A missing bundle becomes an empty local one so later reads need no null checks; this
            // one is not stored on the MiniApp.
            bundle = new Bundle();
        }
        Map<String,Object>  mapReferrerInfo = new HashMap<>();
        String parentMiniAppId = miniApp.getRelationInfo().parentMiniAppId;
        // referrerInfo stays an empty map unless the app was opened from a parent mini app.
        // extraData is added only when the stored JSON text is non-empty and parses.
        if(!TextUtils.isEmpty(parentMiniAppId)){
            mapReferrerInfo.put("appId", parentMiniAppId);
            String referrerInfo = bundle.getString(MINI_APP_EXTRA_DATA, "");
            if(!TextUtils.isEmpty(referrerInfo)){
                try{
                    mapReferrerInfo.put("extraData", JSON.parseObject(referrerInfo));
                }catch (JSONException e){
                    GZLLog.e(TAG, e.getMessage());
                }
            }
        }
        map.put("referrerInfo", mapReferrerInfo);

        // path
        String path = bundle.getString("path", "");
        // With no path in the bundle the "path" key is left out, though query parsing below still
        // runs on the empty string.
        if (!TextUtils.isEmpty(path)) {
            if (path.contains("?")) {
                String realPagePath = GZLMiniAppUtil.getRealPagePath(path);
                if(TextUtils.isEmpty(realPagePath)){
                    map.put("path", miniApp.getConfig().getEntryPagePath());
                }else{
                    map.put("path", realPagePath);
                }
            }else{
                map.put("path", path);
            }
        }

        // query
        if (!TextUtils.isEmpty(miniApp.getChannelId())) {
            // Put into the bundle so that parseBundleToMap copies it into the query under
            // aiPtChannel.
            bundle.putString("aiPtChannel", miniApp.getChannelId());
        }
        map.put("query", parsePathParams(path, bundle));
        // scene
        if(bundle.get("scene") == null){
            map.put("scene", MiniAppScene.DEFAULT.getScene());
        }else{
            map.put("scene", bundle.get("scene"));
        }

        GZLLog.i("launch step","launchOptionsParams=" + map);

        return map;
    }

    /**
     * Path query parameters go in first, then bundle entries via putAll, so a bundle key overrides
     * a same-named path parameter: path "p?id=1" with bundle id "2" gives id "2".
     */
    private Map<String, Object> parsePathParams(String path, Bundle bundle){
        Uri uri = Uri.parse(path);
        Map<String, Object> mapQuery = new HashMap<>();
        Set<String> paramKeys = uri.getQueryParameterNames();
        if(paramKeys != null && !paramKeys.isEmpty()){
            for(String key : paramKeys){
                mapQuery.put(key, uri.getQueryParameter(key));
            }
        }

        Map<String, Object> mapBundleData = parseBundleToMap(bundle, noNeedParams);
        if(mapBundleData.size() > 0){
            mapQuery.putAll(mapBundleData);
        }
        return mapQuery;
    }

    /**
     * Top-level bundle keys kept out of the query; nested bundles recurse with null, so these
     * names survive inside them. Because "path" is excluded, the path's query reaches the result
     * only through the Uri parse.
     */
    private final Set<String> noNeedParams = new HashSet<String>() {
        {
            add("langFilePath");
            add("miniAppId");
            add("miniAppVersion");
            add("miniapp_pre_token");
            add("routeName");
            add("path");
            add("url");
            add("devType");
            add("timestamp");
            add("specificId");
            add("restartMiniApp");
            add("miniAppTransition");
        }
    };

    /**
     * Keys whose contents are merged flat into the result instead of nested under the key: a
     * Bundle contributes its entries, a String is parsed as a JSON object.
     */
    private final Set<String> tilingParams = new HashSet<String>() {
        {
            add("mini_app_bundle");
            add("localCustomExtraData");
        }
    };

    /**
     * Converts a bundle into a map, recursing into nested bundles. The tiling check comes before
     * the exclusion check. Entries with the same name overwrite each other in keySet order, which
     * a Bundle does not define.
     */
    private Map<String, Object> parseBundleToMap(Bundle bundle, Set<String> noNeedParams){
        Map<String, Object> mapData = new HashMap<>();
        if(bundle != null){
            Set<String> keys = bundle.keySet();
            if(keys != null && !keys.isEmpty()){
                for(String key : keys){
                    if(tilingParams.contains(key)){
                        Object obj = bundle.get(key);
                        // Entries of a tiled bundle are copied as they are, so a Bundle inside it
                        // stays a Bundle rather than becoming a map.
                        if(obj instanceof Bundle){
                            Bundle bd = (Bundle) obj;
                            for(String k : bd.keySet()){
                                mapData.put(k, bd.get(k));
                            }
                        } else if (obj instanceof String){
                            try{
                                JSONObject jsonObject = JSON.parseObject((String) obj);
                                // A null parse result adds nothing and moves on to the next key.
                                if(jsonObject == null){
                                    continue;
                                }
                                for(String k : jsonObject.keySet()){
                                    mapData.put(k, jsonObject.get(k));
                                }
                            }catch (JSONException e){
                                // Malformed JSON is only logged; the key adds nothing and the
                                // other keys are still processed.
                                GZLLog.e(TAG, e.getMessage());
                            }
                        }
                    } else {
                        if(noNeedParams != null && noNeedParams.contains(key)){
                            continue;
                        }
                        Object obj = bundle.get(key);
                        if(obj instanceof Bundle){
                            // A nested bundle under an ordinary key becomes a nested map,
                            // converted without the exclusion set.
                            mapData.put(key, parseBundleToMap((Bundle) obj, null));
                        }else{
                            mapData.put(key, bundle.get(key));
                        }
                    }
                }
            }
        }
        return mapData;
    }

    @Nullable
    @Override
    public Map<String, Object> getEnterOptionsSync(String miniAppId, String extraId) {
        // Enter options are exactly the launch options, rebuilt on each call.
        Map<String, Object>  params = getLaunchOptionsSync(miniAppId, extraId);
        GZLLog.i("launch step","launchOptionsParams=" + params);
        return params;
    }

    /**
     * callback must be non-null, as both branches call it without a check.
     */
    @Override
    public void setBoardTitle(String boardTitle, String miniAppId, String extraId, IGZLResultCallback2<TUNIPluginError> callback) {
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId);
        if (miniApp != null) {
            miniApp.setBoardTitle(boardTitle);
            // The MiniApp is updated before the event is sent, so its title already holds the new
            // value when the event goes out.
            ThingLiveBus.of(MiniAppBoardEvent.class).onEvent().send(new BoardEventModel(boardTitle));
            callback.onSuccess(null);
        } else {
            callback.onFail(TUNIPluginError.MINIAPP_ID_ERROR);
        }
    }


    /**
     * Same as setBoardTitle but synchronous: an empty map means success and an error entry means
     * the app was not found.
     */
    @Nullable
    @Override
    public Map<String, Object> setBoardTitleSync(String boardTitle, String miniAppId, String extraId) {
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId);
        Map<String, Object> map = new HashMap<>();
        if (miniApp == null) {
            map.put("GZL_ERROR_CODE_AbsMiniAppPluginService", TUNIPluginError.MINIAPP_ID_ERROR);
            return map;
        }
        miniApp.setBoardTitle(boardTitle);
        ThingLiveBus.of(MiniAppBoardEvent.class).onEvent().send(new BoardEventModel(boardTitle));
        return map;
    }

    @Nullable
    @Override
    public Map<String, Object> setBoardIconSync(String boardIcon, String miniAppId, String extraId) {
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId);
        Map<String,Object> map = new HashMap<>();
        if (miniApp == null) {
            map.put("GZL_ERROR_CODE_AbsMiniAppPluginService", TUNIPluginError.MINIAPP_ID_ERROR);
            return map;
        }
        miniApp.setBoardIcon(boardIcon);
        ThingLiveBus.of(MiniAppBoardIconEvent.class).onEvent().send(new BoardEventIconModel(boardIcon));
        return map;
    }

    @Nullable
    @Override
    public Map<String, Object> showBoardTitleIconSync(String miniAppId, String extraId) {
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId);
        Map<String, Object> map = new HashMap<>();
        if(miniApp == null) {
            map.put("GZL_ERROR_CODE_AbsMiniAppPluginService", TUNIPluginError.MINIAPP_ID_ERROR);
            return map;
        }
        // Show and hide differ only in the flag stored on the MiniApp and sent in
        // BoardEventHideModel.
        miniApp.setHideBoardTitleIcon(false);
        ThingLiveBus.of(MiniAppBoardHideEvent.class).onEvent().send(new BoardEventHideModel(false));
        return map;
    }

    @Nullable
    @Override
    public Map<String, Object> hideBoardTitleIconSync(String miniAppId, String extraId) {
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId);
        Map<String, Object> map = new HashMap<>();
        if(miniApp == null){
            map.put("GZL_ERROR_CODE_AbsMiniAppPluginService", TUNIPluginError.MINIAPP_ID_ERROR);
            return map;
        }
        miniApp.setHideBoardTitleIcon(true);
        ThingLiveBus.of(MiniAppBoardHideEvent.class).onEvent().send(new BoardEventHideModel(true));
        return map;
    }

    /**
     * Fragment type 1 asks for the rect with false, any other type with true; a null context falls
     * back to the application context with true.
     */
    @Nullable
    @Override
    public CapsuleButtonRect getMenuButtonBoundingClientRectSync(TUNIContext uniContext) {
        if(uniContext != null){
            int type = GZLMiniAppUtil.getMiniAppFragmentType(uniContext.getActivity(), uniContext.getExtraEnv().getEnvId());
            if(type == 1){
                return GZLConstantEnv.getInstance().getCapsuleButtonRect(uniContext.getContext(), false);
            }else{
                return GZLConstantEnv.getInstance().getCapsuleButtonRect(uniContext.getContext(), true);
            }
        }
        return GZLConstantEnv.getInstance().getCapsuleButtonRect(GZLMiniAppUtil.getApplication(), true);
    }

    @Override
    public void exitMiniWidget(TUNIContext context) {
        // Each registered widget-exit callback gets the context; those returning true are removed,
        // those returning false stay for later exits.
        List<IGZLResultHandleCallback<TUNIContext, Boolean>> resultCBList = GZLMiniAppManager.getInstance().getPopWidgetExitCbList();
        if (resultCBList == null || resultCBList.size() == 0){
            return;
        }
        List<IGZLResultHandleCallback<TUNIContext, Boolean>> removedList = new ArrayList<>();
        for(IGZLResultHandleCallback<TUNIContext, Boolean> callback : resultCBList){
            boolean result = callback.callback(context);
            if(result){
                removedList.add(callback);
            }
        }
        // Removal is collected and done after the loop so the list is not changed during the
        // for-each iteration.
        resultCBList.removeAll(removedList);
    }

    @Nullable
    @Override
    public MiniAppAccountBean getMiniAppAccount(TUNIContext tuniContext) {
        // Only a MiniAppContext yields an account; any other context returns null. If its MiniApp
        // is null the bean carries only the app id.
        if(tuniContext instanceof MiniAppContext){
            MiniAppAccountBean accountBean = new MiniAppAccountBean();
            accountBean.setAppId(tuniContext.getAppId());
            MiniApp miniApp = ((MiniAppContext) tuniContext).getMiniObj();
            if(miniApp != null){
                accountBean.setVersion(miniApp.getMiniAppVersion());
                // A missing MiniAppInfo counts as version type 0.
                int versionType = miniApp.getMiniAppInfo() == null ? 0 : GZLMiniAppUtil.getMiniAppVersionType(miniApp.getMiniAppInfo());
                // map the mini app version type to the reported env version
                int envVersion = 0;
                // Version type 0 gives 0, 2 gives 2, 1 or 100 give 1; any other value, such as 3,
                // keeps the default 0.
                if(versionType == 0){
                    envVersion = 0;
                }else if(2 == versionType){
                    envVersion = 2;
                }else if(1 == versionType || 100 == versionType){
                    envVersion = 1;
                }

                accountBean.setEnvVersion(envVersion);
                accountBean.setMiniAppIcon(miniApp.getMiniAppIcon());
                accountBean.setMiniAppName(miniApp.getMiniAppName());
            }

            return accountBean;
        }
        return null;
    }
}
