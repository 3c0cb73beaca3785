package com.calverex.smart.panelcaller.api;

import android.content.Context;

/** The loading page shown while a panel is being made ready. */
public interface IPanelCallerLoading {
    void show(Context context);

    void hide();

    void showError(String code, String uiMsg, String logMessage, boolean showRetryButton);
}
