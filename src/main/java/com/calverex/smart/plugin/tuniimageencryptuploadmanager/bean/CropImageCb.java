package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import java.util.List;

/**
 * The cropped copies, in the order of the files asked for.
 */
public class CropImageCb {
    public List<String> fileList;
}
