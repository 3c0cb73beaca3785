/*
 * Checks, before a click goes further, whether the device's panel type can be opened with what is
 * installed. onDeal picks the UI info from the PanelBean when isExtraPanelUi is true, otherwise
 * from the device's product, and interrupts with "1008" when there is none. An "RN" panel already
 * found passes on with 2. An "RN" panel not found triggers an update check, a delayed panel-cancel
 * event and a stat event, then returns 4. A native "NA" panel interrupts with "1111", and any
 * other type passes on.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.bean.PanelBean;
import com.calverex.smart.panelcaller.event.EventSender;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.upgrade.ThingRCTUpdateUtil;

import java.util.HashMap;
import java.util.Map;

public class RNDownloadCheck extends BaseClickDeal<DeviceBean> {
    private final static String TAG = "RNDownloadCheck";
    private static final String UI_TYPE_NATIVE = "NA";
    private long mGroupId = -1;
    private Activity mActivity;
    private PanelBean mPanelBean;

    public RNDownloadCheck(Activity activity, PanelBean panelBean, IPanelCallerCallback panelCallerCallback) {
        this.mActivity = activity;
        this.mPanelBean = panelBean;
        this.panelCallerCallback = panelCallerCallback;
    }

    public RNDownloadCheck(Activity activity, long groupId, PanelBean panelBean, IPanelCallerCallback panelCallerCallback) {
        this(activity, panelBean, panelCallerCallback);
        mGroupId = groupId;
    }

    /**
     * Null-safe: with no PanelBean the device's own product UI info is used.
     */
    private boolean isExtraPanelUi() {
        return null != mPanelBean && mPanelBean.isExtraPanelUi();
    }

    @Override
    public int onDeal(DeviceBean bean) {
        RNLog.i(TAG, "i18nTime = " + bean.getI18nTime());
        ProductBean productBean = bean.getProductBean();

        UiInfo uiInfo = (productBean == null ? null : productBean.getUiInfo());

        uiInfo = isExtraPanelUi() ? mPanelBean.getUiInfo() : uiInfo;

        if (null == uiInfo) {
            // Every return of 4 in onDeal follows either an interrupt or the not-found branch,
            // which stops without calling onWaitingForNextInterrupted.
            RNLog.e("error:", "uiInfo==null");
            onWaitingForNextInterrupted("1008", null, null,true);
            return 4;
        } else if ("RN".equals(uiInfo.getType())) {
            // getRnFind decides the branch: true means the RN package is available and the device
            // passes on with 2.
            if (uiInfo.getRnFind()) {
                return 2;
            } else {
                ThingRCTUpdateUtil.getInstance(mActivity).check();
                // The cancel event is posted to the UI thread after 100 ms rather than sent at
                // once; on this path it is the only cancel signal, since no interrupt call is
                // made.
                ThreadEnv.ui().executeDelay(new Runnable() {
                    @Override
                    public void run() {
                        EventSender.sendPanelCancelEvent();
                    }
                }, 100L);
               // Runs on the calling thread before the delayed cancel event fires.
               statRNNotFind(bean.getProductId(),uiInfo);
                RNLog.e("error:", "rn not found");
                return 4;
            }
        } else if (TextUtils.equals(UI_TYPE_NATIVE, uiInfo.getType())) {
            RNLog.e("error:", "native panel,version not support.");
            onWaitingForNextInterrupted("1111", null, "native panel,version not support.",true);
            return 4;
        } else {
            return 2;
        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * Builds a map with the UI version, the product id and the whole UiInfo serialized by
     * fastjson, then records it as a stat event. The early return on null never triggers from
     * onDeal, which only calls this with a non-null uiInfo.
     */
    private void statRNNotFind(String productId,UiInfo uiInfo){
        if (null == uiInfo){
            return;
        }
        Map<String,String> map = new HashMap<>();
        map.put("uiVersion",uiInfo.getUi());
        map.put("pId",productId);
        map.put("result", JSON.toJSONString(uiInfo));
        StatService service = (StatService) MicroServiceManager.getInstance().findServiceByInterface(StatService.class.getName());
        // When MicroServiceManager has no StatService registered, the event is dropped without a
        // log.
        if (null!= service){
            service.event("7fef56f9dfca91309ac0c114a84c1dc6",map);
        }
    }
}
