/*
 * Shows long toasts with the RIGHT icon through ThingToast, taking either literal text or a string
 * resource id that the given Context resolves first.
 */
package com.calverex.smart.utils;

import android.content.Context;
import android.widget.Toast;

import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.toast.core.ToastIcon;

@Deprecated
public class FamilyToastUtil {

    public static void showFamilyToast(Context context, String txt) {
        ThingToast.showIcon(context, txt, ToastIcon.RIGHT.getResId(), Toast.LENGTH_LONG);
    }

    public static void showFaimlyToast(Context context, int id) {
        showFamilyToast(context, context.getString(id));
    }

    /**
     * Does nothing.
     */
    public static void cancel() {

    }
}
