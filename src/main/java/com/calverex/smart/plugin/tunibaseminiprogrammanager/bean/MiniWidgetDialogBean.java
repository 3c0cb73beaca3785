package com.calverex.smart.plugin.tunibaseminiprogrammanager.bean;

/**
 * An open mini widget dialog (by the id its caller gave it).
 */
public class MiniWidgetDialogBean {
    public String dialogId;
}
