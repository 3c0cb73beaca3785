/*
 * Reads the resolutions a device supports from the JSON current value of its "ipc_res_change" data
 * point. It then maps a clarity id to a width and height by finding the list entry whose restype
 * equals that id and splitting its "W*H" string.
 */
package com.calverex.smart.camera.biz.impl;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.camera.sdk.bean.SupportResolution;

import java.util.List;

public class IPCDeviceUtil {

    /**
     * The data point code whose current value holds the supported-resolution JSON.
     */
    public static String DP_RES_CHANGE = "ipc_res_change";
    public static List<SupportResolution.VideoResolution> getSupportViewResolution(String devId){
        // Stays null when no DP helper can be created, when the data point has no value, or when
        // the JSON fails to parse.
        List<SupportResolution.VideoResolution> resolutions = null;
        IThingIPCDpHelper dpHelper = ThingIPCSdk.createIPCDpHelper(devId);
        if(dpHelper != null){
            String strSupport = dpHelper.getCurrentValue(DP_RES_CHANGE, String.class);
            // The helper is destroyed right after the value is read and before parsing.
            dpHelper.onDestroy();
            if(strSupport != null){
                try{
                    SupportResolution supportResolution = JSONObject.parseObject(strSupport, SupportResolution.class);
                    resolutions = supportResolution.getVideo();
                }catch (Exception e){

                }
            }
        }
        return resolutions;
    }

    public static int[] getCustomResolutionsByClarity(int definition, List<SupportResolution.VideoResolution> list){
        // Width and height in that order; both stay 0 when nothing matches.
        int[] ret = new int[]{
                0, 0
        };
        if(list != null){
            for(SupportResolution.VideoResolution res : list){
                try{
                    // An entry with a non-numeric restype or a null newres throws, is caught, and
                    // the loop moves to the next entry. The first matching entry ends the loop
                    // even when it has no "*", which leaves {0, 0}. For example, definition 4
                    // against restype "4" with newres "1920*1080" gives {1920, 1080}.
                    int id = Integer.parseInt(res.getRestype());
                    if(id == definition){
                        String newres = res.getNewres();
                        if(newres.contains("*")){
                            String[] resString = newres.split("\\*");
                            ret[0] = Integer.parseInt(resString[0]);
                            ret[1] = Integer.parseInt(resString[1]);
                        }
                        break;
                    }
                }catch (Exception e){

                }
            }
        }
        return ret;
    }
}
