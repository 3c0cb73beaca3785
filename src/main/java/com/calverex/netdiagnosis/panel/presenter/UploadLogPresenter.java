/*
 * Uploads the panel log file and a device log file, then records each returned bizUrl with the
 * server and tells the view how it went. uploadLog picks which files to send; uploadPanelLog and
 * uploadDeviceLog each call FileManagerUtils.uploadFile, and their callbacks call saveBizUrl once
 * a usable URL is in hand. When only one file is sent it runs alone and acts on its own result.
 * When both are sent, countSuccess, countFail and bizUrls (index 0 panel, 1 device) are shared so
 * that the side reporting second decides the single toast, and saveBizUrl reuses the same tally
 * for its two save calls. A full success deletes both log files.
 */
package com.calverex.netdiagnosis.panel.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calverex.netdiagnosis.R;
import com.calverex.netdiagnosis.model.UploadLogBusiness;
import com.calverex.netdiagnosis.panel.view.INetworkCheck;
import com.calverex.netdiagnosis.util.FileManagerUtils;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.base.utils.ThingFileUtils;
import com.calverex.smart.file.uploader.bean.FileUploadResult;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.io.File;

public class UploadLogPresenter extends BasePresenter {

    private static final String TAG_LOG = "DEVICE_LOG";
    /**
     * Per-side tallies for the current phase, index 0 panel and 1 device; uploadLog resets them
     * before uploading and saveBizUrl resets them before saving.
     */
    private int[] countSuccess = new int[2];
    private int[] countFail = new int[2];
    /**
     * URLs returned by the uploads, same indices; an empty string means none, and saveBizUrl skips
     * a side whose entry is empty.
     */
    private String[] bizUrls = new String[]{"", ""};
    private Context mContext;
    private String mDevId;
    private INetworkCheck.INetworkCheckView mView;
    private UploadLogBusiness business;
    /**
     * Resolved once in the constructor; stays null if no panel log exists at that path at that
     * moment.
     */
    private File panelLogFile = null;
    /**
     * Set by uploadLog and read by deleteLogFile.
     */
    private File deviceLogFile = null;

    public UploadLogPresenter(Context context, Intent in, INetworkCheck.INetworkCheckView view) {
        mView = view;
        mContext = context;
        mDevId = in.getStringExtra("devId");
        business = new UploadLogBusiness();
        String panelLogPath = FileManagerUtils.getPanelLogPath(mDevId);
        if (ThingFileUtils.isFileExists(panelLogPath)) {
            panelLogFile = new File(panelLogPath);
        }
    }

    // 上传日志
    public void uploadLog(File deviceLogFile, int receiveDeviceLogState) {
        // With no panel log, states 2 and 3 (the finished and timed-out codes
        // ObtainLogByMQTTPresenter passes to receiveDeviceLogResult) end with a toast and no
        // upload, whatever deviceLogFile holds; any other state shows the no-log toast only when
        // the device file is empty too.
        if (FileManagerUtils.fileIsEmpty(panelLogFile)) {
            if (receiveDeviceLogState == ObtainLogByMQTTPresenter.RECEIVE_START + 2) {
                L.i(TAG_LOG, "Device log upload by mqtt success");
                mView.showBizToast(mContext.getString(R.string.log_upload_success));
                return;
            } else if (receiveDeviceLogState == ObtainLogByMQTTPresenter.RECEIVE_START + 3) {
                L.i(TAG_LOG, "Device log upload by mqtt fail");
                mView.showBizToast(mContext.getString(R.string.device_network_upload_fail));
                return;
            } else {
                if (FileManagerUtils.fileIsEmpty(deviceLogFile)) {
                    L.i(TAG_LOG, "Panel and Device Log is empty");
                    mView.showBizToast(mContext.getString(R.string.device_network_no_log));
                    return;
                }
            }
        }
        // From here at least one file is non-empty. Counters and URLs are reset so tallies from an
        // earlier run cannot satisfy this run's checks.
        this.deviceLogFile = deviceLogFile;
        mView.showUploadLoading(mContext.getString(R.string.device_network_uploading_log));
        L.i(TAG_LOG, "Upload log ...");
        countSuccess = new int[2];
        countFail = new int[2];
        bizUrls = new String[]{"", ""};
        // Each side runs alone when the other file is null or empty. Otherwise both callbacks must report
        // before anything is saved or a failure is shown.
        uploadPanelLog(panelLogFile, FileManagerUtils.fileIsEmpty(deviceLogFile), receiveDeviceLogState);
        uploadDeviceLog(deviceLogFile, FileManagerUtils.fileIsEmpty(panelLogFile));
    }

    // 上传panel日志
    public void uploadPanelLog(File file, boolean alone, int receiveDeviceLogState) {
        // An empty or missing panel log sends nothing, and the device side was then given alone =
        // true.
        if (FileManagerUtils.fileIsEmpty(file)) {
            return;
        }
        FileManagerUtils.uploadFile(file, new IThingResultCallback<FileUploadResult>() {
            @Override
            public void onSuccess(FileUploadResult result) {
                // Alone, a usable URL goes straight to saving and returns without hiding the
                // loading view. State 3 is passed into saveBizUrl, so the final toast reports
                // failure even though the panel log was saved.
                if (alone) {
                    if (result == null || TextUtils.isEmpty(result.getBizUrl())) {
                        L.e(TAG_LOG, "Panel log upload fail，because of bizUrl is null");
                        mView.showBizToast(mContext.getString(R.string.device_network_upload_fail));
                    } else {
                        bizUrls[0] = result.getBizUrl();
                        if (receiveDeviceLogState == ObtainLogByMQTTPresenter.RECEIVE_START + 3) {
                            saveBizUrl(true, receiveDeviceLogState);
                        } else {
                            saveBizUrl(true);
                        }
                        return;
                    }
                } else {
                    if (result == null || TextUtils.isEmpty(result.getBizUrl())) {
                        // Example: the panel fails first while the device is pending, so
                        // countFail[1] + countSuccess[1] is 0 and nothing is shown; when the
                        // device reports, its callback sees countFail[0] == 1 and shows the
                        // failure instead.
                        countFail[0] = countFail[0] + 1;
                        // The failure toast appears once both sides have reported and at least
                        // one of them failed.
                        if (countFail[0] == 1 && countFail[1] + countSuccess[1] == 1) {
                            L.e(TAG_LOG, "Panel log upload fail，because of bizUrl is null");
                            mView.showBizToast(mContext.getString(R.string.device_network_upload_fail));
                        }
                    } else {
                        bizUrls[0] = result.getBizUrl();
                        countSuccess[0] = countSuccess[0] + 1;
                        // Saves only on the second success with the device URL set. Example: the
                        // panel succeeds first, countSuccess is [1,0] and countFail[1] is 0, so
                        // neither branch runs and only the loading view is hidden; the device
                        // success then sees [1,1] and starts the save.
                        if (countSuccess[0] == 1 && countSuccess[1] == 1 && !TextUtils.isEmpty(bizUrls[1])) {
                            // 两个都成功，执行保存
                            saveBizUrl(false);
                            return;
                        } else if (countFail[1] == 1) {
                            L.e(TAG_LOG, "Device log upload fail");
                            mView.showBizToast(mContext.getString(R.string.device_network_upload_fail));
                        }
                    }
                }
                mView.hideUploadLoading();
            }

            @Override
            public void onError(String errorCode, String error) {
                // Alone, any error is final; paired, the same count rule decides whether this side
                // shows the shared failure toast.
                if (alone) {
                    L.e(TAG_LOG, "Panel log upload fail，because of " + error);
                    mView.showBizToast(mContext.getString(R.string.device_network_upload_fail));
                } else {
                    countFail[0] = countFail[0] + 1;
                    if (countFail[0] == 1 && countFail[1] + countSuccess[1] == 1) {
                        L.e(TAG_LOG, "Panel log upload fail，because of " + error);
                        mView.showBizToast(mContext.getString(R.string.device_network_upload_fail));
                    }
                }
                mView.hideUploadLoading();
            }
        });
    }

    // 上传device日志
    public void uploadDeviceLog(File file, boolean alone) {
        // Same flow as uploadPanelLog for index 1, but with no receive state: a lone device upload
        // saves with state 0.
        if (FileManagerUtils.fileIsEmpty(file)) {
            return;
        }
        FileManagerUtils.uploadFile(file, new IThingResultCallback<FileUploadResult>() {
            @Override
            public void onSuccess(FileUploadResult result) {
                if (alone) {
                    if (result == null || TextUtils.isEmpty(result.getBizUrl())) {
                        mView.showBizToast(mContext.getString(R.string.device_network_upload_fail));
                        L.e(TAG_LOG, "Device log upload fail，because of bizUrl is null");
                    } else {
                        bizUrls[1] = result.getBizUrl();
                        saveBizUrl(true);
                        return;
                    }
                } else {
                    if (result == null || TextUtils.isEmpty(result.getBizUrl())) {
                        countFail[1] = countFail[1] + 1;
                        // Shows the toast only if the panel side has already reported; otherwise
                        // the panel callback shows it when it arrives.
                        if (countFail[1] == 1 && countFail[0] + countSuccess[0] == 1) {
                            mView.showBizToast(mContext.getString(R.string.device_network_upload_fail));
                            L.e(TAG_LOG, "Device log upload fail，because of bizUrl is null");
                            mView.hideUploadLoading();
                        }
                    } else {
                        bizUrls[1] = result.getBizUrl();
                        countSuccess[1] = countSuccess[1] + 1;
                        // Mirror of the panel check: whichever of the two successes comes later
                        // starts the save.
                        if (countSuccess[1] == 1 && countSuccess[0] == 1 && !TextUtils.isEmpty(bizUrls[0])) {
                            // 两个都成功，执行保存
                            saveBizUrl(false);
                            return;
                        } else if (countFail[0] == 1) {
                            mView.showBizToast(mContext.getString(R.string.device_network_upload_fail));
                            L.e(TAG_LOG, "Panel log upload fail");
                        }
                    }
                }
                mView.hideUploadLoading();
            }

            @Override
            public void onError(String errorCode, String error) {
                if (alone) {
                    mView.showBizToast(mContext.getString(R.string.device_network_upload_fail));
                    L.e(TAG_LOG, "Device log upload fail，because of " + error);
                } else {
                    countFail[1] = countFail[1] + 1;
                    if (countFail[1] == 1 && countFail[0] + countSuccess[0] == 1) {
                        mView.showBizToast(mContext.getString(R.string.device_network_upload_fail));
                        L.e(TAG_LOG, "Device log upload fail，because of " + error);
                    }
                }
                mView.hideUploadLoading();
            }
        });
    }

    /**
     * State 0 matches neither 2 nor 3, so the success string is used.
     */
    private void saveBizUrl(boolean alone) {
        saveBizUrl(alone, 0);
    }

    /**
     * Starts one save call per non-empty URL, with type 1 for the panel URL and 3 for the device
     * URL. Counters are reset first so the paired save phase follows the same second-reporter
     * rule: with both URLs set, the success toast and file deletion happen only in whichever save
     * callback succeeds second.
     */
    private void saveBizUrl(boolean alone, int receiveDeviceLogState) {
        //save
        countSuccess = new int[2];
        countFail = new int[2];
        if (!TextUtils.isEmpty(bizUrls[0])) {
            business.saveUploadLogUrl(mDevId, bizUrls[0], 1, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                    // The error code and message are only logged when a response object is
                    // present; the view outcome does not depend on them.
                    if (bizResponse != null) {
                        L.e(TAG_LOG, bizResponse.errorCode + "  " + bizResponse.getErrorMsg());
                    }
                    if (alone) {
                        mView.showBizToast(mContext.getString(R.string.device_network_upload_fail));
                        L.e(TAG_LOG, "Save pane log bizUrl fail");
                        mView.hideUploadLoading();
                    } else {
                        countFail[0] = countFail[0] + 1;
                        if (countFail[0] == 1 && countFail[1] + countSuccess[1] == 1) {
                            mView.showBizToast(mContext.getString(R.string.device_network_upload_fail));
                            L.e(TAG_LOG, "Save pane log bizUrl fail");
                            mView.hideUploadLoading();
                        }
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                    // The panel file is deleted as soon as its URL is saved, before the paired
                    // outcome is known.
                    if (panelLogFile != null) {
                        ThingFileUtils.delete(panelLogFile);
                    }
                    if (alone) {
                        bizUrls[0] = "";
                        // State 3 turns a successful save into the failure toast; only the alone
                        // path of uploadPanelLog can pass it, as the paired path calls
                        // saveBizUrl(false) with 0.
                        mView.showBizToast(receiveDeviceLogState == ObtainLogByMQTTPresenter.RECEIVE_START + 3
                                ? mContext.getString(R.string.device_network_upload_fail)
                                : mContext.getString(R.string.log_upload_success));
                        deleteLogFile();
                        L.i(TAG_LOG, "Save pane log bizUrl success");
                    } else {
                        countSuccess[0] = countSuccess[0] + 1;
                        if (countSuccess[0] == 1 && countSuccess[1] == 1) {
                            bizUrls[0] = "";
                            mView.showBizToast(receiveDeviceLogState == ObtainLogByMQTTPresenter.RECEIVE_START + 3
                                    ? mContext.getString(R.string.device_network_upload_fail)
                                    : mContext.getString(R.string.log_upload_success));
                            deleteLogFile();
                            L.i(TAG_LOG, "Save pane log bizUrl success");
                        } else if (countFail[1] == 1) {
                            mView.showBizToast(mContext.getString(R.string.device_network_upload_fail));
                            L.e(TAG_LOG, "Save device log bizUrl fail");
                            mView.hideUploadLoading();
                        }
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(bizUrls[1])) {
            business.saveUploadLogUrl(mDevId, bizUrls[1], 3, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                    if (bizResponse != null) {
                        L.e(TAG_LOG, bizResponse.errorCode + "  " + bizResponse.getErrorMsg());
                    }
                    if (alone) {
                        mView.showBizToast(mContext.getString(R.string.device_network_upload_fail));
                        L.e(TAG_LOG, "Save device log bizUrl fail");
                        mView.hideUploadLoading();
                    } else {
                        countFail[1] = countFail[1] + 1;
                        if (countFail[1] == 1 && countFail[0] + countSuccess[0] == 1) {
                            mView.showBizToast(mContext.getString(R.string.device_network_upload_fail));
                            L.e(TAG_LOG, "Save device log bizUrl fail");
                            mView.hideUploadLoading();
                        }
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                    // The device save ignores receiveDeviceLogState and always shows the success
                    // string.
                    if (alone) {
                        bizUrls[1] = "";
                        mView.showBizToast(mContext.getString(R.string.log_upload_success));
                        L.i(TAG_LOG, "Save device log bizUrl success");
                        deleteLogFile();
                    } else {
                        countSuccess[1] = countSuccess[1] + 1;
                        if (countSuccess[1] == 1 && countSuccess[0] == 1) {
                            bizUrls[1] = "";
                            mView.showBizToast(mContext.getString(R.string.log_upload_success));
                            L.i(TAG_LOG, "Save device log bizUrl success");
                            deleteLogFile();
                        } else if (countFail[0] == 1) {
                            mView.showBizToast(mContext.getString(R.string.device_network_upload_fail));
                            L.e(TAG_LOG, "Save pane log bizUrl fail");
                            mView.hideUploadLoading();
                        }
                    }
                }
            });
        }
    }

    /**
     * Deletes whichever of the two files still exists; the panel file may already be gone after
     * its save callback, and the existence check skips it.
     */
    private void deleteLogFile() {
        if (ThingFileUtils.isFileExists(deviceLogFile)) {
            ThingFileUtils.delete(deviceLogFile);
            L.i(TAG_LOG, "Device log file is deleted");
        }
        if (ThingFileUtils.isFileExists(panelLogFile)) {
            ThingFileUtils.delete(panelLogFile);
            L.i(TAG_LOG, "Panel log file is deleted");
        }
    }
}
