/*
 * Turns raw scanned text into outcome messages for the scan presenter, posted through the base
 * model's result methods with the WHAT_ codes below. parseScanResult sends the text through
 * ScanBusiness, and the response's action name picks the path. Standard network-connection actions
 * are reported as success. The enhanced-QR and third-party actions route straight to a
 * mini-program URL and finish the activity. Unrecognized codes and unknown actions send the raw
 * text back. The enhanced path merges server data with a bundled asset config, which is read and
 * cached in miniCodeBean.
 */
package com.calverex.smart.activator.scan.qrcode.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.activator.scan.qrcode.bean.EnhanceQrcodeBean;
import com.calverex.smart.activator.scan.qrcode.bean.MiniCodeBean;
import com.calverex.smart.activator.scan.qrcode.bean.ScanBean;
import com.calverex.smart.activator.scan.qrcode.bean.ThirdPartyBean;
import com.calverex.smart.activator.scan.qrcode.business.ScanBusiness;
import com.calverex.smart.activator.scan.qrcode.constants.ScanConstant;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.scan.R;
import com.calverex.smart.uispecs.component.toast.ThingToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ScanModel extends BaseModel {
    /**
     * Code 4 carries the server error code and message. Code 5 carries the ScanBean. Code 6
     * carries the raw text for an unrecognized protocol or a missing action. Code 7 carries the
     * raw text for any other action name.
     */
    public static final int WHAT_SCAN_PARSE_FAILURE = 4;
    public static final int WHAT_SCAN_PARSE_SUCCESS = 5;
    public static final int WHAT_SCAN_PARSE_ERROR = 6;
    public static final int WHAT_SCAN_ACTION_NAME_UPDATE = 7;

    private final ScanBusiness mScanBusiness;

    /**
     * Parsed asset config. It stays null if reading or parsing fails, so the next enhanced scan
     * tries again.
     */
    private MiniCodeBean miniCodeBean;

    public ScanModel(Context context, SafeHandler handler) {
        super(context, handler);
        mScanBusiness = new ScanBusiness();
    }

    @Override
    public void onDestroy() {
        mScanBusiness.onDestroy();
    }

    public void parseScanResult(final String rawData) {
        mScanBusiness.parseScanResult(rawData, new Business.ResultListener<ScanBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ScanBean deviceInfo, String s) {
                // QR_PROTOCOL_NOT_RECOGNIZED is not reported as an error. It goes through
                // resultSuccess with the raw text, so the presenter can handle the code itself.
                // Every other server error goes through resultError.
                if (businessResponse.getErrorCode().equals("QR_PROTOCOL_NOT_RECOGNIZED")) {
                    resultSuccess(WHAT_SCAN_PARSE_ERROR, rawData);
                } else {
                    resultError(WHAT_SCAN_PARSE_FAILURE, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ScanBean scanBean, String s) {
                // A missing bean or action name is handled exactly like an unrecognized protocol.
                if (scanBean == null || scanBean.getActionName() == null) {
                    resultSuccess(WHAT_SCAN_PARSE_ERROR, rawData);
                    return;
                }

                String actionName = scanBean.getActionName();
                L.i("scanModel", "scanbean = " + scanBean);
                if (actionName.equals("device_net_conn_enhance_qrcode")) {
                    enhanceScanLogic(rawData, scanBean);
                } else if (actionName.equals("device_net_conn_third_party")) {
                    startThirdPartyDeviceConfig(scanBean);
                } else if (actionName.equals("device_net_conn")
                        || actionName.equals("device_net_conn_multi_ver")
                        || actionName.equals("device_net_conn_bind_nb")
                        || actionName.equals("device_net_conn_virtual")
                        || actionName.equals("device_net_conn_bind_blue")
                        || actionName.equals(ScanConstant.DEVICE_NET_CONN_BIND_LINK)
                        || actionName.equals("device_net_conn_bind_local")) {
                    // Only the link action is renamed, to "device_net_conn_bind_thinglink", before
                    // forwarding. The other listed actions pass unchanged.
                    if (actionName.equals(ScanConstant.DEVICE_NET_CONN_BIND_LINK)) {
                        scanBean.setActionName("device_net_conn_bind_thinglink");
                    }
                    resultSuccess(WHAT_SCAN_PARSE_SUCCESS, scanBean);
                } else {
                    resultSuccess(WHAT_SCAN_ACTION_NAME_UPDATE, rawData);
                }
            }
        });
    }

    private void enhanceScanLogic(String rawData, ScanBean scanBean) {
        try {
            // actionData is serialized back to JSON and parsed into EnhanceQrcodeBean, turning
            // whatever generic structure it holds into the typed bean.
            EnhanceQrcodeBean enhanceQrcodeBean = com.alibaba.fastjson.JSONObject.parseObject(
                    com.alibaba.fastjson.JSONObject.toJSONString(scanBean.getActionData()), EnhanceQrcodeBean.class);
            L.i("scanModel", "enhance data = " + enhanceQrcodeBean);
            MiniCodeBean miniCodeBean = getMiniCodeBean();
            String uniqueCode = null;
            int linkMode = 0;
            //有一种可能没有ap或者blewifi，一旦解析拼接就会跳转失败。
            if (enhanceQrcodeBean == null || miniCodeBean == null) {
                // Either piece missing shows a toast and leaves the scanning activity open.
                ThingToast.show(mContext, mContext.getString(R.string.thing_activator_get_params_error));
            } else {
                String specialStr = null;
                String priority = enhanceQrcodeBean.getPriority();
                // Priority "0" selects link mode 19 with the asset's ap code and appends the
                // hotspot name. Priority "1" selects mode 20 with the blewifi code and appends the
                // raw scanned text as shortLink.
                if (TextUtils.equals(priority, "0")) {
                    linkMode = 19;
                    uniqueCode = miniCodeBean.getAp();
                    specialStr = "&ap=" + enhanceQrcodeBean.getHotspotName();
                } else if (TextUtils.equals(priority, "1")){
                    linkMode = 20;
                    uniqueCode = miniCodeBean.getBlewifi();
                    specialStr = "&shortLink=" + rawData;
                }

                StringBuilder miniProgramSb = new StringBuilder();
                // For example, priority "1", pid "p1", uuid "u1", pin "123" and raw text "abc"
                // give
                // "…uniqueCode=<blewifi>&bizValue=p1&bizType=1&linkMode=20&uuid=u1&pin=123&shortLink=abc".
                // Values are appended as they are, without URL encoding.
                miniProgramSb.append("tuyaSmart://miniApp?uniqueCode=").append(uniqueCode)
                        .append("&bizValue=").append(enhanceQrcodeBean.getPid())
                        .append("&bizType=1").append("&linkMode=").append(linkMode)
                        .append("&uuid=").append(enhanceQrcodeBean.getUuid())
                        .append("&pin=").append(enhanceQrcodeBean.getPin())
                        .append(specialStr);

                String miniProgramPath = miniProgramSb.toString();
                L.i("scanModel", "miniProgramPath = " + miniProgramPath);
                // After routing, the context is cast to Activity and finished, so this path needs
                // mContext to be an Activity.
                UrlRouter.execute(mContext, miniProgramPath);
                ((Activity) mContext).finish();
            }
        } catch (Exception e) {
            // Any exception while converting, building or routing shows the same toast as missing
            // data.
            ThingToast.show(mContext, mContext.getString(R.string.thing_activator_get_params_error));
        }
    }

    private MiniCodeBean getMiniCodeBean() {
        // The asset is read only while nothing is cached. A failure is logged and null is returned
        // to the caller.
        if (miniCodeBean == null) {
            try {
                String s = getJson();
                L.i("scanModel", "getJson = " + s);
                miniCodeBean = JSON.parseObject(s, MiniCodeBean.class);
                L.i("scanModel", "miniCodeBean = " + miniCodeBean);
            } catch (Exception e) {
                L.e("scanModel", "getMiniCodeBean exception = " + e);
            }
        }
        return miniCodeBean;
    }

    /**
     * Reads "qrminiapp_code_config.json" from the app assets and joins its lines with the line
     * breaks dropped. try-with-resources closes the reader, and an IOException propagates to
     * getMiniCodeBean, which logs it.
     */
    private String getJson() throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = mContext.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open("qrminiapp_code_config.json")))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        }
        return stringBuilder.toString();
    }

    private void startThirdPartyDeviceConfig(ScanBean scanBean) {
        try {
            // Uses the same JSON round trip into ThirdPartyBean. The bean's mini-program URL is
            // routed as it is, and any failure, including a null bean, ends in the error toast.
            ThirdPartyBean thirdPartyBean = JSONObject.parseObject(JSONObject.toJSONString(scanBean.getActionData()), ThirdPartyBean.class);
            L.i("scanModel", "thirdParty data = " + thirdPartyBean);
            String miniProgramUrl = thirdPartyBean.getMiniprogramUrl();
            L.i("scanModel", "miniprogram url = " + miniProgramUrl);
            UrlRouter.execute(mContext, miniProgramUrl);
            ((Activity) mContext).finish();
        } catch (Exception e) {
            ThingToast.show(mContext, mContext.getString(R.string.thing_activator_get_params_error));
        }
    }
}
