/*
 * Static helpers that fetch the mesh manager from the blue-mesh plugin service on every call. When
 * the service is not registered they return an empty vendor id or a null parse bean instead of
 * throwing, which callers treat as "unsupported".
 */
package com.calverex.smart.plugin.tunimeshmanager;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.blemesh.bean.DpsParseBean;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.sdk.api.bluemesh.IBlueMeshManager;

import java.util.Set;

public class ParseMeshUtils {

    /**
     * Returns null when the service is missing or when there is no plugin instance.
     */
    private static IBlueMeshManager newMeshInstance(){
        IThingBlueMeshPlugin mBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        return mBlueMeshPlugin == null ? null : mBlueMeshPlugin.getMeshInstance();
    }

    public static String getVenderIdFromDp(Set dps, String pcc) {
        IBlueMeshManager blueMeshManager = newMeshInstance();
        if(blueMeshManager == null) return "";
        return blueMeshManager.parseVenderIdFromDp(dps, pcc);
    }

    public static DpsParseBean getThingMeshParse(String vendorId, String protocol) {
        IBlueMeshManager blueMeshManager = newMeshInstance();
        if(blueMeshManager == null) return null;
        return blueMeshManager.getThingMeshParseBean(vendorId, protocol);
    }
}
