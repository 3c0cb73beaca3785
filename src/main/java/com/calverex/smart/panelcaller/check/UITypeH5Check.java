/*
 * Opens an H5 panel when its UI package exists locally, and otherwise downloads it first. onDeal
 * picks the UI info and product id from the PanelBean when it is an extra UI, else from the
 * device, and records the device in mClickBeanCache. It interrupts with "1008" when the UI info or
 * its ui id is missing. If WebViewUtils finds the package, it launches gotoH5Activity and returns
 * 1. Otherwise it hides the loading view, starts a PanelLoadManager download and returns 0; the
 * manager's listener later calls deal with the cached device once loading is over.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;

import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.bean.PanelBean;
import com.calverex.smart.panelcaller.manager.PanelLoadManager;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.stencil.utils.ThingRCTFileUtil;
import com.calverex.stencil.utils.WebViewUtils;

public class UITypeH5Check extends BaseClickDeal<DeviceBean> {
    private final static String TAG = "UITypeH5Check";
    private Activity mActivity;
    private long mGroupId = -1;
    private PanelBean mPanelBean;
    /**
     * Last device given to onDeal; the load listener matches events against its devId and re-deals
     * it, so it is set before any download starts.
     */
    private DeviceBean mClickBeanCache;
    private PanelLoadManager mPanelLoadManager;

    public UITypeH5Check(Activity activity,PanelBean panelBean, IPanelCallerCallback panelCallerCallback) {
        mActivity = activity;
        mPanelBean = panelBean;
        this.panelCallerCallback = panelCallerCallback;
        init(activity);

    }

    public UITypeH5Check(Activity activity, long groupId,PanelBean panelBean, IPanelCallerCallback panelCallerCallback) {
        this(activity,panelBean, panelCallerCallback);
        mGroupId = groupId;
    }

    private void init(Activity activity) {
        // Only the first startDownload overload does work, forwarding to
        // PanelCallerUtils.updateUi; the second is left empty.
        mPanelLoadManager = new PanelLoadManager(new PanelLoadManager.OnInfoPanelLoadListetener() {
            @Override
            public void startDownload(String devId, long groupId, UiInfo uiInfo) {
                PanelCallerUtils.updateUi(devId, groupId, uiInfo);
            }

            @Override
            public void startDownload(DeviceBean deviceBean, long groupId, String uiId, String uiVersion) {

            }

            @Override
            public boolean needDealWhenLoad(String devId, Long groupId, int type) {
                // Only the device id is compared; group id and type are ignored, so any load for
                // the clicked device counts.
                return mClickBeanCache.getDevId().equals(devId);
            }

            @Override
            public void loadOverDeal() {
                deal(mClickBeanCache);
            }
        }, activity);
    }

    @Override
    public int onDeal(DeviceBean deviceBean) {
        RNLog.i(TAG, "i18nTime = " + (deviceBean == null ? null : deviceBean.getI18nTime()));
        mClickBeanCache = deviceBean;

        ProductBean productBean = deviceBean == null ? null : deviceBean.getProductBean();

        UiInfo uiInfo = (productBean == null ? null : productBean.getUiInfo());

        uiInfo = PanelCallerUtils.isExtraUi(mPanelBean) ? mPanelBean.getUiInfo() : uiInfo;

        // The product id follows the same source as the UI info, so an extra UI uses the
        // PanelBean's pid rather than the device's.
        String productId = PanelCallerUtils.isExtraUi(mPanelBean) ? mPanelBean.getPid() : (deviceBean == null ? null : deviceBean.getProductId());

        if (null == uiInfo) {
            RNLog.e("error:", "uiInfo == null");
            onWaitingForNextInterrupted("1008", null, null,true);
            return 4;
        }

        String uiId = uiInfo.getUi();

        if (uiId == null) {
            RNLog.e("UITypeH5Check", "error: ui is null !!! can not open panel ");
            onWaitingForNextInterrupted("1008", null, null,true);
            return 4;
        }

        // Expects ids like "abc_2", which give "abc" and "2". An id with no '_' leaves uiPhase
        // null.
        String[] uiInfos = uiId.split("_");

        String productKey = uiInfos[0];

        String uiPhase = uiInfos.length > 1 ? uiInfos[1] : null;

        ThingRCTFileUtil.checkTheUi(uiId, false);

        if (WebViewUtils.isH5UIExists(uiId)) {
            // Passes the productId chosen above, not necessarily the device's own.
            PanelCallerUtils.gotoH5Activity(mActivity, deviceBean, productId, uiId, mGroupId, panelCallerCallback);
            return 1;
        } else {
            hideCommonLoading();
            // Returns 0 while the download runs; loadOverDeal then calls deal with
            // mClickBeanCache.
            mPanelLoadManager.startDownload(deviceBean.getDevId(), mGroupId, productId, uiInfo);
            return 0;

        }
    }

    @Override
    public void onCancel() {
        // mPanelLoadManager is always created in the constructor through init, so this call has a
        // manager to cancel.
        mPanelLoadManager.onCancel();
    }


}
