package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.image;

import static com.calverex.smart.rnplugin.trctimageencryptuploadmanager.p2p.P2PTaskInfo.UPLOAD_CANCEL;
import static com.calverex.smart.rnplugin.trctimageencryptuploadmanager.p2p.P2PTaskInfo.UPLOAD_FAIL;
import static com.calverex.smart.rnplugin.trctimageencryptuploadmanager.p2p.P2PTaskInfo.UPLOAD_PROGRESS;
import static com.calverex.smart.rnplugin.trctimageencryptuploadmanager.p2p.P2PTaskInfo.UPLOAD_SUCCESS;

import android.net.Uri;
import android.text.TextUtils;

import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.ImageOldBean;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.EventUtil;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.RealPathUtil;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.TransferUploader;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One batch of a panel's pictures sent encrypted to a device through the cloud (TransferUploader),
 * started when it is made. JS hears it as "batchUploadProgress" events with the batch's task id:
 * code 1 with the progress after each picture, then code 0 (all up), 2 (some failed) or 3
 * (cancelled) with the uploaded pictures' file ids and the failed pictures with their codes.
 */
public abstract class AbsUploadImage {

    protected final ReactApplicationContext mContext;
    protected final String mBatchTaskId;
    protected final String mDevId;
    protected final List<ImageOldBean> mImages;
    private final TransferUploader mUploader;
    private int mDone;
    /** Set when the bridge goes away: JS is told nothing more. */
    private boolean mDestroyed;

    public AbsUploadImage(ReactApplicationContext context, String batchTaskId, String devId, ArrayList<ImageOldBean> images) {
        mContext = context;
        mBatchTaskId = batchTaskId;
        mDevId = devId;
        mImages = images;
        List<File> files = new ArrayList<>();
        for (ImageOldBean image : images) {
            String path = pathOf(image.image);
            files.add(path == null ? null : new File(path));
        }
        mUploader = new TransferUploader(context, devId, files, (prefix, index) -> fileNameOf(prefix, index, mImages.get(index)),
                new TransferUploader.Listener() {
                    @Override
                    public void onFile(int index, String fileName, String url, String errorCode, String errorMsg) {
                        ImageOldBean image = mImages.get(index);
                        if (errorCode == null) {
                            image.fileId = fileName;
                            image.fileSize = (int) files.get(index).length();
                        } else {
                            image.errorCode = codeOf(errorCode);
                        }
                        mDone++;
                        WritableMap map = event(UPLOAD_PROGRESS);
                        map.putInt("progress", mDone * 100 / mImages.size());
                        EventUtil.INSTANCE.sendEvent(mContext, "batchUploadProgress", map);
                    }

                    @Override
                    public void onEnd(boolean cancelled) {
                        sendEnd(cancelled);
                    }
                });
        mUploader.start();
    }

    /** The picture's name in the device's storage. */
    protected abstract String fileNameOf(String prefix, int index, ImageOldBean image);

    /** Cancels the batch when it is this one. */
    public void cancelTask(String batchTaskId) {
        if (mBatchTaskId.equals(batchTaskId)) {
            mUploader.cancel();
        }
    }

    public void onDestroy() {
        mDestroyed = true;
        mUploader.cancel();
    }

    private void sendEnd(boolean cancelled) {
        if (mDestroyed) {
            return;
        }
        WritableArray fileIds = Arguments.createArray();
        WritableArray failedImages = Arguments.createArray();
        WritableArray failedCodes = Arguments.createArray();
        for (ImageOldBean image : mImages) {
            if (image.fileId != null) {
                fileIds.pushString(image.fileId);
            } else {
                failedImages.pushString(image.image);
                failedCodes.pushInt(image.errorCode);
            }
        }
        WritableMap map = event(cancelled ? UPLOAD_CANCEL : failedImages.size() == 0 ? UPLOAD_SUCCESS : UPLOAD_FAIL);
        map.putInt("progress", mDone * 100 / mImages.size());
        WritableMap result = Arguments.createMap();
        result.putArray("fileIds", fileIds);
        result.putArray("failedImages", failedImages);
        result.putArray("failedCodes", failedCodes);
        map.putMap("success", result);
        EventUtil.INSTANCE.sendEvent(mContext, "batchUploadProgress", map);
    }

    private WritableMap event(int code) {
        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("batchTaskId", mBatchTaskId);
        return map;
    }

    /** A picture's file path: a file uri's path, a content uri's file, else the text as a path. */
    private String pathOf(String image) {
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        Uri uri = Uri.parse(image);
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            return RealPathUtil.getRealPathFromURI(mContext, uri);
        }
        return image;
    }

    /** The storage's error code as a number (-1 when it has none). */
    private static int codeOf(String errorCode) {
        try {
            return Integer.parseInt(errorCode);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
