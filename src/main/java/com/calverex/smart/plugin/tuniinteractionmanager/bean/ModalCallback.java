package com.calverex.smart.plugin.tuniinteractionmanager.bean;

/**
 * Which button of the modal dialog was tapped.
 */
public class ModalCallback {
    public boolean confirm;
    public boolean cancel;
}
