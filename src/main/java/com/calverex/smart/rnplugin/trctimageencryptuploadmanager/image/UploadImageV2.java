package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.image;

import android.net.Uri;
import android.text.TextUtils;

import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.ImageOldBean;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;

/** A batch of titled pictures: the device finds each picture's title (encoded) after its place in the name. */
public class UploadImageV2 extends AbsUploadImage {

    public UploadImageV2(ReactApplicationContext context, String batchTaskId, String devId, ArrayList<ImageOldBean> images) {
        super(context, batchTaskId, devId, images);
    }

    @Override
    protected String fileNameOf(String prefix, int index, ImageOldBean image) {
        String name = prefix + "_" + index;
        return TextUtils.isEmpty(image.title) ? name : name + "_" + Uri.encode(image.title);
    }
}
