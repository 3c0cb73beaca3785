/*
 * Hands BLE file pushes from the React module to the BLE manager and reports how they end.
 * postFileTransfer checks its input, then passes the transfer to IThingBleManager with a
 * per-device response from getActionProgressResponse. That response posts each progress step as a
 * FilePushProgressModel on the SDK event bus, sends success or error to the callback captured at
 * post time, and then removes the device's entry. Invalid input or a missing BLE manager is
 * reported at once as ERROR_PUSH_TYPE_UNKNOWN through the current callback. addPostCallback
 * therefore has to be called before postFileTransfer, and after onDestroy no further results are
 * delivered.
 */
package com.calverex.smart.rnplugin.trctblefilepushmanager;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.calverex.sdk.ble.core.bean.FileTransferInfo;
import com.calverex.sdk.ble.core.protocol.api.ActionProgressResponse;
import com.calverex.sdk.ble.core.protocol.api.ActionResponse;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingBlePlugin;

import java.util.HashMap;

/**
 * Process-wide singleton. It keeps one shared result callback plus per-device listener maps. Each
 * transfer reports results through the callback that was set when it was posted.
 */
public class FilePushManager {

    /**
     * Log tag shared with TRCTBleFilePushManager, which logs under FilePushManager.TAG.
     */
    public static final String TAG = "FileDownManager";
    /**
     * Values sent in the "code" field. -1 means rejected input or no BLE manager. -2 is used by
     * the module when the stored file for a cancel cannot be found.
     */
    public static final int ERROR_PUSH_TYPE_UNKNOWN = -1;
    public static final int ERROR_PUSH_TYPE_DOWNING = -2;

    private static FilePushManager downManager;
    /**
     * Current result callback. It is captured into each new per-device response and checked again
     * when results arrive.
     */
    private Callback mCallback;
    /**
     * Holds one pending progress response per device id, removed when that transfer succeeds or
     * fails.
     */
    private HashMap<String, ActionProgressResponse<Boolean>> postListeners = new HashMap<>();
    private HashMap<String, ActionResponse<Boolean>> cancelListeners = new HashMap<>();
    /**
     * Stays null when the BLE plugin is not registered, and postFileTransfer then reports every
     * call as an error.
     */
    private IThingBleManager iThingBleManager;

    private FilePushManager() {
        IThingBlePlugin mThingBlePlugin = PluginManager.service(IThingBlePlugin.class);
        if(mThingBlePlugin != null){
            iThingBleManager = mThingBlePlugin.getThingBleManager();
        }
    }

    /**
     * Double-checked lazy creation. The constructor looks up the BLE plugin only once, so a plugin
     * registered after the first call is not picked up.
     */
    public static FilePushManager getInstance() {
        if (downManager == null) {
            synchronized (FilePushManager.class) {
                if (downManager == null) {
                    downManager = new FilePushManager();
                }
            }
        }
        return downManager;
    }

    public void postFileTransfer(String devId, FileTransferInfo fileTransferInfo) {
        // All three must hold: non-null info, non-empty devId and a BLE manager. For example,
        // devId "" skips the push and goes to the error branch.
        if (fileTransferInfo != null && !TextUtils.isEmpty(devId) && iThingBleManager != null) {
            iThingBleManager.postFileTransfer(devId, fileTransferInfo, getActionProgressResponse(devId, fileTransferInfo));
            return;
        }

        L.e(TAG, "fileTransferInfo or devId is not");
        // Without a callback the rejection is only logged.
        if (mCallback != null) {
            WritableMap result = Arguments.createMap();
            result.putInt("code", ERROR_PUSH_TYPE_UNKNOWN);
            result.putString("msg", "fileTransferInfo or devId is not");
            mCallback.onError(result);
        }
    }

    /**
     * Replaces any earlier callback for later posts. A transfer already posted keeps reporting to
     * the callback that was set when it was posted.
     */
    public void addPostCallback(Callback callback) {
        this.mCallback = callback;
    }


    public void cancelFileTransfer(String devId, FileTransferInfo fileTransferInfo, Callback cancelCallback) {
        // Invalid input here is reported through the cancelCallback passed in, not the shared one,
        // using ERROR_PUSH_TYPE_UNKNOWN.
        if (fileTransferInfo == null || TextUtils.isEmpty(devId) || iThingBleManager == null) {
            L.e(TAG, "fileTransferInfo or devId is not");
            if (cancelCallback != null) {
                WritableMap result = Arguments.createMap();
                result.putInt("code", ERROR_PUSH_TYPE_UNKNOWN);
                result.putString("msg", "fileTransferInfo or devId is not");
                cancelCallback.onError(result);
            }
            return;
        }
    }

    /**
     * Returns the pending response for devId if one exists. A second post for the same device
     * while the first runs therefore reuses the first response, with its captured callback and the
     * first FileTransferInfo in its progress events.
     */
    private ActionProgressResponse<Boolean> getActionProgressResponse(final String devId, final FileTransferInfo fileTransferInfo) {
        if (postListeners == null) {
            postListeners = new HashMap<>();
        }
        if (!postListeners.containsKey(devId)) {
            // Captured now so that a later addPostCallback does not redirect this transfer's
            // result.
            final Callback callback = mCallback;
            ActionProgressResponse<Boolean> response = new ActionProgressResponse<Boolean>() {
                @Override
                public void onProgress(int p) {
                    // Progress does not go to the callback. It is posted on the SDK event bus with
                    // devId and the file's id, version and identifier, so listeners can tell
                    // transfers apart.
                    FilePushProgressModel eventModel = new FilePushProgressModel();
                    eventModel.progress = p;
                    eventModel.devId = devId;
                    eventModel.fileId = fileTransferInfo.getFileId();
                    eventModel.fileVersion = fileTransferInfo.getFileVersion();
                    eventModel.fileIdentifier = fileTransferInfo.getFileIdentifier();
                    ThingSmartSdk.getEventBus().post(eventModel);
                    L.i(TAG, "progress:" + p);
                }

                @Override
                public void onError(int code, String error) {

                    WritableMap map = Arguments.createMap();
                    map.putInt("code", code);
                    map.putString("msg", error);
                    // The captured callback gets the result only while mCallback is still set, so
                    // once onDestroy has cleared it, results are dropped.
                    if (callback != null && mCallback != null) {
                        callback.onError(map);
                    }
                    // Removing the entry lets the next post for this device build a fresh response
                    // with the callback current at that time.
                    if (postListeners != null) {
                        postListeners.remove(devId);
                    }
                    L.e(TAG, "ActionProgressResponse onError:" + error);
                }

                @Override
                public void onSuccess(Boolean response) {

                    if (callback != null && mCallback != null) {
                        callback.onSuccess(response);
                    }
                    if (postListeners != null) {
                        postListeners.remove(devId);
                    }
                }
            };
            postListeners.put(devId, response);
            return response;
        } else {
            return postListeners.get(devId);
        }
    }


    private ActionResponse<Boolean> getActionResponse(final String devId, final Callback cancelCallback) {
        if (cancelListeners == null) {
            cancelListeners = new HashMap<>();
        }
        if (!cancelListeners.containsKey(devId)) {
            ActionResponse<Boolean> response = new ActionResponse<Boolean>() {
                @Override
                public void onError(int code, String error) {
                    L.e(TAG, "onError code:" + code + ", msg: " + error);
                    WritableMap map = Arguments.createMap();
                    map.putInt("code", code);
                    map.putString("msg", error);
                    if (cancelCallback != null) {
                        cancelCallback.onError(map);
                    }
                }

                @Override
                public void onSuccess(Boolean response) {
                    L.e(TAG, "onSuccess:" + response);
                    if (cancelCallback != null) {
                        cancelCallback.onSuccess(response);
                    }
                    if (cancelListeners != null) {
                        cancelListeners.remove(devId);
                    }
                    if (postListeners != null) {
                        postListeners.remove(devId);
                    }
                }
            };
            cancelListeners.put(devId, response);
            return response;
        } else {
            return cancelListeners.get(devId);
        }
    }


    /**
     * Clears the cancel listeners and the callback. Because the response checks mCallback, pushes
     * still running no longer deliver results.
     */
    public void onDestroy() {
        if (cancelListeners != null) {
            cancelListeners.clear();
        }
        mCallback = null;
    }


    /**
     * onSuccess receives the Boolean from the BLE layer. onError receives a map with an int "code"
     * and a string "msg".
     */
    public interface Callback {

        void onSuccess(Boolean response);

        void onError(WritableMap map);

    }

}
