package com.calverex.smart.uispecs.component.toast.core;

import com.calverex.smart.uicommoncomponents.R;

/** Icons a toast can show above its text. */
public enum ToastIcon {
    RIGHT(R.drawable.thing_common_toast_icon_success);

    private final int resId;

    ToastIcon(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
