/*
 * Wraps a single private tckey string behind a getter and setter.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

public class Key {
    private String tckey;

    public String getTckey() {
        return tckey;
    }

    public void setTckey(String tckey) {
        this.tckey = tckey;
    }
}
