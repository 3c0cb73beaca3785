/*
 * Routes activator module URLs to device guide screens. It drops a repeat call from the same
 * context that arrives inside a short window. The two fields hold debounce state shared by every
 * route call on this instance, and they are updated before any page opens. Two named URLs open the
 * Zigbee install-code page or the assist guide page, with arguments read from the bundle. Every
 * other URL is treated as a network-config request: its link mode comes from the bundle or the
 * category bean and is mapped to a ConfigModeEnum, which picks among the QR code, mobile scan,
 * reset, Wi-Fi accessory and hotspot pages.
 */
package com.calverex.smart.activator.device.guide;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean;
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean;
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum;
import com.calverex.smart.activator.device.guide.ui.activity.ActivatorResetActivity;
import com.calverex.smart.activator.device.guide.ui.activity.AssistGuideActivity;
import com.calverex.smart.activator.device.guide.ui.activity.DeviceMobileScanConfigActivity;
import com.calverex.smart.activator.device.guide.ui.activity.DeviceQRCodeConfigActivity;
import com.calverex.smart.activator.device.guide.ui.activity.HotspotConnectActivity;
import com.calverex.smart.activator.device.guide.ui.activity.WifiAccessoryActivity;
import com.calverex.smart.activator.device.guide.ui.activity.ZigbeeInstallCodeGuideActivity;
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext;
import com.calverex.smart.activator.ui.kit.utils.fileprovider.ResetDataRepo;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.module.ModuleApp;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

public class ActivatorDeviceGuideApp extends ModuleApp {

    /**
     * Wall-clock time in milliseconds of the last call that passed the debounce check.
     */
    private long lastLaunchTime;
    /**
     * Held weakly so the stored context can still be garbage collected; it is compared by
     * identity, and a collected context reads as null and never matches.
     */
    private WeakReference<Context> lastLaunchContext;

    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        // A null context returns before the debounce fields change, so it neither opens a page nor
        // restarts the window.
        if (null == context) {
            return;
        }

        // A call from the same context within 500 ms (inclusive) of the last recorded launch is
        // dropped with a warning, so a double tap opens one page. The first call always passes.
        if (lastLaunchContext != null && lastLaunchContext.get() == context
                && System.currentTimeMillis() - lastLaunchTime <= 500) {
            L.w("thingActivator_", "start is too quick!!! <500 ");
            return;
        }
        // Both fields are stamped for every call that gets past the check, whichever branch runs
        // next, so the next call from this context is measured from here.
        lastLaunchTime = System.currentTimeMillis();
        lastLaunchContext = new WeakReference<>(context);

        if (Objects.equals("scan_zigbee_install_code_active", url)) {
            lastLaunchTime = System.currentTimeMillis();
            // From here on the bundle must be non-null, since every branch reads from it; absent
            // string keys come back as null and are passed on unchanged.
            ZigbeeInstallCodeGuideActivity.actionStart(context,
                    bundle.getString("gateway_id"),
                    bundle.getString("source"),
                    bundle.getString("extra_install_code"),
                    bundle.getString("extra_mac_address"),
                    bundle.getString("extra_pid"),
                    false
            );
        } else if (Objects.equals("assist_guide_page", url)) {
            // The context is cast to Activity, so a non-Activity context throws
            // ClassCastException; the request code is read from the bundle key request_code, not
            // taken from the route parameter.
            AssistGuideActivity.Companion.openPage(
                    (Activity) context,
                    bundle.getString("first_title_tag"),
                    bundle.getString("pre_btn_text"),
                    bundle.getString("next_btn_text"),
                    bundle.getString("confirm_btn_text"),
                    (List) bundle.getSerializable("guide_list"),
                    bundle.getInt("request_code")
            );

        } else {
            // When present, the category bean is stored in ActivatorContext before any page
            // starts.
            CategoryLevelThirdBean detailBean  = (CategoryLevelThirdBean) bundle.getSerializable("level_third_detail");
            if (detailBean != null) {
                ActivatorContext.INSTANCE.setTargetActivatorCategory(detailBean);
            }
            // getInt returns 0 for a missing key, so an absent or non-positive mode falls back to
            // the first entry of the bean's link mode list, which must then be non-empty; for
            // example, no config_mode and a list [x, y] gives x. With no bean the value stays
            // non-positive.
            int linkMode = bundle.getInt("config_mode");
            if (linkMode <=0 ) {
                if(detailBean !=null ){
                    linkMode = detailBean.getLinkModeTypes().get(0);
                }
            }
            String uuid = bundle.getString("config_uuid");
            String activator_mac  = bundle.getString("config_mac");
            String wifi_ap_security_config = bundle.getString("config_ap_security_config");
            String  contentSSID = bundle.getString("config_ssid");
            String password = bundle.getString("config_pass");
            String token = bundle.getString("config_token");
            String gwId  = bundle.getString("config_gwid");
            ThingPidGuideInfoBean guideInfoBean = (ThingPidGuideInfoBean)bundle.getSerializable("guide_Info_bean");
            // A null result is handled below: it skips the provider query and ends in the final
            // else branch.
            ConfigModeEnum currentConfigModeEnum  = ConfigModeEnum.getFromType(linkMode);
            boolean isCommonLinkMode = false;
            if(currentConfigModeEnum!=null){
                // Asks the reset data provider whether the new scan-activation guide applies to
                // this mode type; only the NB and BT_QRCODE branch reads the answer.
                isCommonLinkMode = ResetDataRepo.Companion.dataProvider()
                        .isScanActiveShowNewGuideData(currentConfigModeEnum.getType());
            }
            // For NB and BT_QRCODE the provider flag is checked first; after that, a non-empty
            // uuid picks the QR code page over the mobile scan page.
            if (currentConfigModeEnum == ConfigModeEnum.NB || currentConfigModeEnum == ConfigModeEnum.BT_QRCODE) {
                if (isCommonLinkMode) {
                    //新展示流程,没有uuid 只有gwId,需要跳转按键配网页面
                    ActivatorResetActivity.Companion.actionStart(context, linkMode, gwId, guideInfoBean, 0, false);
                    return;
                }
                if (!TextUtils.isEmpty(uuid)) {
                    //带有uuid  只去扫描页面
                    DeviceQRCodeConfigActivity.actionStart(context, linkMode, uuid, activator_mac, 0, false);
                } else {
                    DeviceMobileScanConfigActivity.actionStart(context, linkMode, 0, false);
                }
            } else if (currentConfigModeEnum == ConfigModeEnum.QRCODE) {
                if (!TextUtils.isEmpty(uuid)) {
                    DeviceQRCodeConfigActivity.actionStart(context, linkMode, uuid, activator_mac, 0, false);
                } else {
                    ActivatorResetActivity.Companion.actionStart(context, linkMode, gwId, guideInfoBean, 0, false);
                }
            } else if (currentConfigModeEnum == ConfigModeEnum.WA) {
                // Wi-Fi accessory mode passes only the link mode; none of the credentials read
                // above are forwarded.
                WifiAccessoryActivity.Companion.actionStart(context, linkMode);
            } else {
                // Every remaining mode, including an unmapped one, goes to the hotspot page
                // whenever the AP security config key is present, even as an empty string, since
                // only null is tested; this is the one launch here whose last flag is true.
                if (wifi_ap_security_config != null) {
                    HotspotConnectActivity.Companion.actionStart(context, contentSSID, password, token, uuid, wifi_ap_security_config, linkMode, 0, true);
                } else {
                    //传参不完整,建议跳转按键配网页面
                    ActivatorResetActivity.Companion.actionStart(context, linkMode, gwId, guideInfoBean, 0, false);
                }
            }
        }
    }
}
