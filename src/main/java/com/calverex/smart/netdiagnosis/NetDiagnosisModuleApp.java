/*
 * Routes module navigation requests by target name. Two names open diagnosis activities from a
 * static name-to-activity table, and "netdiagnosis_action" calls a service method chosen by the
 * bundle's "action" string. Any other target name does nothing.
 */
package com.calverex.smart.netdiagnosis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.netdiagnosis.panel.activity.NetworkCheckActivity;
import com.calverex.netdiagnosis.ui.NetDiagnosisActivity;
import com.calverex.smart.api.module.ModuleApp;

import java.util.HashMap;

public class NetDiagnosisModuleApp extends ModuleApp {

    private static final HashMap<String, Class<? extends Activity>> activityMap = new HashMap<>();
    private NetDiagnosisServiceImpl service = new NetDiagnosisServiceImpl();

    static {
        //网络诊断
        activityMap.put("netdiagnosis_home", NetDiagnosisActivity.class);
        //设备网络检测
        activityMap.put("dev_network_check", NetworkCheckActivity.class);
    }

    @Override
    public void route(Context context, String targetName, Bundle bundle, int requestCode) {
        // The table is checked first, so a name listed in activityMap never reaches the action
        // branch.
        if (activityMap.containsKey(targetName)) {
            Class<? extends Activity> cls = activityMap.get(targetName);
            if (cls != null) {
                Intent intent = new Intent(context, cls);
                if (!(context instanceof Activity)) {
                    // Starting an activity from a context that is not an Activity, such as the
                    // application, needs a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtras(bundle);
                // The config is rebuilt just before launch so that the opened screen sees the
                // current hosts.
                NetDiagnosisManager.init();
                // A result is requested only when the caller is an Activity and requestCode is
                // positive; a requestCode of 0 or below does a plain start.
                if (context instanceof Activity && requestCode > 0) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        } else if ("netdiagnosis_action".equals(targetName)) {
            invokeAction(context, bundle);
        }
    }

    private void invokeAction(Context context, Bundle bundle) {
        // A missing "action" key becomes "", which falls to the default case and does nothing.
        String funName = bundle.getString("action", "");

        switch (funName) {
            case "gotoNetDiagnosis": {
                service.gotoNetDiagnosis(context);
            }
            break;
            case "showNetDiagnosisDialog": {
                service.showNetDiagnosisDialog(context);
            }
            break;
            default:
                break;
        }
    }
}
