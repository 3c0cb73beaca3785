package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import java.util.List;

/**
 * The images to crop, each with its box.
 */
public class CropImageBean {
    public List<CropImageItemBean> cropFileList;
}
