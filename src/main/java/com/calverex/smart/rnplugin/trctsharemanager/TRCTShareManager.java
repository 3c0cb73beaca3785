/*
 * Lets JavaScript share content through WeChat, email, SMS or a generic chooser. getConstants
 * reports which targets can be used, and share turns the JS data map into a ShareData object and
 * validates mini-program fields. It then hands the request to one of two looked-up services
 * according to the type. A single callback settles the JS promise, whether the service reports
 * back directly or the result arrives later through onActivityResult with request code 1001. The
 * callback and the error code live in fields that each share call overwrites, so results are
 * always routed to the most recent share.
 */
package com.calverex.smart.rnplugin.trctsharemanager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.panel.reactnative.utils.TRCTCommonUtil;
import com.calverex.thingsmart.rn_share_api.MiniProgramData;
import com.calverex.thingsmart.rn_share_api.RNChinaShareService;
import com.calverex.thingsmart.rn_share_api.RNLocalShareService;
import com.calverex.thingsmart.rn_share_api.ShareCallback;
import com.calverex.thingsmart.rn_share_api.ShareData;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TRCTShareManager extends ReactContextBaseJavaModule implements ITRCTShareManagerSpec, ActivityEventListener{

    /**
     * Callback of the latest share call. onActivityResult forwards results to it.
     */
    private ShareCallback mShareCallback;
    /**
     * Read by the callback only when it rejects. It is reset to EUNSUPPORTED at the start of each
     * share and set per type after the service call returns.
     */
    private String mErrorCode;


    public TRCTShareManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // The module is registered as an activity listener at construction, so share results
        // returned as activity results reach onActivityResult.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> params = new HashMap<>();
        List<String> typeList = new ArrayList<>();
        RNChinaShareService shareService = (RNChinaShareService)MicroServiceManager.getInstance().findServiceByInterface(RNChinaShareService.class.getName());
        if (shareService != null && shareService.hasInstalled("WeChat")) {
            typeList.add("WeChat");
        }
        RNLocalShareService localShareService = (RNLocalShareService)MicroServiceManager.getInstance().findServiceByInterface(RNLocalShareService.class.getName());
        if (localShareService != null && localShareService.hasInstalled(getCurrentActivity(),"Email")) {
            typeList.add("Email");
        }
        if (localShareService != null && localShareService.hasInstalled(getCurrentActivity(),"Message")) {
            typeList.add("Message");
        }
        typeList.add("More");
        params.put("type",typeList);
        return params;
    }


    @Override
    @ReactMethod
    public void share(String type, ReadableMap data, Promise promise) {
        L.d("TRCTShareManager", "share start 1");
        if(type == null) {
            L.d("TRCTShareManager", "type is null");
            promise.reject("EUNSUPPORTED", "shared fail");
            return;
        }
        ShareData shareData = new ShareData();

        // A recognised contentType sets both the matching path or URL and the content type. An
        // unrecognised value leaves contentType as ShareData sets it, but title and message are
        // still copied.
        if (data.hasKey("contentType")) {
            String contentType = data.getString("contentType");
            if("image".equals(contentType)) {
                if(data.hasKey("imagePath")) {
                    shareData.imagePath = data.getString("imagePath");
                }
                shareData.contentType = "image";
            } else if("file".equals(contentType)) {
                if(data.hasKey("filePath")) {
                    shareData.filePath = data.getString("filePath");
                }
                shareData.contentType = "file";
            }else if ("web".equals(contentType)) {
                if(data.hasKey("webpageUrl")) {
                    shareData.webPageUrl = data.getString("webpageUrl");
                }
                shareData.contentType = "web";

            } else if ("miniProgram".equals(contentType)) {
                // When miniProgramInfo is absent or null, contentType is not set to miniProgram.
                if(data.hasKey("miniProgramInfo")) {
                    ReadableMap miniProgramInfo = data.getMap("miniProgramInfo");
                    if(miniProgramInfo != null) {

                        MiniProgramData miniProgramData = new MiniProgramData();
                        // userName, hdImagePath and webpageUrl must each be present and non-empty.
                        // A missing key and an empty string get the same rejection, and the first
                        // failing field ends the call.
                        if(!miniProgramInfo.hasKey("userName")) {
                            promise.reject("EUNSUPPORTED", "miniProgram userName can not be null");
                            return;
                        } else {
                            miniProgramData.userName = miniProgramInfo.getString("userName");
                        }
                        if(TextUtils.isEmpty(miniProgramData.userName)) {
                            promise.reject("EUNSUPPORTED", "miniProgram userName can not be null");
                            return;
                        }

                        if(!miniProgramInfo.hasKey("hdImagePath")) {
                            promise.reject("EUNSUPPORTED", "miniProgram hdImagePath can not be null");
                            return;
                        } else {
                            miniProgramData.hdImagePath = miniProgramInfo.getString("hdImagePath");
                        }
                        if(TextUtils.isEmpty(miniProgramData.hdImagePath)) {
                            promise.reject("EUNSUPPORTED", "miniProgram hdImagePath can not be null");
                            return;
                        }

                        if(miniProgramInfo.hasKey("withShareTicket")) {
                            miniProgramData.withShareTicket  = miniProgramInfo.getBoolean("withShareTicket");
                        }
                        // miniProgramType defaults to 0 when absent, while withShareTicket keeps
                        // whatever ShareData sets.
                        if(miniProgramInfo.hasKey("miniProgramType")) {
                            miniProgramData.miniProgramType  = miniProgramInfo.getInt("miniProgramType");
                        } else {
                            miniProgramData.miniProgramType = 0;
                        }

                        //The webpageUrl is required
                        if(!miniProgramInfo.hasKey("webpageUrl")) {
                            promise.reject("EUNSUPPORTED", "miniProgram webPageUrl can not be null");
                            return;
                        } else {
                            miniProgramData.webPageUrl  = miniProgramInfo.getString("webpageUrl");
                        }
                        if(TextUtils.isEmpty(miniProgramData.webPageUrl)) {
                            promise.reject("EUNSUPPORTED", "miniProgram webPageUrl can not be null");
                            return;
                        }
                        shareData.miniProgramInfo = miniProgramData;
                        shareData.contentType = "miniProgram";
                    }
                }
            }

            if(data.hasKey("title")) {
                shareData.title = data.getString("title");
            }
            if(data.hasKey("message")) {
                shareData.message = data.getString("message");
            }
        } else {
            // With no contentType at all, the share falls back to plain text.
            shareData.contentType = "text";
            if(data.hasKey("title")) {
                shareData.title = data.getString("title");
            }
            if(data.hasKey("message")) {
                shareData.message = data.getString("message");
            }
        }

        // Recipients are read only for Email shares, and each array element is cast to String.
        if("Email".equals(type) && data.hasKey("recipients")) {
            ArrayList<Object> arrayList = TRCTCommonUtil.parseToList(data.getArray("recipients"));
            List<String> recipients = new ArrayList<>();
            Iterator<Object> iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                String email = (String) iterator.next();
                recipients.add(email);
            }
            shareData.recipients = recipients;
        }

        // The services need an activity, so the call rejects here, before any callback is created.
        final Activity activity = getReactApplicationContext().getCurrentActivity();
        if (activity == null) {
            L.d("TRCTShareManager", "activity is null");
            promise.reject("EUNSUPPORTED", "shared fail");
            return;
        }
        L.d("TRCTShareManager", "share start 2");
        final RNChinaShareService shareService = (RNChinaShareService) MicroServiceManager.getInstance().findServiceByInterface(RNChinaShareService.class.getName());
        final RNLocalShareService localShareService = (RNLocalShareService) MicroServiceManager.getInstance().findServiceByInterface(RNLocalShareService.class.getName());
        mErrorCode = "EUNSUPPORTED";

        // A fresh callback closes over this call's promise and replaces any earlier one.
        mShareCallback = new ShareCallback() {

            // Makes sure the promise is settled at most once, even if both the service and
            // onActivityResult report, or a success follows a cancel.
            private boolean mSettled;

            @Override
            public void onSuccess() {
                if(!mSettled){
                    L.d("TRCTShareManager", "share success");
                    promise.resolve("success");
                }
                mSettled = true;
            }

            @Override
            public void onError(String code, String msg) {
                if(!mSettled){
                    L.d("TRCTShareManager", "share error" + code + "," + msg);
                    // Rejects with mErrorCode rather than the code passed in, so JS sees a
                    // per-target code.
                    promise.reject(mErrorCode, "shared fail");
                }
                mSettled = true;
            }

            @Override
            public void onCancel() {
                if(!mSettled){
                    L.d("TRCTShareManager", "share cancel");
                    promise.reject(mErrorCode, "shared fail");
                }
                mSettled = true;

            }
        };

        L.d("TRCTShareManager", "share start 3" + type);
        try {
            // Unknown types, including "More", go to the default branch and share through the
            // local service's "More" target.
            switch (type) {
                case "WeChat":
                    if (shareService != null) {
                        shareService.share(activity, "WeChat", shareData, mShareCallback);
                    } else {
                        mShareCallback.onError("EUNSUPPORTED", "share service is null");
                    }
                    // mErrorCode is assigned after the share call. So an error raised during the
                    // call, or the null-service error just above, rejects with EUNSUPPORTED, while
                    // errors or cancels reported later use ESHAREWECHAT.
                    mErrorCode = "ESHAREWECHAT";
                    break;
                case "Email":
                    if (localShareService != null) {
                        localShareService.share(activity, "Email", shareData, mShareCallback);
                    } else {
                        mShareCallback.onError("EUNSUPPORTED", "local share service is null");
                    }
                    mErrorCode = "ESHAREEMAIL";
                    break;
                case "Message":
                    if (localShareService != null) {
                        localShareService.share(activity, "Message", shareData, mShareCallback);
                    } else {
                        mShareCallback.onError("EUNSUPPORTED", "local share service is null");
                    }
                    mErrorCode = "ESHARESMS";
                    break;
                default:
                    if (localShareService != null) {
                        localShareService.share(activity, "More", shareData, mShareCallback);
                    } else {
                        mShareCallback.onError("EUNSUPPORTED", "local share service is null");
                    }
                    mErrorCode = "EUNSUPPORTED";
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            ThingLogUtil.e("Share", e.getMessage());
            // Any exception thrown while dispatching the share is logged and reported as a generic
            // failure.
            promise.reject("EUNSUPPORTED", "shared fail");
        }
    }
    
    @Override
    public String getName() {
        // JS name for this class. ThingRCTShareManager reuses everything but this name.
        return "TYRCTShareManager";
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results are ignored when no activity is in the foreground.
        if (getCurrentActivity() == null) {
            return;
        }
        // Only request code 1001 is handled. Result codes other than cancel and OK are not
        // forwarded, so this method leaves the promise unsettled for them.
        if (requestCode == 1001 && mShareCallback != null) {
           if(resultCode == Activity.RESULT_CANCELED){//cancel result code : 0
                mShareCallback.onCancel();
           } else if(resultCode == Activity.RESULT_OK) {//result code : -1
                mShareCallback.onSuccess();
           }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
