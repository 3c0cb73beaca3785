/*
 * Drives a TMSWebView that shows user-center pages and answers the native calls those pages make.
 * The constructor wires three entry points: webViewListener passes page events to a
 * UIEventListener, jsListener takes calls made through the "DDApi" service and sends them to
 * login, token, binding, recording and cloud-app handlers, and a dialog hook lets the host show
 * page dialogs. Each handler ends by running a page JavaScript function through
 * execCallbackFunction or execCallbackFunctionV2, which first move onto the main thread. Account,
 * device, token and app-extra values reach the page both as cookies from setDmCookies and as the
 * JSON from getAccountInfo, so callers should set them before loadURL.
 */
package com.tencent.ai.tvs.web;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.ExceptionReport;
import com.tencent.ai.tvs.base.report.NewReportManager;
import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.account.TVSUserInfo;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.env.EUserAttrType;
import com.tencent.ai.tvs.env.EnvManager;
import com.tencent.ai.tvs.web.audio.AudioRecorder2;
import com.tencent.ai.tvs.web.dmsdk.DmSdkProvider;
import com.tencent.ai.tvs.web.dmsdk.ICore;
import com.tencent.ai.tvs.web.dmsdk.ITskm;
import com.tencent.ai.tvs.web.tms.ITMSWebViewJsListener;
import com.tencent.ai.tvs.web.tms.ITMSWebViewListener;
import com.tencent.ai.tvs.web.tms.JsHandle;
import com.tencent.ai.tvs.web.tms.TMSWebView;
import com.tencent.ai.tvs.web.tms.WebControllerAgent;
import com.tencent.ai.tvs.web.util.DeviceInfo2;
import com.tencent.ai.tvs.web.util.UriPathResolver;
import com.tencent.codec.base64.Base64;
import com.tencent.yunxiaowei.webviewsdk.R;

import java.io.File;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is package-private, so instances are only built inside this package. A host
 * calls onDestroy when done; that destroys the web view, and the controller holds no other
 * resources beyond the shared recorder it releases there.
 */
public class TVSWebController {

    private static final String TAG = "TVSWebController";
    private final TMSWebView webView;
    /**
     * core and tskm come from DmSdkProvider and may be null, and each use below checks them first.
     * authDelegate is null exactly when core is null, so the code checks core before touching
     * authDelegate.
     */
    private final ICore core = DmSdkProvider.getCore();
    private final ITskm tskm = DmSdkProvider.getTskm();
    private final AuthDelegate authDelegate;
    private String tvsToken;
    /**
     * Page id from the last reqCloudDDAppState call; only handleCloudDDAppState sets it, and both
     * recording handlers reuse it for their replies, so before that call they reply without an id
     * argument.
     */
    private String lastH5Id = "";
    private String appExtra;
    private TVSDevice device;
    private String ddAuthRedirectUrl;
    private UIEventListener uiEventListener;
    private BusinessEventListener businessEventListener;
    /**
     * Set the first time the missing-permission dialog is requested and never cleared. The dialog
     * is therefore requested at most once per controller, even if no UIEventListener was set at
     * that moment.
     */
    private boolean recordPermissionDialogShown = false;
    /**
     * When true, loadURL opens pages through openUrlByCacheMode instead of openUrl.
     */
    private boolean loadCacheOnDisconnected = true;
    private boolean enableDebugFlag = false;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Pending callback from the page's file chooser. onShowFileChooser fills it, and it must be
     * answered exactly once, either by onPickFileResult or by a newer chooser request; it is
     * cleared after each answer.
     */
    private ValueCallback<Uri[]> filePathCallback = null;

    /**
     * Operations requestBindingOp can run for the current device: bind it, unbind it, or look up
     * the account it is bound to.
     */
    private enum EManageType {
        BIND_TYPE, UNBIND_TYPE, QUERY_BIND_ACCOUNT_TYPE
    }

    /**
     * jsListener and webViewListener are instance fields declared further down, but Java runs
     * every field initializer before the constructor body, so both already exist when they are
     * registered here. The dialog hook returns false when no UIEventListener is set, which reports
     * the dialog as not shown by the host.
     */
    TVSWebController(TMSWebView webView) {
        this.webView = webView;
        // Compatibility mode lets HTTPS pages load some HTTP sub-resources instead of blocking all
        // of them.
        webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setListener(webViewListener);
        webView.setShowDialogListener((title, msg, listener) -> {
            String btnTitle = webView.getResources().getString(android.R.string.ok);
            if (uiEventListener == null) {
                return false;
            }
            return uiEventListener.showDialog(title, msg, btnTitle, listener, null, null);
        });
        // Pages reach every native function handled in jsListener through this service name.
        webView.registerService("DDApi", jsListener);

        authDelegate = (core != null) ? core.getAuthDelegate() : null;
    }

    /**
     * The token is only stored here. Pages see it through the next setDmCookies run or
     * getAccountInfo reply, so set it before loadURL.
     */
    public void setTVSToken(String tvsToken) {
        DMLog.i(TAG, "setTVSToken");
        this.tvsToken = tvsToken;
    }

    public void setAppExtra(String appExtra) {
        DMLog.i(TAG, "setAppExtra: appExtra = [" + appExtra + "]");
        this.appExtra = appExtra;
    }

    /**
     * Builds a TVSDevice from the separate fields and delegates to the other overload. guid is not
     * set here, and whatever value it holds ends up in the devguid cookie and JSON field.
     */
    @Deprecated
    public void setDeviceInfo(TVSDeviceBindType bindType, String deviceType, String deviceOEM,
                              String productID, String dsn) {
        TVSDevice device = new TVSDevice();
        device.bindType = bindType;
        device.deviceType = deviceType;
        device.deviceOEM = deviceOEM;
        device.productID = productID;
        device.dsn = dsn;
        setDeviceInfo(device);
    }

    /**
     * Stores the reference without copying it, so later changes to the passed object show up in
     * the next cookies and replies. A null device makes requestBindingOp do nothing and makes
     * setDmCookies write placeholder values.
     */
    public void setDeviceInfo(TVSDevice device) {
        DMLog.i(TAG, "setDeviceInfo: device = [" + device + "]");
        this.device = device;
    }

    /**
     * Handed to tskm.requestCloudDDAuth when a page calls reqCloudDDAuth.
     */
    public void setDDAuthRedirectUrl(String url) {
        DMLog.i(TAG, "setDDAuthRedirectUrl: url = [" + url + "]");
        this.ddAuthRedirectUrl = url;
    }

    public boolean isLoadCacheOnDisconnected() {
        return loadCacheOnDisconnected;
    }

    public void setLoadCacheOnDisconnected(boolean loadCacheOnDisconnected) {
        DMLog.i(TAG, "setLoadCacheOnDisconnected: loadCacheOnDisconnected = [" + loadCacheOnDisconnected + "]");
        this.loadCacheOnDisconnected = loadCacheOnDisconnected;
    }

    public boolean isEnableDebugFlag() {
        return enableDebugFlag;
    }

    public void setEnableDebugFlag(boolean enableDebugFlag) {
        DMLog.i(TAG, "setEnableDebugFlag: enableDebugFlag = [" + enableDebugFlag + "]");
        this.enableDebugFlag = enableDebugFlag;
    }

    /**
     * The debug query parameter is rewritten only for URLs that start with the user-center base
     * URL, and only when its presence disagrees with enableDebugFlag. With the flag off,
     * base/page?debug=true&a=1 becomes base/page?a=1. With the flag on, base/page?a=1 becomes
     * base/page?a=1&debug=true. A parameter name that appears more than once keeps only its first
     * value after a rewrite, because getQueryParameter returns the first.
     */
    public void loadURL(String url) {
        DMLog.i(TAG, "loadURL: url = [" + url + "]");
        Uri defaultUri = Uri.parse(url);
        boolean isUCUrl = url.startsWith(EnvManager.getInstance().getUserCenterBaseUrl());
        // Only the exact value "true" counts as present. debug=1 therefore stays in place when the
        // flag is off, and is replaced by debug=true when the flag is on.
        boolean debugInUrlExist = "true".equals(defaultUri.getQueryParameter("debug"));
        boolean enableDebug = isEnableDebugFlag();
        if (isUCUrl && isEnableDebugFlag() != debugInUrlExist) {
            Uri.Builder builder = defaultUri.buildUpon();
            builder = builder.clearQuery();
            Set<String> names = defaultUri.getQueryParameterNames();
            for (String name : names) {
                if (!"debug".equals(name)) {
                    builder.appendQueryParameter(name, defaultUri.getQueryParameter(name));
                }
            }
            if (enableDebug) {
                builder.appendQueryParameter("debug", "true");
            }
            url = builder.build().toString();
        }
        DMLog.i(TAG, "loadURL: actual url = [" + url + "]");

        // Cookies are rewritten before navigation so the first request of the new page already
        // carries the current account and device values.
        setDmCookies(device);

        if (isLoadCacheOnDisconnected()) {
            webView.openUrlByCacheMode(url);
        }
        else {
            webView.openUrl(url);
        }
        // Releases any recording started by the previous page, so it does not keep running under
        // the new one.
        releaseAudio();
    }

    //release audio
    private void releaseAudio() {
        AudioRecorder2.getInstance().release();
    }

    /**
     * Appends a fixed path to the user-center base URL for each listed attribute. HOMEPAGE and any
     * unlisted value both give the base URL itself.
     */
    private String getPresetUrl(EUserAttrType attrId) {
        //host
        String reqUrl = EnvManager.getInstance().getUserCenterBaseUrl();

        switch (attrId) {
            //首页
            case HOMEPAGE:
                reqUrl = "" + reqUrl;
                break;
            //充值宝箱时间
            case CPOPERATION:
                reqUrl += "/diamond_get.html";
                break;
            //资料
            case INFOSETTING:
                reqUrl += "/dingdang_info.html";
                break;
            //用户协议
            case AGREEMENT:
                reqUrl += "/doc/dingdang_agreement.html";
                break;
            //用户隐私
            case PRIVACY:
                reqUrl += "/doc/privacy.html";
                break;
            //反馈建议
            case FEEDBACK:
                reqUrl += "/feedback.html";
                break;
            //充值页面
            case RECHARGE:
                reqUrl += "/recharge.html";
                break;
            //用户协议V1
            case AGREEMENT_V1:
                reqUrl += "/doc/dingdang_agreement_v1.html";
                break;
            //授权页面
            case AUTH:
                reqUrl += "/v2p/login.html";
                break;
            //QQ音乐主界面
            case QQ_MUSIC:
                reqUrl += "/v2m/music";
                break;
            //IOT页面
            case IOT:
                reqUrl += "/smartHome";
                break;
            //技能授权
            case TSKAUTHMGR:
                reqUrl += "/v2m/cooperation/skillAuthManager";
                break;
            //QQ音乐快捷登录
            case QQMUSIC_QRLOGIN:
                reqUrl += "/v2/opt/music/login";
                break;
            //音乐技能控制
            case MUSIC_CTRL:
                reqUrl += "/v2m/musicControl";
                break;
            //音乐技能-音乐账号管理
            case MUSIC_CTRL_MUSICACCTEXPIRE:
                reqUrl += "/v2m/musicControl/musicAccountExpire";
                break;
            default:
                break;
        }

        return reqUrl;
    }

    public void toPresetURL(EUserAttrType attrId) {
        DMLog.i(TAG, "toPresetURL: type = [" + attrId + "]");
        loadURL(getPresetUrl(attrId));
    }

    /**
     * A null path loads the bare base URL. Otherwise the path is appended with no separator added,
     * so it must bring its own leading slash if one is needed.
     */
    public void loadPresetURLByPath(String path) {
        String reqUrl = EnvManager.getInstance().getUserCenterBaseUrl() + (null != path ? path : "");
        loadURL(reqUrl);
    }

    /**
     * Returns false and leaves any recording running when there is no forward entry. Audio is
     * released only after an actual move.
     */
    public boolean goForward() {
        DMLog.i(TAG, "goForward");
        boolean isSucc = false;
        if (webView.canGoForward()) {
            webView.goForward();
            isSucc = true;

            releaseAudio();
        }
        return isSucc;
    }

    /**
     * Same rule as goForward: false with no back entry, and audio is released only after the move.
     */
    public boolean goBack() {
        DMLog.i(TAG, "goBack");
        boolean isSucc = false;
        if (webView.canGoBack()) {
            webView.goBack();
            isSucc = true;

            releaseAudio();
        }
        return isSucc;
    }

    public void stop() {
        DMLog.i(TAG, "stop");
        webView.stopLoading();
    }

    public void reload() {
        DMLog.i(TAG, "reload");
        webView.reload();

        releaseAudio();
    }

    /**
     * Calls the page function as strFuncName(strArgv) or strFuncName(strArgv, 'h5Id'). strArgv is
     * inserted as raw script, so a string value must already be quoted, for example as JSON.
     */
    public void execJS(String strFuncName, String strArgv, String h5Id) {
        DMLog.i(TAG, "execJS: funcName = [" + strFuncName + "], h5Id = [" + h5Id + "]");
        execCallbackFunction(strFuncName, strArgv, h5Id);
    }

    /**
     * Like execJS but with errCode first: strFuncName(errCode, strArgv) plus 'h5Id' when the id is
     * non-empty.
     */
    public void execJSV2(String strFuncName, int errCode, String strArgv, String h5Id) {
        DMLog.i(TAG, "execJSV2: funcName = [" + strFuncName + "], retCode = [" + errCode
                + "], h5Id = [" + h5Id + "]");
        execCallbackFunctionV2(strFuncName, errCode, strArgv, h5Id);
    }

    /**
     * Does nothing when no chooser is pending. A cancel, a missing Uri, or a Uri that
     * UriPathResolver cannot turn into a path all answer the page with null. Otherwise the page
     * gets a file Uri built from the resolved path. The callback is cleared on every branch, so it
     * is answered only once.
     */
    public void onPickFileResult(int resultCode, Intent data) {
        DMLog.i(TAG, "onPickFileResult: resultCode = [" + resultCode + "], data = [" + data + "]");
        if (filePathCallback == null) {
            return;
        }
        Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
        DMLog.i(TAG, "onPickFileResult: result = [" + result + "]");
        if (result == null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
            return;
        }
        String path = UriPathResolver.getPath(webView.getContext(), result);
        if (TextUtils.isEmpty(path)) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
            return;
        }
        Uri fileUri = Uri.fromFile(new File(path));
        filePathCallback.onReceiveValue(new Uri[]{fileUri});
        filePathCallback = null;
    }

    public void setUIEventListener(UIEventListener uiEventListener) {
        DMLog.i(TAG, "setUIEventListener: uiEventListener = [" + uiEventListener + "]");
        this.uiEventListener = uiEventListener;
    }

    public void setBusinessEventListener(BusinessEventListener businessEventListener) {
        DMLog.i(TAG, "setBusinessEventListener: businessEventListener = [" + businessEventListener + "]");
        this.businessEventListener = businessEventListener;
    }

    /**
     * Loads an empty document and clears history first, so the current page stops before teardown.
     * The view is detached from its parent before destroy(), and the shared recorder is released
     * last, as releaseAudio does.
     */
    public void onDestroy() {
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearHistory();
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.destroy();

        AudioRecorder2.getInstance().release();
    }

    /**
     * Starts a WX or QQOpen login through authDelegate. Any other platform, or a null core, does
     * nothing and never calls the page back. On success, cookies are refreshed before the page
     * callback receives the account JSON. The bound-account lookup runs only when a
     * BusinessEventListener is set.
     */
    private void requestLogin(final ELoginPlatform platform, final String callback, final String h5Id) {
        DMLog.i(TAG, "requestLogin: platform = [" + platform + "], jsCallback = ["
                + callback + "], h5Id = [" + h5Id + "]");
        if (core == null) {
            return;
        }
        TVSCallback tvsCallback = new TVSCallback() {
            @Override
            public void onSuccess() {
                //设置cookie
                setDmCookies(device);

                //执行callback function
                if (platform == ELoginPlatform.WX) {
                    Toast.makeText(webView.getContext(), R.string.tvs_login_success,
                            Toast.LENGTH_SHORT).show();
                    execCallbackFunction(callback, getAccountInfo().toString(), h5Id);
                    if (businessEventListener != null) {
                        businessEventListener.onLoginResult(platform, 0);
                        requestBindingOp(EManageType.QUERY_BIND_ACCOUNT_TYPE);
                    }
                } else if (platform == ELoginPlatform.QQOpen) {
                    execCallbackFunction(callback, getAccountInfo().toString(), h5Id);
                    Toast.makeText(webView.getContext(), R.string.tvs_login_success,
                            Toast.LENGTH_SHORT).show();
                    if (businessEventListener != null) {
                        businessEventListener.onLoginResult(platform, 0);
                        requestBindingOp(EManageType.QUERY_BIND_ACCOUNT_TYPE);
                    }
                }
            }

            @Override
            public void onError(int errCode) {
                // -233003 is handled apart from other errors: the page's login state is reset,
                // with no toast and no listener call.
                if (errCode == -233003) {
                    resetLoginState();
                    return;
                }
                // Only a WX failure resets the page's login state; a QQOpen failure shows the
                // toast and notifies the listener but leaves the page state alone.
                if (platform == ELoginPlatform.WX) {
                    Toast.makeText(webView.getContext(), R.string.tvs_login_error,
                            Toast.LENGTH_SHORT).show();
                    resetLoginState();
                    if (businessEventListener != null) {
                        businessEventListener.onLoginResult(platform, errCode);
                    }
                } else if (platform == ELoginPlatform.QQOpen) {
                    Toast.makeText(webView.getContext(), R.string.tvs_login_error,
                            Toast.LENGTH_SHORT).show();
                    if (businessEventListener != null) {
                        businessEventListener.onLoginResult(platform, errCode);
                    }
                }
            }
        };
        if (platform == ELoginPlatform.WX) {
            authDelegate.tvsWXLogin(tvsCallback);
        } else if (platform == ELoginPlatform.QQOpen) {
            authDelegate.tvsQQOpenLogin(tvsCallback);
        }
    }

    /**
     * Replies to the page with the literal argument success or error, and with a null core replies
     * error at once. On failure the listener gets the error code. If the configuration's
     * isRefreshErrorFinish is set, the listener is also asked to close the web view; both steps
     * are skipped when no listener is set.
     */
    private void requestWxTokenVerify(final String callback, final String h5Id) {
        DMLog.i(TAG, "requestWxTokenVerify: jsCallback = [" + callback + "], h5Id = [" + h5Id + "]");
        if (core == null) {
            execCallbackFunction(callback, "error", h5Id);
            return;
        }
        authDelegate.tvsWXTokenRefresh(new TVSCallback() {
            @Override
            public void onSuccess() {
                //设置cookie
                setDmCookies(device);

                //执行callback function
                execCallbackFunction(callback, "success", h5Id);
                if (businessEventListener != null) {
                    businessEventListener.onTokenRefreshResult(ELoginPlatform.WX, 0);
                }
            }

            @Override
            public void onError(int errCode) {
                execCallbackFunction(callback, "error", h5Id);
                if (businessEventListener != null) {
                    businessEventListener.onTokenRefreshResult(ELoginPlatform.WX, errCode);
                    if (TVSWeb.getConfiguration().isRefreshErrorFinish()) {
                        businessEventListener.requireCloseWebView();
                    }
                }
            }
        });
    }

    /**
     * Same flow as requestWxTokenVerify, but it uses tvsQQTokenVerify and reports QQOpen to the
     * listener.
     */
    private void requestQQTokenVerify(final String callback, final String h5Id) {
        DMLog.i(TAG, "requestQQTokenVerify: jsCallback = [" + callback + "], h5Id = [" + h5Id + "]");
        if (core == null) {
            execCallbackFunction(callback, "error", h5Id);
            return;
        }
        authDelegate.tvsQQTokenVerify(new TVSCallback() {
            @Override
            public void onSuccess() {
                //设置cookie
                setDmCookies(device);

                //执行callback function
                execCallbackFunction(callback, "success", h5Id);
                if (businessEventListener != null) {
                    businessEventListener.onTokenRefreshResult(ELoginPlatform.QQOpen, 0);
                }
            }

            @Override
            public void onError(int errCode) {
                execCallbackFunction(callback, "error", h5Id);
                if (businessEventListener != null) {
                    businessEventListener.onTokenRefreshResult(ELoginPlatform.QQOpen, errCode);
                    if (TVSWeb.getConfiguration().isRefreshErrorFinish()) {
                        businessEventListener.requireCloseWebView();
                    }
                }
            }
        });
    }

    /**
     * Does nothing when core, the login platform or the device is missing, or when binding is
     * disabled in the configuration. Bind results are ignored. A successful unbind logs out and
     * asks the host to close the web view; a failed one is ignored.
     */
    private void requestBindingOp(final EManageType manageType) {
        DMLog.i(TAG, "requestBindingOp: type = [" + manageType + "]");
        if (core == null) {
            return;
        }
        //login platform
        ELoginPlatform platform = authDelegate.getAccountInfo().getPlatform();
        DMLog.i(TAG, "requestBindingOp: platform = [" + platform + "]");
        if (platform == null) {
            return;
        }
        //get device info
        DMLog.i(TAG, "requestBindingOp: mDevice = [" + device + "]");
        if (device == null) {
            return;
        }

        //绑定/解绑
        if (TVSWeb.getConfiguration().isEnableBinding()) {
            if (EManageType.BIND_TYPE == manageType) {
                core.bindPushDevice(device, new TVSCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int errCode) {

                    }
                });
            } else if (EManageType.UNBIND_TYPE == manageType) {
                core.unbindPushDevice(device, new TVSCallback() {
                    @Override
                    public void onSuccess() {
                        authDelegate.tvsLogout();
                        if (businessEventListener != null) {
                            businessEventListener.requireCloseWebView();
                        }
                    }

                    @Override
                    public void onError(int errCode) {

                    }
                });
            } else if (EManageType.QUERY_BIND_ACCOUNT_TYPE == manageType) {
                // A failed lookup is treated as the device having no bound account, and the device
                // is then bound to the current account. A bound account with a different non-null
                // openID lets the user choose: keep closes the web view, replace binds the device
                // to the current account. A null or matching openID does nothing.
                core.getBoundAccount(device, new TVSCallback1() {
                    @Override
                    public void onSuccess(Object boundAccount) {
                        handleBoundAccount((TVSAccountInfo) boundAccount);
                    }

                    @Override
                    public void onError(int errCode) {
                        requestBindingOp(EManageType.BIND_TYPE);
                    }

                    public void handleBoundAccount(TVSAccountInfo boundAccount) {
                        String boundOpenID = boundAccount.getOpenID();
                        String accountOpenID = authDelegate.getAccountInfo().getOpenID();
                        if (boundOpenID != null && !boundOpenID.equals(accountOpenID)) {
                            Context context = webView.getContext();

                            String title = context.getString(R.string.tvs_alertdialog_title);
                            String msg = context.getString(R.string.tvs_alertdialog_msg);
                            String keepText = context.getString(R.string.tvs_alertdialog_btn_keep);
                            DialogInterface.OnClickListener keepListener = (dialog, which) -> {
                                if (businessEventListener != null) {
                                    businessEventListener.requireCloseWebView();
                                }
                            };
                            String replaceText = context.getString(R.string.tvs_alertdialog_btn_replace);
                            DialogInterface.OnClickListener replaceListener = (dialog, which) -> {
                                requestBindingOp(EManageType.BIND_TYPE);
                            };
                            // If the host reports that it showed the dialog, the built-in
                            // AlertDialog is skipped. Otherwise a non-cancelable AlertDialog is
                            // used, so the user must press one of the two buttons.
                            if (uiEventListener != null && uiEventListener.showDialog(title, msg, keepText,
                                    keepListener, replaceText, replaceListener)) {
                                return;
                            }

                            AlertDialog dialog = new AlertDialog.Builder(context)
                                    .setTitle(title)
                                    .setMessage(msg)
                                    .setPositiveButton(keepText, keepListener)
                                    .setNegativeButton(replaceText, replaceListener)
                                    .setCancelable(false)
                                    .create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the JSON the page gets on login and on getAccountInfo calls. Account fields are added
     * only for WX (fromModelType "0") and QQOpen ("1"); avatar and nickname are added whenever
     * core exists. Device fields fall back to empty strings when there is no device.
     * JSONObject.put drops a key whose value is null, so an unset token or app extra is left out.
     * A JSONException stops filling but still returns what was built.
     */
    private JSONObject getAccountInfo() {
        DMLog.i(TAG, "getAccountInfo");
        JSONObject jsonObject = new JSONObject();
        try {
            if (core != null) {
                //底层账户信息
                TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
                DMLog.i(TAG, "getAccount: accountInfo = [" + accountInfo + "]");
                //底层帐号信息
                TVSUserInfo userInfo = authDelegate.getUserInfo();
                DMLog.i(TAG, "getAccount: userInfo = [" + userInfo + "]");

                if (ELoginPlatform.WX == accountInfo.getPlatform()) {
                    jsonObject.put("fromModelType", String.valueOf(0));
                    jsonObject.put("openid", accountInfo.getOpenID());
                    jsonObject.put("accesstoken", accountInfo.getAccessToken());
                    jsonObject.put("appid", accountInfo.getAppId());
                    jsonObject.put("qbid", accountInfo.getTvsID());
                } else if (ELoginPlatform.QQOpen == accountInfo.getPlatform()) {
                    jsonObject.put("fromModelType", String.valueOf(1));
                    jsonObject.put("openid", accountInfo.getOpenID());
                    jsonObject.put("accesstoken", accountInfo.getAccessToken());
                    jsonObject.put("appid", accountInfo.getAppId());
                    jsonObject.put("qbid", accountInfo.getTvsID());
                }

                jsonObject.put("avatarUrl", userInfo.getHeadImgUrl());
                jsonObject.put("nickname", userInfo.getNickName());

            }

            //get device info
            DMLog.i(TAG, "getAccount: mDevice = [" + this.device + "]");
            jsonObject.put("productid", device != null ? device.productID : "");
            jsonObject.put("devid", device != null ? device.dsn : "");
            jsonObject.put("devguid", device != null ? device.guid : "");
            jsonObject.put("devoem", device != null ? device.deviceOEM : "");
            jsonObject.put("devtype", device != null ? device.deviceType : "");

            //token
            jsonObject.put("tvstoken", tvsToken);
            jsonObject.put("appextradata", appExtra);

            // from is "dingdang" when the host package is one of three fixed names and "dm"
            // otherwise; setDmCookies uses the same test.
            jsonObject.put("from", "com.tencent.dingdang.speakermgr".equals(webView.getContext().getPackageName())
                    || "com.tencent.ai.dobbydemo".equals(webView.getContext().getPackageName()) ||
                    "com.tencent.ai.dobby".equals(webView.getContext().getPackageName()) ? "dingdang" : "dm");
            jsonObject.put("dmversioninfo", DeviceInfo2.getDmVersionInfo());
            jsonObject.put("packageName", webView.getContext().getPackageName());
            jsonObject.put("appversion", DeviceInfo2.getAppVersion(webView.getContext()));
            jsonObject.put("phonemodel", DeviceInfo2.getBrand() + " " + DeviceInfo2.getModel());
            jsonObject.put("sysversion", DeviceInfo2.getSystemVersion());
            jsonObject.put("platform", DeviceInfo2.getPlatform());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Given to each configured JsHandle so it can reply to the page in the V2 form, with errCode
     * first, and read the current device.
     */
    private final WebControllerAgent webControllerAgent = new WebControllerAgent() {

        @Override
        public void sendCallback(String callback, int errCode, String param, String h5Id) {
            DMLog.i(TAG, "sendCallback: func = " + callback + ", retCode = " + errCode
                    + ", param = " + param + ", h5Id = " + h5Id);
            execCallbackFunctionV2(callback, errCode, param, h5Id);
        }

        @Override
        public TVSDevice getDevice() {
            return device;
        }
    };

    /**
     * Passes the data string to the host; optString gives an empty string when data is missing.
     */
    private void handleWebpageSettings(JSONObject jsonObject) {
        DMLog.i(TAG, "jsWebpageSettings: jsonObj = [" + jsonObject + "]");
        String url = jsonObject.optString("data");
        if (uiEventListener != null) {
            uiEventListener.requireUISettings(url);
        }
    }

    /**
     * Handles from the configuration are tried first, in list order, and the first one that
     * returns true owns the call, so a handle can take over any built-in name below. Returning
     * false tells the web view the name is unknown.
     */
    private final ITMSWebViewJsListener jsListener = new ITMSWebViewJsListener() {

        @Override
        public boolean onJsCallNativeFunc(String func, JSONObject params) {
            DMLog.i(TAG, "onJsCallNativeFunc: funcName = [" + func + "], funcParam = [" + params + "]");
            for (JsHandle handle: TVSWeb.getConfiguration().getJsHandles()) {
                if (handle.onJsFunc(func, params, webControllerAgent)) {
                    return true;
                }
            }
            // Parameters use callback for the page function name and id for the page id. optString
            // turns a missing value into an empty string, and an empty id makes the reply leave
            // out the id argument.
            if ("wxlogin".equals(func)) {
                handleWxLogin(params);
                return true;
            } else if ("wxrefresh".equals(func)) {
                handleWxRefresh(params);
                return true;
            } else if ("qqlogin".equals(func)) {
                handleQqLogin(params);
                return true;
            } else if ("qqverify".equals(func)) {
                handleQqVerify(params);
                return true;
            } else if ("unbind".equals(func)) {
                handleUnbind();
                return true;
            } else if ("getAccountInfo".equals(func)) {
                handleGetAccountInfo(params);
                return true;
            } else if ("setPhone".equals(func)) {
                handleSetPhone(params);
                return true;
            } else if ("setHomeLoc".equals(func)) {
                return true;
            } else if ("setCompanyLoc".equals(func)) {
                return true;
            } else if ("proxydata".equals(func)) {
                handleProxyData(params);
                return true;
            } else if ("finishactivity".equals(func)) {
                if (businessEventListener != null) {
                    businessEventListener.requireCloseWebView();
                }
                return true;
            } else if ("startRecordAudio".equals(func)) {
                handleStartRecordAudio(params);
                return true;
            } else if ("stopRecordAudio".equals(func)) {
                handleStopRecordAudio(params);
                return true;
            } else if ("settings".equals(func)) {
                handleWebpageSettings(params);
                return true;
            } else if ("tvstokenrefresh".equals(func)) {
                if (businessEventListener != null) {
                    businessEventListener.onTokenRefreshResult(null, -233000);
                }
                return true;
            } else if ("reqCloudDDAuth".equals(func)) {
                handleCloudDDAuth();
                return true;
            } else if ("reqCloudDDAppState".equals(func)) {
                handleCloudDDAppState(params);
                return true;
            } else {
                return false;
            }
        }

        private void handleWxLogin(JSONObject params) {
            String callback = params.optString("callback");
            String h5Id = params.optString("id");
            requestLogin(ELoginPlatform.WX, callback, h5Id);
        }

        private void handleWxRefresh(JSONObject params) {
            String callback = params.optString("callback");
            String h5Id = params.optString("id");
            requestWxTokenVerify(callback, h5Id);
        }

        private void handleQqLogin(JSONObject params) {
            String callback = params.optString("callback");
            String h5Id = params.optString("id");
            requestLogin(ELoginPlatform.QQOpen, callback, h5Id);
        }

        private void handleQqVerify(JSONObject params) {
            String callback = params.optString("callback");
            String h5Id = params.optString("id");
            requestQQTokenVerify(callback, h5Id);
        }

        private void handleGetAccountInfo(JSONObject params) {
            String callback = params.optString("callback");
            String h5Id = params.optString("id");
            // The page URL must be read on the UI thread.
            mainHandler.post(() -> {
                // The reply is skipped, and the page is never called back, unless the current
                // page's scheme, host and port match the user-center base URL.
                if (!isUserCenterUrl(webView.getUrl())) {
                    DMLog.e(TAG, "handleGetAccountInfo: page is not a user center page");
                    return;
                }
                execCallbackFunction(callback, getAccountInfo().toString(), h5Id);
            });
        }

        private boolean isUserCenterUrl(String url) {
            if (url == null) {
                return false;
            }
            Uri base = Uri.parse(EnvManager.getInstance().getUserCenterBaseUrl());
            Uri uri = Uri.parse(url);
            return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                    && base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
                    && base.getPort() == uri.getPort();
        }

        // Passes the data string to authDelegate and sends no reply to the page.
        private void handleSetPhone(JSONObject params) {
            if (core != null) {
                authDelegate.tvsSetPhoneNumber(params.optString("data"));
            }
        }

        // With binding disabled, this logs out and asks the host to close the web view; the UNBIND
        // request that follows then returns early inside requestBindingOp, which makes the same
        // check. With binding enabled, only that request runs, and logout happens after a
        // successful unbind.
        private void handleUnbind() {
            //判断是否需要进行账号切换动作
            if (core != null) {
                if (!TVSWeb.getConfiguration().isEnableBinding()) {
                    authDelegate.tvsLogout();
                    if (businessEventListener != null) {
                        businessEventListener.requireCloseWebView();
                    }
                }
            }
            //解绑账号
            requestBindingOp(EManageType.UNBIND_TYPE);
        }

        // data must be a JSON object. A missing or non-object value is logged and reported with
        // code 20003 instead of reaching the listener. Nothing happens when no listener is set.
        private void handleProxyData(JSONObject params) {
            if (businessEventListener != null) {
                try {
                    businessEventListener.onReceiveProxyData(params.getJSONObject("data"));
                } catch (JSONException e) {
                    DMLog.e(TAG, "jsHandleProxyData: Fail to parse proxy data: " + params);
                    NewReportManager.getInstance().send(new ExceptionReport(20003, "fail to parse proxy data " + params));
                }
            }
        }

        // Replies {code, msg}: 0 when recording starts, -2 when the recorder refuses, and -1
        // without RECORD_AUDIO permission, which also requests the one-time permission dialog. The
        // reply goes to lastH5Id, not to an id from this call.
        private void handleStartRecordAudio(JSONObject params) {
            try {
                String callback = params.optString("callback");
                String msg;
                int retCode;
                int permission = checkRecordPermission();
                if (permission == 0) {
                    boolean start = AudioRecorder2.getInstance().startRecord();
                    if (start) {
                        msg = "ok";
                        retCode = 0;
                    } else {
                        msg = "inter error";
                        retCode = -2;
                    }
                } else {
                    msg = "no record audio permission";
                    retCode = -1;
                    showNoRecordPermissionDialog();
                }
                JSONObject recordResult = new JSONObject();
                recordResult.put("code", retCode);
                recordResult.put("msg", msg);
                execCallbackFunction(callback, recordResult.toString(), lastH5Id);
            } catch (JSONException e) {
                e.printStackTrace();
                DMLog.e(TAG, "jsStartRecordAudio: Fail to parse json: " + params);
            }
        }

        // Replies {audioData} with the recording encoded as Base64, or an empty string when
        // permission is missing or the recorder returns nothing.
        private void handleStopRecordAudio(JSONObject params) {
            try {
                String callback = params.optString("callback");
                String audioData = "";
                int permission = checkRecordPermission();
                if (permission == 0) {
                    byte[] result = AudioRecorder2.getInstance().stopRecord();
                    if (result != null) {
                        audioData = new String(Base64.encode(result));
                    }
                }
                JSONObject recordFileResult = new JSONObject();
                recordFileResult.put("audioData", audioData);
                execCallbackFunction(callback, recordFileResult.toString(), lastH5Id);
            } catch (JSONException e) {
                e.printStackTrace();
                DMLog.e(TAG, "jsStopRecordAudio: Fail to parse json: " + params);
            }
        }

        // Returns PackageManager.PERMISSION_GRANTED, which is 0, when this process holds
        // RECORD_AUDIO; callers compare the result with 0.
        private int checkRecordPermission() {
            return webView.getContext().checkPermission(Manifest.permission.RECORD_AUDIO,
                    android.os.Process.myPid(), android.os.Process.myUid());
        }

        // Passes the device, the top activity's class name and the stored redirect URL to tskm.
        // With no tskm the call is ignored, and the page gets no reply from here in either case.
        private void handleCloudDDAuth() {
            if (tskm != null) {
                tskm.requestCloudDDAuth(device, getRunningActivityName(), ddAuthRedirectUrl);
            }
        }

        // Stores the id as lastH5Id for later recording replies, then replies in V2 form with
        // errCode 0 and {"cloudappstate": true or false}.
        private void handleCloudDDAppState(JSONObject params) {
            try {
                String callback = params.optString("callback");
                lastH5Id = params.optString("id");
                boolean isCloudDDInstalled = isCloudDDInstalled();
                JSONObject cloudDDResult = new JSONObject();
                cloudDDResult.put("cloudappstate", isCloudDDInstalled);
                String result = cloudDDResult.toString();
                execCallbackFunctionV2(callback, 0, result, lastH5Id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Any failure of the package lookup, including NameNotFoundException for a package that is
        // not installed, gives false.
        private boolean isCloudDDInstalled() {
            try {
                PackageManager packageManager = webView.getContext().getApplicationContext().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo("com.tencent.ai.dobby", PackageManager.GET_SIGNATURES);
                DMLog.i(TAG, "isCloudDDInstalled: packageInfo is null ? [" + (packageInfo == null) + "]");
                return packageInfo != null;
            } catch (Exception e) {
                e.printStackTrace();
                DMLog.e(TAG, "isCloudDDInstalled: Failed to get CloudDingDang package info: " + e.getMessage());
            }
            return false;
        }

        // Reads the top activity of the first task that getRunningTasks returns. Any exception,
        // such as an empty list, gives an empty string.
        private String getRunningActivityName() {
            String contextString = "";
            try {
                ActivityManager activityManager = (ActivityManager) webView.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                ComponentName componentName = activityManager.getRunningTasks(1).get(0).topActivity;
                contextString = componentName.getClassName();
                DMLog.i(TAG, "getRunningActivityName: runningActivity = [" + contextString + "]");
            } catch (Exception e) {
                e.printStackTrace();
                DMLog.e(TAG, "getRunningActivityName: Failed with exception: " + e.getMessage());
            }
            return contextString;
        }
    };

    /**
     * Passes web view events to the UIEventListener, and each pass is skipped when no listener is
     * set. Native calls are not handled here, because they reach jsListener through the DDApi
     * service.
     */
    private final ITMSWebViewListener webViewListener = new ITMSWebViewListener() {

        @Override
        public boolean onJsCallNativeFunc(String funcName, JSONObject funcParam) {
            return false;
        }

        // When the configuration asks for a default title, the page title is replaced by a fixed
        // string resource.
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            if (uiEventListener != null) {
                uiEventListener.onReceiveTitle(TVSWeb.getConfiguration().isDefaultTitle() ?
                        TVSWebController.this.webView.getContext().getString(R.string.tvs_usercenter_defaulttitle) : title);
            }
        }

        @Override
        public void onScrollToBottom() {

        }

        // Without a listener this returns false, leaving the navigation to the web view.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return uiEventListener != null && uiEventListener.shouldOverrideUrlLoading(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (uiEventListener != null) {
                uiEventListener.onLoadError();
            }
        }

        // Reported to the host the same way as onReceivedError; the handler is not called here.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (uiEventListener != null) {
                uiEventListener.onLoadError();
            }
        }

        // Returning null lets the web view load every request itself.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return null;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return null;
        }

        @Override
        public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String mimeType) {
            if (TVSWebController.this.filePathCallback != null) {
                TVSWebController.this.filePathCallback.onReceiveValue(null);
            }
            TVSWebController.this.filePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (!mimeType.isEmpty()) {
                intent.setType(mimeType);
            } else {
                intent.setType("image/*");
            }

            if (businessEventListener != null) {
                businessEventListener.onPickFile(Intent.createChooser(intent, "File Chooser"));
            }
            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            if (uiEventListener != null) {
                uiEventListener.onLoadProgress(progress);
            }
        }

        // Each finished page with a stored token triggers a bound-account lookup, so the
        // keep-or-replace dialog can appear after any navigation. Progress is set to 100 here so
        // the host sees completion even if onProgressChanged never reported 100.
        @Override
        public void onPageFinished(WebView webView, String url) {
            DMLog.i(TAG, "onPageFinished: webView = [" + webView + "], s = [" + url + "]");
            if (core != null && core.isTokenExist()) {
                requestBindingOp(EManageType.QUERY_BIND_ACCOUNT_TYPE);
            }
            if (uiEventListener != null) {
                uiEventListener.onLoadProgress(100);
                uiEventListener.onLoadFinished(url);
            }
        }

        // onLoadStarted comes before the progress reset to 0.
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            if (uiEventListener != null) {
                uiEventListener.onLoadStarted(url);
                uiEventListener.onLoadProgress(0);
            }
        }
    };

    /**
     * Builds javascript:key(strArgv), or javascript:key(strArgv, 'h5Id') when the id is non-empty,
     * evaluates it, and ignores the result. With key cb, argument {"a":1} and id 7 the script is
     * javascript:cb({"a":1}, '7'). A null strArgv is written as the word null.
     */
    private void execCallbackFunction(String key, String strArgv, String h5Id) {
        // evaluateJavascript must run on the UI thread, while this may be called from the JS thread,
        // so switch to the UI thread explicitly.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            // The posted call re-enters this method on the main thread, where the check passes.
            mainHandler.post(() -> execCallbackFunction(key, strArgv, h5Id));
            return;
        }

        // The argument may carry account tokens, so only its length is logged.
        DMLog.i(TAG, "execCallbackFunction funcName = [" + key + "], funcParam length = ["
                + (strArgv != null ? strArgv.length() : 0) + "], h5Id = [" + h5Id + "]");

        String javascript;
        // Only an empty id leaves out the argument; a null id is written as 'null'.
        if ("".equals(h5Id)) {
            javascript = "javascript:" + key + "(" + strArgv + ")";
        } else {
            javascript = "javascript:" + key + "(" + strArgv + ", '" + h5Id + "')";
        }
        DMLog.d(TAG, "execCallbackFunction: script for funcName = [" + key + "]");
        if (webView != null) {
            webView.evaluateJavascript(javascript, result -> {});
        }
    }

    /**
     * Same script shape as execCallbackFunction, with errCode first. Only the info log shortens
     * the argument, to its first 1000 characters, so a 2500-character argument logs 1000.
     */
    private void execCallbackFunctionV2(String key, int errCode, String strArgv, String h5Id) {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            mainHandler.post(() -> execCallbackFunctionV2(key, errCode, strArgv, h5Id));
            return;
        }

        String logArgv = (strArgv != null && strArgv.length() > 1000) ? strArgv.substring(0, 1000) : strArgv;
        DMLog.i(TAG, "execCallbackFunctionV2 funcName = [" + key + "], retCode = " + errCode + "], funcParam = ["
                + logArgv + "], h5Id = [" + h5Id + "]");

        String javascript;
        if ("".equals(h5Id)) {
            javascript = "javascript:" + key + "(" + errCode + ", " + strArgv + ")";
        } else {
            javascript = "javascript:" + key + "(" + errCode + ", " + strArgv + ", '" + h5Id + "')";
        }
        DMLog.d(TAG, "execCallbackFunctionV2: script = [" + javascript + "]");
        if (webView != null) {
            webView.evaluateJavascript(javascript, result -> {});
        }
    }

    /**
     * Writes each value twice for the user-center base URL, once with the dmsdk_ prefix and once
     * bare, such as dmsdk_openid and openid. Account cookies are written only when core exists.
     * With no device, the device cookies get fixed placeholder strings instead of being left out.
     */
    private void setDmCookies(TVSDevice device) {
        DMLog.i(TAG, "setDMCookies: device = [" + device + "]");
        Context context = webView.getContext();

        CookieManager cookieManager = CookieManager.getInstance();
        // Session cookies are removed first, so values from an earlier account or device do not
        // stay unless they are written again below.
        cookieManager.removeSessionCookies(null);
        cookieManager.flush();
        String domain = EnvManager.getInstance().getUserCenterBaseUrl();
        cookieManager.setAcceptCookie(true);

        final String tencentPrefix = "dmsdk_";

        if (core != null) {
            //底层账户信息
            TVSAccountInfo accountInfo = authDelegate.getAccountInfo();

            // fromModelType is the ordinal of the platform constant for WX or QQOpen and -1
            // otherwise, so its value depends on the declaration order of ELoginPlatform.
            int from = (accountInfo.getPlatform() == ELoginPlatform.QQOpen
                    || accountInfo.getPlatform() == ELoginPlatform.WX)
                    ? accountInfo.getPlatform().ordinal() : -1;

            String key = "fromModelType";
            cookieManager.setCookie(domain, tencentPrefix + key + "=" + from);
            cookieManager.setCookie(domain, key + "=" + from);

            key = "openid";
            cookieManager.setCookie(domain, tencentPrefix + key + "=" + accountInfo.getOpenID());
            cookieManager.setCookie(domain, key + "=" + accountInfo.getOpenID());

            key = "accesstoken";
            cookieManager.setCookie(domain, tencentPrefix + key + "=" + accountInfo.getAccessToken());
            cookieManager.setCookie(domain, key + "=" + accountInfo.getAccessToken());

            key = "appid";
            cookieManager.setCookie(domain, tencentPrefix + key + "=" + accountInfo.getAppId());
            cookieManager.setCookie(domain, key + "=" + accountInfo.getAppId());

            key = "qbid";
            cookieManager.setCookie(domain, tencentPrefix + key + "=" + accountInfo.getTvsID());
            cookieManager.setCookie(domain, key + "=" + accountInfo.getTvsID());

        }

        String key = "productid";
        String productid = (null == device) ? key : device.productID;
        cookieManager.setCookie(domain, tencentPrefix + key + "=" + productid);
        cookieManager.setCookie(domain, key + "=" + ((null == device) ? key : device.productID));

        key = "devid";
        String devid = (null == device) ? "dsn" : device.dsn;
        cookieManager.setCookie(domain, tencentPrefix + key + "=" + devid);
        cookieManager.setCookie(domain, key + "=" + ((null == device) ? "dsn" : device.dsn));

        key = "devguid";
        String devguid = (null == device) ? "guid" : device.guid;
        cookieManager.setCookie(domain, tencentPrefix + key + "=" + devguid);
        cookieManager.setCookie(domain, key + "=" + ((null == device) ? "guid" : device.guid));

        key = "devoem";
        String devoem = (null == device) ? "GGMM" : device.deviceOEM;
        cookieManager.setCookie(domain, tencentPrefix + key + "=" + devoem);
        cookieManager.setCookie(domain, key + "=" + ((null == device) ? "GGMM" : device.deviceOEM));

        key = "devtype";
        String devtype = (null == device) ? "SPEAKER" : device.deviceType;
        cookieManager.setCookie(domain, tencentPrefix + key + "=" + devtype);
        cookieManager.setCookie(domain, key + "=" + ((null == device) ? "SPEAKER" : device.deviceType));

        key = "dmversioninfo";
        cookieManager.setCookie(domain, tencentPrefix + key + "=" + DeviceInfo2.getDmVersionInfo());
        cookieManager.setCookie(domain, key + "=" + DeviceInfo2.getDmVersionInfo());

        // tvstoken and appextradata are written only when set. While device is null they carry
        // placeholder text instead of the stored values.
        if (tvsToken != null) {
            key = "tvstoken";
            cookieManager.setCookie(domain, tencentPrefix + key + "=" + ((null == device) ? "tvstoken" : tvsToken));
            cookieManager.setCookie(domain, key + "=" + ((null == device) ? "tvstoken" : tvsToken));
        }

        if (appExtra != null) {
            key = "appextradata";
            cookieManager.setCookie(domain, tencentPrefix + key + "=" + ((null == device) ? "appExtraInfo" : appExtra));
            cookieManager.setCookie(domain, key + "=" + ((null == device) ? "appExtraInfo" : appExtra));
        }

        // from uses the same package-name test as getAccountInfo.
        if (context != null) {
            boolean dingdang = "com.tencent.dingdang.speakermgr".equals(context.getPackageName())
                    || "com.tencent.ai.dobbydemo".equals(context.getPackageName()) ||
                    "com.tencent.ai.dobby".equals(context.getPackageName());

            key = "from";
            String from = dingdang ? "dingdang" : "dm";
            cookieManager.setCookie(domain, tencentPrefix + key + "=" + from);
            cookieManager.setCookie(domain, key + "=" + from);

            key = "packageName";
            cookieManager.setCookie(domain, tencentPrefix + key + "=" + context.getPackageName());
            cookieManager.setCookie(domain, key + "=" + context.getPackageName());

            key = "appversion";
            cookieManager.setCookie(domain, tencentPrefix + key + "=" + DeviceInfo2.getAppVersion(context));
            cookieManager.setCookie(domain, key + "=" + DeviceInfo2.getAppVersion(context));

            key = "phonemodel";
            cookieManager.setCookie(domain, tencentPrefix + key + "=" + DeviceInfo2.getBrand() + " " + DeviceInfo2.getModel());
            cookieManager.setCookie(domain, key + "=" + DeviceInfo2.getBrand() + " " + DeviceInfo2.getModel());

            key = "sysversion";
            cookieManager.setCookie(domain, tencentPrefix + key + "=" + DeviceInfo2.getSystemVersion());
            cookieManager.setCookie(domain, key + "=" + DeviceInfo2.getSystemVersion());

            key = "platform";
            cookieManager.setCookie(domain, tencentPrefix + key + "=" + DeviceInfo2.getPlatform());
            cookieManager.setCookie(domain, key + "=" + DeviceInfo2.getPlatform());
        }
    }

    /**
     * Calls the page's resetloginState() with no arguments, on the main thread.
     */
    private void resetLoginState() {
        // evaluateJavascript must run on the UI thread, while this may be called from another thread,
        // so switch to the UI thread explicitly.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            mainHandler.post(this::resetLoginState);
            return;
        }

        String javascript = "javascript:resetloginState()";
        if (webView != null) {
            webView.evaluateJavascript(javascript, result -> {});
        }
    }

    /**
     * The dialog has one button and no listener. When the host has no UIEventListener, no dialog
     * is shown at all, yet the flag still blocks later attempts.
     */
    private void showNoRecordPermissionDialog() {
        if (recordPermissionDialogShown) {
            return;
        }
        recordPermissionDialogShown = true;

        Context context = webView.getContext();
        if (uiEventListener != null) {
            String title = context.getString(R.string.no_record_permission_title);
            String msg = context.getString(R.string.no_record_permission_text);
            String btnTitle = context.getString(R.string.no_record_permission_btn);
            uiEventListener.showDialog(title, msg, btnTitle, null, null, null);
        }
    }

    /**
     * Host callbacks for page loading and UI. showDialog returns whether the host showed the
     * dialog; false makes requestBindingOp fall back to its own AlertDialog and makes the
     * constructor's dialog hook report the dialog as not shown.
     */
    public interface UIEventListener {
        void onLoadStarted(String url);

        void onLoadProgress(int progress);

        void onLoadFinished(String url);

        void onReceiveTitle(String title);

        void onLoadError();

        boolean shouldOverrideUrlLoading(String url);

        boolean showDialog(String title, String msg,
                           String positiveText, DialogInterface.OnClickListener positiveListener,
                           String negativeText, DialogInterface.OnClickListener negativeListener);

        void requireUISettings(String url);
    }

    /**
     * Host callbacks for account results and actions the page asks for. Error codes are 0 on
     * success. onTokenRefreshResult gets a null platform when the page itself asks for a refresh.
     * The Intent given to onPickFile must have its result passed back through onPickFileResult.
     */
    public interface BusinessEventListener {
        void onTokenRefreshResult(ELoginPlatform loginPlatform, int errcode);

        void onLoginResult(ELoginPlatform loginPlatform, int errcode);

        void requireCloseWebView();

        void onPickFile(Intent intent);

        void onReceiveProxyData(JSONObject data);
    }

}
