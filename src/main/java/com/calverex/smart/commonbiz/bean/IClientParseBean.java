package com.calverex.smart.commonbiz.bean;

import com.calverex.smart.sdk.bean.ProductBean;

import java.util.List;
import java.util.Map;

/**
 * A device card's parsed dps: its switch, quick operations (O) and displayed dps (D).
 */
public interface IClientParseBean<O, D> {
    boolean isDeviceClose();

    boolean hasDpOperate();

    List<D> getDpDisplayBeanList();

    boolean hasSwitch();

    int getSwitchType();

    String getSwitchDpId();

    int getSwitchStatus();

    IMultiBoolDpParseBean getSwitchDpParseBean();

    void update(ProductBean productBean, Map<String, Object> dps, Map<String, String> dpName);

    List<O> getDpParseBeanList();
}
