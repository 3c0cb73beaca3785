package com.calverex.smart.plugin.tuniimagepickermanager.bean;

import java.util.List;

/** The chosen pictures, copied into the page's temp folder. */
public class ChooseImageCB {
    public List<String> tempFilePaths;
    public List<TempFileCB> tempFiles;
}
