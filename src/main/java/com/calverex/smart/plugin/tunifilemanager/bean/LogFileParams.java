package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * Lines a panel appends to (or writes into) its log file.
 */
public class LogFileParams {
    public String resId;
    public String data;
    public boolean append;
}
