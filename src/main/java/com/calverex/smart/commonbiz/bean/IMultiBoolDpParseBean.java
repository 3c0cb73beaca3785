package com.calverex.smart.commonbiz.bean;

/** A card's switch over one or more bool dps. */
public interface IMultiBoolDpParseBean extends IMultiDpParseBean {
    boolean getCurSwitchValue();

    /** 0: the state is read from the dps; 1: write-only dps, the state is kept by the card. */
    int getSwitchType();
}
