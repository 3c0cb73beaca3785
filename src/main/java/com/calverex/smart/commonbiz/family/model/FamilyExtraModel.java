/*
 * Fetches per-family extra info and hands it to the caller keyed by numeric id instead of string.
 * The business object is created on the first fetch and reused. Its string-keyed result map is
 * converted to a long-keyed map before the callback runs. onDestroy releases the business object
 * and clears the field, so a later fetch builds a new one.
 */
package com.calverex.smart.commonbiz.family.model;

import android.content.Context;

import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.calverex.smart.commonbiz.family.business.FamilyExtraBusiness;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.HashMap;
import java.util.Map;

public class FamilyExtraModel extends BaseModel {

    /**
     * Created lazily by fetchLocationExtend and released and nulled by onDestroy.
     */
    private FamilyExtraBusiness familyExtraBusiness;

    public FamilyExtraModel(Context context) {
        super(context);
    }

    public void fetchLocationExtend(final IThingResultCallback<Map<Long, FamilyExtraInfoBean>> callback) {
        if (familyExtraBusiness == null) {
            familyExtraBusiness = new FamilyExtraBusiness();
        }
        familyExtraBusiness.fetchLocationExtend(new Business.ResultListener<Map<String, FamilyExtraInfoBean>>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, Map<String, FamilyExtraInfoBean> result, String s) {
                // A null result is passed on as a null success, not as an error.
                if (result == null) {
                    callback.onSuccess(null);
                    return;
                }
                Map<Long, FamilyExtraInfoBean> familyExtraInfoBeanMap = new HashMap<>();
                // One key that does not parse aborts the whole conversion, so the caller gets
                // onError and no partial map.
                try {
                    for (Map.Entry<String, FamilyExtraInfoBean> entry : result.entrySet()) {
                        familyExtraInfoBeanMap.put(parse2Long(entry.getKey()), entry.getValue());
                    }
                    callback.onSuccess(familyExtraInfoBeanMap);
                } catch (NumberFormatException e) {

                    callback.onError(BusinessResponse.RESULT_EXCEPTION, e.getMessage());

                }
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, Map<String, FamilyExtraInfoBean> result, String s) {
                // Business failures pass on the response's own error code and message unchanged.
                callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }
        });
    }

    /**
     * Long.parseLong accepts only an optional sign and decimal digits within long range. For
     * example, "123" gives 123L, while "12a" or a 20-digit value throws.
     */
    private long parse2Long(String s) throws NumberFormatException {

        return Long.parseLong(s);
    }

    @Override
    public void onDestroy() {

        // The field is nulled after release, so a fetch after destruction creates a fresh business
        // object rather than reusing a released one.
        if (familyExtraBusiness != null) {
            familyExtraBusiness.onDestroy();
            familyExtraBusiness = null;
        }

    }
}
