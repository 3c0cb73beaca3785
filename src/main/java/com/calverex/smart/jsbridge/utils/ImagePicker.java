/*
 * Lets a hybrid web page obtain an image or video from the device and reports the outcome as JSON
 * through a CompletionHandler. selectSingleImage shows a chooser and launches a pick or crop
 * activity under a request code. The result comes back through ImageUploadCallBack, which calls
 * uploadImage, sendImage or uploadVideo according to that code. uploadImage either returns JPEG
 * bytes or writes them to a cache file and uploads them; sendImage returns the picked bytes;
 * uploadVideo copies the video to the cache, checks a 40 MB limit, uploads it and adds a poster
 * frame and duration. Each instance serves one request, and its handler, crop Uri, request code
 * and progress dialog are state shared across these steps.
 */
package com.calverex.smart.jsbridge.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.facebook.common.internal.ByteStreams;
import com.calverex.commonFileProvider.ThingUniFileProvider;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.asynclib.Async;
import com.calverex.smart.asynclib.rx.functions.Call;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.multimedia.crop.CropActivity;
import com.calverex.smart.multimedia.crop.ImageLoader;
import com.calverex.smart.rpc.model.UploadFileModel;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.FileUtil;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ImagePicker {

    /**
     * Request codes passed to startActivityForResult. ImageUploadCallBack matches them to choose
     * the handler: the crop and plain codes go to uploadImage, the origin code to sendImage and
     * the video code to uploadVideo.
     */
    public static final int REQUEST_IMAGE_CROP_CODE = 0x03;
    public static final int REQUEST_IMAGE_CODE = 0x04;
    public static final int REQUEST_IMAGE_ORIGIN_CODE = 0x05;
    public static final int REQUEST_VIDEO_ORIGIN_CODE = 0x06;
    /**
     * Target width for sampled decoding in uploadImage. The sample size doubles until the halved
     * width is at most this, so a width of 3000 becomes 1500, 750 and then 375, giving
     * inSampleSize 8.
     */
    public static final int MIN_WIDTH = 512;

    private HybridContext mContext;
    private UploadFileModel mUploadFileModel;
    private String mBizCode;
    /**
     * Completed with the JSON string of each result or error.
     */
    private CompletionHandler<Object> mHandle;
    private boolean mNeedCrop;
    /**
     * Error code sent by userCancel when the chooser is dismissed or uploadImage receives a non-OK
     * result.
     */
    private int mUserCancelCode;
    private Dialog progress;
    /**
     * When true, uploadImage returns JPEG bytes through sendOrigin instead of uploading them.
     */
    private boolean mIsOrigin;
    /**
     * When true, every reply is wrapped as the text JSON.stringify(<json>) instead of the bare
     * JSON string.
     */
    private boolean mNeedStringify;
    /**
     * Content Uri that the crop activity writes into. uploadImage reads the cropped bitmap from
     * here rather than from the result intent.
     */
    private Uri mPickCropUri;
    /**
     * Request code for the next launch. Choosing the video item overwrites it with
     * REQUEST_VIDEO_ORIGIN_CODE.
     */
    private int mRequestCode;
    private boolean mHasVideo;

    /**
     * Only stores the options, and nothing is shown until selectSingleImage runs. The
     * UploadFileModel is created here and released by onDestroy.
     */
    public ImagePicker(HybridContext context, boolean hasVideo, int requestCode, String bizCode, boolean needCrop,
                       boolean needStringify, int userCancelCode, boolean isOrigin, CompletionHandler<Object> handler) {
        mContext = context;
        mUploadFileModel = new UploadFileModel(mContext);
        mBizCode = bizCode;
        mNeedCrop = needCrop;
        mIsOrigin = isOrigin;
        mUserCancelCode = userCancelCode;
        mHandle = handler;
        mRequestCode = requestCode;
        mNeedStringify = needStringify;
        mHasVideo = hasVideo;
    }

    /**
     * Shows a bottom-sheet chooser on the current activity. With hasVideo the first item picks an
     * image and the second a video; otherwise there is a single image item. The resulting intent
     * is started through the context's launch interceptor, so the result arrives at
     * ImageUploadCallBack.onActivityResult.
     */
    public void selectSingleImage() {
        String[] items;
        if (mHasVideo) {
            items = new String[]{
                    mContext.getResources().getString(R.string.select_image_from_album),
                    mContext.getResources().getString(R.string.select_video_from_album)
            };
        } else {
            items = new String[]{
                    mContext.getResources().getString(R.string.my_profile_choose_pic_from_local)
            };
        }
        FamilyDialogUtils.showBottomChooseDialog(mContext.getCurrentActivity(), items, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int i) {
                Intent intent = null;
                // Index 0 is always the image item. Any other index means the video item, which
                // exists only when mHasVideo is set.
                if (i == 0) {
                    intent = new Intent();
                    if (mNeedCrop) {
                        String picFileName;
                        // The file name is the user uid when one is available, then the current
                        // millis and a random number from 0 to 99.
                        IThingUserPlugin userPlugins = PluginManager.service(IThingUserPlugin.class);
                        if (userPlugins != null && userPlugins.getUserInstance() != null) {
                            picFileName = userPlugins.getUserInstance().getUser().getUid() + System.currentTimeMillis() + (int) (Math.random() * 100) + ".jpg";
                        } else {
                            // Without a uid, the millis and the random number are both numeric, so
                            // they are added before the string is joined: 1000 plus 42 would give
                            // 1042.jpg.
                            picFileName = System.currentTimeMillis() + (int) (Math.random() * 100) + ".jpg";
                        }
                        String picFilePath = StorageUtil.getThingDeletableCacheDirectory(mContext) + "h5" + File.separator + picFileName;
                        File returnFile = new File(picFilePath);
                        // Creates the h5 cache directory so the crop activity can write its output
                        // file.
                        returnFile.getParentFile().mkdirs();
                        // Kept in a field because uploadImage later opens this Uri to read the
                        // crop output.
                        mPickCropUri = ThingUniFileProvider.getUriForFileWithDefaultAuthor(mContext, new File(picFilePath));
                        //裁剪照片原图
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPickCropUri);
                        // Launches CropActivity explicitly with EXTRA_OUTPUT instead of a system
                        // picker.
                        intent.setClass(mContext.getCurrentActivity(), CropActivity.class);
                    } else {
                        // Without crop, the system gallery picker is used and the chosen Uri
                        // arrives as the result intent's data.
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setType("image/*");
                    }
                } else {
                    // Switching the request code makes ImageUploadCallBack route the result to
                    // uploadVideo.
                    mRequestCode = REQUEST_VIDEO_ORIGIN_CODE;
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("video/*");
                }
                // The intent is started only when the context supplies a launch interceptor;
                // otherwise no activity opens.
                if (mContext.getActivityLaunchInterceptor() != null) {
                    mContext.getActivityLaunchInterceptor().startActivityForResult(intent, mRequestCode);
                }
            }

            @Override
            public void onCancelClick() {
                // Dismissing the chooser completes the handler with mUserCancelCode.
                userCancel();
            }
        });
    }

    /**
     * Returns the picked image's bytes without uploading, for REQUEST_IMAGE_ORIGIN_CODE. It needs
     * a handler, a data Uri and RESULT_OK. If any is missing, including on a cancel, it shows a
     * toast and reports REQUEST_SERVER_FAIL rather than the cancel code.
     */
    public void sendImage(Intent data, int resultCode) {
        if (mHandle != null && data != null && data.getData() != null && resultCode == Activity.RESULT_OK) {
            try (InputStream inputStream = mContext.getContentResolver().openInputStream(data.getData())) {
                byte[] fileBytes;
                int rotate = ImageLoader.getMetadataRotation(mContext, data.getData());
                // Matches 90, 270 and -90 but not 180. The bitmap is then turned by that rotation
                // and re-encoded as JPEG.
                if (Math.abs(rotate) % 180 == 90){
                    Bitmap b = BitmapFactory.decodeStream(inputStream);
                    b = rotatingImageView(rotate, b);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Re-encodes at quality 100, so the returned bytes are JPEG even if the source
                    // was another format.
                    b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    fileBytes = baos.toByteArray();
                } else {
                    // Without a quarter-turn rotation, the stream's bytes pass through unchanged
                    // in their original format.
                    fileBytes = ByteStreams.toByteArray(inputStream);
                }
                sendOrigin(fileBytes);
            } catch (IOException e) {
                // An IOException while opening or reading is reported as a load failure, with no
                // toast.
                uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(com.calverex.smart.base.R.string.image_load_failure));
            }
        } else {
            ToastUtil.showToast(mContext, com.calverex.smart.base.R.string.image_load_failure);
            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(com.calverex.smart.base.R.string.image_load_failure));
        }
    }

    /**
     * Returns a new, filtered bitmap rotated by angle degrees. For 90 or 270 the width and height
     * swap, and the input bitmap is not modified.
     */
    public static Bitmap rotatingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * Completes the handler with success true and the byte array as data, wrapped in
     * JSON.stringify text if requested.
     */
    private void sendOrigin(byte[] fileBytes) {
        ErrorResponseData response = new ErrorResponseData();
        response.setSuccess(true);
        response.setData(fileBytes);
        if (mNeedStringify) {
            mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(response)));
        } else {
            mHandle.complete(JSON.toJSONString(response));
        }
    }

    /**
     * Handles the crop and plain pick results, and turns any non-OK result into a user cancel.
     * With crop, the full-size cropped file is decoded from mPickCropUri. Otherwise the picked Uri
     * is decoded in two passes, first for bounds only and then with a power-of-two sample size.
     * The bitmap is then either returned as JPEG bytes or passed to processAndUploadImage.
     */
    public void uploadImage(Intent data, int resultCode) {
        if (Activity.RESULT_OK != resultCode) {
            // The cancel reply is sent only if there is a handler to receive it.
            if (mHandle != null) {
                userCancel();
            }
            return;
        }
        Bitmap bitmap = null;
        try {
            if (mNeedCrop) {
                try (InputStream in = mContext.getContentResolver().openInputStream(mPickCropUri)) {
                    bitmap = BitmapFactory.decodeStream(in, null, new BitmapFactory.Options());
                }
            } else {
                Uri uri = data.getData();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions, so the sample size can be chosen
                // without allocating pixels.
                options.inJustDecodeBounds = true;
                try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                int width = options.outWidth;
                // If bounds decoding fails, outWidth is not above MIN_WIDTH and sampleSize stays
                // 1.
                int sampleSize = 1;
                while (width > MIN_WIDTH) {
                    sampleSize *= 2;
                    width /= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sampleSize;
                // 解析
                try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }
                int rotate = ImageLoader.getMetadataRotation(mContext, data.getData());
                // Uses the same quarter-turn test as sendImage, so 180-degree metadata is not
                // applied. The rotated bitmap replaces the decoded one for the later steps.
                if (Math.abs(rotate) % 180 == 90) {
                    bitmap = rotatingImageView(rotate, bitmap);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(com.calverex.smart.base.R.string.image_load_failure));
            return;
        }
        // A null bitmap means the stream could not be decoded.
        if (bitmap != null) {
            if (mIsOrigin) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The sampled and possibly rotated bitmap is re-encoded as JPEG at quality 100
                // before being returned.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] b = baos.toByteArray();
                sendOrigin(b);
            } else {
                processAndUploadImage(bitmap);
            }
        } else {
            ToastUtil.showToast(mContext, com.calverex.smart.base.R.string.image_load_failure);
            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(com.calverex.smart.base.R.string.image_load_failure));
        }
    }

    /**
     * Completes the handler with an error response that carries only the caller's cancel code.
     */
    private void userCancel() {
        ErrorResponseData errorResponse = new ErrorResponseData();
        errorResponse.setErrorCode(mUserCancelCode);
        if (mNeedStringify) {
            mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(errorResponse)));
        } else {
            mHandle.complete(JSON.toJSONString(errorResponse));
        }
    }

    /**
     * Compresses the bitmap to JPEG and writes a cache file on an IO thread, then starts the
     * upload on the UI thread behind a loading indicator. The upload callbacks hop back to the UI
     * thread to hide the indicator and complete the handler with the returned cloudKey or the
     * server's error message.
     */
    private void processAndUploadImage(final Bitmap bitmap) {
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] b = baos.toByteArray();
                String picFileName;
                IThingUserPlugin userPlugins = PluginManager.service(IThingUserPlugin.class);
                if (userPlugins != null && userPlugins.getUserInstance() != null) {
                    picFileName = userPlugins.getUserInstance().getUser().getUid() + System.currentTimeMillis() + (int) (Math.random() * 100) + ".jpg";
                } else {
                    picFileName = System.currentTimeMillis() + (int) (Math.random() * 100) + ".jpg";
                }
                // Uses the same naming scheme as the crop output file in selectSingleImage.
                String picFilePath = StorageUtil.getThingDeletableCacheDirectory(mContext) + "h5" + File.separator + picFileName;
                // If byteToFile returns false, a toast and a load failure are posted to the UI
                // thread instead of uploading.
                if (FileUtil.byteToFile(b, picFilePath)) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressUtil.showLoading(mContext, "");
                            // Uploads under the image type with the caller's bizCode.
                            mUploadFileModel.upload(picFileName, new File(picFilePath), "image", mBizCode, new Business.ResultListener<UploadFileModel.FileUploadData>() {
                                @Override
                                public void onFailure(final BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String s) {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ProgressUtil.hideLoading();
                                            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, businessResponse.getErrorMsg());
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(BusinessResponse businessResponse, final UploadFileModel.FileUploadData fileUploadData, String s) {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ProgressUtil.hideLoading();
                                            ResponseData response = new ResponseData();
                                            response.setSuccess(true);
                                            // The success payload carries only the cloudKey of the
                                            // uploaded file.
                                            Map<String, String> param = new HashMap<>();
                                            param.put("cloudKey", fileUploadData.cloudKey);
                                            response.setData(param);
                                            if (mNeedStringify) {
                                                mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(response)));
                                            } else {
                                                mHandle.complete(JSON.toJSONString(response));
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                } else {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, com.calverex.smart.base.R.string.image_load_failure);
                            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(com.calverex.smart.base.R.string.image_load_failure));
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds an error response with success false and the given code and message. Does nothing
     * when there is no handler.
     */
    public void uploadFailCallBack(int errorCode, String msg) {
        if (mHandle != null) {
            ErrorResponseData response = new ErrorResponseData();
            response.setSuccess(false);
            response.setErrorCode(errorCode);
            response.setErrorMsg(msg);
            if (mNeedStringify) {
                mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(response)));
            } else {
                mHandle.complete(JSON.toJSONString(response));
            }
        }
    }

    /**
     * Called from ImageUploadCallBack.onHostDestroy to release the upload model.
     */
    public void onDestroy() {
        if (mUploadFileModel != null) {
            mUploadFileModel.onDestroy();
        }
    }

    /**
     * Copies the picked video to a cache file on an IO thread, then checks its size on the UI
     * thread and uploads it. A progress dialog stays up for the whole flow and is dismissed on the
     * oversize, copy-failure, upload-failure and success outcomes. Returns without any reply when
     * the intent has no data Uri.
     */
    public void uploadVideo(Intent data) {
        if (data == null || data.getData() == null) {
            return;
        }

        showDialog();

        Async.action(new Call<File>() {
            @Override
            protected File call() {
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    Uri videoUri = data.getData();
                    inputStream = mContext.getContentResolver().openInputStream(videoUri);

                    String extension = "";
                    // Takes the last path segment and keeps a dot suffix only when the dot is
                    // neither the first nor the last character: clip.mp4 gives .mp4, while 123,
                    // .hidden or a. give an empty extension.
                    int dotLastIndex = videoUri.getPath().lastIndexOf("/");
                    if (dotLastIndex != -1) {
                        String fileName = videoUri.getPath().substring(dotLastIndex + 1);
                        int extensionDotIndex = fileName.lastIndexOf('.');
                        if (extensionDotIndex > 0 && extensionDotIndex < fileName.length() - 1) {
                            extension = fileName.substring(extensionDotIndex);
                        }
                    }

                    // The timestamp keeps the temporary file names distinct within the app cache
                    // directory.
                    File outputFile = new File(mContext.getCacheDir(), "thingweb_temp_video_" + System.currentTimeMillis() + extension);
                    outputStream = new FileOutputStream(outputFile);
                    byte[] buf = new byte[4096];
                    int len;
                    // Copies in 4 KB chunks until read reports no more bytes.
                    while ((len = inputStream.read(buf)) > 0) {
                        outputStream.write(buf, 0, len);
                    }
                    inputStream.close();
                    inputStream = null;
                    outputStream.close();
                    return outputFile;
                } catch (IOException e) {
                    WebLog.e("copy video failure:" + e.getMessage());
                    e.printStackTrace();
                }
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception ignored) {
                }
                return null;
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui()).finish(file -> {
            if (file != null && file.exists()) {
                // Converts bytes to mebibytes, so a 52428800-byte file gives 50.0 and is rejected
                // by the 40 limit.
                double size = file.length() / (1024.0 * 1024.0);
                L.d("upload video file size", String.valueOf(size));
                if (size > 40) {
                    dismissDialog();
                    ThingToast.show(mContext, mContext.getResources().getString(R.string.video_size_limit_40MB));
                    return;
                }
            } else {
                // A failed copy or an oversize file closes the dialog. A failed copy reports a
                // failure to the handler, and oversize only shows a toast.
                dismissDialog();
                uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(com.calverex.smart.base.R.string.image_load_failure));
                return;
            }

            // The copied file's own name is used as the upload name, with the video type.
            mUploadFileModel.upload(file.getName(), file, "video", mBizCode, new Business.ResultListener<UploadFileModel.FileUploadData>() {
                @Override
                public void onFailure(final BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String s) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, businessResponse.getErrorMsg());
                        }
                    });
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, final UploadFileModel.FileUploadData fileUploadData, String s) {
                    // Filled on the IO thread and read afterwards on the UI thread after the post.
                    final Map<String, Object> param = new HashMap<>();
                    ThreadEnv.io().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Extracts a frame and the duration from the local copy. Any failure
                            // is only printed, so the reply still succeeds with the cloudKey but
                            // may lack the duration or poster.
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            try {
                                media.setDataSource(file.getAbsolutePath());
                                Bitmap b = media.getFrameAtTime();
                                String durationStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                if (!TextUtils.isEmpty(durationStr)) {
                                    // Duration metadata is in milliseconds, and integer division
                                    // gives whole seconds, so 65432 becomes 65.
                                    long duration = Long.parseLong(durationStr) / 1000;
                                    param.put("duration", duration);
                                }
                                // A null frame becomes an empty poster string through convert.
                                param.put("poster", convert(b));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                try {
                                    media.release();
                                } catch (Exception ignored) {
                                }
                            }
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ResponseData response = new ResponseData();
                                    response.setSuccess(true);
                                    param.put("cloudKey", fileUploadData.cloudKey);
                                    response.setData(param);
                                    if (mNeedStringify) {
                                        mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(response)));
                                    } else {
                                        mHandle.complete(JSON.toJSONString(response));
                                    }
                                    // The dialog closes only after the handler has been completed.
                                    dismissDialog();
                                }
                            });
                        }
                    });
                }
            });
        });
    }


    /**
     * Creates the dialog lazily and shows it only if it is not already visible.
     */
    void showDialog() {
        if (progress == null) {
            progress = ProgressUtil.getSimpleProgressDialog(mContext, "");
        }
        if (!progress.isShowing()) {
            progress.show();
        }
    }

    /**
     * Hides and dismisses the dialog, then drops the reference so the next showDialog builds a new
     * one. Errors from dismiss are only printed.
     */
    void dismissDialog() {
        if (progress != null && progress.isShowing()) {
            progress.hide();
            try {
                progress.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        progress = null;
    }


    /**
     * Encodes the bitmap as lossless PNG in Base64 with the DEFAULT flag, which inserts line
     * breaks. A null bitmap gives an empty string.
     */
    public static String convert(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        java.io.ByteArrayOutputStream outputStream = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return android.util.Base64.encodeToString(outputStream.toByteArray(), android.util.Base64.DEFAULT);
    }

}
