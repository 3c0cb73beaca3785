/*
 * Opens the QR scanning screen for this module's route and passes each decoded string to a
 * ScanPresenter. route fetches the scan service from MicroServiceManager if it is not yet cached
 * and builds the action items: an optional manual-entry keyboard item, then a torch item. It hands
 * them, with the incoming bundle, to openScanWithOption. The scanner's callback reads "source" and
 * "gwId" from that same bundle and forwards them with the decoded text. The service and presenter
 * are kept in fields, so later routes and scans reuse them.
 */
package com.calverex.smart.activator.scan.qrcode;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.activator.scan.qrcode.presenter.ScanPresenter;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.multimedia.qrcode.ScanQRCodeOptions;
import com.calverex.smart.multimedia.qrcode.api.ScanQRCodeService;
import com.calverex.smart.multimedia.qrcode.api.ScanResultListener;
import com.calverex.smart.multimedia.qrcode.api.bean.ScanActionItem;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class ScanApp extends ModuleApp {
    /**
     * Created on the first decoded result rather than in route, then reused for every later scan.
     */
    private ScanPresenter scanPresenter = null;
    private ScanQRCodeService scanQRCodeService = null;

    @Override
    public void route(final Context context, String urlPath, Bundle bundle, int code) {
        // The service lookup runs only while the field is still null, so it happens once per
        // instance.
        if (scanQRCodeService == null) {
            scanQRCodeService =
                (ScanQRCodeService) MicroServiceManager.getInstance().findServiceByInterface(ScanQRCodeService.class.getName());
        }
        ScanQRCodeOptions options = new ScanQRCodeOptions();

        List<ScanActionItem> scanActionItems = new ArrayList<>();

        // The keyboard item's callback routes to "manual_input_matter_device_info" with the
        // scanning activity's own intent extras, so the manual-entry page receives the same extras
        // that launched the scanner.
        if (isShowKeyBoardItem(bundle)) {
            ScanActionItem keyboardItem =
                ScanActionItem.Builder.keyboardItem(new Function2<Context, ScanActionItem, Unit>() {
                    @Override
                    public Unit invoke(Context context, ScanActionItem item) {
                        UrlRouter.execute(UrlRouter.makeBuilder(
                            context, "manual_input_matter_device_info",
                            ((Activity)context).getIntent().getExtras()));
                        return null;
                    }
                });
            scanActionItems.add(keyboardItem);
        }

        // The torch item is always added, after any keyboard item, so the list is either torch
        // alone or keyboard then torch.
        scanActionItems.add(ScanActionItem.Builder.torchItem());

        options.setActionItems(scanActionItems);
        options.setDisplayActionTitle(true);

        scanQRCodeService.openScanWithOption((Activity)context, options, bundle, new ScanResultListener() {
            @Override
            public void dealDecodeMsg(Activity activity, String url) {
                if (scanPresenter == null) {
                    scanPresenter = new ScanPresenter();
                }
                String source = null;
                String gwId = null;
                // With no bundle, source and gwId stay null and are passed to the presenter as
                // null.
                if (bundle != null) {
                    source = bundle.getString("source");
                    gwId = bundle.getString("gwId");
                }
                if (null != scanPresenter) {
                    scanPresenter.dealDecodeMsg(activity, url, gwId, source);
                }
            }
        });
    }

    /**
     * Returns true only when PluginManager supplies a Matter device plugin, and logs a warning
     * when it does not.
     */
    private boolean hasMatterPlugin() {
        if (PluginManager.service(IThingMatterDevicePlugin.class) == null) {
            L.w("ScanApp", "dont have MatterPlugin");
            return false;
        }
        return true;
    }

    /**
     * 当前配网入口显示与否逻辑
     * 没有插件：一定不展示matter入口
     * 无source字段：有插件一定展示入口
     * 有source字段：如果source==matter就展示，否则不展示
     */
    private boolean isShowKeyBoardItem(Bundle bundle) {
        if (!hasMatterPlugin()) {
            return false;
        }
        if (bundle == null) {
            return true;
        }
        // The flag defaults to true when the key is absent, so a bundle without it behaves like a
        // null bundle unless source rules it out.
        boolean isShowKeyBoard = bundle.getBoolean("isShowKeyBoardItem", true);
        // The source check can only hide the item, never force it on. For example, source "ble"
        // returns false even if the flag is true, while source "matter" or an empty source returns
        // the flag as it stands.
        if (!TextUtils.isEmpty(bundle.getString("source")) && !TextUtils.equals(bundle.getString("source"), "matter")) {
            return false;
        }
        return isShowKeyBoard;
    }
}
