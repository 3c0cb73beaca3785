/*
 * Helpers for the alarm and motion-area settings. alarmParam builds a two-choice switch descriptor
 * and startAlarmActivity opens the "newAlarm" route with the extras that page reads.
 * nativeToRegion and regionToNative convert a rectangle between device-side corner coordinates and
 * a scaled region of origin plus lengths, in opposite directions.
 */
package com.calverex.smart.ipc.panelmore.utils;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;
import com.calverex.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

public final class PanelMoreUtils {

    private PanelMoreUtils() {
    }

    /**
     * Keys true and false pair by position with the labels open and close; selected is stored
     * unchanged.
     */
    public static AlarmDpBean alarmParam(String dpId, String dpName, String open, String close,int selected) {
        AlarmDpBean alarmBean = new AlarmDpBean();
        alarmBean.setDpId(dpId);
        alarmBean.setDpName(dpName);
        List<Object> switchKey = new ArrayList<>();
        switchKey.add(true);
        switchKey.add(false);
        alarmBean.setRangeKeys(switchKey);
        List<String> switchKeyValue = new ArrayList<>();
        switchKeyValue.add(open);
        switchKeyValue.add(close);
        alarmBean.setSelected(selected);
        alarmBean.setRangeValues(switchKeyValue);
        return alarmBean;
    }

    public static void startAlarmActivity(Context mContext, String deviceId, String params, String taskName) {
        Bundle bundle = new Bundle();
        // The same device id is passed as both the gateway id and the device id.
        bundle.putString("extra_gwid", deviceId);
        bundle.putString("extra_devid", deviceId);

        bundle.putString("extra_dp", params);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", 0);
        bundle.putInt("extra_title_background_color", 0x000000);

        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "newAlarm", bundle));
    }

    /**
     * @param x1            region左上角x坐标
     * @param y1            region左上角y坐标
     * @param x2            region右下角x坐标
     * @param y2            region右下角y坐标
     * @param scale_x       设备最大X
     * @param scale_y       设备最大Y
     * @param sxParam       手机最大X
     * @param syParam       手机最大Y
     */
    public static CameraMotionDesignatedScreenBean.Region nativeToRegion(int x1, int y1, int x2, int y2, float scale_x, float scale_y,
                                                                         float sxParam, float syParam) {
        CameraMotionDesignatedScreenBean.Region region = new CameraMotionDesignatedScreenBean.Region();

        float sx = scale_x;
        float sy = scale_y;
        // Each value is scaled by scale/param and rounded to a whole number. Example: x1=100,
        // x2=300, scale_x=100, sxParam=1000 gives x=10 and xlen=20.
        float x = Math.round(x1 * sx / sxParam);
        float y = Math.round(y1 * sy / syParam);
        float xlen = Math.round((x2 - x1) * sx / sxParam);
        float ylen = Math.round((y2 - y1) * sy / syParam);

        // Caps the far edge at 100 by shrinking the length. Example: x=90, xlen=20 becomes
        // xlen=10.
        if (x + xlen >= 100) {
            xlen = 100 - x;
        }
        if (y + ylen >= 100) {
            ylen = 100 - y;
        }
        region.setX(x);
        region.setY(y);
        region.setXlen(xlen);
        region.setYlen(ylen);
        return region;
    }

    public static int[] regionToNative(CameraMotionDesignatedScreenBean.Region region, float scale_x, float scale_y,
                                       float sxParam, float syParam) {
        float sx = scale_x;
        float sy = scale_y;

        // Reverse scaling by param/scale, with int casts that truncate instead of round, so a
        // round trip can differ by one. Example: x=10, xlen=20, scale_x=100, sxParam=1000 gives
        // 100 and 300.
        int p2p_x = (int) (region.getX() * sxParam / sx);
        int p2p_y = (int) (region.getY() * syParam / sy);
        int p2p_x2 = (int) ((region.getXlen() + region.getX()) * sxParam / sx);
        int p2p_y2 = (int) ((region.getYlen() + region.getY()) * syParam / sy);

        // Order is left, top, right, bottom, the same order nativeToRegion takes its corners in.
        int[] regionArray = {p2p_x, p2p_y, p2p_x2, p2p_y2};
        return regionArray;
    }
}
