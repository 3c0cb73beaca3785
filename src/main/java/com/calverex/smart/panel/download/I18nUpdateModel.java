/*
 * Fetches a product's i18n text through I18nBussiness, rewrites it in debug mode, and replaces the
 * product's i18n directory with a single file named for the timestamp. Results reach the one
 * I18nUpdateListener given to setListener. onDestroy ends the business object and clears the
 * listener, so callbacks arriving later report to no one.
 */
package com.calverex.smart.panel.download;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.panel.react_native.R;
import com.calverex.smart.panel.utils.RNI18nDebugUtils;
import com.calverex.stencil.utils.ThingRCTFileUtil;

import java.io.File;

import kotlin.io.FilesKt;

public class I18nUpdateModel {

    private static final String TAG = I18nUpdateModel.class.getSimpleName();

    public static final int WHAT_UPDATE_I18N_SUCCESS = 33001;

    private final I18nBussiness mBusiness;

    /**
     * Null-checked in every callback because it may not be set yet or may have been cleared by
     * onDestroy.
     */
    private I18nUpdateListener mListener;

    public void updateI18nFromServer(String productId, String productVer, long i18nTimestamp) {

        // The product id, version and timestamp are captured by the result listener to name the
        // directory and file written on success.
        mBusiness.getI18n(productId, productVer, getI18nResultListener(productId, productVer, i18nTimestamp));
    }

    private Business.ResultListener<String> getI18nResultListener(String productId, String productVer, long i18nTimestamp) {
        return new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String s1) {
                if (mListener != null) {
                    // Passes on the server's error code and message; the two extra callback
                    // strings are ignored.
                    mListener.onFailure(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String s1) {

                String i18nString = s;

                if (RNI18nDebugUtils.INSTANCE.isI18NDebug()) {
                    String result;
                    result = RNI18nDebugUtils.INSTANCE.i18nProcess(i18nString, productId);
                    // A null result from debug processing keeps the server text unchanged.
                    if (result != null) {
                        i18nString = result;
                    }
                }

                //保存文件名称
                File i18nPathFile = new File(ThingRCTFileUtil.getI18nPath(productId, productVer));
                // Removing the whole directory also removes files from older timestamps, so only
                // the new file remains after mkdirs.
                FilesKt.deleteRecursively(i18nPathFile); // 先删除再创建
                i18nPathFile.mkdirs();
                File newI18nFile = new File(ThingRCTFileUtil.getI18nFileName(productId, productVer, i18nTimestamp));
                try {
                    // Success is reported only after the write returns, so the listener never sees
                    // success with no file on disk.
                    FilesKt.writeBytes(newI18nFile, i18nString.getBytes()); // 写入相关文件
                    if (mListener != null) {
                        mListener.onSuccess();
                    }
                } catch (Exception e) {
                    // Clearing the directory on a failed write leaves no partial file behind.
                    FilesKt.deleteRecursively(i18nPathFile); // 写入失败后，删除相关文件
                    if (mListener != null) {
                        // Write failures report the fixed code "GET_FAILURE" with a localized
                        // message rather than the exception text.
                        mListener.onFailure("GET_FAILURE", ThingSmartSdk.getApplication().getString(R.string.thing_get_language_package_fail));
                    }
                }
            }
        };
    }

    public I18nUpdateModel() {
        mBusiness = new I18nBussiness();
    }

    public void setListener(I18nUpdateListener listener) {
        this.mListener = listener;
    }

    public void onDestroy() {
        mBusiness.onDestroy();
        // Clearing the listener after ending the business object means any late response is
        // dropped quietly.
        mListener = null;
    }

    /**
     * 修改I18n配置的监听器
     */
    public interface I18nUpdateListener {
        void onSuccess();

        void onFailure(String code, String error);
    }
}
