package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/** A file in the page's temp folder and its size in bytes. */
public class TempFileCB {
    public String path;
    public long size;
}
