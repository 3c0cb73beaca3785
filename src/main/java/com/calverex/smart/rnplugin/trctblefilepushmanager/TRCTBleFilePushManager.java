/*
 * Exposes BLE file pushing to JavaScript as a React Native module. A post first emits a
 * zero-progress event, then gets the file bytes either from a local "file:" path or by downloading
 * a remote one through FileDownService. It then hands the bytes to FilePushManager with callbacks
 * that forward the result to the JS onSuccess and onFailure. Push progress arrives as
 * FilePushProgressModel on the SDK event bus, where the module is registered from construction
 * until onCatalystInstanceDestroy, and is re-emitted to JS as "postFileProgress". Cancel first
 * asks the download service for the file's status and decides from it whether to stop the download
 * or go to the push manager.
 */
package com.calverex.smart.rnplugin.trctblefilepushmanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.sdk.ble.core.bean.FileTransferInfo;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.file.download.FileDownService;

import java.util.HashMap;

public class TRCTBleFilePushManager extends ReactContextBaseJavaModule implements ITRCTBleFilePushManagerSpec, FilePushProgressEvent {

    /**
     * Found through MicroContext's service manager. When it is null, every React method returns at
     * once and calls neither JS callback.
     */
    private final FileDownService downService;
    /**
     * Set per device once file bytes have been read and handed to the BLE push. Cleared when that
     * push succeeds or fails. While set, download failures for that device are ignored.
     */
    private final HashMap<String, Boolean> isDownOk = new HashMap<>();

    public TRCTBleFilePushManager(ReactApplicationContext context) {
        super(context);
        L.i(FilePushManager.TAG, "TRCTBleFilePushManager");
        downService = (FileDownService) MicroContext.getServiceManager().findServiceByInterface(FileDownService.class.getName());
        // Registering lets onEvent receive push progress. It is undone in
        // onCatalystInstanceDestroy.
        ThingSmartSdk.getEventBus().register(this);
    }

    /**
     * Older entry point, identical to postFileTransferV2 with fileType 0.
     */
    @Override
    @ReactMethod
    public void postFileTransfer(
            final String devId,
            final int fileId,
            final String fileIdentifier,
            final int fileVersion,
            String filePath,
            final Callback onSuccess,
            final Callback onFailure) {

        postFileTransferV2(devId, fileId, fileIdentifier, fileVersion, filePath, 0, onSuccess, onFailure);
    }

    @ReactMethod
    @Override
    public void postFileTransferV2(
            final String devId,
            final int fileId,
            final String fileIdentifier,
            final int fileVersion,
            String filePath,
            int fileType,
            final Callback onSuccess,
            final Callback onFailure) {
        if (downService == null) return;
        L.i(FilePushManager.TAG, "postFileTransfer: " + devId + ", fileId: " + fileId + ", fileIdentifier:" + fileIdentifier + ", fileVersion: " + fileVersion + ", filePath: " + filePath + ", fileType: " + fileType);
        // The zero-progress event goes out before any file work, so JS sees the transfer start
        // even if reading or downloading fails later.
        WritableMap result = Arguments.createMap();
        result.putInt("progress", 0);
        result.putInt("fileId", fileId);
        result.putString("fileIdentifier", fileIdentifier);
        result.putInt("fileVersion", fileVersion);
        result.putString("devId", devId);

        postFileProgress(result);

        if (filePath.startsWith("file:")) {
            L.i("file_download", "postFileTransferV2 local");
            blePushFile(filePath, devId, fileId, fileIdentifier, fileVersion, fileType, onSuccess, onFailure, false);
        } else {
            L.i("file_download", "postFileTransferV2 remote");
            // Download progress is dropped, so JS only gets progress from the BLE push.
            downService.download(filePath, fileIdentifier, -1L, new FileDownService.DownCallBackListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onSuccess(final String path) {
                    blePushFile(path, devId, fileId, fileIdentifier, fileVersion, fileType, onSuccess, onFailure, true);
                }

                @Override
                public void onFailure(String error) {
                    L.e(FilePushManager.TAG, "download: " + error);
                    Boolean isDowningOk = isDownOk.get(devId);
                    if (isDowningOk != null && isDowningOk) { // 乱序返回 failure
                        return;
                    }
                    // Called with no arguments, so unlike the other failure paths JS receives no
                    // code or msg here.
                    callbackDoubleCheck(onFailure);
                }
            });
        }
    }

    /**
     * isRemote picks the reader: downloaded files are read by path alone, and local ones through
     * the current activity.
     */
    private void blePushFile(String path, String devId, int fileId, String fileIdentifier, int fileVersion,
                             int fileType, Callback onSuccess, Callback onFailure, boolean isRemote) {
        byte[] data;
        L.d(FilePushManager.TAG, "onSuccess: " + path);
        try {
            if (isRemote) {
                data = FileUtils.inputStream2ByteArray(path);
            } else {
                data = FileUtils.inputStream2ByteArray(getCurrentActivity(), path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e("file_download", "path to bytearray error:" + e.getMessage());
            WritableMap map = Arguments.createMap();
            // A read failure is reported with code -1 and the exception message. Nothing is pushed
            // and isDownOk is left unset.
            map.putInt("code", -1);
            map.putString("msg", e.getMessage());
            callbackDoubleCheck(onFailure, map);
            return;
        }
        // Set before the push starts, so a download failure for this device that arrives during
        // the push is ignored.
        isDownOk.put(devId, true);
        L.i(FilePushManager.TAG, "download is ok data size:" + data.length);
        FileTransferInfo fileTransferInfo = new FileTransferInfo.Builder()
                .setFileId(fileId)
                .setFileIdentifier(fileIdentifier)
                .setFileVersion(fileVersion)
                .setFileType(fileType)
                .setData(data)
                .build();

        // FilePushManager keeps a single callback. Registering here replaces the one from any
        // earlier transfer, so overlapping pushes report through the JS callbacks of the latest
        // call. Results of the push started below, including immediate ones, reach it.
        FilePushManager.getInstance().addPostCallback(new FilePushManager.Callback() {
            @Override
            public void onSuccess(Boolean response) {
                callbackDoubleCheck(onSuccess, response);
                // Cleared once the push has finished, so later download failures are reported.
                isDownOk.remove(devId);
            }

            @Override
            public void onError(WritableMap map) {
                callbackDoubleCheck(onFailure, map);
                isDownOk.remove(devId);
            }
        });
        FilePushManager.getInstance().postFileTransfer(devId, fileTransferInfo);
    }

    /**
     * React Native callbacks allow one invocation and throw on a second. Any exception from invoke
     * is caught and logged here, so a repeated or late result does not crash the caller. Calling
     * with no args makes an empty call.
     */
    private void callbackDoubleCheck(Callback callback, Object... args) {
        if (callback != null) {
            try {
                callback.invoke(args);
            } catch (Exception e) {
                e.printStackTrace();
                L.w(FilePushManager.TAG, "callbackDoubleCheck Exception:" + e.getMessage());
            }
        }
    }


    @Override
    @ReactMethod
    public void cancelFileTransfer(final String devId,
                                   final int fileId,
                                   final String fileIdentifier,
                                   final int fileVersion,
                                   String filePath,
                                   final Callback onSuccess,
                                   final Callback onFailure) {
        if (downService == null) return;
        // Status 1 cancels the download and reports success with true. Status 0 reads the stored
        // file and asks the push manager to cancel. Any other status reports success with true.
        downService.fileStatus(fileIdentifier, new FileDownService.FileStatusListener() {
            @Override
            public void run(Integer status) {
                if (status.intValue() == 1) { //如果是下载中，就直接停止
                    downService.cancelItem(fileIdentifier);
                    // Success in this branch means the download was stopped, and nothing is sent
                    // to the device.
                    callbackDoubleCheck(onSuccess, true);
                } else if (status.intValue() == 0) {
                    //如果是停止     则需要回调给设备
                    downService.fileExist(fileIdentifier, new FileDownService.PathCallBackListener() {
                        @Override
                        public void onSuccess(String path) {
                            byte[] data;
                            try {
                                // The stored path is read through the current activity, as in the
                                // local branch of blePushFile.
                                data = FileUtils.inputStream2ByteArray(getCurrentActivity(), path);
                            } catch (Exception e) {
                                e.printStackTrace();
                                WritableMap map = Arguments.createMap();
                                // A read failure is reported with this code and the exception
                                // message, and the push manager is never called.
                                map.putInt("code", 205150);
                                map.putString("msg", e.getMessage());
                                if (onFailure != null) {
                                    onFailure.invoke(map);
                                }
                                return;
                            }
                            FileTransferInfo fileTransferInfo = new FileTransferInfo.Builder()
                                    .setFileId(fileId)
                                    .setFileIdentifier(fileIdentifier)
                                    .setFileVersion(fileVersion)
                                    .setData(data)
                                    .build();
                            // FilePushManager reports invalid input through this callback with
                            // ERROR_PUSH_TYPE_UNKNOWN.
                            FilePushManager.getInstance().cancelFileTransfer(devId, fileTransferInfo, new FilePushManager.Callback() {
                                @Override
                                public void onSuccess(Boolean response) {
                                    if (onSuccess != null) {
                                        onSuccess.invoke(response);
                                    }
                                }

                                @Override
                                public void onError(WritableMap map) {
                                    if (onFailure != null) {
                                        onFailure.invoke(map);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(String error) {
                            WritableMap map = Arguments.createMap();
                            // A file missing from the download store is reported as
                            // ERROR_PUSH_TYPE_DOWNING (-2) with the service's message.
                            map.putInt("code", FilePushManager.ERROR_PUSH_TYPE_DOWNING);
                            map.putString("msg", error);
                            if (onFailure != null) {
                                onFailure.invoke(map);
                            }
                        }
                    });
                } else {
                    if (onSuccess != null) {
                        onSuccess.invoke(true);
                    }
                }
            }
        });
    }

    @Override
    public void postFileProgress(ReadableMap reactFileProgressResponse) {

        // Sends the map to JS as the "postFileProgress" device event. If the React context is
        // gone, the event is only logged.
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("postFileProgress", reactFileProgressResponse);
        } else {
            L.e(FilePushManager.TAG, "getReactApplicationContext() is null");
        }
    }

    @Override
    public String getName() {
        // JS looks the module up by this name, which differs from the class name.
        return "TYRCTBleFilePushManager";
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        L.i(FilePushManager.TAG, "onCatalystInstanceDestroy");
        // Clearing the push manager's callback first stops results of running pushes from reaching
        // this instance's callbacks. The download service is then shut down, and the module leaves
        // the event bus so onEvent stops.
        FilePushManager.getInstance().onDestroy();
        if (downService != null) {
            downService.onDestroy();
        }
        ThingSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(FilePushProgressModel eventModel) {
        // Rebuilds the same five-field map as the initial zero-progress event, so JS gets one
        // shape for every progress update.
        WritableMap result = Arguments.createMap();
        result.putInt("progress", eventModel.progress);
        result.putInt("fileId", eventModel.fileId);
        result.putString("fileIdentifier", eventModel.fileIdentifier);
        result.putInt("fileVersion", eventModel.fileVersion);
        result.putString("devId", eventModel.devId);
        postFileProgress(result);
    }
}
