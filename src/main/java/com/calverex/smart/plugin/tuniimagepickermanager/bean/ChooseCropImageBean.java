package com.calverex.smart.plugin.tuniimagepickermanager.bean;

import java.util.List;

/** Choosing a picture to crop: the sources (album, camera). */
public class ChooseCropImageBean {
    public List<String> sourceType;
}
