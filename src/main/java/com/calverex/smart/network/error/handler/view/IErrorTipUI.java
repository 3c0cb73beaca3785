package com.calverex.smart.network.error.handler.view;

import android.content.Context;

import com.calverex.smart.network.error.handler.bean.ErrorTipBean;

/**
 * How one kind of network error is shown to the user.
 */
public interface IErrorTipUI {

    /**
     * False when it could not be shown (no screen to show it on).
     */
    boolean show(Context context, ErrorTipBean tipBean);

    void dismiss();
}
