/*
 * Forwards activity results and host destruction from the hybrid context to one ImagePicker. The
 * request code decides which picker method handles a result, and permission results are accepted
 * and ignored.
 */
package com.calverex.smart.jsbridge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.jsbridge.base.ActivityEventListener;
import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.base.PermissionListener;

class ImageUploadCallBack implements PermissionListener, ActivityEventListener, LifecycleEventListener {

    private ImagePicker mImagePicker;
    private Context mContext;

    public ImageUploadCallBack(ImagePicker imagePicker, Context context) {
        mImagePicker = imagePicker;
        mContext = context;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The crop and plain image codes go to uploadImage, which handles non-OK results itself.
        if (ImagePicker.REQUEST_IMAGE_CROP_CODE == requestCode
                || ImagePicker.REQUEST_IMAGE_CODE == requestCode) {
            mImagePicker.uploadImage(data, resultCode);
        } else if (ImagePicker.REQUEST_IMAGE_ORIGIN_CODE == requestCode) {
            mImagePicker.sendImage(data, resultCode);
        } else if (ImagePicker.REQUEST_VIDEO_ORIGIN_CODE == requestCode) {
            // A non-OK video result is dropped without completing the handler.
            if (resultCode == Activity.RESULT_OK) {
                mImagePicker.uploadVideo(data);
            }
        }
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {
        // Releases the picker's upload model when the host is destroyed.
        if (mImagePicker != null) {
            mImagePicker.onDestroy();
        }
    }
}
