package com.calverex.smart.commonbiz.bean;

import java.util.List;
import java.util.Map;

/** Several dps a card treats as one (e.g. all switches of a multi-gang device). */
public interface IMultiDpParseBean extends IDpParseBean {
    List<Integer> getDpIdList();

    List<Object> getCurDpListValue();

    void updateCurDpMapValue(Map<String, Object> curDpValue);

    void setCurDpMapValue(Map<String, Object> curDpValue);

    Map<String, Object> getCurDpMapsValue();
}
