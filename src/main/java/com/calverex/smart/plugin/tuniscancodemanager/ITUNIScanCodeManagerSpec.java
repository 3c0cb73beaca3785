/*
 * Declares two scanning calls: one opens a code scanner configured by ScanCodeBean, and the other
 * confirms a scanned sign-in token. Each success wraps its own result bean.
 */
package com.calverex.smart.plugin.tuniscancodemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniscancodemanager.bean.ScanCodeBean;
import com.calverex.smart.plugin.tuniscancodemanager.bean.ScanCodeResult;
import com.calverex.smart.plugin.tuniscancodemanager.bean.ScanLoginBean;
import com.calverex.smart.plugin.tuniscancodemanager.bean.ScanLoginResult;

/**
 * The calls the TUNIScanCodeManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIScanCodeManagerSpec {
    /**
     * Success wraps the scanned or typed code, and ScanCodeBean's scanType list starts empty
     * rather than null.
     */
    void scanCode(ScanCodeBean scanCodeBean, ITUNIChannelCallback<ThingPluginResult<ScanCodeResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success wraps the login flow's code and message.
     */
    void showScanLogin(ScanLoginBean scanLoginBean, ITUNIChannelCallback<ThingPluginResult<ScanLoginResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
