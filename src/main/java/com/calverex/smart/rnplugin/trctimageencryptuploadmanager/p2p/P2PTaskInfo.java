/*
 * Tracks one file being uploaded to a device over P2P, as entry index of a batch of size files,
 * and reports its outcome to React Native as p2p_UploadProgress events. startUpload installs a
 * callback on the shared P2PWorkManager and then sends the file. The callback saves finished or
 * failed files to the database and, when it fires for the last index, emits the batch result.
 * sendEvent picks the image or video emitter by channel, and both throttle progress events to one
 * per second. Successful images are gathered in a static list shared by all instances, which is
 * emptied when an image result is sent or through clear().
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.p2p;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.ImageOldBean;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.VideoBean;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.EventUtil;
import com.calverex.smart.transferpeertopeer.P2PWorkManager;
import com.calverex.smart.transferpeertopeer.callback.P2PCallback;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class P2PTaskInfo {
    public static final int UPLOAD_SUCCESS = 0;
    public static final int UPLOAD_PROGRESS = 1;
    public static final int UPLOAD_FAIL = 2;
    public static final int UPLOAD_CANCEL = 3;
    public static final int UPLOAD_CURRENT_FILE_SUCCESS = 4;

    private final String TAG = "P2PTaskInfo";

    public long requestId;
    public int channel;
    public String deviceId;
    public String taskId;
    /**
     * Position of this file in its batch, counted from 0; index == size - 1 marks the last file,
     * whose callback sends the batch result.
     */
    public int index = 0;
    public int size;
    public File file;
    /**
     * Every image of the batch; on the image channel it must be assigned before a result event is
     * sent, since the failed lists are built from it.
     */
    public List<ImageOldBean> listAllBeans;

    /**
     * Static, so it spans the separate task objects of one batch: each image's onFinish adds to
     * it, and the batch result reads it and then clears it.
     */
    private volatile static List<ImageOldBean> listSuccessBeans = new ArrayList<>();
    private ReactApplicationContext mContext;
    /**
     * volatile so a cancel set from one thread is seen by another thread calling isCanceled.
     */
    private volatile boolean isCancel = false;
    public Object taskBean;
    /**
     * Time of the last progress event this instance sent; starting at 0 lets the first progress
     * update through.
     */
    private long lastTime = 0;
    /**
     * whether a failed upload is also saved to the db with its error code
     */
    private boolean saveErrorInfo;
    public P2PTaskInfo(ReactApplicationContext context,
                       int channel, String deviceId,
                       String taskId, int size, File file, Object taskBean) {
        ThingLogUtil.i(TAG, "P2PTaskInfo init");
        mContext = context;
        this.channel = channel;
        this.deviceId = deviceId;
        this.taskId = taskId;
        this.size = size;
        this.file = file;
        this.taskBean = taskBean;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public long getRequestId() {
        return requestId;
    }

    /**
     * Stops the transfer in progress and turns off the manager's upload status, which startUpload
     * sets back to true; no event is sent here.
     */
    public void cancelRunningTask() {
        ThingLogUtil.i(TAG, "cancelRunningTask");
        isCancel = true;
        //设置不允许下次上传
        P2PWorkManager.INSTANCE.setUploadStatus(false);
        P2PWorkManager.INSTANCE.cancelUpDownFile();
    }

    /**
     * For a task that has not started sending: it only marks the task cancelled and tells the JS
     * side through an UPLOAD_CANCEL event.
     */
    public void cancelPrepareTask() {
        ThingLogUtil.i(TAG, "cancelPrepareTask");
        isCancel = true;
        sendEvent(UPLOAD_CANCEL, 0);
    }

    public void startUpload(long requestId) {
        ThingLogUtil.i(TAG, "start upload ----- " + file.getAbsolutePath() + " requestId = " + requestId);
        P2PWorkManager.INSTANCE.setP2PCallBack(new P2PCallback() {
            @Override
            public void onProgress(int percent) {
                ThingLogUtil.i(TAG, "setP2PCallBack onProgress:" + percent);
                // Adds the files already finished to the percentage: with index 1 and percent 50
                // this reports 150, against a batch total of 100 * size.
                sendEvent(UPLOAD_PROGRESS, index * 100 + percent);
            }

            @Override
            public void onFinish() {
                ThingLogUtil.i(TAG, "setP2PCallBack onFinish");
                if (channel == P2PChannelConst.IMAGE_CHANNEL) {
                    ImageOldBean imageInfo = (ImageOldBean) taskBean;
                    // The value returned by the save is kept as the bean's fileId, which the image
                    // result later lists under fileIds.
                    imageInfo.fileId = P2PUploadUtil.saveImageFileInDb(mContext, imageInfo, file, deviceId);
                    listSuccessBeans.add(imageInfo);
                } else if (channel == P2PChannelConst.VIDEO_CHANNEL) {
                    P2PUploadUtil.saveVideoFileInDb((VideoBean) taskBean, file, deviceId);
                }
                // Only the last file of the batch sends the batch result; earlier files only
                // record their outcome.
                if (size - 1 == index) {
                    // all success
                    sendEvent(UPLOAD_SUCCESS, 0);
                }
                sendResultCommandToDevice(UPLOAD_CURRENT_FILE_SUCCESS);
            }

            @Override
            public void cancel() {
                ThingLogUtil.i(TAG, "setP2PCallBack cancel");
                // A cancelled transfer is recorded as error code -1 on the bean; no event is sent
                // from here.
                setErrorCode(-1);
            }

            @Override
            public void onError(Exception e, int errorCode) {
                ThingLogUtil.i(TAG, "setP2PCallBack onError:" + errorCode + ", e:" + e.getMessage());
                setErrorCode(errorCode);
                // When saveErrorInfo is set, the failed file is also written to the database, with
                // its error code as text.
                if (saveErrorInfo) {
                    if (channel == P2PChannelConst.IMAGE_CHANNEL) {
                        ImageOldBean imageInfo = (ImageOldBean) taskBean;
                        imageInfo.fileId = P2PUploadUtil.saveImageFileAndErrorInDb(mContext, imageInfo, file, deviceId, String.valueOf(errorCode));
                    } else if (channel == P2PChannelConst.VIDEO_CHANNEL) {
                        P2PUploadUtil.saveVideoFileAndErrorInDb((VideoBean) taskBean, file, deviceId, String.valueOf(errorCode));
                    }
                }
                // For images, a failure on an earlier file is reported only through failedImages
                // and failedCodes in the final event, whichever code that event carries.
                if (size - 1 == index) {
                    // all fail
                    sendEvent(UPLOAD_FAIL, 0);
                }
            }
        });
        // Turns uploads back on in case cancelRunningTask turned them off, then sends the file
        // under the batch's taskId.
        P2PWorkManager.INSTANCE.setUploadStatus(true);
        P2PWorkManager.INSTANCE.sendFile(file, taskId);
    }

    /**
     * Images keep the code as an int; videos keep it as a string in their error object, which
     * sendVideoEvent reports on UPLOAD_FAIL.
     */
    public void setErrorCode(int errorCode) {
        if (channel == P2PChannelConst.IMAGE_CHANNEL) {
            ImageOldBean imageInfo = (ImageOldBean) taskBean;
            imageInfo.errorCode = errorCode;
        } else if (channel == P2PChannelConst.VIDEO_CHANNEL) {
            VideoBean videoBean = (VideoBean) taskBean;
            videoBean.getError().errorCode = errorCode + "";
        }
    }

    public boolean isCanceled() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        ThingLogUtil.i(TAG, "setCancel:" + cancel);
        isCancel = cancel;
    }

    /**
     * A channel other than image or video sends nothing.
     */
    public void sendEvent(int code, int progress) {
        ThingLogUtil.i(TAG, "sendEvent progress:" + progress + ", status:" + code);

        if (channel == P2PChannelConst.IMAGE_CHANNEL) {
            sendImageEvent(code, progress);
        } else if (channel == P2PChannelConst.VIDEO_CHANNEL) {
            sendVideoEvent(code, progress);
        }

    }

    /**
     * send image upload event
     *
     * @param code status
     */
    private void sendImageEvent(int code, int progress) {
        // A progress update is dropped if the last progress event was under 1000 ms ago, unless
        // its value is exactly 100; status codes are never throttled. With index 1 and percent 0
        // the value is also 100, so that update passes too.
        if (code == UPLOAD_PROGRESS && 100 != progress) {
            if (System.currentTimeMillis() - lastTime < 1 * 1000) {
                return;
            }
            lastTime = System.currentTimeMillis();
        }
        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("batchTaskId", taskId);
        switch (code) {
            case UPLOAD_SUCCESS:
            case UPLOAD_FAIL:
            case UPLOAD_CANCEL:
                // Success, failure and cancel all carry the same summary: the fileIds of saved
                // images and, for each batch image missing from the success list, its image field
                // and error code.
                WritableMap mapSuccess = Arguments.createMap();
                mapSuccess.putArray("fileIds", collectSuccessImages());
                mapSuccess.putArray("failedImages", collectFailedImages());
                mapSuccess.putArray("failedCodes", collectFailedCodes());
                map.putMap("success", mapSuccess);
                // Emptied after the summary is built, so the next batch starts with no successes.
                listSuccessBeans.clear();
                //code 0 ->全部成功，2->全部失败 3->取消
                sendResultCommandToDevice(code);
                break;
            case UPLOAD_PROGRESS:
                // Scaled against the batch total of 100 per file; with size 3, the raw value 150
                // is passed with a total of 300.
                map.putInt("progress", P2PUploadUtil.getProgress(progress, 100 * size));
                break;
            default:
                break;
        }
        EventUtil.INSTANCE.sendEvent(mContext, "p2p_UploadProgress", map);
    }

    public void sendVideoEvent(int code, int progress) {
        // Same one-second progress throttle as sendImageEvent.
        if (code == UPLOAD_PROGRESS && 100 != progress) {
            if (System.currentTimeMillis() - lastTime < 1 * 1000) {
                return;
            }
            lastTime = System.currentTimeMillis();
        }
        VideoBean videoBean = null;
        if (taskBean instanceof VideoBean) {
            videoBean = (VideoBean) taskBean;
        }
        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("batchTaskId", taskId);
        switch (code) {
            case UPLOAD_SUCCESS:
                // Only success and failure carry details from the bean; cancel sends just code and
                // batchTaskId.
                WritableMap mapSuccess = Arguments.createMap();
                mapSuccess.putString("fileId", String.valueOf(videoBean.getFileId()));
                mapSuccess.putString("videoThumbUrl", videoBean.getVideoThumb().getImageUrl());
                mapSuccess.putString("videoUrl", videoBean.getVideoUrl());
                map.putMap("success", mapSuccess);
                break;
            case UPLOAD_FAIL:
                WritableMap mapError = Arguments.createMap();
                mapError.putString("errorCode", videoBean.getError().errorCode);
                mapError.putString("errorMessage", videoBean.getError().errorMsg);
                map.putMap("error", mapError);
                sendResultCommandToDevice(UPLOAD_FAIL);
                break;
            case UPLOAD_CANCEL:
                sendResultCommandToDevice(UPLOAD_CANCEL);
                break;
            case UPLOAD_PROGRESS:
                // Unlike images, the raw index * 100 + percent value is sent without scaling.
                map.putInt("progress", progress);
                break;
            default:
                break;
        }
        EventUtil.INSTANCE.sendEvent(mContext, "p2p_UploadProgress", map);
    }

    /**
     * collect success image records
     */
    private WritableArray collectSuccessImages() {
        // Pushes the fileId of each bean in the shared success list, in the order the beans were
        // added.
        WritableArray fileIds = Arguments.createArray();
        for (ImageOldBean image : listSuccessBeans) {
            boolean bFind = false;
            for (ImageOldBean bean : listSuccessBeans) {
                if (bean.uniqueId == image.uniqueId) {
                    bFind = true;
                    break;
                }
            }
            if (bFind) {
                fileIds.pushString(image.fileId);
            }
        }

        return fileIds;
    }

    /**
     * collect failed image records
     */
    private WritableArray collectFailedImages() {
        // Lists the image field of each batch image whose uniqueId is not in the success list.
        WritableArray failedImages = Arguments.createArray();
        for (ImageOldBean f : listAllBeans) {
            boolean bFind = false;
            for (ImageOldBean bean : listSuccessBeans) {
                if (bean.uniqueId == f.uniqueId) {
                    bFind = true;
                    break;
                }
            }
            if (!bFind) {
                failedImages.pushString(f.image);
            }
        }

        return failedImages;
    }

    /**
     * Uses the same matching and order as collectFailedImages, so the two arrays line up entry by
     * entry.
     */
    private WritableArray collectFailedCodes() {
        WritableArray failedImages = Arguments.createArray();
        for (ImageOldBean f : listAllBeans) {
            boolean bFind = false;
            for (ImageOldBean bean : listSuccessBeans) {
                if (bean.uniqueId == f.uniqueId) {
                    bFind = true;
                    break;
                }
            }
            if (!bFind) {
                failedImages.pushInt(f.errorCode);
            }
        }

        return failedImages;
    }

    /**
     * Static reset of the shared success list, for discarding a batch's successes outside the
     * normal result event.
     */
    public static void clear() {
        if (listSuccessBeans != null) {
            listSuccessBeans.clear();
        }
    }

    /**
     * result command for the device; currently does nothing
     *
     * @param state upload status code
     */
    private void sendResultCommandToDevice(int state) {
    }

    public boolean isSaveErrorInfo() {
        return saveErrorInfo;
    }

    public void setSaveErrorInfo(boolean saveErrorInfo) {
        this.saveErrorInfo = saveErrorInfo;
    }
}
