/*
 * Finds the broadcast receivers that this app's own package declares for the webview action,
 * creates one instance of each by reflection, and later calls their onReceive directly to announce
 * that JS APIs should be registered or unregistered. Discovery happens only once, in the
 * constructor, so GlobalConfig.context must be set before an instance is built. Both notify
 * methods build a fresh intent and deliver it synchronously on the caller's thread, in the order
 * the package manager listed the receivers.
 */
package com.calverex.stencil.component.webview.jsbridge;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.calverex.stencil.component.webview.config.GlobalConfig;

import java.util.ArrayList;
import java.util.List;

public class JsApiRegisterBroadcastManager {
    /**
     * Extra key whose value, REGISTER or UNREGISTER, tells each receiver which step to perform.
     */
    public static final String TODO = "todo";

    public static final String ACTION = "com.calverex.smart.intent.action.WEBVIEW_ACTION";

    public static final String REGISTER = "register";

    public static final String UNREGISTER = "unregister";

    private final List<BroadcastReceiver> mPriorityAppStateReceiver;
    public JsApiRegisterBroadcastManager() {
        mPriorityAppStateReceiver = new ArrayList<>();
        //寻找manifest中静态注册的所有这类Receiver。
        PackageManager pm = GlobalConfig.context.getPackageManager();
        Intent intent = new Intent();
        intent.setPackage(GlobalConfig.context.getPackageName());
        intent.setAction(ACTION);
        List<ResolveInfo> info_state = pm.queryBroadcastReceivers(intent, PackageManager.GET_INTENT_FILTERS);

        for (ResolveInfo info : info_state) {
            try {
                // Each receiver is built with its no-argument constructor; a class that cannot be
                // loaded or built is printed and skipped, so the list may be shorter than the
                // query result.
                Class<?> cls = Class.forName(info.activityInfo.name);
                mPriorityAppStateReceiver.add(
                        (BroadcastReceiver) cls.newInstance());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }

    public void notifyWVApiRegister() {
        Intent intent = new Intent();
        intent.setAction(ACTION);
        intent.putExtra(TODO, REGISTER);
        for (BroadcastReceiver receive : mPriorityAppStateReceiver) {
            receive.onReceive(GlobalConfig.context, intent);
        }
    }

    public void notifyWVApiunRegister() {
        Intent intent = new Intent();
        intent.setAction(ACTION);
        intent.putExtra(TODO, UNREGISTER);
        for (BroadcastReceiver receive : mPriorityAppStateReceiver) {
            receive.onReceive(GlobalConfig.context, intent);
        }
    }
}
