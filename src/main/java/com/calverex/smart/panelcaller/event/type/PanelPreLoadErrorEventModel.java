package com.calverex.smart.panelcaller.event.type;

/** Getting a panel ready failed: the code, the message for the user and whether a retry is offered. */
public class PanelPreLoadErrorEventModel {
    private final String code;
    private final String uiMsg;
    private final boolean showRetryButton;

    public PanelPreLoadErrorEventModel(String code, String uiMsg, boolean showRetryButton) {
        this.code = code;
        this.uiMsg = uiMsg;
        this.showRetryButton = showRetryButton;
    }

    public String getCode() {
        return code;
    }

    public String getUiMsg() {
        return uiMsg;
    }

    public boolean isShowRetryButton() {
        return showRetryButton;
    }

    /** What the loading page's error title shows. */
    @Override
    public String toString() {
        return uiMsg == null || uiMsg.isEmpty() ? String.valueOf(code) : uiMsg;
    }
}
