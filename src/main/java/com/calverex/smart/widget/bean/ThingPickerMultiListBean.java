package com.calverex.smart.widget.bean;

import java.util.List;

/** An entry of the first wheel: its name, the second wheel's entries and their selected index. */
public class ThingPickerMultiListBean {
    public String name;
    public List<ThingPickerMultiListSubBean> multiArray;
    public int selectIndex;
}
