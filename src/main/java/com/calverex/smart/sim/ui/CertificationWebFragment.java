/*
 * Runs a web certification page and lets it hand the page a photo or short video taken with the
 * device camera. The WebView file-chooser callbacks store the page's result callback and the
 * requested media type. requestPermission then checks camera and microphone access, takePhoto and
 * openCamera choose photo or video mode, and onActivityResult passes the captured file's Uri back
 * to the stored callback. The two callback fields and resourceType are the state shared across
 * these steps, and each delivery clears its field; failure and cancel paths deliver null instead.
 * Web camera and microphone prompts are answered separately in onPermissionRequest.
 */
package com.calverex.smart.sim.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.jsbridge.base.webview.WebViewFragment;
import com.calverex.smart.sim.util.CameraPhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CertificationWebFragment extends WebViewFragment {
    public static final String TAG = "CertificationWebFragment";

    /**
     * Pending callback from the single-Uri openFileChooser forms, non-null only while a pick is
     * outstanding.
     */
    private ValueCallback<Uri> mFileCallback;
    /**
     * Pending callback from onShowFileChooser; onActivityResult answers it in preference to
     * mFileCallback when both are set.
     */
    private ValueCallback<Uri[]> mFileListCallback;
    private String resourceType = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated, so the chrome client set here replaces any client
        // the base setup put on the same WebView.
        initializeWebView();
    }

    private void initializeWebView() {
        mBuilder.getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // only the opened certification page gets the camera and the microphone
                Uri page = Uri.parse(String.valueOf(mBuilder.getUrl()));
                // String.valueOf turns a null page URL into text so parsing never receives null.
                // Only video and audio capture are kept; e.g. a request for video capture plus
                // protected media ID yields a list holding video capture alone.
                List<String> granted = new ArrayList<>();
                for (String resource : request.getResources()) {
                    if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource) || PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                        granted.add(resource);
                    }
                }
                // The origin must match the loaded page in both scheme and authority (host and
                // port); a request from any other origin, or one naming no camera or microphone
                // resource, is denied outright.
                if (!granted.isEmpty() && TextUtils.equals(request.getOrigin().getScheme(), page.getScheme())
                        && TextUtils.equals(request.getOrigin().getAuthority(), page.getAuthority())) {
                    request.grant(granted.toArray(new String[0]));
                } else {
                    request.deny();
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mFileCallback = uploadMsg;
                resourceType = acceptType;
                requestPermission();
            }

            // This form only records the callback; it neither sets resourceType nor opens the
            // camera.
            public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
                mFileCallback = uploadMsgs;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mFileCallback = uploadMsg;
                resourceType = acceptType;
                requestPermission();
            }

            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                mFileListCallback = filePathCallback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes.length > 0) {
                    String acceptType = acceptTypes[0];
                    L.i(TAG, "receive resource type from web:" + acceptType);
                    resourceType = acceptType;
                }
                requestPermission();
                // Returning true tells WebView the result will arrive later through
                // filePathCallback.
                return true;
            }

        });
    }

    private void requestPermission() {
        // Both camera and microphone must already be granted to skip the prompt; otherwise both
        // are requested together under code 17, the code onRequestPermissionsResult matches.
        if ((requireActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) &&
                (requireActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)) {
            takePhoto();
        } else {
            requestPermissions(
                new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                }, 17);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 17) {
            // The decision rests on the first entry, the camera; a denial or an empty result
            // delivers null to the page through resetJsCallback.
            if (grantResults.length > 0
                 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                resetJsCallback();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        L.d(TAG, "onActivityResult, request code: " + requestCode + ", data: " + data);
        // -1 is Activity.RESULT_OK; result codes other than OK and cancel leave the callbacks
        // pending.
        if (resultCode == -1) {
            if (requestCode == CameraPhotoUtils.PHOTO_REQUEST || requestCode == CameraPhotoUtils.VIDEO_REQUEST) {
                if (mFileCallback != null || mFileListCallback != null) {
                    String picPath = CameraPhotoUtils.getPicFilename(requireContext(), isVideoType());
                    Uri result = (data == null || data.getData() == null ? Uri.fromFile(new File(picPath)) : data.getData());
                    L.d(TAG, "camera file path: " + picPath);
                    // Only one callback is answered, the list form first, and it is cleared so it
                    // cannot be delivered twice.
                    if (mFileListCallback != null) {
                        mFileListCallback.onReceiveValue(new Uri[]{result});
                        mFileListCallback = null;
                    } else if (mFileCallback != null) {
                        mFileCallback.onReceiveValue(result);
                        mFileCallback = null;
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancel answers both callbacks with null so the page's chooser is released.
            if (mFileCallback != null) {
                mFileCallback.onReceiveValue(null);
                mFileCallback = null;
            }
            if (mFileListCallback != null) {
                mFileListCallback.onReceiveValue(null);
                mFileListCallback = null;
            }
        }
    }

    private boolean isVideoType() {
        return resourceType.contains("video");
    }

    private void takePhoto() {
        // With no type reported, the camera defaults to photo mode.
        if (TextUtils.isEmpty(resourceType)) {
            openCamera("image/*");
        } else {
            openCamera(resourceType);
        }
    }

    private void openCamera(String acceptResource) {
        L.d(TAG, "openCamera, resource type: " + acceptResource);
        if (acceptResource.contains("image")) {
            CameraPhotoUtils.openCamera(this,false);
        } else if (acceptResource.contains("video")) {
            CameraPhotoUtils.openCamera(this, true);
        } else {
            resetJsCallback();
        }
    }

    /**
     * Delivers null to whichever callbacks are pending and clears them; this is the shared cancel
     * path for denied permissions, unsupported types and back navigation.
     */
    private void resetJsCallback() {
        if (mFileListCallback != null) {
            mFileListCallback.onReceiveValue(null);
            mFileListCallback = null;
        }
        if (mFileCallback != null) {
            mFileCallback.onReceiveValue(null);
            mFileCallback = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Cancels any outstanding pick before the base class handles back.
        resetJsCallback();
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // References are dropped here without delivering a value.
        if (mFileCallback != null) {
            mFileCallback = null;
        }
        if (mFileListCallback != null) {
            mFileListCallback = null;
        }
        super.onDestroy();
    }
}
