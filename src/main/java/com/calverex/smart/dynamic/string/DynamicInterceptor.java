/*
 * Decides from remote configuration at path stencil:dynamic whether dynamic resources are
 * intercepted on this device; DynamicStartPipeLine installs it in the DynamicResource config.
 */
package com.calverex.smart.dynamic.string;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.tangram.api.ConfigValueGetter;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.dynamic.resource.DynamicResource;
import com.calverex.smart.thingtangramapi.TangramApiService;

import java.util.Map;

public class DynamicInterceptor implements DynamicResource.IDynamicInterceptor {

    private static final String TAG = "DynamicInterceptor";

    /**
     *  后台可以配置开关，黑名单功能
     */
    @Override
    public boolean intercept() {
        TangramApiService apiService = (TangramApiService) MicroContext.findServiceByInterface(TangramApiService.class.getName());
        // Without the config service, nothing is intercepted.
        if (apiService == null) {
            return false;
        }
        ConfigValueGetter valueGetter = apiService.path("stencil:dynamic");
        // The switch defaults to true, so a missing key means no interception unless the blacklist
        // matches; a switch set to false makes intercept return true at once.
        boolean dynamicSwitch = valueGetter.valueBoolean("switch", true);
        String blackListValue = valueGetter.valueString("blacklist","");

        if(!dynamicSwitch){
            return true;
        }
        L.d(TAG, "--switch-" + dynamicSwitch + "--blacklist--" + blackListValue);
        if(!TextUtils.isEmpty(blackListValue)){
            try{
                // The blacklist is a JSON object mapping device model to Android release. For
                // example, {"ModelX":"13"} returns true on a ModelX device running release 13.
                // Malformed JSON, or any other exception here, yields false.
                Map<String,String> blackListMap = JSON.parseObject(blackListValue, Map.class);
                for(Map.Entry<String,String> entry : blackListMap.entrySet()){
                    if (Build.MODEL != null
                            && Build.MODEL.equals(entry.getKey())
                    && Build.VERSION.RELEASE.equals(entry.getValue())) {
                        return true;
                    }
                }
            }catch (Exception e){
                return false;
            }
        }

        return false;
    }
}
