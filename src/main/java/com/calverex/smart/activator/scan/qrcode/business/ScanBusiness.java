/*
 * Sends raw scanned text to the "thing.m.qrcode.parse" API, version 4.0, as the POST field "code",
 * and delivers the parsed ScanBean asynchronously to the caller's listener.
 */
package com.calverex.smart.activator.scan.qrcode.business;

import com.calverex.smart.activator.scan.qrcode.bean.ScanBean;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

public class ScanBusiness extends Business {
    private static final String API_SCAN_PARSE = "thing.m.qrcode.parse";

    public void parseScanResult(String rawData, ResultListener<ScanBean> resultListener) {
        ApiParams apiParams = new ApiParams(API_SCAN_PARSE, "4.0");
        apiParams.putPostData("code", rawData);
        asyncRequest(apiParams, ScanBean.class, resultListener);
    }
}
