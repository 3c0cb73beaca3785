/*
 * Static entry points that start an image or video pick for a bridge call. On the UI thread, each
 * one builds an ImagePicker, registers an ImageUploadCallBack on the context as activity-result
 * and lifecycle listener, then opens the chooser, so the picked result reaches the picker through
 * that listener. When the context is null, the handler is completed at once with
 * RESPONSE_WEB_CONTAINER_INVALID on the caller's thread.
 */
package com.calverex.smart.jsbridge.utils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.runtime.HybridContext;

public class ImagePickerUtil {


    /**
     * 选择图片
     *
     * @param bizCode         business code
     * @param needCrop        是否需要裁剪
     * @param needStringify   是否需要string化
     * @param context         process context
     * @param userCancelCode  user cancel errorCode
     * @param handler         proess handler
     */
    public static void pickImageAndVideo(final boolean hasVideo, final String bizCode, final boolean needCrop, final boolean needStringify,
                                         final HybridContext context, final int userCancelCode,
                                         final CompletionHandler<Object> handler) {
        if (context != null) {
            // The picker and listener are created on the UI thread because selectSingleImage shows
            // a dialog.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // needCrop selects the crop or the plain request code. isOrigin false makes
                    // uploadImage upload the bitmap rather than return its bytes.
                    final ImagePicker mImagePicker = new ImagePicker(context, hasVideo, needCrop ? ImagePicker.REQUEST_IMAGE_CROP_CODE : ImagePicker.REQUEST_IMAGE_CODE, bizCode, needCrop, needStringify, userCancelCode, false, handler);
                    ImageUploadCallBack callBack = new ImageUploadCallBack(mImagePicker, context);
                    // Registered before the chooser opens, so the activity result is delivered to
                    // this picker.
                    context.addActivityEventListeners(callBack);
                    context.addLifecycleEventListener(callBack);
                    mImagePicker.selectSingleImage();
                }
            });
        } else {
            // The error carries only the code, and the JSON.stringify wrapping follows the same
            // rule as ImagePicker.
            ErrorResponseData errorResponse = new ErrorResponseData();
            errorResponse.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            if (needStringify) {
                handler.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(errorResponse)));
            } else {
                handler.complete(JSON.toJSONString(errorResponse));
            }
        }
    }

    /**
     * 选择图片
     *
     * @param context         proess context
     * @param needCrop        是否需要裁剪
     * @param needStringify   是否需要string化
     * @param userCancelCode  user cancel errorCode
     * @param handler         proess handler
     */
    public static void pickImageOrigin(final HybridContext context, final boolean needCrop, final boolean needStringify,
                                       final int userCancelCode, final CompletionHandler<Object> handler) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The origin request code routes the result to sendImage, which returns bytes
                    // without uploading, so bizCode is empty and no video item is offered.
                    final ImagePicker mImagePicker = new ImagePicker(context, false, ImagePicker.REQUEST_IMAGE_ORIGIN_CODE, "", needCrop, needStringify, userCancelCode, true, handler);
                    ImageUploadCallBack callBack = new ImageUploadCallBack(mImagePicker, context);
                    context.addActivityEventListeners(callBack);
                    context.addLifecycleEventListener(callBack);
                    mImagePicker.selectSingleImage();
                }
            });
        } else {
            ErrorResponseData errorResponse = new ErrorResponseData();
            errorResponse.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            if (needStringify) {
                handler.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(errorResponse)));
            } else {
                handler.complete(JSON.toJSONString(errorResponse));
            }
        }
    }

}
