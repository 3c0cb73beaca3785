/*
 * Opens a code scanner or a scan-to-login flow, using services looked up from MicroServiceManager,
 * and reports the results through channel callbacks. scanCode builds the scanner's action entries
 * (album, torch, keyboard) from the request bean, maps the requested code kinds to a ScanType and
 * opens the scanner. One ScanResultListener receives decoded text from the camera and is also
 * handed to KeyboardInputManager, so typed codes come back the same way. showScanLogin passes the
 * login content as a token and forwards the code and message the auth service reports. Each call
 * stores its callbacks in fields, replacing those from any earlier call.
 */
package com.calverex.smart.plugin.tuniscancodemanager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.loginapi.ScanAuthService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.callback.ShowScanLoginCallback;
import com.calverex.smart.multimedia.qrcode.ScanQRCodeOptions;
import com.calverex.smart.multimedia.qrcode.api.ScanQRCodeService;
import com.calverex.smart.multimedia.qrcode.api.ScanResultListener;
import com.calverex.smart.multimedia.qrcode.api.ScanType;
import com.calverex.smart.multimedia.qrcode.api.bean.ScanActionItem;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniscancodemanager.bean.ScanCodeBean;
import com.calverex.smart.plugin.tuniscancodemanager.bean.ScanCodeResult;
import com.calverex.smart.plugin.tuniscancodemanager.bean.ScanLoginBean;
import com.calverex.smart.plugin.tuniscancodemanager.bean.ScanLoginResult;
import com.calverex.smart.plugin.tuniscancodemanager.manager.KeyboardInputManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class TUNIScanCodeManager extends ThingBaseUniPlugin implements ITUNIScanCodeManagerSpec {

    /**
     * Bundle key under which showScanLogin passes scanLoginBean.content to the auth service.
     */
    public static final String KEY_TOKEN="token";

    /**
     * Bundle flag that showScanLogin always sets to true.
     */
    public static final String CONTEXT_ENV="context_env";

    /**
     * Set by scanCode. Errors in scanCode are reported through the method parameter directly.
     */
    private ITUNIChannelCallback<ThingPluginResult> fail;

    /**
     * Set by showScanLogin and used there only to report a missing service.
     */
    private ITUNIChannelCallback<ThingPluginResult> failCallback;

    /**
     * Set by scanCode. The decode listener captures the method parameter rather than reading this
     * field.
     */
    private ITUNIChannelCallback<ThingPluginResult<ScanCodeResult>> success;

    /**
     * Read when the login callback fires, so a newer showScanLogin call redirects results of an
     * earlier pending flow to the newer callback.
     */
    private ITUNIChannelCallback<ThingPluginResult<ScanLoginResult>> successCallback;

    public TUNIScanCodeManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void scanCode(ScanCodeBean scanCodeBean, ITUNIChannelCallback<ThingPluginResult<ScanCodeResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        this.success = success;
        this.fail = fail;
        // The activity is checked before the service lookup. On failure, fail gets an error and no
        // scanner opens.
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }

        ScanQRCodeService scanQRCodeService = (ScanQRCodeService) MicroServiceManager.getInstance().findServiceByInterface(ScanQRCodeService.class.getName());
        if (scanQRCodeService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SERVICE_ERROR);
            return;
        }

        // Entries are added in the order album, torch, keyboard, each only when its bean flag asks
        // for it. The album is added unless onlyFromCamera is set.
        List<ScanActionItem> scanActionItems = new ArrayList<>();
        //增加相册入口
        if (!scanCodeBean.onlyFromCamera) {
            scanActionItems.add(ScanActionItem.Builder.albumItem());
        }
        //增加手电筒入口
        if (scanCodeBean.isShowTorch) {
            scanActionItems.add(ScanActionItem.Builder.torchItem());
        }

        // A null decode result is reported as an empty string. The listener then finishes the
        // activity it is given: the scanner page, or the launch context that KeyboardInputActivity
        // passes.
        ScanResultListener scanResultListener = new ScanResultListener() {
            @Override
            public void dealDecodeMsg(Activity activity, String decodeMsg) {
                ScanCodeResult scanCodeResult = new ScanCodeResult();
                scanCodeResult.result = decodeMsg == null ? "" : decodeMsg;
                TUNIResultUtil.success(success, scanCodeResult);
                activity.finish();
            }
        };

        //添加键盘输入
        if (scanCodeBean.isShowKeyboard) {
            // Tapping the keyboard entry opens keyboard input with the same listener, so typed
            // codes reach success through dealDecodeMsg. The function returns null as its Unit
            // result.
            ScanActionItem keyboardItem = ScanActionItem.Builder.keyboardItem(new Function2<Context, ScanActionItem, Unit>() {
                @Override
                public Unit invoke(Context context, ScanActionItem scanActionItem) {
                    KeyboardInputManager.getInstance().openKeyboardInput(context, scanCodeBean.keyboardBean, scanResultListener);
                    return null;
                }
            });
            // The entry's default title is kept unless the keyboard bean supplies a non-empty one.
            if (scanCodeBean.keyboardBean != null && !TextUtils.isEmpty(scanCodeBean.keyboardBean.title)) {
                keyboardItem.setTitle(scanCodeBean.keyboardBean.title);
            }
            scanActionItems.add(keyboardItem);
        }

        ScanType scanType;
        List<String> scanTypeList = scanCodeBean.scanType;
        // Matching is exact and case-sensitive. For example, ["qrCode","barCode"] gives All,
        // ["barCode"] gives BarCode, ["qrCode"] gives QRCode, and an empty list or unknown strings
        // give Default.
        if (scanTypeList.containsAll(Arrays.asList("barCode", "qrCode"))) {
            scanType = ScanType.All;
        } else if (scanTypeList.contains("barCode")) {
            scanType = ScanType.BarCode;
        } else if (scanTypeList.contains("qrCode")) {
            scanType = ScanType.QRCode;
        } else {
            scanType = ScanType.Default;
        }

        ScanQRCodeOptions scanQRCodeOptions = new ScanQRCodeOptions(scanActionItems, scanCodeBean.customTips, scanCodeBean.isShowActionTitle, scanType);
        scanQRCodeService.openScanWithOption(getActivity(), scanQRCodeOptions, null, scanResultListener);

    }

    @Override
    public void showScanLogin(ScanLoginBean scanLoginBean, ITUNIChannelCallback<ThingPluginResult<ScanLoginResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        this.successCallback=success;
        this.failCallback = fail;
        ScanAuthService scanAuthService = (ScanAuthService) MicroServiceManager.getInstance().findServiceByInterface(ScanAuthService.class.getName());
        if (scanAuthService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SERVICE_ERROR);
            return;
        }
        // Every outcome the auth service reports is delivered to successCallback with its code and
        // message. The callback is skipped if the field is null when the service responds.
        ShowScanLoginCallback showScanLoginCallback = (code, msg) -> {
            ScanLoginResult scanLoginResult = new ScanLoginResult();
            scanLoginResult.code=code;
            scanLoginResult.msg=msg;
            if (this.successCallback!=null){
                TUNIResultUtil.success(this.successCallback, scanLoginResult);
            }
        };
        // The auth service receives context_env=true and the login content under "token".
        Bundle bundle = new Bundle();
        bundle.putBoolean(CONTEXT_ENV,true);
        bundle.putString(KEY_TOKEN,scanLoginBean.content);
        scanAuthService.openScanAuthLogin(getActivity(),bundle,showScanLoginCallback);
    }

}
