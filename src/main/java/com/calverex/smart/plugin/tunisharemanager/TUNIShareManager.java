/*
 * Bridges mini-app share requests to share services looked up by interface name through
 * MicroServiceManager. share() validates the request and copies it into a ShareData, where the
 * content type decides which extra field is required. It then routes by channel name: WeChat goes
 * to the China service and every other channel to the local service. getShareChannelList reports
 * the usable channels, while showSharePanel and shareDirectly use the international service. Each
 * request stores its callback in a field, replacing the previous one, and onActivityResult feeds
 * request-code-1001 results into the stored ShareCallback.
 */
package com.calverex.smart.plugin.tunisharemanager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.share.api.ShareInternationalCallback;
import com.calverex.share.api.SharePanelCallback;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunisharemanager.bean.MiniProgramInfo;
import com.calverex.smart.plugin.tunisharemanager.bean.ShareChannelResponse;
import com.calverex.smart.plugin.tunisharemanager.bean.ShareContentParams;
import com.calverex.smart.plugin.tunisharemanager.bean.ShareContentResponse;
import com.calverex.smart.plugin.tunisharemanager.bean.ShareInformationBean;
import com.calverex.smart.plugin.tunisharemanager.bean.SharePanelParams;
import com.calverex.smart.plugin.tunisharemanager.bean.SharePanelResponse;
import com.calverex.thingsmart.rn_share_api.InternationalShareInfo;
import com.calverex.thingsmart.rn_share_api.MiniProgramData;
import com.calverex.thingsmart.rn_share_api.RNChinaShareService;
import com.calverex.thingsmart.rn_share_api.RNInternationalShareService;
import com.calverex.thingsmart.rn_share_api.RNLocalShareService;
import com.calverex.thingsmart.rn_share_api.ShareCallback;
import com.calverex.thingsmart.rn_share_api.ShareData;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class TUNIShareManager extends ThingBaseUniPlugin implements ITUNIShareManagerSpec {

    /**
     * Set by each share() call and also read by onActivityResult, so an activity result reaches
     * only the callbacks of the latest share().
     */
    private ShareCallback mShareCallback;

    private SharePanelCallback mSharePanelCallback;

    private ShareInternationalCallback mShareInternationalCallback;

    public TUNIShareManager(TUNIContext ctx) {
        super(ctx);
    }

    @Override
    public void share(ShareInformationBean shareInformation, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // An empty or null channel name fails at once, before any content is read, which also
        // keeps the later switch on type from seeing null.
        if (TextUtils.isEmpty(shareInformation.type)) {
            TUNIResultUtil.error(fail,TUNIPluginError.ThingKIT_SHARE_FAILED,"Share type is empty");
            return;
        }
        ShareData shareData = new ShareData();
        if (!TextUtils.isEmpty(shareInformation.contentType)) {
            // Unknown content types fall into the same branch as "text", so for example "video" is
            // shared as text instead of failing.
            switch (shareInformation.contentType) {
                case "text":
                default:
                    shareData.contentType = "text";
                    break;
                case "image":
                    if (TextUtils.isEmpty(shareInformation.imagePath)) {
                        TUNIResultUtil.error(fail,TUNIPluginError.ThingKIT_SHARE_FAILED,"imagePath is necessary for image contentType, please check imagePath parameter");
                        return;
                    }

                    // file is declared once in the switch block and is reused by the "file" case
                    // below, which assigns it before use.
                    File file;
                    try {
                        URI uri = new URI(shareInformation.imagePath);
                        file = new File(uri);
                    } catch (Exception e) {
                        file = new File(shareInformation.imagePath);
                    }
                    // If the path exists on disk, the caller's string is kept as given rather than
                    // the resolved File. Otherwise it is treated as relative to the assets
                    // directory, joined by plain concatenation with no separator added, e.g.
                    // assetsDir + "img/a.png".
                    if (file.exists()) {
                        shareData.imagePath = shareInformation.imagePath;
                    } else {
                        shareData.imagePath = getUniContext().getExtraEnv().getAssetsDir() + shareInformation.imagePath;
                    }
                    shareData.contentType = "image";
                    break;
                case "file":
                    if (TextUtils.isEmpty(shareInformation.filePath)) {
                        TUNIResultUtil.error(fail,TUNIPluginError.ThingKIT_SHARE_FAILED,"filePath is necessary for file contentType, please check filePath parameter");
                        return;
                    }

                    // Same resolution as for images: try the URI first, fall back to the raw path
                    // on failure, and prefix the assets directory when nothing exists at that
                    // path.
                    try {
                        URI uri = new URI(shareInformation.filePath);
                        file = new File(uri);
                    } catch (Exception e) {
                        file = new File(shareInformation.filePath);
                    }
                    if (file.exists()) {
                        shareData.filePath = shareInformation.filePath;
                    } else {
                        shareData.filePath = getUniContext().getExtraEnv().getAssetsDir() + shareInformation.filePath;
                    }
                    shareData.contentType = "file";
                    break;
                case "web":
                    if (!TextUtils.isEmpty(shareInformation.webPageUrl)) {
                        shareData.webPageUrl = shareInformation.webPageUrl;
                        shareData.contentType = "web";
                    } else {
                        TUNIResultUtil.error(fail,TUNIPluginError.ThingKIT_SHARE_FAILED,"webPageUrl is necessary for web contentType, please check webPageUrl parameter");
                        return;
                    }
                    break;
                case "miniProgram":
                    if (shareInformation.miniProgramInfo != null) {
                        MiniProgramInfo miniProgramInfo = shareInformation.miniProgramInfo;
                        // userName, hdImagePath and webPageUrl must all be non-empty;
                        // withShareTicket and miniProgramType are copied as given.
                        if (TextUtils.isEmpty(miniProgramInfo.userName) || TextUtils.isEmpty(miniProgramInfo.hdImagePath) || TextUtils.isEmpty(miniProgramInfo.webPageUrl)) {
                            TUNIResultUtil.error(fail,TUNIPluginError.ThingKIT_SHARE_FAILED,"miniProgramInfo is necessary for miniProgram contentType, please check miniProgramInfo parameter");
                            return;
                        }
                        MiniProgramData miniProgramData = new MiniProgramData();
                        miniProgramData.userName = miniProgramInfo.userName;
                        miniProgramData.hdImagePath = miniProgramInfo.hdImagePath;
                        miniProgramData.webPageUrl = miniProgramInfo.webPageUrl;
                        miniProgramData.withShareTicket = miniProgramInfo.withShareTicket;
                        miniProgramData.miniProgramType = miniProgramInfo.miniProgramType;
                        shareData.miniProgramInfo = miniProgramData;
                        shareData.contentType = "miniProgram";
                    } else {
                        TUNIResultUtil.error(fail,TUNIPluginError.ThingKIT_SHARE_FAILED,"miniProgramInfo is necessary for miniProgram contentType, please check miniProgramInfo parameter");
                        return;
                    }
                    break;
            }
        } else {
            // A missing content type is treated as plain text.
            shareData.contentType = "text";
        }
        // Title and message are optional and apply to every content type; empty strings leave the
        // ShareData fields at their defaults.
        if (!TextUtils.isEmpty(shareInformation.title)) {
            shareData.title = shareInformation.title;
        }

        if (!TextUtils.isEmpty(shareInformation.message)) {
            shareData.message = shareInformation.message;
        }

        // Recipients are passed on only for the Email and Message channels and are dropped for all
        // others.
        if ("Email".equals(shareInformation.type) || "Message".equals(shareInformation.type)) {
            if (shareInformation.recipients != null) {
                shareData.recipients = shareInformation.recipients;
            }
        }

        // The activity is checked only after validation, so parameter errors are reported even
        // when there is no activity.
        Activity activity = getActivity();
        if (activity == null) {
            TUNIResultUtil.error(fail,TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }

        // Both services are looked up on every call; either may be null, and that is checked only
        // in the channel that needs it.
        RNChinaShareService chinaShareService = (RNChinaShareService) MicroServiceManager.getInstance().findServiceByInterface(RNChinaShareService.class.getName());
        RNLocalShareService localShareService = (RNLocalShareService)MicroServiceManager.getInstance().findServiceByInterface(RNLocalShareService.class.getName());
        // Cancellation is reported through fail with the same error code as a real failure, told
        // apart only by the message.
        mShareCallback = new ShareCallback() {
            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success);
            }

            @Override
            public void onError(String code, String msg) {
                TUNIResultUtil.error(fail,TUNIPluginError.ThingKIT_SHARE_FAILED,code,msg);
            }

            @Override
            public void onCancel() {
                TUNIResultUtil.error(fail,TUNIPluginError.ThingKIT_SHARE_FAILED,"Share cancel");
            }
        };

        try {
            // Any channel other than WeChat, Email or Message goes to the local service as "More".
            switch (shareInformation.type) {
                case "WeChat":
                    if (chinaShareService == null) {
                        TUNIResultUtil.error(fail,TUNIPluginError.ThingKIT_SHARE_FAILED,"Share service is invalid");
                        return;
                    }
                    chinaShareService.share(activity, "WeChat", shareData, mShareCallback);
                    break;
                case "Email":
                    if (localShareService == null) {
                        TUNIResultUtil.error(fail,TUNIPluginError.ThingKIT_SHARE_FAILED,"Share service is invalid");
                        return;
                    }
                    localShareService.share(activity, "Email", shareData, mShareCallback);
                    break;
                case "Message":
                    if (localShareService == null) {
                        TUNIResultUtil.error(fail,TUNIPluginError.ThingKIT_SHARE_FAILED,"Share service is invalid");
                        return;
                    }
                    localShareService.share(activity, "Message", shareData, mShareCallback);
                    break;
                default:
                    if (localShareService == null) {
                        TUNIResultUtil.error(fail,TUNIPluginError.ThingKIT_SHARE_FAILED,"Share service is invalid");
                        return;
                    }
                    localShareService.share(activity, "More", shareData, mShareCallback);
                    break;
            }
        } catch (Exception e) {
            // An exception thrown synchronously by a service is reported as an invalid service;
            // outcomes the service reports through its callback go via mShareCallback instead.
            e.printStackTrace();
            TUNIResultUtil.error(fail,TUNIPluginError.ThingKIT_SHARE_FAILED,"Share service is invalid");
        }

    }

    @Override
    public void getShareChannelList(ITUNIChannelCallback<ThingPluginResult<ShareChannelResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (getActivity() == null) {
            TUNIResultUtil.error(fail,TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }

        // The list is built in a fixed order: WeChat, Email, Message, then More, which is always
        // present. With only Email available, the result is [Email, More].
        List<String> shareTypes = new ArrayList<>();

        RNChinaShareService chinaShareService = (RNChinaShareService) MicroServiceManager.getInstance().findServiceByInterface(RNChinaShareService.class.getName());
        // WeChat is offered only when the China service exists and reports the app as installed.
        if (chinaShareService != null && chinaShareService.hasInstalled("WeChat")) {
            shareTypes.add("WeChat");
        }

        RNLocalShareService localShareService = (RNLocalShareService)MicroServiceManager.getInstance().findServiceByInterface(RNLocalShareService.class.getName());
        if (localShareService != null && localShareService.hasInstalled(getActivity(),"Email")) {
            shareTypes.add("Email");
        }

        if (localShareService != null && localShareService.hasInstalled(getActivity(),"Message")) {
            shareTypes.add("Message");
        }
        shareTypes.add("More");
        ShareChannelResponse shareChannelResponse = new ShareChannelResponse();
        shareChannelResponse.shareChannelList = shareTypes;


        TUNIResultUtil.success(success, shareChannelResponse);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored when the plugin has no activity, and also for any request code other
        // than 1001.
        if (getActivity() == null) {
            return;
        }

        if (requestCode == 1001) {
            if (mShareCallback != null) {
                // Only RESULT_OK and RESULT_CANCELED are mapped; any other result code leaves the
                // callback unanswered.
                if (resultCode == Activity.RESULT_CANCELED) {
                    mShareCallback.onCancel();
                }  else if (resultCode == Activity.RESULT_OK) {
                    mShareCallback.onSuccess();
                }
            }
        }
    }

    @Override
    public void showSharePanel(SharePanelParams sharePanelParams, ITUNIChannelCallback<ThingPluginResult<SharePanelResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        RNInternationalShareService rnShareService = (RNInternationalShareService)MicroServiceManager.getInstance().findServiceByInterface(RNInternationalShareService.class.getName());
        if (rnShareService == null) {
            TUNIResultUtil.error(fail,TUNIPluginError.ThingKIT_SHARE_FAILED,"Share service is invalid");
            return;
        }
        // One response object is captured by the panel callback; each invocation overwrites both
        // of its fields before reporting.
        SharePanelResponse response = new SharePanelResponse();
        mSharePanelCallback = new SharePanelCallback() {
            @Override
            public void callback(String platformType, boolean installed) {
                response.platformType = platformType;
                response.installed = installed;
                // Each panel selection is reported through success, carrying the chosen platform
                // and whether it is installed; with a null success, the result is dropped.
                if (null != success) {
                    TUNIResultUtil.success(success,response);
                }
            }
        };
        Activity activity = getActivity();
        rnShareService.showSharePanel(activity, sharePanelParams.contentType, mSharePanelCallback);
    }

    @Override
    public void shareDirectly(ShareContentParams shareContentParams, ITUNIChannelCallback<ThingPluginResult<ShareContentResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        RNInternationalShareService rnShareService = (RNInternationalShareService)MicroServiceManager.getInstance().findServiceByInterface(RNInternationalShareService.class.getName());
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The service's code and message are passed back unchanged inside a success result, not
        // through fail.
        mShareInternationalCallback = (String code, String msg)->{
            ShareContentResponse response = new ShareContentResponse();
            response.code = code;
            response.msg = msg;
            if (null != success) {
                TUNIResultUtil.success(success,response);
            }
        };
        try {
            // Only "tiktok" is handled. A null platformType makes the String switch throw, and the
            // catch turns that into the invalid-service error.
            switch (shareContentParams.platformType) {
                case "tiktok":
                    if (rnShareService == null) {
                        TUNIResultUtil.error(fail,TUNIPluginError.ThingKIT_SHARE_FAILED,"Share service is invalid");
                        return;
                    }
                    InternationalShareInfo shareInfoWrapper = new InternationalShareInfo();
                    shareInfoWrapper.contentType = shareContentParams.contentType;
                    // The params' localIdentifier is sent as the share target URL.
                    shareInfoWrapper.targetUrl = shareContentParams.localIdentifier;
                    shareInfoWrapper.platformType = shareContentParams.platformType;
                    rnShareService.share(activity, shareInfoWrapper, mShareInternationalCallback);
                    break;
                default:
                    TUNIResultUtil.error(fail,TUNIPluginError.ThingKIT_SHARE_FAILED,"Share platform is not supported");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            TUNIResultUtil.error(fail,TUNIPluginError.ThingKIT_SHARE_FAILED,"Share service is invalid");
        }

    }
}
