/*
 * Fetches a product's translation text from the server, stores it as a file and reports the
 * outcome to one optional listener. Both update methods build the same result callback; the
 * two-argument one passes an empty product version. On success the product's i18n directory is
 * deleted and recreated before the text is written, so only the new file remains there. onDestroy
 * releases the business object and drops the listener, so callbacks arriving later report to
 * nobody.
 */
package com.calverex.stencil.global.model;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.download.R;
import com.calverex.smart.utils.FileUtil;
import com.calverex.stencil.business.GwUpdateBussiness;
import com.calverex.stencil.utils.ThingRCTFileUtil;

import java.io.File;

public class I18nUpdateModel {

    private final static String TAG = "I18nUpdateModel";
    private final GwUpdateBussiness mBusiness = new GwUpdateBussiness();
    private I18nUpdateListener mListener;
    public final static int WHAT_UPDATE_I18N_SUCCESS = 33001;


    public void updateI18nFromServer(String prodId, long version) {
        // An empty prodVer makes the shared callback use the version-less directory and file name.
        mBusiness.getI18n(prodId, getI18nResultListener(prodId, "", version));
    }
    public void updateI18nFromServer(String prodId,String prodVer, long version) {
        mBusiness.getI18n(prodId, prodVer,getI18nResultListener(prodId,prodVer,version));
    }


    private Business.ResultListener<String> getI18nResultListener(String prodId
            , String prodVer
            , long version) {
        return new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String bizCode,
                                  String msg) {

                if (mListener != null) {
                    mListener.onFailure(businessResponse.getErrorCode(),
                            businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String bizObj, String msg) {
                // Wiping the directory first discards any earlier language file for this product
                // and version before the new one is written.
                File f = new File(ThingRCTFileUtil.getI18nPath(prodId,prodVer));
                FileUtil.delete(f);
                f.mkdirs();
                // getBytes() with no argument encodes with the platform default charset. A false
                // result means the file write failed.
                if (FileUtil.byteToFile(bizObj.getBytes(), ThingRCTFileUtil.getI18nFileName(prodId, prodVer,(version)))) {
                    if (mListener != null) {
                        mListener.onSuccess();
                    }
                } else {
                    // After a failed write the directory is removed again, so no partial file
                    // stays behind. The listener then gets a fixed GET_FAILURE code with a
                    // localized message.
                    FileUtil.delete(f);
                    if (mListener != null) {
                        mListener.onFailure("GET_FAILURE", ThingSmartSdk.getApplication().getString
                                (R.string.thing_get_language_package_fail));
                    }
                }
            }
        };
    }


    public void setListener(I18nUpdateListener listener) {
        mListener = listener;
    }

    /**
     * Clearing the listener means the null checks in the callback silently drop any result that
     * arrives after destruction.
     */
    public void onDestroy() {
        mBusiness.onDestroy();
        mListener = null;
    }

    public interface I18nUpdateListener {

         void onFailure(String code, String error);

         void onSuccess();
    }
}
