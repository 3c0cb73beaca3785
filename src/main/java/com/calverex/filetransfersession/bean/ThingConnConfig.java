/*
 * Connection settings; mode and timeout both default to 0.
 */
package com.calverex.filetransfersession.bean;

public class ThingConnConfig {

    public Integer mode = 0;
    public Integer timeout = 0;
}
