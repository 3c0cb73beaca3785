package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import java.util.List;

/**
 * The compressed copies, in the order of the files asked for.
 */
public class CompressImageCb {
    public List<String> fileList;
}
