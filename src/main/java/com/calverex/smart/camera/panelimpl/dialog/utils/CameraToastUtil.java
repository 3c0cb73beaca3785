/*
 * Offers static toast helpers that resolve an IToast from the dialog micro service and forward the
 * text, duration, gravity and icon to it. Every helper goes through a lazily created private
 * instance whose getToast resolves the service again on each call. When the service's Response
 * carries a null result, getToast falls back to a new ToastAdapter.
 */
package com.calverex.smart.camera.panelimpl.dialog.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Toast;

import com.calverex.smart.camera.panelimpl.dialog.IPCDefaultDialogMircoServiceImpl;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.ipc.panel.api.base.mircoservice.MicroServiceHelper;
import com.calverex.smart.ipc.panel.api.dialog.IToast;
import com.calverex.smart.ipc.panel.api.dialog.service.AbsCameraDialogMicroService;
import com.calverex.smart.ipc.panel.api.dialog.service.ICameraDialogMicroService;

/**
 *
 * @Description : IPC Toast Util
 */
public class CameraToastUtil{
    private static CameraToastUtil toastUtil;

    /**
     * It is private, so the instance is reached only through the static helpers below.
     */
    private static CameraToastUtil getInstance(){
        if(toastUtil == null){
            synchronized (CameraToastUtil.class){
                if(toastUtil == null){
                    toastUtil = new CameraToastUtil();
                }
            }
        }
        return toastUtil;
    }

    public IToast getToast(){
        IToast iToast = getService().getToast().getResult();
        // A null result from the service is replaced by a local ToastAdapter, so callers of
        // getToast receive a non-null IToast.
        return iToast == null ? new ToastAdapter() : iToast;
    }

    private static ICameraDialogMicroService getService(){
        return  MicroServiceHelper.create(AbsCameraDialogMicroService.class)
                .setDefaultServiceImpl(IPCDefaultDialogMircoServiceImpl.class)
                .getService(ICameraDialogMicroService.class);
    }

    public static void shortToast(final Context context, int resId) {
        // The resource is resolved through the given context, so a null context fails here, unlike
        // showToast(Context, int).
        shortToast(context,context.getString(resId));
    }

    public static void shortToast(final Context context, final String tips) {
        getInstance().getToast().showToast(context,tips,Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final String text) {
        getInstance().getToast().showToast(context,text,Toast.LENGTH_LONG);
    }
    public static void showTipToast(final Context context, int resId, int resIdDrawable) {
         // The text and icon both come from resources, and the toast is short and centred with
         // zero x and y offsets.
         getInstance().getToast().showToast(context,
                 context.getResources().getString(resId),
                 context.getResources().getDrawable(resIdDrawable),
                 Toast.LENGTH_SHORT,
                 Gravity.CENTER,
                 0,
                 0);
    }
    public static void showToast(final Context context, final String tips, final int duration, final int gravity) {
        getInstance().getToast().showToast(context,tips,duration,gravity);
    }
    public static void showTipToast(final Context context, int resId, int resIdDrawable, final int duration, final int gravity, final int x, final int y) {
        getInstance().getToast().showToast(context,context.getString(resId),Toast.LENGTH_LONG);
    }
    public static void showToast(final Context context, int resId) {
        // A null context falls back to the application context from AppUtils, for both the string
        // lookup and the display.
        if(context==null){
            showToast(AppUtils.getContext(),AppUtils.getContext().getString(resId));
        }else {
            showToast(context,context.getString(resId));
        }
    }

    public static void show(String text) {
        // Uses the application context and the overload without a duration, so the length is left
        // to the IToast implementation.
        getInstance().getToast().showToast(AppUtils.getContext(),text);
    }

    public static void showToast(Context ctx, String string, int length) {
        getInstance().getToast().showToast(ctx,string,length);
    }

    public static void showToast(Context ctx, String string, Drawable drawable, int length, int gravity, int xOffset, int yOffset) {
        getInstance().getToast().showToast(ctx,string,length);
    }
}
