/*
 * Allows "TUNIRouterManager.router" calls only when the router name parsed from the call's "url"
 * param equals a name parsed from some configured router entry. Rejected calls get
 * MINIAPP_ROUTER_NAME_UNCONFIGURED and stop the chain, and all other calls pass. The sync and
 * async intercept methods share isMatched. The list is read fresh from an attached MiniApp on
 * every check, and otherwise comes from routerList as set by the constructors and update methods.
 */
package com.zenlanex.smart.gzlminiapp.core.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.InterceptorCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.AuthControl;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFunctionalUtilsKt;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * Checks router calls against the configured router list
 * </pre>
 *
 */

public class RouterInterceptor extends BaseInterceptor{
    private final static String TUNI_ROUTER = "TUNIRouterManager.router";
    /**
     * May be null after the MiniAppInfo constructor or updateMiniAppInfo; it is used only while
     * miniApp is null.
     */
    private List<String> routerList;
    /**
     * Set only by notifyUpdate, so a list from the MiniApp constructor stays a fixed copy until
     * notifyUpdate runs.
     */
    private MiniApp miniApp;

    public RouterInterceptor(MiniAppInfo miniAppInfo) {
        AuthControl authControl = miniAppInfo != null ? miniAppInfo.getAuthControlVO() : null;
        routerList = authControl != null ? authControl.getRouterList() : null;
    }
    public RouterInterceptor(MiniApp miniApp) {
        // A null app gives an empty list, which rejects every router call.
        this.routerList = miniApp == null ? new ArrayList<>() : GZLFunctionalUtilsKt.getRouterList(miniApp);
    }
    @Override
    public void updateMiniAppInfo(MiniAppInfo miniAppInfo) {
        AuthControl authControl = miniAppInfo != null ? miniAppInfo.getAuthControlVO() : null;
        // Has no effect on checks while miniApp is set, since isMatched then reads the app's list.
        routerList = authControl != null ? authControl.getRouterList() : null;
    }

    @Override
    public void notifyUpdate(MiniApp miniApp) {
        this.miniApp = miniApp;
        routerList = miniApp == null ? new ArrayList<>() : GZLFunctionalUtilsKt.getRouterList(miniApp);
    }

    @Override
    public DealAction onInterceptApi(InterceptorInfo info, IGZLResultCallback2<String> callback) {
        if (TUNI_ROUTER.equals(info.module + "." + info.method)) {
            if(isMatched(info.params)){
                return DealAction.NEXT;
            }else{
                callbackFailResult(callback, TUNIPluginError.MINIAPP_ROUTER_NAME_UNCONFIGURED);
                return DealAction.CONSUMED;
            }
        }else{
            return DealAction.NEXT;
        }
    }

    @Override
    public void onInterceptApiAsync(InterceptorInfo info, IGZLResultCallback2<String> callback, InterceptorCallback interceptorCallback) {
        //check the router name against the configured router list
        if (TUNI_ROUTER.equals(info.module + "." + info.method)){
            if(isMatched(info.params)){
                interceptorCallback.onNext();
            }else{
                callbackFailResult(callback, TUNIPluginError.MINIAPP_ROUTER_NAME_UNCONFIGURED);
                interceptorCallback.onConsumed();
            }
        }else{
            interceptorCallback.onNext();
        }

    }

    private String parseRouterName(String url){
        if(!TextUtils.isEmpty( url )){
            Uri uri = Uri.parse( url );
            if(!TextUtils.isEmpty( uri.getScheme() )){
                return uri.getHost();
            }else if(url.contains("/")){
                //parse path
                //case 1: host/challenges/create
                //case 2: /host/challenges/create
                String name = url.replaceAll( "//", "/" );
                if(name.startsWith( "/" )){
                    name = name.substring( 1 );
                }
                // The test is > 0 because a leading slash was already removed, so "host" with no
                // later slash stays whole.
                if(name.indexOf( "/" ) > 0){
                    name = name.substring( 0, name.indexOf( "/" ) );
                }
                return name;
            }else if (url.contains( "?" )){
                return url.substring(  0, url.indexOf( "?" ) );
            }
        }
        return url;
    }

    private boolean isMatched(String params){
        // An attached mini app gives its own and its function apps' routers; until then the list
        // from the app info is used. A missing or empty list rejects every router call.
        List<String> routerList = miniApp != null ? GZLFunctionalUtilsKt.getRouterList(miniApp) : this.routerList;
        if(routerList != null && !routerList.isEmpty()) {
            String url = getParamByKey(params, "url");
            String routerName = parseRouterName( url );
            // A missing url or an empty router name is rejected.
            if (!TextUtils.isEmpty( routerName )) {
                for (String configRouter : routerList) {
                    String host = parseRouterName( configRouter );
                    if (TextUtils.equals( routerName, host )) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
