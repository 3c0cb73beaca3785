package com.calverex.smart.rnplugin.trctfilemanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTFileManager (the React Native spec it implements). */
public interface ITRCTFileManagerSpec {
    void uploadFile(ReadableMap info, Callback callback);
    void cancelUploadFile(String taskId);
    void openLocalFile(Callback callback);
    void openLocalFileWithTypes(int types, boolean allowsMultipleSelection, Callback callback);
    void onUploadProgress(ReadableMap body);
    void getFilePath(String path);
}
