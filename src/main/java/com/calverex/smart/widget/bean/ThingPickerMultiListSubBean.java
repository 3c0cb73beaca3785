package com.calverex.smart.widget.bean;

/** An entry of the second wheel: its name, the third wheel's names and their selected index. */
public class ThingPickerMultiListSubBean {
    public String name;
    public String[] array;
    public int selectIndex;
}
