/*
 * Declares the file transfer calls for a BLE device. The three transfer calls name the file by
 * device id, file id, identifier, version and path, and answer through success and failure
 * callbacks.
 */
package com.calverex.smart.rnplugin.trctblefilepushmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTBleFilePushManager (the React Native spec it implements). */
public interface ITRCTBleFilePushManagerSpec {
    void postFileTransfer(final String devId, final int fileId, final String fileIdentifier, final int fileVersion, String filePath, final Callback onSuccess, final Callback onFailure);
    /**
     * Takes the same arguments as postFileTransfer, plus an int file type.
     */
    void postFileTransferV2(final String devId, final int fileId, final String fileIdentifier, final int fileVersion, String filePath, int fileType, final Callback onSuccess, final Callback onFailure);
    void cancelFileTransfer(final String devId, final int fileId, final String fileIdentifier, final int fileVersion, String filePath, final Callback onSuccess, final Callback onFailure);
    void postFileProgress(ReadableMap reactFileProgressResponse);
    /**
     * Has the same signature as FilePushProgressEvent.onEvent, so the module can take the progress
     * model directly.
     */
    void onEvent(FilePushProgressModel eventModel);
}
