/*
 * Checked exception that carries only a message, for rejecting invalid parameters.
 */
package com.calverex.smart.rnplugin.trctofficialgeofencemanager.bean;

public class InvalidParamException extends Exception {

    public InvalidParamException(String msg) {
        super(msg);
    }
}
