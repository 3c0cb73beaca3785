/*
 * Holds a list of file path strings with a target height and width.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import java.util.List;

public class CompressImageBean {
    public List<String> fileList;
    public Integer dstHeight;
    public Integer dstWidth;
}
