/*
 * Holds one video's upload state behind plain getters and setters: the video's uri and uploaded
 * url, its width, height, duration and size, the history id, whether a failure is kept, and the JS
 * callback. The cover picture and the error record are final objects made with the bean, so
 * callers fill them in place, and each getter call returns the same instance.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean;

import android.content.Context;
import android.net.Uri;

import com.facebook.react.bridge.Callback;

/** One video of a panel's upload: the file, its cover picture, its size and length, and the upload's outcome. */
public class VideoBean {
    private final Context context;
    /**
     * Never replaced: getVideoThumb hands out this instance, so what a caller sets on it stays on
     * this bean.
     */
    private final VideoThumb videoThumb = new VideoThumb();
    /**
     * Its fields start null and are set directly, since Error has no setters.
     */
    private final Error error = new Error();
    private String taskId;
    private String name;
    private String videoUri;
    private String videoUrl;
    private int videoWidth;
    private int videoHeight;
    private int duration;
    private int size;
    private String fileId;
    private boolean saveErrorInfo;
    /**
     * A React Native bridge callback, which the bridge lets be invoked only once.
     */
    private Callback callBack;

    public VideoBean(Context context) {
        this.context = context;
    }

    /** The video's cover picture: its local uri and, once up, its url. */
    public static class VideoThumb {
        private String taskId;
        private String imageUri;
        private String imageUrl;

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getImageUri() {
            return imageUri;
        }

        public void setImageUri(String imageUri) {
            this.imageUri = imageUri;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /** The cover's file path (its uri's path). */
        public String getVideoThumbUriToPath() {
            return imageUri == null ? "" : Uri.parse(imageUri).getPath();
        }
    }

    /** Why the upload failed. */
    public static class Error {
        /**
         * The code is kept as text, not as a number.
         */
        public String errorCode;
        public String errorMsg;
    }

    public VideoThumb getVideoThumb() {
        return videoThumb;
    }

    public Error getError() {
        return error;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * False until setSaveErrorInfo is called, as a Java boolean field starts false.
     */
    public boolean getSaveErrorInfo() {
        return saveErrorInfo;
    }

    public void setSaveErrorInfo(boolean saveErrorInfo) {
        this.saveErrorInfo = saveErrorInfo;
    }

    public Callback getCallBack() {
        return callBack;
    }

    public void setCallBack(Callback callBack) {
        this.callBack = callBack;
    }
}
