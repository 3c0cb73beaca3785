package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.image;

import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.ImageOldBean;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;

/** A batch of plain pictures: each is named by the task's prefix and its place in the batch. */
public class UploadImageV1 extends AbsUploadImage {

    public UploadImageV1(ReactApplicationContext context, String batchTaskId, String devId, ArrayList<ImageOldBean> images) {
        super(context, batchTaskId, devId, images);
    }

    @Override
    protected String fileNameOf(String prefix, int index, ImageOldBean image) {
        return prefix + "_" + index;
    }
}
