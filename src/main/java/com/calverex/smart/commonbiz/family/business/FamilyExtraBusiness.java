/*
 * Sends one asynchronous request for location extension data and delivers the response to the
 * listener as a map whose values are parsed into FamilyExtraInfoBean objects.
 */
package com.calverex.smart.commonbiz.family.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;

import java.util.Map;

public class FamilyExtraBusiness extends Business {
    public static final String API_GET_EXTEND_LOCATION = "thing.m.location.extend.list";

    public void fetchLocationExtend(ResultListener<Map<String, FamilyExtraInfoBean>> listener) {
        ApiParams apiParams = new ApiParams(API_GET_EXTEND_LOCATION, "1.0");
        asyncHashMap(apiParams, FamilyExtraInfoBean.class, listener);
    }
}
