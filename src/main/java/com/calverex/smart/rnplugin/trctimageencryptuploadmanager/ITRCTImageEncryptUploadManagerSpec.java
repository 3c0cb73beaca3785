/*
 * Declares two families of upload calls to a device, plain and p2p_, each with connect calls and
 * title or config variants, for uploading image batches and videos, cancelling by task or batch
 * id, and reading device files. The Callback calls answer once through their callback, while
 * p2p_getUploadHistoryList, p2p_getFile, p2p_deleteFile, p2p_getFilesInfo and getLocalFileInfo
 * answer through a Promise.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTImageEncryptUploadManager (the React Native spec it implements). */
public interface ITRCTImageEncryptUploadManagerSpec {
    void batchUploadToDevice(String devId, ReadableArray images, Callback callback);
    void cancelBatchUpload(String batchTaskId);
    void batchUploadToDeviceWithTitle(String devId, ReadableArray images, Callback callback);
    void startVideoUploadWithTitle(String devId, ReadableMap params, Callback callback);
    void cancelVideoUpload(String taskId);
    void encryptImagesWithEncryptKey(String key, ReadableArray imagePaths, Callback callback);
    void batchUploadProgress(ReadableMap params);
    void videoUploadProgress(ReadableMap params);
    void initP2PSDK();
    void connectDevice(String devId, Callback callback);
    void p2p_batchUploadToDeviceWithTitle(String devId, ReadableArray images, Callback callback);
    void p2p_startVideoUploadWithTitle(String devId, ReadableMap params, Callback callback);
    void p2p_cancelUpload(String taskId);
    void p2p_getUploadHistoryList(String devId, Promise promise);
    void p2p_getFile(String devId, String fileId, Promise promise);
    void p2p_deleteFile(String devId, String fileId, Promise promise);
    void p2p_UploadProgress(ReadableMap params);
    void p2p_getFilesInfo(String devId, Promise promise);
    void connectDeviceWithDeviceId(String devId, Callback callback);
    void getLocalFileInfo(String videoUri, Promise promise);
    /**
     * The config variants take a ReadableMap of settings between the device id and the images or
     * video.
     */
    void p2p_batchUploadToDeviceWithConfig(String devId, ReadableMap config, ReadableArray images, Callback callback);
    void p2p_startVideoUploadWithConfig(String devId, ReadableMap config, ReadableMap videoBean, Callback callback);
}
