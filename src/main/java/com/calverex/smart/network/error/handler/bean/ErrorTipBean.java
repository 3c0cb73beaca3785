/*
 * Carries one tip's texts and state between NetworkErrorTipManager and the IErrorTipUI that shows
 * it.
 */
package com.calverex.smart.network.error.handler.bean;

import com.calverex.smart.network.error.handler.listener.OnErrorTipDismissListener;
import com.calverex.smart.network.error.handler.view.IErrorTipUI;

/**
 * One error tip: its kind (1 no network, 2 failed request, 3 certificate, -1 the cloud's own
 * message), its texts and the view that shows it.
 */
public class ErrorTipBean {

    private int type;
    /**
     * An empty tip makes show return false, so nothing appears.
     */
    private String tip;
    /**
     * The label of the confirm button.
     */
    private String confirmContent;
    /**
     * When empty, the dialog has no cancel button.
     */
    private String cancelContent;
    private IErrorTipUI errorUI;
    /**
     * Called after a toast is shown or when the dialog closes.
     */
    private OnErrorTipDismissListener onDismissListener;
    /**
     * BaseErrorTip sets this to false when the dialog is dismissed.
     */
    private boolean showing;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getConfirmContent() {
        return confirmContent;
    }

    public void setConfirmContent(String confirmContent) {
        this.confirmContent = confirmContent;
    }

    public String getCancelContent() {
        return cancelContent;
    }

    public void setCancelContent(String cancelContent) {
        this.cancelContent = cancelContent;
    }

    public IErrorTipUI getErrorUI() {
        return errorUI;
    }

    public void setErrorUI(IErrorTipUI errorUI) {
        this.errorUI = errorUI;
    }

    public OnErrorTipDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(OnErrorTipDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
