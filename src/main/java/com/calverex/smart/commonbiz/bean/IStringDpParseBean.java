package com.calverex.smart.commonbiz.bean;

/** A string dp. */
public interface IStringDpParseBean extends IDpParseBean {
    int getMaxLen();
}
