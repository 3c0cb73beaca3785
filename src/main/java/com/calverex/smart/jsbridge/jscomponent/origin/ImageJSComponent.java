/*
 * Exposes image picking and preview under the name "Image". openAlbum reads a bizCode from the
 * JSON argument and starts the picker with cropping on. It passes the handler along, so the pick
 * result arrives later through it. previewImage opens the media preview for the cloudUrl value and
 * completes its handler at once, without waiting for the preview to close.
 */
package com.calverex.smart.jsbridge.jscomponent.origin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.jscomponent.util.MediaPreviewUtil;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.ImagePickerUtil;

public class ImageJSComponent extends JSComponent {


    private static final int USER_CANCEL = 2001;
    public ImageJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @Override
    public String getName() {
        return "Image";
    }

    @JavascriptInterface
    public void openAlbum(Object args, CompletionHandler<Object> handler) {
        // args must be non-null JSON text, since toString is called on it; a missing bizCode is
        // passed on as null.
        String bizDomain = JSONObject.parseObject(args.toString()).getString("bizCode");
        boolean needCrop = true;
        ImagePickerUtil.pickImageAndVideo(false, bizDomain, needCrop, true, mContext, ErrorResponseData.REQUEST_SERVER_USER_CANCEL, handler);
    }

    @JavascriptInterface
    public void previewImage(Object args, CompletionHandler<String> handler) {
        JSONObject object = JSONObject.parseObject(args.toString());
        String cloudKey = object.getString("cloudUrl");
        MediaPreviewUtil.previewMedia(mContext, cloudKey, "1");
        // Completes right after starting the preview, so the page's callback does not signal that
        // the preview has closed.
        handler.complete();
    }
}
