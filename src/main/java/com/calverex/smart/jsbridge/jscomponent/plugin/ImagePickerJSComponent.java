/*
 * Starts image and video picking under "plugin.imagePicker". Each method parses its JSON argument
 * and passes the options and the handler to ImagePickerUtil, so the picked result arrives later
 * through that handler. A null argument makes the call return without starting a picker or
 * completing the handler. single and imageAndVideo differ only in the first flag passed to
 * pickImageAndVideo, while origin uses pickImageOrigin and reads no bizCode.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.ImagePickerUtil;

public class ImagePickerJSComponent extends JSComponent {

    public ImagePickerJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @Override
    public String getName() {
        return "plugin.imagePicker";
    }

    /**
     * Passed to ImagePickerUtil by all three methods as the code for a user cancelling the pick.
     */
    private static final int USER_CANCEL_CODE = 2003;

    @JavascriptInterface
    public void single(Object anObject, final CompletionHandler<Object> completionHandler) {

        if (anObject != null) {
            JSONObject jsonObject = JSONObject.parseObject(anObject.toString());
            String bizDomain = jsonObject.getString("bizCode");
            // getBooleanValue yields false when needCrop is absent, so cropping stays off unless
            // the page asks for it.
            boolean needCrop = jsonObject.getBooleanValue("needCrop");
            ImagePickerUtil.pickImageAndVideo(false, bizDomain, needCrop, false, mContext, USER_CANCEL_CODE, completionHandler);
        }
    }


    @JavascriptInterface
    public void origin(Object anObject,  final CompletionHandler<Object> completionHandler) {

        if (anObject != null) {
            JSONObject jsonObject = JSONObject.parseObject(anObject.toString());
            boolean needCrop = jsonObject.getBooleanValue("needCrop");
            ImagePickerUtil.pickImageOrigin(mContext, needCrop, false, USER_CANCEL_CODE, completionHandler);
        }
    }

    @JavascriptInterface
    public void imageAndVideo(Object anObject, final CompletionHandler<Object> completionHandler) {

        if (anObject != null) {
            JSONObject jsonObject = JSONObject.parseObject(anObject.toString());
            String bizDomain = jsonObject.getString("bizCode");
            boolean needCrop = jsonObject.getBooleanValue("needCrop");
            ImagePickerUtil.pickImageAndVideo(true, bizDomain, needCrop, false, mContext, USER_CANCEL_CODE, completionHandler);
        }
    }


}
