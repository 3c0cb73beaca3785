/*
 * Connects mini app calls to native services and to the page the mini app is showing. Most public
 * methods do one of two things: forward to the plugin service looked up in the constructor, or act
 * on the current container page that getCurrentFragment finds among the activity's fragments. The
 * rest use the platform config service, a remote request wrapper, a per-call pre-download service
 * or Android view intents. Sync and async pairs call the same service method, so they differ only
 * in returning a ThingPluginResult or firing success/fail callbacks. Service calls that return
 * maps go through four helpers at the end, which treat a reserved error key in the map as failure.
 */
package com.calverex.smart.plugin.tuniminiprogrammanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.bean.GZLBoardItem;
import com.zenlanex.smart.gzlminiapp.core.api.bean.MiniAppAccountBean;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.api.container.IContainerView;
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.AbsMiniAppPluginService;
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.CapsuleButtonRect;
import com.zenlanex.smart.gzlminiapp.core.api.page.IMiniAppPageOrientation;
import com.zenlanex.smart.gzlminiapp.core.api.pullrefresh.IUniScrollManagerSpec;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppPreService;
import com.zenlanex.smart.gzlminiapp.open.api.platformconfig.AbsPlatformConfigService;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIError;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.AccountInfoResp;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.BackMiniProgramBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.BackgroundColorBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.BackgroundImageBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.BoardBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.BoardIconBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.BoardItemBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.BoardMenusBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.CanOpenURLResultBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.CapsuleButtonRectBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.LoginBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.LoginResult;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.MiniAppConfigResp;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.MiniAppOptions;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.MiniProgramAccountInfo;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.OpenURLBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.OrientationBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.PreDownloadMiniAppParams;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.RedBodReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no per-call state: the two service references are fixed after construction, and each
 * request reads the mini app id and extra id again from the current TUNIContext.
 */
public class TUNIMiniProgramManager extends ThingBaseUniPlugin implements ITUNIMiniProgramManagerSpec {

    /**
     * Error text used by both getMiniAppConfig variants when the platform config service was not
     * found at construction.
     */
    private static final String ERROR_DESC = "Version Problem,None Config Service";
    private Handler mHandler = null;
    /**
     * May be null when no implementation is registered, so every method that calls it checks it
     * first and reports INTERNAL_ERROR with "-1" and "Service impl is null".
     */
    private final AbsMiniAppPluginService miniAppPluginService;
    /**
     * Only the two config methods read this. A null value makes them fail with ERROR_DESC instead
     * of reading a cached config.
     */
    private AbsPlatformConfigService mAbsPlatformConfigService;

    public TUNIMiniProgramManager(TUNIContext tuniContext) {
        super(tuniContext);
        mHandler = new Handler(Looper.getMainLooper());
        // Looks up the service by the interface's class name and casts the result. A missing
        // registration leaves the field null rather than throwing here.
        miniAppPluginService = (AbsMiniAppPluginService) MicroContext.findServiceByInterface(AbsMiniAppPluginService.class.getName());
        // 获取config service
        mAbsPlatformConfigService = (AbsPlatformConfigService) MicroContext.findServiceByInterface(AbsPlatformConfigService.class.getName());
    }

    //获取小程序额外参数ID
    private String getMiniAppExtraId() {
        // Reads the optional "extraId" string from the context's extra bundle. It is null when the
        // context, the bundle or the key is missing. The value goes with the env id to every
        // service call and page match, so two instances of the same mini app can be told apart.
        TUNIContext tuniContext = getUniContext();
        Bundle bundle = tuniContext != null ? tuniContext.getExtraBundle() : null;
        return bundle != null ? bundle.getString("extraId", null) : null;
    }

    /**
     * Falls back to "" only when the context itself is null. The service-forwarding methods below
     * read getExtraEnv().getEnvId() directly and have no such fallback.
     */
    private String getMiniAppId() {
        TUNIContext tuniContext = getUniContext();
        return tuniContext != null ? tuniContext.getExtraEnv().getEnvId() : "";
    }

    /**
     * 返回到小程序
     * @param success
     * @param fail
     */
    @Override
    public void navigateBackMiniProgram(BackMiniProgramBean backMiniProgramBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // The null check must run before the call below, because the service field has no default
        // implementation.
        if (miniAppPluginService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "Service impl is null");
            return;
        }
        // Forwards the caller's extraData as it came. Success and failure are decided inside the
        // service callback, so the result may arrive after this method has returned.
        miniAppPluginService.navigateBackMiniApp(getUniContext(), backMiniProgramBean.extraData, new IGZLResultCallback2<TUNIPluginError>() {
            @Override
            public void onSuccess(TUNIPluginError tuniPluginError) {
                // The success payload from the service is ignored, and the caller gets an empty
                // success.
                TUNIResultUtil.success(success);
            }

            @Override
            public void onFail(TUNIPluginError tuniPluginError) {
                // The service's own TUNIPluginError is passed through unchanged, so callers see
                // the service's code rather than a generic one.
                TUNIResultUtil.error(fail, tuniPluginError);
            }

        });

    }

    /**
     * 退出小程序
     * @param success
     * @param fail
     */
    @Override
    public void exitMiniProgram(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (miniAppPluginService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "Service impl is null");
            return;
        }
        // Like navigateBackMiniProgram, the outcome comes only through the service callback, and
        // an empty success is reported on completion.
        miniAppPluginService.exitMiniProgram(getUniContext(), new IGZLResultCallback2<TUNIPluginError>() {
            @Override
            public void onSuccess(TUNIPluginError tuniPluginError) {
                TUNIResultUtil.success(success);
            }

            @Override
            public void onFail(TUNIPluginError tuniPluginError) {
                TUNIResultUtil.error(fail, tuniPluginError);
            }

        });
    }

    /**
     * 获取小程序启动参数
     * @return
     */
    @Override
    public ThingPluginResult getLaunchOptionsSync() {
        if (miniAppPluginService == null) {
            return TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR, "-1", "Service impl is null");
        }

        // The service answers with a map, and doSyncResult turns it into either an error or a
        // MiniAppOptions bean.
        Map<String, Object> map = miniAppPluginService.getLaunchOptionsSync(getUniContext().getExtraEnv().getEnvId(), getMiniAppExtraId());
        return doSyncResult(map);

    }

    /**
     * 获取小程序启动参数
     * @param success
     * @param fail
     */
    @Override
    public void getLaunchOptions(ITUNIChannelCallback<ThingPluginResult<MiniAppOptions>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (miniAppPluginService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "Service impl is null");
            return;
        }

        // Calls the same synchronous service method as getLaunchOptionsSync. The callbacks
        // therefore fire on the calling thread before this method returns.
        Map<String, Object> map = miniAppPluginService.getLaunchOptionsSync(getUniContext().getExtraEnv().getEnvId(), getMiniAppExtraId());
        doASyncResult(map, success, fail);

    }

    /**
     * 获取小程序进入参数
     * @return
     */
    @Override
    public ThingPluginResult getEnterOptionsSync() {
        if (miniAppPluginService == null) {
            return TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR, "-1", "Service impl is null");
        }

        // The enter options use the same map conventions as the launch options, so they share
        // doSyncResult.
        Map<String, Object> map = miniAppPluginService.getEnterOptionsSync(getUniContext().getExtraEnv().getEnvId(), getMiniAppExtraId());
        return doSyncResult(map);

    }

    /**
     * 获取小程序进入参数
     * @param success
     * @param fail
     */
    @Override
    public void getEnterOptions(ITUNIChannelCallback<ThingPluginResult<MiniAppOptions>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (miniAppPluginService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "Service impl is null");
            return;
        }

        // Mirrors getEnterOptionsSync, with the result delivered through doASyncResult instead of
        // being returned.
        Map<String, Object> map = miniAppPluginService.getEnterOptionsSync(getUniContext().getExtraEnv().getEnvId(), getMiniAppExtraId());
        doASyncResult(map, success, fail);

    }

    /**
     * 同步设置小程序标题
     * @param boardBean
     * @return
     */
    @Override
    public ThingPluginResult setBoardTitleSync(BoardBean boardBean) {
        if (miniAppPluginService == null) {
            return TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR, "-1", "Service impl is null");
        }

        // Only the title string is forwarded. The map carries no payload, so doSyncNullResult
        // checks it for the error key alone.
        Map<String, Object> map = miniAppPluginService.setBoardTitleSync(boardBean.title, getUniContext().getExtraEnv().getEnvId(), getMiniAppExtraId());
        return doSyncNullResult(map);
    }

    /**
     * 设置小程序标题
     * @param boardBean
     * @param success
     * @param fail
     */
    @Override
    public void setBoardTitle(BoardBean boardBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (miniAppPluginService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "Service impl is null");
            return;
        }

        // Uses the same synchronous service call as setBoardTitleSync and reports through the
        // callbacks.
        Map<String, Object> map = miniAppPluginService.setBoardTitleSync(boardBean.title, getUniContext().getExtraEnv().getEnvId(), getMiniAppExtraId());
        doASyncNullResult(map, success, fail);
    }

    /**
     * 设置小程设标题图标
     * @param boardIconBean
     * @param success
     * @param fail
     */
    @Override
    public void setBoardIcon(BoardIconBean boardIconBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (miniAppPluginService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "Service impl is null");
            return;
        }

        // Forwards the icon value as given. Success means only that the service map carried no
        // error key.
        Map<String, Object> map = miniAppPluginService.setBoardIconSync(boardIconBean.icon, getUniContext().getExtraEnv().getEnvId(), getMiniAppExtraId());
        doASyncNullResult(map, success, fail);

    }

    /**
     * 同步设置小程序标题图标
     * @param boardIconBean
     * @return
     */
    @Override
    public ThingPluginResult setBoardIconSync(BoardIconBean boardIconBean) {
        if (miniAppPluginService == null) {
            return TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR, "-1", "Service impl is null");
        }

        // Returns the same outcome that setBoardIcon would deliver to its callbacks.
        Map<String, Object> map = miniAppPluginService.setBoardIconSync(boardIconBean.icon, getUniContext().getExtraEnv().getEnvId(), getMiniAppExtraId());
        return doSyncNullResult(map);
    }

    /**
     * 显示导航栏图标
     * @param success
     * @param fail
     */
    @Override
    public void showBoardTitleIcon(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (miniAppPluginService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "Service impl is null");
            return;
        }
        // The show and hide icon pairs all pass only env id and extra id, and they read outcomes
        // through the null-result helpers.
        Map<String, Object> map = miniAppPluginService.showBoardTitleIconSync(getUniContext().getExtraEnv().getEnvId(), getMiniAppExtraId());
        doASyncNullResult(map, success, fail);

    }

    /**
     * 同步显示导航栏图标
     * @return
     */
    @Override
    public ThingPluginResult showBoardTitleIconSync() {
        if (miniAppPluginService == null) {
            return TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR, "-1", "Service impl is null");
        }
        Map<String, Object> map = miniAppPluginService.showBoardTitleIconSync(getUniContext().getExtraEnv().getEnvId(), getMiniAppExtraId());
        return doSyncNullResult(map);
    }

    /**
     * 隐藏导航栏图标
     * @param success
     * @param fail
     */
    @Override
    public void hideBoardTitleIcon(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (miniAppPluginService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "Service impl is null");
            return;
        }

        // Same shape as showBoardTitleIcon, with the hide service call.
        Map<String, Object> map = miniAppPluginService.hideBoardTitleIconSync(getUniContext().getExtraEnv().getEnvId(), getMiniAppExtraId());
        doASyncNullResult(map, success, fail);
    }

    /**
     * 同步隐藏导航栏图标
     * @return
     */
    @Override
    public ThingPluginResult hideBoardTitleIconSync() {
        if (miniAppPluginService == null) {
            return TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR, "-1", "Service impl is null");
        }

        Map<String, Object> map = miniAppPluginService.hideBoardTitleIconSync(getUniContext().getExtraEnv().getEnvId(), getMiniAppExtraId());
        return doSyncNullResult(map);
    }

    /**
     * 获取胶囊布局信息
     * @return
     */
    @Override
    public ThingPluginResult getMenuButtonBoundingClientRectSync() {
        if (miniAppPluginService == null) {
            return TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR, "-1", "Service impl is null");
        }
        // A null bean here means the service returned no rect for this context, which is reported
        // as INTERNAL_ERROR rather than an empty success.
        CapsuleButtonRectBean capsuleButtonRectBean = getCapsuleButtonRectBean();
        if (capsuleButtonRectBean != null) {
            return TUNIResultUtil.syncSuccess(capsuleButtonRectBean);
        } else {
            return TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR, "-1", "CapsuleButtonRectBean is null");
        }

    }

    /**
     * 获取胶囊布局信息
     * @param success
     * @param fail
     */
    @Override
    public void getMenuButtonBoundingClientRect(ITUNIChannelCallback<ThingPluginResult<CapsuleButtonRectBean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (miniAppPluginService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "Service impl is null");
            return;
        }
        // The service null check above has to come first, because getCapsuleButtonRectBean calls
        // the service without checking it.
        CapsuleButtonRectBean capsuleButtonRectBean = getCapsuleButtonRectBean();
        if (capsuleButtonRectBean != null) {
            TUNIResultUtil.success(success, capsuleButtonRectBean);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "CapsuleButtonRectBean is null");
        }

    }

    /**
     * Copies the six edge and size fields from the service rect into the bean sent to the mini
     * app, with no unit conversion. Callers must make sure miniAppPluginService is non-null first.
     */
    private CapsuleButtonRectBean getCapsuleButtonRectBean() {
        CapsuleButtonRect rect = miniAppPluginService.getMenuButtonBoundingClientRectSync(getUniContext());
        if (rect != null) {
            CapsuleButtonRectBean rectBean = new CapsuleButtonRectBean();
            rectBean.width = rect.width;
            rectBean.height = rect.height;
            rectBean.top = rect.top;
            rectBean.left = rect.left;
            rectBean.right = rect.right;
            rectBean.bottom = rect.bottom;
            return rectBean;
        } else {
            return null;
        }
    }

    /**
     * 小程序预下载
     * @param params
     * @param success
     * @param fail
     */
    @Override
    public void preDownloadMiniApp(PreDownloadMiniAppParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // This service is looked up on every call rather than cached in a field, so a registration
        // made after construction is still found here.
        AbsMiniAppPreService absMiniAppPreService = (AbsMiniAppPreService) MicroContext.findServiceByInterface(AbsMiniAppPreService.class.getName());
        if (absMiniAppPreService != null) {
            // An empty or null miniAppId is rejected with INCORRECT_PARAM before any download is
            // started. The version may be empty and is passed through.
            if (TextUtils.isEmpty(params.miniAppId)) {
                TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "-1", "mini app id is null");
            } else {
                // The download callback is null, so success is reported as soon as the request is
                // handed over, not when the download finishes.
                absMiniAppPreService.preDownloadMiniApp(params.miniAppId, params.miniAppVersion, null);
                TUNIResultUtil.success(success);
            }
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "AbsMiniAppPreService impl is null");
        }

    }


    /**
     * 小程序唤醒登录
     * @param success
     * @param fail
     */
    @Override
    public void login(LoginBean loginBean, ITUNIChannelCallback<ThingPluginResult<LoginResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        Map<String, Object> params = new HashMap<>();
        // The request carries only the mini app id. If the context is missing, getMiniAppId sends
        // "".
        params.put("miniProgramId", getMiniAppId());
        // Sends the named remote API at version "1.0" and asks for the raw response as a String,
        // which is parsed as JSON on success.
        GZLWrapper.INSTANCE.asyncRequest("thing.m.miniprogram.auth.login", "1.0", params, String.class, new OnResponseListener<String>() {
            @Override
            public void onFailure(BusinessResponseWrapper businessResponseWrapper, String apiName, String version) {
                // Passes the server's own error code and message through, under the
                // ATOP_REQUEST_ERROR category.
                TUNIResultUtil.error(fail, TUNIPluginError.ATOP_REQUEST_ERROR, businessResponseWrapper.getErrorCode(), businessResponseWrapper.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponseWrapper businessResponseWrapper, String result, String apiName) {
                // A response that parses to null, or that lacks an "authCode" key, fails with
                // MINIAPP_AUTH_CODE_FAIL. If the key is present but null, the call still succeeds,
                // with a null code.
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject == null || !jsonObject.containsKey("authCode")) {
                    TUNIResultUtil.error(fail, TUNIPluginError.MINIAPP_AUTH_CODE_FAIL);
                } else {
                    LoginResult loginResult = new LoginResult();
                    loginResult.code = jsonObject.getString("authCode");
                    TUNIResultUtil.success(success, loginResult);
                }
            }

        });

    }


    /**
     * 设置页面方向
     * @param orientationBean
     * @param success
     * @param fail
     */
    @Override
    public void setPageOrientation(OrientationBean orientationBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Only an activity that implements IMiniAppPageOrientation can change orientation. Any
        // other host, or none, gets MINIAPP_ORIENTATION_NOT_SUPPORT.
        Activity activity = getActivity();
        if (activity instanceof IMiniAppPageOrientation) {
            ((IMiniAppPageOrientation) activity).setPageOrientation(orientationBean.pageOrientation);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.MINIAPP_ORIENTATION_NOT_SUPPORT);
        }

    }

    /**
     * 显示菜单按钮
     * @param success
     * @param fail
     */
    @Override
    public void showMenuButton(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // getCurrentFragment may block for up to about 1.2 s while it waits for fragments. A null
        // page afterwards means no attached fragment matched this mini app.
        IContainerView fragmentView = getCurrentFragment(getUniContext().getActivity(), getMiniAppId());
        if (fragmentView != null) {
            fragmentView.showMenuButton();
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.MINIAPP_MENU_BUTTON_CAN_NOT_HIDE, "-1", "Page view is null.");
        }
    }

    /**
     * 隐藏菜单按钮
     * @param success
     * @param fail
     */
    @Override
    public void hideMenuButton(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Same page lookup as showMenuButton, and a missing page is reported with the same error
        // code.
        IContainerView fragmentView = getCurrentFragment(getUniContext().getActivity(), getMiniAppId());
        if (fragmentView != null) {
            fragmentView.hideMenuButton();
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.MINIAPP_MENU_BUTTON_CAN_NOT_HIDE, "-1", "Page view is null.");
        }

    }

    /**
     * 显示手机状态栏
     * @param success
     * @param fail
     */
    @Override
    public void showStatusBar(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // The status bar is toggled by the page, not by the window here. A missing page gives
        // INTERNAL_ERROR with "current page is null.".
        IContainerView fragmentView = getCurrentFragment(getUniContext().getActivity(), getMiniAppId());
        if (fragmentView != null) {
            fragmentView.showStatusBar();
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "current page is null.");
        }
    }

    /**
     * 隐藏手机状态栏
     * @param success
     * @param fail
     */
    @Override
    public void hideStatusBar(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Same lookup and error as showStatusBar.
        IContainerView fragmentView = getCurrentFragment(getUniContext().getActivity(), getMiniAppId());
        if (fragmentView != null) {
            fragmentView.hideStatusBar();
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "current page is null.");
        }
    }

    private Window getCurrentWindow() {
        TUNIContext tuniContext = getUniContext();
        Activity activity = tuniContext != null ? tuniContext.getActivity() : null;
        return activity != null ? activity.getWindow() : null;
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // super runs first, and then the service is told the plugin is exiting, but only when the
        // service exists.
        if (miniAppPluginService != null) {
            miniAppPluginService.onPluginExit();
        }
    }

    private IContainerView getCurrentFragment(Activity activity, String appId) {
        // Adds the extra id from the context, so callers only need to pass the activity and the
        // mini app id.
        return getCurrentFragment(activity, appId, getMiniAppExtraId());
    }

    // Polls the fragment manager until fragments are attached (about one second at most), then picks the current mini app page
    private IContainerView getCurrentFragment(Activity activity, String appId, String extraId) {
        // Any non-FragmentActivity host, including a null activity, skips the search and returns
        // null straight away.
        if (activity instanceof FragmentActivity) {
            List<Fragment> fragmentList = new ArrayList<>();
            int delay = 0;
            int delayStep = 200;
            int timeOut = 1000;
            // The sleep comes before each read. The loop stops once the list is non-empty or after
            // the read done at delay 1200, so there are at most six reads spaced 200 ms apart.
            while (fragmentList.isEmpty() && delay <= timeOut) {
                try {
                    // This blocks whichever thread called the page method.
                    Thread.sleep(delayStep);
                    delay += delayStep;
                    fragmentList = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
                } catch (InterruptedException e) {
                    // An interrupted sleep skips both the delay increment and the read, so that
                    // round does not count toward the timeout. The interrupt flag is cleared by
                    // the exception, so the next sleep runs normally.
                    e.printStackTrace();
                }
            }
            // Returns the first fragment that both claims to be the current page for this app id
            // and extra id and is an IContainerView. Fragments that fail either test are skipped.
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof IUniScrollManagerSpec) {
                    if (((IUniScrollManagerSpec) fragment).isCurrentMiniAppFragment(appId, extraId)
                            && fragment instanceof IContainerView) {
                        return (IContainerView) fragment;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void exitMiniWidget(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (miniAppPluginService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "Service impl is null");
            return;
        }

        // The service gives no callback here, so success is reported right after the call returns.
        miniAppPluginService.exitMiniWidget(getUniContext());
        TUNIResultUtil.success(success);
    }

    /**
     * Returns a browsable VIEW intent only when some activity resolves it, and null otherwise. A
     * null context, a null url that makes parsing throw, or any other exception also gives null.
     */
    public Intent getExistAppIntent(OpenURLBean openURLBean) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openURLBean.url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Context context = getContext();
            // resolveActivity checks for a matching component without starting anything. This lets
            // the canOpenURL methods answer without side effects.
            if (context != null && intent.resolveActivity(context.getPackageManager()) != null) {
                return intent;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检查scheme是否为第三方app
     * @return
     */
    @Override
    public ThingPluginResult canOpenURLSync(OpenURLBean openURLBean) {

        Intent intent = getExistAppIntent(openURLBean);
        CanOpenURLResultBean canOpenURLBean = new CanOpenURLResultBean();
        // An unresolvable URL is not an error: the call still succeeds and only isCanOpen is
        // false.
        canOpenURLBean.isCanOpen = intent != null;
        return TUNIResultUtil.syncSuccess(canOpenURLBean);

    }

    /**
     * 检查scheme是否为第三方app
     */
    @Override
    public void canOpenURL(OpenURLBean openURLBean, ITUNIChannelCallback<ThingPluginResult<CanOpenURLResultBean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        Intent intent = getExistAppIntent(openURLBean);
        CanOpenURLResultBean resultBean = new CanOpenURLResultBean();
        resultBean.isCanOpen = intent != null;
        // Same check as canOpenURLSync. The fail callback is never used.
        TUNIResultUtil.success(success, resultBean);
    }

    /**
     * 打开第三方app
     */
    @Override
    public void openURL(OpenURLBean openURLBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openURLBean.url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // NEW_TASK is added because startActivity is called on getContext(), which need not be
            // an activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            TUNIResultUtil.success(success);
        } catch (ActivityNotFoundException e) {
            TUNIResultUtil.error(fail, TUNIPluginError.MINIAPP_OPEN_THIRD_APP_URL_FAIL, e.getMessage());
        }

    }

    //获取账号信息
    @Override
    public void getAccountInfo(ITUNIChannelCallback<ThingPluginResult<AccountInfoResp>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // A missing context or service gives the generic TUNIError.INTERNAL_ERROR, not the plugin
        // error with a message that other methods use.
        if (getUniContext() == null || miniAppPluginService == null) {
            TUNIResultUtil.error(fail, TUNIError.INTERNAL_ERROR);
            return;
        }

        MiniAppAccountBean miniAppAccount = miniAppPluginService.getMiniAppAccount(getUniContext());

        if (miniAppAccount == null) {
            TUNIResultUtil.error(fail, TUNIError.INTERNAL_ERROR);
            return;
        }

        AccountInfoResp accountInfoResp = new AccountInfoResp();
        MiniProgramAccountInfo miniProgramAccountInfo = new MiniProgramAccountInfo();

        // The app id comes from the context, not from the account bean. The other fields come from
        // the account.
        miniProgramAccountInfo.appId = getUniContext().getAppId();
        // Maps the numeric env version to a label. For example, 2 becomes "trail", and 0 or any
        // unknown number becomes "release".
        miniProgramAccountInfo.envVersion = envVersion(miniAppAccount.getEnvVersion());
        //application version
        miniProgramAccountInfo.version = miniAppAccount.getVersion();
        // A null name or icon is sent as "", so the mini app never receives null for these two
        // fields. The version is copied as is.
        miniProgramAccountInfo.appName = miniAppAccount.getMiniAppName() == null ? "" : miniAppAccount.getMiniAppName();
        miniProgramAccountInfo.appIcon = miniAppAccount.getMiniAppIcon() == null ? "" : miniAppAccount.getMiniAppIcon();

        accountInfoResp.miniProgram = miniProgramAccountInfo;
        TUNIResultUtil.success(success, accountInfoResp);
    }



    //获取账号信息
    @Override
    public ThingPluginResult getAccountInfoSync() {
        if (getUniContext() == null || miniAppPluginService == null) {
            return TUNIResultUtil.syncError(TUNIError.INTERNAL_ERROR);
        }
        MiniAppAccountBean miniAppAccount = miniAppPluginService.getMiniAppAccount(getUniContext());
        // Same null handling as getAccountInfo, returned as a sync error.
        if (miniAppAccount == null) {
            return TUNIResultUtil.syncError(TUNIError.INTERNAL_ERROR);
        }

        AccountInfoResp accountInfoResp = new AccountInfoResp();
        MiniProgramAccountInfo miniProgramAccountInfo = new MiniProgramAccountInfo();

        // Builds exactly the same fields as getAccountInfo, so the two must be changed together.
        miniProgramAccountInfo.appId = getUniContext().getAppId();
        miniProgramAccountInfo.envVersion = envVersion(miniAppAccount.getEnvVersion());
        //application version
        miniProgramAccountInfo.version = miniAppAccount.getVersion();
        miniProgramAccountInfo.appName = miniAppAccount.getMiniAppName() == null ? "" : miniAppAccount.getMiniAppName();
        miniProgramAccountInfo.appIcon = miniAppAccount.getMiniAppIcon() == null ? "" : miniAppAccount.getMiniAppIcon();
        accountInfoResp.miniProgram = miniProgramAccountInfo;
        return TUNIResultUtil.syncSuccess(accountInfoResp);

    }

    //获取小程序配置
    @Override
    public void getMiniAppConfig(ITUNIChannelCallback<ThingPluginResult<MiniAppConfigResp>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // A missing config service is the only failure. If the context has no extra env, success
        // is still reported, with an empty config.
        if (mAbsPlatformConfigService != null) {
            TUNIResultUtil.success(success, getMiniAppConfigResp());
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, ERROR_DESC);
        }

    }

    //获取小程序配置
    private MiniAppConfigResp getMiniAppConfigResp() {
        MiniAppConfigResp miniAppConfigResp = new MiniAppConfigResp();
        // Uses the inherited context field rather than getUniContext(). Without a context or extra
        // env, config stays unset and an empty response is returned.
        if (context != null && context.getExtraEnv() != null) {
            // Reads the config from the service cache, keyed by app id and channel id. No network
            // fetch happens here.
            String miniConfig = mAbsPlatformConfigService.getPlatformConfigFromCache(context.getAppId(), context.getExtraEnv().getChannelId());
            // JSON.parse returns whatever JSON value the cached string holds, such as an object or
            // an array, so config has no fixed type.
            miniAppConfigResp.config = JSON.parse(miniConfig);
        }
        return miniAppConfigResp;
    }

    /**
     * 获取小程序配置
     * @return
     */
    @Override
    public ThingPluginResult getMiniAppConfigSync() {
        if (mAbsPlatformConfigService != null) {
            // Same response as getMiniAppConfig, returned directly.
            return TUNIResultUtil.syncSuccess(getMiniAppConfigResp());
        } else {
            return TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR, ERROR_DESC);
        }

    }

    @Override
    public void showBoard(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // The page is found by fragment polling, like the other page-level calls.
        IContainerView fragmentView = getCurrentFragment(getUniContext().getActivity(), getMiniAppId());
        if (fragmentView != null) {
            fragmentView.showBoard();
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "Page view is null.");
        }
    }

    @Override
    public void resetBoardMenus(BoardMenusBean boardMenusBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IContainerView fragmentView = getCurrentFragment(getUniContext().getActivity(), getMiniAppId());
        if (fragmentView != null) {
            List<GZLBoardItem> itemList = new ArrayList<>();
            // Keeps the caller's order and converts each item into the platform's board item with
            // key, icon path, text and visibility. An empty menus list resets to an empty menu.
            for (BoardItemBean element : boardMenusBean.menus) {
                GZLBoardItem item = new GZLBoardItem(element.key, element.iconPath, element.text, element.isShow);
                itemList.add(item);
            }
            // Only the exact string "current" limits the change to the current page. A null or any
            // other effectPage value gives false, and the constant-first equals keeps null from
            // throwing.
            fragmentView.resetBordMenus("current".equals(boardMenusBean.effectPage), itemList);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "Page view is null.");
        }

    }

    @Override
    public void resetSystemMenus(BoardMenusBean boardMenusBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IContainerView fragmentView = getCurrentFragment(getUniContext().getActivity(), getMiniAppId());
        if (fragmentView != null) {
            List<GZLBoardItem> itemList = new ArrayList<>();
            // Same conversion as resetBoardMenus. Only the page method differs.
            for (BoardItemBean element : boardMenusBean.menus) {
                GZLBoardItem item = new GZLBoardItem(element.key, element.iconPath, element.text, element.isShow);
                itemList.add(item);
            }
            // Same effectPage rule: "current" gives true, and anything else gives false.
            fragmentView.resetSystemMenus("current".equals(boardMenusBean.effectPage), itemList);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "Page view is null.");
        }

    }

    @Override
    public void showRedBot(RedBodReq redBodReq, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IContainerView fragmentView = getCurrentFragment(getUniContext().getActivity(), getMiniAppId());
        if (fragmentView != null) {
            // The red dot is addressed by item key. "current" in effectPage limits it to the
            // current page, as with the menu resets.
            fragmentView.showRedBot(redBodReq.key, "current".equals(redBodReq.effectPage));
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "Page view is null.");
        }
    }

    @Override
    public void hiddenRedBot(RedBodReq redBodReq, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IContainerView fragmentView = getCurrentFragment(getUniContext().getActivity(), getMiniAppId());
        if (fragmentView != null) {
            // Mirrors showRedBot with hideRedBot and the same effectPage rule.
            fragmentView.hideRedBot(redBodReq.key, "current".equals(redBodReq.effectPage));
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "Page view is null.");
        }
    }

    @Override
    public void hideRenderLoading(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IContainerView fragmentView = getCurrentFragment(getUniContext().getActivity(), getMiniAppId());
        if (fragmentView != null) {
            // Hides the page's custom loading view. It fails only when no matching page is found.
            fragmentView.hideCustomMiniAppPageLoading();
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "Page view is null.");
        }
    }

    @Override
    public void setBackgroundImage(BackgroundImageBean imageBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IContainerView fragmentView = getCurrentFragment(getUniContext().getActivity(), getMiniAppId());
        if (fragmentView != null) {
            // The shared background setter gets false to mean the value is an image URL.
            fragmentView.setMiniAppPageBackground(imageBean.imageUrl, false);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "Page view is null.");
        }
    }

    @Override
    public void setBackgroundColor(BackgroundColorBean colorBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IContainerView fragmentView = getCurrentFragment(getUniContext().getActivity(), getMiniAppId());
        if (fragmentView != null) {
            // The same setter gets true to mean the value is a color. Swapping the flag would make
            // the page read the color as a URL.
            fragmentView.setMiniAppPageBackground(colorBean.color, true);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "Page view is null.");
        }
    }

    /**
     * Only 1 and 2 have their own labels. For example, 1 gives "develop", and 3 or -1 give
     * "release".
     */
    private String envVersion(int envVersion) {
        if (1 == envVersion) {
            return "develop";
        } else if (2 == envVersion) {
            return "trail";
        } else {
            return "release";
        }

    }

    private ThingPluginResult doSyncResult(Map<String, Object> map) {
        if (map != null) {
            // A service result counts as failed only when this reserved key is present. Any other
            // map, including an empty one, is treated as success.
            if (map.containsKey("GZL_ERROR_CODE_AbsMiniAppPluginService")) {
                Object errorObj = map.get("GZL_ERROR_CODE_AbsMiniAppPluginService");
                if (errorObj instanceof TUNIPluginError) {
                    return TUNIResultUtil.syncError((TUNIPluginError) errorObj);
                }
                // The key exists, but its value is not a TUNIPluginError (it may be null or
                // another type), so a generic error is returned instead.
                return TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR, "-1", "ErrorCode is null");
            }
            // Serializes the map to a JSON string with fastjson and parses it back into
            // MiniAppOptions. Map keys are matched to bean fields by name.
            MiniAppOptions miniAppOptions = JSON.parseObject(JSONObject.toJSONString(map), MiniAppOptions.class);
            return TUNIResultUtil.syncSuccess(miniAppOptions);
        }
        // A null map is treated as a service failure, not as empty options.
        return TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR, "-1", "Map is null");
    }

    /**
     * Same decision tree as doSyncResult, with each outcome sent to a callback. Exactly one
     * callback fires per call.
     */
    private void doASyncResult(Map<String, Object> map, ITUNIChannelCallback<ThingPluginResult<MiniAppOptions>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (map != null) {
            if (map.containsKey("GZL_ERROR_CODE_AbsMiniAppPluginService")) {
                Object errorObj = map.get("GZL_ERROR_CODE_AbsMiniAppPluginService");
                if (errorObj instanceof TUNIPluginError) {
                    TUNIResultUtil.error(fail, (TUNIPluginError) errorObj);
                } else {
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "ErrorCode is null");
                }
            } else {
                MiniAppOptions miniAppOptions = JSON.parseObject(JSONObject.toJSONString(map), MiniAppOptions.class);
                TUNIResultUtil.success(success, miniAppOptions);

            }
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "Map is null");
        }
    }

    /**
     * For service calls that return no data, success depends only on the map being non-null and
     * lacking the error key. Any other keys are ignored.
     */
    private ThingPluginResult doSyncNullResult(Map<String, Object> map) {
        if (map != null) {
            if (map.containsKey("GZL_ERROR_CODE_AbsMiniAppPluginService")) {
                Object errorObj = map.get("GZL_ERROR_CODE_AbsMiniAppPluginService");
                if (errorObj instanceof TUNIPluginError) {
                    return TUNIResultUtil.syncError((TUNIPluginError) errorObj);
                }
                return TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR, "-1", "ErrorCode is null");
            }
            // Success carries no payload, even if the map held other entries.
            return TUNIResultUtil.syncSuccess();
        }
        return TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR, "-1", "Map is null");
    }

    /**
     * Callback form of doSyncNullResult. Null map, error key and clean map give fail, fail and
     * success respectively.
     */
    private void doASyncNullResult(Map<String, Object> map, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (map != null) {
            if (map.containsKey("GZL_ERROR_CODE_AbsMiniAppPluginService")) {
                Object errorObj = map.get("GZL_ERROR_CODE_AbsMiniAppPluginService");
                if (errorObj instanceof TUNIPluginError) {
                    TUNIResultUtil.error(fail, (TUNIPluginError) errorObj);
                } else {
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "ErrorCode is null");
                }
            } else {
                TUNIResultUtil.success(success);
            }
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "-1", "Map is null");
        }
    }

}
