/*
 * Connects the container's image and media requests to Android pickers, the camera service, a crop
 * screen, and the album-saving and thumbnail helpers, and reports the results through channel
 * callbacks. The choose and crop entry points store their success and failure callbacks (and
 * sometimes the request bean) in fields, then start a picker, the camera service or an activity
 * for result. onActivityResult later dispatches on the request code, copies the returned content
 * into the container's temp dir and calls the stored callbacks. Each kind of request has its own
 * fields, so a second call of the same kind before the first finishes replaces the earlier
 * callbacks. Image and video info and album saving go to TUNIImagePickerManagerKT, and thumbnails
 * go to ImageGalleryFetchThumbnail.
 */
package com.calverex.smart.plugin.tuniimagepickermanager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.base.utils.ThingUriUtils;
import com.calverex.smart.gallerypick.api.AbsImagePickerService;
import com.calverex.smart.gallerypick.bean.PhotoInfo;
import com.calverex.smart.gallerypick.callback.ImagePickerCallback;
import com.calverex.smart.multimedia.crop.CropActivity;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginRequestCode;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ActionPickResultBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseCropImageBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseCropImageCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseImageBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseImageCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseMediaBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseMediaCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.CropImageBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.CropImageResult;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.GetImageInfoParams;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.GetVideoInfoParams;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ImageInfoCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ImageThumbnailBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ImageThumbnailResult;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.PreviewImageBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.SaveImageParams;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.SaveVideoParams;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.TempFileCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.TempMediaFileCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.VideoInfoCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.VideoSaveAlbumResponse;
import com.calverex.smart.plugin.tuniimagepickermanager.utils.ActionPickUtil;
import com.calverex.smart.plugin.tuniimagepickermanager.utils.FileUtilKt;
import com.calverex.smart.plugin.tuniimagepickermanager.utils.ImageUtil;
import com.calverex.smart.plugin.tuniimagepickermanager.utils.MediaManager;
import com.calverex.smart.plugin.tuniimagepickermanager.utils.MediaPickerListener;
import com.calverex.smart.plugin.tuniimagepickermanager.utils.OrientationUtils;
import com.calverex.smart.plugin.tuniimagepickermanager.utils.VideoUtil;
import com.calverex.smart.utils.FileUtil;
import com.calverex.smart.widget.common.action_sheet.ThingCommonActionSheet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;

import org.json.JSONException;

public class TUNIImagePickerManager extends ThingBaseUniPlugin implements ITUNIImagePickerManagerSpec {

    /**
     * Log tag used by fetchImageThumbnail and callbackCropImagePath.
     */
    private final String TAG = "TUNIImagePickerManager";
    /**
     * onActivityResult matches this one code for both pickers: the routed "gallerypicker" page
     * below API 33 and the system ACTION_PICK chooser on API 33 and above.
     */
    public static final int REQUEST_CODE_CHOOSE = TUNIPluginRequestCode.IMAGE_PICKER_CODE.getCode();
    /**
     * Looked up once in the constructor and may still be null then, so each camera and
     * crop-gallery path looks it up again before use.
     */
    private AbsImagePickerService mImagePickerService;
    /**
     * Set by chooseImage and used later by the camera callback and by onActivityResult for
     * REQUEST_CODE_CHOOSE.
     */
    private ITUNIChannelCallback<ThingPluginResult<ChooseImageCB>> mChooseSuccess;
    private ITUNIChannelCallback<ThingPluginResult> mChooseFailure;
    /**
     * onActivityResult copies the result's data Uri into the temp dir for this code and reports it
     * through the crop-choose callbacks.
     */
    public static final int REQUEST_CODE_CROP = 4;//裁剪图片
    /**
     * Used by openCropGallery and openCropCamera. The crop screen returns a Bitmap in the "data"
     * extra, which onActivityResult writes out as a PNG.
     */
    public static final int REQUEST_CODE_CROP_BITMAP = 5;//裁剪bitmap
    /**
     * Set by chooseCropImage. Every choose-crop path reports through these two fields, including
     * the private cropImage permission check.
     */
    private ITUNIChannelCallback<ThingPluginResult<ChooseCropImageCB>> mChooseCropImageSuccess;
    private ITUNIChannelCallback<ThingPluginResult> mChooseCropImageFail;

    /**
     * Receives the image-info, video-info and album-save calls, and is built with the plain
     * context rather than the activity.
     */
    private final TUNIImagePickerManagerKT mImagePickerManagerKT;
    private static final int NOUGAT_VERSION = 24;
    /**
     * Width and height in pixels passed as outputX and outputY to the crop screen in the
     * choose-crop flow, so those crops come out 600x600.
     */
    private static final int SQUARE = 600;
    /**
     * Size threshold in kilobytes for compressImageOnByteArray, so 2048 means 2 MB.
     */
    private static final int IMAGE_SIZE = 2048;
    /**
     * Kept so that videoCutter can read maxClipDuration after the picker returns.
     */
    private ChooseMediaBean mChooseMediaBean;
    private ITUNIChannelCallback<ThingPluginResult<ChooseMediaCB>> mChooseMediaSuccess;
    private ITUNIChannelCallback<ThingPluginResult> mChooseMediaFailure;

    /**
     * Holds the public cropImage request until callbackCropImagePath reads its type. It is cleared
     * there together with the two callbacks.
     */
    private CropImageBean mCropImageBean;
    private ITUNIChannelCallback<ThingPluginResult<CropImageResult>> mCropImageSuccess;
    private ITUNIChannelCallback<ThingPluginResult> mCropImageFailure;
    private ImageGalleryFetchThumbnail imageGalleryFetchThumbnail;

    /**
     * Request code used only by the public cropImage, and its result goes to
     * callbackCropImagePath.
     */
    private static final int REQUEST_CODE_CROP_IMAGE = 15007;

    private static final String CACHE_PIC_PATH = "miniapppic";

    private final String tempFileName = "img";

    /**
     * The service lookup may return null here. That is tolerated, because each method that needs
     * the service looks it up again.
     */
    public TUNIImagePickerManager(TUNIContext tuniContext) {
        super(tuniContext);
        mImagePickerService = MicroServiceManager.getInstance().findServiceByInterface(AbsImagePickerService.class.getName());
        mImagePickerManagerKT = new TUNIImagePickerManagerKT(tuniContext.getContext());
        imageGalleryFetchThumbnail = new ImageGalleryFetchThumbnail();
    }


    /**
     * Stores the callbacks before checking the activity, because the camera callback and
     * onActivityResult arrive later, outside this call.
     */
    @Override
    public void chooseImage(final ChooseImageBean chooseImageBean, ITUNIChannelCallback<ThingPluginResult<ChooseImageCB>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        mChooseSuccess = success;
        mChooseFailure = fail;
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        // Posts the work to the UI executor, where the action sheet is shown and the picker
        // activities are started.
        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                List<String> sourceType = chooseImageBean.sourceType;
                // A null count becomes 0 and is passed on as the picker maximum. Only counts above
                // 1 enable multi-select on API 33 and above.
                int chooseMax = chooseImageBean.count == null ? 0 : chooseImageBean.count;
                // With no source type or with several (for example ["album","camera"]), the user
                // chooses in a sheet. With exactly one, that source opens directly.
                if (sourceType == null || sourceType.size() != 1) {
                    showSheet(chooseMax);
                    return;
                }
                String s = sourceType.get(0);
                // Any single value other than "album", including "camera" or an unknown string,
                // opens the camera.
                if ("album".equals(s)) {
                    openGallery(chooseMax);
                } else {
                    openCamera();
                }
            }
        });
    }


    /**
     * Same shape as chooseImage, but every path ends in the crop screen and reports through the
     * choose-crop callbacks.
     */
    @Override
    public void chooseCropImage(final ChooseCropImageBean cropImageBean, ITUNIChannelCallback<ThingPluginResult<ChooseCropImageCB>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        mChooseCropImageSuccess = success;
        mChooseCropImageFail = fail;
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                List<String> sourceType = cropImageBean.sourceType;
                // With zero or several source types the user chooses in a sheet. Exactly one
                // source type opens that source directly.
                if (sourceType == null || sourceType.size() != 1) {
                    showCropSheet();
                    return;
                }
                String s = sourceType.get(0);
                // Any single value other than "album" opens the camera.
                if ("album".equals(s)) {
                    openCropGallery();
                } else {
                    openCropCamera();
                }
            }
        });
    }

    /**
     * 拍照
     */
    private void openCamera() {
        // Reports APP_NO_PERMISSION_ERROR at once when the camera permission is not granted. No
        // permission prompt is shown from here.
        if (PackageManager.PERMISSION_DENIED == getContext().checkSelfPermission(Manifest.permission.CAMERA)) {
            TUNIResultUtil.error(mChooseFailure, TUNIPluginError.APP_NO_PERMISSION_ERROR);
            return;
        }
        // Looks the service up again in case it was not registered when the constructor ran.
        if (mImagePickerService == null) {
            mImagePickerService = MicroServiceManager.getInstance().findServiceByInterface(AbsImagePickerService.class.getName());
        }
        if (mImagePickerService == null) {
            TUNIResultUtil.error(mChooseFailure, TUNIPluginError.UNDEFINED_SERVICE_ERROR);
            return;
        }
        // The service answers with a map, and the "uri" entry is read as a string.
        mImagePickerService.launchCamera(getActivity(), new HashMap<>(), new ImagePickerCallback() {
            @Override
            public void invoke(HashMap<String, Object> data) {
                String uriPath = null;
                if (data.containsKey("uri") && data.get("uri") != null) {
                    uriPath = (String) data.get("uri");
                }
                // Without a uri the callback returns, and neither the success nor the failure
                // callback is called.
                if (uriPath == null) {
                    return;
                }
                Uri uri = Uri.parse(uriPath);
                File file = ThingUriUtils.uri2File(uri);
                // The copy keeps the source file's name but sits in the container's temp dir, and
                // that is the path returned to the caller.
                File saveFile = new File(getUniContext().getExtraEnv().getTempDir(), file.getName());
                try {
                    FileUtilKt.copyTo(uri, getActivity(), saveFile, 8192);

                    ChooseImageCB chooseImageCallback = new ChooseImageCB();
                    // A camera shot always yields exactly one entry, with the same path in
                    // tempFilePaths and tempFiles.
                    chooseImageCallback.tempFilePaths = Collections.singletonList(saveFile.getAbsolutePath());

                    TempFileCB tempFileCB = new TempFileCB();
                    tempFileCB.path = saveFile.getAbsolutePath();
                    // The size is the copied file's length in bytes, read after the copy.
                    tempFileCB.size = saveFile.length();

                    chooseImageCallback.tempFiles = Collections.singletonList(tempFileCB);

                    TUNIResultUtil.success(mChooseSuccess, chooseImageCallback);
                } catch (Exception e) {
                    // Any exception from resolving or copying the file is reported as
                    // INTERNAL_ERROR with its message.
                    TUNIResultUtil.error(mChooseFailure, TUNIPluginError.INTERNAL_ERROR, e.getMessage());
                }
            }
        });
    }


    /**
     * Both branches finish in onActivityResult under REQUEST_CODE_CHOOSE. Below API 33 the result
     * carries a "pickImgs" string list, and on API 33 and above it is parsed by ActionPickUtil.
     */
    private void openGallery(int chooseMax) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Bundle bundle = new Bundle();
            bundle.putInt("max_picker", chooseMax);
            bundle.putBoolean("isShowImage", true);
            UrlBuilder urlBuilder = UrlRouter.makeBuilder(getActivity(), "gallerypicker", bundle, REQUEST_CODE_CHOOSE);
            UrlRouter.execute(urlBuilder);
        } else {
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setType("image/*");
            // Multi-select extras are added only when the count is above 1, so a count of 0 or 1
            // gives a single pick.
            if (chooseMax > 1) {
                i.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, chooseMax);
                i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            // Wrapping the intent in a chooser shows the gallery title string over the list of
            // apps that can handle it.
            getActivity().startActivityForResult(Intent.createChooser(i, getActivity().getString(R.string.thing_gallery_title)), REQUEST_CODE_CHOOSE);
        }

    }


    /**
     * Position 0 opens the camera and any other position opens the gallery. Cancelling the sheet
     * reports BASEKIT_IMAGE_PICKER_ERROR to the choose-image failure callback.
     */
    private void showSheet(int chooseMax) {
        List<String> options = Arrays.asList(getContext().getString(R.string.my_profile_choose_pic_from_camera), getContext().getString(R.string.my_profile_choose_pic_from_local));
        new ThingCommonActionSheet.Builder(getActivity())
                .setOptions(options, (ityCommonActionSheet, position, desc) -> {
                    if (position == 0) {
                        openCamera();
                    } else {
                        openGallery(chooseMax);
                    }
                }).setCancelButton(getContext().getString(R.string.thing_cancel))
                .setOnCancelListener(iThingCommonActionSheet -> TUNIResultUtil.error(mChooseFailure, TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR))
                .create()
                .show();
    }

    /**
     * Same as showSheet, but it leads to the crop flows and reports a cancel to the choose-crop
     * failure callback.
     */
    private void showCropSheet() {
        List<String> options = Arrays.asList(getContext().getString(R.string.my_profile_choose_pic_from_camera), getContext().getString(R.string.my_profile_choose_pic_from_local));
        new ThingCommonActionSheet.Builder(getActivity())
                .setOptions(options, (ityCommonActionSheet, position, desc) -> {
                    if (position == 0) {
                        openCropCamera();
                    } else {
                        openCropGallery();
                    }
                }).setCancelButton(getContext().getString(R.string.thing_cancel))
                .setOnCancelListener(iThingCommonActionSheet -> TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR))
                .create()
                .show();
    }

    /**
     * Picks one image through the service library, turns a rotated JPEG upright, then opens the
     * crop screen with return-data on and REQUEST_CODE_CROP_BITMAP.
     */
    private void openCropGallery() {
        if (mImagePickerService == null) {
            mImagePickerService = MicroServiceManager.getInstance().findServiceByInterface(AbsImagePickerService.class.getName());
        }
        if (mImagePickerService == null) {
            TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.UNDEFINED_SERVICE_ERROR);
            return;
        }
        mImagePickerService.launchImageLibrary(getActivity(), new HashMap<>(), new ImagePickerCallback() {
            @Override
            public void invoke(HashMap<String, Object> data) {
                String uriPath = null;
                if (data.containsKey("uri") && data.get("uri") != null) {
                    uriPath = (String) data.get("uri");
                }
                // Unlike openCamera, a missing uri here is reported as a failure.
                if (uriPath == null) {
                    TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR);
                    return;
                }
                Uri uri = Uri.parse(uriPath);
                File file = ThingUriUtils.uri2File(uri);
                // The decoded bitmap is only used in the rotate branch. The other branch hands the
                // original file to the crop screen.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                byte[] bytes = FilesKt.readBytes(file);
                // Rotation applies only to JPEG bytes with a nonzero orientation. getOrientation
                // reads the file from disk again on each call.
                if (OrientationUtils.isJPG(bytes) && getOrientation(file.getAbsolutePath()) != 0) {
                    // The orientation value is passed to Matrix.postRotate as degrees, so with 90
                    // a 4000x3000 bitmap comes back as 3000x4000.
                    bitmap = rotatingImage(bitmap, getOrientation(file.getAbsolutePath()));
                    // The upright copy goes to a new .jpg named by the current millis in the temp
                    // dir, and the picked file is left as it is.
                    File rotateFile = new File(getUniContext().getExtraEnv().getTempDir(), System.currentTimeMillis() + ".jpg");
                    try {
                        saveBitmapToJPG(bitmap, rotateFile);
                        cropImage(rotateFile, REQUEST_CODE_CROP_BITMAP, true);
                    } catch (IOException e) {
                        TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.INTERNAL_ERROR);
                    }
                } else {
                    cropImage(file, REQUEST_CODE_CROP_BITMAP, true);
                }
            }
        });
    }

    /**
     * Same flow as openCropGallery, but the source is the camera and the camera permission is
     * checked first.
     */
    private void openCropCamera() {
        if (PackageManager.PERMISSION_DENIED == getContext().checkSelfPermission(Manifest.permission.CAMERA)) {
            TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.APP_NO_PERMISSION_ERROR);
            return;
        }
        if (mImagePickerService == null) {
            mImagePickerService = MicroServiceManager.getInstance().findServiceByInterface(AbsImagePickerService.class.getName());
        }
        if (mImagePickerService == null) {
            TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.UNDEFINED_SERVICE_ERROR);
            return;
        }
        mImagePickerService.launchCamera(getActivity(), new HashMap<>(), new ImagePickerCallback() {
            @Override
            public void invoke(HashMap<String, Object> data) {
                String uriPath = null;
                if (data.containsKey("uri") && data.get("uri") != null) {
                    uriPath = (String) data.get("uri");
                }
                if (uriPath == null) {
                    TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR);
                    return;
                }
                Uri uri = Uri.parse(uriPath);
                File file = ThingUriUtils.uri2File(uri);
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                byte[] bytes = FilesKt.readBytes(file);
                // Camera JPEGs often carry an orientation tag instead of rotated pixels. This
                // branch bakes the rotation into the pixels before cropping.
                if (OrientationUtils.isJPG(bytes) && getOrientation(file.getAbsolutePath()) != 0) {
                    bitmap = rotatingImage(bitmap, getOrientation(file.getAbsolutePath()));
                    File rotateFile = new File(getUniContext().getExtraEnv().getTempDir(), System.currentTimeMillis() + ".jpg");
                    try {
                        saveBitmapToJPG(bitmap, rotateFile);
                        cropImage(rotateFile, REQUEST_CODE_CROP_BITMAP, true);
                    } catch (IOException e) {
                        TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.INTERNAL_ERROR);
                    }
                } else {
                    cropImage(file, REQUEST_CODE_CROP_BITMAP, true);
                }

            }
        });
    }


    /**
     * Returns a new bitmap rotated about the origin. createBitmap with the filter flag on smooths
     * the rotated pixels, and the input bitmap is not recycled.
     */
    private Bitmap rotatingImage(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Reads the whole file into memory and lets OrientationUtils read the orientation from the raw
     * bytes.
     */
    private int getOrientation(String path) {
        File file = new File(path);
        byte[] data = FilesKt.readBytes(file);
        return OrientationUtils.getOrientation(data);
    }


    /**
     * Serves the choose-crop flow, so its permission failure goes to mChooseCropImageFail. The
     * write-storage check applies only below API 33.
     */
    private void cropImage(File originFile, int requestCode, boolean isReturnData) {
        if (Build.VERSION.SDK_INT < 33) {
            if (PackageManager.PERMISSION_DENIED == getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.APP_NO_PERMISSION_ERROR);
                return;
            }
        }
        Intent intentCrop = new Intent("com.calverex.action.CROP");
        // With a null file the intent goes out without data, and the crop screen gets no source
        // image.
        if (originFile != null) {
            Uri uri = Uri.fromFile(originFile);
            intentCrop.setData(uri);
        }
        // With return-data set to true the crop screen puts the cropped Bitmap into the "data"
        // extra, which the REQUEST_CODE_CROP_BITMAP branch reads back.
        intentCrop.putExtra("return-data", isReturnData);
        intentCrop.putExtra("outputX", SQUARE);
        intentCrop.putExtra("outputY", SQUARE);
        // setClass makes the intent explicit, so CropActivity handles it whatever the action
        // string is.
        intentCrop.setClass(getContext(), CropActivity.class);
        getActivity().startActivityForResult(intentCrop, requestCode);
    }

    /**
     * Draws the bitmap over a white ARGB_8888 canvas before the JPEG encode. JPEG has no alpha
     * channel, so transparent pixels come out white instead of black.
     */
    public void saveBitmapToJPG(Bitmap bitmap, File file) throws IOException {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Creates missing parent directories and the file itself before opening the stream. An
        // existing file is overwritten by FileOutputStream.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        OutputStream stream = new FileOutputStream(file);
        // Encodes at quality 100, which gives the largest JPEG and keeps the most detail before
        // cropping.
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        stream.close();
    }

    /**
     * Each request code has its own if blocks, and they run in order. Error checks come before
     * success handling and return early, so a failed result never reaches its success block.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 and 0 are RESULT_OK and RESULT_CANCELED. A null intent or any other code fails. A
        // cancel with non-null data passes here but matches no later block, so no callback is
        // called.
        if (REQUEST_CODE_CHOOSE == requestCode && (null == data || (-1 != resultCode && 0 != resultCode))) {
            TUNIResultUtil.error(mChooseFailure, TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR);
            return;
        }
        //图片多选
        if (REQUEST_CODE_CHOOSE == requestCode && -1 == resultCode) {
            try{
                List<Uri> imageUris = new ArrayList<>();
                // Below API 33 the routed picker returns uri strings under "pickImgs". On API 33
                // and above the system picker result is turned into a list of Uris by
                // ActionPickUtil.
                if (Build.VERSION.SDK_INT < 33) {
                    List<String> imgs = data.getStringArrayListExtra("pickImgs");
                    // If "pickImgs" is missing, imgs is null and this loop throws. The catch below
                    // then reports INTERNAL_ERROR.
                    for (String img : imgs) {
                        imageUris.add(Uri.parse(img));
                    }
                } else {
                    ActionPickResultBean actionPickResultBean = ActionPickUtil.getActionPickResult(getActivity(), data);
                    imageUris.addAll(actionPickResultBean.imageUriList);
                }
                List<String> tempFilePaths = new ArrayList<>();
                List<TempFileCB> tempFileCBList = new ArrayList<>();
                // Each image is copied under its own file name, so two picks with the same name
                // get the same target path.
                for (Uri uri : imageUris) {
                    File file = ThingUriUtils.uri2File(uri);
                    File saveFile = new File(getUniContext().getExtraEnv().getTempDir(), file.getName());
                    FileUtilKt.copyTo(uri, getActivity(), saveFile, 8192);
                    tempFilePaths.add(saveFile.getAbsolutePath());
                    TempFileCB tempFileCB = new TempFileCB();
                    tempFileCB.path = saveFile.getAbsolutePath();
                    tempFileCB.size = saveFile.length();
                    tempFileCBList.add(tempFileCB);
                }
                ChooseImageCB chooseImageCallbackBean = new ChooseImageCB();
                chooseImageCallbackBean.tempFilePaths = tempFilePaths;
                chooseImageCallbackBean.tempFiles = tempFileCBList;
                TUNIResultUtil.success(mChooseSuccess, chooseImageCallbackBean);
            }catch (Exception e){
                // Any failure on any item fails the whole call with INTERNAL_ERROR, and no partial
                // list is returned.
                TUNIResultUtil.error(mChooseFailure, TUNIPluginError.INTERNAL_ERROR, e.getMessage());
            }
        }
        if (REQUEST_CODE_CROP == requestCode && (null == data || (-1 != resultCode && 0 != resultCode))) {
            TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR);
            return;
        }
        // Same validity check as above, for the bitmap-crop result.
        if (REQUEST_CODE_CROP_BITMAP == requestCode && (null == data || (-1 != resultCode && 0 != resultCode))) {
            TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR);
            return;
        }
        // Only RESULT_OK is handled for the public crop request. Any other result code for 15007
        // matches no block and calls nothing.
        if (REQUEST_CODE_CROP_IMAGE == requestCode && -1 == resultCode) {
            callbackCropImagePath(data);
            return;
        }
        //图片裁剪
        if (REQUEST_CODE_CROP == requestCode && -1 == resultCode) {
            try {
                // The crop screen returns its output as the data Uri, and the copy in the temp dir
                // keeps that file's name.
                Uri uri = data.getData();
                File file = ThingUriUtils.uri2File(uri);
                File saveFile = new File(getUniContext().getExtraEnv().getTempDir(), file.getName());
                FileUtilKt.copyTo(uri, getActivity(), saveFile, 8192);

                ChooseCropImageCB chooseCropImageCallbackBean = new ChooseCropImageCB();
                chooseCropImageCallbackBean.path = saveFile.getAbsolutePath();

                TUNIResultUtil.success(mChooseCropImageSuccess, chooseCropImageCallbackBean);
            } catch (Exception e) {
                TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.INTERNAL_ERROR);
            }
        }

        //裁剪bitmap
        if (REQUEST_CODE_CROP_BITMAP == requestCode && -1 == resultCode) {
            Bitmap bitmap=null;
            try{
                // The cropped bitmap comes back in the "data" extra because the crop was started
                // with return-data set to true.
                bitmap = (Bitmap) data.getExtras().get("data");
            }catch (Exception e){
                e.printStackTrace();
            }

            // Encodes as PNG and re-encodes while the output is larger than IMAGE_SIZE kilobytes.
            byte[]originData= compressImageOnByteArray(bitmap,IMAGE_SIZE);
            SecureRandom r = new SecureRandom();
            // The name is a random signed int, so it can be negative, for example "-1234567.png".
            String uniqueKey ="" + r.nextInt();
            // byteToFile reports success as a boolean, and the path joins the temp dir and the
            // name with File.separator.
            final boolean success = FileUtil.byteToFile(originData, getUniContext().getExtraEnv().getTempDir() + File.separator + uniqueKey + ".png");
            if (success) {
                File file = new File(getUniContext().getExtraEnv().getTempDir(), uniqueKey + ".png");
                // The existence check only logs, and success is reported either way.
                if(file.exists()){
                    LogUtil.e("currentpic", file.getPath());
                }
                ChooseCropImageCB chooseCropImageCallbackBean = new ChooseCropImageCB();
                chooseCropImageCallbackBean.path = file.getAbsolutePath();
                TUNIResultUtil.success(mChooseCropImageSuccess, chooseCropImageCallbackBean);
            } else {
                TUNIResultUtil.error(mChooseCropImageFail, TUNIPluginError.INTERNAL_ERROR);
            }
        }

        // 10001: 媒体选择结果，10002: 视频剪切结果
        if (10001 == requestCode && (null == data || (-1 != resultCode && 0 != resultCode))) {
            TUNIResultUtil.error(mChooseMediaFailure, TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR);
            return;
        }

        // On API 33 and above the interceptor handles a 10001 result itself and returns true. A
        // 10002 result from the video cutter always falls through to the "videoListJson" parsing.
        if ((10001 == requestCode || 10002 == requestCode) && -1 == resultCode) {
            if(10002 != requestCode && interceptorGalleryPickLogic(data)){
                return;
            }
            List<String> imgs = data.getStringArrayListExtra("pickImgs");
            // Images from the routed picker are reported first. The video block below still runs
            // and returns without a callback when "videoListJson" has no entries.
            if (imgs != null && imgs.size() > 0) {
                try{
                    List<String> tempFilePaths = new ArrayList<>();
                    List<TempMediaFileCB> tempFiles = new ArrayList<>();
                    for (String img : imgs) {
                        File file = ThingUriUtils.uri2File(Uri.parse(img));
                        File saveFile = new File(getUniContext().getExtraEnv().getTempDir(), file.getName());
                        // Kotlin copyTo with overwrite set to true and an 8 KB buffer, so an
                        // earlier temp file with the same name is replaced.
                        FilesKt.copyTo(file, saveFile, true, 8 * 1024);

                        tempFilePaths.add(saveFile.getAbsolutePath());

                        // Dimensions are read from the copied file, with index 0 as width and
                        // index 1 as height.
                        int[] imgW_H = ImageUtil.getImageDimensions(saveFile);
                        TempMediaFileCB tempFile = new TempMediaFileCB();
                        tempFile.tempFilePath = saveFile.getAbsolutePath();
                        tempFile.size = saveFile.length();
                        tempFile.width = imgW_H[0];
                        tempFile.height = imgW_H[1];
                        tempFile.duration = 0;
                        // Images carry no thumbnail and a duration of 0.
                        tempFile.thumbTempFilePath = "";
                        tempFile.fileType = "image";
                        tempFiles.add(tempFile);
                    }
                    ChooseMediaCB chooseImageCallbackBean = new ChooseMediaCB();
                    chooseImageCallbackBean.type = "image";
                    chooseImageCallbackBean.tempFiles = tempFiles;
                    TUNIResultUtil.success(mChooseMediaSuccess, chooseImageCallbackBean);
                }catch (Exception e){
                    TUNIResultUtil.error(mChooseMediaFailure, TUNIPluginError.INTERNAL_ERROR, e.getMessage());
                }
            }
            // 视频选择或视频剪切
            try {
                String videoListJson = data.getStringExtra("videoListJson");
                //做一些视频的处理，回调选中数据
                JSONArray jsonArray = JSON.parseArray(videoListJson);
                if (jsonArray == null || jsonArray.size() <= 0) {
                    return;
                }
                // Only the first entry is used, so a single video is reported.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                ChooseMediaCB chooseImageCallbackBean = new ChooseMediaCB();
                chooseImageCallbackBean.type = "video";
                TempMediaFileCB tempFile = new TempMediaFileCB();
                tempFile.fileType = "video";
                // "path" holds the video's cover image, which becomes thumbTempFilePath.
                String img = jsonObject.getString("path");
                if (!TextUtils.isEmpty(img)){
                    try {
                        if (!new File(img).exists()){//非本地文件，需要拷贝
                            URI uri = new URI(img);
                            File file = new File(uri);
                            File saveFile = new File(getUniContext().getExtraEnv().getTempDir(), file.getName());
                            FilesKt.copyTo(file, saveFile, true, 8 * 1024);
                            img = saveFile.getAbsolutePath();
                        }
                    } catch (URISyntaxException | IllegalArgumentException e) {
                        //非本地文件，但路径格式非法，用原始路径即可
                    }
                }
                tempFile.thumbTempFilePath = img;
                String video = jsonObject.getString("videoUri");
                if (!TextUtils.isEmpty(video)){
                    try {
                        // The video is only turned from a file URI into a path and is not copied,
                        // unlike the cover image.
                        if (!new File(video).exists()){//非本地文件，转换为本地路径
                            URI uri = new URI(video);
                            File file = new File(uri);
                            video = file.getAbsolutePath();
                        }
                    } catch (URISyntaxException | IllegalArgumentException e) {
                        //非本地文件，但路径格式非法，用原始路径即可
                    }
                }
                tempFile.tempFilePath = video;
                tempFile.originalVideoPath = "thingotherfile://"+video;
                // The JSON carries no dimensions, so width and height are reported as 0.
                tempFile.width = 0;
                tempFile.height = 0;
                // A missing "size" or "duration" key gives null from getInteger, and that becomes
                // 0.
                tempFile.size = jsonObject.getInteger("size") == null ? 0 : jsonObject.getInteger("size");
                tempFile.duration = jsonObject.getInteger("duration") == null ? 0 : jsonObject.getInteger("duration");
                chooseImageCallbackBean.tempFiles = Collections.singletonList(tempFile);
                TUNIResultUtil.success(mChooseMediaSuccess, chooseImageCallbackBean);
            } catch (Exception e) {
                // Covers JSON parse errors, a failed cover copy and any other exception in
                // building the video result.
                TUNIResultUtil.error(mChooseMediaFailure, TUNIPluginError.INTERNAL_ERROR, e.getMessage());
            }
        }
    }

    /**
     * 相册拦截逻辑
     * */
    private boolean interceptorGalleryPickLogic(Intent data){
        if (Build.VERSION.SDK_INT < 33) return false;

        ActionPickResultBean actionPickResultBean = ActionPickUtil.getActionPickResult(getActivity(), data);
        // Images take priority. When images and videos are both returned, only the images are
        // reported.
        if(actionPickResultBean.imageUriList.size() > 0){
            try{
            List<TempMediaFileCB> tempFileCBList = new ArrayList<>();
            for (Uri uri : actionPickResultBean.imageUriList) {
                File file = ThingUriUtils.uri2File(uri);
                File saveFile = new File(getUniContext().getExtraEnv().getTempDir(), file.getName());
                FileUtilKt.copyTo(uri, getActivity(), saveFile, 8192);

                int[] imgW_H = ImageUtil.getImageDimensions(saveFile);
                TempMediaFileCB tempFile = new TempMediaFileCB();
                // Each picked image is copied into the temp dir under its own name, and its size
                // and dimensions are read from the copy.
                tempFile.tempFilePath = saveFile.getAbsolutePath();
                tempFile.size = saveFile.length();
                tempFile.width = imgW_H[0];
                tempFile.height = imgW_H[1];
                tempFile.duration = 0;
                tempFile.thumbTempFilePath = "";
                tempFile.fileType = "image";
                tempFileCBList.add(tempFile);
            }
            ChooseMediaCB chooseImageCallbackBean = new ChooseMediaCB();
            chooseImageCallbackBean.type = "image";
            chooseImageCallbackBean.tempFiles = tempFileCBList;
            TUNIResultUtil.success(mChooseMediaSuccess, chooseImageCallbackBean);
            }catch (Exception ex){
                TUNIResultUtil.error(mChooseMediaFailure, TUNIPluginError.INTERNAL_ERROR, ex.getMessage());
            }
        }else if(actionPickResultBean.videoUriList.size() > 0){
            try{
                // Only the first video is used.
                Uri videoUri = actionPickResultBean.videoUriList.get(0);
                ChooseMediaCB chooseImageCallbackBean = new ChooseMediaCB();
                chooseImageCallbackBean.type = "video";
                TempMediaFileCB tempFile = new TempMediaFileCB();
                tempFile.fileType = "video";
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(getActivity(), videoUri);
                // The duration metadata is a string in milliseconds, or null when the file does
                // not provide it.
                String value = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                int videoW = 0;
                int videoH = 0;

                // The frame at time 0 becomes the cover. It is written to a file by
                // ImageUtil.getFile, then copied into the temp dir under that file's name.
                Bitmap videoCovBitmap = mmr.getFrameAtTime(0);
                // The retriever is released right after the two reads, before the slower file
                // copies.
                mmr.release();
                File imgFile = ImageUtil.getFile(getActivity(), videoCovBitmap);
                File imgSaveFile = new File(getUniContext().getExtraEnv().getTempDir(), imgFile.getName());
                FilesKt.copyTo(imgFile, imgSaveFile, true, 8 * 1024);
                tempFile.thumbTempFilePath = imgSaveFile.getAbsolutePath();

                File videoFile = ThingUriUtils.uri2File(videoUri);
                File saveFile = new File(getUniContext().getExtraEnv().getTempDir(), videoFile.getName());
                FileUtilKt.copyTo(videoUri, getActivity(), saveFile, 8192);

                tempFile.tempFilePath = saveFile.getAbsolutePath();
                tempFile.originalVideoPath = tempFile.tempFilePath;
                // The size comes from VideoUtil on the original Uri, not from the copied file.
                tempFile.size = VideoUtil.getVideoSize(getActivity(), videoUri);
                // videoW and videoH are never changed, so width and height are reported as 0.
                tempFile.width = videoW;
                tempFile.height = videoH;

                if (!TextUtils.isEmpty(value)) {
                    // Milliseconds become whole seconds by integer division, so "15999" gives 15
                    // and "16000" gives 16.
                    tempFile.duration = Long.parseLong(value) / 1000;
                } else {
                    tempFile.duration = 0;
                }

                chooseImageCallbackBean.tempFiles = Collections.singletonList(tempFile);
                // With 15 s the result returns directly. With 16 s or more the video cutter opens,
                // and its result comes back under request code 10002.
                if(tempFile.duration > 15){
                    videoCutter(tempFile);
                }else{
                    TUNIResultUtil.success(mChooseMediaSuccess, chooseImageCallbackBean);
                }
            }catch (Exception ex){
                TUNIResultUtil.error(mChooseMediaFailure, TUNIPluginError.INTERNAL_ERROR, ex.getMessage());
            }
        }
        return true;
    }

    /**
     * 视频裁剪逻辑
     * */
    private void videoCutter(TempMediaFileCB tempFile) throws JSONException {
        org.json.JSONArray jsonArray = new org.json.JSONArray();
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        jsonObject.put("path", tempFile.thumbTempFilePath);
        jsonObject.put("videoUri",tempFile.tempFilePath);
        jsonObject.put("size", tempFile.size);
        jsonObject.put("duration", tempFile.duration);
        // The limit defaults to 60 unless chooseMedia supplied maxClipDuration.
        int maxClipDurationIn = 60;
        if(mChooseMediaBean != null && mChooseMediaBean.maxClipDuration != null){
            maxClipDurationIn = mChooseMediaBean.maxClipDuration;
        }
        jsonObject.put("maxClipDuration", maxClipDurationIn);
        jsonArray.put(jsonObject);

        UrlBuilder urlBuilder = new UrlBuilder(getActivity(), "videocutter");
        urlBuilder.setRequestCode(10002);
        Bundle bundle = new Bundle();
        bundle.putString("videoListJson",jsonArray.toString());
        urlBuilder.params = bundle;
        UrlRouter.execute(urlBuilder);
    }

    /**
     * Encodes once at quality 100. The loop re-encodes while the size in whole kilobytes is above
     * ImageSize, lowering the quality by 10 each pass, so there are at most ten more encodes (100
     * down to 10).
     */
    private byte[] compressImageOnByteArray(
            Bitmap bitmap, int ImageSize) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        // The kilobyte count uses integer division, so with ImageSize 2048 an output of up to
        // 2,098,175 bytes still counts as 2048 KB and is not re-encoded.
        for (int quality = 100; byteArrayOutputStream.toByteArray().length / 1024 > ImageSize && quality > 0; quality -= 10) {
            byteArrayOutputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public void previewImage(PreviewImageBean previewImageBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        // An empty url list fails with INCORRECT_PARAM, and nothing opens.
        if (previewImageBean.urls.size() == 0) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return;
        }
        Bundle bundle = new Bundle();
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        // Each url becomes the original url of a PhotoInfo, keeping the caller's order.
        for (String url : previewImageBean.urls) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setOriginalUrl(url);
            photos.add(photoInfo);
        }
        bundle.putParcelableArrayList("picture_content", photos);
        // current is the index of the image the preview opens on.
        bundle.putInt("position", previewImageBean.current);
        bundle.putBoolean("isShowIndicator", true);
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(getActivity(), "gallery_preview", bundle);
        UrlRouter.execute(urlBuilder);
        // Success is reported as soon as the preview route is started, not when the preview
        // closes.
        TUNIResultUtil.success(success);
    }


    @Override
    public void getImageInfo(GetImageInfoParams getImageInfoParams, ITUNIChannelCallback<ThingPluginResult<ImageInfoCB>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // The Kotlin error lambda returns null, which stands for Unit when it is written in Java.
        mImagePickerManagerKT.getImageInfo(getImageInfoParams, success, (error, msg) -> {
            TUNIResultUtil.error(fail, error, msg);
            return null;
        });
    }

    @Override
    public void getVideoInfo(GetVideoInfoParams getVideoInfoParams, ITUNIChannelCallback<ThingPluginResult<VideoInfoCB>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        mImagePickerManagerKT.getVideoInfo(getVideoInfoParams, video -> {
            TUNIResultUtil.success(success, video);
            return null;
        }, (error, msg) -> {
            TUNIResultUtil.error(fail, error, msg);
            return null;
        });
    }

    @Override
    public void saveVideoToPhotosAlbum(SaveVideoParams saveVideoParams, ITUNIChannelCallback<ThingPluginResult<VideoSaveAlbumResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        VideoSaveAlbumResponse videoSaveAlbumResponse = new VideoSaveAlbumResponse();
        // The Kotlin side passes the saved item's local identifier, and it is returned in the
        // response bean.
        mImagePickerManagerKT.saveVideoToPhotosAlbum(saveVideoParams, localIdentifier -> {
            videoSaveAlbumResponse.localIdentifier = localIdentifier;
            TUNIResultUtil.success(success, videoSaveAlbumResponse);
            return null;
        }, (error, msg) -> {
            TUNIResultUtil.error(fail, error, msg);
            return null;
        });
    }

    @Override
    public void saveImageToPhotosAlbum(SaveImageParams saveImageParams, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Saving an image goes through the video save path, by copying filePath and
        // modifyCreationDate into SaveVideoParams. The local identifier is not returned.
        SaveVideoParams saveVideoParams = new SaveVideoParams();
        saveVideoParams.filePath = saveImageParams.filePath;
        saveVideoParams.modifyCreationDate = saveImageParams.modifyCreationDate;
        mImagePickerManagerKT.saveVideoToPhotosAlbum(saveVideoParams, localIdentifier -> {
            TUNIResultUtil.success(success);
            return null;
        }, (error, msg) -> {
            TUNIResultUtil.error(fail, error, msg);
            return null;
        });
    }


    /**
     * Stores the bean and callbacks for callbackCropImagePath, which runs when the crop screen
     * returns under REQUEST_CODE_CROP_IMAGE.
     */
    @Override
    public void cropImage(CropImageBean cropImageBean, ITUNIChannelCallback<ThingPluginResult<CropImageResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(cropImageBean.path)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }
        if (cropImageBean.path.indexOf("file://") != 0) {
            cropImageBean.path = "file://" + cropImageBean.path;
        }

        mCropImageBean = cropImageBean;
        mCropImageSuccess = success;
        mCropImageFailure = fail;

        Intent cropIntent = new Intent("com.calverex.action.CROP");      //打开裁剪图片页面
        Uri uri = Uri.parse(cropImageBean.path);
        cropIntent.setData(uri);
        // No return-data extra is set, so the crop screen returns a data Uri instead of a bitmap.
        cropIntent.putExtra("outputX", cropImageBean.width); // 裁剪后的图片宽度
        cropIntent.putExtra("outputY", cropImageBean.height); // 裁剪后的图片高度
        cropIntent.setClass(getActivity(), CropActivity.class);
        getActivity().startActivityForResult(cropIntent, REQUEST_CODE_CROP_IMAGE);
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Lets the picker service free its resources for this activity, but only when both the
        // service and the activity exist.
        if (mImagePickerService != null && getActivity() != null) {
            mImagePickerService.onResDestroy(getActivity());
        }
    }

    /**
     * MediaManager reports directly to the passed callbacks. The fields stored below are used by
     * onActivityResult for request codes 10001 and 10002 and by videoCutter.
     */
    @Override
    public void chooseMedia(ChooseMediaBean chooseMediaBean, ITUNIChannelCallback<ThingPluginResult<ChooseMediaCB>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (chooseMediaBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        mChooseMediaFailure = fail;
        mChooseMediaSuccess = success;
        mChooseMediaBean = chooseMediaBean;

        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                // MediaManager gets the activity, the request and the container temp dir.
                MediaManager manager = new MediaManager(getUniContext().getActivity(), chooseMediaBean, getUniContext().getExtraEnv().getTempDir());
                manager.setMediaPickerListener(new MediaPickerListener() {
                    @Override
                    public void onSuccess(ChooseMediaCB chooseMediaCB) {
                        TUNIResultUtil.success(success, chooseMediaCB);
                    }

                    @Override
                    public void onFail(TUNIPluginError pluginError) {
                        TUNIResultUtil.error(fail, pluginError);
                    }
                });
                List<String> sourceType = chooseMediaBean.sourceType;
                // A null count becomes 0 and is passed to the sheet. The direct gallery and camera
                // paths take their settings from the bean given to MediaManager.
                int chooseMax = chooseMediaBean.count == null ? 0 : chooseMediaBean.count;
                // With zero or several source types the user chooses in a sheet. A single "album"
                // opens the gallery, and any other single value opens the camera.
                if (sourceType == null || sourceType.size() != 1) {
                    manager.showSheet(chooseMax);
                    return;
                }
                String s = sourceType.get(0);
                if ("album".equals(s)) {
                    manager.openGallery();
                } else {
                    manager.openCamera();
                }
            }
        });
    }

    @Override
    public void fetchImageThumbnail(ImageThumbnailBean params, ITUNIChannelCallback<ThingPluginResult<ImageThumbnailResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Takes the file name without its extension, so "/a/b/photo.v1.png" gives "photo.v1". For
        // "/a/b.c/file" the dot comes before the last slash, so the whole "file" is kept.
        int lastSlashIndex = params.originPath.lastIndexOf('/');
        int lastDotIndex = params.originPath.lastIndexOf('.');

        String target = params.originPath.substring(lastSlashIndex + 1);
        if (lastDotIndex > lastSlashIndex) {
            target = params.originPath.substring(lastSlashIndex + 1, lastDotIndex);
        }

        // A path ending in "/" gives an empty name and fails with LACK_OF_PARAM.
        if (TextUtils.isEmpty(target)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        // Adapts the Kotlin callback, which takes a path and a code, to the channel callback. The
        // code is only logged.
        final Function2<String, Integer, Unit> successCallback = (String thumbnailPath, Integer code) -> {
            LogUtil.i(TAG, "fetchImageThumbnail success, thumbnailPath=" + thumbnailPath + "," + "code=" + code + "," + success);
            ImageThumbnailResult imageThumbnailResult = new ImageThumbnailResult();
            imageThumbnailResult.thumbnailPath = thumbnailPath;
            TUNIResultUtil.success(success, imageThumbnailResult);
            return Unit.INSTANCE;
        };

        // Every thumbnail failure is reported as INTERNAL_ERROR with the helper's message.
        final Function2<String, Integer, Unit> failCallback = (String msg, Integer code) -> {
            LogUtil.i(TAG, "fetchImageThumbnail fail, msg=" + msg + "," + "code=" + code);
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, msg);
            return Unit.INSTANCE;
        };

        HashMap<String, Object> options = new HashMap<>();
        options.put("mediaType", 1);
        options.put("width", params.thumbWidth);
        options.put("height", params.thumbHeight);
        // getCacheDir() is joined directly to "thumbnails/", so the separator in between has to
        // come from the cache dir value.
        String path = context.getExtraEnv().getCacheDir() + "thumbnails/";
        File file = new File(path);
        file.mkdirs();

        // The output name comes from the source name, so "photo.png" gives
        // "thumbnails/photo_pic_thumb.jpg", and two sources with the same base name share one
        // thumbnail path.
        String temp = path + target + "_pic_thumb.jpg";
        imageGalleryFetchThumbnail.fetchThumbnail(params.originPath, temp, options, successCallback, failCallback);
    }

    /**
     * With no activity it returns before any callback, and the stored crop fields stay set.
     */
    private void callbackCropImagePath(Intent data) {
        if (getActivity() == null) {
            return;
        }
        Uri destUri = data.getData();
        // A result without a Uri fails with METHOD_UNKNOWN and clears the stored request, so a
        // later result cannot reuse its callbacks.
        if (destUri == null) {
            L.i(TAG, "callbackCropImagePath destUri is null");
            TUNIResultUtil.error(mCropImageFailure, TUNIPluginError.METHOD_UNKNOWN);
            mCropImageSuccess = null;
            mCropImageFailure = null;
            mCropImageBean = null;
            return;
        }

        L.i(TAG, "callbackCropImagePath destUri:" + destUri);
        int type = 0;
        // Without a stored bean the type defaults to 0, which gives JPEG output.
        if (mCropImageBean != null) {
            type = mCropImageBean.type;
        }
        String destFile = getCropFilePath(type);
        // The returned image is decoded and re-encoded into the new temp file, not copied byte for
        // byte.
        boolean copyResult = copyFileAndCompress(destUri, destFile, type);
        L.i(TAG, "callbackCropImagePath copyResult:" + copyResult);
        if (copyResult) {
            CropImageResult cropImageResult = new CropImageResult();
            cropImageResult.cropPath = destFile;
            TUNIResultUtil.success(mCropImageSuccess, cropImageResult);
        } else {
            TUNIResultUtil.error(mCropImageFailure, TUNIPluginError.METHOD_UNKNOWN);
        }
        // The request is cleared after both success and failure, so each cropImage call gets
        // exactly one answer through its callbacks.
        mCropImageSuccess = null;
        mCropImageFailure = null;
        mCropImageBean = null;
    }

    /**
     * Decodes the content Uri through the content resolver and re-encodes it at quality 100 into
     * toFile. Any exception, including an input that cannot be decoded, makes it return false.
     */
    private boolean copyFileAndCompress(final Uri fromFile, final String toFile, int type) {
        FileOutputStream fosto = null;
        boolean tag = false;//是否复制成功
        try {
            Bitmap bitmap;
            // The input stream is closed by try-with-resources before the output file is opened.
            try (InputStream in = getActivity().getContentResolver().openInputStream(fromFile)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            fosto = new FileOutputStream(toFile);
            // Type 1 writes PNG and any other type writes JPEG, matching the extension chosen by
            // getCropFilePath.
            if(type == 1){
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fosto);
            }else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fosto);
            }
            // The flag is set only after the encode and flush, so a failure in either leaves it
            // false.
            fosto.flush();
            tag = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fosto != null) {
                try {
                    fosto.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return tag;
    }

    /**
     * With type 1 and a clock value of 12345 the name is "temp12345crop_img.png", and with any
     * other type it ends in ".jpg". The temp dir is joined without a separator, so the dir value
     * must end in one for the file to land inside it.
     */
    private String getCropFilePath(int type) {
        String fileName;
        if(1 == type){
            fileName = "temp" + System.currentTimeMillis() + "crop_img.png";
        }else{
            fileName = "temp" + System.currentTimeMillis() + "crop_img.jpg";
        }
        return getUniContext().getExtraEnv().getTempDir() + fileName;
    }

}
