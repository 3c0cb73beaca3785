package com.calverex.smart.pushcenter.spec;

import android.graphics.Bitmap;

import com.calverex.smart.pushcenter.bean.PushCenterBean;

/** Fetches a push's pictures for its notification, by picture type. */
public interface IPushPictureProcess {
    String getType();

    Bitmap fetchLargeIcon(PushCenterBean pushCenterBean);

    Bitmap fetchBigPicture(PushCenterBean pushCenterBean);
}
