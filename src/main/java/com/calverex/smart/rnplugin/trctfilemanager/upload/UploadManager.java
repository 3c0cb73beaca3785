/*
 * Each bean starts one uploader, registered in a concurrent map under its task id. Whichever of
 * success, error or cancel removes that entry first wins, so a task reports at most once and a
 * cancelled task reports nothing. Events go out through React Native's device event emitter.
 */
package com.calverex.smart.rnplugin.trctfilemanager.upload;

import com.calverex.smart.file.uploader.bean.FileUploadResult;
import com.calverex.smart.file.uploader.impl.FileUploader;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.rnplugin.trctfilemanager.bean.UploadFileBean;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uploads a panel's files to the cloud's storage through the app's file uploader, each as its own
 * task, and tells JS each task's end as an "onUploadProgress" event (taskId, fileName, progress 100 and
 * status "success" with the file's id and url, or progress 0 and status "failure" with the error). A
 * cancelled task tells nothing more.
 */
public class UploadManager {
    private final ReactApplicationContext mContext;
    /**
     * A concurrent map, so entries can be removed while onDestroy walks its key set without a
     * ConcurrentModificationException.
     */
    private final Map<String, FileUploader> mTasks = new ConcurrentHashMap<>();

    public UploadManager(ReactApplicationContext context) {
        mContext = context;
    }

    public void addUpload(List<UploadFileBean> beans) {
        for (UploadFileBean bean : beans) {
            // The anonymous subclass makes the uploader report the bean's content type;
            // bean.fileName serves as the local file path.
            FileUploader uploader = new FileUploader(bean.bizType, new File(bean.fileName)) {
                @Override
                public String getContentType() {
                    return bean.contentType;
                }
            };
            // Registered before startUpload so that even an immediate callback finds the entry; a
            // repeated task id overwrites the earlier uploader in the map.
            mTasks.put(bean.taskId, uploader);
            uploader.startUpload(new IThingResultCallback<FileUploadResult>() {
                @Override
                public void onSuccess(FileUploadResult result) {
                    // A null removal means the task was cancelled or has already reported, so
                    // nothing is sent.
                    if (mTasks.remove(bean.taskId) == null) return;
                    // A success sends, for example, taskId, devId, fileName, progress 100, status
                    // success, then fileId and url.
                    WritableMap map = progressOf(bean, 100, "success");
                    map.putString("fileId", result.getFileId());
                    map.putString("url", result.getPublicUrl());
                    send(map);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (mTasks.remove(bean.taskId) == null) return;
                    WritableMap map = progressOf(bean, 0, "failure");
                    map.putString("code", errorCode);
                    map.putString("msg", errorMessage);
                    send(map);
                }
            });
        }
    }

    public void onCancel(String taskId) {
        // Removing first means a later success or error callback finds nothing and stays silent.
        FileUploader uploader = mTasks.remove(taskId);
        if (uploader != null) {
            uploader.onDestroy();
        }
    }

    public void onDestroy() {
        // Cancels every task still registered, each removal happening while the key set is being
        // walked.
        for (String taskId : mTasks.keySet()) {
            onCancel(taskId);
        }
    }

    private static WritableMap progressOf(UploadFileBean bean, int progress, String status) {
        WritableMap map = Arguments.createMap();
        map.putString("taskId", bean.taskId);
        map.putString("devId", bean.devId);
        map.putString("fileName", bean.fileName);
        map.putInt("progress", progress);
        map.putString("status", status);
        return map;
    }

    private void send(WritableMap map) {
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onUploadProgress", map);
    }
}
