/*
 * Lets a caller capture a photo or video with the camera, or pick media from the gallery, using
 * the settings in a ChooseMediaBean. On the camera path, an image picker service found through
 * MicroServiceManager launches the camera. The returned file and optional thumbnail are then
 * copied into the mStrFile directory, and a ChooseMediaCB is reported to the MediaPickerListener.
 * The gallery path only starts a picker screen with REQUEST_CODE_CHOOSE_MEDIA, and its result
 * comes back through the activity's result handling, not through this class. showSheet offers both
 * choices, and setMediaPickerListener must be called before openCamera, which returns silently
 * while no listener is set.
 */
package com.calverex.smart.plugin.tuniimagepickermanager.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.base.utils.ThingUriUtils;
import com.calverex.smart.gallerypick.api.AbsImagePickerService;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniimagepickermanager.R;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseMediaBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseMediaCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.TempMediaFileCB;
import com.calverex.smart.widget.common.action_sheet.ThingCommonActionSheet;
import com.calverex.smart.widget.common.action_sheet.api.IThingCommonActionSheet;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.io.FilesKt;

public class MediaManager {
    private ChooseMediaBean mMediaBean;
    private Activity mActivity;
    private MediaPickerListener mListener;
    private AbsImagePickerService mImagePickerService;
    /**
     * Directory that openCamera copies captured files and thumbnails into; each copy keeps its
     * source file name.
     */
    private String mStrFile;

    /**
     * Passed with both gallery launches so the activity's result handling can recognise the
     * picked-media result.
     */
    public static final int REQUEST_CODE_CHOOSE_MEDIA = 10001;
    public static final int REQUEST_CODE_REQUEST_VIDEO_CUT = 10002;

    private static int MIX = 0;
    private static int IMAGE = 1;
    private static int VIDEO = 2;


    /**
     * The service lookup here can yield null; openCamera repeats the lookup before reporting
     * UNDEFINED_SERVICE_ERROR.
     */
    public MediaManager(Activity activity, ChooseMediaBean mediaBean, String mStrFile) {
        this.mActivity = activity;
        this.mMediaBean = mediaBean;
        this.mImagePickerService = (AbsImagePickerService) MicroServiceManager.getInstance().findServiceByInterface(AbsImagePickerService.class.getName());
        this.mStrFile = mStrFile;
    }

    public void setMediaPickerListener(MediaPickerListener listener) {
        this.mListener = listener;
    }

    /**
     * Reports every outcome through mListener. The camera permission is checked before any service
     * lookup, so a denied permission fails with APP_NO_PERMISSION_ERROR even when the service
     * exists.
     */
    public void openCamera() {
        if (mListener == null) {
            return;
        }
        // 判断是否有相机权限
        if (PackageManager.PERMISSION_DENIED == mActivity.checkSelfPermission(Manifest.permission.CAMERA)) {
            mListener.onFail(TUNIPluginError.APP_NO_PERMISSION_ERROR);
            return;
        }
        // Retries the lookup for a service that was not registered yet when the constructor ran.
        if (this.mImagePickerService == null) {
            this.mImagePickerService = (AbsImagePickerService) MicroServiceManager.getInstance().findServiceByInterface(AbsImagePickerService.class.getName());
        }
        if (this.mImagePickerService == null) {
            mListener.onFail(TUNIPluginError.UNDEFINED_SERVICE_ERROR);
            return;
        }
        // Only the video case fills these launch options, with the media type and
        // mMediaBean.maxDuration as durationLimit. For any other mediaType, including null, the
        // map stays empty and the result is labelled as an image.
        HashMap map = new HashMap<>();
        ChooseMediaCB chooseMediaCB = new ChooseMediaCB();
        TempMediaFileCB tempMediaFileCB = new TempMediaFileCB();
        if (TextUtils.equals("video", mMediaBean.mediaType)) {
            map.put("mediaType", "video");
            map.put("durationLimit", mMediaBean.maxDuration);
            chooseMediaCB.type = "video";
            tempMediaFileCB.fileType = "video";
        } else {
            chooseMediaCB.type = "image";
            tempMediaFileCB.fileType = "image";
        }
        // The callback gets the captured media's "uri" and an optional "thumbnailPath"; a missing
        // or null uri fails with BASEKIT_IMAGE_PICKER_ERROR before any copying.
        this.mImagePickerService.launchCamera(mActivity, map, (hashMap -> {
            String retUri = null;
            String retThumbnailPath = null;
            if (hashMap.containsKey("uri") && hashMap.get("uri") != null) {
                retUri = (String) hashMap.get("uri");
            }
            if (hashMap.containsKey("thumbnailPath") && hashMap.get("thumbnailPath") != null) {
                retThumbnailPath = (String) hashMap.get("thumbnailPath");
            }
            if (retUri == null) {
                mListener.onFail(TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR);
                return;
            }
            // Target names reuse the source names, so a capture named IMG_1.jpg is copied to
            // mStrFile/IMG_1.jpg, replacing any file already there.
            File sourceFileIn = ThingUriUtils.uri2File(Uri.parse(retUri));
            File targetFileIn = new File(mStrFile, sourceFileIn.getName());
            File sourceFileIn2 = null;
            File targetFileIn2 = null;
            if (retThumbnailPath != null) {
                sourceFileIn2 = new File(retThumbnailPath);
                targetFileIn2 = new File(mStrFile, sourceFileIn2.getName());
            }

            try {
                // Copies with overwrite enabled and an 8 * 1024 = 8192-byte buffer. A failure in
                // either copy ends in the catch below and reports INTERNAL_ERROR, with no result
                // delivered.
                FilesKt.copyTo(sourceFileIn, targetFileIn, true, 8 * 1024);
                if (sourceFileIn2 != null) {
                    FilesKt.copyTo(sourceFileIn2, targetFileIn2, true, 8 * 1024);
                    tempMediaFileCB.thumbTempFilePath = targetFileIn2.getAbsolutePath();
                }
                tempMediaFileCB.tempFilePath = targetFileIn.getAbsolutePath();
                // The size is read from the copy, which is the file the caller receives.
                tempMediaFileCB.size = targetFileIn.length();
                if (chooseMediaCB.tempFiles == null) {
                    chooseMediaCB.tempFiles = new ArrayList<>();
                }
                // The camera path always delivers exactly one entry.
                chooseMediaCB.tempFiles.add(tempMediaFileCB);
                if (mListener != null) {
                    mListener.onSuccess(chooseMediaCB);
                }
            } catch (Exception e) {
                mListener.onFail(TUNIPluginError.INTERNAL_ERROR);
            }
        }));
    }

    public void openGallery() {
        // Below API 33 the app's "gallerypicker" route handles selection; from API 33 the system
        // chooser with ACTION_PICK is used instead.
        if (Build.VERSION.SDK_INT < 33) {
            Bundle bundle = new Bundle();
            // A null count leaves max_picker unset, so the picker route applies its own limit.
            if (mMediaBean.count != null) {
                bundle.putInt("max_picker", mMediaBean.count);
            }
            if (TextUtils.equals("image", mMediaBean.mediaType)) {
                bundle.putBoolean("isShowImage", true);
                bundle.putBoolean("isShowVideo", false);
            } else if (TextUtils.equals("video", mMediaBean.mediaType)) {
                bundle.putBoolean("isShowVideo", true);
                // Defaults to 60 when the bean has no maxClipDuration; a bean value of 15 sends
                // 15. A mediaType other than image or video sets no show flags.
                int maxClipDuration = 60;
                if (mMediaBean.maxClipDuration != null) {
                    maxClipDuration = mMediaBean.maxClipDuration.intValue();
                }
                bundle.putInt("maxClipDuration", maxClipDuration);
                bundle.putBoolean("isShowImage", false);
            }
            UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "gallerypicker", bundle, REQUEST_CODE_CHOOSE_MEDIA));
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (TextUtils.equals("image", mMediaBean.mediaType)) {
                intent.setType("image/*");
            } else if (TextUtils.equals("video", mMediaBean.mediaType)) {
                intent.setType("video/*");
            }
            // Multiple selection is requested only when count exceeds 1, with count as the
            // maximum; a count of 1 or null picks a single item.
            if (mMediaBean.count != null && mMediaBean.count.intValue() > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, mMediaBean.count);
            }
            mActivity.startActivityForResult(Intent.createChooser(intent, mActivity.getString(R.string.thing_gallery_title)), REQUEST_CODE_CHOOSE_MEDIA);
        }
    }

    public void showSheet(int count) {
        List<String> options = Arrays.asList(
                mActivity.getString(R.string.my_profile_choose_pic_from_camera),
                mActivity.getString(R.string.my_profile_choose_pic_from_local));
        IThingCommonActionSheet iThingCommonActionSheet =
                new ThingCommonActionSheet.Builder(mActivity)
                        .setOptions(options, (iThingCommonActionSheet1, i, charSequence) -> {
                            // Index 0 is the camera because the options list puts camera first;
                            // any other index opens the gallery.
                            if (i == 0) {
                                openCamera();
                            } else {
                                openGallery();
                            }
                        })
                        .setCancelButton(mActivity.getString(R.string.thing_cancel))
                        .setOnCancelListener(iThingCommonActionSheet12 -> {
                            // Closing the sheet without choosing an option is reported as a picker
                            // error.
                            mListener.onFail(TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR);
                        })
                        .create();
        iThingCommonActionSheet.show();
    }

}
