/*
 * Turns scanned QR actions and other entry requests into device activation flows. parseScannedData
 * dispatches on the action name to one of three outcomes: a confirmation popup, a device guide or
 * config event, or an activation started through the core kit's active manager. Each activation
 * configures a ThingDeviceActiveBuilder, scoped to the current space id, with a listener. That
 * listener sends success to the search result page, the device panel or a home refresh, and sends
 * errors to a toast or dialog. Several paths cast the context to Activity and finish it. The
 * source value decides whether a scan opens a device guide or only posts a config event. A single
 * lazily created instance carries no other mutable state.
 */
package com.calverex.smart.activator.home.entrance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit;
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit;
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean;
import com.calverex.smart.activator.core.kit.bean.LinkModeBean;
import com.calverex.smart.activator.core.kit.bean.ScanActionBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean;
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder;
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.listener.IResultResponse;
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener;
import com.calverex.smart.activator.core.kit.utils.ThingActivatorLogKt;
import com.calverex.smart.activator.home.entrance.bean.ScanActionDataBean;
import com.calverex.smart.activator.home.entrance.devicelist.contract.presenter.DeviceTypePresenter;
import com.calverex.smart.activator.plug.mesosphere.ThingDeviceActivatorImpl;
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit;
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext;
import com.calverex.smart.activator.ui.kit.eventbus.sender.ThingConfigEventSender;
import com.calverex.smart.activator.ui.kit.route.RouterOperator;
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager;
import com.calverex.smart.activator.ui.kit.utils.ViewUtilKt;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.smart.widget.toast.ThingToastManager;
import com.calverex.stencil.event.type.DevControlPanelEventModel;
import com.calverex.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ThingConfigManagerImpl {

    /**
     * Log tag used by the log calls in this class.
     */
    private final String TAG = "ThingEntrance";
    /**
     * Together with "bt_qrcode", these are the source values isFromDeviceGuide accepts; for them,
     * QR, Bluetooth QR and NB scans post an event instead of starting their own flow.
     */
    public static final String  SOURCE_FROM_DEVICE_QRCODE        = "qrcode";
    public static final String  SOURCE_FROM_DEVICE_GPRS          = "gprs";
    public static final String  SOURCE_FROM_DEVICE_NB            = "nb_iot";

    private static final String IS_UNIVERSAL_PANEL = "true";
    /**
     * Created on the first getInstance call and never cleared, so every caller shares one
     * instance.
     */
    private static ThingConfigManagerImpl mThingConfigManagerImpl;

    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private ThingConfigManagerImpl() {
    }

    public static ThingConfigManagerImpl getInstance() {
        if (mThingConfigManagerImpl == null) {
            mThingConfigManagerImpl = new ThingConfigManagerImpl();
        }
        return mThingConfigManagerImpl;
    }

    /**
     * actionData is JSON that is mapped onto ScanActionDataBean, and actionName picks the branch;
     * an unknown action name falls through with no effect. The multi_ver, bind_nb, bind_blue and
     * bind_thinglink branches cast context to Activity and finish it right after starting their
     * flow, so they need an Activity. The virtual and local branches leave finishing to their
     * activation listeners.
     */
    public void parseScannedData(Context context, String actionName, String actionData, String sourceFrom) {
        ScanActionDataBean dataBean = JSONObject.parseObject(actionData, ScanActionDataBean.class);
        // A null parse result ends the call quietly, and the Activity stays open.
        if (dataBean == null) {
            return;
        }
        Log.i(TAG, "parseScannedData: " + dataBean.toString());
        if (TextUtils.equals(actionName, "device_net_conn")) {
            // Category QR codes show a confirmation popup; the Activity stays open until the
            // popup's close button finishes it.
            parseDeviceCategoryData(context, dataBean);
        } else if (TextUtils.equals(actionName, "device_net_conn_multi_ver")) {
            // This action uses the uuid as the serial code with QRCODE mode and no node id.
            String uuid = dataBean.getUuid();
            startQRCodeDeviceBind(context, ConfigModeEnum.QRCODE.getType(), uuid, null, sourceFrom);
            ((Activity) context).finish();
        } else if (TextUtils.equals(actionName, "device_net_conn_bind_nb")) {
            // For NB devices, the bean's id field carries the token.
            String token = dataBean.getId();
            startNBConfig((Activity) context, token, sourceFrom);
            ((Activity) context).finish();
        } else if (TextUtils.equals(actionName, "device_net_conn_virtual")) {
            String token = dataBean.getToken();
            String productId = dataBean.getProductId();
            // Only productId and token go into the bundle. addVirtualDev therefore reads null for
            // configInfo and jumpType, stores false for the universal panel flag, and takes the
            // notifyRefreshHome path with this non-null bundle, which posts a control panel event.
            Bundle bundle = new Bundle();
            bundle.putString("productId", productId);
            bundle.putString("token", token);
            addVirtualDev(context, bundle);
        } else if (TextUtils.equals(actionName, "device_net_conn_bind_blue")) {
            // For Bluetooth QR codes, the uuid is the serial code and the mac is the node id.
            String snCode = dataBean.getUuid();
            String nodeId = dataBean.getMac();
            startQRCodeDeviceBind((Activity) context, ConfigModeEnum.BT_QRCODE.getType(), snCode, nodeId, sourceFrom);
            ((Activity) context).finish();
        } else if (TextUtils.equals(actionName, "device_net_conn_bind_thinglink")) {
            String uuid = dataBean.getUuid();
            startThingLinkConfig((Activity) context, uuid);
            ((Activity) context).finish();
        } else if (TextUtils.equals(actionName, "device_net_conn_bind_local")) {
            // For a local hotspot device, the pin acts as the token and is sent together with the
            // hotspot name.
            String uuid = dataBean.getUuid();
            String token = dataBean.getPin();
            String name = dataBean.getHotspotName();
            activeApDirectDevice(context, uuid, token, name);
        }
    }

    /**
     * Starts direct-connection activation for the device with this uuid. Success with an Activity
     * context either opens the panel at once (fast active) or shows the search result page, then
     * finishes the Activity. Errors go to handleApDirectActivatorFailure. The find, bind and
     * limited callbacks do nothing.
     */
    private void activeApDirectDevice(
            Context context,
            String uuid,
            String token,
            String name
    ) {
        ThingDeviceActiveBuilder builder = new ThingDeviceActiveBuilder();

        // The extensions are set only when a pin exists. With an empty pin, the hotspot name is
        // not sent even if it is present.
        if (!TextUtils.isEmpty(token)) {
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("pin", token);
            extras.put("hotspotName", name);
            builder.setExtensions(extras);
        }

        // The group type and space id place the device in the current home space.
        builder.setActiveModel(ThingDeviceActiveModeEnum.DIRECT_CONNECTION)
                .setGroupType("homeGroup")
                .setUuid(uuid)
                .setRelationId(SDKOperateManager.INSTANCE.getSpaceId()).setListener(new IThingDeviceActiveListener() {
                    @Override
                    public void onFind(String devId) {

                    }

                    @Override
                    public void onBind(String devId) {

                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        // With a non-Activity context, success causes no navigation at all.
                        if (context instanceof Activity) {
                            boolean isFastActive = isAPDirectlyDeviceFastActive(devResp);
                            L.i(TAG, "isFastActive  " + devResp.devId + "，" + isFastActive);
                            if (isFastActive) {//快捷配网，利用原来的返回panel接口
                                // The fast path reports a one-element id list as a successful
                                // activation after opening the panel.
                                ThingDeviceActivatorImpl.INSTANCE.openDevicePanel(devResp.devId);
                                List<String> devIds = new ArrayList<>();
                                devIds.add(devResp.devId);
                                ThingDeviceActivatorImpl.INSTANCE.activeDeviceSuccess(devIds);
                            } else {
                                RouterOperator.INSTANCE.goToSearchResult(context, devResp, true);
                            }
                            // The check stops a second finish when the Activity is already
                            // closing.
                            if (!((Activity) context).isFinishing()) {
                                ((Activity) context).finish();
                            }
                        }
                    }

                    @Override
                    public void onActiveError(ThingDeviceActiveErrorBean errorBean) {
                        handleApDirectActivatorFailure(context, errorBean.getErrCode(), errorBean.getErrMsg());
                    }

                    @Override
                    public void onActiveLimited(ThingDeviceActiveLimitBean limitBean) {
                    }
                });
        // Each activation gets a fresh active manager, and the builder must be fully configured
        // before startActive.
        ThingActivatorCoreKit.INSTANCE.getActiveManager().newThingActiveManager().startActive(builder);
    }

    /**
     * Reads the "fastActive" entry of the device meta map. A null bean, null meta or missing key
     * gives false. For example, meta {"fastActive": true} gives true and an empty meta gives
     * false.
     */
    public Boolean isAPDirectlyDeviceFastActive(DeviceBean respBean) {
        // 高速配网兼容处理
        boolean isFastActive = false;
        if (respBean != null && respBean.getMeta() != null) {
            if (respBean.getMeta().containsKey("fastActive")) {//是否是快速配网
                // The cast requires the stored value to be a Boolean.
                isFastActive = ((boolean) respBean.getMeta().get("fastActive"));
                return isFastActive;
            }
        }
        return isFastActive;
    }

    /**
     * Three error codes show a confirm dialog with the server message and a "got it" button; every
     * other code shows a short toast. With a null context the method logs and returns without
     * showing anything.
     */
    private void handleApDirectActivatorFailure(Context context, String errorCode, String msg) {
        L.d(TAG, "handleApDirectActivatorFailure, errorCode: " + errorCode + ", msg: " + msg);
        if (context == null) return;
        if (TextUtils.equals(errorCode, "DEVICEID_IS_BLANK") ||
                TextUtils.equals(errorCode, "DEVICE_ALREADY_BIND_OTHER") ||
                TextUtils.equals(errorCode, "DEVICEID_IS_EXITS_IN_GROUP")) {
            String cancel = "";
            // Only the already-in-group code gets a cancel label; the label stays empty for the
            // other two codes.
            if (TextUtils.equals(errorCode, "DEVICEID_IS_EXITS_IN_GROUP")) {
                cancel = context.getString(R.string.cancel);
            }
            FamilyDialogUtils.showConfirmAndCancelDialog(context, "", msg, context.getString(R.string.got_it), cancel, new BooleanConfirmAndCancelListener() {
                // Both dialog handlers return true and run no other action.
                @Override
                public boolean onConfirm(Object o) {
                    return true;
                }

                @Override
                public boolean onCancel(Object o) {
                    return true;
                }
            });
        } else {
            ToastUtil.shortToast(context, msg);
        }
    }

    /**
     * An empty serial code does nothing. An empty source, or one that isFromDeviceGuide rejects,
     * opens the device guide with the mode type, serial and node id. Otherwise a Bluetooth QR scan
     * config event is posted. For example, "qrcode" posts the event, and any other non-empty value
     * opens the guide.
     */
    public void startQRCodeDeviceBind(Context context, int type, String snCode, String nodeId, String sourceFrom) {
        if (TextUtils.isEmpty(snCode)) {
            return;
        }
        if (TextUtils.isEmpty(sourceFrom) || !isFromDeviceGuide(sourceFrom)) {
            RouterOperator.INSTANCE.goToDeviceGuide(context, type, null, null, snCode, nodeId);
        } else {
            ThingConfigEventSender.sendQRBlueScanConfigEvent(type, snCode, nodeId);
        }

    }

    /**
     * sourceFrom must be non-null. Both callers check TextUtils.isEmpty first, and the
     * short-circuiting || keeps null out of this method.
     */
    private boolean isFromDeviceGuide(String sourceFrom) {
        return sourceFrom.equals("bt_qrcode") || sourceFrom.equals(SOURCE_FROM_DEVICE_QRCODE)
                || sourceFrom.equals(SOURCE_FROM_DEVICE_GPRS) || sourceFrom.equals(SOURCE_FROM_DEVICE_NB);
    }

    /**
     * Reads four optional bundle keys and starts virtual-device activation with the product id and
     * token. Success, error and limited callbacks all finish an Activity context, so the screen
     * closes whatever the outcome.
     */
    public void addVirtualDev(Context context, Bundle bundle) {
        String pid = bundle.getString("productId");
        String token = bundle.getString("token");
        String configInfo = bundle.getString("configInfo");
        String jumpType = bundle.getString("jumpType");

        ThingActivatorLogKt.logi("addVirtualDev jumpType = " + jumpType, TAG);

        ThingDeviceActiveBuilder builder = new ThingDeviceActiveBuilder();
        builder.setActiveModel(ThingDeviceActiveModeEnum.VIRTUAL);
        builder.setToken(token);
        builder.setPid(pid);
        builder.setRelationId(SDKOperateManager.INSTANCE.getSpaceId());
        builder.setListener(new IThingDeviceActiveListener() {
            @Override
            public void onFind(String devId) {

            }

            @Override
            public void onBind(String devId) {
            }

            @Override
            public void onActiveSuccess(DeviceBean devResp) {
                // Stores a per-device flag under the prefix plus devId. The flag is true only when
                // configInfo is exactly "true"; null or any other value stores false.
                PreferencesUtil.set("thingrct_universal_panel" + devResp.devId, TextUtils.equals(configInfo, "true"));
                if (!TextUtils.isEmpty(jumpType) && Objects.equals(jumpType, "activeSuccessPage")) {
                    // Only jumpType "activeSuccessPage" opens the result page; any other value,
                    // including null, refreshes home instead.
                    RouterOperator.INSTANCE.goToSearchResult(context, devResp, true);
                } else {
                    // The bundle is never null here, so notifyRefreshHome posts a control panel
                    // event rather than opening the panel directly.
                    notifyRefreshHome(devResp.getDevId(), bundle);
                }
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onActiveError(ThingDeviceActiveErrorBean errorBean) {
                // The toast uses the application context, not the Activity that is finished right
                // after it.
                ToastUtil.shortToast(ThingSdk.getApplication(), errorBean.getErrMsg());
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onActiveLimited(ThingDeviceActiveLimitBean limitBean) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        ThingActivatorCoreKit.INSTANCE.getActiveManager().newThingActiveManager().startActive(builder);
    }

    /**
     * Needs product scheme data; without it the method returns and no popup is shown. Gateway
     * entries are sorted by their link mode into one cable and one Wi-Fi slot. These are cached,
     * and both are passed to the popup.
     */
    private void parseDeviceCategoryData(
            Context context,
            ScanActionDataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        CategoryLevelThirdBean thirdBean = dataBean.getProductSchemeData();
        ThingActivatorLogKt.logi("parseDeviceCategoryData thirdBean = " + thirdBean, TAG);
        if (thirdBean == null) {
            return;
        }
        List<CategoryLevelThirdBean> wgList = dataBean.getWgList();
        CategoryLevelThirdBean cableGatewayData = null;
        CategoryLevelThirdBean wifiGatewayData = null;

        if (wgList != null) {
            for (CategoryLevelThirdBean levelThirdBean : wgList) {
                // Only the first link mode of each entry decides its kind. A later entry of the
                // same kind replaces an earlier one, so the last match wins.
                LinkModeBean linkModeBean = levelThirdBean.getLinkModes().get(0);
                if (linkModeBean.getLinkMode() == ConfigModeEnum.WN.getType()) {
                    cableGatewayData = levelThirdBean;
                } else {
                    wifiGatewayData = levelThirdBean;
                }
            }
            // Both slots are written even if one stayed null; when wgList is null, the cache is
            // left untouched.
            ThingActivatorCoreKit.INSTANCE.getCommonBizOpt().setCacheCableGatewayData(cableGatewayData);
            ThingActivatorCoreKit.INSTANCE.getCommonBizOpt().setCacheWifiGatewayData(wifiGatewayData);
        }
        showConfirmPopWindow(context, thirdBean, cableGatewayData, wifiGatewayData);
    }

    /**
     * Needs an Activity context. Shows a centered popup that dims the window, with a close button
     * that finishes the Activity. Its confirm button stores the target category, uploads a click
     * event and opens the tip screen with the cached gateway data and no gateway id.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showConfirmPopWindow(
            Context context, CategoryLevelThirdBean thirdBean,
            CategoryLevelThirdBean cableGatewayData,
            CategoryLevelThirdBean wifiGatewayData) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The popup width is the display width minus 60 pixels; on a 1080-pixel-wide display that
        // is 1020.
        int width = windowManager.getDefaultDisplay().getWidth();
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.config_prepare_confirm_layout, null);
        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setWidth(width - 60);
        popupWindow.setTouchable(true);
        // A fully transparent background drawable is set on the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.style_pop_animation);
        // The window is checked before the popup is shown; without one, the Activity is finished
        // and nothing is displayed.
        Window window = ((Activity) context).getWindow();
        if (window == null) {
            ((Activity) context).finish();
            return;
        }
        popupWindow.showAtLocation(window.getDecorView(), Gravity.CENTER, 0, 0);
        // Dims the decor view by 0.5 while the popup is visible; the dismiss listener removes the
        // dim.
        ViewUtilKt.applyDim((ViewGroup) window.getDecorView(), 0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // This runs on every dismiss, including the close and confirm paths.
                ViewUtilKt.clearDim((ViewGroup) window.getDecorView());
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the content are consumed only while the popup is showing.
                return popupWindow.isShowing();
            }
        });
        TextView tvName = view.findViewById(R.id.tv_device_name_view);
        tvName.setText(thirdBean.getName());
        ImageView deviceIconView = view.findViewById(R.id.device_icon_view);
        // The icon is loaded only when a URL is present; otherwise the image view is left as
        // inflated.
        if (!TextUtils.isEmpty(thirdBean.getIcon())) {
            Glide.with(context)
                    .load(thirdBean.getIcon())
                    .fitCenter()
                    .into(deviceIconView);
        }
        // 关闭view
        view.findViewById(R.id.iv_prepare_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first clears the dim before the Activity finishes.
                popupWindow.dismiss();
                ((Activity) context).finish();
            }
        });
        // 点击view
        view.findViewById(R.id.confirm_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ActivatorContext.INSTANCE.setTargetActivatorCategory(thirdBean);
                ThingActivatorEventPointsUploadKit.getInstance().scanPidQrCodeClickAdd(thirdBean.getPid());
                // The confirm path does not finish the Activity here.
                DeviceTypePresenter.gotoTipActivity(context, thirdBean, cableGatewayData, wifiGatewayData, null, true);
            }
        });
    }

    /**
     * An empty token does nothing. Outside a device-guide source, NB activation starts with the
     * token as the uuid: success opens the result page and errors show a toast, and this method
     * never finishes the Activity. From a guide source, only an NB QR scan config event is posted.
     */
    private void startNBConfig(Activity activity, String token, String sourcePage) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        if (TextUtils.isEmpty(sourcePage) || !isFromDeviceGuide(sourcePage)) {
            ThingDeviceActiveBuilder builder = new ThingDeviceActiveBuilder();
            builder.setUuid(token);
            builder.setActiveModel(ThingDeviceActiveModeEnum.NB);
            builder.setRelationId(SDKOperateManager.INSTANCE.getSpaceId());
            builder.setListener(new IThingDeviceActiveListener() {
                @Override
                public void onFind(String devId) {

                }

                @Override
                public void onBind(String devId) {

                }

                @Override
                public void onActiveSuccess(DeviceBean devResp) {
                    RouterOperator.INSTANCE.goToSearchResult(activity, devResp, true);
                }

                @Override
                public void onActiveError(ThingDeviceActiveErrorBean errorBean) {
                    ToastUtil.shortToast(ThingSdk.getApplication(), errorBean.getErrMsg());
                }

                @Override
                public void onActiveLimited(ThingDeviceActiveLimitBean limitBean) {
                }
            });
            ThingActivatorCoreKit.INSTANCE.getActiveManager().newThingActiveManager().startActive(builder);
        } else {
            ThingConfigEventSender.sendQRCodeScanConfigEvent(ConfigModeEnum.NB.getType(), token);
        }

    }

    /**
     * Sends the raw scan content to the core kit for parsing. A failure shows its error message.
     * Of the successful results, only the NB bind action is acted on, and any other action name is
     * ignored.
     */
    public void parseScanResult(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ThingActivatorCoreKit.INSTANCE.getCommonBizOpt().parseQrCode(content, new Business.ResultListener<ScanActionBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ScanActionBean bizResult, String apiName) {
                ToastUtil.shortToast(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ScanActionBean bizResult, String apiName) {
                if (bizResult != null && !TextUtils.isEmpty(bizResult.getActionName())) {
                    if (bizResult.getActionName().equals("device_net_conn_bind_nb")) {
                        try {
                            // Serializing actionData back to JSON and parsing it again maps it
                            // onto ScanActionDataBean; any exception in this step is swallowed.
                            ScanActionDataBean dataBean = JSONObject.parseObject(JSONObject.toJSONString(bizResult.getActionData()), ScanActionDataBean.class);
                            if (dataBean != null && context instanceof Activity) {
                                // A null source page makes isEmpty true in startNBConfig, so
                                // activation always starts directly here.
                                startNBConfig((Activity) context, dataBean.getId(), null);
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }
            }
        });
    }

    /**
     * An empty product id returns before the loading indicator appears. Both callbacks hide the
     * loading indicator before doing anything else. On success the first category bean opens the
     * device guide with the gateway id; an empty list or a null first entry does nothing.
     */
    public void gotoGatewaySubConfigActivity(Context context, String productId, String gatewayId) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        ProgressUtil.showLoading(context, R.string.loading);
        ThingActivatorCoreKit.INSTANCE.getCommonBizOpt()
                .requestCategoryLevelThirdBean(null, productId, new Business.ResultListener<ArrayList<CategoryLevelThirdBean>>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, ArrayList<CategoryLevelThirdBean> bizResult, String apiName) {
                        if (ProgressUtil.isShowLoading()) {
                            ProgressUtil.hideLoading();
                        }
                        ThingToastManager.newBuilder(context)
                                .content(bizResponse.getErrorMsg())
                                .show();
                    }

                    @Override
                    public void onSuccess(
                            BusinessResponse bizResponse,
                            ArrayList<CategoryLevelThirdBean> bizResult, String apiName) {
                        if (ProgressUtil.isShowLoading()) {
                            ProgressUtil.hideLoading();
                        }
                        if (bizResult == null || bizResult.isEmpty()) {
                            return;
                        }
                        // Only the first returned category is used.
                        CategoryLevelThirdBean thirdBean = bizResult.get(0);
                        if (thirdBean == null) {
                            return;
                        }
                        RouterOperator.INSTANCE.goToDeviceGuide(context, thirdBean, gatewayId);
                    }
                });
    }


    /**
     * A non-empty devId replaces uuid as the device id. For example, uuid "u1" with an empty devId
     * sends "u1" for both fields. Activation runs in GPRS mode.
     */
    public void addDevice(Context context, String uuid, String devId) {
        String deviceId = uuid;
        if (!TextUtils.isEmpty(devId)) {
            deviceId = devId;
        }
        ThingDeviceActiveBuilder builder = new ThingDeviceActiveBuilder();
        builder.setUuid(uuid);
        builder.setDevId(deviceId);
        builder.setActiveModel(ThingDeviceActiveModeEnum.GPRS);
        builder.setRelationId(SDKOperateManager.INSTANCE.getSpaceId());
        builder.setListener(new IThingDeviceActiveListener() {
            @Override
            public void onFind(String devId) {

            }

            @Override
            public void onBind(String devId) {
            }

            @Override
            public void onActiveSuccess(DeviceBean devResp) {
                // A null bundle makes notifyRefreshHome open the device panel directly.
                notifyRefreshHome(devResp.getDevId(), null);
            }

            @Override
            public void onActiveError(ThingDeviceActiveErrorBean errorBean) {
                ToastUtil.shortToast(ThingSdk.getApplication(), errorBean.getErrMsg());
            }

            @Override
            public void onActiveLimited(ThingDeviceActiveLimitBean limitBean) {

            }
        });
        ThingActivatorCoreKit.INSTANCE.getActiveManager().newThingActiveManager().startActive(builder);
        // The Activity is finished right after activation starts, without waiting for any
        // callback, which is why the listener toasts through the application context.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Posts a close-all-pages event, reports the single device as activated, and then either posts
     * a control panel event carrying the bundle on the SDK event bus or, without a bundle, opens
     * the device panel.
     */
    private void notifyRefreshHome(String devId, Bundle bundle) {
        List<String> devIds = new ArrayList<>();
        devIds.add(devId);

        ThingConfigEventSender.sentCloseAllPageEvent("close_all");
        ThingDeviceActivatorImpl.INSTANCE.activeDeviceSuccess(devIds);

        if (bundle != null) {
            DevControlPanelEventModel controlPanelEvent = new DevControlPanelEventModel(devId);
            controlPanelEvent.setExtraInfo(bundle);
            ThingSmartSdk.getEventBus().post(controlPanelEvent);
        } else {
            ThingDeviceActivatorImpl.INSTANCE.openDevicePanel(devId);
        }
    }


    /**
     * An empty uuid is ignored; otherwise a QR scan config event is posted with the GPRS mode
     * type.
     */
    public void notifyGprsConfigUuid(String uuid){
        if (!TextUtils.isEmpty(uuid)){
            ThingConfigEventSender.sendQRCodeScanConfigEvent(ConfigModeEnum.GPRS.getType(),uuid);
        }
    }

    /**
     * Looks up the device in the local device cache; an unknown id logs and returns with no
     * navigation. Matter devices go to the home page. Other devices open the activation guide, but
     * only when they have no gateway or when their gateway is found and online; otherwise the home
     * page opens.
     */
    public void startDeviceReActiveGuide(Context context, String devId) {
        DeviceBean deviceBean = ThingActivatorDeviceCoreKit.INSTANCE.getDataInstance().getDev(devId);
        if (deviceBean == null) {
            L.e(TAG, "startDeviceReActiveGuide checkPidActiveGuideInfo deviceBean null====");
            return;
        }
        if (deviceBean.isMatter()) {
            RouterOperator.INSTANCE.openHomePage(context);
            return;
        }
        DeviceBean gwDevBean;
        String pid = deviceBean.getProductId();
        // ZigBee and 433 sub-devices find their gateway through the mesh id, and other devices use
        // their parent id.
        if (deviceBean.isZigBeeSubDev() || deviceBean.is433SubDev()) {
            gwDevBean = ThingActivatorDeviceCoreKit.INSTANCE.getDataInstance().getDev(deviceBean.getMeshId());
        } else {
            // A device without a parent opens the guide with no gateway id.
            if (TextUtils.isEmpty(deviceBean.getParentId())) {
                L.e(TAG, "startDeviceReActiveGuide checkPidActiveGuideInfo deviceBean 2222====");
                checkPidActiveGuideInfo(context, pid, null);
                return;
            } else {
                gwDevBean = ThingActivatorDeviceCoreKit.INSTANCE.getDataInstance().getDev(deviceBean.getParentId());
            }
        }
        // A gateway that is missing from the cache or offline sends the user home instead of to
        // the guide.
        if (gwDevBean == null || !gwDevBean.getIsOnline()) {
            L.e(TAG, "gwBean null ===");
            RouterOperator.INSTANCE.openHomePage(context);
            return;
        }
        L.e(TAG, "checkPidActiveGuideInfo====");
        checkPidActiveGuideInfo(context, pid, gwDevBean.getDevId());

    }

    /**
     * An empty pid goes to the home page. Otherwise the level-1 category details for the pid are
     * requested. A non-null bean opens the tip screen with the gateway id, a null bean does
     * nothing, and an error goes to the home page.
     */
    private void checkPidActiveGuideInfo(Context context, String pid, String gwId) {
            if (TextUtils.isEmpty(pid)) {
                L.w(TAG, "pid is nul!!!");
                RouterOperator.INSTANCE.openHomePage(context);
                return;
            }
        ThingActivatorCoreKit.INSTANCE.getCommonBizOpt().getDeviceLevelThirdDetailData(1, pid, new IResultResponse<CategoryLevelThirdBean>() {
            @Override
            public void onSuccess(CategoryLevelThirdBean bean) {
                if (bean != null) {
                    // Writes the requested pid onto the returned bean so the tip screen receives
                    // it.
                    bean.setPid(pid);
                    DeviceTypePresenter.gotoTipActivity(context, bean, null, null, gwId, true);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "checkPidActiveGuideInfo null" + errorCode);
                RouterOperator.INSTANCE.openHomePage(context);
            }
        });
    }

    /**
     * The bind attempt is uploaded before activation starts. Success uploads the result, refreshes
     * room data and then opens the result page. Failure uploads the error message and shows it
     * through the application context.
     */
    private void startThingLinkConfig(Activity activity, String uuid) {
        ThingActivatorEventPointsUploadKit.getInstance().activatorBindLinkUpload(uuid);
        // A fresh active manager is taken before the builder is configured, and its startActive is
        // only called at the end.
        IThingActiveManager thingActiveManager = ThingActivatorCoreKit.INSTANCE.getActiveManager().newThingActiveManager();
        ThingDeviceActiveBuilder builder = new ThingDeviceActiveBuilder()
                .setUuid(uuid)
                .setActiveModel(ThingDeviceActiveModeEnum.THING_LINK)
                .setRelationId(SDKOperateManager.INSTANCE.getSpaceId())
                .setGroupType("homeGroup")
                .setListener(new IThingDeviceActiveListener() {
                    @Override
                    public void onFind(String devId) {

                    }

                    @Override
                    public void onBind(String devId) {

                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        // Success uploads the new device id with an empty message; the error path
                        // uploads an empty device id with the error message.
                        ThingActivatorEventPointsUploadKit.getInstance().bindLinkResultUpload(uuid, devResp.devId, true, "");
                        ThingDeviceActivatorImpl.INSTANCE.refreshRoomData();
                        RouterOperator.INSTANCE.goToSearchResult(activity, devResp, true);
                    }

                    @Override
                    public void onActiveError(ThingDeviceActiveErrorBean errorBean) {
                        L.d(TAG, "errorCode -> " + errorBean.getErrCode() + " / errorMsg -> " + errorBean.getErrMsg());
                        ThingActivatorEventPointsUploadKit.getInstance().bindLinkResultUpload(uuid, "", false, errorBean.getErrMsg());
                        ThingToastManager.newBuilder(ThingSdk.getApplication())
                                .content(errorBean.getErrMsg())
                                .show();
                    }

                    @Override
                    public void onActiveLimited(ThingDeviceActiveLimitBean limitBean) {

                    }
                });
        thingActiveManager.startActive(builder);
    }
}
