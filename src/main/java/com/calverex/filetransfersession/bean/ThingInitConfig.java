/*
 * Initialization settings carrying a single user id.
 */
package com.calverex.filetransfersession.bean;

public class ThingInitConfig {

    public String userId;
}
