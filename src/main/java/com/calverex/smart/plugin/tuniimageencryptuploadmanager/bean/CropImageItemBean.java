/*
 * Holds a file path with top-left and bottom-right X and Y coordinates as nullable Integers.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

public class CropImageItemBean {
    public String filePath;
    public Integer topLeftX;
    public Integer topLeftY;
    public Integer bottomRightX;
    public Integer bottomRightY;
}
