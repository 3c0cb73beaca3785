/*
 * Routes named navigation requests into the device-pairing module. route first looks the name up
 * in a static map of activity classes and launches the match with the caller's bundle. A name not
 * in the map falls through to a switch that reads that case's bundle keys. Most cases pass those
 * values to the config manager singleton; the two config_device names open ActivatorHomeActivity
 * directly. Names matched by neither the map nor the switch are ignored.
 */
package com.calverex.smart.activator.home.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum;
import com.calverex.smart.activator.home.entrance.activity.ActivatorHomeActivity;
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi;
import com.calverex.smart.api.module.ModuleApp;

import java.util.HashMap;
import java.util.Map;

public class ActivatorEntranceApp extends ModuleApp {
    /**
     * Maps a route name to the activity launched for it. A hit here wins over every named case in
     * the switch below.
     */
    private static final Map<String, Class<? extends Activity>> activityMap = new HashMap<>();


    @Override
    public void route(Context context, String name, Bundle data, int resultCode) {
        // Without a context no intent can be built or started, so the request is dropped before
        // the Wifi setup runs.
        if (context == null) {
            return;
        }
        // Runs on every request that has a non-null context, whichever branch is taken afterwards.
        Wifi.INSTANCE.init();
        Class<? extends Activity> clazz = activityMap.get(name);
        if (clazz != null) {
            Intent intent = new Intent(context, clazz);
            intent.putExtras(data);

            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as an Application or Service.
            if(!(context instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // resultCode doubles as the request code. Only a positive value from an Activity
            // caller asks for a result; 0, a negative value or a non-Activity context starts
            // without one.
            if (context instanceof Activity && resultCode > 0) {
                ((Activity) context).startActivityForResult(intent, resultCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // Each case reads its own bundle keys. A missing key makes getString return null, and
            // that null is passed on unchanged.
            switch (name) {
            case "scan_dev_config":
                String uri = data.getString("url");
                ThingConfigManagerImpl.getInstance().parseScanResult(context, uri);
                break;
            case "device_scan_add":
                String productId = data.getString("uuid");
                String devId = data.getString("devId");
                ThingConfigManagerImpl.getInstance().addDevice(context, productId, devId);
                break;
            case "device_net_conn_multi_ver":
                String uuid = data.getString("uuid");
                // QR-code binding passes the QRCODE mode type and the scanned uuid, with the two
                // remaining arguments null.
                ThingConfigManagerImpl.getInstance().startQRCodeDeviceBind(context, ConfigModeEnum.QRCODE.getType(), uuid, null, null);
                break;
            case "device_offline_reconnect":
                String deviceId = data.getString("device_id");
                ThingConfigManagerImpl.getInstance().startDeviceReActiveGuide(context, deviceId);
                break;
            case "device_gw_sub_config":
                String pid = data.getString("productId");
                String devid = data.getString("devid");
                ThingConfigManagerImpl.getInstance().gotoGatewaySubConfigActivity(context, pid, devid);
                break;
            case "scan_parse_qrcode_device_bind":
                String type = data.getString("action_name");
                String actionData = data.getString("action_data");
                String sourceFrom = data.getString("source_from");
                ThingConfigManagerImpl.getInstance().parseScannedData(context, type, actionData, sourceFrom);
                break;
            // Both names share this branch. It ignores resultCode and uses startActivity even when
            // the caller is an Activity.
            case "config_device":
            case "config_device_home":
            	// Bundle.getLong returns 0 when roomId is absent, so the home activity then
            	// receives roomId 0.
            	Long roomId = (Long)data.getLong("roomId");
            	Intent intent = new Intent(context, ActivatorHomeActivity.class);
            	intent.putExtra("roomId", roomId.longValue());
            	if(!(context instanceof Activity)){
            		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	}
            	context.startActivity(intent);
            	break;
            case "scan_gprs_dev_config":
            	String gprsuuid = data.getString("uuid");
            	ThingConfigManagerImpl.getInstance().notifyGprsConfigUuid(gprsuuid);
            	break;
            case "scan_add_virtual_device":
                ThingConfigManagerImpl.getInstance().addVirtualDev(context, data);
                break;
            }
        }

    }


}
