/*
 * Opens native camera panels for devices whose UI type is "NA", picking the screen by the UI name.
 * It first confirms the device is in the core device cache and reports error 1004 if it is not.
 * Each camera screen is reached either through the caller's callback as RN_IPC with a Bundle, or
 * through the URL router when there is no callback. A successful open sends a panel-open event and
 * ends the chain. Non-"NA" UI types go on to the next check.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.panelcaller.PanelCallerLoadingActivity;
import com.calverex.smart.panelcaller.R;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.bean.PanelBean;
import com.calverex.smart.panelcaller.event.EventSender;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.upgrade.ThingRCTUpdateUtil;

/**
 *
 * @description 设备类型检查
 */

public class DevTypeCheck extends BaseClickDeal<DeviceBean> {

  private static final String TAG = "DevTypeCheck";

  private Activity mActivity;

  /**
   * Bit mask tested against the device attribute in the "NA" fallback branch.
   */
  private static final long ATTR_ZZ_CAMERA_FLAG = 32L;

  private PanelBean mPanelBean = null;

  public DevTypeCheck(
      Activity activity, PanelBean panelBean, IPanelCallerCallback callerCallback) {
    this.mActivity = activity;
    this.mPanelBean = panelBean;
    this.panelCallerCallback = callerCallback;
  }

  @Override
  public void onCancel() {}

  @Override
  public int onDeal(DeviceBean deviceBean) {
    // A panel with its own extra UI uses the panel's UiInfo; otherwise the product's UiInfo is
    // used.
    UiInfo uiInfo =
        mPanelBean != null && mPanelBean.isExtraPanelUi()
            ? mPanelBean.getUiInfo()
            : deviceBean.getProductBean().getUiInfo();
    // Failing this returns DEAL_OPEN_ERROR, so BaseClickDeal hides loading after the 1004 error
    // has been reported with the localized message.
    if (deviceBean == null
        || BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceBean.getDevId()) == null) {
      String logMsg = mActivity.getString(R.string.no_device_found);
      RNLog.e("error:", logMsg);
      onWaitingForNextInterrupted("1004", logMsg, null, false);
      return DEAL_OPEN_ERROR;
    }

    RNLog.i(TAG, "i18nTime = " + deviceBean.getI18nTime());
    // Stays DEAL_WAITING_NEXT for every UI type other than "NA", which hands the device to the
    // next check.
    int result = DEAL_WAITING_NEXT;
    if ("NA".equals(uiInfo.getType())) {
      // Exact, case-sensitive name matches. Each matched name opens one screen and sets
      // DEAL_OVER_OPEN_PANEL, which stops the chain.
      if (!TextUtils.isEmpty(uiInfo.getName()) && uiInfo.getName().equals("commonCamera")) {
        result = DEAL_OVER_OPEN_PANEL;
        gotoCameraPanel(deviceBean);
      } else if (!TextUtils.isEmpty(uiInfo.getName()) && uiInfo.getName().equals("CameraPbList")) {
        result = DEAL_OVER_OPEN_PANEL;
        gotoDoorBellCameraPanel(deviceBean);
      } else if (!TextUtils.isEmpty(uiInfo.getName()) && uiInfo.getName().equals("TOSEECamera")) {
        result = DEAL_OVER_OPEN_PANEL;
        gotoTocoCameraPanel(deviceBean);
      } else if (!TextUtils.isEmpty(uiInfo.getName()) && uiInfo.getName().equals("commonCamera2")) {
        result = DEAL_OVER_OPEN_PANEL;
        gotoCameraPanel2(deviceBean);
      } else if (!TextUtils.isEmpty(uiInfo.getName()) && uiInfo.getName().equals("ipcBaseStation")) {
        result = DEAL_OVER_OPEN_PANEL;
        gotoCameraBaseStationPanel(deviceBean);
      } else if (!TextUtils.isEmpty(uiInfo.getName())
              && uiInfo.getName().equals("singleHalfFisheyeCamera")) {
        result = DEAL_OVER_OPEN_PANEL;
        gotoCameraPanel3(deviceBean);
      } else if ((deviceBean.getAttribute() & ATTR_ZZ_CAMERA_FLAG) != 0) {
        String logMsg = "camera version not support.";
        RNLog.e("error:", logMsg);
        result = DEAL_OPEN_ERROR;
        onWaitingForNextInterrupted("1005", null, "DevTypeCheck " + logMsg, false);
      } else {
        // An unknown "NA" name starts an RN update check and, 100 ms later on the UI thread, posts
        // a panel cancel event. No error is sent through onWaitingForNextInterrupted.
        result = DEAL_OPEN_ERROR;
        ThingRCTUpdateUtil.getInstance(mActivity).check();

        ThreadEnv.ui()
            .executeDelay(
                new Runnable() {
                  @Override
                  public void run() {
                    EventSender.sendPanelCancelEvent();
                  }
                },
                100L);

        RNLog.e("error:", "cannot find panel by uiName");
      }
    }

    // Only set by the name branches, so only a panel that has actually been launched sends this
    // event; -1L is passed as the second argument.
    if (result == DEAL_OVER_OPEN_PANEL) {
      EventSender.notifyPanelOpen(deviceBean.getDevId(), -1L);
    }

    return result;
  }

  /**
   * Every goto method uses the same pattern: build the extras, then deliver them either to the
   * callback or to a route whose name is fixed per screen.
   */
  private void gotoCameraBaseStationPanel(DeviceBean deviceBean) {
    RNLog.i(TAG, "gotoCameraBaseStationPanel");
    Bundle bundle = new Bundle();
    bundle.putString("extra_camera_uuid", deviceBean.getDevId());
    // Static flag read at call time, so the screen sees whatever the loading activity last set.
    bundle.putBoolean("has_pre_loading_showed", PanelCallerLoadingActivity.has_pre_loading_showed);
    if (panelCallerCallback != null) {
      panelCallerCallback.onSuccess(IPanelCallerCallback.PanelType.RN_IPC, bundle);
    } else {
      UrlRouter.execute(
          UrlRouter.makeBuilder(mActivity, "ipc_base_station").putExtras(bundle));
    }
  }

  private void gotoCameraPanel3(DeviceBean deviceBean) {
    RNLog.i(TAG, "gotoCameraPanel3");
    Bundle bundle = new Bundle();
    bundle.putString("extra_camera_uuid", deviceBean.getDevId());
    bundle.putBoolean("has_pre_loading_showed", PanelCallerLoadingActivity.has_pre_loading_showed);
    if (panelCallerCallback != null) {
      panelCallerCallback.onSuccess(IPanelCallerCallback.PanelType.RN_IPC, bundle);
    } else {
      UrlRouter.execute(
              UrlRouter.makeBuilder(mActivity, "ipc_camera_panel_3").putExtras(bundle));
    }
  }

  /**
   * With a callback, the uuid goes in the Bundle. Without one, it is put on the builder directly,
   * and the Bundle carries only the pre-loading flag.
   */
  private void gotoTocoCameraPanel(DeviceBean deviceBean) {
    RNLog.i(TAG, "gotoTocoCameraPanel");
    if (panelCallerCallback != null) {
      Bundle bundle = new Bundle();
      bundle.putString("extra_camera_uuid", deviceBean.getDevId());
      bundle.putBoolean(
          "has_pre_loading_showed", PanelCallerLoadingActivity.has_pre_loading_showed);
      panelCallerCallback.onSuccess(IPanelCallerCallback.PanelType.RN_IPC, bundle);
    } else {
      UrlBuilder mCameraUrlBuilder =
          UrlRouter.makeBuilder(mActivity, "toco_camera_panel")
              .putString("extra_camera_uuid", deviceBean.getDevId());
      Bundle bundle = new Bundle();
      bundle.putBoolean(
          "has_pre_loading_showed", PanelCallerLoadingActivity.has_pre_loading_showed);
      mCameraUrlBuilder.putExtras(bundle);
      UrlRouter.execute(mCameraUrlBuilder);
    }
  }

  /**
   * Unlike the base station and fisheye routes, this passes name, product id, share flag and local
   * key along with the uuid.
   */
  private void gotoCameraPanel(DeviceBean deviceBean) {
    RNLog.i(TAG, "gotoCameraPanel");
    Bundle bundle = new Bundle();
    bundle.putString("extra_camera_uuid", deviceBean.getDevId());
    bundle.putString("extra_camera_name", deviceBean.getName());
    bundle.putString("extra_camera_product_id", deviceBean.getProductId());
    bundle.putBoolean("extra_camera_is_share", deviceBean.getIsShare());
    bundle.putString("extra_camera_local_key", deviceBean.getLocalKey());
    bundle.putBoolean("has_pre_loading_showed", PanelCallerLoadingActivity.has_pre_loading_showed);
    if (panelCallerCallback != null) {
      panelCallerCallback.onSuccess(IPanelCallerCallback.PanelType.RN_IPC, bundle);
    } else {
      UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "camera_panel").putExtras(bundle));
    }
  }

  private void gotoCameraPanel2(DeviceBean deviceBean) {
    RNLog.i(TAG, "gotoCameraPanel2");
    Bundle bundle = new Bundle();
    bundle.putString("extra_camera_uuid", deviceBean.getDevId());
    bundle.putString("extra_camera_name", deviceBean.getName());
    bundle.putString("extra_camera_product_id", deviceBean.getProductId());
    bundle.putBoolean("extra_camera_is_share", deviceBean.getIsShare());
    bundle.putString("extra_camera_local_key", deviceBean.getLocalKey());
    bundle.putBoolean("has_pre_loading_showed", PanelCallerLoadingActivity.has_pre_loading_showed);
    if (panelCallerCallback != null) {
      panelCallerCallback.onSuccess(IPanelCallerCallback.PanelType.RN_IPC, bundle);
    } else {
      UrlRouter.execute(
              UrlRouter.makeBuilder(mActivity, "camera_panel_2").putExtras(bundle));
    }
  }

  /**
   * Same split as the toco panel: the uuid goes in the Bundle with a callback and on the builder
   * without one.
   */
  private void gotoDoorBellCameraPanel(DeviceBean deviceBean) {
    RNLog.i(TAG, "gotoDoorBellCameraPanel");
    if (panelCallerCallback != null) {
      Bundle bundle = new Bundle();
      bundle.putString("extra_camera_uuid", deviceBean.getDevId());
      bundle.putBoolean(
          "has_pre_loading_showed", PanelCallerLoadingActivity.has_pre_loading_showed);
      panelCallerCallback.onSuccess(IPanelCallerCallback.PanelType.RN_IPC, bundle);
    } else {
      UrlBuilder mCameraUrlBuilder =
          UrlRouter.makeBuilder(mActivity, "doorbell_camera_panel");
      mCameraUrlBuilder.putString("extra_camera_uuid", deviceBean.getDevId());

      Bundle bundle = new Bundle();
      bundle.putBoolean(
          "has_pre_loading_showed", PanelCallerLoadingActivity.has_pre_loading_showed);

      mCameraUrlBuilder.putExtras(bundle);
      UrlRouter.execute(mCameraUrlBuilder);
    }
  }


}
