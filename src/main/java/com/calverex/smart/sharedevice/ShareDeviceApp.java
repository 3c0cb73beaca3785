/*
 * Routes string targets to activities of the sharing module. A static map resolves each target
 * name to an Activity class. route then builds an intent carrying the caller's bundle and starts
 * it in one of three ways, depending on the target and the request code.
 */
package com.calverex.smart.sharedevice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.sharedevice.ui.AddShareMainActivity;
import com.calverex.smart.sharedevice.ui.DeviceAppLinkDispatchActivity;
import com.calverex.smart.sharedevice.ui.GroupShareEditActivity;
import com.calverex.smart.sharedevice.ui.NotSupportShareHelpActivity;
import com.calverex.smart.sharedevice.ui.ShareDeviceManagerActivity;
import com.calverex.smart.sharedevice.ui.SharedActivity;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

public class ShareDeviceApp extends ModuleApp {

    /**
     * Several keys share a class: "dev_share_edit" and "thing_single_device_share" both open
     * AddShareMainActivity. The map is filled once, when the class loads.
     */
    private static Map<String, Class> sActivityMap;


    static {
        sActivityMap = new HashMap<>();
        sActivityMap.put("friend", SharedActivity.class);
        sActivityMap.put("dev_share_edit", AddShareMainActivity.class);
        sActivityMap.put("group_share_edit", GroupShareEditActivity.class);
        sActivityMap.put("not_share_support_help", NotSupportShareHelpActivity.class);
        sActivityMap.put("share_link", DeviceAppLinkDispatchActivity.class);
        sActivityMap.put("thing_single_device_share", AddShareMainActivity.class);
        sActivityMap.put("thing_single_group_share", GroupShareEditActivity.class);
        sActivityMap.put("thingsh_receive_share", SharedActivity.class);
        sActivityMap.put("JumpShareHous", NotSupportShareHelpActivity.class);
        sActivityMap.put("thing_device_share_list", ShareDeviceManagerActivity.class);
    }

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Class actionClass = sActivityMap.get(target);
        Intent intent = new Intent(context, actionClass);
        intent.putExtras(bundle);
        // These two targets go through ActivityUtils and cast context to Activity, so callers must
        // pass an Activity. For the other targets, a positive requestCode with an Activity context
        // starts for a result; a requestCode of 0 or less, or a non-Activity context, falls back
        // to a plain start.
        if (target.equals("dev_share_edit") || target.equals("share_link")) {
            ActivityUtils.startActivity((Activity) context, intent, 3,
                    false);
        } else if (requestCode > 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
