/*
 * Pairs a device id with an integer session status code.
 */
package com.calverex.filetransfersession.bean;

public class ThingSessionStatus {

    public String deviceId;
    public Integer status;
}
