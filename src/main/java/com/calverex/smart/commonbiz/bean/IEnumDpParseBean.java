package com.calverex.smart.commonbiz.bean;

import java.util.ArrayList;

/** An enum dp: its values and their labels, in the same order. */
public interface IEnumDpParseBean extends IDpParseBean {
    ArrayList<Object> getRangList();

    ArrayList<String> getDisplayNameList();

    String getCode();
}
