package com.calverex.smart.plugin.tuniimagepickermanager.bean;

import java.util.List;

/** The chosen media: their kind (image or video) and files. */
public class ChooseMediaCB {
    public String type;
    public List<TempMediaFileCB> tempFiles;
}
