package com.calverex.smart.plugin.tuniimagepickermanager.bean;

import java.util.List;

/** Choosing pictures: the sources (album, camera) and how many at most. */
public class ChooseImageBean {
    public List<String> sourceType;
    public Integer count;
    public List<String> sizeType;
}
