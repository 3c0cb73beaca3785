package com.calverex.smart.widget.bean;

import java.util.List;

/** A linked picker's first wheel: its entries and the selected index. */
public class ThingPickerMultiBean {
    public List<ThingPickerMultiListBean> array;
    public int selectIndex;
}
