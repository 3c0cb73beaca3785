/*
 * Gates a mini app's network bridge calls by checking the target domain or API path against
 * whitelists before the call may proceed. onInterceptApi (returns a DealAction) and
 * onInterceptApiAsync (answers through InterceptorCallback) both build a "module.method" key and
 * pick a whitelist. Request, upload, download and atop calls go to check/checkAsync, highway calls
 * go to checkHighway/checkHighwayAsync, and any other call passes. Whitelists are read from
 * mMiniApp through GZLFunctionalUtilsKt when it is set, otherwise from authControl. A rejected
 * call gets an error through callbackFailResult, is reported through TrackUtil and stops the
 * chain.
 */
package com.zenlanex.smart.gzlminiapp.core.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.InterceptorCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.api.utils.DomainCheckUtils;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.AuthControl;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFunctionalUtilsKt;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.util.List;

/**
 * Network security intercept processing
 * <pre>
 *     1: TUNINetworkManager.request: http request, domain whitelist check
 *     2: TUNIUploadFileManager.uploadFile: upload file, domain whitelist check
 *     3: TUNIDownloadFileManager.downloadFile: download file, domain whitelist check
 *     4: TUNIAPIRequestManager.apiRequestByAtop: atop interface, api whitelist check
 *     5: TUNIMiniHighwayManager.apiRequestByHighway: highway request, api whitelist check (exact or prefix)
 * </pre>
 *
 */

public class NetworkSafeInterceptor extends BaseInterceptor {
    /**
     * Each constant is compared with info.module + "." + info.method in the switch statements of
     * both intercept methods.
     */
    private final static String TY_DOWNLOAD_FILE = "TUNIDownloadFileManager.downloadFile";
    private final static String TY_UPLOAD_FILE = "TUNIUploadFileManager.uploadFile";
    private final static String TY_REQUEST = "TUNINetworkManager.request";
    private final static String TY_AUTH_API_ATOP = "TUNIAPIRequestManager.apiRequestByAtop";
    private final static String TY_AUTH_API_HIGHWAY = "TUNIMiniHighwayManager.apiRequestByHighway";

    /**
     * Never null after either constructor, because a fresh AuthControl replaces a missing one, and
     * updateMiniAppInfo only swaps in a non-null value; it is read only while mMiniApp is null.
     */
    private AuthControl authControl;
    /**
     * When non-null, every whitelist comes from this app instead of authControl; set by the
     * MiniApp constructor or by notifyUpdate.
     */
    private MiniApp mMiniApp;
    private boolean isWidget = true;
    /**
     * A null value skips check and checkAsync entirely, so domain and atop calls pass, while the
     * highway checks still run.
     */
    private MiniAppInfo miniAppInfo;


    /**
     * Without a MiniApp, whitelists come from authControl until notifyUpdate attaches one.
     * miniAppInfo is stored as given and may be null; the intercept methods allow for that.
     */
    public NetworkSafeInterceptor(MiniAppInfo miniAppInfo) {
        this.miniAppInfo = miniAppInfo;
        this.authControl = miniAppInfo != null ? miniAppInfo.getAuthControlVO() : null;
        if (authControl == null) {
            authControl = new AuthControl();
            GZLLog.w("NetworkSafeInterceptor", "---AuthControl is null ---");
        }
    }

    public NetworkSafeInterceptor(MiniApp miniApp) {
        mMiniApp = miniApp;
        isWidget = false;
        // A null app or app info yields a fresh MiniAppInfo, so this constructor never leaves
        // miniAppInfo null.
        this.miniAppInfo = miniApp != null && miniApp.getMiniAppInfo() != null ? miniApp.getMiniAppInfo() : new MiniAppInfo();
        this.authControl = miniAppInfo != null ? miniAppInfo.getAuthControlVO() : null;
        if (authControl == null) {
            authControl = new AuthControl();
            GZLLog.e("NetworkSafeInterceptor", "---AuthControl is null ---");
        }
    }

    @Override
    public void notifyUpdate(MiniApp miniApp) {
        // Only the whitelist source changes; miniAppInfo and authControl keep their values, and
        // passing null falls back to authControl.
        mMiniApp = miniApp;
    }

    @Override
    public void updateMiniAppInfo(MiniAppInfo miniAppInfo) {
        // miniAppInfo is replaced even by null, while authControl keeps its previous value when
        // the new info has no AuthControl.
        this.miniAppInfo = miniAppInfo;
        AuthControl _authControl = miniAppInfo != null ? miniAppInfo.getAuthControlVO() : null;
        if (_authControl != null) {
            this.authControl = _authControl;
        }
    }

    /**
     * network safe check in asynchronous mode
     */
    @Override
    public void onInterceptApiAsync(InterceptorInfo info, IGZLResultCallback2<String> callback, InterceptorCallback interceptorCallback) {
        //IDE debugging or skipped network safe check: no interception
        if (miniAppInfo != null && (GZLDebugUtil.INSTANCE.isIDEDebug(miniAppInfo.getMiniProgramId()) || miniAppInfo.isSkipNetworkSafeCheck())) {
            interceptorCallback.onNext();
            return;
        }
        String module = info.module;
        String method = info.method;
        // For example, module "TUNINetworkManager" and method "request" give
        // "TUNINetworkManager.request", which selects TY_REQUEST.
        String authMethod = module + "." + method;
        // The three file and request cases pass isDomain true so the url's host is checked; atop
        // passes false so the "api" path is checked instead.
        switch (authMethod) {
            case TY_REQUEST:
                //request: check domain against the allowed request domains
                checkAsync(info.params, true,
                        mMiniApp == null?authControl.getLegalRequestDomainNameList() :GZLFunctionalUtilsKt.getLegalRequestDomainNameList(mMiniApp)
                        , callback, interceptorCallback);
                break;
            case TY_UPLOAD_FILE:
                //upload: check domain against the allowed upload domains
                checkAsync(info.params, true,
                        mMiniApp == null?authControl.getLegalUploadFileDomainNameList() :GZLFunctionalUtilsKt.getLegalUploadFileDomainNameList(mMiniApp)
                        , callback, interceptorCallback);
                break;
            case TY_DOWNLOAD_FILE:
                //download: check domain against the allowed download domains
                checkAsync(info.params, true,
                        mMiniApp == null?authControl.getLegalDownloadFileDomainNameList() :GZLFunctionalUtilsKt.getLegalDownloadFileDomainNameList(mMiniApp)
                        , callback, interceptorCallback);
                break;
            case TY_AUTH_API_ATOP:
                //atop: check api path against the authorized api list
                checkAsync(info.params, false,
                        mMiniApp == null?authControl.getAuthApiList() :GZLFunctionalUtilsKt.getAuthApiList(mMiniApp)
                        , callback, interceptorCallback);
                break;
            case TY_AUTH_API_HIGHWAY:
                //highway: check api path against the authorized api list
                checkHighwayAsync(info.params, mMiniApp == null?authControl.getAuthApiList() :GZLFunctionalUtilsKt.getAuthApiList(mMiniApp)
                        , callback, interceptorCallback);
                break;
            default:
                // Calls outside the five listed methods are not checked here and continue down the
                // chain.
                interceptorCallback.onNext();
                break;
        }
    }

    /**
     * network safe check in synchronous mode
     */
    @Override
    public DealAction onInterceptApi(InterceptorInfo info, IGZLResultCallback2<String> callback) {
        //IDE debugging or skipped network safe check: no interception
        if (miniAppInfo != null && (GZLDebugUtil.INSTANCE.isIDEDebug(miniAppInfo.getMiniProgramId()) || miniAppInfo.isSkipNetworkSafeCheck())) {
            return DealAction.NEXT;
        }
        String module = info.module;
        String method = info.method;
        String authMethod = module + "." + method;
        // Same selection as in onInterceptApiAsync, but the check's DealAction is returned
        // directly instead of being signalled through a callback.
        switch (authMethod) {
            case TY_REQUEST:
                //request: check domain against the allowed request domains
                return check(info.params , true,
                        mMiniApp == null?authControl.getLegalRequestDomainNameList() :GZLFunctionalUtilsKt.getLegalRequestDomainNameList(mMiniApp)
                        , callback);
            case TY_UPLOAD_FILE:
                //upload: check domain against the allowed upload domains
                return check(info.params , true,
                        mMiniApp == null?authControl.getLegalUploadFileDomainNameList() :GZLFunctionalUtilsKt.getLegalUploadFileDomainNameList(mMiniApp)
                        , callback);
            case TY_DOWNLOAD_FILE:
                //download: check domain against the allowed download domains
                return check(info.params , true,
                        mMiniApp == null?authControl.getLegalDownloadFileDomainNameList() :GZLFunctionalUtilsKt.getLegalDownloadFileDomainNameList(mMiniApp)
                        , callback);
            case TY_AUTH_API_ATOP:
                //atop: check api path against the authorized api list
                return check(info.params, false,
                        mMiniApp == null?authControl.getAuthApiList() :GZLFunctionalUtilsKt.getAuthApiList(mMiniApp)
                        , callback);
            case TY_AUTH_API_HIGHWAY:
                //highway: check api path against the authorized api list
                return checkHighway(info.params,
                        mMiniApp == null?authControl.getAuthApiList() :GZLFunctionalUtilsKt.getAuthApiList(mMiniApp)
                        , callback);
            default:
                return DealAction.NEXT;
        }
    }


    @Override
    public String onInterceptResult(InterceptorInfo info) {
        // Results pass through unchanged, because the checks happen only before the call runs.
        return info.result;
    }

    private String getDomainByParam(String params) {
        String retDomain = "";
        //url domain
        String url = getParamByKey(params, "url");
        if (!TextUtils.isEmpty(url)) {
            return Uri.parse(url).getHost();
        }
        return retDomain;
    }

    private String getApiPathByParam(String params) {
        // The value may be null or empty when the params have no "api" key.
        return getParamByKey(params, "api");
    }

    /**
     * asynchronous mode: check Api/domain name
     */
    private void checkAsync(String params, boolean isDomain, List<String> listWhiteApis, IGZLResultCallback2<String> callback, InterceptorCallback interceptorCallback) {
        if (miniAppInfo == null) {
            interceptorCallback.onNext();
            return;
        }
        //domain of the url, or the api path
        String value = isDomain ? getDomainByParam(params) : getApiPathByParam(params);
        // The match rule for domains and atop paths lives in DomainCheckUtils; highway paths use
        // the exact-or-prefix loop in checkHighwayAsync instead.
        boolean isMatched = DomainCheckUtils.INSTANCE.isWhiteListMatched(listWhiteApis, value);

        // The caller gets the failure result first, the bad value is reported, and only then does
        // onConsumed stop the chain, so the network call never runs.
        if (!isMatched) {
            callbackFailResult(callback, isDomain ? TUNIPluginError.MINIAPP_DOMAIN_UNCONFIGURED : TUNIPluginError.MINIAPP_API_UNCONFIGURED);
            //Log and report
            TrackUtil.eventNetworkApiPathIllegal(miniAppInfo, value);
            interceptorCallback.onConsumed();
        } else if (isDomain) {
            // A whitelisted domain is also classified and reported here, and a black type still
            // rejects it with MINIAPP_INVALID_DOMAIN; API paths skip this step.
            int domainType = DomainCheckUtils.INSTANCE.checkDomainAndReport(miniAppInfo.getMiniProgramId(), miniAppInfo.getVersionCode(), value, 0);
            if (GZLWrapper.INSTANCE.isBlackType(domainType)) {
                callbackFailResult(callback, TUNIPluginError.MINIAPP_INVALID_DOMAIN);
                interceptorCallback.onConsumed();
            } else {
                interceptorCallback.onNext();
            }
        } else {
            interceptorCallback.onNext();
        }

    }

    /**
     * asynchronous mode: check highway API
     */
    private void checkHighwayAsync(String params, List<String> listWhiteApis, IGZLResultCallback2<String> callback, InterceptorCallback interceptorCallback) {
        String value = getApiPathByParam(params);
        boolean isMatched = false;
        // An empty list, a null list or an empty path leaves isMatched false, so the call is
        // rejected.
        if (listWhiteApis != null && !listWhiteApis.isEmpty() && !TextUtils.isEmpty(value)) {
            boolean isStartWith = false;
            // An exact match ends the loop at once; otherwise any entry the path starts with
            // allows it. For example, with ["m.user.", "m.home.get"], "m.user.info" passes through
            // the "m.user." prefix, while "m.home" matches nothing and is rejected.
            for (String configVal : listWhiteApis) {
                if (TextUtils.equals(configVal, value)) {
                    isMatched = true;
                    break;
                } else if (value.startsWith(configVal)) {
                    isStartWith = true;
                }
            }
            if (!isMatched) {
                isMatched = isStartWith;
            }
        }
        if (!isMatched) {
            callbackFailResult(callback, TUNIPluginError.MINIAPP_API_UNCONFIGURED);
            //Log and report
            TrackUtil.eventNetworkApiPathIllegal(miniAppInfo, value);
            interceptorCallback.onConsumed();
        } else {
            interceptorCallback.onNext();
        }
    }

    /**
     * synchronization mode check: Api/domain name
     */
    private DealAction check(String params , boolean isDomain, List<String> listWhiteApis, IGZLResultCallback2<String> callback) {
        // Same flow as checkAsync, with CONSUMED standing for onConsumed and NEXT for onNext.
        if (miniAppInfo == null) {
            return DealAction.NEXT;
        }
        //domain of the url, or the api path
        String value = isDomain ? getDomainByParam(params) : getApiPathByParam(params);
        boolean isMatched = DomainCheckUtils.INSTANCE.isWhiteListMatched(listWhiteApis, value);
        if (!isMatched) {
            callbackFailResult(callback, isDomain ? TUNIPluginError.MINIAPP_DOMAIN_UNCONFIGURED : TUNIPluginError.MINIAPP_API_UNCONFIGURED);
            //Log and report
            TrackUtil.eventNetworkApiPathIllegal(miniAppInfo, value);
            return DealAction.CONSUMED;
        } else if (isDomain) {
            // The domain is classified and reported with the same arguments as in checkAsync, and
            // a black type returns CONSUMED after the failure callback.
            int domainType = DomainCheckUtils.INSTANCE.checkDomainAndReport(miniAppInfo.getMiniProgramId(), miniAppInfo.getVersionCode(), value, 0);
            if (DomainCheckUtils.INSTANCE.isBlackType(domainType)) {
                callbackFailResult(callback, TUNIPluginError.MINIAPP_INVALID_DOMAIN);
                return DealAction.CONSUMED;
            } else {
                return DealAction.NEXT;
            }
        } else {
            return DealAction.NEXT;
        }
    }

    /**
     * Synchronization Mode check highway interface
     */
    private DealAction checkHighway(String params, List<String> listWhiteApis, IGZLResultCallback2<String> callback) {
        //api path from the params
        String value = getApiPathByParam(params);
        // Same exact-or-prefix rule as checkHighwayAsync; for example, the list ["m.dev."] lets
        // "m.dev.list" through and rejects "m.devices".
        boolean isMatched = false;
        if (listWhiteApis != null && !listWhiteApis.isEmpty() && !TextUtils.isEmpty(value)) {
            boolean isStartWith = false;
            for (String configVal : listWhiteApis) {
                if (TextUtils.equals(configVal, value)) {
                    isMatched = true;
                    break;
                } else if (value.startsWith(configVal)) {
                    isStartWith = true;
                }
            }
            if (!isMatched) {
                isMatched = isStartWith;
            }
        }
        // As in the async path, the failure callback and the report come before CONSUMED is
        // returned.
        if (!isMatched) {
            callbackFailResult(callback, TUNIPluginError.MINIAPP_API_UNCONFIGURED);
            //Log and report
            TrackUtil.eventNetworkApiPathIllegal(miniAppInfo, value);
            return DealAction.CONSUMED;
        } else {
            return DealAction.NEXT;
        }
    }

}
