package com.calverex.smart.fileselectormanager.api;

/**
 * 文件类型枚举
 * */
public enum FileTypeEnum {
    /**
     * Keys are distinct powers of two: 1, 2, 4, 8.
     */
    ALL(1, "*/*"), // 全部
    AUDIO(2, "audio/*"), // 音频
    IMAGE(4, "image/*"), // 图片
    VIDEO(8, "video/*"), // 视频
    ;



    private FileTypeEnum(int fileTypeKey, String fileTypeValue) {
        mFileTypeValue = fileTypeValue;
        mFileTypeKey = fileTypeKey;
    }

    private final String mFileTypeValue;

    private final int mFileTypeKey;

    public String getFileTypeValue() {
        return mFileTypeValue;
    }
    public int getFileTypeKey() {
        return mFileTypeKey;
    }
}
